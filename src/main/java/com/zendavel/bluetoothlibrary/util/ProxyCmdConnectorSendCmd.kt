/*
 * Starts sending a proxy command over a Bluetooth GATT link as an extension of ProxyCmdConnector.
 * It stores the caller's continuation, stamps the command with a Base64 verification ID,
 * serializes it to JSON, splits it into a queue of chunks and writes only the first chunk here.
 * The rest stays in the shared sendCmdQueue. Every error path ends the send through
 * doContinuationResume.
 */
package com.zendavel.bluetoothlibrary.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay

@SuppressLint("MissingPermission")
internal suspend fun ProxyCmdConnector.sendCmdOnGatt(
    cmd: ProxyCmd,
    continuation: CancellableContinuation<ProxyCmdConnector.Result>,
) {
    try {
        DebugLog.log("Device: ${btGatt?.device?.name} sendCmd urlPath: ${cmd.urlPath}")

        // Stored before any error path calls doContinuationResume.
        this.continuation = continuation
        val gatt: BluetoothGatt = btGatt ?: run {
            DebugLog.log("btGatt is null")
            doContinuationResume(ProxyCmdConnector.Result.ConnectError("btGatt is null"))
            return
        }
        // Set before serialization so the ID is part of the JSON.
        cmd.verifyID = Base64.encodeToString("Qmanager${gatt.device.name}".toByteArray(), Base64.NO_WRAP)

        // Keeps characters such as < > & literal instead of unicode-escaping them.
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
        val message: String = gson.toJson(cmd).toString()
        // A null queue is treated as an oversized message and ends the send with CmdError.
        sendCmdQueue = prepareContinuousMessageQueue(message) ?: run {
            doContinuationResume(ProxyCmdConnector.Result.CmdError("Message too large to send"))
            return
        }
        val sendCmd: ByteArray? = sendCmdQueue.poll()
        // On an empty queue nothing is written and the continuation is not resumed here.
        if (sendCmd != null) {
            delay(100L)
            if (!writeProxyCmd(gatt, sendCmd)) {
                DebugLog.log("Write first characteristic status: false. cmd: $cmd, device: ${gatt.device?.name}")
                doContinuationResume(ProxyCmdConnector.Result.ConnectError("Write first characteristic failed"))
            }
        }
        // The cancellation handler is registered whether or not the first write succeeded
        continuation.invokeOnCancellation {
            DebugLog.log("sendCmd cancelled, device: ${gatt.device?.name}")
            sendCmdQueue.clear()
        }
    } catch (e: Exception) {
        DebugLog.log("SendCmd exception: ${e.message}, device: ${btGatt?.device?.name}")
        // A null exception message becomes the text "null" through toString().
        doContinuationResume(ProxyCmdConnector.Result.ConnectError(e.message.toString()))
    }
}
