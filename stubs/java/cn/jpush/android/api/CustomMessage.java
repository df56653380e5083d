package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK (no registry serves it): a custom (in-app) message.
 */
public class CustomMessage {
    public String title;
    public String message;
    /** The message's extras as a JSON object string. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
