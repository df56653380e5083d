/*
 * Runs the main screen of a logged-in NAS session. It builds the slide menu and swaps the fragment
 * in the main container when a menu item or a child fragment's callback asks for a page.
 * initMainFrameControl binds the session, sets static request state in initServerData, and starts
 * threads that probe backup support, system initialization, file system health and firmware
 * updates. Push pairing flows from a polling thread through usePushNotification to the create,
 * update and query calls, which keep pairStatus, unpairStatus and pairID in step across SelServer
 * and the stored server record. Worker threads also count app updates for the menu badge and
 * recheck the license.
 */
package com.zendavel.qmanagerhd.qts.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssPlatformInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qmanagerhd.common.Command;
import com.zendavel.qmanagerhd.common.Command_SSL;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.GCMServiceData;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.SystemFirmwareUpdateHelper;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.about.AboutFragment;
import com.zendavel.qmanagerhd.aichat.ui.AiChatEntry;
import com.zendavel.qmanagerhd.qts.AppCenter.AppBaseInfo;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterBaseFragment;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenter;
import com.zendavel.qmanagerhd.activity.BackgroundTask.BackgroundTask;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStation;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBitTorrentSearch;
import com.zendavel.qmanagerhd.activity.DownloadStation.DownloadStationBitTorrentSearchV4;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationV30;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationV420;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30Fragment;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.qts.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationOverview;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationPairingListFrag;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationRulesBaseFrag;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingEditShareFolderPrivilege;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingEditUserOrGroup;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingMenu;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingSharedFolderAccessPermission;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingSharedFolderCreate;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingSharedFolderProperty;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingSharedFoldersList;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingUserGroupsAction;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUserGroupsCreate;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUserGroupsList;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingUsersAction;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUsersCreateUser;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUsersEditApplicationPrivilege;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingUsersHomeFolder;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingUsersList;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.CheckFileSystemActivity;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ShowDiskDetailFragment;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ShowOnlineUserDetailFragment;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.zendavel.qmanagerhd.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanagerhd.qts.SystemService.SystemServices;
import com.zendavel.qmanagerhd.qts.SystemTools.BlockingListAddFragment;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListAdd;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemToolsLocateNasFragment;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.dashboard.BackupCommonFragment;
import com.zendavel.qmanagerhd.dashboard.BadgeDrawerArrowDrawable;
import com.zendavel.qmanagerhd.dashboard.DashboardBaseFragment;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.uicomponent.ExpandableDrawerAdapter;
import com.zendavel.qmanagerhd.uicomponent.SlidemenuItem;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_AndroidDevice;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback target of the privilege settings, resource monitor, download station and
 * system tools fragments. Each of them opens its next page by calling an onChange method here,
 * which sets the page's arguments, records the page in mMainContent and replaces the main
 * container's content.
 */
