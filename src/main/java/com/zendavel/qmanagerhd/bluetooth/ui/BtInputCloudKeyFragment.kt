/*
 * Drives the cloud-key login over Bluetooth and moves on to the Wi-Fi check once a session exists.
 * doAuthLogin sends the entered key as the admin password through BtConnectVmDelegate, whose
 * session states are collected here. A valid session gives BtWifiConfigVmDelegate an
 * unauthenticated API and starts the Wi-Fi status check. A failure shows a dialog unless a lockout
 * is active. onRateLimitTick, from BtRateLimitView, stores the remaining seconds in
 * rateLimitRemainingSec, and the text watcher reads that field so typing cannot re-enable Apply
 * during a lockout.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVmDelegate
import com.zendavel.qmanagerhd.bluetooth.login.BtRateLimitView
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtDefineValue
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputCloudKeyFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Subclass of [QBU_BtInputCloudKeyFragment]: logs in over Bluetooth with the
 * cloud key and then checks the NAS Wi-Fi status.
 */
class BtInputCloudKeyFragment : QBU_BtInputCloudKeyFragment(), BtRateLimitView {

    /**
     * Both delegates are assigned in doOnViewCreated; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btConnectVmDelegate: BtConnectVmDelegate
    private lateinit var btWifiConfigVmDelegate: BtWifiConfigVmDelegate

    /** Current rate-limit snapshot from [onRateLimitTick]; null = no lockout. */
    private var rateLimitRemainingSec: Int? = null

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        val deviceName = BluetoothService.getInstance().connectedDeviceName
        // The toolbar title shows the connected device's name.
        findToolbarOwner().setTitle(deviceName)

        // Uses the same isJojoDevice check as the success screen to choose between the
        // device-specific and the generic demo image.
        val ivDemo = if (QBU_BtDefineValue.isJojoDevice(deviceName)) {
            com.zendavel.qmanager.R.drawable.qbu_ic_input_cloudkey_demo
        }
        else {
            com.zendavel.qmanager.R.drawable.qbu_ic_input_cloudkey_demo_generic
        }
        binding.ivBtInputCloudkeyDemo.setImageResource(ivDemo)

        // Both delegates receive this fragment and start observing their events before the session
        // collector below is registered.
        btConnectVmDelegate = BtConnectVmDelegate(this).apply {
            observeLiveEvents()
        }
        btWifiConfigVmDelegate = BtWifiConfigVmDelegate(this).apply { observeLiveEvents() }

        // While the lockout countdown is active, editing the password must not
        // re-enable Apply; onRateLimitTick re-evaluates the button state.
        binding.tietInputCloudkey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The watcher only ever disables Apply; re-enabling is left to onRateLimitTick
                // once the remaining time becomes null.
                if (rateLimitRemainingSec != null) binding.btnApply.isEnabled = false
            }
        })

        // Every handled outcome ends with clearSessionState, so a state that is collected again is
        // not acted on twice.
        collectWhenViewStarted(btConnectVmDelegate.connectSessionState()) { state ->
            if (state is SessionState.HasValidSid) {
                btConnectVmDelegate.showProgressDialog(false)
                // The API is set first so that the Wi-Fi status check that follows runs against
                // it.
                btWifiConfigVmDelegate.setApi(ManagerBtApiUnAuth())
                // After authentication succeeds, check the NAS Wi-Fi status
                btWifiConfigVmDelegate.checkNasWifiStatus()
                btConnectVmDelegate.clearSessionState()
            }
            else if (state is SessionState.AuthenticationFail
                     || state is SessionState.AuthFailAccountOrPasswordError) {
                btConnectVmDelegate.showProgressDialog(false)
                // While rate-limited, the countdown already explains the
                // failure — skip the generic auth-failed dialog.
                if (!btConnectVmDelegate.isRateLimited()) {
                    QBU_DialogManagerV2.showMessageDialog_1Btn(
                        context,
                        DIALOG_ID_AUTH_LOGIN_FAILED,
                        getString(com.zendavel.qmanager.R.string.bt_auth_failed_title),
                        getString(com.zendavel.qmanager.R.string.bt_auth_failed_msg),
                        com.zendavel.qtshttp.R.string.ok,
                        null)
                }
                btConnectVmDelegate.clearSessionState()
            }
        }
    }

    /**
     * Live rate-limit countdown. Shows the countdown on the cloud-key input
     * layout and keeps the Apply button disabled until the lock expires.
     */
    override fun onRateLimitTick(remainingSec: Int?) {
        // This field is stored for the text watcher, which needs to know whether a lockout is
        // active.
        rateLimitRemainingSec = remainingSec
        if (remainingSec != null) {
            // While the lockout is active, close any message dialog so that
            // only the inline countdown is shown.
            QBU_DialogManagerV2.closeDialog(
                requireContext(), QBU_DialogDef.MessageDialog.dialogClass)
        }
        // This call also runs with null, so the countdown display is updated when the lock ends.
        binding.tilInputCloudkey.showRateLimitCountdown(
            remainingSec,
            com.zendavel.qmanager.R.string.bt_v3_verify_lockout_countdown)
        // For example, with 30 seconds remaining Apply stays disabled whatever the text. With null
        // and the key "abcd" it is enabled, and with null and an empty field it stays disabled.
        binding.btnApply.isEnabled =
            remainingSec == null && !binding.tietInputCloudkey.text.isNullOrEmpty()
    }

    /**
     * Logs in with the cloud key as password; the user name is fixed to "admin".
     */
    override fun doAuthLogin() {
        // An empty field yields an empty password; this method does not check for that.
        val password = binding.tietInputCloudkey.text.toString()
        val server = QCL_Server().apply {
            setUsername("admin")
            setPassword(password)
            setPWUIShown(true)
        }
        btConnectVmDelegate.doLogin(server, true)
    }

    companion object {
        /**
         * Message-dialog IDs for this fragment; the failure ID is the one passed to the
         * auth-failed dialog above.
         */
        private const val DIALOG_ID_AUTH_LOGIN_SUCCESS	= 10100
        private const val DIALOG_ID_AUTH_LOGIN_FAILED	= 10101
    }
}
