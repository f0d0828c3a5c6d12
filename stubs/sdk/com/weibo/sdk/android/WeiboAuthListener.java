package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Sina microblog SDK's sign-in callback.
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);
}
