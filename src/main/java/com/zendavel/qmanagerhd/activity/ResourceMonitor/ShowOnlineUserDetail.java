/*
 * Shows one online connection from the static onlineUserItem map and lets the user disconnect it,
 * disconnect it and block its IP, or add its IP to the block list. Each action shows the shared
 * loadingDialog and then calls the ResultController on a new worker thread. The matching listener
 * then dismisses the dialog and closes the screen on the UI thread, whatever result it gets.
 * onlineUserItem must hold ip, user, time, comp, type, share and a numeric pid before the activity
 * starts.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class ShowOnlineUserDetail extends BaseActivity {
	
	/**
	 * Static input that stays set until a caller replaces it. pid is stored as a string and parsed
	 * each time it is used.
	 */
	public static 	HashMap<String, Object> onlineUserItem = new HashMap<String, Object>();
	/**
	 * Holds only the most recent progress dialog, since each action replaces it. Every dismiss
	 * path checks it for null first.
	 */
	public ProgressDialog loadingDialog;
	@Override
    protected int getIdMainContentLayout()
    {
        return R.layout.widget_resourcemonitor_onlineuser_itemdetail;
    }
	@Override
    public boolean initMainFrameControl(Bundle savedInstanceState)
    {
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		String ip = (String) onlineUserItem.get("ip");
		String user = (String) onlineUserItem.get("user");
		String time = (String) onlineUserItem.get("time");
		String computername = (String) onlineUserItem.get("comp");
		String connectiontype = (String) onlineUserItem.get("type");
		String resource = (String) onlineUserItem.get("share");
		((TextView)findViewById(R.id.textview_ip)).setText(ip);
		((TextView)findViewById(R.id.textview_user)).setText(  this.getResources().getString(R.string.str_resourcemonitor_itemdetail_user)+user);
		((TextView)findViewById(R.id.textview_computername)).setText(  this.getResources().getString(R.string.str_resourcemonitor_itemdetail_computername)+computername);
		((TextView)findViewById(R.id.textview_connectiontype)).setText(  this.getResources().getString(R.string.str_resourcemonitor_itemdetail_connectiontype)+connectiontype);
		((TextView)findViewById(R.id.textview_resource)).setText(  this.getResources().getString(R.string.str_resourcemonitor_itemdetail_resource)+resource);
		((TextView)findViewById(R.id.textview_time)).setText(   time);
		
		// A pid of 0 disables both disconnect buttons, so no pid-based request can be sent for
		// that connection. The block-list button is not touched here. A non-numeric pid throws.
		if(Integer.parseInt((String)onlineUserItem.get("pid"))==0){
			 ((Button)findViewById(R.id.btn_disconnect)).setEnabled(false);
			 ((Button)findViewById(R.id.btn_disconnect_blockip)).setEnabled(false);
		}else{
			 ((Button)findViewById(R.id.btn_disconnect)).setEnabled(true);
			 ((Button)findViewById(R.id.btn_disconnect_blockip)).setEnabled(true);
		}
		
		((Button)findViewById(R.id.btn_disconnect)).setOnClickListener(new View.OnClickListener() {
	 		@Override
			public void onClick(View v) {
	 			// The dialog is shown on the UI thread before the worker starts.
	 			// Disconnect_A_Connection then runs off the UI thread with the parsed pid, and
	 			// disconnect_connection_listener later dismisses the dialog and finishes.
	 			loadingDialog = ProgressDialog.show(ShowOnlineUserDetail.this, null, ShowOnlineUserDetail.this.getResources().getString(com.qmanager.api.R.string.str_loading));
	 			  new Thread(new Runnable() {
	 				 public void run() {
	 					 ResultController mController = ResultControllerSingleton.getResultController(ShowOnlineUserDetail.this);
	 					 mController.Disconnect_A_Connection(new disconnect_connection_listener(), Integer.parseInt((String)onlineUserItem.get("pid")));
	 				 }
	 			   }).start();
	 		  }
		});
		
		
		((Button)findViewById(R.id.btn_disconnect_blockip)).setOnClickListener(new View.OnClickListener() {
	 		@Override
			public void onClick(View v) {
		  		 // Let the user pick how long the IP stays blocked
		  		 CharSequence[] disconnect_blockip_duration_items= 
		  				 getResources().getStringArray(R.array.str_resourcemonitor_dialog_disconnect_blockip_confirm_duration_items);
		  		 AlertDialog.Builder builder = new AlertDialog.Builder(ShowOnlineUserDetail.this);
		  		 builder.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_disconnect_blockip_confirm_title));
		  		 // The chosen list position, starting at 0, is passed on as the duration, so the
		  		 // order of the string array decides what each choice sends.
		  		 builder.setItems(disconnect_blockip_duration_items, new DialogInterface.OnClickListener() {
		  		   public void onClick(DialogInterface dialog, int item) {
		  			onlineuser_disconnect_blockip(item);
		  		   }
		  		 });
		  		 Dialog dialog = builder.create();
		  		 dialog.show();
		  		  
	  		}
		});
		
	  ((Button)findViewById(R.id.btn_addblocklist)).setOnClickListener(new View.OnClickListener() {
 		@Override
		public void onClick(View v) {
	  		 // Let the user pick how long the IP stays on the block list
			 
	  		 CharSequence[] add_to_blocklist_duration_items= 
	  				 getResources().getStringArray(R.array.str_resourcemonitor_dialog_add_to_blocklist_confirm_duration_items);
	  		 
	  		 CharSequence[] disconnect_blockip_duration_items= 
	  				getResources().getStringArray(R.array.str_resourcemonitor_dialog_disconnect_blockip_confirm_duration_items);
	  		 AlertDialog.Builder builder = new AlertDialog.Builder(ShowOnlineUserDetail.this);
	  		 builder.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_add_to_blocklist_confirm_title));
	  		 // As with the disconnect-and-block dialog, the selected position in
	  		 // add_to_blocklist_duration_items becomes the duration argument.
	  		 builder.setItems(add_to_blocklist_duration_items, new DialogInterface.OnClickListener() {
	  		   public void onClick(DialogInterface dialog, int item) {
	  		     onlineuser_add_to_blocklist(item);
	  		   }
	  		 });
	  		 Dialog dialog = builder.create();
	  		 dialog.show();
	  		  
		}
	});
	  
	  ((Button)findViewById(com.zendavel.qtshttp.R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
	 		@Override
			public void onClick(View v) {
	 			 finish();
	  		}
		});
	  return true;
    }
	
	/**
	 * The worker sends the ip, the chosen list index as duration, and the parsed pid. The activity
	 * stays open until the listener finishes it.
	 */
	public void onlineuser_disconnect_blockip(final int duration)
	{
		  loadingDialog = ProgressDialog.show(this, null, this.getResources().getString(com.qmanager.api.R.string.str_loading));
			  new Thread(new Runnable() {
			 public void run() {
				 ResultController mController = ResultControllerSingleton.getResultController(ShowOnlineUserDetail.this);
				 // Exceptions are printed and the loading dialog is dismissed so the screen
				 // stays usable.
				 try {
					mController.Disconnect_Connection_And_Block_IP(new disconnect_connection_blockip_listener(),(String)onlineUserItem.get("ip"),duration,
							 Integer.parseInt((String)onlineUserItem.get("pid")));
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialogOnUiThread();
				}
			 }
		   }).start();
	}
	/**
	 * Follows the same pattern as onlineuser_disconnect_blockip, but sends only the ip and the
	 * chosen list index, with no pid.
	 */
	public void onlineuser_add_to_blocklist(final int duration)
	{
		  loadingDialog = ProgressDialog.show(this, null, this.getResources().getString(com.qmanager.api.R.string.str_loading));
			  new Thread(new Runnable() {
			 public void run() {
				 ResultController mController = ResultControllerSingleton.getResultController(ShowOnlineUserDetail.this);
				 try {
					mController.add_To_The_Block_List(new add_to_the_block_list_listener(),(String)onlineUserItem.get("ip"),duration);
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialogOnUiThread();
				}
			 }
		   }).start();
	}
	/**
	 * Called from worker threads, so the dismiss is posted to the UI thread, where dialogs must be
	 * handled.
	 */
	private void dismissLoadingDialogOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
		});
	}
	/**
	 * All three listeners behave alike. Each ignores event and result, and on the UI thread
	 * dismisses the dialog and finishes the activity.
	 */
	class disconnect_connection_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			ShowOnlineUserDetail.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					finish();
		   		}
		   	});
		}
	}
	
	/**
	 * Called back after Disconnect_Connection_And_Block_IP, this listener closes the screen the
	 * same way.
	 */
	class disconnect_connection_blockip_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			ShowOnlineUserDetail.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					finish();
		   		}
		   	});
		}
	}
	
	/**
	 * Called back after add_To_The_Block_List, this listener closes the screen the same way.
	 */
	class add_to_the_block_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			ShowOnlineUserDetail.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					finish();
		   		}
		   	});
		}
	}
	/**
	 * The home arrow enabled in initMainFrameControl acts as back, and other items go to the base
	 * class.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = false;
    	DebugLog.log("item.getItemId() = "+item.getItemId());
    	switch(item.getItemId())
    	{
    		case android.R.id.home:
    			onBackPressed();
    			ret = true;
    			break;
    		default:
    			ret = super.onOptionsItemSelected(item);
    			break;
    	}
    	return ret;
    }
}
