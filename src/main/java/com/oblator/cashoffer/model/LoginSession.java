/*
 * Singleton holding the signed-in user's session and device details. init must run first: it
 * stores the Context that isLoginValid and every preference-writing setter use, so calling them
 * earlier throws NullPointerException. init reads the last login type, loads the uid, token and
 * expiry for type 0 (sina) or type 1 (qq), then gathers the IMEI, wifi MAC and IP, channel id and
 * version code. The token, expiry, uid and login-type setters commit to preferences before
 * updating the field. The profile fields live only in memory.
 */
package com.oblator.cashoffer.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.CommonUtils;
import com.oblator.cashoffer.util.Constants;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 登陆session管理类
 * 
 */
public final class LoginSession {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static LoginSession instance = new LoginSession();

	public static LoginSession getInstance() {
		return instance;
	}

	private Context context;
	/** 用户生日 */
	private String birth;

	/** 用例channelid */
	private String channelId;
	/** 用户所在地 */
	private String location;

	/** 用户头像地址 */
	private String avatarUrl;

	/** 用户性别 */
	private String sex;

	/** 用户uid */
	private String uid;

	/** 累计收入 */
	private String amount;

	/** 余额 */
	private String rest;

	/** app版本号 */
	private int versionCode;

	/** 用户sina令牌 */
	private String sinaAccessToken;

	/** 用户sina登陆过期时间 */
	private String sinaExpiresIn;
	/** MAC地址 */
	private String macAddress;
	/** 手机imei */
	private String imei;
	/** 用户ip地址 */
	private String ipAddress;
	private String qqAccessToken;
	/** 用户昵称 */
	private String nickname;
	private String qqExpiresIn;
	/** 上次登录类型 */
	private int loginType;

	private LoginSession() {
	}

