/*
 * Hosts a QuWakeUp device's pages in one activity. initMainFrameControl resolves the server and
 * makes sure the shared session belongs to it. It then builds the menu and the ManagerAPI the
 * pages use, shows the device list and runs the push check on a worker thread. Menu clicks and the
 * back key go through onChangeDeviceList and onChangeLogs, which both hand their fragment to
 * showPage, so every page gets the selected server in its arguments and its menu item highlighted.
 * When no server or session can be had, showConnectionFailed sends the user back to login.
 */
package com.zendavel.qmanagerhd.qwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qwu.devices.DeviceListBaseFragment;
import com.zendavel.qmanagerhd.qwu.logs.LogsFragment;
import com.zendavel.qmanagerhd.qwu.logs.QWULogsCommon;
import com.zendavel.qmanagerhd.qwu.pushnotification.QuWakeUpPushNotificationHelper;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Main screen of a QuWakeUp device: a slide menu over one content frame holding the device list
 * (devices, groups and the search list as tabs) and the device's system and access logs. On start
 * it checks the push pairing of this phone with the device.
 */
public class QuWakeUpSlideMenu extends BaseMainFrameWithSlideMenu {
    public static final String TAG = "[QuWakeUp][QuWakeUpSlideMenu] ---- ";

    /**
     * Slide menu ids: 0 is the group entry that carries the server's name, and 1 to 4 are the
     * items under it. onSlideMenuItemClick maps each id back to a page.
     */
    public static final int QBU_SM_ITEM_QUWAKEUP = 0;
    public static final int QBU_SM_ITEM_DEVICE_LIST = 1;
    public static final int QBU_SM_ITEM_SYSTEM_LOGS = 2;
    public static final int QBU_SM_ITEM_ACCESS_LOGS = 3;
    public static final int QBU_SM_ITEM_UNKNOWN_DEVICES = 4;
    /** Log types of the device's log calls (quwakeupGetLogs) for the two log pages. */
    public static final int LOG_TYPE_SYSTEM = 101;
    public static final int LOG_TYPE_ACCESS = 102;
    /**
     * Log type of the unknown-devices page, passed to LogsFragment like the two above.
     */
    public static final int LOG_TYPE_UNKNOWN = 103;

