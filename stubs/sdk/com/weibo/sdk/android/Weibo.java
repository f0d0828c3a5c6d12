package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Sina microblog SDK's sign-in. The sign-in service can't be had here: authorize
 * grants it at once for the stand-in's test account, with a new token valid for a day.
 */
public class Weibo {
	/** The uid of the stand-in's test account. */
	public static final String TEST_UID = "1000000001";

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("uid", TEST_UID);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
