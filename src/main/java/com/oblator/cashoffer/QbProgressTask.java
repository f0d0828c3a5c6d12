/*
 * Builds an indeterminate, non-cancelable progress dialog with the given text and shows it on
 * QBExchange. It stores the dialog in progressDialog, where QbHideProgressTask finds it. Because
 * it creates a dialog, it has to run on the UI thread.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;

final class QbProgressTask implements Runnable {
    final QBExchange activity;
    private final String message;

    QbProgressTask(QBExchange qBExchange, String message) {
        this.activity = qBExchange;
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
