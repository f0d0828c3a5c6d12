/*
 * Dismisses the crash progress dialog on the UI thread. It does nothing when the dialog was never
 * created or is already hidden.
 */
package com.oblator.cashoffer;

final class CrashHideProgressTask implements Runnable {
    final CrashHandler crashHandler;

    CrashHideProgressTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        if (crashHandler.progressDialog != null && crashHandler.progressDialog.isShowing()) {
            crashHandler.progressDialog.dismiss();
        }
    }
}
