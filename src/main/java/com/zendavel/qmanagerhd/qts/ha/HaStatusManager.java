package com.zendavel.qmanagerhd.qts.ha;

import android.text.TextUtils;

import com.lanmetro.common.library.definevalue.QCL_HA_Status;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The HA (two-node cluster) state of each device, by server unique ID, as the login reported it:
 * the node's role (active/passive, "" when the device is not in a cluster) and its host name.
 * Screens read it to tell whether the device they manage runs as an HA cluster.
 */
public class HaStatusManager {

    private static final HaStatusManager sInstance = new HaStatusManager();

    private final ConcurrentHashMap<String, String> mRoles = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> mHostNames = new ConcurrentHashMap<>();
    private volatile boolean mDelegated = false;

    public static HaStatusManager getInstance() {
        return sInstance;
    }

    public void setHaAsRole(String uniqueId, String role) {
        if (uniqueId == null)
            return;
        mRoles.put(uniqueId, role == null ? QCL_HA_Status.HA_AS_ROLE.NONE.getValue() : role);
    }

    public String getHaAsRole(String uniqueId) {
        String role = uniqueId == null ? null : mRoles.get(uniqueId);
        return role == null ? QCL_HA_Status.HA_AS_ROLE.NONE.getValue() : role;
    }

    public void setHaHostName(String uniqueId, String hostName) {
        if (uniqueId == null)
            return;
        mHostNames.put(uniqueId, hostName == null ? "" : hostName);
    }

    /** True when the device last reported an HA role (active or passive). */
    public boolean isHaEnabled(String uniqueId) {
        return !TextUtils.isEmpty(getHaAsRole(uniqueId));
    }

    /**
     * The app tells whether it is in the foreground (true) or went to the background (false):
     * HA state is followed for the user only while the app is in front.
     */
    public void updateDelegation(boolean foreground) {
        mDelegated = foreground;
    }

    public boolean isDelegated() {
        return mDelegated;
    }
}
