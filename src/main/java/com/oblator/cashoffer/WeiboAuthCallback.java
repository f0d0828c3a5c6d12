/*
 * Receives the Weibo SDK's OAuth result for LoginActivity. On completion it builds an access
 * token. Only a valid token is stored in LoginSession with its expiry, login type 0 and uid, after
 * which LoginCheckTask starts on a new thread to verify the user. Cancel, dialog errors and SDK
 * exceptions only show a toast.
 */
package com.oblator.cashoffer;

import android.os.Bundle;
import android.widget.Toast;

import com.oblator.cashoffer.model.LoginSession;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onCancel() {
        // Login Canceled
        Toast.makeText(activity.getApplicationContext(),
                "Auth cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onComplete(Bundle values) {
        // success
        String accessToken = values.getString("access_token");
        String uid = values.getString("uid");
        String expiresIn = values.getString("expires_in");
        // The token goes into the static LoginActivity.accessToken even when it turns out to be
        // invalid.
        LoginActivity.accessToken = new Oauth2AccessToken(accessToken, expiresIn);
        // Validity is decided by the SDK token. An invalid token ends the flow with no toast and
        // no server check.
        if (LoginActivity.accessToken.isSessionValid()) {
            LoginSession.getInstance().setSinaAccessToken(accessToken);
            LoginSession.getInstance().setSinaExpiresIn(expiresIn);
            LoginSession.getInstance().setLoginType(0);
            LoginSession.getInstance().setUid(uid);
            // The session fields are set before the thread starts, so they are already in place
            // when LoginCheckTask runs.
            new Thread(new LoginCheckTask(this)).start();
        }
    }

    @Override
    public final void onError(WeiboDialogError e) {
        // Error and exception toasts use the application context and append the SDK's message
        // text.
        Toast.makeText(activity.getApplicationContext(),
                "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        Toast.makeText(activity.getApplicationContext(),
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
