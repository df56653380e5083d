/*
 * Lists the Bluetooth devices a scan finds, switches between scanning, list, scanned and empty
 * screens as the scan state and device count change, and starts a connection when a device is
 * tapped. Device lists and the scanning flag come from the view model. Login results come from the
 * connect delegate as session states. Both authentication failures close the progress dialog, show
 * a failure dialog and clear the session state. Lifecycle overrides check that the delegate exists
 * before they disconnect.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVmDelegate
import com.zendavel.qmanagerhd.common.login.SessionState
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtLoginFailedDialog
import com.zendavel.qmanagerhd.bluetooth.vm.BtScanViewModel
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtScanFragment
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class BtScanFragment : QBU_BtScanFragment() {

    private val btScanVm: BtScanViewModel by viewModels()

    private lateinit var btConnectVmDelegate: BtConnectVmDelegate

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        btScanVm.btDeviceLiveList.observe(viewLifecycleOwner) { devices ->
            binding.listviewBtDevice.clearAllChild()
            // Devices with no name sort as an empty string, so they come first.
            val securedDeviceList = devices.sortedBy { it.name ?: "" }.toMutableList()

            securedDeviceList.forEach { device ->
                if (binding.listviewBtDevice.count == 0) {
                    showServerList()
                }

                binding.listviewBtDevice.addBtDevice(device.name, device)
                // The count uses the whole incoming list, so three devices give a count of three.
                // An empty list leaves the previous text unchanged.
                binding.scannedResult = getString(com.zendavel.qmanager.R.string.devices_found, devices.size)
            }
        }

        btScanVm.isScanning().observe(viewLifecycleOwner) {
            // These four branches cover every pairing of scanning state and an empty or non-empty
            // list. For example, scanning stopped with two devices listed shows the scanned state.
            when {
                it && binding.listviewBtDevice.count == 0 -> showScanning() // if there are no devices found.
                it && binding.listviewBtDevice.count > 0 -> showServerList()
                !it && binding.listviewBtDevice.count > 0 -> showScanned()
                !it && binding.listviewBtDevice.count == 0 -> showNoDeviceFound()
            }
        }

        btConnectVmDelegate = BtConnectVmDelegate(this).also { vm ->
            vm.observeLiveEvents()

            // The flow is shared in the fragment's lifecycleScope rather than the view's, and it
            // replays the last state to any new collector.
            val sessionFlow = vm.connectSessionState().shareIn(lifecycleScope, SharingStarted.Lazily, replay = 1)
            collectWhenViewStarted(sessionFlow) { sessionState ->
                when (sessionState) {
                    is SessionState.AuthenticationFail -> {
                        btConnectVmDelegate.showProgressDialog(false)
                        BtLoginFailedDialog.newInstance().show(childFragmentManager, null)
                        btConnectVmDelegate.clearSessionState()
                    }
                    is SessionState.AuthFailAccountOrPasswordError -> {
                        btConnectVmDelegate.showProgressDialog(false)
                        BtLoginFailedDialog.newInstance().show(childFragmentManager, null)
                        btConnectVmDelegate.clearSessionState()
                    }
                    else -> { }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This disconnects on every resume, such as returning from another screen, but not after a
        // configuration change.
        if (::btConnectVmDelegate.isInitialized && !requireActivity().isChangingConfigurations) {
            btConnectVmDelegate.disconnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This applies only when the fragment is really being removed, not when it is destroyed
        // for a rotation.
        if (::btConnectVmDelegate.isInitialized && isRemoving && !requireActivity().isChangingConfigurations) {
            // Disconnect when the current fragment is removed from the backstack.
            btConnectVmDelegate.disconnect()
        }
    }

    override fun onItemClicked(attached: Any) {
        // Tapped items that are not Bluetooth devices are ignored.
        if (attached is BluetoothDevice) {
            btConnectVmDelegate.connectAndCheckNasInitialized(attached)
        }
    }

    override fun scanBleDevice() {
        // When Bluetooth is off, the failure dialog appears only if the host is a
        // BtConnectActivity. Otherwise nothing happens.
        if (!BluetoothService.getInstance().isBtEnabled) {
            (activity as? BtConnectActivity)?.showConnectFailedDialog()
        } else {
            btScanVm.scanBleDevice()
        }
    }

    override fun stopScanBleDevice() {
        btScanVm.stopScanBleDevice()
    }
}
