/*
 * Stateless static helpers.
 */
package com.valrerio.smit;

import java.util.regex.Pattern;

/** Text checks and number conversions of the gas-card flow. */
public class NumberConversion {

	/** True when the whole text matches the pattern; null text never matches. */
	public static boolean match(String regex, String s) {
		// Pattern.matches compiles the regex on every call and requires the whole text to match,
		// not just a part.
		return s != null && Pattern.matches(regex, s);
	}

	/** The number in lower-case hex without leading zeros, e.g. 255 gives "ff". */
	public static String mbinto16(int i) {
		// Negative values give their two's-complement form, e.g. -1 gives "ffffffff".
		return Integer.toHexString(i);
	}
}
