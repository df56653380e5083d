/*
 * Fragment that shows three tabbed pages in a ViewFlipper: external storage devices, the
 * connection block or allow list, and system actions (restart, shutdown, sleep, locate or buzzer,
 * firmware check). Each page load sends a ManagerAPI request on a new thread, and the reply comes
 * back through a ResultEventListener that posts to the UI thread, builds an adapter, points the
 * pull-to-refresh fields at that page's layouts and clears the loading indicator. Callbacks
 * compare viewflipper_content's current view with the page root, so a reply that arrives after the
 * user switched tabs is dropped. On the block list page, the security level is fetched first, and
 * its type decides which list request follows and which options menu menulistType selects.
 * Failures go to showDialog or connectFailDialog, whose buttons retry the step or return to Login.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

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
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListItem;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListWithSecurityTpyeItem;
import com.zendavel.qmanagerhd.SystemFirmwareUpdateHelper;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Every action goes through the shared mManagerAPI and the static Dashboard.mSession. The hosting
 * activity must be a Dashboard because init casts getActivity() to it.
 */
public class SystemTools extends QBU_BaseFragment {
    /**
     * Prefix added to DebugLog messages from the JBOD device path and from the external storage
     * row listener.
     */
    public static final String TAG = "[SystemTools]----";
    /**
     * Bundle key for checkDenyList, the IPs of the loaded deny list, which are handed to the add
     * screen when the create menu item is chosen.
     */
    public static final String BLOCKING_LIST = "blocking_list";
    /**
     * Bundle key for checkDenyTypeList, whose entries line up by index with those stored under
     * BLOCKING_LIST.
     */
    public static final String BLOCKING_TYPE_LIST = "blocking_type_list";
    /**
     * Values of the type field returned by getSecurityLevel. Type 1 shows only the empty block
     * list state, type 2 loads the deny list through getBlockList, and type 3 loads the allow-all
     * list through getAllowAllList.
     */
    public static final int SECURITY_TYPE_ALLOWSOME = 1;
    public static final int SECURITY_TYPE_DENYSOME = 2;
    /**
     * When a list is written back, setDenyList and setSecurityActionList send DenySome for 2,
     * AllowAllWithSec for 3 and an empty type string for 1.
     */
    public static final int SECURITY_TYPE_ALLOWALLWITHSEC = 3;
    /**
     * Request code matched in onActivityResult; an OK result reloads the block list page starting
     * from getSecurityLevel.
     */
    private static final int REQUESTCODE_ADD_IP_ADDRESS = 1;
    /**
     * Tab positions. They are the insertion index in addTab and also the switch cases in
     * onTabSelected and onOptionsItemSelected, so the tabs must be added in this order.
     */
    public static final int PAGE_EXTERNAL_LIST = 0;
    public static final int PAGE_BLOCK_LIST = 1;
    public static final int PAGE_SYSTEM = 2;

    /**
     * Devices from the SMB list call, with every entry whose tr_mode is non-null and non-empty
     * removed. getExternalStorageDeviceListSupportJBOD fills it on the callback thread, and
     * updateExtStorageDeviceList reads it on the UI thread.
     */
    private ArrayList<ExternalStorageInfo> extStorageDeviceList;
    /**
     * Enclosure IDs from the server, passed as the input of the enclosure info query.
     */
    private ArrayList<String> enclosureIDList;
    /**
     * Enclosure records kept when tr_mode is null, empty or 2. updateExtStorageDeviceList also
     * skips those whose bus type is empty or NAS.
     */
    private ArrayList<ExternalStorageInfo> enclosureInfoList;
    /**
     * Records from the parameterless getExtStorageDeviceList call, kept when tr_mode is null or
     * exactly 1.
     */
    private ArrayList<ExternalStorageInfo> enclosureExtInfoList;

    /**
     * Delay in milliseconds before getSecurityLevel runs again after a QtsHttpException while a
     * list is written back.
     */
    public static final int WAIT_TIMEOUT = 3000;

    public RelativeLayout systemtools_root;
    public ViewFlipper viewflipper_content;
    /**
     * Child indices of viewflipper_content for the three pages. They have the same values as the
     * PAGE_ tab constants, and onTabSelected relies on that to flip to the child that matches the
     * tab.
     */
    public int PAGEINDEX_EXTERNALSTORAGEDEVICE = 0;
    public int PAGEINDEX_BLOCKLIST = 1;
    public int PAGEINDEX_SYSTEM = 2;

    /**
     * Page to open first. initUI sets it to the system page when a firmware notification started
     * the fragment and to the device page otherwise, and onTabSelected keeps it in step
     * afterwards.
     */
    public int pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;

    /**
     * Adapter for the deny list. block_list_listener replaces it on each load, and the search box
     * calls setList on it to filter.
     */
    private SystemToolsBlockListAdapter blockListAdapter = null;
    /**
     * Adapter for the merged JBOD-path device list built by updateExtStorageDeviceList; its count
     * decides whether the list or the empty view is shown.
     */
    private ExternalStorageDeviceAdapter externalStorageDeviceAdapter;
    /**
     * Adapter for the allow-all list, built by getAllowAllList with the AllowAllWithSec label.
     */
    private SystemToolsBlockListWithSecurityTypeAdapter blockListWithSecurityTypeAdapter;
    private RelativeLayout component_loading;
    private ImageButton imageButtonClearFilter;

    /**
     * Device row whose unlink or delete button was pressed. The row listeners store it before
     * opening the confirm dialog, and externaldeviceunlink and externaldevicedelete read its
     * selected disk on a new thread, so it must be set before either of them runs.
     */
    private SystemToolsExternalStorageDeviceItem item_executed;
    /**
     * Allow-all entries from the last getAllowAllList call. The remove action deletes one entry
     * from this list in place, and setSecurityActionList then sends the whole remaining list.
     */
    private ArrayList<SecurityActionResult> securityActionResultArrayList;

    /**
     * Set from the adapter's getSecurityActionListResultArrayList after each allow-all list load.
     */
    private ArrayList<SecurityActionResult> oriSecurityActionListResultArrayList;

    /**
     * Security type from the last getSecurityLevel reply. It is ALLOWSOME until the first reply
     * arrives, and it decides the type string sent when a list is written back.
     */
    private int securityType = SECURITY_TYPE_ALLOWSOME;
    //Views from external storage device page
    private ListView listview_externalstoragedevice;
    //Views from block list page
    public ListView listview_blocklist;
    //Views from system page
    public LinearLayout relativelayout_system;
    /**
     * System page buttons; initUI wires each to its listener, and the connection-fail dialogs can
     * retry through them.
     */
    public Button btn_system_restart;
    public Button btn_system_findmynas;
    public Button btn_system_shutdown;

    public Button mButtonSleep;
    public Button mButtonCheckFirmwareUpdate;

    /**
     * Created with the fragment object and bound to the looper of the thread that constructed it.
     * The disconnect and remove listeners and the JBOD detach use it to delay the list reload by
     * 2000 or 5000 ms.
     */
    private Handler handler = new Handler();
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * Full entries of the last loaded deny list. The remove action deletes the first entry with a
     * matching IP, and setDenyList sends what remains as the new list.
     */
    public ArrayList<HashMap<String, Object>> denyList = new ArrayList<>();
    /**
     * IPs and types of the last loaded deny list, kept aligned by index: entry i of
     * checkDenyTypeList belongs to entry i of checkDenyList. block_list_listener rebuilds both
     * from scratch on each load.
     */
    public ArrayList<String> checkDenyList = new ArrayList<>();
    public ArrayList<String> checkDenyTypeList = new ArrayList<>();

    //Construct Dialog
    AlertDialog.Builder externalStorageBuilder;
    /**
     * Builder and dialog that ExtStorageListActionNotifyListener reuses for the remove and detach
     * confirmations.
     */
    Dialog externalStorageDialog;
    private Bundle mBundle;

    /**
     * Reset to 0 in initUI and written to the log by the firmware callbacks.
     */
    public int countSleepTimeout = 0;

