/*
 * Launches the installed app whose package name comes from the offer captured at construction; any
 * exception from the launch is printed and otherwise ignored.
 */
package com.oblator.cashoffer;

import android.view.View;

import com.oblator.cashoffer.model.OfferItem;

final class AppItemInstallListener implements View.OnClickListener {
	final AppListActivity activity;
	private final OfferItem app;

	AppItemInstallListener(AppListActivity activity,
			OfferItem app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		try {
			String packageName = this.app.getPackageName();
			AppListActivity.launchApp(this.activity, packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
