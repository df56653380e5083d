package com.zendavel.qmanagerhd.qne.pushnotification;

import android.app.Activity;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

/**
 * Push pairing of this phone with a QNE device (or a NAS with the notification center): the pair
 * lives on the device's notification center, its id in the saved server record. initialize must be
 * called first, because every method uses the server, the activity and the ManagerAPI given there.
 */
public class PushNotificationHelper {
    public static final String TAG = "[PushNotificationHelper]--";

    private QCL_Server qcl_server;
    private Activity mActivity;
    private ManagerAPI managerAPI;

    public void initialize(QCL_Server qcl_server, Activity mActivity, ManagerAPI managerAPI) {
        this.qcl_server = qcl_server;
        this.mActivity = mActivity;
        this.managerAPI = managerAPI;
    }

    /**
     * Removes the pair from the device's notification center and, when the device accepted it,
     * clears the pair id kept for the server. Returns false for an empty or non-numeric id or
     * when the device refuses; errors are only logged.
     */
    public boolean deletePair(String pairId) {
        if (TextUtils.isEmpty(pairId) || managerAPI == null) {
            return false;
        }
        try {
            qm_notify_response response = managerAPI.deletePushNotificationPair(Long.parseLong(pairId.trim()));
            boolean success = response != null && !TextUtils.isEmpty(response.status);
            DebugLog.log(TAG + "deletePair " + pairId + " success = " + success);
            if (success && qcl_server != null) {
                qcl_server.setPairID("");
                QBW_ServerController serverController = new QBW_ServerController(mActivity);
                QCL_Server saved = serverController.getServer(qcl_server.getUniqueID());
                if (saved != null) {
                    saved.setPairID("");
                    serverController.updateServerPairInfo(saved.getUniqueID(), saved);
                }
            }
            return success;
        } catch (Exception e) {
            DebugLog.log(TAG + e);
            return false;
        }
    }
}
