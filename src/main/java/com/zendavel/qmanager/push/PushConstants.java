/*
 * Shared constants for push handling: the notification channel id and fallback name, the
 * preference key under which the push token is stored, and the keys and values used in push
 * payloads and notification extras.
 */
package com.zendavel.qmanager.push;

public class PushConstants {
    private PushConstants() {
    }

    public static final int    NOTIFICATION_ID             = 0;
    public static final String NOTIFICATION_CHANNEL_ID     = "notification_channel_primary";
    public static final String NOTIFICATION_CHANNEL_NAME   = "notification_channel_manager";

    /**
     * Preference key in the default SharedPreferences that PushTokenStore reads and writes.
     */
    public static final String PREFS_FCM = "fcm_registration_id";
    public static final String PREFS_CHINA_FCM_PAIR_CLEARED = "china_fcm_pair_cleared";

    public static final String FCM_SERVICE_VALUE_INFO             = "info";
    public static final String FCM_SERVICE_VALUE_WARN             = "warn";
    public static final String FCM_SERVICE_VALUE_ERROR            = "error";
    public static final String FCM_SERVICE_TITLE_VALUE_ACCESS_LOGS    = "Access Logs";
    public static final String FCM_SERVICE_TITLE_VALUE_SYSTEM_LOGS    = "System Logs";
    public static final String FCM_SERVICE_TITLE_VALUE_UNKNOWN_DEVICES = "Unknown Devices";

    /**
     * Keys under which sendNotification puts the pair id, event level, message and title into the
     * notification intent's extras.
     */
    public static final String FCM_SERVICE_KEY_EVENT_LEVEL = "event_level";
    public static final String FCM_SERVICE_KEY_MESSAGE     = "message";
    public static final String FCM_SERVICE_KEY_PAIR_ID     = "pair_id";
    public static final String FCM_SERVICE_KEY_SOURCE_ID   = "source_id";
    public static final String FCM_SERVICE_KEY_TITLE       = "title";
}
