/*
 * Runs a three-page system tools screen in a ViewFlipper: a list of external storage devices, an
 * IP allow/deny list editor, and a page of power, locate and firmware buttons. init calls initUI,
 * which picks the starting page from the permission flags and the notification argument, builds
 * the tabs, and loads the visible page through updateView. Tab changes go through onChangePage.
 * Server calls run on worker threads and answer through ResultEventListener callbacks. These hop
 * back to the UI with runOnUiThread and check the flipper's current view, so late results for a
 * page the user has left are dropped. The shared loading_content overlay covers the screen while a
 * call is in progress.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.SystemToolComponent;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate.FirmwareUpdateActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemTools extends QBU_BaseFragment implements BasisInterface.FragmentCommon {
    /**
     * Each PAGEINDEX_* copies a static PAGE_* value, so the two sets can be mixed. initialTab tags
     * tabs with PAGEINDEX_* values, and onTabSelected compares those tags with PAGE_* constants.
     * setTag and equals both autobox the int to Integer, so the comparison is by value.
     */
    public final int PAGEINDEX_EXTERNALSTORAGEDEVICE = PAGE_EXTERNAL_LIST;
    public final int PAGEINDEX_BLOCKLIST = PAGE_BLOCK_LIST;
    public final int PAGEINDEX_SYSTEM = PAGE_SYSTEM;
    /**
     * These values also give the ViewFlipper child order that onChangePage relies on: child 0 is
     * the external device list, child 1 the allow/deny list, and child 2 the system page.
     */
    public static final int PAGE_EXTERNAL_LIST = 0;
    public static final int PAGE_BLOCK_LIST = 1;
    public static final int PAGE_SYSTEM = 2;
    /**
     * Nothing shown here reads REQUESTCODE_ADD_IP_ADDRESS. The add-address screen is started with
     * the literal 800 in onOptionsItemSelected, and onActivityResult matches 800, not this
     * constant.
     */
    public static final int REQUESTCODE_ADD_IP_ADDRESS = 1;
    /**
     * These codes are compared with the integer that getSecurityLevel parses from the server's
     * "type" field. When a list is applied, setSecurityActionList turns them into the strings
     * "AllowSome", "DenySome" and "AllowAllWithSec". checkApplyButton and updateSecurityListView
     * compare the literal 1, which equals SECURITY_TYPE_ALLOWSOME.
     */
    public static final int SECURITY_TYPE_ALLOWSOME = 1;
    public static final int SECURITY_TYPE_DENYSOME = 2;
    public static final int SECURITY_TYPE_ALLOWALLWITHSEC = 3;
    /**
     * This is a delay in milliseconds. When applying the list throws a QtsHttpException,
     * setSecurityActionList waits this long before it dismisses the progress dialog and reloads
     * the security level. With the value 3000 the reload starts three seconds after the failure.
     */
    public static final int WAIT_TIMEOUT = 3000;
    public static final String TAG = "[SystemTools]----";
    private final int tagNewVersion = 0;
    private final int tagNewBetaVersion = 1;
    /**
     * Passed to mActivity.startActivityForResult when restart, shutdown or sleep opens
     * PowerScheduleActivity. onActivityResult acts only when this code arrives together with
     * RESULT_OK.
     */
    final static public int REQUEST_CODE_POWER_ACTION_FRAGMENT = 15891;

    /**
     * pageIndex decides what changeOptionMenu inflates. initUI sets it before initialTab, because
     * initialTab selects the tab whose tag equals it. Each case of onChangePage writes it near the
     * end.
     */
    public int pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
    private FrameLayout mExternalDriveView;
    /**
     * There are three copies of the mode. securityType is the mode shown and sent on apply.
     * securityTypeOri is the last mode read from the server, and checkSpecDesign compares it with
     * securityType. securityTypeSelected holds the radio choice in the filter dialog until OK
     * copies it to securityType or Cancel rolls it back.
     */
    public int securityType = SECURITY_TYPE_ALLOWSOME;
    public int securityTypeOri = SECURITY_TYPE_ALLOWSOME;
    public int securityTypeSelected = SECURITY_TYPE_ALLOWSOME;
    public ArrayList<HashMap<String, Object>> denyList = new ArrayList<>();
    public ArrayList<String> checkDenyList = new ArrayList<>();
    public ArrayList<String> checkDenyTypeList = new ArrayList<>();
    private SystemToolsBlockListWithSecurityTypeAdapter blockListWithSecurityTypeAdapter;
    public ListView listview_blocklist;
    public ViewFlipper viewflipper_content;
    AlertDialog.Builder externalStorageBuilder;
    Dialog externalStorageDialog;
    public View btn_system_restart;
    public View btn_system_findmynas;
    public View btn_system_shutdown;
    protected View btn_system_power_schedule;
    public MenuItem menuItemAddIpToList;
    public MenuItem menuSearchItem;
    public SearchView searchView;
    public View vHeadAllowDeny;
    public TextView tvAllowDenyText;
    public Button bApplyThisList;
    public View mButtonSleep;
    public View mButtonSleepDivider;

    /**
     * countSleepTimeout is reset to zero in initUI and is not read anywhere else in the code
     * shown.
     */
    public int countSleepTimeout = 0;
    public ViewGroup scroll_view_system;

    private RelativeLayout component_loading;

    /**
     * These flags are static, so every instance of the fragment shares them. onCreate fills them
     * for the current server. isSupportLaterFunction makes restart, shutdown and sleep open
     * PowerScheduleActivity in place of an in-place confirm dialog. isSupportSystemSleep is
     * written from the background listener in getSystemSleepSupport(server, manager).
     */
    public static boolean isSupportSystemSleep = false;
    public static boolean isSupportLaterFunction = false;
    public static boolean isSupportPowerScheduleV2 = false;

    /**
     * The unlink and delete listeners store the tapped row here before their confirm dialog is
     * shown. externaldeviceunlink and externaldevicedelete read it later on a worker thread, so a
     * retry from a failure dialog acts on the same row.
     */
    private SystemToolsExternalStorageDeviceItem item_executed;

    public Dashboard mActivity = null;
    private ListView listview_externalstoragedevice;
    public String filterKeyword = "";

    public LinearLayout blocklistRootView = null;

    private ImageButton imageButtonClearFilter;

    private ExternalStorageDeviceAdapter externalStorageDeviceAdapter;
    public SwipeRefreshLayout listSwipeRefreshLayout = null;
    public SwipeRefreshLayout emptySwipeRefreshLayout = null;
    /**
     * These three lists are filled on a worker thread by getExternalStorageDeviceListSupportJBOD
     * and read afterwards in the UI runnable of updateExtStorageDeviceList. The only ordering
     * between the two is that the fill finishes before updateExtStorageDeviceList posts that
     * runnable.
     */
    private ArrayList<ExternalStorageInfo> extStorageDeviceList;
    private ArrayList<String> enclosureIDList;
    private ArrayList<ExternalStorageInfo> enclosureInfoList;
    private ArrayList<ExternalStorageInfo> enclosureExtInfoList;
    private Bundle mBundle;
    public TabLayout mTabLayout = null;

    /**
     * oriSecurityActionListResultArrayList keeps what the server last returned.
     * securityActionResultArrayList is the copy the user edits: entries are added from the add
     * screen and removed by row actions, and it is what setSecurityActionList sends.
     * SystemToolComponent.isNeedRestartService receives both lists.
     */
    public ArrayList<SecurityActionResult> oriSecurityActionListResultArrayList = new ArrayList<>();
    public ArrayList<SecurityActionResult> securityActionResultArrayList = new ArrayList<>();

    public boolean isQboat = false;
    public boolean mIsNotifyFwUpdate = false;

    public String sExternalDeviceList = "";
    public String sBlockList = "";
    public String sSystem = "";

    /**
     * isApplyEnable drives the enabled and clickable state of bApplyThisList through
     * checkApplyButton. It becomes true after an add, a remove or a mode change, and false
     * whenever the list is reloaded or an apply starts.
     */
    public boolean isApplyEnable = false;
    /**
     * isAllowDenyInitial becomes true once the allow/deny page has finished its first load.
     * onResume relies on it to hide the overlay on that tab. Before that, the overlay stays up for
     * the pending load to clear.
     */
    public boolean isAllowDenyInitial = false;
    /**
     * isCheckQufirewallDone records whether firewall detection has finished at least once.
     * Selecting the allow/deny tab runs detection first while it is false. changeOptionMenu
     * inflates the list menu only after detection, and only when isInstallQuFirewall is false.
     */
    public boolean isCheckQufirewallDone = false;

    private ProgressDialog applyingDialog;
    private View mRootView;
    private ViewTreeObserver.OnScrollChangedListener emptyScrollChangedListener = null;
    private ViewTreeObserver.OnScrollChangedListener securityEmptyScrollChangedListener = null;

    private boolean isOnCreateExecutedBeforeonResume = false;
    private boolean hasNewPatch = false;
    private View viewCheckFirmwareUpdate = null;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_system_tools;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected boolean init(ViewGroup baseContainer) {
        // mActivity is cast to Dashboard, which throws if the fragment is hosted by any other
        // activity. The boolean argument "isNotifyFwUpdate" makes initUI start on the system page,
        // and onChangePage then opens the firmware update screen by clicking its button.
        mRootView = baseContainer;
        mActivity = (Dashboard) getActivity();
        mBundle = getArguments();
        if (mBundle != null && mBundle.getBoolean("isNotifyFwUpdate")) {
            mIsNotifyFwUpdate = true;
        }
        setHasOptionsMenu(true);
        // The overlay is made visible and touchable before anything is loaded, so the screen stays
        // covered until one of the load callbacks hides it.
        CommonComponent.setChildViewTouchable(mRootView, R.id.loading_content, true);
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
            // If the action bar or session lookup throws, the failure is only logged: the title
            // stays unchanged and isQboat stays false, so the locate button remains visible at the
            // end of initUI.
            isQboat = QCL_QNAPCommonResource.isQboat103(Dashboard.mSession.getServer().getModelName());
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // onResume compares the selected tab's text with these cached labels to find out which
        // page is showing. They come from the same resource ids that initialTab uses, so the
        // comparison holds as long as both keep using the same ids.
        sExternalDeviceList = getResources().getString(R.string.str_systemtools_submenu_item_externalstoragedevice);
        sBlockList = getResources().getString(R.string.allow_deny_list);
        sSystem = getResources().getString(R.string.str_systemtools_submenu_item_system);
        // initUI reads mActivity, mIsNotifyFwUpdate and isQboat, so it has to run after the
        // assignments above.
        initUI(baseContainer);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both firmware checks pass the server's firmware version to
        // QCL_FirmwareParserUtil.validNASFWversion, once with "5.0.1" and once with "5.1.0". The
        // sleep probe runs asynchronously on its own executor. Because the fields are static, the
        // answers overwrite those of any earlier instance.
        QCL_Server qclServer = Utils.getServer(getActivity());
        getSystemSleepSupport(qclServer, ((Dashboard) requireActivity()).mManagerAPI);
        isSupportLaterFunction = QCL_FirmwareParserUtil.validNASFWversion("5.0.1", qclServer.getFWversion());
        isSupportPowerScheduleV2 = QCL_FirmwareParserUtil.validNASFWversion("5.1.0", qclServer.getFWversion());
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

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
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void deinit() {

    }


    @Override
    public void onResume() {
        DebugLog.log("onResume() called");
        super.onResume();
        try {
            if (mActivity == null) {
                mActivity = (Dashboard) getActivity();
            }
            mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
            mActivity.onSlidmenuBadgeNotifyChange();
            boolean isQuietResume = mActivity.isQuietResume();
            if (!isQuietResume) {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
            }
            // If no tab is selected or it has no text, tabText stays "" and matches neither label.
            // That falls to the final else, which hides the overlay.
            String tabText = "";
            if (mTabLayout != null && mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()) != null &&
                    mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText() != null) {
                tabText = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText().toString();
            }
            if (tabText == null) {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
            } else if (tabText.equals(sExternalDeviceList)) {
                if (!isQuietResume) {
                    listview_externalstoragedevice.setAdapter(null);
                }
                getExternalStorageDeviceList(!isQuietResume);
            } else if (tabText.equals(sBlockList)) {
                // The allow/deny tab starts no load here. If the first load has already finished,
                // the overlay that onResume may have shown is hidden again. Otherwise it stays up
                // until the load that is still in flight clears it.
                if (isAllowDenyInitial) {
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                }
            } else {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
            }
        } catch (Exception e) {
            // Any failure while resuming hides the overlay, so the screen is not left blocked. The
            // guard on mActivity covers the case where getActivity() returned null.
            DebugLog.log(e);
            if (mActivity != null) {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
            }
        }
    }

    /**
     * Binds all three pages in order: device list, allow/deny list with its header, system
     * buttons, tabs, starting page, swipe layouts, the sleep probe, the first load, and finally
     * the allow/deny controls. The order matters: initialTab needs pageIndex, updateView needs
     * viewflipper_content, and setupAllowDenyUI calls checkApplyButton, which needs mActivity.
     */
    public void initUI(View view) {
        viewflipper_content = (ViewFlipper) view.findViewById(R.id.include_systemtools_content);
        mExternalDriveView = (FrameLayout) view.findViewById(R.id.include_systemtools_externalstoragedevice);
        listview_externalstoragedevice = (ListView) view.findViewById(R.id.lisview_system_tools_ext_list);
        blocklistRootView = (LinearLayout) view.findViewById(R.id.include_systemtools_blocklist_rootview);
        listview_blocklist = (ListView) view.findViewById(R.id.lv_security_action);
        // The header row is added before any adapter is set on this ListView. Afterwards
        // updateAllowDenyListHeadText removes and re-adds it depending on whether there is header
        // text to show.
        vHeadAllowDeny = AllowDenyListHelper.generateAllowDenyHeadItem(mActivity, securityType);
        listview_blocklist.addHeaderView(vHeadAllowDeny);

        scroll_view_system = (ViewGroup) view.findViewById(R.id.include_systemtools_system);
        mButtonSleep = view.findViewById(R.id.btn_sleep);
        mButtonSleepDivider = view.findViewById(R.id.btn_sleep_divider);
        mButtonSleep.setOnClickListener(new mButtonSleepOnClicklistener());
        btn_system_power_schedule = view.findViewById(R.id.btn_power_schedule);
        btn_system_power_schedule.setOnClickListener(new btn_system_power_schedule_onclicklistener());
        btn_system_restart = view.findViewById(R.id.btn_restart);
        btn_system_restart.setOnClickListener(new btn_system_restart_onclicklistener());
        btn_system_findmynas = view.findViewById(R.id.btn_findmynas);
        TextView fmnText = (TextView) view.findViewById(R.id.btn_findmynas_text);
        // SystemConfig.isSupportLocateNas picks the button label here. The click handler makes the
        // same check to choose between the locate screen and the buzzer request.
        QCL_Server qclServer = Utils.getServer(getActivity());
        if (qclServer != null && SystemConfig.isSupportLocateNas(qclServer)) {
            fmnText.setText(R.string.qne_locate_nas_01);
        } else {
            fmnText.setText(R.string.str_find_my_nas);
        }
        btn_system_findmynas.setOnClickListener(new btn_system_findmynas_onclicklistener());
        btn_system_shutdown = view.findViewById(R.id.btn_shutdown);
        btn_system_shutdown.setOnClickListener(new btn_system_shutdown_onclicklistener());
        mButtonCheckFirmwareUpdate = view.findViewById(R.id.btn_check_fw_update);
        mButtonCheckFirmwareUpdate.setOnClickListener(new mButtonCheckFirmwareUpdateOnClicklistener());

        mTabLayout = (TabLayout) view.findViewById(R.id.system_tool_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Selecting a tab hides the soft keyboard, shows the overlay and dispatches on the tab
        // tag. The first time the allow/deny tab is chosen, onChangePage is not called at all:
        // checkQuFirewallWithSecurity runs on a new thread, and once the state is known it
        // rebuilds the tabs through initialTab on the UI thread.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DebugLog.log(TAG + "onTabSelected");
                if (tab != null && tab.getTag() != null) {
                    View view = mActivity.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                    // tab.getTag() holds the Integer that autoboxing produced in initialTab, and
                    // equals autoboxes the int constant as well. Tags therefore match by value. A
                    // tab with no tag is ignored by the null check above.
                    if (tab.getTag().equals(PAGE_EXTERNAL_LIST)) {
                        onChangePage(PAGE_EXTERNAL_LIST);
                    } else if (tab.getTag().equals(PAGE_BLOCK_LIST)) {
                        if (isCheckQufirewallDone) {
                            onChangePage(PAGE_BLOCK_LIST);
                        } else {
                            pageIndex = PAGEINDEX_BLOCKLIST;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    checkQuFirewallWithSecurity();
                                }
                            }).start();
                        }
                    } else if (tab.getTag().equals(PAGE_SYSTEM)) {
                        onChangePage(PAGE_SYSTEM);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                DebugLog.log(TAG + "onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                DebugLog.log(TAG + "onTabReselected");
            }
        });
        // Choosing the starting page works as follows. A delegated admin with system management
        // gets the external list, or the system page when a firmware notification opened the
        // screen. One with only access management gets the allow/deny list. One with neither keeps
        // the default. A non-delegated login follows the same rule as system management.
        if (mActivity.isDelegatedAdminstration()) {
            if (mActivity.authLoginInfo.hasSystemManagerment) {
                if (mIsNotifyFwUpdate) {
                    pageIndex = PAGEINDEX_SYSTEM;
                } else {
                    pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
                }
            } else if (mActivity.authLoginInfo.hasAccessManagerment) {
                pageIndex = PAGEINDEX_BLOCKLIST;
            }
        } else {
            if (mIsNotifyFwUpdate) {
                pageIndex = PAGEINDEX_SYSTEM;
            } else {
                pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
            }
        }
        // initialTab rebuilds the tabs and selects the one whose tag equals pageIndex. That is why
        // pageIndex must already hold the starting page when it is called.
        initialTab();

        // Both swipe layouts call updateView(false). Passing false skips the busy check and the
        // big overlay, so a pull gesture reloads behind the swipe spinner only.
        // updateExtStorageDeviceList and initAllowDenyRefreshLayout later look these fields up
        // again for whichever page is loaded.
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
        // Each scroll event sets the empty-state pull-to-refresh's enabled flag from the scroll view's position:
        // enabled only at scrollY 0, disabled anywhere below the top.
        final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
        if (emptyScrollView != null) {
            emptyScrollChangedListener = replaceEmptyScrollChangedListener(emptyScrollView, emptyScrollChangedListener);
        }
        // Delegated sessions skip the sleep probe that toggles the sleep button. onChangePage
        // hides that button for delegated admins with system management.
        if (!mActivity.isDelegatedAdminstration()) {
            getSystemSleepSupport();
        }
        // updateView(true) loads whichever page the flipper is showing at this point. The first
        // run of onTabSelected from initialTab may have switched that page already.
        countSleepTimeout = 0;
        updateView(true);

        // setupAllowDenyUI binds the mode row and the apply button of the allow/deny page and sets
        // the apply button's first state.
        setupAllowDenyUI(view);
        if (isQboat) {
            btn_system_findmynas.setVisibility(View.GONE);
        } else {
            btn_system_findmynas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tabs are rebuilt from scratch from the permission flags. This runs from initUI and again
     * on the UI thread whenever firewall detection changes the state. The second argument of
     * addTab selects the tab whose tag equals pageIndex. Access-only delegated admins get a single
     * allow/deny tab on the action bar color. With no permission at all, no tab is added.
     */
    public void initialTab() {
        DebugLog.log("initialTab() called");
        try {
            if (mTabLayout != null) {
                mTabLayout.removeAllTabs();
                if (mActivity.isDelegatedAdminstration()) {
                    if (mActivity.authLoginInfo.hasSystemManagerment) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_externalstoragedevice).setTag(PAGEINDEX_EXTERNALSTORAGEDEVICE), pageIndex == PAGEINDEX_EXTERNALSTORAGEDEVICE);
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.allow_deny_list).setTag(PAGEINDEX_BLOCKLIST), pageIndex == PAGEINDEX_BLOCKLIST);
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_system).setTag(PAGEINDEX_SYSTEM), pageIndex == PAGEINDEX_SYSTEM);
                    } else if (mActivity.authLoginInfo.hasAccessManagerment) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.allow_deny_list).setTag(PAGEINDEX_BLOCKLIST), pageIndex == PAGEINDEX_BLOCKLIST);
                        mTabLayout.setBackgroundColor(getResources().getColor(com.zendavel.qtshttp.R.color.qbu_ActionBarColor));
                    } else {
                        DebugLog.log("no permission");
                    }
                } else {
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_externalstoragedevice).setTag(PAGEINDEX_EXTERNALSTORAGEDEVICE), pageIndex == PAGEINDEX_EXTERNALSTORAGEDEVICE);
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.allow_deny_list).setTag(PAGEINDEX_BLOCKLIST), pageIndex == PAGEINDEX_BLOCKLIST);
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_system).setTag(PAGEINDEX_SYSTEM), pageIndex == PAGEINDEX_SYSTEM);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * The page index is mapped to a flipper child. For the external and allow/deny pages,
     * updateView runs before this.pageIndex is assigned, so the load always sees the previous
     * value. The allow/deny case does not invalidate the menu here: getSecurityLevel does that on
     * the UI thread once it knows the mode.
     */
    public void onChangePage(int pageIndex) {
        try {
            switch (pageIndex) {
                case PAGEINDEX_EXTERNALSTORAGEDEVICE:
                    setHasOptionsMenu(true);
                    viewflipper_content.setDisplayedChild(0);
                    updateView(true);
                    mActivity.supportInvalidateOptionsMenu();
                    this.pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
                    break;
                case PAGEINDEX_BLOCKLIST:
                    setHasOptionsMenu(true);
                    viewflipper_content.setDisplayedChild(1);
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                    // Entering the allow/deny page clears the search filter, so the first redraw
                    // after the load shows the whole edited list.
                    filterKeyword = "";
                    updateView(true);
                    this.pageIndex = PAGEINDEX_BLOCKLIST;
                    break;
                case PAGEINDEX_SYSTEM:
                    // The system page has no options menu, and it loads nothing from the server,
                    // so the overlay is hidden right away.
                    setHasOptionsMenu(false);
                    viewflipper_content.setDisplayedChild(2);
                    mActivity.supportInvalidateOptionsMenu();
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                    this.pageIndex = PAGEINDEX_SYSTEM;

                    // Delegated admins with system management lose restart, locate, shutdown and
                    // sleep here, which leaves power schedule and firmware update as the remaining
                    // actions on this page.
                    if (mActivity.isDelegatedAdminstration()) {
                        if (mActivity.authLoginInfo.hasSystemManagerment) {
                            btn_system_restart.setVisibility(View.GONE);
                            btn_system_findmynas.setVisibility(View.GONE);
                            btn_system_shutdown.setVisibility(View.GONE);
                            if (mButtonSleep != null) {
                                mButtonSleep.setVisibility(View.GONE);
                            }
                            if (mButtonSleepDivider != null) {
                                mButtonSleepDivider.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Open the firmware update screen only once per notification
                    if (mIsNotifyFwUpdate) {
                        mIsNotifyFwUpdate = false;
                        mButtonCheckFirmwareUpdate.performClick();
                    }
                    break;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    RadioGroup radiogroupFirmwareVersion = null;
    RadioButton radioButton = null;
    public View mButtonCheckFirmwareUpdate;

    /**
     * Wires the allow/deny controls. Tapping the mode row opens showAllowDenyListMenu. The apply
     * button first asks for confirmation, and only the positive choice starts
     * setSecurityActionList. Lookup failures are logged and leave the controls unbound.
     */
    public void setupAllowDenyUI(View rootView) {
        try {
            final LinearLayout llAllowDenyText = (LinearLayout) rootView.findViewById(R.id.ll_allow_deny_text);
            llAllowDenyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAllowDenyListMenu();
                }
            });
            tvAllowDenyText = (TextView) rootView.findViewById(R.id.tv_allow_deny_text_content);
            bApplyThisList = (Button) rootView.findViewById(R.id.b_security_action_apply_this_list);
            bApplyThisList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(null)
                            .setMessage(mActivity.getResources().getString(R.string.are_you_sure_you_want_to_apply_this_list))
                            .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setSecurityActionList();
                                    dialog.dismiss();
                                }
                            }
                            )
                            .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                            )
                            .create()
                            .show();
                }
            });
            // Sets the apply button's first state: hidden for SECURITY_TYPE_ALLOWSOME, otherwise
            // shown and enabled according to isApplyEnable.
            checkApplyButton();
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * The sleep button routes through showDialog. That either opens the power screen when
     * isSupportLaterFunction is set, or shows the yes/no sleep confirmation that ends in
     * systemSleep.
     */
    public class mButtonSleepOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                showDialog(DIALOG_SYSTEM_SLEEP_CONFIRM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a single-thread executor just for this probe. The task takes a session from the
     * singleton session manager and asks the manager whether sleep is supported. The listener sets
     * the static isSupportSystemSleep only when event is 1, to true when sleepSupport equals "3"
     * and false otherwise. whenComplete shuts the executor down whether or not the task threw.
     */
    private void getSystemSleepSupport(QCL_Server qclServer, ManagerAPI manager) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CompletableFuture.runAsync(() -> {
            QBW_CommandResultController resultController = new QBW_CommandResultController();
            QCL_Session session = QBW_SessionManager.getSingletonObject()
                    .acquireSession(qclServer, resultController);
            manager.isSupportSystemSleep(session, new ResultEventListener() {
                @Override
                public void executeFinished(int event, HashMap<String, Object> result) {
                    if (event == 1) {
                        String sleepSupport = (String) result.get("sleepSupport");
                        if (sleepSupport.equals("3")) {
                            isSupportSystemSleep = true;
                        } else {
                            isSupportSystemSleep = false;
                        }
                    }
                }
            });
            DebugLog.log("241004 - getSystemSleepSupport, result:" + isSupportSystemSleep);
        }, executor).whenComplete((aVoid, throwable) -> executor.shutdown());
    }

    /**
     * Restart goes through showDialog, so it opens the power screen or the restart confirm
     * depending on isSupportLaterFunction.
     */
    public class btn_system_restart_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DIALOG_SYSTEM_RESTART_CONFIRM);
        }
    }

    /**
     * Opens PowerScheduleActivity with the server and the PowerScheduleFragment class as extras.
     * This plain startActivity returns no result, so onActivityResult is not involved.
     */
    public class btn_system_power_schedule_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, PowerScheduleActivity.class);
            intent.putExtra("server", Utils.getServer(getActivity()));
            intent.putExtra("fragment", PowerScheduleFragment.class);
            startActivity(intent);
        }
    }

    /**
     * When locate is supported, the locate fragment is opened in the activity. Otherwise the
     * overlay is shown and sendSystemBuzzer runs on a new thread. system_buzzer_listener hides the
     * overlay, or offers a retry that clicks this button again.
     */
    class btn_system_findmynas_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            DebugLog.log("Dashboard.mSession.getServer().getFWversion() = " + Dashboard.mSession.getServer().getFWversion());
            QCL_Server server = Utils.getServer(getActivity());
            if (server != null && SystemConfig.isSupportLocateNas(Dashboard.mSession.getServer())) {
                mActivity.onChangeLocateNasFragment(null);
            } else {
                generateLoadingView();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mActivity.mManagerAPI.sendSystemBuzzer(Dashboard.mSession, new system_buzzer_listener());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                    showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    public class btn_system_shutdown_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DIALOG_SYSTEM_SHUTDOWN_CONFIRM);
        }
    }

    /**
     * Opens FirmwareUpdateActivity for the current server. onChangePage also clicks this button
     * programmatically once, when the screen was opened from a firmware notification.
     */
    public class mButtonCheckFirmwareUpdateOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), FirmwareUpdateActivity.class);
            intent.putExtra("server", Utils.getServer(getActivity()));
            startActivity(intent);
        }
    }

    /**
     * Stores the row before showing the confirm dialog, because the dialog's buttons and
     * externaldeviceunlink only receive the row through item_executed.
     */
    class externaldeviceunlinklistener implements SystemToolsExternalStorageDeviceItem.device_unlink_listener {
        @Override
        public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem alert_item) {
            item_executed = alert_item;
            showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM);
        }
    }

    /**
     * Like the unlink listener, this keeps the row in item_executed so that externaldevicedelete
     * and its retry dialog act on the same disk.
     */
    class externaldevicedeletelistener implements SystemToolsExternalStorageDeviceItem.device_delete_listener {
        @Override
        public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem alert_item) {
            item_executed = alert_item;
            showDialog(DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM);
        }
    }

    /**
     * These dialog ids are private keys used only by the switch in showDialog. Each
     * CONNECTION_FAIL id pairs a retry of the failed step with a way back to login. Each CONFIRM
     * id gates a disconnect, delete or power action.
     */
    static private final int DIALOG_SERVICESTATUS_CONNECTION_FAIL = 0;
    static private final int DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL = 8;
    static private final int DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL = 9;
    static private final int DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL = 10;
    static private final int DIALOG_BLOCKLIST_CONNECTION_FAIL = 11;
    static private final int DIALOG_SYSTEM_RESTART_CONNECTION_FAIL = 12;
    static private final int DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL = 13;
    static private final int DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL = 14;
    static private final int DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM = 15;
    static private final int DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM = 16;
    static private final int DIALOG_SYSTEM_RESTART_CONFIRM = 17;
    static private final int DIALOG_SYSTEM_SHUTDOWN_CONFIRM = 18;
    static private final int DIALOG_SYSTEM_SLEEP_CONFIRM = 19;

    /**
     * Hides the overlay first, then builds the dialog for the id. Connection-fail dialogs cannot
     * be cancelled: retry repeats the failed step and the negative button returns to login.
     * Confirm dialogs run the action or cancel. Restart, shutdown and sleep return early and open
     * PowerScheduleActivity instead when isSupportLaterFunction is set. The dialog is shown only
     * while the activity is alive.
     */
    private void showDialog(int id) {
        if(mActivity == null){
            return;
        }
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
        Dialog dialog = null;
        switch (id) {
            // Retry here reloads whichever page the flipper shows through updateView(true), which
            // puts the overlay back first.
            case DIALOG_SERVICESTATUS_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                updateView(true);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicelist_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                updateView(true);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
                            // Retry calls externaldeviceunlink again with the item_executed
                            // captured earlier, so it disconnects the same partition once more.
                            public void onClick(DialogInterface dialog, int id) {
                                externaldeviceunlink();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
                            // Retry calls externaldevicedelete again, reading the disk index from
                            // the same item_executed.
                            public void onClick(DialogInterface dialog, int id) {
                                externaldevicedelete();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_BLOCKLIST_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_blocklist_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                updateView(true);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_RESTART_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_restart_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                systemrestart();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_findmynas_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry clicks the locate button again. That re-runs its listener,
                                // including the choice between the locate screen and the buzzer
                                // request.
                                btn_system_findmynas.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_shutdown_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                systemshutdown();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                backToLoginPage();
                            }
                        });
                dialog = builder.create();
                break;
            }

            case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_confirm)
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
                dialog = builder.create();
                break;
            }

            case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_confirm)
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
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_RESTART_CONFIRM: {
                // With isSupportLaterFunction set, the restart is handed to
                // SystemToolPowerRestartFragment inside PowerScheduleActivity. It is started from
                // the activity with REQUEST_CODE_POWER_ACTION_FRAGMENT, the code onActivityResult
                // checks. The method returns before any dialog is built.
                if (isSupportLaterFunction) {
                    Intent intent = new Intent(getContext(), PowerScheduleActivity.class);
                    intent.putExtra("server", Utils.getServer(getActivity()));
                    intent.putExtra("fragment", SystemToolPowerRestartFragment.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_POWER_ACTION_FRAGMENT);
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_restart_confirm)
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
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_SHUTDOWN_CONFIRM: {
                // Shutdown follows the restart path, hosting SystemToolPowerShutdownFragment under
                // the same request code, so both share one result handler.
                if (isSupportLaterFunction) {
                    Intent intent = new Intent(getContext(), PowerScheduleActivity.class);
                    intent.putExtra("server", Utils.getServer(getActivity()));
                    intent.putExtra("fragment", SystemToolPowerShutdownFragment.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_POWER_ACTION_FRAGMENT);
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_shutdown_confirm)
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
                dialog = builder.create();
                break;
            }

            case DIALOG_SYSTEM_SLEEP_CONFIRM: {
                // Sleep also goes to PowerScheduleActivity, with SystemToolPowerSleepFragment.
                // Only without isSupportLaterFunction does it fall through to the yes/no dialog
                // that calls systemSleep.
                if (isSupportLaterFunction) {
                    Intent intent = new Intent(getContext(), PowerScheduleActivity.class);
                    intent.putExtra("server", Utils.getServer(getActivity()));
                    intent.putExtra("fragment", SystemToolPowerSleepFragment.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_POWER_ACTION_FRAGMENT);
                    return;
                }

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
                dialog = builder.create();
                dialog.show();
                break;
            }
            default:
                break;
        }

        // A dialog cannot be shown on a finishing or destroyed activity because its window is
        // gone. In that case the id is logged and nothing is shown.
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            dialog.show();
        } else {
            DebugLog.log("activity is finishing or destroyed, dialog Id:" + id);
        }
    }

    /**
     * Only shows the overlay. Whoever calls it must make sure a later callback hides it again.
     */
    private void generateLoadingView() {
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
    }

    /**
     * With showBigLoading, a reload is skipped while either swipe layout is already refreshing, so
     * a pull and a full reload never overlap. The flipper's current view picks the work: the
     * device list reloads itself, the allow/deny list is cleared and reloaded from
     * getSecurityLevel, and the system page has nothing to load, so the overlay is just hidden.
     */
    public void updateView(final boolean showBigLoading) {
        DebugLog.log("updateView() called");
        try {
            if (showBigLoading) {
                if (listSwipeRefreshLayout != null) {
                    if (listSwipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                }
                if (emptySwipeRefreshLayout != null) {
                    if (emptySwipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                }

                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
            }
            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                getExternalStorageDeviceList();
            } else if (viewflipper_content.getCurrentView() == blocklistRootView) {
                listview_blocklist.setAdapter(null);
                getSecurityLevel();
            } else {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * The whole apply runs on a worker thread, with the progress dialog posted to the UI first.
     * isApplyEnable is cleared before the request. The server call receives the edited list, the
     * mode string, and whether isNeedRestartService finds a difference from the server list.
     * Success reloads the mode and list with the filter cleared. A false result shows
     * connectFailDialog.
     */
    public void setSecurityActionList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                applyingDialog = new ProgressDialog(mActivity);
                                applyingDialog.setMessage(getString(R.string.applying));
                                applyingDialog.setCancelable(true);
                                applyingDialog.show();
                            } catch (Exception e) {
                                DebugLog.log(TAG + e);
                            }
                        }
                    });
                    isApplyEnable = false;
                    String securityTypeString = "";
                    // The switch has no default case, so any other value of securityType sends an
                    // empty mode string.
                    switch (securityType) {
                        case SECURITY_TYPE_ALLOWALLWITHSEC:
                            securityTypeString = "AllowAllWithSec";
                            break;

                        case SECURITY_TYPE_ALLOWSOME:
                            securityTypeString = "AllowSome";
                            break;

                        case SECURITY_TYPE_DENYSOME:
                            securityTypeString = "DenySome";
                            break;
                    }
                    // setAllowOrDenyConnection returns its answer synchronously, which is why this
                    // stays on the worker thread and only the UI updates are posted back.
                    if (mActivity.mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, securityActionResultArrayList, securityTypeString, SystemToolComponent.isNeedRestartService(oriSecurityActionListResultArrayList, securityActionResultArrayList))) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (applyingDialog != null) {
                                    applyingDialog.dismiss();
                                }
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                                filterKeyword = "";
                                getSecurityLevel();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (applyingDialog != null) {
                                    applyingDialog.dismiss();
                                }
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                connectFailDialog();
                            }
                        });
                    }
                } catch (QtsHttpException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside the UI runnable, so it binds to the
                            // main looper. After WAIT_TIMEOUT (3000 ms) the dialog is dismissed
                            // and the mode and list are reloaded as on success, but without
                            // clearing the filter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (applyingDialog != null) {
                                        applyingDialog.dismiss();
                                    }
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                                    getSecurityLevel();
                                }
                            }, WAIT_TIMEOUT);
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /**
     * The public form always clears the list and shows the overlay. Only onResume calls the
     * private form with false.
     */
    public void getExternalStorageDeviceList() {
        getExternalStorageDeviceList(true);
    }

    /**
     * With showLoading false the current rows and overlay stay as they are. The worker first
     * refreshes firewall detection through checkQuFirewallWithSecurity and then requests the
     * device list. Any exception on the worker ends in connectFailDialog, which posts itself to
     * the UI thread.
     */
    private void getExternalStorageDeviceList(final boolean showLoading) {
        if (showLoading) {
            listview_externalstoragedevice.setAdapter(null);
            generateLoadingView();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkQuFirewallWithSecurity();
                    mActivity.mManagerAPI.getExtStorageDeviceList(Dashboard.mSession, new externalstoragedevice_list_listener());
                } catch (Exception e) {
                    DebugLog.log(e);
                    connectFailDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Scans the installed-package list that the manager returns synchronously for a name equal to
     * "qufirewall", ignoring case. For example, a list holding "QuFirewall" sets the flag. The
     * tabs are rebuilt only when the activity flag changes or on the first check. The method
     * returns the activity flag, which stays at its old value if the lookup throws.
     */
    public boolean checkQuFirewallWithAppCenter() {
        DebugLog.log("checkQuFirewallWithAppCenter called");
        try {
            boolean isInstallQuFirewall = false;
            ArrayList<QitemInstalledInfo> resultArrayList;
            resultArrayList = mActivity.mManagerAPI.getQpkgInstalledList(Dashboard.mSession);
            if (resultArrayList != null && resultArrayList.size() > 0) {
                for (QitemInstalledInfo qitemInstalledInfo : resultArrayList) {
                    if (qitemInstalledInfo.getName().equalsIgnoreCase("qufirewall")) {
                        isInstallQuFirewall = true;
                        break;
                    }
                }
            }
            if ((mActivity.isInstallQuFirewall != isInstallQuFirewall) || !isCheckQufirewallDone) {
                mActivity.isInstallQuFirewall = isInstallQuFirewall;
                isCheckQufirewallDone = true;
                mActivity.runOnUiThread(this::initialTab);
            }
            DebugLog.log("isInstallQuFirewall = " + mActivity.isInstallQuFirewall);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mActivity.isInstallQuFirewall;
    }

    /**
     * Three sources are fetched in a row, each filtered by tr_mode. Take entries with tr_mode "",
     * "1", "2" and null. The SMB list keeps "" and null. The enclosure list keeps "", null and
     * "2". The final list keeps "1" and null, dropping "" and "2". Each list is left null if its
     * fetch returned null. The merge then runs on the UI.
     */
    private void getExternalStorageDeviceListSupportJBOD() {
        extStorageDeviceList = mActivity.mManagerAPI.getExtStorageDeviceListForSMB(Dashboard.mSession);
        if (extStorageDeviceList != null) {
            Iterator<ExternalStorageInfo> iterator = extStorageDeviceList.iterator();
            while (iterator.hasNext()) {
                ExternalStorageInfo next = iterator.next();
                if (next.getTr_mode() == null || next.getTr_mode().isEmpty()) {
                } else {
                    iterator.remove();
                }
            }
            DebugLog.log(TAG + "extStorageDeviceList = " + extStorageDeviceList);
        }
        // The enclosure ids fetched here are passed straight into the enclosure info request on
        // the next line.
        enclosureIDList = mActivity.mManagerAPI.getEnclosureIDList(Dashboard.mSession);
        DebugLog.log(TAG + "enclosureIDList = " + enclosureIDList);
        enclosureInfoList = mActivity.mManagerAPI.getEnclosureInfoList(Dashboard.mSession, enclosureIDList);
        if (enclosureInfoList != null) {
            Iterator<ExternalStorageInfo> iterator = enclosureInfoList.iterator();
            while (iterator.hasNext()) {
                ExternalStorageInfo next = iterator.next();
                if (next.getTr_mode() == null || next.getTr_mode().isEmpty() || next.getTr_mode().equals("2")) {
                } else {
                    iterator.remove();
                }
            }
            DebugLog.log(TAG + "enclosureInfoList = " + enclosureExtInfoList);
        }
        enclosureExtInfoList = mActivity.mManagerAPI.getExtStorageDeviceList();
        if (enclosureExtInfoList != null) {
            Iterator<ExternalStorageInfo> iterator = enclosureExtInfoList.iterator();
            while (iterator.hasNext()) {
                ExternalStorageInfo next = iterator.next();
                if (next.getTr_mode() == null || next.getTr_mode().equals("1")) {
                } else {
                    iterator.remove();
                }
            }
            DebugLog.log(TAG + "enclosureExtInfoList = " + enclosureExtInfoList);
        }
        updateExtStorageDeviceList();
    }

    // The first set-up and each list reload replace the empty-state scroll listener instead of adding one more.
    private ViewTreeObserver.OnScrollChangedListener replaceEmptyScrollChangedListener(final ScrollView emptyScrollView, ViewTreeObserver.OnScrollChangedListener previous) {
        if (previous != null) {
            emptyScrollView.getViewTreeObserver().removeOnScrollChangedListener(previous);
        }
        ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                emptySwipeRefreshLayout.setEnabled(emptyScrollView.getScrollY() == 0);
            }
        };
        emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(listener);
        return listener;
    }

    /**
     * Does nothing if the user has left the device page. Otherwise the rows are built in a fixed
     * order: enclosure entries with a non-empty bus type other than "NAS" as single devices, then
     * the extra list grouped by enclosure, then the SMB list as single devices. Each block has its
     * own try, so an error in one block leaves the others in the list.
     */
    private void updateExtStorageDeviceList() {
        if (viewflipper_content.getCurrentView() == mExternalDriveView) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ExternalStorageDevice> deviceList = new ArrayList<>();
                    try {
                        ArrayList<ExternalStorageInfo> filteredList = new ArrayList<>();
                        if (enclosureInfoList != null && !enclosureInfoList.isEmpty()) {
                            for (int i = 0; i < enclosureInfoList.size(); i++) {
                                if (enclosureInfoList.get(i) != null && enclosureInfoList.get(i).getBusType() != null && enclosureInfoList.get(i).getBusType().length() > 0) {
                                    if (!enclosureInfoList.get(i).getBusType().equals("NAS")) {
                                        filteredList.add(enclosureInfoList.get(i));
                                    }
                                }
                            }
                        }
                        deviceList.addAll(ExternalStorageDevice.asIndividualDevices(filteredList));
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    try {
                        if (enclosureExtInfoList != null && !enclosureExtInfoList.isEmpty()) {
                            deviceList.addAll(ExternalStorageDevice.groupByEnclosure(enclosureExtInfoList));
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    try {
                        deviceList.addAll(ExternalStorageDevice.asIndividualDevices(extStorageDeviceList));
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    // Rows on this path report through ExtStorageListActionNotifyListener (action
                    // codes 201 and 203). Rows on the older Disk_List path report through the
                    // unlink and delete listeners instead.
                    externalStorageDeviceAdapter = new ExternalStorageDeviceAdapter(mActivity, deviceList, new ExtStorageListActionNotifyListener());
                    listview_externalstoragedevice.setAdapter(externalStorageDeviceAdapter);

                    // The swipe fields are looked up again because initAllowDenyRefreshLayout may
                    // have pointed them at the allow/deny page's layouts.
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
                        emptyScrollChangedListener = replaceEmptyScrollChangedListener(emptyScrollView, emptyScrollChangedListener);
                    }
                    // Visibility is switched only when the empty layout exists. For example, zero
                    // rows hides the list layout and shows the empty one, while three rows does
                    // the opposite. Both spinners are stopped either way.
                    if (emptySwipeRefreshLayout != null) {
                        if (listSwipeRefreshLayout != null) {
                            listSwipeRefreshLayout.setVisibility(externalStorageDeviceAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        }
                        emptySwipeRefreshLayout.setVisibility(externalStorageDeviceAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                    if (listSwipeRefreshLayout != null) {
                        listSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (emptySwipeRefreshLayout != null) {
                        emptySwipeRefreshLayout.setRefreshing(false);
                    }
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                }
            });
        }
    }

    /**
     * Results are dropped once the user has left the device page. An event of 1 with a result
     * continues; anything else offers the list-failure dialog, whose retry reloads. When
     * storage_v2 is "1", the three-list path runs on this callback's thread. Otherwise the legacy
     * "Disk_List" map array feeds SystemToolsExternalStorageDeviceAdapter.
     */
    class externalstoragedevice_list_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                if (event == 1) {
                    if (result != null) {
                        String storage_v2 = (String) result.get("storage_v2");
                        if (storage_v2 != null && storage_v2.equals("1")) {
                            getExternalStorageDeviceListSupportJBOD();
                        } else {
                            // The Disk_List value is cast to a raw HashMap array. The adapter is
                            // built on this callback thread and attached on the UI thread.
                            final HashMap<String, Object>[] result_diskinfolist = (HashMap[]) result.get("Disk_List");
                            SystemToolsExternalStorageDeviceAdapter tmp_adapter =
                                    new SystemToolsExternalStorageDeviceAdapter(mActivity, result_diskinfolist, new externaldeviceunlinklistener(), new externaldevicedeletelistener());
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listview_externalstoragedevice.setAdapter(tmp_adapter);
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
                                        emptyScrollChangedListener = replaceEmptyScrollChangedListener(emptyScrollView, emptyScrollChangedListener);
                                    }

                                    if (emptySwipeRefreshLayout != null) {
                                        if (listSwipeRefreshLayout != null) {
                                            listSwipeRefreshLayout.setVisibility(tmp_adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                                        }
                                        emptySwipeRefreshLayout.setVisibility(tmp_adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                                    }
                                    if (listSwipeRefreshLayout != null) {
                                        listSwipeRefreshLayout.setRefreshing(false);
                                    }
                                    if (emptySwipeRefreshLayout != null) {
                                        emptySwipeRefreshLayout.setRefreshing(false);
                                    }
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                }
                            });
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }

    /**
     * new Handler() with no arguments binds to the looper of the thread that constructs the
     * fragment. The runnables posted to it still go through runOnUiThread before they touch any
     * view.
     */
    private Handler handler = new Handler();

    /**
     * The event and result are not checked. If the device page is still showing, the list reloads
     * with the overlay two seconds after the disconnect answers, whatever the answer was.
     */
    class disconnect_external_storage_device_disk_partition_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateView(true);
                            }
                        });
                    }
                }, 2000);
            }
        }
    }

    /**
     * Like the disconnect listener, this reloads the device page 2000 ms after the remove call
     * answers, without looking at the outcome.
     */
    class remove_external_storage_disk_device_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateView(true);
                            }
                        });
                    }
                }, 2000);
            }
        }
    }

    /**
     * item_executed is read on the worker thread, and getSelected supplies the partition index. An
     * exception is only printed, so the overlay shown above stays until something else hides it.
     */
    public void externaldeviceunlink() {
        generateLoadingView();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int partition_idx = item_executed.getSelected();
                try {
                    mActivity.mManagerAPI.disconnectExtStorageDeviceDiskPartition(Dashboard.mSession, new disconnect_external_storage_device_disk_partition_listener(), partition_idx);
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Same flow as externaldeviceunlink, but getSelected is used as a disk index for
     * removeExtStorageDiskDevice. Its listener reloads the list after 2000 ms.
     */
    public void externaldevicedelete() {
        generateLoadingView();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int disk_idx = item_executed.getSelected();
                try {
                    mActivity.mManagerAPI.removeExtStorageDiskDevice(Dashboard.mSession, new remove_external_storage_disk_device_listener(), disk_idx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * A null result shows the restart failure dialog. A result that arrives while the system page
     * shows goes to Login with CLEAR_TOP and finishes the activity if the event is 1, and offers
     * retry otherwise. A result that arrives on another page does nothing, so the overlay stays.
     */
    class system_restart_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == scroll_view_system) {
                    if (event == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                        showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * On the system page, an event of 1 only hides the overlay. Any other event, or a null result
     * on any page, offers a retry of the locate button.
     */
    class system_buzzer_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == scroll_view_system) {
                    if (event == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                        showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * Mirrors the restart listener. Login is started only while the fragment is still added, but
     * the activity is finished in both cases.
     */
    class system_shutdown_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == scroll_view_system) {
                    if (event == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                if (isAdded()) {
                                    startActivity(intent);
                                }
                                mActivity.finish();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                        showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    class system_sleep_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == scroll_view_system) {
                    if (event == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                        showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * An exception thrown by restartSystem does not lead to the failure dialog. It hides the
     * overlay and returns to Login like a successful restart.
     */
    public void systemrestart() {
        generateLoadingView();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.restartSystem(Dashboard.mSession, new system_restart_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(mActivity, Login.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                }
            }
        });
        thread.start();
    }


    /**
     * If shutdownSystem throws, Login is started directly from this worker thread and the activity
     * is not finished, unlike the restart path.
     */
    public void systemshutdown() {
        generateLoadingView();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.shutdownSystem(Dashboard.mSession, new system_shutdown_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, Login.class);
                    startActivity(intent);
                }
            }
        });
        thread.start();
    }

    /**
     * The listener accepts only event 1 with a non-null "type". If qufirewall_installed is "1",
     * the firewall panel is shown and no list is loaded. Another non-empty value clears the flag,
     * and an empty value falls back to the package check. After that, filter and apply are reset
     * and the mode is parsed. securityType keeps its previous value when "type" is empty. Finally
     * the list for that mode is requested on the UI thread.
     */
    public void getSecurityLevel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.getSecurityLevel(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result) {
                            if (event == 1 && result != null && result.get("type") != null) {
                                String qufirewall_installed_str = (String) result.get("qufirewall_installed");
                                String qufirewall_enabled_str = (String) result.get("qufirewall_enabled");
                                DebugLog.log("qufirewall_installed = " + qufirewall_installed_str);
                                DebugLog.log("qufirewall_enabled = " + qufirewall_enabled_str);

                                if (!TextUtils.isEmpty(qufirewall_installed_str)) {
                                    isCheckQufirewallDone = true;
                                    if (qufirewall_installed_str.equalsIgnoreCase("1")) {
                                        mActivity.isInstallQuFirewall = true;
                                        updateAllowDenyListWithQufirewallStatus();
                                        return;
                                    } else {
                                        mActivity.isInstallQuFirewall = false;
                                    }
                                } else {
                                    checkQuFirewallWithAppCenter();
                                }
                                filterKeyword = "";
                                isApplyEnable = false;
                                String securityTypeString = (String) result.get("type");
                                if (!TextUtils.isEmpty(securityTypeString)) {
                                    securityType = Integer.parseInt(securityTypeString);
                                }
                                // The parsed mode becomes the baseline for checkSpecDesign and the
                                // starting radio choice. For example, a type of "2" sets all three
                                // fields to SECURITY_TYPE_DENYSOME and, further down, requests
                                // "get_deny_list".
                                securityTypeOri = securityType;
                                securityTypeSelected = securityType;
                                DebugLog.log("security type = " + securityType);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String type = "";
                                            String getSecurityType = "";
                                            // If the user has already left the allow/deny page,
                                            // the label update and list request are skipped. The
                                            // mode fields above are still updated.
                                            if (viewflipper_content.getCurrentView() == blocklistRootView) {
                                                switch (securityType) {
                                                    case SECURITY_TYPE_ALLOWALLWITHSEC:
                                                        type = getResources().getString(R.string.ip_sec_type_0);
                                                        getSecurityType = "get_allowall_list";
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        break;
                                                    case SECURITY_TYPE_ALLOWSOME:
                                                        type = getResources().getString(R.string.ip_sec_type_1);
                                                        getSecurityType = "get_allow_list";
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        break;
                                                    case SECURITY_TYPE_DENYSOME:
                                                        type = getResources().getString(R.string.ip_sec_type_2);
                                                        getSecurityType = "get_deny_list";
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        break;
                                                }

                                                tvAllowDenyText.setText(type);
                                                isAllowDenyInitial = true;
                                                getSecurityActionList(true, getSecurityType);
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(TAG + e);
                                        }
                                    }
                                });
                            } else {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                connectFailDialog();
                            }
                        }
                    });
                } catch (Exception e) {
                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /**
     * Variant used by initUI that toggles the sleep button and its divider on the UI thread. When
     * event is 1, both are shown if sleepSupport is "3" and hidden for any other value. Other
     * events leave them as they were.
     */
    public void getSystemSleepSupport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.isSupportSystemSleep(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result) {
                            if (event == 1) {
                                String sleepSupport = (String) result.get("sleepSupport");
                                if (sleepSupport.equals("3")) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (mButtonSleep != null) {
                                                mButtonSleep.setVisibility(View.VISIBLE);
                                            }
                                            if (mButtonSleepDivider != null) {
                                                mButtonSleepDivider.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mButtonSleep != null) {
                                                mButtonSleep.setVisibility(View.GONE);
                                            }
                                            if (mButtonSleepDivider != null) {
                                                mButtonSleepDivider.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The request uses the session's server with new command and cancel controllers. Only event 4
     * leads to Login. Any other event, a sleep never sent, or an exception, hides the overlay and
     * shows connectFailDialog, whose OK sends the sleep again. The base class's runOnUiThread
     * helper is used in place of mActivity.
     */
    private void systemSleep() {
        generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = mActivity.mManagerAPI.sleepSystem(
                            Dashboard.mSession.getServer(),
                            new QBW_CommandResultController(),
                            new QtsHttpCancelController(), new ResultEventListener() {
                                @Override
                                public void executeFinished(int event, HashMap<String, Object> result) {
                                    DebugLog.log("event = " + event + ", result = " + result);
                                    if (event == 4) {
                                        runOnUiThread(SystemTools.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                                Intent intent = new Intent();
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setClass(mActivity, Login.class);
                                                startActivity(intent);
                                                mActivity.finish();
                                            }
                                        });

                                    } else {
                                        runOnUiThread(SystemTools.this, new Runnable() {
                                            @Override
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
                        runOnUiThread(SystemTools.this, new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                connectFailDialog(SystemTools.this::systemSleep);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(SystemTools.this, new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            connectFailDialog(SystemTools.this::systemSleep);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows a long Snackbar on the activity's content view. The action label comes from the
     * application context, and tapping it opens the power schedule list.
     */
    private void showSnackBarWithAction(CharSequence message, int resId) {
        View contentView = requireActivity().findViewById(android.R.id.content);
        if (contentView != null) {
            Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(ManagerApplication.getGlobalApplicationContext().getString(resId), v -> {
                Intent intent = new Intent(getActivity(), PowerScheduleActivity.class);
                intent.putExtra("server", Utils.getServer(getActivity()));
                intent.putExtra("fragment", PowerScheduleFragment.class);
                startActivity(intent);
            });
            snackbar.show();
        }
    }

    /**
     * Power actions are handled only with RESULT_OK, a non-null intent and a non-empty command.
     * "FINISH_POWER_ACTION_COMMAND" finishes the host activity. "DONE_ADD_PWR_SCH_ITEM" shows the
     * returned message with a link to the schedule. Any other command is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = " + data);
        if (requestCode == REQUEST_CODE_POWER_ACTION_FRAGMENT && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String showMessage = data.getStringExtra("message");
            String command = data.getStringExtra("command");
            if (TextUtils.isEmpty(command)) {
                return;
            }
            if (command.equals("FINISH_POWER_ACTION_COMMAND")) {
                requireActivity().finish();
            } else if (command.equals("DONE_ADD_PWR_SCH_ITEM")) {
                showSnackBarWithAction(showMessage, R.string.str_view_detail);
            }
        } else if (requestCode == 800) {
            // result of the add-address screen started from the options menu
            try {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("bundle_add_address");
                    if (bundle != null) {
                        SecurityActionResult actionResult = bundle.getParcelable("security_action");
                        DebugLog.log("actionResult= " + actionResult);
                        if (actionResult != null) {
                            // The new entry goes into the edited list only, so
                            // isNeedRestartService sees it differ from the server list when the
                            // user applies.
                            securityActionResultArrayList.add(actionResult);
                            updateSecurityListView();
                            isApplyEnable = true;
                            checkApplyButton();
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }
    }

    private void connectFailDialog() {
        connectFailDialog(null);
    }

    /**
     * This posts itself to the UI thread, so worker threads can call it directly. OK runs retry,
     * the action that failed, when one is given; else it reloads the device list on the device
     * page, or the security level and allow/deny list. Exit returns to Login only while the
     * fragment is still attached and its activity is alive.
     */
    private void connectFailDialog(final Runnable retry) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_connection_fail);
                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (retry != null) {
                                    retry.run();
                                    return;
                                }
                                if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                                    getExternalStorageDeviceList();
                                    return;
                                }
                                CommonComponent.setChildViewVisibility(mRootView,
                                        R.id.loading_content, View.VISIBLE);
                                listview_blocklist.setAdapter(null);
                                getSecurityLevel();
                            }
                        });

                        builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (getActivity() != null && !getActivity().isDestroyed() && isAdded()) {
                                    if (!getActivity().isFinishing()) {
                                        intent.setClass(getActivity(), Login.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        changeOptionMenu(menu, inflater);
    }

    /**
     * The menu is rebuilt on every invalidate from pageIndex. The device page gets the common
     * menu. The allow/deny page gets its list menu only after detection and only when
     * isInstallQuFirewall is false. The system page and the firewall panel get an empty menu.
     */
    public void changeOptionMenu(Menu menu, MenuInflater inflater) {
        try {
            DebugLog.log(TAG + "pageIndex = " + pageIndex);
            menu.clear();
            if (pageIndex == PAGEINDEX_EXTERNALSTORAGEDEVICE) {
                inflater.inflate(R.menu.action_menu_resource_monitor_common, menu);
                menu.removeItem(R.id.check_file_system);
                menu.removeItem(R.id.action_search_ip);
            } else if (pageIndex == PAGEINDEX_BLOCKLIST && isCheckQufirewallDone && !mActivity.isInstallQuFirewall) {
                inflater.inflate(R.menu.action_menu_system_tool_blockinglist, menu);
                createAllowDenyListOptionsMenu(menu);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The edited list is passed to SecurityActionListAdd inside a bundle. The activity starts
        // it with request code 800, and onActivityResult appends whatever entry comes back.
        if (itemId == R.id.create) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("security_action_list", securityActionResultArrayList);
            Intent intent = new Intent();
            intent.putExtra("bundle_security_action_list", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, SecurityActionListAdd.class);
            mActivity.startActivityForResult(intent, 800);
            return true;
        } else if (itemId == R.id.refresh) {
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
            TabLayout.Tab selectedTab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
            if (selectedTab.getTag().equals(PAGE_EXTERNAL_LIST)) {
                listview_externalstoragedevice.setAdapter(null);
                getExternalStorageDeviceList();
            } else if (selectedTab.getTag().equals(PAGE_BLOCK_LIST)) {
                listview_blocklist.setAdapter(null);
                getSecurityLevel();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public interface Callbacks {
        void onChangeAddBlockinglist(Bundle bundle, int actionCode);
    }

    /**
     * Security list begin
     */
    public static final String BLOCKING_TYPE_LIST = "blocking_type_list";
    public static final String BLOCKING_LIST = "blocking_list";

    /**
     * When the firewall flag is set, the firewall panel is shown and nothing else runs. Otherwise
     * the list is drawn only while its page is showing. With no filter the edited list itself is
     * handed to the adapter, with a filter a new list of matches. Removing rows is disabled when
     * securityType is 1, which is SECURITY_TYPE_ALLOWSOME.
     */
    public void updateSecurityListView() {
        if (mActivity.isInstallQuFirewall) {
            updateAllowDenyListWithQufirewallStatus();
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewflipper_content.getCurrentView() == blocklistRootView) {
                    ArrayList<SecurityActionResult> list = new ArrayList<>();
                    if (securityActionResultArrayList != null && securityActionResultArrayList.size() > 0) {
                        if (!TextUtils.isEmpty(filterKeyword)) {
                            for (SecurityActionResult tmpResult : securityActionResultArrayList) {
                                if (tmpResult.getIP().toLowerCase(Locale.ROOT).contains(filterKeyword)) {
                                    list.add(tmpResult);
                                }
                            }
                        } else {
                            list = securityActionResultArrayList;
                        }
                    }
                    if (list != null) {
                        if (list.size() > 0) {
                            blockListWithSecurityTypeAdapter = new SystemToolsBlockListWithSecurityTypeAdapter(
                                    mActivity, list, new SecurityTpyeItemActionNotifyListener());
                            if (securityType == 1) {
                                blockListWithSecurityTypeAdapter.setItemRemoveEnable(false);
                            } else {
                                blockListWithSecurityTypeAdapter.setItemRemoveEnable(true);
                            }
                            // runOnUiThread runs the runnable at once when already on the UI
                            // thread, so the header and adapter are in place before the visibility
                            // block below runs.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int tmpType = securityType;
                                        String titleText = "";
                                        String contentText = "";
                                        // The header text depends on the mode. AllowSome and
                                        // AllowAllWithSec each get a sentence. DenySome leaves
                                        // both texts empty, which makes
                                        // updateAllowDenyListHeadText drop the header row.
                                        switch (tmpType) {
                                            case SECURITY_TYPE_ALLOWSOME:
                                                contentText = getResources().getString(R.string.allow_deny_head_allow_connections);
                                                break;

                                            case SECURITY_TYPE_DENYSOME:
                                                break;

                                            case SECURITY_TYPE_ALLOWALLWITHSEC:
                                                contentText = getResources().getString(R.string.allow_deny_head_deny);
                                                break;
                                        }
                                        updateAllowDenyListHeadText(titleText, contentText);
                                        if (listview_blocklist != null) {
                                            listview_blocklist.setAdapter(blockListWithSecurityTypeAdapter);
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(TAG + e);
                                    }
                                }
                            });
                        }
                        // With zero matches the old adapter is left attached, but the list layout
                        // is hidden. The empty layout is always hidden on this path.
                        boolean showList = list.size() > 0 ? true : false;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    initAllowDenyRefreshLayout();
                                    if (emptySwipeRefreshLayout != null) {
                                        if (listSwipeRefreshLayout != null) {
                                            listSwipeRefreshLayout.setVisibility(showList ? View.VISIBLE : View.GONE);
                                        }
                                        emptySwipeRefreshLayout.setVisibility(View.GONE);
                                    }
                                    if (listSwipeRefreshLayout != null) {
                                        listSwipeRefreshLayout.setRefreshing(false);
                                    }
                                    if (emptySwipeRefreshLayout != null) {
                                        emptySwipeRefreshLayout.setRefreshing(false);
                                    }
                                    checkApplyButton();
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                } catch (Exception e) {
                                    DebugLog.log(TAG + e);
                                }
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Points the shared swipe fields at the allow/deny page's layouts and rebinds their refresh
     * listeners to updateView(false). When the firewall flag is set, the mode row and apply panel
     * are hidden and the empty layout shows the not-supported text. Otherwise the list layout
     * shows and the empty text reads as no records.
     */
    public void initAllowDenyRefreshLayout() {
        listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_security_action);
        if (listSwipeRefreshLayout != null) {
            CommonComponent.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
            listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    updateView(false);
                }
            });
        }
        emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_security_action_empty);
        if (emptySwipeRefreshLayout != null) {
            CommonComponent.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
            emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    updateView(false);
                }
            });
        }
        final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.sv_security_action_empty);
        if (emptyScrollView != null) {
            securityEmptyScrollChangedListener = replaceEmptyScrollChangedListener(emptyScrollView, securityEmptyScrollChangedListener);
        }
        TextView emptyText = (TextView) emptySwipeRefreshLayout.findViewById(R.id.tv_security_action_empty);
        if (mActivity.isInstallQuFirewall) {
            if (emptyText != null) {
                emptyText.setText(getResources().getString(R.string.not_support_qufirewall));
            }
        } else {
            if (emptyText != null) {
                emptyText.setText(getResources().getString(R.string.str_no_any_record));
            }
        }
        LinearLayout llAllowDenyText = (LinearLayout) blocklistRootView.findViewById(R.id.ll_allow_deny_text);
        ConstraintLayout clAllowDenyApply = (ConstraintLayout) blocklistRootView.findViewById(R.id.cl_security_action_apply_this_list);
        if (llAllowDenyText != null) {
            llAllowDenyText.setVisibility(mActivity.isInstallQuFirewall ? View.GONE : View.VISIBLE);
        }
        if (clAllowDenyApply != null) {
            clAllowDenyApply.setVisibility(mActivity.isInstallQuFirewall ? View.GONE : View.VISIBLE);
        }
        listSwipeRefreshLayout.setVisibility(mActivity.isInstallQuFirewall ? View.GONE : View.VISIBLE);
        emptySwipeRefreshLayout.setVisibility(mActivity.isInstallQuFirewall ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the server list with the one fetched synchronously for the tag. With doReaquire,
     * the edited list becomes a new list holding the same element objects, so removing rows leaves
     * the server list intact. If the fetch returns null, the previous edited list is kept. The
     * redraw always follows.
     */
    public void getSecurityActionList(final boolean doReaquire, final String apiCallTag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    oriSecurityActionListResultArrayList = new ArrayList<>();
                    oriSecurityActionListResultArrayList = mActivity.mManagerAPI.getSecurityActionResultList(apiCallTag);
                    if (doReaquire && oriSecurityActionListResultArrayList != null) {
                        securityActionResultArrayList = new ArrayList<>();
                        for (int i = 0; i < oriSecurityActionListResultArrayList.size(); i++) {
                            securityActionResultArrayList.add(oriSecurityActionListResultArrayList.get(i));
                        }
                    }
                    updateSecurityListView();
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Button state is set on the UI thread from the current mode. For example, mode
     * SECURITY_TYPE_DENYSOME with isApplyEnable false shows a disabled button, while mode 1 hides
     * it.
     */
    public void checkApplyButton() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bApplyThisList != null) {
                        if (securityType == 1) {
                            bApplyThisList.setVisibility(View.GONE);
                        } else {
                            bApplyThisList.setVisibility(View.VISIBLE);
                            bApplyThisList.setEnabled(isApplyEnable);
                            bApplyThisList.setClickable(isApplyEnable);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Returns early until createAllowDenyListOptionsMenu has found the add item. The add item is
     * enabled only in SECURITY_TYPE_DENYSOME mode.
     */
    public void checkMenuItemEnabled() {
        if (mActivity == null || menuItemAddIpToList == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (securityType == SECURITY_TYPE_DENYSOME) {
                        menuItemAddIpToList.setEnabled(true);
                    } else {
                        menuItemAddIpToList.setEnabled(false);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Every keystroke or submit in the search field stores the raw text in filterKeyword and
     * redraws the list. The close button and collapsing the item both clear the filter. The
     * listeners return false, so SearchView keeps its default handling as well.
     */
    public void createAllowDenyListOptionsMenu(Menu menu) {
        try {
            if (menu.findItem(R.id.create) != null) {
                menuItemAddIpToList = menu.findItem(R.id.create);
                checkMenuItemEnabled();
            }
            menuSearchItem = menu.findItem(R.id.action_search_ip);
            final SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
            if (menuSearchItem != null) {
                searchView = (SearchView) menuSearchItem.getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
                searchView.setIconifiedByDefault(true);
                searchView.setMaxWidth(QCL_ScreenUtil.getWindowWidth(mActivity));
                searchView.setInputType(InputType.TYPE_CLASS_TEXT);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        filterKeyword = s;
                        updateSecurityListView();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        filterKeyword = s;
                        updateSecurityListView();
                        return false;
                    }
                });
                ImageView closeImageView = (ImageView) searchView.findViewById(com.zendavel.qtshttp.R.id.search_close_btn);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterKeyword = "";
                        updateSecurityListView();
                        searchView.onActionViewCollapsed();
                        menuSearchItem.collapseActionView();
                    }
                });
            }

            menuSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    filterKeyword = "";
                    updateSecurityListView();
                    return true;
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Row action 0 removes the matching entry, found by object identity, from the edited list and
     * enables apply. The loop breaks right after the remove, so the for-each never steps a list it
     * has just changed. Other codes are only logged.
     */
    class SecurityTpyeItemActionNotifyListener implements
            SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener {

        @Override
        public void actionExecuted(
                int actionCode,
                int adapterPosition,
                SecurityActionResult result) {
            switch (actionCode) {
                case SystemToolsBlockingListWithSecurityTpyeItem.COMMAND_REMOVE_BLOCKING_ITEM:
                    if (securityActionResultArrayList != null) {
                        for (SecurityActionResult item : securityActionResultArrayList) {
                            if (item == result) {
                                securityActionResultArrayList.remove(item);
                                isApplyEnable = true;
                                updateSecurityListView();
                                checkApplyButton();
                                break;
                            }
                        }
                    }
                    break;
                default:
                    DebugLog.log("command = " + actionCode + ", AdapterPosition = " + adapterPosition + ", result = " + result);
                    break;
            }
        }
    }

    /**
     * Returns to Login with CLEAR_TOP and finishes the activity on the UI thread. Nothing happens
     * if the activity reference was never set.
     */
    private void backToLoginPage() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mActivity, Login.class);
                        startActivity(intent);
                        mActivity.finish();
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
        }
    }

    class ExtStorageListActionNotifyListener implements
            ExternalStorageInfoAdapterItem.ActionNotifyListener {

        /**
         * Action 201 removes a device and action 203 safely detaches an enclosure, each after a
         * non-cancelable confirm. The dialog is created from whichever builder the case prepared,
         * and it is shown only if it is not already showing.
         */
        @Override
        public void actionExecuted(final int actionCode, int adapterPosition, final ExternalStorageDevice data) {
            DebugLog.log(TAG + "command = " + actionCode + ", position = " + adapterPosition + ", data = " + data);
            switch (actionCode) {
                // remove
                case ExternalStorageInfoAdapterItem.ACTION_EJECT:
                    externalStorageBuilder = new AlertDialog.Builder(mActivity);
                    externalStorageBuilder.setMessage(R.string.str_remove_extermal_device)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The selected disk index is parsed from the device
                                                // info. A non-numeric value throws inside the try
                                                // and is only logged. Merged entries are removed as
                                                // whole disks, and the others are disconnected by
                                                // partition. Their listeners reload the list after
                                                // 2000 ms.
                                                int paritionIdx = Integer.parseInt(data.getDeviceInfo().getDisk_Selected());
                                                if (data.isMerged()) {
                                                    mActivity.mManagerAPI.removeExtStorageDiskDevice(Dashboard.mSession,
                                                            new remove_external_storage_disk_device_listener(), paritionIdx);
                                                } else {
                                                    mActivity.mManagerAPI.disconnectExtStorageDeviceDiskPartition(Dashboard.mSession,
                                                            new disconnect_external_storage_device_disk_partition_listener(), paritionIdx);
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(TAG + e);
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    break;

                // safely detach the enclosure
                case ExternalStorageInfoAdapterItem.ACTION_SAFELY_DETACH:
                    externalStorageBuilder = new AlertDialog.Builder(mActivity);
                    externalStorageBuilder.setMessage(R.string.enc_roaming_str00)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // safelyDetachJBOD answers synchronously on this
                                            // worker. If it succeeds while the device page shows,
                                            // the list reloads after 5000 ms and the return leaves
                                            // the overlay for that reload to handle. If it fails,
                                            // the dialog is offered, and the overlay is hidden by
                                            // the line after the if.
                                            if (mActivity.mManagerAPI.safelyDetachJBOD(Dashboard.mSession, data.getDeviceInfo().getEnclosureID())) {
                                                if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    updateView(true);
                                                                }
                                                            });

                                                        }
                                                    }, 5000);
                                                    return;
                                                }
                                            } else {
                                                connectFailDialog();
                                            }
                                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                        }
                                    }).start();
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

            externalStorageDialog = externalStorageBuilder.create();
            if (externalStorageDialog != null && !externalStorageDialog.isShowing()) {
                externalStorageDialog.show();
            }
        }

        @Override
        public void OnItemClick(int actionCode, int adapterPosition, ExternalStorageDevice data) {
            DebugLog.log(TAG + "command = " + actionCode + ", position = " + adapterPosition + ", data = " + data);
        }
    }

    /**
     * The search is collapsed first, so its filter does not linger. Each radio button writes
     * securityTypeSelected when it becomes checked, and the starting check comes from
     * securityTypeSelected, with allow-connections as the fallback. OK commits the choice and
     * reloads the server list for the new mode, which discards unsaved edits. Cancel restores
     * securityTypeSelected.
     */
    public void showAllowDenyListMenu() {
        if (searchView != null && menuSearchItem != null) {
            searchView.onActionViewCollapsed();
            menuSearchItem.collapseActionView();
        }
        AlertDialog.Builder builder;
        Dialog dialog;
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qts_allow_deny_list_menu_dialog,null);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rg_filter_list);
        RadioButton rbAllowAll = (RadioButton) layout.findViewById(R.id.rb_allow_all);
        RadioButton rbDenyConnections = (RadioButton) layout.findViewById(R.id.rb_deny_connections);
        RadioButton rbAllowConnections = (RadioButton) layout.findViewById(R.id.rb_allow_connections);
        rbAllowAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    securityTypeSelected = SECURITY_TYPE_ALLOWALLWITHSEC;
                }
            }
        });
        rbDenyConnections.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    securityTypeSelected = SECURITY_TYPE_DENYSOME;
                }
            }
        });
        rbAllowConnections.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    securityTypeSelected = SECURITY_TYPE_ALLOWSOME;
                }
            }
        });
        switch (securityTypeSelected) {
            case SECURITY_TYPE_ALLOWSOME:
                rbAllowConnections.setChecked(true);
                break;

            case SECURITY_TYPE_DENYSOME:
                rbDenyConnections.setChecked(true);
                break;

            case SECURITY_TYPE_ALLOWALLWITHSEC:
                rbAllowAll.setChecked(true);
                break;
            default:
                rbAllowConnections.setChecked(true);
        }

        builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        builder.setTitle(requireActivity().getResources().getString(R.string.hbs_filter));
        builder.setView(layout);
        builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                try {
                    securityType = securityTypeSelected;
                    String type = "";
                    String getSecurityType = "";
                    switch (securityType) {
                        case SECURITY_TYPE_ALLOWALLWITHSEC:
                            type = getResources().getString(R.string.ip_sec_type_0);
                            getSecurityType = "get_allowall_list";
                            break;

                        case SECURITY_TYPE_ALLOWSOME:
                            type = getResources().getString(R.string.ip_sec_type_1);
                            getSecurityType = "get_allow_list";
                            break;

                        case SECURITY_TYPE_DENYSOME:
                            type = getResources().getString(R.string.ip_sec_type_2);
                            getSecurityType = "get_deny_list";
                            break;
                    }
                    tvAllowDenyText.setText(type);

                    // Apply availability is decided by checkSpecDesign, and the add item is
                    // refreshed, before the new list is requested.
                    checkSpecDesign();
                    checkMenuItemEnabled();
                    getSecurityActionList(true, getSecurityType);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                dialog.dismiss();
            }
        })
                .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        securityTypeSelected = securityType;
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Compares the committed mode with the server's mode. With server mode 2: choosing 3 enables
     * apply, and choosing 2 again disables it. Choosing 1 leaves isApplyEnable unchanged, but
     * checkApplyButton hides the button for that mode anyway.
     */
    public void checkSpecDesign() {
        if (securityTypeOri != securityType) {
            if (securityType != 1) {
                // enable apply button
                isApplyEnable = true;
            }
        } else {
            // disable apply button
            isApplyEnable = false;
        }
    }

    /**
     * The header is always removed before it may be re-added, so the ListView never holds it
     * twice. It comes back only when there is title or content text, and each text view is hidden
     * when its text is empty.
     */
    public void updateAllowDenyListHeadText(String title, String contentText) {
        try {
            listview_blocklist.removeHeaderView(vHeadAllowDeny);
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(contentText)) {
                listview_blocklist.addHeaderView(vHeadAllowDeny);
            }
            if (vHeadAllowDeny != null) {
                TextView tvHeadTitle = (TextView) vHeadAllowDeny.findViewById(R.id.tv_allow_deny_head_title);
                TextView tvHeadContent = (TextView) vHeadAllowDeny.findViewById(R.id.tv_allow_deny_head_content);
                if (tvHeadTitle != null) {
                    if (!TextUtils.isEmpty(title)) {
                        tvHeadTitle.setText(title);
                        tvHeadTitle.setVisibility(View.VISIBLE);
                    } else {
                        tvHeadTitle.setVisibility(View.GONE);
                    }
                }
                if (tvHeadContent != null) {
                    if (!TextUtils.isEmpty(contentText)) {
                        tvHeadContent.setText(contentText);
                        tvHeadContent.setVisibility(View.VISIBLE);
                    } else {
                        tvHeadContent.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * Reads qufirewall_installed from the security level response. A non-empty value updates the
     * activity flag, and the tabs are rebuilt when it changes or on the first run. An empty value,
     * an exception in the listener, or an exception from the call falls back to
     * checkQuFirewallWithAppCenter. No list is loaded here.
     */
    public void checkQuFirewallWithSecurity() {
        DebugLog.log("getQuFirewallStatusWithSecurity called");
        try {
            mActivity.mManagerAPI.getSecurityLevel(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int event, HashMap<String, Object> result) {
                    try {
                        String qufirewall_installed_str = (String) result.get("qufirewall_installed");
                        String qufirewall_enabled_str = (String) result.get("qufirewall_enabled");
                        DebugLog.log("qufirewall_installed = " + qufirewall_installed_str);
                        DebugLog.log("qufirewall_enabled = " + qufirewall_enabled_str);
                        boolean isInstallQuFirewall;

                        if (!TextUtils.isEmpty(qufirewall_installed_str)) {
                            isInstallQuFirewall = qufirewall_installed_str.equalsIgnoreCase("1");
                            if ((mActivity.isInstallQuFirewall != isInstallQuFirewall) || !isCheckQufirewallDone) {
                                mActivity.isInstallQuFirewall = isInstallQuFirewall;
                                isCheckQufirewallDone = true;
                                mActivity.runOnUiThread(SystemTools.this::initialTab);
                            }
                            DebugLog.log("isInstallQuFirewall = " + mActivity.isInstallQuFirewall);
                        } else {
                            checkQuFirewallWithAppCenter();
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                        checkQuFirewallWithAppCenter();
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
            checkQuFirewallWithAppCenter();
        }
    }

    /**
     * Invalidating the menu makes changeOptionMenu drop the list menu, because isInstallQuFirewall
     * is now true. The panel is shown, the spinners are stopped and isAllowDenyInitial is set, so
     * onResume can hide the overlay on this tab later.
     */
    public void updateAllowDenyListWithQufirewallStatus() {
        mActivity.runOnUiThread(() -> {
            try {
                mActivity.supportInvalidateOptionsMenu();
                initAllowDenyRefreshLayout();
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                listSwipeRefreshLayout.setRefreshing(false);
                emptySwipeRefreshLayout.setRefreshing(false);
                isAllowDenyInitial = true;
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    String newFirmwareVersion = "";
    String newFirmwareVersionBeta = "";

    /**
     * Shows a plain message with an OK button. Any failure while building or showing it is only
     * logged.
     */
    private void showMsgDialog(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(msg);
            builder.setPositiveButton(com.zendavel.qtshttp.R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    String versionPostfix = "";
    String versionPostfixBeta = "";
    String betaVersion = "";
    String agreeBeta = "";
    String releaseUrl = "";
    String releaseUrlBeta = "";

    /**
     * updateSystemWithType runs synchronously on a new thread. On true, the activity's
     * updateUiAfterTime opens SystemUpdateActivity and finishes this one. On false,
     * connectFailDialog is scheduled the same way. The overlay is then hidden from the worker
     * thread in both cases.
     */
    public void updateFirmwareWithType(int updateType) {
        generateLoadingView();
        Thread thread = new Thread(() -> {
            boolean result = mActivity.mManagerAPI.updateSystemWithType(updateType);
            if (result) {
                mActivity.updateUiAfterTime(() -> {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, SystemUpdateActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                });
            } else {
                mActivity.updateUiAfterTime(this::connectFailDialog);
            }
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
        });
        thread.start();
    }
}
