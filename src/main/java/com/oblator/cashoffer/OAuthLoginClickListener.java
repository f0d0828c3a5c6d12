/*
 * Begins Tencent Weibo OAuth v2 login. It builds a fresh OAuthV2 with the app's client id and
 * secret, stores it on the activity, and opens the authorize web view for a result with request
 * code 1.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.oblator.cashoffer.util.QqConfig;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

final class OAuthLoginClickListener implements OnClickListener {

    final LoginActivity activity;

    OAuthLoginClickListener(final LoginActivity act) {
        this.activity = act;
    }

	public void onClick(View v) {
    	activity.qqAuth = new OAuthV2("http://www.app-site.example");
        activity.qqAuth.setClientId(QqConfig.appId);
	    activity.qqAuth.setClientSecret(QqConfig.appSecret);
        Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
        // The web view receives the configured OAuthV2 object under the extra key "oauth".
        intent.putExtra("oauth", activity.qqAuth);
        activity.startActivityForResult(intent, 1);
	}
}
