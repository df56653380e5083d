package com.lanmetro.debugtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The app's debug log. Lines go to android.util.Log while the log switch is on, and to the
 * LogReporter file whenever log reporting is enabled, whatever the switch says. The switch can be
 * stored, so that debug mode survives a restart (isEnableDebugMode reads it back).
 */
public class DebugLog {
    public static final String TAG = "DebugLog";
    static final String PREFERENCES_NAME = "com.lanmetro.debugtools";
    static final String KEY_DEBUG_MODE = "debug_mode";

    private static volatile boolean sEnable = false;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    /** Sets the switch and stores it, so isEnableDebugMode gives it back after a restart. */
    public static void setEnable(Context context, boolean enable) {
        sEnable = enable;
        if (context != null) {
            preferences(context).edit().putBoolean(KEY_DEBUG_MODE, enable).apply();
        }
    }

    public static boolean getEnable() {
        return sEnable;
    }

    /** The stored debug mode, or defaultValue when none was stored. */
    public static boolean isEnableDebugMode(Context context, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return preferences(context).getBoolean(KEY_DEBUG_MODE, defaultValue);
    }

    public static void log(String message) {
        write(Log.DEBUG, caller() + message);
    }

    public static void log(Throwable throwable) {
        write(Log.WARN, caller() + Log.getStackTraceString(throwable));
    }

    public static void logE(String message) {
        write(Log.ERROR, caller() + message);
    }

    private static void write(int priority, String message) {
        if (message == null) {
            message = "null";
        }
        if (sEnable) {
            Log.println(priority, TAG, message);
        }
        LogReporter.append(message);
    }

    /** "[Class.method:line] " of the code that called log. */
    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(DebugLog.class.getName())) {
                String className = element.getClassName();
                className = className.substring(className.lastIndexOf('.') + 1);
                return "[" + className + "." + element.getMethodName() + ":" + element.getLineNumber() + "] ";
            }
        }
        return "";
    }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
