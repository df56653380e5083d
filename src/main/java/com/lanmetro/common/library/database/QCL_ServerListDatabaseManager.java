package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * The saved devices: insert, update, delete and read QCL_Server rows of the serverlist table,
 * most recently used first. A server is found by its uniqueID; insert gives it its ID.
 */
public class QCL_ServerListDatabaseManager extends QCL_SQLiteDatabaseManager {

    public QCL_ServerListDatabaseManager(Context context) {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    public QCL_ServerListDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        synchronized (mDatabaseLock) {
            database.execSQL(QCL_ServerListDatabase.CREATE_TABLE_SQL);
        }
    }

    /**
     * Stores a new server and returns its row id (-1 on failure). The server gets that id as its
     * ID, a use time of now, and stops counting as new.
     */
    public long insert(QCL_Server server) {
        if (server == null) {
            return -1;
        }
        server.updateModifiedTime();
        long rowId;
        synchronized (mDatabaseLock) {
            SQLiteDatabase database = getWritableDatabase();
            rowId = database.insert(QCL_ServerListDatabase.TABLENAME, null, QCL_ServerListDatabase.toContentValues(server));
        }
        if (rowId != -1) {
            server.setID(String.valueOf(rowId));
            server.setNewServer(false);
        }
        return rowId;
    }

    /** Writes every field of the server over the row of its uniqueID; returns the rows changed. */
    public int update(QCL_Server server) {
        if (server == null || TextUtils.isEmpty(server.getUniqueID())) {
            return 0;
        }
        synchronized (mDatabaseLock) {
            SQLiteDatabase database = getWritableDatabase();
            return database.update(QCL_ServerListDatabase.TABLENAME, QCL_ServerListDatabase.toContentValues(server),
                    QCL_ServerListDatabase.COLUMNNAME_UNIQUE_ID + "=?", new String[]{server.getUniqueID()});
        }
    }

    public int delete(String uniqueID) {
        if (uniqueID == null) {
            return 0;
        }
        synchronized (mDatabaseLock) {
            SQLiteDatabase database = getWritableDatabase();
            return database.delete(QCL_ServerListDatabase.TABLENAME,
                    QCL_ServerListDatabase.COLUMNNAME_UNIQUE_ID + "=?", new String[]{uniqueID});
        }
    }

    public void deleteAll() {
        synchronized (mDatabaseLock) {
            getWritableDatabase().delete(QCL_ServerListDatabase.TABLENAME, null, null);
        }
    }

    /** Every saved server, most recently used first. */
    public ArrayList<QCL_Server> getServerList() {
        ArrayList<QCL_Server> list = new ArrayList<>();
        synchronized (mDatabaseLock) {
            try (Cursor cursor = getReadableDatabase().query(QCL_ServerListDatabase.TABLENAME, null, null, null,
                    null, null, QCL_ServerListDatabase.COLUMNNAME_TIME_USED + " DESC, " + QCL_ServerListDatabase.COLUMNNAME_ID + " DESC")) {
                while (cursor.moveToNext()) {
                    list.add(QCL_ServerListDatabase.toServer(cursor));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return list;
    }

    /** The server saved under this uniqueID, or null. */
    public QCL_Server getServer(String uniqueID) {
        if (uniqueID == null) {
            return null;
        }
        synchronized (mDatabaseLock) {
            try (Cursor cursor = getReadableDatabase().query(QCL_ServerListDatabase.TABLENAME, null,
                    QCL_ServerListDatabase.COLUMNNAME_UNIQUE_ID + "=?", new String[]{uniqueID}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    return QCL_ServerListDatabase.toServer(cursor);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return null;
    }

    public int getCount() {
        synchronized (mDatabaseLock) {
            try (Cursor cursor = getReadableDatabase().query(QCL_ServerListDatabase.TABLENAME,
                    new String[]{QCL_ServerListDatabase.COLUMNNAME_ID}, null, null, null, null, null)) {
                return cursor.getCount();
            } catch (Exception e) {
                DebugLog.log(e);
                return 0;
            }
        }
    }

    /** Allows or forbids cloud access for the saved server; returns the rows changed. */
    public int setCloudAccessPermission(String uniqueID, boolean permission) {
        if (uniqueID == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(QCL_ServerListDatabase.COLUMNNAME_CLOUD_ACCESS_PERMISSION, permission ? 1 : 0);
        synchronized (mDatabaseLock) {
            return getWritableDatabase().update(QCL_ServerListDatabase.TABLENAME, values,
                    QCL_ServerListDatabase.COLUMNNAME_UNIQUE_ID + "=?", new String[]{uniqueID});
        }
    }
}
