package com.zendavel.qmanagerhd.util.sort;

import java.util.Comparator;

/**
 * Natural order ("file2" before "file10") that ignores letter case, so "Apple" and "apple" compare
 * equal and "banana" follows "Apple".
 */
final class CaseInsensitiveSimpleNaturalComparator<T extends CharSequence> extends AbstractSimpleNaturalComparator<T> implements Comparator<T> {

    private static final Comparator INSTANCE = new CaseInsensitiveSimpleNaturalComparator();

    private CaseInsensitiveSimpleNaturalComparator() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CharSequence> Comparator<T> getInstance() {
        return INSTANCE;
    }

    @Override
    int compareChars(char lhs, char rhs) {
        // Upper then lower case, as String.CASE_INSENSITIVE_ORDER does, so letters whose upper
        // cases match but lower cases differ are told apart too.
        if (lhs == rhs) {
            return 0;
        }
        char l = Character.toUpperCase(lhs);
        char r = Character.toUpperCase(rhs);
        if (l == r) {
            return 0;
        }
        return Character.toLowerCase(l) - Character.toLowerCase(r);
    }
}
