/*
 * Collects what one app center entry needs into a Serializable object, on top of the fields of the
 * same-named base class it extends. Setters store the package's installed info, store feed item,
 * update status, package row and HA package, plus lists of volumes, pools and pool volumes. Each
 * of these stays null until it is set. Plain flags record update availability and third-party
 * origin, actionStatusTemp holds an ACTION_ code and buyLicense a LICENSE_ code.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAQpkg;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;

import java.io.Serializable;
import java.util.ArrayList;

public class AppBaseInfo extends com.zendavel.qmanagerhd.activity.AppCenter.AppBaseInfo implements Serializable {
    /**
     * Unlike the codes below, this key is final and cannot be reassigned.
     */
    public static final String BUNDLE_KEY_APP_BASE_INFO = "app_base_info";
    /**
     * Action codes run from 501 to 505: starting, stopping, migrating, uninstalling, installing.
     * The later ones are computed once when the class loads, so reassigning ACTION_STARTING
     * afterwards does not move them.
     */
    public static  int ACTION_STARTING = 501;
    public static  int ACTION_STOPPING = ACTION_STARTING + 1;
    public static  int ACTION_MIGRATING = ACTION_STARTING + 2;
    public static  int ACTION_UNINSTALLING = ACTION_STARTING + 3;
    public static  int ACTION_INSTALLING = ACTION_STARTING + 4;

    /**
     * License codes count down from 99: LICENSE_NONE is 99, LICENSE_HAS_LICENSE 98 and
     * LICENSE_NO_LICENSE 97, so they never overlap the 501 to 505 action codes.
     */
    public static  int LICENSE_NONE = 99;
    public static  int LICENSE_HAS_LICENSE = LICENSE_NONE - 1;
    public static  int LICENSE_NO_LICENSE = LICENSE_NONE - 2;

    public static int serialVersionUID = 43298745;
    private QitemInstalledInfo qitemInstalledInfo;
    private RssQpkgItemInfo rssQpkgItemInfo;
    private ArrayList<VolumeInfoIncludeQpkg> volumeList;
    private ArrayList<PoolRowInfo> poolRowInfoArrayList;
    private QpkgUpdateStatusInfo qpkgUpdateStatusInfo;
    private QpkgRow qpkgRow;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList;

    private boolean hasRequiredUpdates = false;
    private boolean hasUpdate = false;
    private boolean isThirdParty = false;

    private HAQpkg haQpkg;
    /**
     * -1 lies outside the 501 to 505 action range, so a fresh object matches none of the ACTION_
     * codes.
     */
    private int actionStatusTemp = -1;

    /**
     * These strings start empty rather than null, so their getters return a usable string unless a
     * caller stores null.
     */
    private String volLabel = "";
    private String volNo = "";
    private String pool_vjbod = "";
    /**
     * Both flags default to true, so an object whose setters are never called reads as storage v2
     * with unofficial packages allowed.
     */
    private boolean isStorageV2 = true;
    private String thirdPartyStore = "";
    private boolean isAllowUnofficialQpkg = true;
    /**
     * Starts as LICENSE_NONE (99). setBuyLicense accepts any int, so keeping to the three LICENSE_
     * codes is left to callers.
     */
    private int buyLicense = LICENSE_NONE;



    public boolean isHasRequiredUpdates() {
        return hasRequiredUpdates;
    }

    public void setHasRequiredUpdates(boolean hasRequiredUpdates) {
        this.hasRequiredUpdates = hasRequiredUpdates;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public int getActionStatusTemp() {
        return actionStatusTemp;
    }

    /**
     * Accepts any int without checking it against the ACTION_ codes.
     */
    public void setActionStatusTemp(int actionStatusTemp) {
        this.actionStatusTemp = actionStatusTemp;
    }

    public String getVolLabel() {
        return volLabel;
    }

    public void setVolLabel(String volLabel) {
        this.volLabel = volLabel;
    }

    public String getVolNo() {
        return volNo;
    }

    public void setVolNo(String volNo) {
        this.volNo = volNo;
    }

    public String getPool_vjbod() {
        return pool_vjbod;
    }

    public void setPool_vjbod(String pool_vjbod) {
        this.pool_vjbod = pool_vjbod;
    }

    public boolean isStorageV2() {
        return isStorageV2;
    }

    public void setStorageV2(boolean storageV2) {
        isStorageV2 = storageV2;
    }

    public QitemInstalledInfo getQitemInstalledInfo() {
        return qitemInstalledInfo;
    }

    public void setQitemInstalledInfo(QitemInstalledInfo qitemInstalledInfo) {
        this.qitemInstalledInfo = qitemInstalledInfo;
    }

    public RssQpkgItemInfo getRssQpkgItemInfo() {
        return rssQpkgItemInfo;
    }

    public void setRssQpkgItemInfo(RssQpkgItemInfo rssQpkgItemInfo) {
        this.rssQpkgItemInfo = rssQpkgItemInfo;
    }

    public HAQpkg getHaQpkg() {
        return haQpkg;
    }

    public void setHaQpkg(HAQpkg haQpkg) {
        this.haQpkg = haQpkg;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this object;
     * the other list getters behave the same way.
     */
    public ArrayList<VolumeInfoIncludeQpkg> getVolumeList() {
        return volumeList;
    }

    public void setVolumeList(ArrayList<VolumeInfoIncludeQpkg> volumeList) {
        this.volumeList = volumeList;
    }

    public ArrayList<PoolRowInfo> getPoolRowInfoArrayList() {
        return poolRowInfoArrayList;
    }

    public void setPoolRowInfoArrayList(ArrayList<PoolRowInfo> poolRowInfoArrayList) {
        this.poolRowInfoArrayList = poolRowInfoArrayList;
    }

    public QpkgUpdateStatusInfo getQpkgUpdateStatusInfo() {
        return qpkgUpdateStatusInfo;
    }

    public void setQpkgUpdateStatusInfo(QpkgUpdateStatusInfo qpkgUpdateStatusInfo) {
        this.qpkgUpdateStatusInfo = qpkgUpdateStatusInfo;
    }

    public QpkgRow getQpkgRow() {
        return qpkgRow;
    }

    public void setQpkgRow(QpkgRow qpkgRow) {
        this.qpkgRow = qpkgRow;
    }

    public String getThirdPartyStore() {
        return thirdPartyStore;
    }

    public void setThirdPartyStore(String thirdPartyStore) {
        this.thirdPartyStore = thirdPartyStore;
    }

    public boolean isAllowUnofficialQpkg() {
        return isAllowUnofficialQpkg;
    }

    public void setAllowUnofficialQpkg(boolean allowUnofficialQpkg) {
        isAllowUnofficialQpkg = allowUnofficialQpkg;
    }

    public int getBuyLicense() {
        return buyLicense;
    }

    public void setBuyLicense(int buyLicense) {
        this.buyLicense = buyLicense;
    }

    public ArrayList<PoolVolumeRowInfo> getPoolVolumeRowInfoArrayList() {
        return poolVolumeRowInfoArrayList;
    }

    public void setPoolVolumeRowInfoArrayList(ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList) {
        this.poolVolumeRowInfoArrayList = poolVolumeRowInfoArrayList;
    }
}
