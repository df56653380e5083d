package com.vivo.push.restructure.request;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK (not served by any registry): one request to the push core.
 */
public interface IPushRequest<T> {

    /** The push core app is not installed on this device. */
    int ERROR_NO_CORE = 101;
    /** The request did not finish in time. */
    int ERROR_TIMEOUT = 102;
    /** The client was not started with a context. */
    int ERROR_NO_CONTEXT = 103;

    /** How long the request waits before it runs; its time-out counts from then. */
    default long delayMillis() {
        return 0L;
    }

    /** Runs the request; throws Failure with its error code when it cannot be done. */
    T execute(Context context) throws Failure;

    final class Failure extends Exception {
        public final int code;

        public Failure(int code) {
            super("push request failed: " + code);
            this.code = code;
        }
    }
}
