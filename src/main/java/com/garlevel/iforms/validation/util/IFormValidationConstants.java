package com.garlevel.iforms.validation.util;

import java.util.regex.Pattern;

/**
 * Patterns of the server-side value checks in IFormValidation. Callers use find(), so the "only"
 * patterns are anchored to the whole value.
 */
public final class IFormValidationConstants {

	private IFormValidationConstants() {
	}

	// whole value is a signed whole number, e.g. "-42"
	public static final Pattern ONLY_INTEGER_REGEX = Pattern.compile("^[-+]?\\d+$");
	// whole value is a signed decimal number, e.g. "12", "-3.50", ".5"
	public static final Pattern ONLY_NUMERIC_REGEX = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)$");
	public static final Pattern EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	// any letter, of any script
	public static final Pattern CONTAINS_ALPHABET_REGEX = Pattern.compile("\\p{L}");
	/**
	 * With no flags set, this matches ASCII digits 0-9 only.
	 */
	public static final Pattern CONTAINS_NUMBERS_REGEX = Pattern.compile("\\d");

}
