package com.alrovio.mobile.android.lib;

import android.app.Application;
import android.os.Build;

public class UIApplication extends Application {

	DataUsage dataUsage;
	TrueApplication ad;
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			if (Build.VERSION.SDK_INT >= 14) {

				 registerActivityLifecycleCallbacks(new MyLifecycleHandler());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
