/*
 * Shows server backup job lists for four job kinds, chosen by tab, and lets the user start, stop,
 * enable or disable a job after a confirm dialog. A tab change or refresh sets TYPE and calls
 * getJobList, which sends one request on a worker thread. Its one-shot listener fills a cached
 * adapter on the UI thread, swaps the list and empty views, and restarts the polling thread, whose
 * listeners repeat that update every 3000 ms. Item callbacks store the chosen job or host in
 * fields that the dialog buttons pass to the action methods, which reload the list 1500 ms after a
 * success.
 */
package com.zendavel.qmanagerhd.activity.BackupStatus;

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
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.*;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs a Dashboard as its host activity. init casts getActivity() to Dashboard, and the code uses
 * that activity's loading overlay, its static session, its side menu and its HBS30 flag.
 */
public class BackupStation extends QBU_BaseFragment 
{
/**
 * Milliseconds between two polling passes. A pass that finds a dialog on screen also waits this
 * long before it checks again, so polling resumes at most about 3000 ms after the dialog closes.
 */
private final int DEFAULT_SLEEP_TIME = 3000;
	/**
	 * Tab positions, given to addTab as indexes and matched against tab.getPosition() in
	 * onTabSelected. Each maps to the TYPE_ constant with the same value, but the mapping is
	 * written out case by case, so the two sets can differ without breaking the switch.
	 */
	public static final int PAGE_NAS_TO_NAS = 0;
	public static final int PAGE_RSYNC = 1;
	public static final int PAGE_RTRR = 2;
	public static final int PAGE_EXTERNAL = 3;
	
	public static final String TAG = "BackupStation -- ";
	/**
	 * Job kinds held in TYPE. They choose which ManagerAPI list call runs, which adapter receives
	 * the result and which empty-state text appears.
	 */
	public static final int TYPE_NAS_TO_NAS = 0;
	public static final int TYPE_RSYNC = 1;
	public static final int TYPE_RTRR = 2;
	public static final int TYPE_EXT_DRIVE = 3;
	/**
	 * Written on the UI thread when a tab or menu item is chosen, and read by the worker thread,
	 * the poller and every list listener. A listener compares TYPE again when its reply arrives. A
	 * late reply for the previous tab therefore returns without touching the list.
	 */
	public int TYPE = TYPE_NAS_TO_NAS;
	
	/**
	 * Dialog ids handled by showDialog. The RR ids serve both the NAS-to-NAS and the rsync lists,
	 * because both use BackupStationRsyncListAdapter with the Rsync notify listeners that raise
	 * them.
	 */
	public static final int DIALOG_RR_START_JOB_CONFIRM = 11;
	public static final int DIALOG_RR_STOP_JOB_CONFIRM = 12;
	public static final int DIALOG_RR_ENABLE_JOB_CONFIRM = 13;
	public static final int DIALOG_RR_DISABLE_JOB_CONFIRM = 14;
	public static final int DIALOG_RSYNC_TASK_LIST_UNSUPPORT = 15;
	
	/**
	 * The RTRR and external-device confirm ids. Their positive buttons read the job or host id
	 * that the item callback stored just before showDialog was called.
	 */
	public static final int DIALOG_RTRR_START_JOB_CONFIRM = 21;
	public static final int DIALOG_RTRR_STOP_JOB_CONFIRM = 22;
	public static final int DIALOG_RTRR_ENABLE_JOB_CONFIRM = 23;
	public static final int DIALOG_RTRR_DISABLE_JOB_CONFIRM = 24;
	public static final int DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM = 31;
	public static final int DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM = 32;
	/**
	 * Raised when a list request or an action returns a null result, and by the RTRR list
	 * listeners on any event other than 1. Its Retry button reloads the current TYPE with the
	 * loading overlay.
	 */
	public static final int DIALOG_CONNECTION_FAILED = 41;
	

	/**
	 * The list and the empty-state message each sit in their own pull-to-refresh layout. After a
	 * load, the adapter count decides which one is visible: count 0 shows the empty layout and
	 * hides the list layout. Either layout may be missing from the layout file, and every use
	 * checks for null.
	 */
	private SwipeRefreshLayout listSwipeRefreshLayout = null; 
	private SwipeRefreshLayout emptySwipeRefreshLayout = null; 
	private TextView emptyTextView = null;
	private ListView jobListView = null;

	/**
	 * The one dialog this fragment tracks. showDialog dismisses it before building the next one.
	 * The poller checks isShowing() on each pass and skips fetching while it is true.
	 */
	private Dialog mDialog = null;
	/**
	 * The polling thread, or null when none runs. startBackgroundUpdate, onPause, onStop, a tab
	 * change and the refresh item all interrupt it and set it to null, so at most one reference is
	 * held at a time.
	 */
	private Thread mThreadBackgroundUpdate = null;
	/**
	 * Holds the worker thread started by the latest getJobList. Each call overwrites the reference
	 * with a new thread.
	 */
	private Thread mThreadCommandWork = null;
	
	/** This is root view. */
	private View mRootView = null;
	/** This is activity. */
	private Dashboard mActivity = null;
	
	
	/**
	 * Created with the no-argument Handler constructor, so it posts to the looper of the thread
	 * that builds the fragment. The action callbacks schedule their 1500 ms delayed reloads on it,
	 * and then hop to the UI thread through runOnUiThread.
	 */
	private Handler commandHandler = new Handler();
	/**
	 * The poll loop checks this flag before every pass, and the poll listeners check it before
	 * applying a reply. It is cleared on pause, on stop, on a tab or refresh reset, while an item
	 * popup is open, and when showDialog replaces a visible dialog. It is set again on resume, by
	 * getJobList and by each successful one-shot load.
	 */
	private boolean isBackgroundUpdating = false;

