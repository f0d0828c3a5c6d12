/*
 * Opens AppDetailActivity for one list position, passed as the "appindex" integer extra; the key
 * must match the one the detail screen reads.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;

final class AppItemDetailListener implements View.OnClickListener {
	final AppListActivity activity;
	private final int index;

	AppItemDetailListener(AppListActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("appindex", this.index);
		intent.setClass(this.activity, AppDetailActivity.class);
		this.activity.startActivity(intent);
	}
}
