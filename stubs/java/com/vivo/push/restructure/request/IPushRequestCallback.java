package com.vivo.push.restructure.request;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the answer to a request made to
 * the push core, either its result or an error code.
 */
public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode);
}
