/*
 * Shows a tabbed resource monitor for the connected server: seven tabs (system, CPU, RAM, disk,
 * bandwidth, process, online users) each map to one child of a ViewFlipper, and view_id records
 * which child is shown. Tab switches, the menu refresh, resume and the error dialogs all click the
 * title bar's refresh button, whose listener dispatches on view_id to a getXInfo method that
 * starts a worker thread calling mActivity.mManagerAPI. Results come back through the inner
 * *_listener classes (for bandwidth, through the return value) and are pushed into the current
 * content view on the UI thread. System, CPU, RAM and bandwidth poll by re-posting Runnables on
 * handler after each success, online users poll through a scheduled executor, and process and disk
 * refresh on demand or by swipe. The CPU, RAM and system listeners and the bandwidth update also
 * drop results while lock is set, and every listener ignores results for a page that is no longer
 * shown.
 */
package com.zendavel.qmanagerhd.qne.resourcemonitor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.BandWidth;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.CheckFileSystemActivity;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.OnlineUsers;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ShowDiskDetailFragment;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ShowOnlineUserDetailFragment;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ResourceMonitor extends QBU_BaseFragment implements ResourceMonitorContentNotifyListener {

    /**
     * The what value of the focus-wait message that handler processes. A Message built with new
     * Message() also has what 0, and onResume relies on that when it removes pending retries.
     */
    private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS = 0;
    /**
     * Delay in ms between a finished system-info response and the next request, picked in init
     * from the server platform string. With 6000 here and 30000 for the other platform kind, the
     * system page refreshes five times as often on the first kind.
     */
    private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL = 6000;
    private static final int UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL = 30000;
    /**
     * Delay in ms between a CPU, RAM or bandwidth response and the next request. Both platform
     * kinds use 5000, so only the system-info interval differs between them.
     */
    private static final int UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL = 5000;
    private static final int UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL = 5000;
    /**
     * Dialog ids passed to showDialog. Every *_CONNECTION_FAIL id has a case there; ids 6 and 7
     * have none, so passing them builds and shows nothing.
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
     * The what values for the progressDialog handler. All three only change the visibility of the
     * loading_content overlay.
     */
    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    private static final int PROGRESS_DIALOG_LOCK_SHOW = 3;
    /**
     * Keys under which the listeners store the latest successful result in mResultInfo, one entry
     * per page, overwritten on each success.
     */
    private static final String INFO_SYSTEM = "system_info";
    private static final String INFO_PROGRESS = "progress_info";
    private static final String INFO_DISK = "disk_info";
    private static final String INFO_MEMORY = "memory_info";
    private static final String INFO_BANDWIDTH = "bandwidth_info";
    private static final String INFO_CPU = "cpu_info";
    private static final String INFO_ONLINEUSER = "online_user_info";
    /**
     * Tab positions. They must match the order of the addTab calls in init, because onTabSelected
     * maps tab.getPosition() through these constants to a content view id.
     */
    public static final int PAGE_SYSTEM = 0;
    public static final int PAGE_CPU = 1;
    public static final int PAGE_RAM = 2;
    public static final int PAGE_HDD = 3;
    public static final int PAGE_BANDWIDTH = 4;
    public static final int PAGE_PROCESS = 5;
    public static final int PAGE_USER = 6;
    /**
     * Polling intervals set once in init. They start at the x86 values, so if the platform lookup
     * throws, those values stay in effect.
     */
    public int updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL;
    public int updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL;
    /**
     * Last list returned by the bandwidth request. A call that throws does not replace it, so the
     * page is redrawn with the previous data.
     */
    public ArrayList<BandwidthInfo> currentBandwidthList = new ArrayList<>();
    private TabLayout mTabLayout = null;
    private RelativeLayout resourcemonitor_root;
    private TitleBar titlebar;
    /**
     * Runnables that handler re-posts to poll the system, CPU, RAM and bandwidth pages. Because
     * they are fixed instances created in init, removeCallbacks can find and cancel them.
     */
    private Runnable getsysteminfolist;
    private Runnable getcpulist;
    private Runnable getmemlist;
    private Runnable getbandwidthlist;
    /**
     * Main-looper handler for focus-wait messages and polling Runnables. The login redirects set
     * it to null, and because every postDelayed is guarded by a null check, no further polls are
     * scheduled after that.
     */
    private Handler handler;
    /**
     * Holds one child per page. Every listener reads getCurrentView() to decide whether a result
     * still belongs on screen, and casts it to ResourceMonitorContentInterface to deliver the
     * data.
     */
    private ViewFlipper resourcemonitor_content;
    private int bandwidthUpdateTime = 5;
    /**
     * Content view id of the selected page. The refresh listener and onCreateOptionsMenu switch on
     * it, and onTabSelected rewrites it; it starts at the system-info page.
     */
    private int view_id = R.id.include_resourcemonitor_systeminfo;
    /**
     * Set at the end of init and cleared by the first onResume, so that resume does not start a
     * second load on top of the one init already started.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * Last online-user entry handed to showonlineuserdetaillistener.
     */
    private HashMap<String, Object> onlineuseritem_detailshowed;
    private QneMainActivity mActivity = null;

    // FOR CHECK IF DIALOG IS ALLOWED TO BE CREATED OR NOT
    private boolean lock = false;

    /**
     * Read only by isTop to find the foreground task.
     */
    private ActivityManager am;

    /**
     * One thread reference per request kind. Each getXInfo call is skipped while its previous
     * thread is still alive, which keeps one request of each kind running at a time.
     */
    private Thread getProgressInfoThread = null;
    private Thread getDiskInfoThread = null;
    private Thread getMemInfoThread = null;
    private Thread getBandWidthInfoThread = null;
    private Thread getCPUInfoThread = null;
    private Thread getOnlineUserInfoThread = null;
    private Thread getSystemInfoThread = null;
    private Thread getDiskDetailInfoThread = null;

    /**
     * Latest successful result per page, keyed by the INFO_* constants. Listeners running on
     * worker threads write to it.
     */
    private HashMap<String, Object> mResultInfo = new HashMap<>();

    private View mRootView = null;
    /**
     * Value of the sub_menu fragment argument. "disk" makes init open the disk tab; any other
     * value, or none, opens the system tab.
     */
    private String subMenu = "";

    /**
     * Runs on the main looper, so worker threads and listeners can send these messages to change
     * the overlay. No dialog is created: every case only sets loading_content visibility, and the
     * callback returns true to mark the message as handled.
     */
    private Handler progressDialog = new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case PROGRESS_DIALOG_SHOW:
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                DebugLog.log("ProgressDialog PROGRESS_DIALOG_SHOW");
                break;

            case PROGRESS_DIALOG_DISMISS:
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                DebugLog.log("ProgressDialog PROGRESS_DIALOG_DISMISS");
                break;
            // Shows the overlay in every case. The isTop and lock test below only decides whether
            // an extra log line is written.
            case PROGRESS_DIALOG_LOCK_SHOW:

                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                DebugLog.log("isTop() = " + isTop());
                DebugLog.log("lock = " + lock);
                if (isTop() && !lock) {
                    DebugLog.log("ProgressDialog PROGRESS_DIALOG_LOCK_SHOW");
                }
                break;

            default:
                break;
        }
        return true;
    });


    /**
     * Single-thread scheduler for the one-minute online-user poll. It is replaced on each
     * getOnlineUserInfo call and shut down by the refresh click and by onDestroy.
     */
    private ScheduledExecutorService mScheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The focus message waits until the root view has window focus, then clicks the refresh
        // button so the current page reloads. If the root view is null, the button is only made
        // visible again. Example: while a dialog holds window focus on resume, the message is
        // re-sent every 100 ms until focus returns.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS) {
                if (resourcemonitor_root != null) {
                    if (resourcemonitor_root.hasWindowFocus()) {
                        // The handler already runs on the main looper, so runOnUiThread executes
                        // this block right away.
                        mActivity.runOnUiThread(() -> {
                            if (titlebar != null) {
                                titlebar.getRightBtn().performClick();
                            }
                        });
                    } else {
                        // retry until the root view has window focus
                        try {
                            // A new message is built because the one being dispatched is recycled
                            // once this callback returns. If a login redirect has already set
                            // handler to null, the catch ends the retries.
                            Message msg2 = Message.obtain();
                            msg2.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                            handler.sendMessageDelayed(msg2, 100);
                        } catch (NullPointerException e) {
                        }
                    }
                } else {
                    // With no root view to wait on, the button is shown so the user can refresh by
                    // hand.
                    if (titlebar != null) {
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                    }
                }
            }

            return true;
        });
    }

    private SwipeRefreshListener mProcessSwipeRefreshListener = null;
    private SwipeRefreshListener mOnlineUserSwipeRefreshListener = null;
    private SwipeRefreshListener mDiskListSwipeRefreshListener = null;
    private SwipeRefreshListener mDiskExpandableListSwipeRefreshListener = null;

    /**
     * Applies the four-colour spinner scheme to a swipe layout; a null layout is ignored.
     */
    public static void setSwipeRefreshLayoutColor(SwipeRefreshLayout pSwipeRefreshLayout) {
        if (pSwipeRefreshLayout == null) {
            return;
        }

        pSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    /**
     * On the system-info page only, a configuration change is passed on to the host activity's
     * onChangeResourceMonitor; other pages keep their current view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivity != null && view_id == R.id.include_resourcemonitor_systeminfo) {
            mActivity.onChangeResourceMonitor();
        }

    }

    /**
     * Builds the page in a fixed order: show the overlay, pick the polling intervals, read the
     * sub_menu argument, create the polling Runnables, wire the hidden title bar's refresh button,
     * add the tabs, select the starting tab, then click refresh to start the first load. Returns
     * true.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        mActivity = (QneMainActivity) getActivity();
        setHasOptionsMenu(true);

        mRootView = rootView;
        // The overlay is made touchable and shown before any request, so the page stays covered
        // until the first response dismisses it.
        CommonComponent.setChildViewTouchable(rootView, R.id.loading_content, true);
        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);

        try {
            // When the server platform string contains the marker checked here, the X86_MODEL
            // intervals are used. Otherwise, including when the platform is null, the ARM_MODEL
            // intervals are used.
            if (QneMainActivity.mSession.getServer().getPlatform() != null && QneMainActivity.mSession.getServer().getPlatform().contains("TS-NASX86")) {
                updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_X86_MODEL;
                updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_X86_MODEL;
            } else {
                updateFrequencySysInfoList = UPDATE_FREQUENCY_SYS_INFO_LIST_ARM_MODEL;
                updateFrequencyUsageList = UPDATE_FREQUENCY_USAGE_LIST_ARM_MODEL;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // 取得命令行所帶的參數
        try {
            // getArguments() may return null; the exception is then logged and subMenu stays
            // empty, which selects the system tab.
            subMenu = getArguments().getString("sub_menu");
        } catch (Exception e) {
            DebugLog.log(e);
        }

        am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        DebugLog.log("resource monitor created");
        // Each Runnable only calls one getXInfo method, so a poll behaves exactly like a request
        // made without the overlay check.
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

        resourcemonitor_root = rootView.findViewById(R.id.resourcemonitor_root);
        titlebar = rootView.findViewById(R.id.include_title_bar);
        // The title bar is hidden, but its right button remains the single refresh entry point:
        // performClick runs update_titlebar_rightbtn_onclicklistener even on a hidden view.
        titlebar.setRightBtnVisibility(View.VISIBLE);
        titlebar.setRightBtnImg(mActivity, R.drawable.btn_titlebar_sync);
        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
        titlebar.setVisibility(View.GONE);

        mTabLayout = rootView.findViewById(R.id.resource_monitor_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        if (mTabLayout != null) {
            // Fixed tabs in landscape and scrollable tabs in portrait; doConfigurationChanged
            // applies the same rule after rotation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

        }
        // The tab positions added here equal the PAGE_* constants. The listener is attached only
        // after the tabs exist, so TabLayout's automatic selection of the first added tab does not
        // reach onTabSelected.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_system), 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_cpu), 1);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_ram), 2);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_disk), 3);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_bandwidth), 4);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_Process), 5);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_resource_monitor_User), 6);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the overlay, maps the position to a content view id, and, when the flipper
                // shows a different child, cancels the old page's polling, flips to the new child
                // and clicks refresh. Example: choosing position 2 sets view_id to the RAM view,
                // removes the pending CPU poll and ends in getMemInfo.
                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                switch (tab.getPosition()) {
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
                    int nextview_index = -1;
                    // Finds the flipper index of the child whose id equals view_id; the index
                    // stays -1 if no child matches.
                    for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                        if (view_id == resourcemonitor_content.getChildAt(i).getId()) {
                            nextview_index = i;
                            break;
                        }
                    }
                    if (nextview_index != resourcemonitor_content.getDisplayedChild()) {
                        // Polling Runnables are removed before the flip so that a pending poll for
                        // the old page cannot fire against the new current view.
                        removeAllRunnableFromHandler();
                        resourcemonitor_content.setDisplayedChild(nextview_index);
                        titlebar.getRightBtn().performClick();
                    }
                }
                // Makes the host rebuild the options menu, so onCreateOptionsMenu runs again with
                // the new view_id.
                mActivity.supportInvalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The flipper must be assigned before the tab selection and the click below, because
        // onTabSelected and the refresh listener read its current view.
        resourcemonitor_content = rootView.findViewById(R.id.include_content);
        // Example: sub_menu "disk" selects tab 3, which fires onTabSelected and starts the disk
        // load. Otherwise tab 0 is selected; it is already selected, so the callback does not fire
        // and only the click below loads the page.
        if(subMenu!=null&&subMenu.equals("disk")) {
            TabLayout.Tab tab = mTabLayout.getTabAt(PAGE_HDD);
            tab.select();
        } else {
            TabLayout.Tab tab = mTabLayout.getTabAt(PAGE_SYSTEM);
            tab.select();
        }

        // Starts the load for the current view_id. On the disk path, this second disk request is
        // skipped while the thread from the tab selection is still alive.
        titlebar.getRightBtn().performClick();

        // Tells the coming onResume that a load is already running.
        isOnCreateExecutedBeforeonResume = true;
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
        // Reapplies the landscape and portrait tab modes used in init.
        DebugLog.log("doConfigurationChanged call");
        if (mTabLayout != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Rebuilds the menu from scratch for the page in view_id. The system page and the CPU, RAM
        // and bandwidth pages, which have no case, end with an empty menu.
        menu.clear();
        DebugLog.log("view_id = " + view_id);
        switch (view_id) {
            case R.id.include_resourcemonitor_systeminfo:
                break;

            case R.id.include_resourcemonitor_onlineusers:
            case R.id.include_resourcemonitor_process:
                // Online users and process share the common menu without its create and IP-search
                // items.
                inflater.inflate(R.menu.action_menu_resource_monitor_common, menu);
                menu.removeItem(R.id.create);
                menu.removeItem(R.id.action_search_ip);
                break;
            case R.id.include_resourcemonitor_disk:
                inflater.inflate(R.menu.toolbar_menu_resource_monitor, menu);
                DebugLog.log("isNotCleanFile = " + mActivity.isNotCleanFile);
                // The file-system check item is shown only when the host activity's isNotCleanFile
                // flag is set.
                if (mActivity.isNotCleanFile) {
                    menu.findItem(R.id.check_file_system).setVisible(true);
                } else {
                    menu.findItem(R.id.check_file_system).setVisible(false);
                }
                break;
        }
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        // Refresh clicks the same title-bar button used everywhere else, so it reloads whatever
        // view_id names. Returns false for items not handled here.
        switch (item.getItemId()) {
            case R.id.refresh:
                if (titlebar != null) {
                    titlebar.getRightBtn().performClick();
                }

                return true;
            case R.id.check_file_system:
                showFileSystemCheckDialog();
                return true;
        }
        return false;
    }

    /**
     * Asks for confirmation before a file-system check. OK starts a worker thread that collects
     * every volume number, requests the check for all of them and then opens
     * CheckFileSystemActivity; Cancel only dismisses. Any failure while building the dialog is
     * logged.
     */
    private void showFileSystemCheckDialog() {
        try {
            QBU_DialogMgr.getInstance().createDialog(mActivity, QBU_DialogDef.MessageDialog)
                    .setTitle(mActivity.getResources().getString(R.string.check_file_system))
                    .setMessage(mActivity.getResources().getString(R.string.check_file_system_message))
                    .setShowPositiveBtn(true).setPositiveBtnStringResId(com.zendavel.qtshttp.R.string.qbu_ok).setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The volume lookup and the check request run off the UI thread, with
                            // the overlay covering the page meanwhile.
                            Thread mthread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
                                        ArrayList<VolumeInfoIncludeQpkg> arrayVolInfo = mActivity.mManagerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                                        // Collects each volume's number. A null or empty volume
                                        // list leaves the list empty, and the check is still
                                        // requested with that empty list.
                                        ArrayList stringArrayList = new ArrayList();
                                        if(arrayVolInfo!=null && arrayVolInfo.size()>0) {
                                            for (int i = 0; i < arrayVolInfo.size(); i++) {
                                                stringArrayList.add(arrayVolInfo.get(i).getVol_no());
                                            }
                                        }
                                        DebugLog.log("stringArrayList = " + stringArrayList);
                                        mActivity.mManagerAPI.checkFileSystemWithAll(stringArrayList);
                                        // Opens the check screen only after checkFileSystemWithAll
                                        // returns; if that call throws, the catch skips the
                                        // navigation.
                                        onChangeCheckFileSystemActivity();
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                    // Runs after success and after a caught exception, so the
                                    // overlay is hidden when the thread ends in either case.
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                }
                            });
                            mthread.start();
                            // The dialog closes at once; the work continues on the thread behind
                            // the overlay.
                            dialog.dismiss();
                        }
                    }).setNegativeBtnStringResId(R.string.str_cancel).setShowNegativeBtn(true).setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
                    ).show();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Called from the worker thread, so the activity start is moved to the UI thread. The selected
     * server goes in the "server" extra, and FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * CheckFileSystemActivity in the task.
     */
    private void onChangeCheckFileSystemActivity() {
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
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the CPU, RAM and system listeners and the bandwidth update deliver results again
        // after onPause or onDestroy set the flag.
        lock = false;
        Message msg = new Message();
        // A new Message has what 0, the focus-wait value, so this cancels any pending focus
        // retries before a fresh one may be posted below.
        handler.removeMessages(msg.what);

        // Only later resumes refresh; the first resume after init just clears the flag, because
        // init already started a load.
        if (!isOnCreateExecutedBeforeonResume) {
            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                // The disk page is not in this list, so coming back to it, for example from the
                // disk detail page, does not reload it automatically.
                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_cpu
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_ram
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_bandwidth
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_process
                        || resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers) {
                    if (handler != null) {
                        msg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // No current view to reload; the refresh button is made visible so the user can
                // trigger one.
                titlebar.setRightBtnVisibility(View.VISIBLE);
            }
        } else {
            isOnCreateExecutedBeforeonResume = false;
        }
        try {
            // Failures from the host activity's badge update are only logged.
            mActivity.onSlidmenuBadgeNotifyChange();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks the listeners and updates that read lock, and cancels pending polls. Requests
        // already running still finish. The process, disk and online-user listeners do not read
        // lock, and the online-user scheduler keeps running until the refresh click or onDestroy
        // shuts it down.
        lock = true;
        removeAllRunnableFromHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running online-user poll and drops the later ones.
        lock = true;

        if (mScheduler != null) mScheduler.shutdownNow();
    }

    /**
     * Shows the connection-failure dialog for dialogID. When the fragment is detached, it calls
     * mActivity.showConnectionFailed() instead. Every dialog is non-cancelable; any exception
     * while building or showing it is only logged.
     */
    private void showDialog(int dialogID) {

        try {
            if (getActivity() == null) {
                if (mActivity != null) {
                    mActivity.showConnectionFailed();
                }
            } else {
                Dialog dialog = null;
                switch (dialogID) {
                    case DIALOG_GETCPUINFO_CONNECTION_FAIL:
                        // For CPU, the positive button goes back through the activity. The other
                        // dialogs use their positive button to retry by clicking refresh.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_resourcemonitor_dialog_getcpuinfo_connectionfail).setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mActivity.onBackPressed();
                            }
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getcpuinfo_connectionfail, new DialogInterface.OnClickListener() {
                            // The negative button, the same in every case, cancels the polls and
                            // sets handler to null so no callback can schedule another request. It
                            // then opens Login with FLAG_ACTIVITY_CLEAR_TOP and finishes the host
                            // activity.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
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
                                // Retries by clicking refresh, which calls setInit(true) again, so
                                // a second failure shows this dialog again instead of retrying
                                // silently.
                                titlebar.getRightBtn().performClick();
                            }
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getbandwidthinfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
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
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getmeminfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                        dialog = builder.create();
                        break;

                    case DIALOG_GETSYSTEMINFO_CONNECTION_FAIL:
                        builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.str_resourcemonitor_dialog_getsysteminfo_connectionfail).setCancelable(false)
                                .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getsysteminfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                titlebar.getRightBtn().performClick();
                            }
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getsysteminfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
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
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getdiskinfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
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
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getprocessinfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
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
                        }).setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getonlineuserinfo_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                handler = null;
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mActivity, Login.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });
                        dialog = builder.create();
                        break;
                }
                // Ids without a case leave dialog null, so nothing is shown.
                if (dialog != null) dialog.show();
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

    }

    /**
     * Cancels every pending posting of the four polling Runnables; a null token matches all of
     * them. Running threads, the online-user scheduler and focus messages are left alone.
     */
    public void removeAllRunnableFromHandler() {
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
    }

    /**
     * Starts one CPU request unless the previous one is still running. It needs a current view
     * that implements ResourceMonitorContentInterface, otherwise the cast throws.
     * cpuinfo_listener, not this method, updates the page and schedules the next poll.
     */
    public void getCPUInfo() {
        if ((getCPUInfoThread == null || !getCPUInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                // The button stays hidden while the request runs. On success the CPU, RAM and
                // bandwidth paths do not show it again, so it stays hidden while those pages keep
                // polling; error paths show it again.
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                // The overlay message is sent only when the view's init flag is set, which the
                // refresh click does before calling here. When isInit() reads false, the request
                // runs without the overlay.
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getCPUInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.mManagerAPI.Cpu_Usage(new cpuinfo_listener());
                    }
                });
                getCPUInfoThread.start();
            }
        }
    }

    /**
     * Same pattern as getCPUInfo for the RAM page; meminfo_listener handles the result and the
     * next poll.
     */
    public void getMemInfo() {
        if ((getMemInfoThread == null || !getMemInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getMemInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.mManagerAPI.Memory_Usage(new meminfo_listener());
                    }
                });
                getMemInfoThread.start();
            }
        }
    }

    /**
     * Unlike the other pages, the bandwidth data is the return value of
     * getQSM40BandwidthInformation rather than a listener call. The page update and the next poll
     * are posted from the finally block below.
     */
    public void getBandWidthInfo() {
        if ((getBandWidthInfoThread == null || !getBandWidthInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getBandWidthInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The session comes from QneMainActivity's static mSession, so the
                            // request uses the host activity's session.
                            currentBandwidthList = mActivity.mManagerAPI.getQSM40BandwidthInformation(new QBW_CommandResultController(), QneMainActivity.mSession);
                        } catch (Exception e) {
                            DebugLog.log(e);
                        } finally {
                            // The finally block posts the page update and the next poll while the
                            // bandwidth page is shown and the fragment is not paused, even when
                            // the request threw. In that case the page receives whatever
                            // list currentBandwidthList last held, which is the empty initial list
                            // if no request has ever succeeded.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lock || resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_bandwidth) {
                                        return;
                                    }
                                    HashMap<String, Object> data = new HashMap<>();
                                    data.put(BandWidth.KEY_BAND_WIDTH, currentBandwidthList);
                                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, data);
                                    // Example: with updateFrequencyUsageList at 5000, the next
                                    // request starts about five seconds after this update runs,
                                    // plus however long the request itself takes.
                                    if (handler != null) {
                                        handler.postDelayed(getbandwidthlist, updateFrequencyUsageList);
                                    }
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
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
     * Entry point for the refresh button. It counts as a manual refresh, so it may show the
     * overlay and defers to a swipe already in progress.
     */
    public void getDiskInfo() {
        getDiskInfo(true);
    }

    /**
     * A manual call returns at once while either disk swipe spinner is active, because that swipe
     * already started a request. A swipe passes false, which skips that check (its own layout is
     * refreshing) and the overlay, since the spinner shows progress instead.
     */
    public void getDiskInfo(boolean pIsManualRefresh) {
        if (pIsManualRefresh && mDiskListSwipeRefreshListener != null && mDiskListSwipeRefreshListener.isRefreshing()) {
            return;
        }
        if (pIsManualRefresh && mDiskExpandableListSwipeRefreshListener != null && mDiskExpandableListSwipeRefreshListener.isRefreshing()) {
            return;
        }

        if ((getDiskInfoThread == null || !getDiskInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit() && pIsManualRefresh) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getDiskInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // diskinfo_listener receives the result. Disk data is not polled: it
                        // reloads only on refresh or swipe.
                        mActivity.mManagerAPI.getDiskInfo(new QBW_CommandResultController(), new diskinfo_listener());
                    }
                });
                getDiskInfoThread.start();
            }
        }
    }

    public void getProcessInfo() {
        getProcessInfo(true);
    }

    /**
     * Same manual-versus-swipe rule as getDiskInfo, with one process swipe layout to check.
     */
    public void getProcessInfo(boolean pIsManualRefresh) {
        if (pIsManualRefresh && mProcessSwipeRefreshListener != null && mProcessSwipeRefreshListener.isRefreshing()) {
            return;
        }
        if ((getProgressInfoThread == null || !getProgressInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit() && pIsManualRefresh) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                getProgressInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If Process throws, the stack trace is printed and no listener call
                            // follows.
                            mActivity.mManagerAPI.Process(new processinfo_listener());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                getProgressInfoThread.start();
            }
        }
    }

    public void getOnlineUserInfo() {
        getOnlineUserInfo(true);
    }

    /**
     * Same manual-versus-swipe rule as getDiskInfo. In addition, it replaces the one-minute
     * scheduler, so the online-user list keeps refreshing while this page is shown.
     */
    public void getOnlineUserInfo(boolean pIsManualRefresh) {
        if (pIsManualRefresh && mOnlineUserSwipeRefreshListener != null && mOnlineUserSwipeRefreshListener.isRefreshing()) {
            return;
        }
        if ((getOnlineUserInfoThread == null || !getOnlineUserInfoThread.isAlive())) {
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                titlebar.setRightBtnVisibility(View.INVISIBLE);
                if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit() && pIsManualRefresh) {
                    progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                }
                // A new executor is created on each call, after the previous one is shut down.
                // The refresh click and onDestroy also shut it down.
                if (mScheduler != null) mScheduler.shutdownNow();
                mScheduler = Executors.newSingleThreadScheduledExecutor();
                getOnlineUserInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.mManagerAPI.Online_User_Info(new onlineuserinfo_listener());
                    }
                });
                // The scheduled task below also starts at delay 0, so each call issues two
                // requests at once, one from this thread and one from the scheduler. After that,
                // each run starts 60 seconds after the previous run ends.
                getOnlineUserInfoThread.start();
                // keep polling the online users every minute
                mScheduler.scheduleWithFixedDelay(() -> {
                    try {
                        // Exceptions are caught and logged, because a task of
                        // scheduleWithFixedDelay that throws stops all its later runs.
                        mActivity.mManagerAPI.Online_User_Info(new onlineuserinfo_listener());
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                }, 0, 60, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Starts the system-info request unless one is still running. The button is hidden before the
     * view check, and if the current view does not implement ResourceMonitorContentInterface the
     * method returns without starting a request.
     */
    public void getSystemInfo() {
        if ((getSystemInfoThread == null || !getSystemInfoThread.isAlive())) {
            titlebar.setRightBtnVisibility(View.INVISIBLE);
            if (resourcemonitor_content != null && resourcemonitor_content.getCurrentView() != null) {
                try {
                    if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
                        progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    return;
                }

                getSystemInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Three calls run in order: hardware info is set directly on the
                            // current view, then the static SystemInfo.qneSystemInfo is filled,
                            // then System_information reports through systeminfo_listener. If any
                            // step throws, the exception is only logged and no listener call
                            // follows.
                            HardwareInfo hardwareInfo = mActivity.mManagerAPI.getHardwareInfo(new QBW_CommandResultController(), QneMainActivity.mSession);

                            ((com.zendavel.qmanagerhd.qts.ResourceMonitor.SystemInfo) resourcemonitor_content.getCurrentView()).setHardwareInfo(hardwareInfo);
                            // Stored in a static field, so the value is shared by every SystemInfo
                            // user, not only this fragment.
                            SystemInfo.qneSystemInfo = mActivity.mManagerAPI.getQneSystemInfo(new QBW_CommandResultController());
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
            }
        }
    }

    /**
     * Returns true when the top activity of the first running task belongs to this app's package.
     * It compares packages only, not the fragment or activity class, and returns false when the
     * task list is empty or mActivity is null.
     */
    public boolean isTop() {
        List runningTaskList = am.getRunningTasks(1);
        if (runningTaskList.size() > 0) {
            ComponentName cn = ((ActivityManager.RunningTaskInfo) runningTaskList.get(0)).topActivity;
            Log.i("packageName", cn.getPackageName());
            Log.i("className", cn.getClassName());
            if (mActivity != null && mActivity.getPackageName() != null && mActivity.getPackageName().equals(cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        // Title shown by the base fragment's action bar.
        return getString(R.string.str_title_resourcemonitor);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_layout_resourcemonitor;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * Both ResourceMonitorContentNotifyListener callbacks are empty, so command results reported
     * by content views do not trigger a refresh here.
     */
    @Override
    public void command_success() {

    }

    @Override
    public void command_fail() {

    }

    /**
     * Connects one SwipeRefreshLayout to the fetch method of the page whose id it was built with,
     * and lets listeners stop its spinner from any thread.
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private SwipeRefreshLayout mSwipeRefreshLayout = null;
        private int mViewId = 0;

        public SwipeRefreshListener(SwipeRefreshLayout pSwipeRefreshLayout, int pViewId) {
            // With a null layout or a non-positive id, nothing is registered, the fields stay null
            // and 0, isRefreshing() returns false and onRefresh matches no page.
            if (pSwipeRefreshLayout != null && pViewId > 0) {
                pSwipeRefreshLayout.setOnRefreshListener(this);
                setSwipeRefreshLayoutColor(pSwipeRefreshLayout);

                mSwipeRefreshLayout = pSwipeRefreshLayout;
                mViewId = pViewId;
            }
        }

        @Override
        public void onRefresh() {
            // Passes false so the fetch skips the "already refreshing" guard, which would
            // otherwise return because this layout is refreshing, and does not show the overlay on
            // top of the spinner.
            if (mViewId == R.id.include_resourcemonitor_process) {
                getProcessInfo(false);
            } else if (mViewId == R.id.include_resourcemonitor_onlineusers) {
                getOnlineUserInfo(false);
            } else if (mViewId == R.id.include_resourcemonitor_disk) {
                getDiskInfo(false);
            }
        }

        public void stopRefresh() {
            // Returns early when no spinner is running. Otherwise, because listeners call this
            // from worker threads, the reset is posted to the UI thread.
            if (!isRefreshing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        public boolean isRefreshing() {
            if (mSwipeRefreshLayout == null) {
                return false;
            } else {
                return mSwipeRefreshLayout.isRefreshing();
            }
        }
    }

    /**
     * Attached as the left button by the two back-to-list listeners. Its click does the same as a
     * dialog's negative button: stop polls, set handler to null, open Login and finish the
     * activity.
     */
    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            handler = null;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, Login.class);
            startActivity(intent);
            mActivity.finish();

        }
    }

    /**
     * Returns from the online-user detail child to the list. It restores the back and sync buttons
     * with fresh listeners, flips the nested flipper back, and refreshes. The current view must be
     * a ViewFlipper, otherwise the cast throws.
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
            ((ViewFlipper) resourcemonitor_content.getCurrentView()).showPrevious();
            titlebar.getRightBtn().performClick();

        }
    }

    /**
     * Same as the online-user version, but for the disk page's nested flipper.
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
            ((ViewFlipper) resourcemonitor_content.getCurrentView()).showPrevious();
            titlebar.getRightBtn().performClick();
        }
    }

    /**
     * Single dispatcher for every reload: it marks the current view as initialised, so the fetch
     * shows the overlay and failures show a dialog, then calls the fetch method for view_id. Swipe
     * listeners for the list pages are created lazily on the first refresh of that page.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Stops the online-user poll before any reload. The tab switch clicks this button, so
            // leaving the users page ends its polling.
            if (mScheduler != null) mScheduler.shutdownNow();
            switch (view_id) {
                case R.id.include_resourcemonitor_systeminfo:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);
                    getSystemInfo();
                    break;
                case R.id.include_resourcemonitor_cpu:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);
                    getCPUInfo();
                    break;
                case R.id.include_resourcemonitor_ram:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);
                    getMemInfo();
                    break;
                case R.id.include_resourcemonitor_disk:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);

                    // The disk page may hold two swipe layouts, a list and an expandable list.
                    // Both are looked up in the disk child once, and each gets its own listener
                    // when present.
                    if (mDiskListSwipeRefreshListener == null) {
                        for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                            if (view_id == resourcemonitor_content.getChildAt(i).getId()) {
                                SwipeRefreshLayout tSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_disklist);
                                if (tSwipeRefreshLayout != null) {
                                    mDiskListSwipeRefreshListener = new SwipeRefreshListener(tSwipeRefreshLayout, view_id);
                                }
                                tSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_diskexpandablelist);
                                if (tSwipeRefreshLayout != null) {
                                    mDiskExpandableListSwipeRefreshListener = new SwipeRefreshListener(tSwipeRefreshLayout, view_id);
                                }
                                break;
                            }
                        }
                    }
                    getDiskInfo();
                    break;
                case R.id.include_resourcemonitor_bandwidth:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);
                    getBandWidthInfo();
                    break;
                case R.id.include_resourcemonitor_process:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);
                    // The process request is issued before its swipe listener exists. On that
                    // first call the manual check sees a null listener and goes ahead.
                    getProcessInfo();

                    if (mProcessSwipeRefreshListener == null) {
                        for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                            if (view_id == resourcemonitor_content.getChildAt(i).getId()) {
                                SwipeRefreshLayout tSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_process);
                                if (tSwipeRefreshLayout == null) {
                                    break;
                                } else {
                                    mProcessSwipeRefreshListener = new SwipeRefreshListener(tSwipeRefreshLayout, view_id);
                                }
                                break;
                            }
                        }
                    }
                    break;
                case R.id.include_resourcemonitor_onlineusers:
                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).setInit(true);

                    if (mOnlineUserSwipeRefreshListener == null) {
                        for (int i = 0; i < resourcemonitor_content.getChildCount(); i++) {
                            if (view_id == resourcemonitor_content.getChildAt(i).getId()) {
                                SwipeRefreshLayout tSwipeRefreshLayout = resourcemonitor_content.getChildAt(i).findViewById(R.id.swiperefresh_onlineusers);
                                if (tSwipeRefreshLayout == null) {
                                    break;
                                } else {
                                    mOnlineUserSwipeRefreshListener = new SwipeRefreshListener(tSwipeRefreshLayout, view_id);
                                }
                                break;
                            }
                        }
                    }
                    getOnlineUserInfo();
                    break;
            }
        }

    }

    /**
     * Handles process results only while the process page is current; otherwise the result is
     * dropped, including the spinner reset. Success caches and shows the data and shows the button
     * again. A null result or an event other than 1 shows the process failure dialog. No next poll
     * is scheduled.
     */
    class processinfo_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_process) {
                if (mProcessSwipeRefreshListener != null) {
                    mProcessSwipeRefreshListener.stopRefresh();
                }
                // Sent from the calling thread; the progressDialog handler applies it on the main
                // looper.
                progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                if (event == 1) {
                    if (result != null) {
                        mResultInfo.put(INFO_PROGRESS, result);
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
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
     * Opens the disk detail page as a new fragment in the host's main container, passing true as
     * the second argument.
     */
    private void showDiskDetailPage(String type, HashMap<String, Object> item) {
        ShowDiskDetailFragment fragment = new ShowDiskDetailFragment();
        fragment.setDiskItem(type, item);
        mActivity.addFragmentToMainContainer(fragment, true);
    }

    /**
     * Shows a non-cancelable message with one confirm button that only dismisses it. Returns
     * silently when mActivity is null.
     */
    private void alarm(String message, View v) {

        if (mActivity == null) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(
                        this.getResources().getString(R.string.str_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Handles disk results while the disk page is current. Both disk spinners are stopped, success
     * updates the view, and failure shows the disk dialog. No next poll is scheduled.
     */
    class diskinfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {

            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk) {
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
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The page is checked again on the UI thread, because the user may
                                // switch tabs between the worker callback and this Runnable.
                                if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk && resourcemonitor_content.getCurrentView() instanceof ResourceMonitorContentInterface) {
                                    ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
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
     * Drops the result when the app is not in front, when lock is set or when the RAM page is no
     * longer shown. Success updates the view and schedules getmemlist after
     * updateFrequencyUsageList. On failure, an initialised view stops polling and shows the
     * dialog; otherwise getsysteminfolist is posted after updateFrequencySysInfoList.
     */
    class meminfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (!isTop()) {
                return;
            }
            if (lock) {
                return;
            }


            try {
                // A result for another page returns here without touching the overlay, because
                // that page's own request manages it.
                if (resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_ram) {
                    return;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }

            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

            if (event == 1) {
                if (result != null) {
                    mResultInfo.put(INFO_MEMORY, result);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                            if (handler != null) {
                                handler.postDelayed(getmemlist, updateFrequencyUsageList);
                            }
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // isInit() decides between the two failure outcomes: an initialised
                            // view stops polling and shows the dialog, otherwise the code below
                            // posts a retry without telling the user.
                            if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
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
                        if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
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

    /**
     * Same guards as meminfo_listener for the bandwidth page. Success schedules getbandwidthlist
     * after updateFrequencyUsageList, and any failure cancels that poll and shows the bandwidth
     * dialog whether or not the view is initialised. getBandWidthInfo does not pass this listener.
     */
    class bandwidthinfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (!isTop()) {
                return;
            }
            if (lock) {
                return;
            }

            if (resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_bandwidth) {
                return;
            }
            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            if (event == 1) {
                if (result != null) {
                    mResultInfo.put(INFO_BANDWIDTH, result);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                            if (handler != null) {
                                handler.postDelayed(getbandwidthlist, updateFrequencyUsageList);
                            }
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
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

    /**
     * Handles online-user results while the users page is current. The users spinner is stopped,
     * success wires the detail listener and updates the list, and failure shows the dialog.
     * Further refreshes come from the scheduler started in getOnlineUserInfo.
     */
    class onlineuserinfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers) {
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
                                ((OnlineUsers) resourcemonitor_content.getCurrentView()).setShowOnlineUserDetailListener(new showonlineuserdetaillistener());
                                ((OnlineUsers) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                                titlebar.setRightBtnVisibility(View.VISIBLE);

                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);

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
     * Same guards as meminfo_listener for the CPU page. Success schedules getcpulist after
     * updateFrequencyUsageList; any failure cancels that poll and shows the CPU dialog, whose
     * positive button goes back.
     */
    class cpuinfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (!isTop()) {
                return;
            }
            if (lock) {
                return;
            }

            if (resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_cpu) {
                return;
            }
            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            if (event == 1) {
                if (result != null) {
                    mResultInfo.put(INFO_CPU, result);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                            if (handler != null) {
                                handler.postDelayed(getcpulist, updateFrequencyUsageList);
                            }
                            CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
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

    /**
     * Same guards for the system page. Success shows the data and always schedules the next system
     * poll. A failure shows the dialog when the view is initialised, and otherwise posts a retry
     * after updateFrequencySysInfoList.
     */
    class systeminfo_listener implements ResultEventListener {

        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            DebugLog.log("event = " + event + ", result" + result);

            if (!isTop()) {
                return;
            }
            if (lock) {
                return;
            }

            if (resourcemonitor_content.getCurrentView().getId() != R.id.include_resourcemonitor_systeminfo) {
                return;
            }
            progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            if (event == 1) {
                if (result != null) {
                    mResultInfo.put(INFO_SYSTEM, result);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // A null current view only hides the overlay. The return leaves
                                // the Runnable before the reschedule below, so no next poll is
                                // posted in that case.
                                if ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView() == null) {
                                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                                    return;
                                }
                                ((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).update(mActivity, mActivity, result);
                                CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
                            } catch (Exception e) {
                                // An exception from update shows the system failure dialog, but
                                // execution continues to the reschedule below, so polling goes on
                                // behind the dialog.
                                e.printStackTrace();
                                showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
                            }
                            // Example: on the first platform kind, the next getSystemInfo runs
                            // 6000 ms after this update, on the other kind 30000 ms after it.
                            if (handler != null) {
                                handler.postDelayed(getsysteminfolist, updateFrequencySysInfoList);
                            }

                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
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
                        if (((ResourceMonitorContentInterface) resourcemonitor_content.getCurrentView()).isInit()) {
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

    /**
     * Records the chosen entry and, only while the users page is still current, adds a
     * ShowOnlineUserDetailFragment for it to the host's main container.
     */
    class showonlineuserdetaillistener implements OnlineUsers.ShowOnlineUserDetailListener {

        @Override
        public void actionnotify(HashMap<String, Object> item) {
            onlineuseritem_detailshowed = item;
            if (resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers) {
                ShowOnlineUserDetailFragment fragment = new ShowOnlineUserDetailFragment();
                fragment.setOnlineUserItem(item);
                mActivity.addFragmentToMainContainer(fragment, true);
            }

        }

    }
}
