package com.lanmetro.common.library.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanmetro.common.library.util.QCL_HelperUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/** How the app names itself to a device's login (QR-code login): client id, app and agent. */
public class QCL_LoginClientUtil {

    /** A stable id of this app install, app id and user: hex SHA-256 of the three. */
    public static String generateClientId(Context context, String appId, String username) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = (androidId != null ? androidId : "") + "|" + (appId != null ? appId : "") + "|" + (username != null ? username : "");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(source.hashCode());
        }
    }

    /** The app's name and version ("<name> <version>"). */
    public static String generateClientApp(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        return QCL_HelperUtil.getApplicationName(context) + (version != null && !version.isEmpty() ? " " + version : "");
    }

    /** The phone ("<maker> <model>, Android <release>"). */
    public static String generateClientAgent(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
