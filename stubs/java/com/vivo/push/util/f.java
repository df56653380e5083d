package com.vivo.push.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vivo push SDK (not served by any registry): runs tasks after a delay; each
 * scheduled task has an id by which it can be cancelled before it runs.
 */
public final class f {

    private static final f INSTANCE = new f();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "vivo-push-timer");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }

    /** Schedules task after delayMillis; returns its id. */
    public int a(Runnable task, long delayMillis) {
        int id = nextId.getAndIncrement();
        tasks.put(id, scheduler.schedule(() -> {
            tasks.remove(id);
            task.run();
        }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS));
        return id;
    }

    /** Cancels the task with this id if it has not run yet. */
    public void a(int id) {
        ScheduledFuture<?> future = tasks.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }
}
