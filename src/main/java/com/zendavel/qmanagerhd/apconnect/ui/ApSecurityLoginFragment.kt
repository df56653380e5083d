/*
 * Runs the security-login step of the AP connection flow on top of the shared base login screen.
 * The typed password goes to the activity-scoped ApLoginViewModel. The screen then reacts to that
 * view model's sessionState. A valid session stores its sid in ApFlowState and swaps in the Wi-Fi
 * config page. Failure states each show a one-button dialog. Two-step and security-login requests
 * go straight to mAuthAPI with URL checking off and the CUID check skipped. The "another way"
 * button opens the AP version of the alternate-verification page.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.common.ext.findManageFragmentHost
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo
import com.lanmetro.base.wrapper.securitylogin.QBW_SecurityLoginFragment
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.zendavel.qtshttp.R as QtsHttpR

class ApSecurityLoginFragment : QBW_SecurityLoginFragment() {

    private companion object {
        private const val DIALOG_ID_SECURITY_LOGIN_FAILED = 20304
    }

    /**
     * Scoped to the hosting activity, so every fragment in that activity that asks for
     * ApLoginViewModel reads and writes the same session state.
     */
    private val loginViewModel: ApLoginViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectWhenViewStarted(loginViewModel.sessionState) { state ->
            when (state) {
                // Null and Processing do nothing, so the screen stays as it is while a request is
                // running. Any state not listed falls through to the generic failure message at
                // the end.
                null, is SessionState.Processing -> Unit
                is SessionState.AuthenticationFail,
                is SessionState.AuthFailAccountOrPasswordError ->
                    consumeAndShowFailed(R.string.bt_login_failed_msg)
                is SessionState.NotAdmin ->
                    consumeAndShowFailed(R.string.bt_login_failed_not_admin_msg)
                is SessionState.HasValidSid -> {
                    // Marked consumed before navigating, just as the failure path does before
                    // showing its dialog.
                    loginViewModel.onSessionStateConsumed()
                    // A session without a sid is stored as an empty string, never null.
                    ApFlowState.sid = state.session.sid ?: ""
                    findManageFragmentHost().replaceFragmentToHost(
                        ApWifiConfigStubFragment(), null, true, "ap_wifi_config"
                    )
                }
                else -> consumeAndShowFailed(R.string.bt_login_failed_msg)
            }
        }
    }

    private fun consumeAndShowFailed(@StringRes msgRes: Int) {
        loginViewModel.onSessionStateConsumed()
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            context, DIALOG_ID_SECURITY_LOGIN_FAILED,
            getString(R.string.bt_login_failed_title), getString(msgRes),
            QtsHttpR.string.ok, null
        )
    }

    override fun onClick(v: View?) {
        if (v?.id == QtsHttpR.id.another_way_btn) {
            // Only written when the fragment already has arguments; with null arguments the last
            // verify type is not saved.
            arguments?.putInt("LastVerifyType", mLastVerifyType)
            mOtherWayType = 0
            gotoAnotherWayFragment()
        } else {
            super.onClick(v)
        }
    }

    override fun doAuthLogin() {
        // Returns silently when detached, so no request is sent without a context.
        val appContext = context?.applicationContext ?: return
        // A missing field or missing text is submitted as an empty password rather than skipped.
        loginViewModel.submitPassword(appContext, mServer, mPasswordEt?.text?.toString() ?: "")
    }

    override fun verifySuccess(session: QCL_Session?) {
        // A null session changes nothing: no verify type is saved, no polling is stopped and the
        // view model is not told.
        if (session == null) return
        setLastVerifyType(mLastVerifyType)
        // Which background wait to stop depends on whether the verify type needs login-status
        // checks.
        if (isNeedCheckLoginStatusType(mLastVerifyType)) cancelSecurityLogin() else cancelTimerPooling()
        // Navigation is not done here; only the sessionState collector above opens the next page.
        loginViewModel.notifySecurityLoginSucceeded(session)
    }

    override fun acquireSessionTwoStepVerification(
        server: QCL_Server, ctx: QBW_CommandResultController, verifyType: Int
    ): QCL_Session? =
        mAuthAPI.loginTwoStepVerification(
            QBW_AuthInfo.Builder(mContext)
                .setServer(server)
                .setIPInfoList(null)
                .setCheckUrl(false)
                .setSkipCheckCuid(true)
                .build(),
            ctx,
            verifyType
        )

    /**
     * The securityLoginInfo may be null and is passed on to loginWithSecurityLogin unchanged.
     */
    override fun acquireSessionTwoStepVerification(
        server: QCL_Server, ctx: QBW_CommandResultController, securityLoginInfo: QBW_SecurityLoginInfo?
    ): QCL_Session? =
        mAuthAPI.loginWithSecurityLogin(
            QBW_AuthInfo.Builder(mContext)
                .setServer(server)
                .setIPInfoList(null)
                .setCheckUrl(false)
                .setSkipCheckCuid(true)
                .build(),
            securityLoginInfo,
            ctx
        )

    /** 「使用其他方式登入」→ AP 版本頁。 */
    override fun gotoAnotherWayFragment() {
        val fragment = ApVerifyAnotherWayFragment()
        val args = Bundle()
        args.putParcelable("server", mServer)
        args.putIntegerArrayList("EnabledVerifyList", mEnabledVerifyList)
        fragment.arguments = args
        // The page is added rather than replaced, so this login fragment stays in the host beneath
        // it.
        findManageFragmentHost().addFragmentToHost(fragment)
    }

    override fun initActionUI(containerView: ViewGroup?, verifyType: Int) {
        super.initActionUI(containerView, verifyType)
        // Hidden after super builds the action UI, so the base setup cannot make it visible again.
        mKeepLoggedInLayout.visibility = View.GONE
    }
}