    /**
     * Public so the pages in the content frame make their device calls through this activity's API
     * (SearchListFragment reads it). It stays null until initMainFrameControl gets past its
     * session checks.
     */
    public ManagerAPI mManagerAPI = null;
    public QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    /**
     * The page last handed to showPage.
     */
    public Fragment mMainContent = null;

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
        // While fragments sit on the container's back stack, returning false leaves the press to
        // the base class.
        if (getBackStackEntryCountFromMainContainer() > 0) {
            return false;
        }
        // On the device list the back key asks to log out; on any other page it returns to the
        // device list. In both cases the press is consumed.
        if (getVisibleFragmentFromMainContainer() instanceof DeviceListBaseFragment) {
            showLogoutDialog(mSession.getServerName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutDevice();
                }
            });
        } else {
            onChangeDeviceList();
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
            // The menu is one group headed by the server's name with four items under it. The
            // device list item starts selected and the group starts expanded.
            SlideMenuItem group = new SlideMenuItem(QBU_SM_ITEM_QUWAKEUP, SelServer.getName());
            ArrayList<SlideMenuItem> subItem = new ArrayList<>();
            addSlideMenu(subItem, QBU_SM_ITEM_DEVICE_LIST, R.drawable.ic_sidemenu_resource_monitor, R.string.qu_device_list);
            addSlideMenu(subItem, QBU_SM_ITEM_SYSTEM_LOGS, R.drawable.ic_sidemenu_system_logs, R.string.qu_system_logs);
            addSlideMenu(subItem, QBU_SM_ITEM_ACCESS_LOGS, R.drawable.ic_sidemenu_system_logs, R.string.qu_access_logs);
            addSlideMenu(subItem, QBU_SM_ITEM_UNKNOWN_DEVICES, R.drawable.ic_sidemenu_system_logs, R.string.qu_unknown_devices);
            insertSlideMenuItem(QBU_SM_ITEM_QUWAKEUP, group, subItem, true);
            setSlideMenuItemSelected(QBU_SM_ITEM_DEVICE_LIST);
            expandSlideMenuGroupItem(QBU_SM_ITEM_QUWAKEUP, true);
            setAccountInfo(QBU_SM_ITEM_QUWAKEUP, SelServer.getUsername(), getCurrentDisplayConnect());
        } catch (Exception ex) {
            DebugLog.log(TAG + ex);
        }
    }

    @Override
    protected boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem) {
        switch (slideMenuItem.mId) {
            // The group head and the device list item lead to the same page. Each log item passes
            // its log type and its own id, so that item is the one highlighted.
            case QBU_SM_ITEM_QUWAKEUP:
            case QBU_SM_ITEM_DEVICE_LIST:
                onChangeDeviceList();
                break;
            case QBU_SM_ITEM_SYSTEM_LOGS:
                onChangeLogs(LOG_TYPE_SYSTEM, QBU_SM_ITEM_SYSTEM_LOGS);
                break;
            case QBU_SM_ITEM_ACCESS_LOGS:
                onChangeLogs(LOG_TYPE_ACCESS, QBU_SM_ITEM_ACCESS_LOGS);
                break;
            case QBU_SM_ITEM_UNKNOWN_DEVICES:
                onChangeLogs(LOG_TYPE_UNKNOWN, QBU_SM_ITEM_UNKNOWN_DEVICES);
                break;
            default:
                return super.onSlideMenuItemClick(slideMenuItem);
        }
        return true;
    }

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        // The server comes from the "server" extra, or else from the shared session. Without
        // either the screen cannot open.
        Intent in = getIntent();
        if (in != null) {
            SelServer = (QCL_Server) in.getParcelableExtra("server");
        }
        if (SelServer == null && mSession != null) {
            SelServer = mSession.getServer();
        }
        if (SelServer == null) {
            showConnectionFailed();
            return false;
        }
        initialSlideMenu();
        // getCurrentServerUniqueID is null when there is no session or the session has no server.
        // So this block also runs in those cases and acquires a session for the selected server.
        if (mSession == null || !SelServer.getUniqueID().equals(getCurrentServerUniqueID())) {
            try {
                QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(SelServer, mCommandResultController);
                // Only a session with a non-empty host is applied.
                if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0) {
                    updateAPIServerInfo(newSession, null);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // The same test runs again to decide whether acquiring took effect. Passing it means
            // mSession and its server are non-null for the calls below.
            if (mSession == null || !SelServer.getUniqueID().equals(getCurrentServerUniqueID())) {
                showConnectionFailed();
                return false;
            }
        }
        mManagerAPI = new ManagerAPI(this, SelServer);
        // The device's client opened at login (kept by unique id) answers this screen's calls.
        mManagerAPI.checkApiSessionExist(mSession);
        mManagerAPI.updateQDKServerInfo(mSession);
        QWULogsCommon.initSorting(this);
        onChangeDeviceList();

        final QuWakeUpPushNotificationHelper pushHelper = new QuWakeUpPushNotificationHelper();
        pushHelper.initialize(mSession.getServer(), this, mManagerAPI);
        // The pairing check runs on its own thread so it does not hold up the UI thread, and the
        // screen does not wait for its outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushHelper.userPushNotification();
            }
        }).start();
        return true;
    }

    public void onChangeDeviceList() {
        showPage(new DeviceListBaseFragment(), QBU_SM_ITEM_DEVICE_LIST);
    }

    public void onChangeLogs(int logType, int slideMenuId) {
        Fragment fragment = new LogsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LogsFragment.ARG_LOGS_TYPE, logType);
        fragment.setArguments(bundle);
        showPage(fragment, slideMenuId);
    }

    private void showPage(Fragment fragment, int slideMenuId) {
        // Arguments already set, such as the log type from onChangeLogs, are kept and the server
        // is added. For example, onChangeLogs(102, 3) gives LogsFragment both ARG_LOGS_TYPE 102
        // and "server", then highlights menu item 3.
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putParcelable("server", SelServer);
        fragment.setArguments(bundle);
        mMainContent = fragment;
        replaceFragmentToMainContainer(mMainContent);
        setSlideMenuItemSelected(slideMenuId);
    }

    /** The device cannot be reached: tells so and goes back to the login screen. */
    public void showConnectionFailed() {
        // Posted to the UI thread so callers on any thread can use it. A finishing activity shows
        // nothing, since a dialog cannot be shown on a window that is going away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The dialog cannot be cancelled, so Exit is the only way out. CLEAR_TOP brings
                // back a Login already in the task by clearing what is above it, and this activity
                // then finishes.
                new AlertDialog.Builder(QuWakeUpSlideMenu.this)
                        .setMessage(R.string.str_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(QuWakeUpSlideMenu.this, Login.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });
    }
}
