/*
 * Click handler on ExchangeCenterActivity that opens the AlipayExchange screen with an explicit
 * intent and does not finish the calling activity.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class AlipayExchangeClickListener implements OnClickListener {
	final ExchangeCenterActivity activity;

    AlipayExchangeClickListener(final ExchangeCenterActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, AlipayExchange.class);
		activity.startActivity(intent);
	}
}
