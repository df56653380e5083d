/*
 * Runs a NAS system-tools screen. A ViewFlipper holds three pages: a system page with sleep,
 * restart, locate/buzzer, shutdown and firmware check, an external-storage page and a block-list
 * page. Each server action starts a plain Thread that calls mActivity.mManagerAPI with
 * QneMainActivity.mSession. Results come back as return values or through ResultEventListener
 * callbacks, which move to the UI thread with runOnUiThread before touching views. Most requests
 * show the shared loading_content overlay, which the callback that finishes the request hides.
 * Failures open dialogs from showDialog or connectFailDialog, and most callbacks drop results when
 * viewflipper_content no longer shows their page. The fields securityType, menulistType,
 * item_executed and the deny and allow lists carry state from a request to its callback, the
 * dialogs and the options menu.
 */
package com.zendavel.qmanagerhd.qne.systemtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_check;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockListAdapter;
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockListWithSecurityTpyeItem;
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockListWithSecurityTypeAdapter;
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockingListItem;
import com.zendavel.qmanagerhd.qne.systemtools.exteralstorage.ExternalStorageDeviceAdapter;
import com.zendavel.qmanagerhd.qne.systemtools.exteralstorage.ExternalStorageDeviceAdapterItem;
import com.zendavel.qmanagerhd.qne.systemtools.exteralstorage.SystemToolsExternalStorageDeviceAdapter;
import com.zendavel.qmanagerhd.qne.systemtools.exteralstorage.SystemToolsExternalStorageDeviceItem;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * init, called by the base fragment with the root layout, stores the activity and arguments and
 * builds every view. onResume then reloads the page of the selected tab each time the fragment
 * returns. The handlers below use mActivity, mRootView and the view fields, which stay null until
 * init has run.
 */
public class SystemTools extends QBU_BaseFragment implements BasisInterface.FragmentCommon{
	public static final String TAG = "[SystemTools]----";

	/**
	 * Last security level read from the server, parsed from the "type" string in
	 * getSecurityLevel's callback. setDenyList and setSecurityActionList turn it back into a mode
	 * string. SECURITY_TYPE_ALLOWALLWITHSEC gives "AllowAllWithSec" and SECURITY_TYPE_DENYSOME
	 * gives "DenySome". Any other value, including the SECURITY_TYPE_ALLOWSOME default, gives an
	 * empty string.
	 */
	private int securityType;

	/**
	 * Bundle keys under which onOptionsItemSelected hands checkDenyList and checkDenyTypeList to
	 * the add-to-block-list screen.
	 */
	public static final String BLOCKING_LIST = "blocking_list";
	public static final String BLOCKING_TYPE_LIST = "blocking_type_list";

	/**
	 * Handler bound to the looper of the thread that creates the fragment. The device remove and
	 * disconnect listeners and the enclosure detach post their delayed reloads on it. Those
	 * reloads still go through runOnUiThread before touching views.
	 */
	private Handler handler = new Handler();

	private View mRootView;
	/**
	 * Scroll listener currently registered on the empty-state ScrollView, or null before the first
	 * registration. setEmptyScrollChangedListener needs the old instance so it can unregister it.
	 */
	private ViewTreeObserver.OnScrollChangedListener emptyScrollChangedListener = null;
	private Bundle mBundle;
	private ViewGroup scroll_view_system;
	/**
	 * External devices from getExtStorageDeviceListForSMB, after
	 * getExternalStorageDeviceListSupportJBOD drops every entry with a non-empty tr_mode.
	 * updateExtStorageDeviceList shows each remaining entry as its own device.
	 */
	private ArrayList<ExternalStorageInfo> extStorageDeviceList;
	/**
	 * Devices from getExtStorageDeviceList() kept only when tr_mode is null or "1".
	 * updateExtStorageDeviceList groups these by enclosure instead of listing them one by one.
	 */
	private ArrayList<ExternalStorageInfo> enclosureExtInfoList;
	private ListView listview_externalstoragedevice;
	private ListView listview_blocklist;
	/**
	 * Row chosen in the older disk-list adapter, stored by the unlink or delete listener before
	 * the confirm dialog opens. externaldeviceunlink and externaldevicedelete read getSelected()
	 * from it on their worker threads, so it must be set first. A failure dialog's retry reuses
	 * the same row.
	 */
	private SystemToolsExternalStorageDeviceItem item_executed;
	private ExternalStorageDeviceAdapter externalStorageDeviceAdapter;
	private AlertDialog.Builder updateFirmwareBuilder;
	private int countSleepTimeout;

	private boolean isOnCreateExecutedBeforeonResume = false;
    private ViewFlipper viewflipper_content;
	
	/**
	 * Block-list entries from the last successful getBlockList, one map per entry with at least
	 * "IP" and "type". The remove dialog deletes one map from it and setDenyList sends the whole
	 * remaining list, so it must match the server list before an edit.
	 */
	private ArrayList<HashMap<String, Object>> denyList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Parallel to denyList by index: the IP strings and type strings of the same entries, rebuilt
	 * together in block_list_listener and passed to the add screen. Removing an entry edits only
	 * denyList; these two catch up on the reload that follows a successful save.
	 */
	private ArrayList<String> checkDenyList = new ArrayList<String>();
	private ArrayList<String> checkDenyTypeList = new ArrayList<String>();

	/**
	 * Host activity, cast in init. It owns mManagerAPI, which runs every server request here, and
	 * the options menu that supportInvalidateOptionsMenu rebuilds.
	 */
	private QneMainActivity mActivity = null;

    /**
     * Delay in milliseconds before setDenyList or setSecurityActionList re-read the security level
     * after their request threw QtsHttpException. In that case no failure dialog is shown.
     */
    public static final int WAIT_TIMEOUT = 3000;
    /**
     * Values of the server's security level. In getSecurityLevel, ALLOWALLWITHSEC loads the allow
     * list and DENYSOME loads the block list. ALLOWSOME loads no list and shows the empty state.
     */
    public static final int SECURITY_TYPE_ALLOWSOME = 1;
	public static final int SECURITY_TYPE_DENYSOME = 2;
	public static final int SECURITY_TYPE_ALLOWALLWITHSEC = 3;

	/**
	 * Allow list returned by getAllowAllList. It is filled on a worker thread, edited on the UI
	 * thread in SecurityTpyeItemActionNotifyListener and sent whole by setSecurityActionList.
	 */
	private ArrayList<SecurityActionResult> securityActionResultArrayList;
	public SearchView searchView;

	/**
	 * Chooses the options menu in changeOptionMenu. 1 inflates the block-list menu with IP search,
	 * and 0 and 2 inflate backup_status_menu. -1, set by onChangePageSystem, matches no case, so
	 * the cleared menu stays empty. Each writer sets it before calling
	 * supportInvalidateOptionsMenu so that onCreateOptionsMenu reads the new value.
	 */
	private int menulistType =0;
    /**
     * Dialog ids for showDialog. Each CONNECTION_FAIL dialog offers a retry and an exit that
     * returns to Login and finishes the activity. Each CONFIRM dialog runs its action or just
     * closes. An id without a case in showDialog shows nothing.
     */
    private static final int DIALOG_SERVICESTATUS_CONNECTION_FAIL = 0;
    
    private static final int DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL = 8;
    private static final int DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL = 9;
    private static final int DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL = 10;
    private static final int DIALOG_BLOCKLIST_CONNECTION_FAIL = 11;
    private static final int DIALOG_SYSTEM_RESTART_CONNECTION_FAIL = 12;
    private static final int DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL = 13;
    private static final int DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL = 14;
    private static final int DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM = 15;
    private static final int DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM = 16;
    private static final int DIALOG_SYSTEM_RESTART_CONFIRM = 17;
    private static final int DIALOG_SYSTEM_SHUTDOWN_CONFIRM = 18;
    private static final int DIALOG_SYSTEM_UPDATE_FIRMWARE_VERSION = 19;
	/**
	 * Request code checked in onActivityResult. A RESULT_OK with it reloads the security level and
	 * block list.
	 */
	private static final int REQUESTCODE_ADD_IP_ADDRESS = 1;

	public static final int PAGE_SYSTEM = 0;
	public static final int PAGE_EXTERNAL_LIST = 1;
	public static final int PAGE_BLOCK_LIST = 2;

    final private int tagNewVersion = 0;
    final private int tagNewBetaVersion = 1;
    private boolean hasNewFirmware = false;
	private boolean hasNewPatch = false;
    private View viewCheckFirmwareUpdate = null;

	/**
	 * Child indexes of viewflipper_content: 0 external storage, 1 block list, 2 system. They
	 * differ from the tab positions in onTabSelected (1 external storage, 2 block list) and from
	 * the PAGE_ constants. A page switch must therefore map tab to index explicitly, as
	 * onTabSelected does.
	 */
	public int PAGEINDEX_EXTERNALSTORAGEDEVICE = 0;
	public int PAGEINDEX_BLOCKLIST = 1;
	public int PAGEINDEX_SYSTEM = 2;

