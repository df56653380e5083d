/*
 * Runs the login screen for one saved server. The Server it edits and tries to log in to comes
 * from the launching Intent. Pressing connect copies the typed credentials into that server and
 * fetches its hostnames and IPs on a worker thread. It stores them in SQLite_ServerList, then
 * tries to authenticate. A failed attempt falls through a fixed chain of addresses: the default
 * controller, then local IP, myCloudNAS, DDNS and Internet IP. Each step's listener starts the
 * next one. A touch-eating loading overlay covers the form during the whole chain. Every listener
 * checks that the overlay is still attached, so pressing Back to remove it makes later results be
 * ignored.
 */
package com.zendavel.qmanager.activity.ServerLogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanager.activity.ServerSetting.Server;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.HashMap;

/**
 * Activity holding the login form. Its inner listener classes share the server and
 * component_loading fields with it, and some of them run on worker threads.
 */
public class LoginForm extends Activity{
	/**
	 * Intent extra key under which the caller passes the Server to log in to; onCreate reads it
	 * twice.
	 */
	public  static final String LOGINFORM_BUNDLE_KEY_SERVER = "server";
	private Server serverInfoFromServerLogin;
	/**
	 * The server being logged in to. The connect button and the hostname listener change it, and
	 * every controller in the fallback chain is built from it.
	 */
	private Server server;
	private TitleBar titlebar;
	private ImageButton btn_loginform_connect;
	private EditText edittext_userid, edittext_userpassword;
	/**
	 * Written into the server's address fields whenever the lookup returns nothing for that field.
	 */
	private static final String STRING_EMPTY = "";
	public  static final int REQUESTCODE_LOGINFORM_GETSERVERNETWORKINFOLIST = 0;
	private RelativeLayout loginform_root;
	private RelativeLayout component_loading;
	/**
	 * IDs for the legacy showDialog/onCreateDialog mechanism; the auth listeners pass them to
	 * showDialog on the UI thread.
	 */
	private static final int DIALOG_LOGINFORM_PERMISSION_ERROR = 1;
	private static final int DIALOG_LOGINFORM_CONNECTION_FAIL = 2;	
	/**
	 * When true, onResume keeps the loading overlay; onResume always resets it to false.
	 */
	private boolean isUpdateServerNavigateLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.layout_loginform);
		
		loginform_root = (RelativeLayout)findViewById(R.id.loginform_root);
		titlebar = (TitleBar)findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		// The left title-bar button returns to ServerLogin; onKeyUp also uses it for Back.
		titlebar.setLeftBtnOnClickListener(new back_to_list_titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		
		// Takes the target server from the extra. Login requires it, because the connect listener
		// writes credentials into it without a null check.
		server = (Server)getIntent().getSerializableExtra(LOGINFORM_BUNDLE_KEY_SERVER);

		edittext_userid = (EditText)findViewById(R.id.edittext_userid);
		edittext_userpassword = (EditText)findViewById(R.id.edittext_userpassword);
		
		btn_loginform_connect = (ImageButton)findViewById(R.id.btn_loginform_connect);
		btn_loginform_connect.setOnClickListener(new btn_loginform_connect_onclicklistener());
		// Read again from the same extra, here only to prefill the saved username.
		serverInfoFromServerLogin = (Server)getIntent().getSerializableExtra(LOGINFORM_BUNDLE_KEY_SERVER);
		edittext_userid.setText(serverInfoFromServerLogin.getUsername());
	}
	@Override
	protected void onResume(){
		super.onResume();
		
		// Removes a leftover overlay when the activity comes back, unless
		// isUpdateServerNavigateLogin asked to keep it.
		if(component_loading != null) {
			if(isUpdateServerNavigateLogin == false){
				loginform_root.removeView(component_loading);
			}
		}
		isUpdateServerNavigateLogin = false;
		/* 300-millisecond delay for showing Soft Keyboard */	
		new Handler().postDelayed(new Runnable() {
			   public void run() {
			       InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			       imm.showSoftInput(edittext_userid, InputMethodManager.SHOW_IMPLICIT);
			   }
		}, 300);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	}
    @Override
    protected Dialog onCreateDialog(int id){
    	Dialog dialog;
    	AlertDialog.Builder builder;
    	// Called by showDialog with one of the DIALOG_ IDs; an unknown ID yields null.
    	switch(id){
    		case DIALOG_LOGINFORM_PERMISSION_ERROR:
    			builder = new AlertDialog.Builder(this);
    			// Non-cancelable, so the user must choose. The positive button restarts
    			// authentication through serverlogin, skipping the hostname lookup. The negative
    			// button only closes the dialog.
    			builder.setMessage(R.string.str_loginform_message_dialog_premissionerror)
    			       .setCancelable(false)
    			       .setPositiveButton(R.string.str_loginform_positivebtn_dialog_premissionerror, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	   serverlogin();
    			           }
    			       })
    			       .setNegativeButton(R.string.str_loginform_negativebtn_dialog_premissionerror, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	    dialog.cancel();
    			           }
    			       });    			
    			dialog = builder.create();    			
    			break;
    		case DIALOG_LOGINFORM_CONNECTION_FAIL:
    			builder = new AlertDialog.Builder(this);
    			// Same retry or close choice as the permission dialog, shown when no address in
    			// the chain authenticated or a call returned no result.
    			builder.setMessage(R.string.str_loginform_message_dialog_connectionfail)
    			       .setCancelable(false)
    			       .setPositiveButton(R.string.str_loginform_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	   serverlogin();
    			           }
    			       })
    			       .setNegativeButton(R.string.str_loginform_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	    dialog.cancel();
    			           }
    			       });    			
    			dialog = builder.create();    			
    			break;
    		default:
    			dialog = null;
    			break;
    	}
    	return dialog;
    }
    /**
     * Sends the user back to ServerLogin. CLEAR_TOP removes activities above an existing
     * ServerLogin, and finish removes this form.
     */
    class back_to_list_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(LoginForm.this, ServerLogin.class);
			LoginForm.this.startActivity(intent);
			LoginForm.this.finish();			
		}
    }
	class btn_loginform_connect_onclicklistener implements View.OnClickListener{
		public void onClick(View v) {
			// Requires a non-empty user ID; an empty password is accepted. With an empty ID the
			// click does nothing.
			if((edittext_userid != null) && (edittext_userid.length() != 0) &&
			   (edittext_userpassword != null)){
				server.setUsername(edittext_userid.getText().toString());
				server.setUserPassword(edittext_userpassword.getText().toString());
				// Starts the chain with the hostname and IP lookup; the authentication attempts
				// follow from its listener.
				get_Hostname_and_External_IP_Address();
			}
		}    	
    }
	/**
	 * Runs the network lookup on a new thread and covers the form with the loading overlay. The
	 * lookup's result arrives through get_hostname_and_external_ip_address_listener.
	 */
	private void get_Hostname_and_External_IP_Address(){
		new Thread(new Runnable(){
			public void run(){
				ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server);
				controller.get_Hostname_and_External_IP_Address(new get_hostname_and_external_ip_address_listener());
			}
		}).start();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
		// Returning true consumes every touch, so the form underneath cannot be used while the
		// overlay is up.
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;				
			}
		});
        // Adds the overlay through runOnUiThread, which runs at once when the caller is already on
        // the UI thread.
        runOnUiThread(new Runnable(){
        	public void run(){
        		loginform_root.addView(component_loading, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        	}
        });
	}
	/**
	 * Starts the first authentication attempt with the default controller for server and puts up a
	 * fresh overlay. It is called from a listener callback and from dialog buttons, so the addView
	 * is posted to the UI thread.
	 */
	private void serverlogin(){
		new Thread(new Runnable(){
			public void run(){
				ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server);					
				// auth_listener gets the result and, on failure, starts the local-IP fallback.
				controller.Authentication(new auth_listener());						
			}
		}).start();
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;				
			}
		});
        runOnUiThread(new Runnable(){
        	public void run(){
        		loginform_root.addView(component_loading, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        	}
        });		
	}
	
	
	
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// The overlay counts as shown only when component_loading exists and the
		// relativelayout_loading view is found under the root. While it is shown, Back removes it
		// and every other key is consumed.
		if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					//Back key hides the loading view while it is shown.
					loginform_root.removeView(component_loading);
					return true;
			}
			// Keys other than Back are also swallowed here so they do not reach the form under the
			// overlay.
			return true;
		}else {
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					// Without the overlay, Back acts like the title-bar back button and returns to
					// ServerLogin.
					titlebar.getLeftBtn().performClick();
					return true;	
			}	
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Returns false, and posts an alert to the UI thread, when the version is missing or
	 * ManagerHelper.compareVersion puts it below "3.6.1". A null from the result map counts as too
	 * old.
	 */
	private boolean checkNASversion(String versionStr) {
		if(versionStr == null || ManagerHelper.compareVersion(versionStr, "3.6.1") < 0){
			//if version string is missing or < "3.6.1"
			runOnUiThread(new Runnable(){
	        	public void run(){
	        		AlertDialog.Builder builder = new AlertDialog.Builder(LoginForm.this);
	        		builder.setMessage(R.string.str_qmanager_intro);
	    			builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
	    				@Override
	    				public void onClick(DialogInterface dialog, int arg1) {
	    					dialog.cancel();
	    				}
	    			});
	    			builder.create().show();
	    			
	        	}
	        });
	        return false;
		}else{
			return true;
		}
	}
	/**
	 * Receives the lookup result, copies each address into the server, saves the row, then starts
	 * authentication.
	 */
	class get_hostname_and_external_ip_address_listener implements ResultEventListener {
		@Override
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			// Acts only while the overlay is attached; if Back already removed it, the lookup
			// result is dropped and no login starts.
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
		        runOnUiThread(new Runnable(){
		        	public void run(){
		        		loginform_root.removeView(component_loading);
		        	}
		        });
				
				if(result != null){
					// Each of the four keys is copied only when present and non-empty; otherwise
					// the field becomes the empty string. For example, a missing "local_ip" leaves
					// getLocalIP() empty, and the fallback chain then skips the local IP.
					if(result.get("ddns_hn") != null && ((String)result.get("ddns_hn")).length() != 0){
						server.setDDNS((String)result.get("ddns_hn"));
					}else{
						server.setDDNS(STRING_EMPTY);
					}
					if(result.get("mycloudnas_hn") != null && ((String)result.get("mycloudnas_hn")).length() != 0){
						server.setMyCloudNAS((String)result.get("mycloudnas_hn"));
					}else{
						server.setMyCloudNAS(STRING_EMPTY);
					}					
					if(result.get("external_ip") != null && ((String)result.get("external_ip")).length() != 0){
						server.setInternetIP((String)result.get("external_ip"));
					}else{
						server.setInternetIP(STRING_EMPTY);
					}
					if(result.get("local_ip") != null && ((String)result.get("local_ip")).length() != 0){
						server.setLocalIP((String)result.get("local_ip"));
					}else{
						server.setLocalIP(STRING_EMPTY);
					}
				}else{
					// A null result map clears all four address fields, the same as four empty
					// keys.
					server.setDDNS(STRING_EMPTY);
					server.setMyCloudNAS(STRING_EMPTY);
					server.setInternetIP(STRING_EMPTY);
					server.setLocalIP(STRING_EMPTY);
				}
				
				// Saves the full server record, including credentials and the new addresses, into
				// the row for server.getID() before the login attempt.
				ContentValues cv = new ContentValues();
                cv.put("name", server.getName());
                cv.put("hostip", server.getHost());
                cv.put("internetip", server.getInternetIP());
                cv.put("localip", server.getLocalIP());
                cv.put("mycloudnas", server.getMyCloudNAS());
                cv.put("ddns", server.getDDNS());                
                cv.put("login_id", server.getUsername());
                cv.put("login_password", server.getUserPassword());
    			cv.put("auto_login", server.getAutoLogin());                                
                cv.put("port", String.valueOf(server.getPort()));
                cv.put("ssl_login", server.isSSL());
                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);
                sqlite_serverlist.update(cv, server.getID());
                
                sqlite_serverlist.close();
				
				// serverlogin is called with the refreshed addresses already on server, so the
				// fallbacks below can use them.
				serverlogin();
			}
		}
	}
	/**
	 * Handles the first login attempt; a result code other than 1 starts the local-IP fallback.
	 */
	class auth_listener implements ResultEventListener {
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
				// Result code 1 with a map is an answer: success, or a permission error. Code 1
				// with a null map shows the connection-failure dialog. Any other code moves on to
				// the next address.
				if(result_code == 1){
					if(result != null){
	                	String authpassed = (String) result.get("authPassed");
	                	String isadmin = (String) result.get("isAdmin");
	                	// Both "authPassed" and "isAdmin" must equal "1"; a valid login without
	                	// admin rights gets the permission-error dialog.
	                	if((authpassed.equals("1")) &&
	                	   (isadmin.equals("1"))){
	                		// Stores the server as the logged-in one, then updates its list row
	                		// using the "_id" read back from that stored info.
	                		LoginServer.writeLoginServerInfo(LoginForm.this, server);
							
			                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);							
                            sqlite_serverlist.update(new ContentValues(), (String)LoginServer.readLoginServerInfo(LoginForm.this).get("_id"));
			                sqlite_serverlist.close();
	                        							
	                		String versionFW = (String)result.get("version");
							DebugLog.log("NAS FW = " + versionFW);
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							// Too-old or missing firmware keeps the user on this form;
							// checkNASversion has already shown its alert.
							if(!checkNASversion(versionFW)){
								//checkNASversion has shown the alert; hide the loading view.
								runOnUiThread(new Runnable(){
						        	public void run(){
						        		loginform_root.removeView(component_loading);
						        	}
						        });
							}else{
								// On success, opens MainMenu with the firmware version under
								// "version", then finishes this form so Back does not return to
								// it.
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.setClass(LoginForm.this, MainMenu.class);
								intent.putExtras(bundle);
								startActivity(intent);
								LoginForm.this.finish();
							}
	                	}else{
	                		runOnUiThread(new Runnable(){
					        	public void run(){
					        		loginform_root.removeView(component_loading);
					        		showDialog(DIALOG_LOGINFORM_PERMISSION_ERROR);
					        	}
					        });	                		
	                	}
					}else{
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		loginform_root.removeView(component_loading);
				        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
				        	}
				        });	                		
					}
				}else{
					/* connect using LOCAL IP START */
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		// Tries the local IP only when it is non-empty. An empty or null local
			        		// IP calls the local-IP listener directly with code 0 and no result,
			        		// which jumps straight to the myCloudNAS step.
			        		if(server.getLocalIP() != null && server.getLocalIP().length() != 0){
			        			new Thread(new Runnable(){
			    					public void run(){
			    						Log.d("server.getLocalIP()", "result:" + server.getLocalIP());
			    						// The third argument sets the address this controller
			    						// connects to; the other fallbacks use the same call with
			    						// their own field.
			    						ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server, server.getLocalIP());
			    						controller.Authentication(new auth_by_localip_listener());
			    					}
			    				}).start();
        					}else{
        						new auth_by_localip_listener().executeFinished(0, null);
        					}
			        	}
			        });
					/* connect using LOCAL IP END */
				}
			}
        }
	}
	/**
	 * Last step of the chain, after DDNS. Its success handling matches the other listeners, but a
	 * failed code ends the chain with the connection-failure dialog.
	 */
	class auth_by_internetip_listener implements ResultEventListener {
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
				if(result_code == 1){
					if(result != null){
	                	String authpassed = (String) result.get("authPassed");
	                	String isadmin = (String) result.get("isAdmin");
	                	if((authpassed.equals("1")) &&
	                	   (isadmin.equals("1"))){
	                		LoginServer.writeLoginServerInfo(LoginForm.this, server);
							
			                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);							
                            sqlite_serverlist.update(new ContentValues(), (String)LoginServer.readLoginServerInfo(LoginForm.this).get("_id"));
			                sqlite_serverlist.close();
	                        							
	                		String versionFW = (String)result.get("version");
							DebugLog.log("NAS FW = " + versionFW);
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							if(!checkNASversion(versionFW)){
								//checkNASversion has shown the alert; hide the loading view.
								runOnUiThread(new Runnable(){
						        	public void run(){
						        		loginform_root.removeView(component_loading);
						        	}
						        });
							}else{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.setClass(LoginForm.this, MainMenu.class);
								intent.putExtras(bundle);
								startActivity(intent);
								LoginForm.this.finish();
							}
	                	}else{
	                		runOnUiThread(new Runnable(){
					        	public void run(){
					        		loginform_root.removeView(component_loading);
					        		showDialog(DIALOG_LOGINFORM_PERMISSION_ERROR);
					        	}
					        });	                		
	                	}
					}else{
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		loginform_root.removeView(component_loading);
				        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
				        	}
				        });	                		
					}
				}else{
					// No address is left to try, so the overlay is removed and the user gets the
					// retry or close dialog.
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		loginform_root.removeView(component_loading);
			        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
			        	}
			        });	                		
				}
			}
        }
	}
	/**
	 * Handles the local-IP attempt; a result code other than 1 goes on to the myCloudNAS host.
	 */
	class auth_by_localip_listener implements ResultEventListener {
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
				if(result_code == 1){
					if(result != null){
	                	String authpassed = (String) result.get("authPassed");
	                	String isadmin = (String) result.get("isAdmin");
	                	if((authpassed.equals("1")) &&
	                	   (isadmin.equals("1"))){
	                		LoginServer.writeLoginServerInfo(LoginForm.this, server);
							
			                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);							
                            sqlite_serverlist.update(new ContentValues(), (String)LoginServer.readLoginServerInfo(LoginForm.this).get("_id"));
			                sqlite_serverlist.close();
	                        							
	                		String versionFW = (String)result.get("version");
							DebugLog.log("NAS FW = " + versionFW);
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							if(!checkNASversion(versionFW)){
								//checkNASversion has shown the alert; hide the loading view.
								runOnUiThread(new Runnable(){
						        	public void run(){
						        		loginform_root.removeView(component_loading);
						        	}
						        });
							}else{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.setClass(LoginForm.this, MainMenu.class);
								intent.putExtras(bundle);
								startActivity(intent);
								LoginForm.this.finish();
							}
	                	}else{
	                		runOnUiThread(new Runnable(){
					        	public void run(){
					        		loginform_root.removeView(component_loading);
					        		showDialog(DIALOG_LOGINFORM_PERMISSION_ERROR);
					        	}
					        });	                		
	                	}
					}else{
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		loginform_root.removeView(component_loading);
				        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
				        	}
				        });	                		
					}
				}else{
					/* connect using MYCLOUDNAS START */
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		// The guard tests getInternetIP, not getMyCloudNAS, before starting
			        		// the myCloudNAS attempt. The hostname listener sets both to a string,
			        		// so after a lookup this guard passes.
			        		if(server.getInternetIP() != null){
			        			new Thread(new Runnable(){
			    					public void run(){
			    						Log.d("server.getMyCloudNAS()", "result:" + server.getMyCloudNAS());
			    						ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server, server.getMyCloudNAS());
			    						controller.Authentication(new auth_by_mycloudnas_listener());
			    					}
			    				}).start();
        					}else{
        						// This branch runs inside the runOnUiThread block, so the overlay
        						// can be removed and the dialog shown directly.
        						loginform_root.removeView(component_loading);
			        			showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
        					}
			        	}
			        });	                		
					/* connect using MYCLOUDNAS END */
				}
			}
        }
	}
	/**
	 * Handles the myCloudNAS attempt; a result code other than 1 goes on to the DDNS hostname.
	 */
	class auth_by_mycloudnas_listener implements ResultEventListener {
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
				if(result_code == 1){
					if(result != null){
	                	String authpassed = (String) result.get("authPassed");
	                	String isadmin = (String) result.get("isAdmin");
	                	if((authpassed.equals("1")) &&
	                	   (isadmin.equals("1"))){
	                		LoginServer.writeLoginServerInfo(LoginForm.this, server);
							
			                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);							
                            sqlite_serverlist.update(new ContentValues(), (String)LoginServer.readLoginServerInfo(LoginForm.this).get("_id"));
			                sqlite_serverlist.close();
	                        							
	                		String versionFW = (String)result.get("version");
							DebugLog.log("NAS FW = " + versionFW);
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							if(!checkNASversion(versionFW)){
								//checkNASversion has shown the alert; hide the loading view.
								runOnUiThread(new Runnable(){
						        	public void run(){
						        		loginform_root.removeView(component_loading);
						        	}
						        });
							}else{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.setClass(LoginForm.this, MainMenu.class);
								intent.putExtras(bundle);
								startActivity(intent);
								LoginForm.this.finish();
							}
	                	}else{
	                		runOnUiThread(new Runnable(){
					        	public void run(){
					        		loginform_root.removeView(component_loading);
					        		showDialog(DIALOG_LOGINFORM_PERMISSION_ERROR);
					        	}
					        });	                		
	                	}
					}else{
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		loginform_root.removeView(component_loading);
				        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
				        	}
				        });	                		
					}
				}else{
					/* connect using DDNS START */
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		// Same getInternetIP guard as the myCloudNAS step; an empty DDNS
			        		// string still reaches the controller.
			        		if(server.getInternetIP() != null){
			        			new Thread(new Runnable(){
			    					public void run(){
			    						Log.d("server.getDDNS()", "result:" + server.getDDNS());
			    						ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server, server.getDDNS());
			    						controller.Authentication(new auth_by_ddns_listener());
			    					}
			    				}).start();
        					}else{
        						loginform_root.removeView(component_loading);
			        			showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
        					}
			        	}
			        });	                		
					/* connect using DDNS END */
				}
			}
        }
	}    
	/**
	 * Handles the DDNS attempt; a result code other than 1 goes on to the Internet IP, the last
	 * fallback.
	 */
	class auth_by_ddns_listener implements ResultEventListener {
		public void executeFinished (int result_code, HashMap<String, Object> result) {
			if((component_loading != null) && (loginform_root.findViewById(R.id.relativelayout_loading) != null)) {
				if(result_code == 1){
					if(result != null){
	                	String authpassed = (String) result.get("authPassed");
	                	String isadmin = (String) result.get("isAdmin");
	                	if((authpassed.equals("1")) &&
	                	   (isadmin.equals("1"))){
	                		LoginServer.writeLoginServerInfo(LoginForm.this, server);
							
			                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(LoginForm.this);							
                            sqlite_serverlist.update(new ContentValues(), (String)LoginServer.readLoginServerInfo(LoginForm.this).get("_id"));
			                sqlite_serverlist.close();
	                        							
	                		String versionFW = (String)result.get("version");
							DebugLog.log("NAS FW = " + versionFW);
							Bundle bundle = new Bundle();
							bundle.putString("version", versionFW);
							if(!checkNASversion(versionFW)){
								//checkNASversion has shown the alert; hide the loading view.
								runOnUiThread(new Runnable(){
						        	public void run(){
						        		loginform_root.removeView(component_loading);
						        	}
						        });
							}else{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.setClass(LoginForm.this, MainMenu.class);
								intent.putExtras(bundle);
								startActivity(intent);
								LoginForm.this.finish();
							}
	                	}else{
	                		runOnUiThread(new Runnable(){
					        	public void run(){
					        		loginform_root.removeView(component_loading);
					        		showDialog(DIALOG_LOGINFORM_PERMISSION_ERROR);
					        	}
					        });	                		
	                	}
					}else{
						runOnUiThread(new Runnable(){
				        	public void run(){
				        		loginform_root.removeView(component_loading);
				        		showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
				        	}
				        });	                		
					}
				}else{
					/* connect using Internet IP START */
					runOnUiThread(new Runnable(){
			        	public void run(){
			        		// When the guard passes, the Internet IP is tried even if it is empty;
			        		// auth_by_internetip_listener handles the final outcome.
			        		if(server.getInternetIP() != null){
			        			new Thread(new Runnable(){
			    					public void run(){
			    						Log.d("server.getInternetIP()", "result:" + server.getInternetIP());
			    						ResultController controller = ResultControllerSingleton.getResultController(LoginForm.this, server, server.getInternetIP());
			    						controller.Authentication(new auth_by_internetip_listener());
			    					}
			    				}).start();
        					}else{
        						// When the guard fails, the chain stops here with the
        						// connection-failure dialog, without an Internet IP attempt.
        						loginform_root.removeView(component_loading);
			        			showDialog(DIALOG_LOGINFORM_CONNECTION_FAIL);
        					}
			        	}
			        });	                		
					/* connect using Internet IP END */
				}
			}
        }
	}	
}
