package com.zendavel.qmanagerhd.status_message;

import android.content.Context;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.lanmetro.debugtools.DebugLog;

/**
 * Maps a NAS storage pool status code to a localized label, chosen by the NAS platform
 * (the codes the dashboard's pool view shows; "-1" and "4" are the warning states).
 */
public class PoolStatus {
    private final String mPoolStatus;
    private final EnumUtil.Platform mNasPlatform;
    private final Context mAppContext;

    public PoolStatus(EnumUtil.Platform platform, String poolStatus) {
        this.mNasPlatform = platform;
        this.mPoolStatus = poolStatus;
        this.mAppContext = ManagerApplication.getGlobalApplicationContext();
    }

    /**
     * The result comes from the status passed to the constructor; the argument (the pool id) only
     * goes into the log. Both platforms share these codes.
     */
    public String getPoolStatus(String poolId) {
        DebugLog.log("pool:" + poolId + ", status:" + mPoolStatus + ", mNasPlatform:" + mNasPlatform);
        switch (mPoolStatus) {
            case "-3":
                return mAppContext.getString(R.string.str_nas_sysinfo_storage_status_error);
            case "-2":
                return mAppContext.getString(R.string.str_nas_sysinfo_storage_status_not_ready);
            case "-1":
            case "4":
                return mAppContext.getString(R.string.str_nas_sysinfo_storage_status_warning);
            case "0":
            case "0xFF":
            default:
                return mAppContext.getString(R.string.iei_nas_storage14);
        }
    }
}
