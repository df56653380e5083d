/*
 * Turns an incoming push event into UI. handleIncoming shows a logout message for certain source
 * ids. For a message whose pair id matches a saved server, it shows the message in the app when
 * the app is on top, and shows a system notification; both require the primary channel to be
 * enabled. sendNotification builds a notification that opens Login with the event's details as
 * extras and marks firmware-update messages with a separate action. Notification ids rotate
 * through a small static counter shared by all calls.
 */
package com.zendavel.qmanager.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendavel.qmanager.CommonUtilities;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_NotificationHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationPresenter {
    public static final String TAG = "[QNAP][Push Presenter] -- ";
    /**
     * Next notification id, checked after each notify so ids cycle 0, 1, 2, 0 and a fourth
     * notification replaces the first.
     */
    private static int nID = 0;

    /**
     * Compares the package of the top activity in the first running task with this app's package;
     * any exception yields false.
     */
    public static boolean isTop() {
        Context context = ManagerApplication.getGlobalApplicationContext();
        try {
            List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (taskList.size() > 0 && context != null && context.getPackageName() != null) {
                if (context.getPackageName().equals(taskList.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) { DebugLog.log(e);
        }
        return false;
    }

    public static void handleIncoming(Context context, String sourceID, String pairID, String eventLevel, String message, String title) {
        // Same as the full overload with showNotification true.
        handleIncoming(context, sourceID, pairID, eventLevel, message, title, true);
    }

    public static void handleIncoming(Context context, String sourceID, String pairID, String eventLevel, String message, String title, boolean showNotification) {
        try {
            // These source ids trigger the dashboard's logout message whether or not a message or
            // matching server follows.
            if (sourceID != null &&
                    (sourceID.equals("5497b23813756466dc7287ab") || sourceID.equals("5497b2532204b504b3bbfae0") || sourceID.equals("5497d7b9ab6dd14be169c159") || sourceID.equals("5497d7d0d6b82f6316990250"))) {
                Dashboard.showMyQNAPcloudLogoutMessage();
            }

            if (message != null) {
                ArrayList<QCL_Server> serverList = new QBW_ServerController(context).getServerList();
                if (serverList != null) {
                    boolean isChannelEnable = QCL_NotificationHelper.isNotificationChannelEnabled(context, PushConstants.NOTIFICATION_CHANNEL_ID);
                    // Only the first server whose pair id equals pairID is acted on; with no match
                    // nothing is shown.
                    for (int i = 0; i < serverList.size(); i++) {
                        if (serverList.get(i).getPairID().equals(pairID)) {
                            if (isTop() && isChannelEnable) {
                                CommonUtilities.displayMessage(context, message, pairID);
                            }

                            if (showNotification && isChannelEnable) {
                                sendNotification(context, pairID, eventLevel, message, title);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendNotification(Context context, String pairID, String eventLevel, String message, String title) {
        WakeLocker.acquire(context);
        try {
            CharSequence channel_name;
            Intent notificationIntent = new Intent(context, Login.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.setAction("login_by_push_notification");

            // If the message contains any firmware-update keyword, the action changes to the
            // fw_update variant; the first hit stops the search.
            for (String updatedMessage : Constants.FW_UPDATE_NOTIFY_KEYWORD_LIST) {
                if (message.contains(updatedMessage)) {
                    notificationIntent.setAction("login_by_push_notification_fw_update");
                    break;
                }
            }

            Bundle extras = new Bundle();

            extras.putString(PushConstants.FCM_SERVICE_KEY_PAIR_ID, pairID);
            extras.putString(PushConstants.FCM_SERVICE_KEY_EVENT_LEVEL, eventLevel);
            extras.putString(PushConstants.FCM_SERVICE_KEY_MESSAGE, message);

            // A non-empty title becomes both the title extra and the notification title. A null or
            // empty title leaves the extra out, and the event level is shown as the title instead.
            boolean isSharedFolder = false;
            if (title != null) {
                if (title.length() != 0) {
                    isSharedFolder = true;
                }
            }
            if (isSharedFolder) {
                extras.putString(PushConstants.FCM_SERVICE_KEY_TITLE, title);
            }
            notificationIntent.putExtras(extras);

            // The request code comes from the current time truncated to int, so successive
            // notifications get different PendingIntents. FLAG_UPDATE_CURRENT therefore does not
            // overwrite an earlier notification's extras.
            int requestCode = (int) System.currentTimeMillis() + 10;
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String notificationTitle = (isSharedFolder) ? title : eventLevel;

            Notification n = new Notification.Builder(context, PushConstants.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(context.getColor(R.color.qbu_ActionBarColor))
                    .setContentTitle(notificationTitle)
                    .setContentText(message)
                    .setContentIntent(intent).build();

            // Falls back to the constant channel name if the string resource cannot be read.
            try {
                channel_name = context.getResources().getString(R.string.str_system_message);
            } catch (Exception e) {
                channel_name = PushConstants.NOTIFICATION_CHANNEL_NAME;
                DebugLog.log(TAG + e);
            }

            // The channel is created on every call, and its description is set to the current
            // message.
            NotificationChannel mChannel = new NotificationChannel(PushConstants.NOTIFICATION_CHANNEL_ID, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(message);
            mManager.createNotificationChannel(mChannel);

            // Replaces all flags with auto-cancel so tapping the notification dismisses it.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            mManager.notify(nID++, n);

            // Example: notify uses id 2, nID becomes 3, and this resets it to 0 for the next call.
            if (nID > 2) {
                nID = 0;
            }

        } catch (Exception e) { DebugLog.log(e);
        }
    }

    private PushNotificationPresenter() {
    }
}
