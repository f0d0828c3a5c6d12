package com.oblator.cashoffer.util;

/**
 * The app's keys for the Sina microblog. The registered key is not known: appKey and redirectUrl
 * are placeholders. The API's address is taken from the system property weibo.api when it is set.
 */
public final class WeiboConfig {
	public static String appKey = "weibo-app-key";

	public static String redirectUrl = "http://www.redirect.example";

	/** The users/show API. */
	public static String showUserUrl = System.getProperty("weibo.api", "https://api.weibo.com") + "/2/users/show.json";

	public static String tokenKey = "access_token";

	public static String uidKey = "uid";
}
