/*
 * Adds a biometric sign-in switch and a tailored sign-out message to the QID account detail
 * screen. Tapping the row opens a confirm dialog. Enabling runs the system strong-biometric
 * prompt, then asks the cloud API for a device registration id, exchanges it for new tokens and
 * stores them with the "biometric" refresh behavior. Disabling, or finding on resume that strong
 * biometrics are gone, blanks the stored tokens, deletes the keystore key and preference file, and
 * resets the behavior to "default". Network and DB work runs on Dispatchers.IO in lifecycleScope,
 * and refreshBiometricState re-syncs the switch with the DB on resume, after enabling and after a
 * successful login result.
 */
package com.zendavel.qmanagerhd.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import com.zendavel.cloud.CloudResult
import com.zendavel.cloud.QnapCloud
import com.zendavel.cloud.QnapCloudApiWrapper
import com.zendavel.qtshttp.R
import com.zendavel.tutkcontroller.VlinkController1_1
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2
import com.lanmetro.base.uiv2.common.QBU_AndroidResourceString
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.base.wrapper.qid.QBW_QidBiometricManager
import com.lanmetro.base.wrapper.qid.QBW_QidDetailFragment
import com.lanmetro.base.wrapper.qid.QBW_QidHelper
import com.lanmetro.base.wrapper.qid.QBW_QidLogin
import com.lanmetro.common.library.login.QCL_CloudInfo
import com.lanmetro.common.library.login.QCL_CloudUtil
import com.lanmetro.common.library.util.QCL_UrlHelper
import com.lanmetro.debugtools.DebugLog
import java.security.KeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Extends the base QID detail screen. The isProcessingBiometric flag stops the enable and disable
 * flows from running at the same time.
 */
class QidDetailFragment : QBW_QidDetailFragment() {

    /**
     * Display-only switch: init makes it non-clickable, so its checked state changes only through
     * setSwitchChecked.
     */
    protected var switchBiometricAuth: SwitchCompat? = null

    private var biometricAuthLayout: View? = null
    /**
     * Set once in setupBiometricSection. When false, the row is hidden and row clicks are ignored.
     */
    private var biometricFeatureAvailable = false
    /**
     * Set before and cleared after the IO work in the enable and disable flows, so a second
     * request during that work returns early.
     */
    private var isProcessingBiometric = false

    companion object {
        private const val TAG = "QidDetailFragment"
        private const val ENCRYPTED_PREF_NAME = "biometric_prefs_secure"
    }

    /**
     * Re-reads the stored behavior on each resume, so a biometric change made in system settings
     * while away is caught here.
     */
    override fun onResume() {
        super.onResume()
        refreshBiometricState()
    }

    /**
     * Returns false without binding any views if the base init fails. The progress handler is
     * created here because showLoading and onDestroyView use it.
     */
    override fun init(view: ViewGroup): Boolean {
        if (!super.init(view)) return false
        
        progressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(activity, "", false, null)
        switchBiometricAuth = view.findViewById(R.id.switch_biometric_auth)
        biometricAuthLayout = view.findViewById(R.id.detail_biometric_auth)

        val tvDesc = view.findViewById<TextView>(R.id.tv_biometric_auth_description)
        tvDesc?.let {
            val formatPattern = getString(R.string.biometric_auth_switch_description)
            // Inserts the app name into the description pattern, for example a pattern with one %s
            // placeholder gets the app name.
            it.text = String.format(formatPattern, getString(R.string.app_name))
        }

        // Make switch not interactive, only layout click handles it
        switchBiometricAuth?.isClickable = false

        // Runs after the views are bound, because setupBiometricSection sets their visibility and
        // click listener.
        setupBiometricSection(view)
        return true
    }

