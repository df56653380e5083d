package com.lanmetro.base.wrapper.loginmanager.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up a device's cloud link (VLink) information by its device (cloud) name through the cloud
 * link client and keeps what it found per server. A device the cloud does not know, or no cloud,
 * gives null ("no cloud link").
 */
public class QBW_CloudLinkInfoManager {

    private static QBW_CloudLinkInfoManager sInstance = null;

    private final HashMap<String, VlinkController1_1> mVlinkInfoByServer = new HashMap<>();

    private QBW_CloudLinkInfoManager() {
    }

    public static synchronized QBW_CloudLinkInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new QBW_CloudLinkInfoManager();
        }
        return sInstance;
    }

    /**
     * The cloud link controller of the configured server, or null when the server has no device
     * name (it was never reached through the cloud) or no cloud link is known for it. With
     * useCache false a kept controller is dropped and looked up again.
     */
    public VlinkController1_1 getVlinkInfo(QBW_VlinkInfoConfiguration configuration,
                                           QBW_CommandResultController controller, boolean useCache) {
        if (configuration == null || configuration.getServer() == null) {
            return null;
        }
        QCL_Server server = configuration.getServer();
        String deviceName = QCL_QNAPCommonResource.getDeviceNameFromServer(server);
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        if (controller != null && controller.isCancelled()) {
            return null;
        }
        synchronized (mVlinkInfoByServer) {
            if (!useCache) {
                mVlinkInfoByServer.remove(server.getUniqueID());
            }
            VlinkController1_1 kept = mVlinkInfoByServer.get(server.getUniqueID());
            if (kept != null) {
                if (controller != null) {
                    controller.setVlinkController(kept);
                }
                return kept;
            }
        }
        Context context = configuration.getContext();
        VlinkController1_1 vlinkController = new VlinkController1_1(context);
        String deviceId = vlinkController.lookupDeviceId(deviceName);
        if (TextUtils.isEmpty(deviceId) || vlinkController.fetchCloudDeviceConnectionInfo(deviceId) == null
                || (controller != null && controller.isCancelled())) {
            DebugLog.log("[QBW_CloudLinkInfoManager] no cloud link for " + deviceName);
            return null;
        }
        putVlinkInfo(server, vlinkController);
        if (controller != null) {
            controller.setVlinkController(vlinkController);
        }
        return vlinkController;
    }

    /** Keeps the cloud link controller found for a server. */
    public void putVlinkInfo(QCL_Server server, VlinkController1_1 vlinkController) {
        if (server == null || vlinkController == null) {
            return;
        }
        synchronized (mVlinkInfoByServer) {
            mVlinkInfoByServer.put(server.getUniqueID(), vlinkController);
        }
    }

    /**
     * Forgets the cloud link of these servers (their QNAP ID signed out): the kept controllers,
     * and the VLink and device IDs saved with each server.
     */
    public void clearServerCloudLinkInfoByQid(ArrayList<QCL_Server> serverList) {
        if (serverList == null) {
            return;
        }
        QBW_SessionManagerConfiguration config = QBW_SessionManager.getSingletonObject().getConfiguration();
        Context context = config != null ? config.getContext() : null;
        QBW_ServerController serverController = context != null ? new QBW_ServerController(context) : null;
        for (QCL_Server server : serverList) {
            synchronized (mVlinkInfoByServer) {
                mVlinkInfoByServer.remove(server.getUniqueID());
            }
            server.setVlinkId("");
            server.setDeviceId("");
            if (serverController != null) {
                serverController.updateServerNoChangeOrderToDB(server.getUniqueID(), server);
            }
        }
    }
}
