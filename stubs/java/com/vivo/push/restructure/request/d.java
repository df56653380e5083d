/*
 * Runs each request's execute as a task of its own and waits for it at most timeoutMillis, counted
 * once any delay has passed; an interrupted wait also gives ERROR_TIMEOUT, and any exception other
 * than Failure is rethrown wrapped, so the callback is not called.
 */
package com.vivo.push.restructure.request;

import android.content.Context;

import com.vivo.push.util.f;
import com.vivo.push.util.i;
import com.vivo.push.util.y;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the vivo push SDK (not served by any registry): runs requests on the SDK's
 * worker threads and hands each callback its result, or the error code (also on time-out).
 */
public final class d {

    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public <T> void a(b<T> call) {
        long delay = call.request.delayMillis();
        if (delay > 0) {
            f.a().a(() -> i.a().execute(() -> run(call)), delay);
        } else {
            i.a().execute(() -> run(call));
        }
    }

    private static <T> void run(b<T> call) {
        Context context = y.a();
        if (context == null) {
            call.callback.onError(IPushRequest.ERROR_NO_CONTEXT);
            return;
        }
        Future<T> future = i.a().submit(() -> call.request.execute(context));
        T result;
        try {
            result = future.get(call.timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            call.callback.onError(IPushRequest.ERROR_TIMEOUT);
            return;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IPushRequest.Failure) {
                call.callback.onError(((IPushRequest.Failure) cause).code);
                return;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            call.callback.onError(IPushRequest.ERROR_TIMEOUT);
            return;
        }
        call.callback.onSuccess(result);
    }
}