	/**
	 * One adapter per job kind, created from the first successful reply and kept afterwards. Later
	 * replies only replace its data through the setters, so a kind keeps its adapter across tab
	 * switches. NAS-to-NAS and rsync use separate instances of the same adapter class.
	 */
	private BackupStationRsyncListAdapter mNas2NasListAdapter = null;
	private BackupStationRsyncListAdapter mRsyncListAdapter = null;
	private BackupStationRTRRHostListAdapter mRTRRHostListAdapter = null;
	private BackupStationExternalDeviceHostListAdapter mExternalDeviceHostListAdapter = null;

	/**
	 * The type tabs built in init. Selecting a tab is the main way TYPE changes.
	 */
	private TabLayout mTabLayout = null;
	/**
	 * The last popup menu handed over by an RTRR or external-device item callback.
	 * onConfigurationChanged dismisses it while one of those two kinds is shown.
	 */
	private PopupMenu mPopupMenu = null;

	/**
	 * Created lazily from the session's server by whichever thread needs it first. The init check,
	 * the poller, getJobList and the action methods all share this single instance.
	 */
	private ManagerAPI mManagerAPI = null;
	@Override
	protected int getIdFragmentContentLayout() {
		// Layout that holds the tabs, both refresh layouts, the empty text and the job ListView
		// looked up in init.
		return R.layout.layout_backup_station;
	}
	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	@Override
	protected boolean init(ViewGroup rootview) {
		// init runs the steps in this order: store the views and activity, start the HBS30 check,
		// build the tabs, wire both pull-to-refresh layouts, look up the list views, then load the
		// first list.
		mRootView = rootview;
		// The cast throws ClassCastException if the hosting activity is not a Dashboard.
		mActivity = (Dashboard)getActivity();
		// The overlay stays up until the first list listener finishes, or until a failure dialog
		// replaces it.
		mActivity.nowLoading(true);
		if(mActivity.getSupportActionBar() != null) mActivity.getSupportActionBar().setTitle(R.string.str_backup_status);
		// Runs on its own thread. Its result can rename a side-menu entry later, independent of
		// the list loading below.
		isSupportHybriBackupStation30();
		mTabLayout = (TabLayout)mRootView.findViewById(R.id.backup_station_sliding_tabs);
		// Fixed mode with fill gravity gives all four tabs the same width, with no scrolling.
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_backupstatus_type_nastonas),PAGE_NAS_TO_NAS);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_backupstatus_type_rsync),PAGE_RSYNC);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_backupstatus_type_rtrr),PAGE_RTRR);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_backupstatus_type_externaldevice),PAGE_EXTERNAL);
		// A selection runs the same reset as the refresh menu item: show the overlay, stop
		// polling, set TYPE, clear the adapter, and reload. Polling comes back only when the new
		// kind's one-shot listener succeeds.
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mActivity.nowLoading(true);
				// Cleared before the interrupt so that a poll reply still in flight for the old
				// kind is dropped by the listener's flag check.
				isBackgroundUpdating = false;
				if(mThreadBackgroundUpdate != null) {
					mThreadBackgroundUpdate.interrupt();
					mThreadBackgroundUpdate = null;
				}

				switch(tab.getPosition()) {
				case PAGE_NAS_TO_NAS:
					TYPE = TYPE_NAS_TO_NAS;
					break;
				case PAGE_RSYNC:
					TYPE = TYPE_RSYNC;
					break;
				case PAGE_RTRR:
					TYPE = TYPE_RTRR;
					break;
				case PAGE_EXTERNAL:
					TYPE = TYPE_EXT_DRIVE;
					break;
				}
				// Clearing the adapter matters because the listeners call setAdapter only when
				// getAdapter() is null. Without it, the previous kind's adapter would stay
				// attached and only the new kind's data setters would run.
				jobListView.setAdapter(null);
				// Passing true shows the overlay, but getJobList returns at once if either
				// pull-to-refresh spinner is still active.
				getJobList(true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// Selects the first tab, which matches the starting TYPE of TYPE_NAS_TO_NAS.
		mTabLayout.getTabAt(PAGE_NAS_TO_NAS).select();
		
		// A pull on the list reloads with show_loading false. The swipe spinner serves as the
		// progress sign, and the success listener stops it with setRefreshing(false).
		listSwipeRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.swiperefresh_backup_status);
		if(listSwipeRefreshLayout != null) {
			ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
			listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
				public void onRefresh() {
					getJobList(false);
                }
            });
		}
		// The empty-state message also takes a pull to reload, so the user can retry after an
		// empty result without switching tabs.
		emptySwipeRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.swiperefresh_backup_status_empty);
		if(emptySwipeRefreshLayout != null) {
			ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
			emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
				public void onRefresh() {
					getJobList(false);
                }
            });
		}
		// The ScrollView inside the empty layout would otherwise start a refresh on any downward
		// drag, even when it is not at its top.
		final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_backup_status_empty);
        if(emptyScrollView != null) {
        	emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
        		
        		@Override
        		public void onScrollChanged() {
        			// The empty-state pull-to-refresh stays enabled only while the scroll view is at
        			// the very top, and is disabled at any other position.
        			if (emptyScrollView.getScrollY() == 0) {
        				emptySwipeRefreshLayout.setEnabled(true);
        			} else {
        				emptySwipeRefreshLayout.setEnabled(false);
        			}
        		}
        	});
        }
        
        emptyTextView = (TextView)mRootView.findViewById(R.id.textview_empty_string);
        jobListView = (ListView) mRootView.findViewById(R.id.lisview_backup_status);
        
        // First load for the default NAS-to-NAS kind, with the overlay. Its success starts the
        // poller through startBackgroundUpdate.
        getJobList(true);
        
        return true;
	}
	/**
	 * The base-class hooks below are left empty. The options menu is built and handled by the
	 * public onCreateOptionsMenu and onOptionsItemSelected overrides further down.
	 */
	@Override
	protected void deinit() {
		
	}
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}
	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
		
	}
	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		
		return false;
	}
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		
	}
	/**
	 * Returns null for both strings. The action bar title is set directly in init with
	 * str_backup_status.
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
	public boolean processBackPressed() {
		
		return false;
	}
	
	@Override
	public void onResume() {
		
		DebugLog.log(TAG+"onResume()");
		super.onResume();
		// Sets the flag before starting the poller, because the loop condition reads it at once. A
		// poller that stopped while paused is replaced here.
		mActivity.nowLoading(true);
		isBackgroundUpdating = true;
		startBackgroundUpdate();
	}

	@Override
	public void onPause() {
		
		super.onPause();
		// Clearing the flag and interrupting both stop the loop. The flag stops it at the next
		// check, and the interrupt wakes it from its sleep.
		isBackgroundUpdating = false;
		if(mThreadBackgroundUpdate != null) {
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		// Repeats the onPause shutdown. If onPause already ran, the thread reference is null and
		// only the flag is set again.
		isBackgroundUpdating = false;
		if(mThreadBackgroundUpdate != null) {
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
		}
	}
	
	/**
	 * Only one poller may run, so any previous thread is interrupted and dropped before a new one
	 * starts. The loop ends when isBackgroundUpdating goes false or the thread is interrupted. An
	 * interrupt during sleep throws InterruptedException, which the outer catch logs, ending the
	 * thread. Nothing starts while the fragment is not resumed: a load that completes after
	 * onPause leaves polling to the next onResume.
	 */
	void startBackgroundUpdate() {
		if(!isResumed()) return;
		if(mThreadBackgroundUpdate != null) {
			mThreadBackgroundUpdate.interrupt();
			mThreadBackgroundUpdate = null;
		}
		
		mThreadBackgroundUpdate = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Thread.interrupted() also clears the interrupt status. An interrupt seen
					// here ends the loop quietly. One that arrives during sleep throws instead.
					while(isBackgroundUpdating && !Thread.interrupted()) {
						DebugLog.log(TAG+"update list in background");
						
						// skip refreshing while a dialog is on screen
						if( (null != mDialog) && (true == mDialog.isShowing()) ) {
							Thread.sleep(DEFAULT_SLEEP_TIME);
							continue;
						}
							
						try {
							// Written to true again on each pass, so a false written by another
							// thread between the loop check and this line is overwritten for this
							// pass.
							isBackgroundUpdating = true;
							if (mManagerAPI == null) {
								mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
							}
							// TYPE is read once per pass. A tab change during the pass is caught
							// by the TYPE check inside the listener.
							switch (TYPE) {
								case TYPE_NAS_TO_NAS:
									mManagerAPI.getBackupStationNAS2NASTaskList(Dashboard.mSession, new ResultEventListener() {

										@Override
										public void executeFinished(
												int event,
												HashMap<String, Object> result) {
											
											DebugLog.log("event = "+event+", result = "+result);
											// Poll listeners drop the reply if polling was stopped
											// or TYPE changed after the request went out. Unlike
											// the one-shot listeners, they never call
											// startBackgroundUpdate, because the loop is already
											// running.
											if(!isBackgroundUpdating) return;
											if (TYPE != TYPE_NAS_TO_NAS) return;
											// For NAS-to-NAS, event 1 with a null result is the
											// connection failure. The dialog it raises makes later
											// passes skip while it is showing.
											if(event == 1 && result == null) {
												mActivity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														mActivity.nowLoading(false);
														showDialog(DIALOG_CONNECTION_FAILED);
													}});
												return;
											}
											if(event == 1) {
												String qsync_support = (String)result.get("qsync_support");
												// Only a qsync_support value of "1" fills the list.
												// Any other value clears the list if rows are shown
												// and offers the unsupported dialog.
												if(qsync_support.equals("1")) {
													final ArrayList hashmap_result = (ArrayList)result.get("backupJobList");
													// The adapter is built once from the first list.
													// Later passes reuse it and hand the new list to
													// setBackupstatusrsynclist on the UI thread.
													if ( null == mNas2NasListAdapter)
													{
														mNas2NasListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
													}
													mActivity.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// Both branches set the new data. The adapter is
															// attached only when the list has none, which is
															// after init, a tab change or a refresh.
															if(jobListView.getAdapter() == null) {
																mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
																jobListView.setAdapter(mNas2NasListAdapter);
															} else {
																mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
															}
															
															// Example: a reply with zero jobs gives getCount()
															// 0, which hides the list layout, shows the empty
															// layout and sets the NAS-to-NAS empty text. With
															// one or more jobs, the reverse happens.
															if(emptySwipeRefreshLayout != null) {
																if(listSwipeRefreshLayout != null) {
														    		listSwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
														    	}
												    			emptySwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
												    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_nas_to_nas_job);
												    		}

															// Ends any pull-to-refresh spinner started while
															// this poll was in flight. Without this,
															// getJobList(true) would keep returning early.
															if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
															if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);

															mActivity.nowLoading(false);
														}
													});
												}else{
													mActivity.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mActivity.nowLoading(false);
															if (jobListView.getChildCount() > 0) {
																jobListView.setAdapter(null);
																DebugLog.log("listview_backupstatus.setAdapter(null)");
															}
															showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
														}
													});
												}
											}
										}});
									break;
								case TYPE_RSYNC:
									mManagerAPI.getBackupStationRsyncTaskList(Dashboard.mSession, new ResultEventListener() {

										@Override
										public void executeFinished(
												int event,
												HashMap<String, Object> result) {
											
											DebugLog.log("event = "+event+", result = "+result);
											if(!isBackgroundUpdating) return;
											if (TYPE != TYPE_RSYNC) return;
											// For rsync, event 1 is checked first and a null
											// result inside it raises the failure dialog. Any
											// other event leaves the list as it was.
											if(event == 1) {
												if(result != null) {
													String qsync_support =  (String) result.get("qsync_support");
													if (qsync_support.equals("1")) 
													{
														final ArrayList hashmap_result =  (ArrayList) result.get("backupJobList");
														if ( null == mRsyncListAdapter)
														{
															mRsyncListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
														}

														mActivity.runOnUiThread(new Runnable() {

															@Override
															public void run() {

																if(jobListView.getAdapter() == null) {
																	mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
																	jobListView.setAdapter(mRsyncListAdapter);
																} else {
																	mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
																}
																
																if(emptySwipeRefreshLayout != null) {
																	if(listSwipeRefreshLayout != null) {
															    		listSwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
															    	}
													    			emptySwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
													    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_rsync_job);
													    		}

																if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
																if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);

																mActivity.nowLoading(false);
															}
														});
													}
													else 
													{
														mActivity.runOnUiThread(new Runnable() {

															@Override
															public void run() {

																mActivity.nowLoading(false);
																if (jobListView.getChildCount() > 0) {
																	jobListView.setAdapter(null);
																	DebugLog.log("listview_backupstatus.setAdapter(null)");
																}
																showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
															}
														});
													}
												} else {
													mActivity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mActivity.nowLoading(false);
														showDialog(DIALOG_CONNECTION_FAILED);
													}});
													
												}
											}
										}});
									break;
								case TYPE_RTRR:
									mManagerAPI.getBackupStationRTRRTaskList(Dashboard.mSession, new ResultEventListener() {

										@Override
										public void executeFinished(
												int event,
												HashMap<String, Object> result) {
											
											DebugLog.log("event = "+event+", result = "+result);
											if(!isBackgroundUpdating) return;
											if (TYPE != TYPE_RTRR) return;
											if(event == 1) {
												if(result != null) {
													// RTRR replies carry parallel host and job arrays.
													// Both go to the adapter, and its getCount() decides
													// which view is visible.
													final HashMap[] host_list =  (HashMap[]) result.get("host_list");
													final HashMap[] job_list =  (HashMap[]) result.get("job_list");
													if ( null == mRTRRHostListAdapter)
													{
														mRTRRHostListAdapter = new BackupStationRTRRHostListAdapter(mActivity, host_list, job_list, new RTRRHostEnableNotifyListener(), new RTRRTaskActionNotifyListener());
													}
													

													mActivity.runOnUiThread(new Runnable() {

														@Override
														public void run() {

															if(jobListView.getAdapter() == null) {
																DebugLog.log("listview_backupstatus.setAdapter(adapter)");
																mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
																mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
																jobListView.setAdapter(mRTRRHostListAdapter);
															} else {
																mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
																mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
															}
															
															if(emptySwipeRefreshLayout != null) {
																if(listSwipeRefreshLayout != null) {
														    		listSwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
														    	}
												    			emptySwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
												    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_rtrr_job);
												    		}

															if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
															if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);

															mActivity.nowLoading(false);
														}});
												} else {
													mActivity.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mActivity.nowLoading(false);
															showDialog(DIALOG_CONNECTION_FAILED);
														}});
												}
											} else {
												// For RTRR, an event other than 1 is also treated as
												// a connection failure, just like a null result.
												mActivity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mActivity.nowLoading(false);
														showDialog(DIALOG_CONNECTION_FAILED);
													}});
												
											}
										}});
									break;
								case TYPE_EXT_DRIVE:
									mManagerAPI.getBackupStationExtDriveTaskList(Dashboard.mSession, new ResultEventListener() {

										@Override
										public void executeFinished(
												int event,
												HashMap<String, Object> result) {
											
											DebugLog.log("event = "+event+", result = "+result);
											if(!isBackgroundUpdating) return;
											if (TYPE != TYPE_EXT_DRIVE) return;
											if(event == 1) {
												if(result != null) {
													// External-device replies use the same host_list and
													// job_list keys as RTRR, but the job list is set
													// before the host list.
													final HashMap[] host_list =  (HashMap[]) result.get("host_list");
													final HashMap[] job_list =  (HashMap[]) result.get("job_list");
													if ( null == mExternalDeviceHostListAdapter)
													{
														mExternalDeviceHostListAdapter = new BackupStationExternalDeviceHostListAdapter(mActivity, host_list, job_list, new externaldevicetaskactionnotifylistener());
													}
													

													mActivity.runOnUiThread(new Runnable() {

														@Override
														public void run() {

															if(jobListView.getAdapter() == null) {
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
																jobListView.setAdapter(mExternalDeviceHostListAdapter);
															} else {
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
																mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
															}
															
															if(emptySwipeRefreshLayout != null) {
																if(listSwipeRefreshLayout != null) {
														    		listSwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
														    	}
												    			emptySwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
												    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_external_job);
												    		}

															if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
															if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);

															mActivity.nowLoading(false);
														}});
												} else {
													mActivity.nowLoading(false);
													showDialog(DIALOG_CONNECTION_FAILED);
												}
											} else {
												mActivity.nowLoading(false);
												showDialog(DIALOG_CONNECTION_FAILED);
											}
										}});
									break;
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}
						
						// An interrupt during this sleep throws InterruptedException to the outer
						// catch, which logs it, and the thread ends.
						Thread.sleep(DEFAULT_SLEEP_TIME);
					}
				}
				catch(Exception e)
				{
					DebugLog.log(e);
				}
			}
		});
		mThreadBackgroundUpdate.start();
	}
	
	/**
	 * Loads the current TYPE once, on a new thread, with the matching one-shot listener. The
	 * result is applied by that listener, which also restarts polling on success. show_loading
	 * true is used for user-started loads. false is used by pull-to-refresh, by dialog buttons and
	 * by the delayed reload after an action.
	 */
	void getJobList(boolean show_loading)
	{
		if (show_loading) {
			// Skips a second overlay load while a pull-to-refresh is in progress, so one refresh
			// does not send two requests.
			if(listSwipeRefreshLayout != null) {
				if(listSwipeRefreshLayout.isRefreshing()) return;
			}
			if(emptySwipeRefreshLayout != null) {
				if(emptySwipeRefreshLayout.isRefreshing()) return;
			}
			mActivity.nowLoading(true);
		}
		mThreadCommandWork = new Thread(new Runnable()
    	{
			public void run()
    		{
    			try
    			{
    				// Allows polling again, but the poller itself starts only when this load's
    				// listener succeeds and calls startBackgroundUpdate.
    				isBackgroundUpdating = true;
    				if (mManagerAPI == null) {
    					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
    				}
					// Each kind gets a new listener instance. All of them check TYPE again when
					// called, so a switch made during the request discards the reply.
					switch (TYPE) {
						case TYPE_NAS_TO_NAS:
							mManagerAPI.getBackupStationNAS2NASTaskList(Dashboard.mSession, new TypeNas2NasJobResultEventListener());
							break;
						case TYPE_RSYNC:
							mManagerAPI.getBackupStationRsyncTaskList(Dashboard.mSession, new rr_job_log_listener());
							break;
						case TYPE_RTRR:
							mManagerAPI.getBackupStationRTRRTaskList(Dashboard.mSession, new loading_joblist_serverlist_listener());
							break;
						case TYPE_EXT_DRIVE:
							mManagerAPI.getBackupStationExtDriveTaskList(Dashboard.mSession, new get_job_list_listener());
							break;
					}
    			}
    			catch(Exception e)
    			{
    				DebugLog.log(e);
    			}
    		}
		});
		mThreadCommandWork.start();
	}
	
	/**
	 * One-shot listener for external-drive lists. A result from another type is ignored. On
	 * success it shows the hosts and jobs and restarts polling. A null result or a failed event
	 * hides loading and shows the connection-failed dialog.
	 */
	class get_job_list_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			// get_job_list_listener does not check isBackgroundUpdating, so a reply for the
			// current kind is applied even after polling was stopped for a tab change.
			if (TYPE != TYPE_EXT_DRIVE) return;
			if(event == 1) {
				if(result != null) {
					final HashMap[] host_list =  (HashMap[]) result.get("host_list");
					final HashMap[] job_list =  (HashMap[]) result.get("job_list");
					if ( null == mExternalDeviceHostListAdapter)
					{
						mExternalDeviceHostListAdapter = new BackupStationExternalDeviceHostListAdapter(mActivity, host_list, job_list, new externaldevicetaskactionnotifylistener());
					}
					

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if(jobListView.getAdapter() == null) {
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
								jobListView.setAdapter(mExternalDeviceHostListAdapter);
							} else {
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
							}
							
							if(emptySwipeRefreshLayout != null) {
								if(listSwipeRefreshLayout != null) {
						    		listSwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
						    	}
				    			emptySwipeRefreshLayout.setVisibility(mExternalDeviceHostListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
				    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_external_job);
				    		}

							if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
							if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);
							// The flag is set first and startBackgroundUpdate is called next,
							// because the new poller's loop reads the flag as soon as it starts.
							// This restart is how polling resumes after a tab change, refresh or
							// action.
							isBackgroundUpdating = true;
							startBackgroundUpdate();
							mActivity.nowLoading(false);
						}});
				} else {
					mActivity.nowLoading(false);
					showDialog(DIALOG_CONNECTION_FAILED);
				}
			} else {
				mActivity.nowLoading(false);
				showDialog(DIALOG_CONNECTION_FAILED);
			}
		}};

    /**
     * One-shot listener for the rsync list. A qsync_support of "1" fills or updates
     * mRsyncListAdapter and restarts polling. Any other value shows the unsupported dialog. A null
     * result under event 1 shows the connection-failed dialog.
     */
    class rr_job_log_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			if (TYPE != TYPE_RSYNC) return;
			if(event == 1) {
				if(result != null) {
					String qsync_support =  (String) result.get("qsync_support");
					// qsync_support is cast to String and compared with "1" as text. A reply
					// without that key makes equals throw NullPointerException on the callback
					// thread.
					if (qsync_support.equals("1")) 
					{
						final ArrayList hashmap_result =  (ArrayList) result.get("backupJobList");
						if ( null == mRsyncListAdapter)
						{
							mRsyncListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
						}

						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if(jobListView.getAdapter() == null) {
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
									jobListView.setAdapter(mRsyncListAdapter);
								} else {
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
								}
								
								if(emptySwipeRefreshLayout != null) {
									if(listSwipeRefreshLayout != null) {
							    		listSwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
							    	}
					    			emptySwipeRefreshLayout.setVisibility(mRsyncListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
					    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_rsync_job);
					    		}

								if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
								if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);
								// Polling restarts only on the supported path. The unsupported and
								// failure paths leave the poller stopped until a later load
								// succeeds.
								isBackgroundUpdating = true;
								startBackgroundUpdate();
								mActivity.nowLoading(false);
							}
						});
					}
					else 
					{
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								mActivity.nowLoading(false);
								// Clears the adapter only when rows are on screen. After a tab
								// change the adapter is already null, and the call is skipped.
								if (jobListView.getChildCount() > 0) {
									jobListView.setAdapter(null);
									DebugLog.log("listview_backupstatus.setAdapter(null)");
								}
								showDialog(DIALOG_RSYNC_TASK_LIST_UNSUPPORT);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAILED);
					}});
					
				}
			}
		}} 
	
	/**
	 * One-shot listener for the NAS-to-NAS list. It reads the same qsync_support and backupJobList
	 * keys as the rsync listener, but fills the separate mNas2NasListAdapter and shows the
	 * NAS-to-NAS empty text.
	 */
	class TypeNas2NasJobResultEventListener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object>result) {
			if (TYPE != TYPE_NAS_TO_NAS) return;
			// Tests event 1 with a null result before anything else, so the qsync_support lookup
			// below always runs on a non-null map.
			if(event==1 && result==null){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAILED);
					}});
				return;
			}
			if(event==1){
				String qsync_support = (String)result.get("qsync_support");
				if(qsync_support.equals("1")) {
					final ArrayList hashmap_result = (ArrayList)result.get("backupJobList");
					if ( null == mNas2NasListAdapter)
					{
						mNas2NasListAdapter = new BackupStationRsyncListAdapter(mActivity, hashmap_result, new RsyncTaskActionNotifyListener(), new RsyncTaskEnableNotifyListener());
					}
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(jobListView.getAdapter() == null) {
								mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
								jobListView.setAdapter(mNas2NasListAdapter);
							} else {
								mNas2NasListAdapter.setBackupstatusrsynclist(hashmap_result);
							}
							
							if(emptySwipeRefreshLayout != null) {
								if(listSwipeRefreshLayout != null) {
						    		listSwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
						    	}
				    			emptySwipeRefreshLayout.setVisibility(mNas2NasListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
				    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_nas_to_nas_job);
				    		}

							if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
							if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);
							isBackgroundUpdating = true;
							// Restarts polling after a successful NAS-to-NAS load.
							// startBackgroundUpdate returns at once if the fragment is not
							// resumed.
							startBackgroundUpdate();
							mActivity.nowLoading(false);
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mActivity.nowLoading(false);
							if (jobListView.getChildCount() > 0) {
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
	 * One-shot listener for the RTRR list. A non-null result under event 1 fills
	 * mRTRRHostListAdapter and restarts polling. A null result or any other event hides the
	 * overlay and shows the connection-failed dialog.
	 */
	class loading_joblist_serverlist_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			if (TYPE != TYPE_RTRR) return;
			if(event == 1) {
				if(result != null) {
					final HashMap[] host_list =  (HashMap[]) result.get("host_list");
					final HashMap[] job_list =  (HashMap[]) result.get("job_list");
					if ( null == mRTRRHostListAdapter)
					{
						mRTRRHostListAdapter = new BackupStationRTRRHostListAdapter(mActivity, host_list, job_list, new RTRRHostEnableNotifyListener(), new RTRRTaskActionNotifyListener());
					}
					

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if(jobListView.getAdapter() == null) {
								DebugLog.log("listview_backupstatus.setAdapter(adapter)");
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
								jobListView.setAdapter(mRTRRHostListAdapter);
							} else {
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
							}
							
							if(emptySwipeRefreshLayout != null) {
								if(listSwipeRefreshLayout != null) {
						    		listSwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0?View.VISIBLE:View.GONE);
						    	}
				    			emptySwipeRefreshLayout.setVisibility(mRTRRHostListAdapter.getCount() > 0?View.GONE:View.VISIBLE);
				    			if(emptySwipeRefreshLayout.getVisibility() == View.VISIBLE) emptyTextView.setText(R.string.str_not_create_any_backup_rtrr_job);
				    		}

							if(listSwipeRefreshLayout != null) listSwipeRefreshLayout.setRefreshing(false);
							if(emptySwipeRefreshLayout != null) emptySwipeRefreshLayout.setRefreshing(false);
							isBackgroundUpdating = true;
							startBackgroundUpdate();
							mActivity.nowLoading(false);
						}});
				} else {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAILED);
						}});
				}
			} else {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAILED);
					}});
				
			}
		}}
	
	/**
	 * State carried from an RTRR host switch to the enable or disable dialog. The id and the
	 * wanted state go to RTRRTaskSwitch, and the item lets Cancel flip its switch back.
	 */
	private BackupStationRTRRHostItem hostItemRTRR;
	private boolean rtrr_enable_executed;
	private String rtrr_host_id_executed;
	/**
	 * Stores the host, the wanted state and the host id, then asks for confirmation. true raises
	 * the enable dialog and false raises the disable dialog.
	 */
	class RTRRHostEnableNotifyListener implements BackupStationRTRRHostItem.RTRRHostEnableNotifyListener {

		@Override
		public void enablenotify(BackupStationRTRRHostItem hostItem, boolean enable, String host_id) {
			hostItemRTRR = hostItem;
			rtrr_enable_executed = enable;
			rtrr_host_id_executed = host_id;
			if(rtrr_enable_executed) 
				showDialog(DIALOG_RTRR_ENABLE_JOB_CONFIRM);
			else 
				showDialog(DIALOG_RTRR_DISABLE_JOB_CONFIRM);}}
	
	/**
	 * Id of the RTRR job picked in a popup, read by the start and stop confirm buttons.
	 */
	private String rtrr_job_id_executed;
	
	/**
	 * Start and stop go through a confirm dialog. Commands 11 and 12 pause polling while the popup
	 * is open and restart it when it closes, so the list is not refreshed under the open menu.
	 */
	class RTRRTaskActionNotifyListener implements BackupStationRTRRJobItem.RTRRTaskActionNotifyListener {

		@Override
		public void actionnotify(int command, String job_id, PopupMenu popupmenu) {
			rtrr_job_id_executed = job_id;
			mPopupMenu = popupmenu;
			// 0: start, 1: stop, 11: popup menu shown, 12: popup menu dismissed
			if(command == 0) {
				showDialog(DIALOG_RTRR_START_JOB_CONFIRM);
			} else if(command == 1) {
				showDialog(DIALOG_RTRR_STOP_JOB_CONFIRM);
			} else if(command == 11) {
				isBackgroundUpdating = false;
			} else if(command == 12) {
				isBackgroundUpdating = true;
				startBackgroundUpdate();
			}}	}
	
	/**
	 * Sends startOrStopRTRRTask with false. RTRRTaskStop sends true, and that is the only
	 * difference between them. The overlay shown here stays up through the command and the reload,
	 * until the reload's list listener hides it on success.
	 */
	public void RTRRTaskStart(final String job_id)
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){

			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopRTRRTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									// On a non-null success, the reload waits 1500 ms through
									// commandHandler and then runs getJobList(false) on the UI
									// thread, so the list shows the job state after the command.
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
										             
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					false, job_id);
					
				} catch (Exception e) {
					// An exception from the call is printed and nothing else happens, so the
					// overlay shown at the start of the method stays up.
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	public void RTRRTaskStop(final String job_id)
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){
			
			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopRTRRTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					true, job_id);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	/**
	 * Sends the inverse of enable. Example: enable true sends false and enable false sends true,
	 * as the last argument of enableOrDisableRTRRTask, together with host_id.
	 */
	public void RTRRTaskSwitch(final boolean enable, final String host_id)
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){
			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try 
				{
					mManagerAPI.enableOrDisableRTRRTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					!enable, host_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	/**
	 * External-device start, with the same flow as RTRRTaskStart. It sends startOrStopExtDriveTask
	 * with false and reloads 1500 ms after a non-null success.
	 */
	public void ExternalDeviceTaskStart(final String job_id)
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){

			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopExtDriveTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					false, job_id);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
			
	}
	
	/**
	 * External-device stop. It differs from ExternalDeviceTaskStart only in passing true to
	 * startOrStopExtDriveTask.
	 */
	public void ExternalDeviceTaskStop(final String job_id)
	{
		
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){

			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopExtDriveTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					true, job_id);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	/**
	 * Starts an rsync or NAS-to-NAS task by its integer bk_pid, passing false to
	 * startOrStopRsyncTask. Exceptions here go to DebugLog rather than printStackTrace.
	 */
	public void RsyncTaskStart(final int bk_pid)
	{
		mActivity.nowLoading(true);
		
		Thread cmdThread = new Thread(new Runnable(){

			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopRsyncTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					false, bk_pid);
					
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	/**
	 * Stops the task with the given bk_pid by passing true. Otherwise it matches RsyncTaskStart,
	 * including the delayed reload.
	 */
	public void RsyncTaskStop(final int bk_pid) 
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){

			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try {
					mManagerAPI.startOrStopRsyncTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					true, bk_pid);
					
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}						
		});
		
		cmdThread.start();
		
	}
	
	/**
	 * Like RTRRTaskSwitch, it passes !enable. Example: enable_executed false from a disable
	 * request sends true with bk_pid.
	 */
	public void RsyncTaskSwitch(final boolean enable, final int bk_pid)
	{
		mActivity.nowLoading(true);
	
		Thread cmdThread = new Thread(new Runnable(){
			@Override
			public void run() 
			{
				if (mManagerAPI == null) {
					mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				}
				try 
				{
					mManagerAPI.enableOrDisableRsyncTask(Dashboard.mSession, new ResultEventListener() {

						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							
							if(event == 1) {
								if(result != null) {		
									commandHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											mActivity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													getJobList(false);
												}});
										}}, 1500);							
								} else {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.nowLoading(false);
											showDialog(DIALOG_CONNECTION_FAILED);
										}});
								}
								
							}
						}},
					!enable, bk_pid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
		});
		
		cmdThread.start();
	}
	
	/**
	 * Set by the two Rsync notify listeners before their dialogs open, and read by the confirm
	 * buttons. A newer item callback overwrites them before an older dialog is answered.
	 */
	private int bk_pid_executed;
	private boolean enable_executed;
	/**
	 * Used by both the NAS-to-NAS and the rsync adapters. Start and stop map to their confirm
	 * dialogs, and any other command is ignored.
	 */
	class RsyncTaskActionNotifyListener implements BackupStationRsyncItem.RsyncTaskActionNotifyListener {
		@Override
		public void actionnotify(int command, int bk_pid) {
			DebugLog.log("command = " + command + ", bk_pid = "+bk_pid);
			bk_pid_executed = bk_pid;
			// 0: start, 1: stop
			if(command == 0) {
				showDialog(DIALOG_RR_START_JOB_CONFIRM);
			} else if(command == 1) {
				showDialog(DIALOG_RR_STOP_JOB_CONFIRM);
			}}}
	
	/**
	 * Stores the wanted state and task id, then opens the enable or disable confirm dialog, which
	 * calls RsyncTaskSwitch with them.
	 */
	class RsyncTaskEnableNotifyListener implements BackupStationRsyncItem.RsyncTaskEnableNotifyListener {

		@Override
		public void enablenotify(boolean enable, int bk_pid) {

			enable_executed = enable;
			bk_pid_executed = bk_pid;
			if(enable_executed) showDialog(DIALOG_RR_ENABLE_JOB_CONFIRM);
			else showDialog(DIALOG_RR_DISABLE_JOB_CONFIRM);
		}}

	

	/**
	 * Id of the external-device job picked in a popup, read by the start and stop confirm buttons.
	 */
	private String externaldevice_job_id_executed;
	/**
	 * Uses the same command codes and polling pause as the RTRR action listener, but its dialogs
	 * lead to ExternalDeviceTaskStart and ExternalDeviceTaskStop.
	 */
	class externaldevicetaskactionnotifylistener implements BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener
	{

		@Override
		public void actionnotify(int command, String job_id, PopupMenu popupmenu) {
			
			DebugLog.log("command = "+command);
			externaldevice_job_id_executed = job_id;
			mPopupMenu = popupmenu;
			// 0: start, 1: stop, 11: popup menu shown, 12: popup menu dismissed
			if(command == 0) {
				showDialog(DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM);
			} else if(command == 1) {
				showDialog(DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM);
			} else if(command == 11) {
				isBackgroundUpdating = false;
			} else if(command == 12) {
				isBackgroundUpdating = true;
				startBackgroundUpdate();
			}
		}
		
	}
	
	/**
	 * Builds and shows a dialog by id on the UI thread, so listener threads can call it directly.
	 * A dialog that is still showing is dismissed first, and isBackgroundUpdating is cleared,
	 * which ends the poll loop at its next check.
	 */
	void showDialog(final int id)
	{
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if( (null != mDialog) && (true == mDialog.isShowing()) ) {
						isBackgroundUpdating = false;
						mDialog.dismiss();
						mDialog = null;
					}
					AlertDialog.Builder builder;
					switch(id)
					{
					case DIALOG_CONNECTION_FAILED:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(com.zendavel.qtshttp.R.string.connection_failed)
						.setCancelable(false)
						.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Retry reloads the current kind with the overlay. Success
								// restarts polling, and failure shows this dialog again.
								getJobList(true);
								dialog.dismiss();
							}
						})
						.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intent = new Intent();
								// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
								// existing Login instance in the task, so Exit returns to that
								// login screen.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(mActivity, Login.class);
								startActivity(intent);
								dialog.dismiss();
							}
						});
						mDialog = builder.create();
						break;
						
					case DIALOG_RSYNC_TASK_LIST_UNSUPPORT:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rsynctasklist_unsupport)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rsynctasklist_unsupport, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Reloads the same TYPE without the overlay. If the server
										// still reports no support, this dialog is shown again.
										getJobList(false);
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RTRR_START_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rtrrstartjob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstartjob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RTRRTaskStart(rtrr_job_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RTRR_STOP_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rtrrstopjob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstopjob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RTRRTaskStop(rtrr_job_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RTRR_ENABLE_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rtrrenablejob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Cancel flips the host switch back, because the item's
										// switch has already changed when enablenotify fires.
										// Example: a host turned on by the user is turned off
										// again.
										hostItemRTRR.setHostEnable(!hostItemRTRR.isHostEnable());
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RTRR_DISABLE_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rtrrdisablejob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										hostItemRTRR.setHostEnable(!hostItemRTRR.isHostEnable());
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RR_START_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_start_to_backup)
								.setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RsyncTaskStart(bk_pid_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RR_STOP_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_pause_backup)
								.setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RsyncTaskStop(bk_pid_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RR_ENABLE_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rrenablejob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Applies the stored state to bk_pid_executed. As with the
										// other buttons, the reload and the poller restart happen
										// only after the command succeeds.
										RsyncTaskSwitch(enable_executed, bk_pid_executed);
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_RR_DISABLE_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_rrdisablejob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										RsyncTaskSwitch(enable_executed, bk_pid_executed);
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_EXTERNAL_DEVICE_START_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestartjob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestartjob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										ExternalDeviceTaskStart(externaldevice_job_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					case DIALOG_EXTERNAL_DEVICE_STOP_JOB_CONFIRM:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestopjob_confirm)
								.setCancelable(false).setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestopjob_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										ExternalDeviceTaskStop(externaldevice_job_id_executed);
										dialog.dismiss();
									}
								}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						mDialog = builder.create();
						break;
					}

					// mDialog is null here only if it was null before this call and the id matched
					// no case.
					if(null != mDialog) mDialog.show();
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}});
		}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu before inflating, so only backup_status_menu items remain for this
		// fragment.
		menu.clear();
		inflater.inflate(R.menu.backup_status_menu, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item = "+item);
		switch(item.getItemId()) {
		case R.id.refresh:
			mActivity.nowLoading(true);
			// The refresh item runs the same reset as a tab change, but keeps TYPE: stop polling,
			// drop the adapter and reload with the overlay.
			isBackgroundUpdating = false;
			if(mThreadBackgroundUpdate != null) {
				mThreadBackgroundUpdate.interrupt();
				mThreadBackgroundUpdate = null;
			}
			jobListView.setAdapter(null);
			getJobList(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Only the RTRR and external-device item callbacks supply mPopupMenu. It is dismissed
			// for those two kinds before the configuration change is passed on.
			if(mPopupMenu != null) {
				if (TYPE == TYPE_RTRR || TYPE == TYPE_EXT_DRIVE)
					mPopupMenu.dismiss();
			}

		} catch (Exception e) {
			DebugLog.log(e);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Chooses the job kind from a submenu view id instead of a tab, with the same steps as
	 * onTabSelected: stop polling, set TYPE, clear the adapter, reload. An id that matches no case
	 * keeps the current TYPE.
	 */
	class TypeItemSelectedListener implements BackupStatusFunctionSubmenu.ItemSelectedListener {

		@Override
		public void itemselected(CheckedTextView selected) {
			
			mActivity.nowLoading(true);
			isBackgroundUpdating = false;
			if(mThreadBackgroundUpdate != null) {
				mThreadBackgroundUpdate.interrupt();
				mThreadBackgroundUpdate = null;
			}

			switch(selected.getId()) {
			case R.id.backupstatus_type_nastonas:
				TYPE = TYPE_NAS_TO_NAS;
				break;
			case R.id.backupstatus_type_rsync:
				TYPE = TYPE_RSYNC;
				break;
			case R.id.backupstatus_type_rtrr:
				TYPE = TYPE_RTRR;
				break;
			case R.id.backupstatus_type_externaldevice:
				TYPE = TYPE_EXT_DRIVE;
				break;
			}
			jobListView.setAdapter(null);
			getJobList(true);
		
		}}


	/**
	 * Checks HBS30 support on a worker thread and stores the result on the activity. If supported,
	 * it switches the activity's backup station and relabels the side-menu item with id 6 on the
	 * UI thread.
	 */
	public void isSupportHybriBackupStation30() {
		Thread isSupportHybriBackupStationThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mManagerAPI == null) {
						mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
					}

					// The flag is written on the worker thread and then read inside the
					// runOnUiThread block posted right after it.
					mActivity.isSupportHBS30 = HybridBackupSyncCommon.isSupportHybridBackupSync30(mManagerAPI);

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (mActivity.isSupportHBS30) {
									mActivity.onChangeBackupStation();
									SlideMenuItem slidemenuitem = mActivity.getSlideMenuItemFromId(6);
									if (slidemenuitem != null)
									{
										// If the fragment is detached by the time this runs,
										// getResources throws IllegalStateException, and the catch
										// below logs it.
										slidemenuitem.mTitle = getResources().getString(R.string.hybrid_backup_sync);
										slidemenuitem.mIconResId = R.drawable.ic_sidemenu_hbs;
									}
								}
							} catch (Exception e) {
								DebugLog.log(e);
							}
						}
					});

				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
		});
		isSupportHybriBackupStationThread.start();
	}
}
