/*
 * Removes the out list's loading footer. FetchOutRecordsTask runs it on the UI thread when a page
 * comes back short.
 */
package com.oblator.cashoffer;

final class RemoveOutFooterTask implements Runnable {
	final FetchOutRecordsTask fetchTask;
	
	RemoveOutFooterTask(final FetchOutRecordsTask task) {
		this.fetchTask = task;
	}

	public void run() {
		this.fetchTask.activity.outList.removeFooterView(this.fetchTask.activity.outFooter);
	}
}
