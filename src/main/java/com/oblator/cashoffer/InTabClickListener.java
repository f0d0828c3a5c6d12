/*
 * Switches to the in list. It sets currentTab to 0, whitens the in tab, greys the out tab and
 * hides the out list. It starts no fetch, unlike the out tab.
 */
package com.oblator.cashoffer;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

final class InTabClickListener implements OnClickListener {
	final InOutDetailActivity activity;
	
	InTabClickListener(final InOutDetailActivity act) {
        this.activity = act;
	}

	public void onClick(View v) {
		activity.currentTab = 0;
		activity.inTabButton.setTextColor(Color.WHITE);
		activity.outTabButton.setTextColor(Color.parseColor("#747988"));
		activity.outList.setVisibility(View.GONE);
		activity.inList.setVisibility(View.VISIBLE);
	}
}
