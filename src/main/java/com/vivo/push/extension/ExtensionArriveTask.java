/*
 * Handles a pushed arrival command in three steps. It hands the notification info to the executor
 * as a q, schedules an s after a delay and keeps the returned id in taskId. The finish callbacks
 * built around q and s both call ackToCore, and the shared acked flag keeps the reply to the core
 * to one. setExtensionService must be called before a runs, or it stops with code 2814. Other
 * early exits pass their own code to the base class.
 */
package com.vivo.push.extension;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.restructure.a_2;
import com.vivo.push.sdk.IPushExtensionService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推送到达
 */
public final class ExtensionArriveTask extends ag {
    IPushExtensionService extensionService;
    int taskId;
    AtomicBoolean acked;

    ExtensionArriveTask(com.vivo.push.w commandPush) {
        super(commandPush);
        // Stays -1 until the delayed s is scheduled.
        this.taskId = -1;
        this.acked = new AtomicBoolean(false);
    }

    @Override
    protected final void a(com.vivo.push.w commandPush) {
        if (commandPush == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        // Any command that is not a b.m throws ClassCastException here.
        com.vivo.push.b.m arriveCommand = (com.vivo.push.b.m) commandPush;
        if (this.extensionService == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
            super.a(2814);
            return;
        }
        // The report goes out before the check below, so it is sent even when dispatch ends with
        // 1021.
        com.vivo.push.b.h reportCommand = new com.vivo.push.b.h(String.valueOf(arriveCommand.k()));
        com.vivo.push.n.a().a(reportCommand);
        // Dispatch goes ahead when n.a().g() is false, or when the check built from a_4, e() and
        // l() passes.
        if (!com.vivo.push.n.a().g() || a(com.vivo.push.util.ak.c(a_4), arriveCommand.e(), arriveCommand.l())) {
            RemoteNotificationInfo remoteNotificationInfo = arriveCommand.f();
            if (remoteNotificationInfo == null) {
                super.a(2815);
                return;
            }
            com.vivo.push.util.i.a().execute(new q(this, arriveCommand, remoteNotificationInfo));
            // The delay is one second less than h() seconds; for example, h() of 5 gives
            // (5-1)*1000 = 4000 ms. ArriveFinishCallback later passes the returned id back to
            // f.a().a.
            this.taskId = com.vivo.push.util.f.a().a(new s(this, arriveCommand, remoteNotificationInfo), ((long) (arriveCommand.h() - 1)) * 1000);
            com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "dispatch to service:" + arriveCommand.k() + " arriveTime" + arriveCommand.g() + " taskId:" + this.taskId);
            return;
        }
        super.a(1021);
    }

    public final void setExtensionService(IPushExtensionService iPushExtensionService) {
        this.extensionService = iPushExtensionService;
    }

    // Acknowledges the arrived notification to the core service, at most once
    static void ackToCore(ExtensionArriveTask task, com.vivo.push.b.m arriveCommand, RemoteNotificationContent remoteNotificationContent) {
        // compareAndSet lets only the first caller through, even when both callbacks finish at
        // once on different threads. Later calls only log.
        if (!task.acked.compareAndSet(false, true)) {
            com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "already ack to core");
            return;
        }
        // The reply is a new command carrying the extension's content, the original k() and g()
        // values and the current time in milliseconds.
        com.vivo.push.b.m ackCommand = new com.vivo.push.b.m();
        ackCommand.a(remoteNotificationContent);
        ackCommand.c(arriveCommand.k());
        ackCommand.a(arriveCommand.g());
        ackCommand.b(System.currentTimeMillis());
        String target = a_2.a().e().k();
        com.vivo.push.a.a.a(task.a_4, target, ackCommand);
    }
}
