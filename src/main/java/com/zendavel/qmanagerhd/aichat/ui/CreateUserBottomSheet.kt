/*
 * Shows a bottom-sheet dialog that collects a username and password, optionally prefilled with a
 * username, a password and an error message, and hands the result to the parent fragment. The
 * parent must implement OnCreateUserActionListener. On submit the sheet first checks the fields
 * locally, then suspends on validatePasswordPolicy, and only when that returns null does it call
 * onCreateUserSubmit and dismiss. Any other dismissal reports onCreateUserCancelled through
 * onDismiss, gated by submittedSuccessfully. The password lives only in a field set by
 * newInstance, so a recreated sheet whose arguments carry a username closes itself instead of
 * reopening without the password.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.UsernameValidator
import kotlinx.coroutines.launch

class CreateUserBottomSheet : BottomSheetDialogFragment() {

    private var tilUsername:    TextInputLayout?     = null
    private var etUsername:     TextInputEditText?   = null
    private var tilPassword:    TextInputLayout?     = null
    private var etPassword:     TextInputEditText?   = null
    private var btnCreate:      MaterialButton?      = null
    private var btnCancel:      MaterialButton?      = null

    /**
     * Blocks a second submit while the policy check is suspended; setSubmitting keeps it in step
     * with the create button's enabled state.
     */
    private var isSubmitting: Boolean = false
    /**
     * Set just before the successful dismiss so onDismiss does not also report a cancellation.
     */
    private var submittedSuccessfully: Boolean = false
    /**
     * Kept out of the arguments and the saved state, so it is empty again after recreation; empty
     * means no prefilled password.
     */
    private var transientPassword: String = ""
    /**
     * setupFocusStrategy focuses the password field whenever an initial error exists, so without
     * this flag that first focus would erase the error at once; the first focus consumes the flag
     * instead.
     */
    private var keepInitialPasswordError: Boolean = false

    interface OnCreateUserActionListener {
        /**
         * Returns null when the password is acceptable, otherwise a message shown as the password
         * helper text; it runs in the view's lifecycle scope, so it is cancelled if the view is
         * destroyed.
         */
        suspend fun validatePasswordPolicy(username: String, password: String): String?
        fun onCreateUserSubmit(username: String, password: String)
        fun onCreateUserCancelled()
    }

    /**
     * Resolved from the parent fragment on each access; it is null when there is no parent
     * fragment or the parent does not implement the interface.
     */
    private val listener: OnCreateUserActionListener?
        get() = parentFragment as? OnCreateUserActionListener

    private val prefillUsername: String
        get() = arguments?.getString(ARG_USERNAME) ?: ""

    private val prefillPassword: String
        get() = transientPassword

    private val initialPasswordError: String
        get() = arguments?.getString(ARG_PASSWORD_ERROR) ?: ""

    companion object {
        const val TAG = "CreateUserBottomSheet"
        private const val ARG_USERNAME = "arg_username"
        private const val ARG_PASSWORD_ERROR = "arg_password_error"

        fun newInstance(
            username: String = "",
            password: String = "",
            passwordError: String = ""
        ): CreateUserBottomSheet {
            return CreateUserBottomSheet().apply {
                arguments = bundleOf(ARG_USERNAME to username, ARG_PASSWORD_ERROR to passwordError)
                // The password is kept only in memory, never in the arguments bundle
                transientPassword = password
            }
        }
    }

    override fun getTheme(): Int = com.zendavel.qtshttp.R.style.Theme_MaterialComponents_Light_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as com.google.android.material.bottomsheet.BottomSheetDialog
        // Resizing the window for the keyboard keeps the fields and buttons above it.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Forces the sheet fully open with no collapsed step and turns off dragging, so it can
        // only be closed through dismissal.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<View>(com.zendavel.qtshttp.R.id.design_bottom_sheet) ?: return@setOnShowListener
            sheet.setBackgroundResource(R.drawable.bg_bottom_sheet_rounded_top)
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isDraggable = false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_create_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the in-memory password is lost, so the prefilled sheet is closed
        if (savedInstanceState != null && transientPassword.isEmpty() && prefillUsername.isNotEmpty()) {
            // With a dialog, dismiss() already reports the cancellation through onDismiss
            val reportedByDismiss = dialog != null
            dismiss()
            if (!reportedByDismiss) listener?.onCreateUserCancelled()
            return
        }
        tilUsername = view.findViewById(R.id.til_username)
        etUsername  = view.findViewById(R.id.et_username)
        tilPassword = view.findViewById(R.id.til_password)
        etPassword  = view.findViewById(R.id.et_password)
        btnCreate   = view.findViewById(R.id.btn_create_user)
        btnCancel   = view.findViewById(com.zendavel.qtshttp.R.id.btn_cancel)

        // setupPrefill must run first because it sets keepInitialPasswordError, which the focus
        // listener from setupValidation reads when the posted focus request lands.
        setupPrefill()
        setupFocusStrategy()
        setupValidation()
        setupImeAction()
        setupButtons()
    }

    /**
     * Drops the view references so none outlive the view; every use of them is null-safe.
     */
    override fun onDestroyView() {
        tilUsername = null
        etUsername  = null
        tilPassword = null
        etPassword  = null
        btnCreate   = null
        btnCancel   = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!submittedSuccessfully) {
            listener?.onCreateUserCancelled()
        }
    }

    private fun setupPrefill() {
        if (prefillUsername.isNotEmpty()) {
            etUsername?.setText(prefillUsername)
        }
        if (prefillPassword.isNotEmpty()) {
            etPassword?.setText(prefillPassword)
        }
        if (initialPasswordError.isNotEmpty()) {
            tilPassword?.helperText = initialPasswordError
            keepInitialPasswordError = true
        }
    }

    private fun setupFocusStrategy() {
        val hasUsername = prefillUsername.isNotEmpty()
        val hasPassword = prefillPassword.isNotEmpty()
        // With an initial error the password field always wins. With username "bob" and no
        // password, focus goes to the password field; otherwise it goes to the username field.
        // post defers the request until the view is attached.
        val targetFocus = when {
            initialPasswordError.isNotEmpty() -> etPassword
            hasUsername && !hasPassword -> etPassword
            else                        -> etUsername
        }
        targetFocus?.post { targetFocus.requestFocus() }
    }

    private fun setupValidation() {
        // Gaining focus clears that field's helper text, so a stale error disappears when the user
        // returns to fix it.
        etUsername?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) tilUsername?.helperText = null
        }
        etPassword?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (keepInitialPasswordError) {
                    keepInitialPasswordError = false
                } else {
                    tilPassword?.helperText = null
                }
            }
        }
    }

    /**
     * The username is trimmed but the password is not. A username error and a missing-password
     * error can both be shown at once; the early return only skips the final result.
     */
    private fun validate(): Boolean {
        val username = etUsername?.text?.toString()?.trim() ?: ""
        val password = etPassword?.text?.toString() ?: ""

        var valid = true
        // A non-null result is a string resource id, resolved with getString.
        val usernameError = UsernameValidator.validate(username)
        if (usernameError != null) {
            tilUsername?.helperText = getString(usernameError)
            valid = false
        }
        if (password.isEmpty()) {
            tilPassword?.helperText = getString(R.string.aichat_create_user_error_password_required)
            return false
        }
        return valid
    }

    private fun setupImeAction() {
        // Only the Done action submits; returning false for other actions leaves them to the
        // default handling.
        etPassword?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptSubmit()
                true
            } else {
                false
            }
        }
    }

    private fun setupButtons() {
        btnCreate?.setOnClickListener { attemptSubmit() }
        btnCancel?.setOnClickListener { dismiss() }
    }

    private fun attemptSubmit() {
        if (isSubmitting) return
        if (!validate()) return

        // The fields are read again after validation; these returns only trigger if the views are
        // already gone.
        val username = etUsername?.text?.toString()?.trim() ?: return
        val password = etPassword?.text?.toString() ?: return

        setSubmitting(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val currentListener = listener
            // Without a listener the policy check cannot run, so the sheet re-enables submitting
            // and shows an unreachable error instead.
            if (currentListener == null) {
                setSubmitting(false)
                tilPassword?.helperText = getString(R.string.aichat_error_nas_unreachable)
                return@launch
            }

            val passwordPolicyError = currentListener.validatePasswordPolicy(username, password)
            // Re-enabled before the result is shown, so the user can retry after a policy error.
            setSubmitting(false)

            if (passwordPolicyError != null) {
                tilPassword?.helperText = passwordPolicyError
            } else {
                // The password text is cleared from the field and the flag is set before dismiss,
                // so onDismiss skips the cancellation report.
                etPassword?.text?.clear()
                submittedSuccessfully = true
                currentListener.onCreateUserSubmit(username, password)
                dismiss()
            }
        }
    }

    /**
     * Toggles the flag together with the create button; the cancel button stays enabled during a
     * check.
     */
    private fun setSubmitting(submitting: Boolean) {
        isSubmitting = submitting
        btnCreate?.isEnabled = !submitting
    }
}
