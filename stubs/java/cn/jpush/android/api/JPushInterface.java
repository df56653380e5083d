package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK (no registry serves it): keeps the init state and the
 * registration id that a REGISTRATION broadcast to the app's JPushMessageReceiver carried.
 * There is no JPush server behind it, so nothing registers or arrives by itself: until a
 * registration is delivered, getRegistrationID is "".
 */
public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_REG_ID = "registration_id";

    private static volatile boolean debug;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
        if (debug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The registration id this app was given, "" while it has none. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
    }

    /** Stand-in only: JPushMessageReceiver stores the id a REGISTRATION broadcast delivered. */
    public static void saveRegistrationID(Context context, String registrationId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, registrationId).apply();
    }
}
