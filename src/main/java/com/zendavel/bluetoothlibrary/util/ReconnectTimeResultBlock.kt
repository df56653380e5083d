/*
 * Suspends until a reconnect attempt finishes. It waits for Bluetooth to be on, scans for the one
 * known device by service UUID and address, then connects GATT to the first match and returns that
 * result. The scan callback and the status listener are stored in the caller's Ref holders, which
 * makes them reachable outside this call. While the call is suspended, the listener stops the scan
 * when Bluetooth turns off and restarts it when Bluetooth turns on. Cancelling the coroutine
 * cancels the waiting job and stops the scan.
 */
package com.zendavel.bluetoothlibrary.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import java.util.concurrent.atomic.AtomicBoolean
import com.zendavel.bluetoothlibrary.BluetoothService
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ReconnectTimeResultBlock constructor(private val scanCallback: Ref.ObjectRef<ScanCallback>,
                                           private val crtDevice: BluetoothDevice,
                                           private val service: BluetoothService,
                                           private val connector: ProxyCmdConnector,
                                           private val btStatusChangedListener: Ref.ObjectRef<BluetoothService.OnStatusChangedListener>) {
    suspend fun run():ProxyCmdConnector.Result = suspendCancellableCoroutine { continuation ->
        scanCallback.element = object : ScanCallback(){
            // The first scan result sets this flag, so repeated results neither stop the scan
            // again nor start a second connection and resume.
            private val handled = AtomicBoolean(false)

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                val targetDevice = result?.device ?: return
                if (!handled.compareAndSet(false, true)) return
                //stop scan
                service.stopBleScan(this)
                //do job , connect gatt
                CoroutineScope(Dispatchers.IO).launch {
                    var gattResult = connector.connectGatt(targetDevice)
                    continuation.resume(gattResult)
                }
            }
        }
        val scanFilter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("09FC95C0-C111-11E3-9904-0002A5D5C52A"))
            .setDeviceAddress(crtDevice.getAddress())
            .build()
        // Polls every 3 seconds, so the first scan starts up to about 3 seconds after Bluetooth
        // turns on. The status listener is registered only after that first scan has started.
        val job = CoroutineScope(Dispatchers.IO).launch {
            //wait until bluetooth is enabled
            while (!service.isBtEnabled){
                delay(3000)
            }
            //start scan
            service.bleScan(scanFilter, scanCallback.element)
            //Add bluetooth enable listener
            val btListener = object : BluetoothService.OnStatusChangedListener{
                override fun onDisabled() {
                    service.stopBleScan(scanCallback.element)
                }

                override fun onEnabled() {
                    service.bleScan(scanFilter, scanCallback.element)
                }
            }
            btStatusChangedListener.element = btListener
            service.addOnStatusChangedListener(btListener)
        }
        continuation.invokeOnCancellation {
            job.cancel()
            service.stopBleScan(scanCallback.element)
        }

    }
}
