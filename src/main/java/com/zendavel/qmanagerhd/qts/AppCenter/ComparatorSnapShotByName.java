/*
 * Casts both arguments to String, so a non-String throws ClassCastException; "apple" and "APPLE"
 * compare equal.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import java.util.Comparator;

/**
 * Compares names case-insensitively.
 */
public class ComparatorSnapShotByName implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        String file1 = (String) o1;
        String file2 = (String) o2;

        return file1.compareToIgnoreCase(file2);
    }
}
