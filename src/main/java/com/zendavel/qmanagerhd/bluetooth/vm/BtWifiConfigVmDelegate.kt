/*
 * Lets a fragment drive the shared Wi-Fi setup view model over Bluetooth and turns its WifiState
 * stream into progress dialogs, message dialogs and fragment navigation. Connect and check
 * requests pass straight to the view model, and the returned Job is kept in crtJob.
 * observeLiveEvents registers fragment-result listeners for the region picker and the relay
 * prompt, then starts collecting states. Each branch that handles a result posts WifiState.None
 * afterwards, so the result is handled once and any job still running is cancelled. The two nested
 * dialogs report back differently: the relay prompt through the fragment-result API, and the
 * status-failed dialog by posting states to the same activity-scoped view model.
 */
package com.zendavel.qmanagerhd.bluetooth.vm

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.region.RegionCatalog
import com.zendavel.qmanagerhd.apconnect.ui.ApRegionPickerBottomSheet
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectFailReason
import com.zendavel.qmanagerhd.bluetooth.login.RelayOrigin
import com.zendavel.qmanagerhd.bluetooth.login.WifiState
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectActivity
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectWifiSuccessFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtHotspotGuideFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtWifiConfigEapFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtWifiConfigMixFragment
import com.zendavel.qmanagerhd.common.ManagerBtApi
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.common.ext.findManageFragmentHost
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.debugtools.DebugLog
import com.lanmetro.debugtools.DebugToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class BtWifiConfigVmDelegate(private val fragment: Fragment) {

    /**
     * Scoped to the activity, so every fragment using this delegate and
     * BtCheckWifiStatusFailedDialog share one instance and one state stream.
     */
    private val vm: BtWifiConfigVm by fragment.activityViewModels()
    /**
     * Job of the latest view-model operation. Each new request overwrites it, and it is cancelled
     * only when the None state arrives while it is still active.
     */
    private var crtJob: Job? = null

    /**
     * The two overloads pass the authenticated or the unauthenticated API to the view model.
     */
    fun setApi(api: ManagerBtApi) = vm.setApi(api)
    fun setApi(api: ManagerBtApiUnAuth) = vm.setApi(api)
    fun checkNasWifiStatus() { crtJob = vm.checkNasWifiStatus() }
    fun connectApByWpa2Psk(ssid: String, password: String) { crtJob = vm.connectApByWpa2Psk(ssid, password) }
    fun connectApByOpen(ssid: String) { crtJob = vm.connectApByOpen(ssid) }

    fun connectApByEap(
        ssid: String, username: String, password: String,
        eapTypeIndex: Int, phase2TypeIndex: Int, caFileName: String?, caFileUri: Uri?
    ) {
        crtJob = vm.connectApByEap(ssid, username, password, eapTypeIndex, phase2TypeIndex, caFileName, caFileUri)
    }

    /**
     * Must be called once the fragment has a view, because the listeners are bound to
     * viewLifecycleOwner and are removed with that view. Returns the collecting Job so the caller
     * can stop collection.
     */
    fun observeLiveEvents(): Job {
        // The picker is shown on the child fragment manager; its result arrives via the fragment-result API.
        fragment.childFragmentManager.setFragmentResultListener(
            "ap_region_picker_request", fragment.viewLifecycleOwner
        ) { _, bundle ->
            bundle.getString("ap_region_picker_code")?.let {
                // A bundle without a code is ignored. The job is stored so a later None state can
                // cancel it.
                crtJob = vm.onRegionPicked(it)
            }
        }
        // Cancellation uses its own request key, so the picker reports it without a bundle
        // payload.
        fragment.childFragmentManager.setFragmentResultListener(
            "ap_region_picker_cancelled", fragment.viewLifecycleOwner
        ) { _, _ -> vm.onRegionPickCancelled() }
        // Result from the captive-portal relay prompt (Apply/Shortcut).
        fragment.childFragmentManager.setFragmentResultListener(
            BtRelayPromptDialog.REQUEST_RELAY_PROMPT, fragment.viewLifecycleOwner
        ) { _, bundle ->
            if (bundle.getBoolean(BtRelayPromptDialog.KEY_ACCEPTED)) {
                // Monitoring starts before the Hotspot Guide page is shown, so it runs while the
                // user follows the guide.
                vm.startRelaySignInMonitoring()
                replaceFragmentToHost(BtHotspotGuideFragment())
            } else {
                // cancelRelay supplies the relay origin, and leaveRelay picks the navigation from
                // it; a null origin only pops the guide page if this fragment is that page.
                leaveRelay(vm.cancelRelay())
            }
        }
        return collectWifiState()
    }

    /**
     * Switches to Main for each state, because every branch touches dialogs, toasts or fragment
     * transactions.
     */
    private fun collectWifiState() = fragment.collectWhenViewStarted(vm.wifiState()) { state ->
        withContext(Dispatchers.Main) {
            when (state) {
                null -> Unit
                is WifiState.None -> {
                    // Because handled branches post None right after acting, this also cancels the
                    // operation that produced the state if it is still running.
                    if(crtJob?.isActive == true) {
                        crtJob?.cancel()
                    }
                    crtJob = null
                }
                is WifiState.Processing -> showProgressDialog(true)
                is WifiState.NoWifiInterface -> {
                    showProgressDialog(false)
                    showNoWifiInterfaceDialog()
                    // Resetting to None marks the state as consumed, so this branch acts only once
                    // and the None branch then clears crtJob.
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.EnableWifiFailed, is WifiState.GetWifiApFailed, is WifiState.NetworkIpFailed -> {
                    showProgressDialog(false)
                    // Only GetWifiApFailed can carry offerRegion, which adds a region button to
                    // the failure dialog.
                    showCheckWifiStatusFailedDialog(state)
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.ConnectByOpenFailed, is WifiState.ConnectByWpa2PskFailed, is WifiState.ConnectByEapFailed -> {
                    showProgressDialog(false)
                    // Captive-portal reasons are routed to their own dialogs inside
                    // showConnectWifiFailedDialog and never get the Retry/Cancel dialog.
                    showConnectWifiFailedDialog(state)
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.AlreadyConnectedCaptivePortal -> {
                    showProgressDialog(false)
                    showCaptivePortalExitDialog()
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.CaptivePortalRelayReady -> {
                    showProgressDialog(false)
                    // prepareRelay runs inside showRelayPromptDialog, so the view model holds the
                    // origin before the user answers.
                    showRelayPromptDialog(state.origin)
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.RelayRejoinFailed -> {
                    showProgressDialog(false)
                    showRelayRejoinFailedDialog(state.origin)
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.NeedSetupWifi -> {
                    showProgressDialog(false)
                    // Security types that have no setup page only produce a debug toast, and no
                    // page is pushed.
                    if (showSetupWifiPage(state).not()) {
                        DebugToast.show(fragment.requireContext(), "Not support security type: ${state.securityType}", Toast.LENGTH_LONG)
                    }
                    vm.notifyWifiState(WifiState.None)
                }
                is WifiState.WifiConnected -> {
                    showProgressDialog(false)
                    DebugToast.show(fragment.requireContext(), "Wifi connected. IP: ${state.newIp}", Toast.LENGTH_LONG)
                    DebugLog.log("Wifi connected. IP: ${state.newIp}")
                    vm.notifyWifiState(WifiState.None)
                    val successFragment = BtConnectWifiSuccessFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("is_nas_initialized_bundle_key", state.isNasInitialized)
                            putString("nas_server_host_bundle_key", state.newIp)
                        }
                    }
                    // The success page replaces the current page in the host and is added to the
                    // back stack.
                    replaceFragmentToHost(successFragment)
                }
                is WifiState.BtReconnecting -> {
                    (fragment.activity as? BtConnectActivity)?.showReconnectingDialog()
                }
                is WifiState.BtConnectFailed -> {
                    // Any open message dialog is closed first so the activity's Bluetooth failure
                    // dialog is not stacked on top of it.
                    QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                    (fragment.activity as? BtConnectActivity)?.showConnectFailedDialog()
                }
                is WifiState.BtVerifyFailed -> {
                    QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                    (fragment.activity as? BtConnectActivity)?.showVerifyFailedDialog()
                }
                is WifiState.RetryCheckNasWifiStatus -> checkNasWifiStatus()
                is WifiState.PickRegion -> {
                    // PickRegion is posted by the neutral button of BtCheckWifiStatusFailedDialog.
                    // The picked code or a cancel comes back through the listeners set in
                    // observeLiveEvents.
                    ApRegionPickerBottomSheet
                        .newInstance(vm.regionPickerCurrentCode(), RegionCatalog.CODES)
                        .show(fragment.childFragmentManager, "ApRegionPickerBottomSheet")
                    vm.notifyWifiState(WifiState.None)
                }
            }
        }
    }

    /**
     * Maps the security type to a page: WPA, WPA2 and WPA3 go to the PSK page, Open goes to the
     * password-less page and EAP goes to the EAP page. Any other type returns false and nothing is
     * shown. leaveRelay also uses this result to decide whether to exit the flow.
     */
    private fun showSetupWifiPage(state: WifiState.NeedSetupWifi): Boolean {
        when (state.securityType) {
            WifiState.SecurityType.WPA, WifiState.SecurityType.WPA2, WifiState.SecurityType.WPA3 -> showWifiConfigFragment(state, false)
            WifiState.SecurityType.Open -> showWifiConfigFragment(state, true)
            WifiState.SecurityType.EAP -> showWifiConfigEapFragment(state)
            else -> return false
        }
        return true
    }

    private fun showWifiConfigFragment(state: WifiState.NeedSetupWifi, isPasswordLess: Boolean) {
        // This local shadows the delegate's fragment property inside this method.
        val fragment = BtWifiConfigMixFragment().apply {
            arguments = Bundle().apply {
                // The page type is sent as the enum ordinal, so the mix page must read it back
                // with the same enum.
                putInt(
                    "wifiConfigPageType",
                    if (isPasswordLess.not()) QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.WPA_PSK.ordinal
                    else QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.PASSWORD_LESS.ordinal
                )
                putString("wifiConfigSSID", state.wifiSsid)
            }
        }
        replaceFragmentToHost(fragment)
    }

    private fun showWifiConfigEapFragment(state: WifiState.NeedSetupWifi) {
        val fragment = BtWifiConfigEapFragment().apply {
            arguments = Bundle().apply {
                putString("wifiConfigSSID", state.wifiSsid)
            }
        }
        replaceFragmentToHost(fragment)
    }

    fun showProgressDialog(isShow: Boolean) {
        if (isShow) {
            QBU_DialogManagerV2.showColorfulProgressDialog(fragment.activity, false, false, null, null)
        } else {
            QBU_DialogManagerV2.closeColorfulProgressDialog(fragment.activity)
        }
    }

    /**
     * Two unrelated QBU_BaseFragment base classes both provide a manage-fragment host. For any
     * other fragment type, navigation is only logged and nothing changes on screen.
     */
    private fun replaceFragmentToHost(nextFragment: Fragment, tag: String? = null) {
        when (fragment) {
            is QBU_BaseFragment -> fragment.findManageFragmentHost().replaceFragmentToHost(nextFragment, null, true, tag)
            is com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment -> fragment.findManageFragmentHost().replaceFragmentToHost(nextFragment, null, true, tag)
            else -> DebugLog.log("Fragment is not QBU_BaseFragment")
        }
    }

    private fun showCheckWifiStatusFailedDialog(wifiState: WifiState) {
        val act = fragment.requireActivity()
        // True only for GetWifiApFailed with offerRegion set; every other state gives false.
        val offerRegion = (wifiState as? WifiState.GetWifiApFailed)?.offerRegion == true
        // GetWifiApFailed and NetworkIpFailed share one message. The empty else only matters for
        // callers other than the three check-failed states.
        val baseMsg = when (wifiState) {
            is WifiState.EnableWifiFailed -> act.getString(R.string.bt_enable_wifi_failed_msg)
            is WifiState.GetWifiApFailed, is WifiState.NetworkIpFailed -> act.getString(R.string.bt_get_wifi_ap_failed_msg)
            else -> ""
        }
        // Region failure: append the localized region hint.
        val msg = if (offerRegion) {
            // With offerRegion, the format string combines the base message and the region hint,
            // for example the AP-failed text followed by the hint.
            act.getString(R.string.bt_region_failed_msg_format, baseMsg, act.getString(R.string.bt_region_failed_hint))
        } else {
            baseMsg
        }
        // offerRegion also decides whether the dialog shows its region button.
        BtCheckWifiStatusFailedDialog.newInstance(msg, offerRegion).show(fragment.childFragmentManager, null)
    }

    /** Tells the user that the NAS has no Wi-Fi interface. */
    private fun showNoWifiInterfaceDialog() {
        val act = fragment.requireActivity()
        // A null listener means OK only dismisses the dialog; the flow stays where it is.
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            act,
            0,
            "",
            act.getString(R.string.bt_no_wifi_interface_msg),
            com.zendavel.qtshttp.R.string.ok,
            null
        )
    }

    /** BT flow can't support captive portal; OK leaves the flow and disconnects. */
    private fun showCaptivePortalExitDialog() {
        val act = fragment.requireActivity()
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            act,
            0,
            act.getString(R.string.bt_connect_failed_title),
            act.getString(R.string.bt_wifi_captive_portal_not_supported_msg),
            com.zendavel.qtshttp.R.string.ok
        ) { _, _ ->
            act.finish()
            // OK ends the activity and drops the Bluetooth GATT link, so no further commands reach
            // the NAS.
            ProxyCmdConnector.getInstance().disconnectGatt()
        }
    }

    private fun showConnectWifiFailedDialog(wifiState: WifiState) {
        val act = fragment.requireActivity()
        // Each connect-failed state carries its own reason; any other state falls back to GENERIC.
        val reason = when (wifiState) {
            is WifiState.ConnectByWpa2PskFailed -> wifiState.reason
            is WifiState.ConnectByOpenFailed -> wifiState.reason
            is WifiState.ConnectByEapFailed -> wifiState.reason
            else -> BtWifiConnectFailReason.GENERIC
        }

        // Captive portal has dedicated handling (exit dialog / relay prompt);
        // don't show a Retry/Cancel dialog for it.
        when (reason) {
            BtWifiConnectFailReason.CAPTIVE_PORTAL -> {
                showCaptivePortalExitDialog()
                return
            }
            BtWifiConnectFailReason.CAPTIVE_PORTAL_RELAY -> {
                // The Apply origin carries the failed state, including its credentials, so a later
                // rejoin failure can retry the same connection.
                showRelayPromptDialog(RelayOrigin.Apply(wifiState))
                return
            }
            else -> Unit
        }

        // Retry repeats the same request from the data stored in the failed state. Cancel has no
        // listener and only closes the dialog.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            act,
            0,
            act.getString(R.string.bt_connect_failed_title),
            act.getString(R.string.qbu_bt_connect_wifi_failed_msg),
            null,
            true,
            R.string.qbu_bt_retry,
            { _, _ -> retryConnect(wifiState) },
            true,
            com.zendavel.qtshttp.R.string.cancel,
            null,
            false,
            false
        )
    }

    /**
     * Rebuilds the original request from the fields of the failed state and stores the new job in
     * crtJob. Other states are only logged.
     */
    private fun retryConnect(wifiState: WifiState) {
        when (wifiState) {
            is WifiState.ConnectByWpa2PskFailed -> crtJob = vm.connectApByWpa2Psk(wifiState.ssid, wifiState.password)
            is WifiState.ConnectByOpenFailed -> crtJob = vm.connectApByOpen(wifiState.ssid)
            is WifiState.ConnectByEapFailed -> crtJob = vm.connectApByEap(
                wifiState.ssid,
                wifiState.username,
                wifiState.password,
                wifiState.eapTypeIndex,
                wifiState.phase2TypeIndex,
                wifiState.caFileName,
                wifiState.caFileUri
            )
            else -> DebugLog.log("Unknown wifi state: $wifiState !")
        }
    }

    private fun showRelayPromptDialog(origin: RelayOrigin) {
        // The origin must be stored before the dialog appears, because its answer is handled by
        // the listener in observeLiveEvents, which asks the view model for it.
        vm.prepareRelay(origin)
        BtRelayPromptDialog().show(fragment.childFragmentManager, BtRelayPromptDialog.TAG)
    }

    /** Leaves the captive-portal relay flow that was entered from [origin]. */
    fun leaveRelay(origin: RelayOrigin?) {
        // Shortcut re-opens a setup page or leaves the flow; Apply or null only removes the
        // Hotspot Guide page.
        when (origin) {
            RelayOrigin.Shortcut -> {
                // The setup state is read before the back-stack pop, so it stays available for
                // showSetupWifiPage.
                val setup = vm.relayShortcutSetup()
                // Pop the relay Hotspot Guide so the back button doesn't return to it.
                if (fragment is BtHotspotGuideFragment) {
                    fragment.parentFragmentManager.popBackStack()
                }
                // If there is no setup state, or its security type has no page, the activity
                // finishes and the GATT link is dropped.
                if (setup == null || !showSetupWifiPage(setup)) {
                    // No Wi-Fi setup page to show: leave the BT flow.
                    DebugLog.log("leaveRelay(Shortcut): no setup page available, leave BT flow")
                    fragment.activity?.apply {
                        finish()
                        ProxyCmdConnector.getInstance().disconnectGatt()
                    }
                } else {
                    DebugLog.log("leaveRelay(Shortcut): open Wi-Fi Configuration page")
                }
            }
            is RelayOrigin.Apply, null -> {
                // For Apply, the user returns to the page below the guide, where the failed
                // connect started.
                if (fragment is BtHotspotGuideFragment) {
                    fragment.parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /** Relay rejoin failed: Retry retries the connection or rechecks the status; Cancel leaves the relay. */
    private fun showRelayRejoinFailedDialog(origin: RelayOrigin) {
        val act = fragment.requireActivity()
        // Retry ends the relay, pops the guide page, then retries the stored failed connect for
        // Apply or rechecks the NAS status for Shortcut. Cancel leaves the relay with the origin
        // returned by finishRelay, or with this dialog's origin if that is null.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            act,
            0,
            act.getString(R.string.bt_connect_failed_title),
            act.getString(R.string.bt_wifi_captive_portal_relay_rejoin_failed_msg),
            null,
            true,
            R.string.qbu_bt_retry,
            { _, _ ->
                vm.finishRelay()
                if (fragment is BtHotspotGuideFragment) {
                    fragment.parentFragmentManager.popBackStack()
                }
                when (origin) {
                    is RelayOrigin.Apply -> retryConnect(origin.failedState)
                    RelayOrigin.Shortcut -> checkNasWifiStatus()
                }
            },
            true,
            com.zendavel.qtshttp.R.string.cancel,
            { _, _ -> leaveRelay(vm.finishRelay() ?: origin) },
            false,
            false
        )
    }

    /**
     * Asks whether to enter the captive-portal relay. Confirm, cancel and back all send one
     * boolean result under REQUEST_RELAY_PROMPT.
     */
    class BtRelayPromptDialog : QBU_BaseBtDialog() {

        companion object {
            const val TAG = "BtRelayPromptDialog"
            const val REQUEST_RELAY_PROMPT = "request_bt_relay_prompt"
            const val KEY_ACCEPTED = "accepted"
        }

        override val title: String by lazy { getString(R.string.bt_connect_failed_title) }
        override val message: String by lazy { getString(R.string.bt_wifi_captive_portal_relay_msg) }
        override val positiveBtnString: String by lazy { getString(R.string.ap_hotspot_guide_title) }

        override fun onConfirm(isChecked: Boolean) = deliver(true)
        override fun onCancel() = deliver(false)
        /**
         * Back is treated as cancel and reported as consumed, so the listener always receives a
         * false result.
         */
        override fun onBackPressed(): Boolean {
            super.onBackPressed()
            onCancel()
            return true
        }

        private fun deliver(accepted: Boolean) {
            // The result is set on parentFragmentManager, which is the host's child fragment
            // manager because the dialog is shown there, so the listener in observeLiveEvents
            // receives it.
            parentFragmentManager.setFragmentResult(REQUEST_RELAY_PROMPT, bundleOf(KEY_ACCEPTED to accepted))
            dismiss()
        }
    }

    /**
     * Failure dialog for the NAS Wi-Fi status check: Retry rechecks, the negative button finishes
     * the activity, and an optional neutral button opens the region picker.
     */
    class BtCheckWifiStatusFailedDialog : QBU_BaseBtDialog() {

        companion object {
            const val KEY_MSG = "msg"
            private const val KEY_OFFER_REGION = "offer_region"
            fun newInstance(msg: String, offerRegion: Boolean = false) = BtCheckWifiStatusFailedDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_MSG, msg)
                    putBoolean(KEY_OFFER_REGION, offerRegion)
                }
            }
        }

        override val title: String by lazy { getString(R.string.bt_connect_failed_title) }
        /**
         * A missing argument gives an empty message rather than a crash.
         */
        override val message: String by lazy { arguments?.getString(KEY_MSG) ?: "" }

        override val hasNeutralBtn: Boolean by lazy {
            arguments?.getBoolean(KEY_OFFER_REGION) == true
        }
        override val neutralBtnString: String by lazy {
            getString(R.string.ap_hotspot_region_set_action)
        }

        /**
         * Dismisses first, then posts PickRegion, so the delegate opens the picker after this
         * dialog closes.
         */
        override fun onNeutralClick(isChecked: Boolean) {
            dismiss()
            vm.notifyWifiState(WifiState.PickRegion)
        }

        /**
         * Same activity-scoped instance the delegate collects from, so states posted here reach
         * collectWifiState.
         */
        private val vm: BtWifiConfigVm by activityViewModels()

        override fun onConfirm(isChecked: Boolean) {
            // The delegate reacts to RetryCheckNasWifiStatus by calling checkNasWifiStatus again.
            vm.notifyWifiState(WifiState.RetryCheckNasWifiStatus)
            dismiss()
        }

        override fun onCancel() {
            activity?.finish()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The inherited button labels are replaced after the view exists: positive becomes
            // Retry and negative becomes back-to-home.
            binding.setPositiveBtnText(getString(R.string.qbu_bt_retry))
            binding.setNegativeBtnText(getString(R.string.qbu_back_to_home))
        }
    }
}
