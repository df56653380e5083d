/*
 * Turns connector results into the states the connect screen shows, with one function for the
 * first connect and one for reconnects. A null result tells the caller to go on, and unknown
 * result kinds fall through to ConnectFailed. Both functions build the rate-limit deadline the
 * same way: they take the connector's absolute deadline when one is given, or else add
 * retryAfterSec to the current time. For example, retryAfterSec 30 at time T gives T + 30000 ms.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector.Result
import com.zendavel.qmanagerhd.common.login.SessionState

/**
 * Maps a `ProxyCmdConnector.Result` from `connectGatt` to the `SessionState` the
 * connect screen renders. `Connected` itself maps to null — the caller decides the
 * next state (NasInitialized / NasNotInitialized / RateLimited) from extra checks.
 */
object BtConnectResultMapper {

    /**
     * @param result connectGatt outcome
     * @param mac address of the selected device (carried into IdentityMismatch)
     * @param blockedUntilMillis absolute rate-limit deadline from the shared
     *        `ProxyCmdConnector.rateLimitState` when available. Null falls back to
     *        now + retryAfterSec.
     */
    fun map(result: Result, mac: String, blockedUntilMillis: Long?): SessionState? = when (result) {
        // Handshake success is not the finish line: nas/init/check still has to come back.
        Result.Connected -> null
        is Result.HandshakeFailed -> SessionState.VerifyFailed
        is Result.IdentityMismatch -> SessionState.IdentityMismatch(mac, result.pinnedHex, result.receivedHex)
        is Result.WrongDevice -> SessionState.WrongDevice(result.selectedMac, result.actualMac)
        is Result.RateLimited ->
            SessionState.RateLimited(blockedUntilMillis ?: (System.currentTimeMillis() + result.retryAfterSec * 1000L))
        else -> SessionState.ConnectFailed
    }

    /**
     * Maps reconnectGatt outcomes: handshake, identity and device failures all become
     * VerifyFailed, a rate limit keeps its deadline, anything else is ConnectFailed.
     */
    fun mapReconnect(result: Result, blockedUntilMillis: Long?): SessionState? = when (result) {
        // Null here lets doLogin go on to the NAS login, because the reconnect succeeded.
        Result.Connected -> null
        is Result.HandshakeFailed, is Result.IdentityMismatch, is Result.WrongDevice ->
            SessionState.VerifyFailed
        is Result.RateLimited ->
            SessionState.RateLimited(blockedUntilMillis ?: (System.currentTimeMillis() + result.retryAfterSec * 1000L))
        else -> SessionState.ConnectFailed
    }
}
