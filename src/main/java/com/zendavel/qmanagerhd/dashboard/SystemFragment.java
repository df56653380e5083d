package com.zendavel.qmanagerhd.dashboard;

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

import com.zendavel.qdk.qtshttp.system.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.DiskInfo;
import com.zendavel.qdk.qtshttp.system.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttp.system.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.SystemUsage;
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

public class SystemFragment extends QBU_BaseFragment {

    /**
     * The item id bases are spaced 100 apart. LAN ids take 100-199 and pool ids 200-299. A pool
     * index of 100 or more would land in the volume range and be read as a volume.
     */
    private final static int BASE_LAN_ITEM_ID = 100;
    private final static int BASE_STORAGE_POOL_ITEM_ID = 200;
    private final static int BASE_STORAGE_VOLUME_ITEM_ID = 300;

    private final static int UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL = 30000;     // Update System Health of x86 models every 30 sec.
    private final static int UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL = 30000;     // Update HDD Health of x86 models every 30 sec.
    private final static int UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL = 300000;  // Update Storage Usage of x86 models every 300 sec.

    private final static int UPDATE_FREQUENCY_SYS_HEALTH_ARM_MODEL = 45000;     // Update System Health of arm models every 45 sec.
    private final static int UPDATE_FREQUENCY_HDD_HEALTH_ARM_MODEL = 45000;     // Update HDD Health of arm models every 45 sec.
    private final static int UPDATE_FREQUENCY_STORAGE_USAGE_ARM_MODEL = 300000;  // Update Storage Usage of arm models every 300 sec.

    private final static int UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL = 6000;       // Update CPU Usage of x86 models every 6 sec.
    private final static int UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL = 6000;       // Update RAM Usage of x86 models every 6 sec.
    private final static int UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL = 6000; // Update Bandwidth Usage of x86 models every 6 sec.

    private final static int UPDATE_FREQUENCY_CPU_USAGE_ARM_MODEL = 30000;       // Update CPU Usage of arm models every 30 sec.
    private final static int UPDATE_FREQUENCY_RAM_USAGE_ARM_MODEL = 30000;       // Update RAM Usage of arm models every 30 sec.

    private final static int UPDATE_FREQUENCY_BANDWIDTH_USAGE_ARM_MODEL = 9000; // Update Bandwidth Usage of arm models every 9 sec.
    private final String NAS_MODEL_TS_X82 = "TS-X82";
    private final String VOLUME_STAT_VALUE_VDD = "vdd";

    public int updateFrequencySysHealth = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
    public int updateFrequencyHddHealth = UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL;
    public int updateFrequencyCpuUsage = UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL;
    public int updateFrequencyRamUsage = UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL;
    public int updateFrequencyBandwidthUsage = UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL;
    public int updateFrequencyStorageUsage = UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL;
    public int updateFrequencyHardware = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
    private boolean mShowStoragePool = false;

    private boolean uptimeInitial = false;
    private int uptimeDay = 0;
    private int uptimeHour = 0;
    private int uptimeMin = 0;
    private int uptimeSec = 0;

    boolean isBackgroundUpdate = false;
    private int updateTime = 8000;
    private int selectLan = 0;
    private int selectDiskNumber = 0;

    private Dashboard mActivity = null;
    private ViewGroup rootView = null;
    private SYSSystemUptime sysInfoUptime = new SYSSystemUptime();
    private Timer uptimeTimer = new Timer();
    private Thread mBackgroundUpdateThread = null;
    private ManagerAPI mManagerAPI = null;
    private SysHealthInfo sysHealthInfo = new SysHealthInfo();
    private SYSDiskModelLimitInfo sysDiskModelLimitInfo = null;
    private ArrayList<DiskInfo> diskHealthInfo = new ArrayList<DiskInfo>();
    private SystemUsage sysUsage = new SystemUsage();
    private ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();
    private DiskUsageInfoAll diskUsageInfoAll = new DiskUsageInfoAll();
    private HardwareInfo hardwareInfo = new HardwareInfo();
    private SYSXmlVolumeInfo sysXmlVolumeInfo = new SYSXmlVolumeInfo();
    private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
    private HashMap<String, Object>[] poolList = null;

