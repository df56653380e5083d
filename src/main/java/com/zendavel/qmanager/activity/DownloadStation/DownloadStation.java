/*
 * Shows a download station screen with two views in a ViewFlipper: a category view with BitTorrent
 * and HTTP speeds and task counts, and a task list filtered by task state. Each server request
 * runs on a new worker thread through the shared ResultController and reports to an inner
 * ResultEventListener, which switches to the UI thread to update views. A full-screen loading view
 * that swallows touches is added before a request and removed by its listener; a listener ignores
 * a result that arrives when that view is no longer attached. On failure a retry dialog either
 * repeats the request with the stored task id or returns to ServerLogin.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.CompoundToggleButton;

import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationHTTPListAdapter;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationHTTPItem;

/**
 * State shared between callbacks (last_task_id, deletefile_taskremove, filtertype,
 * downloadstationtasktype, component_loading) is written from UI-thread code. Worker threads read
 * filtertype when they build list requests, and the listeners read component_loading on whatever
 * thread the controller calls back on.
 */
public class DownloadStation extends Activity {
	
	//message param
	private static final int DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL = 0;
	/**
	 * Dialog ids are chained by +1 from 0, so the sixteen constants take the values 0 to 15 (BT
	 * summary failure 0, HTTP summary failure 1, up to HTTP delete confirm 15).
	 * Activity.showDialog builds each id once through onCreateDialog and then reuses it, so every
	 * button callback reads last_task_id and deletefile_taskremove when it is clicked, not when
	 * the dialog was built.
	 */
	private static final int DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL = DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL + 1;
	private static final int DIALOG_BTLIST_CONNECTION_FAIL = DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL + 1;
	private static final int DIALOG_HTTPLIST_CONNECTION_FAIL = DIALOG_BTLIST_CONNECTION_FAIL + 1;
	private static final int DIALOG_BTRESUME_CONNECTION_FAIL = DIALOG_HTTPLIST_CONNECTION_FAIL + 1;
	private static final int DIALOG_BTPAUSE_CONNECTION_FAIL = DIALOG_BTRESUME_CONNECTION_FAIL + 1;
	private static final int DIALOG_BTDELETE_CONNECTION_FAIL = DIALOG_BTPAUSE_CONNECTION_FAIL + 1;
	private static final int DIALOG_HTTPRESUME_CONNECTION_FAIL = DIALOG_BTDELETE_CONNECTION_FAIL + 1;
	private static final int DIALOG_HTTPPAUSE_CONNECTION_FAIL = DIALOG_HTTPRESUME_CONNECTION_FAIL + 1;
	private static final int DIALOG_HTTPDELETE_CONNECTION_FAIL = DIALOG_HTTPPAUSE_CONNECTION_FAIL + 1;
	private static final int DIALOG_BT_PLAY_CONFIRM = DIALOG_HTTPDELETE_CONNECTION_FAIL + 1;
	private static final int DIALOG_BT_PAUSE_CONFIRM = DIALOG_BT_PLAY_CONFIRM + 1;
	private static final int DIALOG_BT_DELETE_CONFIRM = DIALOG_BT_PAUSE_CONFIRM + 1;
	private static final int DIALOG_HTTP_PLAY_CONFIRM = DIALOG_BT_DELETE_CONFIRM + 1;
	private static final int DIALOG_HTTP_PAUSE_CONFIRM = DIALOG_HTTP_PLAY_CONFIRM + 1;
	private static final int DIALOG_HTTP_DELETE_CONFIRM = DIALOG_HTTP_PAUSE_CONFIRM + 1;
	
	/**
	 * These filter values are passed as they are to the BitTorrent and HTTP list requests.
	 * filtertype starts at FILTERTYPE_DOWNLOADING and is reset to it each time a category row is
	 * opened.
	 */
	private static final String FILTERTYPE_DOWNLOADING = "downloading";
	private static final String FILTERTYPE_COMPLETED = "completed";
	private static final String FILTERTYPE_ACTIVE = "active";
	private static final String FILTERTYPE_INACTIVE = "inactive";
	
	/**
	 * Chooses which list request the refresh button issues while the list view is shown. Only the
	 * two category click handlers set it.
	 */
	private static final int TASKTYPE_BT = 0;
	private static final int TASKTYPE_HTTP = 1;
	
	/**
	 * Used with View.setPadding, which takes pixels, on all four sides of the message in the
	 * dialog that asks to enable the download station.
	 */
	private static final int DIALOG_PADDING_VALUE = 10;
	
	//ui control
	private RelativeLayout downloadstation_root;
	/**
	 * The right button is the one refresh action for both views and is hidden while most requests
	 * run. The left button's listener is swapped between going to MainMenu and going back to the
	 * category view, and the back key clicks it.
	 */
	private TitleBar titlebar;
	
	/**
	 * Filter toggles above the task list; a selection sets filtertype and then refreshes.
	 */
	private DownloadStationTypeFilter downloadstationtypefilter;
	
	/**
	 * The refresh listener and the summary listeners compare getCurrentView with categorylist or
	 * list_downloadstation_root to decide what to load and whether a result still applies.
	 */
	private ViewFlipper downloadstation_content;
	/**
	 * component_loading holds the most recently inflated loading view and stays null until the
	 * first request. The key handler and the listeners treat it as a running request while it is
	 * attached to downloadstation_root.
	 */
	private RelativeLayout categorylist, component_loading;
	
	private RelativeLayout category_bt, category_http;
	
	/**
	 * Value views for the BT summary; get_bt_statistic_summary_listener fills them with formatted
	 * speeds and raw count strings.
	 */
	private TextView textview_bt_upload;	
	private TextView textview_bt_download;	
	private TextView textview_bt_downloading_completed;	
	private TextView textview_bt_active_inactive;	
	private TextView textview_bt_completed_all;	
	
	
	/**
	 * Value views for the HTTP summary; get_http_statistic_summary_listener fills them.
	 */
	private TextView textview_http_download;	
	private TextView textview_http_downloading_completed;	
	private TextView textview_http_pause;	
	
	/**
	 * Placeholder for an empty list. It is looked up only when a category row is first opened, and
	 * the list listeners skip it while it is still null.
	 */
	private LinearLayout linearLayoutEmptyView;
	
	private RelativeLayout list_downloadstation_root;
	private ListView list_downloadstation;
	
	/**
	 * Worker threads read this field when they build the list request, so the request uses the
	 * value current when the thread reaches that call.
	 */
	private String filtertype = FILTERTYPE_DOWNLOADING;
	
	//list control
	private int downloadstationtasktype = TASKTYPE_BT;
	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main
	 * looper. The play, pause and delete listeners use it for their refresh 1500 ms after success.
	 */
	private Handler handler = new Handler();	
	/**
	 * Task id from the last item action. The confirm dialogs and the retry dialogs pass it back to
	 * the play, pause and delete methods.
	 */
	private int last_task_id = 0;
	/**
	 * Delete choice recorded by bt_task_delete and http_task_delete, so the delete retry dialogs
	 * repeat the deletion with the same file-removal flag.
	 */
	private boolean deletefile_taskremove = false;
	
	/**
	 * The code only ORs into this flag whether a summary count is above zero, so it becomes true
	 * once any count is positive and stays true. The HTTP summary listener logs it.
	 */
	private boolean btn_batch_enable=false;
	

    /**
     * Set at the end of the set-up in onCreate, so the first onResume leaves alone the loading
     * view that the initial refresh has just added.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * Filled from the version query and passed to DownloadStationV30 under the key "version".
     */
    private String download_station_version = "";

