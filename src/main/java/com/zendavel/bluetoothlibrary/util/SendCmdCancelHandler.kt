/*
 * Cancellation callback for a suspended command send: it logs the GATT device name, then has the
 * connector resume with the Cancelled result.
 */
package com.zendavel.bluetoothlibrary.util

import android.bluetooth.BluetoothGatt
import com.lanmetro.debugtools.DebugLog

class SendCmdCancelHandler constructor(private val gatt: BluetoothGatt, private val connector: ProxyCmdConnector):((Throwable?)-> Unit) {
    override fun invoke(p1: Throwable?) {
        DebugLog.log("Suspend is cancelled, device: ${gatt.device?.name}")
        connector.doContinuationResume(ProxyCmdConnector.Result.Cancelled)
    }
}