    private View mRootView;
    /**
     * The scroll listener currently registered on an empty-state scroll view, kept so that
     * setEmptyScrollChangedListener can remove it before adding a new one.
     */
    private ViewTreeObserver.OnScrollChangedListener emptyScrollChangedListener = null;
    /**
     * Ids for showDialog. A CONNECTION_FAIL id builds a dialog whose positive button retries the
     * failed step and whose negative button returns to Login. A CONFIRM id runs the action or
     * cancels, and 19 builds the firmware version chooser.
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
     * The hosting Dashboard, cast in init. Nearly every callback calls nowLoading or runOnUiThread
     * on it.
     */
    public Dashboard mActivity = null;
    public MenuItem menuSearchItem;
    public SearchView searchView;
    /**
     * getSecurityLevel sets this to 2 for ALLOWSOME, 1 for DENYSOME and 0 for ALLOWALLWITHSEC.
     * Every write is followed by supportInvalidateOptionsMenu, so onCreateOptionsMenu inflates the
     * matching menu.
     */
    private int menulistType = 0;//0 and 2: backup_status_menu, 1: blocking list menu
    /**
     * Set to true by checkFirmware when the official version string contains Build or Patch
     * respectively.
     */
    private boolean hasNewFirmware = false;
    private boolean hasNewPatch = false;
    private View viewCheckFirmwareUpdate = null;
    /**
     * Text of the last submitted search; it is cleared when the block list tab is opened.
     */
    public String filterKeyword = "";
    /**
     * Root of the block list page, compared with the flipper's current view to tell whether a
     * reply still belongs to the visible page.
     */
    public LinearLayout blocklistRootView = null;
    /**
     * Unfiltered deny list taken from the adapter after each load. Searches filter from this list
     * rather than from the adapter's current list, so a second search is not applied to the result
     * of the first.
     */
    private ArrayList<HashMap<String, Object>> oriblocklist = null;
    /**
     * Latest official firmware version string from checkFirmware. The values none and error mean
     * no update and a failed check.
     */
    String newFirmwareVersion = "";
    /**
     * Tags set on the version radio buttons. The check listener parses the selected tag and sets
     * agreeBeta to 0 for the official entry and to 1 for the beta entry.
     */
    private final int tagNewVersion = 0;
    private final int tagNewBetaVersion = 1;
    /**
     * Beta version string and the suffix shown after it on the beta radio button; checkFirmware
     * sets both.
     */
    String newBetaFirmwareVersion = "";
    String versionPostfix = "";
    /**
     * Beta version read by getUpdateFirmwareWithBeta.
     */
    String betaVersion = "";
    /**
     * String flag, 0 or 1, read by getUpdateFirmwareWithBeta and overwritten by the radio
     * selection. It decides whether the beta choice is offered and is sent with the update
     * request.
     */
    String agreeBeta = "";
    /**
     * Update information URL stored by checkFirmware.
     */
    String releaseUrl = "";
    /**
     * Radio group of the firmware chooser, assigned again each time the chooser dialog is built.
     */
    RadioGroup radiogroupFirmwareVersion = null;
    RadioButton radioButton = null;
    /**
     * Root of the device page, compared with the flipper's current view by updateView and by the
     * device callbacks.
     */
    private FrameLayout mExternalDriveView = null;
    /**
     * Pull-to-refresh layouts of whichever list page loaded last. Each load looks them up again by
     * that page's ids and replaces these fields, so updateView tests the layouts of the current
     * page.
     */
    public SwipeRefreshLayout listSwipeRefreshLayout = null;
    public SwipeRefreshLayout emptySwipeRefreshLayout = null;
    public TabLayout mTabLayout = null;
    /**
     * Client for the server requests. It is created in init, and init returns false when creating
     * it fails.
     */
    private ManagerAPI mManagerAPI = null;
    public LinearLayout linearLayoutSystemInner = null;
    /**
     * Result of the isQboat model check; when it is true, the locate button is hidden.
     */
    boolean isQboat = false;
    /**
     * Set from the isNotifyFwUpdate argument. Opening the system tab then clicks the firmware
     * check button once and clears this flag.
     */
    public boolean mIsNotifyFwUpdate = false;

    private AlertDialog.Builder updateFirmwareBuilder;

    /**
     * Tab titles read from resources in init. onResume finds the selected tab by comparing its
     * text with these, so no two tabs may share a title.
     */
    public String sExternalDeviceList = "";
    public String sBlockList = "";
    public String sSystem = "";

    public interface Callbacks {
        void onChangeAddBlockinglist(Bundle args, int blockType);
    }

