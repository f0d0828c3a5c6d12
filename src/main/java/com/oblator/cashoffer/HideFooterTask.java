/*
 * Removes the list's loading footer; LoadAppListTask posts it to the UI thread when the reported
 * list size is below one page.
 */
package com.oblator.cashoffer;

final class HideFooterTask implements Runnable {
	final LoadAppListTask task;

	HideFooterTask(LoadAppListTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.appListView
				.removeFooterView(this.task.activity.loadingFooter);
	}
}