    override fun initSignOutDialogMsgTv(tv: TextView) {
        val context = tv.context
        // With no account info the base class writes its own message.
        if (!mQidAccountInfo.isNullOrEmpty()) {
            // Check whether any saved server signs in with this QID
            val serverController = QBW_ServerController(context)
            val servers = serverController.serverList
            var hasOtherServer = false
            // Stops at the first saved server whose qidLoginUserId equals this account. Only such
            // a match adds the re-login note.
            for (server in servers) {
                if (server.qidLoginUserId == mQidAccountInfo) {
                    hasOtherServer = true
                    break
                }
            }

            val builder = QBU_AndroidResourceString.createBuilder()
            builder.append(context, R.string.qid_signout_message)

            // For example, with two saved servers and one signed in with this QID, the message
            // gets a blank line, a note label and a dash line saying credentials are needed again.
            if (hasOtherServer) {
                builder.append("\n\n")
                builder.append(getString(R.string.note_with_colon))
                builder.append("\n- ")
                builder.append(requireContext(), R.string.qid_login_credentials_required_again)
            }

            val msg = builder.build()
            tv.text = msg.toString(context)
        } else {
            super.initSignOutDialogMsgTv(tv)
        }
    }

    /**
     * Availability is checked only here, at init. NONE_ENROLLED still counts as available so the
     * user can reach the enrollment dialog. Any other result hides the row.
     */
    private fun setupBiometricSection(view: View) {
        val biometricManager = BiometricManager.from(requireContext())
        // Only show if strong biometrics are available or can still be enrolled
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )

        biometricFeatureAvailable =
            canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS ||
                    canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

        // Show/Hide the biometric auth row based on device capability
        biometricAuthLayout?.visibility = if (biometricFeatureAvailable) View.VISIBLE else View.GONE

