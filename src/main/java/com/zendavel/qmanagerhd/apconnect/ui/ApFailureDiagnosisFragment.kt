/*
 * Drives the screen shown after a hotspot connection attempt fails: the view model's uiState flow
 * feeds render, which switches between the waiting, querying and done layouts. A Done state's
 * diagnosis picks the icon, title, message and primary button label. The view model is started
 * once the view exists and is told about every resume. Primary actions and back press write shared
 * ApFlowState (handover result, cleared credentials) before swapping or popping fragments in the
 * managing host. portalAssistShown stops the portal assist screen from opening by itself more than
 * once.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApFailureDiagnosisBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.vm.ApDiagnosisUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApFailureDiagnosisViewModel
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment

/**
 * AP-side failure diagnosis screen.
 *
 * Asks the user to reconnect to the hotspot manually (optionally via the
 * system Wi-Fi settings) and then shows the diagnosis result with the next
 * action to take.
 *
 * It owns [ApFailureDiagnosisViewModel] and renders its [ApDiagnosisUiState].
 */
class ApFailureDiagnosisFragment : QBU_BaseFragment() {

    private val viewModel: ApFailureDiagnosisViewModel by viewModels()

    private var binding: FragmentApFailureDiagnosisBinding? = null
    /**
     * Per-instance guard that is not written to savedInstanceState, so a recreated fragment starts
     * again at false.
     */
    private var portalAssistShown = false

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder {
        return builder.setToolbarTitleRes(R.string.ap_hotspot_diagnose_reconnect_title)
    }

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentApFailureDiagnosisBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the assertion holds here; other readers use
        // `?: return` because doOnViewDestroyed sets it back to null.
        return binding!!.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        collectWhenViewStarted(viewModel.uiState) { state ->
            render(state)
        }
        // Collection is registered before start runs, and start receives the application context
        // rather than the activity.
        viewModel.start(requireContext().applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the system Wi-Fi settings opened in the
        // Detecting state.
        viewModel.onScreenResumed()
    }

    override fun doOnViewDestroyed() {
        // After this, render and renderDone return early for any state that arrives while no view
        // exists.
        binding = null
    }

    /**
     * Unless super consumes it, back in a Done state runs the same action as the primary button
     * (ACTUALLY_CONNECTED goes to the success screen); every other state finishes the activity.
     * Returns true in all cases, so back is never passed on.
     */
    override fun doOnBackPress(): Boolean {
        if (super.doOnBackPress()) return true
        val current = viewModel.uiState.value
        if (current is ApDiagnosisUiState.Done) {
            onDonePrimaryAction(current)
            return true
        }
        finishFlow()
        return true
    }

    private fun finishFlow() {
        activity?.finish()
    }

    private fun render(state: ApDiagnosisUiState) {
        val b = binding ?: return
        val isDone = state is ApDiagnosisUiState.Done

        // Only Done hides the waiting include; in Querying the waiting and querying includes are
        // both visible.
        b.incApDiagnoseWaiting.root.visibility = if (isDone) View.GONE else View.VISIBLE
        b.incApDiagnoseDone.root.visibility = if (isDone) View.VISIBLE else View.GONE
        b.incApDiagnoseQuerying.root.visibility =
            if (state is ApDiagnosisUiState.Querying) View.VISIBLE else View.GONE

        if (isDone) {
            renderDone(state)
            return
        }

        // The leave button is re-bound on every non-Done render and finishes the whole activity,
        // not just this fragment.
        b.incApDiagnoseWaiting.apply {
            btnApRejoinLeave.visibility = View.VISIBLE
            btnApRejoinLeave.setText(R.string.ap_hotspot_rejoin_leave)
            btnApRejoinLeave.setOnClickListener { finishFlow() }

            when (state) {
                ApDiagnosisUiState.Detecting -> {
                    tvApRejoinTitle.visibility = View.VISIBLE
                    tvApRejoinTitle.setText(R.string.ap_hotspot_diagnose_reconnect_title)
                    tvApRejoinMessage.visibility = View.VISIBLE
                    tvApRejoinMessage.text = reconnectMessage()
                    tvApRejoinKeepHint.visibility = View.VISIBLE
                    llApRejoinDetecting.visibility = View.VISIBLE
                    tvApRejoinDetecting.setText(R.string.ap_hotspot_rejoin_detecting)
                    btnApRejoinOpenSettings.visibility = View.VISIBLE
                    btnApRejoinOpenSettings.setText(R.string.ap_hotspot_open_wifi_settings)
                    btnApRejoinOpenSettings.setOnClickListener {
                        WifiSettingsLauncher.open(requireContext())
                    }
                }
                // Hides the waiting include's texts, settings button and detecting row, leaving
                // only its leave button, while the querying include carries the title and the
                // checking message.
                ApDiagnosisUiState.Querying -> {
                    tvApRejoinTitle.visibility = View.GONE
                    tvApRejoinMessage.visibility = View.GONE
                    tvApRejoinKeepHint.visibility = View.GONE
                    btnApRejoinOpenSettings.visibility = View.GONE
                    llApRejoinDetecting.visibility = View.GONE
                    b.incApDiagnoseQuerying.tvApWaitTitle.setText(
                        R.string.ap_hotspot_diagnose_reconnect_title
                    )
                    b.incApDiagnoseQuerying.tvApWaitMsg.setText(
                        R.string.ap_hotspot_portal_checking_nas_title
                    )
                }
                is ApDiagnosisUiState.Done -> Unit
            }
        }
    }

