/*
 * Sends the user from the given activity to the system wireless settings screen when the dialog
 * button is clicked, whichever button index arrives.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NetSettingsPositiveListener implements DialogInterface.OnClickListener {
    /**
     * Its startActivity launches the settings screen.
     */
    final SuperActivity activity;

    NetSettingsPositiveListener(SuperActivity superActivity) {
        activity = superActivity;
    }

    /**
     * Opens the system's network settings.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
