package com.zendavel.qmanagerhd.apconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApConnectResultBinding
import com.zendavel.qmanagerhd.apconnect.ApAutoLoginFinalizer
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.ApProvisionedServer
import com.zendavel.qmanagerhd.apconnect.ApSessionResume
import com.zendavel.qmanagerhd.apconnect.net.ApApplyRejection
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.zendavel.qmanagerhd.common.login.SessionState
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.zendavel.qmanagerhd.servermanager.AddServerActivity
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.launch

/**
 * Result page of the AP connect flow.
 *
 * Success -> the primary button goes on to the NAS login (session resume, auto-login,
 * or a handoff into `AddServerActivity`).
 *
 * Failure uses [ApFailureKind] to pick the message and the primary action:
 *  - [ApFailureKind.NAS_NOT_FOUND]: "Reconnect" -> Diagnosis.
 *  - [ApFailureKind.NOT_SUBMITTED]: message / action from the [ApApplyRejection];
 *    the action pops back to the Wi-Fi config step.
 *  - [ApFailureKind.NAS_REPORTED_FAILURE]: on the Hotspot -> the reported diagnosis and
 *    "Re-select Wi-Fi" (back to the Wi-Fi config step); NOT on the Hotspot ->
 *    "Reconnect" -> Diagnosis.
 *
 * `success`, `failureKind`, and `rejection` are read from fragment arguments.
 */
class ApConnectResultFragment : QBU_BaseFragment() {

    companion object {
        private const val ARG_SUCCESS = "ap_arg_success"
        private const val ARG_FAILURE_KIND = "ap_arg_failure_kind"
        private const val ARG_REJECTION = "ap_arg_rejection"
        private const val EXTRA_SERVER = "server"
        private const val TAG = "ApConnectResult"

        /** Build the success page. */
        fun newInstance(success: Boolean): ApConnectResultFragment =
            ApConnectResultFragment::class.createInstance().apply {
                // Only the success flag is set, so failureKind and rejection fall back to their
                // defaults if this page is ever shown as a failure.
                arguments = bundleOf(ARG_SUCCESS to success)
            }

        /**
         * Build the failure page with a concrete [ApFailureKind]. `rejection` carries
         * the firmware's structured reason and only matters for
         * [ApFailureKind.NOT_SUBMITTED] (used to branch that screen's copy / action in
         * [messageOf] / [primaryActionOf]); it's ignored for other kinds.
         */
        fun newFailure(
            kind: ApFailureKind,
            rejection: ApApplyRejection? = null,
        ): ApConnectResultFragment =
            ApConnectResultFragment::class.createInstance().apply {
                // Enum names, not ordinals or text, are stored so the page can be rebuilt after
                // recreation. A null rejection is stored as a null string and read back as null.
                arguments = bundleOf(
                    ARG_SUCCESS to false,
                    ARG_FAILURE_KIND to kind.name,
                    ARG_REJECTION to rejection?.name,
                )
            }
    }

    private var binding: FragmentApConnectResultBinding? = null

    /**
     * Missing arguments read as failure. failureKind then defaults to NOT_SUBMITTED with a null
     * rejection, which shows the generic unknown message and "Retry".
     */
    private val success: Boolean
        get() = arguments?.getBoolean(ARG_SUCCESS, false) ?: false

    /**
     * The concrete failure branch. Packed as a stable [ApFailureKind] name
     * (not a localized string) in the fragment arguments so it is config-change /
     * process-death safe, matching [rejection]. Defaults to
     * [ApFailureKind.NOT_SUBMITTED] when absent or unknown.
     */
    private val failureKind: ApFailureKind
        get() = arguments?.getString(ARG_FAILURE_KIND)
            ?.let { name -> ApFailureKind.entries.firstOrNull { it.name == name } }
            ?: ApFailureKind.NOT_SUBMITTED

    /**
     * The firmware's structured rejection reason, packed as a stable
     * [ApApplyRejection] name in the fragment arguments so it is config-change /
     * process-death safe. `null` when none was passed or the name is unknown.
     */
    private val rejection: ApApplyRejection?
        get() = arguments?.getString(ARG_REJECTION)?.let { name ->
            ApApplyRejection.entries.firstOrNull { it.name == name }
        }

    // Activity-scoped ViewModel that performs the auto-login.
    private val loginViewModel: ApLoginViewModel by activityViewModels()