    // region Done

    private fun renderDone(state: ApDiagnosisUiState.Done) {
        val b = binding ?: return
        b.incApDiagnoseDone.apply {
            ivApResultIcon.setImageResource(iconOf(state))
            tvApResultTitle.setText(ApDiagnosisText.titleRes(state.diagnosis))
            tvApResultMsg.text = messageOf(state)
            tvApResultPrimaryHint.visibility = View.GONE
            tvApResultSecondaryHint.visibility = View.GONE
            btnApResultSecondary.visibility = View.GONE
            btnApResultPrimary.visibility = View.VISIBLE
            btnApResultPrimary.setText(primaryActionLabelOf(state))
            btnApResultPrimary.setOnClickListener { onDonePrimaryAction(state) }
        }
        // Opens portal assist automatically whenever this Done state renders; goPortalAssist's
        // flag turns later renders of the same state into no-ops.
        if (state.diagnosis == ApDiagnosis.NEEDS_PORTAL_LOGIN && state.canAssist) {
            goPortalAssist(state.nasAddress)
        }
    }

    /**
     * Must match the branches of onDonePrimaryAction: NEEDS_PORTAL_LOGIN with canAssist false
     * falls to else here (reselect label) and to backToWifiConfig there.
     */
    private fun primaryActionLabelOf(state: ApDiagnosisUiState.Done): Int = when {
        state.diagnosis == ApDiagnosis.ACTUALLY_CONNECTED -> R.string.ap_hotspot_continue_setup
        state.diagnosis == ApDiagnosis.NEEDS_PORTAL_LOGIN && state.canAssist ->
            R.string.ap_hotspot_portal_open_login_page
        state.diagnosis == ApDiagnosis.WRONG_PASSWORD ->
            R.string.ap_hotspot_wifi_reenter_password
        state.diagnosis == ApDiagnosis.CERT_REJECTED ->
            R.string.ap_hotspot_wifi_reenter_credentials
        state.diagnosis == ApDiagnosis.ENTERPRISE_AUTH_REJECTED ->
            R.string.ap_hotspot_wifi_reenter_account
        else -> R.string.ap_hotspot_wifi_reselect
    }

    private fun onDonePrimaryAction(state: ApDiagnosisUiState.Done) {
        when {
            state.diagnosis == ApDiagnosis.ACTUALLY_CONNECTED -> goSuccess(state.nasAddress)
            state.diagnosis == ApDiagnosis.NEEDS_PORTAL_LOGIN && state.canAssist -> {
                // Clearing the guard lets a tap reopen the assist screen even after it was opened
                // automatically.
                portalAssistShown = false
                goPortalAssist(state.nasAddress)
            }
            state.diagnosis == ApDiagnosis.WRONG_PASSWORD ||
                state.diagnosis == ApDiagnosis.CERT_REJECTED ||
                state.diagnosis == ApDiagnosis.ENTERPRISE_AUTH_REJECTED ->
                goReenterCredentials(state.diagnosis)
            else -> backToWifiConfig()
        }
    }

    // endregion

    // region Helpers

    private fun iconOf(state: ApDiagnosisUiState.Done): Int = when (state.diagnosis) {
        ApDiagnosis.ACTUALLY_CONNECTED -> R.drawable.ic_ap_result_success
        // Portal login gets a warning icon rather than the failed icon, because the hotspot
        // connection itself may still be usable.
        ApDiagnosis.NEEDS_PORTAL_LOGIN -> R.drawable.ic_warning_orange
        else -> R.drawable.ic_ap_result_failed
    }

