/*
 * Setup runs in initMainFrameControl. It takes the server from the intent's "server" extra or from
 * the current session, builds the slide menu, and acquires a session through QBW_SessionManager if
 * none matches that server. It then creates the ManagerAPI, shows the dashboard on first creation
 * and routes push-notification launches to their page. Every menu page goes through showPage,
 * which puts the server into the fragment's arguments, replaces the content frame and highlights
 * the menu item. A background thread counts updatable apps for the App Center badge and hands the
 * number to the UI thread. When no server or matching session can be had, a dialog sends the user
 * back to Login.
 */
package com.zendavel.qmanagerhd.qne;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemToolsLocateNasFragment;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.dashboard.BadgeDrawerArrowDrawable;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListV3;
import com.zendavel.qmanagerhd.qne.appcenter.AppCenterParentFragment;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qne.appcenter.define.AppStatus;
import com.zendavel.qmanagerhd.qne.backgroundtask.BackgrountaskListFragment;
import com.zendavel.qmanagerhd.qne.dashboard.DashboardBaseFragment;
import com.zendavel.qmanagerhd.qne.privilege.PrivilegesSettingUsersList;
import com.zendavel.qmanagerhd.qne.pushnotification.NotificationOverview;
import com.zendavel.qmanagerhd.qne.resourcemonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qne.systemlogs.SystemMessage;
import com.zendavel.qmanagerhd.qne.systemservice.SystemServices;
import com.zendavel.qmanagerhd.qne.systemtools.SystemTools;
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.BlockingListAddFragment;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Main screen of a QNE device (login host type 32): the slide menu of its function pages over one
 * content frame, like the QTS Dashboard. The slide ids are those of the QTS host, so a page means
 * the same id on both. QneAdraActivity (host type 32+64) builds a menu without the App Center.
 */
public class QneMainActivity extends BaseMainFrameWithSlideMenu implements ResourceMonitorContentNotifyListener {
    public static final String TAG = "[QneMainActivity]--";

    /**
     * Slide menu ids. onSlideMenuItemClick switches on them and showPage marks them selected; they
     * are not consecutive.
     */
    public static final int QBU_SM_ITEM_DASHBOARD = 0;
    public static final int QBU_SM_ITEM_RESOURCE_MONITOR = 1;
    public static final int QBU_SM_ITEM_BACKGROUND_TASK = 2;
    public static final int QBU_SM_ITEM_PRIVILEGE_SETTING = 3;
    public static final int QBU_SM_ITEM_APP_CENTER = 4;
    public static final int QBU_SM_ITEM_SYSTEM_LOG = 5;
    public static final int QBU_SM_ITEM_SYSTEM_TOOL = 8;
    public static final int QBU_SM_ITEM_SYSTEM_SERVICES = 11;
    public static final int QBU_SM_ITEM_NOTIFICATION_CENTER = 14;
    public static final int QBU_SM_ITEM_CONTAINER_STATION = 15;

    /**
     * Static. It is overwritten with getFirmwareVersion() each time setup gets a matching session,
     * and holds the empty string until then.
     */
    public static String mFirmWareVersion = "";

