/*
 * A dialog button listener whose click does nothing extra; closing the dialog is left to the
 * platform's default button handling.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    final SuperActivity activity;

    NoopDialogListener(SuperActivity superActivity) {
        activity = superActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
