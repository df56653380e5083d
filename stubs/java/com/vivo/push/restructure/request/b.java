package com.vivo.push.restructure.request;

/**
 * Stand-in for the vivo push SDK (not served by any registry): a request with the callback that
 * gets its answer and the time it may take.
 */
public final class b<T> {

    final IPushRequest<T> request;
    final IPushRequestCallback<T> callback;
    final long timeoutMillis;

    public b(IPushRequest<T> request, IPushRequestCallback<T> callback, long timeoutMillis) {
        this.request = request;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }
}
