/*
 * Shows a server's resource pages (system, CPU, memory, disk, bandwidth, processes and online
 * users) as children of a ViewFlipper chosen by tabs, fetching each page's data on a background
 * thread and pushing results into the page view on the UI thread. The hidden title bar's right
 * button is the single refresh trigger: tab changes, retries, resume and menu refresh all call
 * performClick, and its listener dispatches on view_id to the matching get...Info method. System,
 * CPU, memory and bandwidth results repost their fetch runnable on handler after a delay, so those
 * pages poll, while disk, process and user pages refresh only on demand or by swipe. The lock flag
 * and checks on the current view id keep late results off pages that are paused or no longer
 * shown.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceMonitor extends QBU_BaseFragment implements ResourceMonitorContentNotifyListener{
	/**
	 * Keys under which the result listeners store the latest raw result in mResultInfo;
	 * INFO_PROGRESS holds the process list result.
	 */
	private static final String INFO_CPU = "cpu_info";
	private static final String INFO_MEMORY = "memory_info";
	private static final String INFO_BANDWIDTH = "bandwidth_info";
	private static final String INFO_DISK = "disk_info";
	private static final String INFO_PROGRESS = "progress_info";
	private static final String INFO_ONLINEUSER = "online_user_info";
	private static final String INFO_SYSTEM = "system_info";

	/**
	 * Message what values for handler and progressDialog. MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS is
	 * 0, the same as the what of a freshly created Message, which onResume relies on when it
	 * removes pending focus retries.
	 */
	private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS 						= 0;
	private static final int PROGRESS_DIALOG_SHOW 										= 1;
	private static final int PROGRESS_DIALOG_DISMISS 									= 2;
	private static final int PROGRESS_DIALOG_LOCK_SHOW 									= 3;
	/**
	 * Ids passed to showDialog. They are matched only in that method's switch, so sharing numbers
	 * with the progress message codes above has no effect on the handlers.
	 */
	private static final int DIALOG_GETSYSTEMINFO_CONNECTION_FAIL 						= 8;
	private static final int DIALOG_GETCPUINFO_CONNECTION_FAIL 							= 0;
	private static final int DIALOG_GETMEMINFO_CONNECTION_FAIL 							= 2;
	private static final int DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL 					= 1;
	private static final int DIALOG_GETDISKINFO_CONNECTION_FAIL 						= 3;
	private static final int DIALOG_GETPROCESSINFO_CONNECTION_FAIL 						= 4;
	private static final int DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL 					= 5;
	private static final int DIALOG_DISCONNECT_AND_BLOCKIP_CONFIRM 						= 6;
	private static final int DIALOG_ADD_TO_BLOCKLIST_CONFIRM 							= 7;
	/**
	 * Poll delays in milliseconds: the system page repeats every 6000 ms when the platform check
	 * in init passes and every 30000 ms otherwise; CPU, memory and bandwidth repeat every 5000 ms
	 * in both cases.
	 */
	private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL					= 6000;
	private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL					= 30000;
	private static final int UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL						= 5000;
	private static final int UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL						= 5000;

	/**
	 * Read by isTop to look up the task currently in front.
	 */
	private ActivityManager am;
	/**
	 * Periodic fetch runnables, built in init and reposted on handler by the listeners;
	 * removeAllRunnableFromHandler cancels exactly these four.
	 */
	private Runnable getsysteminfolist;
	private Runnable getcpulist;
	private Runnable getmemlist;
	private Runnable getbandwidthlist;
	/**
	 * Overwritten in init from the server platform; if that lookup throws, these X86 defaults stay
	 * in effect.
	 */
	public int updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL;
	public int updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL;

	private TabLayout mTabLayout = null;

	private ViewFlipper resourcemonitor_content;
	public static final int PAGE_SYSTEM = 0;
	public static final int PAGE_CPU = 1;
	public static final int PAGE_RAM = 2;
	public static final int PAGE_HDD = 3;
	public static final int PAGE_BANDWIDTH = 4;
	public static final int PAGE_PROCESS = 5;
	public static final int PAGE_USER = 6;

	/**
	 * Latest bandwidth list, written on the bandwidth request thread and read by the UI step that
	 * runs in its finally block.
	 */
	public ArrayList<BandwidthInfo> currentBandwidthList = new ArrayList<BandwidthInfo>();
	/**
	 * Interval read from the first bandwidth entry on newer firmware and copied to the activity's
	 * bandwidthInterval; the poll delay here still uses updateFrequencyUsageList.
	 */
	private int bandwidthUpdateTime=5;

	/**
	 * Layout id of the selected page; the refresh listener and onCreateOptionsMenu both switch on
	 * it, and it starts on the system page.
	 */
	private int view_id = R.id.include_resourcemonitor_systeminfo;
	/**
	 * Set at the end of init so the first onResume after init does not trigger a second refresh;
	 * onResume clears it again.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;

	/**
	 * Host activity, cast once in init; supplies nowLoading, runOnUiThread, fragment navigation
	 * and receives the bandwidth interval.
	 */
	private Dashboard	 mActivity 			= null;

	/**
	 * True while the fragment is paused or destroyed; the CPU, bandwidth, memory and system paths
	 * drop results while it is set, which also stops their poll chains because nothing is
	 * reposted.
	 */
	private boolean lock = false;

	/**
	 * One thread per data kind; each get...Info method skips starting a request while its previous
	 * thread is still alive, so two requests of the same kind never run at once.
	 */
	private Thread	getProgressInfoThread 		= null;
	private Thread	getDiskInfoThread 			= null;
	private Thread	getMemInfoThread 			= null;
	private Thread	getBandWidthInfoThread 		= null;
	private Thread	getCPUInfoThread 			= null;
	private Thread	getOnlineUserInfoThread 	= null;
	private Thread	getSystemInfoThread 		= null;
	private Thread	getDiskDetailInfoThread		= null;

	/**
	 * Raw results keyed by the INFO_ constants; the listeners only write to it.
	 */
	private HashMap<String, Object> mResultInfo = new HashMap<String, Object>();

	/**
	 * Item most recently handed to the online user detail listener, recorded before the page
	 * check.
	 */
	private HashMap<String, Object> onlineuseritem_detailshowed;

	//UI

	private View mRootView;

	private RelativeLayout resourcemonitor_root;

	/**
	 * Submenu item ids, listed in the same order as the PAGE_ constants.
	 */
	private static final int[] subMenuResourceID = new int[]
		{
		R.id.resourcemonitorsubmenuitem_systeminfo,
		R.id.resourcemonitorsubmenuitem_cpu,
		R.id.resourcemonitorsubmenuitem_memory,
		R.id.resourcemonitorsubmenuitem_disk,
		R.id.resourcemonitorsubmenuitem_bandwidth,
		R.id.resourcemonitorsubmenuitem_process,
		R.id.resourcemonitorsubmenuitem_onlineusers
		};
	/**
	 * Read from the "sub_menu" fragment argument; the value "disk" makes init open the disk tab,
	 * anything else the system tab.
	 */
	private String subMenu = "";

	private TitleBar titlebar;

	/**
	 * Loading overlay referenced by progressDialog; generateLoadingView does not assign it, it
	 * only switches the activity's loading state on.
	 */
	private RelativeLayout component_loading;

	//Handlers
	private Handler handler = new Handler()
	{
		// Handler built with the no-argument constructor, so it runs on the looper of the thread
		// that creates the fragment; it carries the poll runnables and the focus retry message.
		// Leaving for Login sets it to null, which is why every post elsewhere checks it first.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// Waits for the root layout to gain window focus before clicking refresh, so a
				// resumed polling page restarts only once the window is interactive; without a
				// root layout it just shows the refresh button again.
				case MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS:
					if(resourcemonitor_root != null)
					{
						if(resourcemonitor_root.hasWindowFocus())
						{
							mActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if(titlebar!= null)
									{
										titlebar.getRightBtn().performClick();
									}
								}
							});
						}
						else
						{
							// Retry until the root view gets window focus
							Message reMsg = new Message();
							try
							{
								reMsg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
								// If handler was set to null while retries were pending, the
								// NullPointerException is swallowed and the retry chain ends
								// there.
								handler.sendMessageDelayed(reMsg, 100);
							}
							catch(NullPointerException e)
							{
							}
						}
					}
					else
					{
						titlebar.setRightBtnVisibility(View.VISIBLE);
					}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the loading overlay messages, acting only when the message is processed on the main
	 * looper.
	 */
	private Handler progressDialog = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(Looper.myLooper() == Looper.getMainLooper())
			{
				switch (msg.what)
				{
					// An existing overlay is removed before being added again, so repeated SHOW
					// messages do not stack copies in the root layout.
					case PROGRESS_DIALOG_SHOW:
						if(component_loading != null)
							resourcemonitor_root.removeView(component_loading);
						if(component_loading == null)
							generateLoadingView();
						DebugLog.log("ProgressDialog PROGRESS_DIALOG_SHOW");
						resourcemonitor_root.addView(component_loading,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						break;
					case PROGRESS_DIALOG_DISMISS:
						if(component_loading != null)
						{
							DebugLog.log("ProgressDialog PROGRESS_DIALOG_DISMISS");
							resourcemonitor_root.removeView(component_loading);
						}
						break;
					// LOCK_SHOW is what the fetch methods send; it switches the activity into
					// loading state through generateLoadingView, and the isTop and lock test only
					// adds a log line.
					case PROGRESS_DIALOG_LOCK_SHOW:
						if(component_loading != null)
							resourcemonitor_root.removeView(component_loading);
						generateLoadingView();
						DebugLog.log("isTop() = "+isTop());
						DebugLog.log("lock = "+lock);
						if(isTop() && !lock)
						{
							DebugLog.log("ProgressDialog PROGRESS_DIALOG_LOCK_SHOW");
						}
						break;
					default:
						break;
				}
			}
		}
	};
	/**
	 * Swipe-to-refresh hooks created lazily by the refresh listener the first time their page is
	 * refreshed; until then they are null, and the get...Info(true) guards treat null as not
	 * refreshing.
	 */
	private SwipeRefreshListener mProcessSwipeRefreshListener = null;
	private SwipeRefreshListener mOnlineUserSwipeRefreshListener = null;
	private SwipeRefreshListener mDiskListSwipeRefreshListener = null;
	private SwipeRefreshListener mDiskExpandableListSwipeRefreshListener = null;

	/**
	 * Only while the system page is selected does a configuration change ask the activity to
	 * rebuild the resource monitor; other pages just adjust tab mode in doConfigurationChanged.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mActivity != null){
			if(view_id == R.id.include_resourcemonitor_systeminfo) {
				mActivity.onChangeResourceMonitor();
			}
		}
	}

	/**
	 * Builds the page: it resolves the activity, picks poll delays, reads the sub menu argument
	 * and creates the four runnables before any view work, because selecting the first tab below
	 * already starts a refresh. Tabs are added before the selection listener is set, and the
	 * listener is set before the initial tab is selected, so the initial selection goes through
	 * the same flip-and-refresh path.
	 */
	@Override
	protected boolean init(ViewGroup aContainer) {
		mActivity = (Dashboard) getActivity();
		mActivity.nowLoading(true);
		setHasOptionsMenu(true);

		mRootView = aContainer;

		try
		{
			// A platform string containing the given marker selects the constants named X86; any
			// other platform, including null, selects the ARM ones, e.g. 30000 ms instead of 6000
			// ms for the system page.
			if(Dashboard.mSession.getServer().getPlatform() != null && Dashboard.mSession.getServer().getPlatform().contains("TS-NASX86"))
			{
				updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL;

				updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL;

			}
			else
			{
				updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL;

				updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL;
			}
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}

		// With no arguments getArguments returns null and the exception is logged, leaving subMenu
		// as an empty string; a bundle without the key yields null, which the check before tab
		// selection accepts.
		try{
			subMenu = getArguments().getString("sub_menu");
		}catch (Exception e){
			DebugLog.log(e);
		}

		am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		DebugLog.log("resource monitor created");

		getsysteminfolist = new Runnable()
		{
			@Override
			public void run()
			{
				getSystemInfo();
			}
		};
		getcpulist = new Runnable()
		{
			@Override
			public void run()
			{
				getCPUInfo();
			}
		};
		getmemlist = new Runnable()
		{
			@Override
			public void run()
			{
				getMemInfo();
			}
		};
		getbandwidthlist = new Runnable()
		{
			@Override
			public void run()
			{
				getBandWidthInfo();
			}
		};

		resourcemonitor_root = (RelativeLayout)mRootView.findViewById(R.id.resourcemonitor_root);
		titlebar = (TitleBar) mRootView.findViewById(R.id.include_title_bar);
		// The title bar itself is hidden, but its right button stays configured because the code
		// triggers refreshes by calling performClick on it.
		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);

		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
		titlebar.setVisibility(View.GONE);

		mTabLayout = (TabLayout)mRootView.findViewById(R.id.resource_monitor_sliding_tabs);
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		if(mTabLayout != null) {
			// Landscape gets fixed tabs sharing the width, portrait gets scrollable tabs;
			// doConfigurationChanged repeats this choice on rotation.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mTabLayout.setTabMode(TabLayout.MODE_FIXED);
			} else {
				mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			}
		}
		// Tab positions must match the PAGE_ constants, since the selection listener switches on
		// the tab position.
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_system), 0);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_cpu), 1);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_ram), 2);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_disk), 3);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_bandwidth), 4);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_Process), 5);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_User), 6);

		resourcemonitor_content = (ViewFlipper)mRootView.findViewById(R.id.include_content);

		// Maps the tab position to a page layout id, finds the flipper child with that id and,
		// only when it differs from the displayed child, cancels pending polls, flips and clicks
		// refresh. For example selecting position 3 gives the disk include; if that child sits at
		// index 3 while index 0 is shown, the flipper moves to 3 and a disk fetch starts. The menu
		// is invalidated in every case so onCreateOptionsMenu sees the new view_id.
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mActivity.nowLoading(true);
				switch (tab.getPosition()) {
					case PAGE_SYSTEM:
						view_id = R.id.include_resourcemonitor_systeminfo;
						break;
					case PAGE_CPU:
						view_id = R.id.include_resourcemonitor_cpu;
						break;
					case PAGE_RAM:
						view_id = R.id.include_resourcemonitor_ram;
						break;
					case PAGE_HDD:
						view_id = R.id.include_resourcemonitor_disk;
						break;
					case PAGE_BANDWIDTH:
						view_id = R.id.include_resourcemonitor_bandwidth;
						break;
					case PAGE_PROCESS:
						view_id = R.id.include_resourcemonitor_process;
						break;
					case PAGE_USER:
						view_id = R.id.include_resourcemonitor_onlineusers;
						break;
					default:
						view_id = R.id.include_resourcemonitor_systeminfo;
						break;

				}
				if (view_id != 0) {
					int index = -1;
					int count = resourcemonitor_content.getChildCount();
					for (int i = 0; i < count; i++) {
						if (view_id == resourcemonitor_content.getChildAt(i).getId()) {

							index = i;
							break;
						}
					}
					if (index != resourcemonitor_content.getDisplayedChild()) {
						removeAllRunnableFromHandler();
						resourcemonitor_content.setDisplayedChild(index);
						titlebar.getRightBtn().performClick();
					}
				}
				mActivity.supportInvalidateOptionsMenu();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Selecting the disk tab goes through onTabSelected and its flip and refresh; without a
		// "disk" argument the system tab is selected instead.
		if (subMenu != null && subMenu.equals("disk")) {
			TabLayout.Tab hdd = mTabLayout.getTabAt(PAGE_HDD);
			hdd.select();
		} else {
			TabLayout.Tab system = mTabLayout.getTabAt(PAGE_SYSTEM);
			system.select();
		}

		{

			// Refreshes the page for the current view_id even when the selection caused no flip;
			// if a fetch of that kind is still running from the selection, its isAlive check makes
			// this call do nothing.
			titlebar.getRightBtn().performClick();
			isOnCreateExecutedBeforeonResume = true;

		}
		return true;
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_resourcemonitor;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	/**
	 * Reapplies the landscape or portrait tab mode after rotation, matching the choice made in
	 * init.
	 */
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		DebugLog.log("doConfigurationChanged call");
		if(mTabLayout != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mTabLayout.setTabMode(TabLayout.MODE_FIXED);
			} else {
				mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			}
		}
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {


	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {

	}

	/**
	 * The menu is cleared first so items from the previously shown page do not remain. The disk
	 * page gets the toolbar menu with the file system check item visible only when the activity
	 * reports isNotCleanFile; process and online user pages get the common menu; other pages get
	 * no items.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		DebugLog.log("view_id = "+view_id);
		switch (view_id){
			case R.id.include_resourcemonitor_disk:
				inflater.inflate(R.menu.toolbar_menu_resource_monitor,menu);
				if(view_id == R.id.include_resourcemonitor_disk){
					DebugLog.log("isNotCleanFile = "+mActivity.isNotCleanFile);
					if(mActivity.isNotCleanFile){
						menu.findItem(R.id.check_file_system).setVisible(true);
					}else{
						menu.findItem(R.id.check_file_system).setVisible(false);
					}
				}else{
					menu.findItem(R.id.check_file_system).setVisible(false);
				}
				break;
			case R.id.include_resourcemonitor_process:
				inflater.inflate(R.menu.action_menu_resource_monitor_common,menu);
				break;

			case R.id.include_resourcemonitor_onlineusers:
				inflater.inflate(R.menu.action_menu_resource_monitor_common,menu);
				break;
			default:
				break;

		}
	}

	@Override
	public boolean processBackPressed() {


		return false;
	}

	/**
	 * The check item opens the confirmation dialog; refresh clicks the title bar button, so it
	 * follows the same per-page dispatch as every other refresh.
	 */
	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if(i == R.id.check_file_system)
		{
			showFileSystemCheckDialog();
			return true;
		}
		else if(i == R.id.refresh)
		{
			if(titlebar != null){
				titlebar.getRightBtn().performClick();
			}
			return true;
		}
		return false;
	}

	/**
	 * Asks for confirmation, then on OK a background thread collects the volume numbers from the
	 * volume list, asks the server to check them all and opens CheckFileSystemActivity. A null or
	 * empty volume list sends an empty list; any exception skips opening the activity, but loading
	 * is switched off either way.
	 */
	private void showFileSystemCheckDialog(){
		try {
			QBU_DialogMgr.getInstance().createDialog(mActivity, QBU_DialogDef.MessageDialog)
					.setTitle(mActivity.getResources().getString(R.string.check_file_system))
					.setMessage(mActivity.getResources().getString(R.string.check_file_system_message))
					.setShowPositiveBtn(true)
					.setPositiveBtnStringResId(com.zendavel.qtshttp.R.string.qbu_ok)
					.setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The server calls run on their own thread because the dialog callback
							// runs on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										mActivity.nowLoading(true);
										ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
										ArrayList<VolumeInfoIncludeQpkg> volume_list_for_qpkg = api.getVolumeInfoByIdInclideQpkgInfoList();
										ArrayList<String> stringArrayList = new ArrayList<>();
										if(volume_list_for_qpkg != null && volume_list_for_qpkg.size() > 0){
											for(int x = 0;x< volume_list_for_qpkg.size();x++){
												stringArrayList.add(volume_list_for_qpkg.get(x).getVol_no());
											}
										}
										DebugLog.log("stringArrayList = "+stringArrayList);
										api.checkFileSystemWithAll(stringArrayList);
										onChangeCheckFileSystemActivity();
									}catch (Exception e){
										DebugLog.log(e);
									}
									mActivity.nowLoading(false);
								}
							}).start();
							// The dialog is dismissed right away while the thread keeps working in
							// the background.
							dialog.dismiss();
						}
					})
					.setNegativeBtnStringResId(R.string.str_cancel)
					.setShowNegativeBtn(true)
					.setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}catch (Exception e){
			DebugLog.log(e);
		}
	}

	/**
	 * Called from the check thread, so starting the activity is moved onto the UI thread;
	 * CLEAR_TOP removes activities above an existing instance.
	 */
	private void onChangeCheckFileSystemActivity(){
		DebugLog.log("onChangeCheckFileSystemActivity() called");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(mActivity, CheckFileSystemActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
		});
	}

	/**
	 * Clears the lock and drops pending focus retries: a new Message has what 0, which is
	 * MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS, so removeMessages cancels them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		lock = false;
		Message reMsg = new Message();
		handler.removeMessages(reMsg.what);
		

		// Runs only on resumes after the first one following init. The four polling pages lost
		// their pending runnables in onPause, so for them a focus message is sent, which clicks
		// refresh once the window has focus and restarts the poll chain; disk, process and user
		// pages are not refreshed here.
		if(!isOnCreateExecutedBeforeonResume){
			progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{

				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo||
						resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_cpu||
						resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_ram||
						resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_bandwidth)
				{
					if(handler != null){
						reMsg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
						handler.sendMessage(reMsg);
					}

				}
			}
			else
			{
				// Without a current page view nothing is fetched, so the refresh button is just
				// made visible again.
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		}else{
			isOnCreateExecutedBeforeonResume = false;
		}



		try{
			mActivity.onSlidmenuBadgeNotifyChange();
		}catch (Exception e){
			DebugLog.log(e);
		}
	}


	/**
	 * Locking before removing the runnables matters: requests already in flight still finish, but
	 * their listeners see lock set and neither update the page nor repost.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		lock = true;
		removeAllRunnableFromHandler();
		
	}
	
	/**
	 * Keeps late results from touching views once the fragment is destroyed.
	 */
	@Override
	public void onDestroy()
	{

		super.onDestroy();
		lock = true;
	}


	
	/**
	 * Shows a non-cancelable connection failure dialog for the given id. If the fragment is
	 * detached, it delegates to the activity's connection failed UI instead. Positive buttons
	 * retry by clicking refresh, except the CPU case which goes back; negative buttons cancel
	 * polls, null the handler so nothing reposts, open Login with CLEAR_TOP and finish the
	 * activity. An unknown id shows nothing.
	 */
	private void showDialog(int errorId)
	{
		try {
			AlertDialog.Builder builder;
			Dialog dialog = null;
			if(getActivity()==null){
				if(mActivity !=null){
					mActivity.showConnectionFailed();
				}
				return;
			}
			switch (errorId) {
				case DIALOG_GETSYSTEMINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getsysteminfo_connectionfail)
							.setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getsysteminfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getsysteminfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				// Unlike the other cases, the CPU dialog's positive button calls the activity's
				// back press instead of retrying.
				case DIALOG_GETCPUINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getcpuinfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									mActivity.onBackPressed();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();

					break;
				case DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getbandwidthinfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getbandwidthinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getbandwidthinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				case DIALOG_GETMEMINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getmeminfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getmeminfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getmeminfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				case DIALOG_GETDISKINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getdiskinfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getdiskinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getdiskinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				case DIALOG_GETPROCESSINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getprocessinfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getprocessinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getprocessinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				case DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL:
					builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_resourcemonitor_dialog_getonlineuserinfo_connectionfail).setCancelable(false)
							.setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getonlineuserinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									titlebar.getRightBtn().performClick();
								}
							})
							.setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getonlineuserinfo_connectionfail, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									removeAllRunnableFromHandler();
									handler=null;
									Intent intent = new Intent();

									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity, Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							});
					dialog = builder.create();
					break;
				default:
					break;
			}
			if(dialog == null)
				return;
			dialog.show();
		}catch (Exception e){
			DebugLog.log(e);
		}
	}
	
	/**
	 * Turns the activity's loading state on; it does not create or assign component_loading.
	 */
	private void generateLoadingView()
	{
		mActivity.nowLoading(true);
	}
	
	/**
	 * removeCallbacks with a null token removes every pending post of that runnable, so each poll
	 * chain is cut no matter how many posts are queued; null checks cover calls before init or
	 * after the handler was dropped.
	 */
	public void removeAllRunnableFromHandler()
	{
		if(getsysteminfolist != null && handler!=null)
		{
			handler.removeCallbacks(getsysteminfolist, null);
		}
		if(getcpulist != null && handler!=null)
		{
			handler.removeCallbacks(getcpulist, null);
		}
		if(getmemlist != null && handler!=null)
		{
			handler.removeCallbacks(getmemlist, null);
		}
		if(getbandwidthlist != null && handler!=null)
		{
			handler.removeCallbacks(getbandwidthlist, null);
		}
	}
	
	/**
	 * Starts a CPU usage request unless one is still running. It needs a current flipper view,
	 * hides the refresh button, and shows loading only if the page was marked initialized by the
	 * refresh listener. The current view is cast to ResourceMonitorContentInterface, so every
	 * flipper child must implement it. The result arrives in cpuinfo_listener, which updates the
	 * page and reposts getcpulist.
	 */
	public void getCPUInfo()
	{
		if(getCPUInfoThread != null && getCPUInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
				}
				getCPUInfoThread = new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
						try
						{
							mResultController.Cpu_Usage(new cpuinfo_listener());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getCPUInfoThread.start();
			}
		}
	}

	/**
	 * Get Latest Bandwidth Information
	 * Use for FW 4.3.3+
	 * Compatible with old firmware
	 */
	public void getBandWidthInfo()
	{
		// Same guard as the other fetches: a running bandwidth thread makes this call a no-op.
		if(getBandWidthInfoThread != null && getBandWidthInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
				}
				// Firmware 4.3.3 and later use the newer bandwidth call and take the interval from
				// its first entry; older firmware uses the QSM40 call. Any exception, including an
				// empty list making get(0) throw IndexOutOfBoundsException, falls back to the
				// generic bandwidth call.
				getBandWidthInfoThread = new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						ManagerAPI mApi = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
						try
						{
							// Versions are compared part by part as numbers. For
							// example "4.4.0" and "4.3.3" pass, while "4.3.2" does not.
							if(ManagerHelper.compareVersion(Dashboard.mSession.getFirmwareVersion(), "4.3.3") >= 0)//FW 4.3.3+
							{
								currentBandwidthList = mApi.getBandwidthUsageFW433(new QBW_CommandResultController(),
										Dashboard.mSession);
								if(currentBandwidthList!=null&&currentBandwidthList.get(0)!=null) {
									bandwidthUpdateTime = currentBandwidthList.get(0).getBandwidthInterval();
									mActivity.bandwidthInterval = bandwidthUpdateTime;
								}
							}
							else
							{
								currentBandwidthList = mApi.getQSM40BandwidthInformation(
										new QBW_CommandResultController(),
										Dashboard.mSession);
							}
						}
						catch (Exception e)
						{
							DebugLog.log(e);
							currentBandwidthList = mApi.getBandwidthInformation(new QBW_CommandResultController(),
									Dashboard.mSession);
						}
						finally
						{
							// The finally block always runs, so the page is updated and the next
							// bandwidth poll is scheduled even after the fallback, unless the
							// fragment is paused or another page is shown.
							// currentBandwidthList may be null in that case.
							mActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if(lock || resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_bandwidth)
									{
										return;
									}
									// The page reads the list under BandWidth.KEY_BAND_WIDTH, and
									// a null list is passed through unchanged.
									HashMap<String,Object> map = new HashMap<String,Object>();
									map.put(BandWidth.KEY_BAND_WIDTH, currentBandwidthList);
									((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, map);
									if(handler != null){
										// Reposting only after a successful update means a page
										// change or pause ends the bandwidth poll chain until a
										// refresh starts it again.
										handler.postDelayed(getbandwidthlist, updateFrequencyUsageList);
									}
									mActivity.nowLoading(false);
								}
							});
						}
					}
				});
				getBandWidthInfoThread.start();
			}
		}
	}

	
	/**
	 * Starts a memory usage request with the same guards as getCPUInfo; meminfo_listener updates
	 * the page and reposts getmemlist.
	 */
	public void getMemInfo()
	{
		if(getMemInfoThread != null && getMemInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
				}
				getMemInfoThread = new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);

						try
						{
							mResultController.Memory_Usage(new meminfo_listener());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getMemInfoThread.start();
			}
		}
	}

	/**
	 * Button and menu refreshes take the loading path.
	 */
	public void getDiskInfo()
	{
		getDiskInfo(true);
	}
	
	/**
	 * isShowLoading true marks a button refresh: it is skipped while either disk swipe layout is
	 * already refreshing, so a swipe and a button press do not start two loads. False comes from
	 * the swipe itself or from lock/unlock progress polling, and also suppresses the loading
	 * indicator.
	 */
	public void getDiskInfo(final boolean isShowLoading)
	{
		if(isShowLoading)
		{
			if(mDiskListSwipeRefreshListener != null && mDiskListSwipeRefreshListener.isRefreshing())
			{
				return;
			}
		}
		
		if(isShowLoading)
		{
			if(mDiskExpandableListSwipeRefreshListener != null && mDiskExpandableListSwipeRefreshListener.isRefreshing())
			{
				return;
			}
		}
		
		if(getDiskInfoThread != null && getDiskInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
					if(isShowLoading)
						{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
				}
				}
				// Loads the whole disk page through the controller; diskinfo_listener then fetches
				// per-volume details on this same thread before touching the UI.
				getDiskInfoThread = new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
						try
						{
							mResultController.resourMonitorDiskLoadAllData(new diskinfo_listener());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getDiskInfoThread.start();
			}
		}
	}

	/**
	 * Button and menu refreshes take the loading path.
	 */
	public void getProcessInfo()
	{
		getProcessInfo(true);
	}
	
	/**
	 * true is skipped while the process swipe layout is refreshing; the swipe passes false so its
	 * own refresh is not blocked by that check.
	 */
	public void getProcessInfo(boolean isShowLoading)
	{
		if(isShowLoading)
		{
			if(mProcessSwipeRefreshListener != null && mProcessSwipeRefreshListener.isRefreshing())
			{
				return;
			}
		}
		
		if(getProgressInfoThread != null && getProgressInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
					if(isShowLoading)
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
					}
				}
				// The process result goes to processinfo_listener, which does not repost, so this
				// page is never polled.
				getProgressInfoThread = new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
						try
						{
							mResultController.Process(new processinfo_listener());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getProgressInfoThread.start();
			}
		}
	}
	

	/**
	 * Button and menu refreshes take the loading path.
	 */
	public void getOnlineUserInfo()
	{
		getOnlineUserInfo(true);
	}
	
	/**
	 * Same guard scheme as getProcessInfo, keyed on the online user swipe layout.
	 */
	public void getOnlineUserInfo(boolean isShowLoading)
	{
		if(isShowLoading)
		{
			if(mOnlineUserSwipeRefreshListener != null && mOnlineUserSwipeRefreshListener.isRefreshing())
			{
				return;
			}
			
		}
		
		if(getOnlineUserInfoThread != null && getOnlineUserInfoThread.isAlive())
		{}
		else
		{
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				{
					if(isShowLoading)
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
					}
				}
				getOnlineUserInfoThread = new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
						try
						{						
							mResultController.Online_Users(new onlineuserinfo_listener());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getOnlineUserInfoThread.start();
			}
		}
	}

	/**
	 *  To get system info and hardware informatoin
	 */
	public void getSystemInfo()
	{
		// Unlike the other fetches it hides the refresh button before checking the view. A current
		// view that is not a ResourceMonitorContentInterface throws ClassCastException and the
		// method returns without starting a thread.
		if(getSystemInfoThread != null && getSystemInfoThread.isAlive())
		{}
		else
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE);
			if(resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null)
			{
				try{
					if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
					}
				}catch (ClassCastException e){
					e.printStackTrace();
					return;
				}

				// Fills the system page from two sources: first system usage and hardware info
				// through ManagerAPI, handed to the SystemInfo view from this thread if the system
				// page is still shown; then the controller's system information request, whose
				// listener updates the page and reposts. A failure in the first part is logged and
				// the second part still runs.
				getSystemInfoThread = new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
						try {
							//get system useage
							ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
							SystemUsage systemUsage = api.getSystemUsage(new QBW_CommandResultController(), Dashboard.mSession);
							HardwareInfo hardwareInfo = api.getHardwareInfo(new QBW_CommandResultController(),Dashboard.mSession);
							if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo){
								((SystemInfo) resourcemonitor_content.getCurrentView()).setSystemUsage(systemUsage);
								((SystemInfo) resourcemonitor_content.getCurrentView()).setHardwareInfo(hardwareInfo);
							}
						}catch (Exception e){
							try {
								DebugLog.log(e);
							}catch (Exception e2){
								e2.printStackTrace();
								return;
							}
						}

						try
						{
							mResultController.System_information(new systeminfo_listener());

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				getSystemInfoThread.start();
			}
		}
	}

	/**
	 * Looks at the single front task and returns true only when its package equals the activity's
	 * package; an empty task list returns false.
	 */
	public boolean isTop()
	{
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if(runningTasks.size() > 0)
		{
			Log.i("packageName", runningTasks.get(0).topActivity.getPackageName());
			Log.i("className", runningTasks.get(0).topActivity.getClassName());
			DebugLog.log("getPackageName() = "+mActivity.getPackageName());
			if(mActivity != null && mActivity.getPackageName() != null && mActivity.getPackageName().equals(runningTasks.get(0).topActivity.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Divides by 1024 while the value is at least 1024, stopping at terabytes, and appends the
	 * matching unit string. For example 1572864 gives kb 1536, then mb 1.5, which is below 1024,
	 * so it returns 1.5 formatted with the MB unit. Values of 1024 TB or more stay in TB.
	 */
	private String convertStorageUnit(double size)
	{
		if(size >= 1024.0)
		{
			double kb = size / 1024.0;
			if(kb >= 1024.0)
			{
				double mb = kb / 1024.0;
				if(mb >= 1024.0)
				{
					double gb = mb / 1024.0;
					if(gb >= 1024.0)
					{
						double tb = gb / 1024.0;
						if(tb >= 1024.0)
						{
							return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(tb))
									+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
						}
						return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(tb))
								+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
					}
					return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(gb))
							+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb);
				}
				return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(mb))
						+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb);
			}
			return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(kb))
					+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
		}
		return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), Double.valueOf(size))
				+ getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
	}

	/**
	 * Refresh dispatcher for the title bar button. Each case marks the page initialized, so later
	 * fetches show loading and failures raise dialogs, then starts that page's fetch. Disk,
	 * process and user cases also create their swipe listeners once, by finding the flipper child
	 * whose id equals view_id and the swipe layout inside it.
	 */
	class update_titlebar_rightbtn_onclicklistener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{

			switch (view_id)
			{
				case R.id.include_resourcemonitor_systeminfo:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					getSystemInfo();
					break;
				case R.id.include_resourcemonitor_cpu:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					getCPUInfo();
					break;
				case R.id.include_resourcemonitor_ram:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					getMemInfo();
					break;
				case R.id.include_resourcemonitor_disk:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					if(mDiskListSwipeRefreshListener == null)
					{
						for(int i = 0, size = resourcemonitor_content.getChildCount(); i < size; i++)
						{
							if(view_id == resourcemonitor_content.getChildAt(i).getId())
							{
								SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_disklist);
								if(mSwipeRefreshLayout != null)
								{
									mDiskListSwipeRefreshListener = new SwipeRefreshListener(mSwipeRefreshLayout, view_id);
								}
								
								SwipeRefreshLayout mDiskExpandableListSwipeRefreshLayout = (SwipeRefreshLayout) resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_diskexpandablelist);
								if(mDiskExpandableListSwipeRefreshLayout != null)
								{
									mDiskExpandableListSwipeRefreshListener = new SwipeRefreshListener(mDiskExpandableListSwipeRefreshLayout, view_id);
								}
								break;
							}
						}
					}
					// The swipe listeners are wired before this call so getDiskInfo(true) can
					// check whether a swipe refresh is already running.
					getDiskInfo();
					break;
				case R.id.include_resourcemonitor_process:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					// For the process page the fetch starts before the swipe listener is created,
					// so on the first click its guard sees null and proceeds.
					getProcessInfo();
					if(mProcessSwipeRefreshListener == null)
					{
						for(int i = 0, size = resourcemonitor_content.getChildCount(); i < size; i++)
						{
							if(view_id == resourcemonitor_content.getChildAt(i).getId())
							{
								SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_process);
								if(mSwipeRefreshLayout != null)
								{
									mProcessSwipeRefreshListener = new SwipeRefreshListener(mSwipeRefreshLayout, view_id);
								}
								break;
							}
						}
					}
					break;
				case R.id.include_resourcemonitor_bandwidth:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					getBandWidthInfo();
					break;
				case R.id.include_resourcemonitor_onlineusers:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true);
					if(mOnlineUserSwipeRefreshListener == null)
					{
						for(int i = 0, size = resourcemonitor_content.getChildCount(); i < size; i++)
						{
							if(view_id == resourcemonitor_content.getChildAt(i).getId())
							{
								SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_onlineusers);
								if(mSwipeRefreshLayout != null)
								{
									mOnlineUserSwipeRefreshListener = new SwipeRefreshListener(mSwipeRefreshLayout, view_id);
								}
								break;
							}
						}
					}
					getOnlineUserInfo();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Leaves for Login: polls are cancelled and handler nulled first so no runnable fires against
	 * a finishing fragment.
	 */
	class home_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			removeAllRunnableFromHandler();
			handler=null;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(mActivity, Login.class);
			startActivity(intent);
			mActivity.finish();
		}
	}

	/**
	 * Restores the title bar buttons, flips the current page's own inner ViewFlipper back to its
	 * list, then refreshes; the current page must itself be a ViewFlipper for the cast to succeed.
	 */
	class back_to_disklist_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(mActivity, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());

			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

			((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious();
			titlebar.getRightBtn().performClick();
		}
	}
	
	class back_to_onlineuserlist_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(mActivity, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());

			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

			((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious();
			titlebar.getRightBtn().performClick();
		}
	}

	
	/**
	 * Called on the CPU request thread. Results are ignored when the app is not in front, when
	 * locked, or when the CPU page is no longer shown, and ignoring them ends the poll chain
	 * because nothing is reposted. Event 1 with a result stores it, updates the page and schedules
	 * the next fetch after updateFrequencyUsageList; any other outcome cancels pending CPU
	 * fetches, shows the refresh button and the CPU failure dialog.
	 */
	class cpuinfo_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{
		
			
			if(isTop() && !lock)
			{
				if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_cpu)
				{
					return;
				}
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				if(event == 1)
				{
					if(result != null)
					{
						mResultInfo.put(INFO_CPU, result);
						mActivity.runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity,result);
								if(handler != null){
									handler.postDelayed(getcpulist, updateFrequencyUsageList);
								}
								mActivity.nowLoading(false);
							}
						});
					}
					else
					{
						
						mActivity.runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								if(handler!=null)
									handler.removeCallbacks(getcpulist);
								
								titlebar.setRightBtnVisibility(View.VISIBLE);
								
								showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL);
									
							}
						});
					}
				}
				else{
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {

							if(handler!=null)
								handler.removeCallbacks(getcpulist);

							titlebar.setRightBtnVisibility(View.VISIBLE);

							showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL);

						}
					});
				}
			}		
		}
	}

	/**
	 * Same flow as cpuinfo_listener for bandwidth results: success updates the page and reposts
	 * getbandwidthlist after 5000 ms, failure cancels it and shows the bandwidth failure dialog.
	 */
	class bandwidthinfo_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{
		
			
			if(isTop() && !lock)
			{
				if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_bandwidth)
				{
					return;
				}
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				if(event == 1)
				{
					if(result != null)
					{
						mResultInfo.put(INFO_BANDWIDTH, result);
						mActivity.runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
								if(handler != null)
									handler.postDelayed(getbandwidthlist, updateFrequencyUsageList);
								mActivity.nowLoading(false);
							}
						});
					}
					else
					{
						
						mActivity.runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								if(handler!=null)
									handler.removeCallbacks(getbandwidthlist);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								
								showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL);
									
							}
						});
					}
				}
				else{
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							if(handler!=null)
								handler.removeCallbacks(getbandwidthlist);
							titlebar.setRightBtnVisibility(View.VISIBLE);

							showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL);

						}
					});
				}
			}		
		}
	}

	/**
	 * Memory results follow the CPU flow on success. On failure an initialized page cancels
	 * getmemlist and shows the memory dialog, while a page not yet initialized only posts
	 * getsysteminfolist after updateFrequencySysInfoList.
	 */
	class meminfo_listener implements ResultEventListener
	{
	
		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{

			
			if(isTop() && !lock)
			{
				try
				{
					if(!(resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_ram))
					{
						return;
					}
				}
				catch (ClassCastException e)
				{
					e.printStackTrace();
					return;
				}
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				if(event == 1)
				{
					if(result != null)
					{
						mResultInfo.put(INFO_MEMORY, result);
						mActivity.runOnUiThread(new Runnable()
						{

							@Override
							public void run() {
								((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
								if(handler != null)
									handler.postDelayed(getmemlist, updateFrequencyUsageList);
								mActivity.nowLoading(false);
							}
						});
					}
					else
					{
						
						mActivity.runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
								{
									if(handler!=null)
										handler.removeCallbacks(getmemlist);
									
									titlebar.setRightBtnVisibility(View.VISIBLE);
									
									showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
								}
								else
								{
									if(handler!=null)
										handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
								}
							}
						});
					}
				}
				else{
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
							{
								if(handler!=null)
									handler.removeCallbacks(getmemlist);

								titlebar.setRightBtnVisibility(View.VISIBLE);

								showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
							}
							else
							{
								if(handler!=null)
									handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
							}

						}
					});
				}
			}		
		}
	}
	
	/**
	 * Disk results are applied without the isTop or lock checks, only requiring the disk page to
	 * be shown. Both disk swipe spinners are stopped whatever the outcome. On success, still on
	 * the request thread, it fetches volume info for each vol_no in the "volumeList" array plus
	 * disk volume info and gives them to the Disk view with a lock/unlock listener, then updates
	 * the page on the UI thread. Nothing is reposted, so the disk page does not poll.
	 */
	class diskinfo_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{
			
			
			if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_disk)
			{
				return;
			}
			if(mDiskListSwipeRefreshListener != null)
			{
				mDiskListSwipeRefreshListener.stopRefresh();
			}
			
			if(mDiskExpandableListSwipeRefreshListener != null)
			{
				mDiskExpandableListSwipeRefreshListener.stopRefresh();
			}
			progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
			if(event == 1)
			{
				if(result != null)
				{
					mResultInfo.put(INFO_DISK, result);
					ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
					ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList = null;
					try{
						ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
						// A missing "volumeList" or a failing volume request lands in the catch
						// below; the page is still updated with the controller result, only the
						// volume extras are skipped.
						HashMap<String,Object>[] volumeList = (HashMap<String,Object>[])result.get("volumeList");
						for(int x = 0;x<volumeList.length;x++){
							sysXmlVolumeInfoList.add(api.getVolumeInfoByVolumeID(new QBW_CommandResultController(), (String) volumeList[x].get("vol_no")));
						}
						sysDiskVolumeInfoList = api.getDiskVolumeInfo(null);
						if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
							((Disk) resourcemonitor_content.getCurrentView()).setSysXmlVolumeInfoList(sysXmlVolumeInfoList);
							((Disk) resourcemonitor_content.getCurrentView()).setSysDiskVolumeInfoList(sysDiskVolumeInfoList);
							((Disk) resourcemonitor_content.getCurrentView()).setDiskLockUnLockListener(new diskLockUnLockListener());
						}
					}catch (Exception e){
						DebugLog.log(e);
					}


					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
								((Disk) resourcemonitor_content.getCurrentView()).setShowDiskDetailListener(new showdiskdetaillistener());
							}

							if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
								((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);

							mActivity.nowLoading(false);
						}
					});
				}
				else
				{
					
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							titlebar.setRightBtnVisibility(View.VISIBLE);
							
							showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL);
						}
					});
				}
			}	
			else{
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run() {
						titlebar.setRightBtnVisibility(View.VISIBLE);

						showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL);
					}
				});
			}
		}
	}
	
	/**
	 * Process results stop the swipe spinner, then update the page or show the process failure
	 * dialog; there is no lock check and no repost.
	 */
	class processinfo_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{

			
			if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_process)
			{
				return;
			}
			if(mProcessSwipeRefreshListener != null)
			{
				mProcessSwipeRefreshListener.stopRefresh();
			}
			
			progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
			if(event == 1)
			{
				if(result != null)
				{
					mResultInfo.put(INFO_PROGRESS, result);
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							mActivity.nowLoading(false);
						}
					});
				}
				else
				{
					
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							titlebar.setRightBtnVisibility(View.VISIBLE);
							
							showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL);
						}
					});
				}
			}
			else{
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run() {
						titlebar.setRightBtnVisibility(View.VISIBLE);

						showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL);
					}
				});
			}
		}
	}
	
	/**
	 * Same as the process listener, and each successful update also reattaches the detail listener
	 * so tapping a user opens ShowOnlineUserDetailFragment.
	 */
	class onlineuserinfo_listener implements ResultEventListener
	{
	
		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{
			
			if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_onlineusers)
			{
				return;
			}
			if(mOnlineUserSwipeRefreshListener != null)
			{
				mOnlineUserSwipeRefreshListener.stopRefresh();
			}
			
			progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
			if(event == 1)
			{
				if(result != null)
				{	
					mResultInfo.put(INFO_ONLINEUSER, result);
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							((OnlineUsers)resourcemonitor_content.getCurrentView()).setShowOnlineUserDetailListener(new showonlineuserdetaillistener());
							((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							mActivity.nowLoading(false);
						}
					});
				}
				else
				{
					
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							titlebar.setRightBtnVisibility(View.VISIBLE);
							
							showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL);
						}
					});
				}
			}
			else{
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run() {
						titlebar.setRightBtnVisibility(View.VISIBLE);

						showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL);
					}
				});
			}
		}
	}
	
	/**
	 * The condition holds only when the app is in front, not locked and the system page is shown.
	 * On success the page is updated and the next fetch is posted after updateFrequencySysInfoList
	 * even when the update threw and a dialog appeared. On failure an initialized page cancels
	 * polling and shows the dialog; an uninitialized one just retries after the same delay.
	 */
	class systeminfo_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event,
				HashMap<String, Object> result)
		{
			DebugLog.log("event = "+event+", result"+result);
			if(isTop() && !lock && !(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_systeminfo))
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				if(event == 1)
				{
					if(result != null)
					{	
						mResultInfo.put(INFO_SYSTEM, result);
						mActivity.runOnUiThread(new Runnable()
						{

							@Override
							public void run() {

								try {
									// A null current view clears loading and returns from run,
									// which also skips the repost below, ending the system poll
									// chain.
									if((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView() == null){
										mActivity.nowLoading(false);
										return;
									}
									((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
									mActivity.nowLoading(false);
								}catch (Exception e){
									e.printStackTrace();
									showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
								}


								if(handler!=null)
									handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
							}
						});

					}
					else
					{
						mActivity.runOnUiThread(new Runnable()
						{

							@Override
							public void run() {
								if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
								{
									if(handler!=null)
										handler.removeCallbacks(getsysteminfolist);
									
									titlebar.setRightBtnVisibility(View.VISIBLE);
								
									showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
								}
								else
								{
									if(handler!=null)
										handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
								}
							}
						});
							
					}
				}
				else{
					mActivity.runOnUiThread(new Runnable()
					{

						@Override
						public void run() {
							if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
							{
								if(handler!=null)
									handler.removeCallbacks(getsysteminfolist);

								titlebar.setRightBtnVisibility(View.VISIBLE);

								showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
							}
							else
							{
								if(handler!=null)
									handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
							}

						}
					});
				}
			}		
		}
	}

	
	/**
	 * Receives a disk item tap from DiskProgressBar and opens the detail page only while the disk
	 * page is shown; a null item is ignored.
	 */
	class showdiskdetaillistener implements DiskProgressBar.ShowDiskDetailListener
	{
		@Override
		public void actionnotify(final String title, final HashMap<String, Object> olditem)
		{
			DebugLog.log("folder size list = "+olditem);

			if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
				// Without a total size the volume detail is loaded first; otherwise the detail page opens directly.
				if(olditem == null){
					return;
				}
				if(olditem.get("total_size") == null){
					//start to get volume info Detail.
					if(getDiskDetailInfoThread != null && getDiskDetailInfoThread.isAlive())
					{}
					else{
						if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
						{
							mActivity.nowLoading(true);
						}
						// Copies the tapped item, then if it has "volumeValue" parses it as an int
						// and merges the controller's usage detail (called with 30 * 1000 as its
						// second argument). The finally block always opens the detail page on the
						// UI thread, so a failed request or a non-numeric value still shows the
						// copied item.
						getDiskDetailInfoThread = new Thread(new Runnable() {
							@Override
							public void run() {
								final ResultController mResultController = ResultControllerSingleton.getResultController(mActivity);
								final HashMap DetailHash = new HashMap<String,Object>();
								try {
									DetailHash.putAll(olditem);
									if(olditem.get("volumeValue")!=null) {
										HashMap<String, Object> map = mResultController.Disk_Usage_Detail(Integer.parseInt((String) olditem.get("volumeValue")), 30 * 1000);
										if (map != null) {
											DetailHash.putAll(map);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								finally {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											mActivity.nowLoading(false);
											showDiskDetailPage(title,DetailHash);
										}
									});
								}
							}
						});
						getDiskDetailInfoThread.start();
					}
				}else{
					showDiskDetailPage(title,olditem);
				}
			}
		}
	}

	/**
	 * Pushes a new detail fragment holding the title and item onto the activity's main container.
	 */
	private void showDiskDetailPage(String title,HashMap<String, Object> item){
		ShowDiskDetailFragment showDiskDetailFragment = new ShowDiskDetailFragment();
		showDiskDetailFragment.setDiskItem(title,item);
		mActivity.addFragmentToMainContainer(showDiskDetailFragment, true);
	}
	
	/**
	 * Opens the online user detail fragment for the tapped item, only while the online users page
	 * is shown.
	 */
	class showonlineuserdetaillistener implements OnlineUsers.ShowOnlineUserDetailListener
	{
		@Override
		public void actionnotify(HashMap<String, Object> newitem)
		{
			onlineuseritem_detailshowed = newitem;
			if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_onlineusers)
			{
				return;
			}

			ShowOnlineUserDetailFragment showOnlineUserDetailFragment = new ShowOnlineUserDetailFragment();
			showOnlineUserDetailFragment.setOnlineUserItem(newitem);
			mActivity.addFragmentToMainContainer(showOnlineUserDetailFragment, true);
		}
	}
	/**
	 * Submenu counterpart of the tab listener: it maps the item id to a page, and only when that
	 * page differs from the displayed child cancels polls, flips, refreshes and sets the left
	 * button to the home listener. Unlike the tab listener it does not invalidate the options
	 * menu.
	 */
	class submenu_itemselectedlistener implements ResourceMonitorSubmenu.ItemSelectedListener
	{
		
		@Override
		public void itemselected(CheckedTextView selectedCheckedTextView)
		{
			mActivity.nowLoading(true);

			switch(selectedCheckedTextView.getId())
			{
				case R.id.resourcemonitorsubmenuitem_bandwidth:
					view_id = R.id.include_resourcemonitor_bandwidth;
					break;
				case R.id.resourcemonitorsubmenuitem_cpu:
					view_id = R.id.include_resourcemonitor_cpu;
				break;
				case R.id.resourcemonitorsubmenuitem_disk:
					view_id = R.id.include_resourcemonitor_disk;
				break;
				case R.id.resourcemonitorsubmenuitem_memory:
					view_id = R.id.include_resourcemonitor_ram;
				break;
				case R.id.resourcemonitorsubmenuitem_onlineusers:
					view_id = R.id.include_resourcemonitor_onlineusers;
				break;
				case R.id.resourcemonitorsubmenuitem_process:
					view_id = R.id.include_resourcemonitor_process;
				break;
				case R.id.resourcemonitorsubmenuitem_systeminfo:
					view_id = R.id.include_resourcemonitor_systeminfo;
				break;
					
				default:
					view_id = R.id.include_resourcemonitor_systeminfo;
				break;
			}
			
			if(view_id != 0)
			{
				int index = -1;
				int counts = resourcemonitor_content.getChildCount();
				for(int i = 0; i < counts; i++)
				{
					if(view_id == resourcemonitor_content.getChildAt(i).getId())
					{
						index = i;
						break;
					}
				}
				if(index != resourcemonitor_content.getDisplayedChild())
				{
					removeAllRunnableFromHandler();
					resourcemonitor_content.setDisplayedChild(index);
					titlebar.getRightBtn().performClick();
					titlebar.setLeftBtnVisibility(View.VISIBLE);
					titlebar.setLeftBtnImg(mActivity, R.drawable.btn_titlebar_back);
					titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
				}
			}
		}
	}
	
	/**
	 * Wires a swipe layout to the fetch for its page. Only a non-null layout with a positive view
	 * id is wired; otherwise the fields stay null and 0, onRefresh does nothing and isRefreshing
	 * returns false.
	 */
	private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		private SwipeRefreshLayout mSwipeRefreshLayout = null;
		private int mViewId = 0;
		
		
		public SwipeRefreshListener(SwipeRefreshLayout aSwipeRefreshLayout, int aViewId)
		{
			if(aSwipeRefreshLayout != null && aViewId > 0)
			{
				aSwipeRefreshLayout.setOnRefreshListener(this);
				setSwipeRefreshLayoutColor(aSwipeRefreshLayout);
				mSwipeRefreshLayout = aSwipeRefreshLayout;
				mViewId = aViewId;
			}
		}
		
		/**
		 * Passes false so the get...Info guard, which returns while a swipe is refreshing, does
		 * not block the very swipe that triggered it.
		 */
		@Override
		public void onRefresh()
		{
			if(mViewId == R.id.include_resourcemonitor_process)
			{
				getProcessInfo(false);
			}
			else if(mViewId == R.id.include_resourcemonitor_onlineusers)
			{
				getOnlineUserInfo(false);
			}
			else if(mViewId == R.id.include_resourcemonitor_disk)
			{
				getDiskInfo(false);
			}
			
		}
		
		/**
		 * Listeners call this from request threads, so clearing the spinner is posted to the UI
		 * thread; it does nothing when no refresh is showing.
		 */
		public void stopRefresh()
		{
			if(!isRefreshing())
			{
				return;
			}
			mActivity.runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					mSwipeRefreshLayout.setRefreshing(false);
				}
			});
		}
		
		public boolean isRefreshing()
		{
			boolean result = false;
			if(mSwipeRefreshLayout == null)
			{
				return result;
			}
			
			result = mSwipeRefreshLayout.isRefreshing();
			return result;
		}
	}
	
	/**
	 * Reacts to the lock icon of a disk volume while the disk page is shown. A background recover
	 * starts progress polling off the UI thread. Otherwise a locked volume opens a password dialog
	 * and an unlocked one asks to confirm locking; each confirmed action runs on its own thread
	 * and then polls progress until it settles.
	 */
	class diskLockUnLockListener implements Disk.DiskLockUnLockListener{
		@Override
		public void actionnotify(final Disk.VolumeInfo volumeInfo,final boolean isBackgroundRecover) {
			DebugLog.log("volumeInfo = "+volumeInfo);
			if(resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_disk)
			{
				return;
			}else {
				if (volumeInfo == null) {
					return;
				}else {
					if(isBackgroundRecover){
						new Thread(new Runnable() {
							@Override
							public void run() {
								try{
									updateDiskLockUnlockProgressInBackground(volumeInfo);
								}catch (Exception e){
									DebugLog.log(e);
								}
							}
						}).start();
					}else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (volumeInfo.isLocked) {
									final Dialog inputPassworDialog = new Dialog(mActivity);
									inputPassworDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									inputPassworDialog.setContentView(R.layout.unlock_volume_input_password_dialog);
									inputPassworDialog.setCancelable(true);
									final EditText unlock_volume_password_editText = (EditText) inputPassworDialog.findViewById(R.id.edittext_unlock_volume_password);
									Button unlock_volume_input_password_cancel = (Button) inputPassworDialog.findViewById(R.id.btn_input_volume_password_cancel);
									Button unlock_volume_input_password_apply = (Button) inputPassworDialog.findViewById(R.id.btn_input_volume_password_apply);
									unlock_volume_input_password_cancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											inputPassworDialog.dismiss();
										}
									});
									unlock_volume_input_password_apply.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											final String password = unlock_volume_password_editText.getText().toString();
											// An empty password shows the input password message
											// instead of calling the server; the dialog below is
											// dismissed in both cases.
											if (password == null || password.length() == 0) {
												alarm(mActivity.getResources().getString(R.string.str_input_password), mActivity.getCurrentFocus());
											} else {
												new Thread(new Runnable() {
													@Override
													public void run() {
														mActivity.nowLoading(true);
														try {
															ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
															DebugLog.log("openEncryptedVolume success = " + api.openEncryptedVolume(volumeInfo.volNo, "", password));
															updateDiskLockUnlockProgress(volumeInfo);
														} catch (Exception e) {
															DebugLog.log(e);
														}
														mActivity.nowLoading(false);
													}
												}).start();
											}
											inputPassworDialog.dismiss();
										}
									});
									inputPassworDialog.show();
									inputPassworDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								} else {
									AlertDialog.Builder lockVolumeDialog = new AlertDialog.Builder(mActivity);
									lockVolumeDialog.setMessage(R.string.lock_volume_dialog_title);
									lockVolumeDialog.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											new Thread(new Runnable() {
												@Override
												public void run() {
													mActivity.nowLoading(true);
													try {
														ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
														DebugLog.log("lockEncryptedVolume success = " + api.lockEncryptedVolume(volumeInfo.volNo, ""));
														updateDiskLockUnlockProgress(volumeInfo);
													} catch (Exception e) {
														DebugLog.log(e);
													}
													mActivity.nowLoading(false);
												}
											}).start();

										}
									});
									lockVolumeDialog.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									AlertDialog lockVolumeAlertDialog = lockVolumeDialog.create();
									lockVolumeAlertDialog.show();
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Reads the volume once on a new thread and posts the result to the Disk view 5000 ms later
	 * through a Handler created on the UI thread. If both progress fields are "--" or both are
	 * empty, the operation is taken as settled and the disk list is reloaded without a loading
	 * indicator. A null progress field throws and is logged.
	 */
	public void updateDiskLockUnlockProgressInBackground(final Disk.VolumeInfo volumeInfo){
		if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
						final SYSXmlVolumeInfo sysXmlVolumeInfo = api.getVolumeInfoByVolumeID(new QBW_CommandResultController(), volumeInfo.volNo);
						DebugLog.log("sysXmlVolumeInfo = "+sysXmlVolumeInfo);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try{
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
												((Disk)resourcemonitor_content.getCurrentView()).updateSysXmlVolumeInfo(sysXmlVolumeInfo);
											}
										}
									},5000);
								}catch (Exception e){
									DebugLog.log(e);
								}
							}
						});
						if((sysXmlVolumeInfo.getUnlock_progress().equals("--") && sysXmlVolumeInfo.getLock_progress().equals("--"))||(sysXmlVolumeInfo.getUnlock_progress().length() == 0 && sysXmlVolumeInfo.getLock_progress().length()==0)){
							if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
								getDiskInfo(false);
							}
						}
					}catch (Exception e){
						DebugLog.log(e);
					}
					mActivity.nowLoading(false);
				}
			}).start();
		}
	}
	/**
	 * Polls the volume every 5 seconds, pushing each reading to the Disk view, until both progress
	 * fields are "--" or both are empty; then it reloads the disk list quietly and stops. For
	 * example "40%" and "--" keep the loop going, "--" and "--" end it. An interrupt during sleep
	 * throws InterruptedException, which also ends the loop.
	 */
	public void updateDiskLockUnlockProgress(final Disk.VolumeInfo volumeInfo){
		if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Poll every 5 seconds until the lock/unlock progress is finished
						while(!Thread.interrupted()){
							final ManagerAPI api = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
							final SYSXmlVolumeInfo sysXmlVolumeInfo = api.getVolumeInfoByVolumeID(new QBW_CommandResultController(), volumeInfo.volNo);
							DebugLog.log("sysXmlVolumeInfo = "+sysXmlVolumeInfo);
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
										if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
											((Disk)resourcemonitor_content.getCurrentView()).updateSysXmlVolumeInfo(sysXmlVolumeInfo);
										}
									}catch (Exception e){
										DebugLog.log(e);
									}
								}
							});
							if((sysXmlVolumeInfo.getUnlock_progress().equals("--") && sysXmlVolumeInfo.getLock_progress().equals("--"))||(sysXmlVolumeInfo.getUnlock_progress().length() == 0 && sysXmlVolumeInfo.getLock_progress().length()==0)){
								if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk){
									getDiskInfo(false);
								}
								// Thread.interrupted only clears the interrupt flag here; the loop
								// actually ends through the break.
								Thread.interrupted();
								break;
							}
							Thread.sleep(5000);
						}
					}catch (Exception e){
						DebugLog.log(e);
					}
					mActivity.nowLoading(false);
				}
			}).start();
		}
	}

	/**
	 * Non-cancelable message dialog with a single confirm button; it is skipped when the activity
	 * reference is null.
	 */
	private void alarm(String msg,View v){
		if(mActivity == null){
			return;
		}

		new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(msg).setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * The listener interface's command callbacks need no handling in this fragment.
	 */
	@Override
	public void command_fail() {

	}

	@Override
	public void command_success() {

	}

	@Override
	protected void deinit() {

	}

	@Override
	public String getActionBarTitleString() {
		return getString(R.string.str_title_resourcemonitor);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	/**
	 * Static so any page view can style its swipe layout the same way; the four holo colors cycle
	 * in the spinner, and a null layout is ignored.
	 */
	public static void setSwipeRefreshLayoutColor(SwipeRefreshLayout aSwipeRefreshLayout)
	{
		if(aSwipeRefreshLayout == null)
		{
			return;
		}
		aSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}
}
