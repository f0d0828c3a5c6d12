/*
 * Supplies the rows of the offer list shown by an AppListActivity. The row count comes from the
 * count field, which callers set directly, and each row is built from the entry at the same
 * position in AppGlobals.offerCache. An offer that carries a task gets the check-in layout, filled
 * by bindTaskView. Any other offer gets the plain list item, filled by bindOfferView.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.huluwa.oblator.cashoffer.R;

final class AppListAdapter extends BaseAdapter {
	final AppListActivity activity;

	/**
	 * Returned by getCount and starts at 0; nothing here changes it. It must not exceed the number
	 * of entries getView can fetch from offerCache.
	 */
	int count = 0;

	LayoutInflater inflater;

	public AppListAdapter(AppListActivity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return count;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the offer; code that needs the OfferItem reads it from
		// offerCache by position.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used, so each call inflates a new row.
		View layout = null;
		OfferItem offerItem = (OfferItem) AppGlobals.offerCache.get(position);

		if (offerItem.getTask() == null) {
			layout = this.inflater.inflate(R.layout.list_item, null);
			layout = AppListActivity.bindOfferView(this.activity, position, layout,
					offerItem);
		} else {
			layout = this.inflater.inflate(
					R.layout.checkin_list_item, null);
			layout = AppListActivity.bindTaskView(this.activity, position, layout,
					offerItem.getTask());
		}
		return layout;
	}
}
