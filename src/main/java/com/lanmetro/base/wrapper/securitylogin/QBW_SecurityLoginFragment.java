/*
 * onCreate reads the arguments and the shared login objects, and switches to the first enabled
 * verify type when the last one is not enabled. initActionUI then fills the action area for the
 * chosen type. Code and answer types wait for input and verify once on a worker thread. Approval
 * and QR types ask the device to start a security login, then poll it every three seconds from the
 * main looper, each poll running its blocking call on a thread of its own. Switching type,
 * destroying the view or succeeding stops the poll. A type picked on the other-ways page arrives
 * through a fragment result listener.
 */
package com.lanmetro.base.wrapper.securitylogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.securitylogin.QBU_VerifyAnotherWayFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginSingletonInfo;
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * The security login page: verifies a login in the way the device offers (code from an app or
 * e-mail, approval or QR code on another device, security question, or the password). Arguments:
 * "server", "LastVerifyType", "EnabledVerifyList", "EnabledPasswordLess". The authentication API
 * and controller come from QBW_SecurityLoginSingletonInfo. On success the session is kept in
 * QBW_SessionManager, the singleton's listener gets loginFinished(LOGIN_SUCCESS) and the page
 * closes.
 */
public abstract class QBW_SecurityLoginFragment extends QBU_BaseFragment implements View.OnClickListener {

    /**
     * Message codes for mBackPressHandler. The handler pops the back stack whatever the code is.
     */
    public static final int BACK_WHEN_SUCCESS = 1;
    public static final int BACK_WHEN_CANCEL = 2;
    /**
     * The first check runs three seconds after the device accepted the start, and each failed
     * check waits another three seconds.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    protected Context mContext;
    protected QCL_Server mServer;
    protected QBW_AuthenticationAPI mAuthAPI;
    protected QBW_CommandResultController mCommandResultController;
    /**
     * Default when the arguments name no type. onCreate may still replace it with the first
     * enabled type.
     */
    protected int mLastVerifyType = QBW_SecurityLoginPrepare.VERIFY_TYPE_OTP;
    /**
     * Type picked on the other-ways page. 0 means none was picked, and it is reset to 0 before
     * that page opens.
     */
    protected int mOtherWayType = 0;
    protected ArrayList<Integer> mEnabledVerifyList = new ArrayList<>();
    protected boolean mEnabledPasswordLess = false;

    protected ViewGroup mActionContainer;
    protected EditText mCodeEt;
    protected EditText mPasswordEt;
    protected View mKeepLoggedInLayout;
    protected CheckBox mKeepLoggedInCheck;
    protected TextView mMessageTv;

    /**
     * The security login the device started for the current polled type. Code verification of
     * other types also takes its session id from here.
     */
    private QBW_SecurityLoginInfo mSecurityLoginInfo = null;
    private final Handler mPollHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a poll chain is scheduled or running. A poll result that finds it null
     * was cancelled in the meantime and is dropped.
     */
    private Runnable mPollRunnable = null;

