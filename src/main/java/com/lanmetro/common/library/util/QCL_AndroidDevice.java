package com.lanmetro.common.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Facts about the phone itself. */
public class QCL_AndroidDevice {
    static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** True when Google Play services is installed and enabled on the phone. */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
