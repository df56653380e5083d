/*
 * Creates the Android notification channels the app posts to: always the primary channel, plus the
 * channel ids listed for the first vendor key found in the device manufacturer. Channels that
 * already exist are skipped, so calling it again leaves their settings as they are. Every channel
 * gets the same localized name, with a fixed fallback when the string resource can't be read.
 */
package com.zendavel.qmanager.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VendorNotificationChannelInitializer {
    private static final String TAG = "[QNAP][Vendor Channel] -- ";
    private static final String XIAOMI_CHANNEL_ID_DEVICE = "154146";
    /**
     * Insertion order matters because the loop below stops at the first vendor key that matches.
     */
    private static final Map<String, List<String>> VENDOR_CHANNEL_IDS = new LinkedHashMap<>();

    static {
        VENDOR_CHANNEL_IDS.put("xiaomi", Collections.singletonList(XIAOMI_CHANNEL_ID_DEVICE));
    }

    static void ensureNotificationChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        List<String> channelIds = new ArrayList<>();
        channelIds.add("notification_channel_primary");

        // Locale.ROOT keeps lowercasing independent of the device locale; a null manufacturer
        // becomes "" and matches no key.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, List<String>> entry : VENDOR_CHANNEL_IDS.entrySet()) {
            // Substring match, e.g. manufacturer "Xiaomi" lowercases to "xiaomi", which contains
            // the key, so "154146" is added after the primary id.
            if (manufacturer.contains(entry.getKey())) {
                channelIds.addAll(entry.getValue());
                break;
            }
        }

        String channelName;
        try {
            channelName = context.getString(R.string.str_system_message);
        } catch (Exception e) {
            DebugLog.log(TAG + e);
            channelName = "notification_channel_manager";
        }
        for (String channelId : channelIds) {
            if (manager.getNotificationChannel(channelId) != null) {
                continue;
            }
            NotificationChannel channel = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Only the Xiaomi channel gets vibration enabled; the primary channel keeps the
            // defaults.
            if (XIAOMI_CHANNEL_ID_DEVICE.equals(channelId)) {
                channel.enableVibration(true);
            }
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Holds static methods only, so it is never instantiated.
     */
    private VendorNotificationChannelInitializer() {
    }
}
