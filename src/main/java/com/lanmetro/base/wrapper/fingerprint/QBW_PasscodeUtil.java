package com.lanmetro.base.wrapper.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app passcode: whether it is on (1) or off (0) and its digest (SHA-256 of the digits), kept
 * in the app's private preferences.
 */
public class QBW_PasscodeUtil {

    public static final int PASSCODE_LENGTH = 4;

    /** input_mode extra: verify the passcode (unlock, or before turning it off). */
    public static final int INPUT_MODE_VERIFY = 2;
    /** input_mode extra of the input screen opened from settings: verify, then turn it off. */
    public static final int INPUT_MODE_TURN_OFF = 3;

    private static final String PREFERENCES_NAME = "qbw_passcode";
    private static final String KEY_ENABLED = "passcode_enabled";
    private static final String KEY_DIGEST = "passcode_digest";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** 1 when a passcode is set and on, 0 otherwise. */
    public static int getPasscodeEnabled(Context context) {
        return prefs(context).getInt(KEY_ENABLED, 0);
    }

    /** Sets the passcode and turns it on. */
    public static void setPasscode(Context context, String passcode) {
        prefs(context).edit()
                .putString(KEY_DIGEST, digest(passcode))
                .putInt(KEY_ENABLED, 1)
                .apply();
    }

    /** Turns the passcode off and forgets it. */
    public static void disablePasscode(Context context) {
        prefs(context).edit().remove(KEY_DIGEST).putInt(KEY_ENABLED, 0).apply();
    }

    public static boolean checkPasscode(Context context, String passcode) {
        String stored = prefs(context).getString(KEY_DIGEST, null);
        return stored != null && passcode != null && stored.equals(digest(passcode));
    }

    public static boolean isValidFormat(String passcode) {
        return passcode != null && passcode.length() == PASSCODE_LENGTH && passcode.matches("[0-9]+");
    }

    private static String digest(String passcode) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
