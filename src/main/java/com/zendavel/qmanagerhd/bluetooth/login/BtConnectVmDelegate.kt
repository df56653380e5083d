/*
 * Connects a fragment to the activity-scoped BtConnectVm for Bluetooth pairing and login. The
 * public calls start view-model jobs. The view model reports progress through a session-state
 * flow, which this class turns into dialogs, fragment replacement, an activity launch and BLE
 * disconnects. The host calls observeLiveEvents once its view exists, then
 * connectAndCheckNasInitialized, doLogin or disconnect; each call stores the returned job in
 * crtJob, and a None state cancels that job. Navigation branches acknowledge their state by
 * posting None back. The security-login pages receive their inputs through the shared
 * QBW_SecurityLoginSingletonInfo object, which is written just before each page opens.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectActivity
import com.zendavel.qmanagerhd.bluetooth.ui.BtInputCloudKeyFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtInputPasswordFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtInputUsernameFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtScanFragment
import com.zendavel.qmanagerhd.bluetooth.ui.BtSecurityLoginFragment
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtIdentityMismatchDialog
import com.zendavel.qmanagerhd.common.ManagerBtApi
import com.zendavel.qmanagerhd.common.login.SessionState
import com.zendavel.qmanagerhd.qts.resetadmin.ResetAdminActivity
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.common.ext.findManageFragmentHost
import com.lanmetro.base.uiv2.common.ext.pop
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginSingletonInfo
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/**
 * SessionState-driven login delegate. Observes [BtConnectVm.connectSessionState] and handles every
 * login event for the hosting fragment.
 *
 * - None           → cancel current job
 * - Processing     → show progress dialog
 * - SecurityLogin  → create [BtSecurityLoginFragment]
 * - InputPassword  → create InputPasswordFragment
 * - NasInitialized → navigate to UserName input
 * - NasNotInitialized → navigate to CloudKey input
 * - ConnectFailed  → dismiss dialogs, show connect-failed dialog, disconnect BLE
 * - Reconnecting   → show [BtConnectActivity.showReconnectingDialog]
 * - NotAdmin       → show [BtNotAdminDialogQBU]
 * - ResetAccount   → launch [ResetAdminActivity]
 * - VerifyFailed   → Leave Pairing popup, disconnect BLE
 * - IdentityMismatch → identity mismatch dialog, disconnect BLE
 * - RateLimited    → Leave Pairing popup, unless the host shows its own countdown
 * - WrongDevice    → wrong-device dialog, disconnect BLE
 */
