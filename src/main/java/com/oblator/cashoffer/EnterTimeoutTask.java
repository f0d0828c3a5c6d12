package com.oblator.cashoffer;

import android.os.Message;

import java.util.TimerTask;

final class EnterTimeoutTask extends TimerTask {
	final DmzEnterActivity activity;

    EnterTimeoutTask(final DmzEnterActivity act) {
        this.activity = act;
	}

	@Override
	public final void run() {
		Message message = new Message();
		// Sends the error only while the login check has not yet set loginState.
		if (activity.loginState == -1) {
			message.what = -1;
			activity.handler.sendMessage(message);
		}
	}
}
