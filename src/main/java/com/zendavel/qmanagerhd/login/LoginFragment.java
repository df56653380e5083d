/*
 * Runs the server list and login screen. It loads saved servers on a background executor, sorts
 * them by the persisted sort type and direction, shows them in a ListView, and starts a NAS login
 * through QBW_NASLoginHandler when an item is tapped. Each login reports back through a fresh
 * AuthLoginListener, which stores session, serverID and selectedServer and posts to loginHandler.
 * loginHandler then refreshes domain and sleep-mode data in a CompletableFuture and starts the
 * next activity, chosen by host type. logingFlag ties these steps together, while cloud
 * verification, QID sign-in, push notification intents and the long-press actions all work on the
 * same selectedServer.
 */
package com.zendavel.qmanagerhd.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.collect.ComparisonChain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.deviceicon.QnapDeviceIcon;
import com.zendavel.deviceicon.imp.IDeviceIcon;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.about.AboutWithComm;
import com.zendavel.qmanagerhd.common.CommonResource;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.ServerRuntimeDataManager;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.dialogfragment.CloudConnectProgressDialog;
import com.zendavel.qmanagerhd.login.dialogfragment.CloudVerifyResult;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.adra.QneAdraActivity;
import com.zendavel.qmanagerhd.qne.pushnotification.PushNotificationHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.passcode.PasscodeVerifyActivity;
import com.zendavel.qmanagerhd.qts.resetadmin.ResetAdminActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.zendavel.qmanagerhd.qwu.devices.QuWakeUpKeywordHistoryHelper;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;
import com.zendavel.qmanagerhd.servermanager.EditServer;
import com.zendavel.qmanagerhd.servermanager.LocateNasActivity;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;
import com.zendavel.qmanagerhd.ui.base.BasisBottomSheetFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.util.sort.NaturalOrderComparator;
import com.zendavel.qnapcloudlinkp2p.CloudAPIController;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.startupwizard.region.QBU_RegionSettingActivity;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicRequestAllPermissionResult;
import com.lanmetro.base.wrapper.adapter.QBW_ServerListAdapterQne;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.base.wrapper.qid.QBW_QidHelper;
import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.base.wrapper.qid.QBW_QidTokenExpireCallback;
import com.lanmetro.base.wrapper.softwareupdate.QBW_SoftwareUpdateManager;
import com.lanmetro.base.wrapper.utility.QBW_NetworkUtil;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerInfo;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.common.library.util.QCL_AutoPasteUtil;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own gesture listener, touch listener and item click and long-click listener for the
 * server list and flipper, and as a FragmentCommon so the sort bottom sheet can report its choice
 * back through onBottomSheetMenuClick.
 */
public class LoginFragment extends QBU_BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener, BasisInterface.FragmentCommon {
    // dialog ID
    private static final int DIALOG_CONFIRM_EXIT = 0;
    private static final int DIALOG_FUNCTION_CONFIRM = 1;
    private static final int DIALOG_SERVERREMOVE_CONFIRM = 2;

    // Request code
    private final int REQ_ACTION_GET_CONTENT = 1;
    /**
     * Request code for the share flow; onActivityResult finishes the host activity when this
     * result comes back, whatever the result code.
     */
    private final int REQ_ACTION_SEND = 2;
    /**
     * Used both by signinQID and by the change-password flow, so both end up in the same
     * onActivityResult branch: the list is reloaded, and a login is retried only when the result
     * is RESULT_OK and carries a Result_data_match_server extra.
     */
    private static final int REQUEST_CODE_QID_LOGIN = 10;
    private static final int REQUEST_CODE_SYSTEMSETTING = 11;
    private static final int REQUEST_CODE_RESET_ADMIN = 12;
    private static final int REQUEST_CODE_ADD_SERVER = 13;
    private static final int REQUEST_REGION = 20;

    /**
     * Message codes understood by both progressDialogHandler and the waiting-dialog handler in
     * mProgressHandler; any other code is ignored by progressDialogHandler.
     */
    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    // Context Menu Item ID
    public static final int ITEM_REMOVE = 0;
    public static final int ITEM_EDIT = 1;
    public static final int ITEM_SELECT_OTHER_ADDRESS = 2;
    public static final int ITEM_CANCEL = 3;

    /**
     * Holds the most recently inflated credential dialog layout, shared by the remove-server
     * credential prompt and showInputUserNameDialog; each of them inflates a new one.
     */
    public View customView = null;

    private GestureDetector myGesture;
    /**
     * Children are paged by onFling; showServerList empties it whenever it fills the ListView with
     * a non-empty list.
     */
    private ViewFlipper serverFlipper;
    private FrameLayout point_layout;
    private RelativeLayout serverFrame;
    private ListView mServerListView;
    private SwipeRefreshLayout mRefreshListLayout;
    private QBW_ServerListAdapterQne mServerListAdapter;
    /**
     * Server passed in the launching intent's "server" extra; init copies it into selectedServer
     * and uses it to decide whether the QuWakeUp mode starts on.
     */
    protected QCL_Server mSelServer = null;
    /**
     * Pair ID taken from the push notification extras in showServerList and matched against each
     * saved server's pair ID to choose which server to log in to.
     */
    String pair_id = "";
    /**
     * Rebuilt by startWOL on each call and handed to the wake-on-LAN worker thread.
     */
    ArrayList<byte[]> wolMacList = new ArrayList<byte[]>();

    /**
     * Defaults used until init reads the stored values; updateServerSortingList writes both back
     * to preferences.
     */
    private ServerListSortType mServerListSortType = ServerListSortType.BY_ACCESS_TIME;
    /**
     * Toggled with XOR in onBottomSheetMenuClick, so it only ever moves between 0 and 1 from that
     * path.
     */
    private int mServerListSortDirection = 1; // 0: ascend, 1: descend
    /**
     * Server the current action works on: set by item tap, long press, auto-login, notification
     * matching and the QID paths. The login handler, the long-press dialog and deletion all read
     * it, so it must be set before any of those run.
     */
    private QCL_Server selectedServer = null;
    /**
     * Written from the showServerList background thread and read on the UI thread by the adapter,
     * the sort bar and showInputUserNameDialog; a null or empty value hides the list.
     */
    private ArrayList<QCL_Server> serverList = null;
    private View currentView = null;
    private ProgressDialog loginDialog = null;
    private ProgressDialog progressDialog = null;

    private AlertDialog.Builder serverListItemLongPressBuilder;
    private Dialog serverListItemLongPressDialog;

    /**
     * Session from the last login result; AuthLoginListener sets it before posting to
     * loginHandler, which dereferences it on both the success and failure paths.
     */
    private QCL_Session session = null;
    private View view = null;
    /**
     * Unique ID of the server being logged in to; loginHandler uses it to clear the cache on a
     * server switch and to reload the server row from storage.
     */
    private String serverID = null;
    /**
     * Created once in init, only if it is still null, and reused by refreshCloudDevice for every
     * cloud device refresh.
     */
    protected VlinkController1_1 mVlinkController;

    /**
     * When true, tapping a list item opens the edit page instead of logging in;
     * showServerRemoveConfirmDialog sets it back to false.
     */
    private boolean EditFlag = false;
    /**
     * Set when a login starts and reset at the end of loginHandler's handleMessage.
     * AuthLoginListener only posts to loginHandler while it is true, loginHandler treats false as
     * a cancelled login, and auto-login refuses to start a second login while it is set.
     */
    private boolean logingFlag = false;
    private ManagerAPI mManagerAPI = null;
    private QBW_NASLoginHandler mNasLoginHandler = null;
    /**
     * Set by a back key press in onKeyDown; onDestroy then closes every activity in the task with
     * finishAffinity.
     */
    private boolean mSystemExit = false;
    /**
     * Set when init opens the passcode screen, so the first onResume that follows skips its list
     * reload; that onResume clears the flag again.
     */
    private boolean goCheckInit = false;
    private QCL_AutoPasteUtil mAutoPasteUtil = null;
    /**
     * Mirrors the login handler's two-step verification request; while true, onResume and onPause
     * drive the clipboard watcher so a copied security code can be passed to mNasLoginHandler.
     */
    private boolean isShowDlg = false;
    private EditText mEditTextSecurityCode = null;
    private Dialog mDialogShowNews = null;
    private Dialog mDialogLoginByPushNotification = null;
    private SharedPreferences mPreferences = null;

    private Dialog rememberPasswordOFF = null;
    /**
     * Reset in onDestroy so a newly created view registers the cloud verify listener again.
     */
    private boolean mCloudVerifyListenerSetup = false;  // Prevent duplicate listener registration

    /**
     * Set by startBiometricCloudVerify and cleared by the cloud verify listener. When a verify
     * succeeds while it is set, the cloud device list is refreshed instead of retrying a login; it
     * also blocks a second biometric verify from being queued.
     */
    private boolean mPendingRefreshAfterCloudVerify = false;  // Flag for refresh after cloud verify success

    /**
     * Chooses the QuWakeUp path in loginHandler: which activity is launched, whether push
     * notifications are created, and how the notification extras are copied.
     */
    private boolean mIsQwakeUpModel = false;

    /**
     * Replaced by the result passed into loginFinished, so loginHandler builds the next screen's
     * auth extras and the same-NAS confirm dialog from the latest login attempt.
     */
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started; it is also handed to the cloud verify listener so that dialog can
     * launch QID login through it.
     */
    private ActivityResultLauncher<Intent> mQidLoginLauncher;
    // Background task for heavy operations (network, VLink, domain list)
    private CompletableFuture<QCL_DomainIPList> updateDomainListThread;
    // Future for showServerList() asynchronous execution
    private CompletableFuture<Void> serverListCompletableFuture;
    /**
     * Set in init and used by nearly every method afterwards, so those methods assume init has
     * already run.
     */
    private Activity mActivity = null;

