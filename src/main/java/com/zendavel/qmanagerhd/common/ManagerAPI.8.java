package com.zendavel.qmanagerhd.common;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.exception.QtsFirmwareNotSupportException;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgHasLicenseList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgProductList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsPoolInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30ListJobs;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Thin wrapper over IQtsHttpSystem. Every method catches all exceptions, logs them and returns a
 * fallback value, so callers never see an exception and must tell failure apart by that fallback.
 * Most methods use mHttpSystem as it stands; in this class only checkFileSystemProgress assigns
 * it, so a null system shows up as the fallback value.
 */
public class ManagerAPI implements QBW_AuthenticationAPI{

    protected QtsHttpServer mHttpServer;
    private IQtsHttpSystem mHttpSystem;

    public ArrayList<StorageSnapshotsPoolInfo> getStorageSnapshotsPoolInfoList()
    {
        // Starts as an empty list so that a failed request returns an empty list rather than null.
        ArrayList<StorageSnapshotsPoolInfo> StorageSnapshotsPoolInfoList = new ArrayList<>();
        try {
            // Each call builds its own controller and never hands it out, so a caller cannot
            // cancel the request.
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            StorageSnapshotsPoolInfoList = mHttpSystem.getStorageSnapshotsPoolInfoList(cancel);
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return StorageSnapshotsPoolInfoList;
    }

    public ArrayList<StorageSnapshotsVolumeInfo> getStorageSnapshotsVolumeInfoList()
    {
        ArrayList<StorageSnapshotsVolumeInfo> StorageSnapshotsVolumeInfoList = new ArrayList<>();
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            StorageSnapshotsVolumeInfoList = mHttpSystem.getStorageSnapshotsVolumeInfoList(cancel);
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return StorageSnapshotsVolumeInfoList;
    }

    public boolean lockEncryptedVolume(String volumeName, String fileSystem) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.lockEncryptedVolume(volumeName, fileSystem, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    public boolean openEncryptedVolume(String volumeName, String fileSystem, String password) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.openEncryptedVolume(volumeName, fileSystem, password, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * The session and type arguments are not used; 0xFF is sent on every call. Returns null on
     * failure.
     */
    public ArrayList<QVPNConfigInfo> showConfigQVPN(QCL_Session session, int type) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.showConfigQVPN(0xFF, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public QVPNConfigInfo modifyConfigQVPN(QCL_Session session, int type, boolean enable) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.modifyConfigQVPN(type, enable, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<QitemInstalledInfo> getQpkgInstalledList(QCL_Session session) {
        try {
            // Only logs whether the session exists; the request below is sent either way.
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgInstalledList(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Never returns null. If the request or the loop throws partway, the items kept so far are
     * returned.
     */
    public ArrayList<RssQpkgItemInfo> getRssQpkgList(QCL_Session session) {
        ArrayList<RssQpkgItemInfo> rssQpkgListFinal = new ArrayList<>();
        try
        {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            ArrayList<RssQpkgItemInfo> rssQpkgList = mHttpSystem.getRssQpkgList(ManagerHelper.getQpkgLanguage(), cancel);
            // Keep the first item with a firmware requirement, and later ones only when their
            // requirement differs from it in the first three version parts.
            String firstFirmwareReq = "";
            // Every item is compared against the first requirement only, not against earlier kept
            // items. For requirements "5.1.0", "5.1.0.2000", "4.3.0", "4.3.0", the list keeps the
            // first, drops the second, and keeps both "4.3.0" items. Items with no requirement are
            // always kept.
            for(RssQpkgItemInfo item : rssQpkgList){
                if(!TextUtils.isEmpty(item.getFirmwareReq())){
                    if(TextUtils.isEmpty(firstFirmwareReq)){
                        firstFirmwareReq = item.getFirmwareReq();
                        rssQpkgListFinal.add(item);
                        continue;
                    }
                    if(!areVersionsEqualByFirst3Parts(item.getFirmwareReq(),firstFirmwareReq)){
                        rssQpkgListFinal.add(item);
                    }
                }else{
                    rssQpkgListFinal.add(item);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return rssQpkgListFinal;
    }

    /**
     * With fewer than two versions this reports equal. The strings are compared after normalizing,
     * so "5.1" and "5.1.0" count as different.
     */
    private boolean areVersionsEqualByFirst3Parts(String... versions) {
        if (versions.length < 2) return true;

        String first = normalizeVersion(versions[0]);

        for (int i = 1; i < versions.length; i++) {
            if (!first.equals(normalizeVersion(versions[i]))) {
                return false;
            }
        }
        return true;
    }

    // Strips any leading non-digit prefix and keeps at most the first three dot-separated parts.
    private String normalizeVersion(String version) {
        // Example: "v5.1.0.2345" becomes "5.1.0" and "QTS 4.3" becomes "4.3". A string with no
        // digits at all becomes "". A null version throws.
        version = version.replaceFirst("^[^\\d]+", "");
        String[] parts = version.split("\\.");
        return String.join(".", Arrays.copyOf(parts, Math.min(3, parts.length)));
    }

    /**
     * Builds a map from app internal name to product URL for products flagged
     * "purchase_before_installed", then removes apps the device already holds a license for. If
     * the product list is unavailable, including on firmware that does not support it, the result
     * is an empty map. Any later exception makes the result null.
     */
    public LinkedHashMap<String, String> getNoQpkgLicenseMap(QCL_Session session) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            QpkgProductList qpkgProductList = null;
            // This inner catch keeps a missing product list from reaching the outer catch, so that
            // case gives an empty map instead of null.
            try {
                qpkgProductList = mHttpSystem.getQpkgProductList(cancel);
            } catch (QtsFirmwareNotSupportException e) {
                DebugLog.log("getNoQpkgLicenseMap firmware not support");

            } catch (Exception e) {
                DebugLog.log(e);
            }

            if (qpkgProductList == null) {
                return new LinkedHashMap<String, String>();
            }

            LinkedHashMap<String, String> noQpkgLicenseMap = new LinkedHashMap<>();
            for (QpkgProductList.Data data : qpkgProductList.data) {
                // The flag is reset for each product and set only by an attribute seen earlier in
                // the same list. An "app_internal_name" that comes before
                // "purchase_before_installed" is therefore not recorded.
                boolean isPurchaseBeforeInstalled = false;
                Iterator<QpkgProductList.Attributes> iterator = data.attributes.iterator();
                while (iterator.hasNext()) {
                    QpkgProductList.Attributes attributes = iterator.next();
                    if (attributes.code.equals("purchase_before_installed")) {
                        if (attributes.value != null && !attributes.value.isEmpty()) {
                            // Only the first value counts, and it must be exactly "true".
                            isPurchaseBeforeInstalled = "true".equals(attributes.value.get(0));
                        }
                    } else if (attributes.code.equals("app_internal_name") && isPurchaseBeforeInstalled) {
                        // A later product with the same internal name overwrites the URL, while
                        // the entry keeps its first insertion position.
                        noQpkgLicenseMap.put(attributes.value.get(0), data.product_url);
                    }
                }
            }

            QpkgHasLicenseList qpkgHasLicenseList = mHttpSystem.getQpkgHasLicenseList(cancel);
            // Each result removes at most one entry: the loop stops at the first of its licenses
            // that matches a key still in the map.
            for (QpkgHasLicenseList.Result result : qpkgHasLicenseList.result) {
                for (QpkgHasLicenseList.LicenseInfo licenseInfo : result.licenseInfo) {
                    if (noQpkgLicenseMap.containsKey(licenseInfo.appInternalName)) {
                        noQpkgLicenseMap.remove(licenseInfo.appInternalName);
                        break;
                    }
                }
            }

            return noQpkgLicenseMap;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public boolean enableQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.enableQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean disableQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.disableQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public ArrayList<ThirdPartyInfo> get3rdPartyList() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getThirdPartyList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<RssQpkgItemInfo> getThirdPartyQpkgList(QCL_Session session, String rssQpkgUrl) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getThirdPartyQpkgList(rssQpkgUrl, ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<QpkgUpdateStatusInfo> getQpkgStatusEX(QCL_Session session) {
        try{
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgStatusEX(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public boolean removeQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.removeQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public ArrayList<VolumeInfoIncludeQpkg> getVolumeInfoByIdInclideQpkgInfoList() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getVolumeInfoByIdInclideQpkgInfoList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns "" on failure.
     */
    public String migrateQpkg(String qpkgName, String targetVolId, String sourceVolId) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.migrateQpkg(qpkgName, targetVolId, sourceVolId, ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    /**
     * Returns 0 on failure, the same value as an app with no downloads.
     */
    public int getQpkgDownloads(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgDownloads(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return 0;
    }

    public boolean isHyperDiskStationSupport() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isHyperDiskStationSupport(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean installQpkgSupportThirdParty(String filePath, String flagRename, String targetVolId, String postProcess) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.installQpkgSupportThirdParty(ManagerHelper.getQpkgLanguage(), filePath, flagRename, targetVolId, postProcess, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean isAllowInstallationOfNonQnapStoreApp() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isAllowInstallationOfNonQnapStoreApp(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean enableAllowInstallationOfNonQnapStoreApp() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.enableAllowInstallationOfNonQnapStoreApp(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns "" on failure.
     */
    public String getInstallDefaultVolumeNo() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getInstallDefaultVolumeNo(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return "";
        }
    }

    public boolean clearQpkgProgressLog(String from) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.clearQpkgProgressLog(from, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean isFileSystemNotClean() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isFileSystemNotClean(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public ArrayList<CheckFileSystemInfo> getFileSystemCheck() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.checkFileSystemIsWork(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public boolean checkFileSystemWithAll(ArrayList<String> qpkgList){
        try{
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.checkFileSystemWithAll(cancel, qpkgList);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * This is the only method that opens the system itself when none is set. It looks up the
     * server by its unique ID, and the system it opens stays in place for every later call on this
     * instance.
     */
    public ArrayList<CheckFileSystemInfo> checkFileSystemProgress(QCL_Server server){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                mHttpSystem = ((QtsHttpSystem) mHttpServer.openSystem());
            }
            return mHttpSystem.checkFileSystemProgress(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<ExternalStorageInfo> getExtStorageDeviceList(){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getExtStorageDeviceList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<ExternalStorageInfo> getExtStorageDeviceListForSMB(QCL_Session session){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getExtStorageDeviceListForSMB(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<String> getEnclosureIDList(QCL_Session session){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getEnclosureIDList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<ExternalStorageInfo> getEnclosureInfoList(QCL_Session session, ArrayList<String> enclosureIDList){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getEnclosureInfoList(cancel, enclosureIDList);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public boolean safelyDetachJBOD(QCL_Session session, String enclosureId){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.safelyDetachJBOD(cancel, enclosureId);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * On failure this reports true.
     */
    public boolean isSystemInitialize(){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isSystemInitialize(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceGetDeviceList(boolean isCached) {
        try {
            // Checks for a missing system so it can log it, then returns null, which is the same
            // value returned on an exception.
            if(mHttpSystem == null){
                DebugLog.log("quwakeupDeviceGetDeviceList: mHttpSystem is null");
                return null;
            }
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceGetDeviceList(2, isCached, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupGetGroupList() {
        try {
            if(mHttpSystem == null){
                DebugLog.log("quwakeupGroupGetGroupList: mHttpSystem is null");
                return null;
            }
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupGetGroupList(1, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns "" on failure.
     */
    public String quwakeupDeviceScan() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceScan(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    public boolean quwakeupDeviceAddNewDevice(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceAddNewDevice(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupGroupCreateNewGroup(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupCreateNewGroup(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupGroupRename(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupRename(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupGroupDelete(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupDelete(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupDeviceWakeUpNow(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceWakeUpNow(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupDeviceWakeUpSchedule(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceWakeUpSchedule(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupDeviceUpdateInfo(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceUpdateInfo(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupDeviceMoveToGroup(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceMoveToGroup(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    public boolean quwakeupDeviceDelete(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceDelete(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }


    /**
     * Passes 0, 0 and "" for the extra arguments of the fuller overload.
     */
    public HybridBackupSync30ListJobs getHybridBackupSync30ListJobs(String sid, String fileName) {
        return getHybridBackupSync30ListJobs(sid, fileName, 0, 0, "");
    }
}
