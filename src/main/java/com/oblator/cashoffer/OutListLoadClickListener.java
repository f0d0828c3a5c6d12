/*
 * Click handler that queues one out-records fetch after 500 ms without changing any footer.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.view.View.OnClickListener;

final class OutListLoadClickListener implements OnClickListener {
	final InOutDetailActivity activity;

    OutListLoadClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		activity.handler.postDelayed(new FetchOutRecordsTask(activity), 
																	 500L);
	}
}
