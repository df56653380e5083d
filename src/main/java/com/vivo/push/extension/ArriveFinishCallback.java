/*
 * Runs when the extension service finishes an arrived notification. It passes the stored taskId
 * back to f.a().a, logs, then replies through ExtensionArriveTask.ackToCore, whose flag lets only
 * the first of this callback and the expiry callback send.
 */
package com.vivo.push.extension;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.sdk.IExtensionCallback;

/**
 * 通知到达
 */
//Callback回调通过后，取消倒计时任务，并回执给Core服务
final class ArriveFinishCallback implements IExtensionCallback {
    final q task;

    ArriveFinishCallback(q task) {
        this.task = task;
    }

    @Override
    public final void onFinish(RemoteNotificationContent remoteNotificationContent) {
        com.vivo.push.util.f.a().a(this.task.c.taskId);
        com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "finish onReceiveRemoteNotification:" + this.task.a.k() + " cancel taskId:" + this.task.c.taskId);
        ExtensionArriveTask.ackToCore(this.task.c, this.task.a, remoteNotificationContent);
    }
}
