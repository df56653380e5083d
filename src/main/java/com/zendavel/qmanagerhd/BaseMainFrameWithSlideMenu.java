/*
 * Base activity for the slide-menu main screens, holding the app-wide login session in a static
 * field shared by every instance. A logged-out marker hides that session from getActiveSession
 * without nulling the field, releaseCurrentSession sends the server release on a background
 * thread, and updateAPIServerInfo hands a new session to the command and HTTP layers. Each
 * instance reads AuthLoginInfo from its launching intent in onFragmentActivityCreated and derives
 * delegation rights from it. It also routes slide menu clicks to support, about, settings and
 * logout, and offers helpers for the waiting dialog, confirmation dialogs and Download Station
 * login. Subclasses supply logoutDevice, which both the logout menu item and the confirm dialog
 * call.
 */
package com.zendavel.qmanagerhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zendavel.helpdesk.QHL_CustomerPortal;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanager.push.PushTokenStore;
import com.zendavel.qmanagerhd.about.AboutWithComm;
import com.zendavel.qmanagerhd.common.Command;
import com.zendavel.qmanagerhd.common.Command_SSL;
import com.zendavel.qmanagerhd.common.HttpSystemManager;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.define.AuthLoginInfo;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.login.SettingsActivity;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.nfc.NfcReturnMarker;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapper;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationOverview;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.activity.drawertoolbar.QBU_MainFrameWithSlideMenu;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.customerportallibrary.support.QCP_CustomerPortal;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public abstract class BaseMainFrameWithSlideMenu extends QBU_MainFrameWithSlideMenu {
    public final String TAG ="[BaseMainFrameWithSlideMenu]--";
    /**
     * Request code for SettingsActivity, started from the settings menu item; onActivityResult
     * matches on it.
     */
    public static final int REQUEST_CODE = 200;
    public static final String IS_SUPPORT_DELEGATION = "is_support_delegation";

    /**
     * Written by updateAPIServerInfo and read without locking by instance methods such as isAdmin,
     * which do not filter a session marked logged out the way getActiveSession does.
     */
    public static volatile QCL_Session mSession;
    /**
     * Compared by reference only: once mSession is replaced by a different session object, that
     * new object is active again, even though this field is never reset.
     */
    private static QCL_Session sLoggedOutSession;

    /** Mark the current session as logged out so getActiveSession() filters it
     *  immediately, without clearing the static field. */
    public static synchronized void markCurrentSessionLoggedOut() {
        // Uses the same class monitor as getActiveSession and releaseCurrentSession, so marking
        // and reading the marker cannot interleave.
        sLoggedOutSession = mSession;
    }

    public static QCL_Session getActiveSession() {
        synchronized (BaseMainFrameWithSlideMenu.class) {
            // The volatile field is read once into a local, so both checks and the return refer to
            // the same object even if another thread assigns mSession meanwhile.
            QCL_Session session = mSession;
            if (session == null) {
                return null;
            }
            // Reference equality means a different session object with the same content is still
            // returned as active.
            if (session == sLoggedOutSession) {
                return null;
            }
            return session;
        }
    }
    public boolean isAdmin() {
        return mSession != null && mSession.isAdmin();
    }

    /**
     * True only for a non-admin session whose AuthLoginInfo supports delegation but has neither
     * system nor backup management. Example: no session or a non-admin one, isSupportDelegation
     * true and both flags false, gives true; setting hasBackupManagerment true gives false.
     */
    public boolean isDelegatedOnlyBackupOperation() {
        if(mSession!=null && mSession.isAdmin()){
            return false;
        }
        if(this.authLoginInfo !=null && this.authLoginInfo.isSupportDelegation) {
            if(this.authLoginInfo.hasSystemManagerment){
                return false;
            }else{
                if(this.authLoginInfo.hasBackupManagerment){
                    return false;
                }else{
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDelegatedAdminstration() {
        // Ignores admin status: any AuthLoginInfo that supports delegation gives true.
        if(this.authLoginInfo !=null && this.authLoginInfo.isSupportDelegation) {
            return true;
        }
        return false;
    }

    public static void releaseCurrentSession() {
        releaseCurrentSession(null);
    }

    /**
     * Marks the active session logged out and releases it on the server; when
     * serverForRemoveAllSession is given, all of that server's sessions are also removed from the
     * session manager.
     */
    public static void releaseCurrentSession(final QCL_Server serverForRemoveAllSession) {
        final QCL_Session session;
        // Capture the session and mark it logged out atomically, without
        // nulling the static reference.
        synchronized (BaseMainFrameWithSlideMenu.class) {
            // Capture and mark happen under one lock (the monitor is reentrant), so of two
            // concurrent callers only the first gets the session; the second sees it marked and
            // gets null.
            session = getActiveSession();
            markCurrentSessionLoggedOut();
        }
        // With nothing active (never logged in or already released) no release is attempted, and
        // the optional bulk removal runs synchronously on the calling thread.
        if (session == null) {
            DebugLog.log("[BaseMainFrameWithSlideMenu]--releaseCurrentSession: no active session, skip releaseSession");
            if (serverForRemoveAllSession != null) {
                (QBW_SessionManager.getSingletonObject()).removeAllSession(serverForRemoveAllSession);
            }
            return;
        }
        // The release runs on a new thread so callers such as commonLogout, which may run on the
        // UI thread, do not wait for releaseSession.
        new Thread(new Runnable() {
            public void run() {
                QBW_SessionManager qBW_SessionManager = QBW_SessionManager.getSingletonObject();
                try {
                    int output = qBW_SessionManager.releaseSession(session.getServer(), session, new QBW_CommandResultController());
                    DebugLog.log("releaseSession= " + output);
                    // Only a nonzero result, or an exception, leads to removeSession here; a
                    // result of 0 leaves the session manager as releaseSession left it.
                    if (output != 0) {
                        qBW_SessionManager.removeSession(session);
                    }
                } catch (Exception e) {
                    DebugLog.log("[BaseMainFrameWithSlideMenu]--releaseCurrentSession: " + e);
                    qBW_SessionManager.removeSession(session);
                } finally {
                    // Runs after success, failure or an exception, so the bulk removal always
                    // follows the release attempt.
                    if (serverForRemoveAllSession != null) {
                        qBW_SessionManager.removeAllSession(serverForRemoveAllSession);
                    }
                }
            }
        }).start();
    }

    /**
     * Adopts a session only when ManagerHelper.isUrlExist succeeds; otherwise nothing changes and
     * mSession keeps its previous value.
     */
    public static void updateAPIServerInfo(QCL_Session session, ManagerAPI mAPI) {
        Context context = ManagerApplication.getGlobalApplicationContext();
        boolean madeSdkUseful;
        if (ManagerHelper.isUrlExist(context, session, new QBW_CommandResultController())) {
            madeSdkUseful = true;
        } else {
            madeSdkUseful = false;
        }
        DebugLog.log("updateAPIServerInfo, mainContext = " + context);
        DebugLog.log("updateAPIServerInfo, isUrlExist = " + madeSdkUseful);
        if (madeSdkUseful) {
            Server server;
            try {
                // Assigned before the other steps, so mSession already holds the new session even
                // if a later step throws; such an exception is only logged. Because the new object
                // differs from sLoggedOutSession, getActiveSession returns it.
                mSession = session;
                server = new Server(session.getServer().getUniqueID(), session.getServer().getName(), QCL_BoxServerUtil.transferHostNameToIP(session.getServerHost()), session.getServerHost(), session.getServer().getUsername(), session.getServer().getPassword(), session.getSSL().equals("https://"), true, session.getPortInt());
                ResultController.set_session_id(session.getSid());
                // With no application context, the ResultControllerSingleton setup is skipped,
                // while the command and QDK updates still run.
                if (context != null) {
                    ResultControllerSingleton.getResultController(context, server, session.getServer());
                }
                // QTS NAS Command
                Command.needCheckNetwork(session.getServer());
                // QTS NAS Command SSL
                Command_SSL.needCheckNetwork(session.getServer());
                // QDK
                if (mAPI != null) {
                    mAPI.updateQDKServerInfo(session);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    public QCL_Server getSelServer() {
        return SelServer;
    }
    /**
     * Null until assigned outside this class; every getter and menu action below handles the null
     * case.
     */
    public QCL_Server SelServer = null;

    public String progressMessage = "";
    public Handler mProgressHandler = null;

    /**
     * Returns an empty string rather than null when no server is selected, so the customer portal
     * and About screen always receive a string. The two getters below follow the same rule.
     */
    public String getFirmwareVersion(){
        if(SelServer != null){
            return SelServer.getFWversion();
        }else{
            return "";
        }
    }

    public String getNASModel(){
        if(SelServer != null){
            return SelServer.getModelName();
        }else{
            return "";
        }
    }

    public String getNASDisplay(){
        if(SelServer != null) {
            return SelServer.getDisplayModelName();
        }else{
            return "";
        }
    }

    /**
     * Stays null unless onFragmentActivityCreated finds a "manager_login_info" extra; the
     * delegation checks then return false.
     */
    public AuthLoginInfo authLoginInfo = null;
    public DownloadStationWrapper dsWrapper = null;
    /**
     * Starts at -1; only the value 0 lets generateDownloadStationV4 reuse a cached Download
     * Station sid.
     */
    public int dsLoginStatus = -1;
    public int dsFailCount = 0;

    public static final int DELAY_TIME_SMALL = 2000;
    public static final int DELAY_TIME_NORMAL = 5000;
    public static final int DELAY_TIME_LARGE = 10000;

    /**
     * Shows the intent's "message" extra as a long toast after acquiring a wake lock via
     * WakeLocker; it is not registered in this class.
     */
    public final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                    WakeLocker.acquire(BaseMainFrameWithSlideMenu.this);
                    DebugLog.log("newMessage = " + newMessage);
                    Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
                }
            };

    @Override
    public void onFragmentActivityCreated(Fragment fragment, Bundle bundle) {
        // If the intent has no extras, getExtras() returns null and the resulting exception is
        // caught and logged, leaving authLoginInfo, dsWrapper and dsLoginStatus unchanged.
        if(getIntent()!= null) {
            AuthLoginInfo loginInfo = null;
            try {
                if (getIntent().getExtras().get("manager_login_info") == null) {
                    loginInfo = null;
                } else {
                    loginInfo = (AuthLoginInfo) getIntent().getExtras().get("manager_login_info");
                }
                DebugLog.log("loginInfo = " + loginInfo);
                if(loginInfo !=null){
                    authLoginInfo = loginInfo;
                    // Only non-delegated logins take isAdmin from the current session; a delegated
                    // login keeps the value it arrived with.
                    if(!loginInfo.isSupportDelegation && mSession!=null){
                        authLoginInfo.isAdmin = mSession.isAdmin();
                    }
                    getIntent().getExtras().remove("manager_login_info");
                }
                if(mSession!=null) {
                    dsWrapper = new DownloadStationWrapper((Context) BaseMainFrameWithSlideMenu.this, mSession.getServer());
                    // The Download Station status stored on the session is copied here, so a
                    // status from an earlier screen can allow reuse of the cached sid.
                    if(mSession.getExtraInfo("DownloadStationStatus")!=null) {
                        dsLoginStatus = (Integer) mSession.getExtraInfo("DownloadStationStatus");
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        // Super runs after the fields are filled, whether or not reading the extras failed.
        super.onFragmentActivityCreated(fragment, bundle);
    }

    /**
     * Set in {@link #onResume()} from the {@link NfcReturnMarker}. Subclass
     * {@code onResume} overrides read it via {@link #isQuietResume()} to skip
     * visual side effects. Cleared in {@link #onPostResume()} so the flag never
     * carries over to later resumes.
     */
    private boolean mQuietResume = false;

    /**
     * @return True only for the resume that consumed the NFC-return marker.
     */
    public boolean isQuietResume() {
        return mQuietResume;
    }

    @Override
    protected void onResume(){
        // Capture (and consume) the NFC-return marker before super.onResume() so
        // subclass onResume overrides, which run from this same dispatch, can
        // see the correct flag.
        mQuietResume = NfcReturnMarker.INSTANCE.consume();
        super.onResume();
    }

    @Override
    protected void onPostResume(){
        super.onPostResume();
        // Later resumes must not inherit the quiet-resume flag.
        mQuietResume = false;
    }

    ////// TV qrcode relative methods
    @Override
    protected boolean isSupportQrCodeLogin(){
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings result is handled: on RESULT_OK the fixed slide menu for landscape
        // mode is reapplied from the current SystemConfig.PIN_THE_LEFT_PANEL value.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (SystemConfig.PIN_THE_LEFT_PANEL) {
                        displayFixSlideMenuOnLandscapeMode(true);
                    } else {
                        displayFixSlideMenuOnLandscapeMode(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem) {
        Intent intent = new Intent();
        switch (slideMenuItem.mId){
            // QBU_SM_ITEM_HELP_REQUEST and QBU_SM_ITEM_SUPPORT differ only in the portal class and its
            // constructor argument; both pass the firmware, model and display name of SelServer, or
            // empty strings when none is selected.
            case QBU_SM_ITEM_HELP_REQUEST: {
                QHL_CustomerPortal customerPortal = new QHL_CustomerPortal(3);
                customerPortal.setFirmware(getFirmwareVersion());
                customerPortal.setNasModel(getNASModel());
                customerPortal.setNasDisplay(getNASDisplay());
                customerPortal.setAppVersion(ManagerHelper.getEditionDisplayVersionName(this));
                customerPortal.start(this);
                return false;
            }
            case QBU_SM_ITEM_SUPPORT: {
                QCP_CustomerPortal customerPortal = new QCP_CustomerPortal(2);
                customerPortal.setFirmware(getFirmwareVersion());
                customerPortal.setNasModel(getNASModel());
                customerPortal.setNasDisplay(getNASDisplay());
                customerPortal.setAppVersion(ManagerHelper.getEditionDisplayVersionName(this));
                customerPortal.start(this);
                return false;
            }
            case QBU_SM_ITEM_ABOUT:
                intent.putExtra("firmware", getFirmwareVersion());
                intent.putExtra("nasModel", getNASModel());
                intent.putExtra("nasDisplay", getNASDisplay());
                intent.setClass(this, AboutWithComm.class);
                startActivity(intent);
                return false;
            case QBU_SM_ITEM_SETTINGS:
                // SelServer is passed as is and may be null.
                intent.putExtra("server", SelServer);
                intent.setClass(this, SettingsActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            case QBU_SM_ITEM_LOGOUT:
                // Logout is left to the subclass and then falls through to return true.
                logoutDevice();
                break;
            default:
                DebugLog.log(TAG + "item id is "+ slideMenuItem.mId);
                break;
        }
        return true;
    }

    @Override
    protected boolean isSupportHelpRequest() {
        return true;
    }

    @Override
    protected boolean defaultOnRightDrawerLocked() {
        return false;
    }

    /**
     * Called by the logout menu item and by the default confirm-dialog listener when isLogout is
     * true.
     */
    protected abstract void logoutDevice();

    @Override
    protected String getCurrentServerUniqueID(){
        return null;
    }

    @Override
    protected boolean initMainFrameControl(Bundle saveInstanceState) {
        // Requesting the push token never blocks or fails initialization; this method always
        // returns true.
        initialPushNotificationToken();
        return true;
    }

    @Override
    protected int getItemBackgroundResId() {
        return 0;
    }

    @Override
    protected int getItemSelectedBackgroundResId() {
        return R.color.qbu_color_slide_menu_background_selected;
    }

    @Override
    protected int getItemSelectedForegroundResId() {
        return com.zendavel.qmanager.R.color.color_slide_menu_foreground_selected;
    }

    @Override
    protected boolean enableSlideMenuManualControl() {
        return false;
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }

    @Override
    protected void onDrawerOpened(int i, boolean b) {

    }

    @Override
    protected boolean isSlideMenuGroupItemSupported(int id) {
        // QBU_SM_ITEM_HELP_REQUEST is handled by onSlideMenuItemClick but is not in this list.
        switch (id) {
            case QBU_SM_ITEM_SUPPORT:
            case QBU_SM_ITEM_ABOUT:
            case QBU_SM_ITEM_SETTINGS:
            case QBU_SM_ITEM_LOGOUT:
                return true;
            default:
                return false;
        }
    }


    /**
     * Releases the session (marked logged out at once, server release in the background), clears
     * NotificationOverview.appNameList, opens Login with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * activity. The activity argument is used only as the Intent's context.
     */
    public synchronized void commonLogout(Activity activity){
        releaseCurrentSession();
        NotificationOverview.appNameList = null;
        DebugLog.log("useAutoLogin = "+Login.useAutoLogin);
        Intent intent,in;
        in = new Intent();
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent = in;
        intent.setClass(activity, Login.class);
        startActivity(intent);
        finish();
    }

    public synchronized void showLogoutDialog( String showDialogTitle,DialogInterface.OnClickListener listener) {
        // The confirm_to_logout string is formatted with showDialogTitle; the positive button runs
        // the caller's listener, while the negative one only dismisses.
        String title =  getResources().getString(R.string.confirm_to_logout);
        title = String.format(title, showDialogTitle);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(com.zendavel.qmanager.R.string.str_logout)
                .setMessage(title)
                .setPositiveButton(com.zendavel.qmanager.R.string.str_logout, listener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Starts from the server host. A non-empty last connect address replaces it, a TV remote
     * connected by auto returns the loopback literal, and any other loopback address is shown as
     * the cloud link label instead. Exceptions keep the value reached so far.
     */
    public String getCurrentDisplayConnect(){
        String displayConnect ="";
        if(SelServer != null){
            displayConnect = SelServer.getHost();
        }
        try {
            if (SelServer != null && SelServer.getLastConnectAddr()!=null && !SelServer.getLastConnectAddr().isEmpty()) {
                displayConnect = SelServer.getLastConnectAddr();
                DebugLog.log("displayConnecct = " + displayConnect);
                if (SelServer.isTVRemoteByAuto()) {
                    return "127.0.0.1";
                }
                if (displayConnect != null && !displayConnect.isEmpty()) {
                    if (displayConnect.equals("127.0.0.1")) {
                        displayConnect = getResources().getString(R.string.str_connect_via_cloudlink);
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return displayConnect;
    }
    public void nowLoading(final boolean is) {
        nowLoading(is, null);
    }

    /**
     * Always runs on the UI thread. The handler is created lazily with the current progressMessage
     * and set to null after a dismiss, so the next show builds a fresh dialog that picks up a
     * changed message. A dismiss with no handler first creates one and then dismisses it.
     */
    public void nowLoading(final boolean is, final DialogInterface.OnKeyListener listener) {
        DebugLog.log("nowLoading on call");
        this.runOnUiThread(() -> {
            try {
                if (mProgressHandler == null) {
                    mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(BaseMainFrameWithSlideMenu.this, progressMessage, false, listener);
                }
                if (mProgressHandler != null) {
                    if (is) {
                        // show the waiting dialog
                        mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                    } else {
                        // dismiss the waiting dialog
                        mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                        mProgressHandler = null;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    public void addSlideMenu(List<SlideMenuItem> slideMenuItems,int id, int icon, int title) {
        addSlideMenu(slideMenuItems, id, icon, title, 0);
    }

    /**
     * The title resource is resolved now; the badge text is set only for counts above zero, so 0
     * or a negative count gives a null badge.
     */
    public void addSlideMenu(List<SlideMenuItem> slideMenuItems,int id , int icon ,int title,int badgeCount) {
        slideMenuItems.add(new SlideMenuItem(id,
                icon, getResources().getString(title),badgeCount>0?String.valueOf(badgeCount):null));
    }

    public void updateUiAfterTime(final Runnable runnable) {
        updateUiAfterTime(runnable, 0l);
    }

    public void updateUiAfterTime(final Runnable runnable, final long interval) {
        // The Handler is created inside the UI-thread runnable, so it binds to the main looper; an
        // interval of 0 runs the runnable on a later pass of that loop.
        this.runOnUiThread(() -> new Handler().postDelayed(runnable, interval));
    }
    public void showConfirmDialog(String message, int postiveBtnResId, boolean isLogout){
        showConfirmDialog("",message, postiveBtnResId,null,isLogout);
    }

    /**
     * Without a listener, the positive button logs out when isLogout is true and then dismisses. A
     * button resource id of 0 or less falls back to R.string.confirm. Any waiting dialog is
     * dismissed before the message dialog is shown.
     */
    public void showConfirmDialog(String title,String message, int postiveBtnResId, DialogInterface.OnClickListener positiveOnClickListener, boolean isLogout){
        DialogInterface.OnClickListener tempOnClickListener = null;
        if(positiveOnClickListener == null){
            tempOnClickListener = (dialog, which) -> {
                if(isLogout){
                    logoutDevice();
                }
                dialog.dismiss();
            };
        }
        else{
            tempOnClickListener = positiveOnClickListener;
        }
        int temppostiveBtnResId = -1;
        if(postiveBtnResId <= 0){
            temppostiveBtnResId = R.string.confirm;
        }else{
            temppostiveBtnResId = postiveBtnResId;
        }
        nowLoading(false);
        QBU_DialogManagerV2.showMessageDialog(this,title,message,false,temppostiveBtnResId,tempOnClickListener);
    }

    public void generateDownloadStationV4(ManagerAPI mAPI) {
        try {
            // The wrapper is built once per activity and kept for later calls.
            if(dsWrapper == null) {
                dsWrapper = new DownloadStationWrapper(BaseMainFrameWithSlideMenu.this, mSession.getServer());
            }

            // Skip when the cached Download Station sid is still valid
            if(dsLoginStatus == 0 && mSession != null && mSession.getExtraInfo("DownloadStation") != null) {
                DownloadStation ds = (DownloadStation) mSession.getExtraInfo("DownloadStation");
                if(!TextUtils.isEmpty(ds.getSid())) {
                    QBW_CommandResultController controller = new QBW_CommandResultController();
                    boolean isVerify = ManagerHelper.checkDSSidIsVerify(BaseMainFrameWithSlideMenu.this, mSession, controller, ds.getSid());
                    if (isVerify) {
                        return;
                    }
                }
            }

            // The HTTP server is looked up by the server's unique ID, and the login result
            // replaces dsLoginStatus; if anything throws, the exception is logged and
            // dsLoginStatus keeps its previous value.
            QtsHttpServer qtsHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mSession.getServer().getUniqueID());
            dsLoginStatus = mAPI.generateDownloadStationV4(mSession, qtsHttpServer);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With no focused view getCurrentFocus() returns null; the exception is caught, so
            // super.onBackPressed() still runs.
            QCL_ScreenUtil.hideSoftInput(this, this.getCurrentFocus().getWindowToken());
        } catch (Exception e) {
            DebugLog.log(e);
        }
        super.onBackPressed();
    }

    /**
     * Non-blocking entry point for push-token acquisition.
     * Called from {@link #initMainFrameControl(Bundle)}.
     */
    public void initialPushNotificationToken() {
        try {
            // Returns without requesting a token when Google Play services are unavailable; any
            // exception is logged so initialization continues.
            if (!PushProviderFactory.isPushAvailable(this)) {
                return;
            }
            // Fire-and-forget: the returned token is not used here.
            PushTokenStore.getToken(this);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