    /**
     * Messages close the page on the main thread. If the host manager cannot pop, the activity's
     * back handling is used instead. Nothing happens once the fragment is detached.
     */
    protected final Handler mBackPressHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isAdded()) {
            try {
                findManageFragmentHost().popBackStack();
            } catch (Exception e) {
                DebugLog.log(e);
                requireActivity().onBackPressed();
            }
        }
        return true;
    });

    /** Logs in with the verify type's code (1 by security code, 0 by answer) through mAuthAPI. */
    protected abstract QCL_Session acquireSessionTwoStepVerification(QCL_Server server, QBW_CommandResultController ctx, int verifyType);

    /** Logs in with a security login the device verified (approval, QR code, e-mail code). */
    protected abstract QCL_Session acquireSessionTwoStepVerification(QCL_Server server, QBW_CommandResultController ctx, QBW_SecurityLoginInfo securityLoginInfo);

    /** Opens the page listing the other verify ways. */
    protected abstract void gotoAnotherWayFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = requireContext().getApplicationContext();
        Bundle args = getArguments();
        if (args != null) {
            mServer = args.getParcelable("server");
            // A missing key keeps the default OTP type.
            mLastVerifyType = args.getInt("LastVerifyType", mLastVerifyType);
            ArrayList<Integer> enabled = args.getIntegerArrayList("EnabledVerifyList");
            if (enabled != null) {
                mEnabledVerifyList = enabled;
            }
            mEnabledPasswordLess = args.getBoolean("EnabledPasswordLess", false);
        }
        // mAuthAPI may be null, and startSecurityLogin and cancelSecurityLogin then do nothing. A
        // missing controller is replaced by a new one.
        mAuthAPI = QBW_SecurityLoginSingletonInfo.authenticationAPI;
        mCommandResultController = QBW_SecurityLoginSingletonInfo.commandResultController != null
                ? QBW_SecurityLoginSingletonInfo.commandResultController : new QBW_CommandResultController();
        // The last type is kept only if the device enables it. For example, last type OTP with the
        // enabled list [QR code, approve] starts on QR code. An empty list keeps any type.
        if (!mEnabledVerifyList.isEmpty() && !mEnabledVerifyList.contains(mLastVerifyType)) {
            mLastVerifyType = mEnabledVerifyList.get(0);
        }
        // Registered with this fragment as lifecycle owner. A result of 0 means nothing was chosen
        // and changes nothing.
        getParentFragmentManager().setFragmentResultListener(QBU_VerifyAnotherWayFragment.REQUEST_OTHER_VERIFY_TYPE, this,
                (requestKey, result) -> {
                    mOtherWayType = result.getInt(QBU_VerifyAnotherWayFragment.KEY_OTHER_VERIFY_TYPE, 0);
                    if (mOtherWayType != 0) {
                        switchVerifyType(mOtherWayType);
                    }
                });
    }

    @Override
    protected View doCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mMessageTv = new TextView(context);
        root.addView(mMessageTv);

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        mActionContainer = actions;
        root.addView(actions);

        LinearLayout keep = new LinearLayout(context);
        mKeepLoggedInCheck = new CheckBox(context);
        mKeepLoggedInCheck.setText(R.string.wrapper_security_keep_logged_in);
        keep.addView(mKeepLoggedInCheck);
        mKeepLoggedInLayout = keep;
        root.addView(keep);

        Button anotherWay = new Button(context);
        anotherWay.setId(R.id.another_way_btn);
        anotherWay.setText(R.string.wrapper_security_another_way);
        anotherWay.setOnClickListener(this);
        root.addView(anotherWay);
        return root;
    }

    @Override
    protected void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Filled only after the views exist, because initActionUI writes mMessageTv.
        initActionUI(mActionContainer, mLastVerifyType);
    }

    @Override
    protected void doOnViewDestroyed() {
        // Only the poll stops here. Cancelling on the device is done by switchVerifyType and
        // verifySuccess.
        cancelTimerPooling();
    }

    /** Builds the input and button of this verify type into containerView. */
    protected void initActionUI(ViewGroup containerView, int verifyType) {
        if (containerView == null) {
            return;
        }
        // Clears the previous type's views and forgets their fields, so doVerifyCode finds no code
        // field after a switch to a type without one.
        containerView.removeAllViews();
        Context context = containerView.getContext();
        mCodeEt = null;
        mPasswordEt = null;
        if (verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_PASSWORD) {
            mMessageTv.setText(R.string.wrapper_security_enter_password);
            mPasswordEt = new EditText(context);
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            containerView.addView(mPasswordEt);
            addActionButton(containerView, R.string.wrapper_security_login, v -> doAuthLogin());
        } else if (isNeedCheckLoginStatusType(verifyType)) {
            mMessageTv.setText(verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_APPROVE
                    || verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_PASSWORDLESS_APPROVE
                    ? R.string.wrapper_security_approve_hint : R.string.wrapper_security_qr_code_hint);
            startSecurityLogin(verifyType);
        } else {
            boolean byAnswer = verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_QUESTION_ANSWER;
            mMessageTv.setText(byAnswer ? R.string.wrapper_two_step_answer_hint : R.string.wrapper_two_step_code_hint);
            mCodeEt = new EditText(context);
            // Answers accept any text, codes only digits.
            mCodeEt.setInputType(byAnswer ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
            containerView.addView(mCodeEt);
            addActionButton(containerView, R.string.wrapper_security_verify, v -> doVerifyCode());
        }
    }

    private void addActionButton(ViewGroup containerView, int textRes, View.OnClickListener listener) {
        Button button = new Button(containerView.getContext());
        button.setText(textRes);
        button.setOnClickListener(listener);
        containerView.addView(button);
    }

    protected void switchVerifyType(int verifyType) {
        // The type being left is checked before it is overwritten, so a pending approval or QR
        // login is cancelled on the device.
        if (isNeedCheckLoginStatusType(mLastVerifyType)) {
            cancelSecurityLogin();
        }
        // Stopped in every case so no poll of the old type can reach verifySuccess after the
        // switch.
        cancelTimerPooling();
        mLastVerifyType = verifyType;
        if (mActionContainer != null) {
            initActionUI(mActionContainer, verifyType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.another_way_btn) {
            // Cleared so a stale pick is not reapplied; the result listener sets it again.
            mOtherWayType = 0;
            gotoAnotherWayFragment();
        }
    }

    /** Logs in with the password typed in (verify type 240); the flow of the host decides how. */
    protected void doAuthLogin() {
    }

    /** Approval and QR code logins wait for the other device: their state is polled. */
    protected boolean isNeedCheckLoginStatusType(int verifyType) {
        // Covers both the password and the passwordless variants of QR and approval. Every other
        // type, the password included, uses typed input.
        return verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_QR_CODE
                || verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_APPROVE
                || verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_PASSWORDLESS_QR_CODE
                || verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_PASSWORDLESS_APPROVE;
    }

    protected void setLastVerifyType(int verifyType) {
        mLastVerifyType = verifyType;
        // Written back into the arguments so a recreated fragment starts with the type that last
        // succeeded.
        Bundle args = getArguments();
        if (args != null) {
            args.putInt("LastVerifyType", verifyType);
        }
    }

    private void doVerifyCode() {
        // The text is trimmed. An empty code or a missing server does nothing.
        final String code = mCodeEt != null ? mCodeEt.getText().toString().trim() : "";
        if (TextUtils.isEmpty(code) || mServer == null) {
            return;
        }
        // Type and login are captured on the main thread, so a switch during the request does not
        // change what is sent.
        final int verifyType = mLastVerifyType;
        final QBW_SecurityLoginInfo loginInfo = mSecurityLoginInfo;
        new Thread(() -> {
            QCL_Session session;
            mCommandResultController.setErrorCode(0);
            // The answer goes through verify type 0 and OTP through 1. Any other typed code, such
            // as an e-mail code, is sent as a security login with the started session id, or an
            // empty id when none was started.
            if (verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_QUESTION_ANSWER) {
                mCommandResultController.setSecurityAnswer(code);
                session = acquireSessionTwoStepVerification(mServer, mCommandResultController, 0);
            } else if (verifyType == QBW_SecurityLoginPrepare.VERIFY_TYPE_OTP) {
                mCommandResultController.setSecurityCode(code);
                session = acquireSessionTwoStepVerification(mServer, mCommandResultController, 1);
            } else {
                QBW_SecurityLoginInfo info = new QBW_SecurityLoginInfo(verifyType,
                        loginInfo != null ? loginInfo.getSessionId() : "", code);
                session = acquireSessionTwoStepVerification(mServer, mCommandResultController, info);
            }
            // Called on the worker thread; onVerifyResult moves the outcome to the main thread.
            onVerifyResult(session);
        }, "QBW_SecurityLogin-verify").start();
    }

    private void onVerifyResult(QCL_Session session) {
        mPollHandler.post(() -> {
            // A result that arrives after the fragment left is dropped.
            if (!isAdded()) {
                return;
            }
            // Success means a session with a non-empty sid. Anything else, a null session
            // included, counts as a wrong code and empties the field.
            if (session != null && !TextUtils.isEmpty(session.getSid())) {
                verifySuccess(session);
            } else {
                mMessageTv.setText(R.string.wrapper_two_step_wrong_code);
                if (mCodeEt != null) {
                    mCodeEt.setText("");
                }
            }
        });
    }

    /** Asks the device to start a security login of this type and polls until it is verified. */
    private void startSecurityLogin(final int verifyType) {
        // Without an API or a server no login starts and nothing polls; only the hint stays shown.
        if (mAuthAPI == null || mServer == null) {
            return;
        }
        new Thread(() -> {
            QBW_SecurityLoginInfo info = mAuthAPI.startSecurityLogin(verifyType, mServer, mCommandResultController);
            mPollHandler.post(() -> {
                // Stored even when null or when the fragment is detached, so a later cancel sees
                // the newest login. The type is stamped on the info because cancelSecurityLogin
                // sends info.getVerifyType(). Only an attached fragment with a started login
                // schedules polling.
                mSecurityLoginInfo = info;
                if (info != null && isAdded()) {
                    info.setVerifyType(verifyType);
                    schedulePoll();
                }
            });
        }, "QBW_SecurityLogin-start").start();
    }

    private void schedulePoll() {
        // Any earlier poll is cancelled so only one poll chain runs.
        cancelTimerPooling();
        mPollRunnable = () -> {
            // Read when the poll runs, so a cancel that cleared mSecurityLoginInfo ends the chain.
            final QBW_SecurityLoginInfo info = mSecurityLoginInfo;
            if (info == null || !isAdded()) {
                return;
            }
            new Thread(() -> {
                QCL_Session session = acquireSessionTwoStepVerification(mServer, mCommandResultController, info);
                mPollHandler.post(() -> {
                    // cancelTimerPooling nulls mPollRunnable, so a check that finishes after a
                    // switch or after leaving is dropped instead of succeeding or rescheduling.
                    if (!isAdded() || mPollRunnable == null) {
                        return;
                    }
                    if (session != null && !TextUtils.isEmpty(session.getSid())) {
                        verifySuccess(session);
                    } else {
                        // A failure reposts the same runnable. Checks never overlap, because the
                        // next one waits for this one's answer plus three seconds.
                        mPollHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
                    }
                });
            }, "QBW_SecurityLogin-poll").start();
        };
        mPollHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
    }

    /** Stops polling the security login state. */
    protected void cancelTimerPooling() {
        if (mPollRunnable != null) {
            mPollHandler.removeCallbacks(mPollRunnable);
            mPollRunnable = null;
        }
    }

    /** Tells the device the security login in progress is given up, and stops polling it. */
    protected void cancelSecurityLogin() {
        // The poll stops and the field is cleared first, on the calling thread, so no later check
        // can use the old login. The device call runs on its own thread.
        cancelTimerPooling();
        final QBW_SecurityLoginInfo info = mSecurityLoginInfo;
        mSecurityLoginInfo = null;
        // If nothing was started or the device cannot be reached, only the local state is cleared.
        if (info == null || mAuthAPI == null || mServer == null) {
            return;
        }
        new Thread(() -> mAuthAPI.cancelSecurityLogin(info.getVerifyType(), info.getSessionId(), mServer,
                mCommandResultController), "QBW_SecurityLogin-cancel").start();
    }

    /** The login is verified: keep the session, tell the listener, close the page. */
    protected void verifySuccess(QCL_Session session) {
        if (session == null) {
            return;
        }
        // Saves the type that succeeded into the arguments.
        setLastVerifyType(mLastVerifyType);
        // Polled types also end their login on the device; the other types only stop polling.
        if (isNeedCheckLoginStatusType(mLastVerifyType)) {
            cancelSecurityLogin();
        } else {
            cancelTimerPooling();
        }
        // A session that came back without a server gets the page's server before the manager
        // stores it.
        if (session.getServer() == null) {
            session.setServer(mServer);
        }
        QBW_SessionManager.getSingletonObject().putSession(session);
        QBW_LoginStatusListener listener = QBW_SecurityLoginSingletonInfo.loginServerStatusListener;
        if (listener != null) {
            listener.loginFinished(QBW_NASLoginHandler.LOGIN_SUCCESS, session, mCommandResultController);
        }
        // The page closes through the handler, after the listener has been told.
        mBackPressHandler.sendEmptyMessage(BACK_WHEN_SUCCESS);
    }
}
