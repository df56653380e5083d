package com.vivo.push.util;

import android.util.Log;

/**
 * Stand-in for the vivo push SDK (not served by any registry): its log helper.
 */
public final class w {

    private static final String TAG = "VivoPush";

    private w() {
    }

    /** An error. */
    public static void a(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    /** Information. */
    public static void c(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    /** A debug line without a tag of its own. */
    public static void e(String message) {
        Log.d(TAG, message);
    }
}
