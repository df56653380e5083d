/*
 * Tells whether an app name matches either container station name, ignoring case, so
 * "Container-Station" matches; a null or empty name gives false.
 */
package com.zendavel.qmanagerhd.qne;

import android.text.TextUtils;

public class QneHelper {
    public final static String QNE_APP_NAME_CS_AGENT = "qne-cs-agent";
    public final static String QNE_APP_NAME_CONTAINER_STATION = "container-station";

    public static boolean hasContainerStation(String strQneAppName) {
        if(TextUtils.isEmpty(strQneAppName)) return false;
        return strQneAppName.equalsIgnoreCase(QNE_APP_NAME_CS_AGENT) ||
                strQneAppName.equalsIgnoreCase(QNE_APP_NAME_CONTAINER_STATION);
    }
}