    public ManagerAPI mManagerAPI = null;
    /**
     * Passed to acquireSession when this screen has to get a session for the server itself.
     */
    public QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    /**
     * The last page shown through showPage; pages added with addFragmentToMainContainer are not
     * stored here.
     */
    public Fragment mMainContent = null;
    public boolean isNotCleanFile = false;
    /**
     * Last App Center update count, reused when initialSlideMenu rebuilds the menu and when
     * onSlidmenuBadgeNotifyChange redraws the badge.
     */
    private int updateCount = 0;

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_dashboard;
    }

    @Override
    protected int getIdMainContainerView() {
        return R.id.content_frame;
    }

    @Override
    protected boolean processBackPressed() {
        // When the content frame has back-stack entries, false is returned and none of the logic
        // below runs.
        if (getBackStackEntryCountFromMainContainer() > 0) {
            return false;
        }
        // From the dashboard, back asks to log out; from any other page it goes to the dashboard.
        // True is returned in both cases.
        if (getVisibleFragmentFromMainContainer() instanceof DashboardBaseFragment) {
            showLogoutDialog(mSession.getServerName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutDevice();
                }
            });
        } else {
            onChangeMainMenu();
        }
        return true;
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

    @Override
    protected void logoutDevice() {
        commonLogout(this);
    }

    @Override
    protected String getCurrentServerUniqueID() {
        if (mSession != null && mSession.getServer() != null) {
            return mSession.getServer().getUniqueID();
        }
        return null;
    }

    public void initialSlideMenu() {
        try {
            // The server's name titles the one group, and every page sits under it as a sub-item,
            // with the dashboard id as the group id.
            SlideMenuItem slideMenuGroup = new SlideMenuItem(QBU_SM_ITEM_DASHBOARD, SelServer.getName());
            ArrayList<SlideMenuItem> subItem = new ArrayList<>();
            addSlideMenu(subItem, QBU_SM_ITEM_RESOURCE_MONITOR, R.drawable.ic_sidemenu_resource_monitor, R.string.str_resource_monitor);
            addSlideMenu(subItem, QBU_SM_ITEM_BACKGROUND_TASK, R.drawable.ic_sidemenu_bg_task, R.string.bg_task);
            addSlideMenu(subItem, QBU_SM_ITEM_PRIVILEGE_SETTING, R.drawable.ic_sidemenu_privilege_settings, R.string.str_mainmenu_btn_privileges_setting);
            // The App Center item starts with the last known update count.
            addSlideMenu(subItem, QBU_SM_ITEM_APP_CENTER, R.drawable.ic_sidemenu_app_center, R.string.application_app_center, updateCount);
            // The notification center is added only when a push provider is available on this
            // device, so its id may be absent from the menu.
            if (PushProviderFactory.isPushAvailable(this)) {
                addSlideMenu(subItem, QBU_SM_ITEM_NOTIFICATION_CENTER, R.drawable.ic_sidemenu_notification_center, R.string.smb_vc_log_str01);
            }
            addSlideMenu(subItem, QBU_SM_ITEM_CONTAINER_STATION, R.drawable.icon_container, R.string.cs_title);
            addSlideMenu(subItem, QBU_SM_ITEM_SYSTEM_SERVICES, R.drawable.ic_sidemenu_system_services, R.string.application_system_service);
            addSlideMenu(subItem, QBU_SM_ITEM_SYSTEM_LOG, R.drawable.ic_sidemenu_system_logs, R.string.str_mainmenu_btn_system_message);
            addSlideMenu(subItem, QBU_SM_ITEM_SYSTEM_TOOL, R.drawable.ic_sidemenu_system_tools, R.string.str_mainmenu_btn_system_tools);

            insertSlideMenuItem(QBU_SM_ITEM_DASHBOARD, slideMenuGroup, subItem, true);
            setSlideMenuItemSelected(QBU_SM_ITEM_DASHBOARD);
            expandSlideMenuGroupItem(QBU_SM_ITEM_DASHBOARD, true);
            setAccountInfo(QBU_SM_ITEM_DASHBOARD, SelServer.getUsername(), getCurrentDisplayConnect());
        } catch (Exception ex) {
            DebugLog.log(TAG + ex);
        }
    }

    @Override
    protected boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem) {
        // Ids not handled here fall through to the base class, whose return value is passed back;
        // handled ids return true.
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
            case QBU_SM_ITEM_SYSTEM_TOOL:
                onChangeSystemTool();
                break;
            case QBU_SM_ITEM_SYSTEM_SERVICES:
                onChangeSystemServices();
                break;
            case QBU_SM_ITEM_NOTIFICATION_CENTER:
                onChangeNotificationCenter();
                break;
            case QBU_SM_ITEM_CONTAINER_STATION:
                // Container Station has no onChange method and is opened directly.
                showPage(new QneContainerListV3(), QBU_SM_ITEM_CONTAINER_STATION);
                break;
            default:
                return super.onSlideMenuItemClick(slideMenuItem);
        }
        return true;
    }

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in != null) {
            // The extra replaces any SelServer already set. Only when the intent carries none does
            // the session's server fill in.
            SelServer = (QCL_Server) in.getParcelableExtra("server");
        }
        if (SelServer == null && mSession != null) {
            SelServer = mSession.getServer();
        }
        // Without a server there is nothing to connect to, so the failure dialog is shown and
        // setup reports false.
        if (SelServer == null) {
            showConnectionFailed();
            return false;
        }
        // The menu is built before the session check, so it exists even when the connection then
        // fails.
        initialSlideMenu();
        // A session is reused only when it belongs to the selected server, compared by unique ID.
        // For example, with a session open on server A and SelServer set to B, the ids differ and
        // acquireSession runs. Setup then continues only if getCurrentServerUniqueID afterwards
        // returns B's id.
        if (mSession == null || !SelServer.getUniqueID().equals(getCurrentServerUniqueID())) {
            try {
                QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(SelServer, mCommandResultController);
                // A session whose host is null or empty is not adopted, which leaves the second
                // check below to decide.
                if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0) {
                    updateAPIServerInfo(newSession);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            if (mSession == null || !SelServer.getUniqueID().equals(getCurrentServerUniqueID())) {
                showConnectionFailed();
                return false;
            }
        }
        // ManagerAPI is created only after a matching session exists, and is given that session.
        mManagerAPI = new ManagerAPI(this, SelServer);
        mManagerAPI.updateQDKServerInfo(mSession);
        mFirmWareVersion = getFirmwareVersion();
        getSupportActionBar().setTitle(com.zendavel.qtshttp.R.string.app_name);
        if (savedInstanceState == null) {   // first create only: on a recreate (the phone turned) the page the user was on comes back
            replaceFragmentToMainContainer(new DashboardBaseFragment());
        }
        // A launch from a push notification opens the notification center, and a firmware-update
        // notification opens system tools. On a recreate, the page that was showing stays.
        if (savedInstanceState == null && in != null && "login_by_push_notification".equals(in.getAction())) {
            onChangeNotificationCenter();
        } else if (savedInstanceState == null && in != null && "login_by_push_notification_fw_update".equals(in.getAction())) {
            onChangeSystemTool(true);   // the system page checks the firmware once ("isNotifyFwUpdate")
        }
        // Runs on every successful setup, recreates included.
        checkAppCenterUpdateCount();
        return true;
    }

    /** Adopts a session acquired again by a page (for example after it timed out). */
    public static void updateAPIServerInfo(QCL_Session session) {
        // A null session is ignored; otherwise the two-argument overload is called with null as
        // its second argument.
        if (session != null) {
            updateAPIServerInfo(session, null);
        }
    }

    /**
     * Counts the installed apps the device offers an update for and shows the number on the App
     * Center item, in the background.
     */
    public void checkAppCenterUpdateCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on a worker thread. Any exception, a failed request included, is
                    // only logged, and the badge keeps its old value.
                    LinkedHashMap<String, AppInfo> apps = mManagerAPI.getQneAppList(mSession);
                    int count = 0;
                    if (apps != null) {
                        for (AppInfo app : apps.values()) {
                            if (app != null && app.status == AppStatus.updatable) {
                                count++;
                            }
                        }
                    }
                    // The count is capped at 99 for the badge: 120 updatable apps show 99, and 0
                    // clears the badge.
                    onUpdateAppCenterCount(Math.min(count, 99));
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    public void onUpdateAppCenterCount(final int number) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored even when the menu item is missing, so a later initialSlideMenu still
                // starts from it.
                updateCount = number;
                SlideMenuItem appCenter = getSlideMenuItemFromId(QBU_SM_ITEM_APP_CENTER);
                if (appCenter == null) {
                    return;
                }
                // A count of zero or less shows no tail text and no notification mark; a count of
                // 5 shows "5".
                appCenter.mTailed = number <= 0 ? "" : Integer.toString(number);
                appCenter.isShowNotification = number > 0;
                redrawSlideMenuItems();
            }
        });
    }

    public void onUpdateSlidmenuBadge(final int number) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The toggle and the badge drawable are created on a new DrawerLayout built
                    // from the action bar's themed context. The drawable is enabled and shows its
                    // dot only for a positive number; any exception, such as one from a missing
                    // action bar, is logged.
                    ActionBarDrawerToggle miUpDrawerToggle = new ActionBarDrawerToggle(QneMainActivity.this, new DrawerLayout(getSupportActionBar().getThemedContext()), 0, 0);
                    BadgeDrawerArrowDrawable badgeDrawerArrowDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                    miUpDrawerToggle.setDrawerArrowDrawable(badgeDrawerArrowDrawable);
                    badgeDrawerArrowDrawable.setEnabled(number > 0);
                    if (number > 0) {
                        badgeDrawerArrowDrawable.isShowdot(true);
                    }
                } catch (Exception e) {
                    DebugLog.log("onUpdateSlidmenuBadge : " + e);
                }
            }
        });
    }

    public void onSlidmenuBadgeNotifyChange() {
        // While the block-list add page or the locate-NAS page is visible, the menu is not
        // redrawn; on any other page the stored count is applied again.
        if (!(getVisibleFragmentFromMainContainer() instanceof BlockingListAddFragment)
                && !(getVisibleFragmentFromMainContainer() instanceof SystemToolsLocateNasFragment)) {
            onUpdateAppCenterCount(updateCount);
        }
    }

    private void showPage(Fragment fragment, int slideMenuId) {
        // Existing arguments are kept and added to, so a page built with its own arguments, such
        // as the system tools flag, still gets the server under "server".
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putParcelable("server", SelServer);
        fragment.setArguments(bundle);
        mMainContent = fragment;
        // Menu pages replace one another instead of stacking; only the block-list and locate pages
        // are added on top, through addFragmentToMainContainer.
        replaceFragmentToMainContainer(mMainContent);
        setSlideMenuItemSelected(slideMenuId);
    }

    public void onChangeMainMenu() {
        showPage(new DashboardBaseFragment(), QBU_SM_ITEM_DASHBOARD);
    }

    public void onChangeResourceMonitor() {
        showPage(new ResourceMonitor(), QBU_SM_ITEM_RESOURCE_MONITOR);
    }

    public void onChangeBackgroundTask() {
        showPage(new BackgrountaskListFragment(), QBU_SM_ITEM_BACKGROUND_TASK);
    }

    public void onChangePrivilegeSetting() {
        showPage(new PrivilegesSettingUsersList(), QBU_SM_ITEM_PRIVILEGE_SETTING);
    }

    public void onChangeAppCenter() {
        showPage(AppCenterParentFragment.newInstance(0), QBU_SM_ITEM_APP_CENTER);
    }

    public void onChangeSystemMessage() {
        showPage(new SystemMessage(), QBU_SM_ITEM_SYSTEM_LOG);
    }

    public void onChangeSystemServices() {
        showPage(new SystemServices(), QBU_SM_ITEM_SYSTEM_SERVICES);
    }

    public void onChangeNotificationCenter() {
        showPage(new NotificationOverview(), QBU_SM_ITEM_NOTIFICATION_CENTER);
    }

    public void onChangeSystemTool() {
        onChangeSystemTool(false);
    }

    /**
     * The flag goes to the page as an argument named "isNotifyFwUpdate", and showPage then adds
     * the server to the same bundle.
     */
    public void onChangeSystemTool(boolean isNotifyFwUpdate) {
        Fragment page = new SystemTools();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNotifyFwUpdate", isNotifyFwUpdate);
        page.setArguments(bundle);
        showPage(page, QBU_SM_ITEM_SYSTEM_TOOL);
    }

    public void onChangeBlockingListAddFragment(Bundle bundle) {
        Fragment newFragment = new BlockingListAddFragment();
        newFragment.setArguments(bundle);
        // Added on top of the current page instead of replacing it, with the caller's bundle
        // passed unchanged.
        addFragmentToMainContainer(newFragment, true);
    }

    public void onChangeLocateNasFragment(Bundle bundle) {
        Fragment newFragment = new SystemToolsLocateNasFragment();
        newFragment.setArguments(bundle);
        addFragmentToMainContainer(newFragment, true);
    }

    @Override
    public void command_success() {
        DebugLog.log(TAG + "success");
    }

    @Override
    public void command_fail() {
        DebugLog.log(TAG + "failed");
    }

    /** The device cannot be reached: tells so and goes back to the login screen. */
    public void showConnectionFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(QneMainActivity.this)
                        .setMessage(R.string.str_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // CLEAR_TOP brings back an existing Login screen and removes the
                                // screens above it; this screen then finishes.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(QneMainActivity.this, Login.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });
    }
}
