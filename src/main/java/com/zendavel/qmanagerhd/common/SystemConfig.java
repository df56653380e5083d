package com.zendavel.qmanagerhd.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;

/**
 * The app's process-wide settings: the edition flags Splash sets from the package name, the share
 * action that opened the login screen, the left-panel pin, and the flags the login list reads.
 */
public class SystemConfig {

    /** Name of the app's own SharedPreferences file; Splash sets it from the edition flags. */
    public static String preferencesName = "qmanager_preferences";

    /** Firmware from which the device answers the locate start/stop/status requests. */
    public static final String LOCATE_NAS_MIN_FIRMWARE = "5.0.0";

    public static boolean isFujitsuVersion = false;
    public static boolean isGenericVersion = false;

    public static boolean ENABLE_INTERNAL_DEBUG_MODE = false;
    public static int ENABLE_DEBUG_TOAST = 0;

    public static boolean PIN_THE_LEFT_PANEL = true;
    public static boolean UPDATE_SERVERLIST = false;
    public static boolean ALREADY_INSTALLED = false;
    public static String CURRENT_APP_VERSION = "";
    public static int WEBDAV_PORT = 0;

    /** Set to 1 when the login screen was opened by the matching share intent. */
    public static int ACTION_GET_CONTENT = 0;
    public static int ACTION_SEND = 0;
    public static int ACTION_SEND_MULTIPLE = 0;

    /** Type of the active network (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int NETWORK_TYPE = -1;

    public static void updateNetworkInfo(Activity activity) {
        NETWORK_TYPE = -1;
        if (activity == null)
            return;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected())
            NETWORK_TYPE = info.getType();
    }

    public static boolean isSupportLocateNas(QCL_Server server) {
        if (server == null || server.getFWversion() == null || server.getFWversion().isEmpty())
            return false;
        return QCL_FirmwareParserUtil.validNASFWversion(LOCATE_NAS_MIN_FIRMWARE, server.getFWversion());
    }
}
