/*
 * Retries in-record loading after a failure. It puts the loading footer back in place of the
 * failed one, reversing message 100, then queues a fetch after 500 ms.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.view.View.OnClickListener;

final class InTabSwitchClickListener implements OnClickListener {
	final InOutDetailActivity activity;
	
	InTabSwitchClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		activity.inList.removeFooterView(activity.inFailedFooter);
		activity.inList.addFooterView(activity.inFooter);
		activity.handler.postDelayed(new FetchInRecordsTask(activity), 
	                                         500L);
	}
}
