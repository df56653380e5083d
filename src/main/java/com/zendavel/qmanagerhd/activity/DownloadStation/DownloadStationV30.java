/*
 * Runs a Download Station screen as a fragment whose ViewFlipper switches between a summary page
 * (transfer rates and task counts) and a filtered task list. Each network call runs on a new
 * worker thread through the shared ResultController. Replies come back through ResultEventListener
 * callbacks, which post UI work with runOnUiThread. At startup, checkDownloadStationStatus either
 * reports the service as not installed, offers to enable it, or builds the summary page and loads
 * it. While resumed, a polling thread refreshes the visible page every 3000 ms unless
 * mPauseBackgroundThread is set. Per-task resume, pause and delete go through confirm dialogs
 * keyed by last_task_id.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationHTTPItem;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBTHTTPListAdapter;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBTItem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.DownloadStationDisclaimer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.CompoundToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationV30 extends QBU_BaseFragment {

	/**
	 * Starts from the activity intent extra "version" read in initUI.
	 * checkDownloadStationVersionAndCheckIn overwrites it with the server-reported version
	 * whenever that call does not return -1.
	 */
	private String download_station_version = "";
	private View mDSView;
	private View mRootView;
	
	/**
	 * Host activity, cast to Dashboard in init. Callbacks use it for runOnUiThread, for the
	 * loading indicator (nowLoading) and for navigation, so this fragment only works inside a
	 * Dashboard.
	 */
	private Dashboard mActivity = null;
	/**
	 * Built on the first successful list reply and reused after that through setViewList. The
	 * slave-menu listeners call notifyDataSetChanged on it, so it is null until a list has loaded
	 * once.
	 */
	private DownloadStationBTHTTPListAdapter adapter = null;
	/**
	 * Holds the last list-failure dialog so showDialog can skip building a second one while the
	 * first is still showing. Polling can report the same failure every cycle.
	 */
	private Dialog mListFailDialog = null;
	/**
	 * Filter string sent with every task-list request. It starts at "downloading", is reset to
	 * that whenever the list page opens, and changes through the type filter.
	 */
	private String filtertype = FILTERTYPE_DOWNLOADING;
		
	//for category layout UI
	private RelativeLayout downloadstation_root;
	/**
	 * Two-page flipper: categorylist is the summary page and list_downloadstation_root is the task
	 * list. Code throughout compares getCurrentView with these two fields to choose a request and
	 * to drop replies that arrive after the page has changed. show_bt_tasklist calls showNext to
	 * open the list, and the back paths call showPrevious.
	 */
	private ViewFlipper downloadstation_content;
	private RelativeLayout category_all;
	private TextView textview_bt_upload;
	private TextView textview_bt_download;
	private TextView textview_task_downloading;
    private TextView textview_task_completed;
    private TextView textview_task_active;
    private TextView textview_task_inactive;
	private TextView textview_task_all;
	private TextView textview_task_paused;
	
	//for title bar UI
	private TitleBar titlebar;
	
	//for list UI
	private RelativeLayout categorylist;
	private RelativeLayout list_downloadstation_root;
	private ListView list_downloadstation;
	private DownloadStationTypeFilter downloadstationtypefilter;
	/**
	 * Looked up only in show_bt_tasklist, when the list page first opens. The list callback
	 * therefore checks it for null before toggling it.
	 */
	private LinearLayout linearLayoutEmptyView;
	
	//for BTSearch UI
	private Button btn_bit_torrent_search;
	
	//for background status updates
	private Thread mBackgroundThread;
	
	/**
	 * Delay in ms between a successful per-task action and the page refresh that follows, posted
	 * through handler.
	 */
	private static final int updateTime = 2000;
	/**
	 * Created when the fragment object is built, so it posts to that thread's Looper. Its
	 * runnables still move their work onto the UI thread with runOnUiThread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Delete-data choice from the latest bt_task_delete or http_task_delete call. The
	 * delete-failure retry buttons repeat the call with this same choice.
	 */
	private boolean deletefile_taskremove = false;
	/**
	 * Latches to true once any summary reports an "all" count above zero. Because of the OR, later
	 * zero counts never reset it.
	 */
	private boolean btn_batch_enable = false;
	/**
	 * Set by initUI and inintialUIValue so that the next onResume leaves the loading indicator up.
	 * onResume clears the flag after one use.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	private static final int TASKTYPE_BT = 0;
	private static final int TASKTYPE_HTTP = 1;
	/**
	 * Sleep in ms between rounds of the polling loop.
	 */
	private static final int DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME = 3000;
	private static final String DOWNLOAD_STATION_KEY_VERSION = "version";

	/**
	 * Dialog ids that choose a case in showDialog, so every id must stay distinct. Ids 0 to 9 are
	 * failure dialogs with a retry button; ids 10 to 15 are confirmations.
	 */
	private static final int DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL = 0;
	private static final int DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL = 1;
	private static final int DIALOG_BTLIST_CONNECTION_FAIL = 2;
	private static final int DIALOG_HTTPLIST_CONNECTION_FAIL = 3;
	private static final int DIALOG_BTRESUME_CONNECTION_FAIL = 4;
	private static final int DIALOG_BTPAUSE_CONNECTION_FAIL = 5;
	private static final int DIALOG_BTDELETE_CONNECTION_FAIL = 6;
	private static final int DIALOG_HTTPRESUME_CONNECTION_FAIL = 7;
	private static final int DIALOG_HTTPPAUSE_CONNECTION_FAIL = 8;
	private static final int DIALOG_HTTPDELETE_CONNECTION_FAIL = 9;

    private static final int DIALOG_BT_PLAY_CONFIRM = 10;
    private static final int DIALOG_BT_PAUSE_CONFIRM = 11;
    private static final int DIALOG_BT_DELETE_CONFIRM = 12;

    private static final int DIALOG_HTTP_PLAY_CONFIRM = 13;
    private static final int DIALOG_HTTP_PAUSE_CONFIRM = 14;
    private static final int DIALOG_HTTP_DELETE_CONFIRM = 15;

    private static final int DIALOG_PADDING_VALUE = 10;
		
	/**
	 * Compared with the "DSWorkable" field of the service-state reply; a value of "0" leads to the
	 * not-installed dialog.
	 */
	private static final String STATION_UNINSTALLED = "0";
	private static final String STATION_INSTALLED = "1";
	/**
	 * Sent unchanged as the filter argument of get_BitTorrent_HTTP_FTP_List.
	 */
	private static final String FILTERTYPE_ACTIVE = "active";
	private static final String FILTERTYPE_COMPLETED = "completed";
	private static final String FILTERTYPE_DOWNLOADING = "downloading";
	private static final String FILTERTYPE_INACTIVE = "inactive";
	
	/**
	 * Task id of the most recent action tapped in the list, for BT and HTTP items alike. Confirm
	 * and retry dialogs read it when their button is pressed, so a newer tap changes their target.
	 */
	private int last_task_id = 0;
	/**
	 * Read on every round of the polling thread and written from UI and callback threads, hence
	 * volatile. When true, a round skips its request but the thread keeps sleeping and looping. It
	 * starts true, so nothing polls until the service is known to be enabled.
	 */
	public volatile boolean mPauseBackgroundThread = true;
	private static final int DOWNLOAD_STATION_ENABLE = 1;
	private static final int DOWNLOAD_STATION_DISABLE = 0;
	/**
	 * Set to enabled by inintialUIValue and to disabled by showEnableMessage. onResume derives the
	 * pause flag from it before starting the poller.
	 */
	private int mDownloadStationStatus = DOWNLOAD_STATION_DISABLE;
	
	/**
	 * Replaced with a fresh list on each successful task-list reply.
	 */
	private ArrayList<HashMap<String, Object>> mDownloadList = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_downloadstation_v30;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}
    
    /**
     * Stores the root view and the Dashboard host and turns on the options menu. It then sets the
     * action-bar title, logging any exception rather than failing, and builds the UI.
     */
    @Override
    protected boolean init(ViewGroup rootview) {
    	mRootView = rootview;
    	mActivity = (Dashboard)getActivity();

        setHasOptionsMenu(true);
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_title_downloadstation);
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
        initUI(rootview);
        return true;
    }
    
    @Override
    protected void deinit() {
    }
	
	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
		
	}
	
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}
	
	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Clears the menu and inflates download_station_menu each time, so items never pile up across
	 * calls.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.download_station_menu, menu);
	}

	/**
	 * Handles only the refresh item, reloading whichever page is showing, the same as the
	 * title-bar sync button. Every other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() != R.id.refresh){
			return super.onOptionsItemSelected(item);
		}
		if(downloadstation_content.getCurrentView()==categorylist){
			getDownloadStationStatus();
		}
		else if(downloadstation_content.getCurrentView()==list_downloadstation_root){
			getBTHTTPTaskList();
		}
		return true;
	}

    @Override
    public boolean processBackPressed() {
        return false;
    }

	@Override
	public String getActionBarTitleString() {
		return null;
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

    /**
     * Callback type for switching to the BT search screen. The search button in this class calls
     * onChangeBTSearch on the Dashboard directly.
     */
    public interface Callbacks {
        public void onChangeBTSearch();
    }
	
	/**
	 * Raises the loading indicator before the asynchronous service check, so it stays up until a
	 * check callback clears it. The title bar is fully configured but then hidden with GONE. Any
	 * exception after the version is read is only printed.
	 */
	private void initUI(View v){
    	mDSView = v;
    	downloadstation_root = (RelativeLayout)mDSView.findViewById(R.id.downloadstation_root);
    	downloadstation_content = (ViewFlipper)mDSView.findViewById(R.id.include_downloadstation_content);
    	
    	download_station_version = (String)mActivity.getIntent().getExtras().get(DOWNLOAD_STATION_KEY_VERSION);
    	DebugLog.log("download_station_version = "+download_station_version);    	
    		
    	try{
    		generateLoadingView();
        	
    	    //initial titlebar ui
        	titlebar = (TitleBar)mDSView.findViewById(R.id.include_title_bar);
        	titlebar.setTitle(R.string.str_title_downloadstation);
        	titlebar.setLeftBtnVisibility(View.VISIBLE);
        	titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
        	titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
        	titlebar.setRightBtnVisibility(View.VISIBLE);
        	titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
        	titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
        	titlebar.setVisibility(View.GONE);
        	
        	// Summary and list views are looked up only later, by inintialUICategory, once this
        	// check finds the service enabled. Until then downloadstation_content's pages are not
        	// compared against anything set.
        	checkDownloadStationStatus();		
        	// Keeps the first onResume after init from hiding the loading indicator that the check
        	// just raised. Polling stays paused until the service status is known.
        	isOnCreateExecutedBeforeonResume = true;
        	mPauseBackgroundThread = true;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	DebugLog.log(" mDSView = "+mDSView);
    }

	/**
	 * Runs on the UI thread after the service is found enabled, either from the startup check or
	 * after the user enables it. It looks up the summary and list views and wires their listeners.
	 * Running it again rebinds the same views with new listener objects.
	 */
	private void inintialUICategory(){
		
	    categorylist = (RelativeLayout)mDSView.findViewById(R.id.include_downloadstation_category);
	    category_all = (RelativeLayout)mDSView.findViewById(R.id.relativelayout_all);
	    // Tapping the summary's "all" row opens the task-list page.
	    category_all.setOnClickListener(new show_bt_tasklist_onclicklistener());
	    
	    textview_bt_upload = (TextView)mDSView.findViewById(R.id.textview_bt_upload_value);
	    textview_bt_download = (TextView)mDSView.findViewById(R.id.textview_bt_download_value);
    	textview_task_downloading = (TextView)mDSView.findViewById(R.id.textview_counts_downloading);
        textview_task_completed = (TextView)mDSView.findViewById(R.id.textview_counts_completed);
        textview_task_active = (TextView)mDSView.findViewById(R.id.textview_counts_active);
        textview_task_inactive = (TextView)mDSView.findViewById(R.id.textview_counts_inactive);
		textview_task_all = (TextView)mDSView.findViewById(R.id.textview_counts_task_all);
		textview_task_paused = (TextView)mDSView.findViewById(R.id.textview_counts_pause);
		
		
	    //initial list ui
	    list_downloadstation_root = (RelativeLayout)mDSView.findViewById(R.id.include_downloadstation_list);
	    list_downloadstation = (ListView)mDSView.findViewById(R.id.downloadstation_list);
   	    downloadstationtypefilter = (DownloadStationTypeFilter)mDSView.findViewById(R.id.include_downloadstationtypefilter);
	    downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
	    
   	    //initial menu button ui
	    mDSView.findViewById(R.id.downloadstation_play).setEnabled(true);
   	    mDSView.findViewById(R.id.downloadstation_play).setClickable(true);
   	    mDSView.findViewById(R.id.downloadstation_play).setOnClickListener(new click_resume_all_button_onclicklistener());
   	    mDSView.findViewById(R.id.downloadstation_fresh).setEnabled(true);
   	    mDSView.findViewById(R.id.downloadstation_fresh).setClickable(true);
   	    mDSView.findViewById(R.id.downloadstation_fresh).setOnClickListener(new click_stop_all_button_onclicklistener());
   	    
	    //initial bittorrent search button
   	    btn_bit_torrent_search  = (Button)mDSView.findViewById(R.id.btn_bit_torrent_search);
   	    btn_bit_torrent_search.setOnClickListener(new BtnBitTorrentSearchOnClickListener());
	}
	
	/**
	 * Marks the service enabled and loads the visible page; on the summary page that goes through
	 * getDownloadStationStatus, whose reply unpauses polling. Setting
	 * isOnCreateExecutedBeforeonResume keeps an onResume that follows from hiding the loading
	 * indicator this load raised.
	 */
	private void inintialUIValue(){
		mDownloadStationStatus = DOWNLOAD_STATION_ENABLE;
		refreshTaskStatus();
		isOnCreateExecutedBeforeonResume = true;
    	mPauseBackgroundThread = true;
	}
	
	//reload the currently shown view
	private void refreshTaskStatus(){
	    if(downloadstation_content.getCurrentView()==categorylist){
			getDownloadStationStatus();
		}
		else if(downloadstation_content.getCurrentView()==list_downloadstation_root){
			getBTHTTPTaskList();
		}		    
	}

    @Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();

		// Only a resume that does not follow init or enabling hides the loading indicator. The
		// flag is consumed either way.
		if(false == isOnCreateExecutedBeforeonResume){
			mActivity.nowLoading(false);
		}
		else{
			isOnCreateExecutedBeforeonResume = false;
		}
		
		DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
		// Polling runs only when the service is enabled. doBackgroundUpdateStatus replaces any
		// poller still running.
		if(mDownloadStationStatus == DOWNLOAD_STATION_DISABLE)
			mPauseBackgroundThread = true;
		else
			mPauseBackgroundThread = false;
		doBackgroundUpdateStatus();
		
    	// The view must be focusable in touch mode and hold focus for key events to reach this
    	// listener, which is reinstalled on every resume. Back on the list page flips to the
    	// summary, reloads it and consumes the key. Anywhere else the listener returns false so
    	// the host handles Back.
    	getView().setFocusableInTouchMode(true);
    	getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener(){
       	  public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
       		  DebugLog.log(keyCode+", "+event);
              if(event.getAction()==KeyEvent.ACTION_UP){
                  switch(keyCode){
                  case KeyEvent.KEYCODE_BACK:
      				  if(downloadstation_content.getCurrentView()==list_downloadstation_root){
        				  mActivity.runOnUiThread(new Runnable() {
      						public void run() {
      							downloadstation_content.showPrevious();
      						    refreshTaskStatus();
      						}
      					  });
      				      return true;
      				  }
      			  break;
                  }
              }
              return false;
       	  }
		});
	    try{
            // Asks the Dashboard to refresh its side-menu badge; any exception is only logged.
            mActivity.onSlidmenuBadgeNotifyChange();
	    }catch(Exception e){
	    	DebugLog.log(e);
	    }
	}
	
    /**
     * Interrupts and drops the previous poller first, so only one thread started here runs at a
     * time. The loop stops when interrupted: Thread.interrupted catches a flag set between rounds,
     * and an interrupt during sleep throws InterruptedException, which the outer catch absorbs,
     * ending the thread.
     */
    private void doBackgroundUpdateStatus(){
		if(mBackgroundThread!=null){
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
		}
		mBackgroundThread = new Thread(new Runnable() {
			public void run() {
		    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
				try{
					while(!Thread.interrupted()){
						DebugLog.log("mBackgroundThread = "+mBackgroundThread);
						// The summary uses the background listener, which raises no failure dialog
						// and leaves the pause flag alone. The list uses the same listener as
						// manual loads, so list failures still show a dialog, which showDialog
						// deduplicates.
						if(mPauseBackgroundThread==false){
					    	if(downloadstation_content.getCurrentView()==categorylist){
					    		mResultController.getDSStatus(new get_DS_status_background_listener());	
					    	}
					    	else if(downloadstation_content.getCurrentView()==list_downloadstation_root){
					    		mResultController.get_BitTorrent_HTTP_FTP_List(new BitTorrent_List_listener(), filtertype);
							}
					    	
						}
						// Sleeps every round, paused or not, so pausing only skips requests and
						// unpausing takes effect within one interval.
						Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});		
		mBackgroundThread.start();
    }
	
    @Override
	public void onPause() {
		super.onPause();
		DebugLog.log("onPause()");
		// Stops polling while the fragment is not resumed. The pause flag is left as is; onResume
		// recomputes it from mDownloadStationStatus.
		if(mBackgroundThread!=null){
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
			DebugLog.log("mBackgroundThread = "+mBackgroundThread);
		}
	}
    
    /**
     * Handles task-list replies from manual loads and from polling, and ignores them once the list
     * page is no longer showing. Event 1 with Result "success" updates the list. Event 1 with a
     * null result only clears the loading indicator. Any other Result, or any other event, clears
     * it and shows the list-failure dialog.
     */
    class BitTorrent_List_listener implements ResultEventListener{
    	
    	public BitTorrent_List_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("event = "+event);
			DebugLog.log("result = "+result);
			
			if(downloadstation_content.getCurrentView() == list_downloadstation_root){
				// 1: request succeeded
				if(event==1){
					if(result!=null){
						String Status = (String) result.get("Result");
		        		if(Status.equals("success")){
		        		    // Task_List is expected as an array of maps. A null array is still
		        		    // passed to the adapter below.
		        		    final HashMap[] hashmap_result = (HashMap[])result.get("Task_List");
		                    DebugLog.log("hashmap_result = " + hashmap_result);
		        		    // A new list holding the non-null entries of the reply. The adapter
		        		    // code below is given hashmap_result itself.
		        		    mDownloadList = new ArrayList<HashMap<String, Object>>();
		        			if (hashmap_result != null) {
		        			    for(HashMap map : hashmap_result) {
		        			        if (map != null) {
		        			            mDownloadList.add(map);
		        			       }
		        			    }
		        			}
		        			
					    	mActivity.runOnUiThread(new Runnable() {
				        		public void run() {
				        			// Created once with the four item listeners, then refreshed
				        			// through setViewList. setAdapter is called only when the list
				        			// lacks this adapter, which happens after getBTHTTPTaskList
				        			// detaches it for a manual load.
				        			if(adapter == null){
				        				adapter = new DownloadStationBTHTTPListAdapter(getActivity(), hashmap_result, new bt_actionnotifylistener(), new downloadstationbtslavemenuvisiblelistener(), new http_actionnotifylistener(), new downloadstationhttpslavemenuvisiblelistener());
				        			}
				        			else{
			        					adapter.setViewList(hashmap_result);
				        			}
				        			
				        			if(list_downloadstation.getAdapter() != adapter)
				        				list_downloadstation.setAdapter(adapter);
				        			// The empty-state layout is shown whenever the list reports
				        			// zero rows. For example, an empty Task_List leaves getCount
				        			// at 0, so the layout becomes visible.
				        			if(linearLayoutEmptyView != null) {
				        			    if(list_downloadstation != null
				        			            && list_downloadstation.getCount() > 0) {
				        			        linearLayoutEmptyView.setVisibility(View.GONE);
				        			    } else {
				        			        linearLayoutEmptyView.setVisibility(View.VISIBLE);
				        			    }
				        			}
	                                mActivity.nowLoading(false);
							    }
			                });	    			
						}
						else{
							mActivity.runOnUiThread(new Runnable() {
				        		public void run() {
		                            mActivity.nowLoading(false);
					    	    }
		                    });
						}
		        	}
					else{
						mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	                            showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
					        }
			            });						
					}
				}
				else{
					mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			mActivity.nowLoading(false);
                            showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
				    	}
		            });
				}
			}
		}    	
    }
    
    /**
     * Handles summary replies from polling, only while the summary page is showing. Event 1 fills
     * the rates and counts. Event 3 (service not enabled) calls showEnableMessage on either page.
     * Any other event is dropped without a dialog, so a failed poll simply waits for the next
     * round.
     */
    class get_DS_status_background_listener implements ResultEventListener{
    	
    	public get_DS_status_background_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(downloadstation_content.getCurrentView() == categorylist){
				if(event==1){
					mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			
		        		    String all = (String) result.get("all");
		        		    String completed = (String) result.get("completed");
		        		    String downloading = (String) result.get("downloading");
		        		    String active = (String) result.get("active");
		        		    String inactive = (String) result.get("inactive");
		        		    String totaldownrate = (String) result.get("totalDownRate");
		        		    String totalupload = (String) result.get("totalUpRate");
		        		    String pause = (String) result.get("paused");
		        			
		        		    // Rates arrive as strings and are parsed as int. Null, non-numeric or
		        		    // out-of-range text throws NumberFormatException and leaves 0, which
		        		    // displays as "0.00 B/s". For example, "1536" becomes 1536.0 and then
		        		    // "1.50 KB/s".
		        		    double databit_upload = 0;
		        		    
		        			try{
		        				databit_upload = Integer.parseInt(totalupload);
		        			}
		        			catch(NumberFormatException e){
		        				e.printStackTrace();
		        			}
		        			
			        		String convert_upload = convertSpeedUnit(databit_upload);
		        			double databit_download = 0;           			
		        			try{
		        				databit_download = Integer.parseInt(totaldownrate);
		        			}
		        			catch(NumberFormatException e){
		        				e.printStackTrace();
		        			}
		        			String convert_download = convertSpeedUnit(databit_download);
		        			
		        			textview_bt_upload.setText(convert_upload);
		        			textview_bt_download.setText(convert_download);
	  		        		textview_task_downloading.setText(downloading);
	  		        		textview_task_active.setText(active);
	  		        		textview_task_inactive.setText(inactive);
	  		        		textview_task_completed.setText(completed);
	  		        		textview_task_all.setText(all);
	  		        		textview_task_paused.setText(pause);
	  		        		
	  		        		// A null or non-numeric "all" leaves btn_batch_enable unchanged. "3"
	  		        		// sets it to true for good.
	  		        		if(all!=null){
		        				try{
		        					btn_batch_enable = btn_batch_enable || (Integer.parseInt(all) > 0);
		        				}catch(NumberFormatException e){
		        					e.printStackTrace();
		        				}
	  		        		}
	  		        		mActivity.nowLoading(false);
					    }
		            });
				}
				// 3: Download Station is not enabled
				else if (event == 3){
					showEnableMessage();
				}
			}
			else if (event == 3){
				showEnableMessage();
			}
		}
    }
    
    /**
     * Handles replies to getDownloadStationStatus. Unlike the polling variant, it unpauses polling
     * after a success or failure, shows the summary-failure dialog for unknown events, and on a
     * changed page still clears loading and unpauses. Event 3 leaves polling paused, because
     * showEnableMessage sets the flag to true.
     */
    class get_DS_status_listener implements ResultEventListener{
    	
    	public get_DS_status_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(downloadstation_content.getCurrentView() == categorylist){
				if(event==1){
					mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			
		        		    String all = (String) result.get("all");
		        		    String completed = (String) result.get("completed");
		        		    String downloading = (String) result.get("downloading");
		        		    String active = (String) result.get("active");
		        		    String inactive = (String) result.get("inactive");
		        		    String totaldownrate = (String) result.get("totalDownRate");
		        		    String totalupload = (String) result.get("totalUpRate");
		        		    String pause = (String) result.get("paused");
		        			
		        		    double databit_upload = 0;
		        		    
		        			try{
		        				databit_upload = Integer.parseInt(totalupload);
		        			}
		        			catch(NumberFormatException e){
		        				e.printStackTrace();
		        			}
		        			
			        		String convert_upload = convertSpeedUnit(databit_upload);
		        			double databit_download = 0;           			
		        			try{
		        				databit_download = Integer.parseInt(totaldownrate);
		        			}
		        			catch(NumberFormatException e){
		        				e.printStackTrace();
		        			}
		        			String convert_download = convertSpeedUnit(databit_download);
		        			
		        			textview_bt_upload.setText(convert_upload);
		        			textview_bt_download.setText(convert_download);
	  		        		textview_task_downloading.setText(downloading);
	  		        		textview_task_active.setText(active);
	  		        		textview_task_inactive.setText(inactive);
	  		        		textview_task_completed.setText(completed);
	  		        		textview_task_all.setText(all);
	  		        		textview_task_paused.setText(pause);
	  		        		
	  		        		if(all!=null){
		        				try{
		        					btn_batch_enable = btn_batch_enable || (Integer.parseInt(all) > 0);
		        				}catch(NumberFormatException e){
		        					e.printStackTrace();
		        				}
	  		        		}
	  		        		
	  		        		mActivity.nowLoading(false);
	  		        		// Resumes the polling that getDownloadStationStatus paused before
	  		        		// sending its request.
	  		        		mPauseBackgroundThread = false;
	  		        		
	  		        		mActivity.runOnUiThread(new Runnable() {
	  	        			   public void run() {
	  	        			   		mActivity.nowLoading(false);
	  	        			   }
	  	        			});
	  		        		
					    }
		            });
	  		        		
				}
				else if (event == 3){
					// Clears the loading indicator, then shows the enable prompt, which posts its
					// own dialog to the UI thread.
					mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			mActivity.nowLoading(false);
					    }
					});
					showEnableMessage();
				}
				else{
			    	// The retry button of this dialog calls refreshTaskStatus; its other button
			    	// returns to Login.
			    	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			mActivity.nowLoading(false);
		        			mPauseBackgroundThread = false;
					        showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
			        	}
		            });
				}
			}
			else{
		    	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
	        			mActivity.nowLoading(false);
	        			mPauseBackgroundThread = false;
		        	}
	            });
			}
		}
    }
    
    /**
     * Result of a BT resume. On success the loading indicator stays up and the current page
     * reloads 2000 ms later through handler. A non-success Result, a null result or an event other
     * than 1 shows DIALOG_BTRESUME_CONNECTION_FAIL, whose retry sends bt_task_play again with
     * last_task_id.
     */
    class bt_resume_listener implements ResultEventListener{

    	public bt_resume_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event==1){
				if (result!=null){
	        		String Status = (String) result.get("Result");
	        		if (Status.equals("success")){
						// The delay runs first and the UI work is then moved to the UI thread,
						// because refreshTaskStatus touches views.
						handler.postDelayed(new Runnable() {
			        		public void run() {
		        		    	mActivity.runOnUiThread(new Runnable() {
		        		    		public void run() {
		        		    			mActivity.nowLoading(false);
									    refreshTaskStatus();
						    		}
		        		    	});
						    }
						},updateTime);
					}
					else{
			        	mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	           					showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
					        }
			        	});						
					}
		        }
				else{
		        	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			mActivity.nowLoading(false);
           					showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
		        	    }
		        	});						
				}		
			}
			else{
	        	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
						mActivity.nowLoading(false);
           				showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
	        		}
	        	});						
			}
		}    	
    }
    
    /**
     * Same flow as bt_resume_listener for a BT pause. Failures open
     * DIALOG_BTPAUSE_CONNECTION_FAIL, whose retry calls bt_task_pause with last_task_id.
     */
    class bt_pause_listener implements ResultEventListener{

    	public bt_pause_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event==1){
				if (result!=null){
	        		String Status = (String) result.get("Result");
	        		if (Status.equals("success")){
						handler.postDelayed(new Runnable() {
			        		public void run() {
		        		    	mActivity.runOnUiThread(new Runnable() {
		        		    		public void run() {
		        		    			mActivity.nowLoading(false);
									    refreshTaskStatus();
						    		}
		        		    	});
						    }
						},updateTime);
	        		}
					else{
			        	mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	           					showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
					        }
			        	});						
					}
		        }
				else{
		        	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
							mActivity.nowLoading(false);
           					showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
		        	    }
		        	});						
				}		
			}
			else{
	        	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
						mActivity.nowLoading(false);
           				showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
	        		}
	        	});						
			}
		}    	
    }
    
    /**
     * Same flow for a BT delete. The failure dialog's retry repeats bt_task_delete with
     * last_task_id and the stored deletefile_taskremove choice.
     */
    class bt_delete_listener implements ResultEventListener{

    	public bt_delete_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event==1){
				if (result!=null){
	        		String Status = (String) result.get("Result");
	        		if (Status.equals("success")){
						handler.postDelayed(new Runnable() {
			        		public void run() {
		        		    	mActivity.runOnUiThread(new Runnable() {
		        		    		public void run() {
		        		    			mActivity.nowLoading(false);
									    refreshTaskStatus();
						    		}
		        		    	});
						    }
						},updateTime);
	        		}
					else{
			        	mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	           					showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
					        }
			        	});						
					}
		        }
				else{
		        	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
							mActivity.nowLoading(false);
           					showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
		        	    }
		        	});						
				}		
			}
			else{
	        	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
						mActivity.nowLoading(false);
           				showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
	        		}
	        	});						
			}
		}    	
    }

   /**
    * Same flow for an HTTP/FTP resume. Failures open DIALOG_HTTPRESUME_CONNECTION_FAIL, whose
    * retry calls http_task_play with last_task_id.
    */
   class http_resume_listener implements ResultEventListener{

        public http_resume_listener(){

        }
        
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(event==1){
                if (result!=null){
                    String Status = (String) result.get("Result");
                    if (Status.equals("success")){
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        refreshTaskStatus();
                                    }
                                });
                            }
                        },updateTime);
                    }
                    else{
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
                            }
                        });                        
                    }
                }
                else{
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
                        }
                    });                        
                }       
            }
            else{
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
                    }
                });                        
            }
        }        
    }
    
    /**
     * Same flow for an HTTP/FTP pause. Failures open DIALOG_HTTPPAUSE_CONNECTION_FAIL, whose retry
     * calls http_task_pause with last_task_id.
     */
    class http_pause_listener implements ResultEventListener{

    	public http_pause_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event==1){
				if (result!=null){
	        		String Status = (String) result.get("Result");
	        		if (Status.equals("success")){
						handler.postDelayed(new Runnable() {
			        		public void run() {
		        		    	mActivity.runOnUiThread(new Runnable() {
		        		    		public void run() {
		        		    			mActivity.nowLoading(false);
									    refreshTaskStatus();
						    		}
		        		    	});
						    }
						},updateTime);
	        		}
					else{
			        	mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	           					showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
					        }
			        	});						
					}
		        }
				else{
		        	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
							mActivity.nowLoading(false);
						    showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
		        	    }
		        	});						
				}		
			}
			else{
	        	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
						mActivity.nowLoading(false);
           				showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
	        		}
	        	});						
			}
		}    	
    }
    
    /**
     * Same flow for an HTTP/FTP delete. Retry repeats http_task_delete with last_task_id and
     * deletefile_taskremove.
     */
    class http_delete_listener implements ResultEventListener{

    	public http_delete_listener(){

    	}
    	
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event==1){
				if (result!=null){
	        		String Status = (String) result.get("Result");
	        		if (Status.equals("success")){
						handler.postDelayed(new Runnable() {
			        		public void run() {
		        		    	mActivity.runOnUiThread(new Runnable() {
		        		    		public void run() {
		        		    			mActivity.nowLoading(false);
									    refreshTaskStatus();
						    		}
		        		    	});
						    }
						},updateTime);
	        		}
					else{
			        	mActivity.runOnUiThread(new Runnable() {
			        		public void run() {
			        			mActivity.nowLoading(false);
	           					showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
					        }
			        	});						
					}
		        }
				else{
		        	mActivity.runOnUiThread(new Runnable() {
		        		public void run() {
							mActivity.nowLoading(false);
           					showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
		        	    }
		        	});						
				}		
			}
			else{
	        	mActivity.runOnUiThread(new Runnable() {
	        		public void run() {
						mActivity.nowLoading(false);
           				showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
	        		}
	        	});						
			}
		}    	
    }
    
    /**
     * Sync button: reloads the visible page with the same dispatch as refreshTaskStatus.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{
    	public void onClick(View v){
    		DebugLog.log("click success");
    		if(downloadstation_content.getCurrentView()==categorylist){
   	    		getDownloadStationStatus();
    		}
    		else if(downloadstation_content.getCurrentView()==list_downloadstation_root){
    			getBTHTTPTaskList();
    		}
    	}
    }
    
	/**
	 * Reads the stored disclaimer flag on a worker thread and casts its "show_disclaimer" entry to
	 * Boolean. When the flag is set, a non-cancelable dialog asks for acceptance first. Otherwise
	 * the click goes straight to the BT search screen on the UI thread.
	 */
	class BtnBitTorrentSearchOnClickListener implements View.OnClickListener{
    	public void onClick(View v) {
    		new Thread(new Runnable() {
			public void run() {
				if((Boolean)DownloadStationDisclaimer.readShowDisclaimerInfo(getActivity()).get("show_disclaimer")){
    	    		mActivity.runOnUiThread(new Runnable() {
    	    			public void run() {
    	    	    		 final Dialog disclaimerDilog = new Dialog(getActivity());
    	    	    		 disclaimerDilog.setContentView(R.layout.widget_downloadstation_dialog);
    	    	    		 disclaimerDilog.setCancelable(false);
    	    	    		 disclaimerDilog.setTitle(getResources().getString(R.string.str_qmanager));
    	    	    		
    	    	    		 Button button_left = (Button)disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_left);
    	    	    		 Button button_right = (Button)disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_right);
    	    	    		 
    	    	    		 // Accepting stops the poller, which is not restarted here, and saves
    	    	    		 // false so later taps skip the dialog. It then switches to BT search.
    	    	    		 button_left.setOnClickListener(new View.OnClickListener() {
        	    					public void onClick(View v) {
        	    						if(mBackgroundThread!=null){
        	    							mBackgroundThread.interrupt();
        	    							mBackgroundThread = null;
        	    							DebugLog.log("mBackgroundThread = "+mBackgroundThread);
        	    						}
    	    	    		    	    disclaimerDilog.dismiss();
    	    	    	        		DownloadStationDisclaimer.writeShowDisclaimerInfo(getActivity(), false);
    	    	    	        		mActivity.onChangeBTSearch();
    	    					}
    	    	    		 });
    	    	    		
    	    	    		 // Declining only closes the dialog. The stored flag stays set, so the
    	    	    		 // dialog appears again on the next tap.
    	    	    		 button_right.setOnClickListener(new View.OnClickListener() {
    	    					public void onClick(View v) {
    	    		    	    	disclaimerDilog.dismiss();
    	    					}
    	    	    		 });
    	    	    		
    	    	    		 disclaimerDilog.show();
    			    	}
    		        });
	    		 }else{ 
    	    			 mActivity.runOnUiThread(new Runnable() {
    	    	        		public void run() {
    	    	        			mActivity.onChangeBTSearch();
    	    		    	    }
    	    	            });
	    	  	   } 				
				}
			}).start();
    	}
    }
    
    /**
     * Opens the list page and rewires the title bar so Back returns to the summary. It forces the
     * filter back to "downloading" and checks that toggle. No request is sent here; the list fills
     * on a later poll, a refresh, or a filter selection.
     */
    class show_bt_tasklist_onclicklistener implements View.OnClickListener{
    	public void onClick(View v){
    		titlebar.setLeftBtnVisibility(View.VISIBLE);
    		titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
    		titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
    		titlebar.setRightBtnVisibility(View.VISIBLE);
    		titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
    		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
    		downloadstation_content.showNext();
    		filtertype = FILTERTYPE_DOWNLOADING;
    		downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
    		// Found only once the list page opens; until then the list callback skips the
    		// empty-state toggle.
    		linearLayoutEmptyView = (LinearLayout)mDSView.findViewById(R.id.linearlayout_empty_download);
    	}
    }
    
	/**
	 * Starts MainMenu as a new activity from the Dashboard.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
    	public void onClick(View v) {
    		Intent intent = new Intent();
	        intent.setClass(getActivity(), MainMenu.class);
	        mActivity.startActivity(intent);
    	}
    }

	/**
	 * Restores the home action on the back button, flips to the summary page and reloads it.
	 */
	class back_to_category_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
    	public void onClick(View v) {
    		titlebar.setLeftBtnVisibility(View.VISIBLE);
    		titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
    		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
    		titlebar.setRightBtnVisibility(View.VISIBLE);
    		titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
    		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
    		downloadstation_content.showPrevious();
    		refreshTaskStatus();
    	}
    }
	
	/**
	 * Maps the checked toggle id to a filter string. An unknown id keeps the previous filter but
	 * still reloads.
	 */
	class submenu_itemselectedlistener implements DownloadStationTypeFilter.ItemSelectedListener{
    	public void itemselected(CompoundToggleButton v){
    		switch(v.getId()){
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
    		}
    		// Resets the adapter's static selectPosition to -1 before the reload, on every
    		// selection.
    		DownloadStationBTHTTPListAdapter.selectPosition = -1;
    	    refreshTaskStatus();
    	}
    }
	
    /**
     * Resume-all. The request and the 3000 ms sleep both run on the worker thread. After the
     * sleep, the loading indicator is cleared and the summary refresh is sent on the UI thread.
     */
    class click_resume_all_button_onclicklistener implements View.OnClickListener{
    	public void onClick(View v){
    		generateLoadingView();
			new Thread(new Runnable() {
    		    public void run() {
    		    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    				mResultController.resumeAllTask();
    				try{
						Thread.sleep(3000);
					} catch(InterruptedException e){
						e.printStackTrace();
					}
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mActivity.nowLoading(false);
							getDownloadStationStatus();
						}
					});
    		    }
    		}).start();
    	}
    }

    /**
     * Stop-all, wired to the downloadstation_fresh button. It uses the same threading as
     * resume-all: the summary refresh is sent after stopAllTask and the 3000 ms sleep.
     */
    class click_stop_all_button_onclicklistener implements View.OnClickListener{
    	public void onClick(View v){
    		generateLoadingView();
			new Thread(new Runnable() {
        		public void run() {
        	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    				// Any exception from stopAllTask is caught here, so the UI-thread step below
    				// still clears loading and reloads the summary.
    				try{
    		    		mResultController.stopAllTask();
    		    		 try{
    		    				Thread.sleep(3000);
    		    		 } catch(InterruptedException e){
    		    				e.printStackTrace();
    		    		 }
    				}
    				catch(Exception e){
    					e.printStackTrace();
    				}
    				mActivity.runOnUiThread(new Runnable() {
    					public void run() {
    						mActivity.nowLoading(false);
    						getDownloadStationStatus();
    					}
    				});
        		}
    		}).start();						
    	}
    }

    /**
     * Every path that raises the indicator relies on a later callback or runnable calling
     * nowLoading(false).
     */
    private void generateLoadingView() {
    	mActivity.nowLoading(true);
    }
    
    public void getDownloadStationStatus() {
    	// Pauses polling before the request so a poll does not run alongside it.
    	// get_DS_status_listener unpauses it when the reply arrives, except after event 3.
    	mPauseBackgroundThread=true;
    	generateLoadingView();
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.getDSStatus(new get_DS_status_listener());
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}).start();						
    }
    
    /**
     * Detaches the adapter so the old rows disappear while the new list loads;
     * BitTorrent_List_listener attaches it again. This touches the ListView, so call it on the UI
     * thread. Unlike the summary load, it leaves polling as is.
     */
    public void getBTHTTPTaskList(){
    	list_downloadstation.setAdapter(null);
    	generateLoadingView();
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.get_BitTorrent_HTTP_FTP_List(new BitTorrent_List_listener(), filtertype);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}).start();						
    }
    
    /**
     * Hides the title-bar refresh button, raises loading and sends the BT resume on a worker
     * thread; bt_resume_listener finishes the flow. The button becomes visible again only when a
     * page switch rewires the title bar.
     */
    public void bt_task_play(final int task_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.BT_Resume_Task(new bt_resume_listener(), task_id);
    			}
    			catch(Exception e){
					e.printStackTrace();
    			}
    		}
    	}).start();						
    }
    
    /**
     * Same pattern as bt_task_play, sending the BT pause; bt_pause_listener handles the reply.
     */
    public void bt_task_pause(final int task_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.BT_Pause_Task(new bt_pause_listener(), task_id);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}).start();						
    }
    
	/**
	 * Stores the delete-data choice before sending, so a failure retry repeats it.
	 * bt_delete_listener handles the reply.
	 */
	public void bt_task_delete(final int task_id, final boolean deletefile) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
    	deletefile_taskremove = deletefile;
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.BT_Delete_Task(new bt_delete_listener(), task_id, deletefile);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}).start();						
    }

    /**
     * Same pattern for an HTTP/FTP resume, answered by http_resume_listener.
     */
    public void http_task_play(final int task_id) {
        titlebar.setRightBtnVisibility(View.INVISIBLE);
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
                try{
                    mResultController.HTTP_FTP_RapidShare_Resume_Task(new http_resume_listener(), task_id);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();                        
    }

    /**
     * Same pattern for an HTTP/FTP pause, answered by http_pause_listener.
     */
    public void http_task_pause(final int task_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
    	new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.HTTP_FTP_RapidShare_Pause_Task(new http_pause_listener(), task_id);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}).start();						
    }
 	
 	/**
 	 * Same pattern for an HTTP/FTP delete. The delete-data choice is stored for retries and
 	 * http_delete_listener handles the reply.
 	 */
 	public void http_task_delete(final int task_id, final boolean deletefile) {
 		titlebar.setRightBtnVisibility(View.INVISIBLE);
 		generateLoadingView();
		deletefile_taskremove = deletefile;
 		new Thread(new Runnable() {
    		public void run() {
    	    	ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
    			try{
    				mResultController.HTTP_FTP_RapidShare_Delete_Task(new http_delete_listener(), task_id, deletefile);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
 		}).start();						
 	}
 	
 	/**
 	 * A tap on a BT item action records the task id and opens the matching confirm dialog: type 0
 	 * resume, 1 pause, 2 delete. Nothing is sent until the user confirms. Any other type only
 	 * updates last_task_id.
 	 */
 	class bt_actionnotifylistener implements DownloadStationBTItem.actionnotifylistener{
		@Override
		public void actionexecuted(int type, int task_id) {
			last_task_id = task_id;
			switch(type){
				case 0: // resume
			        showDialog(DIALOG_BT_PLAY_CONFIRM);
					break;
				case 1: // pause
			        showDialog(DIALOG_BT_PAUSE_CONFIRM);
					break;
				case 2: // delete
				    showDialog(DIALOG_BT_DELETE_CONFIRM);
					break;
			}
		}
	}
    
 	/**
 	 * Redraws the rows, then pauses polling while a view is passed in and resumes it when null is
 	 * passed. Any exception, for example with no adapter built yet, is printed, and the pause flag
 	 * is then left unchanged.
 	 */
 	class downloadstationbtslavemenuvisiblelistener implements DownloadStationBTItem.slavemenu_visible_listener{
		@Override
		public void notifySlaveMenuVisible(DownloadStationBTItem view) {
			try{
				adapter.notifyDataSetChanged();
				if(view!=null){
					mPauseBackgroundThread = true;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
				else{
					mPauseBackgroundThread = false;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as bt_actionnotifylistener for HTTP/FTP items, opening the HTTP confirm dialogs 13 to
	 * 15.
	 */
	class http_actionnotifylistener implements DownloadStationHTTPItem.actionnotifylistener{
		@Override
		public void actionexecuted(int type, int task_id) {
			last_task_id = task_id;
			switch(type){
				case 0: // resume
                    showDialog(DIALOG_HTTP_PLAY_CONFIRM);
					break;
				case 1: // pause
				    showDialog(DIALOG_HTTP_PAUSE_CONFIRM);
					break;
				case 2: // delete
                    showDialog(DIALOG_HTTP_DELETE_CONFIRM);
					break;
			}
		}
	}
    
	/**
	 * Same polling pause and resume as the BT slave-menu listener, driven by HTTP items.
	 */
	class downloadstationhttpslavemenuvisiblelistener implements DownloadStationHTTPItem.slavemenu_visible_listener{
		@Override
		public void notifySlaveMenuVisible(DownloadStationHTTPItem view) {
			try{
				adapter.notifyDataSetChanged();
				if(view!=null){
					mPauseBackgroundThread = true;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
				else{
					mPauseBackgroundThread = false;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	 /**
	  * Divides by 1024 while the value is at least 1024 and uses the number of divisions to choose
	  * the unit. For example, 5242880 divides twice to 5.0 and gives "5.00 MB/s"; 0 stays at count
	  * 0 and gives "0.00 B/s". String.format uses the default locale, so the decimal separator can
	  * be a comma.
	  */
	 private String convertSpeedUnit(double data){
	    	double converted_data = data;
	    	int count = 0;
	    	// divide at most five times; anything from the fifth step on is labelled TB/s
	    	while(converted_data >= 1024 && count < 5){
	    		converted_data = converted_data / 1024;
	    		count++;
	    	}
	    	switch(count){
	    		case 0:
	    			return String.format("%.2f", converted_data)+" B/s";
	    		case 1:
	    			return String.format("%.2f", converted_data)+" KB/s";
	    		case 2:
	    			return String.format("%.2f", converted_data)+" MB/s";
	    		case 3:
	    			return String.format("%.2f", converted_data)+" GB/s";
	    		case 4:
	    			return String.format("%.2f", converted_data)+" TB/s";
	    		case 5:
	    			return String.format("%.2f", converted_data)+" TB/s";
	    		}
	    	return String.format("%.2f", converted_data)+" B/s";
	    }
    
	
	
	/**
	 * Runs synchronously on the caller's thread; here that is always a network callback thread.
	 * getDownloadStationVersion fills the two builders and returns a status. It returns -1 when
	 * there is no controller or the version call fails. loginDownloadStation runs only when the
	 * status is exactly 1.
	 */
	public int checkDownloadStationVersionAndCheckIn(){
		ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
		StringBuilder build_Ver = new StringBuilder();
		StringBuilder build_beta = new StringBuilder();			
		int isvallid = -1;
		if(mResultController!=null){			
			isvallid = mResultController.getDownloadStationVersion(build_Ver, build_beta);
			if(isvallid!=-1)
				download_station_version = build_Ver.toString();
			if(isvallid == 1)
				mResultController.loginDownloadStation();
		}
		return isvallid;
	}
	
	/**
	 * Safe to call from any thread: the pause flag and the disabled status are set at once, and
	 * the dialog is posted to the UI thread, which does nothing if the fragment is detached.
	 * Setting the status to disabled also keeps onResume from restarting polling.
	 */
	private void showEnableMessage(){
		mPauseBackgroundThread = true;
		mDownloadStationStatus = DOWNLOAD_STATION_DISABLE;
    	mActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			if(getActivity()==null)
    				return;
    				
    			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.str_download_station_enable_message))
	    		       .setCancelable(false)
	    		       .setPositiveButton(getString(com.zendavel.qtshttp.R.string.str_ok),
	    			   new DialogInterface.OnClickListener() {
	    			       public void onClick(DialogInterface dialog, int id) {
	    			   	   		// OK starts the enable request on a worker thread. On event 1 with
	    			   	   		// a non-null reply, it checks the version and signs in on that
	    			   	   		// thread, then builds and loads the summary on the UI thread. A
	    			   	   		// null reply or any other event shows a connection-failure dialog
	    			   	   		// whose only button returns to Login with FLAG_ACTIVITY_CLEAR_TOP.
	    			   	   		generateLoadingView();
    			   			   	new Thread(new Runnable() {
    			   			   		public void run() {
    			   			   			ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
							   			try{
								   			mResultController.change_Download_Station_Service_State(new ResultEventListener(){
								   				public void executeFinished(int result, HashMap results){
								   					if(result == 1) {
								   						if(results!=null) {
															checkDownloadStationVersionAndCheckIn();
															mActivity.runOnUiThread(new Runnable() {
											    	        		public void run() {
											    	        			mActivity.nowLoading(false);
																	inintialUICategory();
																	inintialUIValue();
											    				}
											    	        });	    			
								   						} else {
								   							mActivity.runOnUiThread(new Runnable() {
								   			    				public void run() {
								   			    					mActivity.nowLoading(false);
													    			if(getActivity()==null)
													    				return;
																	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
																	builder.setMessage(getString(R.string.str_connection_fail))
															    		   .setCancelable(false)
															    		   .setNegativeButton(getString(R.string.str_exit),
												    			   			new DialogInterface.OnClickListener() {
												    			      	  		public void onClick(DialogInterface dialog, int id) {
												    				 					dialog.cancel();
												  			   		    					Intent intent = new Intent();
																						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																						intent.setClass(getActivity(), Login.class);
																						mActivity.startActivity(intent);
												    			   			}
												    		   				});
																	final AlertDialog alert = builder.create();
																	alert.show();
								   								}
								   			    			});	
								   						}
								   					}else{
								   						mActivity.runOnUiThread(new Runnable() {
								   			    				public void run() {
								   			    					mActivity.nowLoading(false);
													    			if(getActivity()==null)
													    				return;
																	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
																	builder.setMessage(getString(R.string.str_connection_fail))
															    		   .setCancelable(false)
															    		   .setNegativeButton(getString(R.string.str_exit),
												    			   			new DialogInterface.OnClickListener() {
												    			      	  		public void onClick(DialogInterface dialog, int id) {
												    				 					dialog.cancel();
												  			   		    					Intent intent = new Intent();
																						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																						intent.setClass(getActivity(), Login.class);
																						mActivity.startActivity(intent);
												    			   			}
												    		   				});
																	final AlertDialog alert = builder.create();
																	alert.show();
								   								}
								   			    			});	
								   					}
								   				}
								   			}, false);
								   		}
								   		catch(Exception e){
								   			e.printStackTrace();
								   		}
    			   			   		}
    			   			   	}).start(); 								
	    			       }
	    			   }).setNegativeButton(getString(R.string.str_exit),
	    			   		new DialogInterface.OnClickListener() {
	    			      	  // Exit goes to the Dashboard main menu when the host is set, and to
	    			      	  // Login otherwise.
	    			      	  public void onClick(DialogInterface dialog, int id) {	    		   		      
	    			      		  if( mActivity != null ) {
	    			      			  mActivity.nowLoading(false);
	    			      			  mActivity.onChangeMainMenu();
	    			      		  } else {
	      			   		    	  Intent intent = new Intent();
	      			   		    	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   		     		  intent.setClass(getActivity(), Login.class);
				   		     		  mActivity.startActivity(intent);
	    			      		  }
	    			   		}
	    		    	});
				final AlertDialog alert = builder.create();
				alert.show();
    		}
        });						
    }
    
	/**
	 * Asks for the service state on a worker thread. If DSWorkable is "0", the not-installed
	 * dialog returns to the main menu. If qdownloadEnabled is present and not "0", the version
	 * check runs and the summary is built. Otherwise the enable prompt appears. A null reply or an
	 * event other than 1 offers Retry, which reruns this whole method, or Exit.
	 */
	private void checkDownloadStationStatus(){
		DebugLog.log("checking...");

    	new Thread(new Runnable() {
    		public void run() {
    			ResultController mResultController = ResultControllerSingleton.getResultController(getActivity());
        		try{
							mResultController.get_Download_Station_Service_State(new ResultEventListener()
								{
		   			        		public void executeFinished(final int result, final HashMap results) {
		   			        			if(result==1) {
		   			        				if(results!=null) {
		   			        					String status = (String) results.get("DSWorkable");
		   			        					String qdownloadEnabled = (String) results.get("qdownloadEnabled");
		   			        					
		   			        					if(status.equals(STATION_UNINSTALLED)) {	
				   			        				mActivity.runOnUiThread(new Runnable() {
			   			                        		public void run() {
				   			                        		mActivity.nowLoading(false);
						        							if( getActivity() == null )
						        								return;
						        							
			   			                            		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			   			                            		builder.setMessage(getResources().getString(R.string.str_download_station_not_install))
			   			                            			 				   .setCancelable(false)
			   			                            			 				   .setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok),
			   			                            			 				   		new DialogInterface.OnClickListener() {
				   			                            			 				 		public void onClick(DialogInterface dialog, int id) {
				   			                            			 				 			dialog.cancel();
														                                        mActivity.nowLoading(false);
							                                        					        mActivity.onChangeMainMenu();
				   			                            			 				   		}
			   			                            			 				   		});
			   			                           		    final AlertDialog alert = builder.create();
			   			                           		    alert.show();
				   			                        	}
				   			                        });	
		   			        	
				   			        			}
		   			        					else if (qdownloadEnabled != null && !qdownloadEnabled.equals("0")){	
		   	        			
		   	        								// Runs on the callback thread before the UI work is
		   	        								// posted, so the version and sign-in step finish
		   	        								// before the first summary request.
		   	        								checkDownloadStationVersionAndCheckIn();
		   	        								
				   			        				mActivity.runOnUiThread(new Runnable() {
				   			        					public void run() {
			   				        						mActivity.nowLoading(false);
				   			    					        inintialUICategory();
				   			    					        inintialUIValue();
				   			        					}
				   			        				});
		   			        					}
		   			        					else{
				   			        				mActivity.runOnUiThread(new Runnable() {
			   			                        		public void run() {
			   			                        			mActivity.nowLoading(false);
			   			                            }
			   			                        });	
		   			        	    			showEnableMessage();
		   			        	    		}
		   			        				}
		   			        				else{
					   			        		mActivity.runOnUiThread(new Runnable() {
								        			public void run() {

							        					mActivity.nowLoading(false);
								        			    if( getActivity() == null )
							        					    return;
								      					
								        				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								        				builder.setMessage(getString(R.string.str_connection_fail))
								        					.setCancelable(false)
								        					.setPositiveButton(getString(R.string.str_retry),
							        					   new DialogInterface.OnClickListener() {
							        						   public void onClick(DialogInterface dialog, int id) {
							        						   		dialog.cancel();
							        						   		checkDownloadStationStatus();
							        						   }
							        					   })
								        					.setNegativeButton(getString(R.string.str_exit),
							        					   new DialogInterface.OnClickListener() {
							        					   public void onClick(DialogInterface dialog, int id) {
							        						         dialog.cancel();
							        						         mActivity.nowLoading(false);
													                 mActivity.onChangeMainMenu();
							        					   }
							        					   });
								        				final AlertDialog alert = builder.create();
								        				alert.show();
	   			        				}
					        		});	
		   			        		}
		   			        		}
		   			        		else {

		   			        			mActivity.runOnUiThread(new Runnable() {
		   			        				public void run() {
		   			        					
						        				mActivity.nowLoading(false);
						        			    if( getActivity() == null )
					        					    return;
			        							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			        	        				builder.setMessage(getString(R.string.str_connection_fail))
			        	        					.setCancelable(false)
			        	        					.setPositiveButton(getString(R.string.str_retry),
	    		        					   new DialogInterface.OnClickListener() {
	    		        						   public void onClick(DialogInterface dialog, int id) {
	    		        						   		dialog.cancel();
	    		        						   		checkDownloadStationStatus();
	    		        						   }
	    		        					   })
			        	        					.setNegativeButton(getString(R.string.str_exit),
	    		        					   new DialogInterface.OnClickListener() {
	    		        					   public void onClick(DialogInterface dialog, int id) {
	    		        						         dialog.cancel();
	    		        						         mActivity.nowLoading(false);
	    								                 mActivity.onChangeMainMenu();
	    		        					   }
	    		        					   });
			        	        				final AlertDialog alert = builder.create();
			        	        				alert.show();
						        }
	   			        		});
		   			        	}
		   			        		}});
        		}
        		catch(Exception e){
        			e.printStackTrace();
        		}
    		}
    	}).start();
    }
	 
    /**
     * Builds and shows one dialog by id and does nothing if the fragment is detached; callers
     * reach it on the UI thread. Every dialog except the delete pickers is non-cancelable, so a
     * button must be chosen. Failure dialogs retry through refreshTaskStatus or the matching task
     * call; their negative button returns to Login with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showDialog(final int dialog_id){
    	 Dialog dialog = null;
    	 
    	 if(getActivity()==null)
    		 return;
   
    	 switch(dialog_id){
    	    case DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder0 = new AlertDialog.Builder(getActivity());
    	      	builder0.setMessage(R.string.str_downloadstation_dialog_bt_statistic_summary_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_statistic_summary_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   refreshTaskStatus();
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_statistic_summary_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            }); 
    	      	dialog = builder0.create();
    	      	break;
    	    case DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
    	    	builder1.setMessage(R.string.str_downloadstation_dialog_http_statistic_summary_connectionfail)
    	    	        .setCancelable(false)
    	    	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_statistic_summary_connectionfail,
    	    	      	new DialogInterface.OnClickListener() {
    	    	            public void onClick(DialogInterface dialog, int id) {
    	     	      	           refreshTaskStatus();
    	    	            }
    	    	        }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_statistic_summary_connectionfail,
    	    	      	           new DialogInterface.OnClickListener() {
    	    	      	               public void onClick(DialogInterface dialog, int id) {
    	    	      	            	   dialog.cancel();
    	    	      	            	   Intent intent = new Intent();
    	    						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    						       intent.setClass(getActivity(), Login.class);
    	    						       mActivity.startActivity(intent);
    	    	      	               }
    	    	            });
    	      	dialog = builder1.create();  	
    	      	break;
    	    case DIALOG_BTLIST_CONNECTION_FAIL:
    	    	// Only this failure type is deduplicated, because the polling loop can hit it
    	    	// every 3000 ms while it is still on screen.
    	    	if(mListFailDialog != null && mListFailDialog.isShowing())
    	    		return;
    	    	AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
    	      	builder2.setMessage(R.string.str_downloadstation_dialog_btlist_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btlist_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	                   	refreshTaskStatus();
    	      	      	                }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btlist_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            }); 
    	      	dialog = builder2.create(); 
    	      	mListFailDialog = dialog;
    	      	break;
    	    case DIALOG_HTTPLIST_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
    	      	builder3.setMessage(R.string.str_downloadstation_dialog_httplist_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httplist_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	refreshTaskStatus();
    	      	      	                }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httplist_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            });
    	      	dialog = builder3.create(); 
    	      	break;
    	    case DIALOG_BTRESUME_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
    	      	builder4.setMessage(R.string.str_downloadstation_dialog_btresume_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btresume_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   // Retry reuses last_task_id, which may have changed if
    	      	      	            	   // another item was tapped since the failure.
    	      	      	            	   bt_task_play(last_task_id);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btresume_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            });
    	      	dialog = builder4.create(); 
    	      	break;
    	    case DIALOG_BTPAUSE_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
    	      	builder5.setMessage(R.string.str_downloadstation_dialog_btpause_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btpause_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   bt_task_pause(last_task_id);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btpause_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	    	       	               }
    	      	            });
    	      	dialog = builder5.create(); 
    	      	break;
    	    case DIALOG_BTDELETE_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder6 = new AlertDialog.Builder(getActivity());
    	      	builder6.setMessage(R.string.str_downloadstation_dialog_btdelete_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btdelete_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   // Repeats the failed delete with the data-removal
    	      	      	            	   // choice stored by bt_task_delete.
    	      	      	            	   bt_task_delete(last_task_id, deletefile_taskremove);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btdelete_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    							           Intent intent = new Intent();
    							           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    							           intent.setClass(getActivity(), Login.class);
    							           mActivity.startActivity(intent);
    	      	      	               }
    	      	            }); 
    	      	dialog = builder6.create(); 
    	      	break;
    	    case DIALOG_HTTPRESUME_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder7 = new AlertDialog.Builder(getActivity());
    	      	builder7.setMessage(R.string.str_downloadstation_dialog_httpresume_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpresume_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   http_task_play(last_task_id);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpresume_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            });
    	      	dialog = builder7.create(); 
    	      	break;
    	    case DIALOG_HTTPPAUSE_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder8 = new AlertDialog.Builder(getActivity());
    	      	builder8.setMessage(R.string.str_downloadstation_dialog_httppause_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httppause_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   http_task_pause(last_task_id);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httppause_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            });
    	      	dialog = builder8.create(); 
    	      	break;
    	    case DIALOG_HTTPDELETE_CONNECTION_FAIL:
    	    	AlertDialog.Builder builder9 = new AlertDialog.Builder(getActivity());
    	      	builder9.setMessage(R.string.str_downloadstation_dialog_httpdelete_connectionfail)
    	      	        .setCancelable(false)
    	      	        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpdelete_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   // Repeats the failed HTTP delete with the stored
    	      	      	            	   // data-removal choice.
    	      	      	            	   http_task_delete(last_task_id, deletefile_taskremove);
    	      	      	               }
    	      	            }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpdelete_connectionfail,
    	      	      	           new DialogInterface.OnClickListener() {
    	      	      	               public void onClick(DialogInterface dialog, int id) {
    	      	      	            	   dialog.cancel();
    	      	      	            	   Intent intent = new Intent();
    	      						       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	      						       intent.setClass(getActivity(), Login.class);
    	      						       mActivity.startActivity(intent);
    	      	      	               }
    	      	            });
    	      	dialog = builder9.create();
    	      	break;
    	    case DIALOG_BT_PLAY_CONFIRM:
                AlertDialog.Builder builder10 = new AlertDialog.Builder(getActivity());
                builder10.setMessage(R.string.str_downloadstation_dialog_bt_play_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_play_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                       bt_task_play(last_task_id);
                                   }
                        }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_play_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                	   dialog.cancel();
                                   }
                        });
                dialog = builder10.create(); 
                break;
    	    case DIALOG_BT_PAUSE_CONFIRM:
                AlertDialog.Builder builder11 = new AlertDialog.Builder(getActivity());
                builder11.setMessage(R.string.str_downloadstation_dialog_bt_pause_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_pause_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                       bt_task_pause(last_task_id);
                                   }
                        }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_pause_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                		   dialog.cancel();
                                    }
                         });
                dialog = builder11.create();
    	      	break;
    	    case DIALOG_BT_DELETE_CONFIRM:
                // Item order matters: index 0 removes the task only, 1 also deletes its data, and
                // 2 cancels.
                final CharSequence[] items = {getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removetaskonly_confirm),
                                            getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removeanddeletedata_confirm),
                                            getResources().getString(R.string.str_downloadstation_dialog_bt_delete_cancel_confirm)};

                AlertDialog.Builder builder12 = new AlertDialog.Builder(getActivity());
                builder12.setTitle(R.string.str_downloadstation_dialog_bt_delete_confirm_title).setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        
                        switch( item )
                        {
                            case 0:{
                                // remove task only
                            	bt_task_delete(last_task_id,false);
                                break;
                            }
                            case 1:{
                                // remove task and delete data
                            	bt_task_delete(last_task_id,true);
                                break;
                            }
                            case 2: {
                            	dialog.cancel();
                                break;
                            }
                        }// END switch( item )
                    }// END public void onClick(DialogInterface dialog, int item)
                });
                dialog = builder12.create();
                break;
           case DIALOG_HTTP_PLAY_CONFIRM:
                AlertDialog.Builder builder13 = new AlertDialog.Builder(getActivity());
                builder13.setMessage(R.string.str_downloadstation_dialog_http_play_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_play_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                       http_task_play(last_task_id);
                                   }
                        }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_play_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                	   dialog.cancel();
                                   }
                        });
                dialog = builder13.create();
                break;
    	    case DIALOG_HTTP_PAUSE_CONFIRM:
                AlertDialog.Builder builder14 = new AlertDialog.Builder(getActivity());
                builder14.setMessage(R.string.str_downloadstation_dialog_http_pause_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_pause_confirm,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                       http_task_pause(last_task_id);
                                   }
                        }).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_pause_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                		   dialog.cancel();
                                    }
                         });
                dialog = builder14.create();
                break;
    	    case DIALOG_HTTP_DELETE_CONFIRM:
                // Same three-item order as the BT picker, mapped to http_task_delete.
                final CharSequence[] items15 = {getResources().getString(R.string.str_downloadstation_dialog_http_delete_removetaskonly_confirm),
                	                        getResources().getString(R.string.str_downloadstation_dialog_http_delete_removeanddeletedata_confirm),
                	                        getResources().getString(R.string.str_downloadstation_dialog_http_delete_cancel_confirm)};

                AlertDialog.Builder builder15 = new AlertDialog.Builder(getActivity());
                builder15.setTitle(R.string.str_downloadstation_dialog_http_delete_confirm_title).setItems(items15,
                		new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        
                        switch( item )
                        {
                            case 0:{
                                // remove task only
                            	http_task_delete(last_task_id, false);
                                break;
                            }
                            case 1:{
                                // remove task and delete data
                            	http_task_delete(last_task_id, true);
                                break;
                            }
                            case 2:{
                            	dialog.cancel();
                                break;
                            }
                        }// END switch( item )
                    }// END public void onClick(DialogInterface dialog, int item)
                });
                dialog = builder15.create();
                break;
    	}
    	// Stays null only when dialog_id matches no case, and then nothing is shown.
    	if (dialog != null) {
			dialog.show();
		}    	
     }
	    
}
