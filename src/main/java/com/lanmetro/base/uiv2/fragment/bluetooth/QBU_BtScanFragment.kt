package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.zendavel.qmanager.R

/**
 * Scan page of the Bluetooth setup: scans while shown (the subclass runs the scan), lists the
 * devices found and hands a tapped one to [onItemClicked]. The subclass switches between the
 * four looks: scanning with nothing found, scanning with a list, scan over with a list, and
 * nothing found.
 */
abstract class QBU_BtScanFragment : QBU_BaseFragment() {

    class Binding(
        val root: View,
        val tvStatus: TextView,
        val progress: ProgressBar,
        val tvScannedResult: TextView,
        val listviewBtDevice: QBU_BtDeviceListView,
        val btnRescan: MaterialButton
    ) {
        /** The "n devices found" line. */
        var scannedResult: String?
            get() = tvScannedResult.text?.toString()
            set(value) { tvScannedResult.text = value }
    }

    protected lateinit var binding: Binding

    /** Starts a scan of Bluetooth LE devices. */
    abstract fun scanBleDevice()

    /** Stops a running scan. */
    abstract fun stopScanBleDevice()

    /** A device row was tapped; [attached] is the object the row was added with. */
    open fun onItemClicked(attached: Any) {}

    override fun createConfig(builder: Config.Builder): Config.Builder =
        builder.setToolbarTitleRes(R.string.btap_bt_setup_title)

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        val status = QBU_BtPageViews.text(ctx, column)
        val progress = ProgressBar(ctx).also { column.addView(it) }
        val result = QBU_BtPageViews.text(ctx, column)
        val list = QBU_BtDeviceListView(ctx).also { column.addView(it, QBU_BtPageViews.matchWrap()) }
        val rescan = QBU_BtPageViews.button(ctx, column, R.string.btap_bt_rescan)
        binding = Binding(root, status, progress, result, list, rescan)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        binding.listviewBtDevice.onItemClick = { onItemClicked(it) }
        binding.btnRescan.setOnClickListener {
            binding.listviewBtDevice.clearAllChild()
            binding.scannedResult = null
            scanBleDevice()
        }
        showScanning()
    }

    override fun onResume() {
        super.onResume()
        scanBleDevice()
    }

    override fun onPause() {
        stopScanBleDevice()
        super.onPause()
    }

    /** Scanning, nothing found yet. */
    fun showScanning() = show(status = R.string.btap_bt_scanning, scanning = true, list = false)

    /** Scanning, devices already listed. */
    fun showServerList() = show(status = R.string.btap_bt_scanning, scanning = true, list = true)

    /** Scan over, devices listed. */
    fun showScanned() = show(status = R.string.btap_bt_select_device, scanning = false, list = true)

    /** Scan over, nothing found. */
    fun showNoDeviceFound() = show(status = R.string.btap_bt_no_device_found, scanning = false, list = false)

    private fun show(status: Int, scanning: Boolean, list: Boolean) {
        binding.tvStatus.setText(status)
        QBU_BtPageViews.show(binding.progress, scanning)
        QBU_BtPageViews.show(binding.listviewBtDevice, list)
        QBU_BtPageViews.show(binding.tvScannedResult, list)
        QBU_BtPageViews.show(binding.btnRescan, !scanning)
    }
}