	/**
	 * Search text for the block list. It is set on query submit and reset to empty when the
	 * block-list tab is selected, so a freshly loaded list opens unfiltered.
	 */
	private String filterKeyword = "";
	public MenuItem menuSearchItem;
	private ImageButton imageButtonClearFilter;
	/**
	 * Follows the ViewFlipper child shown and is written after each page switch. The request
	 * routing itself compares viewflipper_content.getCurrentView() instead.
	 */
	public int pageIndex = PAGEINDEX_SYSTEM;
	private LinearLayout blocklistRootView = null;
	private SystemToolsBlockListAdapter blockListAdapter = null;
	/**
	 * Unfiltered block list taken from the adapter after each load. Search builds filtered copies
	 * from it, and every way out of the search restores it. It must therefore stay untouched while
	 * a filter is shown.
	 */
	private ArrayList<HashMap<String, Object>> oriblocklist = null;
	private SystemToolsBlockListWithSecurityTypeAdapter blockListWithSecurityTypeAdapter;
	/**
	 * Allow list as loaded, before any removal. setSecurityActionList passes it with the edited
	 * list to isNeedRestartService, and the resulting flag goes to the server with the save.
	 */
	private ArrayList<SecurityActionResult> oriSecurityActionListResultArrayList;
	private FrameLayout mExternalDriveView = null;
	/**
	 * Pull-to-refresh wrappers, one for the list and one for the empty state. After each load
	 * exactly one is made visible, chosen by adapter count, and both stop their spinner. Their
	 * refresh calls updateView(false), which skips the loading overlay.
	 */
	private SwipeRefreshLayout listSwipeRefreshLayout = null;
	private SwipeRefreshLayout emptySwipeRefreshLayout = null;
	private TabLayout mTabLayout;
	private View btn_system_restart;
	private View btn_system_findmynas;
	private View btn_system_shutdown;
	private View mButtonCheckFirmwareUpdate;
	private View mButtonSleep;

	/**
	 * Builder and dialog for the external-device actions in ExtStorageListActionNotifyListener.
	 * The builder is replaced for each 201 or 203 command before the dialog is created from it.
	 */
	AlertDialog.Builder externalStorageBuilder;
	Dialog externalStorageDialog;
	/**
	 * Firmware check state. newFirmwareVersion is filled from the check result, and agreeBeta and
	 * the other strings are passed into checkFirmware and on to the update confirm dialog.
	 */
	String newFirmwareVersion = "";
	String newBetaFirmwareVersion = "";
	String versionPostfix = "";
	String betaVersion = "";
	String agreeBeta = "";
	String releaseUrl = "";
	RadioGroup radiogroupFirmwareVersion = null;
	RadioButton radioButton = null;
	/**
	 * Set in init from the server model name. When true, the locate button is hidden.
	 */
	boolean isQboat = false;
	/**
	 * Set from the "isNotifyFwUpdate" argument. onChangePageSystem clears it before clicking the
	 * firmware-check button. The automatic check therefore runs once per fragment instance, not on
	 * each return to the system page.
	 */
	private boolean mIsNotifyFwUpdate = false;

	/**
	 * Sets the same defaults as the field initialisers and replaces the Handler with one made
	 * here. All view fields stay null until init.
	 */
	public SystemTools() {
		securityType = SECURITY_TYPE_ALLOWSOME;
		handler = new Handler();
		isOnCreateExecutedBeforeonResume = false;
		denyList = new ArrayList<HashMap<String, Object>>();
		checkDenyList = new ArrayList<String>();
		checkDenyTypeList = new ArrayList<String>();
		countSleepTimeout = 0;
		mActivity = null;
		menulistType = 0;
		hasNewFirmware = false;
		hasNewPatch = false;
		viewCheckFirmwareUpdate = null;
		filterKeyword = "";
		pageIndex = PAGEINDEX_SYSTEM;
		blocklistRootView = null;
		blockListAdapter = null;
		oriblocklist = null;
		mExternalDriveView = null;
		listSwipeRefreshLayout = null;
		emptySwipeRefreshLayout = null;
		mTabLayout = null;
		newFirmwareVersion = "";
		newBetaFirmwareVersion = "";
		mIsNotifyFwUpdate = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean init(ViewGroup rootLayout) {
		// mRootView is the root that every CommonComponent overlay call searches. mBundle is null
		// when the fragment has no arguments, and then the firmware notice stays off.
		mRootView = rootLayout;
		mActivity = (QneMainActivity)getActivity();
		mBundle = getArguments();
		if (mBundle!=null && mBundle.getBoolean("isNotifyFwUpdate"))
			mIsNotifyFwUpdate = true;

		// The options menu is enabled here, but initUI ends by calling onChangePageSystem, which
		// disables it again for the system page.
		setHasOptionsMenu(true);
		// Overlay shown while the views are built. On the system page, onChangePageSystem and
		// updateView hide it again.
		CommonComponent.setChildViewTouchable(mRootView,R.id.loading_content,true);
		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
		// Action bar and model lookups are wrapped so that a failure is only logged. isQboat then
		// stays false and initUI still runs.
		try{
			mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
			isQboat = QCL_QNAPCommonResource.isQboat103(QneMainActivity.mSession.getServer().getModelName());
		}catch (Exception e){
			DebugLog.log(e);
		}

		initUI(rootLayout);
		return true;
	}

	@Override
	public void onResume() {
		// Each return re-reads the data of the selected tab. Adapters are cleared first so old
		// rows don't show while the request runs. Position 0, and any position not listed, only
		// hides the overlay because the system page has nothing to load. Exceptions are logged.
		super.onResume();
		try{
			mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
			mActivity.onSlidmenuBadgeNotifyChange();

			CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
			int position = mTabLayout.getSelectedTabPosition();
			switch (position)
			{
				case 0:
				default:
					CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
					break;
				case 1:
					listview_externalstoragedevice.setAdapter(null);
					getExternalStorageDeviceList();
					break;
				case 2:
					listview_blocklist.setAdapter(null);
					getSecurityLevel();
					break;
			}
		}catch (Exception e){
			DebugLog.log(e);
		}
	}

	/**
	 * Finds all views first, because onChangePageSystem and updateView at the end use
	 * viewflipper_content, mExternalDriveView, blocklistRootView and mButtonCheckFirmwareUpdate.
	 */
	private void initUI(View rootLayout) {
		viewflipper_content = (ViewFlipper) rootLayout.findViewById(R.id.include_systemtools_content);
		mExternalDriveView = (FrameLayout) rootLayout.findViewById(R.id.include_systemtools_externalstoragedevice);
		listview_externalstoragedevice = (ListView) rootLayout.findViewById(R.id.lisview_system_tools_ext_list);
		blocklistRootView = (LinearLayout) rootLayout.findViewById(R.id.include_systemtools_blocklist_rootview);
		listview_blocklist = (ListView) rootLayout.findViewById(R.id.lv_security_action);
		scroll_view_system = (ViewGroup) rootLayout.findViewById(R.id.include_systemtools_system);

		mButtonSleep = rootLayout.findViewById(R.id.btn_sleep);
		mButtonSleep.setOnClickListener(new mButtonSleepOnClicklistener());
		View mButtonPowerSchedule = rootLayout.findViewById(R.id.btn_power_schedule);
		// The power schedule button may be absent from the layout, hence the null check. When
		// present it is always hidden.
		if (mButtonPowerSchedule!=null)
			mButtonPowerSchedule.setVisibility(View.GONE);
		btn_system_restart = rootLayout.findViewById(R.id.btn_restart);
		btn_system_restart.setOnClickListener(new btn_system_restart_onclicklistener());
		btn_system_findmynas = rootLayout.findViewById(R.id.btn_findmynas);
		final TextView findmynasLabel = rootLayout.findViewById(R.id.btn_findmynas_text);
		// The locate button label follows SystemConfig.isSupportLocateNas, the same test its click
		// listener uses to choose between the locate screen and the buzzer request.
		if(SystemConfig.isSupportLocateNas(QneMainActivity.mSession.getServer()))
			findmynasLabel.setText(R.string.qne_locate_nas_01);
		else
			findmynasLabel.setText(R.string.str_find_my_nas);
		btn_system_findmynas.setOnClickListener(new btn_system_findmynas_onclicklistener());
		if (isQboat)btn_system_findmynas.setVisibility(View.GONE);
		btn_system_shutdown = rootLayout.findViewById(R.id.btn_shutdown);
		btn_system_shutdown.setOnClickListener(new btn_system_shutdown_onclicklistener());

		mButtonCheckFirmwareUpdate = rootLayout.findViewById(R.id.btn_check_fw_update);
		mButtonCheckFirmwareUpdate.setOnClickListener(new mButtonCheckFirmwareUpdateOnClicklistener());

		mTabLayout = (TabLayout) rootLayout.findViewById(R.id.system_tool_sliding_tabs);
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Only the system tab is added, at position 0, and the tab bar is hidden, so the user
		// cannot switch tabs from it.
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_system), 0);
		mTabLayout.setVisibility(View.GONE);
		// On a tab change the soft keyboard is hidden first, then the overlay is shown and the
		// page switched. The flipper child is set before updateView, because updateView chooses
		// its request by the child on display. Tab 1 maps to child 0 and tab 2 to child 1.
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View view = mActivity.getCurrentFocus();
				if (view!=null)
				{
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
				switch (tab.getPosition())
				{
					case  0:
						onChangePageSystem();
						break;
					case  2:
						setHasOptionsMenu(true);
						viewflipper_content.setDisplayedChild(PAGEINDEX_BLOCKLIST);
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
						// The filter is cleared before the reload so an earlier search does not
						// carry over to the new list.
						filterKeyword = "";
						updateView(true);
						pageIndex = PAGEINDEX_BLOCKLIST;
						break;
					case  1:
						setHasOptionsMenu(true);
						viewflipper_content.setDisplayedChild(PAGEINDEX_EXTERNALSTORAGEDEVICE);
						updateView(true);
						// menulistType 0 gives backup_status_menu on the external page, and
						// supportInvalidateOptionsMenu rebuilds the menu with it.
						menulistType = 0;
						mActivity.supportInvalidateOptionsMenu();
						pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
						break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});


