package com.zendavel.common.connectivity;

import android.content.Context;

import com.zendavel.tutkcontroller.CloudDeviceConnectionInfo;
import com.zendavel.tutkcontroller.VlinkController1_1;

/**
 * The old screens' name for the cloud link client: the same lookups as VlinkController1_1 under
 * the old steps (tunnel id by cloud host, device id by cloud host, service ports by device id).
 * Every getter answers "" (a port 0) when the cloud gave nothing.
 */
public class VlinkController extends VlinkController1_1 {

    private String mVlinkId = "";

    public VlinkController(Context context) {
        super(context);
    }

    /** Looks up the tunnel (vlink) id of the device behind a cloud host. */
    public void fetchVlinkInfo(String cloudHost) {
        mVlinkId = "";
        String deviceId = lookupDeviceId(cloudHost);
        if (!deviceId.isEmpty()) {
            CloudDeviceConnectionInfo info = fetchCloudDeviceConnectionInfo(deviceId);
            if (info != null) {
                mVlinkId = info.getVlinkId();
            }
        }
    }

    public String getVlinkId() {
        return mVlinkId;
    }

    public void fetchDeviceId(String cloudHost) {
        lookupDeviceId(cloudHost);
    }

    public String getDeviceId() {
        return getSearchDeviceId();
    }

    public int getHttpInternalServicePort() {
        CloudDeviceConnectionInfo info = getCloudDeviceConnectionInfo();
        return info != null ? info.getInternalPort() : 0;
    }

    public int getHttpsInternalServicePort() {
        CloudDeviceConnectionInfo info = getCloudDeviceConnectionInfo();
        return info != null ? info.getInternalSslPort() : 0;
    }

    public int getHttpExternalServicePort() {
        CloudDeviceConnectionInfo info = getCloudDeviceConnectionInfo();
        return info != null ? info.getExternalPort() : 0;
    }

    public int getHttpsExternalServicePort() {
        CloudDeviceConnectionInfo info = getCloudDeviceConnectionInfo();
        return info != null ? info.getExternalSslPort() : 0;
    }

    /** Fetches the device's service ports (the getters above) and its tunnel id. */
    public void fetchServicePorts(String deviceId) {
        CloudDeviceConnectionInfo info = fetchCloudDeviceConnectionInfo(deviceId);
        if (info != null && !info.getVlinkId().isEmpty()) {
            mVlinkId = info.getVlinkId();
        }
    }
}
