/*
 * Tells the list adapter its data changed; LoadAppListTask posts it to the UI thread after
 * rebuilding the offer cache.
 */
package com.oblator.cashoffer;

final class NotifyAdapterChangedTask implements Runnable {
	final LoadAppListTask task;
	
	NotifyAdapterChangedTask(LoadAppListTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.adapter.notifyDataSetChanged();
	}

}
