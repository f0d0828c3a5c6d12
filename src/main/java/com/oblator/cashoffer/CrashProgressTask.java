/*
 * Builds an indeterminate, non-cancelable progress dialog with the given text and shows it. It
 * stores the dialog in the crash handler, where CrashHideProgressTask finds it. Because it creates
 * a dialog, it has to run on the UI thread.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;

final class CrashProgressTask implements Runnable {
    final CrashHandler crashHandler;
    private final String message;

    CrashProgressTask(CrashHandler crashHandler, String message) {
        this.crashHandler = crashHandler;
        this.message = message;
    }

    @Override
    public final void run() {
        crashHandler.progressDialog = new ProgressDialog(crashHandler.context);
        crashHandler.progressDialog.setMessage(message);
        crashHandler.progressDialog.setIndeterminate(true);
        crashHandler.progressDialog.setCancelable(false);
        crashHandler.progressDialog.show();
    }
}
