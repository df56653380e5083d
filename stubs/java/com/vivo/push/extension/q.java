package com.vivo.push.extension;

import com.vivo.push.model.RemoteNotificationInfo;

/**
 * Stand-in for the vivo push SDK (not served by any registry): hands an arrived notification to
 * the app's extension service, which answers through ArriveFinishCallback.
 */
final class q implements Runnable {

    final com.vivo.push.b.m a;
    final RemoteNotificationInfo b;
    final ExtensionArriveTask c;

    q(ExtensionArriveTask task, com.vivo.push.b.m command, RemoteNotificationInfo info) {
        this.c = task;
        this.a = command;
        this.b = info;
    }

    @Override
    public void run() {
        c.extensionService.onReceiveRemoteNotification(b, new ArriveFinishCallback(this));
    }
}
