/*
 * Tap on the failed footer: it swaps that footer back for the loading footer and schedules a new
 * load on the shared executor 100 ms later. This is the reverse of AppListHandler's code 100.
 */
package com.oblator.cashoffer;

import android.view.View;

import java.util.concurrent.TimeUnit;

final class RetryLoadAppListListener implements View.OnClickListener {
	final AppListActivity activity;

	RetryLoadAppListListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.appListView.removeFooterView(this.activity.failedFooter);
		this.activity.appListView.addFooterView(this.activity.loadingFooter);
		AppListActivity.executor.schedule(new LoadAppListTask(this.activity),
				100L, TimeUnit.MILLISECONDS);
	}

}
