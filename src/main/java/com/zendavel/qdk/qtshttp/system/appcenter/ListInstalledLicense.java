package com.zendavel.qdk.qtshttp.system.appcenter;

import java.util.ArrayList;

/**
 * The app licences installed on the device.
 */
public class ListInstalledLicense {
    public ArrayList<LicenseInfo> licenses;

    public ArrayList<LicenseInfo> getLicenseInfoList() {
        return licenses;
    }
}
