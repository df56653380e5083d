package com.lanmetro.customerportallibrary.util;

import android.content.Context;
import android.database.Cursor;

import com.lanmetro.common.library.database.QCL_QidInfoDatabase;
import com.lanmetro.common.library.database.QCL_QidInfoDatabaseManager;
import com.lanmetro.debugtools.DebugLog;

/** The cloud account (QID) token the customer portal is used with. */
public class QCP_QIDInfoStroageUtil {

    /** The access token of the most recently used signed-in account, or "" when none is signed in. */
    public static String getQCPAccessToken(Context context) {
        if (context == null) {
            return "";
        }
        QCL_QidInfoDatabaseManager manager = new QCL_QidInfoDatabaseManager(context);
        try (Cursor cursor = manager.query()) {
            while (cursor != null && cursor.moveToNext()) {
                String token = cursor.getString(cursor.getColumnIndexOrThrow(QCL_QidInfoDatabase.COLUMNNAME_ACCESS_TOKEN));
                if (token != null && !token.isEmpty()) {
                    return token;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            manager.close();
        }
        return "";
    }
}
