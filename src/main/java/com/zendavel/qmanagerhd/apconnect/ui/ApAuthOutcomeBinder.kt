/*
 * Turns each session state emitted by the AP login view model into a reaction in the fragment: a
 * verifying flag, a fragment replacement in the managing host, a security-login handoff, a
 * reset-admin activity launch or a failure dialog. bindApLoginOutcome collects the state flow
 * while the view is started and dispatches to two private handoff helpers. Outcomes are passed on
 * through ApFlowState (sid, device MAC list, authenticated credential) and through
 * QBW_SecurityLoginSingletonInfo, both filled before navigation. Every branch except Processing
 * clears the verifying flag and calls onSessionStateConsumed before acting.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.zendavel.qmanagerhd.common.login.SessionState
import com.zendavel.qmanagerhd.qts.resetadmin.ResetAdminActivity
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginSingletonInfo
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog

/**
 * Wires the shared [ApLoginViewModel] session-state outcomes to fragment-side
 * navigation and dialogs. Session state is collected with [collectWhenViewStarted].
 */
fun QBU_BaseFragment.bindApLoginOutcome(
    viewModel: ApLoginViewModel,
    dialogId: Int,
    setVerifying: (Boolean) -> Unit,
    onAuthFailed: () -> Unit,
    resetAdminLauncher: ActivityResultLauncher<Intent>? = null
) {
    // Collection is tied to the view being started, so states arriving while the view is stopped
    // are not handled here.
    collectWhenViewStarted(viewModel.sessionState) { state ->
        if (state == null) return@collectWhenViewStarted
        when (state) {
            // Processing only turns the verifying flag on and, unlike every other branch, does not
            // call onSessionStateConsumed.
            SessionState.Processing -> setVerifying(true)

            // Logged in: keep the session data and move on to the Wi-Fi configuration step.
            is SessionState.HasValidSid -> {
                setVerifying(false)
                // The state is consumed before any navigation, the same order every non-Processing
                // branch follows.
                viewModel.onSessionStateConsumed()
                // A null sid is stored as an empty string, so ApFlowState.sid is never null after
                // a successful login.
                ApFlowState.sid = state.session.sid ?: ""
                val macList = state.session.server?.macList ?: emptyList()
                // Null or blank entries are dropped, e.g. [null, "", "m1"] becomes ["m1"]; if
                // nothing survives, the previously stored deviceMacAddresses is kept rather than
                // overwritten with an empty list.
                val validMacList = macList.filter { !it.isNullOrBlank() }
                if (validMacList.isNotEmpty()) {
                    ApFlowState.deviceMacAddresses = validMacList
                }
                DebugLog.log("ApAuthOutcomeBinder mac list from login size=${validMacList.size}")
                // The attempt that produced this login becomes the authenticated credential; the
                // failure branch below clears the same pending field instead.
                ApFlowState.authenticatedCredential = ApFlowState.pendingCredentialAttempt
                // Uses the TRANSACTION_AP_WIFI_CONFIG tag defined in ApConnectActivity for this
                // replacement.
                findManageFragmentHost().replaceFragmentToHost(ApWifiConfigStubFragment(), null, true, ApConnectActivity.TRANSACTION_AP_WIFI_CONFIG)
            }

            is SessionState.InputPassword -> {
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                // The server carried by the state is handed to the password screen so it targets
                // the same device.
                findManageFragmentHost().replaceFragmentToHost(ApInputPasswordFragment.newInstance(state.server))
            }

            is SessionState.SecurityLogin -> {
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                gotoSecurityLogin(viewModel, state)
            }

            is SessionState.ResetAccount -> {
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                gotoResetAdmin(state, resetAdminLauncher)
            }

            SessionState.AuthFailAccountOrPasswordError -> {
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                // Clear pendingCredentialAttempt so a stale attempt is never reused.
                ApFlowState.pendingCredentialAttempt = null
                // The caller's failure hook runs only after the flag is cleared and the pending
                // attempt is dropped.
                onAuthFailed()
            }

            SessionState.NotAdmin -> {
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                // Not-admin gets its own message; any other unmatched state falls through to the
                // generic failure dialog below, both shown under the caller's dialogId.
                QBU_DialogManagerV2.showMessageDialog_1Btn(
                    context, dialogId,
                    getString(R.string.bt_login_failed_title),
                    getString(R.string.bt_login_failed_not_admin_msg),
                    com.zendavel.qtshttp.R.string.ok, null
                )
            }

            else -> {
                // Catches every SessionState not matched above and reports it with the generic
                // login-failed message.
                setVerifying(false)
                viewModel.onSessionStateConsumed()
                QBU_DialogManagerV2.showMessageDialog_1Btn(
                    context, dialogId,
                    getString(R.string.bt_login_failed_title),
                    getString(R.string.bt_login_failed_msg),
                    com.zendavel.qtshttp.R.string.ok, null
                )
            }
        }
    }
}

