/*
 * Dismisses QBExchange's progress dialog. It skips the call when the dialog was never created or
 * is already hidden.
 */
package com.oblator.cashoffer;

final class QbHideProgressTask implements Runnable {
    final QBExchange activity;


    QbHideProgressTask(QBExchange qBExchange) {
        this.activity = qBExchange;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
