/*
 * Handles the screen shown after the device joins Wi-Fi over Bluetooth, turning the Init, Login
 * and Back buttons into navigation. Init passes serverHost to the probe view model. The fragment
 * then reacts to two streams from it: state drives the Init button and the progress dialog, and
 * navigateToInit carries the chosen target with its port. NAS init and web init both remove the
 * whole task once launched. Login opens the add-server screen and then finishes the activity. A
 * failed probe can be retried from its dialog, which starts the probe again, or cancelled, which
 * resets the view model.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.qmanagerhd.bluetooth.init.BtInitTarget
import com.zendavel.qmanagerhd.bluetooth.init.PortProbeUiState
import com.zendavel.qmanagerhd.bluetooth.vm.BtInitPortProbeVm
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity
import com.zendavel.qmanagerhd.servermanager.AddServerActivity
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtConnectWifiSuccessFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtDefineValue
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog

/**
 * Subclass of [QBU_BtConnectWifiSuccessFragment].
 *
 * Init button starts a port probe, then:
 *  - NAS Init port responds → launch [NasInitActivity] with `extra_host_name`,
 *    `extra_port`, and `extra_enter_terms_of_use_directly=true`
 *  - Web Init only → open default browser at `http://<host>:<port>`
 *  - All fail → error dialog with retry
 *
 * Probe state is driven by [BtInitPortProbeVm].
 */
class BtConnectWifiSuccessFragment : QBU_BtConnectWifiSuccessFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so probe state survives configuration
     * changes but is dropped when the fragment goes away.
     */
    private val probeVm: BtInitPortProbeVm by viewModels()

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        val deviceName = BluetoothService.getInstance().connectedDeviceName
        // Chooses the success artwork from the connected device name: the
        // qbu_ic_bt_connect_success image when isJojoDevice accepts the name, and the generic
        // image otherwise.
        val ivAnim = if (QBU_BtDefineValue.isJojoDevice(deviceName)) {
            com.zendavel.qmanager.R.drawable.qbu_ic_bt_connect_success
        }
        else {
            com.zendavel.qmanager.R.drawable.qbu_ic_bt_connect_success_generic
        }
        binding.ivBtProgressArc.setImageResource(ivAnim)

        // Probing disables Init so a second tap cannot start an overlapping probe, and it opens
        // the progress dialog. Idle and AllFailed re-enable the button, and AllFailed also closes
        // the dialog before offering a retry.
        collectWhenViewStarted(probeVm.state) { state ->
            when (state) {
                is PortProbeUiState.Idle -> {
                    binding.btnInit.isEnabled = true
                }
                is PortProbeUiState.Probing -> {
                    binding.btnInit.isEnabled = false
                    showProgressDialog(true)
                }
                is PortProbeUiState.AllFailed -> {
                    showProgressDialog(false)
                    binding.btnInit.isEnabled = true
                    showProbeFailedDialog()
                }
            }
        }

        // No state branch closes the progress dialog on success, so each navigation event closes
        // it before launching the target.
        collectWhenViewStarted(probeVm.navigateToInit) { target ->
            showProgressDialog(false)
            when (target) {
                is BtInitTarget.NasInit -> startNasInit(target.port)
                is BtInitTarget.WebInit -> startWebInit(target.port)
            }
        }
    }

    override fun btnInitOnClickEvent() {
        probeVm.startProbe(serverHost)
    }

    override fun btnLoginOnClickEvent() {
        // The add-server screen is started while this activity is still alive, and only then is
        // the activity finished.
        goToEditNASPage(serverHost)
        requireActivity().finish()
    }

    override fun btnBackToHomeOnClickEvent() {
        requireActivity().finish()
    }

    private fun startNasInit(port: Int) {
        // Builds an explicit intent that uses a plain, non-SSL connection to serverHost on the
        // port the probe reported.
        val intent = Intent().apply {
            putExtra("extra_is_ssl", false)
            putExtra("extra_host_name", serverHost)
            putExtra("extra_port", port)
            putExtra("extra_enter_terms_of_use_directly", true)
            setClass(requireContext(), NasInitActivity::class.java)
        }
        startActivity(intent)
        // finishAndRemoveTask ends the whole task, not just this activity, so Back from the init
        // screen does not lead back to the Bluetooth flow.
        requireActivity().finishAndRemoveTask()
    }

    /** Open `http://<host>:<port>` in the user's default browser. */
    private fun startWebInit(port: Int) {
        val url = "http://$serverHost:$port"
        DebugLog.log("BtConnectWifiSuccess: open web init $url")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        catch (e: ActivityNotFoundException) {
            DebugLog.log("BtConnectWifiSuccess: no browser to open web init: ${e.message}")
            // If no browser is available, the fragment stays open so the user can still choose
            // Login or Back; the task is removed only after a successful launch.
            return
        }
        requireActivity().finishAndRemoveTask()
    }

    /**
     * Both branches call requireActivity, which throws if the fragment is no longer attached.
     */
    private fun showProgressDialog(isShow: Boolean) {
        if (isShow) {
            QBU_DialogManagerV2.showColorfulProgressDialog(requireActivity(), false, false, null, null)
        }
        else {
            QBU_DialogManagerV2.closeColorfulProgressDialog(requireActivity())
        }
    }

    /** "Connection failed" dialog with retry. */
    private fun showProbeFailedDialog() {
        // Retry restarts the probe with the same host. Cancel closes the message dialog and calls
        // resetState on the view model.
        QBU_DialogManagerV2.showMessageDialog_2Btn(
            requireContext(),
            DIALOG_ID_PROBE_FAILED,
            getString(com.zendavel.qtshttp.R.string.connection_failed),
            getString(com.zendavel.qtshttp.R.string.str_connection_failed),
            null,
            true,
            com.zendavel.qtshttp.R.string.retry,
            { _, _ -> probeVm.startProbe(serverHost) },
            true,
            com.zendavel.qtshttp.R.string.cancel,
            { _, _ ->
                QBU_DialogManagerV2.closeDialog(
                    requireContext(),
                    QBU_DialogDef.MessageDialog.dialogClass
                )
                probeVm.resetState()
            },
            true,
            false
        )
    }

    /**
     * Open the AddServerActivity prefilled with the connected NAS host so the
     * user can add it as a known server.
     */
    private fun goToEditNASPage(serverHost: String?) {
        // Only the host is filled in, with an empty string substituted when serverHost is null.
        // The other fields, the user name and the password start empty, and the SSL flag is set to
        // "0".
        val srv = QCL_Server("", "", serverHost ?: "", "", "").apply {
            setSSL("0")
        }
        val editNasPage = Intent(requireContext(), AddServerActivity::class.java)
        srv.setUsername("")
        srv.setPassword("")
        srv.setPWUIShown(false)
        editNasPage.putExtra("addServer", true)
        // The Parcelable cast selects the Parcelable overload of putExtra.
        editNasPage.putExtra("server", srv as Parcelable)
        startActivity(editNasPage)
    }

    companion object {
        /**
         * Identifies the probe-failed dialog passed to the dialog manager.
         */
        private const val DIALOG_ID_PROBE_FAILED = 5001
    }

}
