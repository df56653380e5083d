package com.lanmetro.common.library.startupwizard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the privacy terms shown at first start. The answer is stored; a listener
 * set before the answer hears it once when it is given (true for accept, false for decline), and
 * one set after an acceptance hears true at once. Work that needs the acceptance (push, log
 * recording) waits on the listener.
 */
public class QCL_NewPrivacyUtil {
    static final String PREFERENCES_NAME = "com.lanmetro.common.privacy";
    static final String KEY_USER_ACCEPT = "user_accept";

    public interface UserAcceptListener {
        void onResult(boolean result);
    }

    private static UserAcceptListener sListener;

    public static boolean isUserAccept(Context context) {
        return context != null && preferences(context).getBoolean(KEY_USER_ACCEPT, false);
    }

    /** Stores the answer; a waiting listener hears it and is dropped. */
    public static void setUserAccept(Context context, boolean accept) {
        preferences(context).edit().putBoolean(KEY_USER_ACCEPT, accept).commit();
        UserAcceptListener listener;
        synchronized (QCL_NewPrivacyUtil.class) {
            listener = sListener;
            sListener = null;
        }
        if (listener != null) {
            listener.onResult(accept);
        }
    }

    /** Hears true at once when the terms were accepted before, otherwise waits for the answer. */
    public static void setUserAcceptListener(Context context, UserAcceptListener listener) {
        if (listener == null) {
            return;
        }
        if (isUserAccept(context)) {
            listener.onResult(true);
            return;
        }
        synchronized (QCL_NewPrivacyUtil.class) {
            sListener = listener;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
