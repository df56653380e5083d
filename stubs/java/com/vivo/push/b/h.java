package com.vivo.push.b;

import android.os.Bundle;

import com.vivo.push.w;

/**
 * Stand-in for the vivo push SDK (not served by any registry): reports to the push core that
 * the message with the given id reached the client.
 */
public final class h extends w {

    public static final int COMMAND = 2017;

    private final String messageId;

    public h(String messageId) {
        super(COMMAND);
        this.messageId = messageId;
    }

    @Override
    protected void onWrite(Bundle bundle) {
        bundle.putString("msg_id", messageId);
    }
}
