package com.oblator.cashoffer;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.Constants;

import java.io.IOException;

/**
 * Downloads the current offer's apk URL into the storage root. An IOException is reported and
 * logged, not rethrown.
 */
final class DownloadTask implements Runnable{
	final InstallConfirmListener owner;

	DownloadTask(InstallConfirmListener inner) {
		this.owner = inner;
	}

	@Override
	public final void run() {
		try {				
			this.owner.activity.downloadFile(
					AppGlobals.currentOffer.getApkUrl(),
					Constants.storageRoot);
		} catch (IOException e) {
			MobileProbe.onError(owner.activity, "download error");
			e.printStackTrace();
		}
	}
}
