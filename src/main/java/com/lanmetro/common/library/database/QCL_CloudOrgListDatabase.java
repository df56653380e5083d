/*
 * Defines the cloud_org_list SQLite table and carries its rows across a schema upgrade.
 * beforeUpgradeVersion creates the table if it is absent, copies every row into the caller's list
 * as maps keyed by column name (newest time_used first), then drops the table. afterUpgradeVersion
 * recreates the table from CREATE_TABLE_SQL and inserts each saved map back, writing empty strings
 * for absent values. The two calls must run in that order with the same list, because between the
 * drop and the recreate the list is the only copy of the rows.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_CloudOrgListDatabase implements QCL_IDatabaseInterface {
    public static final String TABLENAME = "cloud_org_list";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_WEBSITE = "website";
    public static final String COLUMNNAME_ORG_NAME = "org_name";
    public static final String COLUMNNAME_COUNTRY = "country";
    public static final String COLUMNNAME_ORGANIZATION_ID = "organization_id";
    public static final String COLUMNNAME_PHONE = "phone";
    public static final String COLUMNNAME_SIZE = "size";
    public static final String COLUMNNAME_TIMEUSED = "time_used";
    public static final String COLUMNNAME_QID = "qid";

    /**
     * Every column except _id is NOT NULL, which is why afterUpgradeVersion substitutes an empty
     * string for a missing value. IF NOT EXISTS lets the statement run again without error when
     * the table already exists.
     */
    public static final String CREATE_TABLE_SQL
            = "CREATE TABLE if not exists " + TABLENAME
            + " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_WEBSITE + " text not null, "
            + COLUMNNAME_COUNTRY + " text not null, "
            + COLUMNNAME_ORG_NAME + " text not null, "
            + COLUMNNAME_ORGANIZATION_ID + " text not null, "
            + COLUMNNAME_PHONE + " text not null, "
            + COLUMNNAME_SIZE + " text not null, "
            + COLUMNNAME_TIMEUSED + " DATETIME not null,"
            + COLUMNNAME_QID + " text not null);";

    /**
     * Returns false without touching the database when either argument is null, and also returns
     * false when any step throws. It returns true once the rows are copied and the table is
     * dropped, including when the table was empty.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        DebugLog.log("[QNAP]---QCL_CloudDeviceListDatabase beforeUpgradeVersion");
        if(database != null && array != null) {
            //create table first
            database.execSQL(CREATE_TABLE_SQL);
            Cursor cursor = null;
            try {
                //backup old data
                cursor = database.query(TABLENAME, null,
                        null, null, null, null,
                        COLUMNNAME_TIMEUSED + " DESC");
                // moveToFirst is false for an empty table, so nothing is added to the list and the
                // drop still runs.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // A column is copied only if the old table has it, so a column missing
                        // from an older schema leaves its key out of the map. afterUpgradeVersion
                        // later writes an empty string for that key.
                        if (cursor.getColumnIndex(COLUMNNAME_WEBSITE) != -1) map.put(COLUMNNAME_WEBSITE, cursor.getString(cursor.getColumnIndex(COLUMNNAME_WEBSITE)));
                        if (cursor.getColumnIndex(COLUMNNAME_COUNTRY) != -1) map.put(COLUMNNAME_COUNTRY, cursor.getString(cursor.getColumnIndex(COLUMNNAME_COUNTRY)));
                        if (cursor.getColumnIndex(COLUMNNAME_ORG_NAME) != -1) map.put(COLUMNNAME_ORG_NAME, cursor.getString(cursor.getColumnIndex(COLUMNNAME_ORG_NAME)));
                        if (cursor.getColumnIndex(COLUMNNAME_ORGANIZATION_ID) != -1) map.put(COLUMNNAME_ORGANIZATION_ID, cursor.getString(cursor.getColumnIndex(COLUMNNAME_ORGANIZATION_ID)));
                        if (cursor.getColumnIndex(COLUMNNAME_PHONE) != -1) map.put(COLUMNNAME_PHONE, cursor.getString(cursor.getColumnIndex(COLUMNNAME_PHONE)));
                        if (cursor.getColumnIndex(COLUMNNAME_SIZE) != -1) map.put(COLUMNNAME_SIZE, cursor.getString(cursor.getColumnIndex(COLUMNNAME_SIZE)));
                        if (cursor.getColumnIndex(COLUMNNAME_TIMEUSED) != -1) map.put(COLUMNNAME_TIMEUSED, cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIMEUSED)));
                        if (cursor.getColumnIndex(COLUMNNAME_QID) != -1) map.put(COLUMNNAME_QID, cursor.getString(cursor.getColumnIndex(COLUMNNAME_QID)));
                        // Maps are appended in time_used descending order, which is the order
                        // afterUpgradeVersion reinserts them in.
                        array.add(map);
                        cursor.moveToNext();
                    } while(!cursor.isAfterLast());
                }
                //drop old table
                database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
            } catch (Exception e) {
                // A failure partway through leaves the rows read so far in the list, leaves the
                // table undropped, and reports false.
                DebugLog.log(e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Needs the list filled by beforeUpgradeVersion. It returns true only when at least one row
     * was reinserted without an exception, so an empty list gives false even though the table now
     * exists.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        DebugLog.log("[QNAP]---QCL_CloudDeviceListDatabase afterUpgradeVersion");
        if(database != null && array != null) {
            database.execSQL(CREATE_TABLE_SQL);

            if(array != null) {
                try {
                    if (array.size() > 0) {
                        int index = 0;
                        do {
                            /*	調整欄位時需要注意DatabaseManager 的 INSERT為主	 */
                            //insert back data with new database structure
                            HashMap<String, Object> map = array.get(index);
                            ContentValues insertValues = new ContentValues();
                            // Values are cast to String, so a map holding another type throws. The
                            // catch below then returns false, and rows inserted before it stay in
                            // the table.
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_WEBSITE, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_WEBSITE) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_WEBSITE) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_COUNTRY, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_COUNTRY) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_COUNTRY) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_ORG_NAME, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_ORG_NAME) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_ORG_NAME) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_ORGANIZATION_ID, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_ORGANIZATION_ID) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_ORGANIZATION_ID) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_PHONE, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_PHONE) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_PHONE) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_SIZE, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_SIZE) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_SIZE) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED) : "");
                            insertValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_QID, map.get(QCL_CloudOrgListDatabase.COLUMNNAME_QID) != null ? (String) map.get(QCL_CloudOrgListDatabase.COLUMNNAME_QID) : "");
                            // _id is not supplied, so each row gets a fresh autoincrement id, and
                            // time_used keeps the saved text rather than the current time. A
                            // constraint failure makes insert return -1 rather than throw.
                            database.insert(TABLENAME, null, insertValues);
                            index ++;
                        } while(index < array.size());
                        return true;
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
        return false;
    }
}
