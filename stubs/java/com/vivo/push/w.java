package com.vivo.push;

import android.os.Bundle;

/**
 * Stand-in for the vivo push SDK (not served by any registry): a command exchanged with the
 * system push core. Each command has a code and writes its fields into a Bundle when sent.
 */
public abstract class w {

    private final int command;

    protected w(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return command;
    }

    /** Writes the command code and the command's own fields. */
    public final void writeTo(Bundle bundle) {
        bundle.putInt("command", command);
        onWrite(bundle);
    }

    protected abstract void onWrite(Bundle bundle);
}
