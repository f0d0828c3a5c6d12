package com.oblator.cashoffer.util;

import java.util.regex.Pattern;

public final class AccountUtils {

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isPhoneNumber(String value) {
		return value != null && Pattern.matches("1[0-9]{10}", value);
	}
}
