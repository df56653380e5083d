package com.zendavel.qmanagerhd;

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;

import java.util.ArrayList;

/**
 * Helpers the QTS system tools pages share: whether saving an allow/deny list needs the NAS to
 * restart its services, and the release-notes link of a firmware version.
 */
public class SystemToolComponent {
    public static final String UPDATE_RELEASE_NOTES_LINK = "http://www.vendor.example/_jump/releasenotes/index.php?lang=";

    /**
     * 1 when the edited allow/deny list drops an entry the NAS returned (the removed rule only
     * stops applying after the services restart), else 0: adding entries needs no restart.
     */
    public static int isNeedRestartService(ArrayList<SecurityActionResult> oriList, ArrayList<SecurityActionResult> newList) {
        if (oriList == null || oriList.isEmpty()) {
            return 0;
        }
        if (newList == null) {
            return 1;
        }
        for (SecurityActionResult entry : oriList) {
            if (!newList.contains(entry)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The release-notes page of a QTS firmware version ("5.1.0.2466 Build 20230721": the version
     * number before " Build"), in the app's language.
     */
    public static String generateQtsFirmwareNotesLink(String firmwareVersion) {
        String version = firmwareVersion == null ? "" : firmwareVersion.trim();
        int build = version.indexOf(" Build");
        if (build >= 0) {
            version = version.substring(0, build);
        }
        String link = UPDATE_RELEASE_NOTES_LINK + ManagerHelper.securityQuestionLanguageMapping();
        return version.isEmpty() ? link : link + "&version=" + version;
    }
}
