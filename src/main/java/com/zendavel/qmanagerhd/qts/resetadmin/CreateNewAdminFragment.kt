/*
 * Lets a user create a new administrator account on a server, reached either over Wi‑Fi or
 * otherwise through a Bluetooth API, without being logged in. Session, server and connection type
 * are read from the host activity's intent, and they decide which unauthenticated API backs the
 * ResetAdminViewModel. Live checks on the username, password and confirmation fields decide
 * whether Apply is enabled. Apply opens InputDefaultPasswordDialog, and its fragment result
 * triggers the account call. The view model's progress and result events drive a progress dialog
 * and then a success or failure dialog, and success ends the activity with RESULT_OK.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentCreateNewAdminBinding
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog

class CreateNewAdminFragment: QBU_BaseFragment() {

    private lateinit var binding: FragmentCreateNewAdminBinding
    private lateinit var vm: ResetAdminViewModel

    /**
     * Falls back to an empty QCL_Session when the extra is missing; lazy, so the intent is only
     * read on first use, once the fragment is attached.
     */
    private val session: QCL_Session  by lazy { activity?.intent?.getParcelableExtra("current_session") ?: QCL_Session() }
    private val server: QCL_Server by lazy { activity?.intent?.getParcelableExtra("selected_server") ?: QCL_Server() }
    /**
     * The host comes from the session while SSL and port come from the server, and the result is
     * logged once on first access.
     */
    private val connectData: QtsHttpConnectionUnAuth.ConnectData by lazy {
        QtsHttpConnectionUnAuth.ConnectData(server.isSSL, session.serverHost, server.portInt)
            .also { DebugLog.log(it.toString()) }
    }
    /**
     * Only the exact value "wifi" selects the Wi‑Fi API, hint and success text; null or any other
     * value takes the Bluetooth branch everywhere.
     */
    private val connectionType: String? by lazy { activity?.intent?.getStringExtra("bundle_key_connection_type") }

    override fun createConfig(builder: Config.Builder): Config.Builder {
        return builder
            .setToolbarTitleRes(R.string.create_new_admin_title)
    }

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateNewAdminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // ViewModelProvider returns the existing view model if one is already stored for this
        // fragment, so the api chosen here only takes effect when the view model is first created.
        val api = if (connectionType == "wifi") {
            ManagerApiUnAuth(connectData)
        } else {
            ManagerBtApiUnAuth()
        }
        vm = ViewModelProvider(this, ResetAdminViewModelFactory(api))
            .get(ResetAdminViewModel::class.java)

        // vm must be assigned before initEvent, which observes its events right away.
        initUI()
        initEvent()
    }

    override fun doOnViewDestroyed() {

    }

    private fun initUI() {

        // Checked against the lowercased input, so "Admin" or "ROOT" is rejected too.
        val reservedKeywords = listOf(
            "anonymous", "root", "guest", "httpdusr", "timemachine", "admin",
            "xmail", "ssods", "dovecot"
        )

        binding.tvHint.setText(
            if (connectionType == "wifi")
                R.string.create_new_admin_hint
            else
                R.string.create_new_admin_hint_bt
        )

        binding.tietUsername.doAfterTextChanged {
            val username = it.toString()

            // The checks run in order and the first match wins: "a b" gets the illegal-name error,
            // "#root" gets the cannot-begin-with error rather than the reserved one, and "Guest"
            // gets the reserved error.
            val rule = "`*=+[]\\|;:'\"<>,<>/?%{}\$"
            if (username.any { character -> character.isWhitespace() || rule.contains(character) }) {
                // show error message
                binding.tilUsername.error = getString(R.string.reset_admin_illegal_name)
            } else if (username.startsWith("-") || username.startsWith("#") || username.startsWith("@")) {
                // show error message
                binding.tilUsername.error = getString(R.string.reset_admin_username_cannot_begin_with)
            } else if (reservedKeywords.contains(username.lowercase())) {
                // show error message
                binding.tilUsername.error = getString(R.string.reset_admin_resversed_username_alert)
            } else {
                binding.tilUsername.error = null
            }

            // Every field listener ends here, so the Apply state always reflects all three fields
            // after any edit.
            checkApplyButtonEnable()
        }

        binding.tilPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        // isReversePasswordToggleBehavior returns true, so the reversed drawable is used here.
        binding.tilPassword.setEndIconDrawable(if (isReversePasswordToggleBehavior()) R.drawable.qbu_icon_password_toggle_reversed
            else com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle)
        binding.tietPassword.doAfterTextChanged {
            val password = it.toString()

            val hasLetter = password.any { character -> character.isLetter() }
            val hasNumber = password.any { character -> character.isDigit() }

            // For example "abcdefg1" (8 chars, a letter and a digit) passes, "abcdefgh" fails for
            // lack of a digit, and a 65-character password fails on length.
            if (password.length in 8..64 && hasLetter && hasNumber) {
                binding.tilPassword.error = null
            } else {
                binding.tilPassword.error = getString(R.string.password_policy_error)
            }

            // Setting the confirmation text to itself fires its doAfterTextChanged, which
            // recomputes the mismatch error against the new password.
            if (binding.tietVerifyPassword.text.toString().isNotEmpty()) {
                // re-validate verified password.
                binding.tietVerifyPassword.setText(binding.tietVerifyPassword.text)
            }

            checkApplyButtonEnable()
        }

        binding.tilVerifyPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        // The condition is written the other way round from the password field, but with the flag
        // true both fields get the reversed drawable.
        binding.tilVerifyPassword.setEndIconDrawable(if (!isReversePasswordToggleBehavior()) com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle
        else R.drawable.qbu_icon_password_toggle_reversed)
        binding.tietVerifyPassword.doAfterTextChanged {
            val verifiedPassword = it.toString()
            // Two empty fields match and show no error; Apply stays disabled through the emptiness
            // checks in checkApplyButtonEnable.
            if (verifiedPassword != binding.tietPassword.text.toString()) {
                binding.tilVerifyPassword.error = getString(com.zendavel.qtshttp.R.string.nas_init_confirm_password_error)
            } else {
                binding.tilVerifyPassword.error = null
            }

            checkApplyButtonEnable()
        }

        // Only the username is passed; the dialog's answer returns through the
        // "REQUEST_DEFAULT_PASSWORD" result handled in initEvent.
        binding.btnApply.setOnClickListener {
            InputDefaultPasswordDialog.newInstance(
                binding.tietUsername.text.toString()
            ).show(childFragmentManager, null)
        }

    }

    /**
     * 10001 is the success dialog, whose button finishes the activity with RESULT_OK; 10002 is the
     * failure dialog, which is only dismissed so the user can retry; other ids go to the base
     * class.
     */
    override fun getDialogPositiveOnClickListener(dialogId: Int): DialogInterface.OnClickListener? {
        return when (dialogId) {
            10001 -> DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            10002 -> DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            else -> return super.getDialogPositiveOnClickListener(dialogId)
        }
    }

    private fun initEvent() {

        // Registered on childFragmentManager, the same manager the dialog is shown with; a missing
        // password key yields an empty string, and the current field values are read at the moment
        // the result arrives.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_DEFAULT_PASSWORD", this, { _, bundle ->
                val defaultPassword = bundle.getString("KEY_DEFAULT_PASSWORD", "")
                val adminUsername = binding.tietUsername.text.toString()
                val adminPassword = binding.tietPassword.text.toString()
                val defaultUsername = server.username

                vm.createAccountDisableAdmin(adminUsername, adminPassword, defaultUsername, defaultPassword)
            }
        )

        vm.progressEvent.observe(viewLifecycleOwner) { isOn ->
            if (isOn) {
                // Pressing Back while the dialog is up cancels the view model's job and closes the
                // dialog, and returning true consumes the key.
                QBU_DialogManagerV2.showColorfulProgressDialog(activity, false, true, null) { dialog, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        vm.cancelJob()
                        dialog.dismiss()
                        true
                    } else
                        false
                }
            } else
                QBU_DialogManagerV2.closeColorfulProgressDialog(activity)
        }

        vm.cgiResultEvent.observe(viewLifecycleOwner) { result ->

            DebugLog.log("Result of create account: $result")

            // The progress dialog is closed here regardless of progressEvent, so it never sits on
            // top of the result dialog.
            QBU_DialogManagerV2.closeColorfulProgressDialog(activity)
            if (result) {

                val msg = if (connectionType == "wifi")
                    R.string.password_setup_success_msg
                else
                    R.string.password_setup_success_msg_bt

                QBU_DialogManagerV2.showMessageDialog_1Btn(context, 10001,
                    getString(R.string.password_setup_success_title),
                    getString(msg),
                    com.zendavel.qtshttp.R.string.logout,
                    getDialogPositiveOnClickListener(10001))
            } else {
                QBU_DialogManagerV2.showMessageDialog_1Btn(context, 10002,
                    getString(R.string.password_setup_failed_title),
                    getString(R.string.password_setup_failed_create_new_admin),
                    com.zendavel.qtshttp.R.string.ok,
                    getDialogPositiveOnClickListener(10002))
            }
        }

    }

    internal fun checkApplyButtonEnable() {
        val username = binding.tietUsername.text
        val password = binding.tietPassword.text
        val verifiedPassword = binding.tietVerifyPassword.text

        // Stops at the first failing condition; `?.isEmpty() != false` treats null text as empty,
        // and the final comparison blocks Apply even when the confirmation error has not been
        // recomputed yet.
        binding.btnApply.isEnabled = when {
            username?.isEmpty() != false -> false
            binding.tilUsername.error != null -> false
            password?.isEmpty() != false -> false
            binding.tilPassword.error != null -> false
            verifiedPassword?.isEmpty() != false -> false
            binding.tilVerifyPassword.error != null -> false
            binding.tietPassword.text.toString() != binding.tietVerifyPassword.text.toString() -> false
            else -> true
        }
    }

    // Password fields use the reversed toggle icon.
    protected fun isReversePasswordToggleBehavior(): Boolean {
        return true
    }

}
