/*
 * On the detail screen, records the offer at the stored index as the current offer and shows a
 * dialog with its title and description. The dialog's confirm button starts the download through
 * DownloadStartListener, and its cancel button closes the dialog.
 */
package com.oblator.cashoffer;

import android.app.AlertDialog;
import android.view.View;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;

final class AppDetailInstallClickListener implements View.OnClickListener {
	final AppDetailActivity activity;
	private final int index;

	AppDetailInstallClickListener(AppDetailActivity activity,
			int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		// Must be set before the dialog opens, because the download and install steps read
		// AppGlobals.currentOffer, not this index.
		AppGlobals.currentOffer = (OfferItem) AppGlobals.offerCache
				.get(this.index);
		String title = ((OfferItem) AppGlobals.offerCache.get(this.index))
				.getTitle();
		String message = ((OfferItem) AppGlobals.offerCache.get(this.index))
				.getDescription();
		new AlertDialog.Builder(this.activity)
				.setIcon(17301529)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("下载安装",
						new DownloadStartListener(activity))
				.setNegativeButton("取消", new CancelDialogListener(activity))
				.create().show();
	}
}
