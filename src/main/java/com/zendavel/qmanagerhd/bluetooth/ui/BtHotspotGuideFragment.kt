/*
 * Shows a hotspot-join guide whose visible blocks follow the relay state from an activity-scoped
 * view model, while a loop checks every two seconds, during the resumed view, whether the Wi-Fi
 * gateway answers as a QTS device. Both inputs meet in render, renderSignInWaiting and
 * renderRejoin: the state picks which block shows, and the probe result gates the sign-in waiting
 * block and the handover-blocked hint. A switch-network prompt is asked at most once per
 * off-target stretch, tracked by two flags that the dialog listeners update. The signed-in and
 * timeout dialogs follow the state, and closing the timeout dialog cancels and leaves the relay
 * through a fragment result.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentBtHotspotGuideBinding
import com.zendavel.qmanagerhd.bluetooth.login.RelayUiState
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVm
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.zendavel.qmanagerhd.common.wifi.HotspotPortalProbe
import com.zendavel.qmanagerhd.common.wifi.QtsDeviceProbe
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogCallback
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Guides the user through joining the NAS hotspot and signing in to its captive portal while the
 * Bluetooth relay runs, rendering the steps, detecting, sign-in waiting, rejoin and signed-in
 * states from [BtWifiConfigVm].
 */
class BtHotspotGuideFragment : QBU_BaseFragment(), QBU_DialogCallback {

    companion object {
        private const val TAG = "BtHotspotGuideFragment:"
        /**
         * The id passed to showMessageDialog_2Btn and matched by the three listener overrides
         * below; any other id gets null listeners.
         */
        private const val DIALOG_ID_SWITCH_NETWORK = 6201
        private const val DIALOG_DIM_AMOUNT = 0.35f
        /** Delay between two gateway probes. */
        private const val GATEWAY_PROBE_INTERVAL_MS = 2000L
    }

    /**
     * Valid only between doCreateView and doOnViewDestroyed; every helper reads it with an early
     * return, so callbacks arriving without a view do nothing.
     */
    private var binding: FragmentBtHotspotGuideBinding? = null

    /**
     * Last gateway probe result: whether the phone is on the NAS hotspot.
     *
     * `null` = not yet probed; distinct from `false` so the first probe result always flips the
     * flag and renders.
     */
    private var isOnNasHotspot: Boolean? = null

    /** Non-cancelable dialog shown while the relay state is signed in. */
    private var signedInDialog: AlertDialog? = null

    /** Has the “switch network” prompt been asked while off target; cleared once the rejoin is no longer off target. */
    private var switchPromptAsked = false

    /** Is the “switch network” prompt currently on screen. */
    private var switchPromptShowing = false

    /**
     * Created in doOnViewCreated; the timeout result listener and doOnBackPress reach leaveRelay
     * through it.
     */
    private lateinit var vmDelegate: BtWifiConfigVmDelegate

    /**
     * Scoped to the activity, so relay state, target SSID and the off-target flag outlive this
     * fragment's view and are shared with the activity's other fragments.
     */
    private val vm: BtWifiConfigVm by activityViewModels()

    /**
     * Hands out the same listener objects that showSwitchPrompt passes, so both ways of wiring the
     * prompt update the flags identically.
     */
    override fun getDialogPositiveOnClickListener(dialogId: Int): DialogInterface.OnClickListener? =
        if (dialogId == DIALOG_ID_SWITCH_NETWORK) onSwitchConfirmed else null

    override fun getDialogNegativeOnClickListener(dialogId: Int): DialogInterface.OnClickListener? =
        if (dialogId == DIALOG_ID_SWITCH_NETWORK) onSwitchDeclined else null

    override fun getDialogOnCancelListener(dialogId: Int): DialogInterface.OnCancelListener? =
        if (dialogId == DIALOG_ID_SWITCH_NETWORK) onSwitchCancelled else null

    /** User chose “switch network”: open the system Wi-Fi settings. */
    private val onSwitchConfirmed =
        DialogInterface.OnClickListener { _, _ ->
            DebugLog.log("$TAG switch prompt: user chose to switch")
            // The flag is cleared before leaving for settings so a later closeSwitchPrompt does
            // not try to close a dialog that is already gone; switchPromptAsked stays true, so the
            // prompt is not asked again while still off target.
            switchPromptShowing = false
            context?.let { WifiSettingsLauncher.open(it) }
        }

