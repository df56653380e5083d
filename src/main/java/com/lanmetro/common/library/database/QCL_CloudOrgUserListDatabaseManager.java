/*
 * Keeps the cloud organization member table: it makes sure the schema exists, clears the table
 * fully or by QID, and writes a QID's members from a map keyed by organization id. onCreate and
 * onOpen run the same four statements under mDatabaseLock. Each data method gets a writable
 * database, prints and swallows any exception, and closes the database in finally, so the next
 * call opens it again.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.datastruct.cloudorganization.QCL_OrganizationUser;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class QCL_CloudOrgUserListDatabaseManager  extends QCL_SQLiteDatabaseManager {

    public QCL_CloudOrgUserListDatabaseManager(Context context) {
        super(context, getDefaultDatabaseName(context), null, getDefaultDatabaseVersion(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            db.execSQL("CREATE TABLE if not exists qidinfotable (_id INTEGER primary key autoincrement, qid text not null, access_token text not null, refresh_token text not null, qid_email text, qid_phone text, qid_display_name text, qid_user_id text, time_used DATETIME not null);");
            db.execSQL(QCL_CloudOrgUserListDatabase.CREATE_TABLE_SQL);
            db.execSQL("CREATE TABLE if not exists cloud_org_list (_id INTEGER primary key autoincrement, website text not null, country text not null, org_name text not null, organization_id text not null, phone text not null, size text not null, time_used DATETIME not null,qid text not null);");
            db.execSQL(QCL_CloudOrgUserListDatabase.CREATE_VIEW_SERVER_LIST_WITH_ORG);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Running on every open gives a database that lacks the tables or view these objects
        // without a version change. On a database that already has them, "if not exists" makes
        // each statement do nothing.
        synchronized (mDatabaseLock) {
            db.execSQL("CREATE TABLE if not exists qidinfotable (_id INTEGER primary key autoincrement, qid text not null, access_token text not null, refresh_token text not null, qid_email text, qid_phone text, qid_display_name text, qid_user_id text, time_used DATETIME not null);");
            db.execSQL(QCL_CloudOrgUserListDatabase.CREATE_TABLE_SQL);
            db.execSQL("CREATE TABLE if not exists cloud_org_list (_id INTEGER primary key autoincrement, website text not null, country text not null, org_name text not null, organization_id text not null, phone text not null, size text not null, time_used DATETIME not null,qid text not null);");
            db.execSQL(QCL_CloudOrgUserListDatabase.CREATE_VIEW_SERVER_LIST_WITH_ORG);
        }
    }

    public void deleteAll(){
        SQLiteDatabase database = getWritableDatabase();
        try{
            // A null where clause deletes every row of the member table only; the QID and
            // organization tables are left as they are.
            database.delete(QCL_CloudOrgUserListDatabase.TABLENAME,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.close();
        }
    }

    public void deleteByQid(String qid){
        SQLiteDatabase database = getWritableDatabase();
        try{
            // Removes the members stored for one QID across all of its organizations, matching the
            // qid_value column that insert writes.
            database.delete(QCL_CloudOrgUserListDatabase.TABLENAME,QCL_CloudOrgUserListDatabase.COLUMNNAME_QID_VALUE+"=?",new String[]{qid});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.close();
        }
    }

    public void insert(String qid, Map<String, ArrayList<QCL_OrganizationUser>> mapOrgUser){
        // A null or empty map returns before the lock is taken or the database is opened.
        if(mapOrgUser == null || mapOrgUser.size() == 0) return;
        synchronized (mDatabaseLock) {
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
                Set<String> keySet = mapOrgUser.keySet();
                // Each key becomes the organization id of its users, and a null list is skipped.
                // For example, qid "q1" with {"A": [u1, u2], "B": null} adds two rows, both with
                // org_id "A" and qid_value "q1".
                for(String key : keySet) {
                    ArrayList<QCL_OrganizationUser> array = mapOrgUser.get(key);
                    if(array != null){
                        for (QCL_OrganizationUser user : array) {
                            ContentValues values = new ContentValues();
                            values.put(QCL_CloudOrgUserListDatabase.COLUMNNAME_IS_OWNER, user.isIs_owner());
                            values.put(QCL_CloudOrgUserListDatabase.COLUMNNAME_ORGANIZATION_ID, key);
                            values.put(QCL_CloudOrgUserListDatabase.COLUMNNAME_DISPLAY_NAME, user.getDisplay_name());
                            values.put(QCL_CloudOrgUserListDatabase.COLUMNNAME_QID_USER_ID, user.getId());
                            values.put(QCL_CloudOrgUserListDatabase.COLUMNNAME_QID_VALUE, qid);
                            // Rows are only added, never replaced, and there is no transaction. A
                            // repeated call adds duplicates, and an exception partway through
                            // keeps the rows already inserted.
                            database.insert(QCL_CloudOrgUserListDatabase.TABLENAME, null, values);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(database != null) database.close();
            }
        }
    }
}
