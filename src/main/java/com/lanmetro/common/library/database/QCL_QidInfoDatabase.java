package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/** The qidinfotable table: one row a signed-in cloud account (QID) with its tokens and profile. */
public class QCL_QidInfoDatabase implements QCL_IDatabaseInterface {
    public static final String TABLENAME = "qidinfotable";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_QID = "qid";
    public static final String COLUMNNAME_ACCESS_TOKEN = "access_token";
    public static final String COLUMNNAME_REFRESH_TOKEN = "refresh_token";
    public static final String COLUMNNAME_QID_EMAIL = "qid_email";
    public static final String COLUMNNAME_QID_PHONE = "qid_phone";
    public static final String COLUMNNAME_QID_DISPLAY_NAME = "qid_display_name";
    public static final String COLUMNNAME_QID_USER_ID = "qid_user_id";
    public static final String COLUMNNAME_QID_SITE = "qid_site";
    public static final String COLUMNNAME_BIOMETRIC_REGISTRATION_ID = "biometric_registration_id";
    public static final String COLUMNNAME_TOKEN_REFRESH_BEHAVIOR = "token_refresh_behavior";
    public static final String COLUMNNAME_TIMEUSED = "time_used";

    static final String[] COLUMNS = {COLUMNNAME_QID, COLUMNNAME_ACCESS_TOKEN, COLUMNNAME_REFRESH_TOKEN,
            COLUMNNAME_QID_EMAIL, COLUMNNAME_QID_PHONE, COLUMNNAME_QID_DISPLAY_NAME, COLUMNNAME_QID_USER_ID, COLUMNNAME_QID_SITE,
            COLUMNNAME_BIOMETRIC_REGISTRATION_ID, COLUMNNAME_TOKEN_REFRESH_BEHAVIOR, COLUMNNAME_TIMEUSED};

    /**
     * The organization tables' manager makes this table too, without the sign-in site and the
     * biometric refresh columns; every manager opens the file through this definition first.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists qidinfotable (_id INTEGER primary key autoincrement, qid text not null, access_token text not null, refresh_token text not null, qid_email text, qid_phone text, qid_display_name text, qid_user_id text, qid_site text, biometric_registration_id text, token_refresh_behavior text, time_used DATETIME not null);";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        return backup(database, TABLENAME, CREATE_TABLE_SQL, COLUMNS, array);
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        return restore(database, TABLENAME, CREATE_TABLE_SQL, COLUMNS, array);
    }

    /** Keeps the given columns of every row (those the old table has) and drops the table. */
    static boolean backup(SQLiteDatabase database, String table, String createSql, String[] columns, ArrayList<HashMap<String, Object>> array) {
        if (database == null || array == null) {
            return false;
        }
        database.execSQL(createSql);
        try (Cursor cursor = database.query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    if (index != -1) {
                        row.put(column, cursor.getString(index));
                    }
                }
                array.add(row);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
        database.execSQL("DROP TABLE IF EXISTS " + table);
        return true;
    }

    /** Makes the table anew and puts the kept rows back; a column the old table lacked becomes "". */
    static boolean restore(SQLiteDatabase database, String table, String createSql, String[] columns, ArrayList<HashMap<String, Object>> array) {
        if (database == null || array == null) {
            return false;
        }
        database.execSQL(createSql);
        for (HashMap<String, Object> row : array) {
            ContentValues values = new ContentValues();
            for (String column : columns) {
                Object value = row.get(column);
                values.put(column, value != null ? value.toString() : "");
            }
            database.insert(table, null, values);
        }
        return true;
    }
}
