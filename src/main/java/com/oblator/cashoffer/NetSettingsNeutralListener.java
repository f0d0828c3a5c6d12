/*
 * Handles a dialog button. It records a "Cancel open network" event with MobileProbe, value 0, and
 * then cancels the dialog, which also fires the dialog's cancel listener if one is set.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;

import com.cnzz.mobile.android.sdk.MobileProbe;

final class NetSettingsNeutralListener implements DialogInterface.OnClickListener {
    final SuperActivity activity;

    NetSettingsNeutralListener(SuperActivity superActivity) {
        activity = superActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobileProbe.onEvent(activity, "Cancel open network", 0L);
        dialog.cancel();
    }
}
