package com.alrovio.mobile.android.util;

/** Data-usage service URLs. */
public class API {

	public static String getApiMsisdn() {
		return "http://hservices.tvservice.example/services/getmsisdn.php";
	}

	/** A String.format pattern: timestamp, msisdn, app_id, app_secret, lang. */
	public static String getApiUsagedata() {
		return "https://hservices.tvservice.example/services/datausage.php?timestamp=%s&msisdn=%s&app_id=%s&app_secret=%s&lang=%s";
	}
}
