/*
 * Runs a time-limited Bluetooth LE scan for devices that advertise one fixed service UUID, and
 * publishes each distinct named device it finds. scanBleDevice clears the earlier results, starts
 * the scan inside a coroutine and stops it after 30 seconds. stopScanBleDevice, which also runs
 * when the ViewModel is cleared, stops the scan and cancels that coroutine. The callback appends
 * to btDeviceList and republishes a copy through btDeviceLiveList, while isScanning tells
 * observers whether a scan is running.
 */
package com.zendavel.qmanagerhd.bluetooth.vm

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.bluetoothlibrary.BluetoothService
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtScanViewModel : ViewModel() {
    private val BLUETOOTH_CONTINUE_SCAN_TIMEOUT = 30 * 1000L  // 30s
    /** 搜尋到的設備清單 */
    var btDeviceList: MutableList<BluetoothDevice> = mutableListOf()
    /** 搜尋到的設備 livedata 清單 */
    var btDeviceLiveList = MutableLiveData<MutableList<BluetoothDevice>>().apply { this.value = mutableListOf() }
    /** 是否正在搜尋設備 */
    private val isScanning = MutableLiveData(false)

    private var scanJob: Job? = null

    /** 外部訂閱是否正在搜尋 */
    fun isScanning() = isScanning
    
    /** 藍芽搜尋 Callback */
    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            // Devices that report no name are dropped before the duplicate check, so they never
            // reach the list.
            val name = device.name ?: return
            
            // 重複的裝置直接忽略
            if (btDeviceList.any { it.address == device.address })
                return
            
            DebugLog.log("Found BT device: $name")
            btDeviceList.add(device)
            // A fresh copy is posted rather than btDeviceList itself, so each update hands
            // observers a new list instance that later adds do not change.
            btDeviceLiveList.value = mutableListOf<BluetoothDevice>().apply { addAll(btDeviceList) }
        }
    }
    
    /** 開始搜尋藍芽設備 */
    fun scanBleDevice() {
        if (!BluetoothService.getInstance().isInitialized) {
            DebugLog.log("BluetoothService is not initialized.")
            return
        }
        // A restart while a scan is running first cancels the old timer job and stops the old
        // scan, before the same callback is handed to a new scan.
        scanJob?.let {
            it.cancel()
            BluetoothService.getInstance().stopBleScan(scanCallback)
        }
        // 開始新的搜尋前清空設備的 list
        btDeviceList.clear()
        // 清空之前搜尋到的設備
        btDeviceLiveList.value = mutableListOf()
        isScanning.value = true
        // 開始搜尋，經過 BLUETOOTH_CONTINUE_SCAN_TIMEOUT 後停止
        scanJob = viewModelScope.launch(Dispatchers.IO) {
            val filter = ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("09FC95C0-C111-11E3-9904-0002A5D5C52A")).build()
            BluetoothService.getInstance().bleScan(filter, scanCallback)
            // If this delay finishes without being cancelled, stopScanBleDevice runs on this IO
            // coroutine. That is why it reports the end of the scan through postValue rather than
            // by setting value directly.
            delay(BLUETOOTH_CONTINUE_SCAN_TIMEOUT)
            stopScanBleDevice()
        }
    }
    
    /** 停止搜尋藍芽設備 */
    fun stopScanBleDevice() {
        if (!BluetoothService.getInstance().isInitialized) {
            DebugLog.log("BluetoothService is not initialized.")
            return
        }
        BluetoothService.getInstance().stopBleScan(scanCallback)
        scanJob?.cancel()
        scanJob = null
        isScanning.postValue(false)
    }
    override fun onCleared() {
        stopScanBleDevice()
        super.onCleared()
    }
}