        // Handle layout click to toggle switch
        biometricAuthLayout?.setOnClickListener {
            onBiometricSectionClicked()
        }
    }

    /**
     * This is the only way to toggle, because the switch itself takes no clicks. A checked switch
     * leads to the disable confirm and an unchecked one to the enable confirm. The switch state
     * only changes later, after the flow finishes.
     */
    private fun onBiometricSectionClicked() {
        if (!biometricFeatureAvailable) return

        switchBiometricAuth?.let { switch ->
            if (switch.isChecked) {
                showDisableBiometricConfirm()
            } else {
                showEnableBiometricConfirm()
            }
        }
    }

    /**
     * The positive button starts enableBiometricAuthentication. Cancel has no listener and only
     * closes the dialog.
     */
    private fun showEnableBiometricConfirm() {
        if (!isAdded) return

        QBU_DialogManagerV2.showMessageDialog2(
            activity,
            getString(R.string.enable_biometric_auth),
            getString(
                R.string.enable_biometric_auth_description,
                getString(R.string.app_name)
            ),
            false,
            "",
            null,
            getString(R.string.continue_login),
            { _, _ -> enableBiometricAuthentication() },
            getString(R.string.cancel),
            null
        )
    }

    /**
     * Confirming calls disableBiometricAuthentication. The app name fills both placeholders of the
     * message.
     */
    private fun showDisableBiometricConfirm() {
        if (!isAdded) return

        QBU_DialogManagerV2.showMessageDialog2(
            activity,
            getString(R.string.disable_biometric_auth),
            getString(
                R.string.biometric_auth_turn_off_message,
                getString(R.string.app_name),
                getString(R.string.app_name)
            ),
            false,
            "",
            null,
            getString(R.string.qbu_disable),
            { _, _ -> disableBiometricAuthentication() },
            getString(R.string.cancel),
            null
        )
    }

    /**
     * Reached when hardware exists but nothing is enrolled. The negative button opens the
     * biometric FAQ link instead of dismissing silently.
     */
    private fun showBiometricEnrollmentDialog() {
        if (!isAdded) return
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.fail_to_enable_biometric_auth)
            .setMessage(
                getString(
                    R.string.biometric_auth_require_device_related_function_setup,
                    getString(R.string.app_name)
                )
            )
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.view_faq) { _, _ ->
                openFaqLink(QCL_UrlHelper.getBiometricAuthLoginWhatsNewsLink())
            }
            .show()
    }

    /**
     * Joins the capability-lost text and the next-open sign-in text with a blank line. Only
     * informs the user, because the clearing has already happened.
     */
    private fun showBiometricCapabilityLostDialog() {
        if (!isAdded) return
        
        val message = getString(
            R.string.biometric_auth_disabled_due_to_device_loss_biometric_capability,
            getString(R.string.app_name), getString(R.string.app_name)
        ) + "\n\n" + getString(
            R.string.you_will_need_to_auth_qnap_id_next_time_on_app_open,
            getString(R.string.app_name)
        )

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.biometric_auth_disabled)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * If no app can handle the VIEW intent, the exception is logged and a toast is shown instead
     * of crashing.
     */
    private fun openFaqLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DebugLog.log(e)
            showToast(R.string.fail_to_enable_biometric_auth)
        }
    }

    /**
     * Does nothing for an empty account, leaving the switch as it is. The switch is set only
     * inside the launched coroutine, after the DB read.
     */
    private fun refreshBiometricState() {
        var enabled = false
        if (!mQidAccountInfo.isNullOrEmpty()) {
            context?.let { ctx ->
                lifecycleScope.launch {
                    // True only when the stored token_refresh_behavior is exactly "biometric". A
                    // missing row or value gives false.
                    enabled = withContext(Dispatchers.IO) {
                        "biometric" == QCL_CloudUtil.getQidInfoFromDB(ctx, mQidAccountInfo)
                            ?.getAsString("token_refresh_behavior")
                    }

                    val biometricManager = BiometricManager.from(requireContext())
                    val supportsBiometrics =
                        biometricManager.canAuthenticate(
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                        ) == BiometricManager.BIOMETRIC_SUCCESS

                    // Unlike setup, only BIOMETRIC_SUCCESS counts as supported here. For example,
                    // behavior "biometric" with NONE_ENROLLED after the user removed fingerprints
                    // takes this branch. Behavior "default" always just unchecks the switch.
                    if (enabled && !supportsBiometrics) {
                        // Device lost biometric capability: full session clear
                        val appContext = ctx.applicationContext
                        // Sign-out and token clearing both finish on IO before the dialog is
                        // shown, so the dialog appears only after the state is cleared.
                        withContext(Dispatchers.IO) {
                            signOutQidOnBiometricLoss(appContext, mQidAccountInfo)
                            clearBiometricTokens(mQidAccountInfo)
                        }
                        showBiometricCapabilityLostDialog()
                        setSwitchChecked(false)
                    } else {
                        setSwitchChecked(enabled)
                    }
                }
            }
        }
    }

    /**
     * Allows BIOMETRIC_STRONG only, matching the capability checks. BiometricPrompt requires
     * negative button text when device credentials are not allowed.
     */
    protected fun popSystemBiometricUI() {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.turn_on_biometric_auth))
            .setNegativeButtonText(getString(R.string.cancel))
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
            .build()

        QBW_QidBiometricManager().showBiometricPrompt(this, promptInfo, authenticationCallback)
    }

    /**
     * Every error or failure path unchecks the switch. Only success goes on to the token
     * registration in processBiometricAuthentication.
     */
    protected val authenticationCallback =
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.e(TAG, "Authentication error: $errString ($errorCode)")
                
                // A cancel by the user or the negative button closes silently. Other errors show
                // the setup-not-completed dialog, but only while the fragment is attached.
                if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON && 
                    errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
                    isAdded) {
                    QBU_DialogManagerV2.showMessageDialog(
                        activity,
                        getString(R.string.biometric_auth_setup_not_completed),
                        getString(R.string.biometric_auth_setup_not_completed_description),
                        true,
                        R.string.str_ok,
                        null
                    )
                }
                setSwitchChecked(false)
            }

            // BiometricPrompt calls this for each unrecognized attempt while the prompt stays
            // open, so the switch is unchecked on each such attempt.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Log.d(TAG, "Authentication failed.")
                setSwitchChecked(false)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                Log.d(TAG, "Authentication succeeded.")
                processBiometricAuthentication(mQidAccountInfo)
            }
        }

    /**
     * Returns early for an empty account, a flow already running, or a detached fragment. The
     * switch is set from the result first, then refreshBiometricState re-syncs it with what the DB
     * actually holds.
     */
    protected fun processBiometricAuthentication(account: String) {
        if (account.isNullOrEmpty() || isProcessingBiometric) return
        if (!isAdded) return
        
        isProcessingBiometric = true
        showLoading(true)
        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                refreshBiometricTokenInternal(account)
            }
            showLoading(false)
            isProcessingBiometric = false
            
            if (success) {
                setSwitchChecked(true)
                showToast(R.string.biometric_auth_enabled)
            } else {
                setSwitchChecked(false)
            }
            refreshBiometricState()
        }
    }

    /**
     * Checks the capability again at confirm time, since it may have changed since init. SUCCESS
     * opens the prompt, NONE_ENROLLED explains enrollment, and any other result gives a toast.
     */
    private fun enableBiometricAuthentication() {
        val biometricManager = BiometricManager.from(requireContext())
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )

        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                popSystemBiometricUI()
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                // Biometric hardware available but no biometrics enrolled
                showBiometricEnrollmentDialog()
            }
            else -> {
                // Generic failure
                showToast(R.string.fail_to_enable_biometric_auth)
            }
        }
    }

    /**
     * Uses the same guards as enabling. On failure the switch goes back to checked, because the
     * stored tokens were not cleared.
     */
    private fun disableBiometricAuthentication() {
        if (mQidAccountInfo.isNullOrEmpty() || !isAdded || isProcessingBiometric) return

        isProcessingBiometric = true
        showLoading(true)
        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                clearBiometricTokens(mQidAccountInfo)
            }
            showLoading(false)
            isProcessingBiometric = false

            if (success) {
                setSwitchChecked(false)
                showToast(R.string.biometric_auth_disabled)
                // The re-sync reads "default", which clearBiometricTokens just wrote, so the
                // switch stays unchecked.
                refreshBiometricState()

                // Show disable dialog
                val dialogTitle = getString(R.string.biometric_auth_disabled)
                // The message includes the app name and the account's nickname read through
                // QCL_CloudUtil.getNickInfo.
                val dialogMsg = getString(
                    R.string.biometric_disabled_security_message, getString(R.string.app_name),
                    QCL_CloudUtil.getNickInfo(
                        requireActivity(),
                        mQidAccountInfo
                    )
                )
                QBU_DialogManagerV2.showMessageDialog2(
                    activity,
                    dialogTitle,
                    dialogMsg,
                    false,
                    "", null,
                    getString(R.string.log_in_again),
                    { _, _ ->
                        val info: ContentValues? = QCL_CloudUtil.getQidInfoFromDB(context, mQidAccountInfo)
                        // Uses an empty site when the DB row or its qid_site value is missing. The
                        // login result comes back through loginLauncher.
                        val site = info?.getAsString("qid_site") ?: ""
                        val intent = Intent(activity, QBW_QidLogin::class.java)
                        intent.putExtra("assignedQid", mQidAccountInfo)
                        intent.putExtra("qidLoginUrlSite", site)
                        loginLauncher.launch(intent)
                    },
                    getString(R.string.maybe_later),
                    null
                )
            } else {
                setSwitchChecked(true)
            }
        }
    }

    /**
     * Skipped for a null or empty id. Exceptions are logged and swallowed, so the caller still
     * goes on to clear tokens.
     */
    internal fun signOutQidOnBiometricLoss(context: android.content.Context, qidAccountId: String?) {
        if (!qidAccountId.isNullOrEmpty()) {
            try {
                val vlinkCtrl = VlinkController1_1(context)
                vlinkCtrl.signOutQid(QCL_CloudInfo("", qidAccountId, ""), false)
            } catch (e: Exception) {
                DebugLog.log(e)
            }
        }
    }

    /**
     * Returns false when the fragment has no context or any step throws, and true otherwise. Blank
     * tokens and "default" are written to both the credential model and the DB, so a later
     * refreshBiometricState reads the switch as off.
     */
    internal fun clearBiometricTokens(qidAccountId: String?): Boolean {
        try {
            val ctx = context ?: return false
            
            // Clear all credentials (not just biometric) to ensure full sign-out state in memory/file
            val qnapCloud = QnapCloud.getCredentialModel(ctx)
            qnapCloud.setCloudCredential(qidAccountId, "", "", "default")
            
            QCL_CloudUtil.updateQidInfoIntoDB(
                ctx,
                qidAccountId,
                "",
                "",
                null,
                null,
                null,
                null,
                null,
                "",
                "default",
                false
            )
            
            // Clean up secure local payload
            clearLocalBiometricPayload(ctx)
            
            return true
        } catch (e: Exception) {
            DebugLog.log(e)
            return false
        }
    }

    /**
     * Each step has its own try, so a keystore failure still lets the preference file be deleted.
     * A missing key alias is skipped without error.
     */
    private fun clearLocalBiometricPayload(context: android.content.Context) {
        try {
            // Clean up Keystore
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            if (keyStore.containsAlias("QnapCloudBiometricKey")) {
                keyStore.deleteEntry("QnapCloudBiometricKey")
            }
        } catch (e: Exception) {
            DebugLog.log(e)
        }
        try {
            // Clean up SharedPreferences
            context.deleteSharedPreferences(ENCRYPTED_PREF_NAME)
        } catch (e: Exception) {
            DebugLog.log(e)
        }
    }

    /**
     * Records the pending state before posting, so the flag is already set if the view is
     * destroyed before the dialog closes.
     */
    private fun showLoading(show: Boolean) {
        hasOutstandingLoading = show
        // WAITING_DIALOG_SHOW shows the waiting dialog and WAITING_DIALOG_DISMISS hides it. The
        // flag lets onDestroyView close a dialog left open.
        progressHandler?.sendEmptyMessage(if (show) QBU_DialogManagerV2.WAITING_DIALOG_SHOW else QBU_DialogManagerV2.WAITING_DIALOG_DISMISS)
    }

    /**
     * No-op once the switch is unbound.
     */
    private fun setSwitchChecked(checked: Boolean) {
        switchBiometricAuth?.isChecked = checked
    }

    /**
     * Reads the site, the current access token used as the bearer, and the stored biometric UUID,
     * then returns false for an empty email. It gets a registration id, exchanges it for new
     * tokens, and on success stores them. Any exception is logged, shows the general error toast
     * and returns false.
     */
    internal suspend fun refreshBiometricTokenInternal(email: String?): Boolean {
        try {
            val ctx = context ?: return false
            val info: ContentValues? = QCL_CloudUtil.getQidInfoFromDB(ctx, email)
            val site = info?.getAsString("qid_site") ?: ""
            
            // Use access_token directly as Bearer token
            val bearerToken = QnapCloud.getCredentialModel(ctx).getCredential(email).accessToken
            val existingUuid = QBW_QidHelper.getBiometricUUID(ctx, email)
            
            if (email.isNullOrEmpty()) return false
            
            val api = getCloudApi(ctx, email)
            with(api.getCredential()) {
                // Manual error handling for INVALID_TOKEN
                val regResult = getDeviceBiometricsRegistrationId(bearerToken, existingUuid!!)
                // A null or empty id means the helper already showed a dialog, started a login or
                // showed an error, so the method only returns false.
                val registrationId = handleBiometricRegistrationResult(regResult, email, site)
                
                if (!registrationId.isNullOrEmpty()) {
                    val exchangeResult = exchangeBiometricToken(bearerToken, existingUuid!!, registrationId)
                    if (exchangeResult is CloudResult.Success) {
                        val tokens = exchangeResult.data
                        // The destructuring order gives the access token first and the refresh
                        // token second, and both write calls below depend on it.
                        val (newAccess, newRefresh) = tokens
                        
                        // Stores the registration id and the "biometric" behavior that
                        // refreshBiometricState looks for, then mirrors the tokens into the
                        // credential model.
                        QCL_CloudUtil.updateQidInfoIntoDB(
                            ctx, email, newAccess, newRefresh,
                            null, null, null, null, null,
                            registrationId,
                            "biometric",
                            false
                        )
                        
                        QnapCloud.getCredentialModel(ctx).setCloudCredential(email, newAccess, newRefresh, "biometric")
                        return true
                    } else {
                        DebugLog.log("exchangeBiometricToken failed: $exchangeResult")
                        showGeneralEnableError()
                        return false
                    }
                } else {
                    return false
                }
            }
        } catch (e: Exception) {
            DebugLog.log(e)
            showGeneralEnableError()
            return false
        }
    }

    /**
     * Success returns the id. InvalidToken whose error JSON has code 1004027 shows the
     * device-limit dialog. Any other InvalidToken or TokenExpired, including JSON that will not
     * parse, starts a forced-biometric login. Other results show the general error. Every
     * non-success result returns null.
     */
    private suspend fun handleBiometricRegistrationResult(
        result: CloudResult<String>, 
        email: String?, 
        site: String
    ): String? {
        when (result) {
            is CloudResult.Success -> return result.data
            is CloudResult.InvalidToken, is CloudResult.TokenExpired -> {
                val invalidToken = if (result is CloudResult.InvalidToken) result else null
                if (invalidToken != null && !TextUtils.isEmpty(invalidToken.errorMsg)) {
                    try {
                        val json = JSONObject(invalidToken.errorMsg)
                        if (json.optInt("code") == 1004027) {
                            showDeviceLimitDialog()
                            return null
                        }
                    } catch (e: Exception) {
                        DebugLog.log(e)
                    }
                }
                launchQidLogin(email, site)
                return null
            }
            else -> {
                showGeneralEnableError()
                return null
            }
        }
    }

    /**
     * Switches to Main because callers run on IO. The display name is the nickname from
     * getEmailInfo when it is not empty, otherwise the raw email. Returns silently if the fragment
     * is detached.
     */
    private suspend fun launchQidLogin(email: String?, site: String) {
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext
            val ctx = context
            var displayEmail: String? = email
            if (ctx != null) {
                val nickName = QCL_CloudUtil.getEmailInfo(ctx, email)
                if (!TextUtils.isEmpty(nickName)) {
                    displayEmail = nickName
                }
            }

            val intent = Intent(activity, QBW_QidLogin::class.java)
            intent.putExtra("assignedQid", email)
            intent.putExtra("qidLoginUrlSite", site)
            intent.putExtra("forceBiometricAuth", true)
            intent.putExtra("QID Account", displayEmail)
            loginLauncher.launch(intent)
        }
    }

    /**
     * Switches to Main to build the dialog. The FAQ button opens the QID biometric login link.
     */
    private suspend fun showDeviceLimitDialog() {
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.biometric_device_limit_reached)
                .setMessage(R.string.biometric_device_limit_reached_description)
                .setPositiveButton(R.string.view_faq) { _, _ ->
                    openFaqLink(QCL_UrlHelper.getQidBiometricLoginFAQLink())
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Posts the toast from Main, because its callers run on Dispatchers.IO.
     */
    private suspend fun showGeneralEnableError() {
        withContext(Dispatchers.Main) {
            showToast(R.string.fail_to_enable_biometric_auth)
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is created,
     * as the Activity Result API requires before STARTED. A successful result re-reads the stored
     * state, and any other result is only logged.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result != null) {
            // Result code 10 is also treated as a successful login
            if (result.resultCode == Activity.RESULT_OK ||
                result.resultCode == 10
            ) {
                refreshBiometricState()
            } else {
                DebugLog.log("Biometric login canceled, resultCode: " + result.resultCode)
            }
        }
    }

    /**
     * Does nothing when the fragment has no context, so late callbacks after detach are harmless.
     */
    private fun showToast(resId: Int) {
        context?.let {
            Toast.makeText(it, resId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dismisses a still-showing waiting dialog unless the activity is finishing. Clearing the
     * handler turns later showLoading calls into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (hasOutstandingLoading && activity?.isFinishing == false) {
            progressHandler?.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS) // close progress bar
        }
        hasOutstandingLoading = false
        progressHandler = null
    }

    /**
     * Builds a new cloud client from the context on each call and returns its API wrapper for the
     * given account.
     */
    private suspend fun getCloudApi(context: android.content.Context, email: String?): QnapCloudApiWrapper {
        val qnapCloud = QnapCloud(context)
        return qnapCloud.getApi(email)
    }

    /**
     * Created in init and set to null in onDestroyView.
     */
    private var progressHandler: Handler? = null
    /**
     * True between showLoading(true) and showLoading(false), so onDestroyView knows whether a
     * dismiss is still due.
     */
    private var hasOutstandingLoading = false
}
