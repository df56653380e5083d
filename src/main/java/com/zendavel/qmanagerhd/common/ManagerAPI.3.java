package com.zendavel.qmanagerhd.common;

import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HADefaultResponse;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAInfo;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAQpkg;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSCPUUsageInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemInformation;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersNetworkUtilization;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersPushNotification;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.zendavel.qmanager.GCMServiceData;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.definevalue.QCL_HA_Status;
import com.lanmetro.common.library.login.myqnapcloudlink.QCL_CloudLinkUtil;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements QBW_AuthenticationAPI for this app. It wraps NAS system, HA cluster and
 * push-notification pairing requests. The HA requests are gated by checkHASession.
 */
public class ManagerAPI implements QBW_AuthenticationAPI{

    private Context mContext = null;
    public ResultController mResultController;
    private IQtsHttpSystem mHttpSystem;
    private IHAInterface mHAStation;
    private QCL_Server mServer;
    /**
     * Holds the last status fetched by getHAStatus. checkHAStatus may normalize its status field
     * in place.
     */
    private ha_status mHaStatus;

    /**
     * Unlike the other HA calls, this does not check the session or create mHAStation, so the
     * station must already exist. Returns null when no cluster info comes back. If two nodes share
     * an alias name, the later node's server name wins.
     */
    public HashMap<String, String> getAliasNameMapServerName(QtsHttpCancelController cancelController) {

        qm_qts_ha_cluster clusterResult = mHAStation.getClusterInfo(cancelController);
        if (clusterResult == null)
            return null;

        List<qm_qts_ha_cluster.Node> nodeList = clusterResult.single.nodes;
        HashMap<String, String> hashMap = new HashMap<>();
        for (qm_qts_ha_cluster.Node node : nodeList) {
            hashMap.put(node.aliasName , node.serverName);
        }
        return hashMap;
    }

    /**
     * Maps the address's HA role to a session result. A passive node, or an active node whose
     * cluster is split-brain, sets error 769 on the container and gets the caller's session back.
     * Every other non-null case returns a new, empty QCL_Session. A null ipInfoItem passes the
     * caller's session through untouched.
     */
    private QCL_Session checkHAStatus(QCL_IPInfoItem ipInfoItem, QBW_CommandResultController container, QCL_Server bindingServer, QCL_Session session) {

        if (ipInfoItem != null) {
            // Role and host name are stored per server unique ID before any branching, so they are
            // recorded even when the method returns early.
            HaStatusManager.getInstance().setHaAsRole(bindingServer.getUniqueID(), ipInfoItem.getHAasRole());
            HaStatusManager.getInstance().setHaHostName(bindingServer.getUniqueID(), ipInfoItem.getHostName());

            if (QCL_HA_Status.HA_AS_ROLE.ACTIVE.getValue().equals(ipInfoItem.getHAasRole())) {
                boolean initHAStationResult = initHAStation(mContext, bindingServer.getUniqueID());
                if (initHAStationResult) {                //QTS HA Code integration
                    // check each node's status (only if node was in Cluster)
                    ha_status managementInfo = getHAStatus(bindingServer, new QtsHttpCancelController());
                    // This writes back into the status object, which getHAStatus also keeps in
                    // mHaStatus. Later readers of that cached status see "" rather than null.
                    managementInfo.single.status = managementInfo.single.status == null ? "" : managementInfo.single.status;

                    // A node outside a cluster loses its HA role; a node in a split-brain cluster is rejected.
                    if (managementInfo.single.cluster == false) {
                        // A node that reports no cluster has its stored role cleared to "", so it
                        // is no longer treated as active.
                        HaStatusManager.getInstance().setHaAsRole(bindingServer.getUniqueID(), "");
                        return new QCL_Session();
                    } else {
                        // All three split-brain states are handled alike: error 769 is set and the
                        // caller's session is returned instead of an empty one.
                        if(QCL_HA_Status.HA_STATUS.SPLIT_BRAIN.getValue().equals(managementInfo.single.status)
                                || QCL_HA_Status.HA_STATUS.SPLIT_BRAIN_FAILED.getValue().equals(managementInfo.single.status)
                                || QCL_HA_Status.HA_STATUS.SPLITTING_BRAIN.getValue().equals(managementInfo.single.status)) {
                            container.setErrorCode(769);
                            return session;
                        } else {
                            return new QCL_Session();
                        }
                    }
                } else {
                    DebugLog.log("initHAStationResult = " + initHAStationResult);
                    return new QCL_Session();
                }
            } else if (QCL_HA_Status.HA_AS_ROLE.PASSIVE.getValue().equals(ipInfoItem.getHAasRole())) {
                // A passive role gets the same 769 result as a split-brain cluster, without
                // calling the HA station.
                container.setErrorCode(769);
                return session;
            }
            // Roles other than active or passive, including an empty one, end here with an empty
            // session.
            return new QCL_Session();
        } else {
            return session;
        }
    }

