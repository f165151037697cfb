package com.alrovio.mobile.android.truelifecommon.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrovio.mobile.android.viewcommon.R;
import com.vellelia.hmyanmar.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

	/** Where the stand-in records each feedback it receives (stubs/run). */
	static final Path RECEIVED = Path.of("stubs/feedback.log");

	static FeedbackDialog open() {
		Host.network(RuntimeEnvironment.getApplication(), true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FeedbackDialog dialog = new FeedbackDialog(activity, "htvmyanmar", "sso-42", "somchai@example.com", null);
		dialog.show();
		return dialog;
	}

	static String text(FeedbackDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static List<String> received() throws Exception {
		return Files.exists(RECEIVED) ? Files.readAllLines(RECEIVED) : Collections.<String>emptyList();
	}

	@Test
	public void showsTheDeviceAppNetworkOperatorAndAccount() {
		FeedbackDialog dialog = open();
		assertEquals(Build.MODEL, text(dialog, R.id.txtDevice));
		assertEquals(Build.VERSION.RELEASE, text(dialog, R.id.txtAndroidVersion));
		assertEquals("HTV Myanmar", text(dialog, R.id.txtAppName));
		assertEquals("2.5", text(dialog, R.id.txtAppVersion));
		assertEquals("wifi", text(dialog, R.id.txtNetwork));
		assertEquals("unknow", text(dialog, R.id.txtCN));
		assertEquals("sso-42", text(dialog, R.id.txtSSOID));
		assertEquals("somchai@example.com", text(dialog, R.id.txtAccount));

		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperatorName("TrueMove H");
		assertEquals("TrueMove H", text(open(), R.id.txtCN));
	}

	@Test
	public void aShortMessageShowsTheWarningAndSendsNothing() throws Exception {
		FeedbackDialog dialog = open();
		int before = received().size();
		dialog.setTextMessage("too short");
		dialog.findViewById(R.id.btnSend).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtWarnning).getVisibility());
		assertTrue(dialog.isShowing());
		Host.settle(1000);
		assertEquals(before, received().size());
	}

	@Test
	public void aBugReportIsSentAsOneRequestWithEveryField() throws Exception {
		FeedbackDialog dialog = open();
		int before = received().size();
		dialog.setBugReport("The radio stops after one minute");
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.spnTopic)).getSelectedItemPosition());
		assertEquals("The radio stops after one minute", text(dialog, R.id.txtMessage));
		dialog.findViewById(R.id.btnSend).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sendtext),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(Host.waitFor(() -> received().size() == before + 1));
		assertEquals("method=feedback&topic=Bug%20report&comment=The%20radio%20stops%20after%20one%20minute"
				+ "&device=" + Build.MODEL.replace(" ", "%20") + "&os=Android&os_version=" + Build.VERSION.RELEASE
				+ "&appname=htvmyanmar&displayname=HTV%20Myanmar&version=2.5&cn=unknow&network=wifi"
				+ "&user_id=sso-42&account=somchai%40example.com&lat=&long=&content_id=&content_name=",
				received().get(before));
	}

	@Test
	public void aMessageWithAmpersandHashPercentOrNonAsciiArrivesWhole() throws Exception {
		FeedbackDialog dialog = open();
		int before = received().size();
		dialog.setTextMessage("Stops at 50% & #2, café");
		dialog.findViewById(R.id.btnSend).performClick();
		assertTrue(Host.waitFor(() -> received().size() == before + 1));
		assertTrue(received().get(before).contains("&comment=Stops%20at%2050%25%20%26%20%232%2C%20caf%C3%A9&device="));
	}
}
