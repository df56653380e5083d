/*
 * Keeps the push registration token in the default SharedPreferences under PREFS_FCM; empty tokens
 * are never written.
 */
package com.zendavel.qmanager.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lanmetro.debugtools.DebugLog;

public class PushTokenStore {
    private PushTokenStore() {
    }

    public static void saveToken(Context context, String token) {
        try {
            if (!TextUtils.isEmpty(token)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString(PushConstants.PREFS_FCM, token);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached token or an empty string. On a cache miss it asks the provider from
     * PushProviderFactory to fetch and store a token. This call still returns the empty string
     * read before the fetch, so a new value shows up only on a later call.
     */
    public static String getToken(Context context) {
        String token = "";
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            token = prefs.getString(PushConstants.PREFS_FCM, "");
            if (TextUtils.isEmpty(token)) {
                DebugLog.log("getTokenFromPrefs: no cached token in PREFS_FCM, will fetch");
                PushProviderFactory.create(context).fetchToken(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
}
