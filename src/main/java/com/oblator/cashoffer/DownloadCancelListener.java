/*
 * Cancel button in the list screen's download dialog: it only raises the activity's cancelled
 * flag, without stopping the thread or closing the dialog.
 */
package com.oblator.cashoffer;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {
	final InstallConfirmListener owner;

	DownloadCancelListener(InstallConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.cancelled = true;
	}
}
