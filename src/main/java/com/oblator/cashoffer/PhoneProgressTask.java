/*
 * Builds an indeterminate, non-cancelable progress dialog with the given text and shows it on
 * PhoneExchange. It stores the dialog in progressDialog, where PhoneHideProgressTask finds it.
 * Because it creates a dialog, it has to run on the UI thread.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;

final class PhoneProgressTask implements Runnable {
    final PhoneExchange activity;
    private final String message;

    PhoneProgressTask(PhoneExchange phoneExchange, String message) {
        this.activity = phoneExchange;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}
