package com.alrovio.mobile.android.lib;

import android.app.Activity;

/** Base activity of the library's screens; UIApplication hooks DataUsage into it. */
public class MyActivity extends Activity {
}
