package com.zendavel.qmanagerhd.qts.qpkg;

/**
 * Bit-flag helpers for the state of an app package as the list screens keep it in one long
 * (for example 2 = installed, 4 = enabled, 8 = stopped, 16 = needs update).
 */
public class QtsQpkgHelper {

    /**
     * Returns status with the bits of flag set (isSet true) or cleared (isSet false); other bits
     * are kept.
     */
    public static long setQpkgStatus(long status, boolean isSet, long flag) {
        return isSet ? (status | flag) : (status & ~flag);
    }

    /**
     * True when every bit of flag is set in status.
     */
    public static boolean isQpkgStatus(long status, long flag) {
        return (status & flag) == flag;
    }
}
