package com.lanmetro.customerportallibrary.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanmetro.debugtools.DebugLog;

/**
 * Opens the customer (support) portal in the browser on the given page (type), telling it the
 * app version and the device the user asks about (firmware, model, display model). The portal
 * address is a setting (system property "lmcommon.support.site"), by default the app's support
 * site.
 */
public class QCP_CustomerPortal {
    public static final String SITE_PROPERTY = "lmcommon.support.site";
    static final String DEFAULT_SITE = "https://support.example.com";

    private final int type;
    private String firmware = "";
    private String nasModel = "";
    private String nasDisplay = "";
    private String appVersion = "";

    public QCP_CustomerPortal(int type) {
        this.type = type;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware != null ? firmware : "";
    }

    public void setNasModel(String nasModel) {
        this.nasModel = nasModel != null ? nasModel : "";
    }

    public void setNasDisplay(String nasDisplay) {
        this.nasDisplay = nasDisplay != null ? nasDisplay : "";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion != null ? appVersion : "";
    }

    /** The portal address with the page and the device facts as parameters. */
    public Uri getUri() {
        return Uri.parse(System.getProperty(SITE_PROPERTY, DEFAULT_SITE)).buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("app_version", appVersion)
                .appendQueryParameter("firmware", firmware)
                .appendQueryParameter("model", nasModel)
                .appendQueryParameter("display_model", nasDisplay)
                .build();
    }

    public void start(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, getUri()));
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
