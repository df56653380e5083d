/*
 * Asks for the default password of the account given to newInstance, and returns what was typed
 * through the Fragment Result API. onViewCreated fills in the message, sets the password
 * visibility toggle, enables the confirm button only while the field has text, and wires both
 * buttons.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.DialogInputPasswordBinding
import com.lanmetro.base.uiv2.login.base.BaseRoundDialogFragment

class InputDefaultPasswordDialog : BaseRoundDialogFragment() {

    private lateinit var binding: DialogInputPasswordBinding

    /**
     * Read once, on first use. If the arguments or the key are missing, this is an empty string,
     * and that empty string is put into the message.
     */
    private val newAccount: String by lazy {
        arguments?.getString(KEY_NEW_ACCOUNT) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogInputPasswordBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            tvDialogMessage.text = getString(R.string.input_default_password_msg, newAccount)

            tilPassword.endIconMode = com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE
            // isReversePasswordToggleBehavior returns true, so the reversed icon from this app's
            // resources is used.
            tilPassword.setEndIconDrawable(
                if(isReversePasswordToggleBehavior()) R.drawable.qbu_icon_password_toggle_reversed else com.zendavel.qtshttp.R.drawable.qbu_icon_password_toggle
            )

            tietPassword.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Nothing to do.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nothing to do.
                }

                override fun afterTextChanged(s: Editable?) {
                    // This runs after every edit, so clearing the field disables confirm again and
                    // an empty password cannot be sent after editing.
                    btnPositive.isEnabled = !s.isNullOrEmpty()
                }

            })

            btnPositive.setOnClickListener {
                val password = tietPassword.text.toString()
                // The listener that receives this must be registered for REQUEST_DEFAULT_PASSWORD
                // on the fragment manager that shows this dialog. The password is sent exactly as
                // typed.
                setFragmentResult(REQUEST_DEFAULT_PASSWORD, Bundle().apply { putString(KEY_DEFAULT_PASSWORD, password) })
                dismiss()
            }

            btnNegative.setOnClickListener {
                // Cancelling sends no result, so the caller's listener is never called.
                dismiss()
            }
        }
    }

    // true: reversed icon, false: original icon
    private fun isReversePasswordToggleBehavior() = true

    companion object {
        private const val KEY_NEW_ACCOUNT = "KEY_NEW_ACCOUNT"
        const val REQUEST_DEFAULT_PASSWORD = "REQUEST_DEFAULT_PASSWORD"
        const val KEY_DEFAULT_PASSWORD = "KEY_DEFAULT_PASSWORD"

        /**
         * Storing the account in the arguments keeps it available when the fragment is recreated.
         */
        fun newInstance(newAccount: String) = InputDefaultPasswordDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_NEW_ACCOUNT, newAccount)
            }
        }
    }
}
