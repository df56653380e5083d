package com.zendavel.qmanager.push;

import android.content.Context;

/**
 * Abstraction over the push service used to register and obtain a device token.
 */
public interface PushProvider {
    void init(Context context);

    /** Fetch the current token (if available) and persist it to local storage. */
    void fetchToken(Context context);
}