fun Fragment.showApVerifyingDialog(show: Boolean) {
    // Without an attached activity neither showing nor closing the progress dialog happens.
    val ctx = activity ?: return
    if (show) {
        QBU_DialogManagerV2.showColorfulProgressDialog(
            ctx, false, false,
            getString(R.string.ap_hotspot_verifying), null
        )
    } else {
        QBU_DialogManagerV2.closeColorfulProgressDialog(ctx)
    }
}

/** SessionState.SecurityLogin handoff to ApSecurityLoginFragment. */
private fun QBU_BaseFragment.gotoSecurityLogin(
    viewModel: ApLoginViewModel,
    state: SessionState.SecurityLogin
) {
    // An application context is needed for authenticationApi; if the fragment has no context, the
    // whole handoff, including navigation, is skipped.
    val appCtx = context?.applicationContext ?: return
    // The singleton is reset first so fields left over from an earlier security login are not
    // mixed with this one, then filled before the fragment is shown.
    QBW_SecurityLoginSingletonInfo.resetAll()
    QBW_SecurityLoginSingletonInfo.commandResultController = state.resultCtrl
    QBW_SecurityLoginSingletonInfo.authenticationAPI = viewModel.authenticationApi(appCtx)
    QBW_SecurityLoginSingletonInfo.securityLoginItem = state.securityLoginItem
    // Every callback of this listener is empty, so status events reported through it are ignored.
    QBW_SecurityLoginSingletonInfo.loginServerStatusListener = object : QBW_LoginStatusListener {
        override fun sendInformation(information: String) {}
        override fun loginFinished(errorCode: Int, session: QCL_Session?, resultCtrl: QBW_CommandResultController?) {}
        override fun updateServerAsForceSSL(selectedServer: QCL_Server?) {}
        override fun notifyConnectionTypeChange(connectionType: String) {}
        override fun notifyBatteryInfo(batteryStatus: String, batteryLevel: String) {}
        override fun notifyOnNasLoginStart(selectedServer: QCL_Server, ipInfoItem: QCL_IPInfoItem) {}
        override fun notifyOnNasLoginEnd(selectedServer: QCL_Server, ipInfoItem: QCL_IPInfoItem) {}
        override fun notifyTwoStepVerification(isTwoStepVerification: Boolean) {}
    }

    findManageFragmentHost().replaceFragmentToHost(
        ApSecurityLoginFragment().apply {
            // The argument keys are string literals, so the receiving fragment must read them
            // under exactly these names.
            arguments = Bundle().apply {
                putParcelable("server", state.server)
                putInt("LastVerifyType", state.securityLoginPrepare.last_auth_type)
                putIntegerArrayList("EnabledVerifyList", state.securityLoginPrepare.getAvailableTypeList())
                putBoolean("EnabledPasswordLess", state.securityLoginPrepare.needPasswordLess)
            }
        }
    )
}

/** SessionState.ResetAccount handoff: launch the ResetAdminActivity. */
private fun QBU_BaseFragment.gotoResetAdmin(
    state: SessionState.ResetAccount,
    launcher: ActivityResultLauncher<Intent>?
) {
    // Without a context no intent can be built, so the session is left untouched and nothing is
    // launched.
    val ctx = context ?: return
    // Point the session at the address the last connection actually used.
    state.session.serverHost = state.resultCtrl.lastConnectionIP
    // The stored port is converted with toInt to fit the session's integer port field.
    state.session.portInt = state.resultCtrl.lastConnectionPort.toInt()
    val intent = Intent(ctx, ResetAdminActivity::class.java).apply {
        putExtras(Bundle().apply {
            putInt("bundle_key_error_code_reset_admin", state.resultCtrl.errorCode)
            // The connection type is always sent as "wifi" from this flow.
            putString("bundle_key_connection_type", "wifi")
            putParcelable("selected_server", state.server)
            putParcelable("current_session", state.session)
        })
    }
    // A supplied launcher lets the caller receive the activity result; without one, startActivity
    // is used and no result comes back through this code.
    if (launcher != null) launcher.launch(intent) else startActivity(intent)
}
