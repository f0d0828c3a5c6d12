package com.oblator.cashoffer.util;

import android.content.Context;
import android.util.Log;

import com.cnzz.mobile.android.sdk.MobileProbe;

/**
 * Sends error reports through the analytics SDK, on the context given last.
 */
public final class CrashReporter {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void sendReport(String message, Throwable error) {
		Log.e(Constants.logTag, message, error);
		MobileProbe.onError(context, message + "\n" + Log.getStackTraceString(error));
	}
}
