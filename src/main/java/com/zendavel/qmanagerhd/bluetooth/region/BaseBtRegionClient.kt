/*
 * Implements region query and apply over the Bluetooth proxy, with subclasses supplying the
 * commands and the response parser. Both operations go through send, which calls the transport
 * with a fixed timeout and turns code -1004 into EngineUnavailable before parse sees it. query
 * then maps the parsed answer to a RegionQuery, and apply maps it to a Boolean.
 */
package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.qmanagerhd.apconnect.net.ApCountryResponse
import com.zendavel.qmanagerhd.apconnect.region.RegionQuery
import com.lanmetro.debugtools.DebugLog

/**
 * Shared `BtRegionClient` logic. Sends the version-specific [queryCmd]/[applyCmd] over
 * [BtProxyTransport] and maps the responses read by [parse].
 */
abstract class BaseBtRegionClient(
    private val transport: BtProxyTransport,
) : BtRegionClient {

    protected abstract fun queryCmd(): ProxyCmd?
    protected abstract fun applyCmd(code: String): ProxyCmd?
    protected abstract fun parse(code: Int?, body: String?): ApCountryResponse

    override suspend fun query(): RegionQuery {
        // A null command means no proxy call is made.
        val cmd = queryCmd() ?: return RegionQuery.Failed
        // An Ok answer without a configured code still counts as Failed.
        return when (val r = send("query", cmd)) {
            is ApCountryResponse.Ok -> r.configured?.let { RegionQuery.Ok(it) } ?: RegionQuery.Failed
            ApCountryResponse.Unauthorized -> RegionQuery.Unauthorized
            ApCountryResponse.EngineUnavailable -> RegionQuery.Unsupported
            else -> RegionQuery.Failed
        }
    }

    override suspend fun apply(code: String): Boolean {
        // A null command means no proxy call is made.
        val cmd = applyCmd(code) ?: return false
        // Example: applying "US" answers Failed with effective "US" and configured "EU", so the
        // command is sent again. The result is true only if that second answer is Ok; any other
        // Failed gives false with no resend.
        return when (val r = send("apply($code)", cmd)) {
            is ApCountryResponse.Ok -> true
            // A Failed response whose effective code already is the requested one while the
            // configured one is not yet is resent once; only an Ok answer then counts.
            is ApCountryResponse.Failed ->
                r.effective == code && r.configured != code && send("apply($code) resend", cmd) is ApCountryResponse.Ok
            else -> false // not applied.
        }
    }

    private suspend fun send(opName: String, cmd: ProxyCmd): ApCountryResponse {
        // The same timeout serves query and apply. A null response reaches parse as a null code
        // and body.
        val resp = transport.send(cmd, APPLY_TIMEOUT_SEC)
        // Code -1004 means the engine is unavailable.
        val result =
            if (resp?.code == -1004) ApCountryResponse.EngineUnavailable
            else parse(resp?.code, resp?.body)
        // Code and body print as null when the transport returned nothing.
        DebugLog.log("BtRegionClient $opName code=${resp?.code} -> $result body=${resp?.body?.take(BODY_LOG_LENGTH)}")
        return result
    }

    private companion object {
        /// Per-command timeout, in seconds.
        val APPLY_TIMEOUT_SEC = 15L

        /// Response-body chars echoed into the DebugLog trace.
        const val BODY_LOG_LENGTH = 200
    }
}
