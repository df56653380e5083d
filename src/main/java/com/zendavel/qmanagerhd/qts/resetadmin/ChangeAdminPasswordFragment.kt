/*
 * Lets the user change the administrator password of a server reached either over Wi-Fi or, for
 * any other connection type, by a Bluetooth API object. The server, session and connection type
 * come from the hosting activity's intent. Text watchers on the old, new and verify password
 * fields set error messages and call checkApplyButtonEnable after every edit. The apply button
 * either changes the signed-in account's password directly or first asks for a default password
 * for another account. LiveData events from ResetAdminViewModel then drive the progress, account
 * picker and result dialogs.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentChangeAdminPasswordBinding
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog

class ChangeAdminPasswordFragment : QBU_BaseFragment() {

    private lateinit var binding: FragmentChangeAdminPasswordBinding
    private lateinit var vm: ResetAdminViewModel

    /**
     * Read once from the activity intent on first use; a missing extra or activity yields a
     * default-constructed session rather than null.
     */
    private val session: QCL_Session by lazy {
        activity?.intent?.getParcelableExtra<QCL_Session>("current_session") ?: QCL_Session()
    }

    private val server: QCL_Server by lazy {
        activity?.intent?.getParcelableExtra<QCL_Server>("selected_server") ?: QCL_Server()
    }

    /**
     * Combines the SSL flag and port from server with the host from session, so both extras feed
     * one connection description. It is only built when the Wi-Fi branch first reads it.
     */
    private val connectData: QtsHttpConnectionUnAuth.ConnectData by lazy {
        val connectData = QtsHttpConnectionUnAuth.ConnectData(server.isSSL, session.serverHost, server.portInt)
        DebugLog.log(connectData.toString())
        connectData
    }

    /**
     * Null when the extra is absent. Every check below treats any value other than "wifi",
     * including null, as the Bluetooth path.
     */
    private val connectionType: String? by lazy {
        activity?.intent?.getStringExtra("bundle_key_connection_type")
    }

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder {
        return builder.setToolbarTitleRes(R.string.change_admin_password_title)
    }

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangeAdminPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // Chooses the API the view model talks through. For example, "wifi" builds
        // ManagerApiUnAuth from connectData, while null or any other string builds
        // ManagerBtApiUnAuth.
        val apiUnAuth = when (connectionType) {
            "wifi" -> {
                ManagerApiUnAuth(connectData)
            }

            else -> ManagerBtApiUnAuth()
        }

        // vm must be assigned before initUI and initEvent run, because their listeners and
        // observers dereference it.
        vm = ViewModelProvider(this, ResetAdminViewModelFactory(apiUnAuth)).get(ResetAdminViewModel::class.java)

        // Starts loading the admin list with the credentials stored on the server object. The
        // result arrives later through the adminList observer.
        vm.updateAdminList(server.username, server.password)

        initUI()
        initEvent()
    }

    override fun doOnViewDestroyed() {

    }

    private fun initUI() {
        binding.tvHint.setText(
            when (connectionType) {
                "wifi" -> R.string.change_admin_password_hint
                else -> R.string.change_admin_password_hint_bt
            }
        )

        binding.tietUsername.setText(server.username)
        // Tapping the account field asks the view model whether the admin list has changed. The
        // adminList observer removes this listener once one or no admins are known.
        binding.tietUsername.setOnClickListener {
            vm.checkAdminListUpdated()
        }

        binding.tilOldPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding.tilOldPassword.setEndIconDrawable(if (isReversePasswordToggleBehavior) {
            R.drawable.qbu_icon_password_toggle_reversed
        } else {
            com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle
        })
        binding.tietOldPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Setting the new password's text to itself re-fires that field's watcher. This
            // matters because its same-password check compares against the old password just
            // edited.
            override fun afterTextChanged(s: Editable?) {
                // Re-set the new password so its validation runs against the changed old password
                if (binding.tietPassword.text.toString().isNotEmpty()) {
                    binding.tietPassword.setText(binding.tietPassword.text)
                }
                this@ChangeAdminPasswordFragment.checkApplyButtonEnable()
            }
        })

        binding.tilPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding.tilPassword.setEndIconDrawable(if (isReversePasswordToggleBehavior) {
            R.drawable.qbu_icon_password_toggle_reversed
        } else {
            com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle
        })
        binding.tietPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Sets a single error on the new password field, with the same-password check taking
            // priority over the policy check.
            override fun afterTextChanged(s: Editable?) {
                var hasLetter = false
                var hasDigit = false
                val text = s.toString()
                for (t in text) {
                    if (t.isLetter()) {
                        hasLetter = true
                        break
                    }
                }
                for (t in text) {
                    if (t.isDigit()) {
                        hasDigit = true
                        break
                    }
                }
                // Compares the account field with the server's username, so the same-password
                // error can only appear while the signed-in account is selected.
                val isSameAsAccountName = binding.tietUsername.text.toString() == server.username
                val isSameAsPreviousPassword = text == binding.tietOldPassword.text.toString()
                if (isSameAsAccountName && isSameAsPreviousPassword) {
                    binding.tilPassword.error = getString(R.string.same_password_error)
                } else if (text.length in 8..64 && hasLetter && hasDigit) {
                    binding.tilPassword.error = null
                } else {
                    binding.tilPassword.error = getString(R.string.password_policy_error)
                }
                // Re-set the verify password so its match check runs against the changed password
                if (binding.tietVerifyPassword.text.toString().isNotEmpty()) {
                    binding.tietVerifyPassword.setText(binding.tietVerifyPassword.text)
                }

                this@ChangeAdminPasswordFragment.checkApplyButtonEnable()
            }
        })

        binding.tilVerifyPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding.tilVerifyPassword.setEndIconDrawable(if (isReversePasswordToggleBehavior) {
            R.drawable.qbu_icon_password_toggle_reversed
        } else {
            com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle
        })
        binding.tietVerifyPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Marks the verify field whenever its text differs from the new password, comparing
            // their string forms.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != binding.tietPassword.text.toString()) {
                    binding.tilVerifyPassword.error = getString(com.zendavel.qtshttp.R.string.nas_init_confirm_password_error)
                } else {
                    binding.tilVerifyPassword.error = null
                }

                this@ChangeAdminPasswordFragment.checkApplyButtonEnable()
            }
        })

        // When the account field equals the server's username, the change is sent with the old
        // password typed here. For any other account, a dialog asks for that account's default
        // password, and its answer returns through the REQUEST_DEFAULT_PASSWORD listener in
        // initEvent.
        binding.btnApply.setOnClickListener {
            val inputAdmin = binding.tietUsername.text.toString()
            val password = binding.tietPassword.text.toString()
            val verifyPassword = binding.tietVerifyPassword.text.toString()
            val previousPassword = binding.tilOldPassword.editText?.text.toString()

            if (inputAdmin == server.username) {
                vm.changeAdminPassword(
                    server.username,
                    previousPassword,
                    password,
                    verifyPassword
                )
            } else {
                InputDefaultPasswordDialog.newInstance(inputAdmin).show(childFragmentManager, null)
            }
        }
    }

    /**
     * The dialog ids here match those passed in the cgiResultEvent observer.
     */
    override fun getDialogPositiveOnClickListener(dialogId: Int): DialogInterface.OnClickListener? {
        return when (dialogId) {
            // On success, the activity finishes with RESULT_OK so its caller can react, for
            // example by logging out.
            10001 -> {
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
            }

            // On failure, only the dialog closes and the user stays on the form to retry.
            10002 -> {
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
            }

            else -> super.getDialogPositiveOnClickListener(dialogId)
        }
    }

    private fun initEvent() {
        // Receives the password entered in InputDefaultPasswordDialog. A missing key gives an
        // empty string, and the reset call is made with the current form values.
        childFragmentManager.setFragmentResultListener("REQUEST_DEFAULT_PASSWORD", this) { _, bundle ->
            val password = bundle.getString("KEY_DEFAULT_PASSWORD", "")
            val username = binding.tietUsername.text.toString()
            val newPassword = binding.tietPassword.text.toString()
            val oldPassword = server.username
            vm.resetPasswordDisableAdmin(
                username,
                newPassword,
                oldPassword,
                password
            )
        }

        // Only a different account resets state. It updates the view model's username and clears
        // the three password fields, and that clearing re-runs their watchers and so disables
        // apply.
        childFragmentManager.setFragmentResultListener("REQUEST_SELECT_ACCOUNT", this) { _, bundle ->
            val account = bundle.getString("KEY_CURRENT_ACCOUNT")
            if (account != vm._username.value) {
                vm._username.value = account
                binding.tietOldPassword.setText("")
                binding.tietPassword.setText("")
                binding.tietVerifyPassword.setText("")
            }
        }

        // The old password field is shown only for the signed-in account. Every other account uses
        // the default-password dialog instead.
        vm._username.observe(viewLifecycleOwner) { account ->
            binding.tilOldPassword.visibility = if (account == server.username) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.tietUsername.setText(account)
        }

        vm.progressEvent.observe(viewLifecycleOwner) { show ->
            if (show) {
                // A back press on the progress dialog cancels the running view-model job and
                // dismisses the dialog. Other keys return false, so they are not consumed.
                QBU_DialogManagerV2.showColorfulProgressDialog(activity, false, true, null,
                    DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_BACK -> {
                                vm.cancelJob()
                                dialog.dismiss()
                                true
                            }
                            else -> false
                        }
                    }
                )
            } else {
                QBU_DialogManagerV2.closeColorfulProgressDialog(activity)
            }
        }

        // The picker opens only with two or more accounts, since a single account leaves nothing
        // to choose.
        vm.showSelectAccountDialogEvent.observe(viewLifecycleOwner) { accountList ->
            if (accountList != null && accountList.size > 1) {
                SelectAccountBottomSheetDialog.newInstance(binding.tietUsername.text.toString(), accountList).show(this)
            }
        }

        vm.cgiResultEvent.observe(viewLifecycleOwner) { result ->
            DebugLog.log("Result of change password: $result")
            // Closes the progress dialog first so the result dialog is not left underneath it.
            QBU_DialogManagerV2.closeColorfulProgressDialog(activity)
            if (result) {
                QBU_DialogManagerV2.showMessageDialog_1Btn(
                    context,
                    10001,
                    getString(R.string.password_setup_success_title),
                    getString(when (connectionType) {
                        "wifi" -> R.string.password_setup_success_msg
                        else -> R.string.password_setup_success_msg_bt
                    }),
                    com.zendavel.qtshttp.R.string.logout,
                    getDialogPositiveOnClickListener(10001))
            } else {
                QBU_DialogManagerV2.showMessageDialog_1Btn(
                    context,
                    10002,
                    getString(R.string.password_setup_failed_title),
                    getString(R.string.password_setup_failed_create_new_admin),
                    com.zendavel.qtshttp.R.string.ok,
                    getDialogPositiveOnClickListener(10002))
            }
        }

        // With null, the drop-down icon is removed but the click listener stays. With zero or one
        // admin, the click listener is also cleared. With more than one admin, a drop-down arrow
        // shows the field opens the account picker.
        vm.adminList.observe(viewLifecycleOwner) { adminList ->
            if (adminList == null) {
                binding.tilUsername.setEndIconDrawable(0)
            } else if (adminList.size <= 1) {
                binding.tilUsername.setEndIconDrawable(0)
                binding.tietUsername.setOnClickListener(null)
            } else {
                binding.tilUsername.setEndIconDrawable(R.drawable.arrow_drop_down)
            }
        }
    }

    /**
     * Each stage runs only while enable is still true, so the first failing check decides the
     * result. For example, a valid new password and a matching verify for the signed-in account
     * still leave apply disabled while the old password is empty.
     */
    fun checkApplyButtonEnable() {
        var enable = true

        enable = if (binding.tietUsername.text.isNullOrEmpty() || binding.tilUsername.error != null) {
            false
        } else {
            true
        }

        if (enable) {
            enable = if (binding.tietPassword.text.isNullOrEmpty() || binding.tilPassword.error != null) {
                false
            } else {
                true
            }
        }

        if (enable) {
            enable = if (binding.tietVerifyPassword.text.isNullOrEmpty() || binding.tilVerifyPassword.error != null) {
                false
            } else {
                true
            }
        }

        if (enable) {
            // Checks the match again here because the verify field's error is only refreshed when
            // the verify field has text.
            enable = if (binding.tietPassword.text.toString() == binding.tietVerifyPassword.text.toString()) {
                true
            } else {
                false
            }
        }

        // The current account also needs its old password
        if (binding.tietUsername.text?.toString() == server.username) {
            if (enable) {
                enable = if (binding.tietOldPassword.text.isNullOrEmpty()) {
                    false
                } else {
                    true
                }
            }
        }

        binding.btnApply.isEnabled = enable
    }

    /**
     * Always true, so each password toggle above uses the reversed drawable.
     */
    protected val isReversePasswordToggleBehavior: Boolean
        get () = true

}
