package com.oblator.cashoffer.util;

/**
 * The app's keys for the QQ microblog. The registered keys are not known: these are placeholders.
 */
public final class QqConfig {
	public static String appId = "qq-app-id";

	public static String appSecret = "qq-app-secret";
}
