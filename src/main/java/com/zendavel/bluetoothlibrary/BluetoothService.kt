/*
 * Keeps one process-wide service that holds the application context and Bluetooth adapter once
 * init has run, and passes adapter on/off broadcasts on to registered listeners. init has to come
 * before any scan: until then the adapter is null, so bleScan logs and returns, stopBleScan does
 * nothing and isBtEnabled is false. release unregisters the receiver and drops the instance, so
 * the next getInstance() returns a fresh service that has not been initialised. Connected-device
 * lookups and GATT disconnects go to the ProxyCmdConnector singleton.
 */
package com.zendavel.bluetoothlibrary

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lanmetro.debugtools.DebugLog
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Entry point of the Bluetooth library: holds the application context and adapter, runs BLE
 * scans and reports the adapter being switched on or off to its listeners.
 */
@SuppressLint("MissingPermission")
class BluetoothService private constructor() {

    interface OnStatusChangedListener {
        fun onEnabled()
        fun onDisabled()
    }

    var context: Context? = null
        private set
    private var adapter: BluetoothAdapter? = null
    /**
     * Copy-on-write lets a listener add or remove itself from inside onEnabled or onDisabled while
     * the broadcast is iterating, with no ConcurrentModificationException.
     */
    private val statusListeners = CopyOnWriteArrayList<OnStatusChangedListener>()

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The transitional states (turning on, turning off) and a missing extra, which
            // defaults to ERROR, match no branch, so listeners hear only the settled on and off
            // states.
            when (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> statusListeners.forEach { it.onEnabled() }
                BluetoothAdapter.STATE_OFF -> statusListeners.forEach { it.onDisabled() }
            }
        }
    }

    val isInitialized: Boolean get() = context != null

    val isBtEnabled: Boolean get() = adapter?.isEnabled == true

    /** Name of the device the connector's GATT link is open to, or null. */
    val connectedDeviceName: String?
        get() = ProxyCmdConnector.getInstance().btGatt?.device?.name

    fun init(context: Context) {
        // Later calls return at once, so the receiver is registered once per instance and the
        // context passed first is the one kept.
        if (isInitialized) return
        // The application context is kept so the singleton never holds on to an Activity; the
        // receiver is registered on it too.
        val app = context.applicationContext ?: context
        this.context = app
        // adapter stays null when the system returns no BluetoothManager or the manager has no
        // adapter.
        adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        app.registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun bleScan(filter: ScanFilter, callback: ScanCallback) {
        // The scanner is null when there is no adapter or Bluetooth is off; the scan is then
        // skipped and the callback is never called.
        val scanner = adapter?.bluetoothLeScanner ?: run {
            DebugLog.log("bleScan: no LE scanner")
            return
        }
        scanner.startScan(listOf(filter), ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
    }

    fun stopBleScan(callback: ScanCallback?) {
        // A null callback is accepted and ignored, so callers can pass the holder of a scan that
        // never started.
        if (callback == null) return
        try {
            adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: IllegalStateException) {
            DebugLog.log(e)
        }
    }

    fun addOnStatusChangedListener(listener: OnStatusChangedListener) {
        statusListeners.add(listener)
    }

    fun removeOnStatusChangedListener(listener: OnStatusChangedListener?) {
        // Removing a null listener or one never added leaves the list unchanged.
        statusListeners.remove(listener)
    }

    fun disconnectGatt() {
        ProxyCmdConnector.getInstance().disconnectGatt()
    }

    companion object {
        @Volatile
        private var sInstance: BluetoothService? = null

        /**
         * Double-checked locking: the volatile field makes an instance built inside the lock
         * visible to threads that read it without locking.
         */
        @JvmStatic
        fun getInstance(): BluetoothService =
            sInstance ?: synchronized(this) { sInstance ?: BluetoothService().also { sInstance = it } }

        /** Drops the receiver and the instance; the next getInstance() starts afresh. */
        @JvmStatic
        fun release(context: Context) {
            // The instance is cleared before cleanup, so a concurrent getInstance() builds a new
            // service instead of returning this one.
            val service = sInstance ?: return
            sInstance = null
            service.statusListeners.clear()
            // The receiver was registered only if init ran; unregistering uses the stored
            // application context, and the argument only when that is null, and an
            // IllegalArgumentException is logged.
            if (service.isInitialized) {
                try {
                    (service.context ?: context).unregisterReceiver(service.stateReceiver)
                } catch (e: IllegalArgumentException) {
                    DebugLog.log(e)
                }
            }
        }
    }
}
