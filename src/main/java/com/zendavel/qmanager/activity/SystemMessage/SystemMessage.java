/*
 * Shows the server's event log and connection log on one screen, whose ViewFlipper moves from a
 * category chooser to a filtered list and then to a single entry's detail. At each step the title
 * bar's left button is given a new listener, so it goes one level back, or to the main menu from
 * the chooser; the hardware back key just clicks it. The right button runs the refresh listener.
 * Refresh clears the list, lays a touch-swallowing loading overlay over the root and calls the
 * shared ResultController on a worker thread with the current logtype and filtertype. Each
 * ResultEventListener drops its result unless the overlay is still attached and the list page is
 * showing, then posts its UI changes with runOnUiThread.
 */
package com.zendavel.qmanager.activity.SystemMessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.CompoundToggleButton;

import java.util.HashMap;

public class SystemMessage extends Activity{
	/**
	 * Id given to showDialog by the listeners on failure; onCreateDialog builds the matching
	 * dialog for it.
	 */
	private static final int DIALOG_CONNECTION_FAIL = 0;
	
	/**
	 * Filter codes passed unchanged as the filter argument of the controller's list queries;
	 * FILTERTYPE_ERROR is the starting value and also the fallback for an unknown toggle.
	 */
	private static final int FILTERTYPE_ALL = 0;
	private static final int FILTERTYPE_INFO = 1;
	private static final int FILTERTYPE_WARNING = 2;
	private static final int FILTERTYPE_ERROR = 3;
	
	private RelativeLayout systemmessage_root;

	private TitleBar titlebar;

	private RelativeLayout component_loading;
	
	/**
	 * Holds the chooser, list and detail pages; showNext and showPrevious walk between them, and
	 * the listeners compare getCurrentView with list_systemmessage_root to tell whether the list
	 * page is up.
	 */
	private ViewFlipper systemmessage_content;
	private Button btn_eventlog;
	private Button btn_connectionlog;
	
	private ListView list_systemmessage;
	private RelativeLayout list_systemmessage_root;
	
	private RelativeLayout detail_systemmessage_root;
	
	private SystemMessageTypeFilter systemmessagetypefilter;
	/**
	 * Set by the category buttons; decides which query a refresh runs and is handed to the list
	 * adapter.
	 */
	private int logtype = SystemMessageItem.EVENTLOG;
	private int filtertype = FILTERTYPE_ERROR;
	
