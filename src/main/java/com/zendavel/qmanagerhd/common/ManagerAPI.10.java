package com.zendavel.qmanagerhd.common;

import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystemQne;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud.qm_cloud_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.qm_dpkg;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app.qm_info;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wraps the system and HA station calls for one server. Every method logs exceptions instead of
 * throwing, and returns null, false, -1 or an empty collection, depending on its type.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {
    private QCL_Server mServer;

    protected QtsHttpServer mHttpServer;
    private IQtsHttpSystem mHttpSystem;
    private IHAInterface mHAStation;

    private ha_status mHaStatus;

    private Context mContext;

    /**
     * The session is acquired before the query. A failure in either step is logged and gives null.
     */
    public qm_firmware_status getQneFirmwareStatus(QCL_Server server, QBW_CommandResultController controller){
        qm_firmware_status qmFirmwareStatus = null;
        try{
            QBW_SessionManager.getSingletonObject().acquireSession(server, controller);
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qmFirmwareStatus = mHttpSystem.getQneFirmwareStatus(cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qmFirmwareStatus;
    }

    public qm_policy getAllPolicyList(QCL_Session session){
        qm_policy mQM_policy = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mQM_policy = mHttpSystem.getAllPolicyList(cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return mQM_policy;
    }

    /**
     * The session is acquired first, and the language mapping comes from ManagerHelper. Any
     * failure gives null.
     */
    public qm_policy sendPushNotificationTestMessage(QCL_Server server, long currentTime, QBW_CommandResultController controller){
        qm_policy mQM_policy = null;
        try{
            QBW_SessionManager.getSingletonObject().acquireSession(server, controller);
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mQM_policy = mHttpSystem.sendPushNotificationTestMessage(ManagerHelper.securityQuestionLanguageMapping(), currentTime, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return mQM_policy;
    }

    /**
     * Null when the request throws.
     */
    public ArrayList<SecurityActionResult> getSecurityActionResultList(String command){
        ArrayList<SecurityActionResult> securityActionResultList = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            securityActionResultList = mHttpSystem.getSecurityActionResultList(command, cancelController);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return securityActionResultList;
    }

    /**
     * False when the request throws.
     */
    public boolean addToBlockList(String ip, int timeout) {
        boolean ret = false;
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            ret = mHttpSystem.addToBlockList(ip, timeout, cancelController);
        }
        catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }


    public qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithType(){
        qm_qts_check_fw_update_with_type_response qm_r = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_r = this.mHttpSystem.checkFirmwareUpdateWithType(2, cancelController, false);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qm_r;
    }

    /**
     * Differs from checkFirmwareUpdateWithType only in passing true as the last flag; both use
     * type 2.
     */
    public qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithTypeMajor(){
        qm_qts_check_fw_update_with_type_response qm_r = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_r = this.mHttpSystem.checkFirmwareUpdateWithType(2, cancelController, true);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qm_r;
    }

    /**
     * Returns 1 when the session IP matches the primary cluster IP, 0 when it does not, and -1
     * when the HA session check fails, HA is disabled, or anything throws.
     */
    public int isCurrentNodeUsingCIP() {
        try {
            boolean check = checkHASession(mServer, new QBW_CommandResultController());
            if(!check) {
                DebugLog.log("initHAStation failed");
                return -1;
            }

            if(HaStatusManager.getInstance().isHaEnabled(mServer.getUniqueID())) {
                // A cached mHaStatus is reused; getHAStatus is called only when none is held.
                if(mHaStatus==null) {
                    getHAStatus(mServer, new QtsHttpCancelController());
                }
                String uploadIP = mHaStatus.single.clusterInfo.primaryCip;
                return mHttpSystem.isIpAddressSameWithSessionIP(uploadIP)?1:0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return -1;
    }

    /**
     * Servers with HA enabled send the update through the HA station; others send it through the
     * system API. Any exception gives false.
     */
    public boolean updateSystemWithType(int updateType){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            if(isHAEnabled(mServer, new QBW_CommandResultController())) {
                return mHAStation.updateFirmwareWithTypeHA(updateType, cancelController);
            }
            else {
                return mHttpSystem.updateFirmwareWithType(updateType,cancelController);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return false;
    }
    /**
     * Results arrive through the listener. Exceptions are only logged, and this class never calls
     * the listener itself.
     */
    public void System_information(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.System_information(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void Cpu_Usage(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Cpu_Usage(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }
    public void Memory_Usage(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Memory_Usage(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * This is the only call here that attaches the caller's command controller to its cancel
     * controller.
     */
    public void getDiskInfo(QBW_CommandResultController controller, ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(controller);
            this.mHttpSystem.Disk_Info(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void Online_User_Info(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Online_User_Info(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void resourMonitorDiskLoadAllData(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.resourMonitorDiskLoadAllData(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Returns an empty map, not null, when the request throws.
     */
    public HashMap<String,Object> Disk_Usage_Detail(int disk){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return this.mHttpSystem.Disk_Usage_Detail(disk,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
            return new HashMap<String,Object>();
        }
    }

    /**
     * Null when the request throws.
     */
    public qm_notify_response addPushNotificationPair(String deviceId, String host, String email, String command, String notifyEvents, String noticationLevel, String eventType, String Successfully,
                                                      boolean enable, String noticationLevelString, String noticationCategoryString, String pairToken, String receiverName) {
        qm_notify_response notify_response = null;
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            notify_response = mHttpSystem.addPushNotificationPair(deviceId, host, email, command,
                    notifyEvents, noticationLevel, eventType, Successfully, enable, noticationLevelString,
                    noticationCategoryString, pairToken, receiverName, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return notify_response;
    }
    /**
     * Collects background tasks with a non-zero status. They come only from system apps whose
     * task_info is non-empty and whose query reports a positive result. Each query is caught on
     * its own, so one failing app does not drop the tasks of others. The result is empty, never
     * null, when nothing qualifies or the app list fails.
     */
    public List<ExtraTask> getBackgroundTaskExtraList(QCL_Session session) {
        // The session check here only feeds the log line.
        DebugLog.log("checkSessionExist is "+checkApiSessionExist(session));
        List<ExtraTask> extraTaskList = new ArrayList<>();
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_all_app qm_all_app = mHttpSystem.getQneAppInstalledList(null, cancelController);
            if ((qm_all_app != null) && (qm_all_app.data != null) && (qm_all_app.data.sys_app != null) && (qm_all_app.data.sys_app.size() > 0)) {
                for (int i = 0; i < qm_all_app.data.sys_app.size(); ++i) {
                    String taskInfo = qm_all_app.data.sys_app.get(i).task_info;
                    if (!TextUtils.isEmpty(taskInfo)) {
                        try {
                            ExtraTaskDatas extraTaskDatas = mHttpSystem.getBackgroundExtraTask(taskInfo, cancelController);
                            if ((extraTaskDatas != null) && (extraTaskDatas.getResult() > 0) && (extraTaskDatas.getTasks() != null) && (extraTaskDatas.getTasks().size() > 0)) {
                                for (ExtraTask extraTask : extraTaskDatas.getTasks()) {
                                    if (extraTask.getStatus() != 0) {
                                        extraTaskList.add(extraTask);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return extraTaskList;
    }

    public List<qm_receiver.receiverItem> getNotifyList(int offset, int limit, ResultEventListener event) {
        List<qm_receiver.receiverItem> receiverItemList = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            receiverItemList = mHttpSystem.getNotifyList(offset, limit, event, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return receiverItemList;
    }

    /**
     * Uses group category 1.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList() {
        return getQneAppList(1);
    }
    /**
     * The session is only checked for logging; the list is built the same way as without a
     * session.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList(QCL_Session session) {
        DebugLog.log("checkSessionExist is "+checkApiSessionExist(session));
        return getQneAppList(1);
    }
    /**
     * Builds the app list keyed by package name, in dpkg order, with placeholders appended after.
     * Each of the four fetches is wrapped on its own, so one failed request does not stop the
     * others. Any later failure is caught by the outer handler, which returns whatever entries
     * were collected so far. The result is never null.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList(int groupCategory) {
        LinkedHashMap<String, AppInfo> appInfoMap = new LinkedHashMap<String, AppInfo>();
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_dpkg qmDpkg;
            qm_all_app qmAllApp;
            qm_status qmAppStatus;
            qm_info qmAppStore = null;
            try {
                qmDpkg = mHttpSystem.getQneDpkgAllList(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmDpkg = null;
            }
            try {
                qmAllApp = mHttpSystem.getQneAppInstalledList(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmAllApp = null;
            }
            try {
                qmAppStatus = mHttpSystem.getQneAllAppStatus(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmAppStatus = null;
            }
            try {
                qmAppStore = mHttpSystem.getQneAppStoreInfo(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every package is indexed by name before the display loop runs. This lets the
            // upgradable check on related packages find entries that come later in the list.
            HashMap<String, qm_dpkg.Dpkg> dpkgMap = new HashMap<String, qm_dpkg.Dpkg>(qmDpkg.dpkg.size());
            for (qm_dpkg.Dpkg dpkg : qmDpkg.dpkg) {
                dpkgMap.put(dpkg.name, dpkg);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            for (qm_dpkg.Dpkg dpkg : qmDpkg.dpkg) {
                // Packages without a display name are not listed as apps. They stay in dpkgMap, so
                // they can still mark an installed parent app as upgradable.
                if (dpkg.qne_app_display == null || dpkg.qne_app_display.isEmpty())
                    continue;
                AppInfo info = new AppInfo();
                info.name = dpkg.name;
                info.displayName = dpkg.qne_app_display;
                info.statusString = dpkg.status;
                info.status = AppInfo.getStatusCodeByString(dpkg.status);
                info.relatedPackages = AppInfo.splitStringToArray(dpkg.qne_packages);
                try {
                    info.maintainer = dpkg.maintainer;
                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
                info.releaseDate = dpkg.qne_build_date;
                info.buildDate = dpkg.qne_build_date;
                info.newestbuildDate = dpkg.qne_newest_build_date;
                info.latestVersion = dpkg.newest_version;

                info.size = dpkg.size;
                info.sizeString = AppInfo.longToFileSize(mContext, info.size);
                info.qne_app_class = dpkg.qne_app_class == null ? "" : dpkg.qne_app_class;
                info.version = dpkg.version;
                // A missing or empty build date sorts as Long.MAX_VALUE. An unparseable date keeps
                // the default releaseTimeMs of AppInfo. A yyyy/MM/dd value becomes local midnight
                // of that day, in epoch milliseconds.
                if (dpkg.qne_build_date == null || dpkg.qne_build_date.isEmpty()) {
                    info.releaseTimeMs = Long.MAX_VALUE;
                } else {
                    try {
                        info.releaseTimeMs = dateFormat.parse(dpkg.qne_build_date).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                info.groupCategory = groupCategory;

                // an installed app with any upgradable related package gets status 4

                if ( (info.statusString.equals("installed")) && (info.relatedPackages != null)){
                    // Status 4 replaces the code derived from the status string. One upgradable
                    // related package is enough, so the scan stops at the first match.
                    for(String subName :info.relatedPackages) {
                        qm_dpkg.Dpkg subDpkg = dpkgMap.get(subName);
                        if ((subDpkg != null) && (subDpkg.status.equals("upgradable"))) {
                            info.status = 4;
                            break;
                        }
                    }
                }
                appInfoMap.put(info.name, info);
            }
            // Installed system apps with no dpkg entry get a remove-only placeholder with the
            // NO_DISABLE option. Only placeholders are put into the map here; existing entries are
            // updated in place.
            if (qmAllApp.data.sys_app != null) {
                for (qm_all_app.SysApp app : qmAllApp.data.sys_app) {
                    try {
                        AppInfo info = appInfoMap.get(app.packageName);
                        if (info == null) {
                            DebugLog.log("special case happened, app.packageName = " + app.packageName);
                            info = new AppInfo();
                            info.name = app.packageName;
                            info.buildDate = "";
                            info.statusString = "installed";
                            info.options = new String[]{"NO_DISABLE"};
                            info.releaseDate = "";
                            info.newestbuildDate = "";
                            info.latestVersion = "";
                            info.size = 0L;
                            info.sizeString = "0";
                            info.qne_app_class = "";
                            info.releaseTimeMs = Long.MAX_VALUE;
                            info.maintainer = app.maintainer;
                            info.isRemoveOnly = true;
                        }

                        // Server options are applied only to real entries, so a placeholder keeps
                        // NO_DISABLE.
                        if (!info.isRemoveOnly) {
                            info.options = AppInfo.splitStringToArray(app.option);
                        }
                        // Control state is derived from options, so it must run after options are
                        // set.
                        AppInfo.setUpControlStateByOptions(info);
                        info.version = app.app_version;
                        if (app.qne_version_max != null && !app.qne_version_max.isEmpty()) {
                            // The update flag is set only when compareNASFWversion of
                            // qne_version_max against the device firmwareVersion is positive. An
                            // empty or missing maximum never sets it.
                            if (QCL_FirmwareParserUtil.compareNASFWversion(app.qne_version_max, qmAllApp.firmwareVersion) > 0) {
                                info.setRequireUpdate(true);
                            }

                        }
                        // This cast assumes a QNE system. A failure here is caught per app, so a
                        // placeholder that fails is never added, and a real entry keeps what was
                        // set before this line.
                        info.appIconInstalledUrl = ((QtsHttpSystemQne) mHttpSystem).getAppInstalledAppIconUrl(info.name);

                        // The map is keyed by name, so adding a placeholder cannot replace a real
                        // entry. Placeholders are created only when the name is absent.
                        if(info.isRemoveOnly) {
                            appInfoMap.put(info.name, info);
                        }
                    }
                    catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            }
            // Store data only enriches apps already in the map; an app found only in the store is
            // never added.
            for (qm_info.App app : qmAppStore.app) {
                try {
                    AppInfo info = appInfoMap.get(app.unique_name);
                    if(info == null) {
                        continue;
                    }
                    info.displayName = app.display_name;
                    info.keyword = app.keyword;
                    // Only the exact host prefix shown is rewritten; any other icon URL is kept as
                    // is.
                    info.appIconUrl = app.icon.replace("https://qne-archive.zendavel.com/","http://qne-archive.zendavel.com.tw/");

                    // Remove-only placeholders take their group category from the store type, with
                    // a blank description. They skip category, change log and tutorial data.
                    if(info.isRemoveOnly) {
                        info.groupCategory = AppInfo.getAppCategoryByString(app.type);
                        info.description = "";
                        continue;
                    }

                    info.categoryString = app.category;
                    info.appSubCategory = AppInfo.getAppSubCategoryByString(app.category);
                    info.changeLogUrl = app.change_log;
                    info.tutorialUrl = app.tutorial;
                    info.description = app.description;

                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
            }

            // Options from c_app are applied after the sys_app ones, so they overwrite them for
            // the same package name.
            if (qmAllApp.data.c_app != null) {
                for (qm_all_app.SysApp cApp : qmAllApp.data.c_app) {
                    AppInfo info = appInfoMap.get(cApp.packageName);
                    if (info == null) {
                        continue;
                    }
                    info.options = AppInfo.splitStringToArray(cApp.option);
                    AppInfo.setUpControlStateByOptions(info);
                }
            }
            // Only the exact string "active" marks an app as activated; any other state leaves it
            // false.
            for (qm_status.Package p : qmAppStatus.packages) {
                AppInfo info = appInfoMap.get(p.name);
                if (info == null) {
                    continue;
                }
                info.isActivated = p.active_state.equals("active");
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return appInfoMap;
    }

    /**
     * Null when the queue cannot be fetched.
     */
    public List<qm_package.Package> getQneDpkgInstallStatus() {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        List<qm_package.Package> pkgs = null;
        try {
            pkgs = mHttpSystem.getQneDpkgInstallQueue(cancelController).packageInfo;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return pkgs;
    }

    /**
     * Returns false only when the request throws.
     */
    public boolean installQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneInstallApp(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    public boolean removeQneApp(String appName){
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneRemoveApp(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    public boolean enableQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).enableQpkg(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    public boolean disableQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).disableQpkg(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Updating uses the same install request as installQneApp.
     */
    public boolean updateQneDpkg(String pkgName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneInstallApp(pkgName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Reads a single page at offset 0 with a limit of 500, so receivers past the first 500 are not
     * returned.
     */
    public List<qm_receiver.receiverItem> getNotifyList(){
        List<qm_receiver.receiverItem> receiverItems = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            receiverItems = mHttpSystem.getNotifyList(0,500, null, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return receiverItems;
    }

    /**
     * Null when the request throws.
     */
    public qm_notify_response updateNotify(qm_receiver.receiverItem receiver){
        qm_notify_response notify_response = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            notify_response = mHttpSystem.updatePushNotificationPair(receiver, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return notify_response;
    }

    /**
     * If no system is held, one is opened lazily from the server registered in HttpSystemManager
     * and cached in both fields for later calls. Returns null when none can be opened or the
     * request throws.
     */
    public qm_cloud_info getPushPairBasicInfo(String cloudName, String token){
        qm_cloud_info cloud_info = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            if(mHttpSystem == null && mServer != null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mServer.getUniqueID());

                if(mHttpServer != null) {
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }
            }

            if(mHttpSystem == null) {
                DebugLog.log("[ManagerAPI]----getPushPairBasicInfo: mHttpSystem is null, abort");
                return null;
            }

            cloud_info = mHttpSystem.getPushPairBasicInfo(cloudName, token, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return cloud_info;
    }
}
