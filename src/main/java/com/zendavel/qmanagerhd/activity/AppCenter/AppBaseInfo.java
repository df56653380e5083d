/*
 * Holds the state the app-centre screens keep about one package: install, update and feed details,
 * volume and pool lists, a temporary action code and a license state. Plain getters and setters
 * give access to it. Lists are stored and returned as the same references, so later edits a caller
 * makes to a list show through this object. It is Serializable, and BUNDLE_KEY_APP_BASE_INFO gives
 * a shared key string for passing it.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AppBaseInfo implements Serializable
{
    public static final String BUNDLE_KEY_APP_BASE_INFO = "app_base_info";
    public static int serialVersionUID = 43298745;
    /**
     * Action codes step up by one from 501: starting 501, stopping 502, migrating 503,
     * uninstalling 504, installing 505.
     */
    public static int ACTION_STARTING = 501;
    public static int ACTION_STOPPING = ACTION_STARTING + 1;
    public static int ACTION_MIGRATING = ACTION_STARTING + 2;
    public static int ACTION_UNINSTALLING = ACTION_STARTING + 3;
    public static int ACTION_INSTALLING = ACTION_STARTING + 4;
    //Nothing, Has License, No License.
    public static int LICENSE_NONE = 99;
    /**
     * License states count down from LICENSE_NONE: none 99, has license 98, no license 97.
     */
    public static int LICENSE_HAS_LICENSE = LICENSE_NONE - 1;
    public static int LICENSE_NO_LICENSE = LICENSE_NONE - 2;
    private QitemInstalledInfo qitemInstalledInfo;
    /**
     * hasRequiredUpdates and hasUpdate are independent flags; setting one never changes the other.
     */
    private boolean hasRequiredUpdates = false;
    private boolean hasUpdate = false;
    private boolean isThirdParty = false;
    /**
     * -1 matches none of the 501–505 action codes, so a new object holds no action code until
     * setActionStatusTemp stores one.
     */
    private int actionStatusTemp = -1;
    private RssQpkgItemInfo rssQpkgItemInfo;
    /**
     * This and the other list fields start null and stay null until their setters run, so their
     * getters can return null rather than an empty list.
     */
    private ArrayList<VolumeInfoIncludeQpkg> volumeList;
    private QpkgUpdateStatusInfo qpkgUpdateStatusInfo;
    private QpkgRow qpkgRow;
    /**
     * Defaults to true and stays true until setStorageV2(false) is called.
     */
    private boolean isStorageV2 = true;
    /**
     * These four string fields start empty rather than null, so their getters return "" until a
     * setter stores something else.
     */
    private String volLabel = "";
    private String volNo = "";
    private String pool_vjbod = "";
    private String thirdPartyStore = "";
    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    private boolean isAllowUnofficialQpkg = true;
    private ArrayList<PoolRowInfo> poolRowInfoArrayList;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList;
    /**
     * A new object starts at LICENSE_NONE (99); setBuyLicense accepts any int, not only the three
     * license constants.
     */
    private int buyLicense = LICENSE_NONE;


    public boolean isHasRequiredUpdates()
    {
        return hasRequiredUpdates;
    }

    public void setHasRequiredUpdates(boolean hasRequiredUpdates)
    {
        this.hasRequiredUpdates = hasRequiredUpdates;
    }

    public boolean isHasUpdate()
    {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate)
    {
        this.hasUpdate = hasUpdate;
    }

    public boolean isThirdParty()
    {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty)
    {
        isThirdParty = thirdParty;
    }

    public int getActionStatusTemp()
    {
        return actionStatusTemp;
    }

    public void setActionStatusTemp(int actionStatusTemp)
    {
        this.actionStatusTemp = actionStatusTemp;
    }

    public String getVolLabel()
    {
        return volLabel;
    }

    public void setVolLabel(String volLabel)
    {
        this.volLabel = volLabel;
    }

    public String getVolNo()
    {
        return volNo;
    }

    public void setVolNo(String volNo)
    {
        this.volNo = volNo;
    }

    public String getPool_vjbod()
    {
        return pool_vjbod;
    }

    public void setPool_vjbod(String pool_vjbod)
    {
        this.pool_vjbod = pool_vjbod;
    }

    public boolean isStorageV2()
    {
        return isStorageV2;
    }

    public void setStorageV2(boolean storageV2)
    {
        isStorageV2 = storageV2;
    }

    public QitemInstalledInfo getQitemInstalledInfo()
    {
        return qitemInstalledInfo;
    }

    public void setQitemInstalledInfo(QitemInstalledInfo qitemInstalledInfo)
    {
        this.qitemInstalledInfo = qitemInstalledInfo;
    }

    public RssQpkgItemInfo getRssQpkgItemInfo()
    {
        return rssQpkgItemInfo;
    }

    public void setRssQpkgItemInfo(RssQpkgItemInfo rssQpkgItemInfo)
    {
        this.rssQpkgItemInfo = rssQpkgItemInfo;
    }

    public ArrayList<VolumeInfoIncludeQpkg> getVolumeList()
    {
        return volumeList;
    }

    public void setVolumeList(ArrayList<VolumeInfoIncludeQpkg> volumeList)
    {
        this.volumeList = volumeList;
    }

    public ArrayList<PoolRowInfo> getPoolRowInfoArrayList()
    {
        return poolRowInfoArrayList;
    }

    public void setPoolRowInfoArrayList(ArrayList<PoolRowInfo> poolRowInfoArrayList)
    {
        this.poolRowInfoArrayList = poolRowInfoArrayList;
    }

    public QpkgUpdateStatusInfo getQpkgUpdateStatusInfo()
    {
        return qpkgUpdateStatusInfo;
    }

    public void setQpkgUpdateStatusInfo(QpkgUpdateStatusInfo qpkgUpdateStatusInfo)
    {
        this.qpkgUpdateStatusInfo = qpkgUpdateStatusInfo;
    }

    public QpkgRow getQpkgRow()
    {
        return qpkgRow;
    }

    public void setQpkgRow(QpkgRow qpkgRow)
    {
        this.qpkgRow = qpkgRow;
    }

    public String getThirdPartyStore()
    {
        return thirdPartyStore;
    }

    public void setThirdPartyStore(String thirdPartyStore)
    {
        this.thirdPartyStore = thirdPartyStore;
    }

    public boolean isAllowUnofficialQpkg()
    {
        return isAllowUnofficialQpkg;
    }

    public void setAllowUnofficialQpkg(boolean allowUnofficialQpkg)
    {
        isAllowUnofficialQpkg = allowUnofficialQpkg;
    }

    public int getBuyLicense()
    {
        return buyLicense;
    }

    public void setBuyLicense(int buyLicense)
    {
        this.buyLicense = buyLicense;
    }

    public ArrayList<PoolVolumeRowInfo> getPoolVolumeRowInfoArrayList()
    {
        return poolVolumeRowInfoArrayList;
    }

    public void setPoolVolumeRowInfoArrayList(ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList)
    {
        this.poolVolumeRowInfoArrayList = poolVolumeRowInfoArrayList;
    }
}
