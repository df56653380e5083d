package com.vivo.push.util;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK (not served by any registry): holds the application context
 * that the push client was started with.
 */
public final class y {

    private static volatile Context context;

    private y() {
    }

    public static Context a() {
        return context;
    }

    public static void a(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }
}
