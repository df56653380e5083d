package com.zendavel.common.util;

import java.util.Locale;

/**
 * Conversions the old screens use to store MAC addresses as text: bytes to lower-case hex
 * ("00089b112233") and back. Separators (':' or '-') in the text are skipped.
 */
public class CommonResource {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** An odd trailing digit or a character that is not hex stops the conversion there. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String digits = hex.replace(":", "").replace("-", "").trim();
        int count = 0;
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i + 1 < digits.length(); i += 2) {
            int high = Character.digit(digits.charAt(i), 16);
            int low = Character.digit(digits.charAt(i + 1), 16);
            if (high < 0 || low < 0) {
                break;
            }
            bytes[count++] = (byte) ((high << 4) | low);
        }
        if (count == bytes.length) {
            return bytes;
        }
        byte[] shorter = new byte[count];
        System.arraycopy(bytes, 0, shorter, 0, count);
        return shorter;
    }
}