	/* Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_downloadstation);
        
        // The check returns -1 when there is no controller or the query throws, and otherwise the
        // controller's value. It shows the enable dialog itself for 0. Any non-zero result runs
        // the set-up below. A result of 0 leaves every view field null behind that dialog.
        if(checkDownloadStationVersionAndCheckIn() != 0){
        	// The check runs a second time here, with its query and side effects again. A result
        	// of 1 starts DownloadStationV30 with the version text and finishes this activity.
        	if(checkDownloadStationVersionAndCheckIn() == 1){
				Intent intent = new Intent();

				intent.setClass( this, DownloadStationV30.class );

				//Create Bundle to send value
				Bundle mBundle = new Bundle();

				//Push value
				mBundle.putString("version", download_station_version);

				//Add Bundle from intent
				intent.putExtras(mBundle);

				startActivity(intent);

				// finish() does not end onCreate, so the set-up below still runs before the
				// activity closes.
				finish();
	         }
            // The loading view is added to and removed from this root, and the key handler and
            // listeners search it for the loading layout id.
            downloadstation_root = (RelativeLayout)findViewById(R.id.downloadstation_root);
            //////////setting title bar and its button//////////
            titlebar = (TitleBar)findViewById(R.id.include_title_bar);
            // The title bar starts in category mode: the left button goes to MainMenu and the
            // right button refreshes.
            titlebar.setTitle(R.string.str_title_downloadstation);
            titlebar.setLeftBtnVisibility(View.VISIBLE);
            titlebar.setLeftBtnImg( this, R.drawable.btn_titlebar_back);
            titlebar.setLeftBtnOnClickListener( new home_titlebar_leftbtn_onclicklistener() );
            titlebar.setRightBtnVisibility(View.VISIBLE);
            titlebar.setRightBtnImg(this, R.drawable.btn_titlebar_sync );
            titlebar.setRightBtnOnClickListener( new update_titlebar_rightbtn_onclicklistener() );
            ///////////////////////initial//////////////////////////////////
            downloadstation_content = (ViewFlipper) findViewById(R.id.include_downloadstation_content);
            ////////////////////////initial the category list////////////////////////////////
            categorylist = (RelativeLayout) findViewById(R.id.include_downloadstation_category);
            ////////////////////////bt////////////////////////////////
            //////////////relativelayout bt + onclicklistener/////////
            category_bt = (RelativeLayout) findViewById(R.id.relativelayout_bt);
            // Tapping the BT row sets the BT task type and flips to the list view.
            category_bt.setOnClickListener(new show_bt_tasklist_onclicklistener());
            
            TextView textview_bt_upload_title = (TextView) findViewById(R.id.textview_bt_upload_title);
            // Each title is a format resource filled with one or two labels. For example, the
            // active/inactive title receives the active and inactive labels. The matching value
            // view is kept in a field for the summary listener.
            textview_bt_upload_title.setText(getResources()
                    .getString(R.string.str_downloadstationcategorylist_textview_bt_upload_title, 
                            getResources().getString(R.string.str_upload)));       
            textview_bt_upload = (TextView) findViewById(R.id.textview_bt_upload_value);
            
            TextView textview_bt_download_title = (TextView) findViewById(R.id.textview_bt_download_title);            
            textview_bt_download_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_bt_download_title, 
                                    getResources().getString(R.string.str_download))); 
            textview_bt_download = (TextView) findViewById(R.id.textview_bt_download_value);
            
            //textview_bt_downloading_completed_title
            TextView textview_bt_downloading_completed_title = (TextView) findViewById(R.id.textview_bt_downloading_completed_title);
            textview_bt_downloading_completed_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_bt_downloading_completed_title, 
                                    getResources().getString(R.string.str_downloading)));
            textview_bt_downloading_completed = (TextView) findViewById(R.id.textview_bt_downloading_completed_value);
            
            //textview_bt_active_inactive_title
            TextView textview_bt_active_inactive_title = (TextView) findViewById(R.id.textview_bt_active_inactive_title);
            textview_bt_active_inactive_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_bt_active_inactive_title, 
                                    getResources().getString(R.string.str_active),
                                    getResources().getString(R.string.str_inactive)));
            textview_bt_active_inactive = (TextView) findViewById(R.id.textview_bt_active_inactive_value);
            
            //textview_bt_completed_all_title 	          
            TextView textview_bt_completed_all_title = (TextView) findViewById(R.id.textview_bt_completed_all_title);
            textview_bt_completed_all_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_bt_completed_all_title, 
                                    getResources().getString(R.string.str_completed),
                                    getResources().getString(R.string.str_downloadstation_filter_all)));
            textview_bt_completed_all = (TextView) findViewById(R.id.textview_bt_completed_all_value);
            
            
            ////////////////////////http////////////////////////////
            //////////////relativelayout http + onclicklistener////////////////////
            category_http = (RelativeLayout) findViewById(R.id.relativelayout_http);
            // Tapping the HTTP row sets the HTTP task type and flips to the list view.
            category_http.setOnClickListener(new show_http_tasklist_onclicklistener());
            
            //textview_http_download_title         
                TextView textview_http_download_title = (TextView) findViewById(R.id.textview_http_download_title);
                // The HTTP titles are built the same way as the BT titles, with the download,
                // downloading/completed and pause labels.
                textview_http_download_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_http_download_title, 
                                    getResources().getString(R.string.str_download)));
                textview_http_download = (TextView) findViewById(R.id.textview_http_download_value);
            
            //textview_http_downloading_completed_title
                TextView textview_http_downloading_completed_title = (TextView) findViewById(R.id.textview_http_downloading_completed_title);
                textview_http_downloading_completed_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_http_downloading_completed_title, 
                                    getResources().getString(R.string.str_downloading),
                                    getResources().getString(R.string.str_completed)));
                textview_http_downloading_completed = (TextView) findViewById(R.id.textview_http_downloading_completed_value);
                
            //textview_http_pause_title    
                TextView textview_http_pause_title = (TextView) findViewById(R.id.textview_http_pause_title);
                textview_http_pause_title.setText(getResources()
                            .getString(R.string.str_downloadstationcategorylist_textview_http_pause_title, 
                                    getResources().getString(R.string.str_pause)));  
                textview_http_pause = (TextView) findViewById(R.id.textview_http_pause_value);           
            
            
            
            ///////////initial the download station list/////////////
            list_downloadstation_root = (RelativeLayout) findViewById(R.id.include_downloadstation_list);
            // The list and its adapter are replaced on every list load; setAdapter(null) clears it
            // while a new load runs.
            list_downloadstation = (ListView) findViewById(R.id.downloadstation_list);
            
            ///////////initial the the downloadstationtypefilter/////////////
            downloadstationtypefilter = (DownloadStationTypeFilter) findViewById(R.id.include_downloadstationtypefilter);
            // A filter selection changes filtertype and then clicks refresh.
            downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
            
            ////////resume_all_button///////////
            findViewById(R.id.downloadstation_play).setEnabled(true);
            findViewById(R.id.downloadstation_play).setClickable(true);
            // The play button starts resume-all for every task through
            // click_resume_all_button_onclicklistener.
            findViewById(R.id.downloadstation_play).setOnClickListener(new click_resume_all_button_onclicklistener());

            ////////stop_all_button///////////
            findViewById(R.id.downloadstation_fresh).setEnabled(true);
            findViewById(R.id.downloadstation_fresh).setClickable(true);
            // The button with id downloadstation_fresh is wired to the stop-all action.
            findViewById(R.id.downloadstation_fresh).setOnClickListener(new click_stop_all_button_onclicklistener());
            
            // Starts the first load the same way a tap on refresh would. The category view being
            // current selects the summary chain.
            titlebar.getRightBtn().performClick();      
            isOnCreateExecutedBeforeonResume = true;
          }
    }

    @Override          
    protected void onResume() {
    	    super.onResume();
    	    // a leftover loading overlay is removed only when returning to this activity, not right after onCreate
    	    if (!isOnCreateExecutedBeforeonResume) {    	    	
    	    	// component_loading is still null if no request has run, for example when onCreate
    	    	// skipped the set-up, so downloadstation_root is not touched then. Removing a view
    	    	// that is no longer a child has no effect.
    	    	if (component_loading != null){
    	    		downloadstation_root.removeView(component_loading);
    	    		titlebar.setRightBtnVisibility(View.VISIBLE);
    	    	}
    	    }else
    	    	isOnCreateExecutedBeforeonResume = false;
    	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu comes from menu_downloadstation; returning true shows it.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent intent = new Intent();
        // Each navigation item starts its screen and finishes this one. The download station item
        // does nothing but still reports the event as handled. Unknown ids go to the superclass.
        switch (item.getItemId()) {
        case R.id.menuitem_home:        	
			intent.setClass( this, MainMenu.class );            	
			startActivity(intent);
	    	finish();
            break;
        case R.id.menuitem_resourcemonitor:
        	intent.setClass( this, ResourceMonitor.class );
    		startActivity(intent);
    		finish();
    		break;
        case R.id.menuitem_downloadstation:
            break;
        case R.id.menuitem_systemmessage:
        	intent.setClass( this, SystemMessage.class );
    		startActivity(intent);
    		finish();
    		break;
        case R.id.menuitem_backupstatus:
        	intent.setClass( this, BackupStatus.class );
        	startActivity(intent);
        	finish();
        	break;
        case R.id.menuitem_systemtools:
        	intent.setClass( this, SystemTools.class );
        	startActivity(intent);
        	finish();
        	break;
        default:
            return super.onOptionsItemSelected(item);
        }
        
        return true;
    }
    
    /**
     * Activity.showDialog calls this the first time each id is shown and caches the returned
     * dialog. For that reason the listeners read shared fields instead of values captured here.
     * Ids outside 0 to 15 give null.
     */
    @Override    
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	switch(id) {
		case DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL:
			// The ten connection-failure dialogs (ids 0 to 9) have the same form. They cannot be
			// cancelled with back, the positive button retries, and the negative button cancels
			// and returns to ServerLogin.
			AlertDialog.Builder builder0 = new AlertDialog.Builder(this);			
			builder0.setMessage(R.string.str_downloadstation_dialog_bt_statistic_summary_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_statistic_summary_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
				           						// Retrying a summary is a refresh, which reloads
				           						// whichever view the flipper shows at that moment.
				           						titlebar.getRightBtn().performClick();
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_statistic_summary_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();
			           							Intent intent = new Intent();
				           						// FLAG_ACTIVITY_CLEAR_TOP brings an existing
				           						// ServerLogin forward and clears the activities
				           						// above it in the task; this activity finishes in
				           						// either case.
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });
			
