/*
 * Compares character sequences in natural order. Runs of ASCII digits are read as whole numbers
 * and compared by value, while other characters go to compareChars, which each subclass defines. A
 * digit sorts before a non-digit at the same position, and when one string runs out first, the
 * shorter one sorts first.
 */
package com.zendavel.qmanagerhd.util.sort;

import java.util.Comparator;

abstract class AbstractSimpleNaturalComparator<T extends CharSequence> implements Comparator<T>{

    /**
     * Adding Long.MIN_VALUE flips the sign bit, so a signed comparison gives unsigned order. For
     * example, 1 maps to MIN_VALUE+1 and -1 maps to MAX_VALUE, so -1, read as the largest unsigned
     * value, sorts after 1.
     */
    private static int compareUnsigned(long lhs, long rhs) {
        return compare(lhs + Long.MIN_VALUE, rhs + Long.MIN_VALUE);
    }

    /**
     * get the compare operation for character
     */
    abstract int compareChars(char lhs, char rhs);

    /**
     * 自然順序排列的演算法；
     * 一個個逐步比對字串內的字元，但遇到「數字」時，
     * 會將所有連續的數字組成數值，以數值的方式比較，
     * 例如 "20" 這個字串，會當作數值 20，而不是字元 "2" 和字元 "0"
     *
     * @param lhs Left hand side
     * @param rhs Right hand side
     * @return integer
     */
    @Override
    public int compare(T lhs, T rhs) {
        final int lhsLength = lhs.length();
        final int rhsLength = rhs.length();
        int lhsIndex = 0;
        int rhsIndex = 0;
        while (lhsIndex < lhsLength && rhsIndex < rhsLength) {
            char lhsCh = lhs.charAt(lhsIndex++);
            char rhsCh = rhs.charAt(rhsIndex++);

            boolean lhsIsDigit = isDigit(lhsCh);
            boolean rhsIsDigit = isDigit(rhsCh);
            if (lhsIsDigit && !rhsIsDigit) {
                return -1;
            } else if (!lhsIsDigit && rhsIsDigit) {
                return 1;
            } else if (lhsIsDigit || rhsIsDigit) {
                // For file2 against file10, the letters match, then 2 is read on the left and 10
                // on the right, so the result is -1. Equal values, such as 007 and 7, let the scan
                // go on to the next characters.
                long lhsNum = parse(lhsCh);
                while (lhsIndex < lhsLength) {
                    char ch = lhs.charAt(lhsIndex);
                    if (!isDigit(ch)) {
                        break;
                    }
                    lhsIndex++;
                    lhsNum = (lhsNum * 10) + parse(ch);
                }
                long rhsNum = parse(rhsCh);
                while (rhsIndex < rhsLength) {
                    char ch = rhs.charAt(rhsIndex);
                    if (!isDigit(ch)) {
                        break;
                    }
                    rhsIndex++;
                    rhsNum = (rhsNum * 10) + parse(ch);
                }
                if (lhsNum != rhsNum) {
                    return compareUnsigned(lhsNum, rhsNum);
                }
            } else {
                int compare = compareChars(lhsCh, rhsCh);
                if (compare != 0) {
                    return compare;
                }
            }
        }
        if (lhsIndex < lhsLength) {
            return 1; // rhs is a prefix of lhs, so lhs is larger
        } else if (rhsIndex < rhsLength) {
            return -1; // lhs is a prefix of rhs so rhs is larger
        }
        return 0;
    }

    private static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    private static boolean isDigit(char ch) {
        // Only '0' to '9' count; other Unicode digits are compared as ordinary characters.
        return '0' <= ch & ch <= '9';
    }

    private static long parse(char ch) {
        return ch - '0';
    }
}
