/*
 * Sends a disconnect_wifi GET to quick.cgi through a BLE proxy transport and reduces the reply to
 * a boolean. The companion builds the command string and judges the reply on its own, so both work
 * without an instance. disconnectWifi chains them and turns any exception other than cancellation
 * into a null response, which the verdict then rejects.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.qmanagerhd.bluetooth.region.BtProxyResponse
import com.zendavel.qmanagerhd.bluetooth.region.BtProxyTransport
import com.lanmetro.debugtools.DebugLog

import java.net.URLEncoder
import java.util.concurrent.CancellationException

import org.json.JSONObject

/**
 * Thin client for `quick.cgi` wireless commands over the BLE proxy [BtProxyTransport].
 */
class BtQuickWifiClient(
    private val transport: BtProxyTransport = BtProxyTransport.DEFAULT,
) {
    /**
     * Disconnects [ifname] (e.g. "wlan1"). Returns true only when the HTTP code is 200 and the
     * body carries `status_code = "200"` and `err_code = "0"`; transport-level failure or non-OK
     * verdict yields false. Cancellation propagates as `CancellationException`.
     */
    suspend fun disconnectWifi(ifname: String): Boolean {
        val cmd = disconnectCmd(ifname)
        val response: BtProxyResponse? = try {
            transport.send(cmd, 30L)
        } catch (e: CancellationException) {
            // This catch must come before the Exception one, because CancellationException is
            // itself an Exception and would otherwise be logged and swallowed.
            throw e
        } catch (e: Exception) {
            DebugLog.log("BtQuickWifiClient disconnect_wifi exception: ${e.message}")
            // A null response reaches isSuccess with a null code, so the HTTP check fails.
            null
        }

        val ok = isSuccess(response?.code, response?.body)
        DebugLog.log("BtQuickWifiClient disconnect_wifi($ifname) code=${response?.code} ok=$ok")
        return ok
    }

    companion object {
        const val PATH = "cgi-bin/quick/quick.cgi"
        private const val HTTP_OK = 200
        private const val STATUS_OK = "200"
        private const val ERR_OK = "0"

        /**
         * GET target for `disconnect_wifi`. [ifname] is URL-encoded.
         */
        fun disconnectCmd(ifname: String): ProxyCmd = ProxyCmd(
            "$PATH?func=wireless&todo=disconnect_wifi&ifname=${URLEncoder.encode(ifname, Charsets.UTF_8.name())}",
            "GET",
        )

        /**
         * Pure verdict: only true when the HTTP code AND both body verdict flags confirm success.
         */
        fun isSuccess(code: Int?, body: String?): Boolean {
            if (code != HTTP_OK) return false
            if (body.isNullOrEmpty()) return false
            // Malformed JSON yields false instead of throwing.
            val json = runCatching { JSONObject(body) }.getOrNull() ?: return false
            // optString returns an empty string for a missing key, so an absent flag fails the
            // check.
            return json.optString("status_code") == STATUS_OK && json.optString("err_code") == ERR_OK
        }
    }
}
