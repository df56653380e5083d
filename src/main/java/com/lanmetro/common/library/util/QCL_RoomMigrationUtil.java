package com.lanmetro.common.library.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanmetro.common.library.database.QCL_QidInfoDatabase;
import com.lanmetro.common.library.database.QCL_QidInfoDatabaseManager;
import com.lanmetro.debugtools.DebugLog;

/**
 * Reads cloud account (QID) data kept in the app's older database, for the code that moved to
 * the newer store.
 */
public class QCL_RoomMigrationUtil {

    /** The account name (mail, else phone) of the signed-in QID, or null when it is not known. */
    public static String getQidAccount(Context context, String qid) {
        if (context == null || TextUtils.isEmpty(qid)) {
            return null;
        }
        QCL_QidInfoDatabaseManager manager = new QCL_QidInfoDatabaseManager(context);
        try (Cursor cursor = manager.query(qid)) {
            if (cursor != null && cursor.moveToFirst()) {
                String mail = column(cursor, QCL_QidInfoDatabase.COLUMNNAME_QID_EMAIL);
                if (!TextUtils.isEmpty(mail)) {
                    return mail;
                }
                String phone = column(cursor, QCL_QidInfoDatabase.COLUMNNAME_QID_PHONE);
                if (!TextUtils.isEmpty(phone)) {
                    return phone;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            manager.close();
        }
        return null;
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index == -1 ? null : cursor.getString(index);
    }
}
