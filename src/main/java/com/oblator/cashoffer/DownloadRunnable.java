/*
 * Background body of the detail-screen download: it passes the current offer's APK URL and the
 * storage root to the activity's downloadFile; an IOException is printed and the thread ends.
 */
package com.oblator.cashoffer;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.Constants;

import java.io.IOException;

final class DownloadRunnable implements Runnable {
	final DownloadStartListener owner;
	
	DownloadRunnable(DownloadStartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			this.owner.activity.downloadFile(
					AppGlobals.currentOffer.getApkUrl(),
					Constants.storageRoot);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
