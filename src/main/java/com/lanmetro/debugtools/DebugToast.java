/*
 * Shows developer toasts only while its own switch is on, separate from DebugLog's switch; a null
 * context also shows nothing.
 */
package com.lanmetro.debugtools;

import android.content.Context;
import android.widget.Toast;

/** Toasts meant for developers: shown only while debug mode is on. */
public class DebugToast {
    private static volatile boolean sEnable = false;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean getEnable() {
        return sEnable;
    }

    public static void show(Context context, String message, int duration) {
        // Logged before the check, so the message reaches DebugLog even when no toast appears.
        DebugLog.log("DebugToast: " + message);
        if (!sEnable || context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