    /**
     * Targets Login with FLAG_ACTIVITY_CLEAR_TOP, so an existing Login instance in the task is
     * brought forward and the activities above it are closed.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Compares the top activity of the first running task with this activity's component name. It
     * returns false for a null context, for a null top activity, and when anything throws,
     * including when the context is not an Activity. loginHandler relies on it to launch the next
     * screen only while Login is in the foreground.
     */
    public static boolean isActivityTop(Context appContext) {
        ActivityManager am;
        String topActivity;
        boolean isTop = false;
        if (appContext == null) {
            return isTop;
        }
        try {
            am = (ActivityManager) appContext.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> pids = am.getRunningTasks(Integer.MAX_VALUE);
            topActivity = (am != null && pids != null) ? pids.get(0).topActivity.toString() : null;
            if (topActivity == null) {
                return isTop;
            }
            String componentName = ((Activity) appContext).getComponentName().toString();
            DebugLog.log("isTop = " + topActivity.equals(componentName));
            isTop = topActivity.equals(componentName);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return isTop;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(com.zendavel.qtshttp.R.string.app_name);
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
        // Rebuilds the list so the rows are laid out for the new configuration; while a load is
        // already pending, showServerList does nothing.
        showServerList();
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_page_menu, menu);
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {

        // One Intent is created up front and only used by the information item.
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is consumed either way, but it only goes back while the security
                // login view is shown.
                if (((Login) mActivity).isSecurityLoginShown()) {
                    mActivity.onBackPressed();
                }
                return true;
            case R.id.inforamtion:
                intent.putExtra("server", selectedServer);
                intent.setClass(mActivity, AboutWithComm.class);
                startActivity(intent);
                return true;
            case R.id.refreshCloudDeviceList:
                // Shows the waiting dialog, then runs the blocking cloud device refresh on a plain
                // thread and moves back to the UI thread for the list reload and dialog dismissal;
                // without network it only dismisses the dialog and explains why.
                mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                new Thread() {
                    @Override
                    public void run() {
                        if (QCL_NetworkCheck.isNetworkAvailable(mActivity)) {
                            refreshCloudDevice();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing the pending future forces showServerList to start a
                                    // new load even if an earlier one has not finished, so the
                                    // refreshed cloud devices are shown.
                                    serverListCompletableFuture = null;
                                    showServerList();
                                    mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                                    AlertDialog refreshFailedDialogAtNoNetwork = new AlertDialog.Builder(mActivity)
                                            .setTitle(getResources().getString(com.zendavel.qtshttp.R.string.qid_signin_failed_no_network))
                                            .setMessage(getResources().getString(com.zendavel.qtshttp.R.string.qid_signin_failed_no_network_message))
                                            .setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    return;
                                                }
                                            }).create();
                                    refreshFailedDialogAtNoNetwork.setCanceledOnTouchOutside(false);
                                    refreshFailedDialogAtNoNetwork.show();
                                }
                            });

                        }
                    }
                }.start();
                return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hooks this fragment up to the bottom sheet result channel; without it, the sort menu
        // selection would never reach onBottomSheetMenuClick.
        registerFragmentResultForBottomSheet(this);

        // Initialize ActivityResultLauncher for QID Login
        mQidLoginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 1. Safety checks - verify Activity and Fragment state
                    Activity activity = getActivity();
                    // The result may arrive after the host is gone or the view is destroyed, and
                    // serverlogin and showServerList both touch views, so both checks return
                    // early.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        DebugLog.log("QID Login Result ignored: Activity not available");
                        return;
                    }

                    if (!isAdded() || getView() == null) {
                        DebugLog.log("QID Login Result ignored: Fragment not attached or View is null");
                        return;
                    }

                    // 2. Process QID Login result
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                        // Reloads selectedServer from storage by its unique ID so the retried
                        // login sees what QID sign-in saved for that server, then retries on the
                        // UI thread after checking again that the fragment is still attached.
                        QBW_ServerController mController = new QBW_ServerController(activity);
                        // Reload selectedServer from database
                        if (selectedServer != null && !TextUtils.isEmpty(selectedServer.getUniqueID())) {
                            selectedServer = mController.getServer(selectedServer.getUniqueID());
                            activity.runOnUiThread(() -> {
                                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
                                serverlogin();
                            });
                        }
                    }

                    // 3. Refresh UI
                    showServerList();
                }
        );
    }


    @Override
    protected boolean init(ViewGroup container) {
        DebugLog.log("init()");
        mActivity = getActivity();
        mAutoPasteUtil = QCL_AutoPasteUtil.build(mActivity);
        if (mVlinkController == null) {
            mVlinkController = new VlinkController1_1(mActivity.getApplicationContext());
        }
        // The waiting dialog gets mOnKeyListener, so pressing back while it is shown also cancels
        // a running system sleep request.
        mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, mOnKeyListener);

        getOverflowMenu();

        Intent i = mActivity.getIntent();
        try {
            // Debug mode starts on for debuggable builds or when the alpha site is in use, then
            // DebugLog may override it before the log and toast switches are set.
            SystemConfig.ENABLE_INTERNAL_DEBUG_MODE = ((0 != (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) || VlinkController1_1.useAlphaSite());
            SystemConfig.ENABLE_INTERNAL_DEBUG_MODE = DebugLog.isEnableDebugMode(mActivity.getApplicationContext(), SystemConfig.ENABLE_INTERNAL_DEBUG_MODE);
            DebugLog.setEnable(mActivity.getApplicationContext(), SystemConfig.ENABLE_INTERNAL_DEBUG_MODE);
            DebugToast.setEnable(SystemConfig.ENABLE_INTERNAL_DEBUG_MODE);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        if (i != null) {
            mSelServer = i.getParcelableExtra("server");
        }
        // The host activity is cast to QBU_Toolbar here and in several other places, so this
        // fragment only works inside such an activity.
        if (((QBU_Toolbar) mActivity).getSupportActionBar() != null) {
            ((QBU_Toolbar) mActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((QBU_Toolbar) mActivity).getSupportActionBar().setHomeButtonEnabled(false);
        }

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        DebugLog.log("Locale" + getResources().getConfiguration().locale.toString());

        // Registers a server controller in the shared runtime data manager; the TAS branch of
        // showServerList reads and writes servers through it.
        ServerRuntimeDataManager.getInstance().setServerController(new QBW_ServerController(mActivity));

        // Settings is opened for a result so that a cancelled settings screen makes
        // onActivityResult force a list reload.
        try {
            ((TextView) getView().findViewById(R.id.setting)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, SettingsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SYSTEMSETTING);
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }

        getView().findViewById(R.id.addServer).setOnClickListener(autoSearchServerEvent);
        serverFrame = (RelativeLayout) getView().findViewById(R.id.ServerFrame);

        serverFlipper = (ViewFlipper) getView().findViewById(R.id.serverFlipper);
        mServerListView = (ListView) getView().findViewById(R.id.realServerListView);
        mSortingBarStatusView = (TextView) getView().findViewById(R.id.sorting_status_bar_text);
        mSortingBarDirectionView = (ImageView) getView().findViewById(R.id.sorting_status_bar_direction);
        mSortingStatusBarView = getView().findViewById(R.id.sorting_status_bar);
        // The sort bar opens a bottom sheet that marks the current choice: getSortTypeWithUI turns
        // the stored ordinal and direction into a menu item ID and an arrow drawable, which go in
        // as the single entry of the icon map.
        if (mSortingStatusBarView != null) {
            mSortingStatusBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sort[] = getSortType();
                    sort = getSortTypeWithUI(sort);
                    Map<Integer, Integer> sortModes = new HashMap<>();
                    sortModes.put(sort[0], sort[1]);
                    sortModes = Collections.unmodifiableMap(sortModes);

                    BasisBottomSheetFragment bottomSheetFragment = BasisBottomSheetFragment.newInstance(R.menu.popup_menu_server_sort, null, new Integer[]{null});
                    bottomSheetFragment.setCustomMenuIconResId(sortModes);
                    bottomSheetFragment.show(LoginFragment.this);
                }
            });
        }

        mRefreshListLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_swipe_refresh_layout);
        // Pull-to-refresh reloads the list; the spinner is stopped in the finally block of
        // showServerList's UI step.
        mRefreshListLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showServerList();
            }
        });

        // The session manager must be configured before any login or deletePair call acquires a
        // session.
        initSessionManager();
        CloudAPIController.getInstance().SetSide(mActivity.getApplicationContext());

        if (mSelServer != null) {
            selectedServer = mSelServer;
            if (QuWakeUpCommonFunction.isQuWakeUpDevice(mSelServer)) {
                mIsQwakeUpModel = true;
            }
        }

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity.getIntent();


        // When the region page is opened, the permission check is deferred until it returns
        // through REQUEST_REGION in onActivityResult, so afterCheckAllPermission runs exactly once
        // in either path.
        if (!checkRegionPage()) {
            checkAllPermission(new QBU_DynamicRequestAllPermissionResult() {
                @Override
                public void onRequestFinished(boolean isPermissionGranted) {
                    afterCheckAllPermission();
                }
            });
        }


        // Asks the next onResume to load the list.
        SystemConfig.UPDATE_SERVERLIST = true;
        try {
            mPreferences = mActivity.getSharedPreferences(SystemConfig.preferencesName, android.content.Context.MODE_PRIVATE);
            DebugLog.log("before SystemConfig.CURRENT_APP_VERSION = " + SystemConfig.CURRENT_APP_VERSION);
            SystemConfig.CURRENT_APP_VERSION = mPreferences.getString("current_app_version", "");
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            DebugLog.log("login page, after SystemConfig.CURRENT_APP_VERSION = " + SystemConfig.CURRENT_APP_VERSION);
            DebugLog.log("login page, pInfo.versionName = " + pInfo.versionName);
            DebugLog.log("login page, SystemConfig.ALREADY_INSTALLED = " + SystemConfig.ALREADY_INSTALLED);
            // need check version after 2.0.0
            if (SystemConfig.ALREADY_INSTALLED && ((SystemConfig.CURRENT_APP_VERSION.length() == 0) || (ManagerHelper.compareVersion(pInfo.versionName, SystemConfig.CURRENT_APP_VERSION) > 0))) {
                if (ManagerHelper.compareVersion(pInfo.versionName, "2.0.0") > 0) {
                    if (ManagerHelper.compareVersion(pInfo.versionName, "2.1.0") < 0) {
                        showDialogWhatIsNews(pInfo.versionName);
                    }
                }
            }

            // The preference holds the enum ordinal, so the order of ServerListSortType must stay
            // fixed. An ordinal outside the enum throws, the catch below swallows it, and the
            // defaults stay in place.
            int ordinal = mPreferences.getInt("server_list_sort_type", ServerListSortType.BY_ACCESS_TIME.ordinal());
            mServerListSortType = ServerListSortType.values()[ordinal];
            mServerListSortDirection = mPreferences.getInt("server_list_sort_direction", 1);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }

        if (mActivity.getActionBar() != null) {
            mActivity.getActionBar().setHomeButtonEnabled(false);

        }

        // Records that the app has launched once; afterCheckAllPermission makes the same check.
        if (mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0) == 0) {
            mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1).commit();
        }
        mAutoPasteUtil = QCL_AutoPasteUtil.build(mActivity);

        // A push notification login is kept in the static Login.mNotificationIntent, where
        // showServerList and loginHandler pick it up and consume it.
        Intent notificationIntent = mActivity.getIntent();
        boolean fromeSplash = false;
        if (notificationIntent != null) {
            fromeSplash = notificationIntent.getBooleanExtra("fromeSplash", false);
        }
        boolean fromNotification = notificationIntent != null && notificationIntent.getAction() != null && (notificationIntent.getAction().equals("login_by_push_notification")
                || notificationIntent.getAction().equals("login_by_push_notification_fw_update"));
        if (fromNotification) {
            Login.mNotificationIntent = notificationIntent;
        }

        int passcodeEnabled = QBW_PasscodeUtil.getPasscodeEnabled(mActivity);
        // With a passcode enabled, launches from the splash screen or from a notification first go
        // to the passcode screen in input mode 2. goCheckInit stops the following onResume from
        // reloading the list underneath it.
        if ((fromeSplash || fromNotification) && passcodeEnabled == 1) {
            goCheckInit = true;
            ManagerApplication.setShowSplash(true);
            Intent passcodeIntent = new Intent(mActivity, PasscodeVerifyActivity.class);
            passcodeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            passcodeIntent.putExtra("input_mode", 2);
            startActivity(passcodeIntent);
        }

        setupCloudVerifyListener();
        return true;
    }

    @Override
    public void onBottomSheetMenuClick(BasisBottomSheetFragment.MenuItemData data, Object object) {
        ServerListSortType type = null;
        if (data.ItemId == R.id.menu_sort_by_logged_in_time) {
            type = ServerListSortType.BY_ACCESS_TIME;
        } else if (data.ItemId == R.id.menu_sort_by_established_time) {
            type = LoginFragment.ServerListSortType.BY_ESTABLISHED_TIME;
        } else if (data.ItemId == R.id.menu_sort_by_nick_name) {
            type = LoginFragment.ServerListSortType.BY_NICK_NAME;
        } else if (data.ItemId == R.id.menu_sort_by_host_ip_or_myqnapcloud_name) {
            type = LoginFragment.ServerListSortType.BY_HOST_IP_OR_MYQNAPCLOUD_NAME;
        }

        if (mServerListSortType == type) {
            mServerListSortDirection = mServerListSortDirection ^ 1;
        }

        updateServerSortingList(type, mServerListSortDirection);
    }

    /**
     * Stored by ordinal in preferences and mapped to menu IDs in getSortTypeWithUI, to string IDs
     * in updateServerSortingBarView and to comparator keys in sortServerList, so a new constant
     * needs a case in each of them.
     */
    private enum ServerListSortType {
        BY_ACCESS_TIME,            // Sort by Logged In Time
        BY_ESTABLISHED_TIME,
        BY_NICK_NAME,
        BY_HOST_IP_OR_MYQNAPCLOUD_NAME
    }

    private TextView mSortingBarStatusView;
    private ImageView mSortingBarDirectionView;
    private View mSortingStatusBarView;

    /**
     * Runs on the UI thread after each list load. The bar shows the current sort label with an up
     * arrow for direction 0 and a down arrow otherwise, and it is hidden while the list is empty
     * or null.
     */
    private void updateServerSortingBarView() {
        // Get Server List Sorting Type ID (String Resources)
        int id = 0;
        switch (mServerListSortType) {
            case BY_ACCESS_TIME:
                id = R.string.sorting_server_access_time;
                break;
            case BY_ESTABLISHED_TIME:
                id = R.string.sorting_server_created_time;
                break;
            case BY_NICK_NAME:
                id = R.string.sorting_server_nickname;
                break;
            case BY_HOST_IP_OR_MYQNAPCLOUD_NAME:
                id = R.string.sorting_server_hostname;
                break;
        }

        if (serverList != null && serverList.size() > 0) {

            // Get Server List Sorting Direction icon id, if mServerListSortDirection is '0', show arrow_up. (arrow_down by default)
            int sortingDirectionR = (mServerListSortDirection == 0) ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down;

            mSortingBarStatusView.setText(id);
            mSortingBarDirectionView.setImageResource(sortingDirectionR);
            mSortingStatusBarView.setVisibility(View.VISIBLE);
        } else {
            mSortingStatusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
     * action bar shows its overflow button even on devices with a hardware menu key; if the field
     * cannot be found, the exception is printed and nothing changes.
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(mActivity);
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
     * @Title: onDestroy
     * @Description: do task while activity destory
     */
    @Override
    public void onDestroy() {
        // Drops any queued show or dismiss messages so no progress dialog is created after the
        // fragment is destroyed.
        if (progressDialogHandler != null) {
            progressDialogHandler.removeCallbacksAndMessages(null);
        }
        // Lets the cloud verify listener be registered again if the fragment is created anew.
        mCloudVerifyListenerSetup = false;
        new QBW_ServerController(mActivity).updateServerList();

        super.onDestroy();
        try {
            if (mNasLoginHandler != null) {
                mNasLoginHandler = null;
            }
            if (mManagerAPI != null) {
                mManagerAPI = null;
            }
            View view = getView();
            if(view != null) {
                // Releases the background drawables of the main views; the view may already be
                // null here, so only the fields held by this class are released unconditionally.
                QCL_QNAPCommonResource.recycleBackground((RelativeLayout) view.findViewById(R.id.rootview_server_login));
                QCL_QNAPCommonResource.recycleBackground((LinearLayout) view.findViewById(R.id.linearLayout_FunctionBtn));
                QCL_QNAPCommonResource.recycleBackground((TextView) view.findViewById(R.id.addServer));
                QCL_QNAPCommonResource.recycleBackground((TextView) view.findViewById(R.id.setting));
            }
            QCL_QNAPCommonResource.recycleBackground(serverFrame);
            QCL_QNAPCommonResource.recycleBackground(serverFlipper);
            QCL_QNAPCommonResource.recycleBackground(mServerListView);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // The app only exits if the user pressed back, as recorded by onKeyDown.
        if (mSystemExit && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finishAffinity();
        }
    }

    /**
     * Checks for device icon updates each time the screen starts. When the icon data changes,
     * cached images whose keys start with DI_ are evicted and the list is reloaded so rows fetch
     * the new icons; the key set is copied first so entries can be removed while iterating.
     */
    @Override
    public void onStart() {
        super.onStart();

        DebugLog.log("onStart");
        QnapDeviceIcon.checkUpdate(2);
        QnapDeviceIcon.observeDataChange(this, new IDeviceIcon.DataChangeCallback() {
            @Override
            public void onDeviceIconDataChanged() {
                DebugLog.log("DeviceIcon DB changed!!");
                for (String key : new ArrayList<>(ImageLoader.getInstance().getMemoryCache().keys())) if (key.startsWith("DI_")) ImageLoader.getInstance().getMemoryCache().remove(key);
                showServerList();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        DebugLog.log("onStop");
    }

    private void initSessionManager() {

        // The ManagerAPI starts without a server; serverlogin replaces mManagerAPI with one bound
        // to the server being logged in to.
        mManagerAPI = new ManagerAPI(mActivity, null);
        QBW_SessionManager.getSingletonObject().init(
                new QBW_SessionManagerConfiguration.Builder(mActivity)
                        .setAuthenticationAPI(mManagerAPI)
                        .seLoginStatusListener(null)
                        .setSupportRedirect(true)
                        .build()
        );
    }

    protected Handler mProgressHandler;

    /**
     * Handler for asynchronous progress dialog display updates.
     * Separates UI operations from background computation.
     */
    private final Handler progressDialogHandler = new Handler(
            Looper.getMainLooper(),
            msg -> {
                // Messages that arrive after the activity is finishing are consumed without
                // touching any dialog.
                if (mActivity == null || mActivity.isFinishing()) {
                    return true;
                }
                switch (msg.what) {
                    case PROGRESS_DIALOG_SHOW: {
                        // A new dialog is only built when none is showing, so repeated SHOW
                        // messages from overlapping loads do not stack dialogs.
                        if (Boolean.TRUE.equals(progressDialog == null || !progressDialog.isShowing())) {
                            String message = getString(com.zendavel.qtshttp.R.string.loading);
                            progressDialog = new ProgressDialog(mActivity);
                            progressDialog.setMessage(message);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        return true;
                    }

                    case PROGRESS_DIALOG_DISMISS: {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // Dismissing is skipped while the activity is finishing, to avoid
                            // touching the window of a dying activity.
                            if(!mActivity.isFinishing()){
                                progressDialog.dismiss();
                            }
                        }
                        return true;
                    }

                    default:
                        return false;
                }
            }
    );
    /**
     * Receives an empty message from AuthLoginListener after a successful login. With logingFlag
     * set, it checks the session and either navigates onward or shows the error for
     * mNasLoginHandler's error code; otherwise it cancels the login and the background update.
     * logingFlag is reset at the end.
     */
    public Handler loginHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context appContext = ManagerApplication.getGlobalApplicationContext();
            QBW_ServerController tempController = new QBW_ServerController(appContext);
            // The login handler's own progress dialog is closed before any result or error dialog
            // appears.
            if (mNasLoginHandler != null) {
                mNasLoginHandler.disableProgressDialog();
            }


            if (logingFlag == true) {
                // A login only counts as successful when the session has a non-empty sid;
                // otherwise the failure branch below reads mNasLoginHandler's error code.
                if (session != null && !session.getSid().equals("")) {
                    DebugLog.log("sid: " + session.getSid());
                    // Clears the app cache when this login targets a different server from the
                    // last one.
                    checkServer(appContext, serverID);


                    // A server with a device name but no QID is matched against the signed-in
                    // cloud device list, and the updated server is saved.
                    if (selectedServer.getQid().isEmpty() && !QCL_QNAPCommonResource.getDeviceNameFromServer(selectedServer).isEmpty()) {
                        QBW_QidController qidController = QidControllerManager.getInstance(appContext).getController();
                        if (qidController != null && qidController.getCloudDeviceListCount() != 0) {
                            selectedServer = qidController.updateSimilarCloudDeviceToServer(selectedServer);
                            tempController.updateServer(selectedServer.getUniqueID(), selectedServer);
                        }
                    }

                    // Captures the stored row and the server ID in locals, because the background
                    // task runs after these fields may have been changed by another login.
                    QCL_Server localServer = tempController.getServer(serverID);
                    String threadServerID = serverID;

                    // Off the UI thread, fills in the device ID and VLink ID for cloud devices
                    // that lack a VLink ID, fetches the domain IP list, records sleep-mode support
                    // for servers that are neither QuWakeUp nor QNE, and saves everything through
                    // updateServerList. Outside the QuWakeUp mode it then waits three seconds
                    // before creating push notifications.
                    updateDomainListThread = CompletableFuture.supplyAsync(() -> {
                        if (!QCL_QNAPCommonResource.getDeviceNameFromServer(localServer).isEmpty() && localServer.getVlinkId().isEmpty()) {
                            VlinkController1_1 vlinkController = QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(
                                    new QBW_VlinkInfoConfiguration.Builder()
                                            .setServer(localServer)
                                            .setLoginStatusListener(null)
                                            .setContext(appContext)
                                            .build(),
                                    mCommandResultController,
                                    true
                            );
                            if (vlinkController != null) {
                                try {
                                    localServer.setDeviceId(vlinkController.getSearchDeviceId());
                                    // Both the stored copy and the live session server are
                                    // updated, so the screen being launched sees the same IDs that
                                    // are saved.
                                    session.getServer().setDeviceId(vlinkController.getSearchDeviceId());
                                    if (vlinkController.getCloudDeviceConnectionInfo() != null) {
                                        localServer.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                                        session.getServer().setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        }
                        CommonResource.updateServerList serverInfo;
                        QBW_CommandResultController commandResultController = new QBW_CommandResultController();
                        QCL_DomainIPList domainIPList = ManagerHelper.getDomainList(session, QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()), commandResultController, appContext);
                        if (!QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()) && !session.getServer().isThisHostType(QCL_Server.HOST_TYPE_QNE)) {
                            boolean supportSleepNode = ManagerHelper.getSystemSupportSleepModeOrNot(session, commandResultController, appContext);
                            DebugLog.log("supportSleepNode = " + supportSleepNode);
                            localServer.setIsSupportSleepMode(supportSleepNode);
                        }
                        serverInfo = new CommonResource.updateServerList(appContext, localServer, localServer, null, threadServerID, domainIPList);
                        serverInfo.run();
                        if (!mIsQwakeUpModel) {
                            try {
                                Thread.sleep(3000);
                                Dashboard.createPushNotification();
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                        return domainIPList;
                    }).whenComplete((domainIPList, throwable) -> {
                        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        String errorMessage = "";
                        if (!session.getServer().isSameNasConfirmSuccess()) {
                            errorMessage = QCL_QNAPCommonResource.checkIsSameNAS(mActivity, localServer, domainIPList);
                        }
                        String finalErrorMessage = errorMessage;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalErrorMessage.isEmpty()) {
                                    if (!QuWakeUpCommonFunction.isQuWakeUpDevice(localServer) &&
                                            !(session.getServer().isThisHostType(QCL_Server.HOST_TYPE_QNE))) {
                                        try {
                                            // The minimum firmware is 4.0.0 unless the generic
                                            // build flag selects 3.8.0. The alert only appears
                                            // when the firmware is below that minimum and the
                                            // domain IP is unknown.
                                            if (SystemConfig.isFujitsuVersion) {
                                                String firmwareNotSupportMessage = String.format(appContext.getString(R.string.fw_361_message), "4.0.0", appContext.getString(com.zendavel.qtshttp.R.string.app_name));
                                                if (!QCL_FirmwareParserUtil.validNASFWversion("4.0.0", localServer.getFWversion())) {
                                                    if (localServer.isUnknownDomainIP()) {
                                                        CommonResource.showFW407AlertDiallog(mActivity, firmwareNotSupportMessage);
                                                    }
                                                }
                                            } else if (SystemConfig.isGenericVersion) {
                                                String firmwareNotSupportMessage = String.format(appContext.getString(R.string.fw_361_message), "3.8.0", appContext.getString(com.zendavel.qtshttp.R.string.app_name));
                                                if (!QCL_FirmwareParserUtil.validNASFWversion("3.8.0", localServer.getFWversion())) {
                                                    if (localServer.isUnknownDomainIP()) {
                                                        CommonResource.showFW407AlertDiallog(mActivity, firmwareNotSupportMessage);
                                                    }
                                                }
                                            } else { // other version use Fujitsu parameter
                                                String firmwareNotSupportMessage = String.format(appContext.getString(R.string.fw_361_message), "4.0.0", appContext.getString(com.zendavel.qtshttp.R.string.app_name));
                                                if (!QCL_FirmwareParserUtil.validNASFWversion("4.0.0", localServer.getFWversion())) {
                                                    if (localServer.isUnknownDomainIP()) {
                                                        CommonResource.showFW407AlertDiallog(mActivity, firmwareNotSupportMessage);
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            // If formatting the message fails, the same check is
                                            // repeated with the 4.0.0 minimum and the unformatted
                                            // message.
                                            DebugLog.log(e);
                                            if (!QCL_FirmwareParserUtil.validNASFWversion("4.0.0", localServer.getFWversion())) {
                                                if (localServer.isUnknownDomainIP()) {
                                                    CommonResource.showFW407AlertDiallog(mActivity, appContext.getString(R.string.fw_361_message));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A same-NAS mismatch shows a confirm dialog that carries the
                                    // session, domain list and last command result for the
                                    // follow-up action.
                                    String systemDefaultMessage = appContext.getString(com.zendavel.qtshttp.R.string.warning);
                                    CommonComponent.showConfirmDialog(mActivity, systemDefaultMessage, finalErrorMessage, localServer, localServer, session, threadServerID, domainIPList, mCommandResultController);
                                }
                            }
                        });
                    });

                    // Global session details that the next screens read; they are set before the
                    // launch below.
                    Constants.WRITABLE_PATH = session.getWritable();
                    Constants.USER_IS_ADMIN = session.isAdmin();
                    Constants.NAS_FW_VERSION = session.getFirmwareVersion();

                    CommonComponent.hideSoftInputFromWindow(mActivity);

                    Intent nextScreenIntent = new Intent();
                    nextScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    nextScreenIntent.putExtra("server", selectedServer);
                    // Adds the authentication details of the last login result to the intent for
                    // the next screen.
                    nextScreenIntent = ManagerHelper.generateAuthLoginInfo(nextScreenIntent, mCommandResultController);
                    if (QuWakeUpCommonFunction.isQuWakeUpDevice(selectedServer)) {
                        mIsQwakeUpModel = true;
                    } else {
                        mIsQwakeUpModel = false;
                    }

                    // Chooses the next screen: QuWakeUp servers go to QuWakeUpSlideMenu; QNE
                    // servers go to QneAdraActivity when isThisHostType(64L) also holds and to
                    // QneMainActivity otherwise; all other servers go to Dashboard.
                    if (!mIsQwakeUpModel) {
                        DebugLog.log("host type = " + selectedServer.getHostType());
                        if (selectedServer.isThisHostType(QCL_Server.HOST_TYPE_QNE)) {
                            if (selectedServer.isThisHostType(64L)) {
                                nextScreenIntent.setClass(mActivity, QneAdraActivity.class);
                            } else {
                                nextScreenIntent.setClass(mActivity, QneMainActivity.class);
                            }
                        } else {
                            nextScreenIntent.setClass(mActivity, Dashboard.class);
                        }
                    } else {
                        nextScreenIntent.setClass(mActivity, QuWakeUpSlideMenu.class);
                    }
                    // Hands the session to the slide-menu frames through a static field before
                    // they start.
                    if (session != null) {
                        BaseMainFrameWithSlideMenu.mSession = session;
                    } else {
                        DebugLog.log("session = " + session);
                    }

                    // Carries the launching intent's action and event_level into the next screen,
                    // so a notification-triggered launch opens the matching view; the QuWakeUp
                    // path copies the notification title instead.
                    if (!mIsQwakeUpModel) {
                        try {
                            Intent launchIntent = mActivity.getIntent();
                            if (launchIntent != null && launchIntent.getAction() != null) {
                                nextScreenIntent.setAction(launchIntent.getAction());
                                Bundle extras = launchIntent.getExtras();
                                if (extras != null) {
                                    nextScreenIntent.putExtra("event_level", extras.getString("event_level"));
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    } else {
                        generateQuWakeUpNotificationBundle(nextScreenIntent);
                    }

                    try {
                        // Nothing is launched when Login is not the foreground activity, so a late
                        // login result does not pull the user away from another screen.
                        if (!isActivityTop(mActivity)) {
                            return;
                        }
                        // A pending notification intent overrides the action and event_level set
                        // above; it is then replaced with an empty Intent so later logins do not
                        // reuse it.
                        Intent notificationIntent = Login.mNotificationIntent;
                        if (notificationIntent != null && notificationIntent.getAction() != null) {
                            nextScreenIntent.setAction(notificationIntent.getAction());
                            Bundle extras = notificationIntent.getExtras();
                            String event_level = extras.getString("event_level");
                            nextScreenIntent.putExtra("event_level", event_level);
                            // Clear the pending notification intent once it has been consumed
                            Login.mNotificationIntent = new Intent();
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                    // In content-picker mode, the next screen is started for a result so the
                    // picked Uri can be passed back to the caller through onActivityResult.
                    if (SystemConfig.ACTION_GET_CONTENT == 1) {
                        startActivityForResult(nextScreenIntent, REQ_ACTION_GET_CONTENT);
                    } else {
                        mActivity.startActivity(nextScreenIntent);
                    }
                    // The login toast is skipped when debug toasts are on, since the failure
                    // branch shows timing through them instead.
                    if (!DebugToast.getEnable())
                        Toast.makeText(mActivity, appContext.getString(com.zendavel.qtshttp.R.string.loginOK), Toast.LENGTH_SHORT).show();
                } else { //else login fail
                    // Maps the handler's error code to a message: 1 no network, 2 connection
                    // failed, 3 bad credentials, 11 firmware too old (4.0.0 by default, 3.8.0 for
                    // the generic build), 40 missing permission; any other code shows the generic
                    // connection failure.
                    DebugToast.show(mActivity, "Login failed time: " + mNasLoginHandler.getLoginProcessTime() + "ms", Toast.LENGTH_LONG);
                    DebugLog.log("mErrorHandlingContext.getErrorCode(): " + mNasLoginHandler.getErrorCode());
                    switch (mNasLoginHandler.getErrorCode()) {
                        case 1:
                            DebugLog.log("Can't access network");
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), appContext.getString(com.zendavel.qtshttp.R.string.noNetwork), view);
                            break;
                        case 2:
                            DebugLog.log("Can't connect to server");
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), appContext.getString(com.zendavel.qtshttp.R.string.str_connection_failed), view);
                            break;
                        case 3:
                            DebugLog.log("Wrong username or password");
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), appContext.getString(com.zendavel.qtshttp.R.string.your_login_credentials_are_incorrect_or_your_account_is_no_longer_valid), view);
                            break;
                        case 11:
                            DebugLog.log("FW version error");
                            String errorMessage = "";
                            if (SystemConfig.isFujitsuVersion) {// Fujitsu version use 4.0.0
                                errorMessage = String.format(appContext.getString(com.zendavel.qtshttp.R.string.str_only_support_nas_firmware_version_and_above), "4.0.0");
                            } else if (SystemConfig.isGenericVersion) {// Generic version use 3.8.0
                                errorMessage = String.format(appContext.getString(com.zendavel.qtshttp.R.string.str_only_support_nas_firmware_version_and_above), "3.8.0");
                            } else {// Other version use Fujitsu parameter
                                errorMessage = String.format(appContext.getString(com.zendavel.qtshttp.R.string.str_only_support_nas_firmware_version_and_above), "4.0.0");
                            }
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), errorMessage, view);
                            break;
                        case 40:
                            DebugLog.log("Multimedia permission is deny");
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), appContext.getString(com.zendavel.qtshttp.R.string.str_isadmin_error), view);
                            break;
                        default:
                            CommonComponent.showMessageAlarm(mActivity, session.getServerName(), appContext.getString(com.zendavel.qtshttp.R.string.str_connection_failed), view);
                    }
                }
            } else {
                // A message that arrives after logingFlag was cleared is treated as a stop: the
                // login handler and any running background update are cancelled.
                DebugLog.log("stopLogin");
                if (mNasLoginHandler != null) {
                    mNasLoginHandler.cancel();
                }

                if (updateDomainListThread != null) {
                    updateDomainListThread.cancel(true);
                }

            }
            logingFlag = false;
        }
    };

    /**
     * Handler for updating server list display.
     * Handles both normal operations and deletion operations that require progress spinner control.
     */
    private final Handler updateServerListHandler = new Handler(
            Looper.getMainLooper(),
            msg -> {
                // Always dismiss progress spinner (shown by delete operations)
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                // Every message is a finished deletion: it closes the spinner that deletion
                // opened, reloads the list and announces that the deletion is done.
                showServerList(); // Update server list in UI
                Toast.makeText(mActivity, mActivity.getString(com.zendavel.qtshttp.R.string.deleteDone), Toast.LENGTH_LONG).show();
                return true;
            }
    );

    /**
     * msg.what is passed to EditServer as the failure kind: 1 for a connection failure and 2 for
     * an account failure, as set in loginFinished.
     */
    private final Handler gotoEditNasHandler = new Handler(
            Looper.getMainLooper(),
            msg -> {
                startActivity(EditServer.createIntent(mActivity, session.getServer(), false, msg.what));
                return true;
            }
    );

    /**
     * The executor and cancel controller of the running system sleep request; mOnKeyListener shuts
     * down the first and signals the second when back is pressed on the waiting dialog.
     */
    private ExecutorService mExecutorSystemSleep;
    private QtsHttpCancelController mExecutorSystemSleepCancelController = new QtsHttpCancelController();

    /**
     * Receives login results from the NAS login handler.
     */
    class AuthLoginListener implements QBW_LoginStatusListener {

        /**
         * Only records the request; the security code itself comes from the clipboard in onResume
         * or from the handler's own dialog.
         */
        @Override
        public void notifyTwoStepVerification(boolean needInputSecurityCode) {
            isShowDlg = needInputSecurityCode;
        }

        @Override
        public void loginFinished(int event, QCL_Session session, QBW_CommandResultController result) {
            DebugLog.log("[Manager]---loginFinished()" + " event:" + event);
            mCommandResultController = result;
            switch (event) {
                case QBW_NASLoginHandler.LOGIN_FAIL:
                case QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION:
                case QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT:
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler.cancel();
                        mNasLoginHandler.disableProgressDialog();
                    }
                    // While the security login view is shown, the flag is left as is and no edit
                    // page is opened.
                    if (((QBU_Toolbar) mActivity).isSecurityLoginShown()) {
                        break;
                    }
                    logingFlag = false;
                    // Connection and account failures open the edit page for that server, through
                    // the main-thread handler, with a code for the kind of failure.
                    if (event == QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION || event == QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT) {
                        LoginFragment.this.session = session;
                        serverID = session.getServer().getUniqueID();
                        Message msg = new Message();
                        if (event == QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                        gotoEditNasHandler.sendMessage(msg);
                    }
                    break;
                // If the cloud device list can fill in a QID for this server, the login is retried
                // right away; otherwise the user is sent to QID sign-in for it.
                case QBW_NASLoginHandler.LOGIN_NEED_QID:
                    QBW_QidController qidController = QidControllerManager.getInstance(mActivity).getController();
                    if (qidController != null && qidController.getCloudDeviceListCount() != 0) {
                        selectedServer = qidController.updateSimilarCloudDeviceToServer(selectedServer);
                        if (selectedServer.getQid() != null &&
                                !selectedServer.getQid().isEmpty()) {
                            serverlogin();
                            return;
                        }
                    }
                    signinQID(selectedServer, "");
                    break;
                // The expired token is renewed through a cloud verify dialog. The ID it verifies
                // is the server's QID for error codes 9000001 or 1013001, the QID login user ID
                // for 1028, and otherwise selectedServer's QID. The dialog is only added while the
                // fragment is attached and its state is not yet saved.
                case QBW_NASLoginHandler.LOGIN_FAIL_TOKEN_EXPIRED: // token expired
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        DebugLog.log("LOGIN_FAIL_TOKEN_EXPIRED ignored: Activity not available");
                        return;
                    }

                    if (isAdded() && !getChildFragmentManager().isStateSaved() && getView() != null) {
                        String targetID;

                        if (result.getVlinkErrorCode() == 9000001 || LoginFragment.this.mCommandResultController.getVlinkErrorCode() == 1013001) {
                            targetID = session.getServer().getQid();
                        } else if (result.getErrorCode() == 1028) {
                            targetID = session.getServer().getQidLoginUserId();
                        } else {
                            targetID = selectedServer.getQid();
                        }

                        CloudConnectProgressDialog.Args args = new CloudConnectProgressDialog.Args(
                                targetID != null ? targetID : "",
                                false,
                                0
                        );
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(CloudConnectProgressDialog.Args.class.getName(), args);
                        CloudConnectProgressDialog fragment = new CloudConnectProgressDialog();
                        fragment.setArguments(bundle);
                        getChildFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                    } else {
                        DebugLog.log("LOGIN_FAIL_TOKEN_EXPIRED ignored: Fragment not attached");
                    }
                    return;
                // The session is pointed at the last address and port that answered before it is
                // passed on; the stored port must parse as an integer, or this throws.
                case QBW_NASLoginHandler.LOGIN_CHANGE_PASSWORD:
                    Intent cloudTokenIntent = new Intent();
                    Bundle cloudTokenBundle = new Bundle();
                    cloudTokenBundle.putParcelable("selected_server", selectedServer);
                    session.setServerHost(result.getLastConnectionIP());
                    session.setPortInt(Integer.parseInt(result.getLastConnectionPort()));
                    cloudTokenBundle.putParcelable("current_session", session);
                    cloudTokenIntent.putExtras(cloudTokenBundle);
                    cloudTokenIntent.setClass(mActivity, ChangePasswordActivity.class);
                    startActivityForResult(cloudTokenIntent, REQUEST_CODE_QID_LOGIN);
                    break;
                // Passes the error code, a wifi connection type, the server and the updated
                // session to the reset-admin screen; a RESULT_OK reply later reopens AddServer
                // with empty credentials.
                case QBW_NASLoginHandler.LOGIN_RESET_ADMIN:
                    Intent resetAdminIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_key_error_code_reset_admin", result.getErrorCode());
                    bundle.putString("bundle_key_connection_type", "wifi");
                    bundle.putParcelable("selected_server", selectedServer);
                    session.setServerHost(result.getLastConnectionIP());
                    session.setPortInt(Integer.parseInt(result.getLastConnectionPort()));
                    bundle.putParcelable("current_session", session);
                    resetAdminIntent.putExtras(bundle);
                    resetAdminIntent.setClass(mActivity, ResetAdminActivity.class);
                    startActivityForResult(resetAdminIntent, REQUEST_CODE_RESET_ADMIN);
                    break;
                // Stores the QID error code in the server's metadata and saves it; a later
                // successful login resets it to 0 in the default branch.
                case QBW_NASLoginHandler.LOGIN_FAIL_QID:
                    selectedServer.setMetaData("Metadata_QID_login_error_code", result.getErrorCode());
                    QBW_ServerController serverController = new QBW_ServerController(mActivity);
                    serverController.updateServer(selectedServer.getUniqueID(), selectedServer);
                    break;
                default:
                    // Successful login: stores the session, takes its server as selectedServer,
                    // clears the QID error metadata, publishes a copy of the session and saves the
                    // server before handing over to loginHandler.
                    SystemConfig.UPDATE_SERVERLIST = true;
                    LoginFragment.this.session = session;
                    serverID = session.getServer().getUniqueID();
                    selectedServer = session.getServer();
                    selectedServer.setMetaData("Metadata_QID_login_error_code", 0);
                    CommonResource.setSelectedSession(new QCL_Session(session));

                    QBW_ServerController serverControllerTemp1 = new QBW_ServerController(mActivity);
                    serverControllerTemp1.updateServer(selectedServer.getUniqueID(), selectedServer);

                    // Only logins started by this fragment continue to loginHandler.
                    if (logingFlag == true) {
                        loginHandler.sendEmptyMessage(0);
                    }
                    break;
            }
        }

        @Override
        public void updateServerAsForceSSL(QCL_Server server) {
            // Marks selectedServer as SSL, not the server passed in.
            selectedServer.setSSL("1");
        }

        @Override
        public void notifyBatteryInfo(String isCharged, String value) {
        }

        @Override
        public void sendInformation(String info) {
        }

        @Override
        public void notifyOnNasLoginEnd(QCL_Server server, QCL_IPInfoItem localIp) {
        }

        @Override
        public void notifyOnNasLoginStart(QCL_Server server, QCL_IPInfoItem localIp) {
        }

        @Override
        public void notifyConnectionTypeChange(String connectionType) {
        }

    }

    /**
     * @ClassName: QidSignInListener
     * @Description: handles QID sign-in requests and token expiry during cloud device refresh
     */
    class QidSignInListener implements QBW_QidTokenExpireCallback {

        @Override
        public void onQidSignIn(String qid) {
            signinQID(null, qid);
        }

        @Override
        public void onBiometricTokenExpired(String qidLoginUserId) {
            // Called from the refresh thread, so the dialog is started on the UI thread.
            mActivity.runOnUiThread(() -> startBiometricCloudVerify(qidLoginUserId));
        }

        @Override
        public void onRemoveQid() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showServerList();
                }
            });
        }
    }

    /**
     * Compares servers by modified time in descending order.
     */
    class DateModifiedComparator implements Comparator<Object> {
        /**
         * Orders by modified time, newest first, by comparing the second server's lowercased time
         * with the first's. For example, times "200" and "100" put the "200" server first.
         */
        @Override
        public int compare(Object o1, Object o2) {
            QCL_Server server1 = (QCL_Server) o1;
            QCL_Server server2 = (QCL_Server) o2;
            String modifiedTime = server1.getModifiedTime();
            return server2.getModifiedTime().toLowerCase(Locale.ROOT).compareTo(modifiedTime.toLowerCase());
        }
    }

    /**
     * Loads, sorts and shows the saved servers, then handles auto-login and pending notification
     * logins. Only one load runs at a time: a call while serverListCompletableFuture is set does
     * nothing, and the future is cleared in the UI step's finally block.
     */
    private void showServerList() {
        if (serverListCompletableFuture == null) {
            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
            // A new single-thread executor is created for each load and shut down once the UI step
            // has been posted.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            serverListCompletableFuture = CompletableFuture.runAsync(() -> {
                // 1. Retrieve list of servers from storage
                QBW_ServerController controller = new QBW_ServerController(mActivity);
                serverList = controller.getServerList();

                // 2. Sort the server list based on selected criteria
                sortServerList(serverList, mServerListSortType, mServerListSortDirection);

                // 3. Handle special case for TAS devices (Qbox)
                if (QCL_BoxServerUtil.isTASDevice()) {
                    // 3.1 Retrieve current TV Remote server
                    QCL_Server tvRemoteServer = ServerRuntimeDataManager.getInstance().getServerController().getTVRemoteServer();

                    // 3.2 Convert TAS info to QCL_Server instance
                    QCL_Server tasServer = QCL_HelperUtil.convertTASInfoToServer(QCL_BoxServerUtil.getTASServer());

                    // 3.3 Adjust SSL/Port settings if necessary
                    if (tasServer != null && tasServer.isSSL()) {
                        // The TAS server's port is taken from its system SSL or plain port,
                        // depending on whether SSL is on.
                        tasServer.setPort(tasServer.getSystemSSLPort());
                    } else if (tasServer != null) {
                        tasServer.setPort(tasServer.getSystemPort());
                    }

                    // 3.4 Handle server identification and updates
                    if (tasServer == null) {
                        // If no TAS server is found, remove any existing TV remote server
                        if (tvRemoteServer != null) {
                            deleteTasServer(tvRemoteServer);
                        }
                    } else {
                        // 3.5 Update timestamp regardless of TV remote server's existence
                        tasServer.updateModifiedTime();

                        if (tvRemoteServer != null) {
                            // Compare current TV remote server with the one from TAS
                            if (QCL_BoxServerUtil.isSameBoxServer(new QCL_BoxServerInfo(
                                    tvRemoteServer.getUsername(),
                                    tvRemoteServer.getPassword()))) {
                                // 3.5.1 Update existing matching server entry
                                ServerRuntimeDataManager.getInstance().getServerController()
                                        .updateServer(tvRemoteServer.getUniqueID(), tvRemoteServer);

                            } else {
                                // 3.5.2 Delete non-matching TAS server and insert new one
                                deleteTasServer(tvRemoteServer);
                                if (tvRemoteServer.isSSL()) {
                                    tvRemoteServer.setPort(tvRemoteServer.getSystemSSLPort());
                                } else {
                                    tvRemoteServer.setPort(tvRemoteServer.getSystemPort());
                                }
                                // The new TAS row keeps the SSL setting of the row it replaces.
                                tasServer.setSSL(tvRemoteServer.getSSL());

                                ServerRuntimeDataManager.getInstance().getServerController()
                                        .newServer(tasServer);
                            }
                        } else {
                            // 3.6 No existing TAS server; insert new one
                            ServerRuntimeDataManager.getInstance().getServerController()
                                    .newServer(tasServer);
                        }
                    }

                    // 4. Reload updated server list after modifications
                    serverList = ServerRuntimeDataManager.getInstance().getServerController().getServerList();

                    // 5. Fallback in case of retrieval failure
                    if (serverList == null) {
                        serverList = new ArrayList<>();
                    }
                }

            }, executorService).whenComplete((aVoid, ex) -> {
                runOnUiThread(LoginFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateServerSortingBarView();

                            progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

                            // An empty or missing list hides the ListView; the list is shown again
                            // only when servers exist.
                            if ((serverList == null) || (serverList != null && serverList.size() == 0)) {
                                mServerListView.setVisibility(View.GONE);
                            }

                            if (serverList != null && serverList.size() > 0) {
                                serverFlipper.removeAllViewsInLayout();
                                // A new adapter is built on each load and given editClickListener,
                                // which opens the edit page for a row's edit icon.
                                mServerListAdapter = new QBW_ServerListAdapterQne(mActivity, 3, editClickListener);
                                mServerListAdapter.resetServerList(serverList, true);
                                DebugLog.log("mServerListAdapter.setDeleteItemNotifyListener()");
                                mServerListView.setAdapter(mServerListAdapter);
                                mServerListView.setOnItemClickListener(LoginFragment.this);
                                mServerListView.setOnItemLongClickListener(LoginFragment.this);

                                mServerListView.setVisibility(View.VISIBLE);

                                serverFrame.setVisibility(View.GONE);
                            }

                            // While the what's-new dialog or an update notice is showing,
                            // auto-login and notification handling are skipped; the finally block
                            // still clears the future.
                            if ((mDialogShowNews != null) && mDialogShowNews.isShowing()) {
                                return;
                            }
                            if (QBW_SoftwareUpdateManager.checkSoftwareUpdateOrNewFeatureIsShowing(mActivity)) {
                                return;
                            }
                            DebugLog.log("useAutoLogin = " + Login.useAutoLogin);
                            if (Login.useAutoLogin) {
                                QBW_ServerController mController = new QBW_ServerController(mActivity);
                                QCL_Server targetServer = null;
                                // Auto-login picks the first entry of the controller's list, not
                                // of the sorted serverList.
                                if (mController.getServerList().size() > 0) {
                                    targetServer = mController.getServerList().get(0);
                                }

                                if (targetServer != null) {
                                    if (QBW_NetworkUtil.needCheckNetwork(targetServer) && !QCL_NetworkCheck.networkIsAvailable(mActivity)) {
                                        Toast.makeText(mActivity, com.zendavel.qtshttp.R.string.noNetwork, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // A login already in progress wins; auto-login does nothing.
                                    if (logingFlag) {
                                        return;
                                    }
                                    logingFlag = true;
                                    SystemConfig.WEBDAV_PORT = targetServer.getWebDavPort();
                                    selectedServer = targetServer;
                                    // Cloud devices with no user name ask for one first; the login
                                    // starts from that dialog's OK button.
                                    if (targetServer.getCloudDeviceBelongType() != -1 && targetServer.getUsername().isEmpty()) {
                                        showInputUserNameDialog(selectedServer);
                                    } else {
                                        serverlogin();
                                    }
                                }
                                // Auto-login is consumed once, even when no server was found.
                                Login.useAutoLogin = false;
                            }

                            try {
                                DebugLog.log("notification start.");

                                QBW_ServerController loginController = new QBW_ServerController(mActivity);
                                serverList = loginController.getServerList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent notificationIntent = Login.mNotificationIntent;
                            DebugLog.log("notificationIntent = " + notificationIntent);
                            DebugLog.log("notificationIntent action = " + (notificationIntent.getAction()));
                            if (notificationIntent != null && notificationIntent.getAction() != null) {
                                try {
                                    Bundle notificationBundle = notificationIntent.getExtras();
                                    if (notificationBundle != null) {
                                        DebugLog.log("notificationBundle pair id = " + notificationBundle.getString("pair_id"));
                                        pair_id = notificationBundle.getString("pair_id");

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DebugToast.show(mActivity, pair_id, Toast.LENGTH_SHORT);
                                            }
                                        });
                                    }


                                    // A notification login selects the server whose pair ID equals
                                    // the notification's pair_id and logs in to it. If none
                                    // matches, the action is blanked on both intents so later
                                    // loads do not try again.
                                    if (notificationIntent.getAction().equals("login_by_push_notification")
                                            || notificationIntent.getAction().equals("login_by_push_notification_fw_update")) {

                                        boolean isSelectServer = false;
                                        DebugLog.log("serverList = " + serverList);
                                        for (int pi = 0; pi < serverList.size(); pi++) {

                                            DebugLog.log("serverlist pair id = " + serverList.get(pi).getPairID());
                                            if (serverList.get(pi).getPairID().equals(pair_id)) {
                                                DebugLog.log("serverList.get(i) = " + serverList.get(pi));
                                                selectedServer = serverList.get(pi);
                                                isSelectServer = true;
                                            }
                                            DebugLog.log("selectedServer = " + selectedServer);
                                            if (!isSelectServer) {
                                                DebugLog.log("selectedServer = " + selectedServer);
                                            } else {
                                                serverlogin();
                                                break;
                                            }
                                        }

                                        if (Boolean.FALSE.equals(isSelectServer)) {
                                            notificationIntent.setAction("");
                                            if (Login.mNotificationIntent != null) {
                                                Login.mNotificationIntent.setAction("");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        } finally {
                            // Clearing the future allows the next showServerList call to start a
                            // load; it runs even after the early returns above.
                            serverListCompletableFuture = null;

                            if (mRefreshListLayout != null && mRefreshListLayout.isRefreshing()) {
                                mRefreshListLayout.setRefreshing(false);
                            }
                        }
                    }
                });

                executorService.shutdown();
            });
        }
    }

    /**
     * Packs the current sort as {type ordinal, direction} for the sort bar.
     */
    private int[] getSortType() {
        return new int[]{
                mServerListSortType.ordinal(),
                mServerListSortDirection
        };
    }

    /**
     * Turns {ordinal, direction} into {menu item ID, arrow drawable} for the bottom sheet. The
     * arrow is up when the stored direction is 0 or the passed direction is not 1. For example,
     * {2, 0} gives the nickname item with an up arrow, and {0, 1} with a stored direction of 1
     * gives the logged-in-time item with a down arrow.
     */
    private int[] getSortTypeWithUI(int[] sort) {
        // Menu item ID of the current sort type
        int mathId = 0;
        int mathDr = 0; // arrow  "0" up, "1" down

        int currSortType = sort[0];
        int currSortDirect = sort[1];

        ServerListSortType type = ServerListSortType.values()[currSortType];
        switch (type) {
            case BY_ACCESS_TIME:
                mathId = R.id.menu_sort_by_logged_in_time;
                break;
            case BY_ESTABLISHED_TIME:
                mathId = R.id.menu_sort_by_established_time;
                break;
            case BY_NICK_NAME:
                mathId = R.id.menu_sort_by_nick_name;
                break;
            case BY_HOST_IP_OR_MYQNAPCLOUD_NAME:
                mathId = R.id.menu_sort_by_host_ip_or_myqnapcloud_name;
                break;
        }

        mathDr = (mServerListSortDirection == 0 || currSortDirect != 1) ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down;

        return new int[]{mathId, mathDr};
    }

    private void updateServerSortingList(ServerListSortType type, int direction) {
        if (type == null) {
            return;
        }

        // commit writes the choice synchronously, so it is stored before the list reload reads the
        // fields.
        mPreferences.edit().putInt("server_list_sort_type", type.ordinal()).putInt("server_list_sort_direction", direction).commit();
        mServerListSortType = type;
        mServerListSortDirection = direction;

        showServerList();
    }

    /**
     * Sorts in place with a four-key chain: a primary getter for the chosen type, then the other
     * three getters as tie-breakers. Each key uses a NaturalOrderComparator built with the getter
     * name and the same direction. For example, when sorting by nickname, two servers both named
     * "NAS" are ordered by modified time, then created time, then host.
     */
    private void sortServerList(ArrayList<QCL_Server> serverList, ServerListSortType type, int direction) {
        if (serverList == null || serverList.isEmpty()) {
            return;
        }

        String compareName1;
        String compareName2;
        String compareName3;
        String compareName4;

        switch (type) {
            case BY_ACCESS_TIME:
                compareName1 = "getModifiedTime";
                compareName2 = "getCreatedTime";
                compareName3 = "getName";
                compareName4 = "getHost";
                break;
            case BY_ESTABLISHED_TIME:
                compareName1 = "getCreatedTime";
                compareName2 = "getModifiedTime";
                compareName3 = "getName";
                compareName4 = "getHost";
                break;
            case BY_NICK_NAME:
                compareName1 = "getName";
                compareName2 = "getModifiedTime";
                compareName3 = "getCreatedTime";
                compareName4 = "getHost";
                break;
            case BY_HOST_IP_OR_MYQNAPCLOUD_NAME:
                compareName1 = "getHost";
                compareName2 = "getModifiedTime";
                compareName3 = "getCreatedTime";
                compareName4 = "getName";
                break;
            default:
                compareName1 = "";
                compareName2 = "";
                compareName3 = "";
                compareName4 = "";
        }

        Collections.sort(serverList, new Comparator<QCL_Server>() {
            @Override
            public int compare(QCL_Server s1, QCL_Server s2) {
                return ComparisonChain.start()
                        .compare(s1, s2, new NaturalOrderComparator(QCL_Server.class, compareName1, direction))
                        .compare(s1, s2, new NaturalOrderComparator(QCL_Server.class, compareName2, direction))
                        .compare(s1, s2, new NaturalOrderComparator(QCL_Server.class, compareName3, direction))
                        .compare(s1, s2, new NaturalOrderComparator(QCL_Server.class, compareName4, direction))
                        .result();
            }
        });
    }

    /**
     * @Title: onResume
     * @Description: do what if activity resume
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume");

        boolean show;

        // A resume that follows the passcode redirect in init skips the reload once.
        if (goCheckInit) {
            goCheckInit = false;
            show = false;
        } else {
            show = true;
        }
        
        // The reload only happens when another step has asked for it through the global flag,
        // which is cleared here so later resumes do not reload again.
        if (SystemConfig.UPDATE_SERVERLIST && show) {
            SystemConfig.UPDATE_SERVERLIST = false;
            showServerList();
        }
        // During two-step verification, a code copied to the clipboard while the app was away is
        // passed to the login handler as the security code.
        if (isShowDlg) {
            mAutoPasteUtil.activityOnResume();
            DebugLog.log("isClipboardChanged = " + mAutoPasteUtil.isClipboardChanged());
            if (mAutoPasteUtil.isClipboardChanged() && !TextUtils.isEmpty(mAutoPasteUtil.getClipboardText())) {
                DebugLog.log("mNasLoginHandler = " + mNasLoginHandler);
                mNasLoginHandler.setSecurtiyCode(mAutoPasteUtil.getClipboardText());
            }
        }

        try {
            // The push notification receiver is registered on each resume and removed in onPause.
            // From Android 13 it is registered as not exported, so only this app's broadcasts
            // reach it.
            if (QCL_AndroidVersion.isTiramisuOrLatter()) {
                mActivity.registerReceiver(mHandleMessageReceiver, new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mHandleMessageReceiver, new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
            }
            DebugLog.log("registerReceiver");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: onPause
     * @Description: do what if activity pause
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("onPause");
        // Stops the clipboard watcher that onResume started during two-step verification.
        if (isShowDlg) {
            mAutoPasteUtil.activityOnPause();
        }
        try {
            // Matches the registration in onResume; an unregister without a matching register
            // throws, and the exception is printed and ignored.
            mActivity.unregisterReceiver(mHandleMessageReceiver);
            DebugLog.log("unregisterReceiver");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: onKeyDown
     * @Description: mark the app for exit while back pressed
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only marks the app for exit; the actual exit happens in
        // onDestroy. Other keys go to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSystemExit = true;
            return true;
        } else {
            return mActivity.onKeyDown(keyCode, event);
        }
    }

    /**
     * Keeps the last logged-in server ID in preferences. When the current ID differs, it stores
     * the new ID and deletes the top-level files of the cache directory. For example, a last ID of
     * "A" and a current ID of "B" writes "B" and clears the cache, while "B" again leaves it
     * alone. currentServerID must not be null.
     */
    public void checkServer(Context context, String currentServerID) {
        String lastServerID = context.getSharedPreferences(SystemConfig.preferencesName, 0).getString("serverID", "");
        // Clear the cache when switching to a different server
        if (!currentServerID.toString().equals(lastServerID.toString())) {
            context.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putString("serverID", currentServerID).commit();
            File[] cacheFiles = context.getCacheDir().listFiles();
            for (int i = 0; i < cacheFiles.length; i++) {
                cacheFiles[i].delete();
            }
        }
    }

    /**
     * @ClassName: HandleMessageReceiver
     * @Description: BroadcastReceiver for push notification event
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the message and pair_id extras, so the broadcast must carry extras. It wakes
            // the device through WakeLocker and shows the message as a toast.
            String newMessage = intent.getExtras().getString("message");
            DebugLog.log("pair_id = " + intent.getExtras().getString("pair_id"));
            WakeLocker.acquire(mActivity);
            DebugLog.log("newMessage = " + newMessage);
            Toast.makeText(mActivity.getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i("Login", "onFling: velocityX = " + velocityX);
        // Flings faster than 50 px/s page the flipper: leftward shows the next child and rightward
        // the previous one, and nothing happens at either end. For example, velocityX -120 on
        // child 0 of 3 shows child 1, and on child 2 it returns false.
        if (velocityX < -50) {
            serverFlipper.setInAnimation(mActivity, R.anim.slide_left_in);
            serverFlipper.setOutAnimation(mActivity, R.anim.slide_left_out);

            if (serverFlipper.getDisplayedChild() + 1 >= serverFlipper.getChildCount()) {
                return false;
            }

            serverFlipper.showNext();

            return true;

        } else if (velocityX > 50) {
            serverFlipper.setInAnimation(mActivity, R.anim.slide_right_in);
            serverFlipper.setOutAnimation(mActivity, R.anim.slide_right_out);

            if (serverFlipper.getDisplayedChild() - 1 < 0) {
                return false;

            }

            serverFlipper.showPrevious();

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        Log.i("Login", "onDown()");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.i("Login", "onLongPress()");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("Login", "onScroll()");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("Login", "onShowPress()");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("Login", "onSingleTapUp()");
        // Reports single taps as handled to the gesture detector.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards touches to the gesture detector, which calls back into onFling and the other
        // listener methods above.
        return myGesture.onTouchEvent(event);
    }

    /**
     * @Title: editServer2
     * @Description: open the edit page of the given server
     */
    public void editServer2(QCL_Server server2) {
        // Opens EditServer with the "editserver" action and mode 0; the failure path uses
        // gotoEditNasHandler with codes 1 and 2 instead.
        Intent intent = EditServer.createIntent(mActivity, server2, false, 0);
        intent.setAction("editserver");
        startActivity(intent);
    }

    /**
     * @Title: showFunctionConfirmDialog
     * @Description: show function confirm dialog of server
     */
    public void showFunctionConfirmDialog() {
        // Builds the long-press menu for selectedServer. Each button dismisses the menu before
        // acting, and which buttons show depends on the server type, the TAS state, sleep support
        // and whether MAC addresses are known.
        try {

            serverListItemLongPressBuilder = new AlertDialog.Builder(mActivity);

            View customLayout = View.inflate(mActivity, R.layout.widget_server_list_item_long_press_dialog, null);
            serverListItemLongPressBuilder.setView(customLayout);

            Button buttonDelete = customLayout.findViewById(R.id.button_item_long_press_delete);
            buttonDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    showServerRemoveConfirmDialog();
                }
            });

            Button buttonEdit = customLayout.findViewById(R.id.button_item_long_press_edit);
            buttonEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    editServer2(selectedServer);
                }
            });

            Button buttonSelectConnection = customLayout.findViewById(R.id.button_item_long_press_select_connection);
            buttonSelectConnection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    selectConnectDlg();
                }
            });

            Button buttonLocateNas = customLayout.findViewById(R.id.button_item_long_press_locate_nas);
            buttonLocateNas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity, LocateNasActivity.class);
                    intent.putExtra("serverlocate", selectedServer);
                    mActivity.startActivity(intent);
                }
            });

            Button buttonWOL = customLayout.findViewById(R.id.button_item_long_press_wake_on_lan);
            buttonWOL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    startWOL();
                }
            });

            Button buttonSleep = customLayout.findViewById(R.id.button_item_long_press_sleep);
            buttonSleep.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (serverListItemLongPressDialog != null) {
                        serverListItemLongPressDialog.dismiss();
                    }
                    showSleepDialog();
                }
            });

            // The box's own automatic TV remote row on a TAS device keeps only Edit and, if it has
            // MAC addresses, wake-on-LAN.
            if (selectedServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice()) {
                buttonDelete.setVisibility(View.GONE);
                buttonSelectConnection.setVisibility(View.GONE);
                buttonLocateNas.setVisibility(View.GONE);
                buttonSleep.setVisibility(View.GONE);
            } else {
                // Locate NAS is hidden for the Qboat103 model and for devices without physical
                // hardware, and otherwise follows SystemConfig.isSupportLocateNas.
                if (QCL_QNAPCommonResource.isQboat103(selectedServer.getModelName()) ||
                        QCL_QNAPCommonResource.isNoPhysicalDevice(selectedServer.getDisplayModelName())) {
                    buttonLocateNas.setVisibility(View.GONE);
                } else {
                    if (SystemConfig.isSupportLocateNas(selectedServer))
                        buttonLocateNas.setVisibility(View.VISIBLE);
                    else
                        buttonLocateNas.setVisibility(View.GONE);
                }
                // Sleep support is recorded by loginHandler's background task, so the button only
                // appears for servers that have completed a login that reported it.
                if (selectedServer.isSupportSleepMode()) {
                    buttonSleep.setVisibility(View.VISIBLE);
                } else {
                    buttonSleep.setVisibility(View.GONE);
                }
            }

            // Wake-on-LAN needs at least one MAC address, and is also hidden for devices without
            // physical hardware, QuWakeUp devices and QNE hosts.
            if (((selectedServer.getMacList() != null) && (selectedServer.getMacList().size() > 0)) ||
                    ((selectedServer.getMAC0() != null) && (selectedServer.getMAC0().length() > 0))) {
                if (QCL_QNAPCommonResource.isNoPhysicalDevice(selectedServer.getDisplayModelName()) || QuWakeUpCommonFunction.isQuWakeUpDevice(selectedServer) || ((selectedServer.isThisHostType(QCL_Server.HOST_TYPE_QNE)))) {
                    buttonWOL.setVisibility(View.GONE);
                } else {
                    buttonWOL.setVisibility(View.VISIBLE);
                }
            } else {
                buttonWOL.setVisibility(View.GONE);
            }

            DebugLog.log("selectedServer: " + selectedServer.getName());
            serverListItemLongPressBuilder.setTitle(selectedServer.getName());
            // The dialog is kept in a field so each button can dismiss it.
            serverListItemLongPressDialog = serverListItemLongPressBuilder.create();
            serverListItemLongPressDialog.show();
        } catch (Exception e) {
            DebugLog.log("Exception");
            DebugLog.log(e);
        }
    }

    /**
     * @Title: showServerRemoveConfirmDialog
     * @Description: show dialog if remove server
     */
    public void showServerRemoveConfirmDialog() {
        // On confirm, shows the spinner and deletes on a worker thread. A paired server with a
        // remembered password is unpaired and deleted. A paired server without one first asks for
        // credentials, which are used to unpair. An unpaired server is deleted directly.
        // updateServerListHandler then closes the spinner and reloads the list.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(selectedServer.getName()).setMessage(getResources().getString(com.zendavel.qtshttp.R.string.confrimDelete)).setCancelable(false).setPositiveButton(getString(com.zendavel.qtshttp.R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                // A copy is taken so the deleted row, and the QuWakeUp keyword history, use the ID
                // of the server that was confirmed.
                final QCL_Server serverData = new QCL_Server(selectedServer);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if ((selectedServer.getPairID() != null) && (selectedServer.getPairID().length() > 0)) {
                            DebugLog.log("delete server pair");
                            if (selectedServer.getDoRememberPassword().equals("1")) {
                                deletePair(selectedServer);

                                QBW_ServerController mController = new QBW_ServerController(mActivity);
                                mController.deleteServer(serverData.getUniqueID());
                                if (QuWakeUpCommonFunction.isQuWakeUpDevice(serverData)) {
                                    QuWakeUpKeywordHistoryHelper keywordHistoryHelper = new QuWakeUpKeywordHistoryHelper(mActivity);
                                    keywordHistoryHelper.delete(serverData.getUniqueID());
                                }
                                updateServerListHandler.sendEmptyMessage(0);
                            } else {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Shown on the UI thread because this branch runs on the
                                        // worker thread; the spinner stays up until OK finishes
                                        // the deletion or Cancel dismisses it.
                                        customView = View.inflate(mActivity, R.layout.dialog_username_or_password, null);

                                        final EditText editTextUsername = (EditText) customView.findViewById(com.zendavel.qtshttp.R.id.editText_username);
                                        final EditText editTextUserpassword = (EditText) customView.findViewById(com.zendavel.qtshttp.R.id.editText_userpassword);
                                        final CheckBox checkBoxRememberPassword = (CheckBox) customView.findViewById(com.zendavel.qtshttp.R.id.checkBox_RememberPassword);

                                        final TextView showPassword = (TextView) customView.findViewById(com.zendavel.qtshttp.R.id.showpassword_toggle);
                                        showPassword.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                if (showPassword.getText().equals(getString(com.zendavel.qtshttp.R.string.show))) {
                                                    editTextUserpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                                    showPassword.setText(com.zendavel.qtshttp.R.string.hide);
                                                } else {
                                                    editTextUserpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                                    showPassword.setText(com.zendavel.qtshttp.R.string.show);
                                                }
                                                editTextUserpassword.setSelection(editTextUserpassword.getText().length());
                                            }
                                        });

                                        String userName = selectedServer.getUsername();
                                        boolean password = selectedServer.getDoRememberPassword().equals("1");
                                        DebugLog.log("isRememberPassword = " + password);
                                        editTextUsername.setText(userName);
                                        checkBoxRememberPassword.setChecked(password);

                                        final Button okButton = (Button) customView.findViewById(com.zendavel.qtshttp.R.id.btn_ok);
                                        final Button cancelButton = (Button) customView.findViewById(com.zendavel.qtshttp.R.id.btn_cancel);

                                        okButton.setText(getResources().getString(com.zendavel.qtshttp.R.string.login));
                                        okButton.setOnClickListener(new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {

                                                String usernameString;
                                                String passwordString;
                                                boolean isRememberPassword;

                                                // A user name is required; an empty one shows a
                                                // notice and keeps the dialog open, while an empty
                                                // password is sent as "".
                                                if (editTextUsername != null && editTextUsername.length() > 0) {
                                                    usernameString = editTextUsername.getText().toString();
                                                } else {
                                                    new AlertDialog.Builder(mActivity).setCancelable(false).setTitle(getResources().getString(com.zendavel.qtshttp.R.string.app_name))
                                                            .setMessage(getResources().getString(com.zendavel.qtshttp.R.string.noUsername))
                                                            .setPositiveButton(getResources().getString(com.zendavel.qtshttp.R.string.confirm), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).create().show();
                                                    return;
                                                }

                                                if (editTextUserpassword != null && editTextUserpassword.length() > 0) {
                                                    passwordString = editTextUserpassword.getText().toString();
                                                } else {
                                                    passwordString = "";
                                                }

                                                if (checkBoxRememberPassword != null) {
                                                    isRememberPassword = checkBoxRememberPassword.isChecked();
                                                } else {
                                                    isRememberPassword = false;
                                                }

                                                // The entered credentials are set on selectedServer
                                                // in memory so deletePair can open a session with
                                                // them; they are not saved here, and the row is
                                                // deleted right after.
                                                selectedServer.setUsername(usernameString);
                                                selectedServer.setPassword(passwordString);
                                                selectedServer.setPWUIShown(true);

                                                selectedServer.setRememberPassword(isRememberPassword ? "1" : "0");

                                                if (selectedServer.isQGenie()) {
                                                    // For QGenie servers, the user name "guest" switches
                                                    // on guest login.
                                                    if (usernameString.equals("guest")) {
                                                        selectedServer.setIsGuestLogin(true);
                                                    } else {
                                                        selectedServer.setIsGuestLogin(false);
                                                    }
                                                }
                                                new Thread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        deletePair(selectedServer);
                                                        QBW_ServerController mController = new QBW_ServerController(mActivity);
                                                        mController.deleteServer(serverData.getUniqueID());
                                                        if (QuWakeUpCommonFunction.isQuWakeUpDevice(serverData)) {
                                                            QuWakeUpKeywordHistoryHelper keywordHistoryHelper = new QuWakeUpKeywordHistoryHelper(mActivity);
                                                            keywordHistoryHelper.delete(serverData.getUniqueID());
                                                        }
                                                        updateServerListHandler.sendEmptyMessage(0);
                                                    }
                                                }).start();
                                                QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                                                rememberPasswordOFF.dismiss();
                                            }
                                        });

                                        cancelButton.setOnClickListener(new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                                                if (progressDialogHandler != null) {
                                                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                                                }
                                                rememberPasswordOFF.dismiss();
                                            }
                                        });
                                        AlertDialog.Builder diag = new AlertDialog.Builder(mActivity);
                                        diag.setCancelable(false);
                                        diag.setView(customView);
                                        rememberPasswordOFF = diag.create();
                                        rememberPasswordOFF.show();
                                    }
                                });
                            }
                        } else {
                            QBW_ServerController mController = new QBW_ServerController(mActivity);
                            mController.deleteServer(serverData.getUniqueID());
                            if (QuWakeUpCommonFunction.isQuWakeUpDevice(serverData)) {
                                QuWakeUpKeywordHistoryHelper keywordHistoryHelper = new QuWakeUpKeywordHistoryHelper(mActivity);
                                keywordHistoryHelper.delete(serverData.getUniqueID());
                            }
                            updateServerListHandler.sendEmptyMessage(0);
                        }
                    }

                }).start();
                dialog.dismiss();
            }
        }).setNegativeButton(getResources().getString(com.zendavel.qtshttp.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // Leaves edit mode, so the next item tap logs in again.
        EditFlag = false;
    }

    public void deletePair(QCL_Server server) {
        // Servers without a pair ID have nothing to unpair.
        if (server == null || TextUtils.isEmpty(server.getPairID())) {
            return;
        }
        try {

            QBW_CommandResultController mController = new QBW_CommandResultController();
            // Opens a session with the server's stored or just-entered credentials. The unpair
            // call depends on the server: QNE hosts and firmware with the notification center use
            // PushNotificationHelper, QuWakeUp devices use quwakeupUnpair, and all others use
            // deleteServerPair. Any exception is only logged, so callers delete the server row
            // regardless.
            QCL_Session tempSession = QBW_SessionManager.getSingletonObject().acquireSession(server, mController);
            ManagerAPI api = new ManagerAPI(mActivity, tempSession.getServer());
            api.initial(mActivity, server.getUniqueID());
            if (server.isThisHostType(QCL_Server.HOST_TYPE_QNE) || ManagerHelper.isSupportNotificationCenter(server.getFWversion())) {
                PushNotificationHelper helper = new PushNotificationHelper();
                helper.initialize(tempSession.getServer(), mActivity, api);
                helper.deletePair(tempSession.getServer().getPairID());
            } else {
                if (QuWakeUpCommonFunction.isQuWakeUpDevice(server)) {
                    DebugLog.log("delete pair result = " + api.quwakeupUnpair(server.getPairID()));
                } else {
                    DebugLog.log("delete pair success = " + api.deleteServerPair(new QBW_CommandResultController(), new QCL_Session(), server, server.getPairID()));
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log(" requestCode = " + requestCode + ", resultCode = " + resultCode);
        // In content-picker mode, the Uri picked on the next screen is returned to this activity's
        // caller, which then finishes; a cancelled pick leaves Login open.
        if (requestCode == REQ_ACTION_GET_CONTENT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                Intent i = new Intent();
                i.putExtras(new Bundle());
                i.setData(uri);
                mActivity.setResult(Activity.RESULT_OK, i);
                mActivity.finish();
            }
        } else if (requestCode == REQ_ACTION_SEND) {
            mActivity.finish();
        } else if (requestCode == REQUEST_REGION) {
            // The region page has returned, so the permission check that init deferred runs now.
            checkAllPermission(new QBU_DynamicRequestAllPermissionResult() {
                @Override
                public void onRequestFinished(boolean isPermissionGranted) {
                    DebugLog.log("[Manager]---afterCheckAllPermission isGranted: " + isPermissionGranted);
                    afterCheckAllPermission();
                }
            });
        } else if (requestCode == REQUEST_CODE_QID_LOGIN) {
            // The list is reloaded for any QID result. Only a RESULT_OK carrying
            // Result_data_match_server logs in, to the stored version of the matched server.
            showServerList();
            if (resultCode != Activity.RESULT_OK) {
                DebugLog.log("REQUEST_CODE_QID_LOGIN receive unexpected RESULT:" + resultCode);
                return;
            }
            if (data != null && data.hasExtra("Result_data_match_server")) {
                QCL_Server matchServer = data.getParcelableExtra("Result_data_match_server");
                if (matchServer != null) {
                    DebugLog.log("Target match");
                    selectedServer = new QBW_ServerController(mActivity).getServer(matchServer.getUniqueID());
                    serverlogin();
                }
            }
        } else if (requestCode == REQUEST_CODE_SYSTEMSETTING) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled settings screen forces a reload even if a load is pending, as
                // settings may have changed the servers.
                serverListCompletableFuture = null;
                showServerList();
            }
        } else if (requestCode == REQUEST_CODE_RESET_ADMIN) {
            if (resultCode == Activity.RESULT_OK) {
                // After an admin reset, the security login view is closed if shown, and the server
                // is reopened in AddServer with empty credentials so new ones can be entered.
                if (((QBU_Toolbar) mActivity).isSecurityLoginShown()) {
                    ((QBU_Toolbar) mActivity).onBackPressed();
                }
                selectedServer.setUsername("");
                selectedServer.setPassword("");
                showAddServerActivity(selectedServer);
            }
        }
    }

    /**
     * @Title: serverlogin
     * @Description: start a connection to the selected server
     */
    private void serverlogin() {

        // Starts a UDP-based login to selectedServer, which must be set. It marks the login as in
        // progress, clears the per-attempt connection lists, builds a new ManagerAPI and login
        // handler, and hands over a new AuthLoginListener whose loginFinished continues the flow.
        // A failure while starting only closes the handler's progress dialog.
        try {
            logingFlag = true;

            serverID = selectedServer.getUniqueID();
            DebugLog.log("serverID = " + serverID);
            selectedServer.cleanLoginRelatedList();
            // With no remembered password, the password UI flag is reset before the login.
            if (selectedServer.getDoRememberPassword().equals("0")) {
                selectedServer.setPWUIShown(false);
            }
            mManagerAPI = new ManagerAPI(mActivity, selectedServer);
            if (mNasLoginHandler != null) {
                mNasLoginHandler = null;
            }
            // OEM type: 2 or 3 when one of the two build flags in SystemConfig is set, 1
            // otherwise. serverLoginWithTUTK and selectConnectDlg use the same mapping.
            int oemType = 1;
            if (SystemConfig.isFujitsuVersion) {
                oemType = 2;
            } else if (SystemConfig.isGenericVersion) {
                oemType = 3;
            } else {
                oemType = 1;
            }
            mNasLoginHandler = new QBW_NASLoginHandler.Builder(mActivity)
                    .setQBW_AuthenticationAPI(mManagerAPI)
                    .setOemType(oemType)
                    .setSupportRedirect(true)
                    .setLaunchBehavior(QBW_NASLoginHandler.LAUNCH_FROM_SERVER_LIST)
                    .create();
            mNasLoginHandler.NASLoginWithUDP(new AuthLoginListener(), selectedServer, new QCL_IPInfoItem());
        } catch (Exception e) {
            DebugLog.log(e);
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler.disableProgressDialog();
                    }
                }
            });
            return;
        }

    }

    /**
     * Logs in again through the TUTK route using the session published by the last successful
     * login. The old session is released and the server's cached connection and MAC lists are
     * cleared first, so the new attempt starts without them.
     */
    private void serverLoginWithTUTK() {
        try {
            logingFlag = true;
            session = CommonResource.getSelectedSession();
            serverID = session.getServer().getUniqueID();
            selectedServer = session.getServer();
            if (session != null) {
                QBW_SessionManager.getSingletonObject().removeSession(session);
            }
            selectedServer = QCL_QNAPCommonResource.cleanSever(selectedServer, mActivity);
            selectedServer.cleanAlreadyConnectList();
            selectedServer.cleanConnectList();
            selectedServer.setMacList(new ArrayList<String>());
            mManagerAPI = new ManagerAPI(mActivity, selectedServer);
            if (mNasLoginHandler != null) {
                mNasLoginHandler = null;
            }
            int oemType = 1;
            if (SystemConfig.isFujitsuVersion) {
                oemType = 2;
            } else if (SystemConfig.isGenericVersion) {
                oemType = 3;
            } else {
                oemType = 1;
            }
            mNasLoginHandler = new QBW_NASLoginHandler.Builder(mActivity)
                    .setQBW_AuthenticationAPI(mManagerAPI)
                    .setOemType(oemType)
                    .setSupportRedirect(true)
                    .setLaunchBehavior(QBW_NASLoginHandler.LAUNCH_FROM_SERVER_LIST)
                    .create();
            mNasLoginHandler.NASLoginWithTUTK(new AuthLoginListener(), selectedServer, new QCL_IPInfoItem());
        } catch (Exception e) {
            DebugLog.log(e);
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler.disableProgressDialog();
                    }
                }
            });
            return;
        }
    }

    /**
     * Lets the user pick a connection address before logging in. Unlike serverlogin, this keeps
     * the existing mManagerAPI instead of building one for selectedServer.
     */
    private void selectConnectDlg() {
        try {
            logingFlag = true;
            serverID = selectedServer.getUniqueID();
            selectedServer.cleanLoginRelatedList();
            if (mNasLoginHandler != null) {
                mNasLoginHandler = null;
            }
            int oemType = 1;
            if (SystemConfig.isFujitsuVersion) {
                oemType = 2;
            } else if (SystemConfig.isGenericVersion) {
                oemType = 3;
            } else {
                oemType = 1;
            }
            mNasLoginHandler = new QBW_NASLoginHandler.Builder(mActivity)
                    .setQBW_AuthenticationAPI(mManagerAPI)
                    .setOemType(oemType)
                    .setSupportRedirect(true)
                    .setLaunchBehavior(QBW_NASLoginHandler.LAUNCH_FROM_SERVER_LIST)
                    .create();
            mNasLoginHandler.showSelectConnectDlg(new AuthLoginListener(), selectedServer);
        } catch (Exception e) {
            DebugLog.log(e);
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mNasLoginHandler != null) {
                        mNasLoginHandler.disableProgressDialog();
                    }
                }
            });
            return;
        }
    }

    /**
     * Handles a tap on a row. In edit mode it opens the edit page. Otherwise it checks the network
     * when the server needs it, asks for a user name when none is stored and login method 1 is set
     * (through AddServer if a device name exists, or the name dialog otherwise), and logs in
     * directly in every other case.
     */
    private void serverListOnItemClickProcess(int position) {
        DebugLog.log("position: " + position);


        // Positions at or beyond the list's count are ignored.
        if (position < mServerListView.getCount()) {

            QCL_Server serverData = (QCL_Server) mServerListView.getItemAtPosition(position);

            if (serverData != null) {
                DebugLog.log("serverData.getName(): " + serverData.getName());

                // The chosen server's WebDAV port becomes the global port for later file access.
                SystemConfig.WEBDAV_PORT = serverData.getWebDavPort() ;

                // login if not in edit mode
                selectedServer = serverData;
                if (EditFlag == true) {
                    editServer2(serverData);
                } else {
                    if (QBW_NetworkUtil.needCheckNetwork(serverData) && !QCL_NetworkCheck.networkIsAvailable(mActivity)) {
                        Toast.makeText(mActivity, com.zendavel.qtshttp.R.string.noNetwork, Toast.LENGTH_LONG).show();
                    } else {
                        if (serverData.getUsername().isEmpty()  && serverData.getLoginMethod() == 1) {

                            logingFlag = false;
                            if (!serverData.getDeviceName().isEmpty()) {
                                showAddServerActivity(selectedServer);
                            } else {
                                showInputUserNameDialog(selectedServer);
                            }


                        } else {
                            logingFlag = true;
                            serverlogin();
                        }
                    }
                }
            }
        }
    }


    /**
     * Opened for a result under REQUEST_CODE_ADD_SERVER, a code that onActivityResult has no
     * branch for.
     */
    private void showAddServerActivity(QCL_Server targetServer) {
        Intent intent = new Intent(getActivity(), AddServerActivity.class);
        intent.putExtra("server", targetServer);
        startActivityForResult(intent, REQUEST_CODE_ADD_SERVER);
    }

    private void showInputUserNameDialog(QCL_Server targetServer) {
        // Builds a user-name-only dialog on the UI thread; the password and remember-password rows
        // are hidden. OK stores the name in the server, replaces the matching serverList entry by
        // unique ID, saves it, refreshes the adapter and logs in.
        mActivity.runOnUiThread(() -> {
            if (targetServer == null) {
                return;
            }
            customView = View.inflate(mActivity, R.layout.dialog_username_or_password, null);
            final EditText editTextUsername = (EditText) customView.findViewById(com.zendavel.qtshttp.R.id.editText_username);
            final ViewGroup layoutInputPassword = customView.findViewById(com.zendavel.qtshttp.R.id.layout_input_password);
            final ViewGroup layoutRemberPassword = customView.findViewById(com.zendavel.qtshttp.R.id.linearlayout_remember_password);
            final Button okButton = (Button) customView.findViewById(com.zendavel.qtshttp.R.id.btn_ok);
            final Button cancelButton = (Button) customView.findViewById(com.zendavel.qtshttp.R.id.btn_cancel);

            layoutInputPassword.setVisibility(View.GONE);
            layoutRemberPassword.setVisibility(View.GONE);

            // QuWakeUp devices get an editable user name from firmware 1.2.0 on, a fixed, disabled
            // "admin" on older firmware, and an editable "admin" when the firmware version is
            // unknown.
            if (QCL_QNAPCommonResource.isQuWakeUpDevice(targetServer)) {
                if (!TextUtils.isEmpty(targetServer.getFWversion())) {
                    if (ManagerHelper.compareVersion(targetServer.getFWversion(), "1.2.0") >= 0) {
                        editTextUsername.setText(targetServer.getUsername());
                        editTextUsername.setEnabled(true);
                        editTextUsername.requestFocus();

                    } else {
                        editTextUsername.setText("admin");
                        editTextUsername.setEnabled(false);
                    }
                } else {
                    editTextUsername.setText("admin");
                    editTextUsername.setEnabled(true);
                }
            } else {
                String username = targetServer.getUsername();
                if (TextUtils.isEmpty(username)) {
                    editTextUsername.requestFocus();
                } else {
                    editTextUsername.setText(username);
                }
            }


            okButton.setText(getResources().getString(com.zendavel.qtshttp.R.string.login));
            AlertDialog.Builder diag = new AlertDialog.Builder(mActivity);
            diag.setCancelable(false);
            diag.setView(customView);
            Dialog rememberBoxDiag = diag.create();
            okButton.setOnClickListener(view -> {
                if (editTextUsername != null && editTextUsername.length() > 0) {
                    String usernameString = editTextUsername.getText().toString();
                    targetServer.setUsername(usernameString);
                    QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                    // Only the first list entry with the same unique ID is replaced, so the rows
                    // show the new name without a full reload.
                    for (int index = 0; index < serverList.size(); index++) {
                        if (serverList.get(index).getUniqueID().equals(targetServer.getUniqueID())) {
                            serverList.set(index, targetServer);
                            break;
                        }
                    }
                    QBW_ServerController mController = new QBW_ServerController(mActivity);
                    mController.updateServer(targetServer.getUniqueID(), targetServer);
                    mServerListAdapter.resetServerList(serverList, true);
                    serverlogin();
                    rememberBoxDiag.dismiss();
                } else {
                    new AlertDialog.Builder(mActivity).setCancelable(false).setTitle(getResources().getString(com.zendavel.qtshttp.R.string.app_name))
                            .setMessage(getResources().getString(com.zendavel.qtshttp.R.string.noUsername))
                            .setPositiveButton(getResources().getString(com.zendavel.qtshttp.R.string.confirm), (dialog, id) -> dialog.dismiss()).create().show();
                }
            });
            cancelButton.setOnClickListener(v -> {
                QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                rememberBoxDiag.dismiss();
            });
            rememberBoxDiag.show();
        });
    }

    private void showDialogWhatIsNews(String appVersion) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is kept in mDialogShowNews so showServerList can hold back auto-login
                // while it is up.
                mDialogShowNews = new Dialog(mActivity);
                mDialogShowNews.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogShowNews.setContentView(R.layout.dialog_what_is_news);

                Button btn_cancel = (Button) mDialogShowNews.findViewById(R.id.news_btn_cancel);
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing stores the installed version, both globally and in
                        // preferences, so init does not show the dialog again for this version.
                        SystemConfig.CURRENT_APP_VERSION = appVersion;

                        mPreferences = null;
                        mPreferences = mActivity.getSharedPreferences(SystemConfig.preferencesName, android.content.Context.MODE_PRIVATE);
                        DebugLog.log("appVersion = " + appVersion);
                        mPreferences.edit().putString("current_app_version", appVersion).commit();

                        mDialogShowNews.cancel();
                        DebugLog.log("useAutoLogin = " + Login.useAutoLogin);
                        // A pending auto-login is carried out by clicking the first visible row,
                        // then cleared.
                        if (mServerListView != null && mServerListView.getChildCount() > 0 && Login.useAutoLogin) {
                            mServerListView.getChildAt(0).performClick();
                            Login.useAutoLogin = false;
                        }
                    }
                });

                mDialogShowNews.show();
            }
        });
    }

    /**
     * Removes the saved certificate for the server as well as the row itself, through the shared
     * runtime controller that showServerList uses.
     */
    public void deleteTasServer(QCL_Server tasServer) {
        QCL_Server serverData = new QCL_Server(tasServer);
        CertificateHelper.removeCertification(serverData.getUniqueID(), mActivity);
        ServerRuntimeDataManager.getInstance().getServerController().deleteServer(serverData.getUniqueID());
    }

    private void startWOL() {
        try {
            // Collects MAC0 and every address in the MAC list as bytes; an address that cannot be
            // converted is logged and skipped, and the magic packets are sent on a separate
            // thread.
            wolMacList = new ArrayList<byte[]>();
            try {
                if (selectedServer.getMAC0().length() >= 0) {
                    wolMacList.add(CommonComponent.getMacBytes(selectedServer.getMAC0()));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            for (int i = 0; i < selectedServer.getMacList().size(); i++) {
                try {
                    wolMacList.add(CommonComponent.getMacBytes(selectedServer.getMacList().get(i)));
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        new QCL_WakeOnLan().wakeUpTask(wolMacList);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            }).start();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private void showSleepDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Only the Yes button starts the sleep request; No just closes the dialog.
        builder.setTitle(R.string.str_sleep_confirm).setMessage(R.string.str_sleep_notice).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.str_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                systemSleep();
            }
        }).setNegativeButton(com.zendavel.qtshttp.R.string.str_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void systemSleep() {
        // Sends the sleep command on a single-thread executor while the waiting dialog is shown.
        // Pressing back on that dialog shuts the executor down and signals the cancel controller
        // through mOnKeyListener. The finally block dismisses the dialog on every path.
        mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
        mExecutorSystemSleep = Executors.newSingleThreadExecutor();
        CompletableFuture.runAsync(() -> {
            try {
                mManagerAPI = new ManagerAPI(mActivity, selectedServer);
                mManagerAPI.initial(mActivity, selectedServer.getUniqueID());
                int result = mManagerAPI.sleepSystem(selectedServer, new QBW_CommandResultController(),
                        mExecutorSystemSleepCancelController,
                        new ResultEventListener() {
                            @Override
                            public void executeFinished(int i, HashMap<String, Object> hashMap) {
                                DebugLog.log("event = " + i + ", result = " + hashMap);
                            }
                        });
                DebugLog.log("systemSleep success = " + result);
                // A non-zero result only shows the failure dialog while the executor has not been
                // shut down, so a request the user cancelled with back stays silent.
                if (mExecutorSystemSleep == null || !mExecutorSystemSleep.isShutdown()) {
                    if (result != 0) {
                        showConnectionFailed();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            }
        }, mExecutorSystemSleep).whenComplete((aVoid, ex) -> {

            mExecutorSystemSleep.shutdown();
        });
    }

    private void showConnectionFailed() {
        try {
            DebugLog.log("showConnectionFailed");
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(R.string.str_connection_fail);

                    builder.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog connectionFailedDialog = builder.create();
                    connectionFailedDialog.show();
                }
            });

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Back on the waiting dialog closes it and cancels any sleep request in flight; other keys
     * pass through.
     */
    private final DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                if (mExecutorSystemSleep != null) {
                    mExecutorSystemSleep.shutdownNow();
                }
                mExecutorSystemSleepCancelController.setCancel();
                return true;
            }
            return false;
        }
    };

    /**
     * Performs a blocking network refresh, so callers run it on a worker thread. It returns early
     * when no QID controller exists, and token problems come back through QidSignInListener.
     */
    private void refreshCloudDevice() {

        QBW_QidController qidController = QidControllerManager.getInstance(mActivity).getController();
        if (qidController == null) {
            return;
        }
        QBW_QidHelper.refreshCloudDevice(qidController, mVlinkController, mActivity, new QidSignInListener());
    }

    /**
     * Opens QID sign-in for a result. A target server is passed when known; an assigned QID also
     * adds the sign-in site that QCL_CloudUtil derives from it. The result returns through
     * REQUEST_CODE_QID_LOGIN.
     */
    private void signinQID(QCL_Server target, String assignedQid) {
        Intent it = new Intent();
        Bundle mbundle = new Bundle();
        if (target != null) {
            mbundle.putParcelable("targetServer", target);
        }
        if (assignedQid != null && !assignedQid.isEmpty()) {
            mbundle.putString("assignedQid", assignedQid);
            mbundle.putString("qidLoginUrlSite", QCL_CloudUtil.getSigninSiteByQid(requireContext(), assignedQid));
        }
        it.putExtras(mbundle);
        it.setClass(mActivity, QBW_QidLogin.class);
        startActivityForResult(it, REQUEST_CODE_QID_LOGIN);
    }

    private void setupCloudVerifyListener() {
        // The registration is done only once per fragment instance, because listening twice would
        // run each verify result twice.
        if (mCloudVerifyListenerSetup) {
            DebugLog.log("Cloud verify listener already setup, skipping duplicate registration");
            return;
        }
        // The callback returns true after acting on a success and false otherwise. Success either
        // refreshes the cloud devices, when a biometric verify asked for it, or retries
        // serverlogin. Any result other than success or BiometricAuthRequired clears the
        // pending-refresh flag.
        CloudConnectProgressDialog.Companion.listenOnCloudVerifyResults(this, mQidLoginLauncher, null, result -> {
            // 1. Safety checks - verify Fragment state
            if (!isAdded() || getView() == null) {
                DebugLog.log("Cloud verify result ignored: Fragment not attached or View is null");
                return false;
            }
            String qid = result.getQid();
            DebugLog.log("Cloud verify result: " + result.getClass().getSimpleName() + " for QID: " + qid);

            if (result instanceof CloudVerifyResult.Success) {
                // 2. Process Cloud Verification result - retry serverlogin
                // 2.1 Get Activity reference for safe UI operations
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return true;
                }

                // 2.2 Handle pending refresh case - refresh cloud devices and reload the server list
                if (mPendingRefreshAfterCloudVerify) {
                    mPendingRefreshAfterCloudVerify = false;
                    mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                    new Thread(() -> {
                        refreshCloudDevice();
                        activity.runOnUiThread(() -> {
                            // Nested safety check - Activity may be destroyed during refreshCloudDevice()
                            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                                return;
                            }
                            // Clearing the future forces a reload with the refreshed devices even
                            // if an earlier load is still pending.
                            serverListCompletableFuture = null;
                            showServerList();
                            mProgressHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                        });
                    }).start();
                    return true;
                }

                // 2.3 Standard retry - safety check before login
                activity.runOnUiThread(() -> {
                    // Skip if Activity lifecycle ended during thread switch gap
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    serverlogin();
                });
                return true;
            } else if (result instanceof CloudVerifyResult.BiometricAuthRequired) {
                return false;
            } else {
                mPendingRefreshAfterCloudVerify = false;
                return false;
            }
        });
        mCloudVerifyListenerSetup = true;
        DebugLog.log("Cloud verify listener setup completed");
    }

    private void startBiometricCloudVerify(String qid) {
        // Only one biometric verify runs at a time; the flag stays set until the cloud verify
        // listener sees a success or a failure.
        if (mPendingRefreshAfterCloudVerify) {
            DebugLog.log("Cloud verify already in progress, skip qid: " + qid);
            return;
        }
        mPendingRefreshAfterCloudVerify = true;
        CloudConnectProgressDialog.Args args = new CloudConnectProgressDialog.Args(
                qid,
                false,
                0
        );

        Bundle bundle = new Bundle();
        bundle.putParcelable(CloudConnectProgressDialog.Args.class.getName(), args);
        CloudConnectProgressDialog fragment = new CloudConnectProgressDialog();
        fragment.setArguments(bundle);
        // Added with state loss allowed, since this can run just after the fragment's state has
        // been saved.
        getChildFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Called when a server item is clicked in the server list.
     * Handles both edit operations and normal login initiation.
     *
     * <p>Behavior varies based on the clicked view:
     * <ul>
     *   <li>Edit container or edit icon: Opens the server edit page</li>
     *   <li>Otherwise: Initiates login process if server data is valid</li>
     * </ul>
     *
     * @param adapterView the AdapterView where the click happened
     * @param view        the view within the adapterView that was clicked
     * @param position    the position of the view in the adapter
     * @param id          the row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Taps on a row's edit container or edit icon open the edit page for that position;
            // any other tap goes to the login flow.
            if (view.getId() == com.zendavel.qtshttp.R.id.IDRELATIVELAYOUT_EDIT_CONTAINER || view.getId() == com.zendavel.qtshttp.R.id.IDIV_EDIT_SERVER) {
                if (position >= 0 && position < mServerListAdapter.getCount()) {
                    Object object = mServerListAdapter.getItem(position);
                    if (object instanceof QCL_Server) {
                        QCL_Server serverData = (QCL_Server) object;
                        editServer2(serverData);
                    }
                }
            } else {
                serverListOnItemClickProcess(position);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // show function confirm dialog if long click serverList
        if (position < mServerListView.getCount()) {
            // The long-pressed row becomes selectedServer before the menu reads it; returning true
            // stops a normal click from also firing.
            selectedServer = (QCL_Server) mServerListView.getItemAtPosition(position);
            DebugLog.log("serverLongClick: " + selectedServer.getName());

            showFunctionConfirmDialog();

        }
        return true;
    }

    private View.OnClickListener autoSearchServerEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {


            Intent intent = new Intent();
            // Opens server search and passes the current selectedServer, which may be null.
            intent.putExtra("server", selectedServer);
            intent.setClass(mActivity, SearchServerCommon.class);
            startActivity(intent);


        }
    };

    private View.OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The clicked view is the edit icon inside a row, so its parent's position is used
                // to find the server.
                int position = mServerListView.getPositionForView((View) v.getParent());
                if (position >= 0 && position < mServerListAdapter.getCount()) {
                    QCL_Server serverData = (QCL_Server) mServerListAdapter.getItem(position);
                    if (serverData != null) {
                        editServer2(serverData);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    private boolean checkRegionPage() {
        // Only the first launch opens the region page; it is marked as checked right away, so even
        // if the user leaves it, it does not open again.
        if (QCL_RegionUtil.isRegionFirstLaunch(mActivity)) {
            Intent intent = new Intent(mActivity, QBU_RegionSettingActivity.class);
            intent.putExtra("QBU_REGION_TYPE", 1);
            startActivityForResult(intent, REQUEST_REGION);
            QCL_RegionUtil.setAlreadyCheckRegion(mActivity);
            return true;
        }
        return false;
    }

    private void checkAllPermission(QBU_DynamicRequestAllPermissionResult result) {
        // Passes an empty operation list to the toolbar activity's first permission check, which
        // reports back through the callback.
        ArrayList<Integer> opList = new ArrayList<>();
        ((QBU_Toolbar) mActivity).firstCheckAllPermission(opList, result);
    }

    private void afterCheckAllPermission() {
        // Resets the share-mode flags and then sets them from the launching intent's action. It
        // also handles the internal actions connecttutk, qidlogin and logout, each of which blanks
        // the action first so the step does not repeat. A NullPointerException anywhere in here is
        // logged and the rest is skipped.
        try {
            SystemConfig.ACTION_GET_CONTENT = 0;
            SystemConfig.ACTION_SEND = 0;
            SystemConfig.ACTION_SEND_MULTIPLE = 0;

            SystemConfig.updateNetworkInfo(mActivity);
            Intent intent = mActivity.getIntent();
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_GET_CONTENT)) {
                    SystemConfig.ACTION_GET_CONTENT = 1;


                } else if (intent.getAction().equals(Intent.ACTION_SEND)) {
                    SystemConfig.ACTION_SEND = 1;

                    Uri uri1 = intent.getData();
                    Bundle bundle = intent.getExtras();
                    // A single shared item is read from EXTRA_STREAM and stored with the intent's
                    // MIME type for the next screen.
                    Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
                    ManagerHelper.putSharingData(uri, intent.getType());
                } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                    SystemConfig.ACTION_SEND_MULTIPLE = 1;
                    ArrayList<Uri> uri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    ManagerHelper.putSharingData(uri, intent.getType());
                } else if (intent.getAction().equals("connecttutk")) {
                    mActivity.getIntent().setAction("");
                    serverLoginWithTUTK();
                } else if (intent.getAction().equals("qidlogin")) {
                    mActivity.getIntent().setAction("");
                    // For qidlogin, the target server is cleaned and saved before QID sign-in
                    // starts for it.
                    selectedServer = mActivity.getIntent().getParcelableExtra("targetServer");
                    try {
                        selectedServer = QCL_QNAPCommonResource.cleanSever(selectedServer, mActivity);
                        QBW_ServerController serverController = new QBW_ServerController(mActivity);
                        serverController.updateServer(selectedServer.getUniqueID(), selectedServer);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    signinQID(selectedServer, "");
                } else if (intent.getAction().equals("logout")) {
                    DebugLog.log("[Manager]---Login action with Logout()");
                    try {
                        mActivity.getIntent().setAction("");
                        // For logout, the published session is released and the server is cleaned
                        // and saved, so the next login starts from a fresh session.
                        session = CommonResource.getSelectedSession();
                        serverID = session.getServer().getUniqueID();
                        selectedServer = session.getServer();
                        if (session != null) {
                            QBW_SessionManager.getSingletonObject().removeSession(session);
                        }
                        selectedServer = QCL_QNAPCommonResource.cleanSever(selectedServer, mActivity);
                        QBW_ServerController serverController = new QBW_ServerController(mActivity);
                        serverController.updateServer(selectedServer.getUniqueID(), selectedServer);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            }
        } catch (NullPointerException e2) {
            DebugLog.logE("Null point exception");
        }
        if (mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0) == 0) {
            mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1).commit();
        }
    }

    public void generateQuWakeUpNotificationBundle(Intent launchSlideMenuIntent) {

        try {
            // Copies the launching intent's action and title extra into the QuWakeUp screen's
            // intent, so a notification opens the matching view there.
            Intent notificationIntent = mActivity.getIntent();

            if (notificationIntent != null && notificationIntent.getAction() != null) {
                launchSlideMenuIntent.setAction(notificationIntent.getAction());
                Bundle extras = notificationIntent.getExtras();
                String title = extras.getString("title");
                launchSlideMenuIntent.putExtra("title", title);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    protected void deinit() {
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        // Layout inflated as this fragment's content; init binds its views by ID.
        return R.layout.layout_server_login;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public boolean processBackPressed() {
        // Back is not consumed here, so the host activity handles it.
        return false;
    }

}
