package com.lanmetro.common.library.util;

import android.content.Context;

import java.util.Locale;

/**
 * Sizes for people: a count in the given unit ("b", "kb", "mb", "gb", "tb") shown in the largest
 * unit it reaches (1024 steps), with two decimals, or none when the value is whole or the caller
 * asks for the short form off.
 */
public class QCL_FileSizeConvert {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    public static String sizeToHuman(Context context, long size, String unit, boolean withDecimals) {
        int index = unitIndex(unit);
        double value = size;
        while (Math.abs(value) >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        String number;
        if (!withDecimals || value == Math.rint(value)) {
            number = String.format(Locale.US, "%d", Math.round(value));
        } else {
            number = String.format(Locale.US, "%.2f", value);
        }
        return number + " " + UNITS[index];
    }

    private static int unitIndex(String unit) {
        if (unit != null) {
            String upper = unit.trim().toUpperCase(Locale.ROOT);
            if (upper.length() == 1 && !upper.equals("B")) {
                upper = upper + "B";
            }
            for (int i = 0; i < UNITS.length; i++) {
                if (UNITS[i].equals(upper)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
