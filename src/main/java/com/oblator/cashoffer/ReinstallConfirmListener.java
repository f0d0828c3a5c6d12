/*
 * Confirm button of the reinstall dialog: it installs the file named by the current task id plus
 * ".apk", so AppGlobals.currentTask must be set before the dialog opens, as
 * AppItemCheckInstalledListener does.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.ApkUtil;

final class ReinstallConfirmListener implements DialogInterface.OnClickListener {
	final AppItemCheckInstalledListener owner;

	ReinstallConfirmListener(
			AppItemCheckInstalledListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApkUtil.installApk(this.owner.activity,
				AppGlobals.currentTask.getTaskId() + ".apk");
	}

}
