package com.zendavel.qdk.qtshttp.system.appcenter;

import java.util.List;

/**
 * The app licences the device holds: each result lists the apps (appInternalName) a licence
 * covers.
 */
public class QpkgHasLicenseList {
    public List<Result> result;

    public static class Result {
        public String licenseId;
        public List<LicenseInfo> licenseInfo;
    }

    public static class LicenseInfo {
        public String appInternalName;
    }
}
