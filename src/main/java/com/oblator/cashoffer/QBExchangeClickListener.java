/*
 * Click handler on ExchangeCenterActivity that opens the QBExchange screen with an explicit intent
 * and leaves the caller open.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class QBExchangeClickListener implements OnClickListener {
	final ExchangeCenterActivity activity;

    QBExchangeClickListener(final ExchangeCenterActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, QBExchange.class);
		activity.startActivity(intent);
	}
}
