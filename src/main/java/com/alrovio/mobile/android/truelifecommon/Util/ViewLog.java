package com.alrovio.mobile.android.truelifecommon.Util;

import android.util.Log;

public class ViewLog {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
