/*
 * Handler for UserAccountActivity that reacts only to what 1, showing a "server busy, try again
 * later" toast. Other codes, and messages that arrive while the thread is interrupted, produce
 * nothing.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UserAccountHandler extends Handler {
    final UserAccountActivity activity;

    UserAccountHandler(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: {
                    Toast.makeText(activity, "服务器忙，请稍后再试", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        super.handleMessage(msg);
    }

}
