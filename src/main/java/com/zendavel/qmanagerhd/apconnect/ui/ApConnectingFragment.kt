/*
 * Drives the wait screen of the AP-mode connect flow: it starts the provision apply (or resumes
 * discovery), waits for the phone to reach the home network and for the NAS to be located there,
 * then leaves for the success, failure, diagnosis or portal screen. While the view is at least
 * STARTED it collects five flows. Evidence from the app-wide handover waiter and discovery
 * coordinator is turned into ViewModel calls. The ViewModel's UI state comes back through
 * render(), which either updates text or navigates. Results are shared through the ApFlowState
 * singleton, which is written here and read by later screens. Every navigation stops discovery and
 * then reports onResultNavigated to the ViewModel.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApConnectingBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.ApProvisionedServer
import com.zendavel.qmanagerhd.apconnect.net.ApApplyRejection
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingViewModel
import com.zendavel.qmanagerhd.apconnect.vm.HandoverSignal
import com.zendavel.qmanagerhd.common.discovery.NasDiscoveryCoordinator
import com.zendavel.qmanagerhd.common.discovery.NasDiscoveryState
import com.zendavel.qmanagerhd.common.discovery.NasTargetIdentity
import com.zendavel.qmanagerhd.common.wifi.HomeNetworkHandoverWaiter
import com.zendavel.qmanagerhd.common.wifi.WifiEnvironment
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogCallback
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Wait step of the in-app AP-mode flow: applies the provision (or resumes discovery), waits for the phone to
 * reach the home network and the NAS to be located there, then moves on to the outcome screen.
 */
class ApConnectingFragment : QBU_BaseFragment(), QBU_DialogCallback {

    /**
     * Set in doCreateView and cleared in doOnViewDestroyed; every reader returns early or uses
     * safe calls, so any emission that arrives without a view changes nothing.
     */
    private var binding: FragmentApConnectingBinding? = null

    /**
     * Scoped to this fragment, so it outlives a view; the flows below are re-collected for each
     * new view.
     */
    private val viewModel: ApConnectingViewModel by viewModels()

