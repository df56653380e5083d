package com.zendavel.qdk.qtshttpapi.nassystem;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The device's password encoding: the login CGI takes the password Base64-encoded (its "pwd"
 * parameter), and saved server entries keep passwords in the same form.
 */
public final class PasswordEncode {

	private PasswordEncode() {
	}

	public static String ezEncode(String str) {
		if (str == null || str.isEmpty()) {
			return "";
		}
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** The plain text of an ezEncode'd string; text that is not Base64 comes back as it is. */
	public static String ezDecode(String str) {
		if (str == null || str.isEmpty()) {
			return "";
		}
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return str;
		}
	}
}
