package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the worker threads its tasks run on.
 */
public final class i {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "vivo-push");
        t.setDaemon(true);
        return t;
    });

    private i() {
    }

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
