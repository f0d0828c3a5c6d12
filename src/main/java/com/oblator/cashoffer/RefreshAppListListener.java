/*
 * Schedules a LoadAppListTask on the activity's shared executor 100 ms after the click and leaves
 * the footer views unchanged.
 */
package com.oblator.cashoffer;

import android.view.View;

import java.util.concurrent.TimeUnit;

final class RefreshAppListListener implements View.OnClickListener {
	final AppListActivity activity;

	RefreshAppListListener(AppListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppListActivity.executor.schedule(new LoadAppListTask(this.activity),
				100L, TimeUnit.MILLISECONDS);
	}
}
