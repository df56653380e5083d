package com.lanmetro.common.library.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.lanmetro.debugtools.DebugLog;

/** Whether the user lets the app notify, and the way to the settings page where that is changed. */
public class QCL_NotificationHelper {

    public static boolean isNotificationPermissionEnable(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True when notifications are allowed and the channel exists and is not muted. */
    public static boolean isNotificationChannelEnabled(Context context, String channelId) {
        if (!isNotificationPermissionEnable(context)) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** Opens the app's notification settings (or its details page where that is missing). */
    public static void gotoNotificationSettingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            DebugLog.log(e);
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (Exception e2) {
                DebugLog.log(e2);
            }
        }
    }
}
