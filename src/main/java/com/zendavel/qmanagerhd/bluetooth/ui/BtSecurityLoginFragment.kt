/*
 * Adapts the wrapped security-login screen to a Bluetooth connection: the login request and the
 * watch for failed logins both go through a BtConnectVmDelegate built in onViewCreated. The two
 * session-request overloads send the server to mAuthAPI with no IP list and with the URL and CUID
 * checks turned off. The "another way" button passes the server and the enabled verify list to
 * BtVerifyAnotherWayFragment. doAuthLogin and the state collector both use btConnectVmDelegate, so
 * they depend on onViewCreated having run first.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVmDelegate
import com.zendavel.qmanagerhd.common.login.SessionState
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtLoginFailedDialog
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.common.ext.findManageFragmentHost
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo
import com.lanmetro.base.wrapper.securitylogin.QBW_SecurityLoginFragment
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class BtSecurityLoginFragment : QBW_SecurityLoginFragment()  {
    companion object{
        private const val DIALOG_ID_AUTH_LOGIN_SUCCESS = 10100
        private const val DIALOG_ID_AUTH_LOGIN_FAILED = 10101
    }

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var btConnectVmDelegate: BtConnectVmDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btConnectVmDelegate = BtConnectVmDelegate(this)
        btConnectVmDelegate.observeLiveEvents()
        // With SharingStarted.Lazily the upstream state flow starts at the first collection and
        // then keeps running in lifecycleScope, and replay = 1 hands the latest state to any later
        // collector.
        collectWhenViewStarted(btConnectVmDelegate.connectSessionState().shareIn(lifecycleScope, SharingStarted.Lazily, replay = 1))
        {
            when (it) {
                is SessionState.AuthenticationFail,
                is SessionState.AuthFailAccountOrPasswordError -> {
                    btConnectVmDelegate.showProgressDialog(false)
                    BtLoginFailedDialog.newInstance("BtInputUsernameFragment").show(childFragmentManager, null)
                    btConnectVmDelegate.clearSessionState()
                }
                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == com.zendavel.qtshttp.R.id.another_way_btn) {
            // The last verify type is written into this fragment's own arguments, and
            // mOtherWayType is reset to 0 before the move to the alternative-verification screen.
            arguments?.putInt("LastVerifyType", mLastVerifyType)
            mOtherWayType = 0
            gotoAnotherWayFragment()
        } else {
            super.onClick(v)
        }
    }

    override fun doAuthLogin() {
        // A null field text becomes an empty password. The password and the shown flag are set on
        // mServer before it is handed to the delegate.
        mServer.setPassword(mPasswordEt.text?.toString() ?: "")
        mServer.setPWUIShown(true)
        btConnectVmDelegate.doLogin(mServer, true, object : QBW_LoginStatusListener {
            override fun loginFinished(
                event: Int,
                newSession: QCL_Session?,
                commandResultController: QBW_CommandResultController?
            ) {
                // Leave the screen once the login has produced a valid session id
                if (event == 50 && newSession != null && !newSession.sid.isNullOrEmpty()) {
                    mBackPressHandler.sendEmptyMessage(BACK_WHEN_SUCCESS)
                }
            }

            // The progress callbacks below are left empty, so this screen reacts only to
            // loginFinished.
            override fun notifyBatteryInfo(battery: String?, charging: String?) {}

            override fun notifyConnectionTypeChange(connectionType: String?) {}

            override fun notifyOnNasLoginEnd(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {}

            override fun notifyOnNasLoginStart(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {}

            override fun notifyTwoStepVerification(isShow: Boolean) {}

            override fun sendInformation(message: String?) {}

            override fun updateServerAsForceSSL(server: QCL_Server?) {}
        })
    }

    override fun acquireSessionTwoStepVerification(
        server: QCL_Server,
        ctx: QBW_CommandResultController,
        verifyType: Int
    ): QCL_Session? {
        // This overload handles a chosen verify type and calls loginTwoStepVerification, while the
        // securityLoginInfo overload below calls loginWithSecurityLogin with the same auth-info
        // settings.
        return mAuthAPI.loginTwoStepVerification(
            QBW_AuthInfo.Builder(mContext)
                .setServer(server)
                .setIPInfoList(null)
                .setCheckUrl(false)
                .setSkipCheckCuid(true)
                .build(),
            ctx,
            verifyType
        )
    }

    override fun acquireSessionTwoStepVerification(
        server: QCL_Server,
        ctx: QBW_CommandResultController,
        securityLoginInfo: QBW_SecurityLoginInfo?
    ): QCL_Session? {
        // securityLoginInfo may be null and is passed through unchanged.
        return mAuthAPI.loginWithSecurityLogin(
            QBW_AuthInfo.Builder(mContext)
                .setServer(server)
                .setIPInfoList(null)
                .setCheckUrl(false)
                .setSkipCheckCuid(true)
                .build(),
            securityLoginInfo,
            ctx
        )
    }

    override fun gotoAnotherWayFragment() {
        val fragment = BtVerifyAnotherWayFragment()
        val bundle = Bundle()
        // The cast requires mServer to be Parcelable at runtime; otherwise a ClassCastException is
        // thrown.
        bundle.putParcelable("server", mServer as Parcelable)
        bundle.putIntegerArrayList("EnabledVerifyList", mEnabledVerifyList)
        fragment.arguments = bundle
        findManageFragmentHost().addFragmentToHost(fragment)
    }

    override fun initActionUI(containerView: ViewGroup?, verifyType: Int) {
        super.initActionUI(containerView, verifyType)
        // This runs after the base setup, so the keep-logged-in option stays hidden for every
        // verify type.
        mKeepLoggedInLayout.visibility = View.GONE
    }
}
