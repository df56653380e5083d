/*
 * Keeps the app's saved servers in an on-device SQLite database, alongside a global table whose
 * encode column decides whether passwords are transformed before they are written. Callers build
 * ContentValues keyed by the COLUMNNAME_ constants and pass them to insert or update. Those
 * methods first read the global table, may rewrite the password, stamp time_used, and then write
 * the row. query returns open cursors sorted by most recent use. On a version bump, onUpgrade
 * copies every server row into a list of maps, drops and recreates the table, and reinserts each
 * row with derived values or defaults for the port columns.
 */
package com.zendavel.qmanagerhd.activity.ServerSetting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Because this extends SQLiteOpenHelper, the framework opens the database lazily on the first
 * getReadableDatabase or getWritableDatabase call and runs onCreate or onUpgrade at that moment.
 * No method shown here closes the database.
 */
public class SQLite_ServerList extends SQLiteOpenHelper {

	/**
	 * The autoincrement primary key. delete, both update overloads and query(id) match rows by it,
	 * with the id passed as a string.
	 */
	public static final String COLUMNNAME_ID = "_id";
	public static final String COLUMNNAME_SERVERNAME = "name";
	public static final String COLUMNNAME_SERVERHOSTIP = "hostip";
	public static final String COLUMNNAME_SERVERINTERNETIP = "internetip";
	public static final String COLUMNNAME_SERVERLOCALIP = "localip";
	public static final String COLUMNNAME_SERVERMYCLOUDNAS = "mycloudnas";
	public static final String COLUMNNAME_SERVERDDNS = "ddns";
	public static final String COLUMNNAME_LOGINID = "login_id";
	public static final String COLUMNNAME_AUTOLOGIN = "auto_login";
	public static final String COLUMNNAME_LOGINPASSWORD = "login_password";
	public static final String COLUMNNAME_TIMEUSED = "time_used";
	public static final String COLUMNNAME_SSLLOGIN = "ssl_login";
	public static final String COLUMNNAME_SERVERPORT = "port";
	public static final String COLUMNNAME_ENCODE = "encode";
	public static final String COLUMNNAME_IS_CONFIGURED ="nas_initialized";
	/**
	 * A format pattern rather than a column: String.format with 1 to 4 yields the four mac_address
	 * column names declared below.
	 */
	public static final String COLUMNNAME_MACADDRESS ="mac_address%d";
	public static final String COLUMNNAME_MACADDRESS1 ="mac_address1";
	public static final String COLUMNNAME_MACADDRESS2 ="mac_address2";
	public static final String COLUMNNAME_MACADDRESS3 ="mac_address3";
	public static final String COLUMNNAME_MACADDRESS4 ="mac_address4";

	/**
	 * These port columns are not read from old rows by beforeUpgradeVersion. afterUpgradeVersion
	 * fills them with derived values or fixed defaults.
	 */
	public static final String COLUMNNAME_SERVERSYSTEMPORT = "system_port";
	public static final String COLUMNNAME_SERVERSYSTEMSSLPORT = "system_ssl_port";
	public static final String COLUMNNAME_USEAUTOPORT = "use_auto_port";
	public static final String COLUMNNAME_USERINPUTINTERNALPORT = "user_input_internal_port";
	public static final String COLUMNNAME_USERINPUTEXTERNALPORT = "user_input_external_port";
	public static final String COLUMNNAME_USERINPUTPORTMODE = "user_input_port_mode";

	
	private static final String TABLENAME_SERVERTABLE = "serverlist";

	/**
	 * Password encode methods stored in the global value table
	 */

	public static final int METHOD_ENCODE_NOT = 0;
	/**
	 * These codes are stored in the global table's encode column. insert and update rewrite a
	 * password only when the code is METHOD_ENCODE_BASE64 (1); 0 and 2 leave it as given.
	 */
	public static final int METHOD_ENCODE_BASE64 = 1;
	public static final int METHOD_ENCODE_MD5 = 2;

	/**
	 * Holds the security version read by getSecurityVersion. afterUpgradeVersion uses it to decide
	 * how to carry old passwords over.
	 */
	public static final String COLUMNNAME_DATABASE_SECURITY_VERSION="db_security_version";
	
