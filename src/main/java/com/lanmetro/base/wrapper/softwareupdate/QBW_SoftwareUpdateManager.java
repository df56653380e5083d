package com.lanmetro.base.wrapper.softwareupdate;

import android.app.Activity;
import android.content.Context;

import com.lanmetro.debugtools.DebugLog;

/**
 * Whether a newer version of the app is offered, and whether the update page or the new-feature
 * page is on screen (auto-login waits while one is). The app store the check asks is a service
 * this build cannot reach: a check finds no update.
 */
public class QBW_SoftwareUpdateManager {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_UPDATE_AVAILABLE = 2;

    private static volatile boolean sAppInitLaunch = false;
    private static volatile int sSoftwareUpdateStatus = STATUS_UNKNOWN;
    private static volatile String sNewVersion = "";
    private static volatile boolean sUpdatePageShowing = false;
    private static volatile boolean sNewFeatureShowing = false;

    /** Marks this run as a fresh launch of the app (the update check runs once a launch). */
    public static void setAppInitLaunch() {
        sAppInitLaunch = true;
    }

    public static boolean isAppInitLaunch() {
        return sAppInitLaunch;
    }

    /**
     * Checks once a launch whether the store offers a version newer than currentVersion (the
     * installed one when empty). No store is reachable: the status becomes "no update".
     */
    public static int getSoftwareUpdateStatus(Context context, String currentVersion) {
        if (sAppInitLaunch) {
            sAppInitLaunch = false;
            sSoftwareUpdateStatus = STATUS_NO_UPDATE;
            sNewVersion = "";
            DebugLog.log("[QBW_SoftwareUpdateManager] no app store reachable, no update offered");
        }
        return sSoftwareUpdateStatus;
    }

    public static String getNewVersion() {
        return sNewVersion;
    }

    public static void setUpdatePageShowing(boolean showing) {
        sUpdatePageShowing = showing;
    }

    public static void setNewFeatureShowing(boolean showing) {
        sNewFeatureShowing = showing;
    }

    /** True while the software update page or the new-feature page is on screen. */
    public static boolean checkSoftwareUpdateOrNewFeatureIsShowing(Activity activity) {
        return sUpdatePageShowing || sNewFeatureShowing;
    }
}
