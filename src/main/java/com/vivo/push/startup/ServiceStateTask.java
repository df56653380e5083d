/*
 * Matches DelayedServiceStateTask except that g gets no delay and d(this) is paired with the
 * request. A nonzero state code goes straight to the listener. Only code 0 reads the flag and
 * submits the request with 3000L.
 */
package com.vivo.push.startup;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

/**
 * 服务状态
 */
final class ServiceStateTask implements Runnable {

    final b owner;
    final Context context;
    final IPushActionListener listener;

    ServiceStateTask(b owner, Context context, IPushActionListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int state = b.access$12200(this.context);
        if (state != 0) {
            this.listener.onStateChanged(state);
            return;
        }
        boolean flag = b.access$12300(this.context);
        com.vivo.push.restructure.request.d.a().a(new com.vivo.push.restructure.request.b<>(new a(new g(y.a(), flag)), new d(this), 3000L));
    }
}
