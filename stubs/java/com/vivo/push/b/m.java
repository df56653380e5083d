package com.vivo.push.b;

import android.os.Bundle;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.w;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the "notification arrived"
 * command, and its acknowledgement (message id, arrive and ack times, the content shown).
 */
public final class m extends w {

    public static final int COMMAND = 2016;

    private long messageId;
    private String targetRegId;
    private String targetPackage;
    private RemoteNotificationInfo info;
    private int deadlineSeconds;
    private long arriveTime;
    private long ackTime;
    private RemoteNotificationContent content;

    /** An empty command, filled by the setters (the acknowledgement). */
    public m() {
        super(COMMAND);
    }

    /** A notification addressed to targetRegId / targetPackage, to be handled within deadlineSeconds. */
    public m(long messageId, String targetRegId, String targetPackage, RemoteNotificationInfo info,
             int deadlineSeconds, long arriveTime) {
        super(COMMAND);
        this.messageId = messageId;
        this.targetRegId = targetRegId;
        this.targetPackage = targetPackage;
        this.info = info;
        this.deadlineSeconds = deadlineSeconds;
        this.arriveTime = arriveTime;
    }

    public long k() {
        return messageId;
    }

    public void c(long messageId) {
        this.messageId = messageId;
    }

    public String e() {
        return targetRegId;
    }

    public String l() {
        return targetPackage;
    }

    public RemoteNotificationInfo f() {
        return info;
    }

    public long g() {
        return arriveTime;
    }

    public void a(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int h() {
        return deadlineSeconds;
    }

    public void b(long ackTime) {
        this.ackTime = ackTime;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void a(RemoteNotificationContent content) {
        this.content = content;
    }

    public RemoteNotificationContent getContent() {
        return content;
    }

    @Override
    protected void onWrite(Bundle bundle) {
        bundle.putLong("msg_id", messageId);
        bundle.putLong("arrive_time", arriveTime);
        bundle.putLong("ack_time", ackTime);
        if (content != null) {
            bundle.putString("title", content.getTitle());
            bundle.putString("content", content.getContent());
        }
    }
}
