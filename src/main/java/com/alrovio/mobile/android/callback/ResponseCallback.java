package com.alrovio.mobile.android.callback;

/** The answer of a UtilHttpConnection request. */
public interface ResponseCallback {
	public void errorcallback(String error);

	public void rendercallback(String result, String tag);
}