    public SystemTools() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the fragment from its inflated layout and returns whether that worked. If ManagerAPI
     * cannot be built, it returns false after a connection-fail dialog and before any view lookup,
     * so no page gets wired. Otherwise it reads the tab titles, builds the UI through initUI,
     * which starts the first load, and sets the inner system layout's gravity for the current
     * orientation.
     */
    @Override
    protected boolean init(ViewGroup viewRoot) {
        mRootView = viewRoot;
        mActivity = (Dashboard) getActivity();
        mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.getBoolean("isNotifyFwUpdate")) {
                mIsNotifyFwUpdate = true;
            }
        }

        setHasOptionsMenu(true);
        // The loading indicator is shown now; the first page load or the system tab selection
        // clears it.
        mActivity.nowLoading(true);
        try {
            // A failure here, such as a session without a server, is only logged, and isQboat
            // stays false.
            mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
        } catch (Exception e) {
            DebugLog.log(e);
        }
        try {
            mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        } catch (Exception e) {
            DebugLog.log(e);
            mActivity.nowLoading(false);
            connectFailDialog();
            return false;
        }

        // These titles must be set before onResume runs, because it compares the selected tab's
        // text with them.
        sExternalDeviceList = getResources().getString(R.string.str_systemtools_submenu_item_externalstoragedevice);
        sBlockList = getResources().getString(R.string.str_systemtools_submenu_item_blocklist);
        sSystem = getResources().getString(R.string.str_systemtools_submenu_item_system);

        initUI(viewRoot);

        try {
            // In landscape the system buttons start at the top with no gravity, and in portrait
            // they are centred. doConfigurationChanged repeats this rule on rotation.
            if (QCL_ScreenUtil.isLandscapeMode(mActivity)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.NO_GRAVITY;
                linearLayoutSystemInner.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                linearLayoutSystemInner.setLayoutParams(params);
            }
        } catch (Exception e2) {
            DebugLog.log(e2);
        }
        return true;
    }

    /**
     * Reloads the selected tab's list when the fragment returns to the foreground. The tab is
     * found by its title text, not its position. For example, a selected tab titled sBlockList
     * clears the block list and calls getSecurityLevel, while the system tab has nothing to fetch
     * and only clears the loading indicator. Any exception, such as a view that is not set yet, is
     * logged and the indicator cleared.
     */
    @Override
    public void onResume() {
        DebugLog.log("onResume() called");
        super.onResume();
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_system_tools);
            mActivity.onSlidmenuBadgeNotifyChange();
            mActivity.nowLoading(true);
            String selectTabTitle = "";
            // Each getTabAt and getText result is checked for null, so a missing selection leaves
            // the title empty, and that matches no branch below.
            if (mTabLayout != null) {
                if (mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()) != null) {
                    if (mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText() != null) {
                        selectTabTitle = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText().toString();
                    }
                }
            }
            if (selectTabTitle != null) {
                if (selectTabTitle.equals(sExternalDeviceList)) {
                    listview_externalstoragedevice.setAdapter(null);
                    getExternalStorageDeviceList();
                } else if (selectTabTitle.equals(sBlockList)) {
                    listview_blocklist.setAdapter(null);
                    getSecurityLevel();
                } else {
                    mActivity.nowLoading(false);
                }
            } else {
                mActivity.nowLoading(false);
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
            if (mActivity != null) {
                mActivity.nowLoading(false);
            }
        }
    }

    /**
     * Applies the orientation-dependent gravity of the inner system layout again after a
     * configuration change, with the same rule as in init.
     */
    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
        try {
            if (QCL_ScreenUtil.isLandscapeMode(mActivity)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.NO_GRAVITY;
                linearLayoutSystemInner.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                linearLayoutSystemInner.setLayoutParams(params);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Looks up the views, wires the buttons and tabs, then starts the first load. The tab listener
     * must be attached before a tab is selected below, and the swipe layouts must be set before
     * updateView, which checks whether a refresh is already running.
     */
    public void initUI(View viewRoot) {
        systemtools_root = (RelativeLayout) viewRoot.findViewById(R.id.systemtools_root);
        viewflipper_content = (ViewFlipper) viewRoot.findViewById(R.id.include_systemtools_content);
        //external storage device page
        mExternalDriveView = (FrameLayout) viewRoot.findViewById(R.id.include_systemtools_externalstoragedevice);
        listview_externalstoragedevice = (ListView) viewRoot.findViewById(R.id.lisview_system_tools_ext_list);
        //block list page
        blocklistRootView = (LinearLayout) viewRoot.findViewById(R.id.include_systemtools_blocklist_rootview);
        listview_blocklist = (ListView) viewRoot.findViewById(R.id.lisview_system_tools_block_list);
        //system page
        relativelayout_system = (LinearLayout) viewRoot.findViewById(R.id.include_systemtools_system);
        linearLayoutSystemInner = (LinearLayout) viewRoot.findViewById(R.id.linearLayout_system_tool_system_inner);
        mButtonSleep = (Button) viewRoot.findViewById(R.id.btn_sleep);
        mButtonSleep.setOnClickListener(new mButtonSleepOnClicklistener());
        btn_system_restart = (Button) viewRoot.findViewById(R.id.btn_restart);
        btn_system_restart.setOnClickListener(new btn_system_restart_onclicklistener());
        btn_system_findmynas = (Button) viewRoot.findViewById(R.id.btn_findmynas);
        // Servers that support locating the NAS get the locate label; the click listener makes the
        // same check to choose between the locate screen and the buzzer.
        if (SystemConfig.isSupportLocateNas(Dashboard.mSession.getServer())) {
            btn_system_findmynas.setText(R.string.qne_locate_nas_01);
        } else {
            btn_system_findmynas.setText(R.string.str_find_my_nas);
        }
        btn_system_findmynas.setOnClickListener(new btn_system_findmynas_onclicklistener());
        btn_system_shutdown = (Button) viewRoot.findViewById(R.id.btn_shutdown);
        btn_system_shutdown.setOnClickListener(new btn_system_shutdown_onclicklistener());
        mButtonCheckFirmwareUpdate = (Button) viewRoot.findViewById(R.id.btn_check_fw_update);
        mButtonCheckFirmwareUpdate.setOnClickListener(new mButtonCheckFirmwareUpdateOnClicklistener());

        mTabLayout = (TabLayout) viewRoot.findViewById(R.id.system_tool_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_externalstoragedevice), PAGE_EXTERNAL_LIST);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_blocklist), PAGE_BLOCK_LIST);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_systemtools_submenu_item_system), PAGE_SYSTEM);
        // Switching tabs hides the soft keyboard, shows the loading indicator, flips to the
        // matching child and starts that page's load.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // called when tab selected
                View view = mActivity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                mActivity.nowLoading(true);
                switch (tab.getPosition()) {
                    // Device page: refresh menu (type 0), then the device list load through
                    // updateView.
                    case PAGE_EXTERNAL_LIST:
                        setHasOptionsMenu(true);
                        viewflipper_content.setDisplayedChild(PAGEINDEX_EXTERNALSTORAGEDEVICE);
                        updateView(true);
                        menulistType = 0;
                        mActivity.supportInvalidateOptionsMenu();
                        pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
                        break;

                    // Block list page: menulistType is not set here, because getSecurityLevel sets
                    // it once the server reports which list type is active. The keyword is cleared
                    // because the new list arrives unfiltered.
                    case PAGE_BLOCK_LIST:
                        setHasOptionsMenu(true);
                        viewflipper_content.setDisplayedChild(PAGEINDEX_BLOCKLIST);
                        mActivity.nowLoading(true);
                        filterKeyword = "";
                        updateView(true);
                        pageIndex = PAGEINDEX_BLOCKLIST;
                        break;


                    // System page: no options menu and nothing to fetch, so loading is cleared at
                    // once. When a firmware notification opened the fragment, the check button is
                    // clicked once and the flag cleared, so later visits do not repeat the check.
                    case PAGE_SYSTEM:
                        setHasOptionsMenu(false);
                        viewflipper_content.setDisplayedChild(PAGEINDEX_SYSTEM);
                        menulistType = 2;
                        mActivity.supportInvalidateOptionsMenu();
                        mActivity.nowLoading(false);
                        pageIndex = PAGEINDEX_SYSTEM;
                        if (mIsNotifyFwUpdate) {
                            mIsNotifyFwUpdate = false;
                            mButtonCheckFirmwareUpdate.performClick();
                        }
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // called when a tab unselected
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // called when a tab reselected
            }
        });

        // A firmware notification opens the system page; any other start opens the device page.
        if (mIsNotifyFwUpdate) {
            pageIndex = PAGEINDEX_SYSTEM;
        } else {
            pageIndex = PAGEINDEX_EXTERNALSTORAGEDEVICE;
        }
        // Device page pull-to-refresh layouts. Both call updateView(false) because the swipe
        // spinner already shows progress.
        listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
        if (listSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
            listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    updateView(false);
                }
            });
        }

        emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
        if (emptySwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
            emptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    updateView(false);
                }
            });
        }

        final ScrollView emptyScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_system_tools_ext_list_empty);
        if (emptyScrollView != null) {
            // The empty-state pull-to-refresh stays enabled only while the scroll view is scrolled to
            // the very top (scrollY 0).
            setEmptyScrollChangedListener(emptyScrollView);
        }

        // Asks the server in the background whether sleep is supported; the sleep button's
        // visibility is set when the reply arrives.
        getSystemSleepSupport();

        countSleepTimeout = 0;

        // TabLayout selected the first tab when it was added, before the listener existed, so
        // select() on it only fires onTabReselected, which does nothing. The updateView(true)
        // below therefore does the first load of the device page. On the system page, select()
        // fires onTabSelected, and updateView then only clears loading.
        if (pageIndex == PAGEINDEX_EXTERNALSTORAGEDEVICE) {
            mTabLayout.getTabAt(PAGE_EXTERNAL_LIST).select();
        } else if (pageIndex == PAGEINDEX_BLOCKLIST) {
            mTabLayout.getTabAt(PAGE_BLOCK_LIST).select();
            filterKeyword = "";
        } else if (pageIndex == PAGEINDEX_SYSTEM) {
            mTabLayout.getTabAt(PAGE_SYSTEM).select();
        }


        updateView(true);

        // The locate button is hidden on models for which isQboat is true.
        if (isQboat) {
            btn_system_findmynas.setVisibility(View.GONE);
        } else {
            btn_system_findmynas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the dialog for the given id with the calling thread, so it must run on the
     * UI thread. It returns at once when there is no activity; otherwise it clears the loading
     * indicator first. Every dialog here is non-cancelable, so the user must press a button, and
     * an id with no case shows nothing.
     */
    private void showDialog(int id) {
        if (mActivity == null) {
            return;
        }
        mActivity.nowLoading(false);
        AlertDialog.Builder builder;
        AlertDialog alert;

        switch (id) {
            // Retry reruns the current page's load with the loading indicator.
            case DIALOG_SERVICESTATUS_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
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
                                // Going back to Login clears the activities above it and finishes
                                // the Dashboard. Every connection-fail dialog uses this same exit.
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });

                alert = builder.create();
                alert.show();
                break;
            case DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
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
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });

                alert = builder.create();
                alert.show();
                break;
            case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
                            // Retry repeats the disconnect for the same item_executed row.
                            public void onClick(DialogInterface dialog, int id) {
                                externaldeviceunlink();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
                            // Retry repeats the removal for the same item_executed row.
                            public void onClick(DialogInterface dialog, int id) {
                                externaldevicedelete();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_BLOCKLIST_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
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
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_SYSTEM_RESTART_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_restart_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                systemrestart();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_findmynas_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
                            // Retry clicks the locate button again, so the choice between locate
                            // screen and buzzer is made afresh.
                            public void onClick(DialogInterface dialog, int id) {
                                btn_system_findmynas.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_systemtools_dialog_system_shutdown_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                systemshutdown();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                alert = builder.create();
                alert.show();
                break;
            // A confirmed disconnect runs externaldeviceunlink on the row stored in item_executed;
            // cancel only closes the dialog.
            case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM:
                builder = new AlertDialog.Builder(mActivity);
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
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM:
                builder = new AlertDialog.Builder(mActivity);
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
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_SYSTEM_RESTART_CONFIRM:
                builder = new AlertDialog.Builder(mActivity);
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
                alert = builder.create();
                alert.show();
                break;
            case DIALOG_SYSTEM_SHUTDOWN_CONFIRM:
                builder = new AlertDialog.Builder(mActivity);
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
                alert = builder.create();
                alert.show();
                break;
            // Firmware chooser: a note with a release notes link above a radio group. The group
            // has a button for the official version and, while agreeBeta is 1, one for the beta
            // version. OK starts the update only when a button is checked.
            case DIALOG_SYSTEM_UPDATE_FIRMWARE_VERSION:
                View dialogView = View.inflate(mActivity, R.layout.check_firmware_version_dialog, null);
                TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
                String infoString = getResources().getString(R.string.check_fw_update_note) + " <a href=\"http://www.nas-vendor.example/_jump/releasenotes/index.php?lang=ENG\">(" + getResources().getString(R.string.release_notes) + ")</a > ";
                // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes it
                // clickable.
                dialogContent.setText(Html.fromHtml(infoString));
                dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
                radiogroupFirmwareVersion = (RadioGroup) dialogView.findViewById(R.id.radiogroup_firmware_version);
                // The checked button's tag sets agreeBeta: tag 0 gives 0 and tag 1 gives 1. Tags
                // are stored as Integer objects and read back through toString and parseInt, so
                // any other tag leaves agreeBeta unchanged.
                radiogroupFirmwareVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        try {
                            DebugLog.log("group = " + group + ", checkedId = " + checkedId);
                            if (group != null) {
                                if (group.findViewById(checkedId) != null) {
                                    if (group.findViewById(checkedId).getTag() != null && group.findViewById(checkedId).getTag().toString().length() > 0) {
                                        DebugLog.log("group.findViewById(checkedId).getTag() = " + group.findViewById(checkedId).getTag());
                                        if (Integer.parseInt(group.findViewById(checkedId).getTag().toString()) == tagNewVersion) {
                                            agreeBeta = "0";
                                        } else if (Integer.parseInt(group.findViewById(checkedId).getTag().toString()) == tagNewBetaVersion) {
                                            agreeBeta = "1";
                                        }
                                    }
                                }
                            }
                            DebugLog.log("agreeBeta = " + agreeBeta);
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                });

                // The official button is added only for a non-empty version string that is neither
                // none nor error; for example, none adds no button here.
                if (newFirmwareVersion != null && newFirmwareVersion.length() > 0 && !newFirmwareVersion.equals("none") && !newFirmwareVersion.equals("error")) {
                    RadioButton rb = new RadioButton(mActivity);
                    rb.setText(newFirmwareVersion);
                    rb.setTag(tagNewVersion);
                    radiogroupFirmwareVersion.addView(rb);
                }

                // The beta button appears only while agreeBeta is 1 and the beta version is valid,
                // labelled with the version followed by versionPostfix.
                if (agreeBeta.equals("1")) {
                    if (newBetaFirmwareVersion != null && newBetaFirmwareVersion.length() > 0 && !newBetaFirmwareVersion.equals("none") && !newBetaFirmwareVersion.equals("error")) {
                        RadioButton rb = new RadioButton(mActivity);
                        rb.setText(newBetaFirmwareVersion + " " + versionPostfix);
                        rb.setTag(tagNewBetaVersion);
                        radiogroupFirmwareVersion.addView(rb);
                    }
                }

                builder = new AlertDialog.Builder(mActivity);
                builder.setView(dialogView);
                builder.setCancelable(false);

                builder.setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // -1 means no button is checked, for example when neither version
                        // qualified. An error message is shown instead of starting the update.
                        if (radiogroupFirmwareVersion.getCheckedRadioButtonId() == -1) {
                            new AlertDialog.Builder(mActivity).setCancelable(false)
                                    .setMessage(getResources().getString(R.string.update_firmware_selection_error))
                                    .setPositiveButton(getResources().getString(R.string.str_confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                        } else {
                            dialog.dismiss();
                            // agreeBeta, as set by the last checked button, is sent with the
                            // update request.
                            updateFirmware(agreeBeta);
                        }
                    }
                })
                        .setNegativeButton(mActivity.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                alert = builder.create();

                try {
                    // The dialog width is 80 percent of the screen width; for a 1080-pixel screen,
                    // 8 * 1080 / 10 = 864. A failure here is logged, and the dialog keeps its
                    // default size.
                    int totalWidth = 8 * QCL_ScreenUtil.getScreenWidth(mActivity) / 10;
                    alert.getWindow().setLayout(
                            totalWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (Exception e2) {
                    DebugLog.log(e2);
                }

                alert.show();
                break;
        }
    }

    /**
     * Shows the activity's loading indicator; the background actions call it before they start.
     */
    private void generateLoadingView() {
        mActivity.nowLoading(true);
    }

    /**
     * Reloads the page that the flipper currently shows. With hasLoadingView true, it first
     * returns if either pull-to-refresh layout is already refreshing, so no second load starts on
     * top of a swipe, and then shows the loading indicator. Swipe callbacks pass false because
     * their own spinner is showing. The system page has nothing to load, so only loading is
     * cleared.
     */
    public void updateView(boolean hasLoadingView) {
        if (hasLoadingView) {
            // a pull-to-refresh is already running
            if (listSwipeRefreshLayout != null && listSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (emptySwipeRefreshLayout != null && emptySwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mActivity.nowLoading(true);
        }
        if (viewflipper_content.getCurrentView() == mExternalDriveView) {
            getExternalStorageDeviceList();
        } else if (viewflipper_content.getCurrentView() == blocklistRootView) {
            // The old adapter is removed before the security level lookup, so stale entries are
            // not shown while the list type is being decided.
            listview_blocklist.setAdapter(null);
            getSecurityLevel();
        } else {
            mActivity.nowLoading(false);
        }
    }

    /**
     * Requests the deny list on a new thread, and block_list_listener receives the reply. An
     * exception is reported on the UI thread with the block list connection-fail dialog, whose
     * retry reloads the page.
     */
    public void getBlockList() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    DebugLog.log("mManagerAPI = " + mManagerAPI);
                    mManagerAPI.getBlockList(Dashboard.mSession, new block_list_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches the allow-all list synchronously on a new thread, stores it in
     * securityActionResultArrayList, then fills the list on the UI thread. The reply is dropped
     * when the user has left the block list page. A null list or an exception shows the block list
     * connection-fail dialog.
     */
    public void getAllowAllList() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    DebugLog.log("mManagerAPI = " + mManagerAPI);
                    securityActionResultArrayList = mManagerAPI.getAllowAllList(Dashboard.mSession);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewflipper_content.getCurrentView() == blocklistRootView) {
                                if (securityActionResultArrayList != null) {
                                    // The adapter gets the AllowAllWithSec label and the remove
                                    // listener that edits securityActionResultArrayList.
                                    blockListWithSecurityTypeAdapter = new SystemToolsBlockListWithSecurityTypeAdapter(mActivity,
                                            securityActionResultArrayList,
                                            new SecurityTpyeItemActionNotifyListener(),
                                            "AllowAllWithSec");
                                    // This code already runs on the UI thread, so runOnUiThread
                                    // runs the block at once.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listview_blocklist.setAdapter(blockListWithSecurityTypeAdapter);
                                            // The refresh fields switch to the block list layouts,
                                            // so later updateView checks and setRefreshing calls
                                            // reach the visible page.
                                            listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list);
                                            if (listSwipeRefreshLayout != null) {
                                                ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
                                                listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        updateView(false);
                                                    }
                                                });
                                            }

                                            emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list_empty);
                                            if (emptySwipeRefreshLayout != null) {
                                                ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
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
                                            // Shows the list when it has entries and the empty
                                            // view otherwise: with 3 entries the list is visible
                                            // and the empty view gone, with 0 the reverse. This
                                            // happens only when the empty layout was found.
                                            if (emptySwipeRefreshLayout != null) {
                                                if (listSwipeRefreshLayout != null) {
                                                    listSwipeRefreshLayout.setVisibility(blockListWithSecurityTypeAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                                                }
                                                emptySwipeRefreshLayout.setVisibility(blockListWithSecurityTypeAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                                            }
                                            // Any running swipe spinner stops now that the data is
                                            // in place.
                                            if (listSwipeRefreshLayout != null) {
                                                listSwipeRefreshLayout.setRefreshing(false);
                                            }

                                            if (emptySwipeRefreshLayout != null) {
                                                emptySwipeRefreshLayout.setRefreshing(false);
                                            }

                                            oriSecurityActionListResultArrayList = blockListWithSecurityTypeAdapter.getSecurityActionListResultArrayList();

                                            mActivity.nowLoading(false);
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.nowLoading(false);
                                            showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }).start();
    }

    // Sends the current allow/deny list for the active security type to the NAS.
    private void setSecurityActionList() {
        // Writes securityActionResultArrayList back on a new thread, tagged with the type string
        // for the current securityType. Success reloads the page through getSecurityLevel, and a
        // false result shows connectFailDialog. A QtsHttpException schedules a reload after
        // WAIT_TIMEOUT instead of an error dialog, and other exceptions are logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = "";
                    // ALLOWSOME keeps the empty type string; securityType 3, for example, sends
                    // AllowAllWithSec.
                    switch (securityType) {
                        case SECURITY_TYPE_ALLOWSOME:
                            break;
                        case SECURITY_TYPE_DENYSOME:
                            type = "DenySome";
                            break;
                        case SECURITY_TYPE_ALLOWALLWITHSEC:
                            type = "AllowAllWithSec";
                            break;
                    }
                    if (mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, securityActionResultArrayList, type, 0)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getSecurityLevel();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                connectFailDialog();
                            }
                        });
                    }
                } catch (QtsHttpException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created on the UI thread inside runOnUiThread, so the
                            // delayed getSecurityLevel also starts on the UI thread, 3000 ms
                            // later.
                            Handler handlerTemp = new Handler();
                            handlerTemp.postDelayed(new Runnable() {
                                @Override
                                public void run() {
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
     * Clears the device list, shows loading and requests the list on a new thread;
     * externalstoragedevice_list_listener handles the reply. It must be called on the UI thread
     * because it touches the ListView first. An exception shows connectFailDialog, which posts
     * itself to the UI thread.
     */
    public void getExternalStorageDeviceList() {
        listview_externalstoragedevice.setAdapter(null);
        generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.getExtStorageDeviceList(Dashboard.mSession, new externalstoragedevice_list_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    connectFailDialog();
                }
            }
        }).start();
    }

    /**
     * Storage-v2 path: gathers three device sources through direct ManagerAPI calls, filters each
     * by tr_mode, then hands over to updateExtStorageDeviceList. It runs on the thread that
     * delivered the list reply and fills fields that are read later on the UI thread. Example: an
     * SMB entry with tr_mode 1 is dropped, an enclosure record with tr_mode 2 is kept, and a
     * third-list record with tr_mode 2 is dropped.
     */
    private void getExternalStorageDeviceListSupportJBOD() {

        // Each field is cleared before its call, so a call that throws leaves null instead of the
        // previous load's data.
        extStorageDeviceList = null;
        extStorageDeviceList = mManagerAPI.getExtStorageDeviceListForSMB(Dashboard.mSession);
        if (extStorageDeviceList != null) {
            // Entries are removed through the iterator, which lets the loop delete from the
            // ArrayList without a ConcurrentModificationException. Here an entry goes when its
            // tr_mode is non-null and non-empty.
            Iterator<ExternalStorageInfo> iterator = extStorageDeviceList.iterator();
            while (iterator.hasNext()) {
                ExternalStorageInfo info = iterator.next();
                if (info.getTr_mode() != null) {
                    if (!info.getTr_mode().isEmpty()) {
                        iterator.remove();
                    }
                }
            }
            DebugLog.log(TAG + "extStorageDeviceList = " + extStorageDeviceList);
        }

        enclosureIDList = null;
        // The enclosure IDs are the input of the enclosure info query that follows, so this call
        // must come first.
        enclosureIDList = mManagerAPI.getEnclosureIDList(Dashboard.mSession);
        DebugLog.log(TAG + "enclosureIDList = " + enclosureIDList);

        enclosureInfoList = null;
        enclosureInfoList = mManagerAPI.getEnclosureInfoList(Dashboard.mSession, enclosureIDList);
        if (enclosureInfoList != null) {
            // Kept: tr_mode null, empty or 2; every other value is removed.
            Iterator<ExternalStorageInfo> iterator2 = enclosureInfoList.iterator();
            while (iterator2.hasNext()) {
                ExternalStorageInfo info = iterator2.next();
                if (info.getTr_mode() != null) {
                    if (!info.getTr_mode().isEmpty()) {
                        if (!info.getTr_mode().equals("2")) {
                            iterator2.remove();
                        }
                    }
                }
            }
            DebugLog.log(TAG + "enclosureInfoList = " + enclosureInfoList);
        }

        enclosureExtInfoList = null;
        enclosureExtInfoList = mManagerAPI.getExtStorageDeviceList();
        if (enclosureExtInfoList != null) {
            // Kept: tr_mode null or exactly 1. Unlike the enclosure list above, an empty tr_mode
            // is removed here.
            Iterator<ExternalStorageInfo> iterator3 = enclosureExtInfoList.iterator();
            while (iterator3.hasNext()) {
                ExternalStorageInfo info = iterator3.next();
                if (info.getTr_mode() != null) {
                    if (!info.getTr_mode().equals("1")) {
                        iterator3.remove();
                    }
                }
            }
            DebugLog.log(TAG + "enclosureExtInfoList = " + enclosureExtInfoList);
        }

        updateExtStorageDeviceList();
    }

    // The first set-up and each list reload replace the empty-state scroll listener instead of adding one more.
    private void setEmptyScrollChangedListener(final ScrollView emptyScrollView) {
        // The previous listener is removed from the observer of the scroll view passed in now and
        // then replaced, so reloads do not pile up listeners on that view.
        if (emptyScrollChangedListener != null) {
            emptyScrollView.getViewTreeObserver().removeOnScrollChangedListener(emptyScrollChangedListener);
        }
        // The listener reads the emptySwipeRefreshLayout field when a scroll happens, so it
        // toggles whichever empty layout was stored last. At scrollY 0 pull-to-refresh is enabled;
        // at scrollY 120 it is disabled, so scrolling back up is not read as a refresh.
        emptyScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                emptySwipeRefreshLayout.setEnabled(emptyScrollView.getScrollY() == 0);
            }
        };
        emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(emptyScrollChangedListener);
    }

    /**
     * Merges the three JBOD-path lists into one adapter on the UI thread, in this order:
     * enclosures, third-list records, SMB devices. Nothing happens when the device page is no
     * longer shown. Each source is merged in its own try block, so a failure in one, such as a
     * null SMB list, is logged and the others still appear.
     */
    private void updateExtStorageDeviceList() {
        if (viewflipper_content.getCurrentView() == mExternalDriveView) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ExternalStorageInfo> arrayList = new ArrayList<>();
                    try {
                        if (enclosureInfoList != null && enclosureInfoList.size() > 0) {
                            for (int i = 0; i < enclosureInfoList.size(); i++) {
                                if (enclosureInfoList.get(i) != null) {
                                    // An enclosure is added only with a non-empty bus type other
                                    // than NAS; a record whose bus type is NAS or empty is
                                    // skipped.
                                    if (enclosureInfoList.get(i).getBusType() != null && enclosureInfoList.get(i).getBusType().length() > 0) {
                                        if (!enclosureInfoList.get(i).getBusType().equals("NAS")) {
                                            arrayList.add(enclosureInfoList.get(i));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    try {
                        if (enclosureExtInfoList != null && !enclosureExtInfoList.isEmpty()) {
                            arrayList.addAll(enclosureExtInfoList);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    try {
                        for (int i = 0; i < extStorageDeviceList.size(); i++) {
                            arrayList.add(extStorageDeviceList.get(i));
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    // The adapter's ExtStorageListActionNotifyListener handles the remove and
                    // detach buttons of these rows.
                    externalStorageDeviceAdapter = new ExternalStorageDeviceAdapter(mActivity,
                            arrayList,
                            new ExtStorageListActionNotifyListener());

                    listview_externalstoragedevice.setAdapter(externalStorageDeviceAdapter);

                    listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
                    if (listSwipeRefreshLayout != null) {
                        ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
                        listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                updateView(false);
                            }
                        });
                    }

                    emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
                    if (emptySwipeRefreshLayout != null) {
                        ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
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
                    // The adapter count decides which layout is visible. An empty merge shows the
                    // empty view, which has its own pull-to-refresh.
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

                    mActivity.nowLoading(false);
                }
            });
        }
    }

    /**
     * Disconnects the disk partition of the row in item_executed on a new thread. The reply goes
     * to the disconnect listener, which reloads the page after 2000 ms. An exception opens the
     * disconnect connection-fail dialog, whose retry calls this method again.
     */
    public void externaldeviceunlink() {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                int diskno = item_executed.getSelected();
                try {
                    mManagerAPI.disconnectExtStorageDeviceDiskPartition(Dashboard.mSession, new disconnect_external_storage_device_disk_partition_listener(), diskno);
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Removes the disk device of the row in item_executed on a new thread, and the remove listener
     * receives the reply. An exception from the request is printed.
     */
    public void externaldevicedelete() {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                int diskno = item_executed.getSelected();
                try {
                    mManagerAPI.removeExtStorageDiskDevice(Dashboard.mSession, new remove_external_storage_disk_device_listener(), diskno);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the restart request on a new thread, and system_restart_listener handles the reply. If
     * the request throws, the user goes back to Login and the Dashboard finishes.
     */
    public void systemrestart() {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.restartSystem(Dashboard.mSession, new system_restart_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(mActivity, Login.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the shutdown request on a new thread, and system_shutdown_listener handles the reply.
     * If the request throws, Login is started from the worker thread and the Dashboard is not
     * finished.
     */
    public void systemshutdown() {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.shutdownSystem(Dashboard.mSession, new system_shutdown_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);

                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, Login.class);
                    startActivity(intent);
                }
            }
        }).start();
    }

    /**
     * Asks the server which connection security type is active and loads the block list page to
     * match. For a reply with id 1 the type string is parsed, so "2" becomes DENYSOME; then, on
     * the UI thread, the menu type is set and the matching list requested, unless the user has
     * left the block list page. Any other id shows connectFailDialog, and a request that throws
     * only clears loading and is logged.
     */
    public void getSecurityLevel() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.getSecurityLevel(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int id, final HashMap<String, Object> result) {
                            if (id == 1) {
                                securityType = Integer.parseInt((String) result.get("type"));
                                DebugLog.log("security type = " + securityType);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (viewflipper_content.getCurrentView() == blocklistRootView) {
                                                switch (securityType) {
                                                    // ALLOWSOME has no list to fetch: the list layout is
                                                    // hidden, the empty view shown and loading cleared.
                                                    case SECURITY_TYPE_ALLOWSOME:
                                                        menulistType = 2;
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list);
                                                        if (listSwipeRefreshLayout != null) {
                                                            ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
                                                            listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                                @Override
                                                                public void onRefresh() {
                                                                    updateView(false);
                                                                }
                                                            });
                                                        }

                                                        emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list_empty);
                                                        if (emptySwipeRefreshLayout != null) {
                                                            ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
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
                                                            if (listSwipeRefreshLayout != null) {
                                                                listSwipeRefreshLayout.setVisibility(View.GONE);
                                                            }
                                                            emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
                                                        }
                                                        if (listSwipeRefreshLayout != null) {
                                                            listSwipeRefreshLayout.setRefreshing(false);
                                                        }

                                                        if (emptySwipeRefreshLayout != null) {
                                                            emptySwipeRefreshLayout.setRefreshing(false);
                                                        }

                                                        mActivity.nowLoading(false);
                                                        break;
                                                    // DENYSOME gets the search and create menu and loads
                                                    // the deny list.
                                                    case SECURITY_TYPE_DENYSOME:
                                                        menulistType = 1;
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        getBlockList();
                                                        break;
                                                    // ALLOWALLWITHSEC gets the refresh menu and loads
                                                    // the allow-all list.
                                                    case SECURITY_TYPE_ALLOWALLWITHSEC:
                                                        menulistType = 0;
                                                        mActivity.supportInvalidateOptionsMenu();
                                                        getAllowAllList();
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                    }
                                });
                            } else {
                                mActivity.nowLoading(false);
                                connectFailDialog();
                            }
                        }
                    });
                } catch (Exception e) {
                    mActivity.nowLoading(false);
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    // Sends the current deny list to the NAS.
    private void setDenyList() {
        // Writes denyList back on a new thread through the callback form of
        // setAllowOrDenyConnection, tagged with the type string for securityType. A reply with id
        // 1 reloads the page through getSecurityLevel, and any other id shows connectFailDialog. A
        // QtsHttpException retries the reload after WAIT_TIMEOUT, and other exceptions are
        // printed.
        new Thread(new Runnable() {
            public void run() {
                try {

                    String type = "";
                    switch (securityType) {
                        case SECURITY_TYPE_ALLOWSOME:
                            break;
                        case SECURITY_TYPE_DENYSOME:
                            type = "DenySome";
                            break;
                        case SECURITY_TYPE_ALLOWALLWITHSEC:
                            type = "AllowAllWithSec";
                            break;
                    }
                    mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int id, HashMap<String, Object> result) {
                            if (id == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getSecurityLevel();
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    }, denyList, type);

                } catch (QtsHttpException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Handler handlerTemp = new Handler();
                            handlerTemp.postDelayed(new Runnable() {
                                @Override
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
        }).start();
    }

    /**
     * Asks on a new thread whether sleep is supported. A reply with id 1 shows the sleep button
     * when sleepSupport is the string 3 and hides it for any other value; a reply with another id
     * leaves the button as it is.
     */
    public void getSystemSleepSupport() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.isSupportSystemSleep(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int id, final HashMap<String, Object> result) {
                            if (id == 1) {
                                String sleepSupport = (String) result.get("sleepSupport");
                                if (sleepSupport.equals("3")) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mButtonSleep.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mButtonSleep.setVisibility(View.GONE);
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
     * Sends the sleep request with new result and cancel controllers on a new thread. This
     * callback treats id 4 as success and returns to Login; any other id, and any exception from
     * the request, shows connectFailDialog.
     */
    private void systemSleep() {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.sleepSystem(Dashboard.mSession.getServer(), new com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController(), new com.zendavel.qdk.qtshttp.QtsHttpCancelController(), new ResultEventListener() {
                        @Override
                        public void executeFinished(int id, final HashMap<String, Object> result) {
                            DebugLog.log("event = " + id + ", result = " + result);
                            if (id == 4) {

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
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
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            connectFailDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Asks for confirmation before sleeping: Yes runs systemSleep and No closes the dialog.
     * Nothing is shown without an activity.
     */
    private void showSleepDialog() {
        if (mActivity == null) {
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
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only the add-address request code is handled: an OK result clears the block list and reloads
     * it through getSecurityLevel, and other results or codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = " + data);
        switch (requestCode) {
            case REQUESTCODE_ADD_IP_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.nowLoading(true);
                    listview_blocklist.setAdapter(null);
                    getSecurityLevel();
                }
                break;
        }
    }

    /**
     * Shows the generic connection-fail dialog. It posts itself to the UI thread, so worker
     * threads may call it, and it shows nothing while the activity is finishing. Exit returns to
     * Login and finishes the Dashboard.
     */
    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity == null) {
                        return;
                    }
                    if (!mActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_connection_fail);
                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The OK button retries the device list on its page,
                                        // else the block list load.
                                        if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                                            getExternalStorageDeviceList();
                                            return;
                                        }
                                        mActivity.nowLoading(true);
                                        listview_blocklist.setAdapter(null);
                                        getSecurityLevel();
                                    }
                                });
                        builder.setNegativeButton(R.string.str_exit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }

                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * The menu is cleared first, so items from the previous menu type do not stay next to the new
     * ones.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        changeOptionMenu(menu, inflater);
    }

    /**
     * Inflates the menu for menulistType: 0 and 2 give the refresh menu, and 1 gives the block
     * list menu with a search field over the deny list IPs. Any other value leaves the menu empty.
     */
    private void changeOptionMenu(Menu menu, MenuInflater inflater) {
        switch (menulistType) {
            case 0:
                inflater.inflate(R.menu.backup_status_menu, menu);
                break;
            case 1:
                inflater.inflate(R.menu.action_menu_system_tool_blockinglist, menu);
                try {
                    menuSearchItem = menu.findItem(R.id.action_search_ip);
                    SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
                    if (menuSearchItem != null) {
                        searchView = (SearchView) menuSearchItem.getActionView();
                        // The search field uses the activity's searchable configuration, starts
                        // collapsed to an icon and may widen to the full screen width.
                        searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
                        searchView.setIconifiedByDefault(true);
                        int width = QCL_ScreenUtil.getScreenWidth(mActivity);
                        searchView.setMaxWidth(width);
                        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
                        View searchPlate = menuSearchItem.getActionView().findViewById(com.zendavel.qtshttp.R.id.search_plate);
                        searchPlate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.border));
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                filterKeyword = query;
                                if (filterKeyword != null) {
                                    if (filterKeyword.length() > 0) {
                                        if (blockListAdapter != null) {
                                            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                                            for (int i = 0; i < oriblocklist.size(); i++) {
                                                if (((String) oriblocklist.get(i).get("IP")).contains(filterKeyword)) {
                                                    list.add(oriblocklist.get(i));
                                                }
                                            }
                                            blockListAdapter.setList(list);
                                            blockListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (filterKeyword.length() == 0) {
                                        if (oriblocklist != null && oriblocklist.size() > 0) {
                                            blockListAdapter.setList(oriblocklist);
                                            blockListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                return false;
                            }
                        });
                        // The close button restores the full list before the search view
                        // collapses.
                        ImageView closeButton = (ImageView) searchView.findViewById(com.zendavel.qtshttp.R.id.search_close_btn);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (oriblocklist != null && oriblocklist.size() > 0) {
                                    blockListAdapter.setList(oriblocklist);
                                    blockListAdapter.notifyDataSetChanged();
                                }

                                searchView.onActionViewCollapsed();
                                menuSearchItem.collapseActionView();
                            }
                        });
                    }
                    // Collapsing the search item, for example with the back arrow, also restores
                    // the unfiltered list.
                    menuSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            if (oriblocklist != null && oriblocklist.size() > 0) {
                                blockListAdapter.setList(oriblocklist);
                                blockListAdapter.notifyDataSetChanged();
                            }

                            return true; // Return true to collapse action view
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true; // Return true to expand action view
                        }
                    });
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
                break;
            case 2:
                inflater.inflate(R.menu.backup_status_menu, menu);
                break;
        }
    }

    /**
     * Refresh reloads the tab at the selected position; the system tab has no case because its
     * options menu is turned off. Create passes the current deny IPs and their types to the
     * Dashboard's add screen in a Bundle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item = " + item);
        switch (item.getItemId()) {
            case R.id.refresh:
                mActivity.nowLoading(true);
                switch (mTabLayout.getSelectedTabPosition()) {
                    case PAGE_EXTERNAL_LIST:
                        listview_externalstoragedevice.setAdapter(null);
                        getExternalStorageDeviceList();
                        break;
                    case PAGE_BLOCK_LIST:
                        listview_blocklist.setAdapter(null);
                        getSecurityLevel();
                        break;
                }
                return true;
            case R.id.create:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(BLOCKING_LIST, checkDenyList);
                bundle.putStringArrayList(BLOCKING_TYPE_LIST, checkDenyTypeList);
                mActivity.onChangeBlockingListAddFragment(bundle);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Obtain the latest official and beta firmware versions and show the matching dialog.
     */
    private void checkFirmware(String agreeBeta) {
        // Requests the newest firmware versions and chooses a dialog on the UI thread. The
        // agreeBeta argument goes with the request, while the decision below reads the field of
        // the same name. Missing keys keep the previous version strings. Replies with an id other
        // than 1 are ignored.
        try {
            mManagerAPI.getNewFirmwareVersion(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, final HashMap<String, Object> result) {
                    DebugLog.log("event = " + id + ", result = " + result + ", countSleepTimeout = " + countSleepTimeout);
                    if (id == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String releaseNoteUrl = (String) result.get("new_feature_url");
                                if (result.get("official_newVersion") != null) {
                                    newFirmwareVersion = (String) result.get("official_newVersion");
                                }

                                // For example, an official version string that contains Build sets
                                // hasNewFirmware, and one that contains Patch sets hasNewPatch.
                                if (newFirmwareVersion.indexOf("Build") >= 0) {
                                    hasNewFirmware = true;
                                }

                                if (newFirmwareVersion.indexOf("Patch") >= 0) {
                                    hasNewPatch = true;
                                }


                                String downloadUrl = (String) result.get("update_info_url");
                                releaseUrl = downloadUrl;
                                //beta parameter
                                if (result.get("beta_version_postfix") != null) {
                                    versionPostfix = (String) result.get("beta_version_postfix");
                                }
                                if (result.get("beta_newVersion") != null) {
                                    newBetaFirmwareVersion = (String) result.get("beta_newVersion");
                                }
                                mActivity.nowLoading(false);

                                DebugLog.log("newFirmwareVersion = " + newFirmwareVersion);


                                // When beta is accepted and a valid beta version exists, the
                                // chooser opens at once. Otherwise none gives an up-to-date
                                // message, error gives a failure message, and any other official
                                // version string opens the chooser.
                                if (SystemTools.this.agreeBeta != null) {
                                    if (SystemTools.this.agreeBeta.equals("1")) {
                                        if (newBetaFirmwareVersion != null && newBetaFirmwareVersion.length() > 0 && !newBetaFirmwareVersion.equals("none") && !newBetaFirmwareVersion.equals("error")) {
                                            showDialog(DIALOG_SYSTEM_UPDATE_FIRMWARE_VERSION);
                                            return;
                                        }
                                    }
                                }

                                if (newFirmwareVersion.equals("none")) {
                                    AlertDialog.Builder firmwareBuilder = new AlertDialog.Builder(getActivity());
                                    firmwareBuilder.setMessage(R.string.fw_is_up_to_date);
                                    firmwareBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = firmwareBuilder.create();
                                    alertDialog.show();
                                } else if (newFirmwareVersion.equals("error")) {
                                    AlertDialog.Builder firmwareBuilder = new AlertDialog.Builder(getActivity());
                                    firmwareBuilder.setMessage(R.string.get_new_fw_error);
                                    firmwareBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = firmwareBuilder.create();
                                    alertDialog.show();
                                } else {
                                    showDialog(DIALOG_SYSTEM_UPDATE_FIRMWARE_VERSION);
                                }
                            }
                        });
                    }
                }
            }, agreeBeta);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.nowLoading(false);
                    connectFailDialog();
                }
            });
        }
    }

    /**
     * Read whether beta firmware is accepted and which beta version is offered.
     */
    private void getUpdateFirmwareWithBeta() {
        // Reads the beta preference and the offered beta version. A reply with id 1 stores
        // agree_beta in agreeBeta and newVersion in betaVersion; other ids and requests that throw
        // leave both as they were.
        try {
            mManagerAPI.getUpdateFirmwareWithBeta(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int id, final HashMap<String, Object> result) {
                    if (id == 1) {
                        agreeBeta = (String) result.get("agree_beta");
                        betaVersion = (String) result.get("newVersion");
                        DebugLog.log("agreeBeta = " + agreeBeta + "betaVersion = " + betaVersion);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the firmware update on a new thread. The parameter named betaVersion carries the
     * agreeBeta flag and is sent with the request. A reply with id 1 clears loading, and if it
     * also has authPassed 1, SystemUpdateActivity opens and the Dashboard finishes. An exception
     * shows connectFailDialog.
     */
    private void updateFirmware(final String betaVersion) {
        generateLoadingView();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.updateFirmwareVersion(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int id, final HashMap<String, Object> result) {
                            DebugLog.log("event = " + id + ", result = " + result + ", countSleepTimeout = " + countSleepTimeout);
                            if (id == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        String authPassed = (String) result.get("authPassed");
                                        if (authPassed != null) {
                                            if (authPassed.equals("1")) {
                                                Intent intent = new Intent();
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setClass(mActivity, SystemUpdateActivity.class);
                                                startActivity(intent);
                                                mActivity.finish();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, betaVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            connectFailDialog();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void deinit() {
    }

    /**
     * The base-class menu hooks are empty; menus are built in onCreateOptionsMenu and handled in
     * onOptionsItemSelected.
     */
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Both titles are null here; init and onResume set the action bar title directly.
     */
    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_system_tools;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Returns false, so back presses are left to the caller.
     */
    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * Handles the device list reply and ignores it when the device page is no longer shown. A
     * storage_v2 value of 1 switches to the JBOD path. Otherwise the Disk_List array feeds a
     * SystemToolsExternalStorageDeviceAdapter, whose rows report unlink and delete through the
     * listeners below. A null result or an id other than 1 shows the device list connection-fail
     * dialog.
     */
    class externalstoragedevice_list_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {

            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                if (id == 1) {
                    if (result != null) {
                        String storage_v2 = (String) result.get("storage_v2");
                        if (storage_v2 != null) {
                            if (storage_v2.equals("1")) {
                                getExternalStorageDeviceListSupportJBOD();
                                return;
                            }
                        }

                        // Disk_List is cast to a HashMap array; the adapter is built on the
                        // callback thread and attached on the UI thread.
                        HashMap[] disklist = (HashMap[]) result.get("Disk_List");

                        final SystemToolsExternalStorageDeviceAdapter adapter = new SystemToolsExternalStorageDeviceAdapter(mActivity,
                                disklist,
                                new externaldeviceunlinklistener(),
                                new externaldevicedeletelistener());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview_externalstoragedevice.setAdapter(adapter);

                                listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list);
                                if (listSwipeRefreshLayout != null) {
                                    ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
                                    listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            updateView(false);
                                        }
                                    });
                                }

                                emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_ext_list_empty);
                                if (emptySwipeRefreshLayout != null) {
                                    ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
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
                                    if (listSwipeRefreshLayout != null) {
                                        listSwipeRefreshLayout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                                    }
                                    emptySwipeRefreshLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                                if (listSwipeRefreshLayout != null) {
                                    listSwipeRefreshLayout.setRefreshing(false);
                                }

                                if (emptySwipeRefreshLayout != null) {
                                    emptySwipeRefreshLayout.setRefreshing(false);
                                }

                                mActivity.nowLoading(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }

    /**
     * After any disconnect reply, whatever its id, the device page reloads 2000 ms later if it is
     * still shown.
     */
    class disconnect_external_storage_device_disk_partition_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
            if (viewflipper_content.getCurrentView() == mExternalDriveView) {
                // handler posts to its own looper, and runOnUiThread then makes sure updateView
                // runs on the UI thread.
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
     * Same handling as the disconnect listener: any reply reloads the device page after 2000 ms
     * while that page is still shown.
     */
    class remove_external_storage_disk_device_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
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
     * Handles the deny list reply. A null result shows the block list connection-fail dialog
     * whichever page is showing. Otherwise the reply is used only while the block list page is
     * shown, and an id other than 1 shows that dialog.
     */
    class block_list_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
            if (result != null) {
                DebugLog.log("event = " + id + ", result = " + result);
                if (viewflipper_content.getCurrentView() == blocklistRootView) {
                    if (id == 1) {
                        // The result array becomes a new adapter, and denyList, checkDenyList and
                        // checkDenyTypeList are rebuilt from it so that their indices match the
                        // array; with two entries, each list ends with two items.
                        HashMap[] blocklist = (HashMap[]) result.get("result");
                        blockListAdapter = new SystemToolsBlockListAdapter(mActivity,
                                blocklist,
                                new ItemActionNotifyListener());
                        denyList = new ArrayList<HashMap<String, Object>>();
                        checkDenyList = new ArrayList<>();
                        checkDenyTypeList = new ArrayList<>();
                        if (blockListAdapter != null) {
                            if (blockListAdapter.getCount() > 0) {
                                for (int i = 0; i < blocklist.length; i++) {
                                    denyList.add(blocklist[i]);
                                    String ip = (String) blocklist[i].get("IP");
                                    checkDenyList.add(ip);
                                    String type = (String) blocklist[i].get("type");
                                    checkDenyTypeList.add(type);
                                }
                                DebugLog.log("securityType = " + securityType);
                            }
                        }

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview_blocklist.setAdapter(blockListAdapter);
                                DebugLog.log("listview_blocklist.getCount() = " + listview_blocklist.getCount());

                                listSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list);
                                if (listSwipeRefreshLayout != null) {
                                    ResourceMonitor.setSwipeRefreshLayoutColor(listSwipeRefreshLayout);
                                    listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            updateView(false);
                                        }
                                    });
                                }

                                emptySwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh_system_tools_block_list_empty);
                                if (emptySwipeRefreshLayout != null) {
                                    ResourceMonitor.setSwipeRefreshLayoutColor(emptySwipeRefreshLayout);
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
                                    if (listSwipeRefreshLayout != null) {
                                        listSwipeRefreshLayout.setVisibility(blockListAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                                    }
                                    emptySwipeRefreshLayout.setVisibility(blockListAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                                if (listSwipeRefreshLayout != null) {
                                    listSwipeRefreshLayout.setRefreshing(false);
                                }

                                if (emptySwipeRefreshLayout != null) {
                                    emptySwipeRefreshLayout.setRefreshing(false);
                                }

                                // The adapter's list becomes oriblocklist, the unfiltered source
                                // for later searches.
                                oriblocklist = blockListAdapter.getList();

                                mActivity.nowLoading(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * If the system page is shown and the reply has a result and id 1, the user goes back to Login
     * and the Dashboard finishes. A null result or another id shows the restart connection-fail
     * dialog, whose retry calls systemrestart. A non-null reply that arrives after the user has
     * left the system page does nothing.
     */
    class system_restart_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == relativelayout_system) {
                    if (id == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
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
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * Same handling as system_restart_listener, using the shutdown connection-fail dialog, whose
     * retry calls systemshutdown.
     */
    class system_shutdown_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == relativelayout_system) {
                    if (id == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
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
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * Same shape as system_shutdown_listener, and it shows the same shutdown connection-fail
     * dialog on failure.
     */
    class system_sleep_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == relativelayout_system) {
                    if (id == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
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
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * A successful buzzer reply only clears loading. A null result or an id other than 1 shows the
     * locate connection-fail dialog, whose retry clicks the locate button again.
     */
    class system_buzzer_listener implements ResultEventListener {
        @Override
        public void executeFinished(int id, final HashMap<String, Object> result) {
            if (result != null) {
                if (viewflipper_content.getCurrentView() == relativelayout_system) {
                    if (id == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    /**
     * Handles row buttons of the deny list. Command 0 asks for confirmation, then removes the
     * first denyList entry whose IP equals the row's IP and sends the rest through setDenyList;
     * for a list A, B with B removed, only A is sent. Other commands are logged.
     */
    class ItemActionNotifyListener implements SystemToolsBlockingListItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int command, final int position, HashMap<String, Object> data) {
            DebugLog.log("command = " + command);
            DebugLog.log("denylist = " + denyList);
            switch (command) {
                // remove button
                case 0:
                    if (mActivity == null) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(R.string.str_remove_ip_from_block_list)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mActivity.nowLoading(true);
                                    DebugLog.log("system tool denylist before = " + denyList);
                                    try {
                                        // Matching by IP rather than by position finds the right
                                        // entry even while the adapter shows a filtered list.
                                        String ip_remove = (String) data.get("IP");
                                        for (int i = 0; i < denyList.size(); i++) {
                                            if (ip_remove.equals((String) denyList.get(i).get("IP"))) {
                                                denyList.remove(i);
                                                break;
                                            }
                                        }
                                        DebugLog.log("system tool denylist after = " + denyList);
                                        setDenyList();
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                default:
                    DebugLog.log("command = " + command + ", position = " + position + ", data = " + data);
                    break;
            }
        }
    }

    /**
     * Stores the pressed row in item_executed and asks for confirmation before disconnecting.
     */
    class externaldeviceunlinklistener implements SystemToolsExternalStorageDeviceItem.device_unlink_listener {
        @Override
        public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem view) {
            item_executed = view;
            showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM);
        }
    }

    /**
     * Stores the pressed row in item_executed and asks for confirmation before removing.
     */
    class externaldevicedeletelistener implements SystemToolsExternalStorageDeviceItem.device_delete_listener {
        @Override
        public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem view) {
            item_executed = view;
            showDialog(DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM);
        }
    }

    /**
     * Opens the locate screen when the server supports it. Otherwise it sends the buzzer request
     * on a new thread, and system_buzzer_listener handles the reply.
     */
    class btn_system_findmynas_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DebugLog.log("Dashboard.mSession.getServer().getFWversion() = " + Dashboard.mSession.getServer().getFWversion());
            if (SystemConfig.isSupportLocateNas(Dashboard.mSession.getServer())) {
                mActivity.onChangeLocateNasFragment(null);
            } else {
                generateLoadingView();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            mManagerAPI.sendSystemBuzzer(Dashboard.mSession, new system_buzzer_listener());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.nowLoading(false);
                                    showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
                                }
                            });
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * Asks for confirmation; systemrestart runs only from the dialog's positive button.
     */
    public class btn_system_restart_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DIALOG_SYSTEM_RESTART_CONFIRM);
        }
    }

    /**
     * Asks for confirmation; systemshutdown runs only from the dialog's positive button.
     */
    public class btn_system_shutdown_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DIALOG_SYSTEM_SHUTDOWN_CONFIRM);
        }
    }

    /**
     * Opens the sleep confirmation; an exception while building it is printed.
     */
    public class mButtonSleepOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                showSleepDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs the firmware check on a new thread. The update helper's status is reset and computed
     * again first. Only when it equals 100 does the code read the beta preference and then check
     * for new versions with the current agreeBeta value.
     */
    public class mButtonCheckFirmwareUpdateOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                generateLoadingView();
                new Thread(new Runnable() {
                    public void run() {
                        SystemFirmwareUpdateHelper.initialSystemUpdateStatus();
                        SystemFirmwareUpdateHelper.isNeedQtsSystemUpdate(mActivity, Dashboard.mSession, mManagerAPI);
                        DebugLog.log("SystemFirmwareUpdateHelper.systemUpdateStatus = " + SystemFirmwareUpdateHelper.systemUpdateStatus);
                        if (SystemFirmwareUpdateHelper.systemUpdateStatus == 100) {
                            getUpdateFirmwareWithBeta();
                            checkFirmware(agreeBeta);
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles row buttons of the allow-all list. Command 0 asks for confirmation, then removes the
     * first entry of securityActionResultArrayList with the same IP and sends the list through
     * setSecurityActionList. Other commands are logged.
     */
    class SecurityTpyeItemActionNotifyListener implements SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener {

        @Override
        public void actionExecuted(int command, final int AdapterPosition, final SecurityActionResult result) {
            switch (command) {
                // remove button
                case 0:
                    {
                        if (mActivity == null) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_remove_ip_from_block_list)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mActivity.nowLoading(true);
                                        DebugLog.log("system tool securityActionResultArrayList before = " + securityActionResultArrayList);
                                        try {
                                            for (int i = 0; i < securityActionResultArrayList.size(); i++) {
                                                if (result.getIP().equals(securityActionResultArrayList.get(i).getIP())) {
                                                    securityActionResultArrayList.remove(i);
                                                    break;
                                                }
                                            }
                                            DebugLog.log("system tool securityActionResultArrayList after = " + securityActionResultArrayList);
                                            setSecurityActionList();
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                default:
                    {
                        DebugLog.log("command = " + command + ", AdapterPosition = " + AdapterPosition + ", result = " + result);
                        break;
                    }
            }
        }
    }

    /**
     * Handles buttons of the merged JBOD-path device rows. Command 201 disconnects the disk
     * partition named by getDisk_Selected, parsed to an int, and command 203 detaches the
     * enclosure named by getEnclosureID. Both ask for confirmation first and do the work on a new
     * thread.
     */
    class ExtStorageListActionNotifyListener implements ExternalStorageInfoAdapterItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int command, int position, final ExternalStorageInfo data) {
            DebugLog.log(TAG + "command = " + command + ", position = " + position + ", data = " + data);
            switch (command) {
                //Click remove button.
                case 201:
                    externalStorageBuilder = new AlertDialog.Builder(mActivity);
                    externalStorageBuilder.setMessage(R.string.str_remove_extermal_device).setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mActivity.nowLoading(true);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // When mManagerAPI is null, it is created here on the
                                            // worker thread before the request.
                                            if (mManagerAPI == null) {
                                                mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                                            }
                                            try {
                                                // A non-numeric disk value throws
                                                // NumberFormatException, which is logged, and no
                                                // request is sent.
                                                int diskno = Integer.parseInt(data.getDisk_Selected());
                                                mManagerAPI.disconnectExtStorageDeviceDiskPartition(Dashboard.mSession, new disconnect_external_storage_device_disk_partition_listener(), diskno);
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
                //Click detach button.
                case 203:
                    externalStorageBuilder = new AlertDialog.Builder(mActivity);
                    externalStorageBuilder.setMessage(R.string.enc_roaming_str00).setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mActivity.nowLoading(true);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            if (mManagerAPI == null) {
                                                mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                                            }
                                            // safelyDetachJBOD returns a boolean directly. True
                                            // reloads the device page after 5000 ms while it is
                                            // still shown; false shows connectFailDialog.
                                            boolean result = mManagerAPI.safelyDetachJBOD(Dashboard.mSession, data.getEnclosureID());
                                            if (result) {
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
                                            mActivity.nowLoading(false);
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
            // The dialog comes from the builder that the switch just assigned and is shown unless
            // it is already showing.
            externalStorageDialog = externalStorageBuilder.create();
            if (externalStorageDialog != null && !externalStorageDialog.isShowing()) {
                externalStorageDialog.show();
            }
        }

        /**
         * Row clicks are only logged.
         */
        @Override
        public void OnItemClick(int command, int position, ExternalStorageInfo data) {
            DebugLog.log(TAG + "command = " + command + ", position = " + position + ", data = " + data);
        }
    }


}
