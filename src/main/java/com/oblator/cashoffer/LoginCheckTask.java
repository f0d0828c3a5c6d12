/*
 * Runs on a worker thread after a Weibo login. It syncs the profile, shows a loading message, asks
 * the server whether the user is valid, and posts the outcome to the login activity's
 * loginHandler.
 */
package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.util.ApiClient;

final class LoginCheckTask implements Runnable {
    final WeiboAuthCallback callback;

    LoginCheckTask(WeiboAuthCallback sinaAuthListener) {
        callback = sinaAuthListener;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            ApiClient.syncProfile();
            callback.activity.showLoading("服务器验证中。。请稍后");
            String status = ApiClient.checkValidUser();
            // Only the exact status "200" counts as valid and gives what 1. Any other status gives
            // what 0 and is stored in loginError. A thrown error, including a null status, gives
            // what -1.
            if (status.equals("200")) {
                message.what = 1;
            } else {
                message.what = 0;
                callback.activity.loginError = status;
            }
        } catch (Throwable ex) {
            message.what = -1;
            ex.printStackTrace();
        } finally {
            // Because this runs in finally, every path sends exactly one message and hides the
            // loading indicator.
            callback.activity.loginHandler.sendMessage(message);
            callback.activity.hideLoading();
        }
    }
}
