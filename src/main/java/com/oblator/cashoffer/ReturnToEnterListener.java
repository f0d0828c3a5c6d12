/*
 * A dialog button listener that calls SuperActivity.returnToEnter. It ignores which button was
 * pressed, so every button it is attached to behaves the same.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;

final class ReturnToEnterListener implements DialogInterface.OnClickListener {
    final SuperActivity activity;

    ReturnToEnterListener(SuperActivity superActivity) {
        activity = superActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        activity.returnToEnter();
    }

}