	/**
	 * Shown instead of rows when a query returns no list array.
	 */
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Lets the first onResume after onCreate skip the overlay cleanup that later resumes do.
	 */
	private boolean isOnCreateExecutedBeforeonResume;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_systemmessage);
        
        systemmessage_root = (RelativeLayout)findViewById(R.id.systemmessage_root);
        
        titlebar = (TitleBar)findViewById(R.id.include_title_bar);
        
        systemmessage_content = (ViewFlipper)findViewById(R.id.include_systemmessage_content);
		
		btn_eventlog = (Button)findViewById(R.id.btn_eventlog);
		btn_eventlog.setOnClickListener(new btn_eventlog_onclicklistener());
		
		btn_connectionlog = (Button)findViewById(R.id.btn_connectionlog);
		btn_connectionlog.setOnClickListener(new btn_connectionlog_onclicklistener());
		
		list_systemmessage_root = (RelativeLayout)findViewById(R.id.include_systemmessage_list);
		list_systemmessage = (ListView)findViewById(R.id.systemmessage_list);
		
		// Toggle group for error, warning, info and all; its selection listener updates filtertype
		// and triggers a refresh.
		systemmessagetypefilter = (SystemMessageTypeFilter)findViewById(R.id.include_systemmessagetypefilter);
		
		systemmessagetypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
		
		detail_systemmessage_root = (RelativeLayout)findViewById(R.id.include_systemmessage_detail);
		
		linearLayoutEmptyView = (LinearLayout)findViewById(R.id.linearlayout_empty_logs);
		
		// Set last, so the onResume that follows this onCreate only clears it.
		isOnCreateExecutedBeforeonResume =true;
    }
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Title and left button are reset on every resume, so returning to the activity shows the
		// top-level title and a left button that leads to the main menu.
		titlebar.setTitle(R.string.str_title_systemmessage);
		
        titlebar.setLeftBtnVisibility(View.VISIBLE);
        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
        titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
        
        DebugLog.log("titlebar.setRightBtnVisibility(View.INVISIBLE)");
        titlebar.setRightBtnVisibility(View.INVISIBLE);
        
        // On later resumes, a loading overlay left from before the pause is taken off so it no
        // longer blocks touches and keys.
        if(isOnCreateExecutedBeforeonResume == false)
		{
	        if(component_loading != null)
	        {
	        	systemmessage_root.removeView(component_loading);
	        	DebugLog.log("titlebar.setRightBtnVisibility(View.INVISIBLE)");
	        	titlebar.setRightBtnVisibility(View.INVISIBLE);
	        }	
		}
		else
		{
			isOnCreateExecutedBeforeonResume =false;
		}
        
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_systemmessage, menu);
        return true;
    }
	
	/**
	 * Each menu entry except this screen's own starts its activity and finishes this one; the
	 * system message entry does nothing because it is already showing.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        
        Intent mIntent = new Intent();
        
        switch (item.getItemId()) {
        case R.id.menuitem_home:
        	mIntent.setClass(SystemMessage.this, MainMenu.class);
			startActivity(mIntent);
			finish();
            break;
        case R.id.menuitem_resourcemonitor:
        	mIntent.setClass(SystemMessage.this, ResourceMonitor.class);
			startActivity(mIntent);
			finish();
            break;
        case R.id.menuitem_downloadstation:
        	mIntent.setClass(SystemMessage.this, DownloadStation.class);
			startActivity(mIntent);
			finish();
            break;
        case R.id.menuitem_systemmessage:
            break;
        case R.id.menuitem_backupstatus:
        	mIntent.setClass(SystemMessage.this, BackupStatus.class);
			startActivity(mIntent);
			finish();
            break;
        case R.id.menuitem_systemtools:
        	mIntent.setClass(SystemMessage.this, SystemTools.class);
			startActivity(mIntent);
			finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
    	
    	Dialog dialog = null;
    	
        switch (id) {
        // Not cancelable, so the user has to choose retry or return to login.
        case DIALOG_CONNECTION_FAIL:
        	AlertDialog.Builder builder = new AlertDialog.Builder(SystemMessage.this);
        	builder.setMessage(R.string.str_systemmessage_dialog_connectionfail)
        	       .setCancelable(false)
        	       .setPositiveButton(R.string.str_systemmessage_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
        	           // The right button holds the refresh listener once a category is chosen, so
        	           // clicking it reruns the same query with the current logtype and
        	           // filtertype.
        	           public void onClick(DialogInterface dialog, int id) {
        	        	   // Retry by triggering the refresh button
        	        	   titlebar.getRightBtn().performClick();
        	           }
        	       })
        	       .setNegativeButton(R.string.str_systemmessage_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
        	           // Gives up and returns to the login screen; FLAG_ACTIVITY_CLEAR_TOP clears
        	           // activities stacked above an existing login instance in the task.
        	           public void onClick(DialogInterface dialog, int id) {
        	                dialog.cancel();
        	                
        	                Intent mintent = new Intent();
                    	    mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    	    mintent.setClass(SystemMessage.this, ServerLogin.class);
                    	    startActivity(mintent);
                    	    finish();
        	           }
        	       });
        	dialog = builder.create();
        	break;
        default:
            dialog = null;
        }
        return dialog;
    }
	
	/**
	 * Inflates a new overlay on each call and overwrites component_loading; callers remove the
	 * previous overlay first, because this field is the only reference that removeView is given.
	 */
	private void generateLoadingView()
    {
    	LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated without a parent, so it has no layout params; callers supply FILL_PARENT for
    	// both sizes in addView.
    	component_loading = (RelativeLayout)mInflater.inflate(R.layout.component_loading, null, false);
    	// Swallow touches so the views below are blocked while loading
    	component_loading.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }
	
	/**
	 * Shown by the data-count listener when the server reports connection logging as off; Yes asks
	 * the server to change the logging status, No only closes the prompt.
	 */
	private void showEnableConnectionLoggingPrompt()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(SystemMessage.this);
    	builder.setMessage(com.zendavel.qmanager.R.string.str_enable_connection_logging_message)
    	       .setCancelable(false)
    	       .setPositiveButton(com.zendavel.qmanager.R.string.str_yes, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                // The overlay goes up before the thread starts, so input is blocked until
    	                // the enable listener takes it down.
    	                generateLoadingView();
    	    	        systemmessage_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	    	        
    	    	        new Thread(new Runnable(){

    	    				@Override
    	    				public void run() {
    	    					ResultController mController = ResultControllerSingleton.getResultController(SystemMessage.this);
    	    				    try {
    	    						// The result arrives in enable_system_connection_log_listener;
    	    						// an exception here is only printed.
    	    						mController.change_System_Connection_Log_Status(new enable_system_connection_log_listener());
    	    					} catch (Exception e) {
    	    						e.printStackTrace();
    	    					}
    	    				}
    	    		    }).start();
    	           }
    	       })
    	       .setNegativeButton(com.zendavel.qmanager.R.string.str_no, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	
    	
    	Dialog dialog = builder.create();
    	dialog.show();
	}

	/**
	 * Key-up handling; while the overlay is attached every key is consumed, including back.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean returnvalue = true;
		// Consume keys while the loading overlay is shown
		if(component_loading != null)
        {
	        // component_loading stays non-null after removal, so the overlay's inner view id is
	        // looked up in the root to learn whether it is still attached.
	        if(systemmessage_root.findViewById(R.id.relativelayout_loading) != null)
	        {
	        	return true;
	        }
        }
		switch (keyCode)
		{					
			case KeyEvent.KEYCODE_BACK:
			{
				
				// Back does whatever the left button currently does: main menu on the chooser,
				// back to the chooser from the list, back to the list from the detail.
				titlebar.getLeftBtn().performClick();
				
				break;
			}
			default:
			{
				returnvalue = super.onKeyUp(keyCode, event);
			}			
		}
		
		return returnvalue;
	}
	
	/**
	 * Refresh action for the list page; also triggered by the filter toggles and by the retry
	 * button of the failure dialog.
	 */
	class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			
			DebugLog.log("titlebar.setRightBtnVisibility(View.INVISIBLE)");
			titlebar.setRightBtnVisibility(View.INVISIBLE);
			
			// The adapter is cleared so stale rows don't stay behind the overlay while the new
			// query runs.
			list_systemmessage.setAdapter(null);
			
			generateLoadingView();
	        systemmessage_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        
			// The query runs off the UI thread; logtype and filtertype are read when the thread
			// runs, and the listeners post back with runOnUiThread.
			new Thread(new Runnable(){

				@Override
				public void run() {
					ResultController mController = ResultControllerSingleton.getResultController(SystemMessage.this);
					try {
						if(logtype == SystemMessageItem.EVENTLOG)
						{
							mController.get_System_Event_Log_List(new get_system_event_log_listener(), filtertype);
						}
						else if(logtype == SystemMessageItem.CONNECTIONLOG)
						{
							mController.get_System_Connection_Log_List(new get_system_connection_log_listener(), filtertype);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		    }).start();
			
		}
	}
	

	/**
	 * Left button on the chooser page: opens the main menu and finishes this activity.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent();
			
			intent.setClass(SystemMessage.this, MainMenu.class);
			startActivity(intent);
			SystemMessage.this.finish();
		}
	
	}
	
	/**
	 * Left button on the list page: returns to the chooser. The right button is hidden but still
	 * wired to refresh, so it only needs to be made visible when a category is picked again.
	 */
	class back_to_category_titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
	        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
	        titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
	        
	        DebugLog.log("titlebar.setRightBtnVisibility(View.INVISIBLE)");
	        titlebar.setRightBtnVisibility(View.INVISIBLE);
	        titlebar.setRightBtnImg(SystemMessage.this, R.drawable.btn_titlebar_sync);
	        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
	        
	        
			systemmessage_content.showPrevious();
		}
	
	}
	
	/**
	 * Left button on the detail page: returns to the list. It restores the visible refresh button
	 * and makes the next left click go back to the chooser.
	 */
	class back_to_list_titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
	        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
	        titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
	        
	        DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
	        titlebar.setRightBtnVisibility(View.VISIBLE);
	        titlebar.setRightBtnImg(SystemMessage.this, R.drawable.btn_titlebar_sync);
	        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
	        
	        systemmessage_content.showPrevious();
		}
	
	}
	
	/**
	 * Event-log category: sets up the title bar for the list page, then flips from the chooser to
	 * the list.
	 */
	class btn_eventlog_onclicklistener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			
			titlebar.setTitle(R.string.str_systemmessage_category_item_eventlog);
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
	        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
	        titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
	        
	        DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
	        titlebar.setRightBtnVisibility(View.VISIBLE);
	        titlebar.setRightBtnImg(SystemMessage.this, R.drawable.btn_titlebar_sync);
	        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
	        
	        logtype = SystemMessageItem.EVENTLOG;
			systemmessage_content.showNext();
	        // Each entry to the event list starts on the error filter, with the error toggle
	        // checked to match.
	        filtertype = FILTERTYPE_ERROR;
			systemmessagetypefilter.setItemChecked(R.id.systemmessage_type_error, true);
		}
	
	}
	
	/**
	 * Connection-log category: the same setup as the event log, but it sets filtertype to
	 * FILTERTYPE_ERROR while checking the all toggle in the filter widget.
	 */
	class btn_connectionlog_onclicklistener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			
			titlebar.setTitle(R.string.str_systemmessage_category_item_connectionlog);
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
	        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
	        titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
	        
	        DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
	        titlebar.setRightBtnVisibility(View.VISIBLE);
	        titlebar.setRightBtnImg(SystemMessage.this, R.drawable.btn_titlebar_sync);
	        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			
			logtype = SystemMessageItem.CONNECTIONLOG;
			filtertype = FILTERTYPE_ERROR;
			systemmessage_content.showNext();
			systemmessagetypefilter.setItemChecked(R.id.systemmessage_type_all, true);
		}
	
	}
	
	/**
	 * Handles the reply to the enable-logging request; an id of 1 is treated as success, and any
	 * other id shows the connection-failure dialog.
	 */
	class enable_system_connection_log_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int id, HashMap<String, Object> status) {
			
			// A result is ignored unless the overlay is still attached and the list page is
			// showing, for example after the user has navigated away or a resume has removed the
			// overlay.
			if(component_loading != null)
	        {
		        if(systemmessage_root.findViewById(R.id.relativelayout_loading) != null)
		        {
		        	if(systemmessage_content.getCurrentView() == list_systemmessage_root)
					{
				        if(id == 1)
				        {
				        	runOnUiThread(new Runnable(){
							    
						        public void run()
						        {
						        	
						        	systemmessage_root.removeView(component_loading);
						        	DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
						        	titlebar.setRightBtnVisibility(View.VISIBLE);
						        }
					        });
				        	
				        }
				        else
				        {
				        	runOnUiThread(new Runnable(){
							    
						    	public void run()
						    	{
						    		systemmessage_root.removeView(component_loading);
						    		DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
						    		titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_CONNECTION_FAIL);
						    	}
					        });
				        }
					}
		        }
	        }
		}
	}
	
	/**
	 * Handles the logging-status check that follows a connection-log load; only the
	 * logging_enabled entry is read.
	 */
	class get_system_connection_log_data_count_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int id, final HashMap<String, Object> status) {
			
			if(component_loading != null)
	        {
		        if(systemmessage_root.findViewById(R.id.relativelayout_loading) != null)
		        {
		        	if(systemmessage_content.getCurrentView() == list_systemmessage_root)
					{
				        if(id == 1)
				        {
				        	if(status != null)
				        	{
				        		final String logging_enabled = (String)status.get("logging_enabled");
				        		
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	
							        	systemmessage_root.removeView(component_loading);
							        	
							        	// Only the string "0" triggers the prompt; any other
							        	// value, a missing key, a null status or an id other than
							        	// 1 just removes the overlay.
							        	if(logging_enabled != null && logging_enabled.equals("0"))
							        	{
							        		showEnableConnectionLoggingPrompt();
							        	}
							        }
							    });
				        	}
				        	else
				        	{
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	systemmessage_root.removeView(component_loading);
							        }
							    });
				        	}
				        }
				        else
				        {
				        	runOnUiThread(new Runnable(){
							    
						    	public void run()
						    	{
						    		systemmessage_root.removeView(component_loading);
						    	}
					        });
				        }
					}
		        }
	        }
		}
		
	}
	
	/**
	 * Handles the connection-log query: fills the list, then starts the logging-status check under
	 * a new overlay.
	 */
	class get_system_connection_log_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int id, HashMap<String, Object> status) {
			
			if(component_loading != null)
	        {
		        if(systemmessage_root.findViewById(R.id.relativelayout_loading) != null)
		        {
		        	if(systemmessage_content.getCurrentView() == list_systemmessage_root)
					{
				        if(id == 1)
				        {
				        	if(status != null)
				        	{
				        		@SuppressWarnings("unchecked")
				        		final HashMap<String, Object>[] hashmap_result = (HashMap<String, Object>[])status.get("connlist");
				        		final SystemMessageListAdapter adapter = new SystemMessageListAdapter(SystemMessage.this, hashmap_result, logtype, new showdetail_listener());
				        		
				        		
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	list_systemmessage.setAdapter(adapter);
							        	
							        	if(linearLayoutEmptyView != null)
										{
							        		// The empty view depends only on whether the array is
							        		// null; an empty array hides it and leaves the list
							        		// with no rows.
							        		if(hashmap_result != null)
							        		{
							        			linearLayoutEmptyView.setVisibility(View.GONE);
							        		}
							        		else
							        		{
							        			linearLayoutEmptyView.setVisibility(View.VISIBLE);
							        		}
										}
							        	
							        	// The old overlay has to come off before
							        	// generateLoadingView replaces the field, or that overlay
							        	// could never be removed.
							        	systemmessage_root.removeView(component_loading);
							        	
							        	DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
							        	titlebar.setRightBtnVisibility(View.VISIBLE);
							        	
							        	// Second overlay for the logging-status check; the refresh
							        	// button is already visible, but the overlay swallows
							        	// touches until the data-count listener removes it.
							        	generateLoadingView();
								        systemmessage_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							        	
								        // Check whether connection logging is enabled on the server
								        new Thread(new Runnable(){

							    			@Override
							    			public void run() {
							    				ResultController mController = ResultControllerSingleton.getResultController(SystemMessage.this);
							    			    try {
							    			    	
							    			    	mController.get_System_Connection_Log_Data_Count(new get_system_connection_log_data_count_listener());
							    					
							    				} catch (Exception e) {
							    					e.printStackTrace();
							    				}
							    			}
							    	    }).start();
							        }
							    });
				        	}
				        	else
				        	{
				        		// Success with a null status is handled like a connection failure.
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	systemmessage_root.removeView(component_loading);
							        	
							        	DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
							        	titlebar.setRightBtnVisibility(View.VISIBLE);
							        	showDialog(DIALOG_CONNECTION_FAIL);
							        }
							    });
				        	}
				        	
				        	
				        }
				        else
				        {
				        	runOnUiThread(new Runnable(){
							    
						    	public void run()
						    	{
						    		systemmessage_root.removeView(component_loading);
						    		DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
						    		titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_CONNECTION_FAIL);
						    	}
					        });
				        }
					}
		        }
	        }
		}
		
	}
	
	/**
	 * Handles the event-log query: the same flow as the connection log with the eventlist entry,
	 * but without the logging-status check.
	 */
	class get_system_event_log_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int id, HashMap<String, Object> status) {
			
			if(component_loading != null)
	        {
		        if(systemmessage_root.findViewById(R.id.relativelayout_loading) != null)
		        {
		        	if(systemmessage_content.getCurrentView() == list_systemmessage_root)
					{
				        if(id == 1)
				        {
				        	if(status != null)
				        	{
				        		@SuppressWarnings("unchecked")
				        		final HashMap<String, Object>[] hashmap_result = (HashMap<String, Object>[])status.get("eventlist");
				        		
				        		DebugLog.log("hashmap_result = " + hashmap_result);
				        		
				        		final SystemMessageListAdapter adapter = new SystemMessageListAdapter(SystemMessage.this, hashmap_result, logtype, new showdetail_listener());
				        		
				        		
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	// The adapter is set before the overlay is removed, so the
							        	// rows are in place when the list becomes reachable.
							        	list_systemmessage.setAdapter(adapter);
							        	systemmessage_root.removeView(component_loading);
							        	
							        	if(linearLayoutEmptyView != null)
										{
							        		if(hashmap_result != null)
							        		{
							        			linearLayoutEmptyView.setVisibility(View.GONE);
							        		}
							        		else
							        		{
							        			linearLayoutEmptyView.setVisibility(View.VISIBLE);
							        		}
										}
							        	
							        	DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
							        	titlebar.setRightBtnVisibility(View.VISIBLE);
							        }
							    });
				        	}
				        	else
				        	{
				        		// Success with a null status is handled like a connection failure,
				        		// and the dialog offers a retry.
				        		runOnUiThread(new Runnable(){
								    
							        public void run()
							        {
							        	systemmessage_root.removeView(component_loading);
							        	
							        	DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
							        	titlebar.setRightBtnVisibility(View.VISIBLE);
							        	showDialog(DIALOG_CONNECTION_FAIL);
							        }
							    });
				        	}
				        	
				        	
				        }
				        else
				        {
				        	runOnUiThread(new Runnable(){
							    
						    	public void run()
						    	{
						    		systemmessage_root.removeView(component_loading);
						    		DebugLog.log("titlebar.setRightBtnVisibility(View.VISIBLE)");
						    		titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_CONNECTION_FAIL);
						    	}
					        });
				        }
					}
		        }
	        }
		}
		
	}
	
	/**
	 * Given to each list adapter and called from a row to open the detail page for that entry.
	 */
	class showdetail_listener implements SystemMessageItem.ShowDetailNotifyListener
	{

		@Override
		public void showDetail(HashMap<String, Object> message, int logtype) {
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
	        titlebar.setLeftBtnImg(SystemMessage.this, R.drawable.btn_titlebar_back);
	        titlebar.setLeftBtnOnClickListener(new back_to_list_titlebar_leftbtn_onclicklistener());
	        
	        DebugLog.log("titlebar.setRightBtnVisibility(View.INVISIBLE)");
	        titlebar.setRightBtnVisibility(View.INVISIBLE);
	        
			// The detail header reuses the list row widget, filled with the same message map and
			// log type.
			SystemMessageItem title = (SystemMessageItem)detail_systemmessage_root.findViewById(R.id.include_title);
			title.setData(message, logtype);
			
			ImageButton imgbtn_showdetail = (ImageButton)title.findViewById(R.id.imgbtn_showdetail);
			
			TextView textview_detail = (TextView)detail_systemmessage_root.findViewById(R.id.textview_detail);
			
			switch(logtype)
			{
				case SystemMessageItem.EVENTLOG:
				{
					textview_detail.setText((String)message.get("desc"));
					// The header's show-detail button is disabled because its entry is already
					// open.
					imgbtn_showdetail.setEnabled(false);
					imgbtn_showdetail.setClickable(false);
					break;
				}
				case SystemMessageItem.CONNECTIONLOG:
				{
					// Connection detail joins the service and the action with a space, e.g. serv
					// "FTP" with action "login" gives "FTP login".
					textview_detail.setText((String)message.get("serv") + " " + (String)message.get("action"));
					imgbtn_showdetail.setEnabled(false);
					imgbtn_showdetail.setClickable(false);
					break;
				}
				// Any other log type leaves the text from the previous detail unchanged.
				default:
				{
					break;
				}
			}
					
			systemmessage_content.showNext();
		}
		
	}
	
	/**
	 * Maps the checked toggle to a filter code and refreshes right away.
	 */
	class submenu_itemselectedlistener implements SystemMessageTypeFilter.ItemSelectedListener
	{

		@Override
		public void itemselected(CompoundToggleButton item) {
			switch(item.getId())
			{
				case R.id.systemmessage_type_error:
				{
					filtertype = FILTERTYPE_ERROR;
					break;
				}
				case R.id.systemmessage_type_warning:
				{
					filtertype = FILTERTYPE_WARNING;
					break;
				}
				case R.id.systemmessage_type_info:
				{
					filtertype = FILTERTYPE_INFO;
					break;
				}
				case R.id.systemmessage_type_all:
				{
					filtertype = FILTERTYPE_ALL;
					break;
				}
				default:
				{
					// An unknown toggle id falls back to the error filter.
					filtertype = FILTERTYPE_ERROR;
					break;
				}
			}
			
			// Clicks the refresh button so the list reloads with the new filter at once.
			titlebar.getRightBtn().performClick();
		}
		
	}
	
	

}
