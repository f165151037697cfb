/*
 * Warns the user when mobile data has run out, by asking a remote service when an activity resumes
 * and showing its message with an option to open a web page. All state is static and shared: setup
 * stores the context, credentials, Preferences, AppStatus, AQuery client and language, and must
 * run before any check, since those fields are used without null guards. The lifecycle hooks
 * record the name of the last paused or destroyed activity, and the resume hooks run the check
 * only when the resuming activity matches it. A check chains two AQuery requests, an MSISDN lookup
 * and then a usage query, and logs each reply through updateText.
 */
package com.alrovio.mobile.android.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.util.API;
import com.alrovio.mobile.android.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUsage {
	static String timestamp;
	static String jsontemp;
	static String app_id;
	static String app_secret;
	static String msisdn;
	static String message;
	static String lang;
	private static AppStatus appStatus;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that first loads
	 * the class; updateText posts its view changes through it.
	 */
	static Handler handler = new Handler();
	/**
	 * Is "" while a check is pending or has not answered; only "N", in any case, leads to the
	 * alert.
	 */
	static String havedata;
	static String redirect_url;
	static AQuery aq;
	private static Context context;
	private static Preferences preferences;
	private static TextView count;
	private static TextView json = null;
	private static String counttemp;
	private static Button clear = null;
	/**
	 * Shared by PopUpWebSheet and the close listeners; it holds the most recently built web
	 * dialog.
	 */
	private static Dialog dialog ;
	/**
	 * The literal string "null" marks that no activity has been paused or destroyed yet; it is not
	 * a null reference.
	 */
	static String pauseOrDestroyActivity = "null";
	private View.OnClickListener close_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};

	/**
	 * Writes the same static fields as SetupDataUsage, so creating an instance resets shared state
	 * for every caller; an instance is also the handler target for the reflective AQuery callbacks
	 * below.
	 */
	public DataUsage(Context c, String appid, String appsecret){
		context = c;
		app_id = appid;
		app_secret = appsecret;
		preferences = new Preferences(context);
		appStatus = new AppStatus(context);
		aq = new AQuery(context);
		lang = Locale.getDefault().getLanguage();
		// Any default language code containing "th" maps to "th", and everything else maps to
		// "en": "th" gives "th", while "fr" gives "en".
		if(lang.toLowerCase().contains("th")){
			lang = "th";
		} else {
			lang = "en";
		}
	}
	
	public static void SetupDataUsage(Context c, String appid, String appsecret){
		context = c;
		app_id = appid;
		app_secret = appsecret;
		preferences = new Preferences(context);
		appStatus = new AppStatus(context);
		aq = new AQuery(context);
		lang = Locale.getDefault().getLanguage();
		if(lang.toLowerCase().contains("th")){
			lang = "th";
		} else {
			lang = "en";
		}
	}
	
	public static void setActivityNameForOnPauseOnDestroyed(String activityName){
		pauseOrDestroyActivity = activityName;
	}
	
	public static void setActivityNameForOnPauseOnDestroyed(Activity activity){
		pauseOrDestroyActivity = activity.getLocalClassName();
	}
	
	/**
	 * Checks only on a return to the activity that was last paused or destroyed, for example
	 * coming back from the background; moving from activity A to a new activity B skips the check.
	 * The context is replaced with the resumed activity so that later dialogs attach to a live
	 * window.
	 */
	public static void checkOnResumeCheckDataUsage(Activity activity){
		if(pauseOrDestroyActivity.equals("null") ||		//Initial state, no activity paused or destroyed yet
				pauseOrDestroyActivity.equals(activity.getLocalClassName())){
			context = activity;
			CheckDataUsage();
		}
	}
	
	/**
	 * Same as above, but it compares the name the caller supplies rather than
	 * activity.getLocalClassName().
	 */
	public static void checkOnResumeCheckDataUsage(Activity activity, String activityName){
		if(pauseOrDestroyActivity.equals("null") ||		//Initial state, no activity paused or destroyed yet
				pauseOrDestroyActivity.equals(activityName)){
			context = activity;
			CheckDataUsage();
		}
	}
	
	/** Looks up the MSISDN, then asks the service whether the user still has data */
	private static void CheckDataUsage() {
		try {
			// Resets both fields so that a check cut short logs no stale reply and ToastData sees
			// "".
			havedata = "";
			jsontemp = "";
			// Only runs when Preferences reports active and AppStatus reports online over mobile
			// data; otherwise it just refreshes the log display.
			if (preferences.isActive() && appStatus.isOnline() && appStatus.IsConnectMobileData()) {
				updateText();
				aq.ajax(API.getApiMsisdn(), JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						super.callback(url, json, status);
						if (json != null) {
							try {
								jsontemp = "API : getMSISDN \n"+ json.toString();
								updateText();
								// Compares through String.valueOf, so both a numeric 200 and the
								// string "200" pass.
								if (String.valueOf(json.get("code")).equals("200")) {
									msisdn = String.valueOf(json.get("msisdn"));
									timestamp = String.valueOf(json.get("timestamp"));
									// replaceFirst rewrites the first match of "66" to "0":
									// "66812345678" becomes "0812345678".
									msisdn = msisdn.replaceFirst("66", "0");
									// The usage URL template receives, in order: timestamp,
									// msisdn, app_id, app_secret, lang.
									String api = String.format(API.getApiUsagedata(),timestamp,msisdn,app_id,app_secret,lang);
									aq.ajax(api,JSONObject.class,new AjaxCallback<JSONObject>() {
										@Override
										public void callback(String url,
												JSONObject json,
												AjaxStatus status) {
											if (json != null) {
												try {
													jsontemp = "API : CheckDataUsage \n"+ json.toString();
													updateText();
													JSONObject response = json.getJSONObject("response");
													if (String.valueOf(response.get("status")).equals("200")) {
														JSONObject data = response.getJSONObject("data");
														havedata = String.valueOf(data.get("have_data"));
														// Any other have_data value, or a non-200 status,
														// ends the check silently with havedata kept for
														// ToastData.
														if (havedata.equalsIgnoreCase("N")) {
															message = String.valueOf(data.get("message"));
															redirect_url = String.valueOf(data.get("redirect_url"));
															showAlertDialog();
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									});
								}// end if code
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				updateText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does the same work as the first inline callback, for use with AQuery's form that calls a
	 * named method on this object by reflection.
	 */
	public void getMSISDNCallback(String url,JSONObject json,AjaxStatus status){
		if (json != null) {
			try {
				jsontemp = "API : getMSISDN \n" + json.toString();
				updateText();
				if (String.valueOf(json.get("code")).equals("200")) {
					msisdn = String.valueOf(json.get("msisdn"));
					timestamp = String.valueOf(json.get("timestamp"));
					
					msisdn = msisdn.replaceFirst("66", "0");
					String api = String.format(API.getApiUsagedata(),timestamp,msisdn,app_id,app_secret,lang);
					// AQuery invokes getUsageDataCallback on this instance when the second request
					// completes.
					aq.ajax(api,JSONObject.class,this,"getUsageDataCallback");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getUsageDataCallback(String url,JSONObject json,AjaxStatus status){
		if (json != null) {
			try {
				jsontemp = "API : CheckDataUsage \n"+ json.toString();
				updateText();
				JSONObject response = json.getJSONObject("response");
				if (String.valueOf(response.get("status")).equals("200")) {
					JSONObject data = response.getJSONObject("data");
					havedata = String.valueOf(data.get("have_data"));
					
					if (havedata.equalsIgnoreCase("N")) {
						message = String.valueOf(data.get("message"));
						redirect_url = String.valueOf(data.get("redirect_url"));
						showAlertDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Shows the service message; OK opens the redirect page */
	static void showAlertDialog() {

		// Builds on the static context, which must be an Activity for the dialog to show; Cancel
		// has no listener and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				PopUpWebSheet();
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	public void ToastData() {
		// Displays the stored count plus one, wrapped to 0 after 5, without saving it: a stored 5
		// shows "Count : 0".
		if (havedata.equals("")) {
			
			int count_temp = preferences.getCount();
			count_temp++;
			if (count_temp > 5) {
				count_temp = 0;
			}
			Toast.makeText(context, "Count : " + String.valueOf(count_temp), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	private static void PopUpWebSheet() {

		// Builds the view tree in code: a white vertical layout holding a black header with a
		// right-aligned close icon, then a WebView.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("");

		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		view.setOrientation(LinearLayout.VERTICAL);
		view.setMinimumHeight(200);
		view.setBackgroundColor(Color.WHITE);

		RelativeLayout header = new RelativeLayout(context);
		header.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		header.setBackgroundColor(Color.BLACK);

		ImageView closebutton = new ImageView(context);
		RelativeLayout.LayoutParams imgclose = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closebutton.setLayoutParams(imgclose);
		closebutton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		header.addView(closebutton);
		view.addView(header);

		WebView web = new WebView(context);
		view.addView(web);

		closebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		builder.setView(view);
		// The dialog is created here but only shown in onPageFinished, so it appears after the
		// redirect page has loaded rather than blank.
		dialog = builder.create();

		// html page / page for web
		web.getSettings().setLoadWithOverviewMode(true);
		web.setInitialScale(100);
		web.setBackgroundColor(Color.BLACK);
		web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		web.getSettings().setJavaScriptEnabled(true);
		web.setHorizontalScrollBarEnabled(false);

		web.loadUrl(redirect_url);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link inside this WebView instead of handing it to an external
				// browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.show();
			}
		});

	}
	
	/**
	 * Registers the views that show the debug output; updateText does nothing until both TextViews
	 * are set.
	 */
	public static void showDataFromTextView(TextView textViewCount,TextView textViewJson,Button buttonClear){
		count = textViewCount;
		json = textViewJson;
		clear = buttonClear;
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearTextResponse();
			}
		});
	}
	
	/**
	 * Empties both the saved log and the pending reply, so the following updateText saves and
	 * shows an empty string.
	 */
	private static void clearTextResponse(){
		preferences.setString("");
		jsontemp ="";	
		updateText();
	}
	
	static void updateText() {
		if(count!=null && json!=null){
			// Uses the same stored-count-plus-one rule as ToastData; the result is displayed but
			// never written back.
			int count_temp = preferences.getCount();
			count_temp++;
			if (count_temp > 5) {
				count_temp = 0;
			}
			counttemp = String.valueOf(count_temp);
			
			String textToShow = "";
			// Puts the newest reply, with a timestamp and a separator, before the saved log, so
			// the text reads newest first and is saved back whole.
			if(!jsontemp.equals("")) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
				Date d = new Date();
				
				textToShow += f.format(d) + " \n";
				textToShow += jsontemp;
				textToShow += "\n-----------------\n";
			}
			textToShow += preferences.getString();
			
			preferences.setString(textToShow);
			final String textToShow2 = textToShow;
			// updateText is called from AQuery callbacks, so view changes are posted to the
			// handler's thread; counttemp is read when the runnable runs, not when it is posted.
			handler.post(new Runnable() {
				public void run() {
					count.setText(counttemp);
					json.setText(textToShow2);
				}
			});
		}
	}
}
