/*
 * Removes the in list's loading footer. FetchInRecordsTask runs it on the UI thread after a short
 * page.
 */
package com.oblator.cashoffer;

final class RemoveInFooterTask implements Runnable {
	final FetchInRecordsTask fetchTask;
	
	RemoveInFooterTask(final FetchInRecordsTask task) {
		this.fetchTask = task;
	}

	public void run() {
		this.fetchTask.activity.inList.removeFooterView(this.fetchTask.activity.inFooter);
	}
}
