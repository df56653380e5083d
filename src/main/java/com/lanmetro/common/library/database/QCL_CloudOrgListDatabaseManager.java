/*
 * Opens the database through the QCL_SQLiteDatabaseManager base class and offers reads and writes
 * on cloud_org_list, keyed by qid. Each write method opens a writable handle, runs one statement
 * and closes the handle. Inserts and updates stamp time_used with the current local time, and
 * queries sort on that column descending, so the most recently touched rows come first. A Cursor
 * returned by query stays open until the caller closes it.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QCL_CloudOrgListDatabaseManager extends QCL_SQLiteDatabaseManager {

    public QCL_CloudOrgListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public QCL_CloudOrgListDatabaseManager(Context context) {
        // Takes the database name and version from the base class's default helpers.
        super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null,QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs under the base class's mDatabaseLock, and creates only this table.
        synchronized(mDatabaseLock) {
            database.execSQL(QCL_CloudOrgListDatabase.CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        synchronized(mDatabaseLock) {
            // Repeating the create on every open adds the table to a database file that lacks it;
            // an existing table is left untouched.
            database.execSQL(QCL_CloudOrgListDatabase.CREATE_TABLE_SQL);
        }
    }

    public void deleteAll() {
        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        database.delete(QCL_CloudOrgListDatabase.TABLENAME,
                null,
                null);
        database.close();
    }

    /**
     * Removes every row with this qid, not just one, because the schema does not make qid unique.
     */
    public void delete(String qid) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(QCL_CloudOrgListDatabase.TABLENAME,
                QCL_CloudOrgListDatabase.COLUMNNAME_QID + "=?",
                new String[] {qid});
        database.close();
    }

    /**
     * Adds time_used to the caller's ContentValues, which changes that object. The other NOT NULL
     * columns must already be present, or insert returns -1 and nothing is stored.
     */
    public void insert(ContentValues contentValues) {
        /*	調整欄位時需要注意InsertDataObject和Upgrade		 */
        contentValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase database = this.getWritableDatabase();
        database.insert(QCL_CloudOrgListDatabase.TABLENAME, null, contentValues);
        database.close();
    }

    /**
     * Refreshes time_used on every row matching qid, which moves those rows to the front of query
     * results.
     */
    public void update(ContentValues contentValues, String qid) {
        contentValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        SQLiteDatabase database = this.getWritableDatabase();
        database.update(QCL_CloudOrgListDatabase.TABLENAME, contentValues,
                QCL_CloudOrgListDatabase.COLUMNNAME_QID + "=?",
                new String[] {qid});
        database.close();
    }

    public void update(ContentValues contentValues, String qid, boolean syncDate) {
        // With syncDate false, time_used is left as stored, so the row keeps its place in the
        // ordering.
        if(syncDate) {
            contentValues.put(QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED, getDateTimeNow());
        }
        SQLiteDatabase database = this.getWritableDatabase();
        database.update(QCL_CloudOrgListDatabase.TABLENAME, contentValues,
                QCL_CloudOrgListDatabase.COLUMNNAME_QID + "=?",
                new String[] {qid});
        database.close();
    }

    public Cursor query() {
        return query(null);
    }

    /**
     * A null qid selects every row. The database handle and the returned Cursor are both left
     * open, and the caller closes the Cursor.
     */
    public Cursor query(String qid) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        if(qid == null) {
            cursor = database.query(QCL_CloudOrgListDatabase.TABLENAME, null,
                    null, null, null, null,
                    QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        } else {
            cursor = database.query(QCL_CloudOrgListDatabase.TABLENAME, null,
                    QCL_CloudOrgListDatabase.COLUMNNAME_QID + "=?",
                    new String[]{qid}, null, null,
                    QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED + " DESC");
        }
        return cursor;
    }

    public int getCount(String qid) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        // -1 marks a null qid or a failed query, which is distinct from 0 for a qid with no rows.
        int count = -1;
        try {
            if(qid != null) {
                cursor = database.query(QCL_CloudOrgListDatabase.TABLENAME, null,
                        QCL_CloudOrgListDatabase.COLUMNNAME_QID + "=?",
                        new String[]{qid}, null, null,
                        QCL_CloudOrgListDatabase.COLUMNNAME_TIMEUSED + " DESC");
            }
            if(cursor != null) {
                count = cursor.getCount();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        // Closes the handle after counting; getCount() below leaves its handle open.
        database.close();
        return count;
    }

    /**
     * Counts every row, and returns 0 rather than -1 when the query throws.
     */
    public int getCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = query(null);
            if(cursor != null) {
                count = cursor.getCount();
            }
        } catch(Exception e) {
            DebugLog.log(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Zero-padded, year-first text sorts as a string in time order, and the time_used DESC
     * ordering depends on that. The time is taken in the default time zone.
     */
    private String getDateTimeNow() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }


}
