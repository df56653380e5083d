package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * One app licence installed on the device: the app it is for and its state ("valid", "expired",
 * ...).
 */
public class LicenseInfo {
    public String app_internal_name;
    public String status;

    public String getApp_internal_name() {
        return app_internal_name;
    }

    public String getStatus() {
        return status;
    }
}
