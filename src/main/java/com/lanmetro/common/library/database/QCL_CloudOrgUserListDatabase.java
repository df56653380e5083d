/*
 * Defines a table with one row per organization member seen under a QID login, and a view that
 * adds QID, member and organization columns to each server list row. The upgrade hook creates the
 * QID, member and organization tables and then the view, each with "if not exists", so it changes
 * nothing on a database that already has them. The post-upgrade hook does no work.
 */
package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_CloudOrgUserListDatabase implements QCL_IDatabaseInterface{

    public final static String TABLENAME = "cloud_org_user";

    public final static String COLUMNNAME_IS_OWNER = "is_owner";
    public final static String COLUMNNAME_ORGANIZATION_ID = "org_id";
    public final static String COLUMNNAME_DISPLAY_NAME = "display_name";
    public final static String COLUMNNAME_QID_USER_ID = "qid_user_id";
    public final static String COLUMNNAME_QID_VALUE = "qid_value";
    public final static String COLUMNNAME_ID = "_id";
    /**
     * SQLite gives a declared type of boolean NUMERIC affinity, so a Java boolean is stored as 0
     * or 1. No uniqueness is declared, so duplicate member rows are kept.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE if not exists "+TABLENAME+" ("+COLUMNNAME_ID+" INTEGER primary key autoincrement, "+COLUMNNAME_IS_OWNER+" boolean, "+COLUMNNAME_ORGANIZATION_ID+" text, "+COLUMNNAME_DISPLAY_NAME+" text, "+COLUMNNAME_QID_USER_ID+" text, "+COLUMNNAME_QID_VALUE+" text);";

    public final static String VIEW_TABLE_NAME = "view_serverlist_append_org";
    // Server list joined with the QID info, the organization user and the organization name
    public final static String CREATE_VIEW_SERVER_LIST_WITH_ORG = "CREATE VIEW if not exists "+VIEW_TABLE_NAME+" AS\n" +
            "    SELECT serverlist.*,\n" +
            "           qidinfotable.qid_user_id,\n" +
            "           qidinfotable.qid_email,\n" +
            "           qidinfotable.qid_phone,\n" +
            "           "+TABLENAME+"."+COLUMNNAME_DISPLAY_NAME+",\n" +
            "           "+TABLENAME+"."+COLUMNNAME_IS_OWNER+",\n" +
            "           cloud_org_list.org_name\n" +
            "      FROM serverlist\n" +
            "           LEFT JOIN\n" +
            "           qidinfotable ON serverlist.cloud_qid = qidinfotable.qid\n" +
            "           LEFT JOIN\n" +
            "           "+TABLENAME+" ON serverlist.cloud_qid = "+TABLENAME+"."+COLUMNNAME_QID_VALUE+" AND \n" +
            "           qidinfotable.qid_user_id = "+TABLENAME+"."+COLUMNNAME_QID_USER_ID+" AND \n" +
            "           serverlist.organization_id = "+TABLENAME+"."+COLUMNNAME_ORGANIZATION_ID+"\n" +
            "           LEFT JOIN\n" +
            "           cloud_org_list ON "+TABLENAME+"."+COLUMNNAME_ORGANIZATION_ID+" = cloud_org_list.organization_id AND \n" +
            "           "+TABLENAME+"."+COLUMNNAME_QID_VALUE+" = cloud_org_list.qid\n" +
            "     ORDER BY "+COLUMNNAME_ID+";";

    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> oldDatabaseValues, int oldVersion, int newVersion) {
        // The view reads these three tables and serverlist, so the tables are created before it.
        // serverlist is not created here.
        db.execSQL("CREATE TABLE if not exists qidinfotable (_id INTEGER primary key autoincrement, qid text not null, access_token text not null, refresh_token text not null, qid_email text, qid_phone text, qid_display_name text, qid_user_id text, time_used DATETIME not null);");
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL("CREATE TABLE if not exists cloud_org_list (_id INTEGER primary key autoincrement, website text not null, country text not null, org_name text not null, organization_id text not null, phone text not null, size text not null, time_used DATETIME not null,qid text not null);");
        db.execSQL(CREATE_VIEW_SERVER_LIST_WITH_ORG);
        return false;
    }

    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> oldDatabaseValues, int oldVersion, int newVersion) {
        return false;
    }


}
