/*
 * Negative button of the list-screen dialogs: it cancels the dialog and does nothing else.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;

final class CancelListListener implements DialogInterface.OnClickListener {
	final AppListActivity activity;

	CancelListListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