    /**
     * The station is created lazily on first use. The result is cached in mHaStatus and is null
     * when the station cannot be created.
     */
    public ha_status getHAStatus(QCL_Server server, QtsHttpCancelController httpCancelController) {
        if (mHAStation == null)
            initHAStation(mContext, server.getUniqueID());

        if (mHAStation == null)
            return null;

        mHaStatus = mHAStation.getHAStatus(httpCancelController);
        return mHaStatus;
    }

    //===============   HA_Function Start   =====================
    public HAInfo getHaInfo(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HAInfo result = mHAStation.getHaInfo(qtsHttpCancelController);

        return result;
    }

    /**
     * Every HA call goes through this gate. It acquires a session first and initializes the
     * station only if a sid came back. It returns true only when mHAStation is non-null
     * afterwards.
     */
    private boolean checkHASession(QCL_Server server, QBW_CommandResultController cancelController) {
        QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(server, cancelController);
        if(TextUtils.isEmpty(session.getSid())) {
            // Dropping the station here means the next call that gets a valid sid builds a fresh
            // one rather than reusing the old station.
            mHAStation = null; //Clear the station when no session was acquired.
            return false;
        }

        if(mHAStation == null) {
            initHAStation(mContext, server.getUniqueID());
        }

        return (mHAStation != null);
    }

    public String getSessionHostName() {
        // The cast requires mHttpSystem to be a QtsHttpSystem. Any other implementation throws
        // ClassCastException.
        QtsHttpSystem sys = (QtsHttpSystem) mHttpSystem;
        return sys.getSessionHostName();
    }

    public boolean isHAEnabled(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return false;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        ha_status haStatus = getHAStatus(server, qtsHttpCancelController);
        // A null status, for example when the station could not be created, counts as HA disabled.
        return haStatus != null && haStatus.single.cluster;
    }


    public long rebootHACluster(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return -1;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HADefaultResponse response = mHAStation.rebootCluster(qtsHttpCancelController);

        if (response == null) return -1;

        // The server's error code is returned unchanged in every case. The branches only change
        // what gets logged: 0 is success, codes at or above 9000000000 are logged as known errors,
        // and anything else is logged as unknown. A return of -1 only ever comes from this side:
        // no session, no station or no response.
        if (response.errorCode == 0) {
            return response.errorCode;
        } else if (response.errorCode >= 9000000000L) {
            DebugLog.log("rebootHACluster error code : "+response.errorCode+", message : "+response.errorMessage);
            return response.errorCode;
        }
        DebugLog.log("rebootHACluster unknown error code : "+response.errorCode+", message : "+response.errorMessage);
        return response.errorCode;
    }


    public long shutdownHACluster(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return -1;
        }
        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HADefaultResponse response = mHAStation.shutdownCluster(qtsHttpCancelController);

        if (response == null) return -1;