	// use Global values table be users current using Database information
	public static final String TABLENAME_GLOBALVALUETABLE = "globalvalue";
	
	
	public static final String DATABASENAME_QNAP = "qmanager_db";
	public static final String DATABASENAME_FUJITSU = "fujitsumanager_db";
	public static final String DATABASENAME_GENERIC = "fujitsumanager_db";
	
	

	/**
	 * Static and mutable, but read only in the constructor. Assigning it after a helper exists
	 * does not affect that helper, while every helper built afterwards opens the file it names.
	 */
	public static String databasename = "qmanager_db";

	/**
	 * Raising this makes the framework call onUpgrade on the next open, which rebuilds the server
	 * table from its existing rows.
	 */
	public static final int DATABASE_VERSION = 3;

	public SQLite_ServerList(Context context) {
		super(context, databasename, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Most columns are NOT NULL without defaults, so an insert must supply name, hostip,
		// auto_login, ssl_login, port, system_port, system_ssl_port, use_auto_port,
		// user_input_port_mode and time_used, or SQLite rejects the row. Because of the if not
		// exists clause, afterUpgradeVersion can call onCreate again on an open database without
		// error.
		String createTableSQL = "CREATE TABLE if not exists " + TABLENAME_SERVERTABLE + " (" 
				+ COLUMNNAME_ID + " INTEGER primary key autoincrement, " 
				+ COLUMNNAME_SERVERNAME + " text not null, " 
				+ COLUMNNAME_SERVERHOSTIP + " text not null, "
				+ COLUMNNAME_SERVERINTERNETIP + " text, "
				+ COLUMNNAME_SERVERLOCALIP + " text, "
				+ COLUMNNAME_SERVERMYCLOUDNAS + " text, "
				+ COLUMNNAME_SERVERDDNS + " text, "
				+ COLUMNNAME_LOGINID + " text, " 
				+ COLUMNNAME_LOGINPASSWORD + " text, " 
				+ COLUMNNAME_AUTOLOGIN + " BOOLEAN not null," 
				+ COLUMNNAME_SSLLOGIN + " BOOLEAN not null," 
				+ COLUMNNAME_SERVERPORT + " INTEGER not null," 

				+ COLUMNNAME_MACADDRESS1 + " text, " 
				+ COLUMNNAME_MACADDRESS2 + " text, " 
				+ COLUMNNAME_MACADDRESS3 + " text, " 
				+ COLUMNNAME_MACADDRESS4 + " text, " 

				+ COLUMNNAME_SERVERSYSTEMPORT + " INTEGER not null," 
				+ COLUMNNAME_SERVERSYSTEMSSLPORT + " INTEGER not null," 
				+ COLUMNNAME_USEAUTOPORT + " BOOLEAN not null," 
				+ COLUMNNAME_USERINPUTINTERNALPORT + " text, " 
				+ COLUMNNAME_USERINPUTEXTERNALPORT + " text, " 
				+ COLUMNNAME_USERINPUTPORTMODE + " INTEGER not null," 

				+ COLUMNNAME_TIMEUSED + " DATETIME not null);";
		db.execSQL(createTableSQL);

		
		// The global table is created empty. Until initGlobalValueTable or one of the rewrite
		// methods adds a row, insert and update skip password encoding and getSecurityVersion
		// returns 0.
		createGlobalValueTable(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		DebugLog.log("onUpgrade() called");
		
		// The data moves only through memory: rows are read into the list, the table is dropped,
		// then the same list is replayed into the new table. A downgrade does nothing here.
		if(oldVersion < newVersion)
		{
			ArrayList<HashMap<String, Object>> serverList = new ArrayList<HashMap<String, Object>>();
			// The order matters. beforeUpgradeVersion drops the table only after copying its rows,
			// and afterUpgradeVersion recreates the table before inserting into it.
			beforeUpgradeVersion(db, serverList);
			afterUpgradeVersion(db, serverList);
		}
	}

	/**
	 * Removes the row whose _id equals id. Nothing happens if no row matches.
	 */
	public void delete(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLENAME_SERVERTABLE, COLUMNNAME_ID + "=?", new String[] { id });
	}

	public void insert(ContentValues values) {
		// The timestamp is put before anything else, so values must be non-null here. The new row
		// sorts first in query's descending time_used order.
		values.put(COLUMNNAME_TIMEUSED, getDateTimeNow());
		SQLiteDatabase db = getWritableDatabase();
		
		// Only the first row of the global table is consulted, even if it holds more than one.
		Cursor globalCurson = db.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
		
		DebugLog.log("cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_ENCODE) = " + globalCurson.getColumnIndex(SQLite_ServerList.COLUMNNAME_ENCODE));
		
		// The password is left untouched when there is no row or no encode column. This covers the
		// case where the global table was created but never filled.
		if(globalCurson != null &&
				globalCurson.moveToFirst() &&
				globalCurson.getColumnIndex(SQLite_ServerList.COLUMNNAME_ENCODE) != -1)
		{
			Integer localEncode = globalCurson.getInt(globalCurson.getColumnIndex(
					SQLite_ServerList.COLUMNNAME_ENCODE));
			
			switch (localEncode) 
			{
				case METHOD_ENCODE_BASE64:
					
					if(values != null && 
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD) != null &&
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD).length() > 0)
					{
						// The original password is replaced in the caller's own ContentValues.
						// Empty or absent passwords are skipped, so an empty string is stored as
						// empty.
						values.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, 
								PasswordEncode.ezEncode(values.getAsString(
										SQLite_ServerList.COLUMNNAME_LOGINPASSWORD)));
					}
					
					break;
	
				// Both of these codes leave the password exactly as the caller passed it.
				case METHOD_ENCODE_MD5:
					
					break;
	
				case METHOD_ENCODE_NOT:
					break;
			}
		}
		
		// The cursor is closed before the insert. The insert itself returns the new row id, which
		// this method discards.
		globalCurson.close();
		db.insert(TABLENAME_SERVERTABLE, null, values);
		// The database stays open after the insert, because cursors from query() still use it.
	}

	public void update(ContentValues values, String id) {
		
		DebugLog.log("update values.getAsBoolean(COLUMNNAME_AUTOLOGIN) = " + values.getAsBoolean(COLUMNNAME_AUTOLOGIN));
		
		SQLiteDatabase db = getWritableDatabase();

		// Applies the same encoding rule as insert, reading the first row of the global table.
		Cursor globalCurson = db.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
		
		if(globalCurson != null &&
				globalCurson.moveToFirst() &&
				globalCurson.getColumnIndex(SQLite_ServerList.COLUMNNAME_ENCODE) != -1)
		{
			Integer localEncode = globalCurson.getInt(globalCurson.getColumnIndex(
					SQLite_ServerList.COLUMNNAME_ENCODE));
			
			switch (localEncode) 
			{
				case METHOD_ENCODE_BASE64:
					
					if(values != null && 
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD) != null &&
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD).length() > 0)
					{
						values.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, 
								PasswordEncode.ezEncode(values.getAsString(
										SQLite_ServerList.COLUMNNAME_LOGINPASSWORD)));
					}
					
					break;
	
				case METHOD_ENCODE_MD5:
					
					break;
	
				case METHOD_ENCODE_NOT:
					break;
			}
		}
		
		// Clean password when auto login is false.
		if((values != null && values.getAsBoolean(COLUMNNAME_AUTOLOGIN) != null)
				&& !values.getAsBoolean(COLUMNNAME_AUTOLOGIN)) {
				    // This runs after encoding. When auto_login is explicitly false, the stored
				    // password becomes empty whatever was passed. When auto_login is absent,
				    // getAsBoolean returns null and the password is kept as encoded.
				    values.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, "");
		}
		
		if(globalCurson != null) globalCurson.close();
		// Set update time.
		values.put(COLUMNNAME_TIMEUSED, getDateTimeNow());
		// time_used is stamped last, so the updated row moves to the front of query's ordering. If
		// id matches nothing, no row changes.
		db.update(TABLENAME_SERVERTABLE, values, COLUMNNAME_ID + "=?", new String[] { id });

	}
	/**
	 * Follows the same steps as update(values, id), except that time_used is stamped only when
	 * isKeepDateTimeFormat is true, and it is stamped before the global table is read. With false,
	 * the row keeps its old time_used unless values carries one, so its place in the list stays
	 * the same.
	 */
	public void update(ContentValues values, String id, boolean isKeepDateTimeFormat) {
		// Set update time.
		if(isKeepDateTimeFormat)
		{
			values.put(COLUMNNAME_TIMEUSED, getDateTimeNow());
		}
		SQLiteDatabase db = getWritableDatabase();

		Cursor globalCurson = db.query(TABLENAME_GLOBALVALUETABLE, null, null, null, null, null, null);
		
		if(globalCurson != null &&
				globalCurson.moveToFirst() &&
				globalCurson.getColumnIndex(SQLite_ServerList.COLUMNNAME_ENCODE) != -1)
		{
			Integer localEncode = globalCurson.getInt(globalCurson.getColumnIndex(
					SQLite_ServerList.COLUMNNAME_ENCODE));
			
			switch (localEncode) 
			{
				case METHOD_ENCODE_BASE64:
					
					if(values != null && 
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD) != null &&
							values.getAsString(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD).length() > 0)
					{
						values.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, 
								PasswordEncode.ezEncode(values.getAsString(
										SQLite_ServerList.COLUMNNAME_LOGINPASSWORD)));
					}
					
					break;
	
				case METHOD_ENCODE_MD5:
					
					break;
	
				case METHOD_ENCODE_NOT:
					break;
			}
		}
		
		// Clean password when auto login is false.
		if((values != null && values.getAsBoolean(COLUMNNAME_AUTOLOGIN) != null)
				&& !values.getAsBoolean(COLUMNNAME_AUTOLOGIN)) {
				    values.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, "");
		}
		if(globalCurson != null) globalCurson.close();
		
		db.update(TABLENAME_SERVERTABLE, values, COLUMNNAME_ID + "=?", new String[] { id });

	}

	/**
	 * Returns every server row, most recently used first. The caller owns the cursor and must
	 * close it.
	 */
	public Cursor query() {
		return query(null);
	}

	public Cursor query(String id) {
		SQLiteDatabase db = getReadableDatabase();
		// orderBy time_used DESC 
		Cursor cursor = null;
		// Sorting the text column gives time order because getDateTimeNow writes fixed-width,
		// zero-padded fields from year down to second. For example, a row stamped one second later
		// compares greater and comes first.
		if ( id == null )
			cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED+" DESC");
		else
			cursor = db.query(TABLENAME_SERVERTABLE, null, COLUMNNAME_ID + "=?", new String[] { id }, null, null, COLUMNNAME_TIMEUSED+" DESC");
		
		// do not close database, because Cursor is using database. 
		
		return cursor;
	}
	
	/**
	 * Counts the rows by opening a full cursor, then closes it.
	 */
	public int getServerListDataCount(){
		Cursor cursor = query(null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	private String getDateTimeNow()
	{
		// SimpleDateFormat with only a pattern uses the default locale and time zone, so stored
		// times are device-local.
		DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 	Date date = new Date();
	    return dateTimeFormat.format(date);
	}
	
	
	/**
	 * Copies each server row into a map keyed by column name, converting the integer auto_login
	 * and ssl_login values to Booleans (any value above 0 becomes true). The port columns added
	 * later are not read.
	 */
	public void beforeUpgradeVersion(SQLiteDatabase db,ArrayList<HashMap<String, Object>>serverList){
		// With a null list the method returns before reading, and the table is not dropped.
		if( serverList == null ) return;
		Cursor cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED+" DESC");
		// An empty table skips the loop, and the table is still dropped afterwards.
		if (cursor.moveToFirst()) 
		{
			do {
				HashMap<String, Object> hashMap= new HashMap<String, Object>();
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERNAME, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERNAME)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERHOSTIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERHOSTIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERINTERNETIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERINTERNETIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERLOCALIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERLOCALIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERMYCLOUDNAS, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERMYCLOUDNAS)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERDDNS, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERDDNS)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERPORT, cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERPORT)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_LOGINID, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_LOGINID)));
				Integer autoLogin = cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_AUTOLOGIN));
				hashMap.put(SQLite_ServerList.COLUMNNAME_AUTOLOGIN, autoLogin > 0);
				hashMap.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD)));
				Integer sslLogin = cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SSLLOGIN));
				int index = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SSLLOGIN);
				hashMap.put(SQLite_ServerList.COLUMNNAME_SSLLOGIN, sslLogin > 0);
				int macIndex1 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS1);
				// An absent column gives -1, and index 0 is _id, so a real mac column is always
				// above 0. Old tables without mac columns store an empty string.
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS1, (macIndex1 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS1))):(""));
				int macIndex2 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS2);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS2, (macIndex2 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS2))):(""));
				int macIndex3 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS3);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS3, (macIndex3 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS3))):(""));
				int macIndex4 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS4);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS4, (macIndex4 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS4))):(""));
	
				// The old time_used is carried over so the rebuilt list keeps its order.
				hashMap.put(SQLite_ServerList.COLUMNNAME_TIMEUSED, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_TIMEUSED)));
				
				serverList.add(hashMap);
				
				// Moving to next. 
				cursor.moveToNext();
				
			} while (!cursor.isAfterLast());
		}
		
		cursor.close();
		// Dropping the table lets onCreate build it with the current column set. The copied rows
		// survive only in serverList.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_SERVERTABLE);
	}
	
    public void afterUpgradeVersion(SQLiteDatabase db,ArrayList<HashMap<String, Object>>serverList){
		// Recreates both tables if they are missing. The global table's contents, if any, are
		// untouched.
		onCreate(db);
		if(serverList != null && serverList.size() >0){
			int index = 0 ;
			do{
				HashMap<String,Object> serverData = serverList.get(index);
				ContentValues values = new ContentValues();
				values.put(COLUMNNAME_SERVERNAME, (String)serverData.get(COLUMNNAME_SERVERNAME));
				values.put(COLUMNNAME_SERVERHOSTIP, (String)serverData.get(COLUMNNAME_SERVERHOSTIP));
				values.put(COLUMNNAME_SERVERINTERNETIP, (String)serverData.get(COLUMNNAME_SERVERINTERNETIP));
				values.put(COLUMNNAME_SERVERLOCALIP, (String)serverData.get(COLUMNNAME_SERVERLOCALIP));
				values.put(COLUMNNAME_SERVERMYCLOUDNAS, (String)serverData.get(COLUMNNAME_SERVERMYCLOUDNAS));
				values.put(COLUMNNAME_SERVERDDNS, (String)serverData.get(COLUMNNAME_SERVERDDNS));
				
				Integer port = (Integer)serverData.get(COLUMNNAME_SERVERPORT);
				values.put(COLUMNNAME_SERVERPORT, port);
				values.put(COLUMNNAME_LOGINID, (String)serverData.get(COLUMNNAME_LOGINID));
				Boolean autoLogin = (Boolean)serverData.get(COLUMNNAME_AUTOLOGIN);
				values.put(COLUMNNAME_AUTOLOGIN, autoLogin);
				String oldPassword = (String)serverData.get(COLUMNNAME_LOGINPASSWORD);
				
				// The version is read again for every row. Nothing in the loop writes the global
				// table, so each row gets the same answer.
				int securityVersion = getSecurityVersion(db);
				switch (securityVersion) {
				
				// Version 0 also covers an empty or unreadable global table. In that case each
				// copied password goes through ezEncode, while versions 1, 2 and any other value
				// copy it unchanged.
				case 0:
					values.put(COLUMNNAME_LOGINPASSWORD, PasswordEncode.ezEncode(oldPassword));
					break;
				case 1: 
					values.put(COLUMNNAME_LOGINPASSWORD, oldPassword);
					break;
				case 2: 
				default:
					DebugLog.log("getSecurityVersion = " + securityVersion);
					values.put(COLUMNNAME_LOGINPASSWORD, oldPassword);
					
					break;
				}
				Boolean sslLogin = (Boolean)serverData.get(COLUMNNAME_SSLLOGIN);
				values.put(COLUMNNAME_SSLLOGIN, sslLogin);
				values.put(COLUMNNAME_MACADDRESS1, (String)serverData.get(COLUMNNAME_MACADDRESS1));
				values.put(COLUMNNAME_MACADDRESS2, (String)serverData.get(COLUMNNAME_MACADDRESS2));
				values.put(COLUMNNAME_MACADDRESS3, (String)serverData.get(COLUMNNAME_MACADDRESS3));
				values.put(COLUMNNAME_MACADDRESS4, (String)serverData.get(COLUMNNAME_MACADDRESS4));
				// The stored port is the SSL port when SSL login is on, otherwise the plain system port.
				Integer systemPort = sslLogin?QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT:port;
				// The old single port goes to whichever column matches the row's SSL flag, and the
				// other column gets a shared default. For example, ssl_login true with port 8081
				// gives system_ssl_port 8081 and system_port set to the default.
				Integer sslsystemPort = sslLogin?port:QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON_INT;
				values.put(COLUMNNAME_SERVERSYSTEMPORT, systemPort);
				values.put(COLUMNNAME_SERVERSYSTEMSSLPORT, sslsystemPort);
				// Fixed defaults are needed because use_auto_port and user_input_port_mode are NOT
				// NULL in the new table.
				values.put(COLUMNNAME_USEAUTOPORT, false);
				values.put(COLUMNNAME_USERINPUTINTERNALPORT, "-1");
				values.put(COLUMNNAME_USERINPUTEXTERNALPORT, "-1");
				values.put(COLUMNNAME_USERINPUTPORTMODE, 0);

				values.put(COLUMNNAME_TIMEUSED, (String)serverData.get(COLUMNNAME_TIMEUSED));
				DebugLog.log("before upgrade serverData = " + serverData);
				
				DebugLog.log("after upgrade values = " + values);
				
				// Each insert adds a fresh _id, so old ids are not kept across an upgrade.
				db.insert(TABLENAME_SERVERTABLE, null, values);
				
			}while(++index < serverList.size());
		}
	}
    /**
     * Creates the global table with the same columns as the two rewrite methods below, but only if
     * it is missing. It never adds a row.
     */
    public void createGlobalValueTable(SQLiteDatabase db)
    {

		String createTableSQL = "CREATE TABLE if not exists " + TABLENAME_GLOBALVALUETABLE + " (" 
				+ COLUMNNAME_ID + " INTEGER primary key autoincrement, " 
				+ COLUMNNAME_DATABASE_SECURITY_VERSION + " INTEGER not null, " 
				+ COLUMNNAME_ENCODE + " INTEGER not null );";
		db.execSQL(createTableSQL);
    }
    /**
     * Adds one row with security version 1 and encode 1 only when the table is empty. Repeated
     * calls therefore never create a second row.
     */
    public void initGlobalValueTable(SQLiteDatabase db)
    {
    	Cursor numberOfData = db.query(TABLENAME_GLOBALVALUETABLE, 
				null, null, null, null, null, null);
    	
    	
    	if( numberOfData.getCount() == 0)
    	{
    		ContentValues values = new ContentValues();
    		
    		values.put(COLUMNNAME_DATABASE_SECURITY_VERSION , 1);
    		values.put(COLUMNNAME_ENCODE , 1);
    		
    		db.insert(TABLENAME_GLOBALVALUETABLE, null, values);
    	}
    	// getCount is called again after the insert, but on the cursor from before it, so the
    	// logged count reflects the table as it was before any row was added.
    	DebugLog.log("db = " + db + "\n table " + numberOfData.getCount());
    	numberOfData.close();
    }
    
    
    /**
     * Replaces the global table with a single row using security version 1 and encode 1.
     * Afterwards, insert and update run passwords through ezEncode again.
     */
    public void downgradeGlobalValueTable(SQLiteDatabase db,ContentValues serverData)
    {


    	db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_GLOBALVALUETABLE);
		String createTableSQL = "CREATE TABLE if not exists " + TABLENAME_GLOBALVALUETABLE + " (" 
				+ COLUMNNAME_ID + " INTEGER primary key autoincrement, " 
				+ COLUMNNAME_DATABASE_SECURITY_VERSION + " INTEGER not null, " 
				+ COLUMNNAME_ENCODE + " INTEGER not null );";
		db.execSQL(createTableSQL);
		
		// These values are written into the caller's ContentValues, so any other keys it carries
		// are inserted too and must be real columns.
		serverData.put(SQLite_ServerList.COLUMNNAME_DATABASE_SECURITY_VERSION, 1);
		serverData.put(SQLite_ServerList.COLUMNNAME_ENCODE, 1);
		
		db.insert(TABLENAME_GLOBALVALUETABLE, null, serverData);
    	
    	DebugLog.log("db = " + db);
    }
    
    /**
     * Replaces the global table with a single row using security version 2 and encode 0.
     * Afterwards, insert and update store passwords as given, and an upgrade copies them
     * unchanged.
     */
    public void updateGlobalValueTable(SQLiteDatabase db,ContentValues serverData)
    {


    	db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_GLOBALVALUETABLE);
		String createTableSQL = "CREATE TABLE if not exists " + TABLENAME_GLOBALVALUETABLE + " (" 
				+ COLUMNNAME_ID + " INTEGER primary key autoincrement, " 
				+ COLUMNNAME_DATABASE_SECURITY_VERSION + " INTEGER not null, " 
				+ COLUMNNAME_ENCODE + " INTEGER not null );";
		db.execSQL(createTableSQL);
		
		// As in downgradeGlobalValueTable, the caller's ContentValues is changed in place and then
		// inserted.
		serverData.put(SQLite_ServerList.COLUMNNAME_DATABASE_SECURITY_VERSION, 2);
		serverData.put(SQLite_ServerList.COLUMNNAME_ENCODE, 0);
		
		db.insert(TABLENAME_GLOBALVALUETABLE, null, serverData);
    	
    	DebugLog.log("db = " + db); 
    }
    
    /**
     * Returns the security version from the first global row, or 0 when the table has no rows.
     */
    public int getSecurityVersion(SQLiteDatabase db)
    {
    	Cursor numberOfData = db.query(TABLENAME_GLOBALVALUETABLE, 
				null, null, null, null, null, null);
    	
    	int toReturn = 0;
    	
    	if(numberOfData != null)
    	{
    		
    		try{
    			
    			// Any exception while reading is printed and leaves the result at 0, and the
    			// cursor is still closed afterwards.
    			if(numberOfData.moveToFirst())
        		{
        			toReturn = numberOfData.getInt(numberOfData.getColumnIndex(
        					SQLite_ServerList.COLUMNNAME_DATABASE_SECURITY_VERSION));
        		}
    			
        		// A stored -1 is reported as 0, so it takes the same encoding path in
        		// afterUpgradeVersion.
        		if(toReturn == -1)
        		{
        			toReturn = 0;
        		}
        		
    		}catch(Exception exception)
    		{
    			exception.printStackTrace();
    		}
    		numberOfData.close();
    	}
    	
    	
    	return toReturn;
    }
    
    /**
     * Appends one map per server row to the caller's list, most recently used first, without
     * touching the table. The list must be non-null.
     */
    public void getServerListFromDB(SQLiteDatabase db,ArrayList<HashMap<String, Object>>serverList){
		Cursor cursor = db.query(TABLENAME_SERVERTABLE, null, null, null, null, null, COLUMNNAME_TIMEUSED+" DESC");
		if (cursor.moveToFirst()) 
		{
			do {
				HashMap<String, Object> hashMap= new HashMap<String, Object>();
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERNAME, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERNAME)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERHOSTIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERHOSTIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERINTERNETIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERINTERNETIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERLOCALIP, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERLOCALIP)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERMYCLOUDNAS, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERMYCLOUDNAS)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERDDNS, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERDDNS)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_SERVERPORT, cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SERVERPORT)));
				hashMap.put(SQLite_ServerList.COLUMNNAME_LOGINID, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_LOGINID)));
				Integer autoLogin = cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_AUTOLOGIN));
				hashMap.put(SQLite_ServerList.COLUMNNAME_AUTOLOGIN, autoLogin > 0);
				hashMap.put(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_LOGINPASSWORD)));
				Integer sslLogin = cursor.getInt(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SSLLOGIN));
				int index = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_SSLLOGIN);
				hashMap.put(SQLite_ServerList.COLUMNNAME_SSLLOGIN, sslLogin > 0);
				int macIndex1 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS1);
				// As in beforeUpgradeVersion, an absent mac column yields an empty string instead
				// of a lookup.
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS1, (macIndex1 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS1))):(""));
				int macIndex2 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS2);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS2, (macIndex2 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS2))):(""));
				int macIndex3 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS3);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS3, (macIndex3 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS3))):(""));
				int macIndex4 = cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS4);
				hashMap.put(SQLite_ServerList.COLUMNNAME_MACADDRESS4, (macIndex4 > 0)?(cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_MACADDRESS4))):(""));
	
				hashMap.put(SQLite_ServerList.COLUMNNAME_TIMEUSED, cursor.getString(cursor.getColumnIndex(SQLite_ServerList.COLUMNNAME_TIMEUSED)));
				
				serverList.add(hashMap);
				
				// Moving to next. 
				cursor.moveToNext();
				
			} while (!cursor.isAfterLast());
		}
		cursor.close();
	}
}
