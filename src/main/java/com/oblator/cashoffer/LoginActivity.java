/*
 * Login screen with two sign-in buttons, each wired to its own click listener in onCreate. A QQ
 * sign-in comes back through onActivityResult. Its OAuthV2 token, expiry and openid are copied
 * into the shared LoginSession, a loading dialog is shown and a LoginTask starts on a new thread.
 * The loading helpers post through runOnUiThread, so background code may call them.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;

import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.util.WeiboConfig;
import com.huluwa.oblator.cashoffer.R;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

public class LoginActivity extends SuperActivity {

	/** view */
	private ImageView sinaLoginButton = null;

	private ImageView qqLoginButton;

	/* OAuth */
	public static Oauth2AccessToken accessToken;

	Weibo weibo;

	String loginError;

	OAuthV2 qqAuth;

	/* progress bar */
	ProgressDialog loadingDialog;

	/* login message handler */
	Handler loginHandler = new LoginMessageHandler(this);

	public final void hideLoading() {
		this.runOnUiThread(new DismissProgressDialogTask(this));
	}

	public final void showLoading(String message) {
		this.runOnUiThread(new ShowProgressDialogTask(this, message));
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result 2 is handled; any other pair, such as a cancelled sign-in,
		// leaves the session unchanged. The session fields are filled before the thread starts, so
		// they are in place for LoginTask.
		if (requestCode == 1) {
			if (resultCode == 2) {
				this.qqAuth = (OAuthV2) data.getExtras().getSerializable(
						"oauth");
				LoginSession.getInstance().setQqAccessToken(
						this.qqAuth.getAccessToken());
				LoginSession.getInstance().setQqExpiresIn(
						this.qqAuth.getExpiresIn());
				// Login type 1 is set together with the QQ token, expiry and openid here.
				LoginSession.getInstance().setLoginType(1);
				LoginSession.getInstance().setUid(this.qqAuth.getOpenid());
				this.showLoading("服务器验证中。。请稍后");
				new Thread(new LoginTask(this)).start();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);		
		LoginSession.getInstance().init(this);	
		/* sina weibo */
		this.weibo = Weibo.getInstance(WeiboConfig.appKey,
				WeiboConfig.redirectUrl);

		/* attach event listener */
		this.sinaLoginButton = (ImageView) this.findViewById(R.id.sina_login);
		this.sinaLoginButton.setOnClickListener(new OAuthLoginClickListener(
				this));
		WebView.enablePlatformNotifications();
		/* qq weibo */
		this.qqLoginButton = (ImageView) this.findViewById(R.id.qq_login);
		this.qqLoginButton.setOnClickListener(new QqLoginClickListener(this));
	}
}
