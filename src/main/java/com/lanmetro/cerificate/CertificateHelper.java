package com.lanmetro.cerificate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The certificates the user accepted for each saved server (by its uniqueID): the SHA-256
 * fingerprint of the certificate a server showed when the user allowed it, so later connections
 * to that server accept that certificate and no other. A whitelisted server (addWhiteList) with
 * no accepted certificate yet is trusted whatever certificate it shows, for as long as the app runs.
 */
public class CertificateHelper {
    static final String PREFERENCES_NAME = "com.lanmetro.cerificate";

    private static final Set<String> sWhiteList = Collections.synchronizedSet(new HashSet<>());

    public static void addWhiteList(String uniqueID) {
        if (!TextUtils.isEmpty(uniqueID)) {
            sWhiteList.add(uniqueID);
        }
    }

    public static boolean isInWhiteList(String uniqueID) {
        return uniqueID != null && sWhiteList.contains(uniqueID);
    }

    /** Forgets the accepted certificate and the whitelisting of the server. */
    public static void removeCertification(String uniqueID, Context context) {
        if (uniqueID == null) {
            return;
        }
        sWhiteList.remove(uniqueID);
        if (context != null) {
            preferences(context).edit().remove(uniqueID).apply();
        }
    }

    /** Remembers the certificate as the one accepted for the server. */
    public static void saveCertification(String uniqueID, X509Certificate certificate, Context context) {
        if (TextUtils.isEmpty(uniqueID) || certificate == null || context == null) {
            return;
        }
        preferences(context).edit().putString(uniqueID, fingerprint(certificate)).apply();
    }

    /** True when the certificate is the one accepted for the server. */
    public static boolean isSavedCertification(String uniqueID, X509Certificate certificate, Context context) {
        if (TextUtils.isEmpty(uniqueID) || certificate == null || context == null) {
            return false;
        }
        String saved = preferences(context).getString(uniqueID, null);
        return saved != null && saved.equals(fingerprint(certificate));
    }

    public static boolean hasSavedCertification(String uniqueID, Context context) {
        return !TextUtils.isEmpty(uniqueID) && context != null && preferences(context).contains(uniqueID);
    }

    static String fingerprint(X509Certificate certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
