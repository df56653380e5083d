/*
 * Runs the resource monitor screen. A tab strip picks one content child of a ViewFlipper, and the
 * title-bar refresh button, clicked from code as well as by hand, starts the fetch for the
 * selected tab according to view_id. Each fetch runs on its own worker thread and calls the
 * Dashboard's manager API. A result listener or a runOnUiThread block then passes the data to the
 * current view's ResourceMonitorContentInterface.update. System, CPU, RAM and bandwidth poll by
 * posting their Runnable on handler again after each result, while online users and network repeat
 * through scheduled executors. removeAllRunnableFromHandler stops all of these on pause and on tab
 * change.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.FolderElement;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeUseInfo;
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ShowOnlineUserDetailFragment;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.zendavel.qmanagerhd.util.SvgRectModifier;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.sdcard.QCL_File;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Implements ResourceMonitorContentNotifyListener only through the empty command_success and
 * command_fail callbacks. All real work flows through the refresh click listener and the result
 * listener inner classes below.
 */
public class ResourceMonitor extends QBU_BaseFragment implements ResourceMonitorContentNotifyListener {

    private RelativeLayout resourcemonitor_root;
    private TitleBar titlebar;
    /**
     * Holds one child per tab. Children are matched to tabs by comparing each child's view id with
     * view_id, not by position, and every child is cast to ResourceMonitorContentInterface when
     * results arrive.
     */
    private ViewFlipper resourcemonitor_content;

    /**
     * Event codes for showDialog. Each selects the connection-failure AlertDialog for one kind of
     * fetch.
     */
    private static final int DIALOG_GETCPUINFO_CONNECTION_FAIL = 0;
    private static final int DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL = 1;
    private static final int DIALOG_GETMEMINFO_CONNECTION_FAIL = 2;
    private static final int DIALOG_GETDISKINFO_CONNECTION_FAIL = 3;
    private static final int DIALOG_GETPROCESSINFO_CONNECTION_FAIL = 4;
    private static final int DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL = 5;
    private static final int DIALOG_DISCONNECT_AND_BLOCKIP_CONFIRM = 6;
    private static final int DIALOG_ADD_TO_BLOCKLIST_CONFIRM = 7;
    private static final int DIALOG_GETSYSTEMINFO_CONNECTION_FAIL = 8;

    /**
     * Tab tags. initTabLayout stores these as each tab's tag and onTabSelected switches on the
     * tag, so they stay correct when the optional network tab is left out and positions shift.
     * Without the network tab, for example, PAGE_BANDWIDTH sits at index 4.
     */
    public static final int PAGE_SYSTEM     = 0;
    public static final int PAGE_CPU        = 1;
    public static final int PAGE_RAM        = 2;
    public static final int PAGE_HDD        = 3;
    public static final int PAGE_NETWORK    = 4;
    public static final int PAGE_BANDWIDTH  = 5;
    public static final int PAGE_PROCESS    = 6;
    public static final int PAGE_USER       = 7;

    /**
     * Keys under which the result listeners store their latest HashMap in mResultInfo.
     */
    private static final String INFO_SYSTEM = "system_info";
    private static final String INFO_CPU = "cpu_info";
    private static final String INFO_BANDWIDTH = "bandwidth_info";
    private static final String INFO_MEMORY = "memory_info";
    private static final String INFO_DISK = "disk_info";
    private static final String INFO_PROGRESS = "progress_info";
    private static final String INFO_ONLINEUSER = "online_user_info";

    /**
     * Poll delays in milliseconds, used with handler.postDelayed. init overwrites both values from
     * the platform check, so the system-info tab polls every 6000 ms only on platforms matching
     * the X86 branch and every 30000 ms otherwise. Usage polls are 5000 ms in both branches.
     */
    public int updateFrequencySysInfoList=6000;
    public int updateFrequencyUsageList=5000;
    private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL = 6000;
    private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL = 30000;

    private static final int UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL = 5000;
    private static final int UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL = 5000;
    /**
     * What-code of the message that waits for window focus before clicking refresh. Being 0, it
     * equals the what of a freshly constructed Message, and onResume relies on that when it clears
     * pending messages.
     */
    private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS = 0;
    /**
     * Main-looper handler that runs the focus-wait message and carries the delayed polling
     * Runnables. Logout paths set it to null, after which every handler != null guard skips
     * rescheduling, so polling cannot restart.
     */
    private Handler handler;
    /**
     * Read only by isTop, to inspect the front running task.
     */
    private ActivityManager am;

    /**
     * Written by the bandwidth worker thread and read inside its runOnUiThread block. It is
     * replaced on every fetch rather than changed in place.
     */
    public ArrayList<BandwidthInfo> currentBandwidthList = new ArrayList<BandwidthInfo>();

    /**
     * Polling tasks posted on handler. Each calls its get method, and that method's result path
     * posts the same Runnable again, forming a repeat loop that only removing the Runnable or
     * nulling handler breaks.
     */
    private Runnable getsysteminfolist,getcpulist,getmemlist,getbandwidthlist;
    /**
     * Built in initTabLayout. Its tags, not its indices, identify pages.
     */
    private TabLayout mTabLayout = null;

    /**
     * Seconds value read from the first bandwidth entry. It is copied into the activity's
     * bandwidthInterval, while this fragment's own bandwidth poll delay stays
     * updateFrequencyUsageList.
     */
    private int bandwidthUpdateTime=5;
    /**
     * Layout id of the selected tab's content child. It drives the refresh dispatch, the options
     * menu and configuration handling, and starts on the system-info child.
     */
    private int view_id = R.id.include_resourcemonitor_systeminfo;

    /**
     * Set at the end of init so that the first onResume, which follows init, does not start a
     * second refresh. Later resumes find it false and restart polling.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;

    /**
     * Set in onResume when the activity reports a quiet resume. The refresh click reads and clears
     * it once, so markCurrentContentInit leaves the content's init state alone for that single
     * refresh.
     */
    private boolean mQuietRefreshPending = false;

    /**
     * Host activity, cast in init. The manager API, session data, UI-thread posting and fragment
     * navigation all go through it.
     */
    private Dashboard mActivity = null;

    /**
     * True while paused or destroyed. The system, CPU, RAM and bandwidth listeners drop results
     * while it is set. Because the next Runnable is posted only from a handled result, dropping
     * the result also ends that poll loop.
     */
    private boolean lock = false;

    /**
     * One thread per fetch kind. Each get method starts a new thread only when the stored one is
     * null or finished, so repeated clicks or overlapping polls never run two requests of the same
     * kind at once.
     */
    private Thread getProgressInfoThread = null;
    private Thread getDiskInfoThread = null;
    private Thread getMemInfoThread = null;
    private Thread getBandWidthInfoThread = null;
    private Thread getCPUInfoThread = null;
    private Thread getOnlineUserInfoThread = null;
    private Thread getSystemInfoThread = null;
    private Thread getDiskDetailInfoThread = null;

    private View mRootView = null;

    /**
     * Last online-user row handed to the detail page.
     */
    private HashMap<String, Object> onlineuseritem_detailshowed;

    /**
     * Latest successful result per INFO key. It is written from the listener threads.
     */
    private HashMap<String, Object> mResultInfo = new HashMap<String, Object>();

    /**
     * Optional sub_menu argument. The value "disk" makes initTabLayout open the disk tab instead
     * of the first one.
     */
    private String subMenu = "";
    /**
     * Repeats the online-user fetch every 60 s. getOnlineUserInfo creates a new one on each start.
     * The refresh click, removeAllRunnableFromHandler and onDestroy stop it.
     */
    private ScheduledExecutorService mScheduler;
    /**
     * Used when marking ports in the device SVG. Physical locations are matched by these prefixes,
     * and only the exact status string "1" counts as active.
     */
    private static final String ETHERNET_PREFIX = "eth";
    private static final String USB_WIFI_PREFIX = "usb";
    private static final String STATUS_ACTIVE = "1";

    /**
     * Each is created lazily by the refresh click the first time its tab is refreshed, so each
     * stays null until then and every use is null-checked. mOnlineUserSwipeNetwork wraps the
     * network tab's layout.
     */
    private SwipeRefreshListener mProcessSwipeRefreshListener = null;
    private SwipeRefreshListener mOnlineUserSwipeNetwork = null;
    private SwipeRefreshListener mOnlineUserSwipeRefreshListener = null;
    private SwipeRefreshListener mDiskListSwipeRefreshListener = null;
    private SwipeRefreshListener mDiskExpandableListSwipeRefreshListener = null;

