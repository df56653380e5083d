package com.lanmetro.common.library.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.lanmetro.common.library.database.QCL_CloudDeviceListDatabaseManager;
import com.lanmetro.common.library.database.QCL_QidInfoDatabase;
import com.lanmetro.common.library.database.QCL_QidInfoDatabaseManager;
import com.lanmetro.common.library.sdcard.QCL_File;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.util.Locale;

/**
 * The signed-in cloud accounts (QID) as the app keeps them (qidinfotable, one row a qid): their
 * tokens, profile (display name, mail, phone), sign-in site, biometric refresh state, avatar
 * file, and the cloud device list kept per account.
 */
public class QCL_CloudUtil {
    static final String ICON_DIR = "qid_icon";

    public static QCL_QidInfoDatabaseManager getCloudInfoDatabaseManager(Context context) {
        return new QCL_QidInfoDatabaseManager(context);
    }

    /** The stored row of this account, or null. */
    public static ContentValues getQidInfoFromDB(Context context, String qid) {
        if (context == null || TextUtils.isEmpty(qid)) {
            return null;
        }
        QCL_QidInfoDatabaseManager manager = getCloudInfoDatabaseManager(context);
        try (Cursor cursor = manager.query(qid)) {
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                return values;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            manager.close();
        }
        return null;
    }

    private static String column(Context context, String qid, String column) {
        ContentValues values = getQidInfoFromDB(context, qid);
        String value = values != null ? values.getAsString(column) : null;
        return value != null ? value : "";
    }

    /** Changes the account's stored values; syncDate also stamps it as used now. */
    public static int updateQidInfoIntoDB(Context context, String qid, ContentValues values, boolean syncDate) {
        if (context == null || TextUtils.isEmpty(qid) || values == null) {
            return 0;
        }
        QCL_QidInfoDatabaseManager manager = getCloudInfoDatabaseManager(context);
        try {
            return manager.update(values, qid, syncDate);
        } finally {
            manager.close();
        }
    }

    /**
     * Stores the account's tokens and refresh state; a null profile value (mail, phone, display
     * name, user id, site) keeps what is stored. A new account gets a row.
     */
    public static int updateQidInfoIntoDB(Context context, String qid, String accessToken, String refreshToken,
                                          String email, String phone, String displayName, String userId, String site,
                                          String biometricRegistrationId, String tokenRefreshBehavior, boolean syncDate) {
        if (context == null || TextUtils.isEmpty(qid)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_ACCESS_TOKEN, accessToken);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_REFRESH_TOKEN, refreshToken);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_QID_EMAIL, email);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_QID_PHONE, phone);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_QID_DISPLAY_NAME, displayName);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_QID_USER_ID, userId);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_QID_SITE, site);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_BIOMETRIC_REGISTRATION_ID, biometricRegistrationId);
        putIfNotNull(values, QCL_QidInfoDatabase.COLUMNNAME_TOKEN_REFRESH_BEHAVIOR, tokenRefreshBehavior);
        QCL_QidInfoDatabaseManager manager = getCloudInfoDatabaseManager(context);
        try {
            int updated = manager.update(values, qid, syncDate);
            if (updated == 0) {
                values.put(QCL_QidInfoDatabase.COLUMNNAME_QID, qid);
                manager.insertOrUpdate(values);
                return 1;
            }
            return updated;
        } finally {
            manager.close();
        }
    }

    private static void putIfNotNull(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /** The site the account signs in at ("" when not known). */
    public static String getSigninSiteByQid(Context context, String qid) {
        return column(context, qid, QCL_QidInfoDatabase.COLUMNNAME_QID_SITE);
    }

    public static String getNickInfo(Context context, String qid) {
        return column(context, qid, QCL_QidInfoDatabase.COLUMNNAME_QID_DISPLAY_NAME);
    }

    public static String getEmailInfo(Context context, String qid) {
        return column(context, qid, QCL_QidInfoDatabase.COLUMNNAME_QID_EMAIL);
    }

    public static String getPhoneInfo(Context context, String qid) {
        return column(context, qid, QCL_QidInfoDatabase.COLUMNNAME_QID_PHONE);
    }

    /** The account's mail, or its phone when it has no mail. */
    public static String getEmailorPhoneInfo(Context context, String qid) {
        String email = getEmailInfo(context, qid);
        return !email.isEmpty() ? email : getPhoneInfo(context, qid);
    }

    /** Where the account's avatar picture is kept (the file may not exist yet). */
    public static QCL_File getQIDIconPath(Context context, String qid) {
        if (context == null || TextUtils.isEmpty(qid)) {
            return null;
        }
        File dir = new File(context.getFilesDir(), ICON_DIR);
        String name = Integer.toHexString(qid.toLowerCase(Locale.ROOT).hashCode()) + ".png";
        return new QCL_File(context, dir.getPath(), name);
    }

    /**
     * The address of the account's avatar picture on its cloud site, or "" when the site is not
     * known (the cloud service is not part of this app).
     */
    public static String getQIDAvatarLink(Context context, String qid) {
        String site = getSigninSiteByQid(context, qid);
        if (site.isEmpty()) {
            return "";
        }
        return site + (site.endsWith("/") ? "" : "/") + "avatar/" + android.net.Uri.encode(qid);
    }

    /** Forgets the devices kept for this account. */
    public static void deleteCloudDeviceListFromDB(Context context, String qid) {
        QCL_CloudDeviceListDatabaseManager manager = new QCL_CloudDeviceListDatabaseManager(context);
        try {
            manager.delete(qid);
        } finally {
            manager.close();
        }
    }
}
