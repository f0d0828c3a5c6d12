/*
 * Performs login. It syncs the Tencent user into LoginSession, then asks the server to validate
 * the user only if a nickname was set. The outcome goes to loginHandler as 1, 0 or -1.
 */
package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.util.ApiClient;

final class LoginTask implements Runnable {
	final LoginActivity activity;
	
	LoginTask(final LoginActivity act) {
		this.activity = act;
	}

	/**
	 * A Throwable sends -1, which the handler shows as a login error.
	 */
	public void run() {
		Message message = new Message();
		try {
			ApiClient.syncTencentUser();
			if (LoginSession.getInstance().getNickname() != null) {
			    String returnValue = ApiClient.checkValidUser();
			    // Only the exact reply "200" counts as success. Any other text becomes loginError,
			    // which the handler toasts.
			    if (returnValue.equals("200")) {
			    	message.what = 1;
			    } else {
			    	message.what = 0;
			        this.activity.loginError = returnValue;
			    }
			} else {
				message.what = 0;
		        this.activity.loginError = "QQ服务器异常";
			}
		} catch (Throwable e) {
			message.what = -1;
			e.printStackTrace();
		} finally {
			// The message is always sent and loading always hidden, whether the login succeeded,
			// was refused or threw.
			this.activity.loginHandler.sendMessage(message);
            this.activity.hideLoading();
		}
	}
}