    /** Answers of the switch-network prompt, shown when [ApConnectingUiState.AwaitingHandover.askToSwitch] is set. */
    private val onSwitchConfirmed = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("$TAG switch prompt: user chose to switch")
        // The ViewModel is told of the acceptance before Wi-Fi settings are opened; if the
        // fragment is detached, only the ViewModel call takes effect.
        viewModel.onSwitchAccepted()
        openWifiSettings()
    }
    /**
     * After onSwitchPromptDismissed, closeSwitchNetworkDialog also calls
     * onSwitchPromptClosedByScreen, so the ViewModel receives both notifications.
     */
    private val onSwitchDeclined = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("$TAG switch prompt: user declined")
        viewModel.onSwitchPromptDismissed()
        closeSwitchNetworkDialog()
    }
    /**
     * A back-press cancel only notifies the ViewModel; unlike the decline button, it does not call
     * closeSwitchNetworkDialog.
     */
    private val onSwitchCancelled = DialogInterface.OnCancelListener {
        DebugLog.log("$TAG switch prompt: cancelled by back press")
        viewModel.onSwitchPromptDismissed()
    }

    /** Answers of the leave dialog shown on back press. */
    private val onLeaveConfirmed = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("$TAG leave prompt: user chose to stop waiting")
        // Leaving stops both discovery and the handover waiter, then finishes the whole activity.
        leaveFlow()
    }
    /**
     * Staying only logs, so waiting, discovery and the ViewModel state are left untouched.
     */
    private val onLeaveDeclined = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("$TAG leave prompt: user stays")
    }
    private val onLeaveCancelled = DialogInterface.OnCancelListener {
        DebugLog.log("$TAG leave prompt: dismissed by back press")
    }

    /**
     * The title depends on the portalSignedIn argument, which is read from the arguments bundle
     * each time it is accessed.
     */
    override fun createConfig(builder: Config.Builder): Config.Builder {
        return builder.setToolbarTitleRes(
            if (portalSignedIn) R.string.ap_hotspot_portal_signed_in_toolbar_title
            else R.string.ap_hotspot_connecting_toolbar_title
        )
    }

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is not attached to the container here; the returned root is attached by the
        // fragment machinery.
        val newBinding = FragmentApConnectingBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each collector runs only while the view lifecycle is at least STARTED and restarts when
        // it returns there. Each is launched in the view's lifecycleScope, so it is cancelled when
        // the view is destroyed.
        viewModel.uiState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Handover progress drives the progress bar.
        viewModel.progress
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { percent -> binding?.pbApConnectingProgress?.setProgress(percent, true) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The app-wide waiter evidence → ViewModel.
        HomeNetworkHandoverWaiter.getInstance(requireContext()).state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::onHandoverState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The discovery coordinator's verdict → ViewModel.
        NasDiscoveryCoordinator.getInstance(requireContext()).state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { discoveryState ->
                if (discoveryState is NasDiscoveryState.Located) onNasLocated(discoveryState)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The ViewModel asks for a restart after an unreachable sighting; restartDiscovery starts
        // the coordinator again with the device identity from ApFlowState.
        viewModel.restartDiscovery
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { restartDiscovery() }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The signed-in layout is set once here; later signed-in renders only change the detecting
        // line and the switch prompt.
        if (portalSignedIn) applyPortalSignedInChrome()

        // Exactly one of the two ViewModel entry points runs each time a view is created.
        if (resumeDiscovery) {
            // The provision already happened: resume discovery instead of applying again.
            viewModel.resumeDiscovery()
        } else {
            viewModel.startApply()
        }
    }

    /** The signed-in variant: the passcode was accepted, so the top check shows done while the NAS is searched for. */
    private fun applyPortalSignedInChrome() {
        // Does nothing when there is no binding.
        binding?.apply {
            // The spinner is made INVISIBLE, keeping its space, while the done check takes its
            // place; the progress bar is GONE, so progress emissions have no visible effect in
            // this variant.
            flApConnectingSpinner.root.visibility = View.INVISIBLE
            ivApConnectingDone.visibility = View.VISIBLE
            pbApConnectingProgress.visibility = View.GONE
            tvApConnectingTitle.setText(R.string.ap_hotspot_portal_signed_in_title)
            tvApConnectingMsg.setText(signedInMessage())
            incApConnectingDetecting.root.visibility = View.VISIBLE
            incApConnectingDetecting.tvApDetecting.setText(R.string.ap_hotspot_portal_finding_nas)
            val btnLeave = btnApConnectingLeave
            btnLeave.visibility = View.VISIBLE
            // Lets the user stop waiting for discovery and go straight to success.
            btnLeave.setOnClickListener { finishWithoutWaiting() }
        }
    }

    /** Names the selected network when it is known. */
    private fun signedInMessage(): String {
        // An empty SSID picks the message that names no network.
        val ssid = ApFlowState.selectedSsid
        return if (ssid.isEmpty()) {
            getString(R.string.ap_hotspot_portal_signed_in_msg_no_ssid)
        } else {
            getString(R.string.ap_hotspot_portal_signed_in_msg, ssid)
        }
    }

    /** The leave button of the signed-in variant: the user stops waiting for discovery and goes to the success screen. */
    private fun finishWithoutWaiting() {
        DebugLog.log("$TAG portal signed-in: user chose not to wait for discovery")
        closeSwitchNetworkDialog()
        // Reachability is forced to ONLINE before the result is committed, because no reachability
        // check runs on this path.
        ApFlowState.reachability = ApReachabilityOutcome.ONLINE
        commitHandover(
            nasAddress = ApFlowState.nasHomeAddress,
            nasServer = null,
            managedViaOtherInterface = false,
        )
        goSuccess()
    }

    /**
     * Updates only the detecting line. WRONG_NETWORK takes precedence, then the location-blocked
     * case (counted only in NEEDS_SWITCH), and otherwise the finding-NAS text.
     */
    private fun renderPortalSignedIn(state: ApConnectingUiState.AwaitingHandover) {
        val b = binding ?: return
        val ssid = ApFlowState.selectedSsid
        // For example: phase NEEDS_SWITCH, placement UNKNOWN, location permission granted and
        // location service off gives true, so the line shows the location message and tapping it
        // opens location settings.
        val blockedByLocation = isSsidBlockedByLocationService() &&
                state.phase == ApConnectingUiState.AwaitingHandover.Phase.NEEDS_SWITCH
        b.incApConnectingDetecting.tvApDetecting.text = when {
            state.phase == ApConnectingUiState.AwaitingHandover.Phase.WRONG_NETWORK ->
                getString(R.string.ap_hotspot_handover_blocked_hint, ssid)
            blockedByLocation -> getString(R.string.ap_hotspot_location_service_msg)
            else -> getString(R.string.ap_hotspot_portal_finding_nas)
        }
        // The listener is set to null when not blocked, so a tap handler from an earlier render
        // cannot remain.
        b.incApConnectingDetecting.tvApDetecting.setOnClickListener(
            if (blockedByLocation) View.OnClickListener { openLocationSettings() } else null
        )
        // The prompt is only requested here; showSwitchNetworkDialog defers it and checks the
        // state again.
        if (state.askToSwitch) showSwitchNetworkDialog(ssid)
    }

    private fun restartDiscovery() {
        // Uses the application context and does nothing once the fragment is detached.
        val appContext = context?.applicationContext ?: return
        DebugLog.log("$TAG restarting discovery after an unreachable sighting")
        // The identity passes the single MAC, the CUID, the host name and the MAC list, in that
        // order, all taken from ApFlowState.
        NasDiscoveryCoordinator.getInstance(appContext).start(
            NasTargetIdentity(
                ApFlowState.deviceMacAddress,
                ApFlowState.deviceCuid,
                ApFlowState.deviceHostName,
                ApFlowState.deviceMacAddresses,
            )
        )
    }

    /**
     * Runs on every resume, including a return from Wi-Fi or location settings: the ViewModel is
     * notified and the waiter is asked to refresh its evidence.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
        HomeNetworkHandoverWaiter.getInstance(requireContext()).refresh()
    }

    // ── Rendering ────────────────────────────────────────────────────────

    private fun render(state: ApConnectingUiState) {
        // Without a binding the state is ignored completely, including states that would navigate,
        // such as ApplyFailed, which goes to the NOT_SUBMITTED failure with the rejection reason.
        val b = binding ?: return
        when (state) {
            // Applying leaves the current layout as it is.
            ApConnectingUiState.Applying -> Unit

            is ApConnectingUiState.ApplyFailed -> goFailure(ApFailureKind.NOT_SUBMITTED, state.reason)

            is ApConnectingUiState.AwaitingHandover -> {
                // The signed-in variant keeps its fixed title and message and updates only the
                // detecting line.
                if (portalSignedIn) {
                    renderPortalSignedIn(state)
                } else {
                    val ssid = ApFlowState.selectedSsid
                    // In NEEDS_SWITCH and WRONG_NETWORK, the title names the target SSID; in
                    // WAITING_FOR_NAS it says the NAS is being searched for.
                    b.tvApConnectingTitle.text = when (state.phase) {
                        ApConnectingUiState.AwaitingHandover.Phase.WAITING_FOR_NAS ->
                            getString(R.string.ap_hotspot_portal_finding_nas)
                        ApConnectingUiState.AwaitingHandover.Phase.NEEDS_SWITCH,
                        ApConnectingUiState.AwaitingHandover.Phase.WRONG_NETWORK ->
                            getString(R.string.ap_hotspot_switch_network_title, ssid)
                    }
                    // Checked on every render, so turning on location services takes effect on the
                    // next emission.
                    val blockedByLocation = isSsidBlockedByLocationService()
                    // While location is blocked, the message becomes a tappable link to the location settings.
                    b.tvApConnectingMsg.text = when (state.phase) {
                        ApConnectingUiState.AwaitingHandover.Phase.WAITING_FOR_NAS ->
                            getString(R.string.ap_hotspot_connecting_msg)
                        ApConnectingUiState.AwaitingHandover.Phase.WRONG_NETWORK ->
                            getString(R.string.ap_hotspot_handover_blocked_hint, ssid)
                        ApConnectingUiState.AwaitingHandover.Phase.NEEDS_SWITCH ->
                            if (blockedByLocation) getString(R.string.ap_hotspot_location_service_msg)
                            else getString(R.string.ap_hotspot_handover_waiting, ssid)
                    }
                    // The message is tappable only when location is blocked in NEEDS_SWITCH; in
                    // any other case the listener is cleared.
                    b.tvApConnectingMsg.setOnClickListener(
                        if (blockedByLocation &&
                            state.phase == ApConnectingUiState.AwaitingHandover.Phase.NEEDS_SWITCH
                        ) View.OnClickListener { openLocationSettings() } else null
                    )
                    // Requests the switch prompt in the normal variant.
                    if (state.askToSwitch) showSwitchNetworkDialog(ssid)
                }
            }

            // Once reachability is being verified, the switch prompt is no longer relevant, so it
            // is closed in both variants.
            ApConnectingUiState.VerifyingReachability -> {
                closeSwitchNetworkDialog()
                if (portalSignedIn) {
                    b.incApConnectingDetecting.tvApDetecting.setText(R.string.ap_hotspot_checking_internet_title)
                    b.incApConnectingDetecting.tvApDetecting.setOnClickListener(null)
                } else {
                    b.tvApConnectingTitle.setText(R.string.ap_hotspot_checking_internet_title)
                    b.tvApConnectingMsg.setText(R.string.ap_hotspot_checking_internet_msg)
                }
            }

            is ApConnectingUiState.HandoverCompleted -> {
                // The handover is committed before navigating, so the success screen reads a
                // completed HandoverResult from ApFlowState.
                closeSwitchNetworkDialog()
                commitHandover(state.nasAddress, state.nasServer, state.managedViaOtherInterface)
                goSuccess()
            }

            // goDiagnosis clears the attempt outcome in ApFlowState before replacing this screen.
            ApConnectingUiState.NasBackOnHotspot -> {
                // The NAS went back to its hotspot; the diagnosis screen explains the recovery.
                goDiagnosis()
            }

            is ApConnectingUiState.PortalDetected -> {
                // The home network needs a browser sign-in: adopt the NAS identity, then hand over to the portal screen.
                closeSwitchNetworkDialog()
                // The NAS identity is recorded as a completed handover even though the portal
                // sign-in is still ahead; the managedViaOtherInterface flag is always false here.
                commitHandover(state.nasAddress, state.nasServer, managedViaOtherInterface = false)
                goPortalAssist()
            }

            is ApConnectingUiState.AttemptFailed -> {
                closeSwitchNetworkDialog()
                // The NAS-reported address is stored first; then handoverResult is replaced with a
                // failed result that carries the NAS's diagnosis.
                ApFlowState.onNasHomeAddressReported(state.nasAddress)
                ApFlowState.handoverResult = ApFlowState.HandoverResult(
                    completed = false,
                    nasAddress = state.nasAddress,
                    endReason = ApFlowState.EndReason.NAS_REPORTED_FAILURE,
                    reportedFailure = state.diagnosis,
                )
                // No rejection is passed, so the failure screen gets only the kind.
                goFailure(ApFailureKind.NAS_REPORTED_FAILURE)
            }

            // Navigated renders nothing.
            ApConnectingUiState.Navigated -> Unit
        }
    }

    // ── Evidence → ViewModel mapping ─────────────────────────────────────

    private fun onHandoverState(state: HomeNetworkHandoverWaiter.State) {
        // Example: UsableWifi with placement OTHER maps to ON_OTHER, which records endReason
        // PENDING. Idle maps to NOT_STARTED, and TimedOut maps to TIMED_OUT.
        val signal = when (state) {
            HomeNetworkHandoverWaiter.State.Idle -> HandoverSignal.NOT_STARTED
            is HomeNetworkHandoverWaiter.State.NoUsableWifi -> HandoverSignal.OFF_WIFI
            is HomeNetworkHandoverWaiter.State.TimedOut -> HandoverSignal.TIMED_OUT
            is HomeNetworkHandoverWaiter.State.UsableWifi -> when (state.placement) {
                HomeNetworkHandoverWaiter.Placement.TARGET -> HandoverSignal.ON_TARGET
                HomeNetworkHandoverWaiter.Placement.OTHER -> HandoverSignal.ON_OTHER
                HomeNetworkHandoverWaiter.Placement.UNKNOWN -> HandoverSignal.ON_UNKNOWN
            }
        }
        // Keep the recorded end reason in step with the waiter: not started, timed out, or still pending.
        ApFlowState.handoverResult = ApFlowState.handoverResult.copy(
            endReason = when (signal) {
                // copy changes only endReason; the address, server and completion flag already in
                // handoverResult are kept.
                HandoverSignal.NOT_STARTED -> ApFlowState.EndReason.NOT_STARTED
                HandoverSignal.TIMED_OUT -> ApFlowState.EndReason.TIMED_OUT
                else -> ApFlowState.EndReason.PENDING
            }
        )
        // The ViewModel receives the signal only after the end reason has been recorded.
        viewModel.onHandoverSignal(signal)
        // A timeout navigates to the NAS-not-found failure directly from here, whatever the
        // ViewModel state is, after the ViewModel has been told of it.
        if (state is HomeNetworkHandoverWaiter.State.TimedOut) {
            goFailure(ApFailureKind.NAS_NOT_FOUND)
        }
    }

    private fun onNasLocated(located: NasDiscoveryState.Located) {
        // Builds the server entry from the located remote and the admin user name from the init
        // result.
        val server = ApProvisionedServer.from(
            located.remote,
            // The admin user name from the init result is used as the NAS login.
            ApFlowState.initResult.adminUsername,
        )
        // Only Located states reach this method; the ViewModel decides what follows, for example
        // verifying reachability.
        viewModel.onNasLocated(located.address, server)
    }

    private fun commitHandover(nasAddress: String, nasServer: QCL_Server?, managedViaOtherInterface: Boolean) {
        // ApFlowState is told the address first; then handoverResult is replaced as a whole, so
        // any field not named here takes the HandoverResult default.
        ApFlowState.onNasLocated(nasAddress)
        ApFlowState.handoverResult = ApFlowState.HandoverResult(
            completed = true,
            nasAddress = nasAddress,
            nasServer = nasServer,
            endReason = ApFlowState.EndReason.COMPLETED,
            managedViaOtherInterface = managedViaOtherInterface,
        )
    }

    // ── Handover switch prompt ───────────────────────────────────────────

    // The dialog is opened one main-loop turn later; this flag keeps only one open pending.
    private var switchPromptPending = false

    /**
     * Posting to the view's queue defers the dialog to a later main-loop turn. If two renders ask
     * in the same turn, the second returns early, so only one post is queued; the flag is cleared
     * when the runnable runs.
     */
    private fun showSwitchNetworkDialog(ssid: String) {
        if (switchPromptPending || view == null) return
        switchPromptPending = true
        view?.post {
            switchPromptPending = false
            // Re-check the lifecycle and the current state: the request may have been withdrawn meanwhile.
            if (!isResumed || childFragmentManager.isStateSaved || context == null) {
                DebugLog.log("$TAG switch prompt skipped: fragment not resumed or state saved")
                return@post
            }
            // Reads the ViewModel's current state rather than the state that made the request.
            val ab = viewModel.uiState.value as? ApConnectingUiState.AwaitingHandover
            if (ab?.askToSwitch != true) {
                DebugLog.log("$TAG switch prompt skipped: no longer requested (phase=${ab?.phase})")
                return@post
            }
            // Shown only when the current state still asks for the switch.
            showSwitchNetworkDialogNow(ssid)
        }
    }

    private fun showSwitchNetworkDialogNow(ssid: String) {
        val context = context ?: return
        DebugLog.log("$TAG showing switch prompt")
        // The listeners passed here are the same fields that the getDialog*Listener overrides
        // return for DIALOG_ID_SWITCH_NETWORK; the message joins two hints with the platform line
        // separator.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            context,
            DIALOG_ID_SWITCH_NETWORK,
            getString(R.string.ap_hotspot_switch_network_title, ssid),
            getString(R.string.ap_hotspot_switch_network_disconnect_hint) + System.lineSeparator() +
                    getString(R.string.ap_hotspot_switch_network_password_hint),
            0,
            null,
            true,
            R.string.ap_hotspot_switch_network_action,
            onSwitchConfirmed,
            true,
            com.zendavel.qtshttp.R.string.cancel,
            onSwitchDeclined,
            true,
            false,
            onSwitchCancelled,
        )
        // The ViewModel is told after the show call has been made.
        viewModel.onSwitchPromptShown()
    }

    /** True when the SSID cannot be read only because the location service is off while permission is granted. */
    private fun isSsidBlockedByLocationService(): Boolean {
        // Returns false when detached, when the waiter is not in UsableWifi, or when the placement
        // is known.
        val context = context?.applicationContext ?: return false
        val placement = (HomeNetworkHandoverWaiter.getInstance(context).state.value
                as? HomeNetworkHandoverWaiter.State.UsableWifi)?.placement
        // True only if all three hold: placement UNKNOWN, location permission granted and location
        // service off. With permission missing, it returns false.
        return placement == HomeNetworkHandoverWaiter.Placement.UNKNOWN &&
                WifiEnvironment.hasLocationPermission(context) &&
                !WifiEnvironment.isLocationServiceEnabled(context)
    }

    private fun openLocationSettings() {
        // runCatching keeps a failed launch, such as a missing settings activity, from crashing
        // the screen; it only logs the message.
        runCatching { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            .onFailure { DebugLog.log("$TAG cannot open location settings: ${it.message}") }
    }

    private fun closeSwitchNetworkDialog() {
        val context = context ?: return
        // This runs even when no prompt is open, and the ViewModel is told the prompt was closed
        // by the screen either way.
        QBU_DialogManagerV2.closeDialog(context, QBU_DialogDef.MessageDialog.dialogClass)
        viewModel.onSwitchPromptClosedByScreen()
    }

    private fun openWifiSettings() {
        val context = context ?: return
        // Does nothing when detached.
        WifiSettingsLauncher.open(context)
    }

    // ── Navigation + dialogs ──────────────────────────────────────────────

    private fun goFailure(kind: ApFailureKind, rejection: ApApplyRejection? = null) {
        // Discovery is stopped and the prompt closed before the result screen replaces this one;
        // the rejection is passed on, and it is null unless the apply failed.
        stopDiscovery()
        closeSwitchNetworkDialog()
        findManageFragmentHost()
            .replaceFragmentToHost(ApConnectResultFragment.newFailure(kind, rejection))
        // The ViewModel is told only after the replacement has been requested.
        viewModel.onResultNavigated()
    }

    /** Replaces this screen with the failure diagnosis screen. */
    private fun goDiagnosis() {
        // Discovery is stopped, the prompt closed and the attempt outcome cleared before the
        // diagnosis screen replaces this one.
        stopDiscovery()
        closeSwitchNetworkDialog()
        ApFlowState.clearAttemptOutcome()
        findManageFragmentHost().replaceFragmentToHost(ApFailureDiagnosisFragment())
        viewModel.onResultNavigated()
    }

    /** Replaces this screen with the captive-portal assist screen. */
    private fun goPortalAssist() {
        // This does not close the switch prompt itself; the PortalDetected branch closes it before
        // calling here.
        stopDiscovery()
        findManageFragmentHost().replaceFragmentToHost(ApPortalAssistFragment())
        viewModel.onResultNavigated()
    }

    private fun goSuccess() {
        stopDiscovery()
        // newInstance(true) selects the success variant of the result screen.
        findManageFragmentHost().replaceFragmentToHost(ApConnectResultFragment.newInstance(true))
        viewModel.onResultNavigated()
    }

    /**
     * The base class handles the back press first; otherwise the press is always consumed and the
     * leave dialog is shown.
     */
    override fun doOnBackPress(): Boolean {
        if (super.doOnBackPress()) return true
        showLeaveDialog()
        return true
    }

    private fun showLeaveDialog() {
        // Does nothing when detached.
        val context = context ?: return
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            context, DIALOG_ID_LEAVE_CONNECTING,
            getString(R.string.ap_hotspot_portal_leave_title),
            getString(R.string.ap_hotspot_portal_leave_msg),
            0, null, true, R.string.str_exit, onLeaveConfirmed,
            true, com.zendavel.qtshttp.R.string.cancel, onLeaveDeclined, true, false, onLeaveCancelled,
        )
    }

    /**
     * Unlike doOnViewDestroyed, leaving stops discovery as well as the waiter.
     */
    private fun leaveFlow() {
        stopDiscovery()
        context?.let { HomeNetworkHandoverWaiter.getInstance(it).stop() }
        activity?.finish()
    }

    private fun stopDiscovery() {
        // Does nothing when detached.
        context?.let { NasDiscoveryCoordinator.getInstance(it).stop() }
    }

    /**
     * Maps the two dialog IDs back to the listener fields; any other ID gets null.
     */
    override fun getDialogPositiveOnClickListener(dialogId: Int): DialogInterface.OnClickListener? = when (dialogId) {
        DIALOG_ID_SWITCH_NETWORK -> onSwitchConfirmed
        DIALOG_ID_LEAVE_CONNECTING -> onLeaveConfirmed
        else -> null
    }

    /**
     * Maps the two dialog IDs to their negative-button listeners.
     */
    override fun getDialogNegativeOnClickListener(dialogId: Int): DialogInterface.OnClickListener? = when (dialogId) {
        DIALOG_ID_SWITCH_NETWORK -> onSwitchDeclined
        DIALOG_ID_LEAVE_CONNECTING -> onLeaveDeclined
        else -> null
    }

    /**
     * Maps the two dialog IDs to their back-press cancel listeners.
     */
    override fun getDialogOnCancelListener(dialogId: Int): DialogInterface.OnCancelListener? = when (dialogId) {
        DIALOG_ID_SWITCH_NETWORK -> onSwitchCancelled
        DIALOG_ID_LEAVE_CONNECTING -> onLeaveCancelled
        else -> null
    }

    /**
     * The binding is dropped so that later emissions find no view.
     */
    override fun doOnViewDestroyed() {
        binding = null
        // Stops the handover waiter; discovery keeps running.
        context?.let { HomeNetworkHandoverWaiter.getInstance(it).stop() }
    }

    /**
     * Holds the argument keys, the dialog IDs and the factory.
     */
    companion object {
        private const val TAG = "ApConnecting"
        private const val ARG_RESUME_DISCOVERY = "ap_arg_resume_discovery"

        /** Selects the signed-in variant of this screen. */
        private const val ARG_PORTAL_SIGNED_IN = "ap_arg_portal_signed_in"

        /**
         * The two IDs must differ, because the dialog callback methods choose listeners by ID.
         */
        private const val DIALOG_ID_SWITCH_NETWORK = 6101
        private const val DIALOG_ID_LEAVE_CONNECTING = 6102

        /** [resumeDiscovery] resumes discovery instead of applying; [portalSignedIn] selects the signed-in variant. */
        fun newInstance(resumeDiscovery: Boolean = false, portalSignedIn: Boolean = false): ApConnectingFragment {
            // Both flags default to false, which gives the normal variant that starts applying.
            return ApConnectingFragment().apply {
                arguments = bundleOf(ARG_RESUME_DISCOVERY to resumeDiscovery, ARG_PORTAL_SIGNED_IN to portalSignedIn)
            }
        }

    }

    /**
     * If there are no arguments, or the key is missing, this reads as false, so the screen applies
     * instead of resuming.
     */
    private val resumeDiscovery: Boolean
        get() = arguments?.getBoolean(ARG_RESUME_DISCOVERY, false) ?: false

    /**
     * If there are no arguments, or the key is missing, this reads as false, which selects the
     * normal variant.
     */
    private val portalSignedIn: Boolean
        get() = arguments?.getBoolean(ARG_PORTAL_SIGNED_IN, false) ?: false
}
