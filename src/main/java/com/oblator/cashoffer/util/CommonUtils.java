package com.oblator.cashoffer.util;

import android.util.Log;

import com.oblator.cashoffer.model.LoginSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;

public final class CommonUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/**
	 * The request token sent beside the server time: the MD5 hex digest of the device id and the
	 * server time.
	 */
	public static String generateToken() {
		String source = LoginSession.getInstance().getImei() + ServerTime.getInstance().getServerTime();
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"))) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves the content of the url as Constants.iconDir + fileName. A download that fails, or whose
	 * size is not given, is logged and leaves that file out.
	 */
	public static void downloadFile(String fileName, String url) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			if (conn.getContentLength() > 0) {
				new File(Constants.iconDir).mkdirs();
				OutputStream os = new FileOutputStream(Constants.iconDir + fileName);
				byte[] buf = new byte[1024];
				int count;
				while ((count = is.read(buf)) != -1) {
					os.write(buf, 0, count);
				}
				os.close();
			} else {
				Log.w(Constants.logTag, "no content length: " + url);
			}
			is.close();
		} catch (Exception e) {
			Log.w(Constants.logTag, "download failed: " + url, e);
		}
	}

	/**
	 * The pixel height of a screenshot, 320 dp, for the given screen density.
	 */
	public static int scaleSize(double density) {
		return (int) (320 * density + 0.5);
	}
}
