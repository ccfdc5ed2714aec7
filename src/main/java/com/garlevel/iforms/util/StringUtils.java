package com.garlevel.iforms.util;

/**
 * String checks of the forms code.
 */
public class StringUtils {

	/**
	 * The private constructor prevents instances; both checks are static and keep no state, so
	 * callers use them directly.
	 */
	private StringUtils() {
	}

	/**
	 * Despite its name, this answers whether the string has content: true when it is not null and
	 * not blank. Every caller guards a use of the value with it, e.g.
	 * "if (StringUtils.isEmpty(s) && Integer.parseInt(s) > -1)".
	 */
	public static boolean isEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * True when the string is not null and not blank, e.g. an index that can be parsed next.
	 */
	public static boolean isValidString(String str) {
		return str != null && str.trim().length() > 0;
	}

}
