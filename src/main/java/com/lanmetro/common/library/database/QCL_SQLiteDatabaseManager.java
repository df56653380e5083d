package com.lanmetro.common.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's one database file (every table of the server list, QID and cloud managers lives in
 * it). Each manager is a helper on that file; whichever opens it first makes the tables the
 * others join on, and an upgrade keeps every table's rows through its QCL_IDatabaseInterface.
 */
public abstract class QCL_SQLiteDatabaseManager extends SQLiteOpenHelper {
    public static final String DEFAULT_DATABASE_NAME = "qmanager_universal_db";
    public static final int DEFAULT_DATABASE_VERSION = 4;

    /** One lock for all managers: they share the file. */
    protected static final Object mDatabaseLock = new Object();

    public QCL_SQLiteDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static String getDefaultDatabaseName(Context context) {
        return DEFAULT_DATABASE_NAME;
    }

    public static int getDefaultDatabaseVersion(Context context) {
        return DEFAULT_DATABASE_VERSION;
    }

    /** The base tables every manager's tables and views refer to. */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        synchronized (mDatabaseLock) {
            db.execSQL(QCL_ServerListDatabase.CREATE_TABLE_SQL);
            db.execSQL(QCL_QidInfoDatabase.CREATE_TABLE_SQL);
            db.execSQL(QCL_CloudDeviceListDatabase.CREATE_TABLE_SQL);
        }
    }

    /** Every table keeps its rows through the upgrade, the view over them is made again last. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.log("database upgrade " + oldVersion + " -> " + newVersion);
        synchronized (mDatabaseLock) {
            db.execSQL("DROP VIEW IF EXISTS " + QCL_CloudOrgUserListDatabase.VIEW_TABLE_NAME);
            QCL_IDatabaseInterface[] tables = {new QCL_ServerListDatabase(), new QCL_QidInfoDatabase(),
                    new QCL_CloudDeviceListDatabase(), new QCL_CloudOrgListDatabase(), new QCL_CloudOrgUserListDatabase()};
            for (QCL_IDatabaseInterface table : tables) {
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                if (table.beforeUpgradeVersion(db, rows, oldVersion, newVersion)) {
                    table.afterUpgradeVersion(db, rows, oldVersion, newVersion);
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
