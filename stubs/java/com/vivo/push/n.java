package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.restructure.a_2;
import com.vivo.push.util.ak;
import com.vivo.push.util.y;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the client side of the link to
 * the system push core. Commands go to the core as broadcasts; nothing comes back from outside.
 */
public final class n {

    private static final n INSTANCE = new n();

    private n() {
    }

    public static n a() {
        return INSTANCE;
    }

    /** Sends a command to the push core. */
    public void a(w command) {
        Context context = y.a();
        if (context == null) {
            com.vivo.push.util.w.a("PushClient", "no context, command " + command.getCommand() + " dropped");
            return;
        }
        com.vivo.push.a.a.a(context, a_2.a().e().k(), command);
    }

    /** Whether this client holds a registration id, so that arriving messages are checked against it. */
    public boolean g() {
        Context context = y.a();
        return context != null && !TextUtils.isEmpty(ak.c(context));
    }
}