    /**
     * Applies the four-colour spinner scheme to a swipe layout. A null layout is ignored.
     */
    public static void setSwipeRefreshLayoutColor(SwipeRefreshLayout swipeRefreshLayout){

        if(null==swipeRefreshLayout){
            return;
        }

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Re-runs getNetworkInfo every 60 s once the first network fetch completes. It is created only
     * while null, and removeAllRunnableFromHandler shuts it down and nulls it so the next network
     * fetch can create a new one.
     */
    private ScheduledExecutorService mSchedulerNetwork;
    /**
     * Last non-null NetworkMonitor received. It is volatile because the network executor writes it
     * while the configuration-change thread reads it. A failed or skipped fetch keeps the previous
     * value.
     */
    private volatile NetworkMonitor mNetworkMonitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handles the focus-wait message. While the root layout lacks window focus, the message
        // re-sends itself every 100 ms. Once focus arrives, it clicks the refresh button, which
        // restarts the current tab's fetch. If the root layout was never found, the refresh button
        // is only made visible.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS) {
                    if(resourcemonitor_root!=null) {
                        if (resourcemonitor_root.hasWindowFocus()) {
                            mActivity.runOnUiThread(() -> {
                                if (titlebar != null) {
                                    titlebar.getRightBtn().performClick();
                                }
                            });
                        } else {
                            // handler may have been set to null by a logout path while this
                            // message was queued. The NullPointerException is swallowed, so the
                            // wait loop simply ends.
                            try {
                                Message msg2 = Message.obtain();
                                msg2.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                                handler.sendMessageDelayed(msg2, 100);
                            } catch (NullPointerException npe) {

                            }
                        }
                    }else{
                        if(titlebar!=null){
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(mActivity!=null) {
            // On the system tab, the activity's onChangeResourceMonitor is called for the new
            // configuration.
            if (view_id == R.id.include_resourcemonitor_systeminfo) {
                mActivity.onChangeResourceMonitor();
            }

            // On the network tab, the cached mNetworkMonitor is redrawn on a new thread. The SVGs
            // are downloaded and restyled for the current night mode without fetching new monitor
            // data. Nothing happens before the first monitor arrives.
            if (view_id == R.id.include_resourcemonitor_network && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT)) {
                if (mNetworkMonitor != null) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                displayNetworkMeshInfo(Dashboard.mSession.getServer().getUniqueID(), mNetworkMonitor);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // Every later step assumes the host is a Dashboard.
        mActivity = (Dashboard) getActivity();

        // The overlay stays up until the first fetch's completion path hides it.
        setLoadingVisibility(true);

        setHasOptionsMenu(true);

        mRootView = rootView;

        try {
            // A missing platform string takes the else branch. Any exception leaves the field
            // defaults of 6000 and 5000 ms.
            if(Dashboard.mSession.getServer().getPlatform()!=null && Dashboard.mSession.getServer().getPlatform().contains("TS-NASX86")){
                updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL;
                updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL;
            }else {
                updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL;
                updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL;
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        try {
            // Missing arguments throw, and that is logged; subMenu then stays empty and the first
            // tab is opened.
            subMenu = getArguments().getString("sub_menu");
        } catch (Exception e) {
            DebugLog.log(e);
        }

        am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        DebugLog.log("resource monitor created");

        // The polling Runnables are created before the refresh click below, because the result
        // paths post them on handler.
        getsysteminfolist = new Runnable() {
            @Override
            public void run() {

                getSystemInfo();

            }
        };

        getcpulist = new Runnable() {
            @Override
            public void run() {

                getCPUInfo();

            }
        };

        getmemlist = new Runnable() {
            @Override
            public void run() {
                getMemInfo();
            }
        };

        getbandwidthlist = new Runnable() {
            @Override
            public void run() {

                getBandWidthInfo();

            }
        };

        resourcemonitor_root = (RelativeLayout)rootView.findViewById(R.id.resourcemonitor_root);

        // The refresh button is wired before performClick, which dispatches the first fetch for
        // view_id. The title bar itself is hidden, so its button serves mostly as a programmatic
        // trigger, also reached from the menu refresh item and the retry dialogs.
        titlebar = (TitleBar)rootView.findViewById(R.id.include_title_bar);
        titlebar.setRightBtnVisibility(View.VISIBLE);
        titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
        titlebar.setVisibility(View.GONE);
        mTabLayout = rootView.findViewById(R.id.resource_monitor_sliding_tabs);
        // Adds the tabs and makes the initial selection from sub_menu, which sets view_id.
        resourcemonitor_content = (ViewFlipper)rootView.findViewById(R.id.include_content);
        initTabLayout();
        titlebar.getRightBtn().performClick();

        //Initial tab selection
        if (getArguments() != null && getArguments().containsKey("initial_tab")) {
            // initial_tab holds a PAGE_* constant. It is compared with tab tags rather than used
            // as an index, because the optional network tab shifts positions. An unknown value
            // selects nothing.
            int tabIndexToSelect = getArguments().getInt("initial_tab", PAGE_SYSTEM);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null && tab.getTag() instanceof Integer && (int) tab.getTag() == tabIndexToSelect) {
                    tab.select();
                    break;
                }
            }
        }


        isOnCreateExecutedBeforeonResume = true;
        CommonComponent.setChildViewTouchable(mRootView, R.id.loading_content, true);
        return true;
    }

    /**
     * Builds the tab strip, with fixed tabs in landscape and scrollable tabs in portrait. The
     * network tab is added only for firmware of at least 5.1.0, a model whose cloud check is
     * false, and a session that is not delegated administration, giving seven or eight tabs.
     */
    public void initTabLayout(){
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        if(mTabLayout!=null){
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }else{
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }

        // Each tab's tag is its PAGE_* constant, and onTabSelected reads it back with an int cast.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_system).setTag(PAGE_SYSTEM));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_cpu).setTag(PAGE_CPU));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_ram).setTag(PAGE_RAM));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_disk).setTag(PAGE_HDD));
        QCL_Server server = Utils.getServer(getActivity());
        boolean isVersionOver5 = QCL_FirmwareParserUtil.validNASFWversion("5.1.0",server.getFWversion());
        boolean isQTSCloud = QCL_QNAPCommonResource.isQtsCloud(server.getDisplayModelName());
        boolean checkDAC = mActivity.isDelegatedAdminstration();
        if (isVersionOver5 && !isQTSCloud && !checkDAC) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.network).setTag(PAGE_NETWORK));
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_bandwidth).setTag(PAGE_BANDWIDTH));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_Process).setTag(PAGE_PROCESS));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_User).setTag(PAGE_USER));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tag to a content layout id and finds the flipper child with that id.
                // Only when that child is not already shown does it stop all polling, flip to it
                // and click refresh, so the new tab starts its own fetch and the old tab's loops
                // end. The overlay is shown first and hidden by the fetch's completion path.
                int posid = -1;
                setLoadingVisibility(true);
                switch ((int) tab.getTag()) {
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
                    case PAGE_NETWORK:
                        view_id = R.id.include_resourcemonitor_network;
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
                if(0 != view_id) {
                    for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                        if (view_id == resourcemonitor_content.getChildAt(i).getId()) {
                            posid = i;
                            break;
                        }
                    }
                    if (posid != resourcemonitor_content.getDisplayedChild()) {
                        // Stopping first keeps an old tab's delayed Runnable from firing against
                        // the new view.
                        removeAllRunnableFromHandler();
                        resourcemonitor_content.setDisplayedChild(posid);
                        titlebar.getRightBtn().performClick();
                    }
                }
                // Rebuilds the options menu, because onCreateOptionsMenu chooses items from
                // view_id.
                mActivity.supportInvalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Index 3 is the disk tab whether or not the network tab exists, because network is added
        // after disk.
        if (subMenu!=null && subMenu.equals("disk")){
            mTabLayout.getTabAt(3).select();
        }else{
            mTabLayout.getTabAt(0).select();
        }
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
     * Re-applies the orientation-dependent tab mode chosen in initTabLayout.
     */
    @Override
    protected void doConfigurationChanged(Configuration newConfig){
        DebugLog.log("doConfigurationChanged call");
        if(mTabLayout!=null){
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }else{
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_resourcemonitor;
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
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    /**
     * Chooses the toolbar menu from view_id. menu.clear() runs first, so tabs without a case show
     * no items. The disk tab gets the resource monitor menu, with the file-system check item shown
     * only while the activity's isNotCleanFile flag is set. Network, online users and process get
     * the common menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        DebugLog.log("view_id = "+String.valueOf(view_id));
        switch (view_id) {
            case R.id.include_resourcemonitor_disk: {
                menuInflater.inflate(R.menu.toolbar_menu_resource_monitor, menu);

                if (view_id == R.id.include_resourcemonitor_disk) {
                    DebugLog.log("isNotCleanFile = "+mActivity.isNotCleanFile);
                    if (mActivity.isNotCleanFile) {
                        menu.findItem(R.id.check_file_system).setVisible(true);
                        break;
                    }
                    menu.findItem(R.id.check_file_system).setVisible(false);
                    break;
                }
                menu.findItem(R.id.check_file_system).setVisible(false);
                break;
            }
            case R.id.include_resourcemonitor_network:
            case R.id.include_resourcemonitor_onlineusers:
            case R.id.include_resourcemonitor_process: {
                menuInflater.inflate(R.menu.action_menu_resource_monitor_common, menu);
                menu.removeItem(R.id.create);
                menu.removeItem(R.id.action_search_ip);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        // Refresh reuses the title-bar button click, so the menu and the button share one dispatch
        // path.
        switch (item.getItemId()) {
            case R.id.check_file_system:
                showFileSystemCheckDialog();
                return true;
            case R.id.refresh:
                if(titlebar!=null){
                    titlebar.getRightBtn().performClick();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks the user to confirm a file-system check. On OK, a worker thread collects every volume's
     * number, asks the server to check them all, then opens CheckFileSystemActivity. With no
     * volumes, an empty list is sent. Any exception is logged and the overlay hidden without
     * opening the activity.
     */
    private void showFileSystemCheckDialog(){
        try {
            QBU_DialogMgr.getInstance().createDialog(mActivity, QBU_DialogDef.MessageDialog)
                    .setTitle(mActivity.getResources().getString(R.string.check_file_system))
                    .setMessage(mActivity.getResources().getString(R.string.check_file_system_message))
                    .setShowPositiveBtn(true).setPositiveBtnStringResId(com.zendavel.qtshttp.R.string.qbu_ok)
                    .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setLoadingVisibility(true);
                                        // Runs on the worker thread because it is a network call.
                                        ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgList = mActivity.mManagerAPI.getVolumeInfoByIdInclideQpkgInfoList();

                                        ArrayList<String> stringArrayList = new ArrayList<String>();

                                        if (volumeInfoIncludeQpkgList != null && volumeInfoIncludeQpkgList.size() > 0) {
                                            for (int i = 0; i < volumeInfoIncludeQpkgList.size(); i++) {
                                                stringArrayList.add(volumeInfoIncludeQpkgList.get(i).getVol_no());
                                            }
                                        }
                                        DebugLog.log("stringArrayList = "+stringArrayList);
                                        mActivity.mManagerAPI.checkFileSystemWithAll(stringArrayList);

                                        onChangeCheckFileSystemActivity();
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                    setLoadingVisibility(false);
                                }
                            }).start();
                            // The dialog is dismissed at once, while the check request continues
                            // on its thread.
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
                    })
                    .show();
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Starts CheckFileSystemActivity on the UI thread, passing the activity's selected server as
     * the "server" extra. The worker thread calls it only after the check request returns without
     * throwing.
     */
    private void onChangeCheckFileSystemActivity(){
        DebugLog.log("onChangeCheckFileSystemActivity() called");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Intent intent = new Intent();
                    intent.putExtra("server", mActivity.SelServer);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, CheckFileSystemActivity.class);
                    startActivity(intent);
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        // Clears lock so the listeners accept results again, and drops any stale quiet flag before
        // it may be set below.
        lock = false;
        mQuietRefreshPending = false;

        // A new Message has what 0, equal to MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS, so this
        // removes any pending focus-wait messages. The same object is reused below if a new wait
        // starts.
        Message msg = new Message();
        handler.removeMessages(msg.what);

        // Skipped on the first resume after init, which has already refreshed. Later resumes hide
        // the overlay. For the polling tabs (system, CPU, RAM, bandwidth and network), whose
        // Runnables or scheduler onPause removed, they wait for window focus and then click
        // refresh. Other tabs are not refreshed here.
        if (!isOnCreateExecutedBeforeonResume) {
            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            if(resourcemonitor_content!=null&&resourcemonitor_content.getCurrentView()!=null) {
                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_cpu
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_ram
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_bandwidth
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_network) {

                    if (handler != null) {
                        Dashboard m0 = mActivity;
                        // The quiet flag is read now but consumed only when the delayed refresh
                        // click runs.
                        mQuietRefreshPending = (m0 != null && m0.isQuietResume());
                        msg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                        handler.sendMessage(msg);
                    }
                }
            }else {
                // Reached when the flipper or its current view is missing. The refresh button is
                // simply made visible.
                titlebar.setRightBtnVisibility(View.VISIBLE);
            }
        } else {
            isOnCreateExecutedBeforeonResume = false;
        }

        try{
            mActivity.onSlidmenuBadgeNotifyChange();
        }
        catch (Exception e){
            DebugLog.log(e);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Setting lock before removing the Runnables makes any reply already in flight be dropped
        // by the listeners instead of scheduling a new poll.
        lock = true;
        mQuietRefreshPending = false;
        removeAllRunnableFromHandler();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        lock = true;

        // shutdownNow also interrupts an online-user fetch that is running.
        if (mScheduler != null) {
            mScheduler.shutdownNow();
        }

    }

    /**
     * Shows the connection-failure dialog for an event code. When the fragment is detached but the
     * Dashboard reference remains, the activity's showConnectionFailed is used instead. The
     * dialogs cannot be cancelled. Except for CPU, the positive button retries by clicking
     * refresh; the negative button stops polling and returns to Login. Event codes without a case
     * leave dialog null, and nothing is shown.
     */
    private void showDialog(int event){
        Dialog dialog = null;
        try {
            if(getActivity()==null){
                if(mActivity!=null){
                    mActivity.showConnectionFailed();
                    return;
                }
            }else {
                switch (event) {
                    case DIALOG_GETCPUINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_cpuinfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_cpuinfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getcpuinfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The CPU dialog's positive button leaves the screen
                                        // through the activity's back handling instead of
                                        // retrying.
                                        mActivity.onBackPressed();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();
                                        // Nulling handler after removing the callbacks means
                                        // in-flight listeners, which all check handler != null,
                                        // cannot post a new poll once logout has begun. CLEAR_TOP
                                        // then brings Login forward and this activity finishes.
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_cpuinfo_connectionfail.create();

                        break;
                    case DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_bandwidthinfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_bandwidthinfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getbandwidthinfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getbandwidthinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Retrying through the refresh click re-enters the normal
                                        // dispatch for whatever tab is current.
                                        titlebar.getRightBtn().performClick();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getbandwidthinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_bandwidthinfo_connectionfail.create();

                        break;
                    case DIALOG_GETMEMINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_meminfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_meminfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getmeminfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getmeminfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        titlebar.getRightBtn().performClick();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getmeminfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_meminfo_connectionfail.create();

                        break;
                    case DIALOG_GETDISKINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_diskinfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_diskinfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getdiskinfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getdiskinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        titlebar.getRightBtn().performClick();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getdiskinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_diskinfo_connectionfail.create();

                        break;
                    case DIALOG_GETPROCESSINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_procssinfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_procssinfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getprocessinfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getprocessinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        titlebar.getRightBtn().performClick();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getprocessinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();

                                        //go back to login page
                                        handler = null;
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_procssinfo_connectionfail.create();

                        break;
                    case DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_onlineuserinfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_onlineuserinfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getonlineuserinfo_connectionfail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getonlineuserinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        titlebar.getRightBtn().performClick();

                                    }
                                })
                                .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getonlineuserinfo_connectionfail, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        removeAllRunnableFromHandler();
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_onlineuserinfo_connectionfail.create();

                        break;
                    case DIALOG_GETSYSTEMINFO_CONNECTION_FAIL:

                        AlertDialog.Builder builder_systeminfo_connectionfail = new AlertDialog.Builder(mActivity);
                        builder_systeminfo_connectionfail.setMessage(R.string.str_resourcemonitor_dialog_getsysteminfo_connectionfail)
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
                                        handler = null;

                                        //go back to login page
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                });

                        dialog = builder_systeminfo_connectionfail.create();

                        break;
                }

                if (dialog != null) {
                    dialog.show();
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Stops every polling path. It removes the four handler Runnables and calls shutdown on both
     * schedulers, then drops them. shutdown lets a running task finish but prevents further
     * scheduled runs. Because the fields are nulled, the next network fetch creates a fresh
     * scheduler.
     */
    public void removeAllRunnableFromHandler(){

        if (getsysteminfolist != null && handler != null) {
            handler.removeCallbacks(getsysteminfolist, null);
        }
        if (getcpulist != null && handler != null) {
            handler.removeCallbacks(getcpulist, null);
        }
        if (getmemlist != null && handler != null) {
            handler.removeCallbacks(getmemlist, null);
        }
        if (getbandwidthlist != null && handler != null) {
            handler.removeCallbacks(getbandwidthlist, null);
        }
        if(mScheduler!=null){
            mScheduler.shutdown();
            mScheduler = null;
        }
        synchronized (this) {
            if (mSchedulerNetwork != null) {
                mSchedulerNetwork.shutdown();
                mSchedulerNetwork = null;
            }
        }

    }

    /**
     * Starts one CPU fetch unless one is already running, and returns early when there is no
     * current view. The refresh button is hidden until a result path shows it again. The locked
     * overlay is requested only when the current view reports isInit. The worker only issues the
     * call; cpuinfo_listener handles the reply and the next poll.
     */
    public void getCPUInfo() {
        if(getCPUInfoThread == null || !getCPUInfoThread.isAlive()) {
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            getCPUInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (mActivity != null && mActivity.mManagerAPI != null) {
                            mActivity.mManagerAPI.Cpu_Usage(new cpuinfo_listener());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            getCPUInfoThread.start();
        }
    }

    /**
     * Unlike the listener-based fetches, this one calls the API synchronously and handles the
     * result itself. The same single-thread guard and overlay rule apply.
     */
    public void getBandWidthInfo() {
        if(getBandWidthInfoThread == null || !getBandWidthInfoThread.isAlive()) {
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit())) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            getBandWidthInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Versions are compared part by part as numbers; "5.0.0", for example, compares at or above "4.3.3" and takes
                        // the FW433 call. That call also supplies the bandwidth interval from its
                        // first entry.
                        if (ManagerHelper.compareVersion(Dashboard.mSession.getFirmwareVersion(), "4.3.3") >= 0) {
                            currentBandwidthList = mActivity.mManagerAPI.getBandwidthUsageFW433(new QBW_CommandResultController(), Dashboard.mSession);
                            if (currentBandwidthList != null && currentBandwidthList.get(0) != null) {
                                bandwidthUpdateTime = currentBandwidthList.get(0).getBandwidthInterval();
                                mActivity.bandwidthInterval = bandwidthUpdateTime;
                            }
                        } else {
                            currentBandwidthList = mActivity.mManagerAPI.getQSM40BandwidthInformation(new QBW_CommandResultController(), Dashboard.mSession);
                        }

                    } catch (Exception e) {
                        // Any exception, including one from reading the first entry of an empty
                        // list, falls back to the older getBandwidthInformation call.
                        DebugLog.log(e);
                        currentBandwidthList = mActivity.mManagerAPI.getBandwidthInformation(new QBW_CommandResultController(), Dashboard.mSession);
                    } finally {
                        // The finally block updates the view and schedules the next poll after
                        // updateFrequencyUsageList ms, so the loop continues even after failed
                        // calls, while the bandwidth page is shown and the fragment is not paused.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (lock || resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_bandwidth) {
                                    return;
                                }
                                HashMap<String, Object> bandwidthinfo = new HashMap<String, Object>();
                                bandwidthinfo.put(BandWidth.KEY_BAND_WIDTH, currentBandwidthList);

                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, bandwidthinfo);

                                if (handler != null) {
                                    handler.postDelayed(getbandwidthlist, updateFrequencyUsageList);
                                }

                                setLoadingVisibility(false);
                            }

                        });
                    }

                }
            });
            getBandWidthInfoThread.start();
        }
    }

    /**
     * Same single-thread guard and overlay rule as getCPUInfo. meminfo_listener applies the reply
     * and re-posts getmemlist.
     */
    public void getMemInfo() {
        if(getMemInfoThread == null || !getMemInfoThread.isAlive()) {
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit())) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            getMemInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (mActivity.mManagerAPI != null) {
                            mActivity.mManagerAPI.Memory_Usage(new meminfo_listener());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            getMemInfoThread.start();
        }
    }

    /**
     * Load started from the refresh button, with the overlay allowed.
     */
    public void getDiskInfo() {
        getDiskInfo(true);
    }

    /**
     * isProgressDialogShow is true for button loads and false for swipe, lock-progress and unlock
     * reloads. A button load is ignored while either disk swipe layout is refreshing, so the
     * swipe's own request is not duplicated. The overlay is requested only for button loads on an
     * initialised view.
     */
    public void getDiskInfo(boolean isProgressDialogShow) {
        if (isProgressDialogShow && mDiskListSwipeRefreshListener != null && mDiskListSwipeRefreshListener.isRefreshing()) {
            return;
        }
        if (isProgressDialogShow && mDiskExpandableListSwipeRefreshListener != null && mDiskExpandableListSwipeRefreshListener.isRefreshing()) {
            return;
        }

        if(getDiskInfoThread == null || !getDiskInfoThread.isAlive()) {
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit())&&isProgressDialogShow) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            getDiskInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (mActivity != null && mActivity.mManagerAPI != null) {
                            // Non-HAL, non-QuTS hero servers use the disk usage API
                            if (mActivity.mManagerAPI.getSystemInfo() != null && !mActivity.mManagerAPI.getSystemInfo().isHAL() && !Dashboard.isQtsHeroServer) {
                                // This path builds the view data locally in parseDiskUsageInfo.
                                // The other path goes through diskinfo_listener, which also loads
                                // encryption and lock state for each volume.
                                DiskUsageInfoAll diskUsageInfoAll = mActivity.mManagerAPI.getDiskUsageAll(new QBW_CommandResultController(), Dashboard.mSession);
                                if (diskUsageInfoAll == null) {
                                    showDiskInfoFailed();
                                }
                                parseDiskUsageInfo(diskUsageInfoAll);
                            } else {
                                mActivity.mManagerAPI.resourMonitorDiskLoadAllData(new diskinfo_listener());
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                        showDiskInfoFailed();
                    }
                }
            });
            getDiskInfoThread.start();

        }
    }

    /**
     * Restores the refresh button and hides the overlay after a failed disk load, showing the disk
     * failure dialog while the disk tab is shown.
     */
    private void showDiskInfoFailed() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titlebar.setRightBtnVisibility(View.VISIBLE);
                setLoadingVisibility(false);
                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                    showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL);
                }
            }
        });
    }

    /**
     * Fetches network monitor data on a one-off single-thread executor that is shut down when the
     * future completes. It acquires a session and reinitialises the manager API for the server.
     * Only when the device has network does it replace mNetworkMonitor, and only with a non-null
     * reply. It then redraws from whatever monitor is cached, which may be older or null.
     */
    private void getNetworkInfo() {

        ExecutorService executor = Executors.newSingleThreadExecutor();

        CompletableFuture.runAsync(() -> {

            com.lanmetro.common.library.datastruct.QCL_Session sid = QBW_SessionManager.getSingletonObject().acquireSession(mActivity.mSession.getServer(), new QBW_CommandResultController());

            DebugLog.log("session:" + sid);

            mActivity.mManagerAPI.initial(getContext(),mActivity.mSession.getServer().getUniqueID());

            IQtsHttpSystem httpSystem = mActivity.mManagerAPI.getHttpSystem();

            try {

                if (QCL_NetworkCheck.isNetworkAvailable(this.getContext())) {

                    // The listener passed here is empty; the data comes from the call's return
                    // value.
                    NetworkMonitor tempNew = httpSystem.getNetworkMonitorData(new ResultEventListener() {
                    }, new QtsHttpCancelController());

                    DebugLog.log("241220 - networkMonitor:" + tempNew);

                    if (tempNew != null) {
                        mNetworkMonitor = tempNew;
                    }
                }

                displayNetworkMeshInfo(mActivity.mSession.getServer().getUniqueID(), mNetworkMonitor);

            } catch (Exception e) {

                DebugLog.log(e);

            } finally {
                // The swipe spinner is stopped from this executor thread, which is why stopRefresh
                // posts to the UI thread.
                if (mOnlineUserSwipeNetwork != null) {
                    mOnlineUserSwipeNetwork.stopRefresh();

                }

                // Created only on the first completion after polling was stopped, and only while
                // unlocked with the network tab shown. Its first run comes at zero delay and then
                // every 60 s, each run repeating this whole method on its own executor.
                synchronized (this) {
                    if(mSchedulerNetwork == null && !lock && view_id == R.id.include_resourcemonitor_network){
                        mSchedulerNetwork = Executors.newSingleThreadScheduledExecutor();

                        mSchedulerNetwork.scheduleWithFixedDelay(() -> {

                            try {
                                getNetworkInfo();
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }

                        }, 0, 60, TimeUnit.SECONDS);

                    }
                }
            }

        }, executor).whenComplete((aVoid, throwable) -> executor.shutdown());

    }

    /**
     * Runs off the UI thread. It downloads and restyles the SVGs, then parses each existing file
     * with AndroidSVG into a PictureDrawable. On the UI thread it passes the drawables and model
     * name to the current view before the monitor data. Listed paths whose file does not exist are
     * skipped. The progress overlay is dismissed in finally even if an update throws.
     */
    private void displayNetworkMeshInfo(String selectedNASId, NetworkMonitor networkMonitor) throws Exception{

        List<String> svgFileList = getNetworkMesh(selectedNASId, networkMonitor);

        String modelName = mActivity.mManagerAPI.getSystemInfo().getDisplayModelName();
        List<PictureDrawable> drawableList = new ArrayList<>();
        if(!svgFileList.isEmpty()){
            for(String path:svgFileList){
                File svgFile = new File(path);
                if(svgFile.exists()) {
                    SVG svgTemp = SVG.getFromInputStream(Files.newInputStream(svgFile.toPath()));
                    drawableList.add(new PictureDrawable(svgTemp.renderToPicture()));
                }
            }
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).updateMultiParam(mActivity, mActivity, drawableList, modelName);

                    ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, networkMonitor);

                    titlebar.setRightBtnVisibility(View.VISIBLE);

                    setLoadingVisibility(false);
                } finally {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                }
            }

        });

    }

    /**
     * Asks the HTTP system to download one SVG view of the device and wraps the returned path in a
     * QCL_File. It returns null when the fragment has no context or the download yields no path,
     * so the caller skips that view.
     */
    private File downloadNasSvg(IQtsHttpSystem.NasSvgType svgType, String serverID) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        String svgPath = mActivity.mManagerAPI.getHttpSystem().downloadNasDeviceSvgImage(serverID, svgType, new QtsHttpCancelController());

        if (TextUtils.isEmpty(svgPath)) {
            DebugLog.log("Failed to download " + svgType + " for " + serverID + ", try again...");

            return null;
        }

        DebugLog.log("Download ok " + svgType + " for " + serverID);

        return new QCL_File(context, svgPath);

    }

    /**
     * Collects output SVG paths for the front, rear and left-side views, in that order. Each view
     * adds at most one path, and only when port marking reported a change. A detached fragment
     * gets an empty list.
     */
    private List<String> getNetworkMesh(String serverID, NetworkMonitor networkMonitor) {

        Context context = getContext();

        if (context == null) {
            return Collections.emptyList();
        }

        List<String> svgFileList = new ArrayList<>();

        processNetworkMeshSvgByInterface(IQtsHttpSystem.NasSvgType.MACHINE_FRONT, serverID, networkMonitor, context, svgFileList);
        processNetworkMeshSvgByInterface(IQtsHttpSystem.NasSvgType.MACHINE_REAR, serverID, networkMonitor, context, svgFileList);
        processNetworkMeshSvgByInterface(IQtsHttpSystem.NasSvgType.MACHINE_SIDE_LEFT, serverID, networkMonitor, context, svgFileList);

        return svgFileList;
    }

    /**
     * Adds the processed file's path when an Ethernet port class changed, or when a USB port
     * changed and a file exists. Views with no change are left out. An exception for one view is
     * logged and only that view is skipped.
     */
    private void processNetworkMeshSvgByInterface(IQtsHttpSystem.NasSvgType dnaType, String serverID, NetworkMonitor networkMonitor, Context context, List<String> svgFileList) {

        try {
            File svgFile = downloadNasSvg(dnaType, serverID);

            if (svgFile != null) {

                // One-element arrays act as out-parameters, so getSVGFile can report both flags
                // along with its returned file.
                Boolean[] isModifyEth = new Boolean[1];
                Boolean[] isModifyUsb = new Boolean[1];

                File svgForUse = getSVGFile(serverID, networkMonitor, context, svgFile, dnaType, isModifyEth, isModifyUsb);

                if (isModifyEth[0] || (isModifyUsb[0] && svgForUse != null)) {

                    String path;

                    if (svgForUse != null) {
                        path = svgForUse.getPath();
                    } else {
                        // An empty path is listed when no file came back; displayNetworkMeshInfo
                        // renders only paths whose file exists.
                        path = "";
                    }

                    svgFileList.add(path);

                }
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Copies the downloaded SVG to a sibling whose ".svg" becomes "_output.svg" ("front.svg" gives
     * "front_output.svg"). It styles the copy from a CSS file cached per view and server, and
     * rewrites element classes for each interface in place. Without interface data it returns the
     * styled copy with both flags false.
     */
    private File getSVGFile(String serverID, NetworkMonitor networkMonitor, Context context, @NonNull File svgFile, IQtsHttpSystem.NasSvgType svgType,
                            Boolean[] isModifyEth, Boolean[] isModifyUsb) throws Exception {

        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        File svgFileTemp = new File(svgFile.getPath().replace(".svg", "_output.svg"));
        FileUtils.copyFile(svgFile, svgFileTemp);

        File cssFile = new QCL_File(context, cacheDir.getPath(), svgType.value + "_" + serverID + ".css");

        // Dark styling is chosen only when the night-mode bits equal UI_MODE_NIGHT_YES. An
        // undefined night mode gets the light style.
        int nightModeFlag = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkMode = nightModeFlag == Configuration.UI_MODE_NIGHT_YES;

        SvgRectModifier.setCssStyle(cssFile, svgFileTemp, isDarkMode);

        // Both flags start false, and every later change is ORed in, so they end true if any
        // rewrite in this file reported a change.
        isModifyEth[0] = false;
        isModifyUsb[0] = false;

        if (networkMonitor == null || networkMonitor.interfaceList == null) {
            return svgFileTemp;
        }

        for (NetworkMonitor.InterfaceList eth : networkMonitor.interfaceList) {

            // Interfaces with neither a physical location nor a NIC are ignored.
            if (TextUtils.isEmpty(eth.physicalLocation) && TextUtils.isEmpty(eth.physicalNic)) {
                continue;
            }

            // For a bonded interface, this maps each member's physical location to its status so
            // ports can be judged per member. With members eth1 "1" and eth2 "0", eth1 counts as
            // active and eth2 does not. A non-bonded interface leaves the map empty, so every
            // listed eth port is treated as active. A bond with a single member never counts its
            // port active.
            LinkedHashMap<String, String> bondingMemberStatus = new LinkedHashMap<>();

            if (!TextUtils.isEmpty(eth.bondingMode) && eth.bondingMemberData != null) {

                for (NetworkMonitor.Eth bondItemMember : eth.bondingMemberData.values()) {

                    bondingMemberStatus.put(bondItemMember.physicalLocation, bondItemMember.status);

                }
            }

            if (!TextUtils.isEmpty(eth.physicalLocation)) {

                // physicalLocation may list several ports separated by commas, such as
                // "eth1,eth2". Each piece is handled on its own, and empty pieces are skipped.
                String[] physicalLocationArray = eth.physicalLocation.split(",");

                for (String pl : physicalLocationArray) {

                    if (TextUtils.isEmpty(pl)) {
                        continue;
                    }

                    // USB locations only ever switch from off to on, and only while the interface
                    // is active. The continue keeps them out of the Ethernet logic.
                    if (pl.startsWith(USB_WIFI_PREFIX)) {

                        if (STATUS_ACTIVE.equals(eth.status)) {

                            isModifyUsb[0] |= SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, pl, "path", "off", "on");

                        }

                        continue;
                    }

                    boolean isActiveEth = false;

                    if (bondingMemberStatus.isEmpty()) {
                        isActiveEth = true;
                    } else {
                        if (bondingMemberStatus.size() > 1 && STATUS_ACTIVE.equals(bondingMemberStatus.get(pl))) {
                            isActiveEth = true;
                        }
                    }

                    // An active interface switches a port's rect from off to on only when the
                    // bonding rule allows. An inactive interface switches every listed eth port
                    // from on to off, regardless of bonding.
                    if (pl.startsWith(ETHERNET_PREFIX)) {

                        if (STATUS_ACTIVE.equals(eth.status)) {

                            if (isActiveEth) {

                                isModifyEth[0] |= SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, pl, "rect", "off", "on");

                            }

                        } else {

                            isModifyEth[0] |= SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, pl, "rect", "on", "off");

                        }
                    }
                }
            }

            // PCIe locations have the form pcie_<a>_<b> with an optional /<c>. For "pcie_2_3/4": a
            // is 2, so the group pcie_1 (a minus one) is edited; pciePortStart is 3; and 4 goes to
            // SvgRectModifier.pciePortIndex. Without the slash part, nothing is changed. A
            // location that does not match skips the rest of this interface.
            if (!TextUtils.isEmpty(eth.physicalLocation) && eth.physicalLocation.startsWith("pcie")) {
                int pcieIndex = -1;
                int pciePortStart = -1;
                int pcieIndexPort = -1;

                Pattern p = Pattern.compile("pcie_(\\d+)_(\\d+)(?:\\/(\\d+))?");
                Matcher m = p.matcher(eth.physicalLocation);

                if (!m.find()) {
                    continue;
                }

                if (m.group(1) != null) {
                    pcieIndex = Integer.parseInt(m.group(1));
                    pcieIndex = pcieIndex - 1;
                }

                if (m.group(2) != null) {
                    pciePortStart = Integer.parseInt(m.group(2));
                }

                if (m.group(3) != null) {
                    pcieIndexPort = Integer.parseInt(m.group(3));

                    // The slot's path gains the pcie_on class next to pcie_off before the
                    // individual ports are set.
                    SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, "pcie_" + pcieIndex, "path", "pcie_off", "pcie_off pcie_on");

                    Pair<Integer, Integer> pciePortInfo = SvgRectModifier.pciePortIndex(pcieIndexPort);

                    int pciePortIndex = pciePortInfo.first;

                    int pciePortEnd = pciePortInfo.second;

                    // pciePortIndex yields a first and last index. The class pcie_off_<start +
                    // first> becomes pcie_port_on when active or pcie_off otherwise. When active,
                    // the loop also switches pcie_off_<i> to "pcie_off pcie_on" for every i from
                    // first to last inclusive.
                    SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, "pcie_" + pcieIndex, "path", "pcie_off_" + (pciePortStart + pciePortIndex), STATUS_ACTIVE.equals(eth.status)?"pcie_port_on":"pcie_off");

                    while (pciePortIndex <= pciePortEnd) {

                        if (STATUS_ACTIVE.equals(eth.status)) {
                            SvgRectModifier.modifyPathClassInGroup(svgFileTemp, svgFileTemp, "pcie_" + pcieIndex, "path", "pcie_off_" + pciePortIndex, "pcie_off pcie_on");
                        }

                        pciePortIndex++;
                    }

                }
            }

        }

        return svgFileTemp;
    }

    /**
     * Scans the file line by line for the first viewBox attribute holding exactly four numbers and
     * returns its width and height. For example, viewBox="0 0 200 100" gives {200, 100}. A match
     * with a different count is passed over and scanning continues. It returns null when no line
     * qualifies, and a non-numeric width or height throws NumberFormatException.
     */
    private static float[] parseViewBoxSize(File svgFile) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(svgFile))) {
            String line;
            Pattern pattern = Pattern.compile("viewBox\\s*=\\s*\"([^\"]+)\"");

            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    String viewBox = matcher.group(1).trim();
                    String[] parts = viewBox.split("\\s+");
                    if (parts.length == 4) {
                        float width = Float.parseFloat(parts[2]);
                        float height = Float.parseFloat(parts[3]);
                        return new float[]{width, height};
                    }
                }
            }
        }

        return null;
    }

    public void getProcessInfo(){
        getProcessInfo(true);
    }

    /**
     * Same pattern as the disk load. A button request is dropped while the process swipe is
     * refreshing, and only button requests on an initialised view request the overlay.
     * processinfo_listener applies the result. This tab has no repeat loop, so it refreshes only
     * on demand.
     */
    public void getProcessInfo(boolean isProcessDialogShow) {
        if (isProcessDialogShow && mProcessSwipeRefreshListener != null && mProcessSwipeRefreshListener.isRefreshing()) {
            return;
        }

        if(getProgressInfoThread == null || !getProgressInfoThread.isAlive()) {
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()&&isProcessDialogShow)) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            getProgressInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        mActivity.mManagerAPI.Process(new processinfo_listener());
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
            getProgressInfoThread.start();
        }
    }

    public void getOnlineUserInfo() {
        getOnlineUserInfo(true);
    }

    /**
     * Starts the fetch thread and a fresh mScheduler that repeats the same call every 60 s with
     * zero initial delay, so the scheduler's first run goes out alongside the thread's request.
     * Both start only when no fetch thread is alive. Otherwise the call does nothing, and the
     * current scheduler keeps running.
     */
    public void getOnlineUserInfo(boolean isUserDialogShow) {
        if (isUserDialogShow && mOnlineUserSwipeRefreshListener != null && mOnlineUserSwipeRefreshListener.isRefreshing()) {
            return;
        }

        if(getOnlineUserInfoThread == null || !getOnlineUserInfoThread.isAlive()) {

            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()&&isUserDialogShow)) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
            }

            if (mScheduler != null) {
                mScheduler.shutdownNow();
            }
            mScheduler = Executors.newSingleThreadScheduledExecutor();

            getOnlineUserInfoThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        mActivity.mManagerAPI.Online_User_Info(new onlineuserinfo_listener());
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
            getOnlineUserInfoThread.start();

            mScheduler.scheduleWithFixedDelay(() -> {

                try {
                    mActivity.mManagerAPI.Online_User_Info(new onlineuserinfo_listener());
                } catch (Exception e) {
                    DebugLog.log(e);
                }

            }, 0, 60, TimeUnit.SECONDS);

        }
    }

    /**
     * Fetches usage and hardware info synchronously and hands them to the SystemInfo view when it
     * is still current. It then issues System_information, whose systeminfo_listener updates the
     * view and schedules the next poll. Unlike the other fetches, it hides the refresh button
     * before checking for a current view.
     */
    public void getSystemInfo() {
        if(getSystemInfoThread == null || !getSystemInfoThread.isAlive()) {
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if(resourcemonitor_content==null||resourcemonitor_content.getCurrentView()==null){
                return;
            }
            try {
                if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getSystemInfoThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            SystemUsage systemUsage = mActivity.mManagerAPI.getSystemUsage(new QBW_CommandResultController(), Dashboard.mSession);
                            HardwareInfo hardwareInfo = mActivity.mManagerAPI.getHardwareInfo(new QBW_CommandResultController(), Dashboard.mSession);
                            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo) {
                                ((SystemInfo) (resourcemonitor_content.getCurrentView())).setSystemUsage(systemUsage);
                                ((SystemInfo) (resourcemonitor_content.getCurrentView())).setHardwareInfo(hardwareInfo);
                            }

                            mActivity.mManagerAPI.System_information(new systeminfo_listener());
                        } catch (Exception e) {
                            try {
                                DebugLog.log(e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
                getSystemInfoThread.start();

            } catch (ClassCastException cce) {
                cce.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the front task's top activity has this app's package name.
     * getRunningTasks(1) asks only for the front task. The listeners and the lock-show message use
     * it to ignore results while another package is in front.
     */
    public boolean isTop() {
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.size() > 0) {
            Log.i("packageName", tasks.get(0).topActivity.getPackageName());
            Log.i("className", tasks.get(0).topActivity.getClassName());
            DebugLog.log("getPackageName() = " + mActivity.getPackageName());
            if (mActivity != null && mActivity.getPackageName() != null && mActivity.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns DiskUsageInfoAll into the map the Disk view expects: storage_v2 as "1" or "0", and
     * diskinfo, an array with one map per volume. A null input returns early.
     */
    private void parseDiskUsageInfo(DiskUsageInfoAll diskUsageInfoAll){
        if(diskUsageInfoAll == null){
            return;
        }


        // Folder lists are sorted per volume before they are copied, so folder_element arrays keep
        // that order.
        if(diskUsageInfoAll.getVolumeUseList()!=null) {
            for(int i=0;i<diskUsageInfoAll.getVolumeUseList().size();i++){
                diskUsageInfoAll.sortVolumeFolderListSize(i);
            }
        }
        HashMap<String, Object> hm_diskusage = new HashMap<String, Object>();

        hm_diskusage.put("storage_v2", diskUsageInfoAll.isStorageV2() ? "1" : "0");

        // Volume entries and usage entries are paired by the same index, so both lists must share
        // order, and the usage list must be at least as long. Sizes are byte counts.
        HashMap hm_diskinfo[] = new HashMap[diskUsageInfoAll.getVolumeList().size()];

        for (int i = 0; i < diskUsageInfoAll.getVolumeList().size(); i++) {
            hm_diskinfo[i] = new HashMap<String, Object>();
            hm_diskinfo[i].put("volumeStat", diskUsageInfoAll.getVolumeList().get(i).getVolumeStat());
            hm_diskinfo[i].put("volumeLabel", diskUsageInfoAll.getVolumeList().get(i).getVolumeLabel());
            hm_diskinfo[i].put("volumeDisks", diskUsageInfoAll.getVolumeList().get(i).getVolumeDisks());
            hm_diskinfo[i].put("total_size", diskUsageInfoAll.getVolumeUseList().get(i).getTotal_size());//bytes
            hm_diskinfo[i].put("free_size", diskUsageInfoAll.getVolumeUseList().get(i).getFree_size());
            hm_diskinfo[i].put("volumeValue", diskUsageInfoAll.getVolumeList().get(i).getVolumeValue());

            // Each volume carries its shares as an array of maps with sharename and used_size.
            HashMap hm_folder_element[] = new HashMap[diskUsageInfoAll.getVolumeUseList().get(i).getFolderElementList().size()];
            for (int j = 0; j < diskUsageInfoAll.getVolumeUseList().get(i).getFolderElementList().size(); j++) {
                hm_folder_element[j] = new HashMap<String, Object>();
                hm_folder_element[j].put("sharename", diskUsageInfoAll.getVolumeUseList().get(i).getFolderElementList().get(j).getSharename());
                hm_folder_element[j].put("used_size", diskUsageInfoAll.getVolumeUseList().get(i).getFolderElementList().get(j).getUsed_size());
            }
            hm_diskinfo[i].put("folder_element", hm_folder_element);
        }
        hm_diskusage.put("diskinfo", hm_diskinfo);

        // The view is updated only if the disk tab is still shown. The refresh button and overlay
        // are restored either way.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                    ((Disk) (resourcemonitor_content.getCurrentView())).setShowDiskDetailListener(new showdiskdetaillistener());
                    ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, hm_diskusage);
                }
                titlebar.setRightBtnVisibility(View.VISIBLE);
                setLoadingVisibility(false);
            }

        });
    }

    /**
     * Pushes a ShowDiskDetailFragment holding the item's name and data into the activity's main
     * container.
     */
    private void showDiskDetailPage(String fragItemName, HashMap<String, Object> fragItemData) {
        ShowDiskDetailFragment showDiskDetailFragment = new ShowDiskDetailFragment();
        showDiskDetailFragment.setDiskItem(fragItemName, fragItemData);
        mActivity.addFragmentToMainContainer(showDiskDetailFragment, true);
    }

    /**
     * Formats a byte count with the storage format string and a unit chosen by size. Example:
     * 5,000,000 bytes become 4882.8 after the first division, which is not below 1024. The next
     * test finds 4882.8 / 1024 = 4.77 below 1024, so that value is formatted with the MB unit.
     * Inputs below 1024 are formatted as bytes.
     */
    private String convertStorageUnit(double size)// size in bytes
    {
        if (size < 1024) {
            return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
        } else {
            size = size / 1024;
            if (size < 1024) {
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
            } else if (size / 1024 < 1024) {
                size = size / 1024;
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb);
            } else if (size / 1024 / 1024 < 1024) {
                size = size / 1024 / 1024;
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb);
            } else if (size / 1024 / 1024 / 1024 < 1024) {
                size = size / 1024 / 1024 / 1024;
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
            } else {
                size = size / 1024 / 1024 / 1024;
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), size) + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
            }
        }

    }

    /**
     * Polls one volume every 5 s on a new thread after a lock or unlock request, pushing each
     * SYSXmlVolumeInfo to the Disk view on the UI thread. The loop ends once both lock and unlock
     * progress read "--" or are both empty; it then reloads the disk list without the overlay if
     * the disk tab is still shown. Any exception, including a null reply, ends the loop, and the
     * overlay is hidden on exit.
     */
    public void updateDiskLockUnlockProgress(final Disk.VolumeInfo volumeInfo) {
        if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        QBW_CommandResultController commandResultController = new QBW_CommandResultController();
                        while (!Thread.interrupted()) {
                            SYSXmlVolumeInfo sysXmlVolumeInfo = mActivity.mManagerAPI.getVolumeInfoByVolumeID(commandResultController, volumeInfo.volNo);
                            DebugLog.log("sysXmlVolumeInfo = " + sysXmlVolumeInfo);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                            ((Disk) (resourcemonitor_content.getCurrentView())).updateSysXmlVolumeInfo(sysXmlVolumeInfo);
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            });
                            if ((sysXmlVolumeInfo.getUnlock_progress().equals("--") && sysXmlVolumeInfo.getLock_progress().equals("--")) ||
                                    (sysXmlVolumeInfo.getUnlock_progress().length() == 0 && sysXmlVolumeInfo.getLock_progress().length() == 0)) {
                                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                    getDiskInfo(false);
                                }
                                Thread.interrupted();
                                break;
                            } else {
                                Thread.sleep(5 * 1000);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    setLoadingVisibility(false);
                }
            }).start();
        }
    }

    /**
     * Single-shot form used for background lock notifications. It makes one fetch and delays the
     * view update by 5 s through a Handler created inside runOnUiThread, and therefore bound to
     * the main looper. If the operation has already settled, the disk list is reloaded at once
     * without the overlay.
     */
    public void updateDiskLockUnlockProgressInBackground(final Disk.VolumeInfo volumeInfo) {
        if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        QBW_CommandResultController commandResultController = new QBW_CommandResultController();
                        SYSXmlVolumeInfo sysXmlVolumeInfo = mActivity.mManagerAPI.getVolumeInfoByVolumeID(commandResultController, volumeInfo.volNo);
                        DebugLog.log("sysXmlVolumeInfo = " + sysXmlVolumeInfo);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                                ((Disk) (resourcemonitor_content.getCurrentView())).updateSysXmlVolumeInfo(sysXmlVolumeInfo);
                                            }
                                        }
                                    }, 5000);
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        });
                        if ((sysXmlVolumeInfo.getUnlock_progress().equals("--") && sysXmlVolumeInfo.getLock_progress().equals("--")) ||
                                (sysXmlVolumeInfo.getUnlock_progress().length() == 0 && sysXmlVolumeInfo.getLock_progress().length() == 0)) {
                            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                getDiskInfo(false);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    setLoadingVisibility(false);
                }
            }).start();
        }
    }

    /**
     * Message dialog that cannot be cancelled and has one confirm button. It does nothing without
     * the Dashboard reference.
     */
    private void alarm(String msg, View focusView) {

        if (mActivity == null) {
            return;
        }

        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(
                        getResources().getString(R.string.str_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    private static final int PROGRESS_DIALOG_LOCK_SHOW = 3;
    /**
     * Main-looper handler, so worker threads can toggle the overlay by message. SHOW and LOCK_SHOW
     * both show the loading overlay, and DISMISS hides it.
     */
    private final Handler progressDialog = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case PROGRESS_DIALOG_SHOW:
                    setLoadingVisibility(true);
                    DebugLog.log("ProgressDialog PROGRESS_DIALOG_SHOW");
                    break;
                case PROGRESS_DIALOG_DISMISS:
                    DebugLog.log("ProgressDialog PROGRESS_DIALOG_DISMISS");
                    setLoadingVisibility(false);
                    break;
                case PROGRESS_DIALOG_LOCK_SHOW:
                    setLoadingVisibility(true);
                    DebugLog.log("isTop() = " + isTop());
                    DebugLog.log("lock = " + lock);
                    if (isTop() == true && lock == false) {
                        DebugLog.log("ProgressDialog PROGRESS_DIALOG_LOCK_SHOW");

                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void command_success() {

    }

    @Override
    public void command_fail() {

    }

    /**
     * Called from both worker and UI threads; the change is handed to the activity's
     * updateUiAfterTime. While the overlay shows, every swipe layout that exists is disabled, so a
     * pull cannot start a competing fetch; hiding the overlay enables them again.
     */
    private void setLoadingVisibility(boolean visible) {

        if(mActivity==null){
            return;
        }

        mActivity.updateUiAfterTime(()->{
            if (mOnlineUserSwipeNetwork!=null){
                mOnlineUserSwipeNetwork.enableRefresh(!visible);
            }
            if (mProcessSwipeRefreshListener!=null){
                mProcessSwipeRefreshListener.enableRefresh(!visible);
            }

            if (mDiskExpandableListSwipeRefreshListener!=null){
                mDiskExpandableListSwipeRefreshListener.enableRefresh(!visible);
            }

            if (mDiskListSwipeRefreshListener!=null){
                mDiskListSwipeRefreshListener.enableRefresh(!visible);
            }
            if (mOnlineUserSwipeRefreshListener!=null){
                mOnlineUserSwipeRefreshListener.enableRefresh(!visible);
            }
            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, visible ? View.VISIBLE : View.GONE);

        });

    }

    /**
     * Marks the current content as initialized unless a quiet-resume refresh is pending.
     */
    private void markCurrentContentInit(boolean isQuietRefresh) {
        // A quiet refresh leaves isInit as it was. The get methods request the locked overlay only
        // for views reporting isInit, so this does not force it on.
        if (isQuietRefresh) {
            return;
        }
        ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).setInit(true);
    }

    /**
     * Wraps one SwipeRefreshLayout and routes its pull to the matching tab's fetch with the
     * overlay flag false; the spinner is the progress indicator for these requests. A null layout
     * or an id of zero or less leaves it inert: isRefreshing returns false, and enableRefresh and
     * stopRefresh do nothing.
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        private SwipeRefreshLayout mSwipeRefreshLayout = null;

        private int mViewId = 0;

        public SwipeRefreshListener(SwipeRefreshLayout swipeRefreshLayout,int viewId){
            if(null==swipeRefreshLayout||viewId<=0){
                return;
            }

            swipeRefreshLayout.setOnRefreshListener(this);
            setSwipeRefreshLayoutColor(swipeRefreshLayout);

            mSwipeRefreshLayout = swipeRefreshLayout;
            mViewId = viewId;
        }


        @Override
        public void onRefresh() {

            // Dispatches on the view id captured at construction, not on the current view_id.
            if(mViewId == R.id.include_resourcemonitor_network){
                getNetworkInfo();
            }else if (mViewId == R.id.include_resourcemonitor_process){
                getProcessInfo(false);
            }else if (mViewId == R.id.include_resourcemonitor_onlineusers ){
                getOnlineUserInfo(false);
            } else if (mViewId == R.id.include_resourcemonitor_disk){
                getDiskInfo(false);
            }

        }

        /**
         * Reads the state on the calling thread but clears the spinner on the UI thread, because
         * getNetworkInfo calls this from its executor thread.
         */
        public void stopRefresh(){

            if(!isRefreshing()){
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        public boolean isRefreshing(){

            if(mSwipeRefreshLayout==null){
                return false;
            }

            return mSwipeRefreshLayout.isRefreshing();
        }

        public void enableRefresh(boolean enable){

            if(mSwipeRefreshLayout==null){
                return;
            }

            mSwipeRefreshLayout.setEnabled(enable);

        }

    };

    /**
     * Central refresh dispatch, reached from init, tab changes, onResume's focus wait, the menu
     * refresh and the retry buttons. It first stops the online-user scheduler, then for view_id
     * marks the content initialised and starts that tab's fetch. For disk, network, process and
     * online users it also attaches a SwipeRefreshListener once, finding the layout inside the
     * flipper child whose id equals view_id.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(mScheduler!=null) {
                mScheduler.shutdownNow();
            }

            // The flag is read and cleared together, so only the first refresh after a quiet
            // resume is treated as quiet.
            final boolean isQuietRefresh = mQuietRefreshPending;

            mQuietRefreshPending = false;

            switch(view_id){
                case R.id.include_resourcemonitor_systeminfo:
                    markCurrentContentInit(isQuietRefresh);
                    getSystemInfo();
                    break;
                case R.id.include_resourcemonitor_cpu:
                    markCurrentContentInit(isQuietRefresh);
                    getCPUInfo();
                    break;
                case R.id.include_resourcemonitor_ram:
                    markCurrentContentInit(isQuietRefresh);
                    getMemInfo();
                    break;
                case R.id.include_resourcemonitor_disk:{
                    markCurrentContentInit(isQuietRefresh);

                    // Disk content may hold a plain list and an expandable list, each in its own
                    // swipe layout. Either one that exists gets a listener.
                    if (mDiskListSwipeRefreshListener == null) {
                        for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                            if (view_id != resourcemonitor_content.getChildAt(i).getId()) {
                                continue;
                            }
                            SwipeRefreshLayout diskSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_disklist);
                            if (diskSwipeRefreshLayout != null) {
                                mDiskListSwipeRefreshListener = new SwipeRefreshListener(diskSwipeRefreshLayout, view_id);
                            }

                            SwipeRefreshLayout diskExpandableListSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_diskexpandablelist);
                            if (diskExpandableListSwipeRefreshLayout != null) {
                                mDiskExpandableListSwipeRefreshListener = new SwipeRefreshListener(diskExpandableListSwipeRefreshLayout, view_id);
                            }

                            break;
                        }
                    }

                    getDiskInfo();
                    break;
                }
                case R.id.include_resourcemonitor_network:{
                    markCurrentContentInit(isQuietRefresh);
                    // The network fetch starts before the swipe listener is attached, so on the
                    // very first run the stopRefresh call in its finally block may find no
                    // listener yet.
                    getNetworkInfo();

                    if (mOnlineUserSwipeNetwork == null){
                        for(int i = 0; i <resourcemonitor_content.getChildCount(); i++) {
                            if(view_id != resourcemonitor_content.getChildAt(i).getId()){
                                continue;
                            }
                            SwipeRefreshLayout srl = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_network);
                            if(srl==null){
                                break;
                            }
                            mOnlineUserSwipeNetwork = new SwipeRefreshListener(srl,view_id);
                            break;
                        }
                    }
                    break;
                }
                case R.id.include_resourcemonitor_bandwidth:
                    markCurrentContentInit(isQuietRefresh);
                    getBandWidthInfo();
                    break;
                case R.id.include_resourcemonitor_process:{
                    markCurrentContentInit(isQuietRefresh);
                    getProcessInfo();

                    if(mProcessSwipeRefreshListener == null){
                        for(int i = 0; i <resourcemonitor_content.getChildCount(); i++) {
                            if(view_id != resourcemonitor_content.getChildAt(i).getId()){
                                continue;
                            }
                            SwipeRefreshLayout srl = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_process);
                            if(srl==null){
                                break;
                            }
                            mProcessSwipeRefreshListener = new SwipeRefreshListener(srl,view_id);
                            break;
                        }
                    }
                    break;
                }

                case R.id.include_resourcemonitor_onlineusers:{
                    markCurrentContentInit(isQuietRefresh);

                    if(mOnlineUserSwipeRefreshListener == null){
                        for(int i = 0; i <resourcemonitor_content.getChildCount(); i++) {
                            if(view_id != resourcemonitor_content.getChildAt(i).getId()){
                                continue;
                            }
                            SwipeRefreshLayout srl = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_onlineusers);
                            if(srl==null){
                                break;
                            }
                            mOnlineUserSwipeRefreshListener = new SwipeRefreshListener(srl,view_id);
                            break;
                        }
                    }

                    // Here the swipe listener is attached before the fetch, so the first fetch can
                    // already see it.
                    getOnlineUserInfo();
                    break;
                }
            }
        }
    }

    /**
     * Stops polling, nulls handler so no listener can reschedule, and returns to Login with
     * CLEAR_TOP, finishing the activity.
     */
    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            handler=null;
            //go back to login page
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, Login.class);
            startActivity(intent);
            mActivity.finish();
        }
    }

    /**
     * Restores the title bar to its list state: back-to-login on the left, sync on the right with
     * a fresh refresh listener. It then steps the disk content's nested ViewFlipper back one page
     * and refreshes. The current flipper child must itself be a ViewFlipper.
     */
    class back_to_disklist_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            titlebar.setLeftBtnVisibility(View.VISIBLE);
            titlebar.setLeftBtnImg(mActivity, R.drawable.btn_titlebar_back);
            titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
            titlebar.setRightBtnVisibility(View.VISIBLE);
            titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
            titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

            ((ViewFlipper)(resourcemonitor_content.getCurrentView())).showPrevious();
            titlebar.getRightBtn().performClick();
        }
    }

    /**
     * Same as the disk variant, applied to the online-user content's nested flipper.
     */
    class back_to_onlineuserlist_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            titlebar.setLeftBtnVisibility(View.VISIBLE);
            titlebar.setLeftBtnImg(mActivity, R.drawable.btn_titlebar_back);
            titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
            titlebar.setRightBtnVisibility(View.VISIBLE);
            titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
            titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

            ((ViewFlipper)(resourcemonitor_content.getCurrentView())).showPrevious();
            titlebar.getRightBtn().performClick();
        }
    }

    /**
     * Handles process replies only while the process tab is shown; otherwise the reply is dropped.
     * It stops the swipe spinner and dismisses the overlay first. With event 1 and a result, it
     * stores and displays the data. A null result or any other event shows the process failure
     * dialog.
     */
    class processinfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_process) {
                if (mProcessSwipeRefreshListener != null) {
                    mProcessSwipeRefreshListener.stopRefresh();
                }
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_PROGRESS, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                setLoadingVisibility(false);
                            }

                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL);

                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL);
                        }

                    });
                }
            }
        }
    }

    /**
     * Handles disk replies only while the disk tab is shown. With event 1 and a result, it loads
     * SYSXmlVolumeInfo for each volume in volumeList, then SYSDiskVolumeInfo for all volume
     * numbers. It hands both lists and a lock listener to the Disk view before the UI update.
     * Failures during this extra loading are logged, and the result is still displayed.
     */
    class diskinfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_disk) {
                if (mDiskListSwipeRefreshListener != null) {
                    mDiskListSwipeRefreshListener.stopRefresh();
                }

                if (mDiskExpandableListSwipeRefreshListener != null) {
                    mDiskExpandableListSwipeRefreshListener.stopRefresh();
                }

                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_DISK, result);
                        ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
                        try {
                            QBW_CommandResultController commandResultController = new QBW_CommandResultController();
                            HashMap<String, Object>[] hm_volume_list = (HashMap<String, Object>[]) result.get("volumeList");
                            List<String> volNoList = new ArrayList<>();

                            for (int i = 0; i < hm_volume_list.length; i++) {
                                SYSXmlVolumeInfo sysXmlVolumeInfo = mActivity.mManagerAPI.getVolumeInfoByVolumeID(commandResultController, (String) hm_volume_list[i].get("vol_no"));
                                volNoList.add((String) hm_volume_list[i].get("vol_no"));

                                sysXmlVolumeInfoList.add(sysXmlVolumeInfo);

                                // For an encrypted volume (either encryptfs flag "1"), total_size
                                // and free_size of the diskinfo entry whose volumeValue equals
                                // this vol_no are replaced with the byte values from the volume
                                // call. The break stops at the first matching entry.
                                if("1".equals(sysXmlVolumeInfo.getEncryptfs_bool()) || "1".equals(sysXmlVolumeInfo.getEncryptfs_active_bool())) {
                                    HashMap<String, Object>[] hm_diskinfo = (HashMap<String, Object>[]) result.get("diskinfo");
                                    if (hm_diskinfo != null) {
                                        for (HashMap<String, Object> hm : hm_diskinfo) {
                                            if (hm == null) {
                                                continue;
                                            }
                                            String volumeValue = (String) hm.get("volumeValue");
                                            if (volumeValue != null) {
                                                if (volumeValue.equals(hm_volume_list[i].get("vol_no"))) {
                                                    hm.put("total_size", sysXmlVolumeInfo.getCapacity_bytes());
                                                    hm.put("free_size", sysXmlVolumeInfo.getFreesize_bytes());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList = mActivity.mManagerAPI.getDiskVolumeInfo(volNoList);

                            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                ((Disk) (resourcemonitor_content.getCurrentView())).setSysXmlVolumeInfoList(sysXmlVolumeInfoList);
                                ((Disk) (resourcemonitor_content.getCurrentView())).setSysDiskVolumeInfoList(sysDiskVolumeInfoList);
                                ((Disk) (resourcemonitor_content.getCurrentView())).setDiskLockUnLockListener(new diskLockUnLockListener());
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
                                    ((Disk) (resourcemonitor_content.getCurrentView())).setShowDiskDetailListener(new showdiskdetaillistener());

                                    ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                setLoadingVisibility(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL);
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reacts to lock and unlock requests from the Disk view, only while the disk tab is shown and
     * a volume is given. A background notification only refreshes state once. Otherwise a locked
     * volume prompts for a password and calls openEncryptedVolume; an unlocked one asks for
     * confirmation and calls lockEncryptedVolume. Each call runs on a worker thread followed by
     * updateDiskLockUnlockProgress until the operation settles.
     */
    class diskLockUnLockListener implements Disk.DiskLockUnLockListener{
        @Override
        public void actionnotify(final Disk.VolumeInfo volumeInfo, final boolean isDiskBackground) {
            DebugLog.log("volumeInfo = " + volumeInfo);
            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk && volumeInfo != null) {
                if (isDiskBackground == true) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateDiskLockUnlockProgressInBackground(volumeInfo);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    }).start();
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (volumeInfo.isLocked == true) {
                                final Dialog inputPasswordDialog = new Dialog(mActivity);
                                inputPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                inputPasswordDialog.setContentView(R.layout.unlock_volume_input_password_dialog);
                                inputPasswordDialog.setCancelable(true);
                                final EditText unlockPassword = (EditText) inputPasswordDialog.findViewById(R.id.edittext_unlock_volume_password);
                                Button cancel = (Button) inputPasswordDialog.findViewById(R.id.btn_input_volume_password_cancel);
                                Button apply = (Button) inputPasswordDialog.findViewById(R.id.btn_input_volume_password_apply);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        inputPasswordDialog.dismiss();
                                    }
                                });

                                apply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String encodedStr = unlockPassword.getText().toString();
                                        // Firmware at or above 4.5.4 receives the password
                                        // Base64-encoded through ManagerHelper, while older
                                        // firmware gets it as typed. The empty check runs after
                                        // encoding.
                                        if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.5.4") >= 0)
                                            encodedStr = ManagerHelper.encodeByBase64(encodedStr);

                                        if (encodedStr == null || encodedStr.length() == 0) {
                                            alarm(mActivity.getResources().getString(R.string.str_input_password), mActivity.getCurrentFocus());
                                        } else {
                                            final String password = encodedStr;
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setLoadingVisibility(true);
                                                    try {
                                                        boolean isOpenedVolume = mActivity.mManagerAPI.openEncryptedVolume(volumeInfo.volNo, "", password);
                                                        DebugLog.log("openEncryptedVolume success = " + isOpenedVolume);
                                                        updateDiskLockUnlockProgress(volumeInfo);
                                                    } catch (Exception e) {
                                                        DebugLog.log(e);
                                                    }
                                                    setLoadingVisibility(false);
                                                }
                                            }).start();
                                        }
                                        // The dialog closes after apply in both cases, including
                                        // after the empty-password alarm.
                                        inputPasswordDialog.dismiss();
                                    }
                                });
                                inputPasswordDialog.show();
                                // Width is set after show, so the dialog spans the screen width.
                                inputPasswordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.lock_volume_dialog_title);
                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLoadingVisibility(true);
                                                try {
                                                    boolean isLockdVolume = mActivity.mManagerAPI.lockEncryptedVolume(volumeInfo.volNo, "");
                                                    DebugLog.log("lockEncryptedVolume success = " + isLockdVolume);
                                                    updateDiskLockUnlockProgress(volumeInfo);
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }
                                                setLoadingVisibility(false);
                                            }
                                        }).start();
                                    }
                                });

                                builder.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the disk detail page for a tapped item, only while the disk tab is shown. An item
     * without total_size is enriched first: its volumeValue is parsed as an int, and
     * Disk_Usage_Detail is fetched and merged over a copy of the item. The page opens in finally
     * even if that fails, with whatever data was gathered. Only one detail fetch runs at a time,
     * and taps during one are ignored.
     */
    class showdiskdetaillistener implements DiskProgressBar.ShowDiskDetailListener{
        @Override
        public void actionnotify(final String fragItemName, final HashMap<String, Object> fragItemData) {
            DebugLog.log("folder size list = " + fragItemData);
            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk && fragItemData != null) {
                if (fragItemData.get("total_size") == null) {

                    if (getDiskDetailInfoThread == null || (getDiskDetailInfoThread != null && !getDiskDetailInfoThread.isAlive())) {
                        if ((((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit())) {
                            setLoadingVisibility(true);
                        }

                        getDiskDetailInfoThread = new Thread(new Runnable() {
                            public void run() {
                                HashMap<String, Object> diskDetailHash = new HashMap<String, Object>();
                                try {
                                    diskDetailHash.putAll(fragItemData);

                                    if (fragItemData.get("volumeValue") != null) {
                                        // A non-numeric volumeValue throws NumberFormatException,
                                        // which is caught, so the page opens with the item data
                                        // alone.
                                        int volume = Integer.parseInt((String) fragItemData.get("volumeValue"));
                                        HashMap<String, Object> tempHashMap = mActivity.mManagerAPI.Disk_Usage_Detail(volume);
                                        if (tempHashMap != null) {
                                            diskDetailHash.putAll(tempHashMap);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setLoadingVisibility(false);
                                            showDiskDetailPage(fragItemName, diskDetailHash);
                                        }
                                    });
                                }

                            }
                        });
                        getDiskDetailInfoThread.start();
                    }
                } else {
                    // Items that already carry total_size open at once, without a fetch.
                    showDiskDetailPage(fragItemName, fragItemData);
                }
            }
        }
    }

    /**
     * Keeps the tapped row and pushes a ShowOnlineUserDetailFragment for it, only while the
     * online-user tab is shown.
     */
    class showonlineuserdetaillistener implements OnlineUsers.ShowOnlineUserDetailListener{
        @Override
        public void actionnotify(HashMap<String, Object> onlineuseritem_detail) {
            onlineuseritem_detailshowed = onlineuseritem_detail;

            if(resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_onlineusers) {
                ShowOnlineUserDetailFragment detailPage = new ShowOnlineUserDetailFragment();
                detailPage.setOnlineUserItem(onlineuseritem_detailshowed);
                mActivity.addFragmentToMainContainer(detailPage, true);
            }
        }
    }

    /**
     * Receives both the first fetch and every 60 s scheduler run, and drops results for other
     * tabs. On success it attaches the detail listener to the OnlineUsers view again before
     * updating it, so rows stay tappable after each reload. A null result or another event shows
     * the online-user failure dialog.
     */
    class onlineuserinfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_onlineusers) {

                if (mOnlineUserSwipeRefreshListener != null) {
                    mOnlineUserSwipeRefreshListener.stopRefresh();
                }
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_ONLINEUSER, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ((OnlineUsers) (resourcemonitor_content.getCurrentView())).setShowOnlineUserDetailListener(new showonlineuserdetaillistener());
                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                setLoadingVisibility(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL);

                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL);

                        }

                    });
                }
            }
        }
    }

    /**
     * Accepts replies only while this app is on top, the fragment is not locked and the system tab
     * is shown. Otherwise the poll chain ends here. On success it updates the view and schedules
     * the next poll after updateFrequencySysInfoList. A failure on an initialised view stops
     * polling and shows the system failure dialog, while a failure before initialisation retries
     * after the same delay.
     */
    class systeminfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            DebugLog.log("event = " + event + ", result" + result);
            if (isTop() == true && lock == false && resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_SYSTEM, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // With no current view the overlay is hidden, and the return
                                    // skips scheduling, so polling stops.
                                    if ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView() == null) {
                                        setLoadingVisibility(false);
                                        return;
                                    }

                                    ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, (Object) result);
                                    setLoadingVisibility(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
                                }
                                if (handler != null) {
                                    handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                                }
                            }

                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                                    if (handler != null) {
                                        handler.removeCallbacks(getsysteminfolist);
                                    }
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
                                } else {
                                    if (handler != null) {
                                        handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                                    }
                                }
                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                                if (handler != null) {
                                    handler.removeCallbacks(getsysteminfolist);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
                            } else {
                                if (handler != null) {
                                    handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                                }
                            }
                        }

                    });
                }
            }
        }
    }

    /**
     * Same gate as the system listener, applied to the CPU tab. On success it updates the view and
     * polls again after updateFrequencyUsageList ms. Any failure, initialised or not, removes
     * getcpulist and shows the CPU dialog, whose positive button leaves the screen.
     */
    class cpuinfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(isTop() ==true&&lock==false&&resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_cpu) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_CPU, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                if (handler != null) {
                                    handler.postDelayed(getcpulist, updateFrequencyUsageList);
                                }

                                setLoadingVisibility(false);
                            }

                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.removeCallbacks(getcpulist);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL);
                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.removeCallbacks(getcpulist);
                            }
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL);
                        }

                    });
                }
            }
        }
    }

    /**
     * Listener form of the bandwidth handling. It uses the same gate and rescheduling rules as
     * cpuinfo_listener, posting getbandwidthlist and using the bandwidth failure dialog.
     */
    class bandwidthinfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(isTop() ==true&&lock==false&&resourcemonitor_content.getCurrentView().getId()== R.id.include_resourcemonitor_bandwidth) {
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_BANDWIDTH, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                if (handler != null) {
                                    handler.postDelayed(getbandwidthlist,updateFrequencyUsageList);
                                }

                                setLoadingVisibility(false);
                            }

                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.removeCallbacks(getbandwidthlist);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL);
                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.removeCallbacks(getbandwidthlist);
                            }
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL);
                        }

                    });
                }
            }
        }
    }

    /**
     * Checks isTop and lock first, then the RAM tab, with a ClassCastException catch around the
     * view lookup. On success it updates the view and posts getmemlist again after
     * updateFrequencyUsageList ms. A failure on an initialised view removes getmemlist and shows
     * the memory failure dialog.
     */
    class meminfo_listener implements ResultEventListener{
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if(isTop() ==true&&lock==false) {
                try {
                    if (resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_ram) {
                        return;
                    }
                } catch (ClassCastException cce) {
                    cce.printStackTrace();
                    return;
                }
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_MEMORY, result);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).update(mActivity, mActivity, result);
                                if (handler != null) {
                                    handler.postDelayed(getmemlist, updateFrequencyUsageList);
                                }

                                setLoadingVisibility(false);
                            }

                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                                    if (handler != null) {
                                        handler.removeCallbacks(getmemlist);
                                    }
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
                                } else {
                                    if (handler != null) {
                                        handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                                    }
                                }
                            }

                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((ResourceMonitorContentInterface) (resourcemonitor_content.getCurrentView())).isInit()) {
                                if (handler != null) {
                                    handler.removeCallbacks(getmemlist);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
                            } else {
                                if (handler != null) {
                                    handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                                }
                            }
                        }

                    });
                }
            }
        }
    }
}
