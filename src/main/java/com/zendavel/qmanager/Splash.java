/*
 * Shows a splash layout, then picks the first real screen after three seconds or on the first
 * touch. Before navigating, it opens the server-list database and makes sure the global value
 * table exists. If that table is empty while servers are already saved, it upgrades the stored
 * server data first, then initialises the table. With saved servers it opens ServerLogin, adding
 * the action 'navigatelogin' when auto-login is on; without any it opens Welcome. A database error
 * instead shows a dialog whose only button exits.
 */
package com.zendavel.qmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendavel.common.connectivity.TutkTunnelWrapper;
import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanager.activity.Welcome.Welcome;
import com.zendavel.qmanagerhd.model.NASSettingForm;

import java.util.ArrayList;
import java.util.HashMap;

public class Splash extends Activity
{
	/**
	 * Delay in milliseconds before navigating without user input.
	 */
	private static final int TIME_JUMPTONEXTPAGE=3000;
	private RelativeLayout splash_root;
	private Handler handler = new Handler(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//show Image first
		setContentView(R.layout.layout_splash);		
		
		// When a launcher start lands in a task that already has this app's screens below, this
		// instance finishes at once, so those screens show instead of a second splash.
		if (!isTaskRoot()) {
		    final Intent intent = getIntent();
		    final String intentAction = intent.getAction();
		    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
		        finish();
		        return;
		    }
		}
		DebugLog.setEnable(this, false);
		loadInitImage();
		
    	splash_root = (RelativeLayout)findViewById(R.id.splash_root);
    	// Any touch on the root layout skips the wait.
    	splash_root.setOnTouchListener(new enter_login_page());
    	
    	//acquire singleton object.
    	TutkTunnelWrapper.acquireSingletonObject();
	}	
	
	//background setting
	private void loadInitImage()
	{		
		// The handler is created on the main thread, so the delayed navigation runs on the UI
		// thread, where starting activities and showing dialogs happen.
		handler.postDelayed(jumptoNextPageRunnable,TIME_JUMPTONEXTPAGE);		
	}
	
	private Runnable jumptoNextPageRunnable = new Runnable()
	{
		@Override
		public void run() 
		{
			jumptoNextPage();
		}
	};
	
	private void jumptoNextPage()
	{
		try{
			//check sqlite table exist or not
			SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(Splash.this);
			Intent intent = new Intent();
			DebugLog.log("result:" +sqlite_serverlist.getServerListDataCount());		
			SQLiteDatabase db = sqlite_serverlist.getWritableDatabase();
			sqlite_serverlist.createGlobalValueTable(db);
			Cursor cursorGlobalValue = db.query("globalvalue",null,null,null,null,null,null);
			int rows_num;
			try {
				rows_num = cursorGlobalValue.getCount();
			} finally {
				cursorGlobalValue.close();
			}
			DebugLog.log("rows_num = " + rows_num);
			// An empty globalvalue table while servers exist is treated as the older database
			// layout. The same list is passed to both upgrade calls so the second can use what the
			// first gathers, and only then is the table initialised.
			if((rows_num == 0) && sqlite_serverlist.getServerListDataCount()>0)
			{//need upgrade database to new version
				DebugLog.log("upgrade");
				ArrayList<HashMap<String, Object>> arrayServerData = new ArrayList<HashMap<String, Object>>();
				sqlite_serverlist.beforeUpgradeVersion(db,arrayServerData);
				sqlite_serverlist.afterUpgradeVersion(db,arrayServerData);
				sqlite_serverlist.initGlobalValueTable(db);
			}
			else
			{//not need upgrade
				DebugLog.log("not upgrade");
				sqlite_serverlist.initGlobalValueTable(db);
			}
			DebugLog.log("cursorGlobalValue = " + cursorGlobalValue);
			
			//find server data
			boolean autoLogin = NASSettingForm.readAutoLoginInfo(this);
			// Saved servers always lead to ServerLogin; the auto-login setting only decides
			// whether the 'navigatelogin' action is set.
			if(sqlite_serverlist.getServerListDataCount() > 0 && autoLogin){
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(Splash.this, ServerLogin.class);
				intent.setAction("navigatelogin");
			}else if(sqlite_serverlist.getServerListDataCount() > 0 && !autoLogin){
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(Splash.this, ServerLogin.class);
			}else{
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(Splash.this, Welcome.class);
			}
			sqlite_serverlist.close();
			startActivity(intent);	
			// Splash finishes so that back from the next screen does not return here.
			Splash.this.finish();
		}catch(SQLiteException sqle){
			sqle.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
			
			builder.setTitle(getResources().getString(R.string.app_name))
					.setMessage(R.string.str_not_support_old_database)
					.setCancelable(false)
					.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
							Splash.this.finish();
						}
					});
			Dialog dialog=builder.create();
			dialog.show();
		}
	}
	
	class enter_login_page implements View.OnTouchListener
	{
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Cancels the pending timer so it does not also navigate after the delay.
			handler.removeCallbacks(jumptoNextPageRunnable, null);
			jumptoNextPage();
			return false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){//get back button of mobile
		// Every key release is consumed, back included, so keys cannot leave or skip the splash.
		return true;//not go to next page
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		 // The splash layout is inflated again when this activity receives a configuration change
		 // such as a rotation.
		 setContentView(R.layout.layout_splash);

	}
}
