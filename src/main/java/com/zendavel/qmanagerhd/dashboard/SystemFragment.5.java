package com.zendavel.qmanagerhd.dashboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendavel.qdk.qtshttp.system.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.DiskInfo;
import com.zendavel.qdk.qtshttp.system.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttp.system.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SystemFragment extends QBU_BaseFragment {
    private Dashboard mActivity;
    /**
     * Poll intervals in milliseconds, passed straight to Thread.sleep at the end of each pass.
     */
    public int updateFrequencySysHealth;
    public int updateFrequencyHddHealth;
    public int updateFrequencyCpuUsage;
    public int updateFrequencyBandwidthUsage;
    public int updateFrequencyStorageUsage;
    public int updateFrequencyHardware;
    /**
     * Checked by every poller at the top of each pass and by each posted UI update. Clearing it
     * stops pollers after their current sleep.
     */
    boolean isBackgroundUpdate;
    /**
     * Made visible only when a storage V2 pool list has at least one entry.
     */
    ImageView imageViewStorageSwitch;
    private Thread threadSysUsage;
    private Thread threadSystemHealth;
    private Thread threadHarddiskHealth;
    private Thread threadBandwidthUsage;
    private Thread threadStorage;
    private Thread threadHardware;

    /**
     * Starts one worker thread per dashboard section that polls the NAS and
     * pushes the fetched results back to the UI thread.
     */
    private void startStatusUpdate() {
        // Interrupting the previous coordinator does not reach the section pollers, because each
        // one checks only its own interrupt flag. A poller ends when isBackgroundUpdate is false
        // at the top of its loop, or when its own sleep is interrupted.
        if (mBackgroundUpdateThread != null) {
            mBackgroundUpdateThread.interrupt();
            mBackgroundUpdateThread = null;
        }

        mBackgroundUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.log("start update status ---------");
                    // Without a session, the failure is reported and no poller is created.
                    if (Dashboard.mSession == null) {
                        connectionFailed();
                        return;
                    }

                    // One ManagerAPI is built per start and shared by every poller through the
                    // field.
                    mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

                    // Util Thread for update system usage
                    if (threadSysUsage == null || (threadSysUsage != null && !threadSysUsage.isAlive())) {
                        threadSysUsage = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // Each pass re-acquires the session and, when it has a
                                    // non-empty host, refreshes the server info before fetching. A
                                    // failure in that refresh is logged and the fetch still runs.
                                    while (isBackgroundUpdate && !Thread.interrupted()) {
                                        DebugLog.log("run threadSysUsage");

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

                                        sysUsage = mManagerAPI.getSystemUsage(new QBW_CommandResultController(),
                                                Dashboard.mSession);

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    DebugLog.log("sysUsage = " + sysUsage);
                                                    // This runnable runs later on the UI thread, so
                                                    // isBackgroundUpdate is checked again here. A result
                                                    // that arrives after updates were switched off is
                                                    // not drawn.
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
                                        // An interrupt during this sleep throws
                                        // InterruptedException, which is caught outside the loop
                                        // and ends the poller. A negative interval throws
                                        // IllegalArgumentException and ends it the same way. Zero
                                        // makes passes run back to back.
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

                                        sysHealthInfo = mManagerAPI.getSystemHealth(new QBW_CommandResultController(),
                                                Dashboard.mSession);
                                        sysDiskModelLimitInfo = mManagerAPI.getDiskModelLimitInfo();
                                        // A null health result skips filtering, and the UI
                                        // runnable below then draws nothing for this pass.
                                        if (sysHealthInfo != null) {
                                            Iterator<SysHealthEntry> itr = sysHealthInfo.getSysHealthEntryArrayList()
                                                    .iterator();
                                            while (itr.hasNext()) {
                                                SysHealthEntry t_sysHealthEntry = itr.next();
                                                // Entries with event ID "20" or "23" are dropped
                                                // before display. Removal goes through the iterator
                                                // so the list can be changed while it is being
                                                // walked.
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

                                        diskHealthInfo = mManagerAPI.getDiskHealth(Dashboard.mSession);
                                        // This poller also refreshes sysUsage, the same field the
                                        // system usage poller writes. Whichever finishes last is
                                        // what both views read.
                                        sysUsage = mManagerAPI.getSystemUsage(new QBW_CommandResultController(),
                                                Dashboard.mSession);

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Only a non-empty disk list is drawn. An empty or
                                                    // null result leaves the previous view unchanged.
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

                    // With no physical device, disk health is drawn once from the current fields
                    // and no poller starts. diskHealthInfo and sysUsage may still be null at this
                    // point.
                    if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
                        initialHarddiskHealth = true;
                        updateHarddiskHealth(rootView, diskHealthInfo, sysUsage);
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
                                            // The firmware version is compared as a string,
                                            // character by character. For example, "4.4.0"
                                            // compares at or above "4.3.3" and takes the newer
                                            // call. Any exception on this path, including get(0)
                                            // on an empty result, sends the pass to the fallback
                                            // request in the catch below.
                                            if (Dashboard.mSession.getFirmwareVersion().compareTo("4.3.3") >= 0) {
                                                bandwidthInfo = mManagerAPI.getBandwidthUsageFW433(
                                                        new QBW_CommandResultController(), Dashboard.mSession);
                                                if (bandwidthInfo != null && bandwidthInfo.get(0) != null) {
                                                    bandwidthUpdateTime = bandwidthInfo.get(0).getBandwidthInterval();
                                                    // The interval reported by the NAS is also pushed to
                                                    // the activity, so both use the value from the
                                                    // latest newer-firmware response.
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

                                        // The first non-empty result is adopted as the long-lived
                                        // history list. Later passes only copy current Rx/Tx
                                        // values into it and append them to its per-interface
                                        // sample lists. The interface set and order are therefore
                                        // fixed by that first result.
                                        if (bandwidthInfoArrayList.size() == 0)
                                            bandwidthInfoArrayList = bandwidthInfo;
                                        // The name list is rebuilt from scratch each pass. A name
                                        // that fails to convert is skipped, so nameList can end up
                                        // shorter than the history list.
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
                                            // The history is capped at lineChartMaxDataCount
                                            // samples per interface. When the Rx list is already
                                            // full, the oldest Rx and Tx samples are dropped
                                            // together before the new pair is appended. With a cap
                                            // of 20 and 20 stored samples, one is removed and one
                                            // is added, so the chart stays at 20 points. Only the
                                            // Rx length is checked, so Rx and Tx must stay the
                                            // same length.
                                            if (bandwidthInfoArrayList.get(i).getRxList().size() >= lineChartMaxDataCount) {
                                                bandwidthInfoArrayList.get(i).getRxList().remove(0);
                                                bandwidthInfoArrayList.get(i).getTxList().remove(0);
                                            }
                                            // Samples are matched by index: entry i of this pass
                                            // is appended to history entry i. If this pass returns
                                            // fewer interfaces, get(i) throws and that interface
                                            // gets no sample this pass. The catch keeps the loop
                                            // going for the rest.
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
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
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
                                            diskUsageInfoAll = mManagerAPI.getDiskUsageAll(
                                                    new QBW_CommandResultController(), Dashboard.mSession);
                                            // Each volume's folder list is sorted in place by
                                            // index before the result is displayed.
                                            if (diskUsageInfoAll != null && diskUsageInfoAll.getVolumeUseList() != null) {
                                                for (int i = 0; i < diskUsageInfoAll.getVolumeUseList().size(); i++) {
                                                    diskUsageInfoAll.sortVolumeFolderListSize(i);
                                                }
                                            }
                                            // Created on first use and kept across passes rather
                                            // than recreated.
                                            if (sysXmlVolumeInfoList == null) {
                                                sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
                                            }
                                            // If diskUsageInfoAll is null, this throws and the
                                            // catch below skips the rest of this pass's volume
                                            // lookup. sysXmlVolumeInfo then keeps its previous
                                            // value.
                                            for (int i = 0; i < diskUsageInfoAll.getVolumeList().size(); i++) {
                                                sysXmlVolumeInfoList.add(mManagerAPI.getVolumeInfoByVolumeID(
                                                        diskUsageInfoAll.getVolumeList().get(i)
                                                                .getVolumeValue()));
                                            }
                                            // A selected index inside the cached list is served
                                            // from it. Otherwise the volume is queried directly by
                                            // ID, which throws into the catch below if
                                            // selectDiskNumber is also outside the volume list.
                                            if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0
                                                    && selectDiskNumber < sysXmlVolumeInfoList.size()) {
                                                sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                                            } else {
                                                sysXmlVolumeInfo = mManagerAPI.getVolumeInfoByVolumeID(
                                                        diskUsageInfoAll.getVolumeList().get(selectDiskNumber)
                                                                .getVolumeValue());
                                            }

                                            DebugLog.log("sysXmlVolumeInfo = " + sysXmlVolumeInfo);
                                        } catch (Exception err) {
                                            DebugLog.log(err);
                                        }

                                        // On a QuTS hero server, pool lists are fetched and
                                        // updateQtsHeroStorageVolume is called from this polling
                                        // thread, not through runOnUiThread. isBackgroundUpdate is
                                        // not re-checked on this path.
                                        if (Dashboard.isQtsHeroServer) {
                                            poolRowInfoArrayList = mManagerAPI.getPoolListByHero();
                                            poolVolumeRowInfoArrayList = mManagerAPI.getPoolFolderListByHero();
                                            initialStorage = true;
                                            updateQtsHeroStorageVolume();

                                        } else {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Storage is drawn only when at least one volume was
                                                    // returned.
                                                    if (isBackgroundUpdate && diskUsageInfoAll != null
                                                            && diskUsageInfoAll.getVolumeList() != null
                                                            && diskUsageInfoAll.getVolumeList().size() > 0) {
                                                        // getAllPoolIDs is started on its own thread because
                                                        // this runnable runs on the UI thread. Drawing is
                                                        // posted back to the UI thread once the listener
                                                        // fires.
                                                        if (diskUsageInfoAll.isStorageV2()) {

                                                            new Thread(new Runnable() {
                                                                public void run() {

                                                                    try {
                                                                        ResultController New_rc = ResultControllerSingleton
                                                                                .getResultController(getActivity());
                                                                        // The shared controller from
                                                                        // ResultControllerSingleton is switched to storage
                                                                        // V2 before the request, and the flag stays set on
                                                                        // that shared instance.
                                                                        New_rc.isStorageV2 = true;
                                                                        New_rc.
                                                                                getAllPoolIDs(new ResultEventListener() {
                                                                                    @Override
                                                                                    public void executeFinished(
                                                                                            int event,
                                                                                            HashMap<String, Object> result) {
                                                                                        DebugLog.log("event = " + event + "result = " + result);
                                                                                        if (result != null) {
                                                                                            // When the result is null, poolList keeps whatever
                                                                                            // the previous pass stored.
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
                                                                                                            // The storage switch icon is shown only when at
                                                                                                            // least one pool came back. It is never hidden here.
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
                    // With no physical device, hardware is drawn once from the current
                    // hardwareInfo and no poller starts.
                    if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
                        initialHardware = true;
                        updateHardware(rootView);
                    } else if (threadHardware != null && !threadHardware.isAlive()) {
                        threadHardware.start();
                    }

                } catch (Exception e) {
                    // An exception here stops the remaining pollers from being started. Pollers
                    // already started keep running.
                    e.printStackTrace();
                    DebugLog.log(e);
                }
            }
        });
        mBackgroundUpdateThread.start();
    }

    /**
     * Holder for one volume's title, progress values and usage text.
     */
    private class VolumeInfo {
        public HashMap<String, Object> mInfo = null;
        public String mTitle = null;
        public int mProgressMax = 0;
        public int mProgress = 0;
        public float mPercent = 0;

        public String mDiskUsageValue = null;
    }

    private ManagerAPI mManagerAPI;

    private SysHealthInfo sysHealthInfo;
    private SYSDiskModelLimitInfo sysDiskModelLimitInfo;

    private ArrayList<DiskInfo> diskHealthInfo;
    private SystemUsage sysUsage;
    private ArrayList<BandwidthInfo> bandwidthInfoArrayList;
    private DiskUsageInfoAll diskUsageInfoAll;
    private HardwareInfo hardwareInfo;

    private SYSXmlVolumeInfo sysXmlVolumeInfo;
    private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList;

    /**
     * Index into the volume lists used to pick sysXmlVolumeInfo.
     */
    private int selectDiskNumber = 0;

    private ViewGroup rootView;

    /**
     * Each flag is set when its section's data was accepted for drawing.
     */
    private boolean initialSystemHealth;
    private boolean initialHarddiskHealth;
    private boolean initialSysUsage;
    private boolean initialLanUsage;
    private boolean initialStorage;
    private boolean initialHardware;

    private Thread mBackgroundUpdateThread;
    /**
     * Maximum number of Rx/Tx samples kept per interface for the line chart.
     */
    private int lineChartMaxDataCount;
    private ArrayList<String> nameList;
    private int bandwidthUpdateTime;
    /**
     * Filled from the "poolList" entry of the getAllPoolIDs result.
     */
    private HashMap<String, Object>[] poolList;
    private ArrayList<PoolRowInfo> poolRowInfoArrayList;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList;
}
