/*
 * Shows the AP portal assist screen by drawing each ApPortalAssistUiState from the view model and
 * passing user actions back to it. Setup subscribes to uiState and openBrowser, then calls start,
 * and every resume asks the view model to check the state again. render hides every region first,
 * then shows either a guide panel or a waiting panel, with up to two buttons wired to the current
 * state's action. Back opens a leave prompt whose exit button abandons the assist through the view
 * model and closes the activity. A Completed state, or continuing after the hotspot is gone,
 * restarts handover and NAS discovery from the shared ApFlowState and replaces this screen with
 * ApConnectingFragment.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApPortalAssistBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApPortalAssistUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApPortalAssistViewModel
import com.zendavel.qmanagerhd.common.discovery.NasDiscoveryCoordinator
import com.zendavel.qmanagerhd.common.discovery.NasTargetIdentity
import com.zendavel.qmanagerhd.common.wifi.HomeNetworkHandoverWaiter
import com.zendavel.qmanagerhd.common.wifi.HotspotPortalProbe
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.debugtools.DebugLog

/**
 * The AP-mode Wi-Fi portal assist screen of the AP connect flow. All logic lives in
 * [ApPortalAssistViewModel]; this layer only renders state and forwards callbacks.
 */
class ApPortalAssistFragment : QBU_BaseFragment() {

    private companion object {
        @Deprecated("Deprecated")
        const val TAG = "ApPortalAssist"
        /**
         * Ties the leave prompt to its listeners: the same id is passed to showMessageDialog_2Btn
         * and checked by the three getDialog listener overrides, so the values must stay equal.
         */
        private const val DIALOG_ID_LEAVE_ASSIST = 6103
    }

    private val viewModel: ApPortalAssistViewModel by viewModels()
    /**
     * Set in doCreateView and cleared in doOnViewDestroyed, so render returns without drawing when
     * a state arrives while no view exists.
     */
    private var binding: FragmentApPortalAssistBinding? = null

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder =
        builder.setToolbarTitleRes(R.string.ap_hotspot_portal_assist_title)

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentApPortalAssistBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        collectWhenViewStarted(viewModel.uiState) { render(it) }
        // The emitted value is ignored, and each emission opens the portal page once.
        collectWhenViewStarted(viewModel.openBrowser) { openPortalPage() }
        // Passes the application context rather than the fragment's own context, here and in the
        // other view model calls.
        viewModel.start(requireContext().applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // Let the ViewModel re-check the current state whenever the screen comes back to the foreground.
        viewModel.onScreenResumed(requireContext().applicationContext)
    }

    override fun doOnViewDestroyed() {
        binding = null
    }

    /** Back asks for confirmation before leaving, unless the screen is already tearing down or has
     *  completed / navigated on. Back is always consumed here. */
    override fun doOnBackPress(): Boolean {
        // Lets the base class handle back first, and only then applies this screen's rules.
        if (super.doOnBackPress()) return true
        // While tearing down, back is consumed with no prompt, so the user cannot leave in the
        // middle of cleanup.
        if (viewModel.uiState.value == ApPortalAssistUiState.TearingDown) return true
        val state = viewModel.uiState.value
        // Completed and Navigated mean render has already moved on to the connecting screen, so
        // back is consumed with no prompt in those states as well.
        val handsOffToAuth = state is ApPortalAssistUiState.Completed || state == ApPortalAssistUiState.Navigated
        if (!handsOffToAuth) showLeaveDialog()
        return true
    }

    /**
     * Returns the same listener instances that were handed to the dialog. Any other dialog id gets
     * null, and the same holds for the two getters below.
     */
    override fun getDialogPositiveOnClickListener(dialogId: Int): DialogInterface.OnClickListener? =
        if (dialogId == DIALOG_ID_LEAVE_ASSIST) onLeaveConfirmed else null

    override fun getDialogNegativeOnClickListener(dialogId: Int): DialogInterface.OnClickListener? =
        if (dialogId == DIALOG_ID_LEAVE_ASSIST) onLeaveDeclined else null

    override fun getDialogOnCancelListener(dialogId: Int): DialogInterface.OnCancelListener? =
        if (dialogId == DIALOG_ID_LEAVE_ASSIST) onLeaveCancelled else null

