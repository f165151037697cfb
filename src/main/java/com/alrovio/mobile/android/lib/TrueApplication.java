/*
 * Wires activity lifecycle events to DataUsage in the same way as MyLifecycleHandler, except that
 * the application registers itself as the callback. Setup runs in onActivityStarted, which always
 * comes before onActivityResumed, so every check uses state rebuilt for the activity that is
 * coming to the front.
 */
package com.alrovio.mobile.android.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import com.alrovio.mobile.android.R;

public class TrueApplication extends Application implements ActivityLifecycleCallbacks {

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering in onCreate means the callbacks cover every activity the application starts.
		registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		//none, just implement for activity lifecycle
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		DataUsage.setActivityNameForOnPauseOnDestroyed(activity.getLocalClassName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		DataUsage.setActivityNameForOnPauseOnDestroyed(activity.getLocalClassName());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		DataUsage.checkOnResumeCheckDataUsage(activity,activity.getLocalClassName());
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		//none, just implement for activity lifecycle
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Running setup on each start, rather than once, refreshes the static context, Preferences
		// and AQuery client before the resume check.
		DataUsage.SetupDataUsage(activity, activity.getString(R.string.app_id), activity.getString(R.string.app_secret));
	}

	@Override
	public void onActivityStopped(Activity activity) {
		//none, just implement for activity lifecycle
	}
}
