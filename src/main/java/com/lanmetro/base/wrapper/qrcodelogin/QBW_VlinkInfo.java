/*
 * Holds QR code login app settings; strings default to empty, and both integers default to 1.
 */
package com.lanmetro.base.wrapper.qrcodelogin;

public class QBW_VlinkInfo {
    public String mAppPackageName = "";
    public String mAppName = "";
    public String mAppId = "";
    public String mAppKey = "";
    public String mRedUrl = "";
    public int mFetchQidInfoVerion = 1;
    public int cloudManagementMode = 1;
}
