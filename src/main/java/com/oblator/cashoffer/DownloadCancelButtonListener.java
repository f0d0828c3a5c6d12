/*
 * Cancel button in the detail screen's download dialog: it only raises the activity's cancelled
 * flag and does not stop the thread or close the dialog itself.
 */
package com.oblator.cashoffer;

import android.view.View;

final class DownloadCancelButtonListener implements View.OnClickListener {
	final DownloadStartListener owner;

	DownloadCancelButtonListener(DownloadStartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.cancelled = true;
	}
}
