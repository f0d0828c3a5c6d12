package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.model.LoginSession;

/**
 * Sets loginState before posting. The timeout task then sees a value other than -1 and sends no
 * error.
 */
final class CheckLoginTask implements Runnable {
	final DmzEnterActivity activity;

    CheckLoginTask(final DmzEnterActivity act) {
        this.activity = act;
	}

	@Override
	public void run() {
        try {
            Message message = new Message();
        	boolean isValid = LoginSession.getInstance().isLoginValid();
            if (isValid) {
                activity.loginState = 1;
                message.what = 1;
            } else {
                activity.loginState = 0;
            	message.what = 0;
            }
            activity.handler.sendMessage(message);
            // The timer is cancelled only after the message is sent. A Throwable thrown earlier
            // skips this step.
            activity.cancelTimer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}
}