	/**
	 * Returns "Unknown" when the application info, its meta-data or the ZCM_CHANNEL_ID entry is
	 * missing, or when any Throwable is thrown while reading it.
	 */
	private static String readChannelId(Context context) {
		String channelId = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				// Bundle.get returns an Object, so toString turns a numeric entry into its decimal
				// text.
				Object value = ai.metaData.get("ZCM_CHANNEL_ID");
				if (value != null) {
					channelId = value.toString();

					if (channelId == null) {
						Log.i("zcm",
								"Could not read MJ_SDK_CHANNEL meta-data from AndroidManifest.xml.");
						channelId = "Unknown";
					}
				} else {
					channelId = "Unknown";
				}
			} else {
				channelId = "Unknown";
			}
		} catch (Throwable e) {
			Log.i("zcm",
					"Could not read MJ_SDK_CHANNEL meta-data from AndroidManifest.xml.");
			channelId = "Unknown";
		}
		return channelId;
	}

	/**
	 * setUid chooses its preference key from loginType, so call this before setUid.
	 */
	public final void setLoginType(int loginType) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		prefs.edit().putInt("last_login_type", loginType).commit();
		this.loginType = loginType;
	}

	public final void init(Context context) {
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		// Stays -1 when nothing is stored; neither branch runs then, and uid and the tokens stay
		// null.
		loginType = prefs.getInt("last_login_type", -1);
		if (loginType == 0) {
			uid = prefs.getString("sina_uid", "");
			sinaAccessToken = prefs.getString("sina_access_token", "");
			sinaExpiresIn = prefs.getString("sina_expires_in", "");
		} else if (loginType == 1) {
			qqAccessToken = prefs.getString("qq_access_token", "");
			uid = prefs.getString("qq_uid", "");
			qqExpiresIn = prefs.getString("qq_expires_in", "");
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Everything below, including channelId and versionCode, is read only when the telephony
		// service exists. Otherwise those fields keep null or 0.
		if (null != telephonyManager) {
			// getDeviceId needs the READ_PHONE_STATE permission; without it a SecurityException
			// ends init here.
			imei = telephonyManager.getDeviceId();

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (null != wifiInfo.getMacAddress()) {
				macAddress = wifiInfo.getMacAddress();
			}

			// getIpAddress returns a packed int, so this stores its decimal text, not a dotted
			// address.
			ipAddress = String.valueOf(wifiInfo.getIpAddress());

			channelId = readChannelId(context);

			try {
				// The version code is looked up by this fixed package name. If the lookup fails it
				// stays 0 after the stack trace is printed.
				versionCode = context.getPackageManager().getPackageInfo(
						"com.huluwa.oblator.cashoffer", 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getChannelId() {
		return channelId;
	}

	public final void setSinaExpiresIn(String sinaExpiresIn) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		prefs.edit().putString("sina_expires_in", sinaExpiresIn).commit();
		this.sinaExpiresIn = sinaExpiresIn;
	}

	public final String getLocation() {
		return location;
	}

	public final void setQqExpiresIn(String qqExpiresIn) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		prefs.edit().putString("qq_expires_in", qqExpiresIn).commit();
		this.qqExpiresIn = qqExpiresIn;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * 判断用户是否登陆有效
	 */
	public final boolean isLoginValid() {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		// Type 0 needs a locally valid token, then "200" from checkValidUser, then syncProfile.
		// Any throw, or a type other than 0 or 1, gives false. This uses the raw field, not
		// getLoginType.
		if (loginType == 0) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					sinaAccessToken, sinaExpiresIn);
			if (accessToken.isSessionValid()) {
				try {
					if ("200".equals(ApiClient.checkValidUser())) {
						ApiClient.syncProfile();
						return true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else if (loginType == 1) {
			try {
				// Type 1 calls syncTencentUser first, then needs a non-null nickname and a "200"
				// from checkValidUser.
				ApiClient.syncTencentUser();
				if (null != nickname
						&& "200".equals(ApiClient.checkValidUser())) {
					return true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public final String getQqExpiresIn() {
		return qqExpiresIn;
	}

	public final void setSinaAccessToken(String sinaAccessToken) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		prefs.edit().putString("sina_access_token", sinaAccessToken).commit();
		this.sinaAccessToken = sinaAccessToken;
	}

	public final String getAvatarPath() {
		// Reads the raw field, so -1 selects the qq icon path.
		return loginType == 0 ? (Constants.iconDir + Constants.sinaIconName)
				: (Constants.iconDir + Constants.qqIconName);
	}

	public final void setQqAccessToken(String qqAccessToken) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		prefs.edit().putString("qq_access_token", qqAccessToken).commit();
		this.qqAccessToken = qqAccessToken;
	}

	public final String getSinaAccessToken() {
		return sinaAccessToken;
	}

	public final void setUid(String uid) {
		SharedPreferences prefs = context.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		// Any type other than 0 writes qq_uid.
		if (loginType == 0) {
			prefs.edit().putString("sina_uid", uid).commit();
		} else {
			prefs.edit().putString("qq_uid", uid).commit();
		}
		this.uid = uid;
	}

	public final String getQqAccessToken() {
		return qqAccessToken;
	}

	public final void setNickname(String nickname) {
		// Kept in memory only, with no preference written. After init, nickname stays null until
		// this is called.
		this.nickname = nickname;
	}

	public final String getUid() {
		// An empty uid is replaced by a string of zeros kept in the field but not written to
		// preferences.
		if (CommonUtils.isEmpty(uid))
			uid = "0000000000000000000000000";
		return uid;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setBirth(String birth) {
		this.birth = birth;
	}

	public final int getLoginType() {
		// Any other value, including the -1 init reads when nothing is stored, becomes 0 in memory
		// only. From then on, setUid and getAvatarPath follow type 0.
		if (loginType == 0 || loginType == 1) {
			return loginType;
		}
		loginType = 0;
		return loginType;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getSex() {
		return sex;
	}

	public final void setRest(String rest) {
		this.rest = rest;
	}

	public final String getBirth() {
		return birth;
	}

	public final String getMacAddress() {
		if (CommonUtils.isEmpty(macAddress))
			macAddress = "00:00:00:00:00:00";
		return macAddress;
	}

	public final String getImei() {
		// Here a whitespace-only value also counts as empty.
		if (null == imei || imei.trim().equals("")) {
			imei = "aaaaaaaaaaaaaaaaaaaa";
		}
		return imei;
	}

	public final String getIpAddress() {
		if (CommonUtils.isEmpty(ipAddress)) {
			ipAddress = "123456789";
		}
		return ipAddress;
	}

	public final String getAmount() {
		// amount and rest become "0" when null or empty, and keep that value afterwards.
		if (null == amount || "".equals(amount)) {
			amount = "0";
		}
		return amount;
	}

	public final String getRest() {
		if (null == rest || "".equals(rest)) {
			rest = "0";
		}
		return rest;
	}

	/**
	 * 0 when the telephony service was missing or the package lookup failed.
	 */
	public final int getVersionCode() {
		return versionCode;
	}

}
