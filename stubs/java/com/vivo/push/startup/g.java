package com.vivo.push.startup;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK (not served by any registry): what a state request needs.
 */
final class g {

    final long delayMillis;
    final Context context;
    final boolean debug;

    g(Context context, boolean debug) {
        this(0L, context, debug);
    }

    g(long delayMillis, Context context, boolean debug) {
        this.delayMillis = delayMillis;
        this.context = context;
        this.debug = debug;
    }
}