public class Dashboard extends BaseMainFrameWithSlideMenu implements PrivilegesSettingMenu.Callbacks, ResourceMonitorContentNotifyListener, PrivilegesSettingUsersList.Callbacks, PrivilegesSettingUserGroupsList.Callbacks, DownloadStationV30.Callbacks
        , SystemTools.Callbacks, PrivilegesSettingSharedFoldersList.Callbacks, PrivilegesSettingEditUserOrGroup.Callbacks {
    /**
     * Ids of the slide menu items, which onSlideMenuItemClick switches on. Values 9, 10 and 13 are
     * not given to any item built in initialSlideMenu. The id of an item decides which page it
     * opens, while its place in the menu comes from the order in which initialSlideMenu adds it.
     */
    public static final int QBU_SM_ITEM_DASHBOARD = 0;
    public static final int QBU_SM_ITEM_RESOURCE_MONITOR = 1;
    public static final int QBU_SM_ITEM_BACKGROUND_TASK = 2;
    public static final int QBU_SM_ITEM_PRIVILEGE_SETTING = 3;
    public static final int QBU_SM_ITEM_APP_CENTER = 4;
    public static final int QBU_SM_ITEM_SYSTEM_LOG = 5;
    public static final int QBU_SM_ITEM_BACKUP_STATION = 6;
    public static final int QBU_SM_ITEM_DOWNLOAD_STATION = 7;
    public static final int QBU_SM_ITEM_SYSTEM_TOOL = 8;

    public static final int QBU_SM_ITEM_SYSTEM_SERVICES = 11;
    public static final int QBU_SM_ITEM_NEW_APP_CENTER = 12;
    public static final int QBU_SM_ITEM_NOTIFICATION_CENTER = 14;
    /**
     * Firmware thresholds are compared as dotted versions through ManagerHelper.compareVersion.
     * For example, firmware 4.1.3 against 4.2.0 gives a negative result, so
     * onChangeDownloadStation opens DownloadStationV30 and onChangeBTSearch opens
     * DownloadStationBitTorrentSearch.
     */
    public static final String NAS_FIRMWARE_VERSION_420 = "4.2.0";
    /**
     * From this firmware up, initialSlideMenu adds the system services item and the
     * QBU_SM_ITEM_NEW_APP_CENTER item, which carries the update count as tail text, and onResume
     * starts getQpkgUpdateCount. Below it only the QBU_SM_ITEM_APP_CENTER item appears.
     */
    public static final String NAS_FIRMWARE_SUPPORT_APP_CENTER_UPDATE_FUNCTION = "4.3.0";
    public static final String NAS_FIRMWARE_VERSION_422 = "4.2.2";
    public static final String NAS_FIRMWARE_SUPPORT_MULTIMEDIA_CONSOLE = "4.4.1";

    /**
     * Volume status that, when a volume returned by getFileSystemCheck reports it, makes the
     * startup thread open CheckFileSystemActivity and skip the system health dialogs.
     */
    public static final String ACTION_CHECK_FILE_SYSTEM = "3";
    public String enableLiveUpdate = "0";
    public FragmentManager mFragmentManager;
    public Fragment mMainContent = null;
    public ManagerAPI mManagerAPI = null;
    /**
     * Shared by session acquisition and every pairing request. createPNPair stops and closes its
     * progress dialog when this controller reports isCancelled after the session refresh.
     */
    public QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private boolean mBackgroundUpdate = false;
    /**
     * The CreateGCMService polling thread calls usePushNotification only when this flag and
     * isCheckWrongNASDone are both true. initMainFrameControl sets this one just before starting
     * that thread, while isCheckWrongNASDone turns true only when createPushNotification reaches
     * createPushNotificationHandler.
     */
    public boolean isPNServerInfoDone = false;
    public boolean isCheckWrongNASDone = false;
    /**
     * Pair id of this device on the server, read from the stored record by getPairStatusFromDB or
     * set by createPNPair. getServerCreatePairStatus offers pairing only when it is non-null and
     * empty and unpairStatus is 0.
     */
    public String pairID = "";
    /**
     * Polling thread created in CreateGCMService, which this class calls only from
     * initMainFrameControl. onStop interrupts and drops it, and nothing here starts it again when
     * the activity comes back to the foreground.
     */
    public Thread checkPNstatusThread = null;
    String message = "";
    /**
     * Created on the first nowLoading call from QBU_DialogManagerV2 and reused for every later
     * show or dismiss message.
     */
    public Handler mProgressHandler = null;
    public int bandwidthInterval = 5;
    public boolean isAppCenterSupportHdStation = false;
    /**
     * Set true when the user postpones or cancels the file system check. Set false once a check
     * has been started, or when the user answers no on the dialog for health event "23".
     */
    public boolean isNotCleanFile = false;
    /**
     * Starts true and is overwritten on the startup thread with the server's answer from
     * isSystemInitialize. When that answer is false, the thread shows the not-initialized dialog
     * and skips the remaining startup checks.
     */
    public boolean isSystemInitialize = true;
    /**
     * Starts true and is replaced by the probe thread in initMainFrameControl.
     * onChangeBackupStation opens HybridBackupSync30Fragment while it is true and BackupStation
     * otherwise.
     */
    public boolean isSupportHBS30 = true;
    public boolean isInstallQuFirewall = false;
    /**
     * Most recently created license check thread. backgroundCheckLicense replaces it on each call
     * with isCheck true and interrupts it on a call with isCheck false.
     */
    public Thread checkLicenseThread = null;
    public AlertDialog checkLicenseDialog = null;
    /**
     * Time in milliseconds of the last license check that was started. A value of 0 means none has
     * run yet, which makes the next backgroundCheckLicense call with isCheck true start one.
     */
    public long currentTimeMillis = 0;
    /**
     * Minimum gap between unforced license checks: 15 × 60 × 1000 = 900000 ms, that is fifteen
     * minutes.
     */
    public final long checkLicenseInterval = 15 * 60 * 1000;
    /**
     * Passed to showLogoutDialog from processBackPressed, so confirming that dialog runs
     * logoutDevice.
     */
    DialogInterface.OnClickListener logoutDeviceOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            logoutDevice();
        }
    };
    /**
     * Static so that the static methods showMyQNAPcloudLogoutMessage and createPushNotification
     * can post to them. Each initMainFrameControl run replaces pushnotificationAlertDialogHandler
     * with a handler bound to the newest instance. createPushNotificationHandler is assigned only
     * in the push setup branch.
     */
    private static Handler pushnotificationAlertDialogHandler;
    private static Handler createPushNotificationHandler;
    /**
     * Suppresses the pairing-failure dialog in showMyQNAPCloudIsLogoutDialog and in queryPNPair's
     * error branch once the user has confirmed that dialog. queryPNPair resets it to false at the
     * start of each query.
     */
    private static boolean mCheckMyQNAPCloudIsLogout = false;
    /**
     * Set to this activity in initMainFrameControl and cleared in onDestroy. The static
     * updateAPIServerInfo passes it on, and createPNPair and updatePNPair read strings and assets
     * through it. The license thread does nothing while it is null.
     */
    private static Context mContext;
    /**
     * Server name formatted into the message of pushnotificationAlertDialogHandler's dialog.
     * initMainFrameControl sets it from SelServer, or from the session's server when SelServer is
     * null.
     */
    public static String currentServerName = "";
    /**
     * Firmware version read on each initMainFrameControl run. getServerCreatePairStatus gates
     * pairing on it, and getQpkgUpdateCount compares each app's fw_ver_max against it.
     */
    public static String mFirmWareVersion = "";
    /**
     * True when the session's server reports isThisHostType(8L); recomputed near the end of each
     * initMainFrameControl run.
     */
    public static boolean isQtsHeroServer = false;
    /**
     * Switch from the dialog shown for health event "23". If it is on when either button is
     * pressed, the stored server record gets setCheckFileSystemRemind(true). The startup check
     * shows that dialog only while isCheckFileSystemRemind is false.
     */
    private SwitchCompat switchCompatNotShowMsgAgain;
    private Thread upgradeUIThread = null;
    private HashMap<SlidemenuItem, ArrayList<SlidemenuItem>> listDataChild;
    private MeterView meterView = null;
    private ProgressDialog mPairingProgressDialog;

    /**
     * Thread of the latest getServerCreatePairStatus call, replaced on every call. onDestroy
     * interrupts it if it is still running.
     */
    private Thread mProcessThread = null;

    /**
     * Server record store, created on demand. getPairStatusFromDB makes a new one on each call,
     * and the pairing dialogs use whichever instance is current to read and write pair fields by
     * unique id.
     */
    QBW_ServerController serverControl = null;

    private List<SlidemenuItem> listDataHeader;

    /**
     * Status from the last getServerCreatePairStatus request, -1 before any request. A value of 0
     * leads to the pairing offer and -1 to the failure dialog.
     */
    int mCreatePairStatus = -1;

    private String mAppPackageName = "";
    private String mAppName = "";
    private String mAppId = "";
    private String mAppKey = "";

    private int menuType = 99;
    public final int[] menuSelectArray = {
            QBU_SM_ITEM_DASHBOARD,
            QBU_SM_ITEM_RESOURCE_MONITOR,
            QBU_SM_ITEM_BACKGROUND_TASK,
            QBU_SM_ITEM_PRIVILEGE_SETTING,
            QBU_SM_ITEM_APP_CENTER,
            QBU_SM_ITEM_SYSTEM_LOG,
            QBU_SM_ITEM_BACKUP_STATION,
            QBU_SM_ITEM_SYSTEM_TOOL
    };

    /**
     * Layout for this activity's main content. The container id below is R.id.content_frame, the
     * same one switchContent replaces into.
     */
    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_dashboard;
    }

    @Override
    protected int getIdMainContainerView() {
        return R.id.content_frame;
    }

    /**
     * Returns false, leaving the back press to the caller, while the main container's back stack
     * has entries. With an empty stack it consumes the press. On the dashboard, MainMenu or
     * AboutFragment it asks to log out; on any other page it returns to the dashboard. For
     * example, ResourceMonitor visible with a count of 0 leads to onChangeMainMenu.
     */
    @Override
    protected boolean processBackPressed() {
        final int count = getBackStackEntryCountFromMainContainer();

        DebugLog.log("fragment count = " + count);
        if (count > 0)
            return false;
        else {
            if ((count == 0 && getVisibleFragmentFromMainContainer() instanceof MainMenu) || (count == 0 && getVisibleFragmentFromMainContainer() instanceof AboutFragment) || (count == 0 && getVisibleFragmentFromMainContainer() instanceof DashboardBaseFragment)) {
                showLogoutDialog(mSession.getServerName(), logoutDeviceOnClickListener);
            } else {
                MainMenu.isFocus = true;
                onChangeMainMenu();
            }
        }

        return true;
    }

    /**
     * Only logs; drawer 0 is reported as the left one.
     */
    @Override
    protected void onDrawerOpened(int drawer, boolean open) {
        Log.d("Test", "onDrawerOpened: leftDrawer=" + (drawer == 0) + ", opened=" + open);
    }

    @Override
    protected int getItemSelectedBackgroundResId() {
        return com.zendavel.qtshttp.R.color.qbu_ActionBarColor;
    }

    @Override
    protected boolean defaultOnRightDrawerLocked() {
        return true;
    }

    @Override
    protected int getItemBackgroundResId() {
        return 0;
    }

    @Override
    protected boolean enableSlideMenuManualControl() {
        return true;
    }

    /**
     * Unregisters the push receiver only in builds where CreateGCMService could have registered
     * it. unregisterReceiver throws IllegalArgumentException when the receiver was never
     * registered, for example when Google Play services were unavailable. The catch logs that, and
     * commonLogout runs either way.
     */
    @Override
    protected void logoutDevice() {
        try {
            if (!SystemConfig.isFujitsuVersion && !SystemConfig.isGenericVersion) {
                unregisterReceiver(mHandleMessageReceiver);
                DebugLog.log("unregisterReceiver");
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        commonLogout(this);
    }

    /**
     * Builds one group under QBU_SM_ITEM_DASHBOARD, titled with the server name, with a child item
     * per page. Firmware 4.3.0 or later gets system services and QBU_SM_ITEM_NEW_APP_CENTER;
     * earlier firmware gets QBU_SM_ITEM_APP_CENTER. Download station is left out for models
     * flagged by isQboat or isNoPhysicalDevice, and the notification center item needs
     * isSupportNotificationCenter. Any exception, such as a null SelServer, shows the
     * connection-failed dialog.
     */
    public void initialSlideMenu() {
        try {
            SlideMenuItem item = new SlideMenuItem(QBU_SM_ITEM_DASHBOARD, SelServer.getName());
            List<SlideMenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_RESOURCE_MONITOR, R.drawable.ic_sidemenu_resource_monitor, getResources().getString(R.string.str_resource_monitor)));
            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_BACKGROUND_TASK, R.drawable.ic_sidemenu_bg_task, getResources().getString(R.string.bg_task)));
            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_PRIVILEGE_SETTING, R.drawable.ic_sidemenu_privilege_settings, getResources().getString(R.string.str_mainmenu_btn_privileges_setting)));
            // When initMainFrameControl calls this before a session exists, the firmware test is
            // skipped and the older QBU_SM_ITEM_APP_CENTER item is used.
            if (mSession != null && mSession.getServer() != null && ManagerHelper.compareVersion(mSession.getServer().getFWversion(), NAS_FIRMWARE_SUPPORT_APP_CENTER_UPDATE_FUNCTION) >= 0) {
                menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_SYSTEM_SERVICES, R.drawable.ic_sidemenu_system_services, getResources().getString(R.string.application_system_service)));
                // The tail text carries the count, so updateCount 3 shows "3". On the first build
                // updateCount is still 0, and onUpdateAppCenterCount fills in the count later.
                if (updateCount > 0) {
                    menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_NEW_APP_CENTER, R.drawable.ic_sidemenu_app_center, getResources().getString(R.string.application_app_center), String.valueOf(updateCount)));
                } else {
                    menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_NEW_APP_CENTER, R.drawable.ic_sidemenu_app_center, getResources().getString(R.string.application_app_center)));
                }
            } else {
                menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_APP_CENTER, R.drawable.ic_sidemenu_app_center, getResources().getString(R.string.application_app_center)));
            }

            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_SYSTEM_LOG, R.drawable.ic_sidemenu_system_logs, getResources().getString(R.string.str_mainmenu_btn_system_message)));
            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_BACKUP_STATION, R.drawable.ic_sidemenu_backup_station, getResources().getString(R.string.str_mainmenu_btn_backup_status)));

            if (!QCL_QNAPCommonResource.isQboat(SelServer.getModelName()) && !QCL_QNAPCommonResource.isNoPhysicalDevice(SelServer.getDisplayModelName())) {
                menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_DOWNLOAD_STATION, R.drawable.ic_sidemenu_download_station, getResources().getString(R.string.application_download_station)));
            }
            menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_SYSTEM_TOOL, R.drawable.ic_sidemenu_system_tools, getResources().getString(R.string.str_mainmenu_btn_system_tools)));
            if (ManagerHelper.isSupportNotificationCenter(SelServer.getFWversion())) {
                menuItemList.add(new SlideMenuItem(QBU_SM_ITEM_NOTIFICATION_CENTER, R.drawable.ic_sidemenu_notification_center, getResources().getString(R.string.smb_vc_log_str01)));
            }

            insertSlideMenuItem(QBU_SM_ITEM_DASHBOARD, item, menuItemList, true);
            setSlideMenuItemSelected(QBU_SM_ITEM_DASHBOARD);
            expandSlideMenuGroupItem(QBU_SM_ITEM_DASHBOARD, true);
            setAccountInfo(QBU_SM_ITEM_DASHBOARD, SelServer.getUsername(), getCurrentDisplayConnect());
        } catch (Exception e) {
            DebugLog.log(e);
            showConnectionFailed();
        }
    }

    /**
     * Maps a clicked item id to its page. Ids this switch does not know go to the superclass;
     * handled ones return true. When isQtsCloud holds for the display name, every click also asks
     * for an unforced license check, which backgroundCheckLicense starts only once the interval
     * has passed.
     */
    @Override
    protected boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem) {
        DebugLog.log("BenTest, onSlideMenuItemClick: item.mId=" + slideMenuItem.mId);
        if (QCL_QNAPCommonResource.isQtsCloud(getNASDisplay())) {
            backgroundCheckLicense(true, false);
        }
        switch (slideMenuItem.mId) {
            case QBU_SM_ITEM_DASHBOARD:
                onChangeMainMenu();
                break;
            case QBU_SM_ITEM_RESOURCE_MONITOR:
                onChangeResourceMonitor();
                break;
            case QBU_SM_ITEM_BACKGROUND_TASK:
                onChangeBackgroundTask();
                break;
            case QBU_SM_ITEM_PRIVILEGE_SETTING:
                onChangePrivilegeSetting();
                break;
            case QBU_SM_ITEM_APP_CENTER:
                onChangeAppCenter();
                break;
            case QBU_SM_ITEM_SYSTEM_LOG:
                onChangeSystemMessage();
                break;
            case QBU_SM_ITEM_BACKUP_STATION:
                onChangeBackupCommon();
                break;
            case QBU_SM_ITEM_DOWNLOAD_STATION:
                // A model flagged by isQboat opens system tools for this id, while
                // initialSlideMenu does not add this item for such models.
                if (QCL_QNAPCommonResource.isQboat(mSession.getServer().getModelName())) {
                    onChangeSystemTool();
                } else {
                    onChangeDownloadStation();
                }
                break;
            case QBU_SM_ITEM_SYSTEM_TOOL:
                onChangeSystemTool();
                break;
            case QBU_SM_ITEM_SYSTEM_SERVICES:
                onChangeSystemServices();
                break;
            case QBU_SM_ITEM_NEW_APP_CENTER:
                onChangeAppCenterNew();
                break;
            case QBU_SM_ITEM_NOTIFICATION_CENTER:
                onChangeNotificationCenter();
                break;
            default:
                return super.onSlideMenuItemClick(slideMenuItem);
        }
        return true;
    }

    /**
     * Null when there is no session or the session has no server.
     */
    @Override
    protected String getCurrentServerUniqueID() {
        if (mSession != null && mSession.getServer() != null) {
            return mSession.getServer().getUniqueID();
        } else {
            return null;
        }
    }

    /**
     * Returns false when no session can be set up (after showing the connection-failed dialog) or
     * when isSystemInitialize reads false at the check below. Otherwise it places the dashboard,
     * or the page a push notification asked for, and returns true.
     */
    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        // Pins the slide menu in landscape when SystemConfig.PIN_THE_LEFT_PANEL is set.
        // onConfigurationChanged and onChangeLeftPanel apply the same rule again.
        if (SystemConfig.PIN_THE_LEFT_PANEL) {
            displayFixSlideMenuOnLandscapeMode(true);
        } else {
            displayFixSlideMenuOnLandscapeMode(false);
        }

        getOverflowMenu();

        // The launching intent's "server" extra becomes SelServer, which most page bundles below
        // carry on as their "server" argument.
        Intent in = getIntent();

        if (in != null) {
            SelServer = (QCL_Server) in.getParcelableExtra("server");
        }
        // The menu is built before the session check, so its firmware-dependent items use whatever
        // mSession holds at this point.
        initialSlideMenu();
        BackgroundTask.initTaskList();

        DebugLog.log("mSession =" + mSession);
        // Without a session, one is acquired for SelServer and adopted through updateAPIServerInfo
        // only when its host is non-empty. Acquisition errors are logged. If mSession is still
        // null afterwards, the connection-failed dialog appears and setup stops.
        if (mSession == null) {
            try {
                QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(SelServer, mCommandResultController);
                if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0) {
                    updateAPIServerInfo(newSession);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            if (mSession == null) {
                showConnectionFailed();
                return false;
            }
        }
        // Sets the static request state (session id, SSL server id, result controller) before the
        // firmware version is read and the worker threads start. On any exception it finishes the
        // activity.
        initServerData();
        mFirmWareVersion = getFirmwareVersion();
        DebugLog.log("mFirmWareVersion = " + mFirmWareVersion);
        // Push setup runs only with Google Play services available and neither SystemConfig
        // variant flag set. These are the same flags that decide receiver unregistration in
        // logoutDevice, showConnectionFailed and onDestroy.
        if (QCL_AndroidDevice.isGooglePlayServicesAvailable(this) && !SystemConfig.isFujitsuVersion && !SystemConfig.isGenericVersion) {
            isPNServerInfoDone = true;
            createPushNotificationHandler = null;
            // The handler is bound to the calling thread's looper. A message from the static
            // createPushNotification only sets isCheckWrongNASDone, which releases the polling
            // thread started by CreateGCMService.
            createPushNotificationHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    isCheckWrongNASDone = true;
                }
            };

            CreateGCMService(this);

        }

        mContext = this;
        // Shows the disconnect notice, formatted with currentServerName, as a non-cancelable
        // dialog with one confirm button. showMyQNAPcloudLogoutMessage triggers it by sending
        // message 0.
        pushnotificationAlertDialogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String str_format = Dashboard.this.getResources().getString(R.string.NAS_was_disconnected_from_myQNAPcoud_The_push_service_is_terminated);
                    String str_message = String.format(str_format, Dashboard.currentServerName);
                    new AlertDialog.Builder(Dashboard.this).setMessage(str_message).setPositiveButton(getResources().getString(com.zendavel.qtshttp.R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create().show();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        };

        if (SelServer != null)
            currentServerName = SelServer.getName();
        else
            currentServerName = mSession.getServer().getName();

        mFragmentManager = getSupportFragmentManager();
        AiChatEntry.attach(this, mSession.getServer().getHost());

        // Resets the static menu selection state shared with other classes: SELECTMENU_TYPE 99 and
        // GROUP_MENU_SELECT 0. The page-opening methods set their own values; for example,
        // onChangeResourceMonitor sets 0 and 99.
        Constants.SELECTMENU_TYPE = 99;
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 0;

        DebugLog.log("init menuType = " + menuType);
        getSupportActionBar().setTitle(com.zendavel.qtshttp.R.string.app_name);

        // Backup support probe, run on its own thread with its own ManagerAPI. When HBS30 is
        // supported, it retitles the QBU_SM_ITEM_BACKUP_STATION item and swaps its icon on the UI
        // thread. If the probe throws, the error is logged and isSupportHBS30 keeps its previous
        // value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ManagerAPI managerAPI = new ManagerAPI(Dashboard.this, mSession.getServer());
                    isSupportHBS30 = HybridBackupSyncCommon.isSupportHybridBackupSync30(managerAPI);
                    DebugLog.log("isSupportHBS30= " + isSupportHBS30);
                    if (isSupportHBS30) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SlideMenuItem backupCommonMenuItem = getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_BACKUP_STATION);
                                if (backupCommonMenuItem != null) {
                                    backupCommonMenuItem.mTitle = getResources().getString(R.string.hybrid_backup_sync);
                                    backupCommonMenuItem.mIconResId = R.drawable.ic_sidemenu_hbs;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
        // Startup checks run in order on one thread: session check, system-initialized test,
        // remote RSS request, firmware update state, then file system status and system health. A
        // false initialized flag shows the not-initialized dialog and ends the thread there. An
        // exception in the later file system block skips only the rest of that block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ManagerAPI managerAPI = new ManagerAPI(Dashboard.this, mSession.getServer());
                    managerAPI.checkApiSessionExist(mSession);
                    isSystemInitialize = managerAPI.isSystemInitialize();
                    if (!isSystemInitialize)
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                                    builder.setTitle(com.zendavel.qtshttp.R.string.warning)
                                            .setMessage(R.string.system_is_not_initialized_message)
                                            .setCancelable(false)
                                            .setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int i) {
                                                    Uri uri = null;
                                                    if (mSession.getServer().getSSL().equals("1")) {
                                                        uri = Uri.parse("https" + "://" + mSession.getServer().getHost() + ":" + mSession.getServer().getLastConnectPort());
                                                    } else {
                                                        uri = Uri.parse("http" + "://" + mSession.getServer().getHost() + ":" + mSession.getServer().getLastConnectPort());
                                                    }
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(browserIntent);
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            })
                                            .setNegativeButton(com.zendavel.qtshttp.R.string.qbu_logout, new DialogInterface.OnClickListener() {
                                                // Logs out on a separate thread when mManagerAPI
                                                // exists. It then returns to Login with
                                                // FLAG_ACTIVITY_CLEAR_TOP and finishes, without
                                                // waiting for the logout to complete.
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                    if (mManagerAPI != null) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    mManagerAPI.logout(mSession, new QBW_CommandResultController());
                                                                } catch (Exception e) {
                                                                    DebugLog.log(e);
                                                                }
                                                            }
                                                        }).start();
                                                    }
                                                    DebugLog.log("useAutoLogin = " + Login.useAutoLogin);
                                                    Intent intent = new Intent();
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.setClass(Dashboard.this, Login.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    builder.create().show();
                                }
                            });
                            return;
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    // The RSS result is only logged here. getQpkgUpdateCount makes the same
                    // request before reading the RSS item list.
                    managerAPI.getRemoteRssByLanguage(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result) {
                            DebugLog.log("getRemoteRssByLanguage event = " + event + ", result = " + result);
                        }
                    });
                    // Resets the firmware update state before asking whether an update is needed.
                    SystemFirmwareUpdateHelper.initialSystemUpdateStatus();
                    SystemFirmwareUpdateHelper.isNeedQtsSystemUpdate(Dashboard.this, mSession, mManagerAPI);
                    try {
                        // The first volume whose status equals ACTION_CHECK_FILE_SYSTEM opens
                        // CheckFileSystemActivity and ends the thread, so no health dialog follows
                        // in that case. Entries whose status is null do not match.
                        ArrayList<CheckFileSystemInfo> arrayList = managerAPI.getFileSystemCheck();
                        for (int i = 0; i < arrayList.size(); i++) {
                            DebugLog.log("getVol_status = " + arrayList.get(i).getVol_status());
                            if (arrayList.get(i) != null && arrayList.get(i).getVol_status() != null && arrayList.get(i).getVol_status().equals(ACTION_CHECK_FILE_SYSTEM)) {
                                onChangeCheckFileSystemActivity();
                                return;
                            }
                        }
                        // Per-server flag that the switch on the "23" dialog stores. While it is
                        // true, only event "20" still produces a dialog.
                        boolean isCheckFileSystemRemind = mSession.getServer().isCheckFileSystemRemind();
                        DebugLog.log("isCheckFileSystemRemind = " + isCheckFileSystemRemind);
                        boolean error20 = false;
                        boolean error23 = false;
                        SysHealthInfo sysHealthInfo = new SysHealthInfo();
                        sysHealthInfo = managerAPI.getSystemHealth(new QBW_CommandResultController(), mSession);

                        // Scans every health entry, and event "20" outranks "23". For example,
                        // entries 23 and 20 together show the "20" dialog, while entry 23 alone
                        // shows its dialog only while isCheckFileSystemRemind is false.
                        for (SysHealthEntry entry : sysHealthInfo.getSysHealthEntryArrayList()) {
                            if (entry.getEventID().equals("20"))
                                error20 = true;
                            else if (entry.getEventID().equals("23"))
                                error23 = true;
                        }
                        if (error20) {
                            showFileSystemNotCleanDialog("20");
                        } else if (error23 && !isCheckFileSystemRemind)
                            showFileSystemNotCleanDialog("23");
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
        if (!isSystemInitialize)
            return false;

        if (mSession.getServer().isThisHostType(8L))
            isQtsHeroServer = true;
        else
            isQtsHeroServer = false;
        DebugLog.log("isQtsHeroServer = " + isQtsHeroServer);
        // The dashboard is placed first; a push notification launch action then replaces it with
        // its own page.
        MainMenu.isFocus = true;

        replaceFragmentToMainContainer(new DashboardBaseFragment());
        if (in != null) {
            // "login_by_push_notification" selects the system log item, resets
            // SystemMessage.notificationEvent to 0, and opens SystemMessage with the intent's
            // extras as its arguments. The firmware update action instead opens system tools with
            // isNotifyFwUpdate true.
            if ("login_by_push_notification".equals(in.getAction())) {
                DebugLog.log("get intent action: LOGIN_BY_PUSH_NOTIFICATION");
                setSlideMenuItemSelected(QBU_SM_ITEM_SYSTEM_LOG);
                SystemMessage.notificationEvent = 0;
                SystemMessage sysMsgFragment = new SystemMessage();
                sysMsgFragment.setArguments(in.getExtras());
                replaceFragmentToMainContainer(sysMsgFragment);
            } else if ("login_by_push_notification_fw_update".equals(in.getAction())) {
                DebugLog.log("get intent action: LOGIN_BY_PUSH_NOTIFICATION_FW_UPDATE");
                setSlideMenuItemSelected(QBU_SM_ITEM_SYSTEM_TOOL);
                onChangeSystemTool(true);
            }
        }
        // Resets the count field; a later getQpkgUpdateCount run sets it again through
        // onUpdateAppCenterCount.
        updateCount = 0;
        return true;
    }

    /**
     * Called from the startup worker thread, so each dialog is built inside runOnUiThread. "20"
     * offers the check or a later reminder, and "23" uses a layout with a do-not-show-again
     * switch. Any other value shows nothing.
     */
    private void showFileSystemNotCleanDialog(String error) {
        switch (error) {
            case "20":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                                builder.setTitle(R.string.file_system_is_not_clean)
                                        .setMessage(R.string.file_system_is_not_clean_message)
                                        .setCancelable(false)
                                        .setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int i) {
                                                showCheckFileSystemDialog();
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.remind_me_later, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int i) {
                                                // Remind later sets isNotCleanFile and closes the
                                                // dialog without starting a check.
                                                isNotCleanFile = true;
                                                dialog.dismiss();
                                            }
                                        });

                                builder.create().show();
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                break;
            case "23":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The layout is inflated anew for each dialog. The switch is kept in a
                            // field so that both button handlers read its state at click time.
                            View view = View.inflate(Dashboard.this, R.layout.file_system_check_dialog, null);
                            switchCompatNotShowMsgAgain = view.findViewById(R.id.switchcompat_not_show_message_again);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                            builder.setView(view).setCancelable(false)
                                    .setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int i) {
                                            showCheckFileSystemDialog();
                                            if (switchCompatNotShowMsgAgain != null) {
                                                try {
                                                    if (switchCompatNotShowMsgAgain.isChecked()) {
                                                        // Loads the stored record by unique id, sets the
                                                        // remind flag and writes the record back. If no
                                                        // record exists, setCheckFileSystemRemind throws a
                                                        // NullPointerException, which is logged, and the
                                                        // dialog still closes.
                                                        serverControl = new QBW_ServerController(Dashboard.this);
                                                        QCL_Server server = serverControl.getServer(mSession.getServer().getUniqueID());
                                                        server.setCheckFileSystemRemind(true);
                                                        DebugLog.log("isCheckFileSystemRemind = " + server.isCheckFileSystemRemind());
                                                        serverControl.updateServerCheckFileSystemRemind(mSession.getServer().getUniqueID(), server);
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int i) {
                                            if (switchCompatNotShowMsgAgain != null) {
                                                try {
                                                    if (switchCompatNotShowMsgAgain.isChecked()) {
                                                        serverControl = new QBW_ServerController(Dashboard.this);
                                                        QCL_Server server = serverControl.getServer(mSession.getServer().getUniqueID());
                                                        server.setCheckFileSystemRemind(true);
                                                        DebugLog.log("isCheckFileSystemRemind = " + server.isCheckFileSystemRemind());
                                                        serverControl.updateServerCheckFileSystemRemind(mSession.getServer().getUniqueID(), server);
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }
                                            }
                                            // Answering no still records the switch but clears
                                            // isNotCleanFile, whereas the reminder button on the
                                            // "20" dialog sets it.
                                            isNotCleanFile = false;
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                break;
        }
    }


    /**
     * Asks before checking all volumes. OK runs the check on a worker thread under the waiting
     * dialog; cancel sets isNotCleanFile.
     */
    private void showCheckFileSystemDialog() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                    builder.setTitle(R.string.check_file_system)
                            .setMessage(R.string.check_file_system_message)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                nowLoading(true);
                                                if (mManagerAPI == null)
                                                    mManagerAPI = new ManagerAPI(Dashboard.this, mSession.getServer());
                                                // Collects the vol_no of each volume; for example,
                                                // two volumes numbered 1 and 2 give ["1", "2"]. A
                                                // null or empty result still calls
                                                // checkFileSystemWithAll, with an empty list.
                                                ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgList = mManagerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                                                ArrayList<String> volNoList = new ArrayList<String>();
                                                if (volumeInfoIncludeQpkgList != null && volumeInfoIncludeQpkgList.size() > 0) {
                                                    for (int i = 0; i < volumeInfoIncludeQpkgList.size(); i++)
                                                        volNoList.add(volumeInfoIncludeQpkgList.get(i).getVol_no());
                                                }
                                                mManagerAPI.checkFileSystemWithAll(volNoList);
                                                // Once the request returns, CheckFileSystemActivity
                                                // opens and isNotCleanFile clears; an exception
                                                // before this point skips both.
                                                onChangeCheckFileSystemActivity();
                                                isNotCleanFile = false;
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                            // Placed outside the try, so the waiting dialog closes
                                            // whether or not the check request failed.
                                            nowLoading(false);
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    isNotCleanFile = true;
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Posts to the UI thread because worker threads also call this. FLAG_ACTIVITY_CLEAR_TOP reuses
     * an existing CheckFileSystemActivity in the task instead of stacking a second one.
     */
    private void onChangeCheckFileSystemActivity() {
        DebugLog.log("onChangeCheckFileSystemActivity() called");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(Dashboard.this, CheckFileSystemActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * mBackgroundUpdate tracks foreground state: false here, and true again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("onPause()");
        mBackgroundUpdate = false;
    }

    /**
     * Interrupting ends the polling loop, either through its Thread.interrupted test or through
     * the InterruptedException thrown by Thread.sleep, which the loop's catch logs.
     */
    @Override
    protected void onStop() {
        DebugLog.log("onStop()");
        super.onStop();
        if (checkPNstatusThread != null) {
            checkPNstatusThread.interrupt();
            checkPNstatusThread = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        DebugLog.log("onPostCreate()");
    }

    /**
     * Clears the menu before the superclass builds it, so no items carry over from an earlier
     * build.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a rotation or another configuration change, the pin rule is applied again and the
     * current update count is pushed back to the badge and the app center item.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DebugLog.log("onConfigurationChanged");
        if (SystemConfig.PIN_THE_LEFT_PANEL) {
            displayFixSlideMenuOnLandscapeMode(true);
        } else {
            displayFixSlideMenuOnLandscapeMode(false);
        }
        onSlidmenuBadgeNotifyChange();
    }

    /**
     * Pushes updateCount to the drawer badge and the app center item unless the visible fragment
     * is one of the listed detail, edit or create pages. For example, with ShowDiskDetailFragment
     * showing, nothing changes. Errors are logged.
     */
    public void onSlidmenuBadgeNotifyChange() {
        try {
            if (!(getVisibleFragmentFromMainContainer() instanceof BlockingListAddFragment) &&
                    !(getVisibleFragmentFromMainContainer() instanceof SystemToolsLocateNasFragment) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUsersAction) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingEditUserOrGroup) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUsersEditApplicationPrivilege) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUsersCreateUser) &&
                    !(getVisibleFragmentFromMainContainer() instanceof DownloadStationBitTorrentSearchV4) &&
                    !(getVisibleFragmentFromMainContainer() instanceof DownloadStationBitTorrentSearch) &&
                    !(getVisibleFragmentFromMainContainer() instanceof SystemToolsBlockingListAdd) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderProperty) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUserGroupsAction) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUserGroupsCreate) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingEditShareFolderPrivilege) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUsersHomeFolder) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderCreate) &&
                    !(getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderAccessPermission) &&
                    !(getVisibleFragmentFromMainContainer() instanceof ShowDiskDetailFragment) &&
                    !(getVisibleFragmentFromMainContainer() instanceof ShowOnlineUserDetailFragment)
                    ) {
                onUpdateSlidmenuBadge(updateCount);
                onUpdateAppCenterCount(updateCount);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    // Forces the overflow menu to show even on devices with a hardware menu key.
    private void getOverflowMenu() {
        try {
            // getDeclaredField throws NoSuchFieldException when the platform has no such field.
            // The catch prints the stack trace, and the menu keeps its default behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On firmware 4.3.0 or later, each resume starts getQpkgUpdateCount until one run finishes
     * without error, because isUpdateCountInitial is set only at the end of a successful run.
     * Cloud displays get a forced license check, and a waiting dialog left open is dismissed.
     */
    @Override
    public void onResume() {
        DebugLog.log("onResume()");
        super.onResume();

        mBackgroundUpdate = true;

        if (ManagerHelper.compareVersion(mSession.getServer().getFWversion(), NAS_FIRMWARE_SUPPORT_APP_CENTER_UPDATE_FUNCTION) >= 0) {
            if (!isUpdateCountInitial) {
                getQpkgUpdateCount();
            }
        }

        if (QCL_QNAPCommonResource.isQtsCloud(getNASDisplay())) {
            backgroundCheckLicense(true, true);
        }

        nowLoading(false);
    }

    /**
     * Null fragments are ignored. The fragment gets a new arguments bundle holding only "server",
     * which replaces any it had. It then goes into R.id.content_frame as a plain replace with no
     * back stack entry.
     */
    public void switchContent(Fragment fragment, boolean isBackTraceable) {
        if (fragment == null)
            return;

        mMainContent = new Fragment();
        mMainContent = fragment;

        Bundle args = new Bundle();
        args.putParcelable("server", SelServer);
        mMainContent.setArguments(args);

        // update the main content by replacing fragments
        int test = mFragmentManager.beginTransaction().replace(R.id.content_frame, mMainContent).commit();
        // commit() returns a back stack id, which is negative when nothing was added to the back
        // stack, as here; it is only logged.
        DebugLog.log("test = " + test);
    }

    public void initServerData() {
        try {
            DebugLog.log("mSession ssl = " + mSession.getSSL());
            // For SSL sessions only, the server id and the certificate-pass flag come from
            // SelServer when it is set, otherwise from the session's server.
            if (mSession.getSSL().equals("https://")) {
                if (SelServer != null) {

                    Command_SSL.serverId = SelServer.getUniqueID();
                } else if (mSession != null) {
                    Command_SSL.serverId = mSession.getServer().getUniqueID();
                }

                if (SelServer != null) {

                    Command_SSL.isSslCertificatePass = SelServer.isSslCertificatePass();
                } else if (mSession != null) {
                    Command_SSL.isSslCertificatePass = mSession.getServer().isSslCertificatePass();
                }

                DebugLog.log("Command_SSL.serverId =  " + Command_SSL.serverId);
                DebugLog.log("Command_SSL.isSslCertificatePass =  " + Command_SSL.isSslCertificatePass);
            }

            // The Server keeps the IP resolved by transferHostNameToIP, the original host name,
            // the SSL flag and the port. It is handed to ResultControllerSingleton after the
            // session id is set.
            Server server = new Server(SelServer.getUniqueID(), SelServer.getName(), QCL_BoxServerUtil.transferHostNameToIP(mSession.getServerHost()), mSession.getServerHost(),
                    SelServer.getUsername(), SelServer.getPassword(), mSession.getSSL().equals("https://"), true, mSession.getPortInt());

            ResultController.set_session_id(mSession.getSid());
            ResultControllerSingleton.getResultController(this, server, SelServer);

            Command.needCheckNetwork(SelServer);
            Command_SSL.needCheckNetwork(SelServer);

            // A non-empty qtoken on SelServer turns on two-step verification and stores the token
            // in ResultController's statics.
            if (SelServer != null && SelServer.getQtoken() != null && SelServer.getQtoken().length() > 0) {
                ResultController.isUsedTwoStepVerification = true;
                ResultController.qtoken = SelServer.getQtoken();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Opens a new DashboardBaseFragment with the "server" argument, sets the action bar title and
     * selects the dashboard item. processBackPressed uses this as its way back from other pages.
     */
    public void onChangeMainMenu() {
        getSupportActionBar().setTitle(com.zendavel.qtshttp.R.string.qmanager);
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment = new DashboardBaseFragment();
        MainMenu.isFocus = true;
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
        setSlideMenuItemSelected(QBU_SM_ITEM_DASHBOARD);
    }

    public void onChangeAbout() {
    }

    /**
     * Top-level pages follow one pattern: set the static menu state, build a bundle with "server",
     * record the fragment in mMainContent, and replace the main container's content with the
     * one-argument form.
     */
    public void onChangeResourceMonitor() {
        Constants.SELECTMENU_TYPE = 0;
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new ResourceMonitor();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /**
     * Same as onChangeResourceMonitor, plus "sub_menu" set to "disk".
     */
    public void onChangeResourceMonitorDisk() {
        Constants.SELECTMENU_TYPE = 0;
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        bundle.putString("sub_menu", "disk");

        Fragment newFragment = new ResourceMonitor();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /**
     * PrivilegesSettingList.mListType is static, so setting it to 0 here resets the list type for
     * this new fragment and for any other code reading that field.
     */
    public void onChangePrivilegeSetting() {
        Constants.SELECTMENU_TYPE = 1;
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new PrivilegesSettingList();
        PrivilegesSettingList.mListType = 0;
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /**
     * Older app center page, opened from the QBU_SM_ITEM_APP_CENTER item that appears below
     * NAS_FIRMWARE_SUPPORT_APP_CENTER_UPDATE_FUNCTION.
     */
    public void onChangeAppCenter() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new ApplicationAPPCenter();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    public void onChangeSystemServices() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new SystemServices();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /**
     * Newer app center page for firmware 4.3.0 and later. Its activity results reach it through
     * the AppCenterBaseFragment branch in onActivityResult.
     */
    public void onChangeAppCenterNew() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new AppCenterBaseFragment();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
        setSlideMenuItemSelected(QBU_SM_ITEM_DASHBOARD);
    }

    /**
     * Page opened by the QBU_SM_ITEM_BACKUP_STATION item. onChangeBackupStation is the variant
     * that picks between HBS30 and BackupStation.
     */
    public void onChangeBackupCommon() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new BackupCommonFragment();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);

    }

    /**
     * Uses isSupportHBS30, which stays true until the probe thread in initMainFrameControl reports
     * otherwise. So before the probe finishes, this opens HybridBackupSync30Fragment.
     */
    public void onChangeBackupStation() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment;
        newFragment = isSupportHBS30 ? new HybridBackupSync30Fragment() : new BackupStation();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    public void onChangeSystemMessage() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);

        Fragment newFragment = new SystemMessage();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    public void onChangeDownloadStation() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Constants.SELECTMENU_TYPE = 5;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment;
        // Firmware below 4.2.0, such as 4.1.3, gets DownloadStationV30; 4.2.0 and later get
        // DownloadStationV420.
        if (ManagerHelper.compareVersion(mSession.getServer().getFWversion(), NAS_FIRMWARE_VERSION_420) < 0) {
            newFragment = new DownloadStationV30();
        } else {
            newFragment = new DownloadStationV420();
        }

        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    public void onChangeSystemTool() {
        onChangeSystemTool(false);
    }

    /**
     * isNotifyFwUpdate travels in the bundle. initMainFrameControl passes true for the firmware
     * update push action, and the no-argument form passes false. Displays flagged by
     * isNoPhysicalDevice get the qtscloud SystemTools; others get the imported SystemTools.
     */
    public void onChangeSystemTool(boolean isNotifyFwUpdate) {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Constants.SELECTMENU_TYPE = 6;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        bundle.putBoolean("isNotifyFwUpdate", isNotifyFwUpdate);


        Fragment newFragment;
        if (QCL_QNAPCommonResource.isNoPhysicalDevice(getNASDisplay())) {
            newFragment = new com.zendavel.qmanagerhd.qtscloud.systemtool.SystemTools();
        } else {
            newFragment = new SystemTools();
        }
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /**
     * Goes through addFragmentToMainContainer instead of a replace, and mMainContent is not
     * updated; onChangeLocateNasFragment works the same way.
     */
    public void onChangeBlockingListAddFragment(Bundle bundle) {
        Fragment newFragment = new BlockingListAddFragment();
        newFragment.setArguments(bundle);
        addFragmentToMainContainer(newFragment, true);
    }

    public void onChangeLocateNasFragment(Bundle bundle) {
        Fragment newFragment = new SystemToolsLocateNasFragment();
        newFragment.setArguments(bundle);
        addFragmentToMainContainer(newFragment, true);
    }

    /** Resource monitor opened on one of its pages (a ResourceMonitor PAGE_* value). */
    public void onChangeResourceMonitor(int initialTab) {
        Constants.SELECTMENU_TYPE = 0;
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        // "initial_tab" carries the page constant; the other resource monitor methods leave it
        // unset.
        bundle.putInt("initial_tab", initialTab);

        Fragment newFragment = new ResourceMonitor();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /** System logs opened with an event filter. */
    public void onChangeSystemMessage(int initialFilterType) {
        // Delegates with tab 0.
        onChangeSystemMessageWithTab(0, initialFilterType);
    }

    /** System logs opened on a tab (0 events, 1 connections) with an event filter (-1: none). */
    public void onChangeSystemMessageWithTab(int initialTab, int initialFilterType) {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        bundle.putInt("initial_tab", initialTab);
        bundle.putInt("initial_filter_type", initialFilterType);

        Fragment newFragment = new SystemMessage();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /** Backup Station's switch to its successor, Hybrid Backup Sync 3. */
    public void onChangeHBS30() {
        ExpandableDrawerAdapter.GROUP_MENU_SELECT = 99;
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment = new HybridBackupSync30Fragment();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /** Notification center: the overview (phone pairing, rules), from the slide menu. */
    public void onChangeNotificationCenter() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment = new NotificationOverview();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent);
    }

    /** Notification center: the rules (event and alert notifications) under the overview. */
    public void onChangeNotificationRules() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment = new NotificationRulesBaseFrag();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        // Pages reached from inside another page use the two-argument replace with true, as do the
        // privilege settings callbacks below; top-level pages use the one-argument form.
        replaceFragmentToMainContainer(mMainContent, true);
    }

    /** Notification center: the paired-devices page under the overview. */
    public void onChangeNotificationPairing() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("server", SelServer);
        Fragment newFragment = new NotificationPairingListFrag();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    /** Unique id of the server of the current session, or null when none is logged in. */
    public static String getCrtServerUniqueId() {
        if (mSession != null && mSession.getServer() != null) {
            return mSession.getServer().getUniqueID();
        }
        return null;
    }


    /**
     * The command callbacks only log.
     */
    @Override
    public void command_success() {
        DebugLog.log("success");
    }

    @Override
    public void command_fail() {
        DebugLog.log("failed");
    }

    /**
     * Each privilege settings callback gives the new fragment the caller's bundle as it is,
     * without adding "server", records the fragment in mMainContent and replaces with true.
     */
    @Override
    public void onChangeUserList(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingUsersList();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeGroupList(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingUserGroupsList();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeSharedFolderList(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingSharedFoldersList();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    /**
     * Reads "username" only for the log.
     */
    @Override
    public void onChangeAccount(Bundle bundle) {
        DebugLog.log("bundle GET_USER_LIST_USER_NAME= " + bundle.getString("username"));
        Fragment newFragment = new PrivilegesSettingUsersAction();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    /**
     * mAction is a static field on PrivilegesSettingEditUserOrGroup, so it is set again on each
     * opening. onChangeEditGroupUsers and onChangeAccessRightToSharedFolder open the same fragment
     * and differ only in the bundle and mAction they pass.
     */
    @Override
    public void onChangeEditUserGroups(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingEditUserOrGroup();
        newFragment.setArguments(bundle);
        PrivilegesSettingEditUserOrGroup.mAction = mAction;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeApplicationPrivilege(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingUsersEditApplicationPrivilege();
        PrivilegesSettingUsersEditApplicationPrivilege.mAction = mAction;
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onCreateUser(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingUsersCreateUser();
        newFragment.setArguments(bundle);
        // The three static lists on PrivilegesSettingUsersCreateUser are replaced with empty ones,
        // so a new user form does not show choices left from an earlier form. onChangeUserCreate
        // sets only mRequestCode and keeps the lists.
        PrivilegesSettingUsersCreateUser.mUserGroupName = new ArrayList<>();
        PrivilegesSettingUsersCreateUser.mShareFolderPrivilege = new ArrayList<>();
        PrivilegesSettingUsersCreateUser.mApplicationPrivilege = new ArrayList<>();
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeBTSearch() {
        // Chooses the search page by firmware, with 4.2.0 or later giving the V4 page. No
        // arguments bundle is set on it.
        if (ManagerHelper.compareVersion(mSession.getServer().getFWversion(), NAS_FIRMWARE_VERSION_420) >= 0)
            mMainContent = new DownloadStationBitTorrentSearchV4();
        else
            mMainContent = new DownloadStationBitTorrentSearch();
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeAddBlockinglist(Bundle bundle, int request_code) {
        Fragment newFragment = new SystemToolsBlockingListAdd();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeSharedFolderProperty(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingSharedFolderProperty();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeDetail(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingUserGroupsAction();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeEditGroupUsers(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingEditUserOrGroup();
        newFragment.setArguments(bundle);
        PrivilegesSettingEditUserOrGroup.mAction = mAction;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeAccessRightToSharedFolder(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingEditUserOrGroup();
        newFragment.setArguments(bundle);
        PrivilegesSettingEditUserOrGroup.mAction = mAction;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeUserGroupsCreate(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingUserGroupsCreate();
        newFragment.setArguments(bundle);
        // The static group member list is emptied for each new create form; onChangeGroupCreate
        // does the same.
        PrivilegesSettingUserGroupsCreate.mGroupUsersName = new ArrayList<>();

        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangePrivilegesSettingEditShareFolderPrivilege(Bundle bundle, String mAction) {
        Fragment newFragment = new PrivilegesSettingEditShareFolderPrivilege();
        newFragment.setArguments(bundle);
        PrivilegesSettingEditShareFolderPrivilege.mAction = mAction;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeHomeFolder(Bundle bundle) {
        Fragment newFragment = new PrivilegesSettingUsersHomeFolder();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeUserCreate(Bundle bundle, int request_code) {
        Fragment newFragment = new PrivilegesSettingUsersCreateUser();
        newFragment.setArguments(bundle);
        // mRequestCode is static, so it holds the request code of the latest opening.
        PrivilegesSettingUsersCreateUser.mRequestCode = request_code;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeGroupCreate(Bundle bundle, int ReqCode) {
        Fragment newFragment = new PrivilegesSettingUserGroupsCreate();
        newFragment.setArguments(bundle);
        PrivilegesSettingUserGroupsCreate.mGroupUsersName = new ArrayList<>();
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangeFolderCreate(Bundle bundle, int ReqCode) {
        Fragment newFragment = new PrivilegesSettingSharedFolderCreate();
        newFragment.setArguments(bundle);
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    @Override
    public void onChangePrivilegesSettingSharedFolderAccessPermission(Bundle bundle, String mAction) {
        // Sets mAction on PrivilegesSettingEditShareFolderPrivilege's static field, the same field
        // that onChangePrivilegesSettingEditShareFolderPrivilege sets, and opens the access
        // permission page with the two-argument replace.
        Fragment newFragment = new PrivilegesSettingSharedFolderAccessPermission();
        newFragment.setArguments(bundle);
        PrivilegesSettingEditShareFolderPrivilege.mAction = mAction;
        mMainContent = newFragment;
        replaceFragmentToMainContainer(mMainContent, true);
    }

    /**
     * No arguments bundle, and the two-argument replace is used with false, unlike the privilege
     * settings pages.
     */
    public void onChangeBackgroundTask() {
        mMainContent = new BackgroundTask();
        // update the main content by replacing fragments
        replaceFragmentToMainContainer(mMainContent, false);
    }

    /**
     * Starts any activity that handles the OPEN_QGET action, passing server id, host, port, user
     * name, password, SSL setting and the root path "//" as string extras.
     */
    public void onChangeQget() {
        try {

            Intent i = new Intent();
            i.setAction("com.zendavel.common.intent.action.OPEN_QGET");

            Bundle bd = new Bundle();
            bd.putString("server_id", SelServer.getUniqueID());
            bd.putString("server_host", SelServer.getHost());
            bd.putString("server_name", SelServer.getHost());
            bd.putString("server_port", SelServer.getPort());
            bd.putString("username", SelServer.getUsername());
            bd.putString("password", SelServer.getPassword());
            bd.putString("use_ssl", SelServer.getSSL());
            bd.putString("nas_folder_path", "//");
            i.putExtras(bd);

            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // With no matching activity, startActivity throws ActivityNotFoundException. A dialog
            // then offers the market search URI instead; cancel just closes it.
            final Uri marketUri = Uri.parse("market://search?q=pname:qget");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.str_qget_not_installed)
                    .setMessage(R.string.str_qget_not_installed_notes)
                    .setCancelable(false)
                    .setPositiveButton(com.zendavel.qtshttp.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Same extras as onChangeQget, but setPackage limits the intent to the named package, so only
     * that app can receive it.
     */
    public void onChangeQfile() {
        try {
            Intent i = new Intent();
            i.setAction("com.zendavel.common.intent.action.BROWSE_FOLDER");
            i.setPackage("com.zendavel.qfile");

            Bundle bd = new Bundle();
            bd.putString("server_id", SelServer.getUniqueID());
            bd.putString("server_host", SelServer.getHost());
            bd.putString("server_name", SelServer.getHost());
            bd.putString("server_port", SelServer.getPort());
            bd.putString("username", SelServer.getUsername());
            bd.putString("password", SelServer.getPassword());
            bd.putString("use_ssl", SelServer.getSSL());
            bd.putString("nas_folder_path", "//");
            i.putExtras(bd);

            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Uri.parse("market://search?q=pname:com.zendavel.qfile");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.str_qfile_not_installed)
                    .setMessage(R.string.str_qfile_not_installed_notes)
                    .setCancelable(false)
                    .setPositiveButton(com.zendavel.qtshttp.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=qfile"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }


    /**
     * Receives each touch event dispatched to this activity, before the view hierarchy does.
     */
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<Dashboard.MyTouchListener>();

    /**
     * Listeners run in registration order before normal dispatch and cannot consume an event; the
     * return value is the superclass's. Registering or unregistering from inside onTouchEvent
     * would change the list while it is iterated and throw ConcurrentModificationException.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * There is no duplicate check. A listener added twice is called twice per event until it is
     * removed twice, since ArrayList.remove drops one occurrence.
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }


    /**
     * Called from worker threads as well as the UI thread, for example by
     * showCheckFileSystemDialog and onResume. The handler is created on the first call with the
     * message field, and errors while sending are logged.
     */
    @Override
    public void nowLoading(final boolean isStart) {
        DebugLog.log("on call");

        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(this, message, false, null);
        }
        if (mProgressHandler != null) {
            try {
                if (isStart) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Posts the dialog to the UI thread so that worker threads can call this, and skips it while
     * the activity is finishing. Exit logs out on a worker thread when mManagerAPI exists and
     * returns to Login with FLAG_ACTIVITY_CLEAR_TOP. It then unregisters the push receiver in
     * builds that registered it and finishes.
     */
    public void showConnectionFailed() {
        try {
            DebugLog.log("showConnectionFailed");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        AlertDialog.Builder b = new AlertDialog.Builder(Dashboard.this);
                        b.setMessage(R.string.str_connection_fail);
                        b.setPositiveButton(R.string.str_exit, new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mManagerAPI != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mManagerAPI.logout(mSession, new QBW_CommandResultController());
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                        }
                                    }).start();
                                }
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(Dashboard.this, Login.class);
                                startActivity(intent);
                                try {
                                    if (!SystemConfig.isFujitsuVersion && !SystemConfig.isGenericVersion) {
                                        unregisterReceiver(mHandleMessageReceiver);
                                        DebugLog.log("unregisterReceiver");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });
                        b.create().show();
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Stops the pairing status thread and the license thread, and clears mContext so that static
     * and background users see no context. It then unregisters the push receiver in builds that
     * may have registered it; an unregistered receiver makes unregisterReceiver throw, and the
     * exception is printed.
     */
    @Override
    protected void onDestroy() {
        DebugLog.log("onDestroy()");
        super.onDestroy();

        if (mProcessThread != null && mProcessThread.isAlive()) {
            mProcessThread.interrupt();
        }
        if (QCL_QNAPCommonResource.isQtsCloud(getNASDisplay())) {
            backgroundCheckLicense(false, false);
        }
        try {
            mContext = null;
            if (!SystemConfig.isFujitsuVersion && !SystemConfig.isGenericVersion) {
                unregisterReceiver(mHandleMessageReceiver);
                DebugLog.log("unregisterReceiver");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.log("onAttachedToWindow call");

        super.onAttachedToWindow();
    }

    /**
     * Pair state mirrored from the stored server record. pairStatus becomes 1 after a successful
     * pairing or a query answer of "1", and 2 after the user cancels or a query answer of "2".
     */
    int pairStatus = 0;
    /**
     * Stays 0 until the user answers the pairing offer: 1 after confirming it, 2 after cancelling
     * a pairing dialog. getServerCreatePairStatus offers pairing only at 0, while the polling
     * thread requests the status on each round in which it is above 0.
     */
    int unpairStatus = 0;
    /**
     * Read from the stored record. usePushNotification takes it from SelServer instead and clears
     * it after starting updatePNPair.
     */
    boolean needToUpdatePairAtNextLogin = false;

    /**
     * Reloads the pair fields from storage through a new QBW_ServerController, reading the record
     * by SelServer's unique id. With no stored record the fields keep their current values. Any
     * error, including a null SelServer, is printed.
     */
    public void getPairStatusFromDB() {
        DebugLog.log("========================== get pair status work ==========================");
        try {
            serverControl = new QBW_ServerController(this);
            if (serverControl != null && serverControl.getServer(SelServer.getUniqueID()) != null) {
                pairID = serverControl.getServer(SelServer.getUniqueID()).getPairID();
                pairStatus = serverControl.getServer(SelServer.getUniqueID()).getPairStatus();
                unpairStatus = serverControl.getServer(SelServer.getUniqueID()).getUnpairStatus();
                needToUpdatePairAtNextLogin = serverControl.getServer(SelServer.getUniqueID()).isNeedToUpdatePairAtNextLogin();
            }
            DebugLog.log("serverControl pairStatus = " + pairStatus);
            DebugLog.log("serverControl unpairStatus = " + unpairStatus);
            DebugLog.log("serverControl needToUpdatePairAtNextLogin = " + needToUpdatePairAtNextLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether this device can pair, on a new thread stored in mProcessThread, and
     * shows at most one dialog. It needs a non-empty mFirmWareVersion that validNASFWversion
     * accepts against 4.2.0. Outcomes: valueReturn "-3001" shows the retry dialog; status 0 with
     * an empty pair id and unpairStatus 0 shows the pairing offer; status -1 shows a failure
     * dialog; any other combination shows nothing.
     */
    public void getServerCreatePairStatus() {

        mProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion(NAS_FIRMWARE_VERSION_420, mFirmWareVersion)) {
                        GCMServiceData gcmData = new GCMServiceData();
                        // mManagerAPI is replaced for SelServer on each run, so later pairing
                        // calls that check for an existing instance reuse this one.
                        mManagerAPI = new ManagerAPI(Dashboard.this, SelServer);

                        try {
                            // The session is refreshed before the status request. A failed refresh
                            // is logged, and the request goes on with the current mSession.
                            QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(SelServer, mCommandResultController);
                            if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0) {
                                updateAPIServerInfo(newSession);
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }

                        gcmData = mManagerAPI.getServerCreatePairStatus(mCommandResultController, mSession);
                        mCreatePairStatus = gcmData.getStatus();
                        DebugLog.log("mCreatePairStatus = " + mCreatePairStatus);

                        String valueReturn = "";

                        if (serverControl == null) {
                            serverControl = new QBW_ServerController(Dashboard.this);
                        }

                        DebugLog.log("gcmData = " + gcmData);

                        // Stops without a dialog once the activity is finishing. A null
                        // valueReturn is treated as an empty string.
                        if (gcmData == null || isFinishing()) {
                            return;
                        } else {
                            valueReturn = gcmData.getValueReturn() != null ? gcmData.getValueReturn() : "";
                            DebugLog.log("valueReturn = " + valueReturn);
                        }


                        // Retry starts a new status request. Cancel stores pairStatus and
                        // unpairStatus 2 in the record but leaves SelServer and the pair id as
                        // they are, unlike the other cancel handlers.
                        if (valueReturn.equals("-3001")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Dialog dialog = new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(R.string.push_notification_service_on_the_NAS_is_disabled_please_enable_it_from_Notification_and_try_again)
                                            .setPositiveButton(getResources().getString(R.string.str_retry), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    getServerCreatePairStatus();
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        pairStatus = 2;
                                                        unpairStatus = 2;
                                                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                        if (server != null) {
                                                            server.setPairStatus(pairStatus);
                                                            server.setUnpairStatus(unpairStatus);
                                                            boolean success = false;

                                                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                            DebugLog.log("success = " + success);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create();


                                    // Not shown once unpairStatus is 2, that is, after the user
                                    // has already cancelled a pairing dialog. The test is made
                                    // when the dialog is about to be shown.
                                    if (!isFinishing() && dialog != null && unpairStatus != 2) {
                                        dialog.show();
                                    }
                                }
                            });
                        } else if (mCreatePairStatus == 0 && pairID != null && pairID.length() == 0 && unpairStatus == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Dialog dialog = new AlertDialog.Builder(Dashboard.this).setCancelable(false)
                                            .setTitle(R.string.push_notification)
                                            .setMessage(R.string.receive_notifications_from_the_nas)
                                            .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                // Confirm starts createPNPair, which runs on its own
                                                // thread, then records unpairStatus 1 in the stored
                                                // record without waiting for the pairing result.
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    createPNPair();
                                                    unpairStatus = 1;
                                                    try {
                                                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                        if (server != null) {
                                                            server.setUnpairStatus(unpairStatus);
                                                            boolean success = false;
                                                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                            DebugLog.log("success = " + success);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel turns pairing off for this server: both
                                                    // statuses become 2 and the pair id empty, on
                                                    // SelServer and in the stored record.
                                                    pairStatus = 2;
                                                    unpairStatus = 2;
                                                    SelServer.setPairStatus(pairStatus);
                                                    SelServer.setUnpairStatus(unpairStatus);
                                                    SelServer.setPairID("");
                                                    try {
                                                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                        if (server != null) {
                                                            server.setPairStatus(pairStatus);
                                                            server.setUnpairStatus(unpairStatus);
                                                            server.setPairID("");
                                                            boolean success = false;

                                                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                            DebugLog.log("success = " + success);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create();

                                    if (!isFinishing() && dialog != null) {
                                        dialog.show();
                                    }
                                }
                            });
                        } else if (mCreatePairStatus == -1) {
                            // Status -1 shows a non-cancelable failure dialog with no unpairStatus
                            // test; retry runs the status request again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String failedMessage = getResources().getString(R.string.is_not_allowed_to_receive_notifications_please_enable_follow_step_and_try_again);
                                    new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage).setPositiveButton(getResources().getString(R.string.str_retry), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            getServerCreatePairStatus();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pairStatus = 2;
                                            unpairStatus = 2;
                                            SelServer.setPairStatus(pairStatus);
                                            SelServer.setUnpairStatus(unpairStatus);
                                            SelServer.setPairID("");
                                            try {
                                                QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                if (server != null) {
                                                    server.setPairStatus(pairStatus);
                                                    server.setUnpairStatus(unpairStatus);
                                                    server.setPairID("");
                                                    boolean success = false;

                                                    success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                    DebugLog.log("success = " + success);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            });
                        }

                    } else {
                        DebugLog.log("mFirmWareVersion = " + mFirmWareVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mProcessThread.start();

        // Set on the calling thread right after the worker starts, without waiting for it.
        MainMenu.isFocus = true;
    }

    /**
     * Pairs this device with the server on a new thread. It shows a progress dialog, refreshes the
     * session, and gathers the app id from assets, the model, OS and app versions, and the
     * Firebase token before calling createPNPair on the server. A non-empty pair id is stored with
     * pairStatus 1 and a toast follows; otherwise a retry or cancel dialog appears.
     */
    public void createPNPair() {
        DebugLog.log("========================== createPNPair work ==========================");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is built with mContext and can be cancelled by the user.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPairingProgressDialog = new ProgressDialog(mContext);
                        mPairingProgressDialog.setMessage(getString(R.string.pairing));
                        mPairingProgressDialog.setCancelable(true);
                        mPairingProgressDialog.show();
                    }
                });
                try {
                    QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(SelServer, mCommandResultController);
                    if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0) {
                        updateAPIServerInfo(newSession);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // A cancelled controller ends the pairing before any request, after the progress
                // dialog is closed.
                if (mCommandResultController.isCancelled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPairingProgressDialog != null) {
                                mPairingProgressDialog.dismiss();
                            }
                        }
                    });

                    return;
                }

                try {
                    // Defaults kept when the asset, the package info or the build fields give
                    // nothing: the app id as initialised, version "2.0.0", and "Android" as the
                    // model.
                    String brand = "Android";
                    String str_app_id = "PUSH_APP_ID_PLACEHOLDER";
                    String str_app_version = "2.0.0";
                    // Use the app id from the bundled asset when available
                    try {
                        // Reads the bundled asset line by line. The value is everything after the
                        // first '=', or the whole line if it has none. On the "alpha" site only
                        // lines containing app_alpha_id count, otherwise lines containing app_id,
                        // and the last matching line wins; for example, app_id=abc gives abc.
                        // Errors, including an absent asset, keep the default.
                        String PUSH_NOTIFICATION_SITE = mContext.getString(R.string.PUSH_NOTIFICATION_SITE);
                        try (InputStream inputStream = mContext.getAssets().open("Vlink_Info_1_1.txt")) {
                        if (inputStream != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String tempString = null;
                            String sub = "";
                            while ((tempString = reader.readLine()) != null) {
                                sub = tempString.substring(tempString.indexOf("=") + 1);

                                if (PUSH_NOTIFICATION_SITE.equalsIgnoreCase("alpha")) {
                                    if (tempString.contains("app_alpha_id"))
                                        str_app_id = sub;
                                } else if (tempString.contains("app_id")) {
                                    str_app_id = sub;
                                }

                            }
                        }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    DebugLog.log("str_app_id = " + str_app_id);

                    new PackageInfo();
                    String model = "";
                    String os_version = "";
                    String str_language = "EN";
                    String enabled = "1";
                    String manufacturer = "";

                    //Get Brand
                    if (Build.MODEL != null && Build.MODEL.length() > 0) {
                        model = Build.MODEL;
                    } else {
                        model = brand;
                    }

                    //Get OS Version
                    if (Build.VERSION.RELEASE != null) {
                        os_version = Build.VERSION.RELEASE;
                    }

                    // Keep the first three parts of the app version
                    try {
                        PackageManager manager = getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        String[] versionStringSplit = info.versionName.split("\\.");

                        if (versionStringSplit != null && versionStringSplit.length > 0) {
                            str_app_version = "";
                        }

                        for (int i = 0; i < 3; i++) {
                            if (str_app_version.length() == 0)
                                str_app_version = versionStringSplit[i];
                            else
                                str_app_version = str_app_version + "." + versionStringSplit[i];
                        }

                        DebugLog.log("str_app_version = " + str_app_version);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    String str_username = SelServer.getUsername();
                    String token = "";

                    try {
                        // A null or empty token leads to initialising FirebaseApp with the
                        // application context and asking once more. Whatever results is sent.
                        token = FirebaseInstanceId.getInstance().getToken();
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    if (token == null || token.length() == 0) {
                        try {
                            FirebaseApp.initializeApp(getApplicationContext());
                            token = FirebaseInstanceId.getInstance().getToken();
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }

                    try {
                        manufacturer = Build.MANUFACTURER;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A fresh ManagerAPI for SelServer replaces mManagerAPI. The request sends
                    // language "EN" and enabled "1"; the device fields come from the steps above.
                    mManagerAPI = new ManagerAPI(Dashboard.this, SelServer);
                    DebugLog.log("mManagerAPI = " + mManagerAPI);
                    GCMServiceData gcmData = new GCMServiceData();
                    gcmData = mManagerAPI.createPNPair(mCommandResultController, mSession, model, "0", os_version, str_app_id, str_app_version, str_username, token, str_language, enabled, manufacturer);

                    // pairID takes whatever the server returns, null included, and only a
                    // non-empty id marks the device as paired.
                    pairID = gcmData.getPairID();
                    if (pairID != null && pairID.length() > 0) {
                        pairStatus = 1;
                        SelServer.setPairID(pairID);
                        SelServer.setPairStatus(pairStatus);
                        try {
                            QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                            if (server != null) {
                                server.setPairStatus(pairStatus);
                                server.setPairID(pairID);
                                boolean success = false;

                                success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                DebugLog.log("success = " + success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPairingProgressDialog != null) {
                                    mPairingProgressDialog.dismiss();
                                }
                                Toast.makeText(Dashboard.this, getResources().getString(R.string.pair_successfully), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        //show alert
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPairingProgressDialog != null) {
                                    mPairingProgressDialog.dismiss();
                                }
                                if (Dashboard.this == null || isFinishing()) {
                                    return;
                                }
                                // Failure dialog. Retry runs createPNPair again on a new thread;
                                // cancel turns pairing off for this server, as the other cancel
                                // handlers do.
                                Dialog dialog = new AlertDialog.Builder(Dashboard.this)
                                        .setCancelable(false)
                                        .setTitle(R.string.failed_to_pair)
                                        .setMessage(R.string.Create_pair_again)
                                        .setPositiveButton(getResources().getString(R.string.str_retry), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                createPNPair();
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                pairStatus = 2;
                                                unpairStatus = 2;
                                                SelServer.setPairStatus(pairStatus);
                                                SelServer.setUnpairStatus(unpairStatus);
                                                SelServer.setPairID("");
                                                try {
                                                    QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                    if (server != null) {
                                                        server.setPairStatus(pairStatus);
                                                        server.setUnpairStatus(unpairStatus);
                                                        server.setPairID("");
                                                        boolean success = false;

                                                        success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                        DebugLog.log("success = " + success);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                dialog.dismiss();
                                            }
                                        }).create();

                                if (!isFinishing() && dialog != null) {
                                    dialog.show();

                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
                // Final dismissal on the UI thread, reached after success, failure or an
                // exception. dismiss on a dialog that is no longer showing does nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPairingProgressDialog != null) {
                            mPairingProgressDialog.dismiss();
                        }
                    }
                });

                DebugLog.log("MainMenu.isFocus = " + MainMenu.isFocus);
                // Sets MainMenu.isFocus after logging its previous value.
                MainMenu.isFocus = true;
            }
        }).start();
    }

    /**
     * Sends the enable flag for the existing pair id on a new thread and returns 0 at once;
     * results show up only as dialogs. Only the model, pair id, app id, full versionName and
     * str_enable carry data, and the other text fields are sent empty. A valueReturn of "0" shows
     * nothing, "-3001" offers a new status request, and any other value offers to pair again.
     */
    public int updatePNPair(String str_enable) {
        DebugLog.log("updatePNPair start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String str_app_id = "PUSH_APP_ID_PLACEHOLDER";
                    String str_application_version = "";
                    //get model
                    String model = "Android";
                    String str_token = "";
                    try {
                        String PUSH_NOTIFICATION_SITE = mContext.getString(R.string.PUSH_NOTIFICATION_SITE);
                        try (InputStream inputStream = mContext.getAssets().open("Vlink_Info_1_1.txt")) {
                        if (inputStream != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String tempString = null;
                            String sub = "";
                            while ((tempString = reader.readLine()) != null) {
                                sub = tempString.substring(tempString.indexOf("=") + 1);

                                if (PUSH_NOTIFICATION_SITE.equalsIgnoreCase("alpha")) {
                                    if (tempString.contains("app_alpha_id"))
                                        str_app_id = sub;
                                } else if (tempString.contains("app_id")) {
                                    str_app_id = sub;
                                }
                            }
                        }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    DebugLog.log("str_app_id = " + str_app_id);

                    //Get Brand
                    if (Build.MODEL != null && Build.MODEL.length() > 0) {
                        model = Build.MODEL;
                    }

                    // The pair id comes from SelServer, not from the pairID field.
                    String pair_id = SelServer.getPairID();

                    try {
                        PackageManager manager = getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        str_application_version = info.versionName;
                    } catch (Exception e) {
                        DebugLog.log(e);
                        str_application_version = "";
                    }

                    String os_version = "";
                    String str_username = "";
                    String str_language = "";
                    String manufacturer = "";

                    mManagerAPI = new ManagerAPI(Dashboard.this, SelServer);
                    GCMServiceData gcmData = new GCMServiceData();
                    gcmData = mManagerAPI.updatePNPair(mCommandResultController, mSession, model, pair_id, "0", os_version, str_app_id, str_application_version, str_username, str_token, str_language, str_enable, manufacturer);
                    // A null valueReturn throws here, and the catch prints the exception without
                    // showing a dialog.
                    if (!gcmData.getValueReturn().equals("0")) {
                        if (gcmData.getValueReturn().equals("-3001")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String failedMessage = getResources().getString(R.string.push_notification_service_on_the_NAS_is_disabled_please_enable_it_from_Notification_and_try_again);
                                    new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage)
                                            .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    getServerCreatePairStatus();
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel first reloads the record with
                                                    // getPairStatusFromDB, which also makes sure
                                                    // serverControl exists, then turns pairing off.
                                                    getPairStatusFromDB();
                                                    pairStatus = 2;
                                                    unpairStatus = 2;
                                                    SelServer.setPairStatus(pairStatus);
                                                    SelServer.setUnpairStatus(unpairStatus);
                                                    SelServer.setPairID("");
                                                    try {
                                                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                        if (server != null) {
                                                            server.setPairStatus(pairStatus);
                                                            server.setUnpairStatus(unpairStatus);
                                                            server.setPairID("");
                                                            boolean success = false;

                                                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                            DebugLog.log("success = " + success);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String failedMessage = getResources().getString(R.string.Fail_to_check_push_service_Create_Pair_again);
                                    new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage).setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Confirm pairs again from scratch with createPNPair;
                                            // cancel turns pairing off.
                                            createPNPair();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pairStatus = 2;
                                            unpairStatus = 2;
                                            SelServer.setPairStatus(pairStatus);
                                            SelServer.setUnpairStatus(unpairStatus);
                                            SelServer.setPairID("");
                                            try {
                                                QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                if (server != null) {
                                                    server.setPairStatus(pairStatus);
                                                    server.setUnpairStatus(unpairStatus);
                                                    server.setPairID("");
                                                    boolean success = false;

                                                    success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                    DebugLog.log("success = " + success);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();

                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();

        return 0;
    }

    /**
     * Queries the state of pair_id on a new thread and returns 0 at once, reusing mManagerAPI when
     * it exists. valueReturn "0" leads to a new status request, "1" and "2" store that value as
     * pairStatus, and "-1" shows a dialog chosen by the error code. Other values do nothing.
     */
    public int queryPNPair(String pair_id) {
        DebugLog.log("query pair start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mManagerAPI == null) {
                        mManagerAPI = new ManagerAPI(Dashboard.this, SelServer);
                    }
                    GCMServiceData gcmData = new GCMServiceData();
                    gcmData = mManagerAPI.queryPNPair(mCommandResultController, mSession, pair_id);
                    // Cleared before each query. Confirming the "-3001" dialog, here or in
                    // showMyQNAPCloudIsLogoutDialog, sets it again.
                    mCheckMyQNAPCloudIsLogout = false;
                    if (gcmData.getValueReturn().equals("0")) {
                        getServerCreatePairStatus();
                    } else if (gcmData.getValueReturn().equals("1")) {
                        // Reloads the stored record first, which also creates serverControl, then
                        // stores pairStatus 1 without touching unpairStatus or the pair id.
                        getPairStatusFromDB();
                        pairStatus = 1;
                        SelServer.setPairStatus(pairStatus);
                        try {
                            QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                            if (server != null) {
                                server.setPairStatus(pairStatus);
                                boolean success = false;

                                success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                DebugLog.log("success = " + success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (gcmData.getValueReturn().equals("2")) {
                        // Same as the "1" branch but stores pairStatus 2; SelServer's pair id is
                        // left as it is.
                        getPairStatusFromDB();
                        pairStatus = 2;
                        SelServer.setPairStatus(pairStatus);
                        try {
                            QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                            if (server != null) {
                                server.setPairStatus(pairStatus);
                                boolean success = false;

                                success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                DebugLog.log("success = " + success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (gcmData.getValueReturn().equals("-1")) {
                        DebugLog.log("query gcmData.getErrorCode() = " + gcmData.getErrorCode());
                        // Error code "-3001" shows the same dialog that
                        // showMyQNAPCloudIsLogoutDialog builds. Confirm sets the suppression flag
                        // and requests the status again; cancel turns pairing off.
                        if (gcmData.getErrorCode().equals("-3001")) {
                            if (mCheckMyQNAPCloudIsLogout == true)
                                return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String failedMessage = getResources().getString(R.string.push_notification_service_on_the_NAS_is_disabled_please_enable_it_from_Notification_and_try_again);
                                    new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage)
                                            .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    mCheckMyQNAPCloudIsLogout = true;
                                                    getServerCreatePairStatus();
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pairStatus = 2;
                                                    unpairStatus = 2;
                                                    SelServer.setPairStatus(pairStatus);
                                                    SelServer.setUnpairStatus(unpairStatus);
                                                    SelServer.setPairID("");
                                                    try {
                                                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                        if (server != null) {
                                                            server.setPairStatus(pairStatus);
                                                            server.setUnpairStatus(unpairStatus);
                                                            server.setPairID("");
                                                            boolean success = false;

                                                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                            DebugLog.log("success = " + success);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                }
                            });
                        } else {
                            // Any other error code offers to pair again with createPNPair.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String failedMessage = getResources().getString(R.string.Fail_to_check_push_service_Create_Pair_again);
                                    new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage).setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            createPNPair();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pairStatus = 2;
                                            unpairStatus = 2;
                                            SelServer.setPairStatus(pairStatus);
                                            SelServer.setUnpairStatus(unpairStatus);
                                            SelServer.setPairID("");
                                            try {
                                                QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                                if (server != null) {
                                                    server.setPairStatus(pairStatus);
                                                    server.setUnpairStatus(unpairStatus);
                                                    server.setPairID("");
                                                    boolean success = false;

                                                    success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                                    DebugLog.log("success = " + success);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();

        return 0;
    }

    /**
     * Posts to the UI thread the same dialog as the "-3001" branch of queryPNPair, unless the user
     * has already confirmed it since the last query.
     */
    void showMyQNAPCloudIsLogoutDialog() {
        if (mCheckMyQNAPCloudIsLogout == true)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String failedMessage = getResources().getString(R.string.push_notification_service_on_the_NAS_is_disabled_please_enable_it_from_Notification_and_try_again);
                new AlertDialog.Builder(Dashboard.this).setCancelable(false).setTitle(R.string.failed_to_pair).setMessage(failedMessage)
                        .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mCheckMyQNAPCloudIsLogout = true;
                                getServerCreatePairStatus();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pairStatus = 2;
                                unpairStatus = 2;
                                SelServer.setPairStatus(pairStatus);
                                SelServer.setUnpairStatus(unpairStatus);
                                SelServer.setPairID("");
                                try {
                                    QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                                    if (server != null) {
                                        server.setPairStatus(pairStatus);
                                        server.setUnpairStatus(unpairStatus);
                                        server.setPairID("");
                                        boolean success = false;

                                        success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                                        DebugLog.log("success = " + success);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Registers mHandleMessageReceiver for the DISPLAY_MESSAGE action, logging a failed
     * registration and carrying on. With Google Play services available, it then starts the
     * polling thread that drives pairing.
     */
    public void CreateGCMService(Context context) {
        try {
            try {
                registerReceiver(mHandleMessageReceiver, new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
                DebugLog.log("registerReceiver");

            } catch (Exception e) {
                DebugLog.log(e);
            }

            if (QCL_AndroidDevice.isGooglePlayServicesAvailable(this)) {
                checkPNstatusThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loops until the activity finishes or the thread is interrupted,
                            // sleeping 3000 ms between rounds while not ready. Each such round
                            // reloads the pair fields and requests the server status when
                            // unpairStatus is above 0, so with unpairStatus 1 a new status thread
                            // starts every three seconds.
                            while (!isFinishing() && !Thread.interrupted()) {
                                DebugLog.log("[Manager]---Check PN status : isPNServerInfoDone = " + isPNServerInfoDone + ", isCheckWrongNASDone = " + isCheckWrongNASDone);
                                // Once both flags are true, usePushNotification runs once and the
                                // thread interrupts itself. Thread.interrupted() in the loop test
                                // then reads and clears that flag, which ends the loop.
                                if (isPNServerInfoDone == true && isCheckWrongNASDone == true) {
                                    usePushNotification();
                                    checkPNstatusThread.interrupt();
                                } else {
                                    getPairStatusFromDB();
                                    if (unpairStatus > 0) {
                                        getServerCreatePairStatus();
                                    }
                                    Thread.sleep(3000);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                });
                checkPNstatusThread.start();
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Chooses the pairing step once the polling thread is released. With a pair id on SelServer,
     * it either pushes the enable state (when needToUpdatePairAtNextLogin is set) or queries the
     * pair. Without a pair id, it requests the server status only if unpairStatus is 0, so a user
     * who declined is not asked again.
     */
    void usePushNotification() {
        getPairStatusFromDB();

        if (SelServer != null) {
            needToUpdatePairAtNextLogin = SelServer.isNeedToUpdatePairAtNextLogin();
            if (SelServer.getPairID() != null && SelServer.getPairID().length() > 0) {
                if (needToUpdatePairAtNextLogin == true) {
                    DebugLog.log("update pair");

                    // pairStatus 1 sends "1", 2 sends "0", and any other value sends an empty
                    // string.
                    String str_enable = "";
                    if (SelServer.getPairStatus() == 1)
                        str_enable = "1";
                    else if (SelServer.getPairStatus() == 2)
                        str_enable = "0";

                    updatePNPair(str_enable);

                    // The flag is cleared in SelServer and in the record right after updatePNPair
                    // starts, without waiting for its result.
                    needToUpdatePairAtNextLogin = false;
                    SelServer.setNeedToUpdatePairAtNextLogin(needToUpdatePairAtNextLogin);
                    try {
                        QCL_Server server = serverControl.getServer(SelServer.getUniqueID());
                        if (server != null) {
                            server.setNeedToUpdatePairAtNextLogin(needToUpdatePairAtNextLogin);
                            boolean success = false;

                            success = serverControl.updateServerPairInfo(server.getUniqueID(), server);
                            DebugLog.log("success = " + success);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DebugLog.log("query pair");
                    queryPNPair(SelServer.getPairID());
                }

            } else if (unpairStatus == 0) {
                getServerCreatePairStatus();
            }
        } else {
            if (unpairStatus == 0) {
                getServerCreatePairStatus();
            }
        }
    }

    /**
     * Builds a non-cancelable notice directly, so callers must be on the UI thread.
     */
    public void alarm(String data) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(com.zendavel.qtshttp.R.string.app_name).setMessage(getResources().getString(R.string.NAS_was_disconnected_from_myQNAPcoud_The_push_service_is_terminated))
                .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Writes the device build fields and SDK version to the debug log; nothing is returned or
     * stored.
     */
    void getBuildData() {
        DebugLog.log("BOARD =" + Build.BOARD);
        DebugLog.log("BOOTLOADER =" + Build.BOOTLOADER);
        DebugLog.log("BRAND =" + Build.BRAND);
        DebugLog.log("CPU_ABI =" + Build.CPU_ABI);
        DebugLog.log("DEVICE =" + Build.DEVICE);
        DebugLog.log("DISPLAY =" + Build.DISPLAY);
        DebugLog.log("FINGERPRINT =" + Build.FINGERPRINT);
        DebugLog.log("HARDWARE =" + Build.HARDWARE);
        DebugLog.log("HOST =" + Build.HOST);
        DebugLog.log("ID =" + Build.ID);
        DebugLog.log("MANUFACTURER =" + Build.MANUFACTURER);
        DebugLog.log("MODEL =" + Build.MODEL);
        DebugLog.log("PRODUCT =" + Build.PRODUCT);
        DebugLog.log("RADIO =" + Build.RADIO);
        DebugLog.log("SERIAL =" + Build.SERIAL);
        DebugLog.log("TAGS =" + Build.TAGS);
        DebugLog.log("TYPE =" + Build.TYPE);
        DebugLog.log("UNKNOWN =" + Build.UNKNOWN);
        DebugLog.log("USER =" + Build.USER);

        DebugLog.log("CODENAME =" + Build.VERSION.CODENAME);
        DebugLog.log("INCREMENTAL =" + Build.VERSION.INCREMENTAL);
        DebugLog.log("RELEASE =" + Build.VERSION.RELEASE);
        DebugLog.log("SDK =" + Build.VERSION.SDK);
        DebugLog.log("SDK_INT =" + Build.VERSION.SDK_INT);
    }


    /**
     * Static entry point that sends message 0 to pushnotificationAlertDialogHandler. Before
     * initMainFrameControl has created that handler, the call throws a NullPointerException, which
     * is logged.
     */
    public static void showMyQNAPcloudLogoutMessage() {
        try {
            pushnotificationAlertDialogHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Forwards the result only when the visible page is one of the five fragment types tested,
     * masking the request code; for example, 65541 (0x10005) becomes 5. For any other page the
     * result is dropped. The SystemTools test matches the imported class, not the qtscloud variant
     * opened on displays without physical devices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Only the lower 16 bits carry the fragment's own request code
        try {
            if (getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderAccessPermission) {
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data);
            } else if (getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingUsersCreateUser) {
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data);
            } else if (getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderCreate) {
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data);
            } else if (getVisibleFragmentFromMainContainer() instanceof AppCenterBaseFragment) {
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data);
            } else if (getVisibleFragmentFromMainContainer() instanceof SystemTools) {
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Applies SystemConfig.PIN_THE_LEFT_PANEL again after it has been changed elsewhere.
     */
    public void onChangeLeftPanel() {
        if (SystemConfig.PIN_THE_LEFT_PANEL) {
            displayFixSlideMenuOnLandscapeMode(true);
        } else {
            displayFixSlideMenuOnLandscapeMode(false);
        }
    }


    /**
     * Static, so it can adopt a new session without an instance. It replaces mSession and rebuilds
     * the result controller state much as initServerData does, but from the session's own server,
     * with mContext as the context. A null session changes nothing.
     */
    public static void updateAPIServerInfo(QCL_Session session) {
        if (session != null) {
            mSession = session;
            Server server = new Server(session.getServer().getUniqueID(), session.getServer().getName(), QCL_BoxServerUtil.transferHostNameToIP(session.getServerHost()), session.getServerHost(),
                    session.getServer().getUsername(), session.getServer().getPassword(), session.getSSL().equals("https://"), true, session.getPortInt());

            ResultController.set_session_id(session.getSid());
            ResultControllerSingleton.getResultController(mContext, server, session.getServer());
            Command.needCheckNetwork(session.getServer());
            Command_SSL.needCheckNetwork(session.getServer());
        }
    }

    /**
     * Static entry point that releases the pairing poll by posting to
     * createPushNotificationHandler. While that field is null, the call does nothing.
     */
    public static void createPushNotification() {
        try {
            DebugLog.log("createPushNotification() called");
            if (createPushNotificationHandler != null) {
                createPushNotificationHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Opens SystemUpdateActivity on the UI thread so that worker threads may call this.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task.
     */
    public void changeToSystemUpdate() {
        DebugLog.log("changeToSystemUpdate() called");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(Dashboard.this, SystemUpdateActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Latest installed and RSS lists from getQpkgUpdateCount, replaced on each run.
     */
    private ArrayList<QitemInstalledInfo> qitemInfoArrayList = new ArrayList<QitemInstalledInfo>();
    private ArrayList<RssQpkgItemInfo> rssQpkgItemInfoArrayList = new ArrayList<>();
    private ArrayList<QpkgUpdateStatusInfo> qpkgUpdateStatusInfoArrayList = new ArrayList<>();
    /**
     * Set only after a full successful count, so onResume keeps starting new counts until one run
     * completes.
     */
    private boolean isUpdateCountInitial = false;
    /**
     * Update count shown in the menu. onUpdateAppCenterCount writes it on the UI thread;
     * initialSlideMenu and onSlidmenuBadgeNotifyChange read it.
     */
    private int updateCount = 0;

    /**
     * Counts installed apps that have an update, on a new thread. It matches each installed item
     * to an RSS item for this server's platform and sorts the matches into required updates,
     * ordinary updates and none. It then sends the capped total to the badge and to the app center
     * item.
     */
    public void getQpkgUpdateCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each count builds its own list and total (onUpdateAppCenterCount sets the
                    // field), so a run started again (a resume before the first finished, or
                    // after it failed) does not count entries twice.
                    int updateCount = 0;
                    ArrayList<AppBaseInfo> appBaseInfoArrayList = new ArrayList<>();
                    boolean showHdStation = false;
                    // Creates mManagerAPI for SelServer if no earlier call has made one.
                    if (mManagerAPI == null) {
                        mManagerAPI = new ManagerAPI(Dashboard.this, SelServer);
                    }
                    showHdStation = mManagerAPI.isShowHdStation();
                    mManagerAPI.getRemoteRssByLanguage(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result) {
                            DebugLog.log("getRemoteRssByLanguage event = " + event + ", result = " + result);
                        }
                    });

                    // Item support is asked only when isShowHdStation is true; otherwise
                    // isAppCenterSupportHdStation keeps its current value.
                    if (showHdStation) {
                        isAppCenterSupportHdStation = mManagerAPI.isHyperDiskStationSupport();
                    }
                    DebugLog.log("isAppCenterSupportHdStation = " + isAppCenterSupportHdStation);

                    qitemInfoArrayList = mManagerAPI.getQpkgInstalledList(mSession);
                    rssQpkgItemInfoArrayList = mManagerAPI.getRssQpkgList(mSession);

                    // An installed item whose class or name is HD_Station is kept only when
                    // isAppCenterSupportHdStation holds and the firmware is 4.3.5 or later. Items
                    // of the two class strings tested after it are skipped whatever the firmware.
                    for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                        if (((isAppCenterSupportHdStation && ManagerHelper.compareVersion(mSession.getServer().getFWversion(), "4.3.5") >= 0) || !(
                                (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station")) || (qitemInfoArrayList.get(i).getName().equals("HD_Station"))
                        )) && (qitemInfoArrayList.get(i).getqItemClass().length() <= 0 || !qitemInfoArrayList.get(i).getqItemClass().equals("QVRPro"))
                                && (qitemInfoArrayList.get(i).getqItemClass().length() <= 0 || !qitemInfoArrayList.get(i).getqItemClass().equals("MediaLibraryAddOn"))) {
                            boolean is_Exist = false;
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            String appName = qitemInfoArrayList.get(i).getName();

                            // Finds the first RSS item, outside the two skipped classes, whose
                            // platform list contains this server's platform id or model name and
                            // whose internal name equals the installed name. That RSS item and the
                            // installed item are paired in appBaseInfo.
                            for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() <= 0 || !rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro"))
                                        && (rssQpkgItemInfoArrayList.get(j).getItemClass().length() <= 0 || !rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn"))) {
                                    boolean isInclude = false;
                                    ArrayList<RssPlatformInfo> rssPlatformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                    for (int k = 0; k < rssPlatformInfoArrayList.size(); k++) {
                                        String NASPlatformID = rssPlatformInfoArrayList.get(k).getPlatformID();
                                        if (mSession.getServer().getPlatform().equals(NASPlatformID) || mSession.getServer().getModelName().equals(NASPlatformID)) {
                                            isInclude = true;
                                            break;
                                        }
                                    }
                                    if (isInclude && rssQpkgItemInfoArrayList.get(j).getInternalName().equals(appName)) {
                                        is_Exist = true;
                                        appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                        break;
                                    }
                                }
                            }
                            if (is_Exist) {
                                appBaseInfoArrayList.add(appBaseInfo);
                            } else {
                                // An installed item with no RSS match is still listed when
                                // getIncomplete_conf() is "1", paired with an empty
                                // RssQpkgItemInfo; other unmatched items are dropped.
                                if (qitemInfoArrayList.get(i).getIncomplete_conf().equals("1")) {
                                    appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                    appBaseInfoArrayList.add(appBaseInfo);
                                }
                            }
                        }
                    }

                    ArrayList<AppBaseInfo> updateninReaptApp = new ArrayList<>();
                    ArrayList<AppBaseInfo> reaptApp = new ArrayList<>();
                    ArrayList<AppBaseInfo> noUpdateApp = new ArrayList<>();
                    for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                        String installedVersion = appBaseInfoArrayList.get(i).getQitemInstalledInfo().getVersion();
                        String latestVersion = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getVersion();
                        String fw_ver_max = appBaseInfoArrayList.get(i).getQitemInstalledInfo().getFw_ver_max();
                        // A required update needs a non-empty fw_ver_max other than "null",
                        // isBiggerThanFWVersion(fw_ver_max, mFirmWareVersion) true, and a newer
                        // latest version. Otherwise an ordinary update needs both versions present
                        // and not "null", with the latest newer than the installed one. The rest
                        // count as no update.
                        if (fw_ver_max != null && fw_ver_max.length() > 0 && !fw_ver_max.equals("null")
                                && QCL_FirmwareParserUtil.isBiggerThanFWVersion(fw_ver_max, mFirmWareVersion)
                                && QCL_CommonFunctions.compareVersion(latestVersion, installedVersion) > 0) {
                            appBaseInfoArrayList.get(i).setHasRequiredUpdates(true);
                            updateninReaptApp.add(appBaseInfoArrayList.get(i));
                        } else {
                            if (installedVersion != null && installedVersion.length() > 0 && !installedVersion.equalsIgnoreCase("null")
                                    && latestVersion != null && latestVersion.length() > 0 && !latestVersion.equalsIgnoreCase("null")) {
                                if (installedVersion.length() == latestVersion.length()) {
                                    if (QCL_CommonFunctions.compareVersion(latestVersion, installedVersion) > 0) {
                                        appBaseInfoArrayList.get(i).setHasUpdate(true);
                                        reaptApp.add(appBaseInfoArrayList.get(i));
                                    } else {
                                        noUpdateApp.add(appBaseInfoArrayList.get(i));
                                    }
                                } else {
                                    if (QCL_CommonFunctions.compareVersion(latestVersion, installedVersion) > 0) {
                                        appBaseInfoArrayList.get(i).setHasUpdate(true);
                                        reaptApp.add(appBaseInfoArrayList.get(i));
                                    } else {
                                        noUpdateApp.add(appBaseInfoArrayList.get(i));
                                    }
                                }
                            } else {
                                noUpdateApp.add(appBaseInfoArrayList.get(i));
                            }
                        }

                    }

                    // The total is required plus ordinary updates, for example 2 + 3 = 5. It is
                    // capped at 99, so 80 + 30 = 110 shows 99.
                    if (updateninReaptApp.size() > 0) {
                        updateCount = updateninReaptApp.size();
                    }
                    if (reaptApp.size() > 0) {
                        updateCount += reaptApp.size();
                    }

                    DebugLog.log("updateCount = " + updateCount);
                    if (updateCount > 99) {
                        updateCount = 99;
                    }
                    // Both calls post to the UI thread, and onUpdateAppCenterCount stores the
                    // count in the updateCount field.
                    onUpdateSlidmenuBadge(updateCount);
                    onUpdateAppCenterCount(updateCount);
                    isUpdateCountInitial = true;
                } catch (Exception e) {
                    // An exception anywhere, such as a null list from the server, is logged and
                    // leaves isUpdateCountInitial false, so the next resume counts again.
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread. Each call builds a new ActionBarDrawerToggle with a
     * BadgeDrawerArrowDrawable from the action bar's themed context. A positive number enables the
     * badge with its dot; zero or less disables it.
     */
    public void onUpdateSlidmenuBadge(final int number) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (number > 0) {
                        ActionBarDrawerToggle miUpDrawerToggle = new ActionBarDrawerToggle(Dashboard.this, new DrawerLayout(getSupportActionBar().getThemedContext()), 0, 0);
                        BadgeDrawerArrowDrawable badgeDrawerArrowDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                        miUpDrawerToggle.setDrawerArrowDrawable(badgeDrawerArrowDrawable);
                        badgeDrawerArrowDrawable.setEnabled(true);
                        badgeDrawerArrowDrawable.isShowdot(true);
                    } else {
                        ActionBarDrawerToggle miUpDrawerToggle = new ActionBarDrawerToggle(Dashboard.this, new DrawerLayout(getSupportActionBar().getThemedContext()), 0, 0);
                        BadgeDrawerArrowDrawable badgeDrawerArrowDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                        miUpDrawerToggle.setDrawerArrowDrawable(badgeDrawerArrowDrawable);
                        badgeDrawerArrowDrawable.setEnabled(false);
                    }
                } catch (Exception e) {
                    DebugLog.log("onUpdateAppCenterCount : " + e);
                }
            }
        });
    }

    /**
     * Stores the count in updateCount on the UI thread and shows it as the tail text of the
     * QBU_SM_ITEM_NEW_APP_CENTER item; 7 shows "7", and 0 clears the text. Without that item, as
     * on firmware below 4.3.0, the count is stored and nothing is redrawn.
     */
    public void onUpdateAppCenterCount(final int number) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateCount = number;

                    SlideMenuItem currSlideMenu = getSlideMenuItemFromId(QBU_SM_ITEM_NEW_APP_CENTER);
                    DebugLog.log("currSlideMenu = " + currSlideMenu);
                    if (currSlideMenu == null) {
                        return;
                    }
                    if (number <= 0) {
                        currSlideMenu.mTailed = "";
                    } else {
                        currSlideMenu.mTailed = Integer.toString(number);
                        currSlideMenu.isShowNotification = true;
                    }
                    redrawSlideMenuItems();
                } catch (Exception e) {
                    DebugLog.log("onUpdateAppCenterCount : " + e);
                }
            }
        });
    }

    /**
     * isCheck false interrupts and forgets the license thread. isCheck true builds a new thread
     * and starts it only when no check has run, more than checkLicenseInterval has passed, or
     * isForceToCheck is set. For example, a click ten minutes after a check starts nothing, while
     * one sixteen minutes after starts a check.
     */
    public void backgroundCheckLicense(boolean isCheck, final boolean isForceToCheck) {
        DebugLog.log("[BaseMainFrameWithSlideMenu]--backgroundCheckLicense on called");
        if (isCheck == false) {
            if (checkLicenseThread != null) {
                checkLicenseThread.interrupt();
                checkLicenseThread = null;
            }
        } else {
            checkLicenseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the check while mContext or mSession is null, which is the case
                        // once onDestroy has cleared mContext.
                        if (mContext != null && mSession != null) {
                            boolean isValid = QBW_LoginHelper.isQtsCloudLicenseVailid(mContext, mSession);
                            DebugLog.log("[BaseMainFrameWithSlideMenu]--backgroundCheckLicense = " + isValid);
                            // An invalid license shows a non-cancelable dialog whose only button
                            // runs logoutDevice.
                            if (isValid == false) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setTitle(getResources().getString(com.zendavel.qtshttp.R.string.no_license_or_the_license_is_expired));
                                            builder.setMessage(getResources().getString(com.zendavel.qtshttp.R.string.login_on_computer_to_check_the_license_status));
                                            builder.setCancelable(false);
                                            builder.setPositiveButton(mContext.getResources().getString(R.string.str_logout), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    logoutDevice();
                                                    dialog.dismiss();
                                                }
                                            });
                                            checkLicenseDialog = builder.create();
                                            if (checkLicenseDialog != null && !checkLicenseDialog.isShowing()) {
                                                checkLicenseDialog.show();
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log("[BaseMainFrameWithSlideMenu]--" + e);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log("[BaseMainFrameWithSlideMenu]--" + e);
                    }
                }
            });

            DebugLog.log("[BaseMainFrameWithSlideMenu]--backgroundCheckLicense currentTimeMillis before = " + currentTimeMillis);
            // The timestamp is updated before the thread starts, so a failed check still waits the
            // full interval unless a later call forces one.
            if (currentTimeMillis == 0 || (System.currentTimeMillis() - currentTimeMillis) > checkLicenseInterval || isForceToCheck) {
                currentTimeMillis = System.currentTimeMillis();
                DebugLog.log("[BaseMainFrameWithSlideMenu]--backgroundCheckLicense currentTimeMillis after = " + currentTimeMillis);
                if (checkLicenseThread != null && !checkLicenseThread.isAlive()) {
                    checkLicenseThread.start();
                }
            }
        }
    }
}
