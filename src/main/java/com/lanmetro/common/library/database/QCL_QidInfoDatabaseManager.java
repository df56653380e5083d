package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in cloud accounts (qidinfotable). query hands its open cursor to the caller, who
 * closes it; rows come most recently used first.
 */
public class QCL_QidInfoDatabaseManager extends QCL_SQLiteDatabaseManager {

    public QCL_QidInfoDatabaseManager(Context context) {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    public QCL_QidInfoDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        synchronized (mDatabaseLock) {
            database.execSQL(QCL_QidInfoDatabase.CREATE_TABLE_SQL);
        }
    }

    public Cursor query() {
        return query(null);
    }

    /** The row of this qid, or every row when qid is null. */
    public Cursor query(String qid) {
        SQLiteDatabase database = getReadableDatabase();
        if (qid == null) {
            return database.query(QCL_QidInfoDatabase.TABLENAME, null, null, null, null, null,
                    QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED + " DESC");
        }
        return database.query(QCL_QidInfoDatabase.TABLENAME, null, QCL_QidInfoDatabase.COLUMNNAME_QID + "=?",
                new String[]{qid}, null, null, QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED + " DESC");
    }

    /** Stores the account, or updates it when a row of its qid exists; stamps the use time. */
    public void insertOrUpdate(ContentValues values) {
        String qid = values.getAsString(QCL_QidInfoDatabase.COLUMNNAME_QID);
        values.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, now());
        synchronized (mDatabaseLock) {
            SQLiteDatabase database = getWritableDatabase();
            int updated = qid == null ? 0 : database.update(QCL_QidInfoDatabase.TABLENAME, values,
                    QCL_QidInfoDatabase.COLUMNNAME_QID + "=?", new String[]{qid});
            if (updated == 0) {
                for (String column : QCL_QidInfoDatabase.COLUMNS) {
                    if (!values.containsKey(column)) {
                        values.put(column, "");
                    }
                }
                database.insert(QCL_QidInfoDatabase.TABLENAME, null, values);
            }
        }
    }

    /** Changes the row of this qid; syncDate also stamps the use time. Returns the rows changed. */
    public int update(ContentValues values, String qid, boolean syncDate) {
        if (syncDate) {
            values.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, now());
        }
        if (values.size() == 0) {
            return 0;
        }
        synchronized (mDatabaseLock) {
            return getWritableDatabase().update(QCL_QidInfoDatabase.TABLENAME, values,
                    QCL_QidInfoDatabase.COLUMNNAME_QID + "=?", new String[]{qid});
        }
    }

    /** Changes the rows of the account with this user id; syncDate also stamps the use time. */
    public int updateByUserId(ContentValues values, String qidUserId, boolean syncDate) {
        if (syncDate) {
            values.put(QCL_QidInfoDatabase.COLUMNNAME_TIMEUSED, now());
        }
        synchronized (mDatabaseLock) {
            return getWritableDatabase().update(QCL_QidInfoDatabase.TABLENAME, values,
                    QCL_QidInfoDatabase.COLUMNNAME_QID_USER_ID + "=?", new String[]{qidUserId});
        }
    }

    public void delete(String qid) {
        synchronized (mDatabaseLock) {
            getWritableDatabase().delete(QCL_QidInfoDatabase.TABLENAME, QCL_QidInfoDatabase.COLUMNNAME_QID + "=?", new String[]{qid});
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
