package com.alrovio.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** DataUsage's state in the app's SharedPreferences: active flag, count and response log. */
public class Preferences {

	private SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("DataUsage", Context.MODE_PRIVATE);
	}

	public boolean isActive() {
		return prefs.getBoolean("active", true);
	}

	public int getCount() {
		return prefs.getInt("count", 0);
	}

	public String getString() {
		return prefs.getString("response", "");
	}

	public void setString(String response) {
		prefs.edit().putString("response", response).apply();
	}
}