			dialog = builder0.create();
			break;
		
		// HTTP summary failure: same choices as the BT one, and its retry refreshes the whole
		// summary chain from the BT request.
		case DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			
			builder1.setMessage(R.string.str_downloadstation_dialog_http_statistic_summary_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_statistic_summary_connectionfail, 
			    		   			new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							titlebar.getRightBtn().performClick();
			           							
											}
			           			})
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_statistic_summary_connectionfail, 
			    		   			new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );              
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           			});			
			
			dialog = builder1.create();
			break;
			
		// BT list failure: retry refreshes, and because the list view is current the refresh
		// reloads the BT list with the current filter.
		case DIALOG_BTLIST_CONNECTION_FAIL:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);			
			builder2.setMessage(R.string.str_downloadstation_dialog_btlist_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btlist_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							titlebar.getRightBtn().performClick();			           							
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btlist_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder2.create();
			break;
			
		// HTTP list failure: retry reloads the list of the current task type.
		case DIALOG_HTTPLIST_CONNECTION_FAIL:			
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);			
			builder3.setMessage(R.string.str_downloadstation_dialog_httplist_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httplist_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							titlebar.getRightBtn().performClick();			           							
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httplist_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder3.create();
			break;
			
		// BT resume failure: the positive button resumes last_task_id again, with a new overlay
		// and listener.
		case DIALOG_BTRESUME_CONNECTION_FAIL:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);			
			builder4.setMessage(R.string.str_downloadstation_dialog_btresume_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btresume_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							bt_task_play(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btresume_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder4.create();
			break;
			
		// BT pause failure: retry pauses last_task_id again.
		case DIALOG_BTPAUSE_CONNECTION_FAIL:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(this);			
			builder5.setMessage(R.string.str_downloadstation_dialog_btpause_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btpause_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							bt_task_pause(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btpause_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder5.create();
			break;
			
		// BT delete failure: the retry passes the recorded deletefile_taskremove flag, so a delete
		// with data is retried as a delete with data.
		case DIALOG_BTDELETE_CONNECTION_FAIL:
			AlertDialog.Builder builder6 = new AlertDialog.Builder(this);			
			builder6.setMessage(R.string.str_downloadstation_dialog_btdelete_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btdelete_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							// deletefile_taskremove was set by the failed
			           							// bt_task_delete call before its request started.
			           							bt_task_delete(last_task_id, deletefile_taskremove);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btdelete_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder6.create();
			break;
			
		// HTTP resume failure: retry resumes last_task_id through http_task_play.
		case DIALOG_HTTPRESUME_CONNECTION_FAIL:
			AlertDialog.Builder builder7 = new AlertDialog.Builder(this);			
			builder7.setMessage(R.string.str_downloadstation_dialog_httpresume_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpresume_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							http_task_play(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpresume_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder7.create();
			break;
			
		// HTTP pause failure: retry pauses last_task_id through http_task_pause.
		case DIALOG_HTTPPAUSE_CONNECTION_FAIL:
			AlertDialog.Builder builder8 = new AlertDialog.Builder(this);			
			builder8.setMessage(R.string.str_downloadstation_dialog_httppause_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httppause_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							http_task_pause(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httppause_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );     
				           						startActivity(intent);
				           						finish();
			           						}
			           });			
			dialog = builder8.create();
			break;
			
		// HTTP delete failure: retry repeats http_task_delete with the recorded file-removal flag.
		case DIALOG_HTTPDELETE_CONNECTION_FAIL:
			AlertDialog.Builder builder9 = new AlertDialog.Builder(this);			
			builder9.setMessage(R.string.str_downloadstation_dialog_httpdelete_connectionfail)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpdelete_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							http_task_delete(last_task_id, deletefile_taskremove);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpdelete_connectionfail, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           							
			           							Intent intent = new Intent();
				           						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           						
				           						intent.setClass( DownloadStation.this, ServerLogin.class );               
				           						
				           						startActivity(intent);	
				           						finish();
			           						}
			           });			
			dialog = builder9.create();
			break;
			
		// The play and pause confirm dialogs (ids 10, 11, 13 and 14) run the action on the
		// positive button and only cancel on the negative one.
		case DIALOG_BT_PLAY_CONFIRM:			
			AlertDialog.Builder builder10 = new AlertDialog.Builder(this);
			
			builder10.setMessage(R.string.str_downloadstation_dialog_bt_play_confirm)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_play_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							bt_task_play(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_play_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           														
			           						}
			           });
			
			dialog = builder10.create();
	    	break;
	    	
		case DIALOG_BT_PAUSE_CONFIRM:
			
			AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
			
			builder11.setMessage(R.string.str_downloadstation_dialog_bt_pause_confirm)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_pause_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							bt_task_pause(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_pause_confirm,
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           														
			           						}
			           });
			
			dialog = builder11.create();
	    	break;
	    	
		case DIALOG_BT_DELETE_CONFIRM:
			// The options are indexed 0 to 2 in the order listed here, and the click switch below
			// relies on that order. 0 deletes the task only, 1 deletes it together with its data,
			// and 2 cancels.
			final CharSequence[] bt_delete_options = {
								getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removetaskonly_confirm),
								getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removeanddeletedata_confirm),
	    						getResources().getString(R.string.str_downloadstation_dialog_bt_delete_cancel_confirm)
	    					};
	    	
			AlertDialog.Builder builder12 = new AlertDialog.Builder(this);
			
			builder12.setTitle(R.string.str_downloadstation_dialog_bt_delete_confirm_title)
				   .setItems(bt_delete_options, new DialogInterface.OnClickListener() {
					   public void onClick(final DialogInterface dialog, final int item) {
					        // An AlertDialog item list closes itself after a tap, so cases 0 and 1
					        // need no cancel call.
					        switch (item) {
					        	case 0:
					        		bt_task_delete(last_task_id, false);
								break;
					        	case 1:
					        		bt_task_delete(last_task_id, true);
								break;
					        	case 2:
					        		dialog.cancel();
								break;
					        	default:
					        		break;
					        }
					    }
					});
			
			dialog = builder12.create();
	    	break;
	    	
		case DIALOG_HTTP_PLAY_CONFIRM:
			AlertDialog.Builder builder13 = new AlertDialog.Builder(this);
			
			builder13.setMessage(R.string.str_downloadstation_dialog_http_play_confirm)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_play_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							http_task_play(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_play_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           														
			           						}
			           });
			
			dialog = builder13.create();
	    	break;
	    	
		case DIALOG_HTTP_PAUSE_CONFIRM:
			AlertDialog.Builder builder14 = new AlertDialog.Builder(this);
			
			builder14.setMessage(R.string.str_downloadstation_dialog_http_pause_confirm)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_pause_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							http_task_pause(last_task_id);
											}
			           })
			       .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_pause_confirm, 
			    		   new DialogInterface.OnClickListener() {
			           						public void onClick(final DialogInterface dialog, final int id) {
			           							dialog.cancel();			           														
			           						}
			           });
			
			dialog = builder14.create();
	    	break;
	    	
		case DIALOG_HTTP_DELETE_CONFIRM:			
			// The same three options as the BT delete dialog, routed to http_task_delete.
			final CharSequence[] http_delete_options = {
								getResources().getString(R.string.str_downloadstation_dialog_http_delete_removetaskonly_confirm),
								getResources().getString(R.string.str_downloadstation_dialog_http_delete_removeanddeletedata_confirm),
	    						getResources().getString(R.string.str_downloadstation_dialog_http_delete_cancel_confirm)
	    					};
	    	
			AlertDialog.Builder builder15 = new AlertDialog.Builder(this);
			
			builder15.setTitle(R.string.str_downloadstation_dialog_http_delete_confirm_title)
				   .setItems(http_delete_options, new DialogInterface.OnClickListener() {
					   public void onClick(final DialogInterface dialog, final int item) {
					        switch (item) {
					        	case 0:
					        		http_task_delete(last_task_id, false);
								break;
					        	case 1:
					        		http_task_delete(last_task_id, true);
								break;
					        	case 2:
					        		dialog.cancel();
								break;
					        	default:
					        		break;
					        }
					    }
					});
			
			dialog = builder15.create();
	    	break;
	    	
		default:
			// Any other id produces no dialog.
			dialog = null;
			break;
		}
    	return dialog;
    }
    
	/**
	 * Left-button action in category mode, and so also the back-key action there. It goes to
	 * MainMenu and closes this screen.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();			
			intent.setClass( DownloadStation.this, MainMenu.class );			
			startActivity(intent);
	    	finish();			
		}		
	}
    
    /**
     * Inflates a new loading view on each call and stores it in component_loading, replacing the
     * earlier reference. Callers add it to downloadstation_root right after, and the listeners
     * remove whatever view the field holds by then. Both steps run on the UI thread.
     */
    private void generateLoadingView()
    {
    	LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
    	
    	// swallow all touches while the loading overlay is shown
    	component_loading.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the views underneath get no taps while a
				// request runs.
				return true;
			}    		
    	});
    }
    
    /**
     * Starts the summary chain. It hides refresh, adds the loading view and requests the BT
     * summary on a worker thread. The same loading view stays up while
     * get_bt_statistic_summary_listener requests the HTTP summary. Only
     * get_http_statistic_summary_listener or a failure branch removes it.
     */
    public void getBTStatisticSummary(){
    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
    	generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Thread my_thread = new Thread( new Runnable(){
			@Override
			public void run(){
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
				
				try{
					// If this call throws, the listener is invoked directly with event 0 and a
					// null result, which takes its failure branch and shows the retry dialog.
					mController.BitTorrent_Statistic_Summary(new get_bt_statistic_summary_listener());
				}catch(Exception e){
					e.printStackTrace();
					new get_bt_statistic_summary_listener().executeFinished(0, null);
				}				
			}
		});
		
		my_thread.start();
    }
    
    /**
     * Requests the HTTP summary without adding a loading view or hiding refresh. It relies on the
     * view added by getBTStatisticSummary, because its listener drops any result that arrives with
     * no loading view attached. It is called only from the BT summary listener.
     */
    public void getHTTPStatisticSummary(){
    	    	
    	Thread my_thread = new Thread( new Runnable(){
			@Override
			public void run(){
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
				
				try{
					// A thrown exception is routed to the listener as event 0 with no result,
					// which ends the chain with the HTTP failure dialog.
					mController.HTTP_FTP_RapidShare_Statistic_Summary(new get_http_statistic_summary_listener());
				}catch(Exception e){
					e.printStackTrace();
					new get_http_statistic_summary_listener().executeFinished(0, null);
				}				
			}
		});
		
		my_thread.start();
    }
    
    /**
     * Loads the BT tasks that match filtertype into the list view.
     */
    public void getBTTaskList(){
    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
		// The old adapter is cleared first, so rows from another task type or filter are not left
		// on screen under the loading view.
		list_downloadstation.setAdapter(null);
		
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Thread my_thread = new Thread( new Runnable(){
			@Override
			public void run(){
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
				
				try{
					// filtertype is read at this point on the worker thread; the listener builds
					// the adapter from the reply.
					mController.BitTorrent_List(new BitTorrent_List_listener(), filtertype, true);
				}catch(Exception e){
					e.printStackTrace();
					new BitTorrent_List_listener().executeFinished(0, null);
				}				
			}
		});
		
		my_thread.start();				
    }
   
    
    /**
     * HTTP version of getBTTaskList, with the same clearing, loading view and failure routing.
     */
    public void getHTTPTaskList(){
    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
		list_downloadstation.setAdapter(null);
		
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Thread my_thread = new Thread( new Runnable(){
			@Override
			public void run(){
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
				
				try{
					mController.HTTP_FTP_RapidShare_List(new HTTP_List_listener(), filtertype, true);
				}catch(Exception e){
					e.printStackTrace();
					new HTTP_List_listener().executeFinished(0, null);
				}				
			}
		});
		
		my_thread.start();				
    }
    

    /**
     * Play, pause and delete share one pattern. Each hides refresh, adds the loading view and
     * calls the controller on a worker thread. The matching listener then either refreshes 1500 ms
     * after success or shows the retry dialog for that action.
     */
    public void bt_task_play(final int task_id)
    {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Thread my_thread = new Thread( new Runnable(){
	    	@Override
	    	public void run(){
	    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
	    		
	    		try{
	    			// If the request throws, the listener's failure path removes the overlay and
	    			// shows the retry dialog.
	    			mController.BT_Resume_Task(new bt_resume_listener(), task_id );
	    		}catch(Exception e){
					e.printStackTrace();
					new bt_resume_listener().executeFinished(0, null);
					DebugLog.log("e = " + e);
				}		    			    		
	    	}
	    });
	    
	    my_thread.start();
    }
    
    /**
     * Pauses one BT task; bt_pause_listener handles the reply.
     */
    public void bt_task_pause(final int task_id){
	    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
		Thread my_thread = new Thread( new Runnable(){
		    	@Override
		    	public void run(){
		    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
		    		
		    		try{
		    			mController.BT_Pause_Task(new bt_pause_listener(), task_id);
		    		}catch(Exception e){
						e.printStackTrace();
						new bt_pause_listener().executeFinished(0, null);
						DebugLog.log("e = " + e);
					}		    			    		
		    	}
		    });
		    
		    my_thread.start();
	}
    
    /**
     * Records deletefile before the request starts, so the retry dialog for a failed delete can
     * repeat the same choice.
     */
    public void bt_task_delete(final int task_id, final boolean deletefile){
    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		deletefile_taskremove = deletefile;
		
		Thread my_thread = new Thread( new Runnable(){
	    	@Override
	    	public void run(){
	    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
	    		
	    		try{
	    			// The flag decides whether the task's data is deleted along with the task, as
	    			// chosen in the delete dialog.
	    			mController.BT_Delete_Task(new bt_delete_listener(), task_id, deletefile);
	    		}catch(Exception e){
					e.printStackTrace();
					new bt_delete_listener().executeFinished(0, null);
				}
	    	}
	    });
	    
	    my_thread.start();
		
	}
    
    /**
     * Resumes one HTTP task; http_resume_listener handles the reply.
     */
    public void http_task_play(final int task_id)
    {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Thread my_thread = new Thread( new Runnable(){
	    	@Override
	    	public void run(){
	    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
	    		
	    		try{
	    			mController.HTTP_FTP_RapidShare_Resume_Task(new http_resume_listener(), task_id);
	    		}catch(Exception e){
					e.printStackTrace();
					new http_resume_listener().executeFinished(0, null);
				}		    			    		
	    	}
	    });
	    
	    my_thread.start();
    }
    
    /**
     * Pauses one HTTP task; http_pause_listener handles the reply.
     */
    public void http_task_pause(final int task_id){
	    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
		Thread my_thread = new Thread( new Runnable(){
		    	@Override
		    	public void run(){
		    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
		    		
		    		try{
		    			mController.HTTP_FTP_RapidShare_Pause_Task(new http_pause_listener(), task_id);
		    		}catch(Exception e){
						e.printStackTrace();
						new http_pause_listener().executeFinished(0, null);
					}		    			    		
		    	}
		    });
		    
		    my_thread.start();
	}
    
    /**
     * Deletes one HTTP task and records the file-removal flag for the retry dialog, as the BT
     * version does.
     */
    public void http_task_delete(final int task_id, final boolean deletefile){
    	
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	    	
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		deletefile_taskremove = deletefile;
		
		Thread my_thread = new Thread( new Runnable(){
	    	@Override
	    	public void run(){
	    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
	    		
	    		try{
	    			mController.HTTP_FTP_RapidShare_Delete_Task(new http_delete_listener(), task_id, deletefile);
	    		}catch(Exception e){
					e.printStackTrace();
					new http_delete_listener().executeFinished(0, null);
				}		    	
	    	}
	    });
	    
	    my_thread.start();
		
	}
    
    // formats a speed given in bytes per second with a 1024-based unit
    private String convertSpeedUnit(final double speed){
    	
    	String result;
    	
    	// Divides by 1024 at each level and keeps two decimals. For example, 1536 gives 1.50 KB/s,
    	// 5000000 gives 4882.81 and then 4.77 MB/s, and 0 gives 0.00 B/s.
    	if(speed >= 1024){
    		double tmp1 = speed / 1024;
    		if(tmp1 >= 1024){
    			double tmp2 = tmp1 / 1024;
    			if(tmp2 >= 1024){
    				double tmp3 = tmp2 / 1024;
    				if(tmp3 >= 1024){
    					double tmp4 = tmp3 / 1024;
    					if(tmp4 >= 1024){
    						double tmpTB = tmp4 / 1024;
    						// String.format without a Locale uses the device's default locale, so
    						// the decimal separator can be a comma.
    						result = String.valueOf(String.format("%.2f", tmpTB));
    						result += " TB/s";
    					}
    					else{
    						result = String.valueOf(String.format("%.2f", tmp4));
    						result += " TB/s";
    					}
    				}
    				else{
    					result = String.valueOf(String.format("%.2f", tmp3));
    					result += " GB/s";
    				}
    			}
    			else{
    				result = String.valueOf(String.format("%.2f", tmp2));
    				result += " MB/s";
    			}
    		}
    		else{
    			result = String.valueOf(String.format("%.2f", tmp1));
    			result += " KB/s";
    		}
    	}
    	else{
    		// Values under 1024 stay in bytes, including the 0 that the listeners use when a speed
    		// cannot be parsed.
    		result = String.valueOf(String.format("%.2f", speed));
    		result += " B/s";
    	}
    	
    	return result;
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event){
    	
    	boolean bRet = true;
    	
    	// While the loading layout is attached, every key-up, back included, returns true and does
    	// nothing. Otherwise back clicks the left title bar button. That click returns to the
    	// category view or goes to MainMenu, depending on the listener currently set.
    	if(component_loading == null || downloadstation_root.findViewById(R.id.relativelayout_loading) == null){
	        switch (keyCode){
	            case KeyEvent.KEYCODE_BACK:
	            	titlebar.getLeftBtn().performClick();
	                break;
	            default:
	                bRet = super.onKeyUp(keyCode, event);
	                break;
	        }
    	}
        return bRet;
    }
    
	class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {						
			
			// In the category view a refresh starts the BT-then-HTTP summary chain. In the list
			// view it loads the list for the task type chosen by the last category tap. Any other
			// current view does nothing.
			if(downloadstation_content.getCurrentView() == categorylist){
				Log.i("==> update_titlebar_rightbtn... ", " getBT summary");
				getBTStatisticSummary();
			}
			else if(downloadstation_content.getCurrentView() == list_downloadstation_root){
				if(downloadstationtasktype == TASKTYPE_BT){
					Log.i("==> update_titlebar_rightbtn... ", " getBT list");	
					getBTTaskList();
				}
				else if(downloadstationtasktype == TASKTYPE_HTTP){
					Log.i("==> update_titlebar_rightbtn... ", " gethttp list summary");	
					getHTTPTaskList();
				}
			}
			
		}
	}
	
	
	/**
	 * Applies a result only while the loading view is still attached and the category view is
	 * shown; otherwise it returns without touching any view and the loading view stays.
	 */
	class get_bt_statistic_summary_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			
			// This check runs on the thread that delivers the result. That is the worker thread
			// when the request throws.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(downloadstation_content.getCurrentView() == categorylist){
					if (event == 1){
						if (result != null){
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
									// Count strings are shown as received. Speeds are parsed as
									// whole bytes per second, and a speed that is null,
									// non-numeric or beyond int range keeps 0 and shows as 0.00
									// B/s.
									if(((String)result.get("Result")).equals("success") ){
		
										String totalcount = (String)result.get("allcount"); 
										String completedcount = (String)result.get("completedcount"); 
										String downloadingcount = (String)result.get("downloadingcount");
										String activecount = (String)result.get("activecount"); 
							            String inactivecount = (String)result.get("inactivecount");
							            String downloadingspeed = (String)result.get("downloadingspeed");
							            String uploadingspeed = (String)result.get("uploadingspeed");
							            
							            double upload_speed = 0;
							            
							            try{
							            	upload_speed = (double)(Integer.parseInt(uploadingspeed));
							            }
							            catch(NumberFormatException e){
							            	
							            }
							            
								        uploadingspeed = convertSpeedUnit(upload_speed);
								        
								        double download_speed = 0;
								        
								        try{
								        	download_speed = (double)(Integer.parseInt(downloadingspeed));
								        }
								        catch(NumberFormatException e){
								        	
								        }
								        
								        downloadingspeed = convertSpeedUnit(download_speed);	            
								            
				    					textview_bt_upload.setText( uploadingspeed );
				    					textview_bt_download.setText( downloadingspeed );
				    					textview_bt_downloading_completed.setText( downloadingcount );
				    					// Each of these views shows two counts, for example
				    					// activecount 3 and inactivecount 5 as 3 / 5. A null count
				    					// appears as the text null.
				    					textview_bt_active_inactive.setText( activecount + " / " + inactivecount );
				    					textview_bt_completed_all.setText( completedcount + " / " + totalcount );
				    					if(totalcount!=null){
				    						try{
					    						// A positive total sets the flag; a total that is
					    						// not a number leaves the flag as it was.
					    						btn_batch_enable = btn_batch_enable || (Integer.parseInt(totalcount)>0);
					    					}catch(NumberFormatException e){
					    					}
				    					}
							            
										
									}
									
									// Runs whether or not Result was success, so a delivered BT
									// result is always followed by the HTTP request, whose
									// listener removes the loading view.
									getHTTPStatisticSummary();
				    			}
							});
						}else{
							// A null result and an event other than 1 both count as a connection
							// failure: the loading view is removed and the BT summary retry dialog
							// appears.
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);		
				    				showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
				    			}
							});
						}	
					}else{
						runOnUiThread( new Runnable(){
			    			@Override
			    			public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);		
			    				showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
			    			}
						});
				    }
				}
		   }
		}
		
	}
	
	/**
	 * Ends the summary chain. It fills the HTTP values and removes the loading view that the BT
	 * request added.
	 */
	class get_http_statistic_summary_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			// The same guard as the BT listener: no attached loading view, or a view other than
			// the category view, means the result is dropped.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){	
				if(downloadstation_content.getCurrentView() == categorylist){
					if (event == 1){
						if (result != null){
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
				    				
									if(((String)result.get("Result")).equals("success")){
							            String completedcount = (String)result.get("completedcount");
							            String downloadingcount = (String)result.get("downloadingcount");
							            String pausecount = (String)result.get("pausecount");
							            String downloadingspeed = (String)result.get("downloadingspeed");
								            							          							        
								        double download_speed = 0;
								        
								        try{
								        	download_speed = (double)(Integer.parseInt(downloadingspeed));
								        }
								        catch(NumberFormatException e){
								        	
								        }
								        
								        downloadingspeed = convertSpeedUnit(download_speed);	
								        
						    			textview_http_download.setText( downloadingspeed );
						    			// Shown as downloading / completed, for example 2 / 7.
						    			textview_http_downloading_completed.setText( downloadingcount + " / " + completedcount);
						    			textview_http_pause.setText( pausecount );
						    			
						    			// The flag becomes true when any of the three HTTP counts
						    			// is positive. A count that is null or not a number is
						    			// skipped.
						    			if(downloadingcount!=null){
						    				try{
							    				btn_batch_enable = btn_batch_enable || (Integer.parseInt(downloadingcount)>0);
							    			}catch(NumberFormatException e){
							    			}
						    			}
						    			if(completedcount!=null){
						    				try{
							    				btn_batch_enable = btn_batch_enable || (Integer.parseInt(completedcount)>0);
							    			}catch(NumberFormatException e){
							    			}
						    			}
						    			if(pausecount!=null){
						    				try{
							    				btn_batch_enable = btn_batch_enable || (Integer.parseInt(pausecount)>0);
							    			}catch(NumberFormatException e){
							    			}
						    			}
								    }
									Log.d("enable", "result:" + btn_batch_enable);
									
									// The loading view is removed even when Result is not success,
									// and the previous values stay on screen.
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    			}
							});
						}else{
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    				showDialog(DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL);					    				
				    			}
							});
						}
					}
					else{
						runOnUiThread( new Runnable(){
			    			@Override
			    			public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
			    				showDialog(DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL);					    				
			    			}
						});			    					    				
				    }
				}
			}
		}
		
	}
	
	/**
	 * Unlike the summary listeners, this one does not check which view is current. On success the
	 * Task_List array feeds a new DownloadStationBTListAdapter, built on the calling thread and
	 * attached on the UI thread.
	 */
	class BitTorrent_List_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			// A result that arrives after the loading view was removed, for example by onResume,
			// is ignored.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if (result != null){
						if(((String)result.get("Result")).equals("success") ){
							// The adapter also receives a listener that sends item actions to the
							// confirm dialogs, and one that keeps a single row menu open.
							final HashMap[] hashmap_result = (HashMap[])result.get("Task_List");						
							
							final DownloadStationBTListAdapter adapter = new DownloadStationBTListAdapter(DownloadStation.this,hashmap_result,new bt_actionnotifylistener(),new downloadstationbtslavemenuvisiblelistener());
								
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
				    				list_downloadstation.setAdapter(adapter);
				    				if(linearLayoutEmptyView != null){
				    					// The placeholder shows when the new adapter has no rows,
				    					// for example when a filter matches no task.
				    					if(list_downloadstation != null && list_downloadstation.getCount() > 0 ){
				    						linearLayoutEmptyView.setVisibility(View.GONE);
				    					}else
				    						linearLayoutEmptyView.setVisibility(View.VISIBLE);
				    				}
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    			}
							});							
						}
						else{
							// A reply other than success, a null result and an event other than 1
							// all end the same way: the loading view is removed, refresh is shown
							// again and the BT list retry dialog opens.
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    				showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
				    			}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
			    			@Override
			    			public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
			    				showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
			    			}
						});
					}					
				}
				else{
					runOnUiThread( new Runnable(){
		    			@Override
		    			public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
		    				showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
		    			}
					});
			    }
			}
		}		
	}
	
	/**
	 * HTTP version of BitTorrent_List_listener; it builds a DownloadStationHTTPListAdapter and
	 * uses the HTTP list retry dialog.
	 */
	class HTTP_List_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if (result != null){
						if(((String)result.get("Result")).equals("success") ){
							final HashMap[] hashmap_result = (HashMap[])result.get("Task_List");
							
							final DownloadStationHTTPListAdapter adapter = new DownloadStationHTTPListAdapter(DownloadStation.this,hashmap_result,new http_actionnotifylistener(),new downloadstationhttpslavemenuvisiblelistener());
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
				    				list_downloadstation.setAdapter(adapter); 
				    				if(linearLayoutEmptyView != null){
				    					if(list_downloadstation != null && list_downloadstation.getCount() > 0 ){
				    						linearLayoutEmptyView.setVisibility(View.GONE);
				    					}else
				    						linearLayoutEmptyView.setVisibility(View.VISIBLE);
				    				}
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    			}
				    		});
						}
						else{
							runOnUiThread( new Runnable(){
				    			@Override
				    			public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
				    				showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
				    			}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
			    			@Override
			    			public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
			    				showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
			    			}
			    		});
					}					
				}
				else{
					runOnUiThread( new Runnable(){
		    			@Override
		    			public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
		    				showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
		    			}
		    		});
			    }
			}
		}
		
	}
	
	/**
	 * On success the loading view stays up for another 1500 ms through the main-thread handler. It
	 * is then removed and refresh is clicked, so the current view reloads after the resume.
	 */
	class bt_resume_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							// The posted Runnable already runs on the main looper, so the inner
							// runOnUiThread executes its body at once.
							handler.postDelayed(new Runnable() { 
					            @Override
					        	public void run() { 					        		
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								} 
					        }, 1500);
						}
						else{
							// Every failure path shows the BT resume retry dialog, whose positive
							// button resumes last_task_id again.
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
					    	@Override
					    	public void run() {
					    		downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
					    		showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
					    	}
						});
					}
				}
				else{
					runOnUiThread( new Runnable(){
				    	@Override
				    	public void run() {
				    		downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
				    		showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
				    	}
					});
				}
			}
		}
	}
	
	/**
	 * The same sequence as bt_resume_listener: a delayed refresh on success and the HTTP resume
	 * retry dialog on failure.
	 */
	class http_resume_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							handler.postDelayed(new Runnable() { 
					            @Override
					        	public void run() { 					        		
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								} 
					        }, 1500);
						}
						else{
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
					    	@Override
					    	public void run() {
					    		downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
					    		showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
					    	}
						});
					}
				}
				else{
					runOnUiThread( new Runnable(){
				    	@Override
				    	public void run() {
				    		downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
				    		showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
				    	}
					});
				}
			}
		}
	}
	
	/**
	 * Pause version of the delayed-refresh listener; failures open the BT pause retry dialog.
	 */
	class bt_pause_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							handler.postDelayed(new Runnable() { 
					            @Override
					        	public void run() { 					        		
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								} 
					        }, 1500);
						}
						else{
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
				    		@Override
				    		public void run() {
				    			downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
				    			showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
				    		}
				    	});
					}
				}
				else{
					runOnUiThread( new Runnable(){
			    		@Override
			    		public void run() {
			    			downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
			    			showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
			    		}
			    	});
			    }
			}
		}
	}
	
	/**
	 * HTTP pause version; failures open the HTTP pause retry dialog.
	 */
	class http_pause_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							handler.postDelayed(new Runnable() { 
					            @Override
					        	public void run() { 					        		
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								} 
					        }, 1500);
						}
						else{
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
				    		@Override
				    		public void run() {
				    			downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
				    			showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
				    		}
				    	});
					}
				}
				else{
					runOnUiThread( new Runnable(){
			    		@Override
			    		public void run() {
			    			downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
			    			showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
			    		}
			    	});
			    }
			}
		}
	}
	
	/**
	 * BT delete version. The delayed refresh reloads the list, so the removed task disappears from
	 * it. Failures open the dialog that repeats the delete with the recorded flag.
	 */
	class bt_delete_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							handler.postDelayed(new Runnable() {
					            @Override
					        	public void run() {
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								}
					        }, 1500);
						}
						else{
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
				    		@Override
				    		public void run() {
				    			downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
				    			showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
				    		}
				    	});
					}
				}
				else{
					runOnUiThread( new Runnable(){
			    		@Override
			    		public void run() {
			    			downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
			    			showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
			    		}
			    	});
			    }
			}
		}
	}
	
	/**
	 * HTTP delete version, with the same delayed refresh and retry through the recorded
	 * deletefile_taskremove.
	 */
	class http_delete_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event,final HashMap<String,Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if(event == 1){
					if(result != null){
						if(((String)result.get("Result")).equals("success") ){
							handler.postDelayed(new Runnable() {
					            @Override
					        	public void run() {
					        		runOnUiThread( new Runnable(){
						    			@Override
						    			public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
					    	 				titlebar.getRightBtn().performClick();
						    			}
									});
								}
					        }, 1500);					        
						}
						else{
							runOnUiThread( new Runnable(){
						    	@Override
						    	public void run() {
						    		downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
						    		showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
						    	}
							});
						}
					}else{
						runOnUiThread( new Runnable(){
				    		@Override
				    		public void run() {
				    			downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
				    			showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
				    		}
				    	});		    
					}
				}
				else{
					runOnUiThread( new Runnable(){
			    		@Override
			    		public void run() {
			    			downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
			    			showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
			    		}
			    	});
			    }
			}
		}
	}
	
	/**
	 * When a row reports that its menu is open, every other row attached to the list hides its
	 * own. ListView children are only the rows currently on screen, so off-screen rows are not
	 * touched.
	 */
	class downloadstationbtslavemenuvisiblelistener implements DownloadStationBTItem.slavemenu_visible_listener{

		@Override
		public void notifySlaveMenuVisible(DownloadStationBTItem item) {

			if(list_downloadstation != null){
				for(int i = 0; i < list_downloadstation.getChildCount(); i++){
					// Each child row is cast to DownloadStationBTItem, which matches the rows the
					// BT adapter provides.
					if(list_downloadstation.getChildAt(i) != item){
						((DownloadStationBTItem)list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
					}			
				}
			}
			
		}		
	}
	
	class downloadstationhttpslavemenuvisiblelistener implements DownloadStationHTTPItem.slavemenu_visible_listener{

		@Override
		public void notifySlaveMenuVisible(DownloadStationHTTPItem item) {

			if(list_downloadstation != null){
				for(int i = 0; i < list_downloadstation.getChildCount(); i++){
					// Each child row is cast to DownloadStationHTTPItem, matching the HTTP
					// adapter's rows.
					if(list_downloadstation.getChildAt(i) != item){
						((DownloadStationHTTPItem)list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
					}			
				}
			}			
		}		
	}	

	
	class submenu_itemselectedlistener implements DownloadStationTypeFilter.ItemSelectedListener{
		@Override
		public void itemselected(CompoundToggleButton item) {
			
			// Maps the toggled button's id to a filter value. An unknown id keeps the current
			// filter, and the refresh below runs in every case.
			switch(item.getId()){
				case R.id.downloadstation_type_downloading:
					filtertype = FILTERTYPE_DOWNLOADING;
					break;
				case R.id.downloadstation_type_completed:
					filtertype = FILTERTYPE_COMPLETED;
					break;
				case R.id.downloadstation_type_active:
					filtertype = FILTERTYPE_ACTIVE;
					break;
				case R.id.downloadstation_type_inactive:
					filtertype = FILTERTYPE_INACTIVE;
					break;
				default:
				break;
			}		
			
			
			titlebar.getRightBtn().performClick();
		}		
	}
	
	/**
	 * Switches to the BT list. The left button now returns to the category view, and the filter
	 * resets to downloading with its toggle checked. This handler makes no request itself; the
	 * list loads through refresh or a filter selection.
	 */
	class show_bt_tasklist_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
						
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg( DownloadStation.this, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener( new back_to_category_titlebar_leftbtn_onclicklistener() );
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(DownloadStation.this, R.drawable.btn_titlebar_sync );
			titlebar.setRightBtnOnClickListener( new update_titlebar_rightbtn_onclicklistener() );
			// Set before the flip, so the next refresh in the list view chooses the BT request.
			downloadstationtasktype = TASKTYPE_BT;
			downloadstation_content.showNext();
			
			filtertype = FILTERTYPE_DOWNLOADING;
			
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			
			// The placeholder is looked up here, the first point at which a list listener can need
			// it.
			linearLayoutEmptyView = (LinearLayout) findViewById(R.id.linearlayout_empty_download);
			
		}				
	}
	
	/**
	 * HTTP version of show_bt_tasklist_onclicklistener; it sets TASKTYPE_HTTP so refresh loads
	 * HTTP tasks.
	 */
	class show_http_tasklist_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {			
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg( DownloadStation.this, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener( new back_to_category_titlebar_leftbtn_onclicklistener() );
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(DownloadStation.this, R.drawable.btn_titlebar_sync );
			titlebar.setRightBtnOnClickListener( new update_titlebar_rightbtn_onclicklistener() );
			downloadstationtasktype = TASKTYPE_HTTP;
			downloadstation_content.showNext();
			
			filtertype = FILTERTYPE_DOWNLOADING;
			
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			
			linearLayoutEmptyView = (LinearLayout) findViewById(R.id.linearlayout_empty_download);
		}				
	}
	
	class click_resume_all_button_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {			
			// Adds the loading view without hiding refresh. The view blocks taps until the finally
			// block removes it.
			generateLoadingView();
			downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			Thread my_thread = new Thread( new Runnable(){
		    	@Override
		    	public void run(){
		    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
		    		
		    		try{
		    			// An exception from resumeAllTask skips the sleep but still reaches the
		    			// finally block, so the loading view is removed and the summaries are
		    			// requested either way.
		    			mController.resumeAllTask();
		    			try{
		    				Thread.sleep(1500);
		    			}catch(InterruptedException e){
		    				e.printStackTrace();
		    			}
		    		}catch(Exception e){
						e.printStackTrace();
					}finally{
						// The overlay is removed and the summaries requested only after the
						// action has ended. The BT summary requests the HTTP summary itself.
						runOnUiThread( new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								// getBTStatisticSummary adds a new loading view of its own, so the
								// one removed on the line before is replaced instead of being
								// stacked.
								getBTStatisticSummary();
							}
						});
					}		    		    		
		    	}
		    });
		    
		    my_thread.start();
		    
		    // The worker removes the overlay and requests the summaries once resumeAllTask and
		    // the sleep have ended.
		}				
	}
	
	class click_stop_all_button_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {			
			generateLoadingView();
			downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			Thread my_thread = new Thread( new Runnable(){
		    	@Override
		    	public void run(){
		    		ResultController mController = ResultControllerSingleton.getResultController(DownloadStation.this);
		    		
		    		try{
		    			// stopAllTask is followed by a 1500 ms sleep before the finally block.
		    			mController.stopAllTask();
		    			try{
		    				Thread.sleep(1500);
		    			}catch(InterruptedException e){
		    				e.printStackTrace();
		    			}
		    		}catch(Exception e){
						e.printStackTrace();
					}finally{
						// The overlay is removed and the summaries requested only after the
						// action has ended. The BT summary requests the HTTP summary itself.
						runOnUiThread( new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								// As in resume-all, the BT summary request adds its own loading
								// view and goes on to the HTTP summary.
								getBTStatisticSummary();
							}
						});
					}		    		    		
		    	}
		    });
		    
		    my_thread.start();
		    
		    // The same timing as the resume-all button applies: the worker removes the overlay
		    // and requests the summaries after stopAllTask and the sleep.
		}						
	}
	
	class back_to_category_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {			
			
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg( DownloadStation.this, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener( new home_titlebar_leftbtn_onclicklistener() );			
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(DownloadStation.this, R.drawable.btn_titlebar_sync );
			titlebar.setRightBtnOnClickListener( new update_titlebar_rightbtn_onclicklistener() );	
								
			// Flips back to the category view before the refresh below, so the refresh listener
			// sees the category view and loads the summaries.
			downloadstation_content.showPrevious();
			
			// Reloads the summaries, which may have changed while the list was shown.
			titlebar.getRightBtn().performClick();
		}		
		
	}
	
	class bt_actionnotifylistener implements DownloadStationBTItem.actionnotifylistener{
		@Override
		public void actionexecuted(int command, int task_id) {
			// Stored before the dialog opens, because the cached confirm dialog reads last_task_id
			// when its button is tapped. Commands other than the three listed are ignored.
			last_task_id = task_id;
			switch(command){
				case DownloadStationBTItem.COMMAND_PLAY: 
					showDialog(DIALOG_BT_PLAY_CONFIRM);
				break;
				case DownloadStationBTItem.COMMAND_PAUSE: 
					showDialog(DIALOG_BT_PAUSE_CONFIRM);
				break;
				case DownloadStationBTItem.COMMAND_DELETE: 
					
					showDialog(DIALOG_BT_DELETE_CONFIRM);
				break;
			}			
		}					
	}
	
	class http_actionnotifylistener implements DownloadStationHTTPItem.actionnotifylistener{
		@Override
		public void actionexecuted(int command, int task_id) {
			// HTTP version: stores the task id, then opens the matching HTTP confirm dialog.
			last_task_id = task_id;
			switch(command){
				case DownloadStationHTTPItem.COMMAND_PLAY: 
					showDialog(DIALOG_HTTP_PLAY_CONFIRM);
				break;
				case DownloadStationHTTPItem.COMMAND_PAUSE: 
					showDialog(DIALOG_HTTP_PAUSE_CONFIRM);
				break;
				case DownloadStationHTTPItem.COMMAND_DELETE: 
					showDialog(DIALOG_HTTP_DELETE_CONFIRM);
				break;
			}			
		}		
	}
	
	/**
	 * Queries the download station version into ver; err is a second output that is not read here.
	 * The method returns the controller's value, or -1 when there is no controller or the query
	 * throws. A result of 1 logs in to the download station, and 0 shows a dialog that cannot be
	 * cancelled with back and whose OK button goes to MainMenu.
	 */
	public int checkDownloadStationVersionAndCheckIn(){

       ResultController mController = ResultControllerSingleton.getResultController(this);

       StringBuilder ver = new StringBuilder();
       StringBuilder err = new StringBuilder();

       int ok = -1;
       // A null controller skips the query, logging in and the dialog, and the method returns -1.
       if(mController!=null)
       {
           try {
               // If this call throws, ok stays -1 and neither logging in nor the dialog follows.
               ok = mController.getDownloadStationVersion(ver, err);
           } catch(Exception e) {
               e.printStackTrace();
               DebugLog.log("e = "+e);
           }

           // Any result other than -1 stores the version text for onCreate to pass to
           // DownloadStationV30.
           if(ok!=-1)
           {
                download_station_version = ver.toString();
           }

           // Logging in happens only for result 1, the same value for which onCreate hands over to
           // DownloadStationV30.
           if(ok==1) {
               mController.loginDownloadStation();
           } else if(ok==0) {
        	   // The message is a plain TextView set as the dialog view, centred, with text size
        	   // 14 in sp and DIALOG_PADDING_VALUE pixels of padding on each side.
        	   AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        	    dlg.setCancelable(false);
        	    TextView textView = new TextView(getApplicationContext());
        	    textView.setText(getString(R.string.str_downlaodstation_enable_download_station));
        	    textView.setGravity(Gravity.CENTER);
        	    textView.setPadding(DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE);
        	    textView.setTextSize(14);
        	    dlg.setView(textView);
        	    // OK leaves for MainMenu and finishes this activity, whose views were never set up
        	    // for this result.
        	    DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
        	                                              @Override
        	                                              public void onClick(DialogInterface dialog, int which) {
        	                                                      Intent intent = new Intent();
        	                                                      intent.setClass( DownloadStation.this, MainMenu.class );
        	                                                      startActivity(intent);
        	                                                      finish();
        	                                              }
        	    };
        	    dlg.setNeutralButton(getString(R.string.str_ok), OkClick);
        	    // show() returns at once, so onCreate receives 0 and skips the set-up while the
        	    // dialog stays open.
        	    dlg.show();
           }
       }
       return ok;
   }
}
