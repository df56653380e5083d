/*
 * Runs each login on a worker thread and posts every dialog back to the main thread through
 * mUiHandler. startLogin makes a fresh controller, notes the start time and a restart closure, and
 * runLogin then gets a session from QBW_SessionManager, retrying once after a force-SSL redirect.
 * handleResult turns the controller's error code into a final event or a prompt: password,
 * two-step code or answer, or a save-anyway choice. The prompts' buttons restart or continue the
 * login. A login ends in finish, which records the elapsed time, dismisses the progress dialog and
 * calls the listener.
 */
package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.ArrayList;

/**
 * Drives one login from a screen: shows the progress dialog, logs the server in through the given
 * authentication API (keeping the session in QBW_SessionManager), asks for the password when the
 * device refuses the account and the server's password prompt was not shown yet (again, saying it
 * was wrong, until it is right or cancelled), asks for the two-step security code or answer when
 * the device wants one, and ends by calling the listener's loginFinished with one of the LOGIN_*
 * events.
 */
public class QBW_NASLoginHandler {

    /** Logged in; the session carries the sid. */
    public static final int LOGIN_SUCCESS = 50;
    /** Failed or cancelled, nothing for the caller to correct. */
    public static final int LOGIN_FAIL = 52;
    /** The device could not be reached at any address: the host or port is to be corrected. */
    public static final int LOGIN_FAIL_CONNECTION = 53;
    /** The device refused the account or password. */
    public static final int LOGIN_FAIL_ACCOUNT = 54;
    /** Not reachable, and the user chose to save the server all the same (add/edit screen only). */
    public static final int LOGIN_SAVE_ANYWAY = 55;
    /** The server logs in with a QNAP ID that is not signed in here. */
    public static final int LOGIN_NEED_QID = 60;
    /** The QNAP ID token of the server has expired. */
    public static final int LOGIN_FAIL_TOKEN_EXPIRED = 61;
    /** The device refused the QNAP ID login. */
    public static final int LOGIN_FAIL_QID = 62;
    /** The admin password has expired and must be changed. */
    public static final int LOGIN_CHANGE_PASSWORD = 71;
    /** The default admin account must be reset. */
    public static final int LOGIN_RESET_ADMIN = 72;

    /** Launched from the server list. */
    public static final int LAUNCH_FROM_SERVER_LIST = 1;
    /** Launched from the add / edit server screen. */
    public static final int LAUNCH_FROM_EDIT_SERVER = 2;

    private final Context mContext;
    private final QBW_AuthenticationAPI mAuthenticationAPI;
    private final int mOemType;
    /**
     * When true, loginWithRedirect itself retries once over SSL after a force-SSL redirect error.
     */
    private final boolean mSupportRedirect;
    /**
     * Only LAUNCH_FROM_EDIT_SERVER enables the save-anyway dialog in connectionFailed; any other
     * value reports LOGIN_FAIL_CONNECTION directly.
     */
    private final int mLaunchBehavior;
    /**
     * Every dialog is built through this main-thread handler, because runLogin and verifyTwoStep
     * run on worker threads.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by each startLogin. It is volatile so cancel() and getErrorCode(), called from the
     * main thread, see the controller of the newest login. Each worker keeps its own captured
     * reference, so cancel only reaches the login whose controller is current.
     */
    private volatile QBW_CommandResultController mController = new QBW_CommandResultController();
    private ProgressDialog mProgressDialog = null;
    private EditText mTwoStepInput = null;
    /**
     * Reset on every startLogin, including the restart after the password prompt, but not by
     * verifyTwoStep. Time spent in a two-step dialog therefore counts toward mLoginProcessTime.
     */
    private volatile long mLoginStartTime = 0;
    private volatile long mLoginProcessTime = 0;
    /**
     * Nothing in this class sets it back to true, so once cleared it also holds for later logins
     * run by the same handler.
     */
    private boolean mProgressDialogEnabled = true;
    /** Logs in again the way the last login started (after the user gave the password). */
    private Runnable mRestartLogin = null;
    /** The password prompt was shown during this login. */
    private boolean mPasswordAsked = false;

