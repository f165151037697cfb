/*
 * Full-screen dialog that collects a feedback topic and message along with device, OS, app,
 * network, carrier, user, account and location details, and sends them all as query parameters of
 * a GET to the api_feedback URL. The constructor stores the caller's values, then initControls
 * binds the views and infoDevice fills and displays the gathered details, and initListener wires
 * the send button. The button calls sendData only for messages of 10 or more characters. sendData
 * issues the request with this dialog as its ResponseCallback, shows a confirmation alert and
 * dismisses itself without waiting. Both callbacks only log the reply.
 */
package com.alrovio.mobile.android.truelifecommon.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.truelifecommon.Util.ViewLog;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;
import com.alrovio.mobile.android.viewcommon.R;

public class FeedbackDialog extends Dialog implements ResponseCallback {

	private Context context;
	
	private Spinner spnTopic;
	private EditText txtMessage;
	private TextView txtDevice;
	private TextView txtAndroidVersion;
	private TextView txtAppName;
	private TextView txtAppVersion;
	private TextView txtNetwork;
	private TextView txtCN;
	private TextView txtSSOID;
	private TextView txtAccount;
	private TextView txtWarnning;
	
	private String topic = "";
	private String comment = "";
	private String device = "Android";
	private String os = "";
	private String os_version = "";
	private String appname = "";
	private String displayname = "";
	private String version = "";
	private String cn = "";
	private String network = "";
	private String user_id = "";
	private String account = "";
	private String lat = "";
	private String lng = "";
	private String content_id = "";
	private String content_name = "";
	
	/**
	 * Delegates with empty content id and name, so those two parameters are sent empty.
	 */
	public FeedbackDialog(Context context, String api_appname, String ssoid, String account, Location loc) {
		this(context, api_appname, ssoid, account, loc, "","");
	}
	
	public FeedbackDialog(Context context, String api_appname, String ssoid, String account, Location loc, String content_id, String content_name) {
		super(context, android.R.style.Theme_Light);
		// Android needs the window feature requested before content is set, and the layout must be
		// set before initControls can find its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		this.context = context;
		this.appname = api_appname;
		// A null ssoid leaves user_id as "", so the label and the encoded parameter get an empty
		// string.
		if (null != ssoid) {
			this.user_id = ssoid;
		}
		this.account = account;
		this.content_id = content_id;
		this.content_name = content_name;
		// Coordinates are kept only when both are positive. For example 13.75634 and 100.50177
		// become "13.7563" and "100.5018", while zero or negative values leave lat and lng empty.
		if (null != loc && loc.getLatitude() > 0 && loc.getLongitude() > 0) {
			lat = String.format("%.4f", loc.getLatitude());
			lng = String.format("%.4f", loc.getLongitude());
		}
		
		// initControls must run first, because the click handler set up by initListener reads
		// txtMessage and txtWarnning.
		initControls();
		initListener();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entry and exit animation style is set here, once the dialog is being created.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	}
	
	private void initControls() {
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		spnTopic = (Spinner) findViewById(R.id.spnTopic);
		txtDevice = (TextView) findViewById(R.id.txtDevice);
		txtAndroidVersion = (TextView) findViewById(R.id.txtAndroidVersion);
		txtAppName = (TextView) findViewById(R.id.txtAppName);
		txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
		txtCN = (TextView) findViewById(R.id.txtCN);
		txtNetwork = (TextView) findViewById(R.id.txtNetwork);
		txtSSOID = (TextView) findViewById(R.id.txtSSOID);
		txtAccount = (TextView) findViewById(R.id.txtAccount);
		// Starts on the first topic; setBugReport can later move it to another one.
		spnTopic.setSelection(0);
		txtWarnning = (TextView) findViewById(R.id.txtWarnning);
		infoDevice();
	}
	
