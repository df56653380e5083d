/*
 * Turns connection status callbacks into the result of a suspended connect call: service discovery
 * resumes it with Connected, a disconnect with Disconnected.
 */
package com.zendavel.bluetoothlibrary.util

import android.bluetooth.BluetoothDevice
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ConnectGattStatusListener constructor(private val continuation: CancellableContinuation<ProxyCmdConnector.Result>, private val connector: ProxyCmdConnector):ProxyCmdConnector.OnConnectionStatusChangeListener {
    /**
     * After resuming, the listener removes itself from the connector, so later status events no
     * longer reach this listener and cannot resume the same continuation again.
     */
    override fun onServicesDiscovered(device: BluetoothDevice?) {
        continuation.resume(ProxyCmdConnector.Result.Connected)
        //removeOwn
        connector.removeOnConnectionStatusChangeListener(this)
    }
    override fun onDisconnect(device: BluetoothDevice?) {
        continuation.resume(ProxyCmdConnector.Result.Disconnected)
        //removeOwn
        connector.removeOnConnectionStatusChangeListener(this)
    }
}