		// Pull-to-refresh on both wrappers calls updateView(false). The swipe spinner stands in
		// for the overlay. Passing false also skips updateView's early return on an active
		// refresh, which would otherwise cancel the refresh that called it.
		listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
		if(listSwipeRefreshLayout != null) {
			CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
			listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					updateView(false);
				}
			});
		}

		emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
		if(emptySwipeRefreshLayout != null) {
			CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
			emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					updateView(false);
				}
			});
		}

		final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
		if(emptyScrollView != null) {
			// The empty-state pull-to-refresh is enabled only while the scroll view rests at the top
			// (scrollY 0) and disabled once scrolled.
			setEmptyScrollChangedListener(emptyScrollView);
		}


		countSleepTimeout = 0;

		// The system page is shown first. updateView(true) then finds the system child on display,
		// loads nothing and hides the overlay.
		onChangePageSystem();
		updateView(true);
		// The locate button's visibility is set again from isQboat, after the earlier hide.
		if (isQboat)
			btn_system_findmynas.setVisibility(View.GONE);
		else
			btn_system_findmynas.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds one dialog by id on the calling thread, so callers on worker threads post to the UI
	 * thread first, as the listeners do. It returns at once when there is no activity and hides
	 * the overlay before showing anything. Every dialog is non-cancelable, so the user must pick a
	 * button.
	 */
	private void showDialog(int type) {
		AlertDialog dialog = null;
		if (mActivity == null)
			return;

        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
        switch(type)
        {
        // Retry calls updateView(true), which reloads whichever page is on display rather than one
        // specific request.
        case DIALOG_SERVICESTATUS_CONNECTION_FAIL:
        	AlertDialog.Builder builder0 = new AlertDialog.Builder(mActivity);
            builder0.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
            		.setCancelable(false)
            		.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int id) {
	        				updateView(true);
	        				dialog.dismiss();
	        			}
	        		})
            		.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int id) {
	        				// Exit starts Login with FLAG_ACTIVITY_CLEAR_TOP, which clears
	        				// activities above an existing Login in the task, then finishes the
	        				// host activity. Every failure dialog here repeats this exit.
	        				dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
	        			}
	        		});
            dialog = builder0.create();
            break;
            
        case DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL:
        	AlertDialog.Builder builder8 = new AlertDialog.Builder(mActivity);
        	builder8.setMessage(R.string.str_systemtools_dialog_externalstoragedevicelist_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
							updateView(true);
	        				dialog.dismiss();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder8.create();
        	break;
        // Retry calls externaldeviceunlink again with the row still held in item_executed.
        case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL:
        	AlertDialog.Builder builder9 = new AlertDialog.Builder(mActivity);
        	builder9.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					externaldeviceunlink();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder9.create();
        	break;
        // Retry calls externaldevicedelete, which again reads item_executed.
        case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL:
        	AlertDialog.Builder builder10 = new AlertDialog.Builder(mActivity);
        	builder10.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					externaldevicedelete();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder10.create();
        	break;
        case DIALOG_BLOCKLIST_CONNECTION_FAIL:
        	AlertDialog.Builder builder11 = new AlertDialog.Builder(mActivity);
        	builder11.setMessage(R.string.str_systemtools_dialog_blocklist_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					updateView(true);
	        				dialog.dismiss();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder11.create();
        	break;
        // Retry sends the restart request again.
        case DIALOG_SYSTEM_RESTART_CONNECTION_FAIL:
        	AlertDialog.Builder builder12 = new AlertDialog.Builder(mActivity);
        	builder12.setMessage(R.string.str_systemtools_dialog_system_restart_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					systemrestart();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder12.create();
        	break;
        // Retry clicks the locate button in code, so its listener checks locate support again
        // before resending the buzzer request.
        case DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL:
        	AlertDialog.Builder builder13 = new AlertDialog.Builder(mActivity);
        	builder13.setMessage(R.string.str_systemtools_dialog_system_findmynas_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					btn_system_findmynas.performClick();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder13.create();
        	break; 	
        // Retry sends the shutdown request again.
        case DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL:
        	AlertDialog.Builder builder14 = new AlertDialog.Builder(mActivity);
        	builder14.setMessage(R.string.str_systemtools_dialog_system_shutdown_connectionfail)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					systemshutdown();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
	        				Intent it = new Intent();
	        				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				it.setClass(mActivity, Login.class);
	        				startActivity(it);
	        				mActivity.finish();
        				}
        			});
        	dialog = builder14.create();
        	break;       	
        // Confirm dialogs run the action on the positive button, and that action shows the overlay
        // again while its request runs.
        case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM:
        	AlertDialog.Builder builder15 = new AlertDialog.Builder(mActivity);
        	builder15.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_confirm)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					externaldeviceunlink();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
        				}
        			});
        	dialog = builder15.create();
        	break;
        case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM:
        	AlertDialog.Builder builder16 = new AlertDialog.Builder(mActivity);
        	builder16.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_confirm)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					externaldevicedelete();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
        				}
        			});
        	dialog = builder16.create();
        	break;
        case DIALOG_SYSTEM_RESTART_CONFIRM:
        	AlertDialog.Builder builder17 = new AlertDialog.Builder(mActivity);
        	builder17.setMessage(R.string.str_systemtools_dialog_system_restart_confirm)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					systemrestart();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
        				}
        			});
        	dialog = builder17.create();
        	break;                      	              	
        case DIALOG_SYSTEM_SHUTDOWN_CONFIRM:
        	AlertDialog.Builder builder18 = new AlertDialog.Builder(mActivity);
        	builder18.setMessage(R.string.str_systemtools_dialog_system_shutdown_confirm)
        			.setCancelable(false)
        			.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					systemshutdown();
        				}
        			})
        			.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_confirm, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
        				}
        			});
        	dialog = builder18.create();
        	break;
        default:
            break;
        }
        // Ids without a case leave dialog null, so nothing is shown.
        if (dialog != null)
        	dialog.show();
	}
	
	/**
	 * Reloads the page on display. With needLoading true it returns early when either swipe
	 * wrapper is refreshing, so a request already in flight is not doubled; otherwise it shows the
	 * overlay. On the system page it only hides the overlay.
	 */
	public void updateView(boolean needLoading){
		if (needLoading)
		{
			if (listSwipeRefreshLayout!=null && listSwipeRefreshLayout.isRefreshing())
				return;
			if (emptySwipeRefreshLayout!=null && emptySwipeRefreshLayout.isRefreshing())
				return;

			CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
		}

		// The request follows the child on display, not pageIndex, so flipping the page before
		// calling is enough to change which list loads.
		if (viewflipper_content.getCurrentView() == mExternalDriveView) {
			getExternalStorageDeviceList();
		} else if (viewflipper_content.getCurrentView() == blocklistRootView) {
			listview_blocklist.setAdapter(null);
			getSecurityLevel();
		}
		else {
			CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
		}
	}
	
	/**
	 * Starts the block-list request off the UI thread, and the result arrives in
	 * block_list_listener. If the call throws, the overlay is hidden and the block-list failure
	 * dialog opens on the UI thread.
	 */
	public void getBlockList(){
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run(){
				try {
					DebugLog.log("mManagerAPI = "+mActivity.mManagerAPI);
					mActivity.mManagerAPI.getBlockList(QneMainActivity.mSession, new block_list_listener());
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
						}
					});
				}
			}
		});
		mThread.start();
	}

	/**
	 * Fetches the allow list synchronously on a worker thread into securityActionResultArrayList.
	 * It then applies the list on the UI thread only if the block-list page is still shown;
	 * otherwise the field is updated but nothing is displayed. A null list, like an exception,
	 * opens the block-list failure dialog.
	 */
	public void getAllowAllList(){
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run(){
				try {
					DebugLog.log("mManagerAPI = "+mActivity.mManagerAPI);
					securityActionResultArrayList = mActivity.mManagerAPI.getAllowAllList(QneMainActivity.mSession);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (viewflipper_content.getCurrentView() == blocklistRootView) {
								if(securityActionResultArrayList!=null){
									blockListWithSecurityTypeAdapter = new SystemToolsBlockListWithSecurityTypeAdapter(mActivity, securityActionResultArrayList, new SecurityTpyeItemActionNotifyListener(),"AllowAllWithSec");
									// This code already runs on the UI thread, so
									// Activity.runOnUiThread runs the block at once instead of
									// queueing it.
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											listview_blocklist.setAdapter(blockListWithSecurityTypeAdapter);
											// The refresh wrappers are looked up and given
											// listeners again on each load, the same set-up initUI
											// performs.
											listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
											if(listSwipeRefreshLayout != null) {
												CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
												listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
													@Override
													public void onRefresh() {
														updateView(false);
													}
												});
											}

											emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
											if(emptySwipeRefreshLayout != null) {
												CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
												emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
													@Override
													public void onRefresh() {
														updateView(false);
													}
												});
											}

											final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
											if(emptyScrollView != null) {
												setEmptyScrollChangedListener(emptyScrollView);
											}

											// Only one wrapper is shown. With zero rows the
											// empty-state wrapper is visible and the list wrapper
											// gone; with one or more rows it is the reverse. Both
											// toggles run only when the empty wrapper exists.
											if(emptySwipeRefreshLayout != null) {
												if (listSwipeRefreshLayout != null)
													listSwipeRefreshLayout.setVisibility(blockListWithSecurityTypeAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
												emptySwipeRefreshLayout.setVisibility(blockListWithSecurityTypeAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
											}

											if (listSwipeRefreshLayout != null)
												listSwipeRefreshLayout.setRefreshing(false);

											if (emptySwipeRefreshLayout != null)
												emptySwipeRefreshLayout.setRefreshing(false);

											// Snapshot of the list as loaded, compared later with
											// the edited list in setSecurityActionList.
											oriSecurityActionListResultArrayList = blockListWithSecurityTypeAdapter.getSecurityActionListResultArrayList();

											CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
										}
									});
								}else{
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
											showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
										}
									});
								}
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
						}
					});
				}
			}
		});
	    mThread.start();
	}
	
	/**
	 * Sends the edited allow list with the mode string from securityType and a restart flag from
	 * isNeedRestartService, computed from the snapshot and the edited list. A true result reloads
	 * through getSecurityLevel. A false result or a general exception shows connectFailDialog with
	 * no retry, whose OK then re-reads the page.
	 */
	private void setSecurityActionList(){
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String securityType = "";
					switch (SystemTools.this.securityType){
						case SECURITY_TYPE_ALLOWALLWITHSEC:
							securityType = "AllowAllWithSec";
							break;
						case SECURITY_TYPE_DENYSOME:
							securityType = "DenySome";
							break;
					}
					boolean result = mActivity.mManagerAPI.setAllowOrDenyConnection(QneMainActivity.mSession, securityActionResultArrayList,securityType,com.zendavel.qmanagerhd.SystemToolComponent.isNeedRestartService(oriSecurityActionListResultArrayList,securityActionResultArrayList));

					if(result){
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								getSecurityLevel();
							}
						});
					}else{
						mActivity.runOnUiThread(new Runnable() {
							public void run(){
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								connectFailDialog();
							}
						});
					}
				} catch (QtsHttpException exp) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							// This Handler is created on the UI thread inside runOnUiThread, so
							// the delayed reload also runs there.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									getSecurityLevel();
								}
							}, WAIT_TIMEOUT);
						}
					});
				} catch (Exception e) {
					DebugLog.log(e);
					mActivity.runOnUiThread(new Runnable() {
						public void run(){
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							connectFailDialog();
						}
					});
				}
			}
		});
		mThread.start();
	} 
	
	/**
	 * Clears the list and shows the overlay on the calling thread, so it must be called on the UI
	 * thread. The request runs on a worker thread, and its answer comes to
	 * externalstoragedevice_list_listener.
	 */
	public void getExternalStorageDeviceList(){
		listview_externalstoragedevice.setAdapter(null);
		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
		Thread mThread = new Thread(new Runnable() {
			public void run(){
				try {

					mActivity.mManagerAPI.getExtStorageDeviceList(QneMainActivity.mSession, new externalstoragedevice_list_listener());
				} catch (Exception e) {
					DebugLog.log(e);
					connectFailDialog();
				}	    		 
			}
		});
		mThread.start();
	}
	/**
	 * Enclosure IDs and their info, fetched in getExternalStorageDeviceListSupportJBOD and read by
	 * updateExtStorageDeviceList.
	 */
	private ArrayList<ExternalStorageInfo> enclosureInfoList;
	private ArrayList<String> enclosureIDList ;
	/**
	 * Collects three device lists with synchronous calls, filters each one by tr_mode, then builds
	 * the list view. The filters differ. A null tr_mode is kept in all three lists, and an empty
	 * one is kept in the first two and dropped in the third. "1" survives only the third filter
	 * and "2" only the second.
	 */
	private void getExternalStorageDeviceListSupportJBOD(){
		extStorageDeviceList = mActivity.mManagerAPI.getExtStorageDeviceListForSMB(QneMainActivity.mSession);
		if (extStorageDeviceList!=null){
			Iterator<ExternalStorageInfo> it = extStorageDeviceList.iterator();
			while (it.hasNext()){
				ExternalStorageInfo extStorageInfo = it.next();
				// Any non-empty tr_mode removes the entry from the per-device list.
				if (extStorageInfo.getTr_mode()!=null && !extStorageInfo.getTr_mode().isEmpty())
				{
					it.remove();
				}
			}
			DebugLog.log(TAG+"extStorageDeviceList = "+extStorageDeviceList);
		}
		enclosureIDList = mActivity.mManagerAPI.getEnclosureIDList(QneMainActivity.mSession);
		DebugLog.log(TAG+"enclosureIDList = "+enclosureIDList);
        enclosureInfoList = mActivity.mManagerAPI.getEnclosureInfoList(QneMainActivity.mSession, enclosureIDList);
        if (enclosureInfoList!=null){
            Iterator<ExternalStorageInfo> it = enclosureInfoList.iterator();
            while (it.hasNext()){
                ExternalStorageInfo extStorageInfo = it.next();
                // Entries whose tr_mode is "2" stay, as do entries with none.
                if (extStorageInfo.getTr_mode()!=null && !extStorageInfo.getTr_mode().isEmpty() && !extStorageInfo.getTr_mode().equals("2"))
                {
                    it.remove();
                }
            }
            DebugLog.log(TAG+"enclosureInfoList = "+enclosureInfoList);
        }
        enclosureExtInfoList = mActivity.mManagerAPI.getExtStorageDeviceList();
        if (enclosureExtInfoList!=null){
            Iterator<ExternalStorageInfo> it = enclosureExtInfoList.iterator();
            while (it.hasNext()){
                ExternalStorageInfo externalStorageInfo = it.next();
                // Here only a tr_mode of exactly "1" or null stays; an empty string is removed.
                if (externalStorageInfo.getTr_mode()!=null && !externalStorageInfo.getTr_mode().equals("1"))
                {
                    it.remove();
                }
            }
            DebugLog.log(TAG+"enclosureExtInfoList = "+enclosureExtInfoList);
        }
        // Called only after all three lists are set, because updateExtStorageDeviceList reads
        // them.
        updateExtStorageDeviceList();
	}

	// The first set-up and each list reload replace the empty-state scroll listener instead of adding one more.
	private void setEmptyScrollChangedListener(final ScrollView emptyScrollView) {
		if (emptyScrollChangedListener != null) {
			emptyScrollView.getViewTreeObserver().removeOnScrollChangedListener(emptyScrollChangedListener);
		}
		emptyScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Reads emptySwipeRefreshLayout when the event fires, so the wrapper found by the
				// latest load is the one toggled.
				emptySwipeRefreshLayout.setEnabled(emptyScrollView.getScrollY() == 0);
			}
		};
		emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(emptyScrollChangedListener);
	}

	/**
	 * Runs only when the external page is shown. The combined list holds enclosure devices first,
	 * then grouped devices, then the SMB devices. Each part is added in its own try, so a failure
	 * in one part still lets the others show.
	 */
	private void updateExtStorageDeviceList(){
		if (viewflipper_content.getCurrentView() == mExternalDriveView) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<ExternalStorageDevice> extStorageDeviceList = new ArrayList();
					try {
                        ArrayList<ExternalStorageInfo> extStorageInfoList = new ArrayList<>();
						if (enclosureInfoList!=null && enclosureInfoList.size()>0) {

                            for (int i = 0; i < enclosureInfoList.size(); i++) {
                                // An enclosure entry is kept only if its bus type is non-null,
                                // non-empty and not "NAS".
                                if (enclosureInfoList.get(i) != null && enclosureInfoList.get(i).getBusType() != null && enclosureInfoList.get(i).getBusType().length() > 0 && enclosureInfoList.get(i).getBusType().equals("NAS") == false) {
                                    extStorageInfoList.add(enclosureInfoList.get(i));
                                }
                            }
                        }
						extStorageDeviceList.addAll(ExternalStorageDevice.asIndividualDevices(extStorageInfoList));

					}catch(Exception e){
						DebugLog.log(e);
					}
					try {
						if (enclosureExtInfoList!=null && !enclosureExtInfoList.isEmpty())
							extStorageDeviceList.addAll(ExternalStorageDevice.groupByEnclosure(enclosureExtInfoList));
					}catch(Exception e){
						DebugLog.log(e);
					}
					try {
						// SystemTools.this is needed because the local list of the same name hides
						// the field.
						extStorageDeviceList.addAll(ExternalStorageDevice.asIndividualDevices(SystemTools.this.extStorageDeviceList));
					}catch(Exception e){
						DebugLog.log(e);
					}
					// A new adapter is built on each load, and its row actions go to
					// ExtStorageListActionNotifyListener.
					externalStorageDeviceAdapter = new ExternalStorageDeviceAdapter(mActivity, extStorageDeviceList, new ExtStorageListActionNotifyListener());
					listview_externalstoragedevice.setAdapter(externalStorageDeviceAdapter);
					listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
					if(listSwipeRefreshLayout != null) {
						CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
						listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								updateView(false);
							}
						});
					}
					emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
					if (emptySwipeRefreshLayout != null) {
						CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
						emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								updateView(false);
							}
						});
					}

					final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
					if (emptyScrollView != null) {
						setEmptyScrollChangedListener(emptyScrollView);
					}

					if (emptySwipeRefreshLayout != null) {
						if (listSwipeRefreshLayout != null)
							listSwipeRefreshLayout.setVisibility(externalStorageDeviceAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
						emptySwipeRefreshLayout.setVisibility(externalStorageDeviceAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
					}

					if (listSwipeRefreshLayout != null)
						listSwipeRefreshLayout.setRefreshing(false);

					if (emptySwipeRefreshLayout != null)
						emptySwipeRefreshLayout.setRefreshing(false);

					CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
				}
			});
		}
	}
	
	/**
	 * Disconnects the partition chosen in item_executed, and the answer comes to
	 * disconnect_external_storage_device_disk_partition_listener. If the call throws, the
	 * disconnect failure dialog offers a retry.
	 */
	public void externaldeviceunlink(){
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
        Thread mThread = new Thread(new Runnable() {
		   	public void run(){
				int device_index = item_executed.getSelected();
	    		try {
					mActivity.mManagerAPI.disconnectExtStorageDeviceDiskPartition(QneMainActivity.mSession, new disconnect_external_storage_device_disk_partition_listener(), device_index);
				} catch(Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL);
						}
					});
				}
	    	}
	    });
		mThread.start();
	} 
	
	/**
	 * Removes the disk chosen in item_executed, and the answer comes to
	 * remove_external_storage_disk_device_listener. A thrown exception is printed and no dialog
	 * opens.
	 */
	public void externaldevicedelete(){
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
        Thread mThread = new Thread(new Runnable() {
		   	public void run(){
				int device_index = item_executed.getSelected();
	    		try {
					mActivity.mManagerAPI.removeExtStorageDiskDevice(QneMainActivity.mSession, new remove_external_storage_disk_device_listener(), device_index);
				} catch(Exception e) {
					e.printStackTrace();
				}
	    	}
	    });
		mThread.start();
	} 
	
	/**
	 * Asks the server to restart, and system_restart_listener handles the answer. If the call
	 * throws, the app returns to Login at once instead of offering a retry.
	 */
	public void systemrestart(){
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
        Thread mThread = new Thread(new Runnable() {
		   	public void run(){
	    		try {
					mActivity.mManagerAPI.restartSystem(QneMainActivity.mSession, new system_restart_listener());
				} catch(Exception e) {
					e.printStackTrace();
					mActivity.runOnUiThread(new Runnable() {
						public void run(){
					        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							Intent it = new Intent();
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							it.setClass(mActivity, Login.class);
							startActivity(it);
							mActivity.finish();
						}
					});
				}
	    	}
	    });
		mThread.start();
	} 
	
	/**
	 * Asks the server to shut down, and system_shutdown_listener handles the answer. If the call
	 * throws, Login is started from the worker thread and the activity is not finished.
	 */
	public void systemshutdown(){
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
        Thread mThread = new Thread(new Runnable() {
		   	public void run(){
	    		try {
					mActivity.mManagerAPI.shutdownSystem(QneMainActivity.mSession, new system_shutdown_listener());
				} catch(Exception e) {
					e.printStackTrace();
					DebugLog.log("e = "+e);
					Intent it = new Intent();
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.setClass(mActivity, Login.class);
					startActivity(it);
				}
	    	}
	    });
		mThread.start();
	}

	/**
	 * Reads the security level and, if the block-list page is still shown, loads the matching list
	 * on the UI thread. Each branch sets menulistType before supportInvalidateOptionsMenu, so the
	 * menu matches the mode. A result other than 1 hides the overlay and shows connectFailDialog.
	 */
	void getSecurityLevel() {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run(){
				try {
					mActivity.mManagerAPI.getSecurityLevel(QneMainActivity.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int result, HashMap<String, Object> returnResult) {
							if (result == 1) {
								String type = (String)returnResult.get("type");
								// The server sends the level as a string. For example, "2" parses
								// to SECURITY_TYPE_DENYSOME and leads to getBlockList.
								securityType = Integer.parseInt(type);
								DebugLog.log("security type = "+securityType);

								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										try {
											// If the page was left while the request ran, nothing
											// is loaded.
											if (viewflipper_content.getCurrentView() == blocklistRootView) {
												switch (securityType) {
													case SECURITY_TYPE_ALLOWALLWITHSEC:
														menulistType = 0;
														mActivity.supportInvalidateOptionsMenu();
														getAllowAllList();
														break;
													// Allow-some mode has no list to fetch. The
													// empty-state wrapper is shown, the list wrapper
													// hidden and both spinners stopped.
													case SECURITY_TYPE_ALLOWSOME:
														menulistType = 2;
														mActivity.supportInvalidateOptionsMenu();
														listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
														if (listSwipeRefreshLayout != null) {
															CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
															listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
																@Override
																public void onRefresh() {
																	updateView(false);
																}
															});
														}

														emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
														if (emptySwipeRefreshLayout != null) {
															CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
															emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
																@Override
																public void onRefresh() {
																	updateView(false);
																}
															});
														}

														final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
														if (emptyScrollView != null) {
															setEmptyScrollChangedListener(emptyScrollView);
														}

														if (emptySwipeRefreshLayout != null) {
															if (listSwipeRefreshLayout != null)
																listSwipeRefreshLayout.setVisibility(View.GONE);
															emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
														}

														if (listSwipeRefreshLayout != null)
															listSwipeRefreshLayout.setRefreshing(false);

														if (emptySwipeRefreshLayout != null)
															emptySwipeRefreshLayout.setRefreshing(false);

														CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
														break;
													case SECURITY_TYPE_DENYSOME:
														menulistType = 1;
														mActivity.supportInvalidateOptionsMenu();
														getBlockList();
														break;
												}
											}
										}
										catch (Exception e) {
											DebugLog.log(e);
										}
									}
								});
							}else {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
										connectFailDialog();
									}
								});
							}
						}
					});
				} catch (Exception e) {
					CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
					DebugLog.log(e);
				}
			}
		});
		mThread.start();
	}
	
	/**
	 * Sends denyList with the mode string from securityType through the listener form of
	 * setAllowOrDenyConnection, so the outcome arrives in executeFinished instead of as a return
	 * value. Result 1 reloads through getSecurityLevel, and any other result shows
	 * connectFailDialog.
	 */
	private void setDenyList(){
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				try {
					String securityType = "";
					switch (SystemTools.this.securityType){
						case SECURITY_TYPE_ALLOWALLWITHSEC:
							securityType = "AllowAllWithSec";
							break;
						case SECURITY_TYPE_DENYSOME:
							securityType = "DenySome";
							break;
					}
					mActivity.mManagerAPI.setAllowOrDenyConnection(QneMainActivity.mSession, new ResultEventListener() {
						public void executeFinished(int result, HashMap<String, Object> returnResult) {
							if (result == 1 ) {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										getSecurityLevel();
									}
								});
							}else {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
										connectFailDialog();
									}
								});
							}
						}
					}, denyList, securityType);
				} catch (QtsHttpException exp) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									getSecurityLevel();
								}
							}, WAIT_TIMEOUT);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			    
		});
		mThread.start();	   
	} 
	
	/**
	 * Handles the block-list answer on whatever thread the API calls it from. A null result shows
	 * the failure dialog whatever page is shown. Otherwise nothing happens unless the block-list
	 * page is current: event 1 reads the "result" array, and other events show the failure dialog.
	 */
	class block_list_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (result != null) {
				DebugLog.log("event = "+event +", result = "+result);
				if (viewflipper_content.getCurrentView() == blocklistRootView) {
					if (event == 1) {
						// The adapter is created from the raw array. The three lists are replaced
						// rather than cleared, so entries from an earlier load never remain.
						HashMap<String, Object>[] denylist = (HashMap<String, Object>[]) result.get("result");
						blockListAdapter = new SystemToolsBlockListAdapter(mActivity, denylist, new ItemActionNotifyListener());
						denyList = new ArrayList<HashMap<String, Object>>();
						checkDenyList = new ArrayList<String>();
						checkDenyTypeList = new ArrayList<String>();
						// The lists are filled only when the adapter reports rows. Each entry adds
						// its map to denyList and its "IP" and "type" strings at the same index in
						// checkDenyList and checkDenyTypeList.
						if (blockListAdapter != null && blockListAdapter.getCount() > 0) {
							for (int i=0; i<denylist.length; i++) {
								denyList.add(denylist[i]);
								String ip = (String) denylist[i].get("IP");
								checkDenyList.add(ip);
								String type = (String) denylist[i].get("type");
								checkDenyTypeList.add(type);
							}
							DebugLog.log("securityType = "+securityType);
						}
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								listview_blocklist.setAdapter(blockListAdapter);
								DebugLog.log("listview_blocklist.getCount() = "+listview_blocklist.getCount());
								listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
								if (listSwipeRefreshLayout != null) {
									CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
									listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											updateView(false);
										}
									});
								}

								emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
								if (emptySwipeRefreshLayout != null) {
									CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
									emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											updateView(false);
										}
									});
								}

								final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
								if (emptyScrollView != null) {
									setEmptyScrollChangedListener(emptyScrollView);
								}

								if (emptySwipeRefreshLayout != null) {
									if (listSwipeRefreshLayout != null)
										listSwipeRefreshLayout.setVisibility(blockListAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
									emptySwipeRefreshLayout.setVisibility(blockListAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
								}

								if (listSwipeRefreshLayout != null)
									listSwipeRefreshLayout.setRefreshing(false);

								if (emptySwipeRefreshLayout != null)
									emptySwipeRefreshLayout.setRefreshing(false);

								// Unfiltered copy for search, taken only after the adapter is set.
								oriblocklist = blockListAdapter.getList();

								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
							}
						});		
					}
				}
			} else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
						showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
					}
				});		
			}
		}	    		 
	}
	
	/**
	 * Ignores event and result. When the external page is shown, it waits 2000 ms on handler and
	 * then reloads the list with the overlay.
	 */
	class remove_external_storage_disk_device_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			// The page is checked when the answer arrives, so leaving the page before that skips
			// the reload.
			if(viewflipper_content.getCurrentView() == mExternalDriveView) {
				handler.postDelayed( new Runnable() {
					public void run() {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								updateView(true);
							}
						});
					}
				} ,2000);
			}
		}	    		 
	}
	
	/**
	 * Same as the remove listener: whatever the event, the external page reloads after 2000 ms if
	 * it is still shown.
	 */
	class disconnect_external_storage_device_disk_partition_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(viewflipper_content.getCurrentView() == mExternalDriveView) {
				handler.postDelayed( new Runnable() {
					public void run() {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								updateView(true);
							}
						});
					}
				} ,2000);
			}
		}	    		 
	}
	
	/**
	 * Routes the device-list answer. When "storage_v2" is "1" it takes the JBOD path, which makes
	 * further synchronous requests from this callback. Otherwise it builds the older adapter from
	 * the "Disk_List" array, whose rows report unlink and delete through the two listeners below.
	 * A null result or an event other than 1 shows the list failure dialog. Nothing happens if the
	 * external page is no longer shown.
	 */
	class externalstoragedevice_list_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(viewflipper_content.getCurrentView() == mExternalDriveView) {
				if (event == 1) {
					if (result!=null){
						String storage_v2 = (String) result.get("storage_v2");
						if (storage_v2!=null && storage_v2.equals("1"))
							getExternalStorageDeviceListSupportJBOD();
						else {
							HashMap<String, Object>[] disklist = (HashMap<String, Object>[]) result.get("Disk_List");
							final SystemToolsExternalStorageDeviceAdapter adapter = new SystemToolsExternalStorageDeviceAdapter(mActivity, disklist, new externaldeviceunlinklistener(), new externaldevicedeletelistener());
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									listview_externalstoragedevice.setAdapter(adapter);
									listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
									if (listSwipeRefreshLayout != null) {
										CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
										listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
											@Override
											public void onRefresh() {
												updateView(false);
											}
										});
									}

									emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
									if (emptySwipeRefreshLayout != null) {
										CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
										emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
											@Override
											public void onRefresh() {
												updateView(false);
											}
										});
									}

									final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
									if (emptyScrollView != null) {
										setEmptyScrollChangedListener(emptyScrollView);
									}

									if (emptySwipeRefreshLayout != null) {
										if (listSwipeRefreshLayout != null)
											listSwipeRefreshLayout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
										emptySwipeRefreshLayout.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
									}

									if (listSwipeRefreshLayout != null)
										listSwipeRefreshLayout.setRefreshing(false);

									if (emptySwipeRefreshLayout != null)
										emptySwipeRefreshLayout.setRefreshing(false);

									CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								}
							});
						}
					}else{
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
						}
					});					
				}
			}
		}
	}	
	
	/**
	 * Event 1 sends the user to Login and finishes the activity. On the system page, any other
	 * event shows the restart failure dialog with its retry. A null result shows that dialog
	 * whatever page is shown, and a non-null result on another page is ignored.
	 */
	class system_restart_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (result!=null)
			{
				if(viewflipper_content.getCurrentView() == scroll_view_system) {
					if(event == 1) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								Intent it = new Intent();
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								it.setClass(mActivity, Login.class);
								startActivity(it);
								mActivity.finish();
							}
						});
						
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
							}
						});					
					}
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
						showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
					}
				});
			}
		}
	}

    /**
     * Answer to the buzzer request. Success only hides the overlay, and failure opens the locate
     * failure dialog, whose retry clicks the button again.
     */
    class system_buzzer_listener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (result!=null)
			{
				if(viewflipper_content.getCurrentView() == scroll_view_system) {
                    if(event == 1) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
							}
						});

					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
							}
						});
					}
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
						showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
					}
				});
			}
		}
	}

	/**
	 * Same pattern as the restart listener: event 1 returns to Login, and failure shows the
	 * shutdown failure dialog.
	 */
	class system_shutdown_listener implements ResultEventListener{
		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (result!=null)
			{
				if(viewflipper_content.getCurrentView() == scroll_view_system) {
					if(event == 1) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								Intent it = new Intent();
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								it.setClass(mActivity, Login.class);
								startActivity(it);
								mActivity.finish();
							}
						});
						
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
							}
						});					
					}
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
						showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
					}
				});
			}
		}
	}
	
	class system_sleep_listener implements ResultEventListener{
		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (result!=null)
			{
				if(viewflipper_content.getCurrentView() == scroll_view_system) {
					if(event == 1) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								Intent it = new Intent();
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								it.setClass(mActivity, Login.class);
								startActivity(it);
								mActivity.finish();
							}
						});
						
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
							}
						});					
					}
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
						showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
					}
				});
			}
		}
	}	
	
	/**
	 * Rows of the older adapter report through this listener and the delete listener. Each stores
	 * the row in item_executed and asks for confirmation; only the confirm button starts the
	 * request.
	 */
	class externaldeviceunlinklistener implements SystemToolsExternalStorageDeviceItem.device_unlink_listener{

		@Override
		public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem device_executed) {
			item_executed = device_executed;
			showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM);
		}
		
	}
	
	class externaldevicedeletelistener implements SystemToolsExternalStorageDeviceItem.device_delete_listener{

		@Override
		public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem device_executed) {
			item_executed = device_executed;
        	showDialog(DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM);
		}		
	}

	/**
	 * Exceptions while building the sleep dialog are printed and the click does nothing more.
	 */
	class mButtonSleepOnClicklistener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			try{
				showSleepDialog();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	class btn_system_restart_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_SYSTEM_RESTART_CONFIRM);			
		}
	}

	/**
	 * Where locate is supported, the click opens the locate screen. Otherwise it shows the overlay
	 * and sends the buzzer request on a worker thread, and system_buzzer_listener handles the
	 * answer.
	 */
	class btn_system_findmynas_onclicklistener implements  View.OnClickListener{
		@Override
		public void onClick(View v) {
			DebugLog.log("QneMainActivity.mSession.getServer().getFWversion() = "+QneMainActivity.mSession.getServer().getFWversion());
			if(SystemConfig.isSupportLocateNas(QneMainActivity.mSession.getServer()))
				mActivity.onChangeLocateNasFragment(null);
			else {
				CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
				Thread mThread = new Thread(new Runnable() {
					public void run() {
						try {
							mActivity.mManagerAPI.sendSystemBuzzer(QneMainActivity.mSession, new system_buzzer_listener());
						} catch (Exception e) {
							e.printStackTrace();
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
									showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
								}
							});
						}
					}
				});
				mThread.start();
			}
		}
	}

	class btn_system_shutdown_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_SYSTEM_SHUTDOWN_CONFIRM);
		}	
	}

	/**
	 * Reads the firmware update state on a worker thread. A download or update in progress opens
	 * SystemUpdateActivity, as does a finished update with already_updated 1 and update_result 0.
	 * Anything else, including a null status, runs checkFirmware on the same worker thread. For
	 * example, update_state "updated" with update_result 1 leads to checkFirmware.
	 */
	class mButtonCheckFirmwareUpdateOnClicklistener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			try{
				CommonComponent.setChildViewVisibility(mRootView,R.id.loading_content,View.VISIBLE);
				Thread mThread = new Thread(new Runnable() {
					public void run() {
						boolean hasNormalStatus = false;
						boolean isDownloading = false;
						boolean isUpdating = false;
						qm_firmware_status qmFirmwareStatus = mActivity.mManagerAPI.getQneFirmwareStatus(QneMainActivity.mSession.getServer(),new QBW_CommandResultController());
						// update_state must be non-empty before it is compared. The states are
						// matched ignoring case, so "Downloading" counts as downloading too.
						if (qmFirmwareStatus!=null && !TextUtils.isEmpty(qmFirmwareStatus.firmware.update_state) && qmFirmwareStatus!=null && !TextUtils.isEmpty(qmFirmwareStatus.firmware.update_state)){
							if (qmFirmwareStatus.firmware.update_state.equalsIgnoreCase("downloading")){
								isDownloading = true;
							}else if (qmFirmwareStatus.firmware.update_state.equalsIgnoreCase("updating")){
								isUpdating = true;
							}else if (qmFirmwareStatus.firmware.update_state.equalsIgnoreCase("updated") && qmFirmwareStatus.firmware.already_updated == 1 && qmFirmwareStatus.firmware.update_result==0){
								hasNormalStatus = true;
							}
						}

						if(!hasNormalStatus && !isUpdating && !isDownloading)
							checkFirmware(agreeBeta);
						else{
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run(){
									final Intent it = new Intent();
									it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									it.setClass(mActivity,SystemUpdateActivity.class);
									mActivity.startActivity(it);
								}
							});

						}
					}
				});
				mThread.start();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Command 0 asks before removing an entry; other commands are only logged.
	 */
	class ItemActionNotifyListener implements SystemToolsBlockingListItem.ActionNotifyListener{

		@Override
		public void actionExecuted(int command, int AdapterPosition, HashMap<String, Object> data) {
			DebugLog.log("command = "+command);
			DebugLog.log("denylist = "+denyList);
			switch (command) {
			case 0:
				
				if (mActivity == null)
					return;
				AlertDialog.Builder systemdialogbuilder = new AlertDialog.Builder(mActivity);
				systemdialogbuilder.setMessage(R.string.str_remove_ip_from_block_list)
						.setCancelable(false)
						.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
								DebugLog.log("system tool denylist before = "+ denyList);
								try {
									// Removes the first denyList map whose "IP" equals the row's
									// IP, then saves the rest with setDenyList. With entries A, B
									// and C and B's row chosen, A and C are sent. An IP that is
									// not found sends the list unchanged.
									String ip = (String) data.get("IP");
									for (int i= 0; i < denyList.size(); i++) {
										if (ip.equals((String) denyList.get(i).get("IP"))) {
											denyList.remove(i);
											break;
										}
									}
									DebugLog.log("system tool denylist after = "+ denyList);
									setDenyList();
								} catch(Exception e) {
									DebugLog.log(e);
								}
							}
						})
						.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				systemdialogbuilder.create().show();
				break;
			default:
				DebugLog.log("command = "+command+", position = "+AdapterPosition+", data = "+data);
				break;
			}
		}
	}
	
	/**
	 * Commands 201 and 203 each prepare a confirm dialog, which is created and shown after the
	 * switch.
	 */
	class ExtStorageListActionNotifyListener implements ExternalStorageDeviceAdapterItem.ActionNotifyListener{

		@Override
		public void actionExecuted(int command, int AdapterPosition, final ExternalStorageDevice data) {
			DebugLog.log(TAG+"command = "+command+", position = "+AdapterPosition+", data = "+data);
			switch (command) {
				case 201:
					externalStorageBuilder = new AlertDialog.Builder(mActivity);
					externalStorageBuilder.setMessage(R.string.str_remove_extermal_device)
							.setCancelable(false)
							.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
									Thread mThread = new Thread(new Runnable() {
										public void run() {
											try {
												// The index comes from the device's Disk_Selected
												// string. A merged device is removed as a disk and
												// any other device is disconnected as a partition;
												// both answers go to the 2000 ms reload listeners.
												int deviceIndex = Integer.parseInt(data.getDeviceInfo().getDisk_Selected());
												if (data.isMerged()) {
													mActivity.mManagerAPI.removeExtStorageDiskDevice(QneMainActivity.mSession, new remove_external_storage_disk_device_listener(), deviceIndex);
												} else {
													mActivity.mManagerAPI.disconnectExtStorageDeviceDiskPartition(QneMainActivity.mSession, new disconnect_external_storage_device_disk_partition_listener(), deviceIndex);
												}
											}catch (Exception e){
												DebugLog.log(TAG+e);
											}
										}
									});
									mThread.start();

									dialog.dismiss();
								}
							})
							.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					break;
				case 203:
					externalStorageBuilder = new AlertDialog.Builder(mActivity);
					externalStorageBuilder.setMessage(R.string.enc_roaming_str00)
							.setCancelable(false)
							.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
									Thread mThread = new Thread(new Runnable() {
										public void run() {
											// Detaches the enclosure by ID synchronously. On
											// success with the external page shown, a reload
											// follows after 5000 ms and the overlay stays up until
											// that reload ends. On failure connectFailDialog
											// appears. In every case other than that delayed
											// reload, the overlay is then hidden.
											boolean result = mActivity.mManagerAPI.safelyDetachJBOD(QneMainActivity.mSession, data.getDeviceInfo().getEnclosureID());
											if (result) {
												if(viewflipper_content.getCurrentView() == mExternalDriveView) {
													handler.postDelayed( new Runnable() {
														public void run() {
															mActivity.runOnUiThread(new Runnable() {
																public void run() {
																	updateView(true);
																}
															});
														}
													} ,5000);
													return;
												}
											} else {
												connectFailDialog();
											}
                                            mActivity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
                                                }
                                            });
										}
									});
									mThread.start();

									dialog.dismiss();
								}
							})
							.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					break;
			}
			// The dialog is created from whichever builder the command prepared and shown only
			// when not already showing.
			externalStorageDialog = externalStorageBuilder.create();
			if (externalStorageDialog != null && !externalStorageDialog.isShowing()) {
				externalStorageDialog.show();
			}
		}

		@Override
		public void OnItemClick(int command, int AdapterPosition, ExternalStorageDevice data) {
			DebugLog.log(TAG+"command = "+command	+", position = "+AdapterPosition+", data = "+data);
		}
	}

	/**
	 * Counterpart of ItemActionNotifyListener for the allow list. Command 0 asks for confirmation,
	 * then removes the first SecurityActionResult with the same IP and saves with
	 * setSecurityActionList.
	 */
	class SecurityTpyeItemActionNotifyListener implements SystemToolsBlockListWithSecurityTpyeItem.ActionNotifyListener{

		@Override
		public void actionExecuted(int command, final int AdapterPosition, final SecurityActionResult result) {
			switch (command){
				case 0:

					if (mActivity == null)
						return;
					AlertDialog.Builder systemdialogbuilder = new AlertDialog.Builder(mActivity);
					systemdialogbuilder.setMessage(R.string.str_remove_ip_from_block_list)
							.setCancelable(false)
							.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
									DebugLog.log("system tool securityActionResultArrayList before = "+ securityActionResultArrayList);
									try {
										for (int i= 0; i < securityActionResultArrayList.size(); i++) {
											if (result.getIP().equals(securityActionResultArrayList.get(i).getIP())) {
												securityActionResultArrayList.remove(i);
												break;
											}
										}
										DebugLog.log("system tool securityActionResultArrayList after = "+ securityActionResultArrayList);
										setSecurityActionList();
									} catch(Exception e) {
										DebugLog.log(e);
									}
								}
							})
							.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					systemdialogbuilder.create().show();
					break;
				default:
					DebugLog.log("command = "+command+", AdapterPosition = "+AdapterPosition+", result = "+result);
					break;
			}
		}
	}

	/**
	 * Called on the firmware-check worker thread. On event 1 with a qm_check, status "installed"
	 * shows the up-to-date message. Status "upgradable" stores newest_version and opens the update
	 * confirm dialog, and any other status just hides the overlay. Any other answer shows a
	 * connection failure message on the UI thread, and a return of -1 only hides the overlay.
	 */
	private void checkFirmware(String agreeBeta){
		try {
			int ret = mActivity.mManagerAPI.getNewFirmwareVersion(QneMainActivity.mSession, new ResultEventListener() {
				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					DebugLog.log("event = " + event + ", result = " + result + ", countSleepTimeout = " + countSleepTimeout);
					// The "firmware" entry must be a qm_check; a missing entry or any other type
					// is handled as a failure.
					if (event == 1 && result!=null && result.get("firmware")!=null && result.get("firmware") instanceof qm_check) {
						qm_check qmCheck = (qm_check)result.get("firmware");
                        DebugLog.log("qmCheck = "+qmCheck);
						if (qmCheck.firmware.status.equalsIgnoreCase("installed")){
							SystemToolComponent.showFirmwareMessageDialog(mActivity, mActivity.getResources().getString(R.string.fw_is_up_to_date));
						}else if (qmCheck.firmware.status.equalsIgnoreCase("upgradable"))
						{
							newFirmwareVersion = qmCheck.firmware.newest_version;
							SystemToolComponent.showFirmwaresUpdateConfirmDialog(mActivity, SystemTools.this.agreeBeta,0,1, newFirmwareVersion, newBetaFirmwareVersion, versionPostfix, mActivity.mManagerAPI);
						}
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
					} else {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
								SystemToolComponent.showFirmwareMessageDialog(mActivity, mActivity.getResources().getString(R.string.str_connection_fail));
							}
						});
					}
				}
			}, agreeBeta);
			if (ret == -1) {
				CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
					connectFailDialog();
				}
			});
		}
	}

	/**
	 * Disables the fragment menu, shows flipper child 2 and sets menulistType to -1 so the rebuilt
	 * menu stays empty. A pending firmware notice is cleared before the click, so it fires once.
	 */
	private void onChangePageSystem()
	{
		setHasOptionsMenu(false);
		viewflipper_content.setDisplayedChild(PAGEINDEX_SYSTEM);
		menulistType = -1;
		mActivity.supportInvalidateOptionsMenu();
		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
		pageIndex = PAGEINDEX_SYSTEM;
		if(mIsNotifyFwUpdate) {
			mIsNotifyFwUpdate = false;
			mButtonCheckFirmwareUpdate.performClick();
		}
	}

	/**
	 * No retry is given, so the OK button falls back to re-reading the page shown.
	 */
	private void connectFailDialog(){
		connectFailDialog(null);
	}

	/**
	 * Safe to call from any thread because it posts itself to the UI thread. No dialog is shown
	 * once the activity is finishing. OK runs retry, the action that failed, when one is given.
	 */
	private void connectFailDialog(final Runnable retry){
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try{
					if (mActivity == null || mActivity.isFinishing())
						return;
					AlertDialog.Builder builder11 = new AlertDialog.Builder(mActivity);
					builder11.setMessage(R.string.str_connection_fail);
					builder11.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (retry != null) {
								retry.run();
								return;
							}
							// Without one, the retry re-reads the device list on its page, else
							// the security level and block list.
							if (viewflipper_content.getCurrentView() == mExternalDriveView) {
								getExternalStorageDeviceList();
								return;
							}
							// The overlay is shown before the fallback re-read; the callbacks of
							// getSecurityLevel and the list loads hide it again.
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
							listview_blocklist.setAdapter(null);
							getSecurityLevel();
						}
					});
					builder11.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent it = new Intent();
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							it.setClass(mActivity, Login.class);
							startActivity(it);
							mActivity.finish();
						}
					});
					builder11.create().show();
				}catch (Exception e){
					DebugLog.log(e);
				}
			}
		});
	}

	public interface Callbacks
	{
		void onChangeAddBlockinglist(Bundle mBundle, int from);
	}

	/**
	 * The menu is cleared first so items from the previous page never stack with the new ones.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		changeOptionMenu(menu, inflater);
	}

	/**
	 * Block-list mode wires the IP search, modes 0 and 2 use backup_status_menu, and any other
	 * value adds nothing. Errors while wiring the search are logged, and the inflated menu stays.
	 */
	private void changeOptionMenu(Menu menu,MenuInflater inflater){
		switch (menulistType){
			case 1://Block list
				inflater.inflate(R.menu.action_menu_system_tool_blockinglist, menu);
				try {
					menuSearchItem = menu.findItem(R.id.action_search_ip);
					SearchManager searchManager =
							(SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
					if (menuSearchItem!=null){
						searchView =
								(SearchView) menuSearchItem.getActionView();
						searchView.setSearchableInfo(
								searchManager.getSearchableInfo(mActivity.getComponentName()));
						searchView.setIconifiedByDefault(true);
						searchView.setMaxWidth(QCL_ScreenUtil.getWindowWidth(mActivity));
						searchView.setInputType(InputType.TYPE_CLASS_TEXT);
						searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
							@Override
							public boolean onQueryTextSubmit(String query) {
                                // Submit filters oriblocklist to entries whose "IP" contains the
                                // keyword as a substring. For example, "5" keeps every IP with a 5
                                // in it. An empty keyword restores the full list. Returning false
                                // leaves SearchView's default submit handling in place.
                                filterKeyword = query;
                                if(filterKeyword !=null )
                                {
                                    if(filterKeyword .length()>0)
                                    {
                                        if(blockListAdapter !=null )
                                        {
                                            ArrayList<HashMap<String,Object>> tmplist = new ArrayList<HashMap<String,Object>>();

                                            for(int i=0;i<oriblocklist.size();i++)
                                            {
                                                HashMap<String,Object> tmpHashMap = oriblocklist.get(i);
                                                String tmpip = (String)tmpHashMap.get("IP");
                                                if(tmpip.contains(filterKeyword))
                                                {
                                                    tmplist.add(oriblocklist.get(i));
                                                }
                                            }
                                            blockListAdapter.setList(tmplist);
                                            blockListAdapter.notifyDataSetChanged();
                                        }
                                    }
									else if(filterKeyword.length() == 0)
									{
										// Restoring needs a non-empty oriblocklist; an empty one
										// leaves the adapter as it is.
										if(oriblocklist != null && oriblocklist.size() >0)
										{
											blockListAdapter.setList(oriblocklist);
											blockListAdapter.notifyDataSetChanged();
										}

									}
                                }
								return false;
							}

							@Override
							public boolean onQueryTextChange(String newText) {
								// Nothing is filtered while typing; only submit applies the
								// filter.
								return false;
							}
						});

						// The close button restores the full list and collapses the search view,
						// as collapsing the menu item does below.
						final ImageView close_btn=(ImageView)searchView.findViewById(com.zendavel.qtshttp.R.id.search_close_btn);
						close_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(oriblocklist != null && oriblocklist.size() >0)
								{
									blockListAdapter.setList(oriblocklist);
									blockListAdapter.notifyDataSetChanged();
								}

								searchView.onActionViewCollapsed();
								menuSearchItem.collapseActionView();
							}
						});
					}
					// Collapsing the search item by any route restores the unfiltered list.
					// Expanding is allowed and changes nothing.
					menuSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

						// Called when SearchView is collapsing
						@Override
						public boolean onMenuItemActionCollapse(MenuItem item) {
							if(oriblocklist != null && oriblocklist.size() >0)
							{
								blockListAdapter.setList(oriblocklist);
								blockListAdapter.notifyDataSetChanged();
							}
							return true;
						}

						// Called when SearchView is expanding
						@Override
						public boolean onMenuItemActionExpand(MenuItem item) {
							return true;
						}
					});

				} catch (Exception e) {
					DebugLog.log(e);
				}
				break;
			case 2:

				inflater.inflate(R.menu.backup_status_menu, menu);
				break;
			case 0:
				inflater.inflate(R.menu.backup_status_menu, menu);
				break;
		}
	}

	/**
	 * Yes runs systemSleep; No just closes the dialog.
	 */
	private void showSleepDialog(){
		if (mActivity == null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.str_sleep_confirm)
				.setMessage(R.string.str_sleep_notice)
				.setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.str_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						systemSleep();
					}
				})
				.setNegativeButton(com.zendavel.qtshttp.R.string.str_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the sleep request on a worker thread, and event 4 counts as success and returns to
	 * Login. Any other event, a non-zero return or an exception hides the overlay. It then shows
	 * connectFailDialog with systemSleep as its retry, so OK sends the sleep request again
	 * directly.
	 */
	private void systemSleep(){
		CommonComponent.setChildViewVisibility(mRootView,R.id.loading_content,View.VISIBLE);
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					int ret = mActivity.mManagerAPI.sleepSystem(QneMainActivity.mSession.getServer(), new QBW_CommandResultController(), new QtsHttpCancelController(), new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							DebugLog.log("event = "+event+", result = "+result);
							if (event == 4) {
								runOnUiThread(SystemTools.this,new Runnable() {
									public void run() {
										CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.GONE);
										Intent it = new Intent();
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										it.setClass(mActivity, Login.class);
										startActivity(it);
										mActivity.finish();
									}
								});

							} else {
								runOnUiThread(SystemTools.this,new Runnable() {
									public void run() {
										CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
										connectFailDialog(SystemTools.this::systemSleep);
									}
								});
							}
						}
					});
					// -1: no session the device took, so the sleep was never sent and no event follows.
					if (ret != 0) {
						runOnUiThread(SystemTools.this,new Runnable() {
							public void run() {
								CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
								connectFailDialog(SystemTools.this::systemSleep);
							}
						});
					}
				}catch (Exception e){
					e.printStackTrace();
					runOnUiThread(SystemTools.this,new Runnable() {
						public void run() {
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
							connectFailDialog(SystemTools.this::systemSleep);
						}
					});
				}
			}
		});
		mThread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("requestCode = "+requestCode+",resultCode = "+resultCode+",data = "+data);
		if (requestCode == REQUESTCODE_ADD_IP_ADDRESS && resultCode == Activity.RESULT_OK) {
			CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
			listview_blocklist.setAdapter(null);
			getSecurityLevel();
		}
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_system_tools;
	}

	@Override
	public String getActionBarTitleString() {
		return null;
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}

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
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Refresh reloads by tab position, as onResume does, and create opens the add screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item = "+item);
		switch (item.getItemId()) {
			case R.id.refresh:
				CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content,View.VISIBLE);
				// The tab position decides what to reload; position 0 starts no request.
				int position = mTabLayout.getSelectedTabPosition();
				switch (position)
				{
					case 1:
						listview_externalstoragedevice.setAdapter(null);
						getExternalStorageDeviceList();
						break;
					case 2:
						listview_blocklist.setAdapter(null);
						getSecurityLevel();
						break;
				}
				return true;
			case R.id.create:
				Bundle mBundle = new Bundle();
				// These lists come from the last block-list load, so the add screen receives the
				// entries already listed.
				mBundle.putStringArrayList(BLOCKING_LIST, checkDenyList);
				mBundle.putStringArrayList(BLOCKING_TYPE_LIST, checkDenyTypeList);
				mActivity.onChangeBlockingListAddFragment(mBundle);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
