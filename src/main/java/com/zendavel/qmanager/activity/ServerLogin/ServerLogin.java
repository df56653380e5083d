/*
 * Lists the saved servers from a local SQLite table, lets the user add, search for, edit and
 * remove them, and logs in to the chosen one as an administrator. serverlogin shows a progress
 * dialog and starts a thread that authenticates against the stored host. On failure, the chain of
 * ResultEventListener classes retries through the local IP, cloud name, DDNS name, internet IP and
 * finally a tunnel on the loopback address, each listener choosing the next step. A successful
 * listener records the server, checks the firmware version and opens MainMenu. The fields server,
 * loginType, cancelLogin and loginDialog are shared between the UI thread, the login threads and
 * the listener callbacks, and cancelLogin is read again by delayed runnables before any result
 * dialog appears.
 */
package com.zendavel.qmanager.activity.ServerLogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zendavel.common.connectivity.TutkTunnelWrapper;
import com.zendavel.common.connectivity.VlinkController;
import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.util.CommonResource;
import com.zendavel.qmanager.About;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.ServerSearch.ServerSearch;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanager.activity.ServerSetting.Server;
import com.zendavel.qmanager.activity.ServerSetting.ServerSetting;
import com.zendavel.qmanager.activity.Welcome.Welcome;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerLogin extends Activity {

	/**
	 * Used as the cleared value for passwords, address fields and dialog input, and as the empty
	 * value the vlink id is compared against.
	 */
	private static final String STRING_EMPTY = "";

	/**
	 * Intent action that makes onCreate log in to the first list row at once, or ask for its
	 * password when that row does not remember one.
	 */
	final static public String ACTION_NAVIGATELOGIN = "navigatelogin";
	
	private TitleBar titlebar;
	private RelativeLayout component_loading;
	
	private ImageButton imgbtn_autosearch;
	private ImageButton imgbtn_NASSetting;
	
	private ListView server_listview;
	
	/**
	 * Server being logged in to. It is built from a list row by the click paths, onCreate and
	 * onActivityResult, then edited by the credential dialogs and read and changed by listener
	 * callbacks that may run off the UI thread.
	 */
	private Server server;
	
	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so the
	 * runnables posted to it with a delay run there.
	 */
	private Handler mainThreadHandler = new Handler();
	
	/**
	 * Request codes given to startActivityForResult and matched one by one in onActivityResult.
	 */
	final static public int REQUESTCODE_ADDSERVERMANUALLY = 0;
	final static public int REQUESTCODE_EDITSERVER = 1;
	final static public int REQUESTCODE_SERVERSEARCH = 2;
	final static public int REQUESTCODE_SERVERLOGIN_GETSERVERNETWORKINFOLIST = 3;
	
	/**
	 * Set true just before the automatic logins from onCreate and onActivityResult, and set back
	 * to false on every onResume.
	 */
	private boolean isAddServerNavigateLogin = false;
	
	/**
	 * Copy handed to ServerSetting for editing. It is kept apart from server, so starting an edit
	 * leaves the login target as it is.
	 */
	private Server edit_server;
	
	/**
	 * Click debounce flag: set on the first tap and cleared by a background thread about one
	 * second later, so taps in between are ignored.
	 */
	private boolean isclick = false;
	
	/**
	 * The login progress dialog, or null. showLoginDialog creates it; the dismiss message and the
	 * cancel button clear it; the back key only dismisses it.
	 */
	private ProgressDialog loginDialog = null;
	
	/**
	 * Ids passed to showDialog and built in onCreateDialog.
	 */
	private static final int DIALOG_CONFIRM_EXIT = 0;
	private static final int DIALOG_SERVERLOGIN_PERMISSION_ERROR = 1;
	private static final int DIALOG_SERVERLOGIN_CONNECTION_FAIL = 2;
	private static final int DIALOG_FUNCTION_CONFIRM = 3;
	private static final int DIALOG_IS_NOT_ADMIN = 5;
	
	/*** ProgressDialog Flag ***/
	private static final int PROGRESS_DIALOG_SHOW = 1;
	/**
	 * Sent with sendEmptyMessage from any thread; the Handler below then acts on the main looper.
	 */
	private static final int PROGRESS_DIALOG_DISMISS = 2;
	
	/**
	 * Loopback address: once a tunnel is mapped, authentication goes to this host on the mapped
	 * local port.
	 */
	private static final String TUTK_TUNNEL_IP = "127.0.0.1";
	/**
	 * Timeout in milliseconds (60 seconds), passed to Authentication only for the tunnel attempts.
	 */
	private static final int TUTK_DEFAULT_TIMEOUT = 60000;
	
	/**
	 * Row map of the long-pressed server, keyed by column name. The function dialog reads it for
	 * its title and the edit copy, and removeServer reads it for the _id to delete.
	 */
	private HashMap<String, Object> server_longclick;
	
	/**
	 * Thread of the latest login or address fetch; the cancel button interrupts it. Each new login
	 * replaces the reference.
	 */
	private Thread loginThread = null;
	/**
	 * Set true by the cancel button and by onDestroy, and reset to false when a login thread
	 * starts. Listeners check it before opening MainMenu or showing a result dialog, so a
	 * cancelled login ends without any further screen.
	 */
	private boolean cancelLogin = false;
	
	/**
	 * Shows and hides the login progress dialog through messages, so background threads can drive
	 * it. It is created on the main thread, so its messages arrive there; the looper check makes
	 * it ignore them on any other looper.
	 */
	private Handler progressDialog = new Handler(){

		public void handleMessage(Message msg) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				switch (msg.what) {
					case PROGRESS_DIALOG_SHOW:
						showLoginDialog();
						break;
					case PROGRESS_DIALOG_DISMISS:
						// The null and isShowing checks make a repeated dismiss harmless. Clearing
						// the field lets showLoginDialog build a fresh dialog next time.
						if (loginDialog != null && loginDialog.isShowing()) {
							loginDialog.dismiss();
							loginDialog = null;
						}
						break;
				}
			}
		}
	};
	
	/**
	 * Set by the exit confirmation; onDestroy then ends the whole process instead of only this
	 * activity.
	 */
	private boolean mSystemExit = false;
	
	/**
	 * Address through which authentication succeeded, set by the listener that succeeded.
	 * serverlogin uses it to pick the controller for the follow-up address and MAC queries;
	 * TYPE_NONE means no success yet.
	 */
	public enum LoginHostType {
		TYPE_HOST_IP,
		TYPE_LOCAL_IP,
		TYPE_MY_CLOUD_NAS,
		TYPE_DDNS,
		TYPE_EXTERNAL_IP,
		TYPE_TUTK_TUNNEL,
		TYPE_NONE
	}
	
	/**
	 * Reset to TYPE_NONE at the start of every login thread.
	 */
	LoginHostType loginType = LoginHostType.TYPE_NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_serverlogin);
		
		// Clears the static download version held on MainMenu each time this screen is created.
		MainMenu.mDownloadStationVersion = STRING_EMPTY;
		
		titlebar = (TitleBar)findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_info);
		// The left title button opens About. The right button is hidden and gets no listener here.
		titlebar.setLeftBtnOnClickListener(new title_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		titlebar.setRightBtnText(this, R.string.str_titlebar_btntext_edit);
		
		imgbtn_autosearch = (ImageButton)findViewById(R.id.imgbtn_autosearch);
		imgbtn_autosearch.setOnClickListener(new btn_server_auto_search_listener());
		
		imgbtn_NASSetting = (ImageButton)findViewById(R.id.imgbtn_nas_setting);
		imgbtn_NASSetting.setOnClickListener(new btn_server_nas_setting_listener());
		
		server_listview = (ListView)findViewById(R.id.realServerListView);
		// With no saved rows this starts Welcome and finishes, but the rest of onCreate still
		// runs.
		updateServerListView();
		
		// Checks the global settings row before any auto-login. When encode is not -1 and
		// db_security_version is above 1, a non-cancelable message appears, and its OK button
		// downgrades the globalvalue table through SQLite_ServerList.
		try {
		 	SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
			SQLiteDatabase db = sqlite_serverlist.getWritableDatabase();
	        Cursor cursorGlobalValue = db.query("globalvalue", null, null, null, null, null, null);    
	        DebugLog.log("cursorGlobalValue = " + cursorGlobalValue);
			// Only the first row of globalvalue is read.
			if (cursorGlobalValue != null && cursorGlobalValue.moveToFirst()) {
				Integer encode_value = cursorGlobalValue.getInt(cursorGlobalValue.getColumnIndex("encode"));
				if(encode_value != -1) { // database is handled by program
		        	Integer securityVersion = cursorGlobalValue.getInt(cursorGlobalValue.getColumnIndex("db_security_version"));
		        	DebugLog.log("securityVersion = " + securityVersion);
		        	// Example: encode 1 with db_security_version 2 reaches the dialog; encode -1
		        	// skips the version check whatever the version holds.
		        	if(securityVersion > 1) {
		            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			            builder.setTitle(getResources().getString(R.string.app_name))
			                   .setMessage(R.string.str_not_support_old_database)
			                   .setCancelable(false)
			            	   .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			            		   public void onClick(DialogInterface dialog, int id) {
				                         dialog.cancel();
				                           SQLite_ServerList sql_global = new SQLite_ServerList(ServerLogin.this);
				                           SQLiteDatabase db = sql_global.getWritableDatabase();
				                           ContentValues values = new ContentValues();
				                           // Runs later on the UI thread with its own helper and
				                           // database, because the outer db has already been
				                           // closed by the time OK is pressed.
				                           sql_global.downgradeGlobalValueTable(db,values);
				                           sql_global.close();
				                     }
				               });
			            Dialog confirmOldDatabase = builder.create();
			            confirmOldDatabase.show();
			            // Both are closed before the early return, which also skips the
			            // navigate-login handling below for this onCreate.
			            cursorGlobalValue.close();
			            db.close();
		            	return;
		        	}
				}
			}
			if (cursorGlobalValue != null)
				cursorGlobalValue.close();
			db.close();
		} catch (Exception e) {
			// Database errors are only printed, so a broken settings table still lets the screen
			// start.
			e.printStackTrace();
		}
		
		try {
			DebugLog.log("getIntent().getAction() = " + getIntent().getAction());
			// With no action set, the screen only shows the list and waits for a tap.
			if(getIntent() != null && getIntent().getAction() != null) {
				if(getIntent().getAction().equals(
						ServerLogin.ACTION_NAVIGATELOGIN)) {
					// auto-login to the first entry of the Server List
					HashMap<String, Object> serverdata = (HashMap<String, Object>) server_listview
							.getItemAtPosition(0);

					// The row map holds boxed Integers for _id, port, ssl_login and auto_login,
					// which is why they are cast and compared with 1.
					if (serverdata != null) {
						server = new Server(((Integer) serverdata
								.get("_id"))
								.toString(),
								(String) serverdata
										.get("name"),
								(String) serverdata
										.get("hostip"),
								(String) serverdata
										.get("internetip"),
								(String) serverdata
										.get("localip"),
								(String) serverdata
										.get("mycloudnas"),
								(String) serverdata
										.get("ddns"),
								(String) serverdata
										.get("login_id"),
								(String) serverdata
										.get("login_password"),
								((Integer) serverdata
										.get("ssl_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("auto_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("port"))
										.intValue());

						// A row that remembers its password logs in at once with the stored,
						// already decoded password. Otherwise the credential dialog opens for row
						// 0 and the login waits for its Login button.
						if (((Integer) serverdata
								.get("auto_login"))
								.intValue() == 1) {
							isAddServerNavigateLogin = true;
							serverlogin();
		    			} else {
		    				showDialogIsRemeberPasswordOFF(0);
		    			}
					}
				}
			}
		} catch (NullPointerException ex) {
			// Only NullPointerException is caught, for example from a missing row value or intent
			// action; any other runtime exception still propagates.
			ex.printStackTrace();			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the rows on each return to this screen, so table changes made on other screens
		// show up.
		isAddServerNavigateLogin = false;
		updateServerListView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pending delayed runnables and listener callbacks may still fire after destruction. This
		// flag makes them skip their dialogs and the MainMenu start.
		cancelLogin = true;
			
		if(mSystemExit == true) {
			// Ends the process only when the exit dialog set mSystemExit; finishing by other paths
			// leaves the process running.
			System.exit(0);    
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds the managed dialogs requested with showDialog. The activity caches each built dialog
	 * by id and reuses it until removeDialog is called, which is why the function dialog is
	 * removed before each show.
	 */
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		DebugLog.log("id = " + id);
		switch (id) {
		// Exit first rewrites each row, blanking passwords that are not set to be remembered, then
		// flags the process exit and finishes.
		case DIALOG_CONFIRM_EXIT:
			AlertDialog.Builder alertDialog_confirmExit = new AlertDialog.Builder(this);
			alertDialog_confirmExit.setMessage(R.string.str_serverlogin_message_dialog_confirmexit)
				    	   		   .setCancelable(false)
				    	   		   .setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
				    	   			public void onClick(DialogInterface dialog, int id) {
				    	   				updateServerListBeforeExit();
				                        dialog.cancel();
				                        mSystemExit = true;
				                        finish();
				                    }
				                    })
				    	   		    .setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
				    	   			public void onClick(DialogInterface dialog, int id) {
				                         dialog.cancel();
				                    }
				                    });
			dialog = alertDialog_confirmExit.create();
			break;
			
		// Managed credential retry dialog. Its remember toggle comes from the first list row,
		// while the new credentials go into server, and Apply starts a fresh login.
		case DIALOG_SERVERLOGIN_PERMISSION_ERROR:
			DebugLog.log("isLoginAfterEdit = " + ServerSetting.isLoginAfterEdit);
			final Dialog permissionErrorDialog = new Dialog(ServerLogin.this);
			permissionErrorDialog.setTitle(getResources().getString(R.string.str_serverlogin_message_dialog_permissionerror));
			permissionErrorDialog.setContentView(R.layout.widget_wrong_user_or_password_dialog);
			permissionErrorDialog.setCancelable(false);
			final EditText editTextUsername = (EditText)permissionErrorDialog.findViewById(R.id.editText_username);
    		final EditText editTextUserpassword = (EditText)permissionErrorDialog.findViewById(R.id.editText_userpassword);
    		final ToggleButton toggleBtnRememberPasswod = (ToggleButton)permissionErrorDialog.findViewById(R.id.togglebtn_remember_password);
    		// Reads auto_login from position 0, whichever server is being logged in to.
    		boolean isRememberPassword = ((Integer)((HashMap<String, Object>)server_listview.getItemAtPosition(0)).get("auto_login")).intValue() == 1;
    		DebugLog.log("isRememberPassword = " + isRememberPassword);
    		toggleBtnRememberPasswod.setChecked(isRememberPassword);
    		final Button applyButton = (Button)permissionErrorDialog.findViewById(R.id.btn_ok);
    		final Button cancelButton = (Button)permissionErrorDialog.findViewById(R.id.btn_cancel);
    		applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String username = STRING_EMPTY;
					String userpassword = STRING_EMPTY;
					// An empty field leaves the value at STRING_EMPTY, so the login is still tried
					// with an empty name or password rather than skipped.
					if (editTextUsername != null && editTextUsername.length() > 0)
						username = editTextUsername.getText().toString();
					if (editTextUserpassword != null && editTextUserpassword.length()>0)
						userpassword = editTextUserpassword.getText().toString();
					boolean isrememberpassword = false;
					if (toggleBtnRememberPasswod != null)
						isrememberpassword = toggleBtnRememberPasswod.isChecked();
					server.setUsername(username);
					server.setUserPassword(userpassword);
					server.setAutoLogin(isrememberpassword);
					permissionErrorDialog.cancel();
					serverlogin();
				}
	    	});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					permissionErrorDialog.cancel();
				}
	    	});
			dialog = permissionErrorDialog;
			break;
			
		// Connection failure: Retry runs serverlogin again with the same server object, keeping
		// any credentials the user entered.
		case DIALOG_SERVERLOGIN_CONNECTION_FAIL:
			DebugLog.log("Connection Failed");
			AlertDialog.Builder alertDialog_connectionFailed = new AlertDialog.Builder(this);
			alertDialog_connectionFailed.setMessage(R.string.str_serverlogin_message_dialog_connectionfail)
				    	   				.setCancelable(false)
				    	   				.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
				    	   					public void onClick(DialogInterface dialog, int id) {
				    	   						serverlogin();
				                    		}
				                    	})
				    	   				.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
				    	   					public void onClick(DialogInterface dialog, int id) {
				                        		dialog.cancel();
				                    		}
				                    	});
			dialog = alertDialog_connectionFailed.create();
			break;
		// Long-press menu. The chosen item index maps to remove, edit or cancel in this array
		// order.
		case DIALOG_FUNCTION_CONFIRM:
			
			final CharSequence[] items = {getResources().getString(
												  R.string.str_serverlogin_listitem_remove_dialog_function_confirm),
										  getResources().getString(
												  R.string.str_serverlogin_listitem_edit_dialog_function_confirm),
										  getResources().getString(
												  R.string.str_serverlogin_listitem_cancel_dialog_function_confirm) };

			AlertDialog.Builder alertDialog_FunctionConfirm = new AlertDialog.Builder(	this);
			
			// If server_longclick is null, the get throws. The activity then restarts itself with
			// CLEAR_TOP and finishes, and the partly built dialog is still returned.
			try{
				alertDialog_FunctionConfirm.setTitle((String) server_longclick.get("name"));
			}catch(Exception extype){
				 Intent intent = new Intent();  
		         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.setClass(ServerLogin.this, ServerLogin.class);
                 startActivity(intent);
                 finish();
			}
			alertDialog_FunctionConfirm.setItems(items, new DialogInterface.OnClickListener() { 
			    public void onClick(DialogInterface dialog, int item) { 
			    	switch(item){
			    		case 0:
			    			
			    			// Opens a second confirmation; nothing is deleted until it is
			    			// accepted.
			    			showDialogRemoveNAS();
			    			
			    			break;
			    		case 1:
			    			// Uses the twelve-argument Server constructor, so the port settings
			    			// kept in the row are not copied here, unlike the edit handler further
			    			// down.
			    			edit_server = new Server(((Integer) server_longclick.get("_id")).toString(), 
										             (String)server_longclick.get("name"), 
										             (String)server_longclick.get("hostip"), 
										             (String)server_longclick.get("internetip"), 
										             (String)server_longclick.get("localip"), 
										             (String)server_longclick.get("mycloudnas"), 
										             (String)server_longclick.get("ddns"), 
										             (String)server_longclick.get("login_id"), 
										             (String)server_longclick.get("login_password"), 
										             (((Integer)server_longclick.get("ssl_login")).intValue() == 1), 
										             (((Integer)server_longclick.get("auto_login")).intValue() == 1),
										             ((Integer)server_longclick.get("port")).intValue());
			    			
			    			// MAC addresses
			    			ArrayList<byte[]> macList = new ArrayList<byte[]>();
			    			// Each non-empty MAC column is turned from hex text into bytes and
			    			// empty columns are skipped, so the list keeps column order but not
			    			// slot numbers. Example: with only mac_address1 and mac_address3 set,
			    			// the list has two entries.
			    			if((String) server_longclick.get("mac_address1") != null
									&& !(((String) server_longclick.get("mac_address1")).equals("")))
								macList.add(CommonResource.hexStringToBytes((String) server_longclick.get("mac_address1")));
							if((String) server_longclick.get("mac_address2") != null
									&& !(((String) server_longclick.get("mac_address2")).equals("")))
								macList.add(CommonResource.hexStringToBytes((String) server_longclick.get("mac_address2")));
							if((String) server_longclick.get("mac_address3") != null
									&& !(((String) server_longclick.get("mac_address3")).equals("")))
								macList.add(CommonResource.hexStringToBytes((String) server_longclick.get("mac_address3")));
							if((String) server_longclick.get("mac_address4") != null
									&& !(((String) server_longclick.get("mac_address4")).equals("")))
								macList.add(CommonResource.hexStringToBytes((String) server_longclick.get("mac_address4")));
							
							DebugLog.log("macList.size(): " + macList.size());
							edit_server.setMacList(macList);
			    			
							// ServerSetting gets the serialized copy and the editserver action;
							// its result returns to onActivityResult under REQUESTCODE_EDITSERVER.
							Intent intent = new Intent();  
					        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        intent.setClass(ServerLogin.this, ServerSetting.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("server", edit_server);    
							intent.putExtras(bundle);
							intent.setAction("editserver");
							startActivityForResult(intent, REQUESTCODE_EDITSERVER);
							
			    			break;
			    		case 2:
			    			dialog.cancel();			    			
			    			break;
			    	}
			    }
			});
			
			dialog = alertDialog_FunctionConfirm.create();
			break;
		// Shown when the credentials are accepted but the account is not an administrator.
		case DIALOG_IS_NOT_ADMIN:
			final AlertDialog.Builder alertDialog_permission = new AlertDialog.Builder(this);
			alertDialog_permission.setMessage(R.string.str_serverlogin_message_dialog_isadmin_error)
				    	   		  .setCancelable(false)
				    	   		  .setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_alert_confirm, new DialogInterface.OnClickListener() {
				    	   			public void onClick(DialogInterface dialog, int id) {
				                         dialog.cancel();
				                    }
				                    });
			dialog = alertDialog_permission.create();
			break;
		}
		return dialog;
	}

	/**
	 * Loads every row of the server table into a map per row, keyed by column name, decoding each
	 * password along the way, and installs a new ServerListAdapter. With no rows it switches to
	 * Welcome and finishes this activity instead.
	 */
	public void updateServerListView()
	{
		SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
		
		Cursor cursor = sqlite_serverlist.query();
    	
    	HashMap<String, Object>[] array_serverdata = null;
    	
    	// moveToFirst is false for an empty table, which leaves array_serverdata null for the
    	// Welcome branch below.
    	if(cursor.moveToFirst()) {
    		array_serverdata = new HashMap[cursor.getCount()];
    		int i = 0;
    		do{
    			HashMap<String, Object> serverdata = new HashMap<String, Object>();
            	
    			// Numeric columns are boxed as Integer because every reader casts them back with
    			// (Integer).
    			serverdata.put("_id", new Integer(cursor.getInt(cursor.getColumnIndex("_id"))));
            	serverdata.put("name", cursor.getString(cursor.getColumnIndex("name")));
            	serverdata.put("hostip", cursor.getString(cursor.getColumnIndex("hostip")));
            	serverdata.put("internetip", cursor.getString(cursor.getColumnIndex("internetip")));
            	serverdata.put("localip", cursor.getString(cursor.getColumnIndex("localip")));
            	serverdata.put("mycloudnas", cursor.getString(cursor.getColumnIndex("mycloudnas")));
            	serverdata.put("ddns", cursor.getString(cursor.getColumnIndex("ddns")));
            	serverdata.put("port", new Integer(cursor.getInt(cursor.getColumnIndex("port"))));
            	serverdata.put("login_id", cursor.getString(cursor.getColumnIndex("login_id")));
            	// Decode password
            	String decode = "";
            	// The decode follows the encode value in the first globalvalue row. A value of -1
            	// or 0, a missing row or a thrown error keeps the stored text, and 1 runs
            	// non-empty text through PasswordEncode.ezDecode. Example: encode 1 with an empty
            	// stored password leaves decode empty, and an encode value other than -1, 0 or 1
            	// also leaves it empty.
            	try{
    	            // The database is opened inside the loop, once for every row; the helper is
    	            // closed after the loop.
    	            SQLiteDatabase db = sqlite_serverlist.getWritableDatabase();
    	            Cursor cursorGlobalValue = db.query("globalvalue", null, null, null, null, null, null);    
    	            int rows_num = cursorGlobalValue.getCount();
    				if (cursorGlobalValue != null && cursorGlobalValue.moveToFirst()) {
    					Integer encode_value = cursorGlobalValue.getInt(cursorGlobalValue.getColumnIndex("encode"));
    					if(encode_value != -1) { // database is encoded
    						switch(encode_value) {
    						case 0:
    							decode = cursor.getString(cursor.getColumnIndex("login_password"));
    							break;
    						case 1:
    			        		if (cursor != null && cursor.getString(cursor.getColumnIndex("login_password")) != null
    			        				&& cursor.getString(cursor.getColumnIndex("login_password")).length() > 0) {
    			        			decode = PasswordEncode.ezDecode(cursor.getString(cursor.getColumnIndex("login_password")));            		
    			        		}				        			
    				        break;
    						}
    					} else { // database is not encoded by program
    						decode = cursor.getString(cursor.getColumnIndex("login_password"));
    					}
    	            } else {
    	            	decode = cursor.getString(cursor.getColumnIndex("login_password"));
    	            }
    	            cursorGlobalValue.close();
            	} catch(Exception e){
    				// Any error in the decode path falls back to the raw column value.
    				decode = cursor.getString(cursor.getColumnIndex("login_password"));
    				e.printStackTrace();
            	}
	        	DebugLog.log("decode");
            	serverdata.put("login_password", decode);            	
            	serverdata.put("auto_login", new Integer(cursor.getInt(cursor.getColumnIndex("auto_login"))));            	            	
            	serverdata.put("ssl_login", new Integer(cursor.getInt(cursor.getColumnIndex("ssl_login"))));
            	            	
            	serverdata.put("mac_address1", cursor.getString(cursor.getColumnIndex("mac_address1")));
            	serverdata.put("mac_address2", cursor.getString(cursor.getColumnIndex("mac_address2")));
            	serverdata.put("mac_address3", cursor.getString(cursor.getColumnIndex("mac_address3")));
            	serverdata.put("mac_address4", cursor.getString(cursor.getColumnIndex("mac_address4")));
            	
            	// Port settings used only by the eighteen-argument Server constructor in the edit
            	// and click handlers.
            	serverdata.put("system_port", new Integer(cursor.getInt(cursor.getColumnIndex("system_port"))));
            	serverdata.put("system_ssl_port", new Integer(cursor.getInt(cursor.getColumnIndex("system_ssl_port"))));
            	serverdata.put("use_auto_port", new Integer(cursor.getInt(cursor.getColumnIndex("use_auto_port"))));
            	serverdata.put("user_input_internal_port", cursor.getString(cursor.getColumnIndex("user_input_internal_port")));
            	serverdata.put("user_input_external_port", cursor.getString(cursor.getColumnIndex("user_input_external_port")));
            	serverdata.put("user_input_port_mode", new Integer(cursor.getInt(cursor.getColumnIndex("user_input_port_mode"))));
            	
            	serverdata.put("time_used", cursor.getString(cursor.getColumnIndex("time_used")));

				// the password is left out of the log
				HashMap<String, Object> loggedServerdata = new HashMap<String, Object>(serverdata);
				loggedServerdata.remove("login_password");
				DebugLog.log("serverdata = " + loggedServerdata);
            	
            	// i grows at most to getCount() - 1, matching the size the array was created with.
            	array_serverdata[i++] = serverdata;
            	
            	// Manual advance: the loop stops once the cursor moves past the last row.
            	cursor.moveToNext();
    		} while(!cursor.isAfterLast());
    	}
        
    	// Close errors are only printed, and the adapter is still built.
    	try {
			cursor.close();
			sqlite_serverlist.close();
		} catch (Exception e) {
			e.printStackTrace();
    	}

    	// With no rows the user is sent to Welcome. CLEAR_TOP closes activities above Welcome if
    	// it is already in the task, and finish closes this screen.
    	if(array_serverdata == null || array_serverdata.length==0){
    		 Intent intent = new Intent();  
		     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		 intent.setClass(this, Welcome.class);
             startActivity(intent);
             finish();
    	} else {
			// Row taps reach this activity through three handlers, and each reads the row position
			// from msg.arg1.
			ServerListAdapter adapter = new ServerListAdapter(this,array_serverdata);
			adapter.setServerMoreEditNotifyHandler(serverMoreEditHandler);
			adapter.setClickItemNotifyHandler(clickServerItemHandler);
			adapter.setLongClickItemNotifyHandler(longClickServerItemHandler);
			server_listview.setAdapter(adapter);
        }
    	
	}//public void updateServerListView()
	
	/**
	 * Rewrites every row before the process exits. All address, port and flag columns are copied
	 * back, and the password becomes STRING_EMPTY unless auto_login is set; otherwise it becomes
	 * its decoded text.
	 */
	public void updateServerListBeforeExit()
	{
		SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
		
		Cursor cursor = sqlite_serverlist.query();
    	
    	if(cursor.moveToFirst()) {
    		do{
    			ContentValues values = new ContentValues();
    			String serverName = cursor.getString(cursor.getColumnIndex("name"));
    			values.put("name", serverName);
            	String serverHostIP = cursor.getString(cursor.getColumnIndex("hostip"));
            	values.put("hostip", serverHostIP);
            	String serverInternetIP = cursor.getString(cursor.getColumnIndex("internetip"));
            	values.put("internetip", serverInternetIP);
            	String serverLocalIP = cursor.getString(cursor.getColumnIndex("localip"));
            	values.put("localip", serverLocalIP);
            	String serverMyCloudnas = cursor.getString(cursor.getColumnIndex("mycloudnas"));
            	values.put("mycloudnas", serverMyCloudnas);
            	String serverDDNS = cursor.getString(cursor.getColumnIndex("ddns"));
            	values.put("ddns", serverDDNS);
            	Integer port = cursor.getInt(cursor.getColumnIndex("port"));
            	values.put("port", port);
            	String userName = cursor.getString(cursor.getColumnIndex("login_id"));
            	values.put("login_id", userName);
            	
            	
            	// Any auto_login above 0 counts as remembered; ContentValues writes the Boolean
            	// back to SQLite as 1 or 0.
            	Boolean rememberPassword = (Integer.valueOf(
            			cursor.getInt(cursor.getColumnIndex("auto_login"))
            			).intValue() > 0);
            	values.put("auto_login", rememberPassword);
            	
            	// Decode password
            	String decode = "";
            	// Same decode rules as in updateServerListView, applied again for each row.
            	try{
    	            SQLiteDatabase db = sqlite_serverlist.getWritableDatabase();
    	            Cursor cursorGlobalValue = db.query("globalvalue", null, null, null, null, null, null);    
    	            int rows_num = cursorGlobalValue.getCount();
    	            DebugLog.log("rows_num = " + rows_num);
    				if (cursorGlobalValue != null && cursorGlobalValue.moveToFirst()) {
    					Integer encode_value = cursorGlobalValue.getInt(cursorGlobalValue.getColumnIndex("encode"));
    					if(encode_value != -1) { // database is encoded
    						switch(encode_value) {
    						case 0:
    							decode = cursor.getString(cursor.getColumnIndex("login_password"));
    							break;
    						case 1:
    			        		if (cursor != null && cursor.getString(cursor.getColumnIndex("login_password")) != null
    			        				&& cursor.getString(cursor.getColumnIndex("login_password")).length() > 0) {
    			        			decode = PasswordEncode.ezDecode(cursor.getString(cursor.getColumnIndex("login_password")));            		
    			        		}				        			
    				        break;
    						}
    					} else { // database is not encoded by program
    						decode = cursor.getString(cursor.getColumnIndex("login_password"));
    					}
    	            } else {
    	            	decode = cursor.getString(cursor.getColumnIndex("login_password"));
    	            }
            	} catch(Exception e){
    				decode = cursor.getString(cursor.getColumnIndex("login_password"));
    				e.printStackTrace();
            	}
	        	DebugLog.log("decode");
            	if(rememberPassword == false) { // don't save password if user is not checking "remember password"
        			values.put("login_password", STRING_EMPTY); // reset password
                } else {
                	values.put("login_password", decode);
				}
            	Boolean sslLogin = (Integer.valueOf(
            			cursor.getInt(cursor.getColumnIndex("ssl_login"))
            			).intValue() > 0);
            	values.put("ssl_login", sslLogin);
            	    			
    			// Updates the row whose _id is read here as text.
    			sqlite_serverlist.update(values, cursor.getString(cursor.getColumnIndex("_id")), false);
    			
            	cursor.moveToNext();
    		} while (!cursor.isAfterLast());
    	}
        
    	sqlite_serverlist.close();
    	
	}//public void updateServerListBeforeExit()

	/**
	 * Starts a login for server. The progress dialog is shown through the handler, then a new
	 * thread authenticates against the stored host with auth_listener, which begins the fallback
	 * chain. After Authentication returns, a loginType already set by a successful listener
	 * selects a controller for that address, and the hostname, address and MAC queries run through
	 * it.
	 */
	private void serverlogin() {
		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
		
		loginThread = new Thread(new Runnable(){
			public void run(){
				try {
					// Reset here so that a login started after a cancel is not silenced by the old
					// flag; a cancel pressed before this line runs is overwritten.
					cancelLogin = false;
					// Cleared so that the checks below see only a success from this login.
					loginType = LoginHostType.TYPE_NONE;
					
					ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server);
					controller.Authentication(new auth_listener());
					
					// TYPE_HOST_IP matches no case, so the host controller from above is kept;
					// TYPE_NONE skips the follow-up queries.
					switch (loginType) {
						case TYPE_LOCAL_IP:
							controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getLocalIP());
							break;
						case TYPE_MY_CLOUD_NAS:
							controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getMyCloudNAS());
							break;
						case TYPE_DDNS:
							controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getDDNS());
							break;
						case TYPE_EXTERNAL_IP:
							controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getInternetIP());
							break;
						case TYPE_TUTK_TUNNEL:
							DebugLog.log("TYPE_TUTK_TUNNEL");
							// The tunnel is reached on the loopback address at the port mapped
							// when the tunnel was added.
							controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, TUTK_TUNNEL_IP, server.getMappedLocalPort());
							break;
					}
					
					// Their listeners write the refreshed addresses and MAC addresses back to this
					// server's row.
					if (loginType != LoginHostType.TYPE_NONE) {
						controller.get_Hostname_and_External_IP_Address(new get_hostname_and_external_ip_address_listener());
						controller.get_Mac_Address(new GetMacAddressListener());
					}
				} catch (Exception e) {
					// Any exception in the thread ends the attempt with the connection-failure
					// dialog, posted to the UI thread.
					e.printStackTrace();
				
					runOnUiThread(new Runnable(){
						public void run() {
							progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
							showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
						}
					});
				}
			}
		});
		loginThread.start();
	}//private void serverlogin()
	
	/**
	 * Deletes the long-pressed row by its _id and reloads the list; removing the last row sends
	 * the user to Welcome.
	 */
	public void removeServer()
	{
		SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
		sqlite_serverlist.delete(((Integer) server_longclick.get("_id")).toString());
	    sqlite_serverlist.close();
    	
    	updateServerListView();
	}//public void removeServer()
	
	/**
	 * Refreshes the host name and addresses of server on a new thread while the progress dialog is
	 * shown. get_hostname_and_external_ip_address_listener writes them to the table and hides the
	 * dialog. If the query throws, this activity restarts itself.
	 */
	private void get_Hostname_and_External_IP_Address() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
				
				loginThread = new Thread(new Runnable() {
					public void run() {
						ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server);
						try {
							controller.get_Hostname_and_External_IP_Address(new get_hostname_and_external_ip_address_listener());
						} catch (Exception e) {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					}
				});
				loginThread.start();
			}
		});
	}
	
	/**
	 * Opens About; this screen stays underneath, since it is not finished.
	 */
	class title_leftbtn_onclicklistener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent();
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setClass(ServerLogin.this, About.class);
			startActivity(intent); 
		}
	}
	
	/**
	 * Opens ServerSearch with the serversearch action; its result returns under
	 * REQUESTCODE_SERVERSEARCH.
	 */
	class btn_server_auto_search_listener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent();  
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setClass(ServerLogin.this, ServerSearch.class);
	        intent.setAction("serversearch");
			startActivityForResult(intent, REQUESTCODE_SERVERSEARCH);
		}
	}
	/**
	 * Opens NASSetting without waiting for a result; onResume reloads the list when the user comes
	 * back.
	 */
	class btn_server_nas_setting_listener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent();  
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setClass(ServerLogin.this, NASSetting.class);
	        startActivity(intent);
		}
	}	
	/**
	 * Edits the list's selected item. getSelectedItem is cast to ServerListItem, and its row map
	 * is copied into edit_server with all port settings and MAC addresses before ServerSetting
	 * opens in edit mode.
	 */
	class edit_titlebar_rightbtn_onclicklistener implements View.OnClickListener{
		public void onClick(View v) {

			DebugLog.log("edit_titlebar_rightbtn_onclicklistenerserver_listview.getSelectedItem(): " + server_listview.getSelectedItem());
			HashMap<String, Object> server = ((ServerListItem)server_listview.getSelectedItem()).getServerData();
			edit_server = new Server(((Integer)server.get("_id")).toString(), 
									 (String)server.get("name"), 
									 (String)server.get("hostip"), 
									 (String)server.get("internetip"), 
									 (String)server.get("localip"), 
									 (String)server.get("mycloudnas"), 
									 (String)server.get("ddns"), 
									 (String)server.get("login_id"), 
									 (String)server.get("login_password"), 
									 (((Integer)server.get("ssl_login")).intValue() == 1), 
									 (((Integer)server.get("auto_login")).intValue() == 1),
									 ((Integer)server.get("port")).intValue(),
									 ((Integer)server.get("system_port")).intValue(),
									 ((Integer)server.get("system_ssl_port")).intValue(),
									 ((Integer)server.get("use_auto_port")).intValue() == 1,
									 (String)server.get("user_input_internal_port"),
									 (String)server.get("user_input_external_port"),
									 ((Integer)server.get("user_input_port_mode")).intValue());
			
			// MAC addresses
			ArrayList<byte[]> macList = new ArrayList<byte[]>();
			if((String) server.get("mac_address1") != null
					&& !(((String) server.get("mac_address1")).equals("")))
				macList.add(CommonResource.hexStringToBytes((String) server.get("mac_address1")));
			if((String) server.get("mac_address2") != null
					&& !(((String) server.get("mac_address2")).equals("")))
				macList.add(CommonResource.hexStringToBytes((String) server.get("mac_address2")));
			if((String) server.get("mac_address3") != null
					&& !(((String) server.get("mac_address3")).equals("")))
				macList.add(CommonResource.hexStringToBytes((String) server.get("mac_address3")));
			if((String) server.get("mac_address4") != null
					&& !(((String) server.get("mac_address4")).equals("")))
				macList.add(CommonResource.hexStringToBytes((String) server.get("mac_address4")));
			
			DebugLog.log("macList.size(): " + macList.size());
			edit_server.setMacList(macList);
			
			Intent intent = new Intent();  
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setClass(ServerLogin.this, ServerSetting.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("server", edit_server);    
			intent.putExtras(bundle);
			intent.setAction("editserver");
			startActivityForResult(intent, REQUESTCODE_EDITSERVER);
		}
	}
	
	/**
	 * Row tap with a one-second debounce. It builds server from the tapped ServerListItem view and
	 * publishes it through CommonResource.setServer. It logs in directly when the row remembers
	 * its password and asks for credentials first otherwise.
	 */
	class serverlistviewonitemclicklistener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> av, View v, int pos, long id){
			if( isclick == false){
				isclick = true;
				new Thread(new Runnable() {
	        		public void run() {
		        			try {
								// The sleep runs on its own thread, so the UI stays responsive
								// while taps are ignored.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							isclick = false;
	        		}
	        	}).start();
			
				HashMap<String, Object> serverdata = ((ServerListItem)v).getServerData();
				server = new Server(((Integer)serverdata.get("_id")).toString(), 
								 (String)serverdata.get("name"), 
								 (String)serverdata.get("hostip"), 
								 (String)serverdata.get("internetip"), 
								 (String)serverdata.get("localip"), 
								 (String)serverdata.get("mycloudnas"), 
								 (String)serverdata.get("ddns"), 
								 (String)serverdata.get("login_id"), 
								 (String)serverdata.get("login_password"), 
								 (((Integer)serverdata.get("ssl_login")).intValue() == 1), 
								 (((Integer)serverdata.get("auto_login")).intValue() == 1),
								 ((Integer)serverdata.get("port")).intValue());
				
				com.zendavel.qmanager.util.CommonResource.setServer(server);
				
				DebugLog.log("server.getAutoLogin() = " + server.getAutoLogin());
				if(server.getAutoLogin() == true) {
					serverlogin();
				} else {
					showDialogIsRemeberPasswordOFF(pos);
				}
			}
		}
	}
	
	/**
	 * Stores the pressed row and opens the function menu. The cached dialog is removed first so
	 * its title shows this row's name. Returning true consumes the long press.
	 */
	class serverlistviewonitemlongclicklistener implements AdapterView.OnItemLongClickListener{
		public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id){
			
			server_longclick = ((ServerListItem)v).getServerData();
			
			removeDialog(DIALOG_FUNCTION_CONFIRM);
			showDialog(DIALOG_FUNCTION_CONFIRM);
			return true;
		}
	}
	
	/**
	 * Receives the host name and address results after a login. On the UI thread it hides the
	 * progress dialog, copies each non-empty value into server, and writes the server's fields
	 * back to its table row.
	 */
	class get_hostname_and_external_ip_address_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			
			DebugLog.log("get ip address event = " + event);
			
			runOnUiThread(new Runnable(){
				public void run() {
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					
					// Only non-empty values replace the stored ones. Example: a result holding
					// only external_ip updates internetip and keeps the old DDNS, cloud name and
					// local IP; a null result clears all four.
					if (result != null) {
						if (result.get("ddns_hn") != null
								&& ((String) result.get("ddns_hn")).length() > 0)
							server.setDDNS((String) result.get("ddns_hn"));
						if (result.get("mycloudnas_hn") != null
								&& ((String) result.get("mycloudnas_hn")).length() > 0)
							server.setMyCloudNAS((String) result.get("mycloudnas_hn"));
						if (result.get("external_ip") != null
								&& ((String) result.get("external_ip")).length() > 0)
							server.setInternetIP((String) result.get("external_ip"));
						if (result.get("local_ip") != null
								&& ((String) result.get("local_ip")).length() > 0)
							server.setLocalIP((String) result.get("local_ip"));
					} else {
						server.setDDNS(STRING_EMPTY);
						server.setMyCloudNAS(STRING_EMPTY);
						server.setInternetIP(STRING_EMPTY);
						server.setLocalIP(STRING_EMPTY);
					}
					
					// The password written here is the one held in server, whether typed in a
					// dialog or decoded from the table, and the port is stored as text.
					ContentValues values = new ContentValues();
					values.put("name", server.getName());
					values.put("hostip", server.getHost());
					values.put("internetip", server.getInternetIP());
					values.put("localip", server.getLocalIP());
					values.put("mycloudnas", server.getMyCloudNAS());
					values.put("ddns", server.getDDNS());
					values.put("login_id", server.getUsername());
					values.put("login_password", server.getUserPassword());			
					values.put("auto_login", Boolean.valueOf(server.getAutoLogin()));
					values.put("port",	String.valueOf(server.getPort()));
					values.put("ssl_login", Boolean.valueOf(server.isSSL()));
					
					SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
					// Updates by server.getID(), the _id the Server was built with.
					sqlite_serverlist.update(values, server.getID());
					sqlite_serverlist.close();
				}
			});
			
		}//public void executeFinished(int event, HashMap<String, Object> result)
		
	}//class get_hostname_and_external_ip_address_listener implements ResultEventListener

	/**
	 * First step of the login chain, against the stored host. With event 1 and a result:
	 * authPassed and isAdmin both "1" logs in, and authPassed alone shows the not-admin message.
	 * Anything else goes to the tunnel when the host or cloud name contains the substring tested
	 * below, otherwise to the first non-empty local, cloud, DDNS or internet address. Any other
	 * event goes straight to the local IP listener.
	 */
	class auth_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			DebugLog.log("event = " + event);
			DebugLog.log("result = " + result);
			if(event == 1)
			{
				if(result != null) {
					// Both values are read as Strings, and a login counts only when both equal
					// "1".
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1"))
					{
						// Records the logged-in server through LoginServer, then calls update with
						// empty values for the _id read back from LoginServer.
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();
						
						// Read by serverlogin's thread after Authentication returns, to choose the
						// follow-up controller.
						loginType = LoginHostType.TYPE_HOST_IP;
						
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						// A cancel, or firmware older than the minimum, keeps the user here; in
						// the second case checkNASversion shows its own message.
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							// The firmware version is passed to MainMenu in the version extra.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else{
						if(authpassed.equals("1") && !isadmin.equals("1"))
						{
							Runnable r = new Runnable() {
								public void run () {
								
									DebugLog.log("auth_listener removeview");
									
									if (cancelLogin == false) {
										progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
										showDialog(DIALOG_IS_NOT_ADMIN);
									}
						 }};
				 
							// mainThreadHandler belongs to the main thread, so showDialog runs there.
							// cancelLogin is read only when the runnable fires 500 ms later, so a
							// cancel within that window suppresses the dialog.
							mainThreadHandler.postDelayed(r, 500);
						}
						else {
							try{
								VlinkController vlinkController = null;
								
								String smartLoginUrl = "";
								// A tunnel login needs a cloud host name. The stored host is
								// tested first, then the cloud name field, each lowercased and
								// checked for the substring on these lines.
								if (server.getHost() != null && server.getHost().toLowerCase().contains("myqnapcloud"))
									smartLoginUrl = server.getHost();
								else if (server.getMyCloudNAS() != null && server.getMyCloudNAS().toLowerCase().contains("myqnapcloud"))
									smartLoginUrl = server.getMyCloudNAS();
								
								// Fixed at false, so only smartLoginUrl decides whether the tunnel
								// is tried.
								boolean useVPN = false;
								
								// passed TUTK tunnel via VLINK for authentication
								if (smartLoginUrl != null && smartLoginUrl.length() > 0 && useVPN == false) {
									// The lookups run in order and each needs the one before it:
									// vlink info, then the device id if a vlink id came back, then
									// the service ports if the device id is non-empty.
									vlinkController = new VlinkController(ServerLogin.this);
									if (vlinkController != null) {
										vlinkController.fetchVlinkInfo(smartLoginUrl);
										if (!vlinkController.getVlinkId().equals(STRING_EMPTY)) {
											vlinkController.fetchDeviceId(smartLoginUrl);
											if (vlinkController.getDeviceId().length() > 0)
												vlinkController.fetchServicePorts(vlinkController.getDeviceId());
										} 
									}
								}
								
								// A controller exists whenever smartLoginUrl was non-empty, even
								// when the lookups returned nothing, so the tunnel is tried in
								// that case too.
								if (vlinkController != null) {
									DebugLog.log("server.getMappedLocalPort() = " + server.getMappedLocalPort());
									DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
									int internalPort = server.getPort();
									// The tunnel wrapper is a shared singleton: acquire it, add a
									// mapping from the vlink id to the server port, then release
									// it. The return value is the local port to connect to.
									int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(), internalPort);
									DebugLog.log("mappedLocalPort: " + mappedLocalPort);
									TutkTunnelWrapper.releaseSingletonObject();
									
									// Only a positive port is kept. Otherwise server keeps its
									// earlier mapped port, which the controller below still uses.
									if(mappedLocalPort > 0) {
										server.setVlinkId(vlinkController.getVlinkId());
										server.setMappedLocalPort(mappedLocalPort);
									}
									ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, TUTK_TUNNEL_IP, server.getMappedLocalPort());
									controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
								} else {
									// try the other known addresses of the server in turn
									if (server.getLocalIP() != null && server.getLocalIP().length() > 0) {
										// Without a tunnel, the fallback order is local IP, cloud
										// name, DDNS, then internet IP, and the first one that is
										// set is used. With none set, the user is asked for other
										// credentials.
										ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, server.getLocalIP());
										controller.Authentication(new auth_by_localip_listener());
									} else if (server.getMyCloudNAS() != null && server.getMyCloudNAS().length() > 0) {
										ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, server.getMyCloudNAS());
										controller.Authentication(new auth_by_mycloudnas_listener());
									} else if (server.getDDNS() != null && server.getDDNS().length() > 0) {
										ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, server.getDDNS());
										controller.Authentication(new auth_by_ddns_listener());
									} else if (server.getInternetIP() != null && server.getInternetIP().length() > 0) {
										ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, server.getInternetIP());
										controller.Authentication(new auth_by_internetip_listener());
									} else {
										DebugLog.log("Host permission error.");
										// The current password is prefilled and selected in the
										// retry dialog.
										showDialogPermissionError(server.getUserPassword());
									}
								}
							}catch(Exception e){
								// Network or lookup errors show the connection-failure dialog
								// after the 500 ms delay, unless the login was cancelled by then.
								e.printStackTrace();
							
								Runnable r = new Runnable() {
										public void run () {
										
											DebugLog.log("auth_listener removeview");
											
											if (cancelLogin == false) {
												progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
												showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
											}
								 }};
						 
									mainThreadHandler.postDelayed(r, 500);
								
							}
						}
					}
				}
				else
				{
					// Event 1 without a result also ends in the delayed connection-failure dialog.
					Runnable r = new Runnable() {
						public void run () {
						
							DebugLog.log("auth_listener removeView2");
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
				 }};
		 
					mainThreadHandler.postDelayed(r, 500);	
				}
			} 
			else
			{
				// Any event other than 1 moves on to the local IP without checking that one is
				// stored.
				Log.d("server.getLocalIP()", "result:" +server.getLocalIP());
				ResultController controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getLocalIP());
				controller.Authentication(new auth_by_localip_listener());	
			}
			
		} 
		
	}//class auth_listener implements ResultEventListener
	/**
	 * Second step, at the local IP. Success and the not-admin case work as in auth_listener.
	 * Rejected credentials go straight to the retry dialog, a missing result shows the connection
	 * failure at once on the UI thread, and any event other than 1 moves on to the cloud name.
	 */
	class auth_by_localip_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			
			DebugLog.log("auth_by_localip_listener");
			if(event == 1)
			{
				if(result != null) {
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1")){
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();	
						
						// Marks the local IP as the working address for the follow-up queries.
						loginType = LoginHostType.TYPE_LOCAL_IP;
						
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else if(authpassed.equals("1") && !isadmin.equals("1")){
						Runnable r = new Runnable() {
							public void run () {
							
								DebugLog.log("auth_by_localip_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_IS_NOT_ADMIN);
								}
					 }};
			 
						mainThreadHandler.postDelayed(r, 500);
					}
					else{
						DebugLog.log("local IP permission error.");
						
						showDialogPermissionError(server.getUserPassword());
					}
				}
				else {
					// There is no delay here, unlike the delayed failure paths, but cancelLogin is
					// still checked.
					runOnUiThread(new Runnable() {
						public void run() {
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
							
				 						
				 		}  
					});
				}
			}
			else
			{
				// Moves on to the cloud name whether or not one is stored.
				Log.d("server.getMyCloudNAS()", "result:" +server.getMyCloudNAS());
				ResultController controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getMyCloudNAS());
				controller.Authentication(new auth_by_mycloudnas_listener());
			} 
		}
		
	}
	/**
	 * Third step, at the cloud name. Unlike the local IP step, rejected credentials do not stop
	 * the chain: they and any event other than 1 both move on to DDNS. A missing result shows the
	 * connection failure on the UI thread.
	 */
	class auth_by_mycloudnas_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			
			DebugLog.log("auth_by_mycloudnas_listener");
			if(event == 1)
			{
				if(result != null) {
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1")){
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();	
						
						loginType = LoginHostType.TYPE_MY_CLOUD_NAS;
						
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else if(authpassed.equals("1") && !isadmin.equals("1")){
						Runnable r = new Runnable() {
							public void run () {
							
								DebugLog.log("auth_by_mycloudnas_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_IS_NOT_ADMIN);
								}
					 }};
			 
						mainThreadHandler.postDelayed(r, 500);
					}
					else{
						// Credentials rejected here are tried again at the DDNS address unchanged.
						Log.d("server.getDDNS()", "result:" +server.getDDNS());
						ResultController controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getDDNS());
						controller.Authentication(new auth_by_ddns_listener());
					}
				}
				else {
					runOnUiThread(new Runnable() {
						public void run() {
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
							
				 						
				 		}  
					});
				}
			}
			else
			{ 
				Log.d("server.getDDNS()", "result:" +server.getDDNS());
				ResultController controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getDDNS());
				controller.Authentication(new auth_by_ddns_listener());
			} 
		}
		
	}
	/**
	 * Fourth step, at the DDNS name. Rejected credentials open the retry dialog, a missing result
	 * shows the connection failure on the UI thread, and any event other than 1 moves on to the
	 * internet IP.
	 */
	class auth_by_ddns_listener implements ResultEventListener{
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			DebugLog.log("auth_by_ddns_listener");
			if(event == 1)
			{
				if(result != null) {
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1")){
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();	
						
						loginType = LoginHostType.TYPE_DDNS;
						
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else if(authpassed.equals("1") && !isadmin.equals("1")){
						Runnable r = new Runnable() {
							public void run () {
							
								DebugLog.log("auth_by_ddns_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_IS_NOT_ADMIN);
								}
					 }};
			 
						mainThreadHandler.postDelayed(r, 500);
					}
					else{
						DebugLog.log("DDNS permission error.");
						
						showDialogPermissionError(server.getUserPassword());
					}
				}
				else {
					runOnUiThread(new Runnable() {
						public void run() {
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
							
				 						
				 		}  
					});
				}
			}
			else
			{
				// Moves on to the internet IP whether or not one is stored.
				Log.d("server.getInternetIP()", "result:" +server.getInternetIP());
				ResultController controller = ResultControllerSingleton.getResultController(	ServerLogin.this, server, server.getInternetIP());
				controller.Authentication(new auth_by_internetip_listener());
			}
		}
		
	}
	/**
	 * Fifth step, at the internet IP. Rejected credentials and any event other than 1 both try the
	 * tunnel when the host or cloud name qualifies. Without a tunnel, a rejection opens the retry
	 * dialog, while the other event shows the delayed connection failure.
	 */
	class auth_by_internetip_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			
			DebugLog.log("auth_by_internetip_listener");
			if(event == 1)
			{
				if(result != null) {
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1")){
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();	
						
						loginType = LoginHostType.TYPE_EXTERNAL_IP;
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else if(authpassed.equals("1") && !isadmin.equals("1")){
						Runnable r = new Runnable() {
							public void run () {
							
								DebugLog.log("auth_by_internetip_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_IS_NOT_ADMIN);
								}
					 }};
			 
						mainThreadHandler.postDelayed(r, 500);
					}
					else{
						// Same tunnel setup as in auth_listener.
						try{
							VlinkController vlinkController = null;
							
							String smartLoginUrl = "";
							if (server.getHost() != null && server.getHost().toLowerCase().contains("myqnapcloud"))
								smartLoginUrl = server.getHost();
							else if (server.getMyCloudNAS() != null && server.getMyCloudNAS().toLowerCase().contains("myqnapcloud"))
								smartLoginUrl = server.getMyCloudNAS();
							
							boolean useVPN = false;
							
							// passed TUTK tunnel via VLINK for authentication
							if (smartLoginUrl!=null && smartLoginUrl.length() > 0 && useVPN == false) {
								vlinkController = new VlinkController(ServerLogin.this);
								if (vlinkController != null) {
									vlinkController.fetchVlinkInfo(smartLoginUrl);
									if (!vlinkController.getVlinkId().equals(STRING_EMPTY)) {
										vlinkController.fetchDeviceId(smartLoginUrl);
										if (vlinkController.getDeviceId().length() > 0)
											vlinkController.fetchServicePorts(vlinkController.getDeviceId());
									} 
								}
							}
							
							if (vlinkController != null) {
								DebugLog.log("server.getMappedLocalPort() = " + server.getMappedLocalPort());
								DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
								
								int internalPort = server.getPort();
								int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(), internalPort);
								DebugLog.log("mappedLocalPort: " + mappedLocalPort);
								TutkTunnelWrapper.releaseSingletonObject();
								
								if(mappedLocalPort > 0) {
									server.setVlinkId(vlinkController.getVlinkId());
									server.setMappedLocalPort(mappedLocalPort);
								}
								
								ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, TUTK_TUNNEL_IP, server.getMappedLocalPort());
								controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
							} else {
								// No cloud name means no tunnel, so the user is asked for other
								// credentials.
								showDialogPermissionError(server.getUserPassword());
							}
						}catch(Exception e){
							e.printStackTrace();
						
							Runnable r = new Runnable() {
								public void run () {
								
									DebugLog.log("auth_by_internetip_listener removeview");
									
									if (cancelLogin == false) {
										progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
										showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
									}
						 }};
				 
							mainThreadHandler.postDelayed(r, 500);
						}
					}
				}
				else {
					Runnable r = new Runnable() {
						public void run () {
							
							DebugLog.log("auth_by_internetip_listener removeview");
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
				 }};
		 
					mainThreadHandler.postDelayed(r, 500);
				}
			}
			else
			{
				// Any event other than 1: the tunnel is the last address left to try.
				try{
					VlinkController vlinkController = null;
					
					String smartLoginUrl = "";
					if (server.getHost() != null && server.getHost().toLowerCase().contains("myqnapcloud"))
						smartLoginUrl = server.getHost();
					else if (server.getMyCloudNAS() != null && server.getMyCloudNAS().toLowerCase().contains("myqnapcloud"))
						smartLoginUrl = server.getMyCloudNAS();
					
					boolean useVPN = false;
					
					// passed TUTK tunnel via VLINK for authentication
					if (smartLoginUrl!=null && smartLoginUrl.length() > 0 && useVPN == false) {
						vlinkController = new VlinkController(ServerLogin.this);
						if (vlinkController != null) {
							vlinkController.fetchVlinkInfo(smartLoginUrl);
							if (!vlinkController.getVlinkId().equals(STRING_EMPTY)) {
								vlinkController.fetchDeviceId(smartLoginUrl);
								if (vlinkController.getDeviceId().length() > 0)
									vlinkController.fetchServicePorts(vlinkController.getDeviceId());
							} 
						}
					}
					
					if (vlinkController != null) {
						DebugLog.log("server.getMappedLocalPort() = " + server.getMappedLocalPort());
						DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
											
						int internalPort = server.getPort();
						int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(), internalPort);
						DebugLog.log("mappedLocalPort: " + mappedLocalPort);
						TutkTunnelWrapper.releaseSingletonObject();
						
						if(mappedLocalPort > 0) {
							server.setVlinkId(vlinkController.getVlinkId());
							server.setMappedLocalPort(mappedLocalPort);
						}
						ResultController controller = ResultControllerSingleton.getResultController(ServerLogin.this, server, TUTK_TUNNEL_IP, server.getMappedLocalPort());
						controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
					} else {
						// No tunnel is possible, so the chain ends with the connection failure.
						final Runnable r = new Runnable() {
							public void run () {
							
								DebugLog.log("auth_by_internetip_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
								}
					 }};
			 
						mainThreadHandler.postDelayed(r, 500);
					}
				}catch(Exception e){
					e.printStackTrace();
				
					Runnable r = new Runnable() {
						public void run () {
						
							DebugLog.log("auth_by_internetip_listener removeview");
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
				 }};
		 
					mainThreadHandler.postDelayed(r, 500);
				}
			}
		}
		
	}
	
	/**
	 * Last step, through the tunnel on the loopback address. Success records TYPE_TUTK_TUNNEL, and
	 * rejected credentials open the retry dialog. A missing result or any event other than 1 ends
	 * in the delayed connection failure, with no further fallback.
	 */
	class auth_by_tutk_tunnel_listener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			
			DebugLog.log("auth_by_tutk_tunnel_listener");
			if(event == 1)
			{
				if(result != null) {
					String authpassed = (String)result.get("authPassed");
					String isadmin = (String)result.get("isAdmin");
					// permission needs to be admin
					if(authpassed.equals("1") && isadmin.equals("1")){
						LoginServer.writeLoginServerInfo(ServerLogin.this, server);
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						sqlite_serverlist.update(new ContentValues(), ((String)LoginServer.readLoginServerInfo(ServerLogin.this).get("_id")));
						sqlite_serverlist.close();	
						
						// serverlogin then runs its queries through the loopback address and the
						// mapped port.
						loginType = LoginHostType.TYPE_TUTK_TUNNEL;
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);						
						
						String versionFW = (String) result.get("version");
						DebugLog.log("NAS FW = " + versionFW);
						if (cancelLogin == false && checkNASversion(versionFW) == true) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(ServerLogin.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					}
					else if(authpassed.equals("1") && !isadmin.equals("1")){
						Runnable r = new Runnable() {
							public void run () {
								DebugLog.log("auth_by_tutk_tunnel_listener removeview");
								
								if (cancelLogin == false) {
									progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
									showDialog(DIALOG_IS_NOT_ADMIN);
								}
							}
						};
						mainThreadHandler.postDelayed(r, 500);
					}
					else {
						DebugLog.log("tutk permission error");
						showDialogPermissionError(server.getUserPassword());
					}
				}
				else {
					Runnable r = new Runnable() {
						public void run () {
							DebugLog.log("auth_by_tutk_tunnel_listener removeview");
							
							if (cancelLogin == false) {
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
								showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
							}
						}
					 };
					mainThreadHandler.postDelayed(r, 500);
				}
			}
			else {
				Runnable r = new Runnable() {
					public void run () {
						DebugLog.log("auth_by_tutk_tunnel_listener removeview");
						
						if (cancelLogin == false) {
							progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
							showDialog(DIALOG_SERVERLOGIN_CONNECTION_FAIL);
						}
					}
				};
				mainThreadHandler.postDelayed(r, 500);
			}
		}
		
	}
	
	/**
	 * Stores the MAC addresses reported after a login in the server's row. Entry i goes to column
	 * mac_address(i+1) with its colons removed. Example: a list of two fills mac_address1 and
	 * mac_address2, and "AA:BB" is stored as "AABB". Other events, a null result or a missing list
	 * change nothing.
	 */
	class GetMacAddressListener implements ResultEventListener{
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			if(event == 1) {
				if (result != null) {
					@SuppressWarnings("unchecked")
					ArrayList<String> arrayListMacAddress = ((ArrayList<String>) result.get("macAddress"));
					if (arrayListMacAddress != null) {
						ContentValues values = new ContentValues();
						for (int iterator = 0; iterator < arrayListMacAddress.size(); iterator++) {
							
							// Column names start at 1 while the list index starts at 0.
							String macAddressString = String.format("mac_address%d", iterator + 1);
							
							String macAddress = arrayListMacAddress.get(iterator).replace(":", "");
							values.put(macAddressString, macAddress);
							DebugLog.log("Mac Address " + iterator + " " + arrayListMacAddress.get(iterator));
						}
						
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(ServerLogin.this);
						// values holds only the MAC columns built above.
						sqlite_serverlist.update(values, server.getID());
						sqlite_serverlist.close();
					}
				}
			}
		}
	}

	// Back closes the login progress dialog if it is shown, otherwise asks to confirm exit
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so other keys are swallowed while the progress
		// dialog is showing.
		boolean result = true;
		
		if (loginDialog != null && loginDialog.isShowing()) {
			switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Dismisses only the dialog: cancelLogin stays false, so the login goes on and may
				// still open MainMenu or a result dialog. loginDialog keeps the dismissed object,
				// which showLoginDialog replaces next time because it is not showing.
				loginDialog.dismiss();
				break;
			}
		} else {
			switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back on the list asks before exiting instead of finishing at once.
				showDialog(DIALOG_CONFIRM_EXIT);
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Results from the setting and search screens. Each RESULT_OK case reloads the list and takes
	 * the password from the login_password extra, empty if absent, instead of the row's stored
	 * password. The edit, search and network-info cases log in to the first row only when
	 * ServerSetting.isLoginAfterEdit is set; the manual-add case always does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("requestCode = " + requestCode
				   + "\nresultCode = " + resultCode);
		
		if (requestCode == REQUESTCODE_EDITSERVER) {// edit server
			if (resultCode == RESULT_OK) {
				updateServerListView();
				Bundle bundle = data.getExtras();
				String userPassword = STRING_EMPTY;
				if(bundle != null && bundle.getString("login_password") != null)
					userPassword = bundle.getString("login_password");

				// A static flag on ServerSetting decides whether an edit ends in a login.
				if (ServerSetting.isLoginAfterEdit) {

					// auto-login to the first entry of the Server List
					HashMap<String, Object> serverdata = (HashMap<String, Object>) server_listview
							.getItemAtPosition(0);

					if (serverdata != null) {
						server = new Server(((Integer) serverdata
								.get("_id"))
								.toString(),
								(String) serverdata
										.get("name"),
								(String) serverdata
										.get("hostip"),
								(String) serverdata
										.get("internetip"),
								(String) serverdata
										.get("localip"),
								(String) serverdata
										.get("mycloudnas"),
								(String) serverdata
										.get("ddns"),
								(String) serverdata
										.get("login_id"),
								userPassword,
								((Integer) serverdata
										.get("ssl_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("auto_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("port"))
										.intValue());

						// Logs in with the first row's addresses and the password from the result
						// extra.
						serverlogin();
					}
				}
			} 
		} else if (requestCode == REQUESTCODE_ADDSERVERMANUALLY) {// add server
																	// manually
			if (resultCode == RESULT_OK) {
				updateServerListView();
				Bundle bundle = data.getExtras();
				String userPassword = STRING_EMPTY;
				if(bundle != null && bundle.getString("login_password") != null)
					userPassword = bundle.getString("login_password");

				// auto-login to the first entry of the Server List
				HashMap<String, Object> serverdata = (HashMap<String, Object>) server_listview
						.getItemAtPosition(0);

				if (serverdata != null) {
					server = new Server(((Integer) serverdata
							.get("_id")).toString(),
							(String) serverdata
									.get("name"),
							(String) serverdata
									.get("hostip"),
							(String) serverdata
									.get("internetip"),
							(String) serverdata
									.get("localip"),
							(String) serverdata
									.get("mycloudnas"),
							(String) serverdata
									.get("ddns"),
							(String) serverdata
									.get("login_id"),
							userPassword,
							((Integer) serverdata
									.get("ssl_login"))
									.intValue() == 1,
							((Integer) serverdata
									.get("auto_login"))
									.intValue() == 1,
							((Integer) serverdata
									.get("port"))
									.intValue());

					// Adding a server always logs in, without the isLoginAfterEdit check.
					isAddServerNavigateLogin = true;
					serverlogin();
				}
			} 
		} else if (requestCode == REQUESTCODE_SERVERSEARCH) {// navigate from
																// ServerSearch
			if (resultCode == RESULT_OK) {
				updateServerListView();
				Bundle bundle = data.getExtras();
				String userPassword = STRING_EMPTY;
				if(bundle != null && bundle.getString("login_password") != null)
					userPassword = bundle.getString("login_password");

				if (ServerSetting.isLoginAfterEdit) {
					// auto-login to the first entry of the Server List
					HashMap<String, Object> serverdata = (HashMap<String, Object>) server_listview
							.getItemAtPosition(0);

					if (serverdata != null) {
						server = new Server(((Integer) serverdata
								.get("_id"))
								.toString(),
								(String) serverdata
										.get("name"),
								(String) serverdata
										.get("hostip"),
								(String) serverdata
										.get("internetip"),
								(String) serverdata
										.get("localip"),
								(String) serverdata
										.get("mycloudnas"),
								(String) serverdata
										.get("ddns"),
								(String) serverdata
										.get("login_id"),
								userPassword,
								((Integer) serverdata
										.get("ssl_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("auto_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("port"))
										.intValue());

						isAddServerNavigateLogin = true;
						serverlogin();
					}
				}
			} 
		} else if (requestCode == REQUESTCODE_SERVERLOGIN_GETSERVERNETWORKINFOLIST) {
			if (resultCode == RESULT_OK) {
				updateServerListView();
				Bundle bundle = data.getExtras();
				String userPassword = STRING_EMPTY;
				if(bundle != null && bundle.getString("login_password") != null)
					userPassword = bundle.getString("login_password");

				if (ServerSetting.isLoginAfterEdit) {
					// auto-login to the first entry of the Server List
					HashMap<String, Object> serverdata = (HashMap<String, Object>) server_listview
							.getItemAtPosition(0);

					if (serverdata != null) {
						server = new Server(((Integer) serverdata
								.get("_id"))
								.toString(),
								(String) serverdata
										.get("name"),
								(String) serverdata
										.get("hostip"),
								(String) serverdata
										.get("internetip"),
								(String) serverdata
										.get("localip"),
								(String) serverdata
										.get("mycloudnas"),
								(String) serverdata
										.get("ddns"),
								(String) serverdata
										.get("login_id"),
								userPassword,
								((Integer) serverdata
										.get("ssl_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("auto_login"))
										.intValue() == 1,
								((Integer) serverdata
										.get("port"))
										.intValue());

						isAddServerNavigateLogin = true;
						serverlogin();
					}
				}
			}
		}
	}
	
	/**
	 * A dialog is built only when none is showing, so repeated show messages do not stack
	 * dialogs. A touch outside does not close it.
	 */
	private void showLoginDialog(){
		if(loginDialog == null || !loginDialog.isShowing()){
			loginDialog = new ProgressDialog(this);
			// The dialog's only button cancels the login through loginCancelButtonListener.
			loginDialog.setButton(getResources().getString(R.string.str_cancel), loginCancelButtonListener);
			loginDialog.setMessage(getResources().getString(R.string.str_login));
			loginDialog.setCanceledOnTouchOutside(false);
			loginDialog.show();
		}
	}
	
	/**
	 * Cancels the running login. It sets cancelLogin so pending listeners and delayed runnables
	 * stay silent, interrupts the login thread, and dismisses the dialog. The interrupt only ends
	 * waits that react to interruption, so a network call already under way may still report, and
	 * the cancelLogin checks then ignore its result.
	 */
	private DialogInterface.OnClickListener loginCancelButtonListener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			DebugLog.log("Cancel login");
			cancelLogin = true;
			loginThread.interrupt();
			
			if(loginDialog != null){
				loginDialog.dismiss();
				loginDialog = null;
			}
		}
	};
	
	/**
	 * The version strings are compared numerically part by part: "4.0.0" and "3.6.1" pass,
	 * "3.6.0" and null fail. A failure shows the intro message on the main thread and returns
	 * false, and the caller then stays on this screen.
	 */
	private boolean checkNASversion(String version)
	{
		// Starts as supported; the check below decides the result.
		boolean todo = true;

		// compareVersion at 0 or above means version is at least 3.6.1; a null version fails
		// without calling it.
		if(version != null && ManagerHelper.compareVersion(version, "3.6.1") >= 0) {
			todo = true;
		} else {
			todo = false;
			
			// The caller may be a listener thread, so the message dialog is posted to the UI
			// thread while false is returned at once.
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder alertMessage = new AlertDialog.Builder(ServerLogin.this);
			    	alertMessage.setMessage(R.string.str_qmanager_intro);
			    	alertMessage.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog,	int whichButton) {
			    			dialog.cancel();
			    		}
			    	});
		 			AlertDialog alert = alertMessage.create();
		    		alert.show();
				}
			});	
		}	
		
		return todo;
	}// private boolean checkNASversion(String version)
	
	/**
	 * Credential dialog after a rejected login. value is prefilled as the password and selected so
	 * typing replaces it; the user name and remember toggle come from server. Nothing is shown once
	 * the login is cancelled. The progress dialog is dismissed first.
	 */
	private void showDialogPermissionError(final String value) {
		DebugLog.log("isLoginAfterEdit = " + ServerSetting.isLoginAfterEdit);
		runOnUiThread(new Runnable() {
			public void run() {
				if (cancelLogin == false) {
					// Hides the progress dialog before asking for new credentials.
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

					final Dialog dialog = new Dialog(ServerLogin.this);
					dialog.setTitle(getResources().getString(R.string.str_serverlogin_message_dialog_permissionerror));
					dialog.setContentView(R.layout.widget_wrong_user_or_password_dialog);
					dialog.setCancelable(false);
					final EditText editTextUsername = (EditText) dialog.findViewById(R.id.editText_username);
					final EditText editTextUserpassword = (EditText) dialog.findViewById(R.id.editText_userpassword);
					final ToggleButton toggleBtnRememberPasswod = (ToggleButton) dialog.findViewById(R.id.togglebtn_remember_password);
					String userName = server.getUsername();
					String userPassword = value;
					boolean isRememberPassword = server.getAutoLogin();
					DebugLog.log("isRememberPassword = " + isRememberPassword);
					editTextUsername.setText(userName);
					editTextUserpassword.setText(userPassword);
					// Masks the prefilled password.
					editTextUserpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editTextUserpassword.selectAll();
					editTextUserpassword.requestFocus();
					toggleBtnRememberPasswod.setChecked(isRememberPassword);
					final Button applyButton = (Button) dialog.findViewById(R.id.btn_ok);
					final Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
					// The positive button reads Retry here and Login in the remember-off dialog,
					// which uses the same layout.
					applyButton.setText(getResources().getString(R.string.str_retry));
					applyButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String username = STRING_EMPTY;
							String userpassword = STRING_EMPTY;
							if (editTextUsername != null && editTextUsername.length() > 0)
								username = editTextUsername.getText().toString();
							if (editTextUserpassword != null && editTextUserpassword.length()>0)
								userpassword = editTextUserpassword.getText().toString();
							boolean isrememberpassword = false;
							if (toggleBtnRememberPasswod != null)
								isrememberpassword = toggleBtnRememberPasswod.isChecked();
							// The new credentials go only into server; nothing is written to the
							// table here.
							server.setUsername(username);
							server.setUserPassword(userpassword);
							server.setAutoLogin(isrememberpassword);
							dialog.cancel();
							serverlogin();
						}
			    	});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
						}
			    	});
					
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * Asks for a password when the chosen row does not remember one. The user name and toggle come
	 * from the row at position, and the password field starts empty. Login copies the fields into
	 * server, which each caller builds for that row before calling, and starts serverlogin.
	 */
	private void showDialogIsRemeberPasswordOFF(final int position) {
		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(ServerLogin.this);
				// No title bar, unlike the retry dialog.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.widget_wrong_user_or_password_dialog);
				dialog.setCancelable(false);
				final EditText editTextUsername = (EditText) dialog.findViewById(R.id.editText_username);
				final EditText editTextUserpassword = (EditText) dialog.findViewById(R.id.editText_userpassword);
				final ToggleButton toggleBtnRememberPasswod = (ToggleButton) dialog.findViewById(R.id.togglebtn_remember_password);
				HashMap<String, Object> serverData = (HashMap<String, Object>) server_listview.getItemAtPosition(position);
				String userName = (String) serverData.get("login_id");
				boolean isRememberPassword = ((Integer) serverData.get("auto_login")).intValue() == 1;
				DebugLog.log("isRememberPassword = " + isRememberPassword);
				editTextUsername.setText(userName);
				toggleBtnRememberPasswod.setChecked(isRememberPassword);
				final Button applyButton = (Button) dialog.findViewById(R.id.btn_ok);
				final Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
				applyButton.setText(getResources().getString(R.string.str_login));
				applyButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String username = STRING_EMPTY;
						String userpassword = STRING_EMPTY;
						if (editTextUsername != null && editTextUsername.length() > 0)
							username = editTextUsername.getText().toString();
						if (editTextUserpassword != null && editTextUserpassword.length()>0)
							userpassword = editTextUserpassword.getText().toString();
						boolean isrememberpassword = false;
						if (toggleBtnRememberPasswod != null)
							isrememberpassword = toggleBtnRememberPasswod.isChecked();
						server.setUsername(username);
						server.setUserPassword(userpassword);
						server.setAutoLogin(isrememberpassword);
						dialog.cancel();
						serverlogin();
					}
		    	});
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
		    	});
				
				dialog.show();
			}
		});
	}
	
	/**
	 * Confirms removal of the long-pressed server, shown by name; only the positive button calls
	 * removeServer.
	 */
	private void showDialogRemoveNAS() {
		AlertDialog.Builder alertDialog_removeNAS = new AlertDialog.Builder(	this);
		
		alertDialog_removeNAS.setTitle((String)server_longclick.get("name"))
		          		     .setMessage(R.string.str_serverlogin_message_dialog_serverremove_confirm)
                             .setCancelable(false)
                             .setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                	 removeServer();
                                 }
                             })
                             .setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                      dialog.cancel();
                                 }
                             });

		Dialog alert = alertDialog_removeNAS.create();
		alert.show();
	}// private void showDialogRemoveNAS()
	
	/**
	 * Edit button on a row; the adapter sends the row position in arg1. The row is copied with all
	 * port settings into edit_server, its MAC columns are converted to bytes, and ServerSetting
	 * opens in edit mode. A row that cannot be converted is logged and skipped.
	 */
	public Handler serverMoreEditHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int position = Integer.valueOf(msg.arg1).intValue();

			// Positions at or past the row count are ignored.
			if (position < server_listview.getCount()) {
				HashMap<String, Object> serverData = (HashMap<String, Object>) server_listview.getItemAtPosition(position);
				
				if(serverData != null) {
					// A missing or wrongly typed column makes a cast or intValue throw, and the
					// edit is then dropped.
					try {
						edit_server = new Server(((Integer) serverData.get("_id")).toString(),
								(String) serverData.get("name"),
								(String) serverData.get("hostip"),
								(String) serverData.get("internetip"),
								(String) serverData.get("localip"),
								(String) serverData.get("mycloudnas"),
								(String) serverData.get("ddns"),
								(String) serverData.get("login_id"),
								(String) serverData.get("login_password"),
								((Integer) serverData.get("ssl_login")).intValue() == 1,
								((Integer) serverData.get("auto_login")).intValue() == 1,
								((Integer) serverData.get("port")).intValue(),
								((Integer) serverData.get("system_port")).intValue(),
								((Integer) serverData.get("system_ssl_port")).intValue(),
								((Integer) serverData.get("use_auto_port")).intValue() == 1,
								(String) serverData.get("user_input_internal_port"),
								(String) serverData.get("user_input_external_port"),
								((Integer) serverData.get("user_input_port_mode")).intValue());
					} catch (Exception e) {
						e.printStackTrace();
						
						DebugLog.log(" serverData.get(SQLite_ServerList.COLUMNNAME_SERVERPORT) " + serverData.get("port"));
						
						return ;
					}
					
					// MAC addresses
					ArrayList<byte[]> macList = new ArrayList<byte[]>();
					if((String) serverData.get("mac_address1") != null
							&& !(((String) serverData.get("mac_address1")).equals("")))
						macList.add(CommonResource.hexStringToBytes((String) serverData.get("mac_address1")));
					if((String) serverData.get("mac_address2") != null
							&& !(((String) serverData.get("mac_address2")).equals("")))
						macList.add(CommonResource.hexStringToBytes((String) serverData.get("mac_address2")));
					if((String) serverData.get("mac_address3") != null
							&& !(((String) serverData.get("mac_address3")).equals("")))
						macList.add(CommonResource.hexStringToBytes((String) serverData.get("mac_address3")));
					if((String) serverData.get("mac_address4") != null
							&& !(((String) serverData.get("mac_address4")).equals("")))
						macList.add(CommonResource.hexStringToBytes((String) serverData.get("mac_address4")));
					
					DebugLog.log("macList.size(): " + macList.size());
					edit_server.setMacList(macList);
					
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ServerLogin.this, ServerSetting.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("server", edit_server);
					intent.putExtras(bundle);
					intent.setAction("editserver");
					startActivityForResult(intent, REQUESTCODE_EDITSERVER);
				}
			}
		}
	};
	
	/**
	 * Tap on a row, debounced for about one second. The row becomes server with all port settings
	 * and is published through CommonResource.setServer. It then either logs in at once or opens
	 * the password dialog for the same position.
	 */
	public Handler clickServerItemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (isclick == false) {
				isclick = true;

				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						isclick = false;
					}
				}).start();

				// Row position taken from arg1.
				int position = Integer.valueOf(msg.arg1).intValue();

				if (position < server_listview.getCount()) {
					HashMap<String, Object> serverData = (HashMap<String, Object>) server_listview.getItemAtPosition(position);

					if (serverData != null) {
						server = new Server(((Integer) serverData.get("_id")).toString(),
								(String) serverData.get("name"),
								(String) serverData.get("hostip"),
								(String) serverData.get("internetip"),
								(String) serverData.get("localip"),
								(String) serverData.get("mycloudnas"),
								(String) serverData.get("ddns"),
								(String) serverData.get("login_id"),
								(String) serverData.get("login_password"),
								((Integer) serverData.get("ssl_login")).intValue() == 1,
								((Integer) serverData.get("auto_login")).intValue() == 1,
								((Integer) serverData.get("port")).intValue(),
								((Integer) serverData.get("system_port")).intValue(),
								((Integer) serverData.get("system_ssl_port")).intValue(),
								((Integer) serverData.get("use_auto_port")).intValue() == 1,
								(String) serverData.get("user_input_internal_port"),
								(String) serverData.get("user_input_external_port"),
								((Integer) serverData.get("user_input_port_mode")).intValue());
								
						// This is com.zendavel.qmanager.util.CommonResource, not the imported
						// com.zendavel.common.util one used for MAC conversion.
						com.zendavel.qmanager.util.CommonResource.setServer(server);

						if (server.getAutoLogin() == true) {
							serverlogin();
						} else {
							showDialogIsRemeberPasswordOFF(position);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Long press on a row: stores its map in server_longclick and rebuilds the function menu so
	 * the title names this server.
	 */
	public Handler longClickServerItemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int position = Integer.valueOf(msg.arg1).intValue();

			if (position < server_listview.getCount()) {
				HashMap<String, Object> serverData = (HashMap<String, Object>) server_listview.getItemAtPosition(position);

				if (serverData != null) {
					server_longclick = serverData;
					
					removeDialog(DIALOG_FUNCTION_CONFIRM);
					showDialog(DIALOG_FUNCTION_CONFIRM);
				}
			}
		}
	};
}// public class ServerLogin extends Activity
