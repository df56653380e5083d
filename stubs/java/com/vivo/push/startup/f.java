package com.vivo.push.startup;

import com.vivo.push.restructure.request.IPushRequestCallback;

/**
 * Stand-in for the vivo push SDK (not served by any registry): passes the answer of the state
 * request of a DelayedServiceStateTask to its listener (0 when the core answered).
 */
final class f implements IPushRequestCallback<Long> {

    private final DelayedServiceStateTask task;

    f(DelayedServiceStateTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Long coreVersion) {
        task.listener.onStateChanged(0);
    }

    @Override
    public void onError(int errorCode) {
        task.listener.onStateChanged(errorCode);
    }
}
