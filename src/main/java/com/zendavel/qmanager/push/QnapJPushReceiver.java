/*
 * Receives JPush SDK callbacks and routes them. Registration ids are stored through
 * PushTokenStore, arriving custom and notification messages are parsed and passed to
 * PushNotificationPresenter, and an opened notification launches the Login activity with the push
 * details as extras. The arrival and open paths read the same extras JSON keys, where a non-empty
 * "message" or "title" replaces the SDK's own text. Any parse or launch exception is caught and
 * logged, so a malformed payload is dropped instead of escaping the callback.
 */
package com.zendavel.qmanager.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.debugtools.DebugLog;

import org.json.JSONObject;

public class QnapJPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "[QNAP][JPush Receiver] -- ";

    @Override
    public void onRegister(Context context, String registrationId) {
        DebugLog.log(TAG + "onRegister rid = " + registrationId);
        PushTokenStore.saveToken(context, registrationId);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        DebugLog.log(TAG + "onMessage " + customMessage);
        // The true flag marks a custom pass-through message; the notification path below passes
        // false.
        handleIncoming(context, customMessage.extra, customMessage.message, true);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        DebugLog.log(TAG + "onNotifyMessageArrived " + message);
        handleIncoming(context, message.notificationExtras, message.notificationContent, false);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        DebugLog.log(TAG + "onNotifyMessageOpened " + message);
        // Unlike handleIncoming, title starts from the SDK notification title and is only replaced
        // by a non-empty "title" extra; "source_id" is not read here.
        try {
            String pairId = null;
            String eventLevel = null;
            String title = message.notificationTitle;
            String content = message.notificationContent;
            if (!TextUtils.isEmpty(message.notificationExtras)) {
                JSONObject json = new JSONObject(message.notificationExtras);
                pairId = json.optString("pair_id", null);
                eventLevel = json.optString("event_level", null);
                String pushTitle = json.optString("title", null);
                if (!TextUtils.isEmpty(pushTitle)) {
                    title = pushTitle;
                }
                String pushMessage = json.optString("message", null);
                if (!TextUtils.isEmpty(pushMessage)) {
                    content = pushMessage;
                }
            }
            Intent intent = new Intent(context, Login.class);
            // NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP removes
            // any activities stacked above an existing Login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("login_by_push_notification");
            if (content != null) {
                // The first keyword found in the content switches the action to the
                // firmware-update variant; a null content keeps the plain push action.
                for (String keyword : Constants.FW_UPDATE_NOTIFY_KEYWORD_LIST) {
                    if (content.contains(keyword)) {
                        intent.setAction("login_by_push_notification_fw_update");
                        break;
                    }
                }
            }
            Bundle param = new Bundle();
            // pair_id and event_level are put even when null, while title is added only when
            // non-empty, so Login may find the title key absent.
            param.putString("pair_id", pairId);
            param.putString("event_level", eventLevel);
            param.putString("message", content);
            if (!TextUtils.isEmpty(title)) {
                param.putString("title", title);
            }
            intent.putExtras(param);
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Merges the extras JSON over defaultMessage: missing keys stay null, and message keeps the
     * SDK text unless extras carry a non-empty "message". An empty or null extraJson skips parsing
     * and forwards only the default message.
     */
    private void handleIncoming(Context context, String extraJson, String defaultMessage, boolean customMessage) {
        try {
            String sourceId = null;
            String pairId = null;
            String eventLevel = null;
            String title = null;
            String message = defaultMessage;
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject json = new JSONObject(extraJson);
                sourceId = json.optString("source_id", null);
                pairId = json.optString("pair_id", null);
                eventLevel = json.optString("event_level", null);
                title = json.optString("title", null);
                String pushMessage = json.optString("message", null);
                if (!TextUtils.isEmpty(pushMessage)) {
                    message = pushMessage;
                }
            }
            PushNotificationPresenter.handleIncoming(
                    context,
                    sourceId,
                    pairId,
                    eventLevel,
                    message,
                    title,
                    customMessage);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
