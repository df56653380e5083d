/*
 * Collects the AP username and asks the shared ApLoginViewModel to log in at
 * ApFlowState.gatewayIp. The verifying state and failures come back through bindApLoginOutcome.
 * Back navigation leaves the whole AP flow once the base class declines it.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputUsernameFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2

/** AP 帳號輸入頁。 */
class ApInputUsernameFragment : QBU_BtInputUsernameFragment() {
    private val loginViewModel: ApLoginViewModel by activityViewModels()

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        bindApLoginOutcome(
            loginViewModel, DIALOG_ID_LOGIN_FAILED,
            ::setVerifying,
            ::showLoginFailedDialog
        )
    }

    override fun doAuthLogin(username: String) {
        val app = context?.applicationContext ?: return
        // The gateway address is read from shared flow state, not from this page's arguments.
        val gatewayIp = ApFlowState.gatewayIp
        // With no gateway address there is nowhere to connect, so the failure dialog is shown at
        // once and no login is attempted.
        if (gatewayIp.isEmpty()) {
            showLoginFailedDialog()
            return
        }
        loginViewModel.loginWithUsername(app, gatewayIp, username)
    }

    // 驗證中停用下一步鈕並顯示 spinner。
    private fun setVerifying(verifying: Boolean) {
        binding.btnNext.isEnabled = !verifying
        showApVerifyingDialog(verifying)
    }

    private fun showLoginFailedDialog() {
        // No click listener is given, so unlike the password page this page stays open after OK.
        QBU_DialogManagerV2.showMessageDialog_1Btn(context, DIALOG_ID_LOGIN_FAILED,
            getString(R.string.bt_login_failed_title), getString(R.string.bt_login_failed_msg),
            com.zendavel.qtshttp.R.string.ok, null)
    }

    override fun doOnBackPress(): Boolean {
        if (super.doOnBackPress()) {
            return true
        }
        // 基底未處理時，連同 ap_connect_guide 一併彈出，直接離開 AP 連線流程。
        findManageFragmentHost().hostFragmentManager
            ?.popBackStack("ap_connect_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    private companion object {
        private const val DIALOG_ID_LOGIN_FAILED = 20305
    }
}