    /**
     * The authentication API setter is optional in Builder, yet loginWithRedirect passes the API
     * on and verifyTwoStep calls it, so a login needs it set.
     */
    private QBW_NASLoginHandler(Builder builder) {
        mContext = builder.mContext;
        mAuthenticationAPI = builder.mAuthenticationAPI;
        mOemType = builder.mOemType;
        mSupportRedirect = builder.mSupportRedirect;
        mLaunchBehavior = builder.mLaunchBehavior;
    }

    public int getOemType() {
        return mOemType;
    }

    public int getLaunchBehavior() {
        return mLaunchBehavior;
    }

    /** Logs in over the network, trying the server's addresses in turn. */
    public void NASLoginWithUDP(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectItem) {
        // Cleared so the first account refusal of this login prompts only when the server's
        // password prompt was not shown before; see handleResult.
        mPasswordAsked = false;
        startLogin(listener, server, connectItem, null, false);
    }

    /** Logs in through the cloud link (the device's VLink relay). */
    public void NASLoginWithTUTK(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectItem) {
        mPasswordAsked = false;
        // Same flow as NASLoginWithUDP, except that runLogin first gets a cloud-link controller
        // and replaces the address list with a single link entry.
        startLogin(listener, server, connectItem, null, true);
    }

    /** Lets the user pick which of the server's addresses to log in at, then logs in there. */
    public void showSelectConnectDlg(final QBW_LoginStatusListener listener, final QCL_Server server) {
        final ArrayList<QCL_IPInfoItem> items = QBW_SessionManager.buildIPInfoList(server);
        // With one address or none, or without an Activity to host a dialog, logs in directly. An
        // empty list falls back to a blank QCL_IPInfoItem.
        if (!(mContext instanceof Activity) || items.size() <= 1) {
            NASLoginWithUDP(listener, server, items.isEmpty() ? new QCL_IPInfoItem() : items.get(0));
            return;
        }
        final String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getAddress();
        }
        // Posted so the dialog is built on the main thread, whichever thread called this method.
        mUiHandler.post(() -> new AlertDialog.Builder(mContext)
                .setTitle(R.string.wrapper_select_connection)
                .setItems(labels, (dialog, which) -> {
                    // Only the chosen address goes to the session manager as the list; the other
                    // entry points pass null.
                    ArrayList<QCL_IPInfoItem> chosen = new ArrayList<>();
                    chosen.add(items.get(which));
                    mPasswordAsked = false;
                    startLogin(listener, server, items.get(which), chosen, false);
                })
                .setOnCancelListener(dialog -> finish(listener, LOGIN_FAIL, new QCL_Session(), mController))
                .show());
    }

    /** How long the last login took, in ms, from its start to its event. */
    public long getLoginProcessTime() {
        return mLoginProcessTime;
    }

    /** Puts a security code (e.g. pasted from the clipboard) into the two-step prompt on screen. */
    public void setSecurtiyCode(final String code) {
        mUiHandler.post(() -> {
            if (mTwoStepInput != null && code != null) {
                // Ignored when no two-step prompt is open, since finish clears mTwoStepInput. The
                // code is trimmed, just as the prompt's OK button trims its value.
                mTwoStepInput.setText(code.trim());
            }
        });
    }

    /** The error code of the last login this handler ran (0 when it succeeded). */
    public int getErrorCode() {
        // Reads the current controller, which startLogin replaces, so between logins it reports
        // the last login's code.
        return mController.getErrorCode();
    }

    /** Stops the login in progress; the listener then gets LOGIN_FAIL. */
    public void cancel() {
        // Only flags the controller. handleResult checks isCancelled first, so a cancelled login
        // ends in LOGIN_FAIL whatever the error code.
        mController.cancel();
    }

    /** Dismisses the progress dialog and shows none for the rest of this login. */
    public void disableProgressDialog() {
        mProgressDialogEnabled = false;
        // The dismissal runs on the main thread. showProgressDialog rechecks the flag inside its
        // own post, so a show that is already queued is skipped too.
        mUiHandler.post(this::dismissProgressDialog);
    }

    private void startLogin(final QBW_LoginStatusListener listener, final QCL_Server server,
                            final QCL_IPInfoItem connectItem, final ArrayList<QCL_IPInfoItem> ipList,
                            final boolean viaCloudLink) {
        // A new controller for each attempt keeps an earlier attempt's error code and cancel state
        // out of this one; the worker receives this reference, not the field.
        final QBW_CommandResultController controller = new QBW_CommandResultController();
        mController = controller;
        mLoginStartTime = System.currentTimeMillis();
        // Captured so askPassword can rerun this exact login, with the same address list and
        // cloud-link choice, once the server's credentials have changed.
        mRestartLogin = () -> startLogin(listener, server, connectItem, ipList, viaCloudLink);
        showProgressDialog();
        // The network work runs off the main thread; it reports back only through finish and the
        // dialogs it posts.
        new Thread(() -> runLogin(listener, server, connectItem, ipList, viaCloudLink, controller),
                "QBW_NASLoginHandler").start();
    }

    private void runLogin(QBW_LoginStatusListener listener, QCL_Server server, QCL_IPInfoItem connectItem,
                          ArrayList<QCL_IPInfoItem> ipList, boolean viaCloudLink,
                          QBW_CommandResultController controller) {
        // Starts blank so every early finish still has a session to hand to the listener.
        QCL_Session session = new QCL_Session();
        try {
            // Login method 2 without a stored QID user id ends before any network call, with
            // LOGIN_NEED_QID.
            if (server.getLoginMethod() == 2 && TextUtils.isEmpty(server.getQidLoginUserId())) {
                finish(listener, LOGIN_NEED_QID, session, controller);
                return;
            }
            VlinkController1_1 vlinkController = null;
            if (viaCloudLink) {
                vlinkController = QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(
                        new QBW_VlinkInfoConfiguration.Builder()
                                .setServer(server)
                                .setContext(mContext)
                                .setLoginStatusListener(listener)
                                .build(),
                        controller, true);
                // A null controller from getVlinkInfo ends the login with LOGIN_FAIL_CONNECTION.
                if (vlinkController == null) {
                    finish(listener, LOGIN_FAIL_CONNECTION, session, controller);
                    return;
                }
                // Any address list given is replaced by this single entry carrying the server's
                // port, so the session manager receives only the link.
                ipList = new ArrayList<>();
                QCL_IPInfoItem linkItem = new QCL_IPInfoItem();
                linkItem.setAddress("my_qnap_cloud_link");
                linkItem.setPort(server.getPort());
                ipList.add(linkItem);
            }
            if (listener != null) {
                listener.notifyOnNasLoginStart(server, connectItem);
            }
            // If this throws, notifyOnNasLoginEnd is skipped and the catch block reports
            // LOGIN_FAIL.
            session = loginWithRedirect(server, controller, listener, ipList, vlinkController);
            if (listener != null) {
                listener.notifyOnNasLoginEnd(server, connectItem);
            }
            // On failure the requested server always replaces whatever the session holds. On
            // success, a server the session already carries is kept.
            if (session.getServer() == null || !QBW_SessionManager.isLoginSuccess(session, controller)) {
                session.setServer(server);
            }
            handleResult(listener, server, session, controller);
        } catch (Exception e) {
            // Any exception thrown inside the try is logged and reported as LOGIN_FAIL, with the
            // requested server attached if the session has none.
            DebugLog.log(e);
            if (session.getServer() == null) {
                session.setServer(server);
            }
            finish(listener, LOGIN_FAIL, session, controller);
        }
    }

    private QCL_Session loginWithRedirect(QCL_Server server, QBW_CommandResultController controller,
                                          QBW_LoginStatusListener listener, ArrayList<QCL_IPInfoItem> ipList,
                                          VlinkController1_1 vlinkController) {
        QBW_SessionManager manager = QBW_SessionManager.getSingletonObject();
        QCL_Session session = manager.login(server, controller, listener, mAuthenticationAPI, ipList, vlinkController);
        // Retries at most once, and only when the builder enabled redirect, the failure is the
        // force-SSL code and the user has not cancelled.
        if (!QBW_SessionManager.isLoginSuccess(session, controller) && mSupportRedirect
                && controller.getErrorCode() == QBW_SessionManager.ERROR_CODE_FORCE_SSL_REDIRECT
                && !controller.isCancelled()) {
            // Redirect not followed by the session manager (its configuration may not allow it).
            server.setSSL("1");
            // The server object is changed in place, so the retry and the caller both see SSL on,
            // plus the redirect port when the controller gives one.
            if (!TextUtils.isEmpty(controller.getRedirectPort())) {
                server.setPort(controller.getRedirectPort());
            }
            if (listener != null) {
                listener.updateServerAsForceSSL(server);
            }
            // Cleared so the first attempt's force-SSL code is not read as the retry's result.
            controller.setErrorCode(0);
            // Unlike the first call, the retry passes null instead of ipList.
            session = manager.login(server, controller, listener, mAuthenticationAPI, null, vlinkController);
        }
        // Never returns null, so runLogin can call session methods without a check.
        return session != null ? session : new QCL_Session();
    }

    /** Turns the controller's error code into the event the listener gets. */
    private void handleResult(QBW_LoginStatusListener listener, QCL_Server server, QCL_Session session,
                              QBW_CommandResultController controller) {
        // Cancellation takes priority over any error code, and even over a success that arrived
        // after the cancel.
        if (controller.isCancelled()) {
            finish(listener, LOGIN_FAIL, session, controller);
            return;
        }
        if (QBW_SessionManager.isLoginSuccess(session, controller)) {
            finish(listener, LOGIN_SUCCESS, session, controller);
            return;
        }
        // Each listed code maps to one event or prompt. Any code not listed, including 0 on a
        // failed session, goes to connectionFailed.
        int errorCode = controller.getErrorCode();
        switch (errorCode) {
            // Opens the first two-step prompt; retry is false, so no wrong-code line is shown.
            case 49:
                askTwoStepVerification(listener, server, session, controller, false);
                return;
            case 3:
            case 256:
            case 261:
                // Prompts when the server's password prompt was never shown, or when this login
                // already prompted, so a wrong password asks again. Example: the first refusal
                // with isPWUIShown false prompts; OK sets both flags and restarts; a second
                // refusal prompts again. If the prompt was shown before this login but not yet
                // during it, the refusal goes straight to the listener. A non-Activity context
                // cannot host the dialog.
                if (mContext instanceof Activity && (!server.isPWUIShown() || mPasswordAsked)) {
                    askPassword(listener, server, session, controller);
                } else {
                    finish(listener, LOGIN_FAIL_ACCOUNT, session, controller);
                }
                return;
            case 260:
                finish(listener, LOGIN_CHANGE_PASSWORD, session, controller);
                return;
            case 75:
            case 76:
                finish(listener, LOGIN_RESET_ADMIN, session, controller);
                return;
            case 1028:
            case 1029:
                finish(listener, LOGIN_FAIL_TOKEN_EXPIRED, session, controller);
                return;
            case 1024:
            case 1025:
            case 1026:
            case 1027:
                finish(listener, LOGIN_FAIL_QID, session, controller);
                return;
            // These three codes show a message whose OK ends in LOGIN_FAIL rather than a
            // code-specific event.
            case 11:
                showMessageThenFinish(listener, R.string.wrapper_login_firmware_too_old, session, controller);
                return;
            case 12:
                showMessageThenFinish(listener, R.string.wrapper_login_not_same_nas, session, controller);
                return;
            case 40:
                showMessageThenFinish(listener, R.string.wrapper_login_not_admin, session, controller);
                return;
            // Code 6 bypasses connectionFailed, so the edit screen offers no save-anyway choice
            // for it.
            case 6:
                finish(listener, LOGIN_FAIL, session, controller);
                return;
            default:
                connectionFailed(listener, session, controller);
        }
    }

    private void connectionFailed(final QBW_LoginStatusListener listener, final QCL_Session session,
                                  final QBW_CommandResultController controller) {
        // Save-anyway is offered only on the add/edit screen, and only when an Activity can show
        // it.
        if (mLaunchBehavior != LAUNCH_FROM_EDIT_SERVER || !(mContext instanceof Activity)) {
            finish(listener, LOGIN_FAIL_CONNECTION, session, controller);
            return;
        }
        mUiHandler.post(() -> {
            dismissProgressDialog();
            // A finishing Activity cannot show the dialog, so the login ends with the event the
            // dialog's cancel button would give.
            if (((Activity) mContext).isFinishing()) {
                finish(listener, LOGIN_FAIL_CONNECTION, session, controller);
                return;
            }
            // Not cancelable, so this login ends only through one of the two buttons.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.wrapper_login_failed)
                    .setMessage(R.string.wrapper_save_server_anyway)
                    .setPositiveButton(R.string.wrapper_save, (d, w) -> finish(listener, LOGIN_SAVE_ANYWAY, session, controller))
                    .setNegativeButton(R.string.wrapper_cancel, (d, w) -> finish(listener, LOGIN_FAIL_CONNECTION, session, controller))
                    .setCancelable(false)
                    .show();
        });
    }

    /**
     * Asks for the user name and password (dialog_username_or_password, saying the last password
     * was wrong when one was given) and logs in again with them; cancel ends the login with
     * LOGIN_FAIL_ACCOUNT.
     */
    private void askPassword(final QBW_LoginStatusListener listener, final QCL_Server server,
                             final QCL_Session session, final QBW_CommandResultController controller) {
        mUiHandler.post(() -> {
            dismissProgressDialog();
            if (((Activity) mContext).isFinishing()) {
                finish(listener, LOGIN_FAIL_ACCOUNT, session, controller);
                return;
            }
            View customView = View.inflate(mContext, R.layout.dialog_username_or_password, null);
            final EditText editTextUsername = customView.findViewById(R.id.editText_username);
            final EditText editTextUserpassword = customView.findViewById(R.id.editText_userpassword);
            final CheckBox checkBoxRememberPassword = customView.findViewById(R.id.checkBox_RememberPassword);
            final TextView showPassword = customView.findViewById(R.id.showpassword_toggle);
            showPassword.setOnClickListener(v -> {
                // The toggle's label doubles as its state: it reads the show string while the
                // password is hidden.
                boolean show = showPassword.getText().equals(mContext.getString(R.string.show));
                editTextUserpassword.setInputType(show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                showPassword.setText(show ? R.string.hide : R.string.show);
            });
            editTextUsername.setText(server.getUsername());
            // Comparing against the literal "1" leaves the box unchecked for null or any other
            // value.
            checkBoxRememberPassword.setChecked("1".equals(server.getDoRememberPassword()));
            ((TextView) customView.findViewById(R.id.btn_ok)).setText(R.string.login);
            // The wrong-credentials line appears only when the server already had a password, so a
            // prompt after an empty password shows no error.
            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(server.getName())
                    .setMessage(TextUtils.isEmpty(server.getPassword()) ? null
                            : mContext.getString(R.string.your_login_credentials_are_incorrect_or_your_account_is_no_longer_valid))
                    .setView(customView)
                    .create();
            customView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                // An empty user name keeps this dialog open and stacks an alert on top of it.
                if (editTextUsername.length() == 0) {
                    new AlertDialog.Builder(mContext).setCancelable(false).setTitle(R.string.app_name)
                            .setMessage(R.string.noUsername).setPositiveButton(R.string.confirm, null).show();
                    return;
                }
                dialog.dismiss();
                server.setUsername(editTextUsername.getText().toString());
                server.setPassword(editTextUserpassword.getText().toString());
                server.setRememberPassword(checkBoxRememberPassword.isChecked() ? "1" : "0");
                // Marking the prompt as shown and setting mPasswordAsked makes a refusal in the
                // restarted login prompt again instead of failing.
                server.setPWUIShown(true);
                server.cleanLoginRelatedList();
                mPasswordAsked = true;
                // Reruns startLogin with the original address list and cloud-link choice, which
                // creates a fresh controller; this attempt's session and controller are dropped.
                mRestartLogin.run();
            });
            customView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                // Cancel reports LOGIN_FAIL_ACCOUNT, the same event a non-Activity refusal gets.
                finish(listener, LOGIN_FAIL_ACCOUNT, session, controller);
            });
            dialog.show();
        });
    }

    /**
     * Asks for the security code (or, when the user lost the phone and chose the security
     * question, the answer) and logs in with it; a wrong code asks again, cancel ends the login.
     */
    private void askTwoStepVerification(final QBW_LoginStatusListener listener, final QCL_Server server,
                                        final QCL_Session session, final QBW_CommandResultController controller,
                                        final boolean retry) {
        if (listener != null) {
            // The listener gets true at every prompt, retries included, and false on cancel or
            // success.
            listener.notifyTwoStepVerification(true);
        }
        // Without an Activity the prompt cannot be shown, so the login fails as an account error.
        if (!(mContext instanceof Activity)) {
            finish(listener, LOGIN_FAIL_ACCOUNT, session, controller);
            return;
        }
        // A lost-phone value of 2 switches to the security question. The question is fetched here,
        // on the calling worker thread, before the dialog is posted.
        final boolean byAnswer = controller.getLostPhone() == 2;
        final String question = byAnswer ? mAuthenticationAPI.getSecurityQuestion(server, controller) : "";
        mUiHandler.post(() -> {
            dismissProgressDialog();
            if (((Activity) mContext).isFinishing()) {
                // Unlike askPassword, a finishing Activity here ends the login with LOGIN_FAIL.
                finish(listener, LOGIN_FAIL, session, controller);
                return;
            }
            final EditText input = new EditText(mContext);
            // Kept so setSecurtiyCode can fill this field; finish clears it.
            mTwoStepInput = input;
            input.setInputType(byAnswer ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
            // An empty question falls back to a generic answer hint. On a retry the wrong-code
            // text, a newline and then the hint are shown together.
            String message = byAnswer
                    ? (TextUtils.isEmpty(question) ? mContext.getString(R.string.wrapper_two_step_answer_hint) : question)
                    : mContext.getString(R.string.wrapper_two_step_code_hint);
            if (retry) {
                message = mContext.getString(R.string.wrapper_two_step_wrong_code) + "\n" + message;
            }
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.wrapper_two_step_title)
                    .setMessage(message)
                    .setView(input)
                    .setCancelable(false)
                    .setPositiveButton(R.string.wrapper_ok, (d, w) -> {
                        final String value = input.getText().toString().trim();
                        // Shows the progress dialog again, unless disabled, while the second step
                        // runs on a new worker thread.
                        showProgressDialog();
                        new Thread(() -> verifyTwoStep(listener, server, controller, byAnswer, value),
                                "QBW_NASLoginHandler-2sv").start();
                    })
                    .setNegativeButton(R.string.wrapper_cancel, (d, w) -> {
                        if (listener != null) {
                            listener.notifyTwoStepVerification(false);
                        }
                        finish(listener, LOGIN_FAIL, session, controller);
                    })
                    .show();
        });
    }

    /** Logs in with the code or answer the user gave (second step of a two-step login). */
    void verifyTwoStep(QBW_LoginStatusListener listener, QCL_Server server, QBW_CommandResultController controller,
                       boolean byAnswer, String value) {
        // The value goes into the controller, which loginTwoStepVerification reads; loginType 0
        // answers the question and 1 sends the code.
        if (byAnswer) {
            controller.setSecurityAnswer(value);
        } else {
            controller.setSecurityCode(value);
        }
        // Cleared so the 49 from the first step is not read as this attempt's result.
        controller.setErrorCode(0);
        QCL_Session session = null;
        try {
            session = mAuthenticationAPI.loginTwoStepVerification(
                    new QBW_AuthInfo.Builder(mContext)
                            .setServer(server)
                            .setLoginStatusListener(listener)
                            .setVlinkController(controller.getVlinkController())
                            .build(),
                    controller, byAnswer ? 0 : 1);
        } catch (Exception e) {
            DebugLog.log(e);
            // An exception becomes error code 2, which handleResult's default case sends down the
            // connection-failure path.
            controller.setErrorCode(2);
        }
        if (session == null) {
            session = new QCL_Session();
        }
        if (session.getServer() == null) {
            session.setServer(server);
        }
        if (QBW_SessionManager.isLoginSuccess(session, controller)) {
            // This step calls the authentication API directly rather than
            // QBW_SessionManager.login, so the session is stored here explicitly.
            QBW_SessionManager.getSingletonObject().putSession(session);
            if (listener != null) {
                listener.notifyTwoStepVerification(false);
            }
            finish(listener, LOGIN_SUCCESS, session, controller);
        } else if (controller.getErrorCode() == 49 || controller.getErrorCode() == 3) {
            askTwoStepVerification(listener, server, session, controller, true);
        } else {
            // Any other code goes through the usual mapping, including its cancellation check.
            handleResult(listener, server, session, controller);
        }
    }

    private void showMessageThenFinish(final QBW_LoginStatusListener listener, final int messageRes,
                                       final QCL_Session session, final QBW_CommandResultController controller) {
        // Without an Activity the message is skipped and the login ends with the same LOGIN_FAIL
        // its OK button would give.
        if (!(mContext instanceof Activity)) {
            finish(listener, LOGIN_FAIL, session, controller);
            return;
        }
        mUiHandler.post(() -> {
            dismissProgressDialog();
            if (((Activity) mContext).isFinishing()) {
                finish(listener, LOGIN_FAIL, session, controller);
                return;
            }
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.wrapper_login_failed)
                    .setMessage(messageRes)
                    .setCancelable(false)
                    .setPositiveButton(R.string.wrapper_ok, (d, w) -> finish(listener, LOGIN_FAIL, session, controller))
                    .show();
        });
    }

    private void finish(QBW_LoginStatusListener listener, int event, QCL_Session session,
                        QBW_CommandResultController controller) {
        // Measured from the latest startLogin, so it covers any two-step dialogs but not the time
        // before a password restart.
        mLoginProcessTime = System.currentTimeMillis() - mLoginStartTime;
        // Cleared so a late setSecurtiyCode does nothing once the login has ended.
        mTwoStepInput = null;
        DebugLog.log("[QBW_NASLoginHandler] login finished, event " + event + ", error code " + controller.getErrorCode());
        // The dismissal is posted because finish may run on a worker thread. The listener is
        // called directly on whichever thread called finish, worker or main.
        mUiHandler.post(this::dismissProgressDialog);
        if (listener != null) {
            listener.loginFinished(event, session, controller);
        }
    }

    private void showProgressDialog() {
        // Checked before posting and again inside the post, since disableProgressDialog or the
        // Activity finishing can happen in between.
        if (!mProgressDialogEnabled || !(mContext instanceof Activity)) {
            return;
        }
        mUiHandler.post(() -> {
            if (!mProgressDialogEnabled || ((Activity) mContext).isFinishing()) {
                return;
            }
            // One dialog instance is created lazily and reused across this handler's attempts.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage(mContext.getString(R.string.wrapper_login_connecting));
                mProgressDialog.setCanceledOnTouchOutside(false);
                // Back cancels the dialog, which flags the current controller through cancel().
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(dialog -> cancel());
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // dismiss can throw once the window is gone; the exception is only logged.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private QBW_AuthenticationAPI mAuthenticationAPI;
        /**
         * Defaults to OEM type 1, which the handler only exposes through getOemType.
         */
        private int mOemType = 1;
        private boolean mSupportRedirect = false;
        private int mLaunchBehavior = LAUNCH_FROM_SERVER_LIST;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI authenticationAPI) {
            mAuthenticationAPI = authenticationAPI;
            return this;
        }

        public Builder setOemType(int oemType) {
            mOemType = oemType;
            return this;
        }

        public Builder setSupportRedirect(boolean supportRedirect) {
            mSupportRedirect = supportRedirect;
            return this;
        }

        public Builder setLaunchBehavior(int launchBehavior) {
            mLaunchBehavior = launchBehavior;
            return this;
        }

        public QBW_NASLoginHandler create() {
            return new QBW_NASLoginHandler(this);
        }
    }
}
