/*
 * Collects the device and app details a support request needs and opens the help desk screen with
 * them: the setters fill the fields, and start copies them into the launch intent.
 */
package com.zendavel.helpdesk;

import android.content.Context;
import android.content.Intent;

import com.zendavel.helpdesk.base.QHL_HelpdeskActivity;

/**
 * Opens the help desk for the app: the user's tickets with the support team, with the device and
 * app details filled in for a new ticket. The portal type is sent with each new ticket as its
 * category.
 */
public class QHL_CustomerPortal {

    private final int mPortalType;
    /**
     * Every detail starts as "", so a detail whose setter was never called is still sent, as an
     * empty string.
     */
    private String mFirmware = "";
    private String mNasModel = "";
    private String mNasDisplay = "";
    private String mAppVersion = "";
    private String mStationName = "";
    private String mStationVersion = "";

    public QHL_CustomerPortal(int portalType) {
        mPortalType = portalType;
    }

    public void setFirmware(String firmware) {
        mFirmware = firmware;
    }

    public void setNasModel(String nasModel) {
        mNasModel = nasModel;
    }

    public void setNasDisplay(String nasDisplay) {
        mNasDisplay = nasDisplay;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setStationName(String stationName) {
        mStationName = stationName;
    }

    public void setStationVersion(String stationVersion) {
        mStationVersion = stationVersion;
    }

    /**
     * The values are read when start runs, so setters called afterwards only affect a later start;
     * a null context opens nothing.
     */
    public void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QHL_HelpdeskActivity.class);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_PORTAL_TYPE, mPortalType);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_FIRMWARE, mFirmware);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_NAS_MODEL, mNasModel);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_NAS_DISPLAY, mNasDisplay);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_APP_VERSION, mAppVersion);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_STATION_NAME, mStationName);
        intent.putExtra(QHL_HelpdeskActivity.EXTRA_STATION_VERSION, mStationVersion);
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as the application context; without the flag such a call fails.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
