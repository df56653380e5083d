/*
 * Builds a QBW_VlinkInfo by reading the asset Vlink_Info_1_1.txt line by line and copying each
 * recognised key=value pair into the matching field. Which id and key lines are used depends on
 * VlinkController1_1.useAlphaSite(). A read failure is logged and the object is still returned,
 * keeping any fields set before the failure and defaults for the rest.
 */
package com.lanmetro.base.wrapper.qrcodelogin;

import android.content.Context;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class QBW_VlinkInfoHelper {

    public static QBW_VlinkInfo loadDataFromAsset(Context context) {
        QBW_VlinkInfo info = new QBW_VlinkInfo();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open("Vlink_Info_1_1.txt");
            if (is != null) {
                br = new BufferedReader(new InputStreamReader(is));
                String line = "";
                // Each line has the form key=value
                while ((line = br.readLine()) != null) {
                    // Without an '=' indexOf gives -1, so the value is the whole line; for
                    // "app_id=abc123" the index is 6 and the value is "abc123".
                    int space = line.indexOf("=");
                    String value = line.substring(space + 1);
                    // Keys are matched as substrings anywhere in the line, so within each if-chain
                    // the first test that matches wins.
                    if (line.contains("package_name")) {
                        info.mAppPackageName = value;
                    } else if (line.contains("app_name")) {
                        info.mAppName = value;
                    } else if (line.contains("redir_url")) {
                        info.mRedUrl = value;
                    }

                    // On the alpha site only app_alpha_id and app_alpha_key fill the id and key;
                    // otherwise only app_id and app_key do.
                    if (VlinkController1_1.useAlphaSite()) {
                        if (line.contains("app_alpha_id")) {
                            info.mAppId = value;
                        } else if (line.contains("app_alpha_key")) {
                            info.mAppKey = value;
                        }
                    } else {
                        if (line.contains("app_id")) {
                            info.mAppId = value;
                        } else if (line.contains("app_key")) {
                            info.mAppKey = value;
                        }
                    }
                    if (line.contains("fetch_qidinfo_version")) {
                        if (value != null && !value.isEmpty()) {
                            // A non-numeric value throws NumberFormatException, which the
                            // IOException handler below does not catch.
                            info.mFetchQidInfoVerion = Integer.parseInt(value);
                        }
                    }
                    if (line.contains("cloud_management_mode")) {
                        if (value != null && !value.isEmpty()) {
                            info.cloudManagementMode = Integer.parseInt(value);
                        }
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.log("[QBW - QR Code Login]---" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DebugLog.log("[QBW - QR Code Login]---" + e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    DebugLog.log("[QBW - QR Code Login]---" + e);
                }
            }
        }
        // Never null: if the asset cannot be opened, this is the all-defaults object.
        return info;
    }
}
