package com.cnzz.mobile.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's MobileProbe, which no registry serves: it writes each event to
 * the log instead of sending it.
 */
public final class MobileProbe {
	private static final String TAG = "MobileProbe";

	public static void onEvent(Context context, String event, long count) {
		Log.i(TAG, "event " + event + " " + count);
	}

	public static void onEventBegin(Context context, String event) {
		Log.i(TAG, "event begin " + event);
	}

	public static void onEventEnd(Context context, String event) {
		Log.i(TAG, "event end " + event);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + (context == null ? null : context.getClass().getName()));
	}

	public static void onError(Context context, String error) {
		Log.e(TAG, "error " + error);
	}
}
