package com.alrovio.mobile.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrovio.mobile.android.R;
import com.alrovio.mobile.android.testcase.MainActivity;
import com.alrovio.mobile.android.util.API;
import com.androidquery.AQuery;
import com.vellelia.hmyanmar.Host;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {

	static final String APP_ID = "htvmyanmar";
	static final String APP_SECRET = "a81f30c9d2e4";

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void noActivityPausedYet() {
		DataUsage.setActivityNameForOnPauseOnDestroyed("null");
	}

	static AlertDialog waitForAlert() throws Exception {
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void resumingOnMobileDataAlertsAnOutOfDataSubscriberAndOkOpensTheWebSheet() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog alert = waitForAlert();
		assertEquals("Your mobile data package has run out.", shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(0);
		AlertDialog sheet = ReflectionHelpers.getStaticField(DataUsage.class, "dialog");
		WebView web = (WebView) ((ViewGroup) shadowOf(sheet).getView()).getChildAt(1);
		assertEquals("https://hservices.tvservice.example/files/topup.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(sheet.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(sheet.isShowing());
	}

	@Test
	@Config(application = TrueApplication.class)
	public void trueApplicationAlsoAlertsOnResume() throws Exception {
		Robolectric.buildActivity(Activity.class).setup();
		assertEquals("Your mobile data package has run out.", shadowOf(waitForAlert()).getMessage());
	}

	@Test
	public void aDataUsageInstanceGoesThroughItsCallbacksToTheAlertInTheDevicesLanguage() throws Exception {
		Locale.setDefault(new Locale("th"));
		Host.network(app, true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataUsage dataUsage = new DataUsage(activity, APP_ID, APP_SECRET);
		new AQuery(activity).ajax(API.getApiMsisdn(), JSONObject.class, dataUsage, "getMSISDNCallback");
		assertEquals("แพ็กเกจอินเทอร์เน็ตของคุณหมดแล้ว", shadowOf(waitForAlert()).getMessage());
	}

	@Test
	public void dataLeftARefusedCheckOrAnUnknownNumberShowNoAlert() throws Exception {
		Host.network(app, true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataUsage dataUsage = new DataUsage(activity, APP_ID, APP_SECRET);
		dataUsage.getMSISDNCallback("", new JSONObject("{\"code\":200,\"msisdn\":\"66898765432\",\"timestamp\":\"1\"}"), null);
		assertTrue(Host.waitFor(() -> "Y".equals(DataUsage.havedata)));
		dataUsage.getMSISDNCallback("", new JSONObject("{\"code\":200,\"msisdn\":\"66800000000\",\"timestamp\":\"1\"}"), null);
		assertTrue(Host.waitFor(() -> DataUsage.jsontemp.contains("\"status\":404")));
		new AQuery(activity).ajax(API.getApiMsisdn(), JSONObject.class, new DataUsage(activity, APP_ID, "wrong"), "getMSISDNCallback");
		assertTrue(Host.waitFor(() -> DataUsage.jsontemp.contains("\"status\":401")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onWifiOrOfflineNothingIsAskedAndToastDataCounts() throws Exception {
		Host.network(app, true);
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(1000);
		assertEquals("Wifi", text(screen, R.id.text2));
		assertEquals("", text(screen, R.id.text3));
		new DataUsage(screen, APP_ID, APP_SECRET).ToastData();
		assertEquals("Count : 1", ShadowToast.getTextOfLatestToast());

		Host.network(app, false);
		screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(1000);
		assertEquals("No Connection", text(screen, R.id.text2));
		assertEquals("", text(screen, R.id.text3));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theTestScreenShowsTheCountConnectionOperatorAndLogAndClearEmptiesIt() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperatorName("TrueMove H");
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> text(screen, R.id.text3).contains("API : CheckDataUsage")));
		assertEquals("1", text(screen, R.id.text1));
		assertEquals("MobileData", text(screen, R.id.text2));
		assertEquals("true", text(screen, R.id.text4));
		assertTrue(text(screen, R.id.text3).matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \nAPI : CheckDataUsage \n"
				+ "\\{\"response\".*-{17}\n\\d{4}-.* \nAPI : getMSISDN \n\\{\"code\":200,\"msisdn\":\"66812345678\".*"));
		screen.findViewById(R.id.button).performClick();
		Host.settle(0);
		assertEquals("", text(screen, R.id.text3));
	}
}
