/*
 * Receives Firebase push messages and token changes for the app. onMessageReceived reads a fixed
 * set of keys from the data map and passes them to PushNotificationPresenter.handleIncoming.
 * onNewToken sends each new token to the same PushTokenStore.saveToken that
 * FcmPushProvider.fetchToken uses. A message with an empty data map shows nothing.
 */
package com.zendavel.qmanager.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanmetro.debugtools.DebugLog;

/**
 * 檔案類型別名：MyFcmListenerService
 * 目的：接收 FCM 推播與 Token 更新通知，轉交給 {@link PushNotificationPresenter} 與 {@link PushTokenStore}
 * 處理顯示與資料保存。
 * 資料流：
 * - onMessageReceived(RemoteMessage)：解析 data 欄位後交給 Presenter 處理。
 * - onNewToken(String)：保存最新 token。
 * 備註：
 * - 額外解析 QNAP 專屬欄位（source_id、pair_id、event_level、message、title）。
 * - 將主要邏輯委派至 Presenter，Service 僅牽線。
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    public static final String TAG = "[QNAP][FCM Listener Service] -- ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            DebugLog.log(TAG + "From: " + remoteMessage);

            // Check if message contains a data payload
            if (remoteMessage.getData().size() > 0) {
                // Map lookups return null for missing keys, so serverId, pairId, level and msg may
                // reach the presenter as null.
                String serverId = remoteMessage.getData().get("source_id");
                String pairId = remoteMessage.getData().get("pair_id");
                String level = remoteMessage.getData().get("event_level");
                String msg = remoteMessage.getData().get("message");
                // Title starts as an empty string, so a message without a title key passes ""
                // rather than null.
                String title = "";

                DebugLog.log(TAG + "Message: "+msg);

                try{
                    if(remoteMessage.getData().get("title")!=null){
                        title = remoteMessage.getData().get("title");
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }

                PushNotificationPresenter.handleIncoming(this, serverId, pairId, level, msg, title);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so one bad message does not propagate out of
            // the callback.
            e.printStackTrace();
        }
    }


    @Override
    public void onNewToken(String token) {
        // The token is saved after the superclass call, and no error handling is done here, unlike
        // onMessageReceived.
        super.onNewToken(token);

        DebugLog.log(TAG + "Token:"+token);

        PushTokenStore.saveToken(this, token);
    }


}