    // Back key needs the confirmation popup; "leave" abandons the assist and then closes the whole flow.
    private fun showLeaveDialog() {
        // When the fragment is detached there is no context, and back is still consumed with no
        // prompt shown.
        val context = context ?: return
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            context,
            DIALOG_ID_LEAVE_ASSIST,
            getString(R.string.ap_hotspot_portal_leave_title),
            getString(R.string.ap_hotspot_portal_leave_msg),
            0, null, true,
            R.string.str_exit, onLeaveConfirmed, true,
            com.zendavel.qtshttp.R.string.cancel, onLeaveDeclined, true,
            false, onLeaveCancelled
        )
    }

    // Leave the AP setup entirely by closing the host Activity.
    private fun finishFlow() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    /**
     * Declared as properties so the dialog call and the listener getters share one instance per
     * button. The activity is closed only when the view model runs the callback passed to
     * onAbandon.
     */
    private val onLeaveConfirmed = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("ApPortalAssist leave prompt: user chose to leave the setup")
        viewModel.onAbandon { finishFlow() }
    }

    private val onLeaveDeclined = DialogInterface.OnClickListener { _, _ ->
        DebugLog.log("ApPortalAssist leave prompt: user stays")
    }

    private val onLeaveCancelled = DialogInterface.OnCancelListener {
        DebugLog.log("ApPortalAssist leave prompt: dismissed by back press")
    }

    /** Single full-surface renderer: shows the guide for the current phase, or a waiting spinner.
     *  Every branch starts from all widgets hidden so no state bleeds over. */
    private fun render(state: ApPortalAssistUiState) {
        // Each region is hidden before the branch runs, so a branch only has to turn on what it
        // needs.
        val b = binding ?: return
        // Reset every region so widgets from a prior state never stay visible.
        b.groupApPortalGuide.visibility = View.GONE
        b.incApPortalWaiting.root.visibility = View.GONE
        b.tvApPortalKeepHint.visibility = View.GONE
        b.incApPortalDetecting.root.visibility = View.GONE
        b.btnApPortalPrimary.visibility = View.GONE
        b.btnApPortalSecondary.visibility = View.GONE

        when (state) {
            // Both phases show the same rejoin guide, with the keep hint, the detecting line and a
            // button that opens Wi-Fi settings.
            ApPortalAssistUiState.Preparing, ApPortalAssistUiState.ConnectGuide -> {
                renderGuide(b, R.string.ap_hotspot_portal_rejoin_title, rejoinMessage())
                b.tvApPortalKeepHint.visibility = View.VISIBLE
                b.incApPortalDetecting.root.visibility = View.VISIBLE
                b.incApPortalDetecting.tvApDetecting.setText(R.string.ap_hotspot_portal_rejoin_detecting)
                showPrimary(b, R.string.ap_hotspot_open_wifi_settings) {
                    WifiSettingsLauncher.open(requireContext())
                }
            }
            // A null message gives a wait with a title only, because renderWaiting hides the body
            // line.
            ApPortalAssistUiState.Verifying ->
                renderWaiting(b, R.string.ap_hotspot_portal_checking_nas_title, null)
            ApPortalAssistUiState.WaitingForNas -> renderWaiting(
                b,
                R.string.ap_hotspot_portal_checking_login_title,
                R.string.ap_hotspot_portal_checking_login_msg_no_button
            )
            ApPortalAssistUiState.TearingDown -> renderWaiting(
                b,
                R.string.ap_hotspot_portal_finishing_title,
                R.string.ap_hotspot_portal_finishing
            )
            ApPortalAssistUiState.NeedsDefaultNetwork -> {
                val msg = getString(R.string.ap_hotspot_portal_keep_connected_msg)
                renderGuide(b, R.string.ap_hotspot_portal_keep_connected_title, msg)
                showPrimary(b, com.zendavel.qtshttp.R.string.retry) { retry() }
            }
            // The button here says "open login page" but calls retry, that is onRetry. The browser
            // itself opens only when openBrowser emits.
            ApPortalAssistUiState.AwaitingAuth -> {
                renderWaiting(
                    b,
                    R.string.ap_hotspot_portal_checking_login_title,
                    R.string.ap_hotspot_portal_checking_login_msg
                )
                // Secondary retries rather than abandoning the handoff.
                showSecondary(b, R.string.ap_hotspot_portal_open_login_page) { retry() }
            }
            ApPortalAssistUiState.HotspotGone -> {
                renderGuide(b, R.string.ap_hotspot_portal_hotspot_gone_title, hotspotGoneMessage())
                showPrimary(b, R.string.ap_hotspot_continue_setup) { resumeDiscovery(false) }
            }
            // No button is shown, so back is the only way out of this state.
            ApPortalAssistUiState.Unsupported -> {
                val msg = getString(R.string.ap_hotspot_portal_unsupported_msg)
                renderGuide(b, R.string.ap_hotspot_portal_unsupported_title, msg)
            }
            ApPortalAssistUiState.Failed -> {
                val msg = getString(R.string.ap_hotspot_portal_failed_msg)
                renderGuide(b, R.string.ap_hotspot_portal_failed_title, msg)
                // Failed starts the flow again through start, unlike NeedsDefaultNetwork and
                // AwaitingAuth, which use onRetry.
                showPrimary(b, com.zendavel.qtshttp.R.string.retry) { viewModel.start(requireContext().applicationContext) }
            }
            // Draws nothing, so every region stays hidden after the reset at the top.
            ApPortalAssistUiState.Navigated -> Unit
            is ApPortalAssistUiState.Completed -> {
                // The view model is told before navigating. Both Completed and Navigated are
                // states in which back shows no prompt.
                viewModel.onCompletionNavigated()
                // hasInternet becomes portalSignedIn on ApConnectingFragment. HotspotGone passes
                // false on the same path.
                resumeDiscovery(state.hasInternet)
            }
        }
    }

    /** Shows the guide region with the given title + (already-resolved) body text. */
    private fun renderGuide(b: FragmentApPortalAssistBinding, titleRes: Int, message: String) {
        b.groupApPortalGuide.visibility = View.VISIBLE
        b.tvApPortalTitle.setText(titleRes)
        b.tvApPortalMessage.text = message
    }

    /** Shows the waiting/spinner region with a title and an optional body line. Pass null
     *  [messageRes] for a title-only wait (no extra line). */
    private fun renderWaiting(b: FragmentApPortalAssistBinding, titleRes: Int, messageRes: Int?) {
        b.incApPortalWaiting.root.visibility = View.VISIBLE
        b.incApPortalWaiting.tvApWaitTitle.setText(titleRes)
        // When messageRes is null the body line is hidden but keeps its old text, which is not
        // cleared.
        val hasMsg = messageRes != null
        b.incApPortalWaiting.tvApWaitMsg.visibility = if (hasMsg) View.VISIBLE else View.GONE
        if (messageRes != null) b.incApPortalWaiting.tvApWaitMsg.setText(messageRes)
    }

    private fun showPrimary(b: FragmentApPortalAssistBinding, textRes: Int, onClick: () -> Unit) {
        b.btnApPortalPrimary.visibility = View.VISIBLE
        b.btnApPortalPrimary.setText(textRes)
        // Each call replaces the previous listener, so the button runs only the action of the
        // state drawn last.
        b.btnApPortalPrimary.setOnClickListener { onClick() }
    }

    private fun showSecondary(b: FragmentApPortalAssistBinding, textRes: Int, onClick: () -> Unit) {
        b.btnApPortalSecondary.visibility = View.VISIBLE
        b.btnApPortalSecondary.setText(textRes)
        b.btnApPortalSecondary.setOnClickListener { onClick() }
    }

    // Body text of the rejoin guide.
    private fun rejoinMessage(): String = getString(R.string.ap_hotspot_portal_rejoin_msg_no_ssid)

    // Hotspot-gone copy names the hotspot the user was trying to reach (generic if none).
    private fun hotspotGoneMessage(): String {
        // An empty SSID gives the generic text. A name such as "HomeAP" is put into the formatted
        // message instead.
        val ssid = ApFlowState.selectedSsid
        return if (ssid.isEmpty()) {
            getString(R.string.ap_hotspot_portal_hotspot_gone_msg_no_ssid)
        } else {
            getString(R.string.ap_hotspot_portal_hotspot_gone_msg, ssid)
        }
    }

    /** Opens the captive-portal page in the system browser. */
    private fun openPortalPage() {
        // Opens the URL that HotspotPortalProbe.probeUrl returns for the application context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(HotspotPortalProbe.probeUrl(requireContext().applicationContext)))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No capable browser; only logged.
            DebugLog.log("ApPortalAssist no browser available: ${e.message}")
        }
    }

    private fun retry() {
        viewModel.onRetry(requireContext().applicationContext)
    }

    // Restart the home-network handover and NAS discovery, then return to Connecting with the
    // "signed in" outcome flags.
    private fun resumeDiscovery(hasInternet: Boolean) {
        // Returns with nothing restarted and no navigation when the fragment is detached.
        val appContext = context?.applicationContext ?: return
        // Resets the handover result to a fresh PENDING one before the waiter and discovery start
        // again.
        ApFlowState.handoverResult = ApFlowState.HandoverResult(endReason = ApFlowState.EndReason.PENDING)
        // The handover waiter starts only when an SSID was selected. NAS discovery below starts in
        // every case, using the identity stored in ApFlowState.
        ApFlowState.selectedSsid.takeIf { it.isNotEmpty() }?.let {
            HomeNetworkHandoverWaiter.getInstance(appContext).start(it, ApFlowState.gatewayIp)
        }
        NasDiscoveryCoordinator.getInstance(appContext).start(
            NasTargetIdentity(
                mac = ApFlowState.deviceMacAddress,
                macs = ApFlowState.deviceMacAddresses,
                cuid = ApFlowState.deviceCuid,
                hostName = ApFlowState.deviceHostName
            )
        )
        // resumeDiscovery = true tells the connecting screen that discovery has already been
        // restarted here.
        findManageFragmentHost().replaceFragmentToHost(
            ApConnectingFragment.newInstance(resumeDiscovery = true, portalSignedIn = hasInternet)
        )
    }
}
