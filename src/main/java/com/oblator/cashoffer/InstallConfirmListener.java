/*
 * Confirm button of the list screen's install dialog. It inflates the download page and binds its
 * first four children, by position, to the activity as status text, loading bar, percent text and
 * cancel button. It shows them in a full-width dialog and starts DownloadTask on a new thread.
 * AppListHandler reads these same activity fields to show progress and close the dialog.
 */
package com.oblator.cashoffer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huluwa.oblator.cashoffer.R;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	final AppListActivity activity;

	InstallConfirmListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		View view = ((LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.download_page, null);
		// Children are taken by index, so the first four views of download_page must keep this
		// order and these types.
		this.activity.statusText = ((TextView) ((RelativeLayout) view)
				.getChildAt(0));
		this.activity.statusText.setText("下载中。。。");
		this.activity.loadingBar = ((ProgressBar) ((RelativeLayout) view)
				.getChildAt(1));
		this.activity.percentText = ((TextView) ((RelativeLayout) view)
				.getChildAt(2));
		this.activity.cancelButton = ((Button) ((RelativeLayout) view)
				.getChildAt(3));
		this.activity.cancelButton
				.setOnClickListener(new DownloadCancelListener(this));
		// Kept on the activity so AppListHandler can cancel it on codes 2 and 3.
		this.activity.loadingDialog = new Dialog(this.activity);
		this.activity.loadingDialog.setContentView(view);
		Window window = this.activity.loadingDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		// Width follows the screen and height follows the content; the attributes apply only after
		// setAttributes.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		this.activity.loadingDialog.show();
		try {
			// Views and dialog are assigned before the thread starts, so the handler's progress
			// messages find them ready.
			this.activity.downloadThread = new Thread(new DownloadTask(this));
			this.activity.downloadThread.start();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
