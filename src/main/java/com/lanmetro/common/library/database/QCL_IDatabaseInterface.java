package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table of the app's database and its part of a schema upgrade: beforeUpgradeVersion keeps the
 * rows (one map per row, column name to value) and drops the table, afterUpgradeVersion makes the
 * table anew and puts the kept rows back.
 */
public interface QCL_IDatabaseInterface {
    boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion);

    boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion);
}
