package com.lanmetro.base.wrapper.qid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.cloud.CloudCredential;
import com.zendavel.cloud.QnapCloud;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.ArrayList;
import java.util.UUID;

/**
 * QNAP ID upkeep: the per-account device UUID a biometric sign-in registers with, and refreshing
 * the list of devices bound to a QNAP ID from the cloud (the cloud sign-in service is a stand-in
 * here that reaches no cloud, so the list stays empty and an account without a token is reported
 * as needing sign-in).
 */
public class QBW_QidHelper {

    private static final String PREFERENCES_NAME = "qbw_qid";

    /** The device UUID of this account's biometric sign-in, made once and kept. */
    public static String getBiometricUUID(Context context, String qid) {
        if (context == null || TextUtils.isEmpty(qid)) {
            return null;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = "biometric_uuid." + qid;
        String uuid = prefs.getString(key, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    /**
     * Refreshes the cloud device list of the QNAP ID the controller serves. The cloud cannot be
     * reached: the list is emptied; a signed-in account whose stored token is gone is reported
     * through callback.onQidSignIn.
     */
    public static void refreshCloudDevice(QBW_QidController qidController, VlinkController1_1 vlinkController,
                                          Context context, QBW_QidTokenExpireCallback callback) {
        if (qidController == null) {
            return;
        }
        qidController.setCloudDeviceList(new ArrayList<QCL_Server>());
        if (context == null || callback == null) {
            return;
        }
        for (String qid : getSignedInQids(context)) {
            CloudCredential credential = QnapCloud.Companion.getCredentialModel(context).getCredential(qid);
            if (TextUtils.isEmpty(credential.getAccessToken())) {
                if ("biometric".equals(credential.getRefreshBehavior()) && !TextUtils.isEmpty(credential.getRefreshToken())) {
                    callback.onBiometricTokenExpired(qid);
                } else {
                    callback.onQidSignIn(qid);
                }
            }
        }
    }

    /** Updates every signed-in QNAP ID's information from the cloud, off the calling thread. */
    public static void updateAllQIDInfoByThread(final Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            for (String qid : getSignedInQids(appContext)) {
                DebugLog.log("[QBW_QidHelper] QID " + qid + ": cloud not reachable, info kept");
            }
        }, "QBW_QidHelper-update").start();
    }

    /** The QNAP IDs signed in on this phone. */
    public static ArrayList<String> getSignedInQids(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        ArrayList<String> list = new ArrayList<>();
        String joined = prefs.getString("signed_in", "");
        for (String qid : joined.split("\n")) {
            if (!qid.isEmpty()) {
                list.add(qid);
            }
        }
        return list;
    }

    public static void setSignedIn(Context context, String qid, boolean signedIn) {
        ArrayList<String> list = getSignedInQids(context);
        list.remove(qid);
        if (signedIn) {
            list.add(qid);
        }
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString("signed_in", TextUtils.join("\n", list)).apply();
    }
}
