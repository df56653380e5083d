/*
 * Supplies the shared case-sensitive natural comparator, comparing non-digit characters by raw
 * char code, so 'B' (66) sorts before 'a' (97).
 */
package com.zendavel.qmanagerhd.util.sort;

import java.util.Comparator;

final class SimpleNaturalComparator<T extends CharSequence> extends AbstractSimpleNaturalComparator<T> implements Comparator<T> {

    private static final Comparator INSTANCE = new SimpleNaturalComparator();

    private SimpleNaturalComparator() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CharSequence> Comparator<T> getInstance() {
        return INSTANCE;
    }

    @Override
    int compareChars(char lhs, char rhs) {
        // Cannot overflow, since both chars lie in 0 to 65535.
        return lhs - rhs;
    }
}
