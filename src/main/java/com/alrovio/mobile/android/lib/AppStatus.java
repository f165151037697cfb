package com.alrovio.mobile.android.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The connection and operator that DataUsage and the test screen check. */
public class AppStatus {

	private Context context;

	public AppStatus(Context context) {
		this.context = context;
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isOnline() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean IsConnectMobileData() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** True when the SIM's operator name is True's (TrueMove, TrueMove H, True). */
	public boolean IsTrueOperator() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name != null && name.toLowerCase().startsWith("true");
	}
}
