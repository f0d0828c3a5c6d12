/*
 * Switches to the out list. It sets currentTab to 1, whitens the out tab, greys the in tab and
 * shows only the out list.
 */
package com.oblator.cashoffer;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

final class OutTabClickListener implements OnClickListener {
	final InOutDetailActivity activity;
	
	OutTabClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}
	
	public void onClick(View v) {
		activity.currentTab = 1;
		activity.outTabButton.setTextColor(Color.WHITE);
		activity.inTabButton.setTextColor(Color.parseColor("#747988"));
		activity.outList.setVisibility(View.VISIBLE);
		activity.inList.setVisibility(View.GONE);
		// Each tap fetches again after 100 ms. Since start is the current count, repeated taps
		// append the following pages.
		activity.handler.postDelayed(new FetchOutRecordsTask(activity), 
                                                        100L);
	}
}
