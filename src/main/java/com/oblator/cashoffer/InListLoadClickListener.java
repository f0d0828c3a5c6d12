/*
 * Click handler that queues one in-records fetch on the activity's handler after 500 ms. Unlike
 * the retry listener, it leaves the footers unchanged.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.view.View.OnClickListener;

final class InListLoadClickListener implements OnClickListener {
	final InOutDetailActivity activity;

    InListLoadClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		activity.handler.postDelayed(new FetchInRecordsTask(activity), 
		                                                             500L);
	}
}