class BtConnectVmDelegate(
    private val fragment: Fragment
) {
    /**
     * Resolved with activityViewModels, so this delegate, BtNotAdminDialogQBU and every other
     * fragment of the same activity share one session state and one rate-limit state.
     */
    private val viewModel: BtConnectVm by fragment.activityViewModels()

    /**
     * Holds the job from the most recent connect, login or disconnect call. A new call overwrites
     * it without cancelling the old job; only the None branch cancels it, and only while it is
     * still active.
     */
    private var crtJob: Job? = null

    init {
        // Runs at construction and touches the lazy view model, so the delegate must be built
        // after the fragment is attached; requireContext throws otherwise.
        viewModel.initManagerApi(fragment.requireContext())
    }

    /** Surface the view model's connect session state directly. */
    fun connectSessionState(): Flow<SessionState?> = viewModel.connectSessionState()

    /** Manager API for QBW_AuthenticationAPI init. */
    fun getManagerApi(): ManagerBtApi = viewModel.managerApi

    /**
     * Returns true if a rate-limit deadline is still active. Pure read-only
     * state check for pre-checking before starting a new attempt.
     */
    fun isRateLimited(): Boolean {
        // The current value is read once. There is no collection, so nothing here reacts to later
        // changes.
        val state = viewModel.rateLimitState().value
        // A null state passes a null deadline together with the current wall-clock time. Only a
        // non-null result from activeDeadline counts as limited.
        return RateLimitCountdown.activeDeadline(state?.untilMillis, System.currentTimeMillis()) != null
    }

    /** Starts the rate-limit countdown and session-state observers; returns the session-state job. */
    fun observeLiveEvents(activityResultLauncher: ActivityResultLauncher<Intent>? = null): Job {
        // The countdown observer starts first and may return without doing anything. Only the
        // session-state job is returned, so cancelling it leaves the countdown collection tied to
        // the view lifecycle.
        observeRateLimitCountdown()
        return observeSessionState(activityResultLauncher)
    }

    private fun observeRateLimitCountdown() {
        // Hosts that do not implement BtRateLimitView get no countdown. They see the RateLimited
        // state as a Leave Pairing popup instead.
        val host = fragment as? BtRateLimitView ?: return
        fragment.collectWhenViewStarted(
            viewModel.rateLimitState().transformLatest { state ->
                if (state != null) {
                    // transformLatest drops a running tick flow as soon as a newer state arrives,
                    // so only the newest deadline drives the host. If ticks yields no flow, a
                    // single null is emitted, exactly as for a cleared state.
                    val ticks = RateLimitCountdown.ticks(state.untilMillis) ?: flowOf(null)
                    emitAll(ticks)
                } else {
                    emit(null)
                }
            }
        ) { remaining ->
            withContext(Dispatchers.Main) {
                // Ticks update views, so they are delivered on the main dispatcher. A null
                // remaining value means no countdown applies.
                host.onRateLimitTick(remaining)
            }
        }
    }

    /**
     * Collection follows the view's started lifecycle. Each state is handled on the main
     * dispatcher because every branch shows or closes dialogs or replaces fragments.
     */
    private fun observeSessionState(activityResultLauncher: ActivityResultLauncher<Intent>?): Job =
        fragment.collectWhenViewStarted(viewModel.connectSessionState()) { state ->
            withContext(Dispatchers.Main) {
                when (state) {
                    is SessionState.None -> {
                        // None is the idle, acknowledged state. It cancels the last started job
                        // only if that job is still running, then always drops the reference.
                        if (crtJob?.isActive == true) {
                            crtJob?.cancel()
                        }
                        crtJob = null
                    }

                    is SessionState.Processing -> {
                        // Any message dialog left from an earlier failure is closed first, so it
                        // never stays behind the progress dialog.
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        showProgressDialog(true)
                    }

                    is SessionState.NasInitialized -> {
                        DebugLog.log("Nas is initialized, ready to input username")
                        showProgressDialog(false)
                        // The username page is given the tag "BtInputUsernameFragment", which
                        // BtNotAdminDialogQBU pops back to. Renaming the tag in one place breaks
                        // that return path.
                        replaceFragmentToHost(BtInputUsernameFragment(), "BtInputUsernameFragment")
                        // Posting None marks the event handled once the page has been replaced. It
                        // also lets the None branch cancel the still-running job.
                        viewModel.notifySessionState(SessionState.None)
                    }

                    is SessionState.NasNotInitialized -> {
                        DebugLog.log("Nas is not initialized, ready to input cloudKey")
                        showProgressDialog(false)
                        // The cloud-key page is added without a tag, so nothing can pop back to it
                        // by name.
                        replaceFragmentToHost(BtInputCloudKeyFragment())
                        viewModel.notifySessionState(SessionState.None)
                    }

                    is SessionState.SecurityLogin -> {
                        showProgressDialog(false)
                        // showSecurityLoginFragment writes the shared singleton before the page is
                        // replaced in, so the page finds its controller, API and item already set.
                        showSecurityLoginFragment(state)
                        viewModel.notifySessionState(SessionState.None)
                    }

                    is SessionState.InputPassword -> {
                        showProgressDialog(false)
                        showInputPasswordFragment(state)
                        viewModel.notifySessionState(SessionState.None)
                    }

                    is SessionState.ConnectFailed -> {
                        // Order matters here. Progress and stale message dialogs close, the
                        // failure dialog opens, and the GATT link drops at once. The state stays
                        // ConnectFailed until the dialog's OK button posts None.
                        showProgressDialog(false)
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        showConnectFailedDialog()
                        BluetoothService.getInstance().disconnectGatt()
                    }

                    is SessionState.Reconnecting -> {
                        (fragment.requireActivity() as? BtConnectActivity)?.showReconnectingDialog()
                    }

                    is SessionState.NotAdmin -> {
                        showProgressDialog(false)
                        // The state is not reset here; the dialog's buttons decide. Confirm posts
                        // None and pops back to the username page. Cancel finishes the activity
                        // and disconnects.
                        if (fragment.childFragmentManager.findFragmentByTag("BtNotAdminDialogQBU") == null) {
                            BtNotAdminDialogQBU().show(fragment.childFragmentManager, "BtNotAdminDialogQBU")
                        }
                    }

                    is SessionState.ResetAccount -> {
                        showProgressDialog(false)
                        // The launcher is null when observeLiveEvents was called without one. In
                        // that case no activity starts, but the state is still reset to None
                        // below.
                        showResetAdminActivity(state, activityResultLauncher)
                        viewModel.notifySessionState(SessionState.None)
                    }

                    is SessionState.VerifyFailed -> {
                        // "Leave Pairing" popup, then drop the BLE connection.
                        showProgressDialog(false)
                        // Closed before the popup opens, so only the Leave Pairing popup remains
                        // visible.
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        val ctx = fragment.requireContext()
                        showLeavePairingPopup(
                            ctx.getString(R.string.bt_connect_failed_title),
                            ctx.getString(R.string.bt_v3_verify_failed_msg)
                        )
                        // The disconnect runs right after the popup appears. The state remains
                        // VerifyFailed until one of the popup's buttons posts None.
                        BluetoothService.getInstance().disconnectGatt()
                    }

                    is SessionState.IdentityMismatch -> {
                        showProgressDialog(false)
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        // The tag lookup keeps a repeated IdentityMismatch emission from stacking
                        // a second dialog. The disconnect below still runs every time.
                        if (fragment.childFragmentManager.findFragmentByTag("BtIdentityMismatchDialog") == null) {
                            BtIdentityMismatchDialog.newInstance(state.mac)
                                .show(fragment.childFragmentManager, "BtIdentityMismatchDialog")
                        }
                        BluetoothService.getInstance().disconnectGatt()
                    }

                    is SessionState.RateLimited -> {
                        showProgressDialog(false)
                        // Unlike the other failure branches, this branch never calls
                        // disconnectGatt.
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        // A host that shows its own rate-limit countdown needs no extra popup.
                        if (fragment is BtRateLimitView) {
                            // A BtRateLimitView host already shows the remaining time through the
                            // countdown observer, so the state is acknowledged at once.
                            viewModel.notifySessionState(SessionState.None)
                        } else {
                            // The remaining seconds are computed once, when the state arrives, and
                            // written into the message text. The popup does not tick down
                            // afterwards.
                            val remaining = RateLimitCountdown.remainingSec(state.untilMillis, System.currentTimeMillis())
                            val ctx = fragment.requireContext()
                            showLeavePairingPopup(
                                ctx.getString(R.string.bt_v3_device_locked_title),
                                ctx.getString(R.string.bt_v3_device_locked_msg, remaining)
                            )
                        }
                    }

                    is SessionState.WrongDevice -> {
                        showProgressDialog(false)
                        QBU_DialogManagerV2.closeDialog(fragment.requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
                        val ctx = fragment.requireContext()
                        // The activity is captured before the IO switch, so the liveness check
                        // after it tests the same activity that will host the dialog.
                        val activity = fragment.requireActivity()
                        // Prefer saved device names over raw MACs; fall back to the MAC when none is saved.
                        val store = (fragment.activity as? BtConnectActivity)?.pinStore
                        // Name lookups run on Dispatchers.IO. A missing store, a null name or a
                        // blank name each fall back to the raw MAC; for example, a saved name made
                        // only of spaces shows the MAC instead.
                        val (selectedLabel, actualLabel) = withContext(Dispatchers.IO) {
                            val selected = store?.name(state.selectedMac)?.takeIf { it.isNotBlank() } ?: state.selectedMac
                            val actual = store?.name(state.actualMac)?.takeIf { it.isNotBlank() } ?: state.actualMac
                            selected to actual
                        }
                        // Skip the dialog if the fragment or its activity is already gone.
                        if (fragment.isAdded && !activity.isFinishing && !activity.isDestroyed) {
                            QBU_DialogManagerV2.showMessageDialog_1Btn(
                                activity,
                                0,
                                ctx.getString(R.string.bt_v3_wrong_device_title),
                                ctx.getString(R.string.bt_v3_wrong_device_msg, selectedLabel, actualLabel),
                                com.zendavel.qtshttp.R.string.ok
                            ) { dialog, _ ->
                                dialog.dismiss()
                                // The OK button is the only path from WrongDevice back to None.
                                viewModel.notifySessionState(SessionState.None)
                            }
                        }
                        BluetoothService.getInstance().disconnectGatt()
                    }

                    else -> Unit
                }
            }
        }

    /** Connect to a selected device, then drive the state machine. */
    @SuppressLint("MissingPermission")
    fun connectAndCheckNasInitialized(device: BluetoothDevice) {
        // Remember the name of the device the user picked.
        (fragment.activity as? BtConnectActivity)?.pinStore?.setLastSeenName(device.name.orEmpty())
        // The job replaces crtJob. Progress is reported only through the session-state flow, so
        // observeLiveEvents must already be collecting for the UI to follow it.
        crtJob = viewModel.connectAndCheckNasInitialized(device)
    }

    /** Start a login session; drives the state machine via [connectSessionState]. */
    fun doLogin(
        server: com.lanmetro.common.library.datastruct.QCL_Server,
        isLoginDirectly: Boolean = false,
        loginStatusListener: QBW_LoginStatusListener? = null
    ) {
        // The optional listener goes to the view model unchanged. Results reach this class only as
        // session states.
        crtJob = viewModel.doLogin(server, isLoginDirectly, loginStatusListener)
    }

    /** Disconnect from the device. */
    fun disconnect() {
        // Disconnect also yields a job, so it displaces any pending connect or login job in
        // crtJob.
        crtJob = viewModel.disconnect()
    }

    internal fun replaceFragmentToHost(nextFragment: Fragment, tag: String? = null) {
        // Two distinct QBU_BaseFragment classes, from the uiv2 package and from the older base.ui
        // package, get the same replace call. Any other fragment type only logs a message, while
        // callers still post None afterwards.
        when (fragment) {
            is QBU_BaseFragment -> {
                fragment.findManageFragmentHost().replaceFragmentToHost(nextFragment, null, true, tag)
            }
            is com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment -> {
                fragment.findManageFragmentHost().replaceFragmentToHost(nextFragment, null, true, tag)
            }
            else -> DebugLog.log("Fragment is not QBU_BaseFragment")
        }
    }

    /** Reset the session state to None. */
    fun clearSessionState() {
        // Lets a host acknowledge the current state itself. When the observer receives the None,
        // it also cancels a still-active crtJob.
        viewModel.notifySessionState(SessionState.None)
    }

    fun showProgressDialog(isShow: Boolean) {
        // Uses the nullable activity, not requireActivity, so this call does not throw on a
        // detached fragment the way the other helpers would.
        if (isShow) QBU_DialogManagerV2.showColorfulProgressDialog(fragment.activity, false, false, null, null)
        else QBU_DialogManagerV2.closeColorfulProgressDialog(fragment.activity)
    }

    private fun showConnectFailedDialog() {
        val ctx = fragment.requireContext()
        // The dialog's OK button is the only way out of ConnectFailed. It dismisses the dialog and
        // posts None.
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            fragment.requireActivity(),
            0,
            ctx.getString(R.string.bt_connect_failed_title),
            ctx.getString(R.string.bt_connect_failed_msg),
            com.zendavel.qtshttp.R.string.ok
        ) { dialog, _ ->
            dialog.dismiss()
            viewModel.notifySessionState(SessionState.None)
        }
    }

    /**
     * "Leave Pairing" popup. OK dismisses and resets the session state (its visibility depends on
     * whether the host is [BtScanFragment]); "back to home" resets the session state and finishes
     * the host Activity.
     */
    private fun showLeavePairingPopup(title: String, msg: String) {
        val activity = fragment.requireActivity()
        val isScanHost = fragment is BtScanFragment
        // isScanHost is passed as the flag for the OK button, so on a BtScanFragment host the OK
        // button is the one that appears.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            activity,
            0,
            title,
            msg,
            null,
            isScanHost,
            com.zendavel.qtshttp.R.string.ok,
            { dialog, _ ->
                dialog.dismiss()
                viewModel.notifySessionState(SessionState.None)
            },
            true,
            com.zendavel.qmanager.R.string.qbu_back_to_home,
            { _, _ ->
                viewModel.notifySessionState(SessionState.None)
                // Posts None first, then ends the whole host activity, which leaves the pairing
                // flow entirely.
                activity.finish()
            },
            false,
            false
        )
    }

    /** Opens the password input page with freshly reset security-login info. */
    private fun showInputPasswordFragment(state: SessionState.InputPassword) {
        val pwFragment = BtInputPasswordFragment().also {
            // resetAll runs first to clear fields left from an earlier attempt. The three fields
            // the password page relies on are set after it; reversing the order would erase them.
            QBW_SecurityLoginSingletonInfo.resetAll()
            QBW_SecurityLoginSingletonInfo.commandResultController = state.resultCtrl
            QBW_SecurityLoginSingletonInfo.authenticationAPI = viewModel.managerApi
            QBW_SecurityLoginSingletonInfo.securityLoginItem = state.securityLoginItem
            val args = Bundle().apply {
                // The cast throws ClassCastException if the server object is not Parcelable.
                putParcelable("server", state.server as Parcelable)
            }
            it.arguments = args
        }
        replaceFragmentToHost(pwFragment)
    }

    /** Opens the security login page with the prepared verification options. */
    private fun showSecurityLoginFragment(state: SessionState.SecurityLogin) {
        val slFragment = BtSecurityLoginFragment()
        // No resetAll runs on this path, so singleton fields not assigned here keep whatever an
        // earlier attempt left in them.
        QBW_SecurityLoginSingletonInfo.commandResultController = state.resultCtrl
        QBW_SecurityLoginSingletonInfo.authenticationAPI = viewModel.managerApi
        QBW_SecurityLoginSingletonInfo.securityLoginItem = state.securityLoginItem
        // Publish a valid session once security login succeeds.
        QBW_SecurityLoginSingletonInfo.loginServerStatusListener = object : QBW_LoginStatusListener {
            override fun loginFinished(
                event: Int,
                session: QCL_Session?,
                commandResultController: QBW_CommandResultController?
            ) {
                // Only event 50, with a session whose sid is non-empty, publishes HasValidSid.
                // Every other event, and every other callback below, is ignored.
                if (event == 50 && session != null) {
                    if (!session.sid.isNullOrEmpty()) {
                        viewModel.notifySessionState(SessionState.HasValidSid(session))
                    }
                }
            }
            override fun notifyBatteryInfo(batteryStatus: String?, chargingStatus: String?) {}
            override fun sendInformation(message: String?) {}
            override fun notifyConnectionTypeChange(newType: String?) {}
            override fun updateServerAsForceSSL(nasAddress: QCL_Server?) {}
            override fun notifyOnNasLoginStart(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {}
            override fun notifyOnNasLoginEnd(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {}
            override fun notifyTwoStepVerification(needVerifyCode: Boolean) {}
        }
        val args = Bundle().apply {
            putParcelable("server", state.server as Parcelable)
            // The last verify type, the enabled verify list and the password-less flag are copied
            // from securityLoginPrepare under these argument keys.
            putInt("LastVerifyType", state.securityLoginPrepare.last_auth_type)
            putIntegerArrayList("EnabledVerifyList", state.securityLoginPrepare.availableTypeList)
            putBoolean("EnabledPasswordLess", state.securityLoginPrepare.needPasswordLess)
        }
        slFragment.arguments = args
        replaceFragmentToHost(slFragment)
    }

    private fun showResetAdminActivity(
        state: SessionState.ResetAccount,
        launcher: ActivityResultLauncher<android.content.Intent>?
    ) {
        val ctx = fragment.requireContext()
        val intent = android.content.Intent(ctx, ResetAdminActivity::class.java)

        val bundle = android.os.Bundle().apply {
            // The reset page receives the error code, a fixed "bluetooth" connection type and the
            // selected server.
            putInt("bundle_key_error_code_reset_admin", state.resultCtrl.errorCode)
            putString("bundle_key_connection_type", "bluetooth")
            putParcelable("selected_server", state.server as android.os.Parcelable)
        }

        // Point the session at the last connected address before handing it over.
        state.session.serverHost = state.resultCtrl.lastConnectionIP
        state.session.setPortInt(state.resultCtrl.lastConnectionPort.toInt())

        // The session is added only after its host and port were overwritten in place, so the
        // reset page receives the last connected address.
        bundle.putParcelable("current_session", state.session as android.os.Parcelable)
        intent.putExtras(bundle)
        // With a null launcher the intent is built but never launched.
        launcher?.launch(intent)
    }

    /** Not-admin dialog. */
    class BtNotAdminDialogQBU : QBU_BaseBtDialog() {
        /**
         * This is the same activity-scoped view model the delegate uses, so a None posted here
         * reaches the delegate's observer.
         */
        private val btConnVm: BtConnectVm by activityViewModels()

        override val title: String by lazy { getString(R.string.bt_login_failed_title) }
        override val message: String by lazy { getString(R.string.bt_login_failed_not_admin_msg) }

        override fun onConfirm(isChecked: Boolean) {
            btConnVm.notifySessionState(SessionState.None)
            // After posting None, the dialog pops back to the page tagged
            // "BtInputUsernameFragment" in the NasInitialized branch.
            pop("BtInputUsernameFragment")
        }

        override fun onCancel() {
            activity?.finish()
            // Cancel finishes the activity first and then drops the GATT link.
            BluetoothService.getInstance().disconnectGatt()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Runs after super.onViewCreated so these texts replace the default button labels the
            // base dialog sets up.
            binding.setPositiveBtnText(getString(R.string.bt_login_failed_not_admin_pos_btn))
            binding.setNegativeBtnText(getString(R.string.qbu_back_to_home))
        }
    }
}
