/*
 * Runs each LoginTask result on the handler's thread. Success starts the main tab, finishes the
 * login screen and greets the user by nickname.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblator.cashoffer.model.LoginSession;

/**
 * Shows login results. 0 toasts activity.loginError, 1 opens MainTabActivity with a success toast,
 * and -1 shows a generic error.
 */
final class LoginMessageHandler extends Handler {
	final LoginActivity activity;
	
	LoginMessageHandler(final LoginActivity act) {
        this.activity = act;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	// Messages are skipped if the handling thread is interrupted.
    	if (Thread.currentThread().isInterrupted()) {
            return;
        }
    	
    	switch (msg.what) {
    	  case 0:
    		// LoginTask sets loginError before it sends message 0.
    		Toast.makeText(activity, activity.loginError, Toast.LENGTH_LONG).show();
    		break;
		  case 1: {
    		Intent intent = new Intent();
    		intent.setClass(activity, MainTabActivity.class);
    		activity.startActivity(intent);
    		activity.finish();
    		// The nickname is non-null here, because LoginTask sends 1 only after checking it.
    		String message = "登录成功: " +
                    LoginSession.getInstance().getNickname();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    	  }
		  	break;
		  case -1: {
    		Toast.makeText(activity, "登录异常", Toast.LENGTH_LONG).show();
    	  }
		  	break;
		  default:
			  break;
    	}
    	super.handleMessage(msg);
    }

}
