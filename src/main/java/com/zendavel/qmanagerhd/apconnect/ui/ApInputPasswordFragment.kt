/*
 * Collects the AP password and hands it, with the server passed into newInstance, to the
 * ApLoginViewModel for checking. Before each submit, the username and the raw password are saved
 * in ApFlowState.pendingCredentialAttempt. The login outcome is handled by bindApLoginOutcome,
 * which is given the verifying toggle, the failure dialog and the reset-admin launcher. Only this
 * page passes a launcher, unlike the username page.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputPasswordFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * AP 密碼輸入頁。
 * 密碼送出委派給 activity 共用的 ApLoginViewModel.submitPassword，結果經 bindApLoginOutcome 呈現。
 */
class ApInputPasswordFragment : QBU_BtInputPasswordFragment() {
    /**
     * Obtained with activityViewModels, so the instance belongs to the activity and is shared with
     * the username page of the same activity, not rebuilt per fragment.
     */
    private val loginViewModel: ApLoginViewModel by activityViewModels()

    // 重設管理員密碼完成（RESULT_OK）後返回上一頁。
    private val resetAdminLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            findManageFragmentHost().popBackStack()
        }
    }

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder {
        return builder.setToolbarTitleRes(R.string.qbu_input_username_title)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // The reset launcher is passed through so the outcome handler can start the admin-reset
        // screen, whose RESULT_OK closes this page.
        bindApLoginOutcome(
            loginViewModel, DIALOG_ID_LOGIN_FAILED,
            ::setVerifying,
            ::showLoginFailedDialog,
            resetAdminLauncher
        )
    }

    override fun doAuthLogin() {
        // A detached fragment submits nothing, and the application context is passed so the view
        // model does not keep this fragment's context.
        val app = context?.applicationContext ?: return
        val username = server.username.orEmpty()
        // 密碼不 trim（空白可能就是密碼的一部分）。
        val passwordText = binding.tietPassword.text.toString()
        // Saved before submitPassword so the attempt is already recorded when the outcome arrives.
        ApFlowState.pendingCredentialAttempt = (
            ApFlowState.Credential(username, passwordText)
        )
        loginViewModel.submitPassword(app, server, passwordText)
    }

    // 驗證中停用套用鈕並顯示 spinner。
    private fun setVerifying(verifying: Boolean) {
        binding.btnApply.isEnabled = !verifying
        showApVerifyingDialog(verifying)
    }

    private fun showLoginFailedDialog() {
        // Here the OK button also pops this page, so after a failure the user goes back instead of
        // retrying on this screen.
        QBU_DialogManagerV2.showMessageDialog_1Btn(context, DIALOG_ID_LOGIN_FAILED,
            getString(R.string.bt_login_failed_title), getString(R.string.bt_login_failed_msg),
            com.zendavel.qtshttp.R.string.ok) { _, _ -> findManageFragmentHost().popBackStack() }
    }

    companion object {
        private const val ARG_SERVER = "server"
        /**
         * Each page uses its own dialog id (this one 20303, the username page 20305), so their
         * failure dialogs are kept apart.
         */
        private const val DIALOG_ID_LOGIN_FAILED = 20303
        /**
         * The server goes into the fragment arguments, which Android keeps when it recreates the
         * fragment.
         */
        fun newInstance(server: QCL_Server): ApInputPasswordFragment =
            ApInputPasswordFragment().apply { arguments = bundleOf(ARG_SERVER to server) }
    }
}
