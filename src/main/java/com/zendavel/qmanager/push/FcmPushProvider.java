/*
 * Sets up Firebase for push and obtains the device's registration token. init starts Firebase and
 * creates the notification channels; fetchToken asks Firebase Messaging for the token without
 * blocking and hands the result to PushTokenStore. Each method calls FirebaseApp.initializeApp
 * itself, so fetchToken does not need init to have run first. Failures are logged and never thrown
 * to the caller.
 */
package com.zendavel.qmanager.push;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanmetro.debugtools.DebugLog;

/**
 * 檔案類型別名：FcmPushProvider
 * 目的：Firebase Cloud Messaging（FCM）Provider，負責初始化與取得推播 Token。
 * 資料流：初始化 FirebaseApp → getToken() → 成功取得 token → 由 {@link PushTokenStore}保存；
 *        失敗則記錄錯誤供除錯。
 */
public class FcmPushProvider implements PushProvider {

    @Override
    public void init(Context context) {
        try {
            // If Firebase setup throws, the channel setup below is skipped because both share this
            // try block.
            FirebaseApp.initializeApp(context);
            // The channel PushNotificationPresenter checks before it shows anything.
            VendorNotificationChannelInitializer.ensureNotificationChannels(context);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void fetchToken(Context context) {
        try {
            FirebaseApp.initializeApp(context);

            // The listener runs later, after fetchToken has returned, so the outer catch cannot
            // see its errors; that is why the callback has its own try.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed fetch logs the error and saves nothing, leaving PushTokenStore
                        // as it was.
                        if (!task.isSuccessful()) {
                            DebugLog.log("Fetching FCM registration token failed :" + task.getException());
                            return;
                        }

                        try {
                            String token = task.getResult();

                            DebugLog.log("Fetching FCM registration token ok:" + token);

                            PushTokenStore.saveToken(context, token);

                        }catch (Exception e){
                            DebugLog.log(e);
                        }
                    });

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
