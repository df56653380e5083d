package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/** The cloud_device_list table: the devices a cloud account (qid) holds, as its device list gives them. */
public class QCL_CloudDeviceListDatabase implements QCL_IDatabaseInterface {
    public static final String TABLENAME = "cloud_device_list";
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_QID = "qid";
    public static final String COLUMNNAME_DEVICE_ID = "device_id";
    public static final String COLUMNNAME_DEVICE_NAME = "device_name";
    public static final String COLUMNNAME_VLINK_ID = "vlink_id";
    public static final String COLUMNNAME_MODEL_NAME = "model_name";
    public static final String COLUMNNAME_TIMEUSED = "time_used";

    static final String[] COLUMNS = {COLUMNNAME_QID, COLUMNNAME_DEVICE_ID, COLUMNNAME_DEVICE_NAME,
            COLUMNNAME_VLINK_ID, COLUMNNAME_MODEL_NAME, COLUMNNAME_TIMEUSED};

    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME
            + " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_QID + " text not null, "
            + COLUMNNAME_DEVICE_ID + " text not null, "
            + COLUMNNAME_DEVICE_NAME + " text, "
            + COLUMNNAME_VLINK_ID + " text, "
            + COLUMNNAME_MODEL_NAME + " text, "
            + COLUMNNAME_TIMEUSED + " DATETIME not null);";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        return QCL_QidInfoDatabase.backup(database, TABLENAME, CREATE_TABLE_SQL, COLUMNS, array);
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        return QCL_QidInfoDatabase.restore(database, TABLENAME, CREATE_TABLE_SQL, COLUMNS, array);
    }
}
