package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

/**
 * Reply of get_apply_status while the device applies the first-time settings: each step's status
 * ("no", "doing", "done", "fail"), how many steps are done, disk errors, and the device's status
 * ("no_apply", "applying", "done").
 */
public class NasInitApplyStatus {
    public int diskError;
    public String diskErrorCode;
    public String applyTimeStatus;
    public String applyPasswordStatus;
    public String applyNetworkStatus;
    public String applyDiskStatus;
    public String applyServiceStatus;
    public String applyServernameStatus;
    public int applyCount;
    public String nasStatus;
}
