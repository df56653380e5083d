/*
 * Shows a live dashboard for one NAS: system health events, disk health, CPU and memory meters, a
 * per-interface bandwidth chart, volume or pool usage with folder sizes, and hardware temperatures
 * and fans. init picks polling intervals from platform and firmware and fetches uptime. onResume
 * calls startStatusUpdate, whose coordinator thread starts one looping worker per section. Each
 * worker fetches through ManagerAPI into a shared field, then posts a UI runnable that marks its
 * section loaded and redraws it. The loading indicator is hidden once all six loaded flags are
 * true, and onStop clears isBackgroundUpdate, interrupts the workers and cancels the uptime timer.
 */
package com.zendavel.qmanagerhd.dashboard;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import android.widget.CheckedTextView;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.FolderElement;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeUseInfo;
import com.lanmetro.base.ui.widget.view.QBU_LineChartView;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.zendavel.qdk.qtshttp.system.dashboard.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.RegFanInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.TempReqEntry;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import java.util.Iterator;
import android.widget.RelativeLayout;
import java.util.TimerTask;
import android.text.TextUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import com.zendavel.qdk.qtshttp.system.SYSRexpDiskInfo;
import com.zendavel.qdk.qtshttp.system.SYSRexpInfo;
import com.zendavel.qmanagerhd.login.Login;
import android.view.MenuItem;
import com.zendavel.qmanagerhd.storagesnapshots.StorageSnapshotsCommonFunction;
import com.zendavel.qmanagerhd.ManagerHelper;

/**
 * Fragment hooks from QBU_BaseFragment are overridden here. init does the one-time setup,
 * getIdFragmentContentLayout names the inflated layout, and most other hooks are left empty.
 * Worker threads and the UI thread share the data fields, and click handlers change the selection
 * fields (selectLan, selectDiskNumber, sysHealthEventIndex, mShowStoragePool) that every redraw
 * reads.
 */
public class SystemFragment extends QBU_BaseFragment {

    private final static int BASE_LAN_ITEM_ID = 100;
    /**
     * Pool rows and volume rows get view ids in separate hundreds, so subtracting the base from a
     * clicked view id gives the row index back. For example, id 302 selects volume 2 and id 201
     * selects pool 1. The ranges stay apart only while fewer than 100 pool rows exist.
     */
    private final static int BASE_STORAGE_POOL_ITEM_ID = 200;
    private final static int BASE_STORAGE_VOLUME_ITEM_ID = 300;

    /**
     * All intervals are milliseconds and are passed straight to Thread.sleep at the end of each
     * polling pass. The fields below start with the x86 set, and init copies in either this set or
     * the arm set once the platform is known.
     */
    private final static int UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL = 30000;     // Update System Health of x86 models every 30 sec.
    private final static int UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL = 30000;     // Update HDD Health of x86 models every 30 sec.
    private final static int UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL = 300000;  // Update Storage Usage of x86 models every 300 sec.

    /**
     * The arm set is chosen whenever the platform string is null or lacks the x86 marker that init
     * tests for, so an unknown platform polls at these slower rates.
     */
    private final static int UPDATE_FREQUENCY_SYS_HEALTH_ARM_MODEL = 45000;     // Update System Health of arm models every 45 sec.
    private final static int UPDATE_FREQUENCY_HDD_HEALTH_ARM_MODEL = 45000;     // Update HDD Health of arm models every 45 sec.
    private final static int UPDATE_FREQUENCY_STORAGE_USAGE_ARM_MODEL = 300000;  // Update Storage Usage of arm models every 300 sec.

    /**
     * The system usage thread sleeps for the CPU interval. A single SystemUsage result carries
     * both the CPU and the memory figures that updateResourceMeter draws.
     */
    private final static int UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL = 6000;       // Update CPU Usage of x86 models every 6 sec.
    private final static int UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL = 6000;       // Update RAM Usage of x86 models every 6 sec.
    private final static int UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL = 6000; // Update Bandwidth Usage of x86 models every 6 sec.

    private final static int UPDATE_FREQUENCY_CPU_USAGE_ARM_MODEL = 30000;       // Update CPU Usage of arm models every 30 sec.
    private final static int UPDATE_FREQUENCY_RAM_USAGE_ARM_MODEL = 30000;       // Update RAM Usage of arm models every 30 sec.

    /**
     * Arm bandwidth polling runs faster than arm CPU polling, so the LAN chart still advances
     * every 9 seconds on those models.
     */
    private final static int UPDATE_FREQUENCY_BANDWIDTH_USAGE_ARM_MODEL = 9000; // Update Bandwidth Usage of arm models every 9 sec.
    private final String NAS_MODEL_TS_X82 = "TS-X82";
    private final String VOLUME_STAT_VALUE_VDD = "vdd";

    /**
     * These public fields keep the x86 defaults until init runs, and init then overwrites all
     * seven. Each polling thread reads its value at every sleep, so a change made while a thread
     * is running takes effect after that thread's next pass.
     */
    public int updateFrequencySysHealth = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
    public int updateFrequencyHddHealth = UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL;
    public int updateFrequencyCpuUsage = UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL;
    public int updateFrequencyRamUsage = UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL;
    public int updateFrequencyBandwidthUsage = UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL;
    public int updateFrequencyStorageUsage = UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL;
    /**
     * The hardware interval always follows the system health interval: 30 seconds on x86, 45 on
     * arm.
     */
    public int updateFrequencyHardware = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
    /**
     * When true, the storage panel shows pools; when false, it shows volumes. Only the switch icon
     * flips it. The flip also resets selectDiskNumber to 0, because the same index means a
     * different entry in the pool list and in the volume list.
     */
    private boolean mShowStoragePool = false;

    /**
     * Ensures that only one once-per-second TimerTask is ever scheduled on uptimeTimer. onStop
     * resets it together with cancelling the timer, so the next uptime fetch can schedule a fresh
     * tick.
     */
    private boolean uptimeInitial = false;
    /**
     * Running uptime counters. updateSystemUptime seeds them from the server, the timer task adds
     * one second at a time, and timerHandler carries overflow from seconds into minutes, hours and
     * days before it redraws the title.
     */
    private int uptimeDay = 0;
    private int uptimeHour = 0;
    private int uptimeMin = 0;
    private int uptimeSec = 0;

    /**
     * Serves as the loop condition for every polling thread and as a guard inside each posted UI
     * runnable. onStop sets it to false, so runnables already queued when the fragment stops skip
     * their redraw.
     */
    boolean isBackgroundUpdate = false;
    private int updateTime = 8000;
    /**
     * Index into bandwidthInfoArrayList of the interface whose current rates and history the chart
     * shows. A LAN item click sets it, and updateResourceLan uses it to mark which item is
     * checked.
     */
    private int selectLan = 0;
    /**
     * In pool mode this must be a valid index into poolList. Only the volume branches check it
     * against their list sizes.
     *
     * Index into the volume lists used to pick sysXmlVolumeInfo.
     *
     * Index into poolRowInfoArrayList of the pool whose folders and usage arc are shown.
     */
    private int selectDiskNumber = 0;

    /**
     * Host activity, cast to Dashboard. Workers use it for runOnUiThread, resources, nowLoading
     * and the bandwidth interval hand-off, so it must be set before any worker starts; init sets
     * it first.
     */
    private Dashboard mActivity = null;
    private ViewGroup rootView = null;
    /**
     * Starts non-null, so the uptime title includes its label and day count even before the first
     * fetch returns. A fetch that returns null makes later ticks show only the clock part.
     */
    private SYSSystemUptime sysInfoUptime = new SYSSystemUptime();
    /**
     * Created with the fragment and cancelled and nulled in onStop. A cancelled java.util.Timer
     * cannot schedule new tasks, so onResume builds a new one and refetches uptime only when this
     * field is null.
     */
    private Timer uptimeTimer = new Timer();
    /**
     * Coordinator thread that creates and starts the per-section workers. It ends after starting
     * them and does no polling itself.
     */
    private Thread mBackgroundUpdateThread = null;
    /**
     * Rebuilt by the uptime fetch threads and by the coordinator. All workers started in one pass
     * share the instance the coordinator built.
     */
    private ManagerAPI mManagerAPI = null;
    /**
     * Replaced by each system health poll. Entries whose event ID is "20" or "23" are removed on
     * the worker thread before the UI draws the list.
     */
    private SysHealthInfo sysHealthInfo = new SysHealthInfo();
    /**
     * Null until the first system health poll. When it reports both isStorageV2 and isSnapShot,
     * the descriptions for events 6, 7, 12, 13/14, 16/17 and 18 use their _v2 strings, and events
     * 16/17 get a description only in that case.
     */
    private SYSDiskModelLimitInfo sysDiskModelLimitInfo = null;
    private ArrayList<DiskInfo> diskHealthInfo = new ArrayList<DiskInfo>();
    /**
     * Written by both the system usage thread and the hard disk health thread. Each assignment
     * replaces the whole object, so readers see one complete result or the other.
     */
    private SystemUsage sysUsage = new SystemUsage();
    /**
     * Adopts the first non-null fetch result as a whole. Later polls only copy each interface's
     * current Rx/Tx into it and append to its Rx/Tx history lists, matching entries by index.
     */
    private ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();
    /**
     * Guards the Rx/Tx history lists. The bandwidth thread trims and appends under it, and the
     * chart redraw iterates under it, so neither sees a list changing partway.
     */
    private final Object bandwidthLock = new Object();
    private DiskUsageInfoAll diskUsageInfoAll = new DiskUsageInfoAll();
    private HardwareInfo hardwareInfo = new HardwareInfo();
    /**
     * Volume whose threshold decides the warning color. Drawing code re-picks it from
     * sysXmlVolumeInfoList by selectDiskNumber, and when the index is outside that list the
     * previous object stays in use.
     */
    private SYSXmlVolumeInfo sysXmlVolumeInfo = new SYSXmlVolumeInfo();
    /**
     * Rebuilt on each storage poll with one entry per getVolumeList entry in the same order, so
     * selectDiskNumber indexes both lists alike.
     */
    private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
    /**
     * One map per storage pool. Values are read by keys such as "poolID", "pool_used",
     * "pool_capacity" and "pool_threshold", and are cast to String.
     *
     * Filled from the "poolList" entry of the getAllPoolIDs result.
     */
    private HashMap<String, Object>[] poolList = null;

    /**
     * Each flag is set when its section's data was accepted for drawing.
     *
     * Each flag marks one dashboard section as loaded. Loading ends only when every one is true.
     *
     * Per-section "first data arrived" flags. Together they decide when the loading indicator is
     * hidden at the end of updateHarddiskHealth.
     *
     * Set once per section; updateQtsHeroStorageVolume calls nowLoading(false) only when every one
     * of these is true.
     */
    private boolean initialSystemHealth = false;
    /**
     * The hard disk health flag is also set with no request when the NAS display has no physical
     * device, so the loading indicator can still clear without disk data.
     */
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    /**
     * The hero path sets this flag on the storage worker thread rather than in a UI runnable. The
     * v2 and classic paths set it on the UI thread.
     */
    private boolean initialStorage = false;
    /**
     * The hardware flag is also set without a request for displays with no physical device, where
     * the hardware section is hidden.
     */
    private boolean initialHardware = false;
    /**
     * Cap on stored history points per interface. It defaults to 10 and is replaced by the chart's
     * own capacity whenever that is positive. The bandwidth thread trims the oldest point once a
     * list reaches this size.
     */
    private int lineChartMaxDataCount = 10;
    /**
     * Display names for the interfaces, rebuilt on every bandwidth poll. An interface whose name
     * conversion throws is simply not added. addResourceLanItem falls back to a "Lan - n" label
     * when reading its index throws.
     */
    private ArrayList<String> nameList = null;

    /**
     * Rx/Tx counts are divided by this number before they are shown with a per-second unit. It is
     * 5 on older firmware, 3 from 4.3.0, and afterwards whatever interval the newer bandwidth call
     * reports.
     */
    private final int BAND_UPDATE_TIME_DEFAULT = 5;
    private final int BAND_UPDATE_TIME_AFTER_FW_430 = 3;

    private int bandwidthUpdateTime = BAND_UPDATE_TIME_DEFAULT;

    /**
     * Kept public so the host activity can reach the dialog. It is created only when the session
     * is missing at fetch time.
     */
    public Dialog connectionFailedDialog = null;
    /**
     * One polling thread per section. startStatusUpdate replaces a field only when it is null or
     * its thread has finished, and onStop interrupts each thread and nulls the field so the next
     * start builds fresh ones.
     */
    private Thread threadSysUsage = null;
    private Thread threadSystemHealth = null;
    private Thread threadHarddiskHealth = null;
    private Thread threadBandwidthUsage = null;
    private Thread threadResourceMonitor = null;
    private Thread threadStorage = null;
    private Thread threadHardware = null;

    private final static String PS_NONE_STATUS = "0xFF";
    private static final String PS_READY = "0"; // PS Ready
    private static final String PS_WARNING = "-1"; // PS Warning
    private static final String PS_NOT_READY = "-2"; // PS Not Ready
    private static final String PS_ERROR = "-3";

    /**
     * Switch between the pool and volume panels. It stays hidden until a storage poll finds pools:
     * through poolList on the classic v2 path, or through both hero lists on the hero path.
     */
    ImageView imageViewStorageSwitch = null;
    /**
     * True when the selected volume's status maps to the locked string, or when the hero arc
     * helper reports so. setStorageInfo reads it and shows the ordinary used icon instead of the
     * warning icon, so it must be set before that call.
     */
    private boolean isDiskLocked = false;
    /**
     * Picks which single entry of the health list is described. It starts at 0, so the first entry
     * is described unless it is changed. An index at or past the list size means no description is
     * shown.
     *
     * Shared by both prev/next buttons and kept across refreshes, so the displayed event survives
     * a data update.
     */
    private int sysHealthEventIndex = 0;
    /**
     * Hero pool rows and the per-pool volume and folder rows. Both are replaced on each hero
     * storage poll and read by updateQtsHeroStorageVolume on the UI thread.
     */
    private ArrayList<PoolRowInfo> poolRowInfoArrayList = null;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList = null;

    // Carries the uptime counters over and shows them in the system health title.
    private Handler timerHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that built the fragment,
        // normally the main thread, so this method may touch views. Only the timer task sends
        // these messages.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each step adds exactly one to the next unit whenever the lower unit reached its
                // limit. Example: sec 60, min 59, hour 23 becomes sec 0, min 60, then min 0 and
                // hour 24, then hour 0 and one more day.
                int addminute = uptimeSec / 60;
                uptimeSec = uptimeSec % 60;
                if (addminute > 0) {
                    uptimeMin++;
                }

                int addhour = uptimeMin / 60;
                uptimeMin = uptimeMin % 60;
                if (addhour > 0) {
                    uptimeHour++;
                }

                int addday = uptimeHour / 24;
                uptimeHour = uptimeHour % 24;
                if (addday > 0) {
                    uptimeDay++;
                }


                // Each of hours, minutes and seconds is zero-padded to two digits, so hour 5,
                // minute 3 and second 9 render as "05:03:09". Days stay unpadded and go in front.
                String uptimeText = "";

                if (uptimeHour < 10) {
                    uptimeText = uptimeText + "0" + uptimeHour + ":";
                } else {
                    uptimeText = uptimeText + uptimeHour + ":";
                }

                if (uptimeMin < 10) {
                    uptimeText = uptimeText + "0" + uptimeMin + ":";
                } else {
                    uptimeText = uptimeText + uptimeMin + ":";
                }

                if (uptimeSec < 10) {
                    uptimeText = uptimeText + "0" + uptimeSec;
                } else {
                    uptimeText = uptimeText + uptimeSec;
                }

