package com.vivo.push.model;

/**
 * Stand-in for the vivo push SDK (not served by any registry): a notification as it arrives
 * from the push core, before the app's extension service has seen it.
 */
public class RemoteNotificationInfo {

    private final String title;
    private final String content;

    public RemoteNotificationInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