    private boolean initialSystemHealth = false;
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    private boolean initialStorage = false;
    private boolean initialHardware = false;
    private int lineChartMaxDataCount = 10;
    private ArrayList<String> nameList = null;

    private final int BAND_UPDATE_TIME_DEFAULT = 5;
    private final int BAND_UPDATE_TIME_AFTER_FW_430 = 3;

    private int bandwidthUpdateTime = BAND_UPDATE_TIME_DEFAULT;

    public Dialog connectionFailedDialog = null;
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

    ImageView imageViewStorageSwitch = null;
    private boolean isDiskLocked = false;
    private int sysHealthEventIndex = 0;
    private ArrayList<PoolRowInfo> poolRowInfoArrayList = null;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList = null;

    // Carries the uptime counters over and shows them in the system health title.
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each step carries at most one unit upward, in the order seconds, minutes, hours.
                // A full rollover therefore settles in one pass: 23:59:60 becomes 00:00:00 with
                // the day count raised by one.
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


                // Hours, minutes and seconds are padded to two digits; the day count is not. For
                // example, 4 h 5 min 9 s shows as "04:05:09" after the day part.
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

                ViewGroup detail_layout = (ViewGroup) rootView.findViewById(R.id.ll_system_health);
                TextView titleTv = (TextView) detail_layout.findViewById(R.id.tv_system_health_title);
                if (titleTv != null) {
                    String uptimeTitle = "";
                    // The uptime and days labels are shown only while an uptime result is held.
                    // Otherwise the title is the bare clock text.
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

    private SysHealthPrevNextClickListener mPrevNextClickListener = new SysHealthPrevNextClickListener();

    // Item ids at or above the volume base select a volume, otherwise a pool.
    public View.OnClickListener storageVolumeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Ids from the volume base up select a volume, and ids below it select a pool. The
            // selection is the offset from the matching base: id 302 gives volume 2 and id 205
            // gives pool 5.
            if (id >= BASE_STORAGE_VOLUME_ITEM_ID) {
                selectDiskNumber = id - BASE_STORAGE_VOLUME_ITEM_ID;
            } else {
                selectDiskNumber = id - BASE_STORAGE_POOL_ITEM_ID;
            }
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

        try {
            // Firmware versions are compared as strings, character by character. "4.3.0" and
            // "4.5.1" select the 3 bandwidth interval; "4.2.9" keeps the default of 5.
            if (Dashboard.mSession.getFirmwareVersion().compareTo("4.3.0") >= 0) {
                bandwidthUpdateTime = BAND_UPDATE_TIME_AFTER_FW_430;
            } else {
                bandwidthUpdateTime = BAND_UPDATE_TIME_DEFAULT;
            }

            // The platform string decides the polling rates. A null platform, or one without
            // "TS-NASX86", gets the slower arm rates.
            if (Dashboard.mSession.getServer().getPlatform() != null && Dashboard.mSession.getServer().getPlatform().contains("TS-NASX86")) {
                // x86 models use the x86 update frequencies.
                updateFrequencySysHealth = UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL;
                updateFrequencyHddHealth = UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL;
                updateFrequencyCpuUsage = UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL;
                updateFrequencyRamUsage = UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL;
                updateFrequencyBandwidthUsage = UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL;
                updateFrequencyStorageUsage = UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL;
                // Hardware info is polled at the same rate as system health.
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

        // The loading indicator is cleared only after all six initial flags are set. See
        // updateResourceMeter and updateResourceLan.
        mActivity.nowLoading(true);

        imageViewStorageSwitch = (ImageView) rootViewGroup.findViewById(R.id.iv_storage_switch);
        imageViewStorageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DebugLog.log("mShowStoragePool = " + mShowStoragePool);
                    // Toggles between the pool view and the volume view. The selection is reset to
                    // 0 because the old index belongs to the other list.
                    mShowStoragePool = mShowStoragePool ? false : true;
                    selectDiskNumber = 0;
                    if (Dashboard.isQtsHeroServer) {
                        updateQtsHeroStorageVolume();
                    } else {
                        updateStorage(getFragmentView());
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });

        imageViewStorageSwitch.setClickable(true);
        // The switch starts hidden even though it is clickable.
        imageViewStorageSwitch.setVisibility(View.GONE);

        // The uptime request runs on its own thread because it goes over the network. The result
        // is drawn through runOnUiThread, since views may only be changed on the UI thread.
        final Thread getUpTime = new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a session there is nothing to query, so only the failure path runs.
                if (Dashboard.mSession == null) {
                    connectionFailed();
                } else {
                    mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
                    QBW_CommandResultController result = new QBW_CommandResultController();
                    QCL_Session tmepSn = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), result);
                    if (tmepSn != null) {
                        try {
                            // The API server info is updated only when the acquired session has a
                            // non-empty host.
                            if (tmepSn.getServerHost() != null && tmepSn.getServerHost().length() > 0) {
                                Dashboard.updateAPIServerInfo(tmepSn);
                            }
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }
                    }

                    // The uptime is requested even when no session was acquired; the null session
                    // is passed through.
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

        // Background updating is switched back off in onStop.
        isBackgroundUpdate = true;

        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This fragment adds no menu items, so anything left from before is cleared.
        menu.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume() call");
        isBackgroundUpdate = true;
        startStatusUpdate();
        // The timer is null only after onStop has cancelled it. So the first resume after init
        // does not fetch the uptime twice, and every resume after a stop fetches it again.
        if (uptimeTimer == null) {
            try {
                // A cancelled java.util.Timer cannot schedule again, so a new instance is needed.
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
        super.onPause();
        DebugLog.log("onPause() call");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log("onStop() call");
        // Cleared first, so background loops that check this flag stop along with the interrupted
        // threads.
        isBackgroundUpdate = false;
        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        // Each worker is interrupted and its reference dropped, so a later start sees null rather
        // than a stopped thread.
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
        // The timer is cancelled together with resetting uptimeInitial. The next resume then
        // builds a fresh timer and seeds the uptime again.
        if (uptimeTimer != null) {
            uptimeTimer.cancel();
            uptimeTimer = null;
            uptimeInitial = false;
        }
    }

    /**
     * Fills the system health section with the good status, its icon and colour, and fixed title
     * and description texts.
     */
    private void updateSystemHealth(ViewGroup rootViewGroup) {
        // Both the root and the section layout may be absent. The update then does nothing.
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

    /**
     * Fills the hard disk health section with the warning status, its icon and colour, and fixed
     * title and description texts.
     */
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
     * Draws the CPU and memory meters from the last usage result.
     */
    private void updateResourceMeter(ViewGroup rootViewGroup) {

        if (rootViewGroup == null) {
            return;
        }

        // getContext() is null while the fragment is detached, and the meters need a context.
        if (getContext() == null) {
            return;
        }

        MeterView.setCPUValue(getContext(), rootViewGroup, sysUsage.getCpuUsage());
        MeterView.setMemoryValue(getContext(), rootViewGroup, sysUsage.getMemoryUsage());

        // Loading ends only after every section has completed its first update. Whichever update
        // finishes last clears the indicator.
        if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
            mActivity.nowLoading(false);
        }
    }


    /**
     * Rebuilds the LAN list, one item per bandwidth entry, then refreshes the chart.
     */
    private void updateResourceLan(ViewGroup rootViewGroup) {

        if (rootViewGroup == null) {
            return;
        }

        LinearLayout layout = (LinearLayout) rootViewGroup.findViewById(R.id.ll_lan_item);
        if (layout != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Old rows are removed before the list is rebuilt, so repeated updates do not
            // duplicate items. An empty bandwidth list leaves the section empty.
            layout.removeAllViews();
            for (int index = 0; index < bandwidthInfoArrayList.size(); index++) {
                addResourceLanItem(inflater, layout, index);
            }
        }

        // The chart is refreshed even when the item layout is not found.
        updateResourceLanLineChart(rootViewGroup);
        if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
            mActivity.nowLoading(false);
        }
    }
}