    /** User kept the current network — the prompt is dismissed. */
    private val onSwitchDeclined =
        DialogInterface.OnClickListener { _, _ ->
            DebugLog.log("$TAG switch prompt: user declined")
            // Only the showing flag is cleared; the asked latch keeps the prompt suppressed until
            // the rejoin stops being off target.
            switchPromptShowing = false
        }

    /** The prompt was cancelled by a back press. */
    private val onSwitchCancelled =
        DialogInterface.OnCancelListener {
            DebugLog.log("$TAG switch prompt: cancelled by back press")
            switchPromptShowing = false
        }

    override fun createConfig(builder: Config.Builder): Config.Builder =
        builder.setToolbarTitleRes(R.string.ap_hotspot_guide_title)

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here; the host attaches the returned root.
        binding = FragmentBtHotspotGuideBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new delegate is made for each view, so its live-event observation is tied to this
        // view.
        vmDelegate = BtWifiConfigVmDelegate(this)
        vmDelegate.observeLiveEvents()
        // The timeout dialog was closed: cancel and leave the relay.
        childFragmentManager.setFragmentResultListener(BtRelayTimeoutDialog.REQUEST_RELAY_TIMEOUT, viewLifecycleOwner) { _, _ ->
            vmDelegate.leaveRelay(vm.cancelRelay())
        }
        // Static copy is bound before any flow is collected, so the first render only toggles
        // visibility and swaps texts.
        bindSteps()
        bindDetectingCard()
        bindRejoinWaiting()
        bindSignInWaiting()
        // isOnNasHotspot is still null at this point, so sign-in waiting stays hidden and the
        // blocked hint stays off until the first probe result arrives.
        startGatewayProbe()

