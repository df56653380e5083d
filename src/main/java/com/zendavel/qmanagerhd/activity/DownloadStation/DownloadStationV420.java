/*
 * Shows a summary of download-station task counts and a filtered task list for the server the
 * Dashboard activity is connected to, and lets the user start, pause or delete tasks. On creation
 * a background thread asks the server whether the service is installed and enabled, logs in
 * through DownloadStationWrapper, and only then binds the category views and fetches the first
 * totals. A polling thread started from onResume refetches every 3000 ms for whichever page the
 * ViewFlipper shows, but only while mPauseBackgroundThread is false. Every fetch stores a fresh
 * DownloadStationWrapperData in dsData under dsDataLock; the update methods read it and post the
 * view changes to the UI thread.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationAllTaskListAdapter;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationAllTaskListItem;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapperData;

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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTotalTaskStatus;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.DownloadStationDisclaimer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationV420 extends QBU_BaseFragment{
	/**
	 * Dialog ids handled by the switch in showDialog; any other id sets the dialog to null and
	 * nothing is shown.
	 */
	private static final int DIALOG_CONNECTION_FAIL = 1;
	private static final int DIALOG_PRIVILEGE_DENIED = 6;
	
	private static final int DIALOG_TASK_PLAY_CONFIRM = 10;
	private static final int DIALOG_TASK_PAUSE_CONFIRM = 11;
	private static final int DIALOG_TASK_DELETE_CONFIRM = 12;
	
	/**
	 * Intent-extra key read in initUI to seed download_station_version before the server is asked.
	 */
	private static final String DOWNLOAD_STATION_KEY_VERSION = "version";
	/**
	 * Compared with the "DSWorkable" value of the service-state result; a match means the service
	 * is not installed.
	 */
	private static final String STATION_UNINSTALLED = "0";
	/**
	 * Starts as the intent extra, then is replaced by whatever version
	 * checkDownloadStationVersionAndCheckIn reads whenever that query does not return -1.
	 */
	private String download_station_version = "";
	/**
	 * Key under which loginDS stores the logged-in DownloadStation object in the shared session's
	 * extra info.
	 */
	private static final String QGET_QDK = "DownloadStation";
	/**
	 * Sleep between polling iterations, and also the wait after start-all or pause-all before the
	 * loading indicator is cleared.
	 */
	private static final int DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME = 3000;
	
    /**
     * Bound to the thread that builds the fragment; the result listeners use it with postDelayed
     * to delay a polling restart by updateTime.
     */
    private Handler	handler = new Handler();
    /**
     * Polling thread. onPause, onStop and the BitTorrent-search confirm button interrupt it and
     * null it, so the next getTotalTaskStatusOrAllTaskListInBackground call builds a new one.
     */
    private Thread mBackgroundThread;  
	/**
	 * Delay in milliseconds used by bt_resume_listener and bt_pause_listener before they clear
	 * loading and restart polling.
	 */
	private static final int updateTime = 2000;	//2 second
    
    private View mRootView;
    private View mDSView;
	private RelativeLayout downloadstation_root;
	private RelativeLayout component_loading;
    private Dialog dialog;

	private LinearLayout categorylist;
	
	private SwipeRefreshLayout downloadStationListSwipeRefreshLayout;
	private SwipeRefreshLayout downloadStationListEmptySwipeRefreshLayout;
	/**
	 * Holds the category summary (categorylist) and the task list (list_downloadstation_root);
	 * which child is current decides whether a fetch asks for totals or for the task list.
	 */
	private ViewFlipper downloadstation_content;
	private LinearLayout category_all;

	private TextView	textview_task_all,textview_task_downloading,textview_task_completed,textview_task_inactive,textview_bt_upload,textview_bt_download, textview_task_active,textview_task_paused,textview_task_seeding,textview_task_stopped;
	private LinearLayout linearLayoutSeeding;
	
	private LinearLayout list_downloadstation_root;
	private ListView list_downloadstation;
	private Button btn_bit_torrent_search;
	
	private DownloadStationNewTypeFilter downloadstationtypefilter;
	
	/**
	 * Once any status update reports an all-task count above zero this becomes true, and the OR in
	 * updateTotalTaskStatus keeps it true afterwards.
	 */
	private boolean btn_batch_enable = false;
	/**
	 * Set by initUI and inintialUIValue so the next onResume leaves the loading indicator showing;
	 * onResume clears it after one use.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	/**
	 * The polling loop only fetches while this is false. It is set true while a one-off fetch, a
	 * failure dialog or a permission-denied dialog is pending, and set false again by a successful
	 * totals or list update.
	 */
	public boolean mPauseBackgroundThread = true;
	private Dashboard mActivity = null;
	private DownloadStationWrapper dsWrapper = null;
	/**
	 * Outcome of loginDS: 0 logged in, -1 service not installed or enabled, 4 wrong password, 6
	 * permission denied, -2 no session or any other failure. Callers only test for 6.
	 */
	private int qdkLoginStatus = -1;
	
	/**
	 * Replaced with a new object at the start of every fetch; updateTotalTaskStatus and
	 * updateAllTaskList read the result from it afterwards.
	 */
	private DownloadStationWrapperData dsData = null;
	/**
	 * Held by the one-off and polling fetches for the whole request and update call, so two
	 * fetches never fill dsData at the same time.
	 */
	private final Object dsDataLock = new Object();
	private DSTotalTaskStatus dsStatus = null;
	/**
	 * When true, updateAllTaskList builds a new adapter and resets it to false; when false, an
	 * existing adapter only gets its list swapped.
	 */
	private Boolean isTaskStateChange = false;
	/**
	 * Filter code passed to getAllTaskList; submenu_itemselectedlistener sets it to 2, 5, 6 or 7,
	 * and opening the list sets it to 2.
	 */
	private int taskState = 0;
	/**
	 * Last task list shown; the start-all and pause-all buttons send its entries to the server, so
	 * they act on the list as last fetched.
	 */
	private DSTaskInfo taskInfo = new DSTaskInfo();
	private DownloadStationAllTaskListAdapter taskAdapter = null;
	/**
	 * Id of the row whose action button was pressed; read by the confirm dialogs when the user
	 * agrees.
	 */
	private String selectTaskID = "";
	
	private int scrolledX=0, scrolledY=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean init(ViewGroup root) {
		mRootView = root;
		mActivity = (Dashboard) getActivity();
		setHasOptionsMenu(true);
		initUI(mRootView);
		return true;
	}
	
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		DebugLog.log("doConfigurationChanged "+newConfig);
	}

	
	/**
	 * Binds the swipe layouts and starts the service check. The version read from the intent
	 * extras happens before the try block, so the activity's intent must carry extras here.
	 */
	private void initUI(View root){
		this.mDSView = root;
		
		downloadstation_root = (RelativeLayout) mDSView.findViewById(R.id.downloadstation_root);
		downloadstation_content = (ViewFlipper) mDSView.findViewById(R.id.include_downloadstation_content);
		download_station_version =  (String) mActivity.getIntent().getExtras().get(
				DOWNLOAD_STATION_KEY_VERSION);
		DebugLog.log("download_station_version = " + download_station_version);
		
		downloadStationListSwipeRefreshLayout = (SwipeRefreshLayout) mDSView.findViewById(R.id.swiperefresh_download_station);
	    if(downloadStationListSwipeRefreshLayout != null){
    	    ResourceMonitor.setSwipeRefreshLayoutColor(downloadStationListSwipeRefreshLayout);
    	    // Swipe refreshes pass false, which skips the isRefreshing guard that only the
    	    // options-menu refresh needs.
    	    downloadStationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
    	    	public void onRefresh() {
    	    		getTotalTaskStatusOrAllTaskList(false);
    			}});
	    }
	    downloadStationListEmptySwipeRefreshLayout = (SwipeRefreshLayout) mDSView.findViewById(R.id.swiperefresh_download_station_empty);
	    if(downloadStationListEmptySwipeRefreshLayout != null){
    	    ResourceMonitor.setSwipeRefreshLayoutColor(downloadStationListEmptySwipeRefreshLayout);
    	    downloadStationListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
    	    	public void onRefresh() {
    	    		getTotalTaskStatusOrAllTaskList(false);
    			}});
	    }
	    final ScrollView listEmptyScrollView = (ScrollView) mDSView.findViewById(R.id.scrollview_download_station_empty);
	    if(listEmptyScrollView != null){
	    	// The empty-list layout sits inside a ScrollView, so without this listener a downward
	    	// drag anywhere in it would trigger a refresh instead of scrolling.
	    	listEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
	    	    @Override
	    	    public void onScrollChanged() {
	    	        int scrollY = listEmptyScrollView.getScrollY();
	    	        // The empty-list pull-to-refresh is enabled only while the scroll view is at the
	    	        // top (scrollY 0). Any other offset disables it.
	    	        if(scrollY == 0){
	    	            downloadStationListEmptySwipeRefreshLayout.setEnabled(true);
	    	        }else downloadStationListEmptySwipeRefreshLayout.setEnabled(false);
	    	    }
	    	});
	    }
	    
		// Shows loading and starts the asynchronous status check; the two flags keep the next
		// onResume from hiding the indicator and keep polling idle until the first successful
		// update.
		try{
			generateLoadingView();
			mActivity.nowLoading(true);
			checkDownloadStationStatus();
			
			isOnCreateExecutedBeforeonResume = true;
			mPauseBackgroundThread = true;
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		DebugLog.log("onPause()");
		// Interrupting ends the polling loop either at its interrupted() check or by making
		// Thread.sleep throw; nulling the field lets onResume start a fresh thread.
		if(mBackgroundThread != null){
        	mBackgroundThread.interrupt();
        	mBackgroundThread = null;
        	DebugLog.log("mBackgroundThread = "+mBackgroundThread);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		DebugLog.log("onStop()");
		// Same teardown as onPause, so the polling thread is stopped even if onStop is reached
		// without a matching onPause cleanup.
		if(mBackgroundThread != null){
        	mBackgroundThread.interrupt();
        	mBackgroundThread = null;
        	DebugLog.log("mBackgroundThread = "+mBackgroundThread);
        }
	}
	
	@Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();
		// On the first resume after creation the loading indicator stays up until the service
		// check finishes; on later resumes it is cleared right away.
		if(isOnCreateExecutedBeforeonResume == false)
		{
			mActivity.nowLoading(false);
		}else{
			isOnCreateExecutedBeforeonResume = false;
		}
		DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
		// Starts a polling thread only if none is alive; it stays idle while
		// mPauseBackgroundThread is true.
		getTotalTaskStatusOrAllTaskListInBackground();

		// The root view must be focusable and focused for the key listener below to receive the
		// back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener() { 
				@Override 
				public boolean onKey( View v, int keyCode, KeyEvent event ) { 
					DebugLog.log( keyCode +", "+event );
					if( (event.getAction()==KeyEvent.ACTION_UP) && (keyCode==KeyEvent.KEYCODE_BACK) ){ 
						// On the task-list page, back flips to the category summary and consumes
						// the event; anywhere else the verify type is reset to system and the
						// event is passed on.
						if(downloadstation_content.getCurrentView() == list_downloadstation_root){
							mActivity.runOnUiThread(new Runnable(){
								public void run() {
									downloadstation_content.showPrevious();
		    				}});
							return true;
						}else{
							ManagerAPI.verifyType = ManagerAPI.verifyTypeSystem;
							return false; 
						}
					} 
					ManagerAPI.verifyType = ManagerAPI.verifyTypeSystem;
					return false;
				} 
		});
		
		try{
			mActivity.onSlidmenuBadgeNotifyChange();
		}catch(Exception e){
			DebugLog.log(e);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps the menu from holding items from an earlier inflation.
		menu.clear();
		inflater.inflate(R.menu.download_station_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				// true makes the fetch return early while either swipe layout is already
				// refreshing, so a menu tap does not start a second request.
				getTotalTaskStatusOrAllTaskList(true);
				return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public interface Callbacks {
    	/**
    	 * Callback for when the button of change to BTSearch is pressed.
    	 */
    	void onChangeBTSearch();
    }

	/**
	 * Binds the category and list views and their click handlers. It runs on the UI thread only
	 * after a successful login, so the category views are null until then.
	 */
	private void inintialUICategory(){
		categorylist = (LinearLayout) mDSView.findViewById(R.id.include_downloadstation_category);
		category_all = (LinearLayout) mDSView.findViewById(R.id.linearlayout_all);
		// Tapping the all-tasks row opens the list page with the downloading filter selected.
		category_all.setOnClickListener(new showTaskListOnclicklistener());

		
		textview_bt_upload = (TextView) mDSView.findViewById(R.id.textview_bt_upload_value);
		textview_bt_download= (TextView) mDSView.findViewById(R.id.textview_bt_download_value);

		textview_task_downloading= (TextView) mDSView.findViewById(R.id.textview_counts_downloading);
		textview_task_completed= (TextView) mDSView.findViewById(R.id.textview_counts_completed);
		textview_task_active	= (TextView) mDSView.findViewById(R.id.textview_counts_active);
		textview_task_inactive	= (TextView) mDSView.findViewById(R.id.textview_counts_inactive);
		textview_task_all		= (TextView) mDSView.findViewById(R.id.textview_counts_task_all);
		textview_task_paused	= (TextView) mDSView.findViewById(R.id.textview_counts_pause);
		textview_task_seeding	= (TextView) mDSView.findViewById(R.id.textview_counts_seeding);
		textview_task_stopped	= (TextView) mDSView.findViewById(R.id.textview_counts_stopped);
		
		linearLayoutSeeding    = (LinearLayout) mDSView.findViewById(R.id.linearlayout_task_seeding);

		list_downloadstation_root = (LinearLayout) mDSView.findViewById(R.id.include_downloadstation_list);
		
		list_downloadstation = (ListView) mDSView.findViewById(R.id.downloadstation_list);

		downloadstationtypefilter = (DownloadStationNewTypeFilter) mDSView.findViewById(R.id.download_station_new_type_filter);
		downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
//		start all tasks
		mDSView.findViewById(R.id.downloadstation_play).setEnabled(true);
		mDSView.findViewById(R.id.downloadstation_play).setClickable(true);	
		mDSView.findViewById(R.id.downloadstation_play).setOnClickListener(new startAllTaskOnClickListener());

//		pause all tasks
		mDSView.findViewById(R.id.downloadstation_fresh).setEnabled(true);
		mDSView.findViewById(R.id.downloadstation_fresh).setClickable(true);				
		mDSView.findViewById(R.id.downloadstation_fresh).setOnClickListener(new stopAllTaskOnClickListener());
		
		btn_bit_torrent_search = (Button) mDSView.findViewById(R.id.btn_bit_torrent_search);
		btn_bit_torrent_search
		.setOnClickListener(new BtnBitTorrentSearchOnClickListener());

	};

	/**
	 * Asks the server for the service state on a new thread. Result id 1 with a non-null map
	 * decides between three outcomes: not installed, not enabled, or usable; a null map or any
	 * other id shows a connection-failure dialog whose retry calls this method again.
	 */
	private void checkDownloadStationStatus(){
		DebugLog.log("checking...");
		new Thread(new Runnable() {

		@Override
		public void run() {
			ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
			try
			{
				resultController.get_Download_Station_Service_State(new ResultEventListener(){
	
					@Override
					public void executeFinished(int id,
							HashMap<String, Object> result) {
						if(id == 1){
							if(result != null){
								String RetValue = (String)result
										.get("DSWorkable");
								String qdownloadEnabled = (String)result
										.get("qdownloadEnabled");
								// "0" for DSWorkable ends here with a not-installed dialog whose
								// OK button returns to the main menu.
								if(RetValue.equals(STATION_UNINSTALLED)){
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mActivity.nowLoading(false);
											// The runnable may run after the fragment has
											// detached, when getActivity is null and no dialog can
											// be built.
											if(getActivity()==null)
											{
												return;
											}
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setMessage(
													getResources().getString(R.string.str_download_station_not_install))
													.setCancelable(false)
													.setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() {
											        	public void onClick(DialogInterface dialog, int id) {
											        		dialog.cancel();
											        		mActivity.nowLoading(false);
											        		mActivity.onChangeMainMenu();
											        }});
											
											AlertDialog alert = builder.create();
											alert.show();
										}
		    						});
								}else if (qdownloadEnabled == null || qdownloadEnabled.equals("0")){
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mActivity.nowLoading(false);
										}
		    						});
			  			    		showEnableMessage();
								}else{
									// Usable service: read the version, log in, then either show
									// the permission-denied dialog or build the category views and
									// fetch the first totals.
									checkDownloadStationVersionAndCheckIn();
									loginDS();
									// permission denied
									if(qdkLoginStatus == 6){
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mActivity.nowLoading(false);
												showDialog(DIALOG_PRIVILEGE_DENIED);										
											}
			    						});
			    						// Keeps polling idle, since every request would fail the
			    						// same way.
			    						mPauseBackgroundThread = true;
										return;
									}else{
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mActivity.nowLoading(false);
												inintialUICategory();
												inintialUIValue();
											}
	    								});
									};
								}
							}
							else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mActivity.nowLoading(false);
										if(getActivity()==null)
										{
											return;
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
										builder.setMessage
													(getString(R.string.str_connection_fail))
		    									.setCancelable(false)
		    									.setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() {
		    									public void onClick(DialogInterface dialog, int id) {
		    										dialog.cancel();
		    										// Retry starts the whole check again on a new
		    										// thread.
		    										checkDownloadStationStatus();
		    									}
		    	        						})
		    	        						.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
		    	    								public void onClick(DialogInterface dialog, int id) {
		    	    									dialog.cancel();
		    	    									mActivity.nowLoading(false);
		    	    									mActivity.onChangeMainMenu();
		    	    								}
		    	    							});
										AlertDialog alert = builder.create();
											alert.show();
									}
	    						});
							}
						}
						else{
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.nowLoading(false);
									if(getActivity()==null)
									{
										return;
									}
									final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder
										.setMessage
											(getString(R.string.str_connection_fail))
	    										.setCancelable(false)
	    										.setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() {
	    										public void onClick(DialogInterface dialog, int id) {
	    											dialog.cancel();
	    											checkDownloadStationStatus();
	    										}
	    	        						})
	    	        						.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
	    	    								public void onClick(DialogInterface dialog, int id) {
	    	    									dialog.cancel();
	    	    									mActivity.nowLoading(false);
	    	    									mActivity.onChangeMainMenu();
	    	    								}
	    	    							});
									AlertDialog alert = builder.create();
										alert.show();
									}
	    						});
						}
					}
    			});
			}catch (Exception e)
			{
				e.printStackTrace();
			}
	    	}
		}).start();
    }
    		    	
    /**
     * Blocking login run on background threads. It acquires a session for the dashboard's server,
     * builds a QtsHttpServer from it, logs in through a new DownloadStationWrapper, and records
     * the outcome in qdkLoginStatus.
     */
    private void loginDS() {
    	
    	QBW_CommandResultController wrapperXmlParser = new QBW_CommandResultController();
    	QCL_Session mSession = null;
    	
    	if(Dashboard.mSession != null && Dashboard.mSession.getServerHost().equalsIgnoreCase("127.0.0.1"))
    	{
    		mSession = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), true, wrapperXmlParser);
    	}
    	else
    	{
    		mSession = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), wrapperXmlParser);
    	}
    	
    	DebugLog.log("session = "+mSession);
    	
		// Failures while refreshing the dashboard's API server info are only logged so the login
		// attempt still goes ahead.
		try {
			if (mSession != null) {
				if (mSession.getServerHost() != null
						&& mSession.getServerHost().length() > 0)
					Dashboard.updateAPIServerInfo(mSession);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
    	
    	// Without a session there are no credentials to log in with, so the status becomes -2 and
    	// nothing else runs.
    	if (mSession == null) {
    		qdkLoginStatus = -2;
    		return;
    	}
    	QtsHttpServerInfo servInfo = new QtsHttpServerInfo(QCL_BoxServerUtil.transferHostNameToIP(mSession.getServerHost()), mSession.getUsername(), mSession.getPassword(),mSession.getServer().isSSL(),"",mSession.getServer().getUniqueID(),mSession.getServer().isSslCertificatePass());
        QtsHttpServer qtsHttpServer = new QtsHttpServer(servInfo,mActivity);
        
		try{
        	int defaultPort = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
        	int port = mSession.getPortInt();
        	if(mSession.getSSL().equals("https://"))
        	{
        		qtsHttpServer.setDownloadStationSSLPortNum(port);
        	}
        	else
        	{
        		qtsHttpServer.setDownloadStationPortNum(port);
        	}

			// A new wrapper replaces any earlier one, so every later request uses the session from
			// this login.
			dsWrapper = new DownloadStationWrapper(mActivity, mSession.getServer());
			com.zendavel.qdk.qtshttp.downloadstation.DownloadStation ds = dsWrapper.login(qtsHttpServer);
			// The logged-in object and its sid are shared through the session and ResultController
			// before the status is set to 0.
			Dashboard.mSession.setExtraInfo(QGET_QDK,ds);
			ResultController.setDSSid(ds.getSid());
			checkDownloadStationVersionAndCheckIn();
			qdkLoginStatus = 0;
		} catch (QtsHttpNotInstallOrEnabledException e) {
			qdkLoginStatus = -1;
			DebugLog.log(e);
		} catch (QtsHttpWrongPasswordException e) {
			qdkLoginStatus = 4;
			DebugLog.log(e);
		} catch (QtsHttpPermissionDeniedException e) {

			qdkLoginStatus = 6;
			DebugLog.log(e);
		} catch (Exception e) {
			qdkLoginStatus = -2;
			DebugLog.log(e);
		}
		DebugLog.log("qdkLoginStatus = "+qdkLoginStatus);
    };
    
    /**
     * One-off first fetch of the totals after login. It only requests anything while the category
     * page is current; on exception it reports -1, which shows the connection-failure dialog.
     */
    private void inintialUIValue(){
		generateLoadingView();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Marks requests as download-station ones until a back press or exit resets the
				// type to system.
				ManagerAPI.verifyType = ManagerAPI.verifyTypeDownloadStation;
				try{
					synchronized(dsDataLock){

					dsData = new DownloadStationWrapperData();
	
					if(downloadstation_content.getCurrentView() == categorylist){
						int success = dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
						DebugLog.log("success = "+success);
						updateTotalTaskStatus(success);
					}
					}
				}catch(Exception e){
					DebugLog.log(e);
					updateTotalTaskStatus(-1);
				}
    		}}).start();
		// Same flags as initUI: the next onResume keeps the indicator and polling waits for the
		// first successful update.
		isOnCreateExecutedBeforeonResume = true;
		mPauseBackgroundThread = true;
    };
    
    
    /**
     * Fetches once on a new thread, for the totals or the task list depending on the current page.
     * Polling is paused first and is resumed by the update method when the result is shown.
     */
    private void getTotalTaskStatusOrAllTaskList(boolean fromOptionMenu){
    	if(fromOptionMenu){
    		if(downloadStationListSwipeRefreshLayout != null && downloadStationListSwipeRefreshLayout.isRefreshing()) return;
    		if(downloadStationListEmptySwipeRefreshLayout != null && downloadStationListEmptySwipeRefreshLayout.isRefreshing()) return;
    	}
    	// Pausing keeps the polling thread from repeating this request while it is in flight.
    	mPauseBackgroundThread = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ManagerAPI.verifyType = ManagerAPI.verifyTypeDownloadStation;
				try{
					synchronized(dsDataLock){
					dsData = new DownloadStationWrapperData();
					int success; 
					if(downloadstation_content.getCurrentView() == categorylist){
						success = dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
						DebugLog.log("success = "+success);
						updateTotalTaskStatus(success);						
					}else if(downloadstation_content.getCurrentView() == list_downloadstation_root){
						dsData = new DownloadStationWrapperData();
						success = dsWrapper.getAllTaskList(dsData , 
								taskState, 0 ,new QtsHttpCancelController());
		    			DebugLog.log("success = "+success);
		    			updateAllTaskList(success);
					}
					}
				}catch(Exception e){
					DebugLog.log(e);
					updateAllTaskList(-1);
				}
    		}}).start();
    }
    
    /**
     * Creates a polling thread when there is none or the old one has ended, and starts it; a live
     * thread is left alone, so repeated calls never run two loops.
     */
    private void getTotalTaskStatusOrAllTaskListInBackground(){
    	if(mBackgroundThread == null || (mBackgroundThread != null && mBackgroundThread.isAlive() == false)){
    		mBackgroundThread = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				ManagerAPI.verifyType = ManagerAPI.verifyTypeDownloadStation;
    				try{
    					// The first iteration runs before the first sleep, so a newly started
    					// thread fetches at once if polling is not paused.
    					synchronized(dsDataLock){ dsData = new DownloadStationWrapperData(); }
    					while(Thread.interrupted() == false){
    						int success; 
    						DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
    						// Each iteration re-reads the flag, so a pause or resume takes effect
    						// within one 3000 ms sleep.
    						if(mPauseBackgroundThread == false)
    						{
    							try{
    							synchronized(dsDataLock){
    							if(downloadstation_content.getCurrentView() == categorylist){
    								success = dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
    								DebugLog.log("success = "+success);
    								updateTotalTaskStatus(success);						
    							}else if(downloadstation_content.getCurrentView() == list_downloadstation_root){
    								dsData = new DownloadStationWrapperData();
    								success = dsWrapper.getAllTaskList(dsData , 
    										taskState, 0 ,new QtsHttpCancelController());
    				    			DebugLog.log("success = "+success);
    				    			updateAllTaskList(success);
    							}
    							}
    							}catch(Exception e){
    								// Rethrowing leaves the loop through the outer catch; any
    								// other failure is only logged and polling carries on.
    								if(e instanceof InterruptedException) throw e;
    								DebugLog.log(e);
    							}
    						}
    						Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
    					}
    				}catch(Exception e){
    					DebugLog.log(e);
    				}
        		}});
    	}
    	if(mBackgroundThread != null && mBackgroundThread.isAlive() == false){
    		mBackgroundThread.start();
    	}
    }

	/**
	 * Applies a totals result; it runs on the fetching thread while that thread holds dsDataLock.
	 * A zero result with a null status logs in again and schedules a one-off refetch on a new
	 * thread; any non-zero result shows the connection-failure dialog.
	 */
	void updateTotalTaskStatus(int ret) {
		if(ret == 0){
			dsStatus = dsData.getTotalTaskStatus();
			DebugLog.log("dsStatus = "+dsStatus);
			if(dsStatus == null){
				loginDS();
				// permission denied
				if(qdkLoginStatus == 6){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_PRIVILEGE_DENIED);										
						}
					});
					mPauseBackgroundThread = true;
					return;
				}
				// true means this refetch is skipped while a swipe refresh is running.
				getTotalTaskStatusOrAllTaskList(true);
				return;
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// dsStatus is a field that a later fetch can replace before this runnable
					// runs, so it is checked again here.
					if ( dsStatus == null) {
						return;
					}
					
					String allcount    	          = String.valueOf(dsStatus.getAllCount());
					String completecount          = String.valueOf(dsStatus.getCompletedCount());
					String downloadingcount    	  = String.valueOf(dsStatus.getDownloadingCount());
					String activecount            = String.valueOf(dsStatus.getActiveCount());
					String inactivecount          = String.valueOf(dsStatus.getInactiveCount()); 
					String bt_download_speed      = String.valueOf(dsStatus.getDownloadRate()); 
					String bt_upload_speed        = String.valueOf(dsStatus.getUploadRate()); 
					String pausedcount			  = String.valueOf(dsStatus.getPausedCount());
					String seedingcount			  = String.valueOf(dsStatus.getSeedingCount());
					String stoppedcount			  = String.valueOf(dsStatus.getStoppedCount());
					
					// Rates are parsed as int; a value that does not parse stays 0 and is shown as
					// "0.00 B/s".
					double obj_upload = 0;
					try{
						obj_upload = (double)Integer.parseInt(bt_upload_speed);
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// For example an upload rate of 1536 becomes 1.5 after dividing by 1024 and is
					// shown as "1.50 KB/s".
					bt_upload_speed = convertSpeedUnit(obj_upload);
					
					double obj_download = 0;
					try{
						obj_download = (double)Integer.parseInt(bt_download_speed);
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bt_download_speed = convertSpeedUnit(obj_download);
					
					textview_bt_upload.setText(bt_upload_speed);
					textview_bt_download.setText(bt_download_speed);
					
					textview_task_downloading.setText(downloadingcount);
					textview_task_active.setText(activecount);
					textview_task_inactive.setText(inactivecount);		    		
					textview_task_completed.setText(completecount);
					textview_task_all.setText(allcount);
					textview_task_paused.setText(pausedcount);
					try
					{
						// The seeding row is shown, with seeding and stopped counts, only when the
						// status reports seeding; otherwise it is hidden.
						if(textview_task_seeding != null)
						{
							if(dsStatus.isHasSeeding())
							{
								linearLayoutSeeding.setVisibility(View.VISIBLE);
								textview_task_seeding.setText(seedingcount);
								textview_task_stopped.setText(stoppedcount);
							}
							else
							{
								linearLayoutSeeding.setVisibility(View.GONE);
							}
						}
					}
					catch(Exception e)
					{
						DebugLog.log(e);
					}
					
					if(allcount != null){
						try{
							// OR with the old value keeps the flag true once any count above zero
							// has been seen.
							btn_batch_enable = btn_batch_enable || Integer.parseInt(allcount) > 0;
						}catch (NumberFormatException e) {
							e.printStackTrace();
							DebugLog.log(e);
						}
					}
					mActivity.nowLoading(false);
					// A shown result resumes polling.
					mPauseBackgroundThread =false;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
						}});
					
				}}
			);
		}else{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.nowLoading(false);
					showDialog(DIALOG_CONNECTION_FAIL);
				}
			});
		}
	}
	
	/**
	 * Applies a task-list result on the UI thread. The fetched info is captured first so a later
	 * fetch replacing dsData cannot change what this update shows.
	 */
	private void updateAllTaskList(final int ret){		
		if(ret == 0){
			final DSTaskInfo fetchedTaskInfo = dsData.getTaksInfo();
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						taskInfo = fetchedTaskInfo;
						// A null or empty result detaches the adapter and leaves an empty adapter,
						// so the visibility block below sees a count of 0 and shows the empty
						// layout.
						if(taskInfo == null || taskInfo.getTotal() <= 0){
							list_downloadstation.setAdapter(null);
							if(taskAdapter != null) taskAdapter.setTaskList(new ArrayList<DSTaskEntry>());
							else taskAdapter = new DownloadStationAllTaskListAdapter(mActivity, new ArrayList<DSTaskEntry>(), new actionNotifyListener());
							if(downloadStationListEmptySwipeRefreshLayout != null){
								if(downloadStationListSwipeRefreshLayout != null) downloadStationListSwipeRefreshLayout.setVisibility(View.GONE);
								downloadStationListEmptySwipeRefreshLayout.setVisibility(View.GONE);
							}
							if(downloadStationListSwipeRefreshLayout != null) downloadStationListSwipeRefreshLayout.setRefreshing(false);
							if(downloadStationListEmptySwipeRefreshLayout != null) downloadStationListEmptySwipeRefreshLayout.setRefreshing(false);
							mPauseBackgroundThread = false;
							mActivity.nowLoading(false);
						}else{
							DebugLog.log("isTaskStateChange = "+String.valueOf(isTaskStateChange));
							// An existing adapter only gets its rows swapped while the filter is
							// unchanged; after a filter change or task action a new adapter is set
							// on the list.
							if(taskAdapter != null && isTaskStateChange == false){
								taskAdapter.setTaskList(taskInfo.getList());	
							}else{
								taskAdapter = new DownloadStationAllTaskListAdapter(mActivity, taskInfo.getList(), new actionNotifyListener());
								DebugLog.log("downloadingAdapter.slaveMenuExpand = "+taskAdapter.slaveMenuExpand);
								list_downloadstation.setAdapter(taskAdapter);
								isTaskStateChange = false;
							}
						}
						// The list layout is visible when the adapter has rows and the empty
						// layout when it has none; both are only switched when the empty layout
						// exists.
						if(downloadStationListEmptySwipeRefreshLayout != null ){
							if(downloadStationListSwipeRefreshLayout != null) downloadStationListSwipeRefreshLayout.setVisibility(taskAdapter.getCount() >0? View.VISIBLE:View.GONE);
							downloadStationListEmptySwipeRefreshLayout.setVisibility(taskAdapter.getCount() >0? View.GONE:View.VISIBLE);
						}
						if(downloadStationListSwipeRefreshLayout != null) downloadStationListSwipeRefreshLayout.setRefreshing(false);
						if(downloadStationListEmptySwipeRefreshLayout != null) downloadStationListEmptySwipeRefreshLayout.setRefreshing(false);
						// Showing a list resumes polling.
						mPauseBackgroundThread = false;
						mActivity.nowLoading(false);
					}catch(Exception e){
						DebugLog.log(e);
						showDialog(DIALOG_CONNECTION_FAIL);
					}
				}
			});
		}else{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failed fetch pauses polling so the failure dialog is not followed by
					// repeated failing requests.
					mPauseBackgroundThread = true;
					mActivity.nowLoading(false);
					showDialog(DIALOG_CONNECTION_FAIL);
				}
			});
		}
	}
	
	protected void doPrepareOptionsMenu(Menu menu) {
	}

	/**
	 * Builds and shows the dialog for an id. Nothing happens when the fragment is detached or
	 * another dialog from this method is still showing, so at most one is shown at a time.
	 */
	private void showDialog(int id){
		if(getActivity()==null)
		{
			return;
		}
		
		if(dialog!=null && dialog.isShowing())
		return;
		switch (id) {
			case DIALOG_CONNECTION_FAIL:
				{					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage
						(getString(R.string.str_connection_fail))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog2, int id) {
								// Retry logs in again on a new thread, then either shows the
								// permission-denied dialog or unpauses and restarts polling.
								mActivity.nowLoading(true);
								new Thread(new Runnable() {
									@Override
									public void run() {
										loginDS();
										// permission denied
										if(qdkLoginStatus == 6){
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mActivity.nowLoading(false);
													showDialog(DIALOG_PRIVILEGE_DENIED);										
												}
												});
											mPauseBackgroundThread = true;
											return;
										}	else{
											mPauseBackgroundThread = false;
											getTotalTaskStatusOrAllTaskListInBackground();
										}
									}
								}).start();
							}
							})
							.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog2, int id) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Exit resets the verify type to system before leaving
											// through the activity's back handling.
											ManagerAPI.verifyType = ManagerAPI.verifyTypeSystem;
											mActivity.onBackPressed();
										}
									});
								}
							});	
					dialog = builder.create();
				}
				break;
			case DIALOG_PRIVILEGE_DENIED:
				{					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.application_privilege_denied).setCancelable(false)
							.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog2, int id) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ManagerAPI.verifyType = ManagerAPI.verifyTypeSystem;
										mActivity.onBackPressed();
									}
								});
							}
						});
					
					dialog = builder.create();
				}
				break;
			case DIALOG_TASK_PLAY_CONFIRM:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder
					.setMessage(R.string.str_downloadstation_dialog_bt_play_confirm)
				     .setCancelable(false)
				     .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int id) {
				    		// The confirm buttons act on selectTaskID, which was set by the row
				    		// action that opened the dialog.
				    		taskPlay(selectTaskID);
				    	}
				     })
				     .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int id) {
				    		dialog.cancel();
				    	}
				     });
				dialog = builder.create();
		     break;
		     case DIALOG_TASK_PAUSE_CONFIRM:
		    	AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
		    	builder2
				     .setMessage(R.string.str_downloadstation_dialog_bt_pause_confirm)
				     .setCancelable(false)
				     .setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int id) {
				    		taskPause(selectTaskID);
				    	}
				     })
				     .setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int id) {
				    		dialog.cancel();
				    	}
				     });
				dialog = builder2.create();
		    	 break;
		     case DIALOG_TASK_DELETE_CONFIRM:
		    	// Item order decides the action: 0 removes only the task, 1 removes the task and
		    	// its data, 2 cancels.
		    	final CharSequence[] items = {getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removetaskonly_confirm),
		    								  getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removeanddeletedata_confirm),
  			    							  getResources().getString(R.string.str_downloadstation_dialog_bt_delete_cancel_confirm) };
		    	 AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
		    	 builder3.setTitle(R.string.str_downloadstation_dialog_bt_delete_confirm_title)
		    	 		 .setItems(items, new DialogInterface.OnClickListener() {
		    	 			public void onClick(DialogInterface dialog, int which) {
		    	 				switch(which){
		    	 				case 0:
		    	 					taskDelete(selectTaskID, false);
		    	 					break;
		    	 				case 1:
		    	 					taskDelete(selectTaskID, true);
		    	 					break;
		    	 				case 2:
		    	 					dialog.cancel();
		    	 					break;
		    	 				}
		    	 			}
		    	 		 });
		    	 dialog = builder3.create();
		    	 break;
			default:
				dialog = null;
			break;
		}
		if(dialog!=null){
	    	dialog.show();
		}else{
			DebugLog.log("dialog = "+dialog);
		}
	};
	
	/**
	 * Starts one task by sending a single entry that carries only its id. Afterwards
	 * isTaskStateChange forces a new adapter and a one-off refetch shows the new state.
	 */
	void taskPlay(final String taskID){
    	generateLoadingView();
		new Thread(new Runnable(){
			@Override
			public void run() {
				DSTaskEntry task = new DSTaskEntry();
				ArrayList<DSTaskEntry> list = new ArrayList<DSTaskEntry>();
				task.setTaskID(taskID);
				list.add(task);
				dsWrapper.startTask(false, list, new QtsHttpCancelController());
				isTaskStateChange = true;
				getTotalTaskStatusOrAllTaskList(true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
					}
				});
			}
		}).start();
    }

    /**
     * Pauses one task the same way as taskPlay, then marks the state change and refetches.
     */
    void taskPause(final String taskID){
    	generateLoadingView();
    	new Thread(new Runnable(){
			@Override
			public void run() {
				DSTaskEntry task = new DSTaskEntry();
				ArrayList<DSTaskEntry> list = new ArrayList<DSTaskEntry>();
				task.setTaskID(taskID);
				list.add(task);
				dsWrapper.pauseTask(false, list, 0, new QtsHttpCancelController());
				isTaskStateChange = true;
				getTotalTaskStatusOrAllTaskList(true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
					}
				});
			}
		}).start();
    }
    
    /**
     * Removes one task; removeFiles chooses whether its downloaded data is deleted too, then the
     * state change is marked and the page refetched.
     */
    void taskDelete(final String taskID, final boolean removeFiles){
    	generateLoadingView();
    	new Thread(new Runnable(){
			@Override
			public void run() {
				DSTaskEntry task = new DSTaskEntry();
				ArrayList<DSTaskEntry> list = new ArrayList<DSTaskEntry>();
				task.setTaskID(taskID);
				list.add(task);
				dsWrapper.removeTask(false, list, false, removeFiles, new QtsHttpCancelController());
				isTaskStateChange = true;
				getTotalTaskStatusOrAllTaskList(true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
					}
				});
			}
		}).start();
	    		
    }
    
    /**
     * Opens the task list with the downloading filter (state 2) selected and unpauses polling. A
     * new polling thread fetches the list at once; an already running one fetches after its
     * current sleep.
     */
    class showTaskListOnclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			downloadstation_content.showNext();
			mActivity.nowLoading(true);
			taskState = 2;
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading,true);
			isTaskStateChange = true;
			mPauseBackgroundThread = false;
			getTotalTaskStatusOrAllTaskListInBackground();
		}    	
    }
    
    /**
     * Pauses every task from the last fetched list, waits 3000 ms, then clears the loading
     * indicator; the new states appear on the next polling fetch.
     */
    class stopAllTaskOnClickListener implements View.OnClickListener{	
    	@Override
		public void onClick(View v) {
		    generateLoadingView();
		    new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						boolean success = dsWrapper.pauseTask(true, taskInfo.getList(), 0, new QtsHttpCancelController());
						DebugLog.log("success = "+success);
						try {
						    Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
						    mActivity.runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
						            mActivity.nowLoading(false);
						        }
						    });
						} catch (InterruptedException e) {
						    e.printStackTrace();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
	    }
    }
    
    /**
     * Starts every task from the last fetched list, waits 3000 ms, then clears the loading
     * indicator.
     */
    class startAllTaskOnClickListener implements View.OnClickListener{	
    	@Override
		public void onClick(View v) {
		    generateLoadingView();
		    new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						boolean success = dsWrapper.startTask(true, taskInfo.getList(), new QtsHttpCancelController());
						DebugLog.log("success = "+success);
						try {
						    Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
						    mActivity.runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
						            mActivity.nowLoading(false);
						        }
						    });
						} catch (InterruptedException e) {
						    e.printStackTrace();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
	    }
    }
	
	/**
	 * Only shows the activity's loading indicator; every caller clears it again on completion or
	 * failure.
	 */
	private void generateLoadingView(){
		mActivity.nowLoading(true);
	};

	/**
	 * Prompts to enable the service with polling paused. OK asks the server to change the service
	 * state, then reads the version, logs in and builds the category views; a failed request shows
	 * a dialog whose exit restarts the login screen with FLAG_ACTIVITY_CLEAR_TOP. Exit returns to
	 * the main menu.
	 */
	private void showEnableMessage(){
		mPauseBackgroundThread = true;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(getActivity()==null)
				{
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.str_download_station_enable_message))
					.setCancelable(false)
					.setPositiveButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(component_loading == null){
								downloadstation_root = (RelativeLayout) mDSView.findViewById(R.id.downloadstation_root);
							}
							generateLoadingView();
							new Thread(new Runnable() {
								@Override
								public void run() {
									ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
									try
									{
										resultController.change_Download_Station_Service_State(new ResultEventListener(){
											@Override
											public void executeFinished(int resultId, HashMap<String, Object> result) {
												if(resultId == 1){
													if(result != null){
														checkDownloadStationVersionAndCheckIn();
														loginDS();
														// permission denied
														if(qdkLoginStatus == 6){
															mActivity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	mActivity.nowLoading(false);
																	showDialog(DIALOG_PRIVILEGE_DENIED);
																}
															});
															mPauseBackgroundThread = true;
															return;
														}
														mActivity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																mActivity.nowLoading(false);
																inintialUICategory();
																inintialUIValue();
															}
														});
													}else{
														mActivity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																mActivity.nowLoading(false);
																if(getActivity()==null)
																{
																	return;
																}
																AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
																builder2.setMessage(getString(R.string.str_connection_fail))
																	.setCancelable(false)
																	.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog2, int which2) {
																			dialog2.cancel();
																			Intent intent = new Intent();
																			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																			intent.setClass(getActivity(), Login.class);
																			mActivity.startActivity(intent);
																		}
																	});
																builder2.create().show();
															}
														});
													}
												}else{
													mActivity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mActivity.nowLoading(false);
															if(getActivity()==null)
															{
																return;
															}
															AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
															builder2.setMessage(getString(R.string.str_connection_fail))
																.setCancelable(false)
																.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog2, int which2) {
																		dialog2.cancel();
																		Intent intent = new Intent();
																		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																		intent.setClass(getActivity(), Login.class);
																		mActivity.startActivity(intent);
																	}
																});
															builder2.create().show();
														}
													});
												}
											}
										}, false);
									}catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}).start();
						}
					})
					.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(mActivity != null){
								mActivity.nowLoading(false);
								mActivity.onChangeMainMenu();
							}else{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(getActivity(), Login.class);
								mActivity.startActivity(intent);
							}
						}
					});
				builder.create().show();
			}
		});
	}
	
    /**
     * Handles a resume result: id 1 with a "success" Result waits updateTime ms, then clears
     * loading and restarts polling; every other outcome shows the connection-failure dialog. It
     * does nothing unless component_loading is set and the loading layout is present.
     */
    class bt_resume_listener implements ResultEventListener{
		@Override
		public void executeFinished(int id, HashMap<String, Object> result) {
			if(component_loading!=null && downloadstation_root.findViewById(R.id.relativelayout_loading)!=null){
				if(id == 1){
					if(result != null){
						String Result = (String)result
								.get("Result");
						if(Result.equals("success")){
		    				handler.postDelayed(new Runnable() {
		    					@Override
		    					public void run() {
		    						mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mActivity.nowLoading(false);
										getTotalTaskStatusOrAllTaskListInBackground();
										}
		    		        			});
		    					}
		    				}, updateTime);
		    				
						}else{
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.nowLoading(false);
									showDialog(DIALOG_CONNECTION_FAIL);
								}
								});
						}
					}else{
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.nowLoading(false);
								showDialog(DIALOG_CONNECTION_FAIL);
							}
							});
					}
				}else{
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
						});
				}
			}
		}
    	
    }
    
	/**
	 * Same handling as bt_resume_listener, applied to a pause result.
	 */
	class bt_pause_listener implements ResultEventListener{
		@Override
    	public void executeFinished(int id, HashMap<String, Object> result) {
    		if(component_loading!=null && downloadstation_root.findViewById(R.id.relativelayout_loading)!=null){
	    		if(id == 1){
	    			if(result != null){
	    				String Result = (String)result
	    						.get("Result");
	    				if(Result.equals("success")){
	    					handler.postDelayed(new Runnable() {
	        					@Override
	        					public void run() {
	        						mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mActivity.nowLoading(false);
										getTotalTaskStatusOrAllTaskListInBackground();
									}
	            		        	});
	        					}}, updateTime);
	        				
	    				}else{
	    					mActivity.runOnUiThread(new Runnable() {
	    						@Override
	    						public void run() {
	    							mActivity.nowLoading(false);
	    							showDialog(DIALOG_CONNECTION_FAIL);
	    						}
	    						});
	    				}
	    			}
	    			else{
	    				mActivity.runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							mActivity.nowLoading(false);
    							showDialog(DIALOG_CONNECTION_FAIL);
    						}
    						});
	    			}
	    		}
	    		else{
	    			mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
						});
	    		}
    		}
    	}
    }
	
	/**
	 * Opens BitTorrent search, reading the disclaimer setting on a background thread. When the
	 * disclaimer is due, the user must accept it first.
	 */
	class BtnBitTorrentSearchOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					if ((Boolean) DownloadStationDisclaimer.readShowDisclaimerInfo(getActivity())
					.get("show_disclaimer")) {
						mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final Dialog disclaimerDilog = new Dialog(getActivity());
							disclaimerDilog.setContentView(R.layout.widget_downloadstation_dialog);
							disclaimerDilog.setCancelable(false);
							disclaimerDilog.setTitle(getResources().getString(R.string.str_qmanager));
						
							Button button_ok = (Button) disclaimerDilog
							.findViewById(com.zendavel.qtshttp.R.id.btn_left);
							Button button_cancel = (Button) disclaimerDilog
							.findViewById(com.zendavel.qtshttp.R.id.btn_right);
							
							
							button_ok.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									// Accepting stops polling before switching away, and saves
									// false so the disclaimer is skipped next time.
									if(mBackgroundThread != null){
										mBackgroundThread.interrupt();
										mBackgroundThread = null;
										DebugLog.log("mBackgroundThread = "+String.valueOf(mBackgroundThread));
									}
									disclaimerDilog.dismiss();
									DownloadStationDisclaimer.writeShowDisclaimerInfo(getActivity(),	false);
									mActivity.onChangeBTSearch();
								}
							});
							button_cancel.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									disclaimerDilog.dismiss();
								}
							});
							disclaimerDilog.show();	
							}
							});
					}else{
						mActivity.runOnUiThread(new Runnable() {
							@Override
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
	 * Maps the filter items to task-state codes: downloading 2, completed 5, active 6, inactive 7.
	 * Any other id keeps the current code but still forces a new adapter and a refetch.
	 */
	class submenu_itemselectedlistener implements DownloadStationNewTypeFilter.ItemSelectedListener{

		@Override
		public void itemselected(CheckedTextView view) {
			DebugLog.log("item ID = "+view.getId());
			switch(view.getId()){
			case R.id.downloadstation_type_downloading:
				taskState = 2;
				break;
			case R.id.downloadstation_type_completed:
				taskState = 5;
				break;
			case R.id.downloadstation_type_active:
				taskState = 6;
				break;
			case R.id.downloadstation_type_inactive:
				taskState = 7;
				break;	
			}
			isTaskStateChange = true;
			mActivity.nowLoading(true);
			getTotalTaskStatusOrAllTaskList(false);
		}}
    	
    /**
     * Routes a row action to its confirm dialog: 0 play, 1 pause, 2 delete; other action codes
     * only record the task id.
     */
    class actionNotifyListener implements DownloadStationAllTaskListItem.actionNotifyListener{
		@Override
		public void actionexecuted(int action, final String taskID) {
			selectTaskID = taskID;
			DebugLog.log("selectTaskID = "+selectTaskID);
			// 0: play, 1: pause, 2: delete
			switch(action){
				case 0:
					showDialog(DIALOG_TASK_PLAY_CONFIRM);
					break;
				case 1:
					showDialog(DIALOG_TASK_PAUSE_CONFIRM);
					break;
				case 2:
					showDialog(DIALOG_TASK_DELETE_CONFIRM);
					break;
			}
		}
	}
    
   	/**
   	 * Reads the service version and build through ResultController and returns that call's result,
   	 * or -1 when there is no controller. The version is stored unless the call returns -1, and
   	 * only a result of 1 also checks in with loginDownloadStation.
   	 */
   	public int checkDownloadStationVersionAndCheckIn() {
   		ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
		int success = -1;
		if (resultController != null) {
			StringBuilder version = new StringBuilder();
			StringBuilder build = new StringBuilder();
			success = resultController.getDownloadStationVersion(version,
					build);	

	        if(success != -1){
	        	download_station_version = version.toString();
	        }
			if (success == 1) {
				resultController.loginDownloadStation();
			}

		}
		return success;
	};

	/**
	 * Formats a bytes-per-second rate with two decimals and a binary unit (powers of 1024). For
	 * example 500 gives "500.00 B/s" and 5242880 gives "5.00 MB/s". String.format uses the default
	 * locale, so the decimal separator can be a comma.
	 */
	private String convertSpeedUnit(double dataItem)
	{
		double K = 1024;
		double M = K * 1024;
		double G = M * 1024;
		double T = G * 1024;
		
		if (dataItem >= K)
		{
			if (dataItem < M)
			{
				dataItem/=K;
				
				return String.format("%.2f", dataItem) + " KB/s";
			}
			else if (dataItem < G)
			{
				dataItem/=M;
				
				return String.format("%.2f", dataItem) + " MB/s";
			}
			else if (dataItem < T )
			{
				dataItem/=G;
				
				return String.format("%.2f", dataItem) + " GB/s";
			}
			else
			{
				dataItem/=T;
				if (dataItem >= K)
				{
					dataItem/=K;
				}
				
				return String.format("%.2f", dataItem) + " TB/s";
			}
		}
		
		return String.format("%.2f", dataItem) + " B/s";
	}

	protected void deinit() {
	}

	protected int getIdFragmentContentLayout() {
		// Layout the base fragment inflates and passes to init.
		return R.layout.layout_download_station_v420;
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public String getActionBarTitleString() {
		return getString(R.string.application_download_station);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

}
