/*
 * Starts the activity's weibo authorization, with a WeiboAuthCallback bound to LoginActivity to
 * receive the outcome.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.view.View.OnClickListener;

final class QqLoginClickListener implements OnClickListener {

	final LoginActivity activity;

    QqLoginClickListener(final LoginActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
	     this.activity.weibo.authorize(this.activity, new WeiboAuthCallback(this.activity));
	}
}
