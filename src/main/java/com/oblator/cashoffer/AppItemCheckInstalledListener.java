/*
 * For a list item tied to a task, records that task globally. When a package named by the task id
 * is installed, it launches that package and logs a check-in event. Otherwise it shows a dialog
 * saying the app was removed and offers a reinstall through ReinstallConfirmListener. An exception
 * during the check or launch is printed and the click does nothing more.
 */
package com.oblator.cashoffer;

import android.app.AlertDialog;
import android.view.View;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.util.ApkUtil;

final class AppItemCheckInstalledListener implements View.OnClickListener {
	final AppListActivity activity;
	private int appIndex;

	public AppItemCheckInstalledListener(AppListActivity activity,
			int appIndex) {
		this.activity = activity;
		this.appIndex = appIndex;
	}

	@Override
	public final void onClick(View view) {
		// Set first because ReinstallConfirmListener builds its file name from
		// AppGlobals.currentTask, not from this index.
		AppGlobals.currentTask = ((OfferItem) AppGlobals.offerCache
				.get(this.appIndex)).getTask();
		try {
			if (ApkUtil.isInstalled(this.activity,
					AppGlobals.currentTask.getTaskId())) {
				AppListActivity.launchApp(this.activity,
						AppGlobals.currentTask.getTaskId());
				MobileProbe.onEvent(this.activity, "Check in", 1L);
				return;
			}
			AlertDialog alertDialog = new AlertDialog.Builder(
					this.activity).setIcon(android.R.drawable.btn_star)
					.setTitle("温馨提示：").setMessage("您已卸载了该应用,需要重新安装")
					.setPositiveButton("重新安装",
							new ReinstallConfirmListener(this))
					.setNegativeButton("取消", new CancelListListener(activity))
					.create();
			alertDialog.show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
