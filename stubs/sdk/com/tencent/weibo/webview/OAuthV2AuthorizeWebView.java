package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.UUID;

/**
 * Stand-in for the QQ microblog SDK's sign-in page. The sign-in service can't be had here: it
 * grants the sign-in at once for the stand-in's test account and finishes with result code 2 and
 * the filled "oauth" extra.
 */
public class OAuthV2AuthorizeWebView extends Activity {
	/** The open id of the stand-in's test account. */
	public static final String TEST_OPENID = "A1B2C3D4E5F60718293A4B5C6D7E8F90";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oauth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		oauth.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
		oauth.setOpenid(TEST_OPENID);
		oauth.setExpiresIn("604800");
		Intent result = new Intent();
		result.putExtra("oauth", oauth);
		setResult(2, result);
		finish();
	}
}
