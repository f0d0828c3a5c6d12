/*
 * Loads the next page of offers for the list screen on a background thread, with ListCache as a
 * shared store. On expiry it refetches everything, when the cache is empty it fetches a first
 * page, and otherwise it takes the next page from the cache or the network. It then rebuilds
 * AppGlobals.offerCache from position zero and attaches each offer's matching experience task by
 * package name. UI changes go through runOnUiThread; any failure calls postListUpdate and sends a
 * crash report.
 */
package com.oblator.cashoffer;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.task.ListCache;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.CommonUtils;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.CrashReporter;

import java.util.Iterator;
import java.util.List;

final class LoadAppListTask implements Runnable {
	final AppListActivity activity;

	LoadAppListTask(AppListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			int i;
			OfferGroup group;
			if (ListCache.getInstance().isExpired()) {
				// On expiry it refetches from offset 0 everything already shown plus one page:
				// with 20 rows shown and a page size of 10, it asks for 30 items and replaces the
				// cached list.
				i = Constants.defaultPageSize + this.activity.adapter.count;
				group = ApiClient.fetchAppList(this.activity, 0, i);
				ListCache.getInstance().setCount(group.getListSize());
				ListCache.getInstance().setItems(group.getItems());
			}

			else if (ListCache.getInstance().isEmpty()) {
				group = ApiClient.fetchAppList(this.activity, 0,
						Constants.defaultPageSize);
				ListCache.getInstance().setCount(group.getListSize());
				ListCache.getInstance().setItems(group.getItems());
			} else {
				// Asks the cache for the next page, from count up to count plus one page; an empty
				// result means that page is not cached, so it is fetched from offset count and
				// appended.
				List cachedRange = ListCache.getInstance().getRange(
						this.activity.adapter.count,
						this.activity.adapter.count
								+ Constants.defaultPageSize);
				if (CommonUtils.isEmpty(cachedRange)) {
					group = ApiClient
							.fetchAppList(this.activity,
									this.activity.adapter.count,
									Constants.defaultPageSize);
					ListCache.getInstance()
							.setCount(group.getListSize());
					ListCache.getInstance().getItems().addAll(
							group.getItems());
					// The group now holds the whole cached list, not only the new page, so the
					// loop below renumbers every row.
					group.setItems(ListCache.getInstance().getItems());
				} else {
					// When the range is cached, no request is made; the group wraps the full
					// cached list and its stored count.
					group = new OfferGroup();
					group.setListSize(ListCache.getInstance()
							.getCount());
					group.setItems(ListCache.getInstance().getItems());
				}
			}

			// Reset so the loop numbers every item again from 0; afterwards count equals the
			// number of items placed.
			this.activity.adapter.count = 0;
			List tasks = AppGlobals.getSortedTasks();

			for (Iterator iterator = group.getItems().iterator(); iterator
					.hasNext();) {
				OfferItem item = (OfferItem) iterator.next();
				// Attach the matching experience task to the offer, if any
				if (!CommonUtils.isEmpty(tasks)) {
					Iterator taskIterator = tasks.iterator();
					while (taskIterator.hasNext()) {
						ExperienceTask task = (ExperienceTask) taskIterator
								.next();
						// Only the first task whose id equals the package name is attached; later
						// matches are not examined.
						if (task.getTaskId().equals(
								item.getPackageName())) {
							item.setTask(task);
							break;
						}

					}
				}

				AppGlobals.offerCache.put(
						(this.activity.adapter.count)++, item);
			}

			// The list size reported by the server or the cache; a value below one page hides the
			// loading footer.
			this.activity.pageSize = group.getListSize();
			if (this.activity.pageSize < Constants.defaultPageSize)
				this.activity.runOnUiThread(new HideFooterTask(this));
			this.activity.runOnUiThread(new NotifyAdapterChangedTask(this));
		} catch (Throwable e) {
			AppListActivity.postListUpdate(this.activity);
			CrashReporter.sendReport("load app list failed", e);
		}
	}
}