        // render runs on every relay state; the second collector only re-runs renderRejoin when
        // the off-target flag changes.
        collectWhenViewStarted(vm.relayState()) { state -> render(state) }
        // Rejoin copy and switch prompt depend on whether the rejoin is off target.
        collectWhenViewStarted(vm.relayRejoinOffTarget()) { renderRejoin() }
    }

    override fun onResume() {
        super.onResume()
        // The view model is told about resume and pause separately; the probe loop pauses on its
        // own through repeatOnLifecycle.
        vm.onRelayGuideResumed()
        // Re-apply rejoin copy/prompt, which only shows while resumed.
        renderRejoin()
    }

    override fun onPause() {
        // The view model is notified before super.onPause runs.
        vm.onRelayGuidePaused()
        super.onPause()
    }

    override fun doOnViewDestroyed() {
        dismissSignedInDialog()
        // Reset to null so that, after view re-creation, the first probe result always differs
        // from the stored one; otherwise an unchanged result would return early in onGatewayProbed
        // and the new view would get no probe-driven render.
        isOnNasHotspot = null
        // switchPromptAsked is kept, so a re-created view does not ask again while the rejoin is
        // still off target.
        switchPromptShowing = false
        binding = null
    }

    /**
     * Detecting / rejoining / timed-out consume back and leave the relay; SignedIn consumes back
     * without action; Idle leaves back unhandled so host navigation proceeds.
     */
    override fun doOnBackPress(): Boolean = when (vm.relayState().value) {
        // The when covers every RelayUiState value, so adding a state needs a branch here.
        RelayUiState.Detecting, RelayUiState.Rejoining, RelayUiState.TimedOut -> {
            DebugLog.log("$TAG back pressed, cancel relay")
            vmDelegate.leaveRelay(vm.cancelRelay())
            true
        }
        // Back is swallowed while the non-cancelable signed-in dialog is up.
        RelayUiState.SignedIn -> true
        RelayUiState.Idle -> false
    }

    /** Fills the four guide steps with their number, title and body. */
    private fun bindSteps() {
        val guide = binding?.incBtHotspotGuide ?: return
        // Each step row is paired with its number text, title resource and body resource, and the
        // triple is then spread onto the row's three text views.
        listOf(
            guide.step1 to Triple("1", R.string.ap_hotspot_guide_step1_title, R.string.ap_hotspot_guide_step1_body),
            guide.step2 to Triple("2", R.string.ap_hotspot_guide_step2_title, R.string.ap_hotspot_guide_step2_body),
            guide.step3 to Triple("3", R.string.ap_hotspot_guide_step3_title, R.string.ap_hotspot_guide_step3_body),
            guide.step4 to Triple("4", R.string.ap_hotspot_guide_step4_title, R.string.ap_hotspot_guide_step4_body),
        ).forEach { (line, content) ->
            line.tvStepNumber.setText(content.first)
            line.tvStepTitle.setText(content.second)
            line.tvStepBody.setText(content.third)
        }
    }

    private fun bindDetectingCard() {
        val guide = binding?.incBtHotspotGuide ?: return
        // Hide the detecting title and show the rejoin-detecting copy.
        guide.tvApDetectingTitle.visibility = View.GONE
        // The detecting card's message is replaced with the rejoin-detecting copy once per view.
        guide.tvApDetectingMsg.setText(R.string.ap_hotspot_rejoin_detecting)
    }

    /**
     * Sets up the rejoin block as a signed-in waiting view: spinner hidden (layout kept), done
     * icon shown, progress and leave button removed.
     */
    private fun bindRejoinWaiting() {
        val rejoin = binding?.incBtHotspotRejoin ?: return
        // INVISIBLE rather than GONE keeps the spinner's space, so the done icon and texts do not
        // shift.
        rejoin.flApConnectingSpinner.root.visibility = View.INVISIBLE
        rejoin.ivApConnectingDone.visibility = View.VISIBLE
        rejoin.pbApConnectingProgress.visibility = View.GONE
        // Signed-in heading and message; the detecting row shows the finding copy, which
        // [renderRejoin] swaps for the handover-blocked hint when needed.
        rejoin.tvApConnectingTitle.setText(R.string.ap_hotspot_portal_signed_in_title)
        // Built once when the view is created, from whatever target SSID the view model holds at
        // that moment.
        rejoin.tvApConnectingMsg.text = signedInMessage()
        rejoin.incApConnectingDetecting.root.visibility = View.VISIBLE
        rejoin.incApConnectingDetecting.tvApDetecting.setText(R.string.ap_hotspot_portal_finding_nas)
        rejoin.btnApConnectingLeave.visibility = View.GONE
    }

    /** Signed-in message naming the target SSID; falls back to the no-SSID variant when it is empty. */
    private fun signedInMessage(): String {
        // An empty SSID picks the no-SSID string; "HomeNet" is formatted into the signed-in
        // message.
        val ssid = vm.relayTargetSsid()
        return if (ssid.isEmpty()) getString(R.string.ap_hotspot_portal_signed_in_msg_no_ssid)
        else getString(R.string.ap_hotspot_portal_signed_in_msg, ssid)
    }

    /**
     * While rejoining off target and not on the NAS hotspot, shows the handover-blocked hint and
     * asks once to switch network; otherwise shows the finding copy and closes the prompt.
     */
    private fun renderRejoin() {
        val rejoin = binding?.incBtHotspotRejoin ?: return
        // Both conditions must hold: with state Detecting and the flag true, offTarget is false
        // and the latch below resets.
        val offTarget = vm.relayState().value is RelayUiState.Rejoining && vm.relayRejoinOffTarget().value
        val target = vm.relayTargetSsid()
        // Requires a probe result of exactly false; a null (not yet probed) result keeps the
        // finding copy, as does an empty target.
        val blocked = offTarget && isOnNasHotspot == false && target.isNotEmpty()
        rejoin.incApConnectingDetecting.tvApDetecting.text = when {
            blocked -> getString(R.string.ap_hotspot_handover_blocked_hint, target)
            else    -> getString(R.string.ap_hotspot_portal_finding_nas)
        }
        // Reset the once-only latch when no longer off target, then dismiss any open prompt.
        if (!offTarget) {
            switchPromptAsked = false
            closeSwitchPrompt()
            return
        }
        // The prompt needs an unused latch, a target name for its title, a resumed fragment and a
        // child manager whose state is not yet saved; it does not wait for the blocked condition,
        // so it can appear while the probe result is null or true.
        if (!switchPromptAsked && target.isNotEmpty() && isResumed && !childFragmentManager.isStateSaved) {
            // The latch is set before showing, so re-renders from the flows or the probe do not
            // stack a second prompt.
            switchPromptAsked = true
            showSwitchPrompt(target)
        }
    }

    /** Asks the user to switch to the target network, with disconnect and password hints. */
    private fun showSwitchPrompt(target: String) {
        val ctx = context ?: return
        DebugLog.log("$TAG showing switch prompt")
        // Set before showing so closeSwitchPrompt knows there is something to close.
        switchPromptShowing = true
        // The title carries the target SSID, the message joins the disconnect and password hints
        // with a line separator, and the positive, negative and cancel listeners are the same
        // objects the overrides return.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            ctx, DIALOG_ID_SWITCH_NETWORK,
            getString(R.string.ap_hotspot_switch_network_title, target),
            "${getString(R.string.ap_hotspot_switch_network_disconnect_hint)}${System.lineSeparator()}${getString(R.string.ap_hotspot_switch_network_password_hint)}",
            0, null,
            true, R.string.ap_hotspot_switch_network_action, onSwitchConfirmed,
            true, com.zendavel.qtshttp.R.string.cancel, onSwitchDeclined,
            true, false,
            onSwitchCancelled,
        )
    }

    /** Closes the switch prompt if it is showing. */
    private fun closeSwitchPrompt() {
        // Clearing the flag first makes a repeated call a no-op.
        if (!switchPromptShowing) return
        switchPromptShowing = false
        context?.let { QBU_DialogManagerV2.closeDialog(it, QBU_DialogDef.MessageDialog.dialogClass) }
    }

    /**
     * While the view is resumed, probes the Wi-Fi gateway on the IO dispatcher every
     * [GATEWAY_PROBE_INTERVAL_MS] and reports whether the phone is on the NAS hotspot.
     */
    private fun startGatewayProbe() {
        // Only the application context is captured, so the IO-thread probe holds no reference to
        // the fragment.
        val appContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // The loop is cancelled when the view falls below RESUMED and restarted on the next
            // resume, and it ends with the view's lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    // The network probe runs on IO; its result is handled back on the lifecycle
                    // scope's main dispatcher, where views may be touched.
                    val onNas = withContext(Dispatchers.IO) { probeNasHotspot(appContext) }
                    onGatewayProbed(onNas)
                    // The delay follows each probe, so the period is the probe's duration plus
                    // 2000 ms.
                    delay(GATEWAY_PROBE_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * True when the current Wi-Fi gateway answers as a QTS device; no gateway or any probe error
     * yields `false`.
     */
    internal fun probeNasHotspot(appContext: Context): Boolean {
        // With no current Wi-Fi gateway, the phone is treated as off the NAS hotspot.
        val gateway = WifiGatewayProbe.current(appContext) ?: return false
        // runCatching turns a thrown probe error into null; null or any non-Qts result compares
        // false.
        return runCatching { QtsDeviceProbe.probe(gateway.network, gateway.address) }.getOrNull() is QtsDeviceProbe.Result.Qts
    }

    /** Guide button opens the system Wi-Fi settings. */
    private fun bindGuideButton() {
        val button = binding?.incBtHotspotGuide?.btnApOpenWifiSettings ?: return
        button.setText(R.string.ap_hotspot_open_wifi_settings)
        // The button's own context is used, so a click does not depend on the fragment still being
        // attached.
        button.setOnClickListener { button.context?.let { WifiSettingsLauncher.open(it) } }
    }

    /**
     * Binds the sign-in waiting block's copy and its open-login button, which opens the portal
     * page. Visibility of the block is handled by [renderSignInWaiting].
     */
    private fun bindSignInWaiting() {
        // The guide's Wi-Fi settings button is bound here, together with the sign-in block.
        bindGuideButton()
        val b = binding ?: return
        b.incBtHotspotSigninWaiting.tvApWaitTitle.setText(R.string.ap_hotspot_portal_checking_login_title)
        b.incBtHotspotSigninWaiting.tvApWaitMsg.visibility = View.VISIBLE
        b.incBtHotspotSigninWaiting.tvApWaitMsg.setText(R.string.ap_hotspot_portal_checking_login_msg)
        // The open-login button only starts a browser; detecting the completed sign-in is left to
        // the relay state.
        b.btnBtHotspotOpenLogin.setOnClickListener { openPortalPage() }
    }

    /** Stores a changed probe result and re-renders sign-in waiting and the rejoin hint. */
    internal fun onGatewayProbed(onNasHotspot: Boolean) {
        // Only changes re-render; the same result arriving every two seconds costs nothing beyond
        // the probe.
        if (isOnNasHotspot == onNasHotspot) return
        isOnNasHotspot = onNasHotspot
        DebugLog.log("$TAG phone on NAS hotspot=$onNasHotspot")
        // Reads the current state value directly, since this call comes from the probe loop, not
        // from the state collector.
        renderSignInWaiting(vm.relayState().value)
        renderRejoin()
    }

    /** Sign-in waiting is visible only while Detecting and the phone is on the NAS hotspot. */
    private fun renderSignInWaiting(state: RelayUiState) {
        val b = binding ?: return
        // The binding field is nullable, so a layout without this container skips the toggle.
        val view = b.clBtHotspotSignin ?: return
        // For example, Detecting with a null result stays hidden, Detecting with true shows, and
        // Rejoining with true stays hidden.
        val visible = state == RelayUiState.Detecting && isOnNasHotspot == true
        view.isVisible = visible
    }

    private fun render(state: RelayUiState) {
        val b = binding ?: return
        // At most one of the detecting card and the rejoin block is visible; SignedIn, TimedOut
        // and Idle hide both.
        b.incBtHotspotGuide.llApDetecting.visibility =
            if (state == RelayUiState.Detecting) View.VISIBLE else View.GONE
        b.flBtHotspotRejoin.visibility =
            if (state == RelayUiState.Rejoining) View.VISIBLE else View.GONE
        renderSignInWaiting(state)
        renderRejoin()
        // showSignedInDialog returns early if the dialog is already showing, so repeated SignedIn
        // emissions do not stack dialogs; any other state dismisses it.
        if (state == RelayUiState.SignedIn) showSignedInDialog() else dismissSignedInDialog()
        // Show the timeout dialog once; it may already exist after re-creation.
        if (state == RelayUiState.TimedOut &&
            childFragmentManager.findFragmentByTag(BtRelayTimeoutDialog.TAG) == null) {
            // The tag check stops a second dialog when the child manager has restored one after
            // re-creation.
            BtRelayTimeoutDialog().show(childFragmentManager, BtRelayTimeoutDialog.TAG)
        }
    }

    /** Opens the portal probe URL in a browser so the captive portal can show its login page. */
    private fun openPortalPage() {
        val appContext = requireContext().applicationContext
        // The probe URL string is opened with ACTION_VIEW, leaving it to the browser to be
        // redirected to the portal's login page.
        val httpUrl = HotspotPortalProbe.probeUrl(appContext)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl)))
        } catch (e: ActivityNotFoundException) {
            // With no app to handle the URL, the failure is only logged and the user stays on the
            // guide.
            DebugLog.log("$TAG no browser available: ${e.message}")
        }
    }

    /** Non-cancelable signed-in dialog with transparent background, full width. */
    private fun showSignedInDialog() {
        // Repeated SignedIn renders return here while the dialog is up.
        if (signedInDialog?.isShowing == true) return
        val activityCtx = context ?: return
        val dialog = AlertDialog.Builder(activityCtx)
            .setView(R.layout.dialog_ap_connected)
            .setCancelable(false)
            .create()
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(DIALOG_DIM_AMOUNT)
        }
        // The message view is only found after show, once the dialog has installed its content,
        // and the full-width layout is applied after show for the same reason.
        dialog.show()
        // The shared layout's message is not used here.
        dialog.findViewById<View>(R.id.tv_ap_connected_msg)?.visibility = View.GONE
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        signedInDialog = dialog
    }

    private fun dismissSignedInDialog() {
        // Does nothing when no dialog is held, so pause-free state changes and view destruction
        // can both call it.
        signedInDialog?.dismiss()
        signedInDialog = null
    }

    /**
     * Captive-portal relay timeout dialog; confirm, cancel and back all report
     * [REQUEST_RELAY_TIMEOUT] to the parent and dismiss.
     */
    class BtRelayTimeoutDialog : QBU_BaseBtDialog() {

        companion object {
            const val TAG = "BtRelayTimeoutDialog"
            /**
             * Must match the key registered in doOnViewCreated; because the dialog is shown on the
             * guide's childFragmentManager, its parentFragmentManager is that same manager.
             */
            const val REQUEST_RELAY_TIMEOUT = "request_bt_relay_timeout"
        }

        // No negative button.
        override val hasNegativeBtn: Boolean = false

        /**
         * Lazy, so getString runs at first access, when the dialog is attached.
         */
        override val title: String by lazy { getString(R.string.ap_hotspot_diagnose_not_found_title) }

        override val message: String by lazy { getString(R.string.bt_wifi_captive_portal_relay_timeout_msg) }

        override fun onConfirm(isChecked: Boolean) { deliver() }

        override fun onCancel() { deliver() }

        /** Back is handled like confirm. */
        override fun onBackPressed(): Boolean {
            // Back consumes the event and reports the same result as confirm and cancel.
            super.onBackPressed()
            deliver()
            return true
        }

        private fun deliver() {
            // An empty bundle is enough, since the listener ignores the result's contents.
            parentFragmentManager.setFragmentResult(REQUEST_RELAY_TIMEOUT, Bundle.EMPTY)
            dismiss()
        }
    }
}
