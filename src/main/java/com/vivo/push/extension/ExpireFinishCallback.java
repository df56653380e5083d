/*
 * Runs when the expiry countdown finishes. It logs and replies through
 * ExtensionArriveTask.ackToCore, which ignores the call if the arrival callback has already
 * replied.
 */
package com.vivo.push.extension;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.sdk.IExtensionCallback;

/**
 * 通知到达过期
 */
final class ExpireFinishCallback implements IExtensionCallback {
    final s task;

    ExpireFinishCallback(s task) {
        this.task = task;
    }

    @Override
    public final void onFinish(RemoteNotificationContent remoteNotificationContent) {
        com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "finish expire:" + this.task.a.k());
        ExtensionArriveTask.ackToCore(this.task.c, this.task.a, remoteNotificationContent);
    }
}