    private fun reconnectMessage(): String {
        val ssid = ApFlowState.hotspotSsid
        // An empty hotspot SSID selects the variant without an SSID argument instead of formatting
        // an empty name.
        return if (ssid.isEmpty()) {
            getString(R.string.ap_hotspot_diagnose_reconnect_message_no_ssid)
        } else {
            getString(R.string.ap_hotspot_diagnose_reconnect_message, ssid)
        }
    }

    private fun messageOf(state: ApDiagnosisUiState.Done): String = when (state.diagnosis) {
        // Example: ACTUALLY_CONNECTED with nasAddress "" uses the generic ApDiagnosisText message,
        // while a non-empty address is formatted into ap_hotspot_diagnose_connected_msg.
        ApDiagnosis.ACTUALLY_CONNECTED -> if (state.nasAddress.isEmpty()) {
            getString(ApDiagnosisText.messageRes(state.diagnosis))
        } else {
            getString(R.string.ap_hotspot_diagnose_connected_msg, state.nasAddress)
        }
        // Without assist support the portal case falls back to the generic message, matching the
        // reselect label chosen in primaryActionLabelOf.
        ApDiagnosis.NEEDS_PORTAL_LOGIN -> if (state.canAssist) {
            getString(R.string.ap_hotspot_diagnose_portal_msg)
        } else {
            getString(ApDiagnosisText.messageRes(state.diagnosis))
        }
        else -> getString(ApDiagnosisText.messageRes(state.diagnosis))
    }

    private fun goSuccess(nasAddress: String) {
        // The NAS address is reported to ApFlowState and the handover is recorded as successful
        // with COMPLETED before the result screen replaces this one.
        ApFlowState.onNasHomeAddressReported(nasAddress)
        ApFlowState.handoverResult = ApFlowState.HandoverResult(
            true, nasAddress, null, ApFlowState.EndReason.COMPLETED
        )
        val hostFragment = findManageFragmentHost()
        hostFragment.replaceFragmentToHost(ApConnectResultFragment.newInstance(true))
    }

    private fun goPortalAssist(nasAddress: String) {
        // Opened by itself at most once per screen instance; the primary action clears the flag
        // so the user can open it again.
        if (portalAssistShown) return
        portalAssistShown = true
        // Records the same successful handover as goSuccess, so the flow counts as completed even
        // though portal login is still pending.
        ApFlowState.onNasHomeAddressReported(nasAddress)
        ApFlowState.handoverResult = ApFlowState.HandoverResult(
            true, nasAddress, null, ApFlowState.EndReason.COMPLETED
        )
        findManageFragmentHost().replaceFragmentToHost(ApPortalAssistFragment())
    }

    private fun backToWifiConfig() {
        // The previous attempt's outcome is cleared before returning to the Wi-Fi configuration
        // entry.
        ApFlowState.clearAttemptOutcome()
        // Flag 0 pops everything above the "ap_wifi_config" entry but keeps that entry; if
        // hostFragmentManager is null nothing is popped, though the outcome is already cleared.
        findManageFragmentHost().hostFragmentManager
            ?.popBackStack("ap_wifi_config", 0)
    }

    private fun goReenterCredentials(diagnosis: ApDiagnosis) {
        ApFlowState.clearAttemptOutcome()
        val ssid = ApFlowState.selectedSsid
        // Each branch clears only the stored credential that was rejected, so the other fields
        // stay filled in on the re-entry screen.
        val fragment = when (diagnosis) {
            ApDiagnosis.WRONG_PASSWORD -> {
                ApFlowState.selectedPassphrase = ""
                ApWifiWpaFragment.newInstance(ssid, false)
            }
            ApDiagnosis.CERT_REJECTED -> {
                ApFlowState.selectedCaCertBytes = null
                ApFlowState.selectedCaCertFileName = ""
                ApWifiEapFragment.newInstance(ssid)
            }
            ApDiagnosis.ENTERPRISE_AUTH_REJECTED -> {
                // Enterprise rejection is routed by whether an EAP identity was stored: non-empty
                // means the EAP screen with its password cleared, otherwise the WPA screen with
                // the passphrase cleared.
                if (ApFlowState.selectedEapIdentity.isNotEmpty()) {
                    ApFlowState.selectedEapPassword = ""
                    ApWifiEapFragment.newInstance(ssid)
                } else {
                    ApFlowState.selectedPassphrase = ""
                    ApWifiWpaFragment.newInstance(ssid, false)
                }
            }
            else -> return
        }
        // Returning to "ap_wifi_config" before the replace removes this diagnosis screen from the
        // stack beneath the new credentials screen.
        findManageFragmentHost().hostFragmentManager
            ?.popBackStack("ap_wifi_config", 0)
        findManageFragmentHost().replaceFragmentToHost(fragment)
    }

    // endregion
}
