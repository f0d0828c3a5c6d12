/*
 * Acts on startup results for DmzEnterActivity. -1 comes from EnterTimeoutTask when loginState is
 * still unset, and 1 or 0 come from CheckLoginTask.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class EnterMessageHandler extends Handler {
	final DmzEnterActivity activity;

	EnterMessageHandler(final DmzEnterActivity act) {
        this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped if the handling thread has been interrupted.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

        switch (msg.what) {
            case -1: {
                // The screen stays open here, so the user remains on the entry activity after the
                // error toast.
                String message = "连接服务器出错，请重试";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            break;
            case 1: {
                Intent intent = new Intent();
                activity.finish();
                intent.setClass(activity, MainTabActivity.class);
                activity.startActivity(intent);
            }
            break;
            case 0: {
                Intent intent = new Intent();
                activity.finish();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            break;
            default:
                break;
        }
		super.handleMessage(msg);
	}
}
