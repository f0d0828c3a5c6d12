/*
 * Builds and shows a new indeterminate, non-cancelable loading dialog with the given text. It
 * stores the dialog in loadingDialog, replacing any earlier one, where DismissProgressDialogTask
 * finds and closes it.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;

final class ShowProgressDialogTask implements Runnable {
	private final String message;
    final LoginActivity activity;

    ShowProgressDialogTask(final LoginActivity act, final String text) {
        this.activity = act;
		this.message = text;
	}

	@Override
	public final void run() {
        this.activity.loadingDialog = new ProgressDialog(this.activity);
        this.activity.loadingDialog.setMessage(this.message);
        this.activity.loadingDialog.setIndeterminate(true);
        this.activity.loadingDialog.setCancelable(false);
        this.activity.loadingDialog.show();
	}
}
