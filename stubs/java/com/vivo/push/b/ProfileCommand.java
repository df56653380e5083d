package com.vivo.push.b;

import android.os.Bundle;

import com.vivo.push.w;

/**
 * Stand-in for the vivo push SDK (not served by any registry): asks the push core to add (1),
 * delete (2) or delete all (3) profile ids of this client.
 */
public final class ProfileCommand extends w {

    public static final int COMMAND = 2018;

    private final int operation;
    private final String profileId;

    public ProfileCommand(int operation, String profileId) {
        super(COMMAND);
        this.operation = operation;
        this.profileId = profileId;
    }

    @Override
    protected void onWrite(Bundle bundle) {
        bundle.putInt("operation", operation);
        bundle.putString("profile_id", profileId);
    }
}
