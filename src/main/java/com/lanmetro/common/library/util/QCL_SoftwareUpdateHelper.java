package com.lanmetro.common.library.util;

import android.content.Context;

/**
 * The app's own update check at start: on unless the user turned it off (a stored setting),
 * and never for builds installed from a store, which updates them itself.
 */
public class QCL_SoftwareUpdateHelper {
    static final String PREFERENCES_NAME = "com.lanmetro.common.softwareupdate";
    static final String KEY_AUTO_UPDATE = "auto_software_update";

    public static boolean isAutoSoftwareUpdateEnabled(Context context) {
        if (context == null) {
            return false;
        }
        if (isInstalledFromStore(context)) {
            return false;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_UPDATE, true);
    }

    public static void setAutoSoftwareUpdateEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTO_UPDATE, enabled).apply();
    }

    @SuppressWarnings("deprecation")
    private static boolean isInstalledFromStore(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null && !installer.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
