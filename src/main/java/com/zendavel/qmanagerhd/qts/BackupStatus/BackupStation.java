/*
 * Shows the NAS backup jobs of the current session in one list, with four tabs: NAS-to-NAS, rsync,
 * RTRR and external drive. A tab change, the refresh menu item or a swipe calls getJobList, which
 * fetches the list for TYPE through mActivity.mManagerAPI on a new thread. That fetch's listener
 * fills the cached adapter for the type, shows either the list layout or the empty-message layout,
 * and then starts startBackgroundUpdate's polling thread. The polling thread fetches the same list
 * again every 3000 ms while isBackgroundUpdating is true. Row listeners store a job or host id in
 * a field and open a confirm dialog through showDialog; its OK button passes that field to a
 * start, stop or switch method, which reloads the list 1500 ms after a successful reply. TYPE,
 * isBackgroundUpdating, mDialog and the *_executed fields are shared between the UI thread, the
 * worker threads and the API callbacks.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStation extends QBU_BaseFragment {

	/**
	 * Prefix for the DebugLog messages written by the lifecycle methods and the polling loop.
	 */
	public static final String TAG = "BackupStation -- ";
	
	/**
	 * Values stored in TYPE that choose which API list call is made and which listener handles the
	 * reply. They equal the PAGE_* positions, but the tab listener still maps each position to a
	 * type explicitly.
	 */
	public static final int TYPE_NAS_TO_NAS = 0;
	public static final int TYPE_RSYNC = 1;
	public static final int TYPE_RTRR  = 2;
    public static final int TYPE_EXT_DRIVE  = 3;

	/**
	 * Tab positions given to addTab in init and switched on in onTabSelected. They must match the
	 * order in which the tabs are added, because getPosition of the selected tab picks TYPE.
	 */
	public static final int PAGE_NAS_TO_NAS = 0;
	public static final int PAGE_RSYNC = 1;
	public static final int PAGE_RTRR  = 2;
    public static final int PAGE_EXTERNAL = 3;
    
	/**
	 * Ids passed to showDialog, each handled by one case of its switch. The 1x ids serve the
	 * NAS-to-NAS and rsync rows, the 2x ids RTRR, the 3x ids the external drive, and 41 any failed
	 * list or command reply.
	 */
	public static final int DIALOG_RR_START_JOB_CONFIRM  = 11;
	public static final int DIALOG_RR_STOP_JOB_CONFIRM   = 12;
	public static final int DIALOG_RR_ENABLE_JOB_CONFIRM = 13;
	public static final int DIALOG_RR_DISABLE_JOB_CONFIRM = 14;
	public static final int DIALOG_RSYNC_TASK_LIST_UNSUPPORT = 15;
	
	public static final int DIALOG_RTRR_START_JOB_CONFIRM  = 21;
	public static final int DIALOG_RTRR_STOP_JOB_CONFIRM   = 22;
	public static final int DIALOG_RTRR_ENABLE_JOB_CONFIRM = 23;
	public static final int DIALOG_RTRR_DISABLE_JOB_CONFIRM = 24;
    public static final int DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM  = 31;
    public static final int DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM   = 32;
    
	public static final int DIALOG_CONNECTION_FAILED = 41;
	
	/**
	 * Pause in milliseconds between polling rounds, and between checks while a dialog is showing.
	 */
	private final int DEFAULT_SLEEP_TIME = 3000;
	
	/**
	 * Current list kind, written by the tab listener on the UI thread. The polling thread and
	 * every list callback read it, and a reply is dropped when TYPE no longer names its kind, so a
	 * slow answer for a tab the user has left never fills the list.
	 */
	public int TYPE = TYPE_NAS_TO_NAS;
	
	/**
	 * The list and the empty message each sit in their own SwipeRefreshLayout. After each load
	 * exactly one of them is visible, depending on the adapter count. findViewById may return null
	 * for either, so every use checks for null.
	 */
	private SwipeRefreshLayout listSwipeRefreshLayout = null;
	private SwipeRefreshLayout emptySwipeRefreshLayout = null;
	private TextView emptyTextView = null;

	private ListView jobListView = null;
	
	/**
	 * The single dialog on screen. showDialog dismisses a showing one before replacing it, and the
	 * polling loop skips its rounds while this one is showing.
	 */
	private Dialog mDialog = null;
	
	/**
	 * mThreadBackgroundUpdate holds the current polling thread; the tab change, refresh, onPause
	 * and onStop interrupt it and null it. mThreadCommandWork holds the last one-shot fetch thread
	 * started by getJobList.
	 */
	private Thread mThreadBackgroundUpdate = null;
	private Thread mThreadCommandWork = null;

	private View mRootView = null;
    
	/**
	 * Host activity, cast to Dashboard in init. It supplies the busy indicator (nowLoading), the
	 * API object, the session and runOnUiThread to the whole class.
	 */
	private Dashboard mActivity = null;
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * builds the fragment. The command methods use it to wait 1500 ms before reloading the list.
	 */
	private Handler commandHandler = new Handler();

	/**
	 * Gate for the polling loop and its callbacks. False makes the loop end at its next check and
	 * makes late poll replies return early. It is set true again by getJobList's worker thread and
	 * by each one-shot listener before it restarts polling.
	 */
	private boolean isBackgroundUpdating = false;
	
	// RR
	private BackupStationRsyncListAdapter mNas2NasListAdapter = null;
	/**
	 * The NAS-to-NAS and rsync tabs use the same adapter class but separate instances, so each tab
	 * keeps its own rows. All four adapters, including the RTRR and external-drive ones below, are
	 * built lazily from the first successful reply and then reused; later replies reach them only
	 * through their setters.
	 */
	private BackupStationRsyncListAdapter mRsyncListAdapter = null;
	// RTRR
	private BackupStationRTRRHostListAdapter mRTRRHostListAdapter = null;
	
	// External Device
	private BackupStationExternalDeviceHostListAdapter mExternalDeviceHostListAdapter = null;
	
	/**
	 * Tabs built in init. Only onTabSelected acts on them; reselecting or unselecting a tab does
	 * nothing.
	 */
	private TabLayout mTabLayout = null;
	
	/**
	 * Last popup menu handed in by an RTRR or external-drive row listener, kept so
	 * onConfigurationChanged can dismiss it.
	 */
	private PopupMenu mPopupMenu = null;
	
	/**
	 * Layout resource for this fragment's content.
	 */
	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_backup_station;
	}

	/**
	 * Both title getters return null; init sets the title directly on the activity's action bar
	 * instead.
	 */
	@Override
	public String getActionBarTitleString() {
		return null;
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected void deinit() {
		
	}

	/**
	 * Wires up the tabs, the swipe layouts and the list, then starts the first load. Every view it
	 * assigns is used by callbacks that can arrive later on other threads.
	 */
	@Override
	protected boolean init(ViewGroup rootView) {

		mRootView = rootView;

		mActivity = (Dashboard) getActivity();
		// The busy indicator stays on until one of the list callbacks calls nowLoading(false).
		mActivity.nowLoading(true);
		if (mActivity.getSupportActionBar() != null) {
			mActivity.getSupportActionBar().setTitle(R.string.str_backup_status);
		}
		// Runs on its own thread, so init does not wait for that check.
		isSupportHybriBackupStation30();
		mTabLayout = (TabLayout) mRootView.findViewById(R.id.backup_station_sliding_tabs);
		// With fill gravity and fixed mode, the four tabs share the full width and do not scroll.
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_backupstatus_type_nastonas), PAGE_NAS_TO_NAS);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_rsync), PAGE_RSYNC);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_rtrr), PAGE_RTRR);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_external_device), PAGE_EXTERNAL);
		
		// A tab change first closes the gate and interrupts the polling thread, so the old loop
		// cannot fetch again under the new TYPE. Clearing the adapter makes the next reply attach
		// the new type's cached adapter rather than update the old one in place.
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				
				mActivity.nowLoading(true);

				// Closing the gate also makes a poll reply for the old tab that is already in
				// flight return early.
				isBackgroundUpdating = false;
				
				if(mThreadBackgroundUpdate!=null){
					mThreadBackgroundUpdate.interrupt();
					mThreadBackgroundUpdate = null;
				}
				switch(tab.getPosition()){

					case PAGE_NAS_TO_NAS:{
						TYPE = BackupStation.TYPE_NAS_TO_NAS;
					}break;
					case PAGE_RSYNC:{
						TYPE = BackupStation.TYPE_RSYNC;
					}break;
					case PAGE_RTRR:{
						TYPE = BackupStation.TYPE_RTRR;
					}break;
					case PAGE_EXTERNAL:{
						TYPE = BackupStation.TYPE_EXT_DRIVE;
					}break;
				}
				
				jobListView.setAdapter(null);
				
				// With the busy indicator; this returns early if a swipe refresh is already
				// running.
				getJobList(true);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				
			}
		});

		// onTabSelected uses jobListView, which is only looked up further down. The initial load
		// comes from the explicit getJobList call at the end of this method.
		mTabLayout.getTabAt(PAGE_NAS_TO_NAS).select();
        
		listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_backup_status);
		// A swipe calls getJobList(false). The layout is already refreshing when onRefresh fires,
		// so passing true would hit the isRefreshing guard and cancel this very load. The spinner
		// is stopped by the list callback.
		if(listSwipeRefreshLayout != null){
			// Set Color Scheme
			ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
			// Set On Refresh Listener
			listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					getJobList(false);
				}
			});
		}

		emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_backup_status_empty);
		if(emptySwipeRefreshLayout != null){
			// Set Color Scheme
			ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
			// Set On Refresh Listener
			emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					getJobList(false);
				}
			});
		}
		// Holds the empty message. The listener below lets an upward drag scroll the message while
		// it is not at the top, rather than start a refresh.
		final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_backup_status_empty);
		if(emptyScrollView!=null) {
			emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					// The pull-to-refresh stays enabled only while the scroll view is at the top, at
					// scrollY 0.
					if (emptyScrollView.getScrollY() == 0){
						emptySwipeRefreshLayout.setEnabled(true);
					}else{
						emptySwipeRefreshLayout.setEnabled(false);
					}
				}
			});
		}
		emptyTextView = (TextView) mRootView.findViewById(R.id.textview_empty_string);

		// jobListView holds whichever adapter belongs to the current TYPE. A null adapter marks
		// the list as cleared, and the next reply then attaches an adapter.
		jobListView = (ListView) rootView.findViewById(R.id.lisview_backup_status);
		
		// First load, once jobListView is assigned. Its listener starts polling when it succeeds.
		getJobList(true);
		
		return true;
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}
	
	/**
	 * On every resume the gate is reopened and a new polling thread starts. The busy indicator is
	 * cleared by the first reply that gets through.
	 */
	@Override
	public void onResume(){
		
		DebugLog.log(TAG+"onResume()");

		super.onResume();

		mActivity.nowLoading(true);

		isBackgroundUpdating = true;
		startBackgroundUpdate();
	}
	
	/**
	 * Closing the gate and interrupting the thread stops polling. A thread asleep in Thread.sleep
	 * gets an InterruptedException and leaves its loop through the outer catch.
	 */
	@Override 
	public void onPause(){
		
		super.onPause();

		isBackgroundUpdating = false;
		
		if(mThreadBackgroundUpdate!=null){
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
		}
	}
	
	/**
	 * Same shutdown as onPause, so polling also stops if onStop comes without a pause having
	 * stopped it.
	 */
	@Override
	public void onStop ()
	{
		super.onStop();
		
		isBackgroundUpdating = false;
		
		if(mThreadBackgroundUpdate!=null){
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
		}
	}
	
	/**
	 * Keeps at most one polling thread in mThreadBackgroundUpdate: any earlier one is interrupted
	 * before a new one starts. Each round fetches the list for the TYPE current at that moment
	 * through an inline listener. That listener returns early if the gate has closed or TYPE has
	 * changed, and otherwise refreshes the cached adapter in place. Unlike the one-shot listeners,
	 * these inline listeners never call startBackgroundUpdate.
	 */
	void startBackgroundUpdate(){
		
		// Nothing starts while the fragment is not resumed: a load that completes after onPause
		// leaves polling to the next onResume.
		if(!isResumed()) return;

		// The old thread may still be between checks; the interrupt makes its next sleep throw, so
		// two loops do not keep running.
		if(mThreadBackgroundUpdate!=null){
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
		}
		
		mThreadBackgroundUpdate = new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					
					// Thread.interrupted() clears the flag it reads, but the loop ends as soon as
					// it reads true, so that does not matter here.
					while(isBackgroundUpdating && !Thread.interrupted()){
						
						DebugLog.log(TAG+"update list in background");

						// Skip refreshing while a dialog is showing
						if(mDialog!=null && mDialog.isShowing()){
							
							// While a confirm dialog is open, no list is fetched, so the rows stay
							// as they are under the dialog.
							Thread.sleep(DEFAULT_SLEEP_TIME);
							
							continue;
						}
						
						try {
							
							isBackgroundUpdating = true;

							// The switch reads TYPE once per round; the listener checks TYPE again
							// because a tab change can come before the reply does.
							switch(TYPE){
								case TYPE_NAS_TO_NAS:{
									/******** Nas to Nas List *********/
									mActivity.mManagerAPI.getBackupStationNAS2NASTaskList(Dashboard.mSession, new ResultEventListener(){
										// Only id 1 is acted on here; any other id is ignored. A
										// null result under id 1 means the request failed and
										// brings up the connection dialog.
										public void executeFinished(int id, final HashMap<String, Object> result) {
											DebugLog.log("event = "+id+", result = "+result);
											
											// Both conditions are needed: the gate catches a pause
											// or a refresh, and the TYPE check catches a tab
											// switch that reopened the gate for another type.
											if(!isBackgroundUpdating || TYPE != TYPE_NAS_TO_NAS){
												return;
											}
											
											if(id==1){
												if(result==null){
													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															mActivity.nowLoading(false);
															showDialog(DIALOG_CONNECTION_FAILED);
														}
													});
													return;
												}

												// "1" selects the job-list path. Any other value
												// clears the rows and shows the unsupported dialog.
												String isQsyncRunning = (String)result.get("qsync_support");

												if(isQsyncRunning.equals("1")){
													
													// The ArrayList under backupJobList becomes the
													// adapter's data, on first creation or through the
													// setter.
													final ArrayList hashmap_result = (ArrayList) result.get("backupJobList");
													
													// The adapter is built off the UI thread but only
													// attached on it. Creating it only when null keeps
													// the same instance across rounds and tabs.
													if(mNas2NasListAdapter == null){
														mNas2NasListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
													}
													
													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															// A null adapter means the list was cleared by a tab
															// switch or the refresh menu item, so the cached
															// adapter gets the new data and is attached again.
															// Otherwise the adapter on screen gets it in place.
															if(jobListView.getAdapter() == null){
																mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
																jobListView.setAdapter(mNas2NasListAdapter);
															}else{
																mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
															}

															// Swaps the layouts by row count. For example, a
															// count of 0 hides the list layout, shows the empty
															// layout and sets the NAS-to-NAS empty message; a
															// count of 3 does the reverse and leaves the message
															// untouched.
															if(emptySwipeRefreshLayout!=null){

																if(listSwipeRefreshLayout!=null){
																	listSwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
																}
																emptySwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0? View.GONE : View.VISIBLE);

																if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
																	emptyTextView.setText(R.string.str_not_create_any_backup_nas_to_nas_job);																
																}
															}

															// Both spinners are stopped, because the caller
															// cannot tell which layout started the refresh.
															if(listSwipeRefreshLayout!=null){
																listSwipeRefreshLayout.setRefreshing(false);
															}
															if(emptySwipeRefreshLayout!=null){
																emptySwipeRefreshLayout.setRefreshing(false);
															}
															
															mActivity.nowLoading(false);
															
														}
													});
													
												}else{ // QSync Not Supported
													
													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															mActivity.nowLoading(false);
															
															// The adapter is cleared only when rows are on
															// screen. This leaves the list blank behind the
															// dialog and makes the next good reply attach an
															// adapter again.
															if(jobListView.getChildCount() > 0){
																jobListView.setAdapter(null);
																DebugLog.log("listview_backupstatus.setAdapter(null)");
															}
															showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
														}
													});
												}
												
											}
										}
									});
									/**********************************/
								}break;
								// Same flow as the NAS-to-NAS round, with the rsync adapter and
								// empty message. A null result is checked inside the id 1 branch,
								// and other ids are ignored.
								case TYPE_RSYNC:{
									/********* Remote Sync List ********/
									mActivity.mManagerAPI.getBackupStationRsyncTaskList(Dashboard.mSession, new ResultEventListener(){
										public void executeFinished(int id, final HashMap<String, Object> result) {
											DebugLog.log("event = "+id+", result = "+result);
											
											if(!isBackgroundUpdating || TYPE != TYPE_RSYNC){
												return;
											}
											
											if(id==1){

												if(result!=null){

													// Read only after the null check above, so a failed
													// request shows the connection dialog rather than
													// reaching this line.
													String isQsyncRunning = (String)result.get("qsync_support");

													if(isQsyncRunning.equals("1")){
														
														final ArrayList hashmap_result = (ArrayList) result.get("backupJobList");
														
														if(mRsyncListAdapter == null){
															mRsyncListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
														}

														mActivity.runOnUiThread(new Runnable(){
															public void run() {
																if(jobListView.getAdapter() == null){
																	mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
																	jobListView.setAdapter(mRsyncListAdapter);
																}else{
																	mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
																}

																if(emptySwipeRefreshLayout!=null){

																	if(listSwipeRefreshLayout!=null){
																		listSwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
																	}
																	emptySwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0? View.GONE : View.VISIBLE);

																	if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
																		emptyTextView.setText(R.string.str_not_create_any_backup_rsync_job);																
																	}
																}

																if(listSwipeRefreshLayout!=null){
																	listSwipeRefreshLayout.setRefreshing(false);
																}
																if(emptySwipeRefreshLayout!=null){
																	emptySwipeRefreshLayout.setRefreshing(false);
																}
																
																mActivity.nowLoading(false);
																
															}
														});
														
													}else{ // QSync Not Supported
														
														mActivity.runOnUiThread(new Runnable(){
															public void run() {
																mActivity.nowLoading(false);
																
																if(jobListView.getChildCount() > 0){
																	jobListView.setAdapter(null);
																	DebugLog.log("listview_backupstatus.setAdapter(null)");
																}
																showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
															}
														});
													}

												}else{
													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															mActivity.nowLoading(false);
															showDialog(DIALOG_CONNECTION_FAILED);
														}
													});
												}
												
											}
										}
									});
									/***********************************/
								}break;
								// RTRR round: the reply carries two arrays, host_list and
								// job_list, and the adapter takes both. Unlike the rsync rounds,
								// an id other than 1 also brings up the connection dialog.
								case TYPE_RTRR:{
									/********* RTRR Job List ********/
									mActivity.mManagerAPI.getBackupStationRTRRTaskList(Dashboard.mSession, new ResultEventListener(){
										public void executeFinished(int id, final HashMap<String, Object> result) {

											DebugLog.log("event = "+id+", result = "+result);
											
											if(!isBackgroundUpdating || TYPE != TYPE_RTRR){
												return;
											}
											
											if(id==1){
												
												if(result!=null){
													// Each array is cast straight from the result map.
													// Both are handed to the adapter constructor the
													// first time and to its two setters afterwards.
													final HashMap[] host_list = (HashMap[])result.get("host_list");
													final HashMap[] job_list = (HashMap[])result.get("job_list");
													
													if(mRTRRHostListAdapter == null){
														mRTRRHostListAdapter = new BackupStationRTRRHostListAdapter(mActivity, host_list, job_list, new RTRRHostEnableNotifyListener(), new RTRRTaskActionNotifyListener());
													}

													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															if(jobListView.getAdapter() == null){
																DebugLog.log("listview_backupstatus.setAdapter(adapter)");
																mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
																mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
																jobListView.setAdapter(mRTRRHostListAdapter);
															}else{
																mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
																mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
															}

															if(emptySwipeRefreshLayout!=null){

																if(listSwipeRefreshLayout!=null){
																	listSwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
																}
																emptySwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0? View.GONE : View.VISIBLE);

																if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
																	emptyTextView.setText(R.string.str_not_create_any_backup_rtrr_job);
																}
															}

															if(listSwipeRefreshLayout!=null){
																listSwipeRefreshLayout.setRefreshing(false);
															}
															if(emptySwipeRefreshLayout!=null){
																emptySwipeRefreshLayout.setRefreshing(false);
															}
															
															mActivity.nowLoading(false);
														}
													});
													
												}else{
													
													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															mActivity.nowLoading(false);
															showDialog(DIALOG_CONNECTION_FAILED);
														}
													});
												}
												
												
											}else{
												mActivity.runOnUiThread(new Runnable(){
													public void run() {
														mActivity.nowLoading(false);
														showDialog(DIALOG_CONNECTION_FAILED);
													}
												});
											}
						
										}
									});
									/*******************************************************/
								}break;
								// External-drive round, with the same two-array reply as RTRR but
								// its own adapter and a single row-action listener. Both setters
								// run before the adapter is attached, as in the RTRR round.
								case TYPE_EXT_DRIVE:{
									/********* Extrenal Device List ********/
									mActivity.mManagerAPI.getBackupStationExtDriveTaskList(Dashboard.mSession, new ResultEventListener(){
										public void executeFinished(int id, final HashMap<String, Object> result) {

											DebugLog.log("event = "+id+", result = "+result);

											if(!isBackgroundUpdating || TYPE != TYPE_EXT_DRIVE){
												return;
											}
											
											if(id==1){
												
												if(result!=null){
													final HashMap[] host_list = (HashMap[])result.get("host_list");
													final HashMap[] job_list = (HashMap[])result.get("job_list");
													
													if(mExternalDeviceHostListAdapter == null){
														// This adapter takes only the action listener;
														// external-drive rows have no host enable switch
														// here.
														mExternalDeviceHostListAdapter = new BackupStationExternalDeviceHostListAdapter(mActivity, host_list, job_list, new externaldevicetaskactionnotifylistener());
													}

													mActivity.runOnUiThread(new Runnable(){
														public void run() {
															if(jobListView.getAdapter() == null){
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
																jobListView.setAdapter(mExternalDeviceHostListAdapter);
															}else{
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
															}

															if(emptySwipeRefreshLayout!=null){

																if(listSwipeRefreshLayout!=null){
																	listSwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
																}
																emptySwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0? View.GONE : View.VISIBLE);

																if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
																	emptyTextView.setText(R.string.str_not_create_any_backup_external_job);
																}
															}

															if(listSwipeRefreshLayout!=null){
																listSwipeRefreshLayout.setRefreshing(false);
															}
															if(emptySwipeRefreshLayout!=null){
																emptySwipeRefreshLayout.setRefreshing(false);
															}
															
															mActivity.nowLoading(false);
														}
													});
													
												}else{
													
													// These failure paths call showDialog directly,
													// which posts itself to the UI thread; nowLoading
													// runs on whichever thread delivers this callback.
													mActivity.nowLoading(false);
													showDialog(DIALOG_CONNECTION_FAILED);
												}
												
												
											}else{
												mActivity.nowLoading(false);
												showDialog(DIALOG_CONNECTION_FAILED);
											}
						
										}
									});
									/*******************************************************/
								}break;
								
							}

						}catch(Exception ex){
							// The inner catch wraps only the request, so an exception there is
							// logged and the loop still sleeps and goes on to the next round.
							DebugLog.log(ex);
						} 
						
						// An interrupt during this sleep throws, and control leaves the while loop
						// for the outer catch.
						Thread.sleep(DEFAULT_SLEEP_TIME);
						
					}
					
				} catch (Exception e) {
					// The outer catch is how an interrupted thread ends; the exception is only
					// logged.
					DebugLog.log(e);
				}
				
			}
			
		});
		
		mThreadBackgroundUpdate.start();
	}
	
	/**
	 * One-shot fetch of the TYPE list on a new thread. It uses the named listener classes at the
	 * end of the class, which check only TYPE and start polling after a successful load. With
	 * useProgressBar true, it returns early while either swipe spinner runs and otherwise turns on
	 * the busy indicator. Swipes, dialog buttons and the post-command reloads pass false.
	 */
	void getJobList(boolean useProgressBar){
		
		if(useProgressBar){
			
			if(listSwipeRefreshLayout!=null){
				if( listSwipeRefreshLayout.isRefreshing()){
					return;
				}
			}
			if(emptySwipeRefreshLayout!=null){
				if( emptySwipeRefreshLayout.isRefreshing()){
					return;
				}
			}
			
			// Only the true path turns the indicator on here. With false, an indicator already
			// shown by a command method is cleared by the listener.
			mActivity.nowLoading(true);
		}
		
		// Only the last fetch thread is kept in the field. Calls that overlap each start their own
		// thread, and each reply updates the list on its own.
		mThreadCommandWork = new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					// Reopens the gate that the tab change, the refresh item or showDialog may
					// have closed, before the request goes out.
					isBackgroundUpdating = true;
					
					switch(TYPE){
						case TYPE_NAS_TO_NAS:{
							mActivity.mManagerAPI.getBackupStationNAS2NASTaskList(Dashboard.mSession, new TypeNas2NasJobResultEventListener());
						}break;
						case TYPE_RSYNC:{
							mActivity.mManagerAPI.getBackupStationRsyncTaskList(Dashboard.mSession, new rr_job_log_listener());
						}break;
						case TYPE_RTRR:{
							mActivity.mManagerAPI.getBackupStationRTRRTaskList(Dashboard.mSession, new loading_joblist_serverlist_listener());
						}break;
						case TYPE_EXT_DRIVE:{
							mActivity.mManagerAPI.getBackupStationExtDriveTaskList(Dashboard.mSession, new get_job_list_listener());
						}break;
					}
					
				} catch (Exception e) {
					DebugLog.log(e);
				}

			}
			
		});
		
		mThreadCommandWork.start();
		
	}
	
	@Override
	protected boolean hasFragmentOptionsMenu(){
		return true;
	}
	
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater){
		
	}
	
	@Override
	protected void doPrepareOptionsMenu(Menu menu){

	}
	
	@Override
	protected boolean doOptionsItemSelected(MenuItem item){
		
		return false;
	}

	/**
	 * Builds the whole menu here rather than in doCreateOptionsMenu. It inflates
	 * backup_status_menu and removes its create and search items, so only the other items, among
	 * them refresh, are shown.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

		menu.clear();
		inflater.inflate(R.menu.backup_status_menu, menu);
		menu.removeItem(R.id.create);
		menu.removeItem(R.id.action_search_ip);
	}
	
	/**
	 * Refresh does the same as a tab change without changing TYPE: it stops polling, clears the
	 * adapter so the reply attaches it again, and fetches with the busy indicator. Other items go
	 * to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		DebugLog.log("item = "+item);

		switch (item.getItemId()) {
			case R.id.refresh:{
				mActivity.nowLoading(true);
				
				isBackgroundUpdating = false;
				
				if(mThreadBackgroundUpdate!=null){
					mThreadBackgroundUpdate.interrupt();
					mThreadBackgroundUpdate = null;
				}
				
				jobListView.setAdapter(null);
				getJobList(true);
			}break;
			default:{
				return super.onOptionsItemSelected(item);
			}
		}

		return true;
	}
	
	/**
	 * Can be called from any thread: all of its work is posted to the UI thread. Every dialog is
	 * non-cancelable, so only a button closes it. The OK buttons act on the *_executed field that
	 * the row listener stored just before calling this. Any exception while building or showing
	 * the dialog is logged.
	 */
	void showDialog(final int id){
			
		mActivity.runOnUiThread(new Runnable(){
			public void run() {
				
				try {

					// Replacing a showing dialog also closes the polling gate, so the loop ends.
					// Polling restarts after the next successful one-shot load or a command 12
					// from a row.
					if(mDialog!=null && mDialog.isShowing())
					{
						isBackgroundUpdating = false;

						mDialog.dismiss(); 
						mDialog = null;
					}

					// Any dialog built below goes into mDialog, and the polling loop checks it
					// before each round.
					switch(id){
						// OK starts the rsync job whose id is in bk_pid_executed; the start and
						// stop dialogs handle both the NAS-to-NAS and rsync tabs.
						case DIALOG_RR_START_JOB_CONFIRM:{

							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_start_to_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									
										RsyncTaskStart(bk_pid_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_RR_STOP_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_pause_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										RsyncTaskStop(bk_pid_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						// OK passes the pair stored by RsyncTaskEnableNotifyListener to
						// RsyncTaskSwitch; the disable dialog below does the same with the same
						// fields.
						case DIALOG_RR_ENABLE_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_enable_schedule)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										RsyncTaskSwitch(enable_executed, bk_pid_executed);
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_RR_DISABLE_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_disable_schedule)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										RsyncTaskSwitch(enable_executed, bk_pid_executed);
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_RTRR_START_JOB_CONFIRM:{

							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_start_to_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									
										RTRRTaskStart(rtrr_job_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_RTRR_STOP_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_pause_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										RTRRTaskStop(rtrr_job_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						// OK sends the host switch and leaves the row item alone. Cancel sends
						// nothing and inverts hostItemRTRR's enable flag instead; the disable
						// dialog below handles Cancel the same way.
						case DIALOG_RTRR_ENABLE_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_enable_this_host_will_start_all_running_jobs)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										hostItemRTRR.setHostEnable(!hostItemRTRR.isHostEnable());
										
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_RTRR_DISABLE_JOB_CONFIRM:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_disable_this_host_will_stop_all_running_jobs)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										hostItemRTRR.setHostEnable(!hostItemRTRR.isHostEnable());
										
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						// Shown for any failed list or command reply. Retry runs a fresh load with
						// the busy indicator.
						case DIALOG_CONNECTION_FAILED:{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(com.zendavel.qtshttp.R.string.connection_failed)
								.setCancelable(false)
								.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										getJobList(true);
										dialog.dismiss();
									}
								})
								.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
									// Exit opens Login with FLAG_ACTIVITY_CLEAR_TOP, which closes
									// the activities above Login if Login is already in the task's
									// back stack.
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										Intent it=new Intent();
										it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										it.setClass(mActivity, Login.class);
										startActivity(it);
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						// OK tries the load again without the busy indicator; Cancel only closes
						// the dialog and leaves the list cleared.
						case DIALOG_RSYNC_TASK_LIST_UNSUPPORT :{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_rsync_cant_support)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										getJobList(false);
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						// OK starts the external-drive job stored in
						// externaldevice_job_id_executed; the stop dialog below uses the same
						// field.
						case DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM:{

							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_start_to_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									
										ExternalDeviceTaskStart(externaldevice_job_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
						case DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM:{

							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage(R.string.str_pause_backup)
								.setCancelable(false)
								.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									
										ExternalDeviceTaskStop(externaldevice_job_id_executed);
										
										dialog.dismiss();
									}
								})
								.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							mDialog = builder.create();
						}break;
					}

					// Shows the dialog just built, which has already replaced any previous one.
					if(mDialog!=null){
						mDialog.show();
					}
					
				}catch(Exception ex){
					DebugLog.log(ex);
				}
	        }
		});
	}



	/********* RR ListAdapter Event Listener *********/

	private int bk_pid_executed;
	/**
	 * Hand-off from the rsync row listeners to the dialog buttons. bk_pid_executed holds the job
	 * id and enable_executed the requested enable state. There is one slot each, so the last row
	 * to notify wins. This is safe only because a new dialog always replaces the old one.
	 */
	private boolean enable_executed;

	/**
	 * Set on both the NAS-to-NAS and the rsync adapters. Command 0 asks to start and 1 to stop;
	 * any other command only updates bk_pid_executed.
	 */
	class RsyncTaskActionNotifyListener implements BackupStationRsyncItem.RsyncTaskActionNotifyListener{
		
		@Override
		public void actionnotify(int command, int bk_pid) {
			
			DebugLog.log("command = "+command+", bk_pid = "+bk_pid);
			
			bk_pid_executed = bk_pid;
			
			if(command == 0){// confirm start
				
				showDialog(DIALOG_RR_START_JOB_CONFIRM);
				
			}else if(command == 1){// confirm stop
				
				showDialog(DIALOG_RR_STOP_JOB_CONFIRM);
			}
		}
	}

	/**
	 * Stores the requested state and the job id before opening the matching confirm dialog, whose
	 * OK button reads both back.
	 */
	class RsyncTaskEnableNotifyListener implements BackupStationRsyncItem.RsyncTaskEnableNotifyListener{
		
		@Override
		public void enablenotify(boolean enable_job, int bk_pid) {
			
			enable_executed = enable_job;
			
			bk_pid_executed = bk_pid;

			if(enable_executed){// Disable -> show Enable Dialog
				
				showDialog(DIALOG_RR_ENABLE_JOB_CONFIRM);
				
			}else{// Enable -> show Disable Dialog
				
				showDialog(DIALOG_RR_DISABLE_JOB_CONFIRM);
			}
			
		}
	}

	/**
	 * Shows the busy indicator and sends the start request on a new thread; the false argument is
	 * the start side of startOrStopRsyncTask. When id 1 comes back with a result, the list is
	 * reloaded 1500 ms later through getJobList(false), whose listener clears the indicator and
	 * restarts polling. A null result shows the connection dialog. Only id 1 is acted on.
	 */
	public void RsyncTaskStart(int bkpid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopRsyncTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									// The delay runs on commandHandler's thread. runOnUiThread
									// then runs the reload straight away if that is the UI thread,
									// and posts it there otherwise.
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, false, bkpid);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		});
		t.start();
	}
	
	/**
	 * Same as RsyncTaskStart, but passes true to startOrStopRsyncTask to stop the job.
	 */
	public void RsyncTaskStop(int bkpid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopRsyncTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, true, bkpid);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		});
		t.start();
	}
	
	/**
	 * The API gets the inverse of enable: for example, enable_executed true from a row sends
	 * false, and false sends true. The reply is handled as in RsyncTaskStart. Its catch prints the
	 * stack trace instead of using DebugLog.
	 */
	public void RsyncTaskSwitch(boolean enable, int bkpid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// The second argument is !enable, and bkpid names the job.
					mActivity.mManagerAPI.enableOrDisableRsyncTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {
							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, !enable, bkpid);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	/*************************************************/


	/***** RTRR Server ListAdapter EventListener *****/
	
	private BackupStationRTRRHostItem hostItemRTRR = null;
	/**
	 * RTRR host hand-off. hostItemRTRR is the row item so that Cancel can invert its flag,
	 * rtrr_enable_executed is the requested state and rtrr_host_id_executed is the host sent with
	 * the switch.
	 */
	private boolean rtrr_enable_executed = false;
	private String rtrr_host_id_executed;

	/**
	 * Stores the item, the state and the host id, then opens the enable or the disable dialog.
	 * Both of their buttons read these three fields back.
	 */
	class RTRRHostEnableNotifyListener implements BackupStationRTRRHostItem.RTRRHostEnableNotifyListener{
		
		@Override
		public void enablenotify(BackupStationRTRRHostItem item, boolean enable_job, String host_id) {

			hostItemRTRR = item;
			
			rtrr_enable_executed = enable_job;
			
			rtrr_host_id_executed = host_id;

			if(rtrr_enable_executed){// Disable -> show Enable Dialog
				
				showDialog(DIALOG_RTRR_ENABLE_JOB_CONFIRM);
				
			}else{// Enable -> show Disable Dialog
				
				showDialog(DIALOG_RTRR_DISABLE_JOB_CONFIRM);
			}
			
		}
	}
	/*************************************************/
	
	

	/******** RTRR Job ListAdapter Listener **********/
	private String rtrr_job_id_executed;

	/**
	 * Stores the job id in rtrr_job_id_executed and keeps the row's popup menu. Commands 0 and 1
	 * open the start or stop dialog; commands 11 and 12 close and reopen polling; other commands
	 * only store the id and the menu.
	 */
	class RTRRTaskActionNotifyListener implements BackupStationRTRRJobItem.RTRRTaskActionNotifyListener{
		
		@Override
		public void actionnotify(int command, String docid, PopupMenu menu) {

			rtrr_job_id_executed = docid;
			
			mPopupMenu = menu;
			
			if(command == 0){// confirm start
				
				showDialog(DIALOG_RTRR_START_JOB_CONFIRM);
				
			}else if(command == 1){// confirm stop
				
				showDialog(DIALOG_RTRR_STOP_JOB_CONFIRM);
			}else if(command == 11){// pause background updates
				
				// Only the gate closes: the running thread ends at its next loop check, and
				// replies already in flight are dropped.
				isBackgroundUpdating = false;
				
			}else if(command == 12){// resume background updates

				// The gate must be true before startBackgroundUpdate, or the new thread's loop
				// would end at once. The call also interrupts any thread still running.
				isBackgroundUpdating = true;

				startBackgroundUpdate();

			}
		}
	}

	/**
	 * Starts an RTRR job by its id: false means start in startOrStopRTRRTask. The reply is handled
	 * as in RsyncTaskStart: a reload after 1500 ms on success, the connection dialog on a null
	 * result.
	 */
	public void RTRRTaskStart(String docid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopRTRRTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){	
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, false, docid);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Stops an RTRR job: true means stop in startOrStopRTRRTask. The reply is handled as in
	 * RTRRTaskStart.
	 */
	public void RTRRTaskStop(String docid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopRTRRTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, true, docid);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Sends !enable for the host: for example, a row asking to enable (true) sends false. The
	 * reply is handled as in the other command methods.
	 */
	public void RTRRTaskSwitch(boolean enable, String hostid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.enableOrDisableRTRRTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {
							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, !enable, hostid);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	/*****************************************************/
	
	
	
	/********* External Device ListAdapter Event Listener *********/
	private String externaldevice_job_id_executed;

	/**
	 * Same command scheme as the RTRR job listener, with the job id kept in
	 * externaldevice_job_id_executed for the external-drive dialogs, and the popup menu kept as
	 * well.
	 */
	class externaldevicetaskactionnotifylistener implements BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener{
		
		@Override
		public void actionnotify(int command, String docid, PopupMenu menu) {
					
			DebugLog.log("command = "+command);

			externaldevice_job_id_executed = docid;
			
			mPopupMenu = menu;
			
			if(command == 0){// confirm start
				
				showDialog(DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM);
				
			}else if(command == 1){// confirm stop
				
				showDialog(DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM);
				
			}else if(command == 11){// pause background updates
				
				isBackgroundUpdating = false;

			}else if(command == 12){// resume background updates

				isBackgroundUpdating = true;

				startBackgroundUpdate();
			}
		}
	}

	/**
	 * Starts an external-drive job: false means start in startOrStopExtDriveTask. On success the
	 * list reloads after 1500 ms; a null result shows the connection dialog.
	 */
	public void ExternalDeviceTaskStart(String docid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopExtDriveTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});
										}
									}, 1500);
									
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, false, docid);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Stops an external-drive job by passing true. The reply is handled as in
	 * ExternalDeviceTaskStart.
	 */
	public void ExternalDeviceTaskStop(String docid){

		mActivity.nowLoading(true);

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					mActivity.mManagerAPI.startOrStopExtDriveTask(Dashboard.mSession, new ResultEventListener(){
						public void executeFinished(int id, final HashMap<String, Object> result) {

							if(id==1){
								if(result!=null){
									commandHandler.postDelayed( new Runnable(){
										@Override
										public void run() {
											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													getJobList(false);
												}
											});	
										}
									}, 1500);
								}else{
									mActivity.runOnUiThread(new Runnable(){
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}
									});
								}
							}
						}
					}, true, docid);
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	
	/**
	 * One-shot NAS-to-NAS listener used by getJobList. It does not check the gate, which a tab
	 * change or refresh has just closed; it checks only TYPE. After a successful load it reopens
	 * the gate and starts polling from the UI thread. The unsupported path does not restart
	 * polling.
	 */
	class TypeNas2NasJobResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int id, final HashMap<String, Object> result) {
			
			// A reply for a tab the user has since left is dropped here.
			if(TYPE != TYPE_NAS_TO_NAS){
				return;
			}
			// The null case is handled first, so the id 1 branch below can read the result without
			// a null check.
			if(id==1 && result==null){
				mActivity.runOnUiThread(new Runnable(){
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAILED);
					}
				});
				return;
			}
			
			if(id==1){
				
				String isQsyncRunning = (String)result.get("qsync_support");

				// Same "1" check as the polling round; any other value clears the rows and shows
				// the unsupported dialog, whose OK button loads again.
				if(isQsyncRunning.equals("1")){
					
					final ArrayList hashmap_result = (ArrayList) result.get("backupJobList");
					
					if(mNas2NasListAdapter == null){
						mNas2NasListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
					}
					
					mActivity.runOnUiThread(new Runnable(){
						public void run() {

							if(jobListView.getAdapter() == null){
								mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
								jobListView.setAdapter(mNas2NasListAdapter);
							}else{
								mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
							}

							if(emptySwipeRefreshLayout!=null){

								if(listSwipeRefreshLayout!=null){
									listSwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
								}
								emptySwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0? View.GONE : View.VISIBLE);
								if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
									emptyTextView.setText(R.string.str_not_create_any_backup_nas_to_nas_job);
								}
							}

							if(listSwipeRefreshLayout!=null){
								listSwipeRefreshLayout.setRefreshing(false);
							}
							if(emptySwipeRefreshLayout!=null){
								emptySwipeRefreshLayout.setRefreshing(false);
							}

							// Polling is restarted only after the adapter is attached and the
							// layouts are set. The first poll round then only refreshes the rows
							// in place.
							isBackgroundUpdating = true;

							startBackgroundUpdate();

							mActivity.nowLoading(false);
							
						}
					});
					
				}else{ // QSync Not Supported
					
					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							mActivity.nowLoading(false);
							
							if(jobListView.getChildCount() > 0){
								jobListView.setAdapter(null);
								DebugLog.log("listview_backupstatus.setAdapter(null)");
							}
							showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
						}
					});
				}
			}
		}
		
	}

	/**
	 * One-shot RTRR listener: same shape as the NAS-to-NAS one, with the host and job arrays. An
	 * id other than 1 or a null result shows the connection dialog.
	 */
	class loading_joblist_serverlist_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int id, final HashMap<String, Object> result) {
			
			// A reply for a tab the user has since left is dropped here, as in the other one-shot
			// listeners.
			if(TYPE != TYPE_RTRR){
				return;
			}
			
			if(id==1){
				
				if(result!=null){
					final HashMap[] host_list = (HashMap[])result.get("host_list");
					final HashMap[] job_list = (HashMap[])result.get("job_list");
					
					if(mRTRRHostListAdapter == null){
						mRTRRHostListAdapter = new BackupStationRTRRHostListAdapter(mActivity, host_list, job_list, new RTRRHostEnableNotifyListener(), new RTRRTaskActionNotifyListener());
					}

					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							if(jobListView.getAdapter() == null){
								DebugLog.log("listview_backupstatus.setAdapter(adapter)");
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
								jobListView.setAdapter(mRTRRHostListAdapter);
							}else{
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
							}

							if(emptySwipeRefreshLayout!=null){

								if(listSwipeRefreshLayout!=null){
									listSwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
								}
								emptySwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0? View.GONE : View.VISIBLE);
								if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
									emptyTextView.setText(R.string.str_not_create_any_backup_rtrr_job);
								}
							}

							if(listSwipeRefreshLayout!=null){
								listSwipeRefreshLayout.setRefreshing(false);
							}
							if(emptySwipeRefreshLayout!=null){
								emptySwipeRefreshLayout.setRefreshing(false);
							}

							// Reopens the gate before startBackgroundUpdate, which interrupts any
							// polling thread still alive before starting its own.
							isBackgroundUpdating = true;

							startBackgroundUpdate();

							mActivity.nowLoading(false);
							
						}
					});
					
					
				}else{
					
					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAILED);
						}
					});
				}
			}else{
				mActivity.runOnUiThread(new Runnable(){
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAILED);
					}
				});
			}
		}
	}
	
	/**
	 * One-shot external-drive listener, shaped like the RTRR one. Its failure paths call
	 * nowLoading on the callback's thread and leave it to showDialog to post to the UI thread.
	 */
	class get_job_list_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int id, final HashMap<String, Object> result) {

			if(TYPE != TYPE_EXT_DRIVE){
				return;
			}

			if(id==1){
				
				if(result!=null){
					final HashMap[] host_list = (HashMap[])result.get("host_list");
					final HashMap[] job_list = (HashMap[])result.get("job_list");
					
					if(mExternalDeviceHostListAdapter == null){
						mExternalDeviceHostListAdapter = new BackupStationExternalDeviceHostListAdapter(mActivity, host_list, job_list, new externaldevicetaskactionnotifylistener());
					}

					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							if(jobListView.getAdapter() == null){
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
								jobListView.setAdapter(mExternalDeviceHostListAdapter);
							}else{
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
							}

							if(emptySwipeRefreshLayout!=null){

								if(listSwipeRefreshLayout!=null){
									listSwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
								}
								emptySwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0? View.GONE : View.VISIBLE);
								if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
									emptyTextView.setText(R.string.str_not_create_any_backup_external_job);
								}
							}

							if(listSwipeRefreshLayout!=null){
								listSwipeRefreshLayout.setRefreshing(false);
							}
							if(emptySwipeRefreshLayout!=null){
								emptySwipeRefreshLayout.setRefreshing(false);
							}

							isBackgroundUpdating = true;

							startBackgroundUpdate();

							mActivity.nowLoading(false);
							
						}
					});
					
					
				}else{
					
					// Polling is not restarted on failure; the connection dialog's Retry goes
					// through getJobList again.
					mActivity.nowLoading(false);
					showDialog(DIALOG_CONNECTION_FAILED);
				}
			}else{
				mActivity.nowLoading(false);
				showDialog(DIALOG_CONNECTION_FAILED);
			}
		}
	}
	
	/**
	 * One-shot rsync listener: like the NAS-to-NAS one, but with the rsync adapter and empty
	 * message. A null result under id 1 shows the connection dialog, and other ids are ignored.
	 */
	class rr_job_log_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int id, final HashMap<String, Object> result) {
			
			if(TYPE != TYPE_RSYNC){
				return;
			}
			
			if(id==1){

				if(result!=null){
					
					String isQsyncRunning = (String)result.get("qsync_support");

					if(isQsyncRunning.equals("1")){
						
						final ArrayList hashmap_result = (ArrayList) result.get("backupJobList");
						
						if(mRsyncListAdapter == null){
							mRsyncListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
						}
						
						mActivity.runOnUiThread(new Runnable(){
							public void run() {

								if(jobListView.getAdapter() == null){
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
									jobListView.setAdapter(mRsyncListAdapter);
								}else{
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
								}

								if(emptySwipeRefreshLayout!=null){

									if(listSwipeRefreshLayout!=null){
										listSwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0? View.VISIBLE : View.GONE);
									}
									emptySwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0? View.GONE : View.VISIBLE);
									if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE){
										emptyTextView.setText(R.string.str_not_create_any_backup_rsync_job);
									}
								}

								if(listSwipeRefreshLayout!=null){
									listSwipeRefreshLayout.setRefreshing(false);
								}
								if(emptySwipeRefreshLayout!=null){
									emptySwipeRefreshLayout.setRefreshing(false);
								}

								// As in the other one-shot listeners, polling resumes only once a
								// list has loaded.
								isBackgroundUpdating = true;

								startBackgroundUpdate();

								mActivity.nowLoading(false);
								
							}
						});
						
					}else{ // QSync Not Supported
						
						mActivity.runOnUiThread(new Runnable(){
							public void run() {
								mActivity.nowLoading(false);
								
								if(jobListView.getChildCount() > 0){
									jobListView.setAdapter(null);
									DebugLog.log("listview_backupstatus.setAdapter(null)");
								}
								showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
							}
						});
					}
					
				}else{
					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAILED);
						}
					});
				}
			}
		}
		
	}
	
	/**
	 * Left empty; the configuration work is done in the onConfigurationChanged override below.
	 */
	@Override
	protected void doConfigurationChanged(Configuration newConfig){
		
	}
	
	/**
	 * Dismisses the stored popup menu before the base class handles the change. Any exception from
	 * that dismissal is logged, so super.onConfigurationChanged still runs.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig){
		
		try{
			// Only the RTRR and external-drive row listeners store a menu, so the dismissal is
			// limited to those two types.
			if(mPopupMenu!=null && (TYPE == TYPE_RTRR || TYPE == TYPE_EXT_DRIVE)){
				mPopupMenu.dismiss();
			}
		}catch(Exception ex){
			DebugLog.log(ex);
		}

		super.onConfigurationChanged(newConfig);
	}

	/*****************************************************/
	
	public void isSupportHybriBackupStation30(){	
		// The check runs on a worker thread and its result goes into the activity's isSupportHBS30
		// field. When it is true, the UI thread calls onChangeHBS30 and changes the title and icon
		// of the slide menu item with id 6. Errors on either thread are only logged, and the flag
		// keeps whatever it held before.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run(){
				try{
					mActivity.isSupportHBS30 = HybridBackupSyncCommon.isSupportHybridBackupSync30(mActivity, Dashboard.mSession, mActivity.mManagerAPI, mActivity.isDelegatedAdminstration());
					mActivity.runOnUiThread(new Runnable(){
						public void run() {
							try{
								if(mActivity.isSupportHBS30){
									mActivity.onChangeHBS30();
										
									// getSlideMenuItemFromId may return null, and the item is
									// updated only when it does not.
									SlideMenuItem item = mActivity.getSlideMenuItemFromId(6);
									if(item!=null){
										item.mTitle = getResources().getString(R.string.hybrid_backup_sync);
										item.mIconResId = R.drawable.ic_sidemenu_hbs;
									}
								}
							}catch(Exception ex){
								DebugLog.log(ex);
							}								
						}
					});
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		});
		t.start();
	}
	
}
