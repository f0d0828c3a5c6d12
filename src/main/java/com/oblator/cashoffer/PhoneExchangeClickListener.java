/*
 * Click handler on ExchangeCenterActivity that opens the PhoneExchange screen with an explicit
 * intent and leaves the caller open.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PhoneExchangeClickListener implements OnClickListener {
	final ExchangeCenterActivity activity;

    PhoneExchangeClickListener(final ExchangeCenterActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PhoneExchange.class);
		activity.startActivity(intent);
	}
}
