package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.Context;
import android.text.TextUtils;

import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

/**
 * The devices bound to the signed-in QNAP ID account (as the cloud reports them, each as a
 * QCL_Server carrying the device's name, QID, VLink and device ID). A saved server that is one
 * of these devices can take over its cloud binding.
 */
public class QBW_QidController {

    private final Context mContext;
    private final ArrayList<QCL_Server> mCloudDeviceList = new ArrayList<>();

    public QBW_QidController(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void setCloudDeviceList(ArrayList<QCL_Server> cloudDeviceList) {
        mCloudDeviceList.clear();
        if (cloudDeviceList != null) {
            mCloudDeviceList.addAll(cloudDeviceList);
        }
    }

    public synchronized ArrayList<QCL_Server> getCloudDeviceList() {
        return new ArrayList<>(mCloudDeviceList);
    }

    public synchronized int getCloudDeviceListCount() {
        return mCloudDeviceList.size();
    }

    /**
     * When a cloud device is the same device as the server (same cuid, else same MAC, else same
     * host name), the server takes that device's QID, VLink ID and device ID. The server is
     * returned either way.
     */
    public synchronized QCL_Server updateSimilarCloudDeviceToServer(QCL_Server server) {
        if (server == null) {
            return null;
        }
        for (QCL_Server device : mCloudDeviceList) {
            if (isSameDevice(device, server)) {
                if (!TextUtils.isEmpty(device.getQid())) {
                    server.setQid(device.getQid());
                }
                if (!TextUtils.isEmpty(device.getVlinkId())) {
                    server.setVlinkId(device.getVlinkId());
                }
                if (!TextUtils.isEmpty(device.getDeviceId())) {
                    server.setDeviceId(device.getDeviceId());
                }
                break;
            }
        }
        return server;
    }

    private static boolean isSameDevice(QCL_Server device, QCL_Server server) {
        if (!TextUtils.isEmpty(device.getCuid()) && !TextUtils.isEmpty(server.getCuid())) {
            return device.getCuid().equalsIgnoreCase(server.getCuid());
        }
        if (!TextUtils.isEmpty(device.getMAC0()) && !TextUtils.isEmpty(server.getMAC0())) {
            return device.getMAC0().equalsIgnoreCase(server.getMAC0());
        }
        return !TextUtils.isEmpty(device.getName()) && device.getName().equalsIgnoreCase(server.getName());
    }
}