        // The same code rules as rebootHACluster apply: 0 on success, the server code otherwise,
        // and -1 for a local failure.
        if (response.errorCode == 0) {
            return response.errorCode;
        } else if (response.errorCode >= 9000000000L) {
            DebugLog.log("shutdownHACluster error code : "+response.errorCode+", message : "+response.errorMessage);
            return response.errorCode;
        }
        DebugLog.log("shutdownHACluster unknown error code : "+response.errorCode+", message : "+response.errorMessage);
        return response.errorCode;
    }

    /**
     * Packages are keyed by name, so a later entry with a duplicate name replaces an earlier one.
     * Returns null when the session check fails or no list comes back, and an empty map for an
     * empty list.
     */
    public Map<String, HAQpkg> getHAQpkgMap(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        List<HAQpkg> list = mHAStation.getHaQpkgList(qtsHttpCancelController);

        if(list == null) return null;

        Map<String, HAQpkg> map = new HashMap<String, HAQpkg>();

        for(HAQpkg item : list) {
            map.put(item.name, item);
        }

        return map;
    }

    /**
     * update login status to UI
     * @param listener listener
     * @param addr login address
     * @param serviceName service name, must not be empty
     * @param connectVersion cloud link connect version
     * @param connectType cloud link connect type
     */
	private void updateLoginStatusToUI(QBW_LoginStatusListener listener, String addr, String serviceName, int connectVersion, int connectType) {

		// Nothing is reported when the listener, address or service name is missing.
		if (listener == null || TextUtils.isEmpty(addr) || TextUtils.isEmpty(serviceName)) {
			return;
		}
		try {
			if (listener != null) {

				// Cloud-link placeholder addresses and the loopback address are replaced by a
				// display string built from the connect version and type.
				if (addr.equalsIgnoreCase("my_qnap_cloud_link") || addr.equalsIgnoreCase("my_qnap_cloud_link_retry") || addr.equalsIgnoreCase("127.0.0.1")) {
					addr = QCL_CloudLinkUtil.getConnectTypeDisplayString(connectVersion, connectType);
				}

				DebugLog.log("0916 ------------------------------");
				DebugLog.log("0916 addr : " + addr);
				DebugLog.log("0916 connectVersion : " + connectVersion);
				DebugLog.log("0916 connectType : " + connectType);

				// The serviceName argument is overwritten here, so the value passed in only serves
				// as the non-empty check above.
				serviceName = QCL_BoxServerUtil.transferHostNameToIP(addr);
				DebugLog.log("0916 display : " + serviceName);

				listener.notifyConnectionTypeChange(serviceName);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}

    private String getMathRandom() {
        // Produces the decimal text of a value in [0, 1), for example "0.4172".
        Double rep = Double.valueOf(Math.random());
        return Double.toString(rep);
    }

    @Override
    public boolean verify(QCL_Session session, QBW_CommandResultController cancelController) {
        DebugLog.log("[ManagerAPI]----verify()");

        if(session == null) return false;

        // The verification path depends on the host type. Host type 32 checks the OAuth access
        // token. QuWakeUp devices and host type 16 count as verified when a group list can be
        // fetched. Everything else uses the QTS sid check.
        if (session.getServer().isThisHostType(32L)) {    //SERVER_BRIDGE
            return QBW_LoginHelper.isOauthAccessTokenVailid(mContext, session, cancelController);
        } else if (QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()) || session.getServer().isThisHostType(16L)) {  //QuWakeUp
            return (quwakeupGroupGetGroupList() != null);
        } else {
            return ManagerHelper.checkQtsSidIsVerify(mContext, session, cancelController);
        }
    }

    /**
     * Exceptions are logged and swallowed, so null means the request failed or returned nothing.
     * The session argument is not used.
     */
    public SystemInformation getSysInfo(QBW_CommandResultController container, QCL_Session session) {
        SystemInformation systemInformation = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            systemInformation = mHttpSystem.getSysInfo(qtsHttpCancelController);

            DebugLog.log("systemInformation = " + systemInformation);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return systemInformation;
    }

    public SystemUsage getSystemUsage(QBW_CommandResultController container, QCL_Session session) {
        SystemUsage sysUsage = null;

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            sysUsage = mHttpSystem.getSystemUsage(qtsHttpCancelController);
            DebugLog.log("sysUsage = " + sysUsage);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return sysUsage;
    }

    public SYSSystemUptime getSysInfoUptime(QBW_CommandResultController container, QCL_Session session) {
        SYSSystemUptime uptime = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            uptime = mHttpSystem.getSystemUptime(qtsHttpCancelController);
            DebugLog.log("uptime = " + uptime);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return uptime;
    }


    public SysHealthInfo getSystemHealth(QBW_CommandResultController container, QCL_Session session) {
        SysHealthInfo systemHealth = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            systemHealth = mHttpSystem.getSystemHealth(qtsHttpCancelController);
            DebugLog.log("systemHealth = " + systemHealth);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return systemHealth;
    }

    public SYSDiskModelLimitInfo getDiskModelLimitInfo(QBW_CommandResultController container){
        SYSDiskModelLimitInfo sysDisk = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            sysDisk = mHttpSystem.getDiskModelLimitInfo(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return sysDisk;
    }

    public ArrayList<DiskInfo> getDiskHealth(QBW_CommandResultController container, QCL_Session session) {

        // The empty list is replaced by the request's result. It is returned only when the request
        // throws.
        ArrayList<DiskInfo> diskInfos = new ArrayList<DiskInfo>();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            diskInfos = mHttpSystem.getAllHDDData(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return diskInfos;
    }


    public ArrayList<BandwidthInfo> getBandwidthInformation(QBW_CommandResultController container, QCL_Session session) {

        // Bandwidth usage
        final ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();

        // The list is filled by the listener and returned as soon as the request call returns. It
        // holds entries only if the listener has run by then. It stays empty when
        // mResultController is null or the listener gets a null object.
        if (mResultController != null) {
            ResultEventObjectListener listener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersNetworkUtilization entry = (XMLGettersSettersNetworkUtilization) object;
                        int total = entry.getEthList().size();
                        for (int i = 0; i < total; i++) {
                            // Each network entry is cast to BandwidthInfo. An entry of another
                            // type throws ClassCastException inside the listener.
                            bandwidthInfoArrayList.add((BandwidthInfo) entry.getEthList().get(i));
                        }
                    }
                }
            };
            mResultController.getBandwidthInformation(session, listener, container);
        }

        return bandwidthInfoArrayList;
    }
    public ArrayList<BandwidthInfo> getQSM40BandwidthInformation(QBW_CommandResultController container, QCL_Session session) {

        // Bandwidth usage
        ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            bandwidthInfoArrayList = mHttpSystem.getBandwidthUsageQSM40(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bandwidthInfoArrayList;
    }

    public ArrayList<BandwidthInfo> getBandwidthUsageFW433(QBW_CommandResultController container, QCL_Session session) {
        // Bandwidth usage
        ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            bandwidthInfoArrayList = mHttpSystem.getBandwidthUsage(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bandwidthInfoArrayList;
    }

    public DiskUsageInfoAll getDiskUsageAll(QBW_CommandResultController container, QCL_Session session) {
        // A fresh empty object is returned only when the request throws. Otherwise whatever the
        // request returns is passed through, null included.
        DiskUsageInfoAll diskUsageInfoAll = new DiskUsageInfoAll();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            diskUsageInfoAll = mHttpSystem.getAllDiskUsage(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return diskUsageInfoAll;
    }


    public HardwareInfo getHardwareInfo(QBW_CommandResultController container, QCL_Session session){

        // As with disk usage, the empty default survives only when the request throws.
        HardwareInfo hardwareInfo = new HardwareInfo();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            hardwareInfo = mHttpSystem.getHardwareInfo(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return hardwareInfo;
    }

    public BackupStationTaskList getBackupStationNasToNasAndRsyncInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            // A null session throws here, which is caught, and the method returns the empty task
            // list.
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            // The container is not attached to this controller, unlike the dashboard requests
            // above.
            backupTaskList = mHttpSystem.getBackupNasToNasAndRsyncTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    public BackupStationTaskList getBackupStationRTRRInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            // The container is not attached to this controller here.
            backupTaskList = mHttpSystem.getBackupRTRRTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    public BackupStationTaskList getBackupStationExtDriveInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            // The container is not attached to this controller here.
            backupTaskList = mHttpSystem.getBackupExtDriveTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    /**
     * On an exception this returns null rather than an empty list, which is unlike the other list
     * getters.
     */
    public ArrayList<SYSCPUUsageInfo> getCPUUsageList(QCL_Session session){
        try {
            ArrayList<SYSCPUUsageInfo> cpuUsages = new ArrayList<SYSCPUUsageInfo>();
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            cpuUsages = mHttpSystem.getCPUUsage(qtsHttpCancelController);
            return cpuUsages;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    //----------------- start push notification pairing --------------------
    public GCMServiceData getServerCreatePairStatus(QBW_CommandResultController container, QCL_Session session) {
        // A missing or empty sid is replaced by a session acquired for mServer, not for the server
        // of the session passed in.
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }
        // A one-element array lets the anonymous listener store its result in a variable the
        // method can still return. The default GCMServiceData is returned unchanged when
        // mResultController is null or no object arrives.
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        // Status is 0 when the server supports push notifications and -1 when it
                        // does not.
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setPairIDList(entry.getPairIDList());
                        serData[0].setValueReturn(entry.getValueReturn());
                    }
                }
            };
            mResultController.getServerCreatePairStatus(session, resultEventObjectListener, container);
        }
        return serData[0];
    }

    public GCMServiceData createPNPair(QBW_CommandResultController container, QCL_Session session, String serverUniqueID ,String deviceTokenID, String serviceType, String appVersion,
                                String platform, String userName, String deviceID, String qid, String appName, String enable) {
        QCL_Session mSession = null;
        // The same session rule applies: the caller's session is used only when it carries a
        // non-empty sid, otherwise one is acquired for mServer.
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            mSession = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }else{
            mSession = session;
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        // Only the pair ID is copied back. Status and error code stay at their
                        // defaults.
                        serData[0].setPairID(entry.getPairID());
                    }
                }
            };
            mResultController.createPNPair(mSession, resultEventObjectListener, container, serverUniqueID, deviceTokenID, serviceType, appVersion,
                    platform,  userName,  deviceID,  qid,  appName,  enable);
        }
        return serData[0];
    }

    public GCMServiceData updatePNPair(QBW_CommandResultController container, QCL_Session session, String serverUniqueID, String pairID, String deviceTokenID, String serviceType, String appVersion,
                                       String platform, String userName, String deviceID, String qid, String appName, String enable) {
        QCL_Session mSession = null;
        // Same rule: the caller's session is used only when its sid is non-empty.
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            mSession = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }else{
            mSession = session;
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setValueReturn(entry.getValueReturn());
                        // Unlike queryPNPair, the pair ID list is not copied here.
                        serData[0].setErrorCode(entry.getError_code());
                    }
                }
            };
            mResultController.updatePNPair(mSession, resultEventObjectListener, container, serverUniqueID, pairID ,deviceTokenID, serviceType, appVersion,
                    platform,  userName,  deviceID,  qid,  appName,  enable);
        }
        return serData[0];
    }
    public GCMServiceData queryPNPair(QBW_CommandResultController container, QCL_Session session, String pairID){
        // Same rule: a missing or empty sid means a session is acquired for mServer.
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setPairIDList(entry.getPairIDList());
                        serData[0].setValueReturn(entry.getValueReturn());
                        serData[0].setErrorCode(entry.getError_code());
                    }
                }
            };
            mResultController.queryPNPair(session, resultEventObjectListener, container, pairID);
        }
        return serData[0];
    }

}
