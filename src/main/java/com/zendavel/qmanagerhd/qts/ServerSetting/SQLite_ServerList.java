/*
 * Keeps a saved list of servers in an SQLite database through Android's SQLiteOpenHelper. A
 * serverlist table holds one row per server with its addresses, ports, login and MAC fields, and a
 * globalvalue table records how stored passwords are encoded. On first open, onCreate builds both
 * tables. When DATABASE_VERSION is above the stored version, onUpgrade has beforeUpgradeVersion
 * read every old row into maps and drop the table, then afterUpgradeVersion recreates it and
 * reinserts each row with defaults for the newer port columns. The static databasename chooses the
 * database file and is read only when a helper is constructed.
 */
package com.zendavel.qmanagerhd.qts.ServerSetting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLite_ServerList extends SQLiteOpenHelper {
	// Database info
	public static final String DATABASENAME_QNAP = "qmanager_db";
	/**
	 * FUJITSU and GENERIC hold the same file name, so choosing either one opens the same database.
	 */
	public static final String DATABASENAME_FUJITSU = "fujitsumanager_db";
	public static final String DATABASENAME_GENERIC = "fujitsumanager_db";
	/**
	 * Read by the constructor, so it must be set before a helper is built; changing it later
	 * affects only helpers constructed afterwards.
	 */
	public static String databasename = DATABASENAME_QNAP;
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
	 * onUpgrade rebuild serverlist on existing installs.
	 */
	public static final int DATABASE_VERSION = 3;	

	
	// Columns info
	public static final String COLUMNNAME_ID = "_id";
	public static final String COLUMNNAME_SERVERNAME = "name";
	public static final String COLUMNNAME_SERVERHOSTIP = "hostip";
	public static final String COLUMNNAME_SERVERDDNS = "ddns";
	public static final String COLUMNNAME_SERVERINTERNETIP = "internetip";
	public static final String COLUMNNAME_SERVERLOCALIP = "localip";
	public static final String COLUMNNAME_SERVERMYCLOUDNAS = "mycloudnas";
	public static final String COLUMNNAME_SERVERPORT = "port";
	public static final String COLUMNNAME_LOGINID = "login_id";
	public static final String COLUMNNAME_LOGINPASSWORD = "login_password";
	public static final String COLUMNNAME_AUTOLOGIN = "auto_login";
	public static final String COLUMNNAME_SSLLOGIN = "ssl_login";
	public static final String COLUMNNAME_MACADDRESS1 = "mac_address1";
	public static final String COLUMNNAME_MACADDRESS2 = "mac_address2";
	public static final String COLUMNNAME_MACADDRESS3 = "mac_address3";
	public static final String COLUMNNAME_MACADDRESS4 = "mac_address4";
	/**
	 * A format pattern: String.format with 1 to 4 gives the same names as MACADDRESS1 to
	 * MACADDRESS4, e.g. 3 gives mac_address3.
	 */
	public static final String COLUMNNAME_MACADDRESS = "mac_address%d";

	public static final String COLUMNNAME_IS_CONFIGURED = "nas_initialized";
	public static final String COLUMNNAME_SERVERSYSTEMPORT = "system_port";
	public static final String COLUMNNAME_SERVERSYSTEMSSLPORT = "system_ssl_port";
	public static final String COLUMNNAME_USEAUTOPORT = "use_auto_port";
	public static final String COLUMNNAME_USERINPUTINTERNALPORT = "user_input_internal_port";
	public static final String COLUMNNAME_USERINPUTEXTERNALPORT = "user_input_external_port";
	public static final String COLUMNNAME_USERINPUTPORTMODE = "user_input_port_mode";
	
	public static final String COLUMNNAME_TIMEUSED = "time_used";
	
	public static final String COLUMNNAME_DATABASE_SECURITY_VERSION = "db_security_version";
	public static final String COLUMNNAME_ENCODE = "encode";
	
	/**
	 * initGlobalValueTable writes 1 into the encode column, matching BASE64 here.
	 * getSecurityVersion starts from NOT (0) when nothing can be read.
	 */
	public static final int METHOD_ENCODE_NOT = 0;
	public static final int METHOD_ENCODE_BASE64 = 1;
	public static final int METHOD_ENCODE_MD5 = 2;

	// Table name
	private static final String TABLENAME_SERVERTABLE = "serverlist";
	/**
	 * Both table names also appear literally in the CREATE statements of onCreate and
	 * createGlobalValueTable, so a rename must change those strings as well.
	 */
	public static final String TABLENAME_GLOBALVALUETABLE = "globalvalue";
	
	/**
	 * Only records the name and version; the file is opened, and onCreate or onUpgrade run, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public SQLite_ServerList(Context context) {
		super(context, databasename, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every insert must supply the not-null columns: name, hostip, auto_login, ssl_login,
		// port, system_port, system_ssl_port, use_auto_port, user_input_port_mode and time_used.
		// Boolean columns hold integers, which the readers turn back into booleans with getInt >
		// 0.
		db.execSQL("CREATE TABLE if not exists serverlist ("
				+ "_id INTEGER primary key autoincrement, "
				+ "name text not null, "
				+ "hostip text not null, "
				+ "internetip text, "
				+ "localip text, "
				+ "mycloudnas text, "
				+ "ddns text, "
				+ "login_id text, "
				+ "login_password text, "
				+ "auto_login BOOLEAN not null,"
				+ "ssl_login BOOLEAN not null,"
				+ "port INTEGER not null,"
				+ "mac_address1 text, "
				+ "mac_address2 text, "
				+ "mac_address3 text, "
				+ "mac_address4 text, "
				+ "system_port INTEGER not null,"
				+ "system_ssl_port INTEGER not null,"
				+ "use_auto_port BOOLEAN not null,"
				+ "user_input_internal_port text, "
				+ "user_input_external_port text, "
				+ "user_input_port_mode INTEGER not null,"
				+ "time_used DATETIME not null"
				+ ");"
				);
		// Creates globalvalue empty. Until initGlobalValueTable inserts its row,
		// getSecurityVersion finds no row and returns 0.
		createGlobalValueTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.log("onUpgrade() called");
		// SQLiteOpenHelper calls this only when the stored version is lower, so the guard holds on
		// every call. Any jump, e.g. 1 to 3, takes the same rebuild path.
		if(oldVersion < newVersion){
			// The rows live only in this in-memory list between the DROP in beforeUpgradeVersion
			// and the reinserts in afterUpgradeVersion. SQLiteOpenHelper runs onUpgrade inside its
			// own transaction.
			ArrayList<HashMap<String, Object>> serverList = new ArrayList<HashMap<String, Object>>();
			beforeUpgradeVersion(db, serverList);
			afterUpgradeVersion(db, serverList);
		}
	}

	
	/**
	 * Returns an open cursor that the caller must close. A null ID selects every row and any other
	 * value matches _id; both are ordered by time_used, newest first.
	 */
	private Cursor query(String ID){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		if(ID == null){
            cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");
		}else{
            cursor = db.query(TABLENAME_SERVERTABLE, null, COLUMNNAME_ID + "=?", new String[]{ID}, null, null, COLUMNNAME_TIMEUSED + " DESC");
		}
		
		return cursor;
	}
	
	/**
	 * Opening the readable database here can itself trigger onCreate or onUpgrade on first use.
	 */
	public int getServerListDataCount(){
		Cursor cursor = query(null);
		int serverCount = cursor.getCount();
		cursor.close();
		return serverCount;
	}
	
	// Reads the old server rows into the list, then drops the table so it can be recreated
	public void beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> mListHashMapServerList){
		if(mListHashMapServerList == null)return;
		Cursor cursor = null;
		try 
		{ 
			// The old schema may lack columns. getColumnIndex returns -1 for those, so every read
			// is guarded, and the rows are read unordered because time_used may be missing too. If
			// the table itself is missing, the exception is logged and the list stays empty.
			cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, null);

				// Each row becomes one map keyed by column name. A column absent from the old
				// schema leaves its key out, so a later get returns null.
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, Object> serverData = new HashMap<String, Object>();
						int columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERNAME);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERNAME, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERHOSTIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERHOSTIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERINTERNETIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERINTERNETIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERLOCALIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERLOCALIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERMYCLOUDNAS);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERMYCLOUDNAS, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERDDNS);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERDDNS, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERPORT);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERPORT, cursor.getInt(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_LOGINID);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_LOGINID, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_AUTOLOGIN);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_AUTOLOGIN, cursor.getInt(columnIndex) > 0);

						columnIndex=cursor.getColumnIndex(COLUMNNAME_LOGINPASSWORD);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_LOGINPASSWORD, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SSLLOGIN);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SSLLOGIN, cursor.getInt(columnIndex) > 0);
						
						// Unlike the fields above, a missing MAC column is stored as an empty
						// string rather than left out, so afterUpgradeVersion writes "" instead of
						// null.
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS1);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS1, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS1, "");
							
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS2);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS2, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS2, "");
							
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS3);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS3, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS3, "");
						
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS4);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS4, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS4, "");
						
						// An empty time_used sorts after every non-empty value under the DESC
						// order used by query, so such rows end up last.
						columnIndex=cursor.getColumnIndex(COLUMNNAME_TIMEUSED);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_TIMEUSED, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_TIMEUSED, "");
						
						mListHashMapServerList.add(serverData);
					} while (cursor.moveToNext()&&!cursor.isAfterLast());	
				}
		} catch (Exception e) {
			DebugLog.log(e);
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		// Runs after the finally block, so the table is dropped even when reading failed. Only the
		// rows read before a failure are kept for reinsertion.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_SERVERTABLE);
	}
	
	public void afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> mListHashMapServerList){
		// Recreates serverlist with the current schema. globalvalue is never dropped, so its row,
		// and the security version read below, survive the upgrade.
		onCreate(db);
				
		if(mListHashMapServerList != null && mListHashMapServerList.size() > 0){
			String name, hostip, internetip, localip, mycloudnas, ddns, login_id, login_password, mac_address1, mac_address2, mac_address3, mac_address4;
			Boolean auto_login, ssl_login;
			Integer port;
			for (int i = 0; i < mListHashMapServerList.size(); i++) {
				HashMap<String, Object> serverData = mListHashMapServerList.get(i);
				ContentValues values = new ContentValues();
				name = (String) serverData.get(COLUMNNAME_SERVERNAME);
				values.put(COLUMNNAME_SERVERNAME, name);
				hostip = (String) serverData.get(COLUMNNAME_SERVERHOSTIP);
				values.put(COLUMNNAME_SERVERHOSTIP, hostip);
				internetip = (String) serverData.get(COLUMNNAME_SERVERINTERNETIP);
				values.put(COLUMNNAME_SERVERINTERNETIP, internetip);
				localip = (String) serverData.get(COLUMNNAME_SERVERLOCALIP);
				values.put(COLUMNNAME_SERVERLOCALIP, localip);
				mycloudnas = (String) serverData.get(COLUMNNAME_SERVERMYCLOUDNAS); 
				values.put(COLUMNNAME_SERVERMYCLOUDNAS, mycloudnas);
				ddns = (String) serverData.get(COLUMNNAME_SERVERDDNS);
				values.put(COLUMNNAME_SERVERDDNS, ddns);
				// Null when the old table had no port column. Putting null into the not-null port
				// column makes that row's insert fail.
				port = (Integer) serverData.get(COLUMNNAME_SERVERPORT);
				values.put(COLUMNNAME_SERVERPORT, port);
				login_id = (String) serverData.get(COLUMNNAME_LOGINID);
				values.put(COLUMNNAME_LOGINID, login_id);
				auto_login = (Boolean) serverData.get(COLUMNNAME_AUTOLOGIN);
				values.put(COLUMNNAME_AUTOLOGIN, auto_login);
				login_password = (String) serverData.get(COLUMNNAME_LOGINPASSWORD);
				
				// Read again for every row, but globalvalue is not written inside this loop, so
				// each row of one upgrade gets the same branch.
				int securityVersion = getSecurityVersion(db);
				switch(securityVersion){
				// Version 0 (no globalvalue row, or a stored -1) means the old password is passed
				// through PasswordEncode.ezEncode before it is stored.
				case 0:
					values.put(COLUMNNAME_LOGINPASSWORD, PasswordEncode.ezEncode(login_password));	
					break;
				// At version 1 or any other value, the password is copied unchanged.
				case 1:
					values.put(COLUMNNAME_LOGINPASSWORD, login_password);	
					break;
				case 2:
					DebugLog.log("getSecurityVersion = "+securityVersion);
					values.put(COLUMNNAME_LOGINPASSWORD, login_password);	
					break;
				default:
					DebugLog.log("getSecurityVersion = "+securityVersion);
					values.put(COLUMNNAME_LOGINPASSWORD, login_password);
					break;
				}
								
				ssl_login = (Boolean) serverData.get(COLUMNNAME_SSLLOGIN);
				values.put(COLUMNNAME_SSLLOGIN, ssl_login);
				mac_address1 = (String) serverData.get(COLUMNNAME_MACADDRESS1);
				values.put(COLUMNNAME_MACADDRESS1, mac_address1);
				mac_address2 = (String) serverData.get(COLUMNNAME_MACADDRESS2);
				values.put(COLUMNNAME_MACADDRESS2, mac_address2);
				mac_address3 = (String) serverData.get(COLUMNNAME_MACADDRESS3);
				values.put(COLUMNNAME_MACADDRESS3, mac_address3);
				mac_address4 = (String) serverData.get(COLUMNNAME_MACADDRESS4);
				values.put(COLUMNNAME_MACADDRESS4, mac_address4);
				// The saved port is the SSL port when SSL login was on, otherwise the plain port
				boolean sslOn = Boolean.TRUE.equals(ssl_login);
				// Example: ssl_login true and port 443 give system_port = SYSTEM_PORT_SSL_OFF_INT
				// and system_ssl_port = 443. ssl_login false and port 8080 give system_port = 8080
				// and system_ssl_port = SYSTEM_PORT_SSL_ON_INT. A null port leaves both defaults,
				// and a null ssl_login counts as off.
				int system_port = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
				if(!sslOn && port != null)
					system_port = port;
				values.put(COLUMNNAME_SERVERSYSTEMPORT, system_port);
				int system_ssl_port = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON_INT;
				if(sslOn && port != null)
					system_ssl_port = port;
				values.put(COLUMNNAME_SERVERSYSTEMSSLPORT, system_ssl_port);
				// Fills the new not-null columns with fixed values, since old rows have nothing to
				// copy for them.
				values.put(COLUMNNAME_USEAUTOPORT, false);
				values.put(COLUMNNAME_USERINPUTINTERNALPORT, "-1");
				values.put(COLUMNNAME_USERINPUTEXTERNALPORT, "-1");
				values.put(COLUMNNAME_USERINPUTPORTMODE, 0);

				// Always present in the map, either the old string or "", as beforeUpgradeVersion
				// puts a value for every row.
				values.put(COLUMNNAME_TIMEUSED, (String) serverData.get(COLUMNNAME_TIMEUSED));
				
				// The logged copies have the password removed, so neither the old nor the encoded
				// password reaches the debug log. values keeps it for the insert.
				HashMap<String, Object> loggedServerData = new HashMap<String, Object>(serverData);
				loggedServerData.remove(COLUMNNAME_LOGINPASSWORD);
				ContentValues loggedValues = new ContentValues(values);
				loggedValues.remove(COLUMNNAME_LOGINPASSWORD);
				DebugLog.log("before upgrade serverData = "+loggedServerData);
				DebugLog.log("after upgrade values = "+loggedValues);
				
				// SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, so
				// a row missing name, hostip or port is skipped and the loop goes on.
				db.insert(TABLENAME_SERVERTABLE, null, values);
			}
		}	
	}
		
	/**
	 * A single-row table: db_security_version chooses the password branch in afterUpgradeVersion,
	 * and encode records the encoding method.
	 */
	public void createGlobalValueTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE if not exists globalvalue ("
				+ "_id INTEGER primary key autoincrement, "
				+ "db_security_version INTEGER not null, "
				+ "encode INTEGER not null );"
				);
	}
	
	/**
	 * Must run after the table exists. If globalvalue is missing, the query throws and the
	 * exception is only logged.
	 */
	public void initGlobalValueTable(SQLiteDatabase db){
		Cursor cursor = null;
		try 
		{ 
			cursor = db.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
			
			// Inserts only into an empty table, so repeated calls leave exactly one row, with
			// security version 1 and encode 1.
			if(cursor.getCount() == 0){
				ContentValues values = new ContentValues();
				values.put(COLUMNNAME_DATABASE_SECURITY_VERSION, 1);
				values.put(COLUMNNAME_ENCODE, 1);//1 is base 64
				db.insert(TABLENAME_GLOBALVALUETABLE, null, values);
			}
			
			DebugLog.log("db = "+db+"\n"+" table "+cursor.getCount());
		} catch (Exception e) {
			DebugLog.log(e);
		}
		finally {
			if(cursor!=null)
				cursor.close();
		}
	}

	/**
	 * Reads db_security_version from the first globalvalue row. A missing table, an empty table or
	 * an absent column all return 0.
	 */
	private int getSecurityVersion(SQLiteDatabase db){
		Cursor cursor = null;
		int securityVersion = METHOD_ENCODE_NOT;
		try 
		{ 
			cursor = db.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
				if (cursor != null) {
					try {
						if(cursor.moveToFirst()){
							int columnIndex=cursor.getColumnIndex(COLUMNNAME_DATABASE_SECURITY_VERSION);
							if(columnIndex != -1)
								securityVersion = cursor.getInt(columnIndex);					
						}						
						// A stored -1 is treated as 0. For example, -1 returns 0, while 2 is
						// returned unchanged.
						securityVersion = -1==securityVersion?0:securityVersion;
					} catch (Exception e) {
						e.printStackTrace();
					}		
				}				
		} catch (Exception e) {
			DebugLog.log(e);
		}
		finally {
			if(cursor!=null)
				cursor.close();	
		}
		return securityVersion;
	}
	
	/**
	 * Fills the caller's list the same way beforeUpgradeVersion does, but newest time_used first,
	 * and leaves the table in place.
	 */
	public void getServerListFromDB(SQLiteDatabase db, ArrayList<HashMap<String, Object>> mListHashMapServerList){
		Cursor cursor = null;
		try 
		{ 
			cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED + " DESC");

				// Appends without clearing, so calling twice with the same list repeats every
				// server. With a null list, the first add throws inside the try and the exception
				// is only logged.
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, Object> serverData = new HashMap<String, Object>();
						int columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERNAME);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERNAME, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERHOSTIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERHOSTIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERINTERNETIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERINTERNETIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERLOCALIP);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERLOCALIP, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERMYCLOUDNAS);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERMYCLOUDNAS, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERDDNS);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERDDNS, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SERVERPORT);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SERVERPORT, cursor.getInt(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_LOGINID);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_LOGINID, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_AUTOLOGIN);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_AUTOLOGIN, cursor.getInt(columnIndex) > 0);

						columnIndex=cursor.getColumnIndex(COLUMNNAME_LOGINPASSWORD);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_LOGINPASSWORD, cursor.getString(columnIndex));

						columnIndex=cursor.getColumnIndex(COLUMNNAME_SSLLOGIN);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_SSLLOGIN, cursor.getInt(columnIndex) > 0);
						
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS1);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS1, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS1, "");
							
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS2);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS2, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS2, "");
							
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS3);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS3, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS3, "");
						
						columnIndex=cursor.getColumnIndex(COLUMNNAME_MACADDRESS4);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_MACADDRESS4, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_MACADDRESS4, "");
						
						columnIndex=cursor.getColumnIndex(COLUMNNAME_TIMEUSED);
						if(columnIndex != -1)
							serverData.put(COLUMNNAME_TIMEUSED, cursor.getString(columnIndex));
						else
							serverData.put(COLUMNNAME_TIMEUSED, "");
						
						// The maps keep whatever password text is stored, already encoded or not.
						// No decoding happens in this method.
						mListHashMapServerList.add(serverData);
					} while (cursor.moveToNext()&&!cursor.isAfterLast());	
				}
		} catch (Exception e) {
			DebugLog.log(e);
		}finally {
			if(cursor!=null)
				cursor.close();	
		}
	}
}
