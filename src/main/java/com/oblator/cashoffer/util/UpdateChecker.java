package com.oblator.cashoffer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.LoginSession;

/**
 * Offers the update that the server's last answer announced in the AppGlobals apk fields.
 */
public final class UpdateChecker implements DialogInterface.OnClickListener {
	private Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/**
	 * Shows the update dialog when the server's version code is above the installed one.
	 */
	public final void checkUpdate() {
		if (AppGlobals.apkVersionCode > LoginSession.getInstance().getVersionCode()) {
			new AlertDialog.Builder(context).setTitle(AppGlobals.apkVersionName)
					.setMessage(AppGlobals.apkUpdateMessage)
					.setPositiveButton("更新", this)
					.setNegativeButton("以后再说", null).show();
		}
	}

	/**
	 * Opens the download URL.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppGlobals.apkDownloadUrl)));
	}
}