	private void initListener() {
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A 9-character message shows the warning, focuses the field and asks for the soft
				// keyboard, while a 10-character message goes straight to sendData.
				if (null != txtMessage.getText() && txtMessage.getText().length() >= 10) {
					sendData(context);
				} else {
					txtWarnning.setVisibility(View.VISIBLE);
					txtMessage.requestFocus();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txtMessage, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
	
	private void infoDevice() {
		device = Build.MODEL.trim();
		txtDevice.setText(device);
		
		os = "Android";
		os_version = Build.VERSION.RELEASE + "";
		txtAndroidVersion.setText(os_version);
		
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
		    ai = pm.getApplicationInfo( context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		    ai = null;
		}
		// If the package lookup fails, "(unknown)" is shown and sent as displayname.
		displayname = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
		txtAppName.setText(displayname);
		
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty version rather than an error.
			version = "";
		}
		txtAppVersion.setText(version);
		
		network = checkNetworkType(context);
		txtNetwork.setText(network);
		
		/** SIM Operator Name */
		cn = getSimOperator(context);
		txtCN.setText(cn);
		txtSSOID.setText(user_id);
		txtAccount.setText(account);
	}
	
	private void sendData(Context context) {
		// The spinner's selected item is cast to String, so its entries must be strings.
		topic = (String) spnTopic.getSelectedItem();
		comment = txtMessage.getText().toString();
		// Each value goes through Uri.encode so that characters such as & or = cannot break the
		// parameters; for example a comment of "a&b" is sent as "a%26b". The longitude is sent
		// under the name "long".
		String url = context.getString(R.string.api_feedback) +
						"?method=feedback" + 
						"&topic=" + Uri.encode(topic) + 
						"&comment=" + Uri.encode(comment) + 
						"&device=" + Uri.encode(device) +
						"&os=" + Uri.encode(os) +
						"&os_version=" + Uri.encode(os_version) +
						"&appname=" + Uri.encode(appname) +
						"&displayname=" + Uri.encode(displayname) +
						"&version=" + Uri.encode(version) +
						"&cn=" + Uri.encode(cn) +
						"&network=" + Uri.encode(network) +
						"&user_id=" + Uri.encode(user_id) +
						"&account=" + Uri.encode(account) +
						"&lat=" + Uri.encode(lat) +
						"&long=" + Uri.encode(lng) +
						"&content_id=" + Uri.encode(content_id) +
						"&content_name=" + Uri.encode(content_name); 
		// Encode spaces in the query string
		url = url.replaceAll(" ", "%20");
		ViewLog.d("Feedback","url : " + url);
		// The request is tagged "FEEDBACK" and reports to errorcallback or rendercallback on this
		// dialog.
		UtilHttpConnection.get(context, url, null, "FEEDBACK", null, 0, this, true,false);
		
		// The confirmation alert appears as soon as the request has been issued, before any reply,
		// so it does not reflect whether sending worked.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(R.string.app_displayname);
		alert.setMessage(context.getString(R.string.sendtext));
		alert.setPositiveButton(R.string.button_ok, null);
		alert.show();
		FeedbackDialog.this.dismiss();
	}

	@Override
	public void errorcallback(String arg0) {
		// Failures are only logged, and the user is not told.
		ViewLog.d("Feedback","Result Error : " + arg0);
	}

	@Override
	public void rendercallback(String arg0, String arg1) {
		ViewLog.d("Feedback","Result : " + arg0);
	}
	
	/**
	 * Returns "not connect" when there is no ConnectivityManager, no connected network, or when
	 * any exception is raised, because the catch is empty.
	 */
	private String checkNetworkType(final Context context ){
    	String type = "not connect";
        try{
			final ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null){
				final NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null){
					for (int i = 0; i < info.length; i++){
						// The first CONNECTED entry decides the result. Wifi gives "wifi". Mobile
						// with the UMTS subtype, or with a subtype name of HSPA, HSDPA, HSPA+,
						// HSUPA, iDen, LTE or UMTS, gives "3g". EDGE gives "edge" and GPRS gives
						// "gprs". Any other type is returned as its number, for example a type of
						// 7 becomes "7".
						if (info[i].getState() == NetworkInfo.State.CONNECTED){
							final int netType = info[i].getType(); //connection type TYPE_MOBILE or TYPE_WIFI
							final int netSubType = info[i].getSubtype();	// subType type 2g 3g
							// the first connected network decides the result
							return netType == ConnectivityManager.TYPE_WIFI ? "wifi" : // Wifi
									netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_UMTS ? "3g" : //3 G
								netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSPA") ? "3g" : //3 G
								netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSDPA") ? "3g" :
								netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSPA+") ? "3g" :
									netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSUPA") ? "3g" :
										netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("iDen") ? "3g" :
											netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("LTE") ? "3g" :
												netType == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("UMTS") ? "3g" :
									netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_EDGE ? "edge" : //2 g
										netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_GPRS ? "gprs" : //2 g
							"" + netType;
						}
					}
				}
			}
		 }
    	catch (Exception e) {}
        return type;
	}
    
    /**
     * Tries the SIM operator name first, then the network operator name, then "unknow". Because
     * String.valueOf turns null into "null", a null name and the literal text "null" both count as
     * missing.
     */
    public String getSimOperator(Context ctx) {
    	TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
    	String v = TelephonyMgr.getSimOperatorName();
    	ViewLog.d("CN","Operator SIM : " + v);
    	if(String.valueOf(v).equals("") || String.valueOf(v).equalsIgnoreCase("null")){
    		v = TelephonyMgr.getNetworkOperatorName();
    		ViewLog.d("CN","Operator Network : " + v);
    	}
    	if(String.valueOf(v).equals("") || String.valueOf(v).equalsIgnoreCase("null")){
    		v = "unknow";
    		ViewLog.d("CN","Operator : " + v);
    	}
    	return v;
    }
    
    public void setTextMessage(String text) {
    	this.txtMessage.setText(text);
    }
    public void setTopicIndex(int index) {
    	try {
    		// Any exception thrown by setSelection is swallowed, so the current topic stays as it
    		// was.
    		spnTopic.setSelection(index);
    	} catch (Exception e) {
    	}
    }
    /**
     * Selects the third topic entry (index 2) and prefills the message with msg.
     */
    public void setBugReport(String msg) {
    	setTopicIndex(2);
    	setTextMessage(msg);
    }
}
