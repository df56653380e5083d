package com.zendavel.common.connectivity;

import android.content.Context;

import com.zendavel.tutkcontroller.CloudDeviceConnectionInfo;
import com.zendavel.tutkcontroller.VlinkController1_1;

/**
 * The old screens' name for the cloud link client: the same lookups as VlinkController1_1 under
 * the old steps (tunnel id by cloud host, device id by cloud host, service ports by device id).
 * Every getter answers "" when the cloud gave nothing.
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

    /** Fetches the device's ports (kept in getCloudDeviceConnectionInfo) and its tunnel id. */
    public void fetchServicePorts(String deviceId) {
        CloudDeviceConnectionInfo info = fetchCloudDeviceConnectionInfo(deviceId);
        if (info != null && !info.getVlinkId().isEmpty()) {
            mVlinkId = info.getVlinkId();
        }
    }
}
