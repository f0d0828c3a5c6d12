/*
 * List-screen counterpart of the detail install click: it stores the offer at this index as the
 * current offer and shows its title and description in a dialog whose confirm button starts the
 * download through InstallConfirmListener.
 */
package com.oblator.cashoffer;

import android.app.AlertDialog;
import android.view.View;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;

final class AppItemDownloadListener implements View.OnClickListener {
	final AppListActivity activity;
	private int index;

	public AppItemDownloadListener(AppListActivity activity,
			int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		// Stored before the dialog opens because the download and the later install read
		// AppGlobals.currentOffer.
		AppGlobals.currentOffer = (OfferItem) AppGlobals.offerCache
				.get(this.index);
		String title = ((OfferItem) AppGlobals.offerCache.get(this.index))
				.getTitle();
		String message = ((OfferItem) AppGlobals.offerCache.get(this.index))
				.getDescription();
		new AlertDialog.Builder(activity).setIcon(17301529).setTitle(title)
				.setMessage(message)
				.setPositiveButton("下载安装", new InstallConfirmListener(activity))
				.setNegativeButton("取消", new CancelListListener(activity))
				.create().show();
	}
}
