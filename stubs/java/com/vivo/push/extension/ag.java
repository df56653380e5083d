package com.vivo.push.extension;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.util.y;

/**
 * Stand-in for the vivo push SDK (not served by any registry): a task that handles one command
 * from the push core on the client's context, and reports its failure codes.
 */
public abstract class ag implements Runnable {

    protected final Context a_4;
    private final com.vivo.push.w command;
    private volatile int failure;

    protected ag(com.vivo.push.w command) {
        this.command = command;
        this.a_4 = y.a();
    }

    @Override
    public final void run() {
        a(command);
    }

    protected abstract void a(com.vivo.push.w command);

    /** Reports that the command could not be handled. */
    protected void a(int code) {
        failure = code;
        com.vivo.push.util.w.a("PushTask", "command " + (command == null ? "null" : command.getCommand()) + " failed: " + code);
    }

    /** The last failure code reported, 0 when none. */
    public final int getFailure() {
        return failure;
    }

    /**
     * Whether a message addressed to targetRegId / targetPackage is for this client, which holds
     * localRegId: the registration ids match, or the message names no id and this app's package.
     */
    protected final boolean a(String localRegId, String targetRegId, String targetPackage) {
        if (!TextUtils.isEmpty(targetRegId)) {
            return targetRegId.equals(localRegId);
        }
        return a_4 != null && a_4.getPackageName().equals(targetPackage);
    }
}
