package com.vivo.push.util;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK (not served by any registry): keeps the registration id this
 * client was given, in its own preferences.
 */
public final class ak {

    private static final String PREFS = "com.vivo.push_preferences";
    private static final String KEY_REG_ID = "regId";

    private ak() {
    }

    /** The stored registration id, or null. */
    public static String c(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    public static void a(Context context, String regId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).apply();
    }
}
