/*
 * Sends one proxied command over BLE GATT. It registers the caller's continuation on the
 * connector, stamps a verify ID, serializes the command to JSON, splits it into a chunk queue, and
 * writes only the first chunk. Failure paths resume the continuation through the connector with
 * ConnectError or CmdError; no success result is produced here.
 */
package com.zendavel.bluetoothlibrary.util

import android.util.Base64
import com.google.gson.GsonBuilder
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay

/**
 * Body of [ProxyCmdConnector.sendCmd]'s coroutine: serializes [cmd], queues it
 * and writes the first chunk to the device, resuming [continuation] on failure.
 */
internal class SendCmdRunner(
    private val connector: ProxyCmdConnector,
    private val cmd: ProxyCmd,
    private val continuation: CancellableContinuation<ProxyCmdConnector.Result>
) {
    suspend fun run() {
        try {
            DebugLog.log("Device: ${connector.btGatt?.device?.name} sendCmd urlPath: ${cmd.urlPath.substringBefore('?')}")
            // Stored first so that the early-exit resumes below, which go through the connector,
            // reach this caller.
            connector.continuation = continuation

            val gatt = connector.btGatt ?: run {
                DebugLog.log("btGatt is null")
                connector.doContinuationResume(ProxyCmdConnector.Result.ConnectError("btGatt is null"))
                return
            }

            val session = connector.session
            // With a session, the ID comes from it. Otherwise it is the literal prefix joined with
            // the device name, Base64-encoded without line breaks.
            val verifyID = if (session != null) {
                session.verifyIdField()
            } else {
                Base64.encodeToString(("Qmanager" + gatt.device.name).toByteArray(), Base64.NO_WRAP)
            }
            cmd.verifyID = verifyID
            // With HTML escaping off, characters such as < or & in the path stay literal in the
            // JSON.
            val sendCmdContent = GsonBuilder().disableHtmlEscaping().create().toJson(cmd).toString()
            connector.sendCmdQueue = connector.prepareContinuousMessageQueue(sendCmdContent)
                ?: run {
                    connector.doContinuationResume(ProxyCmdConnector.Result.CmdError("Message too large to send"))
                    return
                }
            val queue = connector.sendCmdQueue
            // Only the head chunk is sent here; the rest stay in connector.sendCmdQueue.
            val firstByteArray = queue.poll()
            if (firstByteArray != null) {
                delay(100)
                val status = connector.writeProxyCmd(gatt, firstByteArray)
                // A failed write resumes with ConnectError but still falls through to register the
                // cancel handler.
                if (!status) {
                    DebugLog.log("Write first characteristic status: $status. cmd: ${cmd.method} ${cmd.urlPath.substringBefore('?')}, device: ${gatt.device?.name}")
                    connector.doContinuationResume(ProxyCmdConnector.Result.ConnectError("Write first characteristic failed"))
                }
            }
            // Reached even when the queue was empty and no write happened.
            continuation.invokeOnCancellation(
                    makeCancelHandler(gatt, connector))
        } catch (e : Exception) {
            // Any exception becomes a ConnectError carrying its message, or the text "null" if the
            // message is absent.
            DebugLog.log("SendCmd exception: ${e.message}, device: ${connector.btGatt?.device?.name}")
            connector.doContinuationResume(ProxyCmdConnector.Result.ConnectError(e.message.toString()))
        }
    }
}
