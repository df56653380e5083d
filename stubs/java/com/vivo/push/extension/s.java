package com.vivo.push.extension;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;

/**
 * Stand-in for the vivo push SDK (not served by any registry): runs when the extension service
 * did not answer in time; the notification is acknowledged as it arrived.
 */
final class s implements Runnable {

    final com.vivo.push.b.m a;
    final RemoteNotificationInfo b;
    final ExtensionArriveTask c;

    s(ExtensionArriveTask task, com.vivo.push.b.m command, RemoteNotificationInfo info) {
        this.c = task;
        this.a = command;
        this.b = info;
    }

    @Override
    public void run() {
        new ExpireFinishCallback(this).onFinish(new RemoteNotificationContent(b));
    }
}