                // Assumes init has already stored rootView. The title is rewritten on every tick,
                // which replaces the unlocalized text that updateSystemUptime set first.
                ViewGroup detail_layout = (ViewGroup) rootView.findViewById(R.id.ll_system_health);
                TextView titleTv = (TextView) detail_layout.findViewById(R.id.tv_system_health_title);
                if (titleTv != null) {
                    String uptimeTitle = "";
                    // The localized label and the day count are added only while an uptime object
                    // exists; otherwise only the clock text appears.
                    if (sysInfoUptime != null) {
                        uptimeTitle += mActivity.getResources().getString(R.string.str_nas_sysinfo_uptime) + ": ";
                        uptimeTitle += uptimeDay + mActivity.getResources().getString(R.string.str_nas_sysinfo_days) + " ";
                    }

                    uptimeTitle += uptimeText;
                    titleTv.setText(uptimeTitle);
                }
            }
        }
    };

    /**
     * A single listener instance serves both arrows. setSystemHealthInfoPage rebinds it to the
     * latest container and health data each time paging is shown.
     */
    private SysHealthPrevNextClickListener mPrevNextClickListener = new SysHealthPrevNextClickListener();

    /**
     * Passed to every storage row added, so all rows share one click handler.
     */
    // Item ids at or above the volume base select a volume, otherwise a pool.
    public View.OnClickListener storageVolumeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A volume id minus its base gives the volume index, and a pool id minus its base
            // gives the pool index. Example: id 300 selects volume 0, and id 202 selects pool 2.
            int id = view.getId();
            if (id >= BASE_STORAGE_VOLUME_ITEM_ID) {
                selectDiskNumber = id - BASE_STORAGE_VOLUME_ITEM_ID;
            } else {
                selectDiskNumber = id - BASE_STORAGE_POOL_ITEM_ID;
            }
            // The redraw itself posts again to the UI thread, so the storage panel is rebuilt with
            // the new selection on the next UI pass.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateQtsHeroStorageVolume();
                }
            });
        }
    };

    @Override
    protected boolean init(ViewGroup rootViewGroup) {
        mActivity = (Dashboard) getActivity();
        this.rootView = rootViewGroup;

        // Any exception here, such as a missing session or firmware string, is only logged. The
        // x86 intervals and the default bandwidth divisor of 5 then stay in force.
        try {
            // Versions are compared part by part as numbers. "4.3.0" and
            // "4.5.1" select the 3 bandwidth interval; "4.2.9" keeps the default of 5.
            if (ManagerHelper.compareVersion(Dashboard.mSession.getFirmwareVersion(), "4.3.0") >= 0) {
                bandwidthUpdateTime = BAND_UPDATE_TIME_AFTER_FW_430;
            } else {
                bandwidthUpdateTime = BAND_UPDATE_TIME_DEFAULT;
            }

            // The test uses contains, so any platform string that includes the marker counts as
            // x86. A null platform takes the arm branch.
            if (Dashboard.mSession.getServer().getPlatform() != null && Dashboard.mSession.getServer().getPlatform().contains("TS-NASX86")) {
                // x86 models use the x86 update frequencies.
                updateFrequencySysHealth = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
                updateFrequencyHddHealth = UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL;
                updateFrequencyCpuUsage = UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL;
                updateFrequencyRamUsage = UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL;
                updateFrequencyBandwidthUsage = UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL;
                updateFrequencyStorageUsage = UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL;
                updateFrequencyHardware = updateFrequencySysHealth;
            } else {
                // Otherwise, use the arm update frequencies.
                updateFrequencySysHealth = UPDATE_FREQUENCY_SYS_HEALTH_ARM_MODEL;
                updateFrequencyHddHealth = UPDATE_FREQUENCY_HDD_HEALTH_ARM_MODEL;
                updateFrequencyCpuUsage = UPDATE_FREQUENCY_CPU_USAGE_ARM_MODEL;
                updateFrequencyRamUsage = UPDATE_FREQUENCY_RAM_USAGE_ARM_MODEL;
                updateFrequencyBandwidthUsage = UPDATE_FREQUENCY_BANDWIDTH_USAGE_ARM_MODEL;
                updateFrequencyStorageUsage = UPDATE_FREQUENCY_STORAGE_USAGE_ARM_MODEL;
                updateFrequencyHardware = updateFrequencySysHealth;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // The indicator stays up until the six section flags are all true. Each section's redraw
        // repeats that check, so whichever section loads last clears it.
        mActivity.nowLoading(true);

        imageViewStorageSwitch = (ImageView) rootViewGroup.findViewById(R.id.iv_storage_switch);
        // Flips between pool and volume mode and resets the selection to the first row, then
        // redraws with the hero helpers or the classic storage path. An exception during the
        // redraw is only logged.
        imageViewStorageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DebugLog.log("mShowStoragePool = " + mShowStoragePool);
                    mShowStoragePool = mShowStoragePool ? false : true;
                    selectDiskNumber = 0;
                    if (Dashboard.isQtsHeroServer) {
                        updateQtsHeroStorageVolume();
                    } else {
                        updateStorage((ViewGroup) getFragmentView());
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });

        // Clickable from the start but hidden until a storage poll finds pools, so users cannot
        // switch to an empty pool panel.
        imageViewStorageSwitch.setClickable(true);
        imageViewStorageSwitch.setVisibility(View.GONE);

        // Runs the uptime request off the UI thread. It acquires a session through the session
        // manager, refreshes the API server info when the session carries a host, fetches uptime
        // with that session and posts the result to updateSystemUptime. A missing Dashboard
        // session shows the connection-failed dialog instead.
        final Thread getUpTime = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Dashboard.mSession == null) {
                    connectionFailed();
                } else {
                    mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                    QBW_CommandResultController result = new QBW_CommandResultController();
                    QCL_Session tmepSn = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), result);
                    if (tmepSn != null) {
                        try {
                            // Server info is refreshed only when the acquired session names a
                            // host. A failure in that refresh is logged, and the uptime request
                            // still goes ahead.
                            if (tmepSn.getServerHost() != null && tmepSn.getServerHost().length() > 0) {
                                Dashboard.updateAPIServerInfo(tmepSn);
                            }
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }
                    }

                    // The result may be null. updateSystemUptime then writes an empty title, and
                    // the ticking clock falls back to the seeded counters.
                    sysInfoUptime = mManagerAPI.getSysInfoUptime(result, tmepSn);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSystemUptime(rootView, sysInfoUptime);
                        }
                    });
                }
            }
        });
        getUpTime.start();

        // Set here and again in onResume, so the loops that startStatusUpdate starts see true
        // before their first check.
        isBackgroundUpdate = true;

        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume() call");
        isBackgroundUpdate = true;
        // Called every time; startStatusUpdate leaves running section threads alone and starts
        // only those that are missing or finished.
        startStatusUpdate();
        if (uptimeTimer == null) {
            try {
                // A fresh Timer is required because the one cancelled in onStop can no longer
                // schedule tasks. The same fetch as in init follows, which schedules the tick
                // again through updateSystemUptime.
                uptimeTimer = new Timer();

                final Thread getUpTime = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Dashboard.mSession == null) {
                            connectionFailed();
                        } else {
                            mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                            QBW_CommandResultController result = new QBW_CommandResultController();
                            QCL_Session tmepSn = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), result);
                            if (tmepSn != null) {
                                try {
                                    if (tmepSn.getServerHost() != null && tmepSn.getServerHost().length() > 0) {
                                        Dashboard.updateAPIServerInfo(tmepSn);
                                    }
                                } catch (Exception ex) {
                                    DebugLog.log(ex);
                                }
                            }

                            sysInfoUptime = mManagerAPI.getSysInfoUptime(result, tmepSn);

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateSystemUptime(rootView, sysInfoUptime);
                                }
                            });
                        }
                    }
                });
                getUpTime.start();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    @Override
    public void onPause() {
        // Only logs. Polling continues while paused and stops in onStop.
        super.onPause();
        DebugLog.log("onPause() call");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log("onStop() call");
        // Cleared before the interrupts, so UI runnables that are already queued see false and
        // skip drawing into a stopped fragment.
        isBackgroundUpdate = false;
        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        if (threadSysUsage != null) {
            threadSysUsage.interrupt();
            threadSysUsage = null;
        }

        if (threadSystemHealth != null) {
            threadSystemHealth.interrupt();
            threadSystemHealth = null;
        }
        if (threadHarddiskHealth != null) {
            threadHarddiskHealth.interrupt();
            threadHarddiskHealth = null;
        }
        if (threadBandwidthUsage != null) {
            threadBandwidthUsage.interrupt();
            threadBandwidthUsage = null;
        }

        if (threadResourceMonitor != null) {
            threadResourceMonitor.interrupt();
            threadResourceMonitor = null;
        }
        if (threadStorage != null) {
            threadStorage.interrupt();
            threadStorage = null;
        }
        if (threadHardware != null) {
            threadHardware.interrupt();
            threadHardware = null;
        }
        // Cancelling discards the tick task. Resetting uptimeInitial lets the next
        // updateSystemUptime schedule one again on the new timer that onResume creates.
        if (uptimeTimer != null) {
            uptimeTimer.cancel();
            uptimeTimer = null;
            uptimeInitial = false;
        }
    }

    private void updateSystemHealth(ViewGroup rootViewGroup) {
        if (rootViewGroup == null) {
            return;
        }

        ViewGroup detail_layout = (ViewGroup) rootViewGroup.findViewById(R.id.ll_system_health);
        if (detail_layout == null) {
            return;
        }

        ImageView imgv = (ImageView) detail_layout.findViewById(R.id.iv_system_health_status_icon);
        if (imgv != null) {
            imgv.setImageResource(R.drawable.btn_system_message_type_alert_pressed);
        }

        TextView stv = (TextView) detail_layout.findViewById(R.id.tv_system_health_status);
        if (stv != null) {
            stv.setText(R.string.str_nas_sysinfo_health_good);
            stv.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
        }

        TextView titleTv = (TextView) detail_layout.findViewById(R.id.tv_system_health_title);
        if (titleTv != null) {
            titleTv.setText("system health - title");
        }

        TextView tv = (TextView) detail_layout.findViewById(R.id.tv_system_health_desc);
        if (tv != null) {
            tv.setText("system health - desc");
            tv.setVisibility(View.VISIBLE);
        }
    }

    private void updateHarddiskHealth(ViewGroup rootViewGroup) {

        if (rootViewGroup == null) {
            return;
        }

        ViewGroup detail_layout = (ViewGroup) rootViewGroup.findViewById(R.id.ll_harddisk_health);
        if (detail_layout == null) {
            return;
        }

        ImageView imgv = (ImageView) detail_layout.findViewById(R.id.iv_harddisk_health_status_icon);
        if (imgv != null) {
            imgv.setImageResource(R.drawable.btn_system_message_type_alert_pressed);
        }

        TextView stv = (TextView) detail_layout.findViewById(R.id.tv_harddisk_health_status);
        if (stv != null) {
            stv.setText(R.string.str_nas_sysinfo_health_warning);
            stv.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
        }

        TextView titleTv = (TextView) detail_layout.findViewById(R.id.tv_harddisk_health_title);
        if (titleTv != null) {
            titleTv.setText("system health - title");
        }

        TextView tv = (TextView) detail_layout.findViewById(R.id.tv_harddisk_health_desc);
        if (tv != null) {
            tv.setText("system health - desc");
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the latest CPU and memory usage into the meter views through MeterView's static
     * setters. Nothing happens when the fragment has no context, which happens after it has been
     * detached from its activity.
     */
    private void updateResourceMeter(ViewGroup rootViewGroup) {

        if (rootViewGroup == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        MeterView.setCPUValue(getContext(), rootViewGroup, sysUsage.getCpuUsage());
        MeterView.setMemoryValue(getContext(), rootViewGroup, sysUsage.getMemoryUsage());

        // Every section's redraw ends with this same check of all six flags. Whichever section
        // delivers its first data last therefore hides the loading indicator, whatever the order
        // of arrival.
        if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
            mActivity.nowLoading(false);
        }
    }


    /**
     * Rebuilds one checkable item per known interface, with the item at selectLan checked, then
     * redraws the chart for that interface. Both the bandwidth poll and every LAN item click call
     * it.
     */
    private void updateResourceLan(ViewGroup rootViewGroup) {

        if (rootViewGroup == null) {
            return;
        }

        LinearLayout layout = (LinearLayout) rootViewGroup.findViewById(R.id.ll_lan_item);
        if (layout != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Old items are removed first because this runs on every poll and click; without that
            // the item row would grow each time.
            layout.removeAllViews();
            for (int index = 0; index < bandwidthInfoArrayList.size(); index++) {
                addResourceLanItem(inflater, layout, index);
            }
        }

        updateResourceLanLineChart(rootViewGroup);
        if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
            mActivity.nowLoading(false);
        }
    }



    /**
     * LAN item view ids are index plus this offset; for example, the third interface gets id 102.
     */
    private final static int LAN_ID_ADJUST = 100;

    /**
     * Ids for classic storage rows: a pool row gets 200 plus its index and a volume row 300 plus
     * its index. The row's click handler compares the id against the volume offset.
     */
    private final static int STORAGE_POOL_CHECKED_TEXT_ITEM_ADJUST = 200;
    private final static int STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST = 300;

    /**
     * Display values for one selector item. The name shadows the library's VolumeInfo, which is
     * why that class is always written fully qualified in this file.
     *
     * Holder for one pool's values. With mProgressMax at 100, mProgress is a whole percentage.
     *
     * Holder for one volume's title, progress values and usage text.
     */
    private class VolumeInfo {
        public HashMap<String, Object> mInfo = null;
        public String mTitle = null;
        public int mProgressMax = 0;
        public int mProgress = 0;
        public float mPercent = 0.0f;
        public String mDiskUsageValue = null;
    }

    /**
     * Inflates one checkable LAN item, labels it, gives it an id and a click handler, and appends
     * it to container. Returns false without adding anything when the inflater, the container or
     * the inflated view is null, and true once the item is added.
     */
    private boolean addResourceLanItem(LayoutInflater layoutInflater, final ViewGroup container, final int index){
        if (layoutInflater == null){
            return false;
        }
        if (container == null){
            return false;
        }
        final CheckedTextView checkedTextView = (CheckedTextView) layoutInflater.inflate( R.layout.widget_nas_sysinfo_checked_text_item, container, false );
        if(checkedTextView == null){
            return false;
        }
        checkedTextView.setChecked((index == selectLan) ? true : false);
        // nameList can be null or shorter than the interface list, because failed names are
        // skipped. The exception path then labels the item by position; index 1, for example,
        // becomes "Lan - 2".
        try{
            checkedTextView.setText(nameList.get(index));
        }catch(Exception e){
            DebugLog.log(e);
            checkedTextView.setText("Lan"+" - " + String.valueOf(index + 1));
        }

        checkedTextView.setId(index + LAN_ID_ADJUST);
        // Records the chosen interface, picks up the chart's capacity as the history cap when it
        // is positive, then rebuilds the whole LAN section so the checked mark moves and the chart
        // shows the new interface.
        checkedTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                selectLan = index;
                QBU_LineChartView lineChart = (QBU_LineChartView) rootView.findViewById(R.id.chartline_lan);
                if(lineChart.getmMaxDataCount() > 0){
                    lineChartMaxDataCount = lineChart.getmMaxDataCount();
                }
                updateResourceLan(rootView);

            }
        });
        container.addView(checkedTextView);

        return true;
    }
    /**
     * Shows the selected interface's current download and upload rates as text, then replays its
     * stored Rx/Tx history through setBandwidthRange. That call rescales the chart and appends
     * each point.
     */
    private void updateResourceLanLineChart(ViewGroup resourceLanLayout){
        if(resourceLanLayout == null) return;

        TextView textTopBandwidthRange = (TextView)resourceLanLayout.findViewById(R.id.range_top);
        TextView textMiddleBandwidthRange = (TextView)resourceLanLayout.findViewById(R.id.range_middle2);

        //Line chart
        TextView textViewRx = (TextView) resourceLanLayout.findViewById(R.id.tv__download);
        if(textViewRx != null && bandwidthInfoArrayList != null && bandwidthInfoArrayList.size() > 0 && bandwidthInfoArrayList.get(selectLan) != null) {
            // The current Rx string is parsed as an int and divided by the interval using integer
            // division. Example: "5242880" with interval 5 gives 1048576, which convertSpeedUnit
            // renders as " 1 MB/s".
            textViewRx.setText(convertSpeedUnit(Integer.parseInt(bandwidthInfoArrayList.get(selectLan).getRx()) / bandwidthUpdateTime));
        }
        TextView textVievTx = (TextView)resourceLanLayout.findViewById(R.id.tv_upload);
        if( textVievTx != null&& bandwidthInfoArrayList != null && bandwidthInfoArrayList.size() > 0 && bandwidthInfoArrayList.get(selectLan) != null) {
            textVievTx.setText(convertSpeedUnit(Integer.parseInt(bandwidthInfoArrayList.get(selectLan).getTx()) / bandwidthUpdateTime));
        }

        // The chart's own capacity, when positive, becomes the cap that the bandwidth thread uses
        // to trim history.
        QBU_LineChartView lineChart = (QBU_LineChartView)resourceLanLayout.findViewById(R.id.chartline_lan);
        if(lineChart.getmMaxDataCount() > 0){
            lineChartMaxDataCount = lineChart.getmMaxDataCount();
        }

        if(lineChart != null) {

            lineChart.setLineCount(2);

            lineChart.setLineColor(0, mActivity.getResources().getColor(R.color.color_nas_info_line_lan_upload));
            lineChart.setLineColor(1, mActivity.getResources().getColor(R.color.color_nas_info_line_lan_download));

            DebugLog.log("lineChart RxList().size() = "+bandwidthInfoArrayList.get(selectLan).getRxList().size());
            // The lock is held for the whole replay so that the bandwidth thread cannot remove or
            // add history points between the size check and the reads.
            synchronized (bandwidthLock) {
            // Rx and Tx history have the same length because the worker trims and appends both
            // together. Each point is parsed as a float and divided by the interval before it is
            // scaled.
            for(int i=0;i<bandwidthInfoArrayList.get(selectLan).getRxList().size();i++){
                float txValue = (Float.parseFloat(bandwidthInfoArrayList.get(selectLan).getTxList().get(i)))/bandwidthUpdateTime;
                float rxValue = (Float.parseFloat(bandwidthInfoArrayList.get(selectLan).getRxList().get(i)))/bandwidthUpdateTime;
                setBandwidthRange(rxValue,txValue,lineChart,textTopBandwidthRange,textMiddleBandwidthRange);
            }
            }
        }
    }
    /**
     * Integer-divides by 1024 until the value drops below 1024 or reaches TB. Fractions are
     * truncated and the number is padded to width 2. Example: 1536 gives " 1 KB/s", and 900 gives
     * "900 B/s".
     */
    private String convertSpeedUnit(int size) {
        String result = "";
        if (size >= 1024) {
            int kSize = size / 1024;
            if (kSize >= 1024) {
                int mSize = kSize / 1024;
                if (mSize >= 1024) {
                    int gSize = mSize / 1024;
                    if (gSize >= 1024) {
                        int tSize = gSize / 1024;
                        result = String.format("%2d", tSize) + " TB/s";
                    } else {
                        result = String.format("%2d", gSize) + " GB/s";
                    }
                } else {
                    result = String.format("%2d", mSize) + " MB/s";
                }
            } else {
                result = String.format("%2d", kSize) + " KB/s";
            }
        } else {
            result = String.format("%2d", size) + " B/s";
        }
        return result;
    }
    /**
     * Converts both byte values to KB, then picks the smallest range of 1, 20, 40, 80 or 100 MB
     * that holds both. It sets the chart maximum in KB and the top and middle labels, and then
     * appends both points. Example: 3,145,728 bytes is 3072 KB, which is more than 1024 and at
     * most 20480, so the 20MB range applies.
     */
    public void setBandwidthRange(float RxValue, float TxValue,QBU_LineChartView lineChart,TextView textTopBandwidthRange,TextView textMiddleBandwidthRange){
        // Values are compared in KB to pick the chart range
        RxValue = RxValue/1024;
        TxValue = TxValue/1024;
        // The range is chosen anew for each replayed point, so after the replay loop the scale and
        // labels reflect the last point in the history.
        if(RxValue <= 1024 && TxValue <= 1024){
            //1MB
            lineChart.setMaxMinValue(1*1024,0);

            textTopBandwidthRange.setText("1MB");
            textMiddleBandwidthRange.setText("500KB");


        }else if(RxValue <= 20480 && TxValue <= 20480){
            //20MB
            lineChart.setMaxMinValue(20*1024,0);
            textTopBandwidthRange.setText("20MB");
            textMiddleBandwidthRange.setText("10MB");
        }else if(RxValue <= 40960 && TxValue <= 40960){
            //40MB
            lineChart.setMaxMinValue(40*1024,0);
            textTopBandwidthRange.setText("40MB");
            textMiddleBandwidthRange.setText("20MB");
        }else if(RxValue <= 81920 && TxValue <= 81920){
            //80MB
            lineChart.setMaxMinValue(80*1024,0);
            textTopBandwidthRange.setText("80MB");
            textMiddleBandwidthRange.setText("40MB");
        }else{
            //default value 102400 100MB
            lineChart.setMaxMinValue(100*1024,0);
            textTopBandwidthRange.setText("100MB");
            textMiddleBandwidthRange.setText("50MB");
        }
        lineChart.addDataValue(Math.round(TxValue));
        lineChart.addDataValue(1,Math.round(RxValue));

    }

    private int convertSpeedUnit(int size,TextView textTopBandwidthRange,TextView textMiddleBandwidthRange,boolean isUpdateRange) {
        if (size >= 1024) {
            int kSize = size / 1024;
            if (kSize >= 1024) {
                int mSize = kSize / 1024;
                if (mSize >= 1024) {
                    return mSize / 1024;
                } else {
                    if(mSize <= 20){
                        //20MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("20MB");
                            textMiddleBandwidthRange.setText("10MB");

                        }
                    }else if(mSize <= 50){
                        //50MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("50MB");
                            textMiddleBandwidthRange.setText("25MB");
                        }
                    }else if(mSize <= 100){
                        //100MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("100MB");
                            textMiddleBandwidthRange.setText("50MB");
                        }
                    }else {
                        //default value
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("1000MB");
                            textMiddleBandwidthRange.setText("500MB");
                        }
                    }
                    return mSize;
                }
            } else {
                if(isUpdateRange){
                    textTopBandwidthRange.setText("1MB");
                    textMiddleBandwidthRange.setText("500KB");
                }
                return kSize;
            }
        } else {
            if(isUpdateRange){
                textTopBandwidthRange.setText("1KB");
                textMiddleBandwidthRange.setText("500B");
            }
            return size;
        }
    }
    /**
     * Classic storage path: shows either the pool panel or the volume panel and redraws only the
     * visible one. Everything runs inside one try, so a parse failure in any step is only logged
     * and leaves the panel partly updated.
     */
    private void updateStorage(ViewGroup resourceStorageLayout) {
        if (resourceStorageLayout == null) {
            return;
        }
        try {
            ViewGroup storageLayout = (ViewGroup) resourceStorageLayout.findViewById(R.id.ll_storage);
            if (storageLayout == null) {
                return;
            }
            final View storagePoolLayout = storageLayout.findViewById(R.id.ll_storage_pool);
            // The two panels always get opposite visibility, based on mShowStoragePool.
            storagePoolLayout.setVisibility((mShowStoragePool)? View.VISIBLE : View.GONE);
            if(mShowStoragePool){
                updateStoragePool((ViewGroup) storageLayout.findViewById(R.id.ll_storage_pool));
            }
            final View storageVolumeLayout = storageLayout.findViewById(R.id.ll_storage_volume);
            storageVolumeLayout.setVisibility((!mShowStoragePool)? View.VISIBLE : View.GONE);
            if(!mShowStoragePool){
                updateStorageVolume((ViewGroup) storageLayout.findViewById(R.id.ll_storage_volume));
            }
            if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
                mActivity.nowLoading(false);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
    /**
     * Rebuilds one row per pool. With no pools it shows zero used and available and hides the
     * folder list. Otherwise it draws the arc and the used and available text, then lists each
     * volume whose label appears in the selected pool's "vol_label" list, with that volume's total
     * size.
     */
    private void updateStoragePool(ViewGroup ll_storage_pool) {

        LayoutInflater layoutInflater = LayoutInflater.from( getContext() );
        LinearLayout storageItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_item);
        if(storageItem != null){
            storageItem.removeAllViews();
            if(poolList != null && poolList.length >0) {
                for (int i = 0; i < poolList.length; i++) {
                    addStorageItem(true,layoutInflater, storageItem, i);
                }
            }
        }

        // Empty or missing pool data shows "0.00 B" for both used and available, via
        // convertStorageUnit(0).
        if(poolList == null || poolList.length <= 0){
            //no storage pool: show empty values
            TextView tvStorageUsed = (TextView) ll_storage_pool.findViewById(R.id.tv_storage_used);
            if (tvStorageUsed != null){
                tvStorageUsed.setText(getString(R.string.str_nas_sysinfo_storage_used) + ": " + convertStorageUnit(0));
            }
            TextView tvStorageAvailable = (TextView) ll_storage_pool.findViewById(R.id.tv_storage_available);
            if (tvStorageAvailable != null){
                tvStorageAvailable.setText(getString(R.string.str_nas_sysinfo_storage_available) + ": " + convertStorageUnit(0));
            }
            LinearLayout storageFolderItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_folder_item);
            if(storageFolderItem != null){
                storageFolderItem.setVisibility(View.GONE);
                storageFolderItem.removeAllViews();
            }
            // Returns before the arc and info calls, because both index poolList by
            // selectDiskNumber.
            return;
        }
        //ProgressBar
        setStorageProgressArc(ll_storage_pool);

        //used available type
        setStorageInfo(ll_storage_pool);
        //folder
        LinearLayout storageFolderItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_folder_item);
        if(storageFolderItem != null){
            storageFolderItem.setVisibility(View.VISIBLE);
            storageFolderItem.removeAllViews();
            if(diskUsageInfoAll == null || diskUsageInfoAll.getVolumeUseList() == null){
                return;
            }
            String poolID = "";
            if(poolList != null && poolList.length >0){

                // Only the pool ID read here is used, for logging. The title built alongside it is
                // not displayed by this method.
                VolumeInfo volumeInfo = new VolumeInfo();
                volumeInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+volumeInfo.mInfo);
                poolID = (String)volumeInfo.mInfo.get("poolID");

                volumeInfo.mTitle = mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool)+ " " + poolID;
            }
            // A folder row is inflated for every volume but added only when the volume's label
            // matches the selected pool's list, so volumes of other pools produce no row.
            for(int i=0;i<diskUsageInfoAll.getVolumeList().size();i++) {
                if(layoutInflater == null || storageFolderItem == null){
                    return;
                }
                final View folderView = layoutInflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem, storageFolderItem, false);
                if(folderView == null){
                    return;
                }
                ImageView imageView = (ImageView) folderView.findViewById(R.id.iv_folder_icon);
                imageView.setVisibility(View.INVISIBLE);
                String volumeLabel = "";
                String volumeValue = "";
                if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null && diskUsageInfoAll.getVolumeList().size() > 0){
                    volumeLabel = diskUsageInfoAll.getVolumeList().get(i).getVolumeLabel();
                    volumeValue = diskUsageInfoAll.getVolumeList().get(i).getVolumeValue();
                }else{
                    volumeLabel = "--";
                }
                TextView folderText = (TextView)  folderView.findViewById(R.id.tv_storage_folder_info);

                // Sizes come from the volume-use list at the same index as the volume list. When
                // that entry is missing, the row shows "--" followed by the byte unit string.
                if(i < diskUsageInfoAll.getVolumeUseList().size() && diskUsageInfoAll.getVolumeUseList().get(i) != null){
                    folderText.setText( volumeLabel + ": " + convertStorageUnit(Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(i).getTotal_size())) );
                }else{
                    folderText.setText( volumeLabel + ": --" + mActivity.getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte));
                }
                try {
                    DebugLog.log("poolID = " + poolID + "value = " + volumeValue);

                    // vol_label is cast to ArrayList<String>. A label listed twice would try to
                    // add the same view a second time; Android throws IllegalStateException for a
                    // view that already has a parent, and the catch logs it.
                    if (poolList != null && poolList[selectDiskNumber] != null && poolList[selectDiskNumber].get("vol_label") != null) {
                        ArrayList<String> vol_list = (ArrayList<String>) poolList[selectDiskNumber].get("vol_label");
                        for (int j = 0; j < vol_list.size(); j++) {
                            if (vol_list.get(j).equals(volumeLabel)) {
                                storageFolderItem.addView(folderView);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
    }
    /**
     * Builds volume rows, skipping volumes whose fstype is "0" or "12" or whose stat contains
     * "vdd". A row keeps its index in getVolumeList, so selectDiskNumber still names the right
     * volume. In volume mode it then draws the arc, the used and available text, and up to six
     * folder rows for the selected volume.
     */
    private void updateStorageVolume(ViewGroup ll_storage_volume) {

        LayoutInflater layoutInflater = LayoutInflater.from( getContext() );
        LinearLayout storageItem = (LinearLayout) ll_storage_volume.findViewById(R.id.ll_storage_item);
        if(storageItem != null){
            storageItem.removeAllViews();
            if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null) {
                try {
                    for (int i = 0; i < diskUsageInfoAll.getVolumeList().size(); i++) {
                        String fstypeNo = diskUsageInfoAll.getVolumeList().get(i).getFstype();
                        if ((fstypeNo != null) && (fstypeNo.equals("0") || fstypeNo.equals("12"))) {
                            continue;
                        }
                        // getVolumeStat is called without a null check. An exception here leaves
                        // the loop through the surrounding catch, and later volumes get no row.
                        if (diskUsageInfoAll.getVolumeList().get(i).getVolumeStat().contains("vdd")) {
                            continue;
                        }
                        addStorageItem(false,layoutInflater, storageItem, i);
                    }
                } catch (Exception e){
                    DebugLog.log("updateStorageVolume e = "+e);
                }
            }
        }
        // In pool mode only the rows are refreshed; the arc, info and folders belong to
        // updateStoragePool.
        if(mShowStoragePool){
            return;
        }
        //ProgressBar
        setStorageProgressArc(ll_storage_volume);

        //used available type
        setStorageInfo(ll_storage_volume);

        //folder
        LinearLayout storageFolderItem = (LinearLayout) ll_storage_volume.findViewById(R.id.ll_storage_folder_item);
        if(storageFolderItem == null){
            return;
        }
        storageFolderItem.setVisibility(View.VISIBLE);
        storageFolderItem.removeAllViews();
        //reset volume index
        int tempSelectDiskNumber = selectDiskNumber;
        try {
            for(int i=0;i<diskUsageInfoAll.getVolumeUseList().size();i++) {
                if (diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeValue().equalsIgnoreCase(diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue())) {
                    tempSelectDiskNumber = i;
                    break;
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        // folderSize stays 0 when the volume has no folder list or an empty one. The loop below
        // then makes a single pass, with i equal to folderSize.
        int folderSize = 0;
        if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeUseList() != null && tempSelectDiskNumber < diskUsageInfoAll.getVolumeUseList().size() && diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber).getFolderElementList() != null && diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber).getFolderElementList().size() > 0){
            folderSize = diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber).getFolderElementList().size();
        }
        // The extra pass at i == folderSize lets addStorageVolumeFolder finish the list
        for (int i=0;i<=folderSize;i++){
            // Shares named "System Reserved", compared case-insensitively, get no row. If the name
            // lookup throws, the error is logged and the row is still attempted.
            if(i != folderSize) {
                try {
                    if(diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber).getFolderElementList().get(i).getSharename().equalsIgnoreCase("System Reserved")){
                        continue;
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
            // The helper returns false only when the inflater, the container or the inflated view
            // is missing, so the loop stops only when nothing more could be drawn.
            if(!addStorageVolumeFolder(layoutInflater,storageFolderItem,tempSelectDiskNumber,i,folderSize)){
                break;
            }
        }

    }
    /**
     * Inflates one checkable storage row. It is checked when index equals selectDiskNumber, and
     * its id is offset by the pool or volume base. When poolList has an entry at index, pool rows
     * show the storage pool string plus its ID and volume rows show the volume label; otherwise
     * rows show the volume label or a RAID-type name plus a number.
     */
    private boolean addStorageItem(boolean isPoolItem,LayoutInflater layoutInflater, final ViewGroup container, final int index){
        if(layoutInflater == null){
            return false;
        }
        if(container == null){
            return false;
        }
        final CheckedTextView checkedTextView = (CheckedTextView) layoutInflater.inflate( R.layout.widget_nas_sysinfo_checked_text_item, container, false );
        if(checkedTextView == null){
            return false;
        }
        checkedTextView.setChecked(  (index == selectDiskNumber) ? true : false   );
        checkedTextView.setId((isPoolItem)?STORAGE_POOL_CHECKED_TEXT_ITEM_ADJUST+index:STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST+index);
        String volumeLabel = "";
        // The label comes from getVolumeList at the same index for pool rows too, so that list
        // must be at least as long as the pool list, or get throws.
        if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null && diskUsageInfoAll.getVolumeList().size() > 0){
            volumeLabel = diskUsageInfoAll.getVolumeList().get(index).getVolumeLabel();
        }else{
            volumeLabel = "--";
        }

        VolumeInfo volumeInfo = new VolumeInfo();
        // The pool values are parsed into the holder. Example: "45 %" is stripped to "45", giving
        // progress 45 and percent 45.0. Unparsable text gives 0 for both.
        if(poolList != null && poolList.length > 0 && index < poolList.length) {
            volumeInfo.mInfo = poolList[index];
            String poolID = (String) volumeInfo.mInfo.get("poolID");
            String used = (volumeInfo.mInfo.get("pool_used") != null) ? (String) volumeInfo.mInfo.get("pool_used") : "0";
            String capacity = (volumeInfo.mInfo.get("pool_capacity") != null) ? (String) volumeInfo.mInfo.get("pool_capacity") : "0";
            String allocated = (volumeInfo.mInfo.get("pool_allocated") != null) ? (String) volumeInfo.mInfo.get("pool_allocated") : "0";
            if(used != null && used.length() > 0){
                used = used.replace("%","");
                used = used.replace(" ","");
            }
            DebugLog.log("pool_used = "+used);
            volumeInfo.mProgressMax = 100;
            try{
                volumeInfo.mProgress = Math.round(Float.parseFloat(used));
            }catch (Exception e){
                DebugLog.log(e);
                volumeInfo.mProgress = 0;
            }
            try{
                volumeInfo.mPercent = Float.parseFloat(used);
            }catch (Exception e){
                DebugLog.log(e);
                volumeInfo.mPercent = 0.0f;
            }
            volumeInfo.mDiskUsageValue = allocated + mActivity.getResources().getString(R.string.str_disklist_boundary)+ capacity;
            checkedTextView.setText((isPoolItem)? mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool)+ " " + poolID: volumeLabel);

        }else{
            // With no volume label, the RAID type names the row and the one-based position is
            // appended. For example, "raid5" at index 2 shows the RAID 5 string followed by "3".
            // An unknown type is shown raw, and a missing type uses the generic volume string.
            if(volumeLabel != null && volumeLabel.length() > 0) {
                checkedTextView.setText(volumeLabel);
            }else{
                String volumeStat = diskUsageInfoAll.getVolumeList().get(index).getVolumeStat();

                if(volumeStat != null && volumeStat.length() > 0) {
                    if(volumeStat.equals("single")){
                        volumeStat = getResources().getString(R.string.str_privilege_single_disk_volume);
                    }else if(volumeStat.equals("strip")){
                        volumeStat = getResources().getString(R.string.str_privilege_striping_disk_volume);
                    }else if(volumeStat.equals("mirror")){
                        volumeStat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
                    }else if(volumeStat.equals("linear")){
                        volumeStat = getResources().getString(R.string.str_privilege_linear_disk_volume);
                    }else if(volumeStat.equals("raid5")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
                    }else if(volumeStat.equals("raid6")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
                    }else if(volumeStat.equals("raid10")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
                    }else{
                        DebugLog.log("volumeStat = "+volumeStat);
                    }
                    checkedTextView.setText(volumeStat + String.valueOf(index + 1));
                }else{
                    checkedTextView.setText(mActivity.getResources().getString(R.string.str_privilege_disk_volume) + String.valueOf(index + 1));
                }
            }
        }
        // Both branches store the same index, because a row's index already has the right meaning
        // for its current mode. updateStorage then rebuilds the panel so the checked mark and the
        // details follow the click.
        checkedTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    if(v.getId() >= STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST){
                        selectDiskNumber = index;
                    }else {
                        selectDiskNumber = index;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStorage(rootView);
                        }
                    });

                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });
        container.addView(checkedTextView);

        return  true;
    }


    /**
     * Computes the usage percent and warning threshold of the selected pool or volume, colors and
     * fills the arc, and writes the status text and color. In volume mode it also sets
     * isDiskLocked. Both classic callers call it before setStorageInfo, which reads that flag.
     */
    private void setStorageProgressArc(
            ViewGroup vWidgetItemIcon)
    {

        int percent = 0;
        int warningValue=0;
        String diskStatus = "";
        // In pool mode the percent is pool_used rounded after stripping "%" and spaces; "72.6 %"
        // gives 73. The other pool values computed here are not drawn by this method.
        if(mShowStoragePool) {
            if(poolList!=null && poolList.length > 0) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+poolInfo.mInfo);

                String poolID = (String) poolInfo.mInfo.get("poolID");
                poolInfo.mTitle = mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + poolID;
                String pool_used = "0";

                String pool_capacity = "0";
                String pool_allocated = "0";
                if(poolInfo.mInfo.get("pool_used") != null) {
                    pool_used = (String)poolInfo.mInfo.get("pool_used");

                }
                if(poolInfo.mInfo.get("pool_capacity") != null) {
                    pool_capacity = (String)poolInfo.mInfo.get("pool_capacity");

                }
                if(poolInfo.mInfo.get("pool_allocated") != null) {
                    pool_allocated = (String)poolInfo.mInfo.get("pool_allocated");

                }

                if(pool_used!=null && pool_used.length() > 0)
                    pool_used = pool_used.replace("%", "").replace(" ", "");

                DebugLog.log("pool_used = "+pool_used);
                poolInfo.mProgressMax = 100;
                try{
                    poolInfo.mProgress = Math.round(Float.parseFloat(pool_used));
                }catch(Exception e){
                    DebugLog.log(e);
                    poolInfo.mProgress = 0;
                }

                try{
                    poolInfo.mPercent = Float.parseFloat(pool_used);
                }catch(Exception e){
                    DebugLog.log(e);
                    poolInfo.mPercent = 0.0f;
                }
                poolInfo.mDiskUsageValue =  pool_allocated + mActivity.getResources().getString(R.string.str_disklist_boundary) + pool_capacity;


                percent = Math.round(poolInfo.mPercent);

            }
        } else {
            // Volume mode requires a non-empty use list, a selection inside it and a non-empty
            // total size. Otherwise the percent stays 0.
            if( (diskUsageInfoAll != null) && (diskUsageInfoAll.getVolumeUseList() != null)
                    && (diskUsageInfoAll.getVolumeUseList().size()>0)
                    && (selectDiskNumber < diskUsageInfoAll.getVolumeUseList().size())
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber) != null)
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber).getTotal_size().length()>0))
            {
                // Matches the selected volume to its use entry by volume value, as
                // updateStorageVolume does, falling back to the same index.
                int listIndex = selectDiskNumber;
                for(int i=0; i < diskUsageInfoAll.getVolumeUseList().size(); i++) {
                    String progressTitle = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeValue();
                    String totalTitl = diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue();
                    if(progressTitle.equalsIgnoreCase(totalTitl)){
                        listIndex = i;
                        break;
                    }
                }

                // Used share is (total - free) / total. Example: total 1000 and free 750 give
                // 0.25, which is 25. A tiny nonzero share that truncates to 0 is shown as 1, so
                // any usage moves the arc; for example, 0.4 becomes 1.
                double total_size = Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size());

                double used_size = total_size-Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size());

                double used = used_size/total_size;
                Double progress2 = new Double(100 * used);
                DebugLog.log("used = "+used);

                if(progress2.intValue()!=0)
                    percent = progress2.intValue();
                else if(used>0)
                    percent=1;
            }
        }


        QBU_ProgressArcView progressArcView = (QBU_ProgressArcView) vWidgetItemIcon.findViewById(R.id.progress_arc_storage);
        // Without the arc view the storage is treated as being in warning state
        boolean isWarning = true;
        if(progressArcView != null)
        {
            // The pool threshold is the first space-separated token parsed as an int; "80 %" gives
            // 80. An empty or missing threshold leaves warningValue at 0.
            if(mShowStoragePool) {
                String threshold = "";
                String[] threshold_value = null;
                if(poolList[selectDiskNumber].get("pool_threshold") != null) {
                    threshold = (String)poolList[selectDiskNumber].get("pool_threshold");
                }

                threshold_value = threshold.split(" ");
                if (threshold_value[0] != null && threshold_value[0].length() > 0) {
                    warningValue = Integer.parseInt(threshold_value[0]);
                }

            }else {
                // The volume threshold uses the same first-token rule on the selected volume's LV
                // threshold, and an empty threshold leaves 0.
                if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0) {
                    if (selectDiskNumber < sysXmlVolumeInfoList.size()) {
                        sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                    }
                }

                if (sysXmlVolumeInfo != null) {
                    String[] threshold_value = null;
                    if (sysXmlVolumeInfo.getLvThreshold() != null && sysXmlVolumeInfo.getLvThreshold().length() > 0) {
                        threshold_value = sysXmlVolumeInfo.getLvThreshold().split(" ");
                        if (threshold_value[0] != null) {
                            warningValue = Integer.parseInt(threshold_value[0]);
                        }
                    }
                }
            }

            DebugLog.log("warningValue = "+warningValue);
            // A warning needs a nonzero threshold and usage at or above it. For example, 85
            // against 80 is a warning, 79 is not, and a threshold of 0 never warns.
            isWarning = (warningValue != 0) && (percent >= warningValue);


            progressArcView.setArcFrontColor(mActivity.getResources().getColor(isWarning == true ? R.color.color_nas_info_arc_warning : R.color.color_nas_info_arc_used));

            // Because 100 is handled separately, the modulo changes only values above 100; 105,
            // for example, fills the arc to 5.
            if(percent == 100) {
                progressArcView.setProgress(percent);
            }
            else {
                progressArcView.setProgress(percent % 100);
            }
        }

        TextView diskStatusTextView = (TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_status);
        if(diskStatusTextView != null) {
            String status = "";
            if(mShowStoragePool) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                if(poolInfo.mInfo.get("pool_status") != null) {
                    status = (String)poolInfo.mInfo.get("pool_status");
                }
                DebugLog.log("poolStatus = "+status);

                // Pool status codes map to strings by the cases shown. "0", "0xFF" and any
                // unlisted code share one string. The color then follows the chosen string: the
                // error string gets the error color, the warning string gets the warning color,
                // and every other string, including not ready, gets the good color.
                switch(status)
                {
                    case "-3":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
                        break;
                    case "-2":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                        break;
                    case "-1":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
                        break;
                    case "0":
                        diskStatus = mActivity.getResources().getString(R.string.iei_nas_storage14);
                        break;
                    case "0xFF":
                    default:
                        diskStatus = mActivity.getResources().getString(R.string.iei_nas_storage14);
                        break;
                }

                diskStatusTextView.setText(diskStatus);
                if(diskStatus != null) {
                    if(diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error)))
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                    }
                    else if(diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning)))
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                    }
                    else
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                    }
                }
            }else {
                // Volume status codes map to strings by the chains shown; any unlisted code shows
                // "--". The locked, warning, threshold-reached and read_delete strings all take
                // the warning color, and only the error string takes the error color.
                if ((diskUsageInfoAll.getVolumeList() != null)
                        && (diskUsageInfoAll.getVolumeList().size() > 0)) {
                    status = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeStatus();
                    DebugLog.log("volumeStatus = " + status);
                    if (status.equals("0")) {
                        diskStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
                    } else if (status.equals("-3")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked);
                    } else if (status.equals("-1") || status.equals("1") || status.equals("2") || status.equals("4") || status.equals("5")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                    } else if (status.equals("3")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_checking);
                    } else if (status.equals("-7") || status.equals("6") || status.equals("17") || (status.equals("18")) || (status.equals("20")) || (status.equals("43"))) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
                    } else if (status.equals("-2") || status.equals("16") || status.equals("30") || status.equals("31")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
                    } else if (status.equals("42") || status.equals("15")) {
                        diskStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
                    } else if (status.equals("19")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                    } else if (status.equals("40")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_removing);
                    } else if (status.equals("41")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_creating_shared_folders);
                    } else if (status.equals("44")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached);
                    } else if (status.equals("72")) {
                        diskStatus = mActivity.getResources().getString(R.string.read_delete);
                    } else if (status.equals("50")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_cache_missing);
                    } else {
                        diskStatus = "--";
                        DebugLog.log("volumeStatus = " + status);
                    }


                    diskStatusTextView.setText(diskStatus);

                    if (diskStatus != null) {
                        if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error))) {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                        } else if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.read_delete))
                                ) {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                        } else {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                        }
                    }

                    // A locked volume always gets the plain used arc color, whatever the threshold
                    // says, and isDiskLocked records it for setStorageInfo.
                    if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked))) {
                        isDiskLocked = true;
                        progressArcView.setArcFrontColor(mActivity.getResources().getColor(R.color.color_nas_info_arc_used));
                    } else {
                        isDiskLocked = false;
                        progressArcView.setArcFrontColor(mActivity.getResources().getColor(isWarning == true ? R.color.color_nas_info_arc_warning : R.color.color_nas_info_arc_used));
                    }
                }
            }
        }

    }

    /**
     * Writes the used and available text and picks the used icon. Pool mode shows the pool's
     * allocated and free-size strings as they arrive. Volume mode converts byte counts with
     * convertStorageUnit. The threshold rules match setStorageProgressArc.
     */
    private void setStorageInfo(ViewGroup vWidgetItemIcon)
    {
        int percent = 0;
        String freeSizeStr = "";
        String usedSizeStr = "";
        int warningValue = 0;
        ImageView iv_storage_used_icon = (ImageView)vWidgetItemIcon.findViewById(R.id.iv_storage_used_icon);

        // Stays in warning state unless the usage could be checked against the threshold
        boolean isWarning = true;

        if(mShowStoragePool) {
            if(poolList!=null && poolList.length > 0) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+poolInfo.mInfo);

                String pool_used = "0";
                String pool_allocated = "0";
                String pool_freesize = "0";

                if(poolInfo.mInfo.get("pool_allocated") != null) {
                    pool_allocated = (String)poolInfo.mInfo.get("pool_allocated");

                }
                if(poolInfo.mInfo.get("pool_freesize") != null) {
                    pool_freesize = (String)poolInfo.mInfo.get("pool_freesize");

                }
                try{
                    if(poolInfo.mInfo.get("pool_used") != null) {
                        pool_used = (String)poolInfo.mInfo.get("pool_used");
                    }
                    if(pool_used!=null && pool_used.length() > 0)
                        pool_used = pool_used.replace("%", "").replace(" ", "");

                    DebugLog.log("pool_used = "+pool_used);
                    // Example: "60 %" becomes "60", and with a pool threshold of "80 ..." the pool
                    // is not in warning.
                    int progress2 = Math.round(Float.parseFloat(pool_used));


                    String threshold = "";
                    String[] threshold_value = null;
                    if(poolInfo.mInfo.get("pool_threshold") != null) {
                        threshold = (String)poolInfo.mInfo.get("pool_threshold");
                    }

                    // An empty threshold splits to a single empty token, and parseInt throws. The
                    // catch then leaves isWarning true, so that pool's used icon shows a warning
                    // unless the disk is locked.
                    threshold_value = threshold.split(" ");
                    if (threshold_value[0] != null) {
                        warningValue = Integer.parseInt(threshold_value[0]);
                    }

                    DebugLog.log("poolThreshold = "+warningValue);
                    isWarning = (warningValue != 0) && (progress2 >= warningValue);
                }catch(Exception e){
                    DebugLog.log(e);
                }

                usedSizeStr = pool_allocated;
                freeSizeStr = pool_freesize;

            }
        }else {
            if ((diskUsageInfoAll != null) && (diskUsageInfoAll.getVolumeUseList() != null)
                    && (diskUsageInfoAll.getVolumeUseList().size() > 0)
                    && (selectDiskNumber < diskUsageInfoAll.getVolumeUseList().size())
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber) != null)
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber).getTotal_size().length() > 0)) {
                int listIndex = selectDiskNumber;
                for(int i=0; i < diskUsageInfoAll.getVolumeUseList().size(); i++)
                {
                    String progressTitle = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeValue();
                    String totalTitl = diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue();
                    if(progressTitle.equalsIgnoreCase(totalTitl)){
                        listIndex = i;
                        break;
                    }
                }

                double total_size = Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size());
                // Example: total 2,000,000,000 and free 500,000,000 give used 1,500,000,000, shown
                // as "1.40 GB", with free "476.84 MB" and a percent of 75.
                double used_size = total_size - Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size());

                convertStorageUnit(Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size()));
                freeSizeStr = convertStorageUnit(Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size()));
                usedSizeStr = convertStorageUnit(used_size);

                double used = used_size / total_size;
                try {
                    Double progress2 = new Double(100 * used);
                    DebugLog.log("used = " + used);

                    percent = progress2.intValue();

                    if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0) {
                        if (selectDiskNumber < sysXmlVolumeInfoList.size()) {
                            sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                        }
                    }

                    if (sysXmlVolumeInfo != null) {
                        String[] threshold_value = null;
                        if (sysXmlVolumeInfo.getLvThreshold() != null && sysXmlVolumeInfo.getLvThreshold().length() > 0) {
                            threshold_value = sysXmlVolumeInfo.getLvThreshold().split(" ");
                            if (threshold_value[0] != null) {
                                warningValue = Integer.parseInt(threshold_value[0]);
                            }
                        }
                    }

                    DebugLog.log("warningValue = " + warningValue);
                    isWarning = (warningValue != 0) && (percent >= warningValue);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }


        }
        TextView storageUsedView = ((TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_used));
        if(storageUsedView != null)
        {
            storageUsedView.setText(getString(R.string.str_nas_sysinfo_storage_used)+": "+usedSizeStr);
        }

        if(iv_storage_used_icon != null)
        {
            // The warning icon appears only when isWarning is true and the disk is not locked; in
            // every other case the ordinary icon shows.
            if(isWarning == true) {
                if(isDiskLocked == false)
                    iv_storage_used_icon.setImageResource(R.drawable.ic_color_warning);
                else
                    iv_storage_used_icon.setImageResource(R.drawable.ic_color_001);
            }
            else {
                iv_storage_used_icon.setImageResource(R.drawable.ic_color_001);
            }
        }

        ImageView iv_storage_available_icon = (ImageView)vWidgetItemIcon.findViewById(R.id.iv_storage_available_icon);
        TextView storageAvailableView = ((TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_available));
        if(storageAvailableView != null)
        {
            storageAvailableView.setText(getString(R.string.str_nas_sysinfo_storage_available)+": "+freeSizeStr);
        }

    }
    private boolean addStorageVolumeFolder(LayoutInflater inflater, ViewGroup vLinearLayoutStorage)
    {
        if((inflater == null) || (vLinearLayoutStorage == null))
            return false;

        // Volume folder item
        View vStorageFolderItem = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem, vLinearLayoutStorage, false);
        if(vStorageFolderItem == null)
            return false;

        TextView tvStorageFolderInfo = (TextView) vStorageFolderItem.findViewById(R.id.tv_storage_folder_info);
        if(tvStorageFolderInfo != null)
        {
            tvStorageFolderInfo.setText("Folder " + "xxx");
        }

        vLinearLayoutStorage.addView(vStorageFolderItem);
        return true;
    }

    /**
     * Adds one folder row for index_folder, or a summary row, then returns true. At most six rows
     * are added. Once five exist, the next call writes an "others" row summing the remaining
     * folders, and later calls add nothing. index_others carries the caller's folder count.
     */
    private boolean addStorageVolumeFolder(LayoutInflater inflater, ViewGroup viewGroup, int index_volumeUse, int index_folder, int index_others){
        if(inflater == null || viewGroup == null){
            return false;
        }
        View folderItemView = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem,viewGroup,false);
        if(folderItemView == null){
            return false;
        }
        TextView tv_folder_info = (TextView) folderItemView.findViewById(R.id.tv_storage_folder_info);
        if(tv_folder_info != null){
            // Returning true past six rows lets the caller's loop run out without adding anything
            // more.
            if(viewGroup.getChildCount() > 5){
                return true;
            }else if(viewGroup.getChildCount() == 5) {
                // the last row sums up the remaining folders as "others"
                double othersSize = 0;
                // Example: with 8 folders, five rows are added and the sixth sums folders 5 to 7.
                // The inner search finds the use entry whose volume value matches. On the first
                // exception the total becomes the server's others_size, when present, and summing
                // stops.
                for(int j=index_folder; j<index_others; j++){
                    FolderElement folderElement = null;
                    try {
                        for (int i = 0; i < index_others; i++) {
                            if (diskUsageInfoAll.getVolumeUseList().get(index_volumeUse).getVolumeValue().equalsIgnoreCase(diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue())) {
                                folderElement = diskUsageInfoAll.getVolumeUseList().get(i).getFolderElementList().get(j);
                                break;
                            }
                        }
                        othersSize += Double.parseDouble(folderElement.getUsed_size());
                    }catch (Exception ex) {
                        DebugLog.log(ex);
                        if(diskUsageInfoAll.getVolumeUseList().get(index_volumeUse).getOthers_size() != null && diskUsageInfoAll.getVolumeUseList().get(index_volumeUse).getOthers_size().length() > 0){
                            othersSize = Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(index_volumeUse).getOthers_size());
                        }
                        break;
                    }
                }
                // A total of 0, for example when exactly five folders exist and nothing remains to
                // sum, shows "--" instead of a size.
                if(othersSize > 0){
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : "+ convertStorageUnit(othersSize));
                }else{
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : -- Byte(s)");
                }
            }else {
                //FolderElementList
                FolderElement folderElement = null;
                // The caller's extra pass, with index_folder equal to the folder count, lands
                // here. get then throws, and the row shows "others : -- Byte(s)", so the list ends
                // with an others row.
                try {
                    folderElement = diskUsageInfoAll.getVolumeUseList().get(index_volumeUse).getFolderElementList().get(index_folder);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                if(folderElement != null && folderElement.getUsed_size() != null && folderElement.getUsed_size().length() > 0){
                    // A folder with an empty share name gets no row. The child count then does not
                    // grow, so a later folder can still take the slot.
                    if(folderElement.getSharename().length() == 0){
                        return true;
                    }
                    tv_folder_info.setText(folderElement.getSharename() + " : "+convertStorageUnit(Double.parseDouble(folderElement.getUsed_size())));
                }else {
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : -- Byte(s)");
                }
            }
        }
        viewGroup.addView(folderItemView);
        return true;
    }


    /**
     * Hides the hardware section for displays with no physical device. Otherwise it clears and
     * rebuilds every hardware row from hardwareInfo on each poll, then runs the shared loading
     * check.
     */
    private void updateHardware(ViewGroup viewGroup){

        if(viewGroup == null) {
            return;
        }
        ViewGroup layout_health = (ViewGroup) viewGroup.findViewById(R.id.ll_hardware);
        if(layout_health == null){
            return ;
        }

        if(mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
            layout_health.setVisibility(View.GONE);
            return;
        }

        LinearLayout layout_sysinfo = (LinearLayout) layout_health.findViewById(R.id.ll_hardware_item);
        if(layout_sysinfo == null){
            return;
        }

        layout_sysinfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addHardwareItem(inflater,layout_sysinfo);
        if(initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware){
            mActivity.nowLoading(false);
        }
    }

    /**
     * Adds rows in a fixed order: temperatures (one per temperature entry, or a single system
     * row), a CPU temperature row on one model, CPU fans, fan groups, system fans, and PCIe fans
     * after the system fans. It returns false when the system fan count is missing or zero, after
     * the earlier rows are added, or when an inflate yields null.
     */
    private boolean addHardwareItem(LayoutInflater inflater, ViewGroup viewGroup){
        if(inflater == null || viewGroup == null){
            return false;
        }
        View sysinfoItem,cpuinfoItem,PCIEinfoItem,SysFaninfoItem;
        TextView tv_hardware_iv_title,tv_hardware_iv_desc;
        ImageView iv_hardware_iv_status_icon;
        String sys_tempc = "";
        String sys_tempf = "";
        String sysTempWarnT = "";
        String sysTempErrT = "";

        // In the temperature-list branch each entry inflates its own row, so this first view is
        // used only by the single-system branch.
        sysinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
        if(sysinfoItem == null){
            return false;
        }
        if(hardwareInfo.getTempReqEntryArrayList() != null && hardwareInfo.getTempReqEntryArrayList().size() > 0){
            ArrayList<TempReqEntry> tempReqEntryList = hardwareInfo.getTempReqEntryArrayList();
            for(int i=0; i<tempReqEntryList.size();i++){
                sysinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(sysinfoItem == null){
                    return false;
                }
                // Empty temperatures show as "0". When an entry's Celsius value is null, the row
                // reuses the previous entry's temperatures and thresholds, because those variables
                // live outside the loop.
                if(tempReqEntryList.get(i).getReg_tempc() != null){
                    sys_tempc = tempReqEntryList.get(i).getReg_tempc();
                    if (sys_tempc.length() == 0) {
                        sys_tempc = "0";
                    }
                    sys_tempf = tempReqEntryList.get(i).getReg_tempf();
                    if (sys_tempf.length() == 0) {
                        sys_tempf = "0";
                    }

                    sysTempWarnT = hardwareInfo.getSysTempWarnT();
                    sysTempErrT = hardwareInfo.getSysTempErrT();
                }
                iv_hardware_iv_status_icon = (ImageView) sysinfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    // Status uses a strict greater-than, so a temperature equal to a threshold
                    // stays at the lower state. Example: 65 against error 70 and warning 60 gives
                    // the warning icon.
                    if(compareTemperature(sys_tempc, sysTempErrT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                    }else if(compareTemperature(sys_tempc, sysTempWarnT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                    }else {
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                    }
                }
                tv_hardware_iv_title = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    // reg_type "2" takes the PSU title string and "3" the PCIe title string. Any
                    // other type leaves the title blank.
                    switch (tempReqEntryList.get(i).getReg_type()) {
                        case "2":
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.deshboard_hardware_psu));
                            break;
                        case "3":
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.deshboard_hardware_pcie));
                            break;
                        default:
                            tv_hardware_iv_title.setText("");
                            break;
                    }
                }
                tv_hardware_iv_desc = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    tv_hardware_iv_desc.setText(sys_tempc + "\u00B0C/"+sys_tempf + "\u00B0F");
                }
                viewGroup.addView(sysinfoItem);
            }
        }else {
            if(hardwareInfo.getSys_tempc() != null){
                sys_tempc = hardwareInfo.getSys_tempc();
                if (sys_tempc.length() == 0) {
                    sys_tempc = "0";
                }
                sys_tempf = hardwareInfo.getSys_tempf();
                if (sys_tempf.length() == 0) {
                    sys_tempf = "0";
                }
                sysTempWarnT = hardwareInfo.getSysTempWarnT();
                sysTempErrT = hardwareInfo.getSysTempErrT();
            }
            iv_hardware_iv_status_icon = (ImageView) sysinfoItem.findViewById(R.id.iv_hardware_status_icon);
            if(iv_hardware_iv_status_icon != null){
                if(compareTemperature(sys_tempc, sysTempErrT) > 0){
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                }else if(compareTemperature(sys_tempc, sysTempWarnT) > 0){
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                }else {
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                }
            }
            tv_hardware_iv_title = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_title);
            if(tv_hardware_iv_title != null){
                tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.str_system));
            }
            tv_hardware_iv_desc = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_desc);
            if(tv_hardware_iv_desc != null){
                tv_hardware_iv_desc.setText(sys_tempc + "\u00B0C/"+sys_tempf + "\u00B0F");
            }
            viewGroup.addView(sysinfoItem);
        }
        try{
            // Only this model string gets a CPU row, matched against either the model name or the
            // internal model name. Missing CPU readings fall back to the system temperature and
            // thresholds.
            if(Dashboard.mSession.getServer().getModelName().equals("TS-X82") || Dashboard.mSession.getServer().getInternalModelName().equals("TS-X82")){
                cpuinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(cpuinfoItem == null){
                    return false;
                }
                // without CPU temperatures the system values are kept
                String cpu_tempc = sys_tempc;
                String cpu_tempf = sys_tempf;
                String CPUTempWarnT = sysTempWarnT;
                String CPUTempErrT = sysTempErrT;
                if(hardwareInfo.getCpu_tempc() != null){
                    cpu_tempc = hardwareInfo.getCpu_tempc();
                    if (cpu_tempc.length() == 0) {
                        cpu_tempc = "0";
                    }
                    cpu_tempf = hardwareInfo.getCpu_tempf();
                    if (cpu_tempf.length() == 0) {
                        cpu_tempf = "0";
                    }

                    CPUTempWarnT = hardwareInfo.getCPUTempWarnT();
                    CPUTempErrT = hardwareInfo.getCPUTempErrT();
                }
                iv_hardware_iv_status_icon = (ImageView) cpuinfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    if(compareTemperature(cpu_tempc, CPUTempErrT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                    }else if(compareTemperature(cpu_tempc, CPUTempWarnT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                    }else {
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                    }
                }
                tv_hardware_iv_title = (TextView) cpuinfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.str_cpu));
                }
                tv_hardware_iv_desc = (TextView) cpuinfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    tv_hardware_iv_desc.setText(cpu_tempc + "\u00B0C/"+cpu_tempf + "\u00B0F");
                }
                viewGroup.addView(cpuinfoItem);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        try{
            // A CPU fan whose fail flag is "1" shows the error icon. Any other value, or a missing
            // entry that makes get throw, shows the good icon.
            if(hardwareInfo.getCpuFanCount() > 0){
                for(int i=0;i<hardwareInfo.getCpuFanCount();i++){
                    SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                    if(SysFaninfoItem == null){
                        return false;
                    }
                    iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                    if(iv_hardware_iv_status_icon != null){
                        try{
                            String cpuFanFail = hardwareInfo.getCpuFanFailList().get(i);
                            DebugLog.log("cpuFanFail = "+ cpuFanFail);
                            if(cpuFanFail.equalsIgnoreCase("1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }
                    tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                    if(tv_hardware_iv_title != null){
                        // Fans are numbered from 1 only when there is more than one; a single fan
                        // keeps the bare title.
                        if(hardwareInfo.getCpuFanCount() > 1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardwate_string_23)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardwate_string_23));
                        }
                    }
                    tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                    if(tv_hardware_iv_desc != null){
                        tv_hardware_iv_desc.setText(hardwareInfo.getCpuFanList().get(i)+" RPM");
                    }
                    viewGroup.addView(SysFaninfoItem);

                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        try{
            // Each fan group labels its fans with a "PSU " or "PCIe " prefix, chosen by reg_type,
            // followed by the fan string and a one-based number with no space between them. A fail
            // flag of "1" means error.
            if(hardwareInfo.getFanReqEntryArrayList() != null && hardwareInfo.getFanReqEntryArrayList().size() > 0){
                for(int i=0; i<hardwareInfo.getFanReqEntryArrayList().size();i++){
                    ArrayList<RegFanInfo> regFanInfoArrayList = hardwareInfo.getFanReqEntryArrayList().get(i).getRegFanInfoArrayList();
                    String parseType = "";

                    switch (hardwareInfo.getFanReqEntryArrayList().get(i).getReg_type()) {
                        case "2":
                            parseType = "PSU ";
                            break;
                        case "3":
                            parseType = "PCIe ";
                            break;
                    }
                    for(int j=0;j<regFanInfoArrayList.size();j++){
                        SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                        if(SysFaninfoItem == null){
                            return false;
                        }
                        iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                        if(iv_hardware_iv_status_icon != null){
                            try{
                                String reqFanFail = regFanInfoArrayList.get(j).getReg_fan_fail();
                                DebugLog.log("reqFanFail = "+ reqFanFail);
                                if(reqFanFail.equalsIgnoreCase("1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }
                        tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                        if(tv_hardware_iv_title != null){
                            tv_hardware_iv_title.setText(parseType+ mActivity.getResources().getString(R.string.fan)+(j+1));
                        }
                        tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                        if(tv_hardware_iv_desc != null){
                            tv_hardware_iv_desc.setText(regFanInfoArrayList.get(j).getReg_fan()+" RPM");
                        }
                        viewGroup.addView(SysFaninfoItem);
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        // System fans are drawn only when the count is present, not "0", and the RPM list is
        // non-empty. The count is parsed as an int and drives the loop.
        if(hardwareInfo.getSysfan_count() != null && !hardwareInfo.getSysfan_count().equals("0") && hardwareInfo.getSysFanList() != null && hardwareInfo.getSysFanList().size() != 0){
            int sysFanCount = Integer.parseInt(hardwareInfo.getSysfan_count());
            for(int i=0; i<sysFanCount;i++){
                SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(SysFaninfoItem == null){
                    return false;
                }
                iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    // A non-empty status list marks a fan as error only for "-1". With no list the
                    // second branch's get throws, and the icon falls back to good.
                    if(hardwareInfo.getSysFanStatList() != null && hardwareInfo.getSysFanStatList().size() > 0){
                        try{
                            String sysFanFail = hardwareInfo.getSysFanStatList().get(i);
                            if(sysFanFail.equalsIgnoreCase("-1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }else {
                        try{
                            String sysFanFail = hardwareInfo.getSysFanStatList().get(i);
                            DebugLog.log("sysFanFail = "+ sysFanFail);
                            if(sysFanFail.equalsIgnoreCase("1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }
                }
                tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    // The title string depends on whether fan groups were reported; numbering is
                    // added only for more than one fan.
                    if(hardwareInfo.getFanReqEntryArrayList() != null && hardwareInfo.getFanReqEntryArrayList().size() > 0){
                        if(sysFanCount > 1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardware_string_111)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardware_string_111));
                        }
                    }else {
                        if(sysFanCount>1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.iei_nas_server4_fan_1)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.iei_nas_server4_fan_1));
                        }
                    }
                }
                tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    // The RPM lookup has no catch of its own, so a count larger than the RPM list
                    // throws out of this method. The UI runnable that called updateHardware logs
                    // it, and the rows added so far stay.
                    tv_hardware_iv_desc.setText(hardwareInfo.getSysFanList().get(i)+" RPM");
                }
                viewGroup.addView(SysFaninfoItem);
            }
            // PCIe fans are titled by their list entry and get the same "-1" rule as system fans.
            // They are listed only inside the system-fan branch.
            if(hardwareInfo.getPcieFanList() != null && hardwareInfo.getPcieFanList().size() > 0){
                for(int i=0; i<hardwareInfo.getPcieFanList().size();i++){
                    PCIEinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                    if(PCIEinfoItem == null){
                        return false;
                    }
                    iv_hardware_iv_status_icon = (ImageView) PCIEinfoItem.findViewById(R.id.iv_hardware_status_icon);
                    if(iv_hardware_iv_status_icon != null){
                        if(hardwareInfo.getPcieFanStatusList() != null && hardwareInfo.getPcieFanStatusList().size() > 0){
                            try{
                                String sysFanFail = hardwareInfo.getPcieFanStatusList().get(i);
                                if(sysFanFail.equalsIgnoreCase("-1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }else {
                            try{
                                String pcieFanStat = hardwareInfo.getPcieFanStatusList().get(i);
                                DebugLog.log("pcieFanStat = "+ pcieFanStat);
                                if(pcieFanStat.equalsIgnoreCase("1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }
                    }
                    tv_hardware_iv_title = (TextView) PCIEinfoItem.findViewById(R.id.tv_hardware_title);
                    if(tv_hardware_iv_title != null){
                        tv_hardware_iv_title.setText("QM2 "+mActivity.getResources().getString(R.string.fan)+"("+hardwareInfo.getPcieFanList().get(i)+")");
                    }
                    tv_hardware_iv_desc = (TextView) PCIEinfoItem.findViewById(R.id.tv_hardware_desc);
                    if(tv_hardware_iv_desc != null){
                        tv_hardware_iv_desc.setText(hardwareInfo.getPcieFanRpmList().get(i)+" RPM");
                    }
                    viewGroup.addView(PCIEinfoItem);
                }
            }
        }else {
            return false;
        }
        return true;
    }


    /**
     * Compares numerically when both strings parse, so "65" against "70" is negative. Otherwise it
     * falls back to String.compareTo; an empty reading against "70" is negative and counts as
     * below the threshold.
     */
    private int compareTemperature(String value, String threshold) {
        try {
            return Double.compare(Double.parseDouble(value), Double.parseDouble(threshold));
        } catch (Exception e) {
            return value.compareTo(threshold);
        }
    }

    /**
     * Divides by 1024 until the value is below 1024 and prints two decimals with the B, KB, MB, GB
     * or TB suffix. Example: 1,572,864 gives "1.50 MB". String.format uses the default locale, so
     * the decimal separator follows the device language.
     */
    private String convertStorageUnit(double Byte) {

        String convertFormat;
        double storageUnit = Byte;

        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " B";
        }

        // KB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " KB";
        }

        // MB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " MB";
        }

        // GB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " GB";
        }

        // TB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " TB";
        }

        storageUnit = storageUnit / 1024;
        convertFormat = String.format("%.2f",storageUnit);
        return convertFormat + " TB";
    }

    /**
     * Starts one worker thread per dashboard section that polls the NAS and
     * pushes the fetched results back to the UI thread.
     */
    private void startStatusUpdate() {
        // Only the previous coordinator is interrupted. Section threads that are still alive keep
        // polling and are not duplicated, because each is replaced only when it is null or
        // finished.
        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        mBackgroundUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.log("start update status ---------");
                    // The coordinator checks for a session once. Workers read Dashboard.mSession
                    // again on each pass, and every request below uses it.
                    if (Dashboard.mSession == null) {
                        connectionFailed();
                        return;
                    }

                    mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

                    // Util Thread for update system usage
                    if (threadSysUsage == null || (threadSysUsage != null && !threadSysUsage.isAlive())) {
                        threadSysUsage = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // The loop ends when isBackgroundUpdate clears or the thread
                                    // is interrupted; Thread.interrupted also clears the interrupt
                                    // status. Any exception in a pass, including the one thrown by
                                    // an interrupted sleep, leaves the loop through the outer
                                    // catch. The thread then ends until startStatusUpdate runs
                                    // again.
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadSysUsage");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        // A session is acquired on each pass so the API server
                                        // info stays current. The request below still passes
                                        // Dashboard.mSession, not this temporary session.
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }

                                        sysUsage = mManagerAPI.getSystemUsage(new QBW_CommandResultController(),
                                                Dashboard.mSession);

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    DebugLog.log("sysUsage = " + sysUsage);
                                                    // Null results are skipped, so the section counts as
                                                    // loaded only after real usage data arrives.
                                                    if (isBackgroundUpdate && sysUsage != null) {
                                                        initialSysUsage = true;
                                                        updateResourceMeter((ViewGroup) rootView
                                                                .findViewById(R.id.fl_resource_meter));
                                                    }
                                                } catch (Exception err) {
                                                    DebugLog.log(err);
                                                }
                                            }
                                        });
                                        Thread.sleep(updateFrequencyCpuUsage);
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        });
                    }

                    if (threadSysUsage != null && !threadSysUsage.isAlive()) {
                        threadSysUsage.start();
                    }

                    // Util Thread for update system health information
                    if (threadSystemHealth == null || (threadSystemHealth != null && !threadSystemHealth.isAlive())) {
                        threadSystemHealth = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadSystemHealth");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }

                                        // Model limits are fetched on the same pass because the
                                        // event descriptions pick their _v2 strings from them.
                                        sysHealthInfo = mManagerAPI.getSystemHealth(new QBW_CommandResultController(),
                                                Dashboard.mSession);
                                        sysDiskModelLimitInfo = mManagerAPI.getDiskModelLimitInfo(new QBW_CommandResultController());
                                        // Iterator.remove drops the two event IDs while iterating,
                                        // which a for-each with list.remove would reject with
                                        // ConcurrentModificationException. A null entry list
                                        // throws here and ends the thread.
                                        if (sysHealthInfo != null) {
                                            Iterator<SysHealthEntry> itr = sysHealthInfo.getSysHealthEntryArrayList()
                                                    .iterator();
                                            while (itr.hasNext()) {
                                                SysHealthEntry t_sysHealthEntry = itr.next();
                                                if (t_sysHealthEntry.getEventID().equals("20")
                                                        || t_sysHealthEntry.getEventID().equals("23")) {
                                                    itr.remove();
                                                }
                                            }
                                        }
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                try {
                                                    // Drawing needs a non-null overall status; a result
                                                    // without one leaves the section unloaded.
                                                    if (isBackgroundUpdate && sysHealthInfo != null
                                                            && (sysHealthInfo.getSysHealthStatus() != null)) {
                                                        initialSystemHealth = true;
                                                        updateSystemHealth(rootView, sysHealthInfo);
                                                    }

                                                } catch (Exception err) {
                                                    DebugLog.log(err);
                                                }
                                            }
                                        });
                                        Thread.sleep(updateFrequencySysHealth);
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        });
                    }

                    if (threadSystemHealth != null && !threadSystemHealth.isAlive()) {
                        threadSystemHealth.start();
                    }

                    // Util Thread for update hard disk status
                    if (threadHarddiskHealth == null
                            || (threadHarddiskHealth != null && !threadHarddiskHealth.isAlive())) {
                        threadHarddiskHealth = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadHarddiskHealth");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }

                                        // System usage is fetched here too, because the disk
                                        // counts depend on its expansion-unit list.
                                        diskHealthInfo = mManagerAPI.getDiskHealth(new QBW_CommandResultController(), Dashboard.mSession);
                                        sysUsage = mManagerAPI.getSystemUsage(new QBW_CommandResultController(),
                                                Dashboard.mSession);

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // An empty disk list is not drawn and does not mark
                                                    // the section loaded.
                                                    if (isBackgroundUpdate && diskHealthInfo != null
                                                            && diskHealthInfo.size() > 0) {
                                                        initialHarddiskHealth = true;
                                                        updateHarddiskHealth(rootView, diskHealthInfo, sysUsage);
                                                    }
                                                } catch (Exception err) {
                                                    DebugLog.log(err);
                                                }
                                            }
                                        });
                                        Thread.sleep(updateFrequencyHddHealth);
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        });
                    }

                    // With no physical device the disk thread is never started. The flag is set
                    // and the section is drawn once, which hides it.
                    if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
                        initialHarddiskHealth = true;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateHarddiskHealth(rootView, diskHealthInfo, sysUsage);
                                } catch (Exception err) {
                                    DebugLog.log(err);
                                }
                            }
                        });
                    } else if (threadHarddiskHealth != null && !threadHarddiskHealth.isAlive()) {
                        threadHarddiskHealth.start();
                    }

                    // Util Thread for update bandwidth usage
                    if (threadBandwidthUsage == null
                            || (threadBandwidthUsage != null && !threadBandwidthUsage.isAlive())) {
                        threadBandwidthUsage = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadBandwidthUsage");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }
                                        ArrayList<BandwidthInfo> bandwidthInfo = null;
                                        try {
                                            // Versions are compared part by part as numbers.
                                            // For example, "4.4.0"
                                            // compares at or above "4.3.3" and takes the newer
                                            // call. Any exception on this path, including get(0)
                                            // on an empty result, sends the pass to the fallback
                                            // request in the catch below.
                                            if (ManagerHelper.compareVersion(Dashboard.mSession.getFirmwareVersion(), "4.3.3") >= 0) {
                                                bandwidthInfo = mManagerAPI.getBandwidthUsageFW433(
                                                        new QBW_CommandResultController(), Dashboard.mSession);
                                                if (bandwidthInfo != null && bandwidthInfo.get(0) != null) {
                                                    bandwidthUpdateTime = bandwidthInfo.get(0).getBandwidthInterval();
                                                    mActivity.bandwidthInterval = bandwidthUpdateTime;
                                                }
                                            } else {
                                                bandwidthInfo = mManagerAPI.getQSM40BandwidthInformation(
                                                        new QBW_CommandResultController(), Dashboard.mSession);
                                            }
                                        } catch (Exception err) {
                                            DebugLog.log(err);
                                            bandwidthInfo = mManagerAPI.getBandwidthInformation(
                                                    new QBW_CommandResultController(), Dashboard.mSession);
                                        }

                                        // The list is adopted only while still empty. After that,
                                        // values are copied by index, and an index missing from a
                                        // shorter later result throws inside the per-index catch,
                                        // leaving that interface unchanged.
                                        if (bandwidthInfoArrayList.size() == 0 && bandwidthInfo != null)
                                            bandwidthInfoArrayList = bandwidthInfo;
                                        nameList = new ArrayList<String>();
                                        for (int i = 0; i < bandwidthInfoArrayList.size(); i++) {
                                            try {
                                                String devicename = CommonFunctions
                                                        .convertBandwidthDeviceName(mActivity, Dashboard.mSession
                                                                        .getFirmwareVersion(),
                                                                bandwidthInfoArrayList.get(i).getNameList().get(0));
                                                nameList.add(devicename);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                            // History is trimmed before each append, so with a cap
                                            // of 10 a full list drops its oldest point and stays
                                            // at 10. Rx and Tx are trimmed and appended together,
                                            // which keeps their lengths equal.
                                            synchronized (bandwidthLock) {
                                            if (bandwidthInfoArrayList.get(i).getRxList().size() >= lineChartMaxDataCount) {
                                                bandwidthInfoArrayList.get(i).getRxList().remove(0);
                                                bandwidthInfoArrayList.get(i).getTxList().remove(0);
                                            }
                                            try {
                                                bandwidthInfoArrayList.get(i).setRx(bandwidthInfo.get(i).getRx());
                                                bandwidthInfoArrayList.get(i).setTx(bandwidthInfo.get(i).getTx());
                                                bandwidthInfoArrayList.get(i).getRxList()
                                                        .add((bandwidthInfo.get(i).getRx()));
                                                bandwidthInfoArrayList.get(i).getTxList()
                                                        .add((bandwidthInfo.get(i).getTx()));
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                            }
                                        }
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The chart redraw runs even when this pass produced
                                                    // no new data, because the condition checks only the
                                                    // stored list.
                                                    if (isBackgroundUpdate && bandwidthInfoArrayList != null) {
                                                        initialLanUsage = true;
                                                        updateResourceLan((ViewGroup) rootView
                                                                .findViewById(R.id.ll_resource_lan_chart));
                                                    }
                                                } catch (Exception err) {
                                                    DebugLog.log(err);
                                                }
                                            }
                                        });
                                        Thread.sleep(updateFrequencyBandwidthUsage);
                                    }
                                } catch (Exception err) {
                                    DebugLog.log(err);
                                }
                            }
                        });
                    }
                    if (threadBandwidthUsage != null && !threadBandwidthUsage.isAlive()) {
                        threadBandwidthUsage.start();
                    }

                    // Util Thread for update storage
                    if (threadStorage == null || (threadStorage != null && !threadStorage.isAlive())) {
                        threadStorage = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadStorage");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }

                                        try {
                                            // Folder lists are sorted by size for each volume-use
                                            // entry before drawing. The XML volume list is then
                                            // rebuilt in getVolumeList order, so selectDiskNumber
                                            // indexes both lists alike.
                                            diskUsageInfoAll = mManagerAPI.getDiskUsageAll(
                                                    new QBW_CommandResultController(), Dashboard.mSession);
                                            if (diskUsageInfoAll != null && diskUsageInfoAll.getVolumeUseList() != null) {
                                                for (int i = 0; i < diskUsageInfoAll.getVolumeUseList().size(); i++) {
                                                    diskUsageInfoAll.sortVolumeFolderListSize(i);
                                                }
                                            }
                                            if (sysXmlVolumeInfoList == null) {
                                                sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
                                            }
                                            sysXmlVolumeInfoList.clear();
                                            for (int i = 0; i < diskUsageInfoAll.getVolumeList().size(); i++) {
                                                sysXmlVolumeInfoList.add(mManagerAPI.getVolumeInfoByVolumeID(new QBW_CommandResultController(),
                                                        diskUsageInfoAll.getVolumeList().get(i)
                                                                .getVolumeValue()));
                                            }
                                            // When the selection lies outside the rebuilt list,
                                            // the volume at selectDiskNumber is fetched directly;
                                            // an index outside the volume list throws, and the
                                            // catch below logs it.
                                            if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0
                                                    && selectDiskNumber < sysXmlVolumeInfoList.size()) {
                                                sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                                            } else {
                                                sysXmlVolumeInfo = mManagerAPI.getVolumeInfoByVolumeID(new QBW_CommandResultController(),
                                                        diskUsageInfoAll.getVolumeList().get(selectDiskNumber)
                                                                .getVolumeValue());
                                            }

                                            DebugLog.log("sysXmlVolumeInfo = " + sysXmlVolumeInfo);
                                        } catch (Exception err) {
                                            DebugLog.log(err);
                                        }

                                        // On the hero path both pool lists are fetched on this
                                        // worker thread. updateQtsHeroStorageVolume posts its own
                                        // UI work, so it can be called from here.
                                        if (Dashboard.isQtsHeroServer) {
                                            poolRowInfoArrayList = mManagerAPI.getPoolListByHero(new QBW_CommandResultController());
                                            poolVolumeRowInfoArrayList = mManagerAPI.getPoolFolderListByHero(new QBW_CommandResultController());
                                            initialStorage = true;
                                            updateQtsHeroStorageVolume();

                                        } else {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (isBackgroundUpdate && diskUsageInfoAll != null
                                                            && diskUsageInfoAll.getVolumeList() != null
                                                            && diskUsageInfoAll.getVolumeList().size() > 0) {
                                                        // Storage v2 servers need the pool list first. It is
                                                        // requested through the shared ResultController on a
                                                        // separate thread, and the callback stores poolList,
                                                        // then draws and reveals the switch on the UI
                                                        // thread. Other servers draw at once.
                                                        if (diskUsageInfoAll.isStorageV2()) {

                                                            new Thread(new Runnable() {
                                                                public void run() {

                                                                    try {
                                                                        ResultController New_rc = ResultControllerSingleton
                                                                                .getResultController(getActivity());
                                                                        New_rc.isStorageV2 = true;
                                                                        New_rc.
                                                                                getAllPoolIDs(new ResultEventListener() {
                                                                                    @Override
                                                                                    public void executeFinished(
                                                                                            int event,
                                                                                            HashMap<String, Object> result) {
                                                                                        DebugLog.log("event = " + event + "result = " + result);
                                                                                        if (result != null) {
                                                                                            poolList = (HashMap<String, Object>[]) result
                                                                                                    .get("poolList");
                                                                                        }

                                                                                        mActivity
                                                                                                .runOnUiThread(new Runnable() {

                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        try {
                                                                                                            initialStorage = true;
                                                                                                            updateStorage(rootView);
                                                                                                            if (poolList != null && poolList.length > 0) {
                                                                                                                imageViewStorageSwitch.setVisibility(View.VISIBLE);
                                                                                                            }
                                                                                                        } catch (Exception err) {
                                                                                                            DebugLog.log(err);
                                                                                                        }
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                });
                                                                    } catch (Exception err) {
                                                                        DebugLog.log(err);
                                                                    }

                                                                }
                                                            }).start(); // End
                                                            // Thread

                                                        } else {
                                                            initialStorage = true;
                                                            updateStorage(rootView);

                                                        }
                                                    }
                                                }
                                            });
                                        }
                                        // Both platforms poll storage every 300 seconds, so the
                                        // first pass is what fills the panel at start.
                                        Thread.sleep(updateFrequencyStorageUsage);
                                    }

                                } catch (Exception err) {
                                    DebugLog.log(err);
                                }
                            }
                        });
                    }
                    if (threadStorage != null && !threadStorage.isAlive()) {
                        threadStorage.start();
                    }

                    // Util Thread for update hardware status
                    if (threadHardware == null || (threadHardware != null && !threadHardware.isAlive())) {
                        threadHardware = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadHardware");

                                        QBW_CommandResultController apiController = new QBW_CommandResultController();
                                        QCL_Session tmpSession = QBW_SessionManager.getSingletonObject()
                                                .acquireSession(Dashboard.mSession.getServer(), apiController);

                                        if (tmpSession != null) {
                                            try {
                                                if (tmpSession.getServerHost() != null
                                                        && tmpSession.getServerHost().length() > 0)
                                                    Dashboard.updateAPIServerInfo(tmpSession);
                                            } catch (Exception err) {
                                                DebugLog.log(err);
                                            }
                                        }

                                        hardwareInfo = mManagerAPI.getHardwareInfo(new QBW_CommandResultController(),
                                                Dashboard.mSession);

                                        mActivity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    if (isBackgroundUpdate && hardwareInfo != null) {
                                                        initialHardware = true;
                                                        updateHardware(rootView);
                                                    }
                                                } catch (Exception err) {
                                                    DebugLog.log(err);
                                                }
                                            }
                                        });
                                        Thread.sleep(updateFrequencyHardware);
                                    }
                                } catch (Exception err) {
                                    DebugLog.log(err);
                                }
                            }
                        });
                    }
                    // With no physical device the hardware thread is never started. The flag is
                    // set and updateHardware runs once here to hide the section.
                    if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
                        initialHardware = true;
                        updateHardware(rootView);
                    } else if (threadHardware != null && !threadHardware.isAlive()) {
                        threadHardware.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log(e);
                }
            }
        });
        mBackgroundUpdateThread.start();
    }


    /**
     * Writes a first uptime title straight from the server strings, for example "Uptime: 3day(s)
     * 4:5:6", and seeds the counters from the same values. It then schedules the tick, whose
     * redraws switch the title to the localized, zero-padded form. Unparsable numbers throw out to
     * the caller's runnable.
     */
    private void updateSystemUptime(ViewGroup parent, SYSSystemUptime uptime) {
        if (parent == null) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) parent.findViewById(R.id.ll_system_health);
        if (viewGroup == null) {
            return;
        }

        TextView textViews = (TextView) viewGroup.findViewById(R.id.tv_system_health_title);
        if (textViews != null) {
            String sysUptime = "";
            if(uptime != null){
                sysUptime = "Uptime: ";
                if(uptime.getUptime_day() != null && uptime.getUptime_day().length() > 0){
                    sysUptime += uptime.getUptime_day() + "day(s) ";
                    uptimeDay = Integer.parseInt(uptime.getUptime_day());
                }
                if(uptime.getUptime_hour() != null && uptime.getUptime_hour().length() > 0){
                    sysUptime += uptime.getUptime_hour()+":"+uptime.getUptime_min()+":"+uptime.getUptime_sec();
                    uptimeHour = Integer.parseInt(uptime.getUptime_hour());
                    uptimeMin = Integer.parseInt(uptime.getUptime_min());
                }
                if(uptime.getUptime_sec() != null && uptime.getUptime_sec().length()> 0){
                    uptimeSec = Integer.parseInt(uptime.getUptime_sec());
                }
            }
            textViews.setText(sysUptime);

            // Start a once-per-second tick that advances the uptime and notifies the handler
            if(!uptimeInitial && uptimeTimer != null) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        uptimeSec += 1;
                        Message message = new Message();
                        message.what = 1;
                        timerHandler.sendMessage(message);
                    }
                };
                // With no initial delay the first tick fires at once, then every 1000 ms.
                uptimeTimer.schedule(timerTask, 0, 1000);
                uptimeInitial = true;
            }
        }
    }

    /**
     * Page text and arrows appear only when there is more than one event. Example: index 1 of 3
     * shows "2/3". Hidden controls use INVISIBLE, so the layout keeps their space.
     */
    private void setSystemHealthInfoPage(ViewGroup parent, SysHealthInfo info) {
        if (parent == null) return;

        TextView textView = (TextView) parent.findViewById(R.id.pageText);
        RelativeLayout previous = (RelativeLayout) parent.findViewById(R.id.rl_system_health_previous);
        RelativeLayout next = (RelativeLayout) parent.findViewById(R.id.rl_system_health_next);
        if (info.getSysHealthEntryArrayList() != null && info.getSysHealthEntryArrayList().size() > 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText((sysHealthEventIndex + 1) + "/" + info.getSysHealthEntryArrayList().size());
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            mPrevNextClickListener.setData(parent, info);
            previous.setOnClickListener(mPrevNextClickListener);
            next.setOnClickListener(mPrevNextClickListener);
        } else {
            textView.setVisibility(View.INVISIBLE);
            previous.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Overrides the icon and text that updateSystemHealth set from the overall status with those
     * of the displayed event. Substring tests run in the order good, warn, error, alert, so a type
     * containing "warning" matches "warn". "alert" also hides the uptime title.
     */
    private void setSystemHealthStatus(ViewGroup parent, SysHealthInfo info) {
        if (parent == null || info == null) return;

        TextView textView = (TextView) parent.findViewById(R.id.tv_system_health_status);
        ImageView imageView = (ImageView) parent.findViewById(R.id.iv_system_health_status_icon);
        if (textView == null || imageView == null) return;

        if (info.getSysHealthEntryArrayList().get(sysHealthEventIndex).getType().contains("good")) {
            imageView.setImageResource(R.drawable.ic_system_good);
            textView.setText(R.string.str_nas_sysinfo_health_good);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
        } else if (info.getSysHealthEntryArrayList().get(sysHealthEventIndex).getType().contains("warn")) {
            imageView.setImageResource(R.drawable.ic_system_warning);
            textView.setText(R.string.str_nas_sysinfo_health_warning);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
        } else if (info.getSysHealthEntryArrayList().get(sysHealthEventIndex).getType().contains("error")) {
            imageView.setImageResource(R.drawable.ic_system_error);
            textView.setText(R.string.str_nas_sysinfo_health_error);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
        } else if (info.getSysHealthEntryArrayList().get(sysHealthEventIndex).getType().contains("alert")) {
            imageView.setImageResource(R.drawable.ic_system_error);
            textView.setText(R.string.str_nas_sysinfo_health_alert);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_alert));
            TextView tvSystemHealth = (TextView) parent.findViewById(R.id.tv_system_health_title);
            tvSystemHealth.setVisibility(View.GONE);
        } else {
            DebugLog.log("SysHealthStatus = "+info.getSysHealthEntryArrayList().get(sysHealthEventIndex).getType());
            imageView.setImageResource(R.drawable.ic_system_good);
        }
    }


    /**
     * Sets the icon and status text from the overall status. If sysHealthEventIndex lies within
     * the list, it updates paging, overrides the status with the event's own, and builds the
     * description from the event ID. Finally it shows or hides the description and runs the
     * loading check. The prev/next buttons call it as well.
     */
    private void updateSystemHealth(ViewGroup parentView, SysHealthInfo sysHealthInfo) {
        if (parentView == null) return;
        DebugLog.log("system health: " + sysHealthInfo.getSysHealthStatus());

        for (int i = 0; i < sysHealthInfo.getSysHealthEntryArrayList().size(); i++) {
            DebugLog.log("event " + i + " id: " + sysHealthInfo.getSysHealthEntryArrayList().get(i).getEventID());
            DebugLog.log("event " + i + " type: " + sysHealthInfo.getSysHealthEntryArrayList().get(i).getType());
        }

        ViewGroup systemHealthInfoPage = (ViewGroup) parentView.findViewById(R.id.ll_system_health);
        if (systemHealthInfoPage == null) return;
        //set system health icon
        ImageView healthStatusIcon = (ImageView) systemHealthInfoPage.findViewById(R.id.iv_system_health_status_icon);
        if (healthStatusIcon != null) {
            if (sysHealthInfo.getSysHealthStatus() != null) {
                // Each "contains" test checks a substring, so statuses such as "warning" match
                // "warn". An unknown or null status falls back to the good icon.
                if (sysHealthInfo.getSysHealthStatus().contains("good")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_good);
                } else if (sysHealthInfo.getSysHealthStatus().contains("warn")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_warning);
                } else if (sysHealthInfo.getSysHealthStatus().contains("error") || sysHealthInfo.getSysHealthStatus().contains("alert")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_error);
                } else {
                    DebugLog.log("SysHealthStatus = " + sysHealthInfo.getSysHealthStatus());
                    healthStatusIcon.setImageResource(R.drawable.ic_system_good);
                }
            } else {
                healthStatusIcon.setImageResource(R.drawable.ic_system_good);
            }
        }

        { //set system health status
            TextView healthStatusTextView = (TextView) systemHealthInfoPage.findViewById(R.id.tv_system_health_status);
            if (healthStatusTextView != null) {
                if (sysHealthInfo != null && sysHealthInfo.getSysHealthStatus() != null) {
                    if (sysHealthInfo.getSysHealthStatus().contains("good")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_good);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("warn")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_warning);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("error")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_error);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("alert")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_alert);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_alert));

                        TextView titleText = systemHealthInfoPage.findViewById(R.id.tv_system_health_title);
                        titleText.setVisibility(View.GONE);
                    }
                }
            }
        }

        String sysHealthDesc = "";
        try {
            // When the list has shrunk below the kept index, paging is still refreshed but no
            // description is built. The index is not reset, so the next/prev wrap rules bring it
            // back into range.
            if (sysHealthInfo.getSysHealthEntryArrayList() != null
                    && sysHealthInfo.getSysHealthEntryArrayList().size() > 0
                    && sysHealthEventIndex < sysHealthInfo.getSysHealthEntryArrayList().size()) {
                setSystemHealthInfoPage(parentView, sysHealthInfo);
                setSystemHealthStatus(parentView, sysHealthInfo);
                //set system health
                String event_id = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getEventID();
                // A null ID or "0" means no description, and the description view is then hidden.
                if (event_id == null || event_id.equals("0")) {
                    sysHealthDesc = "";
                } else if (event_id.equals("1")) {
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event1);
                } else if (event_id.equals("2")) {
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event2);
                } else if (event_id.equals("3")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    String DiskName = mActivity.getResources().getString(R.string.str_disk);
                    // The host part becomes "REXP#" plus the host number when that number is
                    // non-empty and not "0". Example: host "2" and HDD "5" give "REXP#2 : "
                    // followed by the disk string and "5".
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    Host = String.format("%s : %s %s", Host, DiskName,sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO());
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event3), Host);
                } else if (event_id.equals("4")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);

                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }

                    // A non-empty disk alias replaces the host and disk-number text entirely.
                    String Disk_Alias = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getDisk_Alias();
                    if (!TextUtils.isEmpty(Disk_Alias)) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event4), Disk_Alias);
                    } else {
                        String DiskName = mActivity.getResources().getString(R.string.str_disk);
                        Host = String.format("%s : %s %s", Host, DiskName,sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO());
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event4), Host);
                    }
                } else if (event_id.equals("5")) {
                    String str_str_nas_sysinfo_health_event5 = "";
                    try {
                        // Only the part of the volume value before the first ':' is shown;
                        // "Vol1:abc" shows "Vol1".
                        str_str_nas_sysinfo_health_event5 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event5), str_str_nas_sysinfo_health_event5);
                } else if (event_id.equals("6")) {
                    // In v2 snapshot mode the second ':'-separated token of the volume stat names
                    // the RAID group. Without it the description stays empty and hidden.
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()){
                        try {
                            String raidGroup = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(raidGroup != null && !raidGroup.isEmpty())
                            {
                                String[] arrayTemp = raidGroup.split(":");
                                if( arrayTemp.length > 1)
                                {
                                    raidGroup = String.format("%s",arrayTemp[1]);
                                    if(raidGroup != null && !raidGroup.isEmpty())
                                    {
                                        raidGroup = String.format(mActivity.getResources().getString(R.string.str_raid_group),raidGroup);
                                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event6_v2), raidGroup);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }else {
                        String str_str_nas_sysinfo_health_event6 = "";
                        try {
                            String raidGroup = "";
                            String threshold = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks() != null)
                            {
                                threshold = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks();
                            }

                            // Without v2, a recognized RAID type followed by the full volume value
                            // is shown. An unknown type maps to an empty string, so only the
                            // volume value's prefix is shown.
                            if((raidGroup != null && volumeStringConvert(raidGroup).length() > 0))
                            {
                                str_str_nas_sysinfo_health_event6 = String.format("%s %s", volumeStringConvert(raidGroup), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue());
                            }
                            else
                            {
                                str_str_nas_sysinfo_health_event6 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event6), str_str_nas_sysinfo_health_event6);
                    }
                } else if (event_id.equals("7")) {
                    // Event 7 uses the same group and volume rules as event 6, with its own
                    // strings.
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()){
                        try {
                            String raidGroup = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(raidGroup != null && !raidGroup.isEmpty())
                            {
                                String[] arrayTemp = raidGroup.split(":");
                                if( arrayTemp.length > 1)
                                {
                                    raidGroup = String.format("%s",arrayTemp[1]);
                                    if(raidGroup != null && !raidGroup.isEmpty())
                                    {
                                        raidGroup = String.format(mActivity.getResources().getString(R.string.str_raid_group),raidGroup);
                                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event7_v2), raidGroup);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }else {
                        String str_str_nas_sysinfo_health_event7 = "";
                        try {
                            String raidGroup = "";
                            String threshold = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks() != null)
                            {
                                threshold = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks();
                            }


                            if((raidGroup != null && volumeStringConvert(raidGroup).length() > 0))
                            {
                                str_str_nas_sysinfo_health_event7 = String.format("%s %s", volumeStringConvert(raidGroup), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue());
                            }
                            else
                            {
                                str_str_nas_sysinfo_health_event7 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }

                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event7), str_str_nas_sysinfo_health_event7);
                    }
                } else if (event_id.equals("8")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    // The power supply number fills the event string, after the same host prefix
                    // rule.
                    Host = String.format("%s : %s", Host, String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event8), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPowerNO()));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("9")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    Host = String.format("%s : %s", Host, String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event9), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getFanNO()));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("10")) {
                    // split always returns at least one element for a non-null string, so the
                    // prefix before ':' is what gets shown.
                    String[] arrayTemp = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":");
                    String str_str_nas_sysinfo_health_event10 = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                    if (arrayTemp != null) {
                        if (arrayTemp.length > 0) {
                            str_str_nas_sysinfo_health_event10 = arrayTemp[0];
                        }
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event10), str_str_nas_sysinfo_health_event10);
                } else if (event_id.equals("11")) {
                    // When the host number is empty or "0", this event defaults to the first unit.
                    String Host = "REXP#1";
                    if(!sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    Host = String.format("%s : %s",Host, mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event11));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("12")) {
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event12_v2);
                    }else {
                        sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event12);
                    }
                } else if (event_id.equals("15")) {
                    // interface indexes are zero-based, adapters are shown one-based
                    String interfaces = "";
                    if (sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getInterfaceMember() != null) {
                        interfaces = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getInterfaceMember();
                    }
                    // Example: members "0,2" become the adapter string with 1, followed by "+3".
                    // An empty member string splits to one empty token, parseInt throws, and the
                    // description stays empty and hidden.
                    String[] arrInterface = interfaces.split(",");
                    String adapters = "";
                    for (int i = 0;i < arrInterface.length;i++) {
                        if (adapters.length() > 0) {
                            int adapterNO = Integer.parseInt(arrInterface[i]) + 1;
                            adapters += "+" + adapterNO;
                        } else {
                            int adapterNO = Integer.parseInt(arrInterface[i]) + 1;
                            adapters = mActivity.getResources().getString(R.string.adapter) + " " + adapterNO;
                        }
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event15), adapters);
                } else if (event_id.equals("22")) {
                    SysHealthEntry event = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex);
                    String[] volumeValues = event.getVolumeValue().split(":");
                    // The volume prefix, its status text through convertVolumeStatus and the
                    // snapshots string fill the event string in that order.
                    String volume_value = (volumeValues[0] != null) ? volumeValues[0] : "";
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event22),
                            volume_value,
                            convertVolumeStatus(event.getStatus()),
                            mActivity.getResources().getString(R.string.storage_snapshots));
                } else if (event_id.equals("13") || event_id.equals("14")) {
                    // Without v2 the description needs a non-empty status; otherwise only the
                    // default status string is shown.
                    String status = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getStatus();
                    String raidStatus = getRaidStatus(status);
                    String storagePoolID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPoolID();
                    String raidID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID();
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event13_v2), raidID, storagePoolID, raidStatus);
                    } else {
                        String sysHealthStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default);
                        if (!status.isEmpty()) {
                            sysHealthStatus = String.format("[%s %s] [%s %s] \"%s\", %s",
                                    mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool),
                                    sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPoolID(),
                                    mActivity.getResources().getString(R.string.raid_group),
                                    sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID(),
                                    raidStatus,
                                    mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default));
                        }
                        sysHealthDesc = sysHealthStatus;
                    }
                } else if (event_id.equals("16") || event_id.equals("17")) {
                    // Events 16 and 17 get a description only in v2 snapshot mode; otherwise it
                    // stays empty and hidden.
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        String volumeID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                        int indexBgn = volumeID.indexOf(":");
                        if (indexBgn != -1) {
                            volumeID = volumeID.substring(0, indexBgn);
                        }
                        String raidID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID();
                        String status = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getStatus();
                        status = getRaidStatus(status);
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event17_v2), raidID, volumeID, status);
                    }
                } else if (event_id.equals("18")) {
                    String volumeID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                    int indexBgn = volumeID.indexOf(":");
                    if (indexBgn != -1) {
                        volumeID = volumeID.substring(0, indexBgn);
                    }
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event18_v2), volumeID);
                    } else {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event18), volumeID);
                    }
                } else {
                    // Any unlisted event ID shows the default status string.
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default);
                }
            } else {
                setSystemHealthInfoPage(parentView, sysHealthInfo);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        TextView healthDescTextView = (TextView) systemHealthInfoPage.findViewById(R.id.tv_system_health_desc);
        if (healthDescTextView != null) {
            // An empty description hides the view with GONE, so the layout closes the gap.
            if (sysHealthDesc != null && sysHealthDesc.length() != 0) {
                healthDescTextView.setText(sysHealthDesc);
                healthDescTextView.setVisibility(View.VISIBLE);
            } else {
                healthDescTextView.setText("");
                healthDescTextView.setVisibility(View.GONE);
            }
        }
        DebugLog.log("initialSystemHealth = " + initialSystemHealth + " ," +
                "initialHarddiskHealth = " + initialHarddiskHealth + " ," +
                "initialSysUsage = " + initialSysUsage + " ," +
                "initialLanUsage = " + initialLanUsage + " ," +
                "initialStorage = " + initialStorage + " ," +
                "initialHardware = " + initialHardware);
        if ( initialSystemHealth &&
                initialHarddiskHealth &&
                initialSysUsage &&
                initialLanUsage &&
                initialStorage &&
                initialHardware ) {

            mActivity.nowLoading(false);

        }

    }


    /**
     * Shows a modal dialog, which cannot be cancelled, on the UI thread. Its button opens Login
     * with FLAG_ACTIVITY_CLEAR_TOP and finishes the dashboard. The isAdded check matters because
     * startActivity on a fragment that is no longer attached throws IllegalStateException.
     */
    private void connectionFailed() {
        DebugLog.log("show connectionFailedDialog !");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(com.zendavel.qtshttp.R.string.connection_failed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    if (isAdded()) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                }
                            });
                    connectionFailedDialog = builder.create();

                    if (connectionFailedDialog != null) {
                        connectionFailedDialog.show();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Maps a RAID or volume status code to its display string by exact string match; any unlisted
     * code gives the unknown string. The code must not be null, because equals is called on it.
     */
    private String getRaidStatus(String volumeStat) {
        String volumeStatus = "";
        if (volumeStat.equals("-14")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_14);
        } else if (volumeStat.equals("-13")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_13);
        } else if (volumeStat.equals("-12")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_12);
        } else if (volumeStat.equals("-11")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_11);
        } else if (volumeStat.equals("-10")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_10);
        } else if (volumeStat.equals("-9")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_9);
        } else if (volumeStat.equals("-8")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_8);
        } else if (volumeStat.equals("-7")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_degraded_v2);
        } else if (volumeStat.equals("-6")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_6);
        } else if (volumeStat.equals("-5")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_5);
        } else if (volumeStat.equals("-4")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_4);
        } else if (volumeStat.equals("-3")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_3);
        } else if (volumeStat.equals("-2")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_2);
        } else if (volumeStat.equals("-1")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_1);
        } else if (volumeStat.equals("0")) {
            volumeStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
        } else if (volumeStat.equals("1")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_1_initializing);
        } else if (volumeStat.equals("2")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_2_formatting);
        } else if (volumeStat.equals("3")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking);
        } else if (volumeStat.equals("4")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_4_creating);
        } else if (volumeStat.equals("5")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_5_removing);
        } else if (volumeStat.equals("6")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_6_rebuilding);
        } else if (volumeStat.equals("7")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_7_swappable);
        } else if (volumeStat.equals("8")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_8_not_swappable);
        } else if (volumeStat.equals("9")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_9_no_medium_found);
        } else if (volumeStat.equals("10")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_10_qraid1);
        } else if (volumeStat.equals("11")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_11_qraid1_recover);
        } else if (volumeStat.equals("12")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_12_gs);
        } else if (volumeStat.equals("15")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_15_synchronizing);
        } else if (volumeStat.equals("16")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_16_ro);
        } else if (volumeStat.equals("17")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_17_expanding);
        } else if (volumeStat.equals("18")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_18_migrating);
        } else if (volumeStat.equals("19")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_19_recovering);
        } else if (volumeStat.equals("20")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_20_migrating);
        } else if (volumeStat.equals("30")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_30_error_missing);
        } else if (volumeStat.equals("31")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_31_raid_disks_in_enclosure_are_mixed);
        } else if (volumeStat.equals("56")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_56_scrubbing);
        } else {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_unknown);
        }
        return volumeStatus;
    }



    /**
     * Counts installed disks over NAS disks and rolls all disk health into one status. When
     * expansion units are reported, only HD numbers starting with "0:" count toward the NAS
     * totals. A disk with status "-5" counts only toward the total and is left out of the health
     * check.
     */
    private void updateHarddiskHealth(ViewGroup hwView, ArrayList<DiskInfo> diskInfoList, SystemUsage systemUsage) {
        if (hwView == null) {
            return;
        }

        ViewGroup titleLayout = (ViewGroup) hwView.findViewById(R.id.ll_harddisk_health);
        if (titleLayout == null) {
            return;
        }

        if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
            titleLayout.setVisibility(View.GONE);
            return;
        }

        TextView health_status = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_status);

        int totalNum = 0;
        int installNum = 0;
        int MARK_ERROR = 0;
        int MARK_WARNING = 0;

        if (health_status != null && diskInfoList != null) {
            for (int i = 0; i < diskInfoList.size(); i++) {
                //if the systemUsage has rexpinfo then only hd_no starting with "0:" is a nas hdd
                if (systemUsage == null ||
                        systemUsage.getRexpInfoList() == null ||
                        systemUsage.getRexpInfoList().size() <= 0 ||
                        diskInfoList.get(i).getHDNo().startsWith("0:")) {
                    totalNum++;
                }

                // Health is checked on every disk that is not "-5", including expansion-unit
                // disks. Example: "0:1" normal, "0:2" with "-5", and "1:1" reporting warning, with
                // one unit listed, give "NAS 1/2" and the warning state.
                if (!diskInfoList.get(i).getDisk_Status().equals("-5")) {
                    if (systemUsage == null ||
                            systemUsage.getRexpInfoList() == null ||
                            systemUsage.getRexpInfoList().size() <= 0 ||
                            diskInfoList.get(i).getHDNo().startsWith("0:")) {
                        installNum++;
                    }
                    String healthTag = diskInfoList.get(i).getHealth();
                    if (healthTag.equalsIgnoreCase("abnormal")) {
                        MARK_ERROR = 1;
                    } else if (healthTag.equalsIgnoreCase("warning")) {
                        MARK_WARNING = 1;
                    }
                }
            }

            // An abnormal disk outranks a warning disk, and each flag only records that such a
            // disk exists.
            if (MARK_ERROR != 0) {
                health_status.setText(R.string.str_nas_sysinfo_health_error);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_error);
                }
            } else if (MARK_WARNING != 0) {
                health_status.setText(R.string.str_nas_sysinfo_health_warning);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_warning);
                }
            } else {
                health_status.setText(R.string.str_nas_sysinfo_health_good);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_good);
                }
            }
        }

        TextView tv_view = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_title);

        if (tv_view != null)
            tv_view.setText("NAS " + installNum + "/" + totalNum + " " + mActivity.getResources().getString(R.string.smb_db_dsk_title));
        // Expansion-unit lines are appended below the NAS count, using the same usage result.
        addRexpInfo(hwView,systemUsage);


        TextView tv_desc = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_desc);
        if (tv_desc != null) {
            tv_desc.setText("");
            tv_desc.setVisibility(View.GONE);
        }
        if(initialSystemHealth==true&&initialHarddiskHealth==true&&initialSysUsage==true&&initialLanUsage==true&&initialStorage==true&&initialHardware==true)
            mActivity.nowLoading(false);
    }


    /**
     * Replaces the expansion list with one line per unit, of the form "<name> installed/total
     * <disks>", using the unit number format when the name is empty. Text size follows the
     * screen-size class, and the list is shown only when it has lines.
     */
    private void addRexpInfo(ViewGroup hwView,SystemUsage systemUsage){
        if(systemUsage==null){
            DebugLog.log("add rexp systemUsage null");
        }else if(systemUsage!=null && systemUsage.getRexpInfoList().size()==0){
            DebugLog.log("add rexp systemUsage getRexpInfoList size 0");
        }

        if(hwView!=null && systemUsage!=null &&  systemUsage.getRexpInfoList().size()>0){

            LinearLayout ll_rexp_list = (LinearLayout)hwView.findViewById(R.id.ll_harddisk_health_rexp_list);
            ll_rexp_list.removeAllViews();
            for (SYSRexpInfo info : systemUsage.getRexpInfoList()) {
                TextView tv_rexp_info = new TextView(mActivity);
                // Before API 23 only the deprecated two-argument setTextAppearance exists. That
                // branch uses Medium only for exactly LARGE screens, while the newer branch also
                // uses it for larger ones.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        tv_rexp_info.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                    else
                        tv_rexp_info.setTextAppearance(mActivity, android.R.style.TextAppearance_Small);
                } else {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                        tv_rexp_info.setTextAppearance(android.R.style.TextAppearance_Medium);
                    else
                        tv_rexp_info.setTextAppearance(android.R.style.TextAppearance_Small);
                }
                tv_rexp_info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_rexp_info.setTextColor(getResources().getColor(R.color.color_nas_info_text_title));
                tv_rexp_info.setSingleLine(true);
                int installNum = 0;
                // Counts the unit's installed disks one by one; the total comes from the unit's
                // reported disk number.
                for (SYSRexpDiskInfo diskinfo : info.getDiskInfoList()) {
                    if (diskinfo.isInstalled())
                        installNum++;
                }
                String rexpTitle = info.getTrName();
                if (rexpTitle.isEmpty())
                    rexpTitle = String.format(mActivity.getResources().getString(R.string.rexp_number), info.getEncID());
                tv_rexp_info.setText(rexpTitle + " " + installNum + "/" + info.getDiskNum() + " " + mActivity.getResources().getString(R.string.smb_db_dsk_title));
                ll_rexp_list.addView(tv_rexp_info);
            }
            if(ll_rexp_list!=null){
                if(ll_rexp_list.getChildCount()>0)
                   ll_rexp_list.setVisibility(View.VISIBLE);
                else
                   ll_rexp_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a RAID type name to its display string. An unknown type returns an empty string, which
     * callers treat as "no type" and fall back on.
     */
    private String volumeStringConvert(String volumeStat){
        String volumeString = "";
        if( volumeStat.equals("single") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_single_disk_volume);
        } else if ( volumeStat.equals("strip") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_striping_disk_volume);
        } else if ( volumeStat.equals("mirror") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_mirroring_disk_volume);
        } else if ( volumeStat.equals("linear") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_linear_disk_volume);
        } else if ( volumeStat.equals("raid5") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid5_disk_volume);
        } else if ( volumeStat.equals("raid6") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid6_disk_volume);
        } else if ( volumeStat.equals("raid10") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid10_disk_volume);
        } else {
            DebugLog.log("volumeStat = " + volumeStat);
        }
        return volumeString;
    }

    /**
     * Same code table as getRaidStatus plus "72". A null code returns an empty string instead of
     * throwing.
     */
    String convertVolumeStatus(String raid_status) {
        String raid_status_str = "";

        if (raid_status != null) {
            if (raid_status.equals("-14")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_14);
            } else if (raid_status.equals("-13")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_13);
            } else if (raid_status.equals("-12")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_12);
            } else if (raid_status.equals("-11")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_11);
            } else if (raid_status.equals("-10")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_10);
            } else if (raid_status.equals("-9")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_9);
            } else if (raid_status.equals("-8")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_8);
            } else if (raid_status.equals("-7")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_degraded_v2);
            } else if (raid_status.equals("-6")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_6);
            } else if (raid_status.equals("-5")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_5);
            } else if (raid_status.equals("-4")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_4);
            } else if (raid_status.equals("-3")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_3);
            } else if (raid_status.equals("-2")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_2);
            } else if (raid_status.equals("-1")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_1);
            } else if (raid_status.equals("0")) {
                raid_status_str = mActivity.getResources().getString(R.string.iscsi_target_status_1);
            } else if (raid_status.equals("1")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_1_initializing);
            } else if (raid_status.equals("2")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_2_formatting);
            } else if (raid_status.equals("3")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking);
            } else if (raid_status.equals("4")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_4_creating);
            } else if (raid_status.equals("5")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_5_removing);
            } else if (raid_status.equals("6")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_6_rebuilding);
            } else if (raid_status.equals("7")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_7_swappable);
            } else if (raid_status.equals("8")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_8_not_swappable);
            } else if (raid_status.equals("9")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_9_no_medium_found);
            } else if (raid_status.equals("10")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_10_qraid1);
            } else if (raid_status.equals("11")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_11_qraid1_recover);
            } else if (raid_status.equals("12")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_12_gs);
            } else if (raid_status.equals("15")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_15_synchronizing);
            } else if (raid_status.equals("16")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_16_ro);
            } else if (raid_status.equals("17")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_17_expanding);
            } else if (raid_status.equals("18")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_18_migrating);
            } else if (raid_status.equals("19")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_19_recovering);
            } else if (raid_status.equals("20")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_20_migrating);
            } else if (raid_status.equals("30")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_30_error_missing);
            } else if (raid_status.equals("31")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_31_raid_disks_in_enclosure_are_mixed);
            } else if (raid_status.equals("56")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_56_scrubbing);
            } else if (raid_status.equals("72")) {
                raid_status_str = mActivity.getResources().getString(R.string.read_delete);
            } else {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_unknown);
            }
        }

        return raid_status_str;
    }



    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_nas_info_system;
    }

    @Override
    protected void doConfigurationChanged(Configuration config) {

    }

    @Override
    protected void deinit() {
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
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    // Rebuilds the storage section on the UI thread, showing either storage pools or volumes.
    public void updateQtsHeroStorageVolume() {
        // Posts a full storage redraw to the UI thread. The storage worker and the row clicks call
        // it. Pool mode uses the shared helpers with the hero lists; volume mode reuses
        // updateStorageVolume, which reads diskUsageInfoAll.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The switch appears only when both pools and pool volumes exist.
                    if (poolRowInfoArrayList != null && poolRowInfoArrayList.size() > 0
                            && poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                        imageViewStorageSwitch.setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.ll_storage_pool).setVisibility(mShowStoragePool ? View.VISIBLE : View.GONE);
                    rootView.findViewById(R.id.ll_storage_volume).setVisibility(mShowStoragePool ? View.GONE : View.VISIBLE);
                    ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.ll_storage);
                    if (containerView == null) {
                        return;
                    }
                    if (mShowStoragePool) {
                        containerView.findViewById(R.id.ll_storage_pool).setVisibility(View.VISIBLE);
                        containerView.findViewById(R.id.ll_storage_volume).setVisibility(View.GONE);
                        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                        LinearLayout ll_storage_item = (LinearLayout) rootView.findViewById(R.id.ll_storage_item);
                        if (ll_storage_item != null) {
                            ll_storage_item.removeAllViews();
                            if (mShowStoragePool) {
                                if (poolRowInfoArrayList != null && poolRowInfoArrayList.size() > 0) {
                                    for (int i = 0; i < poolRowInfoArrayList.size(); i++) {
                                        // Each pool row gets the shared click listener, which
                                        // converts its view id back into selectDiskNumber.
                                        StorageSnapshotsCommonFunction.addStorageItem(
                                                mShowStoragePool,
                                                layoutInflater,
                                                ll_storage_item,
                                                mActivity,
                                                i,
                                                selectDiskNumber,
                                                storageVolumeOnClickListener,
                                                poolRowInfoArrayList,
                                                poolVolumeRowInfoArrayList,
                                                null
                                        );
                                    }
                                }
                            } else {
                                if (poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                                    ArrayList<PoolVolumeRowInfo> hbsPoolVolumeRowInfoArrayList = new ArrayList<>();
                                    for (int i = 0; i < poolVolumeRowInfoArrayList.size(); i++) {
                                        if (StorageSnapshotsCommonFunction.checkUsedType(true, poolVolumeRowInfoArrayList.get(i).getUsed_type())) {
                                            hbsPoolVolumeRowInfoArrayList.add(poolVolumeRowInfoArrayList.get(i));
                                        }
                                    }
                                    for (int i = 0; i < hbsPoolVolumeRowInfoArrayList.size(); i++) {
                                        StorageSnapshotsCommonFunction.addStorageItem(
                                                mShowStoragePool,
                                                layoutInflater,
                                                ll_storage_item,
                                                mActivity,
                                                i,
                                                selectDiskNumber,
                                                storageVolumeOnClickListener,
                                                poolRowInfoArrayList,
                                                hbsPoolVolumeRowInfoArrayList,
                                                null
                                        );
                                    }
                                }
                            }
                        }
                        // The arc helper reports whether the selection is locked, and that result
                        // is passed into the info helper. This mirrors the classic order, where
                        // the arc is drawn before the used and available text.
                        isDiskLocked = StorageSnapshotsCommonFunction.generateDashboardStorageProgressArc(
                                mShowStoragePool,
                                rootView,
                                mActivity,
                                selectDiskNumber,
                                poolRowInfoArrayList,
                                poolVolumeRowInfoArrayList
                        );
                        StorageSnapshotsCommonFunction.setDashboardStorageInfo(
                                mActivity,
                                rootView,
                                mShowStoragePool,
                                poolRowInfoArrayList,
                                selectDiskNumber,
                                isDiskLocked
                        );
                        LinearLayout ll_storage_folder_item = (LinearLayout) rootView.findViewById(R.id.ll_storage_folder_item);
                        ll_storage_folder_item.removeAllViews();
                        ll_storage_folder_item.setVisibility(View.VISIBLE);
                        // Lists the folders of volumes in the selected pool (pool IDs compared
                        // case-insensitively) whose used type passes checkUsedType. A selection
                        // outside the pool list throws inside each row's catch, so no folders
                        // show.
                        if (poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                            for (int i = 0; i < poolVolumeRowInfoArrayList.size(); i++) {
                                try {
                                    if (poolRowInfoArrayList.get(selectDiskNumber).getPoolID()
                                            .equalsIgnoreCase(poolVolumeRowInfoArrayList.get(i).getPoolID())) {
                                        if (StorageSnapshotsCommonFunction.checkUsedType(true, poolVolumeRowInfoArrayList.get(i).getUsed_type())) {
                                            StorageSnapshotsCommonFunction.generateDashboardPoolFolder(
                                                    mActivity,
                                                    ll_storage_folder_item,
                                                    layoutInflater,
                                                    poolVolumeRowInfoArrayList.get(i)
                                            );
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        }
                    } else {
                        containerView.findViewById(R.id.ll_storage_pool).setVisibility(View.GONE);
                        containerView.findViewById(R.id.ll_storage_volume).setVisibility(View.VISIBLE);
                        updateStorageVolume((ViewGroup) containerView.findViewById(R.id.ll_storage_volume));
                    }
                    if (initialSystemHealth &&
                            initialHarddiskHealth &&
                            initialSysUsage &&
                            initialLanUsage &&
                            initialStorage &&
                            initialHardware) {
                        mActivity.nowLoading(false);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    // Cycles through the system health events, wrapping around at both ends.
    private class SysHealthPrevNextClickListener implements View.OnClickListener {

        private ViewGroup mContainerView;
        private SysHealthInfo mHealthInfo;

        /**
         * Called on every redraw that shows paging, so the arrows always page through the latest
         * health data and container.
         */
        public void setData(ViewGroup containerView, SysHealthInfo healthInfo) {
            mContainerView = containerView;
            mHealthInfo = healthInfo;
        }

        @Override
        public void onClick(View v) {
            if (mContainerView == null || mHealthInfo == null)
                return;
            // Wraps at both ends and redraws directly. With three events, prev from 0 goes to 2
            // and next from 2 goes to 0. Using greater-than-or-equal on next also pulls an index
            // that is out of range after the list shrank back to 0.
            if (v.getId() == R.id.rl_system_health_previous) {
                if (sysHealthEventIndex == 0) {
                    sysHealthEventIndex = mHealthInfo.getSysHealthEntryArrayList().size() - 1;
                    updateSystemHealth(mContainerView, mHealthInfo);
                } else {
                    sysHealthEventIndex--;
                    updateSystemHealth(mContainerView, mHealthInfo);
                }
            } else if (v.getId() == R.id.rl_system_health_next) {
                if (sysHealthEventIndex >= (mHealthInfo.getSysHealthEntryArrayList().size() - 1)) {
                    sysHealthEventIndex = 0;
                    updateSystemHealth(mContainerView, mHealthInfo);
                } else {
                    sysHealthEventIndex++;
                    updateSystemHealth(mContainerView, mHealthInfo);
                }
            }
        }

    }
}
