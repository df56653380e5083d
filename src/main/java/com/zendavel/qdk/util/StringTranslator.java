package com.zendavel.qdk.util;

/**
 * Text conversions for the device's request URLs.
 */
public final class StringTranslator {

	private StringTranslator() {
	}

	/** URL-encoded spaces written as "+" become "%20", which every CGI of the device reads as a space. */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("+", "%20");
	}
}
