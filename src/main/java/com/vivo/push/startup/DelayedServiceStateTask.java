/*
 * Reads a state code for the context and reports any nonzero code straight to the listener. Only a
 * zero code goes on: it reads a flag for the context and submits a request whose g holds
 * delayMillis, y.a() and that flag, paired with f(this) and 3000L.
 */
package com.vivo.push.startup;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

/**
 * 服务状态
 */
final class DelayedServiceStateTask implements Runnable {

    final b owner;
    final Context context;
    final IPushActionListener listener;
    final long delayMillis;

    DelayedServiceStateTask(b owner, Context context, IPushActionListener listener, long delayMillis) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int state = b.access$12200(this.context);
        if (state != 0) {
            this.listener.onStateChanged(state);
            return;
        }
        boolean flag = b.access$12300(this.context);
        com.vivo.push.restructure.request.d.a().a(new com.vivo.push.restructure.request.b<>(new a(new g(this.delayMillis, y.a(), flag)), new f(this), 3000L));
    }
}
