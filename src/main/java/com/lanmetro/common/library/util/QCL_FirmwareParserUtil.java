package com.lanmetro.common.library.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Firmware versions of a device ("5.1.0", "5.1.0.2345 build 20231201", "h5.1.0"): the numeric
 * dotted part is compared number by number, missing parts counting as 0.
 */
public class QCL_FirmwareParserUtil {
    private static final Pattern NUMERIC_VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    /** The first dotted number of the text ("5.1.0" of "h5.1.0 build 2023"), or "" when none. */
    public static String extractNumericNASFirmwareVersion(String firmware) {
        if (firmware == null) {
            return "";
        }
        Matcher matcher = NUMERIC_VERSION.matcher(firmware);
        return matcher.find() ? matcher.group() : "";
    }

    /** Positive when a is newer than b, 0 when equal, negative when older; a blank version is oldest. */
    public static int compareNASFWversion(String a, String b) {
        String va = extractNumericNASFirmwareVersion(a);
        String vb = extractNumericNASFirmwareVersion(b);
        if (TextUtils.isEmpty(va) || TextUtils.isEmpty(vb)) {
            return (TextUtils.isEmpty(va) ? 0 : 1) - (TextUtils.isEmpty(vb) ? 0 : 1);
        }
        String[] pa = va.split("\\.");
        String[] pb = vb.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? parse(pa[i]) : 0;
            long nb = i < pb.length ? parse(pb[i]) : 0;
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }

    /** True when the device firmware is at least the required one. */
    public static boolean validNASFWversion(String requiredFirmware, String deviceFirmware) {
        return compareNASFWversion(deviceFirmware, requiredFirmware) >= 0;
    }

    /** True when a is newer than b. */
    public static boolean isBiggerThanFWVersion(String a, String b) {
        return compareNASFWversion(a, b) > 0;
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
