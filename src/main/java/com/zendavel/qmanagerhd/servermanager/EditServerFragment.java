/*
 * Edits an existing saved NAS server entry or adds a new one, then either saves it and returns to
 * the Login screen or logs in straight away. init reads the intent extras "server", "addServer"
 * and "errorCode" and fills the form. It also normalises the port fields and wires the listeners.
 * The toolbar Done item runs getServerEditText to check the fields, which posts to handDone;
 * onDone then merges the form into mServer, stores it through QBW_ServerController, and calls
 * either serverlogin or updateServerAndCloseActivity. Login results come back through
 * AuthLoginListener and are finished on the main thread by loginHandler, which acts only while
 * logingFlag is set. mServer is the working copy, mOriginalServer is the unchanged baseline used
 * for change detection and deletion, and mSelServer is the entry the screen was opened with.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.common.CommonResource;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.ChangePasswordActivity;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.login.QidControllerManager;
import com.zendavel.qmanagerhd.login.dialogfragment.CloudConnectProgressDialog;
import com.zendavel.qmanagerhd.login.dialogfragment.CloudVerifyResult;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.adra.QneAdraActivity;
import com.zendavel.qmanagerhd.qne.pushnotification.PushNotificationHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.resetadmin.ResetAdminActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.zendavel.qmanagerhd.qwu.devices.QuWakeUpKeywordHistoryHelper;
import com.zendavel.qtshttp.R;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.base.wrapper.utility.QBW_NetworkUtil;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.common.library.util.QCL_AutoPasteUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditServerFragment extends QBU_BaseFragment {
    /**
     * Request codes for startActivityForResult. onActivityResult handles only the first two, and
     * the change-password screen is also started with REQUEST_CODE_QID_LOGIN, so its result goes
     * through the QID branch.
     */
    private static final int REQUEST_CODE_QID_LOGIN = 1;
    private static final int REQUEST_CODE_RESET_ADMIN = 2;
    private static final int REQUEST_CODE_ADD_SERVER = 3;
    private final String CONNECTED_WIFI_MAC = "connected_wifi_mac";
    private final String LAST_WIFI_MAC = "last_wifi_mac";
    /**
     * Waiting-dialog handler built in init by QBU_DialogManagerV2 with mOnKeyListener. Background
     * threads send it PROGRESS_DIALOG_SHOW or PROGRESS_DIALOG_DISMISS to show or hide the spinner
     * without touching views themselves.
     */
    protected Handler progressDialogHandler;
    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    public ProgressDialog loginDialog = null;
    /**
     * Registered in onCreate, because AndroidX requires result launchers to be registered before
     * the fragment starts. It is also handed to CloudConnectProgressDialog, so a QID sign-in
     * started from that dialog reports back here.
     */
    private ActivityResultLauncher<Intent> mQidLoginLauncher;
    /**
     * Keeps setupCloudVerifyListener from registering a second listener when init runs again on
     * the same instance. onDestroy resets it.
     */
    private boolean mCloudVerifyListenerSetup = false;
    /**
     * String flags matched against useSSL, which getServerEditText fills with "1" or "0" from the
     * SSL switch.
     */
    private static final String requestON = "1";
    private static final String requestOFF = "0";
    /**
     * WEBDAV_SSLOFF becomes the default system port for QuWakeUp devices in checkPortInitPort;
     * other devices get SYSTEM_PORT_SSL_OFF instead.
     */
    private static final String WEBDAV_SSLON = "8081";
    private static final String WEBDAV_SSLOFF = "80";

    public View customView = null;
    /**
     * Server passed in through the intent extra "server". It is null for a manual add, and the
     * host TextWatcher also sets it to null once the typed host looks like a hand-entered address.
     * Several port paths treat null as "use fixed default ports".
     */
    protected QCL_Server mSelServer = null;

    EditText serverNameEditText = null;
    EditText serverHostEditText = null;
    EditText userNameEditText = null;
    EditText userPasswordEditText = null;
    LinearLayout domainLinearLayout = null;
    LinearLayout llLocalEdit = null;
    TextView serverLocalEditText = null;
    TextView serverDDNSEditText = null;
    TextView serverExternalEditText = null;
    TextView mTextViewSSL = null;

    /**
     * Reset to true at the start of every getServerEditText run and cleared by each missing
     * required field. When it ends false, an alert lists every problem and nothing is saved.
     */
    boolean checkFlag = true;
    String serverName = "";
    String serverHost = "";
    String userName = "";
    String userPassword = "";
    String rememberPassword = "";
    String port = "";
    String useSSL = "";
    boolean usePushNotification = false;
    /**
     * Address lists that onDone writes into mServer. They are refilled from mOriginalServer only
     * while the host text still equals serverHostOrig, so a changed host saves empty lists.
     */
    HashMap<String, String> local_ips = new HashMap<>();
    String external_ip = "";
    String loginRefresh = "";
    /**
     * True when the host text matches the host the screen opened with. It decides whether the old
     * addresses are kept and whether loginRefresh becomes "1".
     */
    boolean oldServerHost = true;
    private SwitchCompat rememberPasswordBox = null;
    private SwitchCompat useSSLBox = null;
    private SwitchCompat usePushNotificationBox = null;
    private ExecutorService mExecutorSystemSleep;
    /**
     * Set just before a login attempt. loginHandler runs its success or failure path only while
     * this is true and clears it at the end; if it is already false, loginHandler just cancels the
     * pending command.
     */
    private boolean logingFlag = false;
    /**
     * Session delivered by a successful AuthLoginListener.loginFinished and read later by
     * loginHandler on the main thread.
     */
    private QCL_Session session = null;
    /**
     * Host text at load time, compared with the current raw text to set oldServerHost.
     */
    private String serverHostOrig = "";

    /**
     * mServer collects every edit and is what gets saved and logged in. mOriginalServer is copied
     * once in init and only read afterwards, as the baseline for detecting credential and host
     * changes and as the source of the unique ID to delete.
     */
    private QCL_Server mServer = new QCL_Server();
    private QCL_Server mOriginalServer = new QCL_Server();
    /**
     * Taken from the "addServer" extra, which defaults to true. When true, onDone inserts or
     * updates the database row itself, and a failed login deletes that row again.
     */
    private boolean mAddServer = false;
    private ArrayList<String> ddns_ips = new ArrayList<String>();
    private QBW_CommandResultController mCommandResultController = null;
    private SwitchCompat checkBoxLoginImmediately = null;
    /**
     * The login handler for the current attempt. serverlogin cancels any earlier one before
     * building a new one, so only one attempt runs at a time.
     */
    private QBW_NASLoginHandler loginHangle = null;
    private long mStartTime = 0;
    private long mEndTime = 0;
    private LinearLayout mAutoportLinearLayout = null;
    private LinearLayout mNicknameLinearLayout = null;
    private SwitchCompat mUseAutoPortBox = null;
    private EditText mInternalPortEditText = null;
    private EditText mExternalPortEditText = null;
    private ViewGroup mGotoAdvancedFrame = null;
    private boolean mFirstChange = true;
    private ScrollView mEditNasWidget = null;
    /**
     * Auto-port state and the port-priority mode picked in the spinner (0 LAN first, 1 internet
     * first, 2 LAN only, 3 internet only, in adapter order). getServerEditText uses the mode to
     * choose which field becomes the main port.
     */
    private boolean mUseAutoPort = true;
    private boolean mUseSSLConnect = false;
    private int mUserUseInputPortMode = 0;
    /**
     * Copies of the advanced internal and external port fields, taken in getServerEditText and
     * stored into mServer by onDone.
     */
    private String mUserInputInternalPort = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
    private String mUserInputExternalPort = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
    private TextView mUserInputInternalPortInfo = null;
    private TextView mUserInputExternalPortInfo = null;
    private ProgressDialog mDoneDialog = null;
    private Button mBtnDone = null;
    /**
     * True when the screen was opened with a server and addServer, i.e. a server found by search.
     * The host watcher clears it once the user types their own host.
     */
    private boolean mAddServerFromAutoSearch = false;
    private Button mBtnGotoAdvanceSetting = null;
    private Button mBtnGotoSimpleSetting = null;
    private TextView mServerNameEditTitle = null;
    private TextView mServerHostEditTitle = null;
    private TextView mUserNameEditTitle = null;
    private TextView mUserPasswordEditTitle = null;
    private TextView mShowPasswordDetail = null;
    private TextView mQidLoginErrorTv = null;
    private EditText mPortSimple = null;
    private String mTempPasswrd = "";
    private LinearLayout mHostTitleAllAreaLinearLayout = null;
    private LinearLayout mUsernameTitleAllAreaLinearLayout = null;
    private LinearLayout mUserpdTitleAllAreaLinearLayout = null;
    private Spinner mHostUsePortBySpinner = null;
    private CardView mQidLoginErrorCardView = null;
    /**
     * True while the password field has focus and no masked-password replacement has happened yet.
     * Both password listeners read it.
     */
    private boolean mPasswordGetFocus = false;
    private TextView mUseAutoPortText = null;
    private Thread updateDomainListThread;

    /**
     * Main-looper handler so login callbacks can update the error icons from any thread. msg.what
     * is the error type passed to setErrorMark.
     */
    public final Handler updateErrorIconHandler = new Handler(Looper.getMainLooper(), msg -> {
        setErrorMark(msg.what);
        return true;
    });
    /**
     * The last character typed into a masked saved password. It becomes the whole new password
     * once the field is revealed.
     */
    private String mPasswordTemp = "";
    private LinearLayout mHostSelectPortAllAreaLinearLayout = null;
    private TextView mMoreDetail = null;
    private LinearLayout mAutoPortSimpleArea = null;
    private LinearLayout mAutoPortAdvanceArea = null;
    private boolean mInitCompleted = false;
    /**
     * True when the selected server was found automatically and the device is a TAS box. The host
     * watcher then treats every edit as a manual host, and init hides most fields.
     */
    private boolean mIsTASServer = false;
    private ManagerAPI mManagerAPI = null;
    private String mServerID = "";
    /**
     * MAC addresses as byte arrays for wake-on-LAN. The dialog clears and rebuilds the list on
     * each confirm.
     */
    private ArrayList<byte[]> wolMacList = new ArrayList<byte[]>();
    /**
     * Turns a MAC string into six bytes. It splits on ':' or '-', needs exactly six groups, and
     * parses each as base 16. For example, "00:11:22:AA:BB:CC" gives 0x00, 0x11, 0x22, then "AA"
     * parses to 170, which the byte cast stores as -86 (the same bits, 0xAA). Too few or too many
     * groups, or a non-hex group, throws IllegalArgumentException; callers log it and skip that
     * address.
     */
    private static byte[] getMacBytes(String macStr) throws IllegalArgumentException {
        byte[] bytes = new byte[6];
        String[] hex = macStr.split("(\\:|\\-)");
        if (hex.length != 6) {
            throw new IllegalArgumentException("Invalid MAC address.");
        }
        for (int i = 0; i < 6; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(hex[i], 16);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid hex digit in MAC address.");
            }
        }
        return bytes;
    }

    private boolean mIsQwakeUpModel = false;

    private QCL_AutoPasteUtil mAutoPasteUtil = null;
    private boolean isShowDlg = false;
    /**
     * -1 means the push-notification row was never touched, and onDone only copies values other
     * than -1 into mServer. needToUpdatePairAtNextLogin is set by that row and makes Done show a
     * notice first.
     */
    private int pairStatus = -1;
    private int unpairStatus = -1;
    private boolean needToUpdatePairAtNextLogin = false;

    /**
     * Credential dialog shown while deleting a paired server whose password is not remembered. Its
     * buttons dismiss it through this field.
     */
    private Dialog rememberPasswordOFF = null;
    /**
     * True when no server came in the intent. onDone then tells the new entry to try the default
     * port.
     */
    private boolean mManualAdd = false;

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.app_name);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the edit-server menu, whose done item is handled in doOptionsItemSelected.
        inflater.inflate(com.zendavel.qmanager.R.menu.edit_server_menu, menu);

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }
    private Activity mActivity = null;

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        DebugLog.log("item id = " + item.getItemId());
        InputMethodManager inputMgr = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The host activity must be a QBU_Toolbar; the cast throws otherwise.
                if (((QBU_Toolbar) mActivity).isSecurityLoginShown()) {
                    mActivity.onBackPressed();
                    return true;
                } else {
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                    return true;
                }
            case com.zendavel.qmanager.R.id.done:
                try {
                    // Both branches below repeat the keyboard-hide and getServerEditText steps.
                    // Here they run inside the dialog's confirm button, so nothing is validated or
                    // saved until the user confirms.
                    if (needToUpdatePairAtNextLogin) {
                        new AlertDialog.Builder(mActivity).setCancelable(false).setTitle(com.zendavel.qmanager.R.string.push_notification)
                                .setMessage(com.zendavel.qmanager.R.string.new_push_notification_settings_will_become_effective_from_the_next_login)
                                .setPositiveButton(getResources().getString(com.zendavel.qmanager.R.string.str_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!mAddServer) {
                                            InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if (mActivity.getCurrentFocus() != null) {
                                                inputMgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                                            }
                                            mAddServer = false;
                                            getServerEditText();
                                        } else {
                                            InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            View view = mActivity.getCurrentFocus();
                                            DebugLog.log("view = " + view);
                                            if (view != null) {
                                                inputMgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                                            }
                                            mAddServer = true;
                                            getServerEditText();
                                        }
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    } else if (!mAddServer) {
                        // getCurrentFocus can be null when no view holds focus, so the keyboard is
                        // hidden only when there is a focused window token.
                        inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mActivity.getCurrentFocus() != null) {
                            inputMgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                        }
                        mAddServer = false;
                        getServerEditText();
                    } else {
                        inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = mActivity.getCurrentFocus();
                        DebugLog.log("view = " + view);
                        if (view != null) {
                            inputMgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                        }
                        mAddServer = true;
                        getServerEditText();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is ignored when the activity is finishing or destroyed, or the fragment is
        // detached or has no view, because serverlogin touches views. On RESULT_OK with data,
        // mServer is reloaded from the database by unique ID so it carries whatever the QID
        // sign-in stored, and the login is retried on the UI thread after the same checks.
        mQidLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                DebugLog.log("QID Login Result ignored: Activity not available");
                return;
            }
            if (!isAdded() || getView() == null) {
                DebugLog.log("QID Login Result ignored: Fragment not attached or View is null");
                return;
            }
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                QBW_ServerController serverController = new QBW_ServerController(activity);
                // A server that was never saved has no unique ID, so there is nothing to reload
                // and no retry.
                if (mServer != null && !TextUtils.isEmpty(mServer.getUniqueID())) {
                    mServer = serverController.getServer(mServer.getUniqueID());
                    activity.runOnUiThread(() -> {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            serverlogin();
                        }
                    });
                }
            }
        });
    }

    /**
     * Subscribes once to cloud-verify results from CloudConnectProgressDialog. A Success while the
     * fragment is attached retries serverlogin on the UI thread and returns true. Any other result
     * type, or a detached fragment, returns false and leaves the result to other handlers.
     */
    private void setupCloudVerifyListener() {
        if (mCloudVerifyListenerSetup) {
            DebugLog.log("Cloud verify listener already setup, skipping duplicate registration");
            return;
        }

        CloudConnectProgressDialog.Companion.listenOnCloudVerifyResults(this, mQidLoginLauncher, null,
            result -> {
                if (!isAdded() || getView() == null) {
                    DebugLog.log("Cloud verify result ignored: Fragment not attached or View is null");
                    return false;
                }

                String qid = result.getQid();
                DebugLog.log("Cloud verify result: " + result.getClass().getSimpleName() + " for QID: " + qid);

                if (result instanceof CloudVerifyResult.Success) {
                    Activity activity = getActivity();
                    // A Success that arrives while the activity is finishing is still reported as
                    // handled, so it is not passed on, but no login starts.
                    if (activity == null || activity.isFinishing() || !isAdded()) {
                        return true;
                    }
                    activity.runOnUiThread(() -> {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        serverlogin();
                    });
                    return true;
                }

                return false;
            });

        mCloudVerifyListenerSetup = true;
        DebugLog.log("Cloud verify listener setup completed");
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return com.zendavel.qmanager.R.layout.layout_edit_server;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * Builds the form. It binds the views, reads the intent extras, fills fields from the incoming
     * server, normalises ports, and picks visibility for add mode versus edit mode. Order matters:
     * portChange and useAutoPortChange are attached before the switches are set from the server,
     * so setChecked calls that change state refill the port fields. Returning true tells the base
     * fragment that init succeeded.
     */
    @Override
    protected boolean init(ViewGroup root) {
        mActivity = getActivity();
        mAutoPasteUtil = QCL_AutoPasteUtil.build(mActivity);
        // Passing mOnKeyListener lets the back key on the waiting dialog cancel a pending sleep
        // request.
        progressDialogHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, mOnKeyListener);
        if (((QBU_Toolbar) mActivity).getSupportActionBar() != null) {
            ((QBU_Toolbar) mActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((QBU_Toolbar) mActivity).getSupportActionBar().setHomeButtonEnabled(true);
        }
        serverNameEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.server_name_edit);
        mServerNameEditTitle = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.server_name_title);
        serverHostEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.server_host_edit);
        mServerHostEditTitle = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.server_host_title);
        mNicknameLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.layout_server_name_edit);
        mUserNameEditTitle = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.textView_UserNameElementTitle);
        mUserPasswordEditTitle = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.textView_UserPasswordElementTitle);
        userNameEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.user_name_edit);
        userPasswordEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.user_password_edit);
        rememberPasswordBox = (SwitchCompat) getView().findViewById(com.zendavel.qmanager.R.id.remember_password_checkbox);
        View view = getView().findViewById(com.zendavel.qmanager.R.id.remember_password);
        if (view != null) {
            view.setOnClickListener(toggleCheckBoxItemEvent);
        }
        useSSLBox = (SwitchCompat) getView().findViewById(com.zendavel.qmanager.R.id.safe_connection_checkbox);
        // Attached before useSSLBox.setChecked(SSL) further down, so loading an SSL server fires
        // fillPortInfo with SSL ports.
        useSSLBox.setOnCheckedChangeListener(portChange);
        View safeConnectionView = getView().findViewById(com.zendavel.qmanager.R.id.safe_connection);
        if (safeConnectionView != null) {
            safeConnectionView.setOnClickListener(toggleCheckBoxItemEvent);
        }

        usePushNotificationBox = (SwitchCompat) getView().findViewById(com.zendavel.qmanager.R.id.push_notification_checkbox);
        View pushNotificationView = getView().findViewById(com.zendavel.qmanager.R.id.push_notification_edit);
        if (pushNotificationView != null) {
            pushNotificationView.setOnClickListener(toggleCheckBoxItemEvent);
        }

        domainLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.linearlayout_domain);
        llLocalEdit = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.ll_local_edit);
        serverLocalEditText = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.localEdit);
        serverDDNSEditText = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.ddnsEdit);
        serverExternalEditText = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.externalEdit);

        serverLocalEditText.setSelected(true);

        serverDDNSEditText.setSelected(true);

        serverExternalEditText.setSelected(true);

        mAutoportLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.layout_AutoPort);
        mUseAutoPortBox = (SwitchCompat) getView().findViewById(com.zendavel.qmanager.R.id.autoport_checkbox);
        // Attached before the checkbox is set from mServer.isUseAutoPort(), so that call can
        // disable the manual port fields and refill them.
        mUseAutoPortBox.setOnCheckedChangeListener(useAutoPortChange);
        View autoPortView = getView().findViewById(com.zendavel.qmanager.R.id.AutoPort);
        if (autoPortView != null) {
            autoPortView.setOnClickListener(toggleCheckBoxItemEvent);
        }

        mInternalPortEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.internal_port_edit);
        mExternalPortEditText = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.external_port_edit);
        mGotoAdvancedFrame = (ViewGroup) getView().findViewById(com.zendavel.qmanager.R.id.gotoAdvancedSettings);
        mEditNasWidget = (ScrollView) getView().findViewById(com.zendavel.qmanager.R.id.editserver_widget);
        mUserInputInternalPortInfo = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.internal_port_edit_description);
        mUserInputExternalPortInfo = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.external_port_edit_description);
        mHostUsePortBySpinner = (Spinner) getView().findViewById(com.zendavel.qmanager.R.id.host_port_mode_order);
        mUseAutoPortText = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.textView_AutoPort);
        mHostTitleAllAreaLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.server_host_title_allarea);
        mUsernameTitleAllAreaLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.server_username_title_allarea);
        mUserpdTitleAllAreaLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.server_userpassword_title_allarea);
        mTextViewSSL = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.textView_SSL);
        mAutoPortSimpleArea = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.port_simple_display);
        mAutoPortAdvanceArea = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.advance_area);

        checkBoxLoginImmediately = (SwitchCompat) getView().findViewById(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);
        View loginImmediatelyView = getView().findViewById(com.zendavel.qmanager.R.id.LoginImmediately);
        if (loginImmediatelyView != null) {
            loginImmediatelyView.setOnClickListener(toggleCheckBoxItemEvent);
        }

        mHostSelectPortAllAreaLinearLayout = (LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.host_select_port_all);
        mHostSelectPortAllAreaLinearLayout.setVisibility(View.GONE);

        mPortSimple = (EditText) getView().findViewById(com.zendavel.qmanager.R.id.port_simple);

        // Starts with the plain default port. changeInternalExternalPortInfo and fillPortInfo
        // overwrite it later when auto port is on.
        mPortSimple.setText(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
        String hintPort = QCL_QNAPCommonResource.getHintPortText(mActivity, mUseSSLConnect);
        mPortSimple.setHint(hintPort);
        mInternalPortEditText.setHint(hintPort);
        mExternalPortEditText.setHint(hintPort);
        mShowPasswordDetail = (TextView) getView().findViewById(R.id.showpassword_toggle);
        mShowPasswordDetail.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Toggles by comparing the label with the "show" string. Changing the input type
                // can move the caret, so it is put back at the end.
                if (mShowPasswordDetail.getText().equals(getString(R.string.show))) {
                    userPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowPasswordDetail.setText(R.string.hide);
                } else {
                    userPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mShowPasswordDetail.setText(R.string.show);
                }
                userPasswordEditText.setSelection(userPasswordEditText.getText().length());
            }
        });
        mMoreDetail = (TextView) getView().findViewById(com.zendavel.qmanager.R.id.more_toggle);
        // Switches from the single port field to separate LAN and internet fields. Both start with
        // the single field's value, so the saved port does not change until the user edits one.
        mMoreDetail.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mInternalPortEditText.setText(String.valueOf(mPortSimple.getText()));
                mExternalPortEditText.setText(String.valueOf(mPortSimple.getText()));
                mAutoPortAdvanceArea.setVisibility(View.VISIBLE);
                mAutoPortSimpleArea.setVisibility(View.GONE);
                mInternalPortEditText.requestFocus();
            }
        });

        Button deleteButton = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_DeleteServer);
        deleteButton.setOnClickListener(deleteEvent);

        mBtnGotoAdvanceSetting        = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_goto_advanced);
        mBtnGotoAdvanceSetting.setOnClickListener(advancedSettingsEvent);

        mBtnGotoSimpleSetting        = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_goto_simple);
        mBtnGotoSimpleSetting.setOnClickListener(simpleSettingsEvent);

        mQidLoginErrorCardView = root.findViewById(com.zendavel.qmanager.R.id.cv_qid_login_error_msg);
        mQidLoginErrorTv = root.findViewById(com.zendavel.qmanager.R.id.tv_qid_login_error_message);

        Intent intent = mActivity.getIntent();
        // A missing "addServer" extra counts as adding. A missing "errorCode" means no error
        // marks.
        boolean addServer = true;
        int errorCode = 0;
        if (intent != null) {
            mSelServer = intent.getParcelableExtra("server");
            addServer = intent.getBooleanExtra("addServer", true);
            errorCode = intent.getIntExtra("errorCode", 0);
        }
        // Replaces "-1" system ports on the incoming server with defaults before any port logic
        // reads them; a null server is left alone.
        checkPortInitPort(mSelServer);
        if (mSelServer != null) {
            // A server supplied together with addServer means it came from a search result, and
            // the network-setting row is hidden.
            if (addServer) {
                mAddServerFromAutoSearch = true;
                getView().findViewById(com.zendavel.qmanager.R.id.tv_network_setting).setVisibility(View.GONE);
            }

            mIsTASServer = mSelServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice();

            String uniqueID = mSelServer.getUniqueID();
            String savePassword = mSelServer.getPassword();
            QCL_Server server = new QCL_Server(mSelServer);
            serverNameEditText.setText(server.getName());
            processEditText(serverNameEditText);
            serverHostEditText.setText(server.getHost());
            processEditText(serverHostEditText);
            serverHostOrig = server.getHost();

            // login method 2: signed in with a QID account
            if (server.getLoginMethod() == 2) {
                String displayID = QCL_CloudUtil.getEmailorPhoneInfo(mActivity, server.getQidLoginUserId());
                String username = server.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    displayID = String.format("%s (%s)", displayID, username);
                }
                userNameEditText.setText(displayID);
                userNameEditText.setEnabled(false);
            } else {
                userNameEditText.setText(server.getUsername());
                processEditText(userNameEditText);
            }

            // Opening with the "editserver" action leaves "login immediately" off; every other way
            // in turns it on.
            if (mActivity.getIntent().getAction() != null && mActivity.getIntent().getAction().equals("editserver")) {
                checkBoxLoginImmediately.setChecked(false);
            } else {
                checkBoxLoginImmediately.setChecked(true);
            }

            // An empty remember flag counts as "1" (remember), so the switch and the password fill
            // below both see remembering as on.
            if (server.getDoRememberPassword().isEmpty()) server.setRememberPassword("1");
            boolean rememberPassword = (server.getDoRememberPassword().equals("1")) ? true : false;

            rememberPasswordBox.setChecked(rememberPassword);
            mTextViewSSL.setVisibility(View.VISIBLE);
            useSSLBox.setVisibility(View.VISIBLE);

            // The password comes from the incoming server first. When that is empty, the stored
            // password is used only if remembering is on; otherwise the copy's password is
            // cleared.
            if (!savePassword.equals("")) {
                userPasswordEditText.setText(savePassword);
            } else {
                if (server.getDoRememberPassword().equals("1")) {
                    userPasswordEditText.setText(server.getPassword());
                } else {
                    server.setPassword("");
                }
            }
            processEditText(userPasswordEditText);

            boolean SSL = (server.getSSL().equals("1")) ? true : false;
            useSSLBox.setChecked(SSL);
            pairStatus = mSelServer.getPairStatus();
            unpairStatus = mSelServer.getUnpairStatus();
            DebugLog.log("pairStatus = " + pairStatus);
            DebugLog.log("unpairStatus = " + unpairStatus);
            // The push switch is on only for pairStatus 1; every other status, including -1, shows
            // it off.
            usePushNotificationBox.setChecked(pairStatus == 1);

            // Both copies are taken from the same prepared server. mServer then changes with every
            // edit while mOriginalServer stays as the baseline.
            mServer = new QCL_Server(server);
            mOriginalServer = new QCL_Server(server);

            // For a server found by search the password can be revealed at once. When editing a
            // saved server, the reveal toggle stays hidden and disabled until the user types into
            // the password (see the password TextWatcher).
            if (mAddServerFromAutoSearch) {
                mShowPasswordDetail.setEnabled(true);
            } else {
                mShowPasswordDetail.setEnabled(false);
            }
            mShowPasswordDetail.setVisibility((mAddServerFromAutoSearch ? View.VISIBLE : View.GONE));
        } else {
            // Manual add: no toolbar, no network-setting row, no address section.
            // Remember-password and login-immediately start on, and the password can be revealed.
            mManualAdd = true;
            rememberPasswordBox.setChecked(true);
            ((LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.ToolBar)).setVisibility(View.GONE);
            getView().findViewById(com.zendavel.qmanager.R.id.tv_network_setting).setVisibility(View.GONE);
            domainLinearLayout.setVisibility(View.GONE);
            checkBoxLoginImmediately.setChecked(true);
            mShowPasswordDetail.setEnabled(true);
            mShowPasswordDetail.setVisibility(View.VISIBLE);
        }
        processEditText(userNameEditText);

        // The password row and remember-password row show only when editing (not adding) and the
        // login method is not 2. For example, editing a server with method 1 shows them; any add
        // hides them.
        int visibility = (!addServer && (mServer.getLoginMethod() != 2) ? View.VISIBLE : View.GONE);
        mUserpdTitleAllAreaLinearLayout.setVisibility(visibility);
        if (view != null) {
            view.setVisibility(visibility);
        }

        // Adding uses the simple layout: no addresses, auto-port or nickname, with a button to
        // switch to advanced settings.
        if (addServer) {
            domainLinearLayout.setVisibility(View.GONE);
            mAutoportLinearLayout.setVisibility(View.GONE);
            mNicknameLinearLayout.setVisibility(View.GONE);
            mGotoAdvancedFrame.setVisibility(View.VISIBLE);
            ((LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.ToolBar)).setVisibility(View.GONE);
        } else {
            mAutoportLinearLayout.setVisibility(View.VISIBLE);
            mNicknameLinearLayout.setVisibility(View.VISIBLE);
            mGotoAdvancedFrame.setVisibility(View.GONE);
            ((LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.ToolBar)).setVisibility(View.VISIBLE);
            checkBoxLoginImmediately.setNextFocusUpId(com.zendavel.qmanager.R.id.button_DeleteServer);
            checkBoxLoginImmediately.setNextFocusLeftId(com.zendavel.qmanager.R.id.button_DeleteServer);

            // The address section is shown only when at least one local IP, DDNS name or external
            // IP is stored.
            if (mServer.getLocalIP().size() == 0 && mServer.getDdnsList().isEmpty() && mServer.getExternalIP().isEmpty()) {
                domainLinearLayout.setVisibility(View.GONE);
            } else {
                domainLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        // Joins the local IP values with ", ", e.g. two entries A and B give "A, B". The values
        // come from a HashMap, so their order is not fixed.
        String localIps = String.join(", ", mServer.getLocalIP().values());
        String ddnsIps = String.join(", ", mServer.getDdnsList());
        DebugLog.log("localips: " + localIps);
        serverLocalEditText.setText(localIps);

        // The DDNS row is hidden when there are no DDNS names. If the row lookup or cast throws,
        // the text is still set so the section is not left stale.
        try {
            if (!TextUtils.isEmpty(ddnsIps)) {
                serverDDNSEditText.setText(ddnsIps);
            } else {
                ((LinearLayout) getView().findViewById(com.zendavel.qmanager.R.id.ll_ddnsEdit)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            serverDDNSEditText.setText(ddnsIps);
        }

        serverExternalEditText.setText(mServer.getExternalIP());

        mAddServer = addServer;

        View pushNotificationEditView = getView().findViewById(com.zendavel.qmanager.R.id.push_notification_edit);
        if (pushNotificationEditView != null) {
            pushNotificationEditView.setVisibility(View.GONE);
        }

        mUseAutoPortBox.setChecked(mServer.isUseAutoPort());

        // A "-1" user port means no port has been entered yet. The stored port, or the SSL-based
        // default when it is empty, is copied into both user ports, auto port is switched on, and
        // the port is recorded as the system SSL or plain port according to the SSL switch. QGenie
        // servers skip this and only copy the stored port into both user ports.
        if (!mServer.isQGenie()) {
            if (mServer.getUserInputInternalPort().equals("-1") || mServer.getUserInputExternalPort().equals("-1")) {
                if (mServer.getPort().equals("")) {
                    if (mServer.getSSL().equals("1")) {
                        mServer.setPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON);
                    } else {
                        mServer.setPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
                    }
                }
                mServer.setUserInputInternalPort(mServer.getPort());
                mServer.setUserInputExternalPort(mServer.getPort());
                // The model flag is set only when neither OEM build flag is on, but the checkbox
                // is checked in every build.
                if (!(SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion)) {
                    mServer.setUseAutoPort(true);
                }
                mUseAutoPortBox.setChecked(true);
                if (useSSLBox.isChecked()) {
                    mServer.setSystemSSLPort(mServer.getPort());
                } else {
                    mServer.setSystemPort(mServer.getPort());
                }
            }
        } else {
            mServer.setUserInputInternalPort(mServer.getPort());
            mServer.setUserInputExternalPort(mServer.getPort());
        }
        // A null mSelServer means a manual add, which passes fromQid as true, so fillPortInfo uses
        // the fixed default ports instead of detected ones.
        changeInternalExternalPortInfo(mUseAutoPortBox.isChecked(), useSSLBox.isChecked(), (mSelServer == null), mServer);
        initUserPortPriority();
        setClickArea();
        // Keeps the keyboard from opening on its own even though several fields requested focus
        // above.
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (QuWakeUpCommonFunction.isQuWakeUpDevice(mServer)) {
            mIsQwakeUpModel = true;
        }
        // The local-address row is hidden for cloud display models.
        if (QCL_QNAPCommonResource.isQtsCloud(mServer.getDisplayModelName())) {
            llLocalEdit.setVisibility(View.GONE);
        }

        serverHostEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only in builds without either OEM flag. A host containing '.', an empty
                // host, or any edit on a TAS server counts as typed by hand. The screen then stops
                // treating the server as a search result: the port falls back to the SSL default,
                // the four detected ports become -1, and mSelServer is dropped, so later port
                // refills use the defaults.
                if (SystemConfig.isFujitsuVersion == false && SystemConfig.isGenericVersion == false) {
                    // Whitespace is removed before the check, so " a.b " counts as containing a
                    // dot.
                    String host = s.toString().replaceAll("\\s", "");
                    if (host.indexOf(".") != -1 || host.isEmpty() || mIsTASServer)
                    {
                        mAddServerFromAutoSearch = false;
                        mServer.setPort(useSSLBox.isChecked() ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON : QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
                        mServer.setInternalHttpPort(-1);
                        mServer.setInternalHttpsPort(-1);
                        mServer.setExternalHttpPort(-1);
                        mServer.setExternalHttpsPort(-1);
                        mSelServer = null;
                    }

                    mFirstChange = false;
                    // While adding with the nickname row hidden, the name is cleared on every host
                    // edit, so getServerEditText falls back to using the host as the name.
                    if (mAddServer && mNicknameLinearLayout.getVisibility() == View.GONE) {
                        mServer.setName("");
                        serverNameEditText.setText("");
                    }
                }
            }
        });

        mUseAutoPortBox.setChecked(mServer.isUseAutoPort());

        mTempPasswrd = String.valueOf(userPasswordEditText.getText());
        // Clears the hint while focused and opens the keyboard explicitly. mPasswordGetFocus tells
        // the TextWatcher that edits now come from the user.
        userPasswordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userPasswordEditText.setHint(R.string.str_hint_userpassword);
                    mPasswordGetFocus = false;
                } else {
                    InputMethodManager imm =
                            (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                    userPasswordEditText.setHint("");
                    mPasswordGetFocus = true;
                }
            }
        });
        // While the reveal toggle is disabled, the field holds a saved password the user cannot
        // see. The first character typed replaces the whole password. For example, with "secret"
        // saved, typing "x" at the end gives start 6, before 0, count 1, so mPasswordTemp is "x".
        // afterTextChanged then enables the toggle and posts setText("x"). A one-character delete
        // sets mPasswordTemp to "", and a replace keeps the first new character.
        userPasswordEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String lastInputChar = s.toString();
                if (!mShowPasswordDetail.isEnabled() && mPasswordGetFocus) {
                    if (before == 0 && count == 1) {
                        mPasswordTemp = lastInputChar.substring(start, start + 1);
                    } else if (before == 1 && count == 0) {
                        mPasswordTemp = "";
                    } else if (before > 0 && count > 0) {
                        mPasswordTemp = lastInputChar.substring(start, start + 1);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String lastInputChar = s.toString();
                if (mPasswordGetFocus && lastInputChar != null && lastInputChar.length() > 0) {
                    if (!mShowPasswordDetail.isEnabled()) {
                        mShowPasswordDetail.setEnabled(true);
                        mShowPasswordDetail.setVisibility(View.VISIBLE);
                        // Cleared before the posted setText, so the TextWatcher calls that setText
                        // causes do not run the replacement again.
                        mPasswordGetFocus = false;
                        // The replacement is posted to the main looper instead of done inside
                        // afterTextChanged, so the Editable is not rewritten while its own change
                        // is still being reported.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                userPasswordEditText.setText(mPasswordTemp);
                                userPasswordEditText.setSelection(userPasswordEditText.getText().length());
                            }
                        }, 1);
                    }
                }
            }
        });

        // Mirrors the single port field into both user ports of mServer and both advanced fields.
        // fillPortInfo depends on this: it sets this field first and then overwrites the advanced
        // fields with separate internal and external values.
        mPortSimple.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String port = s.toString();
                if (mServer != null) {
                    mServer.setUserInputInternalPort(port);
                    mServer.setUserInputExternalPort(port);
                }
                mInternalPortEditText.setText(port);
                mExternalPortEditText.setText(port);
            }
        });

        // Shows the single port field when the internal and external texts match, and the two
        // separate fields otherwise.
        updatePortArea();

        setDefaultFocus();

        // Marks the fields named by the intent's error code: 1 for host, 2 for credentials,
        // anything else clears the marks.
        setErrorMark(errorCode);
        updateQidLoginErrorStatus(mSelServer);
        // For a TAS server found automatically, everything but the name, SSL and login-immediately
        // is hidden, and setFocusUI links those controls for D-pad focus.
        if (mServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice()) {
            mGotoAdvancedFrame.setVisibility(View.GONE);
            domainLinearLayout.setVisibility(View.GONE);
            mHostTitleAllAreaLinearLayout.setVisibility(View.GONE);
            mUsernameTitleAllAreaLinearLayout.setVisibility(View.GONE);
            mUserpdTitleAllAreaLinearLayout.setVisibility(View.GONE);
            mAutoportLinearLayout.setVisibility(View.GONE);
            getView().findViewById(com.zendavel.qmanager.R.id.ToolBar).setVisibility(View.GONE);
            getView().findViewById(com.zendavel.qmanager.R.id.linearLayout_WebDavPort).setVisibility(View.GONE);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        setFocusUI(mAddServer, addServer);
        mInitCompleted = true;
        Button locateNas = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_LocateNas);
        DebugLog.log("[Locate NAS] -- build:" + mServer.getFirmwareBuild());
        // Locate is offered only when editing a server whose firmware supports it and that is a
        // physical device other than the Qboat103 model.
        if (!mAddServer && SystemConfig.isSupportLocateNas(mServer)) {
            if ((QCL_QNAPCommonResource.isQboat103(mServer.getModelName())) || QCL_QNAPCommonResource.isNoPhysicalDevice(mServer.getDisplayModelName())) {
                locateNas.setVisibility(View.GONE);
            } else {
                locateNas.setVisibility(View.VISIBLE);
                locateNas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent locateIntent = new Intent();
                        locateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        locateIntent.setClass(mActivity, LocateNasActivity.class);
                        locateIntent.putExtra("serverlocate", mServer);
                        mActivity.startActivity(locateIntent);
                    }
                });
            }
        } else {
            locateNas.setVisibility(View.GONE);
        }

        // Wake-on-LAN is shown only when editing a physical, non-QuWakeUp server that is not host
        // type 32 and has at least one MAC (MAC0 or the MAC list). A missing button or server data
        // throws, and the exception is only logged.
        Button wakeOnLANButton = (Button) getView().findViewById(R.id.button_WOL);
        try {
            if (mSelServer != null) {
                if (QCL_QNAPCommonResource.isNoPhysicalDevice(mSelServer.getDisplayModelName()) || QuWakeUpCommonFunction.isQuWakeUpDevice(mSelServer) || mSelServer.isThisHostType(32L)) {
                    wakeOnLANButton.setVisibility(View.GONE);
                } else if (!mAddServer && ((mSelServer.getMacList() != null && mSelServer.getMacList().size() > 0) || (mSelServer.getMAC0() != null && mSelServer.getMAC0().length() > 0))) {
                    wakeOnLANButton.setVisibility(View.VISIBLE);
                } else {
                    wakeOnLANButton.setVisibility(View.GONE);
                }
            } else {
                wakeOnLANButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }

        // On confirm, the MAC list is rebuilt with MAC0 first and then each entry of the MAC list.
        // Bad entries are logged and skipped, so one malformed address does not stop the others.
        // The list goes to QCL_WakeOnLan.wakeUpTask on a new thread, keeping that work off the UI
        // thread.
        wakeOnLANButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isDestroyed() && isAdded() && !getActivity().isFinishing() && mSelServer != null) {
                    // Build wake on LAN dialog
                    AlertDialog.Builder wakeonLANDialog = new AlertDialog.Builder(getActivity());
                    wakeonLANDialog.setTitle(mSelServer.getName())
                            .setMessage(com.zendavel.qmanager.R.string.str_serverlogin_listitem_wakeonlan_dialog_function_confirm)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qmanager.R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        wolMacList.clear();
                                        try {
                                            // A null MAC0 throws here; the inner catch logs it and
                                            // the loop still processes the MAC list.
                                            if (mSelServer.getMAC0().length() > 0) {
                                                wolMacList.add(getMacBytes(mSelServer.getMAC0()));
                                            }
                                        } catch (Exception ex) {
                                            DebugLog.log(ex);
                                        }
                                        for (int i = 0; i < mSelServer.getMacList().size(); i++) {
                                            try {
                                                wolMacList.add(getMacBytes(mSelServer.getMacList().get(i)));
                                            } catch (Exception ex) {
                                                DebugLog.log(ex);
                                            }
                                        }
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    QCL_WakeOnLan WOL = new QCL_WakeOnLan();
                                                    WOL.wakeUpTask(wolMacList);
                                                } catch (Exception ex) {
                                                    DebugLog.log(ex);
                                                }
                                            }
                                        }).start();
                                    } catch (Exception exception) {
                                        DebugLog.log(exception);
                                    }
                                }
                            })
                            .setNegativeButton(com.zendavel.qmanager.R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = wakeonLANDialog.create();
                    alert.show();
                }
            }
        });
        Button sleepSystemButton = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_Sleep);
        sleepSystemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSleepDialog();
            }
        });
        // The sleep button shows only when the server is marked as supporting sleep. loginHandler
        // updates that mark after a login.
        if (mServer.isSupportSleepMode()) {
            sleepSystemButton.setVisibility(View.VISIBLE);
        } else {
            sleepSystemButton.setVisibility(View.GONE);
        }

        mAutoPasteUtil = QCL_AutoPasteUtil.build(mActivity);

        // Setup cloud verify listener for Cloud verify result
        setupCloudVerifyListener();

        return true;
    }

    /**
     * D-pad handling for TV remotes. DOWN from the auto-port switch jumps into the internal port
     * field when the advanced port area is visible. UP from login-immediately goes to whichever
     * settings button is visible. The method returns true even when nothing moved.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (mUseAutoPortBox != null && mUseAutoPortBox.isFocused()) {
                    if (mAutoPortAdvanceArea != null && mAutoPortAdvanceArea.getVisibility() == View.VISIBLE) {
                        mInternalPortEditText.requestFocus();
                        return true;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (checkBoxLoginImmediately != null && checkBoxLoginImmediately.isFocused()) {
                    if (mBtnGotoAdvanceSetting != null && mBtnGotoAdvanceSetting.getVisibility() == View.VISIBLE) {
                        mBtnGotoAdvanceSetting.requestFocus();
                        return true;
                    } else if (mBtnGotoSimpleSetting != null && mBtnGotoSimpleSetting.getVisibility() == View.VISIBLE) {
                        mBtnGotoSimpleSetting.requestFocus();
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Sets default focus and the D-pad focus links. When adding, focus goes to the username if a
     * host is already filled, otherwise to the host, and the SSL switch leads down to the
     * advanced-settings button. When editing, remember-password links up to the password and
     * login-immediately links up to the delete button. A TAS server then overrides this with a
     * short name, SSL, login-immediately chain and focuses the name.
     */
    private void setFocusUI(boolean addServer, boolean addServerFromAutoSearch) {
        if (addServerFromAutoSearch) {
            if (addServer == false) {
                ScrollView scrollView = (ScrollView) getView().findViewById(com.zendavel.qmanager.R.id.editserver_widget);
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                processEditText(serverNameEditText);
                serverHostEditText.setNextFocusUpId(com.zendavel.qmanager.R.id.server_name_edit);
                serverHostEditText.setNextFocusLeftId(com.zendavel.qmanager.R.id.server_name_edit);
            } else {
                if (serverHostEditText != null && String.valueOf(serverHostEditText.getText()).length() > 0)
                {
                    processEditText(userNameEditText);
                } else {
                    processEditText(serverHostEditText);
                }
                useSSLBox.setNextFocusDownId(com.zendavel.qmanager.R.id.button_goto_advanced);
                useSSLBox.setNextFocusRightId(com.zendavel.qmanager.R.id.button_goto_advanced);
            }
        } else {
            rememberPasswordBox.setNextFocusUpId(com.zendavel.qmanager.R.id.user_password_edit);
            rememberPasswordBox.setNextFocusLeftId(com.zendavel.qmanager.R.id.user_password_edit);
            checkBoxLoginImmediately.setNextFocusLeftId(com.zendavel.qmanager.R.id.button_DeleteServer);
            checkBoxLoginImmediately.setNextFocusUpId(com.zendavel.qmanager.R.id.button_DeleteServer);
        }
        if (mServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice()) {
            useSSLBox.setNextFocusDownId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);
            useSSLBox.setNextFocusRightId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);

            useSSLBox.setNextFocusUpId(com.zendavel.qmanager.R.id.server_name_edit);
            useSSLBox.setNextFocusLeftId(com.zendavel.qmanager.R.id.server_name_edit);

            serverNameEditText.setNextFocusDownId(com.zendavel.qmanager.R.id.safe_connection_checkbox);
            serverNameEditText.setNextFocusRightId(com.zendavel.qmanager.R.id.safe_connection_checkbox);

            checkBoxLoginImmediately.setNextFocusLeftId(com.zendavel.qmanager.R.id.safe_connection_checkbox);
            checkBoxLoginImmediately.setNextFocusUpId(com.zendavel.qmanager.R.id.safe_connection_checkbox);

            serverNameEditText.requestFocus();

        }

    }

    /**
     * Focus goes to the first thing that needs input: an empty nickname (only when its row is
     * visible), then an empty visible host, otherwise the username with the caret at the end.
     */
    private void setDefaultFocus()
    {
        if ((mNicknameLinearLayout != null && mNicknameLinearLayout.getVisibility() == View.VISIBLE) && (serverNameEditText != null && String.valueOf(serverNameEditText.getText()).length() == 0))
        {
            serverNameEditText.requestFocus();
        } else if (serverHostEditText != null && serverHostEditText.getVisibility() == View.VISIBLE && String.valueOf(serverHostEditText.getText()).length() == 0)
        {
            serverHostEditText.requestFocus();
        } else {
            userNameEditText.requestFocus();
            userNameEditText.setSelection(userNameEditText.getText().length());
        }
    }

    /**
     * Compares the advanced fields as text, so "8080" and "08080" count as different and keep the
     * advanced view.
     */
    private void updatePortArea() {
        if (String.valueOf(mExternalPortEditText.getText()).equals(String.valueOf(mInternalPortEditText.getText()))) {
            mPortSimple.setText(mInternalPortEditText.getText());
            mAutoPortSimpleArea.setVisibility(View.VISIBLE);
            mAutoPortAdvanceArea.setVisibility(View.GONE);
        } else {
            mAutoPortSimpleArea.setVisibility(View.GONE);
            mAutoPortAdvanceArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 (connection failure) marks host, username and password, plus the auto-port title when
     * the server has no cloud device name, and focuses the host. Type 2 (account failure) marks
     * username and password and focuses the username. Any other value clears all four marks. The
     * remember switch is reset from mServer because AuthLoginListener copies the session's
     * remember flag into mServer before posting the error.
     */
    private void setErrorMark(int type) {
        if (type == 1)
        {
            mServerHostEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);
            mUserNameEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);
            mUserPasswordEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);

            String deviceName = QCL_QNAPCommonResource.getDeviceNameFromServer(mServer);
            if (deviceName.isEmpty()) {
                mUseAutoPortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);
            }

            serverHostEditText.requestFocus();
            serverHostEditText.setSelection(serverHostEditText.getText().length());
            if (null != mServer) {
                rememberPasswordBox.setChecked(mServer.getDoRememberPassword().equals("1"));
            }
        } else if (type == 2)
        {
            mUserNameEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);
            mUserPasswordEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zendavel.qmanager.R.drawable.ic_error_edit_nas, 0);
            userNameEditText.requestFocus();
            userNameEditText.setSelection(userNameEditText.getText().length());
            if (null != mServer) {
                rememberPasswordBox.setChecked(mServer.getDoRememberPassword().equals("1"));
            }
        } else {
            // no error
            mServerHostEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUserNameEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUserPasswordEditTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUseAutoPortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Lets a tap on each title or title row focus its field with the caret at the end, and clears
     * the hint while a field has focus.
     */
    private void setClickArea() {
        mServerNameEditTitle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                serverNameEditText.setSelection(serverNameEditText.getText().length());
                serverNameEditText.requestFocus();
            }
        });

        mHostTitleAllAreaLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                serverHostEditText.setSelection(serverHostEditText.getText().length());
                serverHostEditText.requestFocus();
            }
        });
        mServerHostEditTitle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                serverHostEditText.setSelection(serverHostEditText.getText().length());
                serverHostEditText.requestFocus();
            }
        });

        mUserNameEditTitle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                userNameEditText.setSelection(userNameEditText.getText().length());
                userNameEditText.requestFocus();
            }
        });

        mUsernameTitleAllAreaLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                userNameEditText.setSelection(userNameEditText.getText().length());
                userNameEditText.requestFocus();
            }
        });

        mUserPasswordEditTitle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                userPasswordEditText.setSelection(userPasswordEditText.getText().length());
                userPasswordEditText.requestFocus();
            }
        });

        mUserpdTitleAllAreaLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                userPasswordEditText.setSelection(userPasswordEditText.getText().length());
                userPasswordEditText.requestFocus();
            }
        });

        mPortSimple.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPortSimple.setSelection(mPortSimple.getText().length());
                mPortSimple.requestFocus();
            }
        });
        mInternalPortEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mInternalPortEditText.setSelection(mInternalPortEditText.getText().length());
                mInternalPortEditText.requestFocus();
            }
        });
        mExternalPortEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mExternalPortEditText.setSelection(mExternalPortEditText.getText().length());
                mExternalPortEditText.requestFocus();
            }
        });
        serverHostEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    serverHostEditText.setHint(R.string.str_hint_hostip);
                } else {
                    serverHostEditText.setHint("");
                }
            }
        });


        serverNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    serverNameEditText.setHint(R.string.str_hint_servername);
                } else {
                    serverNameEditText.setHint("");
                }
            }
        });
        userNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userNameEditText.setHint(R.string.str_hint_user_name);
                } else {
                    userNameEditText.setHint("");
                }
            }
        });

        mExternalPortEditText.setOnFocusChangeListener(mPortFocusChangeListener);
        mInternalPortEditText.setOnFocusChangeListener(mPortFocusChangeListener);
        mPortSimple.setOnFocusChangeListener(mPortFocusChangeListener);
    }

    /**
     * Shared by the three port fields. The hint is hidden while focused and, on blur, rebuilt from
     * mUseSSLConnect, so it follows the current SSL state. Focus also moves the caret to the end.
     */
    private View.OnFocusChangeListener mPortFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                String hint = QCL_QNAPCommonResource.getHintPortText(v.getContext(), mUseSSLConnect);
                EditText portEditText = (EditText) v;
                portEditText.setHint(hasFocus ? "" : hint);
                if (hasFocus) {
                    portEditText.setSelection(portEditText.length());
                }
            }
        }
    };

    /**
     * The keyboard is hidden before the layout switches, so the scroll to the top is not fought by
     * an open keyboard.
     */
    private View.OnClickListener advancedSettingsEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            gotoAdvancedSetting();
        }
    };

    private View.OnClickListener simpleSettingsEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            gotoSimpleSetting();
        }
    };

    /**
     * Lets a tap anywhere on a settings row flip its switch. The push-notification and SSL rows
     * flip only when their switch is visible. A push change with no pair ID yet gives pairStatus 1
     * or 0 and unpairStatus 0. With an existing pair ID, turning it off gives 2 instead of 0. For
     * example, an empty pair ID switched on gives pairStatus 1 and unpairStatus 0. Any push change
     * sets needToUpdatePairAtNextLogin.
     */
    private View.OnClickListener toggleCheckBoxItemEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.zendavel.qmanager.R.id.AutoPort:
                    if (mUseAutoPortBox != null) {
                        mUseAutoPortBox.setChecked(!mUseAutoPortBox.isChecked());
                    }
                    break;
                case com.zendavel.qmanager.R.id.LoginImmediately:
                    if (checkBoxLoginImmediately != null) {
                        checkBoxLoginImmediately.setChecked(!checkBoxLoginImmediately.isChecked());
                    }
                    break;
                case com.zendavel.qmanager.R.id.push_notification_edit:
                    if (usePushNotificationBox != null && usePushNotificationBox.isShown()) {
                        usePushNotificationBox.setChecked(!usePushNotificationBox.isChecked());
                        if (mServer.getPairID().length() == 0) {
                            pairStatus = usePushNotificationBox.isChecked() ? 1 : 0;
                            unpairStatus = 0;
                        } else {
                            pairStatus = usePushNotificationBox.isChecked() ? 1 : 2;
                        }
                        needToUpdatePairAtNextLogin = true;
                    }
                    break;
                case com.zendavel.qmanager.R.id.remember_password:
                    if (rememberPasswordBox != null) {
                        rememberPasswordBox.setChecked(!rememberPasswordBox.isChecked());
                    }
                    break;
                case com.zendavel.qmanager.R.id.safe_connection:
                    if (useSSLBox != null && useSSLBox.isShown()) {
                        useSSLBox.setChecked(!useSSLBox.isChecked());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the text of a push-notification broadcast as a toast while this screen is resumed. A
     * broadcast with no extras throws on getExtras().getString.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
            DebugLog.log("pair_id = " + intent.getExtras().getString("pair_id"));
            WakeLocker.acquire(mActivity);
            DebugLog.log("message = " + newMessage);
            Toast.makeText(mActivity.getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * During two-step verification (isShowDlg), a code copied to the clipboard while the app was
     * in the background is pasted into the login handler's security-code field. The receiver is
     * registered on each resume and unregistered in onPause; on API 33 and later it is registered
     * as not exported, so other apps' broadcasts do not reach it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isShowDlg) {
            mAutoPasteUtil.activityOnResume();
            DebugLog.log("isClipboardChanged = " + mAutoPasteUtil.isClipboardChanged());
            if (mAutoPasteUtil.isClipboardChanged() && !TextUtils.isEmpty(mAutoPasteUtil.getClipboardText())) {
                loginHangle.setSecurtiyCode(mAutoPasteUtil.getClipboardText());
            }
        }

        try {
            if (QCL_AndroidVersion.isTiramisuOrLatter()) {
                mActivity.registerReceiver(mHandleMessageReceiver
                        , new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE")
                        , Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mHandleMessageReceiver
                        , new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering throws IllegalArgumentException when registration failed in onResume, so the
     * exception is caught.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isShowDlg) {
            mAutoPasteUtil.activityOnPause();
        }

        try {
            mActivity.unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only moves focus. When init calls it several times in a row, the last call wins until
     * setDefaultFocus or setFocusUI picks the final field.
     */
    protected void processEditText(EditText editText) {
        editText.requestFocus();
    }

    /**
     * Removes every pending message from the four main-looper handlers, so no dialog, login or
     * finish step runs against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (progressDialogHandler != null) {
            progressDialogHandler.removeCallbacksAndMessages(null);
        }
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }
        if (updateServerAndFinishHandler != null) {
            updateServerAndFinishHandler.removeCallbacksAndMessages(null);
        }
        if (updateServerListHandler != null) {
            updateServerListHandler.removeCallbacksAndMessages(null);
        }
        
        mCloudVerifyListenerSetup = false;
        super.onDestroy();
    }

    //Handle Edit Nas message
    private void alarm(String message, View view) {
        new AlertDialog.Builder(mActivity).setCancelable(false)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Reads and checks the form. Host and username are required. The name falls back to the host,
     * and the password may be empty. Auto port uses the single field or the SSL-based default.
     * Manual ports need both advanced fields filled, or the single field when the simple view is
     * showing. When everything passes, it posts to handDone, so onDone runs later on the main
     * looper, and returns mServer before those edits are applied. When anything fails, it alerts
     * the collected messages and returns null.
     */
    private QCL_Server getServerEditText() {
        String message = "";
        checkFlag = true;
        if (serverHostEditText != null && String.valueOf(serverHostEditText.getText()).length() > 0) {
            // All whitespace is removed, so " nas 1 " is stored as "nas1". The check above tests
            // the raw text, so a host of only spaces passes it and becomes "".
            serverHost = String.valueOf(serverHostEditText.getText()).replaceAll("\\s", "");
            DebugLog.log("serverHost: " + serverHost);
        } else {
            message = message + getString(R.string.noServerHost) + "\n";
            DebugLog.log("No serverHost");
            checkFlag = false;
        }

        if (serverNameEditText != null && String.valueOf(serverNameEditText.getText()).length() > 0) {
            serverName = String.valueOf(serverNameEditText.getText());
            DebugLog.log("serverName: " + serverName);
        } else {
            serverName = serverHost;
            DebugLog.log("No server name,set with serverHost name");
        }

        if (userNameEditText != null && String.valueOf(userNameEditText.getText()).length() > 0) {
            userName = String.valueOf(userNameEditText.getText());
        } else
        {
            message = message + getString(R.string.noUsername) + "\n";
            DebugLog.log("No userName");
            checkFlag = false;
        }

        if (rememberPasswordBox != null) {
            rememberPassword = (rememberPasswordBox.isChecked()) ? "1" : "0";
        }

        if (userPasswordEditText != null) {
            if (String.valueOf(userPasswordEditText.getText()).length() > 0) {
                userPassword = String.valueOf(userPasswordEditText.getText());
            } else {
                userPassword = "";
            }
        }

        if (useSSLBox != null) {
            useSSL = (useSSLBox.isChecked()) ? "1" : "0";
        }

        if (usePushNotificationBox != null) {
            usePushNotification = (usePushNotificationBox.isChecked());
        }

        if (mUseAutoPortBox != null) {
            mUseAutoPort = mUseAutoPortBox.isChecked();
        } else {
            mUseAutoPort = false;
        }

        // With auto port on, an empty single field falls back to the default for the SSL setting.
        // In the advanced view, modes 0 and 2 take the internal field and modes 1 and 3 the
        // external field. For example, mode 1 with internal "5000" and external "8081" saves port
        // "8081". Both fields must still be non-empty whichever mode is chosen.
        if (mUseAutoPortBox != null) {
            if (mUseAutoPort) {
                if (useSSL == requestON) {
                    port = String.valueOf(mPortSimple.getText()).equals("") ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON : String.valueOf(mPortSimple.getText());
                } else {
                    port = String.valueOf(mPortSimple.getText()).equals("") ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF : String.valueOf(mPortSimple.getText());
                }
            } else {
                if (mAutoPortAdvanceArea.getVisibility() == View.VISIBLE) {
                    if (mInternalPortEditText != null && String.valueOf(mInternalPortEditText.getText()).length() > 0) {
                        // port modes 0 and 2 use the LAN port
                        if (mUserUseInputPortMode == 0 ||
                                mUserUseInputPortMode == 2) {
                            port = String.valueOf(mInternalPortEditText.getText());
                        }
                    } else {
                        message = message + getString(R.string.nolanport) + "\n";
                        checkFlag = false;
                    }

                    if (mExternalPortEditText != null && String.valueOf(mExternalPortEditText.getText()).length() > 0) {
                        // port modes 1 and 3 use the internet port
                        if (mUserUseInputPortMode == 1 ||
                                mUserUseInputPortMode == 3) {
                            port = String.valueOf(mExternalPortEditText.getText());
                        }
                    } else {
                        message = message + getString(R.string.nointernetport) + "\n";
                        checkFlag = false;
                    }
                } else {
                    if (mPortSimple != null && String.valueOf(mPortSimple.getText()).length() > 0) {
                        port = String.valueOf(mPortSimple.getText());
                    } else {
                        message = message + getString(R.string.nolanport) + "\n";
                        checkFlag = false;
                    }
                }
            }
        }

        if (mInternalPortEditText != null) {
            mUserInputInternalPort = String.valueOf(mInternalPortEditText.getText());
        }

        if (mExternalPortEditText != null) {
            mUserInputExternalPort = String.valueOf(mExternalPortEditText.getText());
        }

        // Compares the raw text, with whitespace, to the host at load time, so adding a space
        // counts as a changed host.
        if (String.valueOf(serverHostEditText.getText()).equals(serverHostOrig)) {
            oldServerHost = true;
        } else {
            oldServerHost = false;
        }

        // The lists are refreshed only when their display row has text. They are cleared, then
        // refilled from mOriginalServer when the host is unchanged, so a new host saves empty
        // lists. external_ip is replaced only while the host is unchanged.
        if (serverLocalEditText != null && String.valueOf(serverLocalEditText.getText()).length() > 0) {
            local_ips.clear();
            if (oldServerHost) {
                HashMap<String, String> local_ips = mOriginalServer.getLocalIP();
                if (local_ips != null) {
                    this.local_ips.putAll(local_ips);
                }
            }
        }

        if (serverDDNSEditText != null && String.valueOf(serverDDNSEditText.getText()).length() > 0) {
            ddns_ips.clear();
            if (oldServerHost && mOriginalServer.getDdnsList() != null) {
                ddns_ips.addAll(mOriginalServer.getDdnsList());
            }
        }

        if (serverExternalEditText != null && String.valueOf(serverExternalEditText.getText()).length() > 0) {
            if (oldServerHost) {
                external_ip = String.valueOf(serverExternalEditText.getText());
            }
        }

        // loginRefresh is "1" only when the host changed.
        if (checkFlag) {
            if (oldServerHost) {
                loginRefresh = "";
            } else {
                loginRefresh = "1";
            }
            handDone.sendEmptyMessage(0);
        } else {
            alarm(message, mActivity.getCurrentFocus());
            return null;
        }
        return mServer;
    }

    /**
     * Shows a non-cancelable progress dialog on the main thread and runs onDone, which dismisses
     * the dialog after the database work.
     */
    private Handler handDone = new Handler(Looper.getMainLooper(), msg -> {
        mDoneDialog = new ProgressDialog(mActivity);
        mDoneDialog.setCanceledOnTouchOutside(false);
        mDoneDialog.setCancelable(false);
        mDoneDialog.show();
        onDone();
        return true;
    });

    /**
     * Applies the checked form values to mServer and saves them. It grants cloud access permission
     * for the entry and flags the server list as changed. With a new host, it clears the stored
     * connection data; with changed credentials, it drops the token, OAuth data and sessions. It
     * stores push pairing choices, inserts or updates the row when adding, and then logs in or
     * saves and closes depending on "login immediately".
     */
    private void onDone() {
         QCL_ServerListDatabaseManager mCommonDBManager = new QCL_ServerListDatabaseManager(mActivity);
        int result = 0;
        try{
            // A failure is only logged and result stays 0; saving continues.
            result = mCommonDBManager.setCloudAccessPermission(mServer.getUniqueID(), true);
        }catch(Exception e){
            DebugLog.log(e);
        }
        DebugLog.log("210913 - Update value CloudAccessPermission, result:"+result);

        //	Update Preference flag to Servermanager
        SystemConfig.UPDATE_SERVERLIST = true;
        mShowPasswordDetail.setText(R.string.show);
        userPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // A new host gets setServerInfo with auto upload off, empty NAS ID, firmware, MAC and
        // last-connect fields, -1 detected ports, and empty try and connect lists. Otherwise those
        // values are carried over from mServer.
        if (serverHost.equals(mServer.getHost()) == false)
        {
            mServer.setServerInfo(serverName, serverHost, userName, userPassword, rememberPassword, port, useSSL, local_ips, "", ddns_ips, external_ip, loginRefresh, false, "", "", "", "", -1, -1, -1, -1, "", "",new HashMap<String, String>(), new ArrayList<String>(),-1);
            domainLinearLayout.setVisibility(View.GONE);
        } else {
            mServer.setServerInfo(serverName, serverHost, userName, userPassword, rememberPassword, port, useSSL, local_ips, "", ddns_ips, external_ip, loginRefresh, mServer.isEnableAutoUpload(), mServer.getPhotoAutoUploadPath(), mServer.getNASUid(), mServer.getFWversion(), mServer.getMAC0(), mServer.getInternalHttpPort(), mServer.getInternalHttpsPort(), mServer.getExternalHttpPort(), mServer.getExternalHttpsPort(), mServer.getLastConnectAddr(), mServer.getLastConnectPort(),mServer.getAlreadytryList(),mServer.getConnectList(),mServer.getLastConnectType());
        }

        mServer.setUseAutoPort(mUseAutoPort);
        mServer.setUserInputInternalPort(mUserInputInternalPort);
        mServer.setUserInputExternalPort(mUserInputExternalPort);
        mServer.setHostUseInputPortMode(mUserUseInputPortMode);

        // The token is kept only when host, username and password all match the original and
        // remember is not "0". For example, changing only the remember switch to off still counts
        // as a change: the token and OAuth data are cleared and the flag becomes 1.
        int isUserNameOrPasswrdChanged = 0;
        if(mServer.getHost().equals(mOriginalServer.getHost())
                && mServer.getUsername().equals(mOriginalServer.getUsername())
                && mServer.getPassword().equals(mOriginalServer.getPassword())
                && mServer.getDoRememberPassword().equals("0") == false ){

        }else{
            mServer.setQtoken("");
            mServer.resetOauthInfo();
            isUserNameOrPasswrdChanged = 1;
        }

        // A new host also drops the last-connection data and QID info. cleanSever returns the
        // server object that mServer must use from here on.
        if(mServer.getHost().equals(mOriginalServer.getHost()) == false){
            mServer.resetLastConnectionInfo();
            mServer = QCL_QNAPCommonResource.cleanSever(mServer, mActivity);
            mServer.resetQIDInfo();
        }

        if (pairStatus != -1) mServer.setPairStatus(pairStatus);
        if (unpairStatus != -1) mServer.setUnpairStatus(unpairStatus);
        mServer.setNeedToUpdatePairAtNextLogin(needToUpdatePairAtNextLogin);
        // When adding, an entry without a unique ID is inserted and given the newest ID from the
        // database; one that already has an ID (for example, from an earlier failed attempt) is
        // updated. When editing, only the password-UI flag is set here; the database write happens
        // on login success or in updateServerAndCloseActivity.
        if (mAddServer == true) {
            QBW_ServerController controller = new QBW_ServerController(mActivity);
            mServer.setPWUIShown(false);

            if(mManualAdd) mServer.setTryDefaultPort(true);

            if(mServer.getUniqueID().equals("")) {
                mServer.updateModifiedTime();
                controller.newServer(mServer);
                newKeywordHistory(mServer);

                mServerID = controller.getLatestServerUniqueID();
                if (mServerID != null && !mServerID.equals(""))
                    mServer.setUniqueID(mServerID);
            } else {
                controller.updateServer(mServer.getUniqueID(), mServer);
            }
        } else {
            mServer.setPWUIShown(true);
        }

        if (mDoneDialog != null) {
            mDoneDialog.dismiss();
        }

        setErrorMark(0);//reset error mark
        // When a network check is needed and none is available, it shows a toast and hands the
        // server to the Login screen instead of trying. A server that does not remember the
        // password also passes the typed ID, username and password as extras. Otherwise, sessions
        // of the original server are dropped when credentials changed, and the login starts.
        if (checkBoxLoginImmediately != null && checkBoxLoginImmediately.isChecked()) {
            DebugLog.log("checkBoxLoginImmediately = " + checkBoxLoginImmediately);
            mServer.updateModifiedTime();//update access time
            if (QBW_NetworkUtil.needCheckNetwork(mSelServer) && !QCL_NetworkCheck.networkIsAvailable(mActivity)) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mActivity, R.string.noNetwork, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mActivity, Login.class);
                        intent.putExtra("server", mServer);
                        Login.useAutoLogin = false;
                        if (mServer.getDoRememberPassword().equals("0")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("serverID", mServer.getUniqueID());
                            bundle.putString("userName", mServer.getUsername());
                            bundle.putString("password", mServer.getPassword());
                            intent.putExtras(bundle);
                        }
                        mActivity.startActivity(intent);
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                });
            } else
            {
                if(isUserNameOrPasswrdChanged != 0) {
                    QBW_SessionManager.getSingletonObject().removeAllSession(mOriginalServer);
                }
                logingFlag = true;
                serverlogin();
            }

        } else {
            // Both branches save and close; sessions are removed only when the server differs from
            // the original and the credentials changed.
            if (!mServer.equals(mOriginalServer)) {
                if(isUserNameOrPasswrdChanged != 0) {
                    QBW_SessionManager.getSingletonObject().removeAllSession(mOriginalServer);
                }

                updateServerAndCloseActivity();
            } else
                updateServerAndCloseActivity();
        }
    }

    /**
     * Offers Modify, which saves and closes, Update, which shows the progress dialog and routes
     * through updateServerAndFinishHandler to the same save and close, and Cancel. It does nothing
     * when called off the main thread.
     */
    private void showCustomizedModifyTaskSelectMenu() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final Dialog subCustomizedDialog = new Dialog(mActivity);
            subCustomizedDialog.setContentView(com.zendavel.qmanager.R.layout.widget_modify_server_task_dialog);
            subCustomizedDialog.setCanceledOnTouchOutside(false);
            subCustomizedDialog.setCancelable(true);
            subCustomizedDialog.setTitle(getResources().getString(R.string.app_name));
            TextView textviewDisclaimer = (TextView) subCustomizedDialog.findViewById(R.id.textview_disclaimer);
            Button btnModify = (Button) subCustomizedDialog.findViewById(R.id.btn_left);
            Button btnUpdate = (Button) subCustomizedDialog.findViewById(R.id.btn_center);
            Button btnCancel = (Button) subCustomizedDialog.findViewById(R.id.btn_right);
            btnModify.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    subCustomizedDialog.dismiss();
                    updateServerAndCloseActivity();
                }
            });
            btnUpdate.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    subCustomizedDialog.dismiss();
                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                    final QBW_ServerController qbuController = new QBW_ServerController(mActivity);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateServerAndFinishHandler.sendEmptyMessage(0);
                        }
                    }).start();
                }

            });
            btnCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    subCustomizedDialog.dismiss();
                }
            });
            subCustomizedDialog.show();
        }
    }

    /**
     * Called from the worker thread in updateServerAndCloseActivity, so the toast, the activity
     * start and finish are posted to the UI thread. The Login screen gets the saved server, and
     * gets the credentials as extras when the password is not remembered.
     */
    private void closeActivity() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, getString(R.string.editServerSuccess), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(mActivity, Login.class);
                intent.putExtra("server", mServer);
                Login.useAutoLogin = false;
                if (mServer.getDoRememberPassword().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("serverID", mServer.getUniqueID());
                    bundle.putString("userName", mServer.getUsername());
                    bundle.putString("password", mServer.getPassword());
                    intent.putExtras(bundle);
                }
                mActivity.startActivity(intent);
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
    }

    /**
     * The database write runs on a new thread while the waiting dialog is shown. The dialog is
     * hidden and the screen closed only after updateServer returns.
     */
    private void updateServerAndCloseActivity() {
        DebugLog.log("updateServerAndCloseActivity() called");
        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QBW_ServerController qbuController = new QBW_ServerController(mActivity);
                qbuController.updateServer(mServer.getUniqueID(), mServer);
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                closeActivity();
            }
        }).start();
    }

    /**
     * Dismisses the waiting dialog shown by the Update choice, then starts the normal save and
     * close, which shows its own dialog.
     */
    private Handler updateServerAndFinishHandler = new Handler(Looper.getMainLooper(), msg -> {
        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
        updateServerAndCloseActivity();
        return true;
    });

    /**
     * Runs on the main looper after a background delete. It marks the server list as changed,
     * reports the deletion and closes the screen with RESULT_OK.
     */
    private Handler updateServerListHandler = new Handler(Looper.getMainLooper(), msg -> {
        SystemConfig.UPDATE_SERVERLIST = true;
        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
        Toast.makeText(mActivity, mActivity.getString(R.string.deleteDone), Toast.LENGTH_LONG).show();
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
        return true;
    });

    private View.OnClickListener deleteEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteServerConfirm();
        }
    };

    private void deleteServerConfirm() {
        showDeleteServerConfirmAlarm();
    }

    //Init priority lst for user selecting connection way
    private void initUserPortPriority() {
        if (mHostUsePortBySpinner != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

            spinnerArrayAdapter.add(getString(R.string.lan_port_first));
            spinnerArrayAdapter.add(getString(R.string.internet_port_first));
            spinnerArrayAdapter.add(getString(R.string.lan_port_only));
            spinnerArrayAdapter.add(getString(R.string.internet_port_only));
            mHostUsePortBySpinner.setAdapter(spinnerArrayAdapter);

            mHostUsePortBySpinner.setSelection(mServer.getHostUseInputPortMode());
            mHostUsePortBySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
                                           long id) {
                    if (mHostUsePortBySpinner.getSelectedItemPosition() == 0) {
                        mUserUseInputPortMode = 0;
                    } else if (mHostUsePortBySpinner.getSelectedItemPosition() == 1) {
                        mUserUseInputPortMode = 1;
                    } else if (mHostUsePortBySpinner.getSelectedItemPosition() == 2) {
                        mUserUseInputPortMode = 2;
                    } else if (mHostUsePortBySpinner.getSelectedItemPosition() == 3) {
                        mUserUseInputPortMode = 3;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Shows the nickname (filled with the host when empty) and the auto-port section. For a server
     * found by search with auto port on, the port fields are prefilled from the detected ports:
     * with SSL, the system SSL port and the default SSL port; without, the system port and the
     * stored external user port.
     */
    private void gotoAdvancedSetting() {
        mBtnGotoAdvanceSetting.setVisibility(View.GONE);
        mBtnGotoSimpleSetting.setVisibility(View.VISIBLE);

        mEditNasWidget = (ScrollView) getView().findViewById(com.zendavel.qmanager.R.id.editserver_widget);
        if (mEditNasWidget != null) {
            mEditNasWidget.smoothScrollTo(0, 0);
        }

        if (serverHostEditText != null && String.valueOf(serverHostEditText.getText()).length() > 0) {
            serverHost = String.valueOf(serverHostEditText.getText()).replaceAll("\\s", "");
        }

        if (serverNameEditText != null && String.valueOf(serverNameEditText.getText()).length() > 0) {
            serverName = String.valueOf(serverNameEditText.getText());
        } else {
            serverName = serverHost;
            serverNameEditText.setText(serverHost);
        }

        mNicknameLinearLayout.setVisibility(View.VISIBLE);

        if (mSelServer != null && mAddServerFromAutoSearch && mUseAutoPortBox.isChecked()) {
            if (useSSLBox.isChecked()) {
                mInternalPortEditText.setText(mSelServer.getSystemSSLPort());
                mExternalPortEditText.setText(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON);
            } else {
                mInternalPortEditText.setText(mSelServer.getSystemPort());
                mExternalPortEditText.setText(mSelServer.getUserInputExternalPort());
            }
        }

        mAutoportLinearLayout.setVisibility(View.VISIBLE);

        setDefaultFocus();

        useSSLBox.setNextFocusDownId(com.zendavel.qmanager.R.id.autoport_checkbox);
        useSSLBox.setNextFocusRightId(com.zendavel.qmanager.R.id.autoport_checkbox);
    }

    /**
     * Hides the nickname and port sections again. Field contents are kept, so switching back does
     * not lose edits.
     */
    private void gotoSimpleSetting() {
        //advanced ----> simple
        mBtnGotoAdvanceSetting.setVisibility(View.VISIBLE);
        mBtnGotoSimpleSetting.setVisibility(View.GONE);

        mAutoportLinearLayout.setVisibility(View.GONE);
        mNicknameLinearLayout.setVisibility(View.GONE);

        mEditNasWidget = (ScrollView) getView().findViewById(com.zendavel.qmanager.R.id.editserver_widget);
        if (mEditNasWidget != null) {
            mEditNasWidget.smoothScrollTo(0, 0);
        }

        setDefaultFocus();

        useSSLBox.setNextFocusDownId(com.zendavel.qmanager.R.id.button_goto_advanced);
        useSSLBox.setNextFocusRightId(com.zendavel.qmanager.R.id.button_goto_advanced);
    }

    /**
     * After confirmation, the delete runs on a background thread. It always deletes the row by
     * mOriginalServer's unique ID, so an edited but unsaved ID cannot redirect it. A paired server
     * is unpaired first: directly when its password is remembered, or after asking for credentials
     * on the UI thread when it is not. The row and any QuWakeUp keyword history are then removed,
     * and updateServerListHandler closes the screen. The waiting dialog stays up until then, or
     * until the credential dialog is cancelled.
     */
    private void showDeleteServerConfirmAlarm() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(mServer.getName())
                .setMessage(getResources().getString(R.string.confrimDelete))
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                                final QCL_Server serverToBeDeleted = new QCL_Server(mOriginalServer);
                                new Thread(new Runnable() {
                                    public void run() {
                                        if (mServer.getPairID() != null && mServer.getPairID().length() > 0) {
                                            DebugLog.log("delete server pair");
                                            if (mServer.getDoRememberPassword().equals("1")) {
                                                deletePair(mServer);
                                                QBW_ServerController qbuController = new QBW_ServerController(mActivity);
                                                qbuController.deleteServer(serverToBeDeleted.getUniqueID());
                                                if(QuWakeUpCommonFunction.isQuWakeUpDevice(serverToBeDeleted)){
                                                    new QuWakeUpKeywordHistoryHelper(mActivity).delete(serverToBeDeleted.getUniqueID());
                                                }
                                                updateServerListHandler.sendEmptyMessage(0);
                                            } else {
                                                // password not remembered: ask for credentials before unpairing
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override

                                                    public void run() {
                                                        customView = View.inflate(mActivity, com.zendavel.qmanager.R.layout.dialog_username_or_password, null);
                                                        final EditText editTextUsername = (EditText) customView.findViewById(R.id.editText_username);
                                                        final EditText editTextUserpassword = (EditText) customView.findViewById(R.id.editText_userpassword);
                                                        final CheckBox checkBoxRememberPassword = (CheckBox) customView.findViewById(R.id.checkBox_RememberPassword);
                                                        final TextView showPassword = (TextView) customView.findViewById(R.id.showpassword_toggle);
                                                        showPassword.setOnClickListener(new OnClickListener() {
                                                            public void onClick(View v) {
                                                                if (showPassword.getText().equals(getString(R.string.show))) {
                                                                    editTextUserpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                                                    showPassword.setText(R.string.hide);
                                                                } else {
                                                                    editTextUserpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                                                    showPassword.setText(R.string.show);
                                                                }
                                                                editTextUserpassword.setSelection(editTextUserpassword.getText().length());
                                                            }
                                                        });

                                                        String userName = mServer.getUsername();
                                                        boolean isRememberPassword = mServer.getDoRememberPassword().equals("1");
                                                        DebugLog.log("isRememberPassword = " + isRememberPassword);
                                                        editTextUsername.setText(userName);
                                                        checkBoxRememberPassword.setChecked(isRememberPassword);

                                                        Button btnLogin = ((Button) customView.findViewById(R.id.btn_ok));
                                                        Button btnCancel = ((Button) customView.findViewById(R.id.btn_cancel));
                                                        btnLogin.setText(getResources().getString(R.string.login));
                                                        btnLogin.setOnClickListener(new OnClickListener() {
                                                            public void onClick(View view) {
                                                                // A username is required; an empty password is sent
                                                                // as "". For QGenie servers, the name "guest"
                                                                // switches on guest login.
                                                                if (editTextUsername != null && editTextUsername.length() > 0) {
                                                                    String userName = editTextUsername.getText().toString();
                                                                    String userPassword = (editTextUserpassword != null && editTextUserpassword.length() > 0) ? editTextUserpassword.getText().toString() : "";
                                                                    boolean isRememberPassword = (checkBoxRememberPassword != null) ? checkBoxRememberPassword.isChecked() : false;
                                                                    mServer.setUsername(userName);
                                                                    mServer.setPassword(userPassword);
                                                                    mServer.setRememberPassword((isRememberPassword ? "1" : "0"));
                                                                    if (mServer.isQGenie()) {
                                                                        if (userName.equals("guest")) {
                                                                            mServer.setIsGuestLogin(true);
                                                                        } else {
                                                                            mServer.setIsGuestLogin(false);
                                                                        }
                                                                    }
                                                                    new Thread(new Runnable() {
                                                                        public void run() {
                                                                            deletePair(mServer);
                                                                            QBW_ServerController qbuController = new QBW_ServerController(mActivity);
                                                                            qbuController.deleteServer(serverToBeDeleted.getUniqueID());
                                                                            if(QuWakeUpCommonFunction.isQuWakeUpDevice(serverToBeDeleted)){
                                                                                new QuWakeUpKeywordHistoryHelper(mActivity).delete(serverToBeDeleted.getUniqueID());
                                                                            }
                                                                            updateServerListHandler.sendEmptyMessage(0);
                                                                        }
                                                                    }).start();

                                                                    QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                                                                    // The credential dialog closes right after the
                                                                    // delete thread starts. The waiting dialog stays
                                                                    // until updateServerListHandler runs.
                                                                    rememberPasswordOFF.dismiss();
                                                                } else {
                                                                    new AlertDialog.Builder(mActivity).setCancelable(false)
                                                                            .setTitle(getResources().getString(R.string.app_name))
                                                                            .setMessage(getResources().getString(R.string.noUsername))
                                                                            .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                            }).create().show();
                                                                }
                                                            }
                                                        });
                                                        btnCancel.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                QCL_ScreenUtil.hideSoftInput(mActivity, editTextUsername.getWindowToken());
                                                                if (progressDialogHandler != null) {
                                                                    progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                                                                }
                                                                rememberPasswordOFF.dismiss();
                                                            }
                                                        });

                                                        AlertDialog.Builder builderRP = new AlertDialog.Builder(mActivity);
                                                        builderRP.setCancelable(false);
                                                        builderRP.setView(customView);
                                                        rememberPasswordOFF = builderRP.create();
                                                        rememberPasswordOFF.show();
                                                    }
                                                });
                                            }
                                        } else {

                                            QBW_ServerController qbuController = new QBW_ServerController(mActivity);
                                            qbuController.deleteServer(serverToBeDeleted.getUniqueID());
                                            if(QuWakeUpCommonFunction.isQuWakeUpDevice(serverToBeDeleted)){
                                                new QuWakeUpKeywordHistoryHelper(mActivity).delete(serverToBeDeleted.getUniqueID());
                                            }
                                            updateServerListHandler.sendEmptyMessage(0);
                                        }
                                    }
                                }).start();
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * With auto port on, fillPortInfo sets the ports. Otherwise the fields show the stored user
     * ports and the caret goes to the end of the internal field.
     */
    private void changeInternalExternalPortInfo(boolean useAutoPort, boolean useSSL, boolean fromQid, QCL_Server server) {
        if (useAutoPort) {
            fillPortInfo(useSSL, fromQid, server);
        } else {
            mInternalPortEditText.setText(server.getUserInputInternalPort());
            mExternalPortEditText.setText(server.getUserInputExternalPort());
            mInternalPortEditText.setSelection(mInternalPortEditText.getText().length());
        }

        processEditText(mInternalPortEditText);
        processEditText(mExternalPortEditText);
    }

    /**
     * With fromQid true (a manual add), both fields get the fixed default for the SSL setting.
     * Otherwise each field takes the detected HTTPS or HTTP port when it is above 0, else the
     * system port string. For example, SSL on with internal HTTPS 5001 and external HTTPS -1 gives
     * "5001" internal and getSystemSSLPort() external. The single field is set first; its
     * TextWatcher copies the value into both advanced fields, which are then overwritten, so the
     * external value ends up correct.
     */
    private void fillPortInfo(boolean useSSL, boolean fromQid, QCL_Server server) {
        String internalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
        String externalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
        if (useSSL) {
            if (fromQid) {
                internalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON;
                externalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON;
            } else {
                if (server.getInternalHttpsPort() > 0) {
                    internalText = Integer.toString(server.getInternalHttpsPort());
                } else {
                    internalText = server.getSystemSSLPort();
                }
                if (server.getExternalHttpsPort() > 0) {
                    externalText = Integer.toString(server.getExternalHttpsPort());
                } else {
                    externalText = server.getSystemSSLPort();
                }
            }
        } else {
            if (fromQid) {
                internalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
                externalText = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
            } else {
                if (server.getInternalHttpPort() > 0) {
                    internalText = Integer.toString(server.getInternalHttpPort());
                } else {
                    internalText = server.getSystemPort();
                }
                if (server.getExternalHttpPort() > 0) {
                    externalText = Integer.toString(server.getExternalHttpPort());
                } else {
                    externalText = server.getSystemPort();
                }
            }
        }

        String tip = QCL_QNAPCommonResource.getHintPortText(mActivity, useSSL);

        if (mPortSimple != null) {
            mPortSimple.setText(internalText);
            mPortSimple.setHint(tip);
        }
        if (mInternalPortEditText != null) {
            mInternalPortEditText.setText(internalText);
            mInternalPortEditText.setHint(tip);
        }
        if (mExternalPortEditText != null) {
            mExternalPortEditText.setText(externalText);
            mExternalPortEditText.setHint(tip);
        }
    }

    /**
     * Keeps mUseSSLConnect, which drives the port hints, in step with the SSL switch and refills
     * the port fields for the new SSL state.
     */
    private OnCheckedChangeListener portChange = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DebugLog.log("isChecked = " + isChecked);
            mUseSSLConnect = isChecked;
            fillPortInfo(mUseSSLConnect, (mSelServer == null) ? true : false, mServer);
        }
    };

    /**
     * Turning auto port on links the switch into the D-pad focus chain via the simple-settings
     * button or the delete button, disables every manual port control, and refills the ports from
     * detection or defaults. Turning it off re-enables the controls and keeps the current values
     * for editing.
     */
    private OnCheckedChangeListener useAutoPortChange = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (mBtnGotoSimpleSetting.getVisibility() == View.VISIBLE) {
                    mUseAutoPortBox.setNextFocusRightId(com.zendavel.qmanager.R.id.button_goto_simple);
                    mUseAutoPortBox.setNextFocusDownId(com.zendavel.qmanager.R.id.button_goto_simple);
                    mBtnGotoSimpleSetting.setNextFocusLeftId(com.zendavel.qmanager.R.id.autoport_checkbox);
                    mBtnGotoSimpleSetting.setNextFocusUpId(com.zendavel.qmanager.R.id.autoport_checkbox);
                    mBtnGotoSimpleSetting.setNextFocusRightId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);
                    mBtnGotoSimpleSetting.setNextFocusDownId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);
                    checkBoxLoginImmediately.setNextFocusLeftId(com.zendavel.qmanager.R.id.button_goto_simple);
                    checkBoxLoginImmediately.setNextFocusUpId(com.zendavel.qmanager.R.id.button_goto_simple);
                } else {
                    Button deleteButton = (Button) getView().findViewById(com.zendavel.qmanager.R.id.button_DeleteServer);
                    mUseAutoPortBox.setNextFocusRightId(com.zendavel.qmanager.R.id.button_DeleteServer);
                    mUseAutoPortBox.setNextFocusDownId(com.zendavel.qmanager.R.id.button_DeleteServer);
                    deleteButton.setNextFocusLeftId(com.zendavel.qmanager.R.id.autoport_checkbox);
                    deleteButton.setNextFocusUpId(com.zendavel.qmanager.R.id.autoport_checkbox);
                    deleteButton.setNextFocusRightId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);
                    deleteButton.setNextFocusDownId(com.zendavel.qmanager.R.id.checkBox_LoginImmediately);

                    checkBoxLoginImmediately.setNextFocusLeftId(com.zendavel.qmanager.R.id.button_DeleteServer);
                    checkBoxLoginImmediately.setNextFocusUpId(com.zendavel.qmanager.R.id.button_DeleteServer);
                }

                mInternalPortEditText.setEnabled(false);
                mExternalPortEditText.setEnabled(false);
                mHostUsePortBySpinner.setEnabled(false);
                mUserInputInternalPortInfo.setEnabled(false);
                mUserInputExternalPortInfo.setEnabled(false);
                mPortSimple.setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.internal_port_edit_title)).setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.external_port_edit_title)).setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.useinternalport_title)).setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.host_port_mode_description)).setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.port_simple_title)).setEnabled(false);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.more_toggle)).setEnabled(false);

                changeInternalExternalPortInfo(isChecked, useSSLBox.isChecked(), (mSelServer == null), mServer);
            } else {
                mUseAutoPortBox.setNextFocusRightId(com.zendavel.qmanager.R.id.more_toggle);
                mUseAutoPortBox.setNextFocusDownId(com.zendavel.qmanager.R.id.more_toggle);

                mInternalPortEditText.setEnabled(true);
                mInternalPortEditText.setSelection(mInternalPortEditText.getText().length());
                mExternalPortEditText.setEnabled(true);
                mHostUsePortBySpinner.setEnabled(true);
                mUserInputInternalPortInfo.setEnabled(true);
                mUserInputExternalPortInfo.setEnabled(true);
                mPortSimple.setEnabled(true);
                mPortSimple.setSelection(mPortSimple.getText().length());

                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.internal_port_edit_title)).setEnabled(true);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.external_port_edit_title)).setEnabled(true);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.useinternalport_title)).setEnabled(true);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.host_port_mode_description)).setEnabled(true);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.port_simple_title)).setEnabled(true);
                ((TextView) getView().findViewById(com.zendavel.qmanager.R.id.more_toggle)).setEnabled(true);
            }
        }
    };

    /**
     * Starts a login for mServer. It clears the lists of addresses already tried, cancels any
     * earlier handler, and builds a new QBW_NASLoginHandler with oemType 1 by default, or 2 or 3
     * for the two OEM build flags. The outcome comes back through AuthLoginListener; logingFlag is
     * set first so loginHandler will act on it. An exception is logged and the handler's progress
     * dialog is hidden on the UI thread.
     */
    private void serverlogin() {
        try {
            mStartTime = System.currentTimeMillis();

            logingFlag = true;

            mCommandResultController = new QBW_CommandResultController();
            mServer.cleanAlreadyConnectList();
            mServer.cleanConnectList();
            mManagerAPI = new ManagerAPI(mActivity, mServer);
            if (loginHangle != null) {
                loginHangle.cancel();
                loginHangle = null;
            }


            int oemType = 1;
            if (SystemConfig.isFujitsuVersion)
                oemType = 2;
            else if (SystemConfig.isGenericVersion)
                oemType = 3;

            loginHangle = new QBW_NASLoginHandler.Builder(mActivity)
                    .setQBW_AuthenticationAPI(new ManagerAPI(mActivity, mServer))
                    .setLaunchBehavior(QBW_NASLoginHandler.LAUNCH_FROM_EDIT_SERVER)
                    .setOemType(oemType)
                    .setSupportRedirect(true)
                    .create();
            loginHangle.NASLoginWithUDP(new AuthLoginListener(), mServer, new QCL_IPInfoItem());
        } catch (Exception ex) {
            DebugLog.log(ex);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    loginHangle.disableProgressDialog();
                }
            });
        }
    }

    private void showSleepDialog() {
        AlertDialog.Builder sleep_dialog = new AlertDialog.Builder(mActivity);
        sleep_dialog.setTitle(com.zendavel.qmanager.R.string.str_sleep_confirm)
                .setMessage(com.zendavel.qmanager.R.string.str_sleep_notice)
                .setCancelable(false)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        systemSleep();
                    }
                })
                .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = sleep_dialog.create();
        dialog.show();
    }

    private QtsHttpCancelController mExecutorSystemSleepCancelController = new QtsHttpCancelController();

    /**
     * Sends the sleep command on a new single-thread executor while the waiting dialog is shown. A
     * non-zero return shows the connection-failed dialog unless the executor was already shut
     * down; the back-key listener's shutdownNow does that, so a cancelled request fails quietly.
     * The dialog is always dismissed in finally, and the executor is shut down when the task
     * completes.
     */
    private void systemSleep() {
        progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
        mExecutorSystemSleep = Executors.newSingleThreadExecutor();
        CompletableFuture.runAsync(() -> {
            try {
                mManagerAPI = new ManagerAPI(mActivity, mServer);
                mManagerAPI.initial(mActivity, mServer.getUniqueID());

                int success = mManagerAPI.sleepSystem(mServer, new QBW_CommandResultController(), mExecutorSystemSleepCancelController, new ResultEventListener() {
                    @Override
                    public void executeFinished(int event, HashMap<String, Object> result) {
                        DebugLog.log("event = " + event + ", result = " + result);
                    }
                });

                DebugLog.log("systemSleep success = " + success);
                if ((mExecutorSystemSleep == null || !mExecutorSystemSleep.isShutdown()) && success != 0) {
                    showConnectionFailed();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialogHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
            }
        }, mExecutorSystemSleep)
        .whenComplete((v, e) -> {
            mExecutorSystemSleep.shutdown();
        });
    }

    /**
     * Can be called from the sleep worker thread, so the dialog is built on the UI thread.
     */
    private void showConnectionFailed() {
        try {
            DebugLog.log("showConnectionFailed");
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setMessage(com.zendavel.qmanager.R.string.str_connection_fail);
                    dialog.setPositiveButton(com.zendavel.qmanager.R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            });
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

    /**
     * The back key on the waiting dialog closes it, interrupts the sleep executor with
     * shutdownNow, and marks the HTTP request as cancelled, so systemSleep skips the failure
     * dialog. Other keys are passed on.
     */
    private final DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog,
                             int keyCode, KeyEvent event) {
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
     * "-1" marks a port that was never set. The plain system port defaults to WEBDAV_SSLOFF for
     * QuWakeUp devices and to SYSTEM_PORT_SSL_OFF for others; the SSL port defaults to
     * SYSTEM_PORT_SSL_ON. The passed server is changed in place.
     */
    public void checkPortInitPort(QCL_Server server) {
        if (null != server) {
            if (server.getSystemPort().equals("-1")) {
                if (QuWakeUpCommonFunction.isQuWakeUpDevice(server)) {
                    server.setSystemPort(WEBDAV_SSLOFF);
                } else {
                    server.setSystemPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
                }
            }

            if (server.getSystemSSLPort().equals("-1")) {
                server.setSystemSSLPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON);
            }
        }
    }

    /**
     * Finishes a login on the main thread. A session with a non-empty sid counts as success: it
     * refreshes cloud and domain data in the background, sets the global session constants, and
     * opens the right main screen. Any other session is removed, and a toast shows the handler's
     * error code. Either way the screen finishes with RESULT_OK. When logingFlag is already false,
     * it only cancels the pending command.
     */
    public final Handler loginHandler = new Handler(Looper.getMainLooper(), msg -> {
        QBW_ServerController controller = new QBW_ServerController(mActivity);
        if (logingFlag) {
            if (session != null && !session.getSid().equals("")) {
                String uniqueID = session.getServer().getUniqueID();

                // A session whose server has no unique ID cannot be refreshed, so it returns
                // without finishing the screen or clearing logingFlag.
                if (uniqueID == null || uniqueID.length() == 0) {
                    DebugToast.show(mActivity, "get server failed", Toast.LENGTH_LONG);
                    return true;
                }


                // A server with a cloud device name but no QID takes data from a matching cloud
                // device, when the QID controller has any, and the merged server is saved.
                if (mServer.getQid().isEmpty() && !QCL_QNAPCommonResource.getDeviceNameFromServer(mServer).isEmpty()) {
                    QBW_QidController qidController = QidControllerManager.getInstance(mActivity).getController();
                    if (qidController.getCloudDeviceListCount() != 0) {
                        mServer = qidController.updateSimilarCloudDeviceToServer(mServer);
                        controller.updateServer(mServer.getUniqueID(), mServer);
                    }
                }

                if (QuWakeUpCommonFunction.isQuWakeUpDevice(mServer))
                    mIsQwakeUpModel = true;

                // Network work runs off the main thread. It reloads the saved server and, when the
                // server has a device name but no vlink ID, fetches and stores the device and
                // vlink IDs. It then fetches the domain list and, except for QuWakeUp and host
                // type 32, sleep-mode support. If the same-NAS check passes, or was already
                // confirmed, the server list is updated and (outside QuWakeUp) a push notification
                // is created after a 3-second wait; otherwise a confirm dialog shows the mismatch
                // message.
                updateDomainListThread = new Thread(() -> {
                    QCL_Server updateSession = new QBW_ServerController(mActivity).getServer(uniqueID);
                    try {
                        if (!QCL_QNAPCommonResource.getDeviceNameFromServer(updateSession).isEmpty() && updateSession.getVlinkId().isEmpty()) {
                            VlinkController1_1 vlinkController = QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(new QBW_VlinkInfoConfiguration.Builder()
                                    .setServer(updateSession)
                                    .setLoginStatusListener(null)
                                    .setContext(mActivity)
                                    .build(), mCommandResultController, true);

                            if (vlinkController != null) {
                                updateSession.setDeviceId(vlinkController.getSearchDeviceId());
                                session.getServer().setDeviceId(vlinkController.getSearchDeviceId());
                                if (vlinkController.getCloudDeviceConnectionInfo() != null) {
                                    updateSession.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                                    session.getServer().setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                                }
                            }
                        }
                    } catch (Exception exception) {
                        DebugLog.log(exception);
                    }

                    QBW_CommandResultController domainResultController = new QBW_CommandResultController();
                    QCL_DomainIPList domainIPList = ManagerHelper.getDomainList(session,QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()), domainResultController, mActivity);
                    if (!QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()) && !session.getServer().isThisHostType(32L)) {
                        Boolean supportNode = ManagerHelper.getSystemSupportSleepModeOrNot(session, domainResultController, mActivity);
                        DebugLog.log("supportSleepNode = " + supportNode);
                        updateSession.setIsSupportSleepMode(supportNode);
                        session.getServer().setIsSupportSleepMode(supportNode);
                        mServer.setIsSupportSleepMode(supportNode);
                    }

                    String confirmMessage = "";
                    if (!session.getServer().isSameNasConfirmSuccess())
                        confirmMessage = QCL_QNAPCommonResource.checkIsSameNAS(mActivity, updateSession, domainIPList);
                    if (confirmMessage.isEmpty()) {
                        new Thread(new CommonResource.updateServerList(mActivity, updateSession, updateSession, session, uniqueID, domainIPList)).start();
                        // create push notification shortly after login
                        if (!mIsQwakeUpModel) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(3000);
                                    Dashboard.createPushNotification();
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }).start();
                        }
                    } else {
                        String title = mActivity.getString(R.string.warning);
                        CommonComponent.showConfirmDialog(mActivity, title, confirmMessage, updateSession, updateSession, session, uniqueID, domainIPList, mCommandResultController);
                    }
                });
                updateDomainListThread.start();

                // Process-wide values read elsewhere; they are set here from the new session
                // before the next screen starts.
                Constants.WRITABLE_PATH = session.getWritable();
                Constants.USER_IS_ADMIN = session.isAdmin();
                Constants.NAS_FW_VERSION = session.getFirmwareVersion();
                mEndTime = System.currentTimeMillis();
                DebugLog.log("[Analysis] Login time: " + (mEndTime - mStartTime) + "ms");
                DebugToast.show(mActivity, "Login time: " + (mEndTime - mStartTime) + "ms", Toast.LENGTH_LONG);
                CommonComponent.hideSoftInputFromWindow(mActivity);

                Intent intent = new Intent();

                // QuWakeUp devices open QuWakeUpSlideMenu. Host type 32 opens QneAdraActivity when
                // type 64 is also set and QneMainActivity otherwise. Every other server opens
                // Dashboard.
                if (!mIsQwakeUpModel) {

                    if (mServer.isThisHostType(32L)) {
                        if (mServer.isThisHostType(64L)) {
                            intent.setClass(mActivity, QneAdraActivity.class);
                        } else {
                            intent.setClass(mActivity, QneMainActivity.class);
                        }
                    } else {
                        intent.setClass(mActivity, Dashboard.class);
                    }
                } else {
                    intent.setClass(mActivity, QuWakeUpSlideMenu.class);
                }
                intent.putExtra("server", mServer);
                // Returns the intent to start, with the login result from mCommandResultController
                // added.
                Intent newIntent = ManagerHelper.generateAuthLoginInfo(intent, mCommandResultController);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (session != null) {
                    BaseMainFrameWithSlideMenu.mSession = session;
                } else {
                    DebugLog.log("session = " + session);
                }
                Login.useAutoLogin = false;
                mActivity.startActivity(newIntent);
                if (!DebugToast.getEnable())
                    Toast.makeText(mActivity, mActivity.getString(R.string.loginOK), Toast.LENGTH_SHORT).show();
            } else {
                if (session != null)
                    QBW_SessionManager.getSingletonObject().removeSession(session);
                mEndTime = System.currentTimeMillis();
                DebugLog.log("[Analysis] Login failed time: " + (mEndTime - mStartTime) + "ms");
                DebugToast.show(mActivity, "Login time failed: " + (mEndTime - mStartTime) + "ms", Toast.LENGTH_LONG);
                // The toasts follow the error codes as the log lines name them: 1 no network, 2
                // cannot connect, 3 bad credentials. Code 11 shows the minimum firmware for this
                // build, "3.8.0" with the generic flag and "4.0.0" otherwise, and also opens
                // Login. Any other code shows connection failed.
                switch (loginHangle.getErrorCode()) {
                    case 1:
                        DebugLog.log("Can't access network");
                        Toast.makeText(mActivity, R.string.noNetwork, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        DebugLog.log("Can't connect to server");
                        Toast.makeText(mActivity, R.string.str_connection_failed, Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        DebugLog.log("Wrong username or password");
                        Toast.makeText(mActivity, R.string.your_login_credentials_are_incorrect_or_your_account_is_no_longer_valid, Toast.LENGTH_LONG).show();
                        break;
                    case 11: {
                        DebugLog.log("FW support version error");
                        String strFormat = "";

                        if (SystemConfig.isFujitsuVersion) {
                            strFormat = String.format(mActivity.getResources().getString(R.string.str_only_support_nas_firmware_version_and_above), "4.0.0");
                        } else if (SystemConfig.isGenericVersion) {
                            strFormat = String.format(mActivity.getResources().getString(R.string.str_only_support_nas_firmware_version_and_above), "3.8.0");
                        } else {
                            strFormat = String.format(mActivity.getResources().getString(R.string.str_only_support_nas_firmware_version_and_above), "4.0.0");
                        }
                        Toast.makeText(mActivity, strFormat, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mActivity, Login.class);
                        mActivity.startActivity(intent);
                    }
                    break;
                    default:
                        DebugLog.log("Can't connect to server");
                        Toast.makeText(mActivity, R.string.str_connection_failed, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else {
            logingFlag = false;
            if (mCommandResultController != null) {
                mCommandResultController.cancel();
            }
        }

        // loginDialog is dismissed and logingFlag cleared on every path, so a late second message
        // only cancels.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        logingFlag = false;

        return true;
    });

    /**
     * Adds a keyword-history row for the new unique ID; failures are logged so saving still
     * succeeds.
     */
    public void newKeywordHistory(QCL_Server server) {
        try {
            new QuWakeUpKeywordHistoryHelper(mActivity).insert(server.getUniqueID());
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

    /**
     * Unpairs push notifications for a server before it is deleted. It needs a network session, so
     * callers run it on background threads. Host type 32 or firmware with notification-center
     * support go through PushNotificationHelper, QuWakeUp devices through quwakeupUnpair, and
     * others through deleteServerPair. A null pair ID skips it. Any exception, including a failed
     * session, is logged, and the caller still deletes the row.
     */
    public void deletePair(final QCL_Server server) {
        if (server != null && server.getPairID() != null) {
            QCL_Session session = null;
            try {
                session = QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
                ManagerAPI manager = new ManagerAPI(mActivity, session.getServer());
                manager.initial(mActivity, server.getUniqueID());
                if (server.isThisHostType(32L) || ManagerHelper.isSupportNotificationCenter(server.getFWversion())) {
                    PushNotificationHelper pnh_object = new PushNotificationHelper();
                    pnh_object.initialize(session.getServer(), mActivity, manager);
                    pnh_object.deletePair(session.getServer().getPairID());
                } else {
                    if (QuWakeUpCommonFunction.isQuWakeUpDevice(server)) {
                        boolean success = manager.quwakeupUnpair(server.getPairID());
                        DebugLog.log("delete pair result = " + success);
                    } else {
                        int success = manager.deleteServerPair(new QBW_CommandResultController(), new QCL_Session(), server, server.getPairID());
                        DebugLog.log("delete pair success = " + success);
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
            }
        }
    }

    /**
     * Receives login outcomes from QBW_NASLoginHandler. Each special event (failure, save anyway,
     * QID needed, token expired, password change, admin reset, QID error) is handled and returns.
     * Only an event that matches none of them is treated as success and forwarded to loginHandler.
     */
    class AuthLoginListener implements QBW_LoginStatusListener {
        @Override
        public void sendInformation(String message) {

        }

        @Override
        public void loginFinished(int event, QCL_Session session, QBW_CommandResultController result) {
            DebugLog.log("[Manager]---loginFinished() event:" + event);
            mCommandResultController = result;

            // events 52, 53 and 54 are login failures
            if (event == QBW_NASLoginHandler.LOGIN_FAIL || event == QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION || event == QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT) {
                // While the security-login overlay is open, failures are ignored so the overlay
                // can keep handling the attempt.
                if (((QBU_Toolbar) mActivity).isSecurityLoginShown()) {
                    return;
                }
                // A failed add removes the row onDone inserted and clears the unique ID, so the
                // next Done inserts a fresh entry instead of updating a missing one.
                if (mAddServer == true) {
                    new Thread(() -> {
                        QBW_ServerController tempController = new QBW_ServerController(mActivity);
                        //remove this server in database
                        if (!TextUtils.isEmpty(mServer.getUniqueID())) {
                            tempController.deleteServer(mServer.getUniqueID());
                        }
                        //reset uniqueID
                        mServer.setUniqueID("");
                    }).start();
                }
                if (loginHangle != null) {
                    loginHangle.cancel();
                    loginHangle.disableProgressDialog();
                }

                logingFlag = false;

                Message msg = new Message();

                // Connection failures become error type 1 and account failures type 2; any other
                // failure becomes 0, which clears the marks. The session's remember flag is copied
                // first because setErrorMark resets the switch from mServer.
                if (event == QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION)
                    msg.what = 1;
                else if (event == QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT)
                    msg.what = 2;
                else
                    msg.what = 0;

                if (mServer != null)
                    mServer.setRememberPassword(session.getServer().getDoRememberPassword());
                updateErrorIconHandler.sendMessage(msg);

                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_SAVE_ANYWAY) {
                updateServerAndCloseActivity();
                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_NEED_QID) {
                // QID login required
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("targetServer", mServer);
                intent.putExtras(bundle);
                intent.setClass(mActivity, QBW_QidLogin.class);
                startActivityForResult(intent, REQUEST_CODE_QID_LOGIN);
                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_FAIL_TOKEN_EXPIRED) {
                // login token expired
                Activity activity = getActivity();
                // Adding a dialog fragment needs a live activity and an attached fragment whose
                // state is not saved, so otherwise the event is only logged.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    DebugLog.log("LOGIN_FAIL_TOKEN_EXPIRED ignored: Activity not available");
                    return;
                }
                if (!isAdded() || getChildFragmentManager().isStateSaved() || getView() == null) {
                    DebugLog.log("LOGIN_FAIL_TOKEN_EXPIRED ignored: Fragment not attached");
                    return;
                }
                String qid;
                // The QID to verify comes from the session's server for those two vlink error
                // codes, from the session's QID login user ID for error 1028, and from mServer
                // otherwise. commitAllowingStateLoss adds the dialog even if state saving begins
                // mid-commit.
                if (result.getVlinkErrorCode() == 9000001
                        || mCommandResultController.getVlinkErrorCode() == 1013001 ) {
                    qid = session.getServer().getQid();
                } else if (result.getErrorCode() == 1028) {
                    qid = session.getServer().getQidLoginUserId();
                } else {
                    qid = mServer.getQid();
                }

                CloudConnectProgressDialog.Args verifyArgs = new CloudConnectProgressDialog.Args(
                    qid,
                    false,
                    0
                );
                Bundle args = new Bundle();
                args.putParcelable(CloudConnectProgressDialog.Args.class.getName(), verifyArgs);

                CloudConnectProgressDialog progressDialogFragment = new CloudConnectProgressDialog();
                progressDialogFragment.setArguments(args);

                getChildFragmentManager()
                    .beginTransaction()
                    .add(progressDialogFragment, null)
                    .commitAllowingStateLoss();
                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_CHANGE_PASSWORD) {
                // admin password must be changed
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("selected_server", mServer);

                // The session is pointed at the address and port the login actually used. A
                // non-numeric port string throws NumberFormatException.
                session.setServerHost(result.getLastConnectionIP());
                session.setPortInt(Integer.parseInt(result.getLastConnectionPort()));

                bundle.putParcelable("current_session", session);

                intent.putExtras(bundle);
                intent.setClass(mActivity, ChangePasswordActivity.class);
                startActivityForResult(intent, REQUEST_CODE_QID_LOGIN);
                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_RESET_ADMIN) {
                // default admin account must be reset
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The reset screen gets the error code, a fixed "wifi" connection type, the server
                // and the redirected session; its result is handled under
                // REQUEST_CODE_RESET_ADMIN.
                bundle.putInt("bundle_key_error_code_reset_admin", result.getErrorCode());
                bundle.putString("bundle_key_connection_type", "wifi");
                bundle.putParcelable("selected_server", mServer);

                session.setServerHost(result.getLastConnectionIP());
                session.setPortInt(Integer.parseInt(result.getLastConnectionPort()));

                bundle.putParcelable("current_session", session);

                intent.putExtras(bundle);

                intent.setClass(mActivity, ResetAdminActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RESET_ADMIN);
                return;
            } else if (event == QBW_NASLoginHandler.LOGIN_FAIL_QID) {
                // QID login error
                mServer.setMetaData("Metadata_QID_login_error_code"
                        , result.getErrorCode());
                QBW_ServerController controller = new QBW_ServerController(mActivity);
                controller.updateServer(mServer.getUniqueID(), mServer);
                updateQidLoginErrorStatus(mServer);
                return;
            }

            // login succeeded
            EditServerFragment.this.session = session;
            mServerID = session.getServer().getUniqueID();

            CommonResource.setSelectedSession(new QCL_Session(session));

            QBW_ServerController controller = new QBW_ServerController(mActivity);
            session.getServer().setMetaData("Metadata_QID_login_error_code", 0);
            if (!controller.updateServer(session.getServer().getUniqueID(), session.getServer())) {
                controller.newServer(session.getServer());
                newKeywordHistory(session.getServer());

                String uniqueID = controller.getLatestServerUniqueID();
                if (uniqueID != null && !uniqueID.equals("")) {
                    QCL_Server server = controller.getServer(uniqueID);
                    EditServerFragment.this.session.setServer(server);
                    mServerID = uniqueID;
                }
            }

            if (logingFlag) {
                loginHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void notifyBatteryInfo(String status, String remain) {
        }

        @Override
        public void notifyConnectionTypeChange(String newConnType) {

        }

        /**
         * The login handler found the server requires SSL. Checking the switch also fires
         * portChange, which refills the ports for SSL.
         */
        @Override
        public void updateServerAsForceSSL(QCL_Server server) {
            mServer.setSSL("1");
            if (useSSLBox != null) {
                useSSLBox.setChecked(true);
            }
        }

        @Override
        public void notifyOnNasLoginStart(QCL_Server server, QCL_IPInfoItem ipInfo) {

        }

        @Override
        public void notifyOnNasLoginEnd(QCL_Server server, QCL_IPInfoItem ipInfo) {

        }

        /**
         * Set while two-step verification is shown; onResume and onPause use it to start or stop
         * watching the clipboard for a code.
         */
        @Override
        public void notifyTwoStepVerification(boolean status) {
            isShowDlg = status;
        }
    }

    @Override
    protected void deinit() {
    }

    /**
     * QID login OK with a matched server reloads that server from the database and logs in again;
     * without the "Result_data_match_server" extra nothing happens. Admin reset OK closes any
     * security overlay, clears the stored credentials, finishes this screen and opens
     * AddServerActivity with the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("[Manager]---EditServer onActivityResult() requestCode:" + requestCode);
        DebugLog.log("[Manager]---EditServer onActivityResult() resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_QID_LOGIN:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null &&
                                data.hasExtra("Result_data_match_server")) {
                            QCL_Server result = data.getParcelableExtra("Result_data_match_server");
                            if (result != null) {
                                DebugLog.log("Target match");
                                QBW_ServerController controller = new QBW_ServerController(mActivity);
                                mServer = controller.getServer(result.getUniqueID());
                                serverlogin();
                            }
                        }
                        break;
                    default:
                        DebugLog.log("REQUEST_CODE_QID_LOGIN receive unexpected RESULT:" + resultCode);
                        break;
                }
                break;
            case REQUEST_CODE_RESET_ADMIN:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (mActivity instanceof QBU_Toolbar &&
                                ((QBU_Toolbar)mActivity).isSecurityLoginShown()) {
                            mActivity.onBackPressed();
                        }
                        Intent intent = new Intent(mActivity, AddServerActivity.class);
                        mServer.setUsername("");
                        mServer.setPassword("");
                        intent.putExtra("server", mServer);
                        mActivity.finish();
                        startActivity(intent);
                        break;
                    default:
                        DebugLog.log("REQUEST_CODE_RESET_ADMIN receive unexpected RESULT:" + resultCode);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the QID error card only for login method 2, and only when the stored metadata is 1025
     * or 1027, in which case it shows the account-not-linked text. A missing or non-Integer value
     * counts as -1 and hides the card, as does any other code. Nothing changes if the views or
     * server are null.
     */
    private void updateQidLoginErrorStatus(QCL_Server server) {
        if (null == mQidLoginErrorTv || null == mQidLoginErrorCardView || null == server)
            return;
        if (server.getLoginMethod() != 2) {
            mQidLoginErrorCardView.setVisibility(View.GONE);
            return;
        }

        Object obj = server.getMetaData("Metadata_QID_login_error_code");
        int errorCode = (obj instanceof Integer) ? ((Integer)obj).intValue() : -1;
        switch (errorCode) {
            case 1025:
            case 1027:

                String errMsg = mActivity.getString(R.string.qid_login_account_not_linked);
                mQidLoginErrorCardView.setVisibility(View.VISIBLE);
                mQidLoginErrorTv.setText(errMsg);
                break;
            default:
                mQidLoginErrorCardView.setVisibility(View.GONE);
                break;
        }
    }

}