    /**
     * The title is chosen from the arguments, so it is correct before the view exists.
     */
    override fun createConfig(builder: Config.Builder): Config.Builder {
        val titleRes = if (success) {
            R.string.ap_hotspot_connect_success_title
        } else {
            R.string.ap_hotspot_connect_failed_title
        }
        return builder.setToolbarTitleRes(titleRes)
    }

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val inflated = FragmentApConnectResultBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // The success flag alone decides the whole page; the failure kind is never consulted on
        // the success path.
        if (success) renderSuccess() else renderFailure()
    }

    override fun doOnViewDestroyed() {
        binding = null
    }

    // region success
    private fun renderSuccess() {
        // If the view is already gone, nothing is rendered and no login state is collected.
        val binding = binding ?: return
        binding.ivApResultIcon.setImageResource(R.drawable.ic_ap_result_success)
        binding.tvApResultTitle.setText(R.string.ap_hotspot_connect_success_title)

        // Offline / captive -> the offline message; otherwise the connect-success message,
        // worded for an initialized unit when first-time init completed.
        val baseMsgRes = when (ApFlowState.reachability) {
            // This is a when expression with no else, so a new ApReachabilityOutcome entry must be
            // placed here before it compiles.
            ApReachabilityOutcome.OFFLINE,
            ApReachabilityOutcome.CAPTIVE ->
                R.string.ap_hotspot_success_offline_msg
            ApReachabilityOutcome.ONLINE,
            ApReachabilityOutcome.UNDETERMINED ->
                if (ApFlowState.initResult.completed)
                    R.string.ap_hotspot_connect_success_msg_initialized
                else
                    R.string.ap_hotspot_connect_success_msg
        }
        val baseMsg = getString(baseMsgRes)
        // When the NAS is managed through another interface, append a note on its own line.
        val msg = if (ApFlowState.handoverResult.managedViaOtherInterface) {
            // The note goes on its own line after the base message, for example "<connected
            // message>" + line separator + "<managed via other interface note>".
            baseMsg + System.lineSeparator() +
                getString(R.string.ap_hotspot_success_managed_via_other_interface_msg)
        } else {
            baseMsg
        }
        binding.tvApResultMsg.text = msg

        binding.tvApResultPrimaryHint.visibility = View.GONE

        // Hide secondary button
        binding.btnApResultSecondary.visibility = View.GONE
        binding.tvApResultSecondaryHint.visibility = View.GONE

        binding.btnApResultPrimary.visibility = View.VISIBLE
        binding.btnApResultPrimary.setText(R.string.qbu_input_username_title)
        // Tapping only starts the login; the outcome arrives through the session state collected
        // below.
        binding.btnApResultPrimary.setOnClickListener { goLoginNas() }

        // Follow the auto-login started from the primary button.
        collectWhenViewStarted(loginViewModel.sessionState) { state ->
            onAutoLoginState(state)
        }
    }
    // endregion

    // region failure
    private fun renderFailure() {
        val binding = binding ?: return
        binding.ivApResultIcon.setImageResource(R.drawable.ic_ap_result_failed)
        binding.tvApResultTitle.setText(R.string.ap_hotspot_connect_failed_title)

        binding.tvApResultPrimaryHint.visibility = View.GONE
        binding.tvApResultSecondaryHint.visibility = View.GONE
        binding.btnApResultPrimary.visibility = View.VISIBLE

        // Pick the message and action by the failure branch and, for a NAS-reported failure,
        // by whether the device is still on the QNAP Hotspot.
        when (failureKind) {
            ApFailureKind.NAS_NOT_FOUND -> {
                binding.tvApResultMsg.setText(R.string.ap_hotspot_failed_not_found_msg)
                binding.btnApResultPrimary.setText(R.string.ap_hotspot_failed_reconnect_action)
                binding.btnApResultPrimary.setOnClickListener { goDiagnosis() }
                binding.btnApResultSecondary.visibility = View.GONE
            }
            ApFailureKind.NOT_SUBMITTED -> {
                val rejection = rejection
                binding.tvApResultMsg.setText(messageOf(rejection))
                binding.btnApResultPrimary.setText(primaryActionOf(rejection))
                binding.btnApResultPrimary.setOnClickListener { retry() }
                binding.btnApResultSecondary.visibility = View.GONE
            }
            ApFailureKind.NAS_REPORTED_FAILURE -> {
                // The gateway is probed live each time, and leadsBackToHotspot probes again on
                // back. If the Wi-Fi changes in between, the button and back can lead to different
                // places.
                if (isOnHotspot()) {
                    // On the Hotspot: show the diagnosis the NAS reported and offer to re-select Wi-Fi.
                    val diagnosis = ApFlowState.handoverResult.reportedFailure ?: ApDiagnosis.UNKNOWN
                    // Here the title is replaced as well, so the reported diagnosis overrides the
                    // generic failed title set above.
                    binding.tvApResultTitle.setText(ApDiagnosisText.titleRes(diagnosis))
                    binding.tvApResultMsg.setText(ApDiagnosisText.messageRes(diagnosis))
                    binding.btnApResultPrimary.setText(R.string.ap_hotspot_wifi_reselect)
                    binding.btnApResultPrimary.setOnClickListener { retry() }
                } else {
                    // NOT on the Hotspot: offer "Reconnect" -> Diagnosis.
                    binding.tvApResultMsg.setText(R.string.ap_hotspot_failed_not_found_msg)
                    binding.btnApResultPrimary.setText(R.string.ap_hotspot_failed_reconnect_action)
                    binding.btnApResultPrimary.setOnClickListener { goDiagnosis() }
                }
                binding.btnApResultSecondary.visibility = View.GONE
            }
        }
    }

    /**
     * Map the firmware's [ApApplyRejection] to the failure-page body. Reasons without a
     * specific diagnosis (and `null`) fall back to the generic unknown message.
     */
    private fun messageOf(reason: ApApplyRejection?): Int = when (reason) {
        // This when has no else branch, so adding an ApApplyRejection entry fails to compile until
        // it is given a message here; null shares the generic unknown text.
        ApApplyRejection.INVALID_PASSPHRASE ->
            R.string.ap_hotspot_wifi_password_invalid_char
        ApApplyRejection.ENDPOINT_AUTH_REJECTED ->
            R.string.ap_hotspot_diagnose_wrong_password_msg
        ApApplyRejection.ENDPOINT_NETWORK_UNREACHABLE ->
            R.string.ap_hotspot_diagnose_not_found_msg
        ApApplyRejection.ENDPOINT_ENTERPRISE_INVALID -> R.string.ap_hotspot_diagnose_enterprise_rejected_msg
        ApApplyRejection.CERT_UPLOAD_FAILED -> R.string.ap_hotspot_diagnose_cert_rejected_msg
        ApApplyRejection.ENDPOINT_WPA3_UNSUPPORTED -> R.string.ap_hotspot_failed_wpa3_msg
        ApApplyRejection.ENDPOINT_RADIO_BUSY -> R.string.ap_hotspot_failed_radio_busy_msg
        ApApplyRejection.UNREACHABLE -> R.string.ap_hotspot_failed_unreachable_msg
        ApApplyRejection.ENDPOINT_APP_DEFECT,
        ApApplyRejection.ENDPOINT_ERROR,
        ApApplyRejection.NO_SESSION,
        ApApplyRejection.NO_INTERFACE,
        ApApplyRejection.UNSUPPORTED_SELECTION,
        null -> R.string.ap_hotspot_diagnose_unknown_msg
    }

    /**
     * Map the rejection to its primary-button label, paired with [messageOf]: reasons the
     * user fixes by choosing the Wi-Fi / its settings again get "Re-select Wi-Fi", the rest
     * get "Retry".
     */
    private fun primaryActionOf(reason: ApApplyRejection?): Int = when (reason) {
        // Unlike messageOf, this uses else, so new entries and null quietly get "Retry". Both
        // labels call retry() and return to the Wi-Fi config step; only the wording differs.
        ApApplyRejection.INVALID_PASSPHRASE,
        ApApplyRejection.ENDPOINT_AUTH_REJECTED,
        ApApplyRejection.ENDPOINT_NETWORK_UNREACHABLE,
        ApApplyRejection.ENDPOINT_ENTERPRISE_INVALID,
        ApApplyRejection.CERT_UPLOAD_FAILED,
        ApApplyRejection.ENDPOINT_WPA3_UNSUPPORTED -> R.string.ap_hotspot_wifi_reselect
        else -> com.zendavel.qtshttp.R.string.retry
    }

    /**
     * Whether the device is still on the QNAP Hotspot, from a live Wi-Fi gateway probe
     * compared against the Hotspot's gateway address.
     */
    private fun isOnHotspot(): Boolean {
        val hotspotGateway = ApFlowState.gatewayIp
        // With no recorded Hotspot gateway, a detached fragment, or a null probe result, this
        // counts as "not on the Hotspot", so the page offers "Reconnect" -> Diagnosis.
        if (hotspotGateway.isEmpty()) return false
        val ctx = context?.applicationContext ?: return false
        return WifiGatewayProbe.current(ctx)?.address == hotspotGateway
    }
    // endregion

    // region diagnosis
    /** Open the failure-diagnosis hub. */
    private fun goDiagnosis() {
        // Drop the outcome of the failed attempt before diagnosis runs.
        ApFlowState.clearAttemptOutcome()
        // Diagnosis replaces this page in the host instead of popping back to an earlier step.
        findManageFragmentHost().replaceFragmentToHost(ApFailureDiagnosisFragment())
    }
    // endregion

    override fun doOnBackPress(): Boolean {
        if (super.doOnBackPress()) {
            // Already handled by the base class.
            return true
        }

        if (success) {
            // Success is terminal: back leaves the AP flow.
            finishFlow()
        } else if (leadsBackToHotspot()) {
            // Pages whose action is "Reconnect" send back to the diagnosis hub as well.
            goDiagnosis()
        } else {
            // Otherwise back does what the primary action does: return to the Wi-Fi config step.
            retry()
        }
        // Back is always consumed here; it never falls through to the default activity back
        // handling.
        return true
    }

    /**
     * True when back on this failure page should open the diagnosis hub -- the cases whose
     * primary action is "Reconnect".
     */
    private fun leadsBackToHotspot(): Boolean = when (failureKind) {
        ApFailureKind.NAS_NOT_FOUND -> true
        ApFailureKind.NOT_SUBMITTED -> false
        // Same live-probe gate as the buttons above.
        ApFailureKind.NAS_REPORTED_FAILURE -> !isOnHotspot()
    }

    /** Pop back to the Wi-Fi config step, keeping the entered values. */
    private fun retry() {
        // The failed attempt's outcome is cleared before popping, so the config step starts the
        // next submit without it.
        ApFlowState.clearAttemptOutcome()
        // Flag 0 pops the entries above "ap_wifi_config" but keeps that entry, so the config step
        // reappears with its entered values. A null host manager makes this a no-op.
        findManageFragmentHost().hostFragmentManager?.popBackStack("ap_wifi_config", 0)
    }

    private fun finishFlow() {
        activity?.finish()
    }

    // region goNasLogin
    /**
     * Hand the user off to the NAS login:
     *  - Initialized device with a known SID -> try to resume that session first.
     *  - Otherwise -> auto-login with the credential from [ApProvisionedServer.autoLoginCredential].
     *  - No usable credential / target -> fall back to the plain add-server handoff.
     */
    private fun goLoginNas() {
        val handover = ApFlowState.handoverResult

        // Without a confirmed target NAS, open a blank add-server screen.
        val server = ApProvisionedServer.handoffTarget(handover) ?: run {
            DebugLog.log("ApConnectResult login handoff degraded: target NAS not confirmed, opening blank add-server")
            handoffLogin(null)
            return
        }

        val sidInfo = ApFlowState.sid

        // A session is resumed only when both hold. An initialized device with an empty SID goes
        // straight to the credential auto-login.
        if (ApFlowState.deviceInitialized && sidInfo.isNotEmpty()) {
            attemptSessionResume(handover.nasAddress, server, sidInfo)
            return
        }

        proceedWithCredentialAutoLogin(handover, server)
    }

    /** Resume the existing session by SID; falls back to the credential auto-login when that fails. */
    private fun attemptSessionResume(nasAddress: String, server: QCL_Server, sid: String) {
        // The button is locked before the coroutine starts, so a second tap cannot launch a
        // parallel resume.
        setVerifying(true)
        // This runs in the view lifecycle scope, so destroying the view cancels the resume, and
        // neither finalize nor the fallback runs.
        viewLifecycleOwner.lifecycleScope.launch {
            val session = ApSessionResume.tryResume(nasAddress, server, sid, ApFlowState.authenticatedCredential)
            val act = activity
            // A resumed session is dropped if the activity is gone by now. The code then falls
            // through to the credential auto-login rather than finalizing.
            if (session != null && act != null) {
                ApAutoLoginFinalizer.finalizeAndNavigate(act, session, QBW_CommandResultController(), sid)
                finishFlow()
            } else {
                DebugLog.log("ApConnectResult session resume did not succeed, falling back")
                setVerifying(false)
                // Fallback to credentials
                val fallbackHandover = ApFlowState.handoverResult
                proceedWithCredentialAutoLogin(fallbackHandover, server)
            }
        }
    }

    fun proceedWithCredentialAutoLogin(handover: ApFlowState.HandoverResult, server: com.lanmetro.common.library.datastruct.QCL_Server) {
        val ctx: Context? = context?.applicationContext

        val ctx_ = ctx
        val creds = ApProvisionedServer.autoLoginCredential(
            ApFlowState.deviceInitialized, ApFlowState.initResult, ApFlowState.authenticatedCredential
        )
        DebugLog.log("ApConnectResult goLoginNas: deviceInitialized=${ApFlowState.deviceInitialized}, hasAutoLoginCredential=${creds != null}")
        // A missing context or a missing credential both fall back to the add-server screen,
        // pre-filled with the confirmed server.
        if (ctx_ != null && creds != null) {
            attemptAutoLogin(ctx_, handover.nasAddress, server, creds.username, creds.password)
        } else {
            handoffLogin(server)
        }
    }
    // endregion

    // region autoLogin
    /** Lock the button and show the verifying dialog while the auto-login runs. */
    private fun attemptAutoLogin(
        ctx: Context,
        baseUrl: String,
        server: com.lanmetro.common.library.datastruct.QCL_Server,
        username: String,
        password: String,
    ) {
        setVerifying(true)
        loginViewModel.loginWithKnownCredentials(ctx, baseUrl, com.lanmetro.common.library.datastruct.QCL_Server(server), username, password)
    }

    /**
     * Consume the auto-login result.
     * - [SessionState.HasValidSid]: finalize the login and navigate on, then finish the flow.
     * - Any other finished state: enter the add server page without automatic login.
     * - [SessionState.Processing] / `null`: nothing to do yet.
     */
    private suspend fun onAutoLoginState(state: SessionState?) {
        when (state) {
            // The verifying dialog stays up here; only a finished state clears it.
            null, is SessionState.Processing -> return
            is SessionState.HasValidSid -> {
                // Clear the consumed state before navigating so a later re-seen state cannot replay.
                loginViewModel.onSessionStateConsumed()
                val resultCtrl = loginViewModel.lastCommandResultController
                val act = activity
                // If auto-login succeeded but there is no result controller or activity, finalize
                // cannot run, so the user gets the add-server handoff instead.
                if (resultCtrl == null || act == null) {
                    DebugLog.log("ApConnectResult auto-login succeeded but resultCtrl/activity missing, fallback")
                    setVerifying(false)
                    fallbackToHandoff()
                    return
                }
                ApAutoLoginFinalizer.finalizeAndNavigate(act, state.session, resultCtrl)
                finishFlow()
            }
            else -> {
                // The attempt ended without a login -> add server page.
                DebugLog.log("ApConnectResult auto-login fallback, sessionState=${state::class.simpleName}")
                // The state is consumed before the handoff so that seeing it again after the view
                // restarts cannot open a second add-server screen.
                loginViewModel.onSessionStateConsumed()
                setVerifying(false)
                fallbackToHandoff()
            }
        }
    }

    /** Fallback: the plain add-server handoff. */
    private fun fallbackToHandoff() {
        // handoffTarget may return null here, which opens a blank add-server screen.
        handoffLogin(ApProvisionedServer.handoffTarget(ApFlowState.handoverResult))
    }

    /** Open the add-server screen, with the target NAS pre-filled when known, and leave the flow. */
    private fun handoffLogin(server: com.lanmetro.common.library.datastruct.QCL_Server?) {
        // Without a context, nothing starts and the flow is not finished either; the user stays on
        // this page.
        val ctx = context ?: return
        startActivity(Intent(ctx, AddServerActivity::class.java).apply {
            // The cast selects the Parcelable overload of putExtra. With no server, the extra is
            // omitted and the screen opens empty.
            if (server != null) putExtra(EXTRA_SERVER, server as Parcelable)
        })
        finishFlow()
    }

    /**
     * Disable the primary button and show the "verifying" dialog while verifying; undo both
     * otherwise. The button part is skipped when the binding is gone.
     */
    fun setVerifying(verifying: Boolean) {
        // When the binding is gone, only the button is skipped; the dialog is still shown or
        // hidden.
        binding?.btnApResultPrimary?.isEnabled = !verifying
        showApVerifyingDialog(verifying)
    }
    // endregion
}
