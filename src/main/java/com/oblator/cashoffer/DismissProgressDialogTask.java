/*
 * Closes LoginActivity's loading dialog only if one exists and is showing, so running it with no
 * dialog does nothing.
 */
package com.oblator.cashoffer;

final class DismissProgressDialogTask implements Runnable {
	final LoginActivity activity;

    DismissProgressDialogTask(final LoginActivity act) {
        this.activity = act;
	}
	
	@Override
	public void run() {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
	}

}
