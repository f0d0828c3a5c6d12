/*
 * Detail-screen twin of the list handler: on the UI thread it maps message codes onto the download
 * dialog. Codes 0 and 1 update the bar and the percentage. Code 2 shows a toast, cancels the
 * dialog and installs the current offer's file, and code 3 only cancels the dialog.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.ApkUtil;

final class DownloadProgressHandler extends Handler {
	final AppDetailActivity activity;

	DownloadProgressHandler(AppDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (message.what) {
			// Code 0 sets the maximum, then falls into code 1 to draw the first progress.
			case 0:
				this.activity.progressBar.setMax(activity.totalBytes);
				// falls through to update the progress
			case 1:
				activity.progressBar.setProgress(activity.downloadedBytes);
				// Uses a long product so the multiplication cannot overflow an int: 512 of 2048
				// bytes gives 25.
				int percent = (int) (100L * activity.downloadedBytes / activity.totalBytes);
				this.activity.percentText.setText(String.valueOf(percent) + "%");
				break;
			case 2:
				Toast.makeText(this.activity, "文件下载完成", Toast.LENGTH_LONG)
						.show();
				this.activity.statusText.setText("下载完成...");
				this.activity.dialog.cancel();
				ApkUtil.installApk(
						this.activity,
						AppGlobals.currentOffer.getApkFileName());
				break;
			case 3:
				this.activity.dialog.cancel();
				break;
			default:
				break;
			}
		}
		super.handleMessage(message);
	}
}
