/*
 * Dismisses PhoneExchange's progress dialog. It skips the call when the dialog was never created
 * or is already hidden.
 */
package com.oblator.cashoffer;

final class PhoneHideProgressTask implements Runnable {
    final PhoneExchange activity;


    PhoneHideProgressTask(PhoneExchange phoneExchange) {
        this.activity = phoneExchange;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
