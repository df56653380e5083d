/*
 * Keeps the last login server's connection details, user name and flags in one private preferences
 * file, plus the encoded password when auto login is on. writeLoginServerInfo copies a Server into
 * it. readLoginServerInfo returns the stored values as ContentValues under the KEY_ constants and
 * decodes the password when the stored encoding flag says Base64. resetLoginServerInfo clears
 * every key.
 */
package com.zendavel.qmanagerhd.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qmanager.activity.ServerSetting.Server;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;

public class LoginServer {

		public static final String KEY_ID = "_id";
		
		public static final String KEY_SERVERNAME = "name";
		public static final String KEY_SERVERHOSTIP = "hostip";
		public static final String KEY_SERVERINTERNETIP = "internetip";
		public static final String KEY_SERVERPORT = "port";
		
		public static final String KEY_LOGINID = "login_id";
		public static final String KEY_LOGINPASSWORD = "login_password";
		public static final String KEY_ENCODE = "encode";
		
		public static final String KEY_AUTOLOGIN = "auto_login";
		public static final String KEY_SSLLOGIN = "ssl_login";
		
		
		private static final String SHAREDPREFERENCENAME = "loginserver_info";
	
		public static void writeLoginServerInfo(Context context, Server _server)
		{
			SharedPreferences loginServerInfo = context.getSharedPreferences(LoginServer.SHAREDPREFERENCENAME,
                                                                             Context.MODE_PRIVATE);
			SharedPreferences.Editor loginServerSetting = loginServerInfo.edit();
			Log.i("setting null","result:"+(loginServerSetting==null)+"");
			// Each put returns the same editor, so editor and loginServerSetting are one object
			// and all values are saved together by the single commit below.
			SharedPreferences.Editor editor = loginServerSetting.putString(KEY_ID, _server.getID());
			editor.putString(KEY_SERVERNAME, _server.getName());
			editor.putString(KEY_SERVERHOSTIP, _server.getHost());
			editor.putString(KEY_SERVERINTERNETIP, _server.getInternetIP());
			editor.putInt(KEY_SERVERPORT, _server.getPort());
			
			editor.putString(KEY_LOGINID, _server.getUsername());
			
			editor.putBoolean(KEY_AUTOLOGIN, _server.getAutoLogin());
			
			// The literal equals KEY_SSLLOGIN, so a read through either name finds this value.
			editor.putBoolean("ssl_login", _server.isSSL());
			
			// The password is kept only when auto login is on, encoded as the server list keeps
			// it; KEY_ENCODE tells it from one stored before as plain text. Otherwise an empty
			// string overwrites any stored one.
			editor.putInt(KEY_ENCODE, SQLite_ServerList.METHOD_ENCODE_BASE64);
			if(_server.getAutoLogin())
			{
				editor.putString(KEY_LOGINPASSWORD, PasswordEncode.ezEncode(_server.getUserPassword()));
			}
			else
			{
				editor.putString(KEY_LOGINPASSWORD, "");
			}
			
			// The commit result is not returned, so callers can't see a failed write.
			editor.commit();
		}
		
		/**
		 * Every key has a default, so on a fresh install this returns empty strings, the port
		 * constant, auto login true and SSL false rather than missing values.
		 */
		public static ContentValues readLoginServerInfo(Context context)
		{
			SharedPreferences loginServerInfo = context.getSharedPreferences(LoginServer.SHAREDPREFERENCENAME,
                                                                                   Context.MODE_PRIVATE);	
			ContentValues contentValues = new ContentValues();
			
			contentValues.put(KEY_ID, loginServerInfo.getString(KEY_ID, ""));
			contentValues.put(KEY_SERVERNAME, loginServerInfo.getString(KEY_SERVERNAME, ""));
			contentValues.put(KEY_SERVERHOSTIP, loginServerInfo.getString(KEY_SERVERHOSTIP, ""));
			contentValues.put(KEY_SERVERINTERNETIP, loginServerInfo.getString(KEY_SERVERINTERNETIP, ""));
			contentValues.put(KEY_SERVERPORT, loginServerInfo.getInt(KEY_SERVERPORT, QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT));
			contentValues.put(KEY_LOGINID, loginServerInfo.getString(KEY_LOGINID, ""));
			String password = loginServerInfo.getString(KEY_LOGINPASSWORD, "");
			// The encoding flag defaults to METHOD_ENCODE_NOT, so a password stored without the
			// flag is returned as is. When the flag equals METHOD_ENCODE_BASE64 the stored text
			// goes through ezDecode, matching the ezEncode in writeLoginServerInfo.
			contentValues.put(KEY_LOGINPASSWORD, loginServerInfo.getInt(KEY_ENCODE, SQLite_ServerList.METHOD_ENCODE_NOT)
					== SQLite_ServerList.METHOD_ENCODE_BASE64 ? PasswordEncode.ezDecode(password) : password);
			
			
			contentValues.put(KEY_AUTOLOGIN, loginServerInfo.getBoolean(KEY_AUTOLOGIN, true));
			contentValues.put(KEY_SSLLOGIN, loginServerInfo.getBoolean("ssl_login", false));
			
			return contentValues;
		}
	
		public static void resetLoginServerInfo(Context context)
		{
			SharedPreferences loginServerInfo = context.getSharedPreferences(LoginServer.SHAREDPREFERENCENAME,
                                                                             Context.MODE_PRIVATE);	

			SharedPreferences.Editor editor = loginServerInfo.edit();
			// Clearing also removes the encoding flag, so the next read gets all defaults, as on a
			// fresh install.
			editor.clear();
			editor.commit();											 
		}
}
