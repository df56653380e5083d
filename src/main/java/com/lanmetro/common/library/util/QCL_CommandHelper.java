package com.lanmetro.common.library.util;

import android.content.Context;
import android.os.Build;

/** What the app tells a device about itself in its requests. */
public class QCL_CommandHelper {

    /** The User-Agent of the app's requests: "<app name>/<version> (Android <release>; <model>)". */
    public static String getAPPUserAgentName(Context context) {
        String name = QCL_HelperUtil.getApplicationName(context).replace(' ', '_');
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        return name + "/" + (version != null ? version : "") + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
