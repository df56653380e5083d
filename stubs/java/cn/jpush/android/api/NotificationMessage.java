package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK (no registry serves it): a notification message.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras as a JSON object string. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
