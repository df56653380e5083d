package com.vivo.push.model;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the notification to show, as the
 * app's extension service handed it back (or as it arrived, when the service did not answer).
 */
public class RemoteNotificationContent {

    private final String title;
    private final String content;

    public RemoteNotificationContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** The notification unchanged. */
    public RemoteNotificationContent(RemoteNotificationInfo info) {
        this(info.getTitle(), info.getContent());
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
