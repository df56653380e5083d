package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.w;

/**
 * Stand-in for the vivo push SDK (not served by any registry): delivers a command to the push
 * core app as an explicit broadcast. Where the core is not installed, nobody receives it.
 */
public final class a {

    public static final String ACTION_CORE = "com.vivo.pushservice.action.METHOD";

    private a() {
    }

    public static void a(Context context, String targetPackage, w command) {
        Bundle extras = new Bundle();
        command.writeTo(extras);
        extras.putString("client_pkg", context.getPackageName());
        Intent intent = new Intent(ACTION_CORE);
        intent.setPackage(targetPackage);
        intent.putExtras(extras);
        context.sendBroadcast(intent);
        com.vivo.push.util.w.c("CommandSender", "command " + command.getCommand() + " sent to " + targetPackage);
    }
}
