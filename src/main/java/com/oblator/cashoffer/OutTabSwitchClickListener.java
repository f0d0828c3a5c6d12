/*
 * Retries out-record loading. It swaps the failed footer back to the loading footer, reversing
 * message 200, then fetches after 500 ms.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.view.View.OnClickListener;

final class OutTabSwitchClickListener implements OnClickListener {
	final InOutDetailActivity activity;
	
	OutTabSwitchClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		activity.outList.removeFooterView(activity.outFailedFooter);
		activity.outList.addFooterView(activity.outFooter);
		activity.handler.postDelayed(new FetchOutRecordsTask(activity), 
                500L);
	}
}
