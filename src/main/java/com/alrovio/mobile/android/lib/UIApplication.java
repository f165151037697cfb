/*
 * Registers MyLifecycleHandler on API 14 and above, where registerActivityLifecycleCallbacks
 * exists, so DataUsage follows every activity.
 */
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				 registerActivityLifecycleCallbacks(new MyLifecycleHandler());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
