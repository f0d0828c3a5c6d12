/*
 * Package helpers: one asks the package manager whether a package is present, the other hands an
 * APK saved under Constants.storageRoot to the system installer.
 */
package com.oblator.cashoffer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class ApkUtil {

	/**
	 * True when the package manager knows the package.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra detail, since only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the system installer for Constants.storageRoot + fileName.
	 */
	public static void installApk(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path is plain concatenation, so storageRoot has to end with a separator.
		intent.setDataAndType(Uri.fromFile(new File(Constants.storageRoot + fileName)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
