package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The devices of each cloud account (cloud_device_list); query hands its cursor to the caller. */
public class QCL_CloudDeviceListDatabaseManager extends QCL_SQLiteDatabaseManager {

    public QCL_CloudDeviceListDatabaseManager(Context context) {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    public QCL_CloudDeviceListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        synchronized (mDatabaseLock) {
            database.execSQL(QCL_CloudDeviceListDatabase.CREATE_TABLE_SQL);
        }
    }

    public void insert(ContentValues values) {
        values.put(QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED, QCL_QidInfoDatabaseManager.now());
        synchronized (mDatabaseLock) {
            getWritableDatabase().insert(QCL_CloudDeviceListDatabase.TABLENAME, null, values);
        }
    }

    /** The devices of this account, or of every account when qid is null. */
    public Cursor query(String qid) {
        SQLiteDatabase database = getReadableDatabase();
        if (qid == null) {
            return database.query(QCL_CloudDeviceListDatabase.TABLENAME, null, null, null, null, null,
                    QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        }
        return database.query(QCL_CloudDeviceListDatabase.TABLENAME, null, QCL_CloudDeviceListDatabase.COLUMNNAME_QID + "=?",
                new String[]{qid}, null, null, QCL_CloudDeviceListDatabase.COLUMNNAME_TIMEUSED + " DESC");
    }

    /** Forgets every device of this account. */
    public void delete(String qid) {
        synchronized (mDatabaseLock) {
            getWritableDatabase().delete(QCL_CloudDeviceListDatabase.TABLENAME,
                    QCL_CloudDeviceListDatabase.COLUMNNAME_QID + "=?", new String[]{qid});
        }
    }
}
