/*
 * Decides on each poll tick whether to query, reconnect or wait for a relay BLE link, from the
 * link state and a stored next-attempt time. The caller must report every reconnect it starts
 * through onReconnectResult; without that, nextAttemptAtMs never moves and every disconnected tick
 * answers Reconnect.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * BLE reconnect scheduling after a [BtWifiConnectVerdict.RelayReady].
 *
 * While the BLE link is connected, [nextAction] returns [Action.Query]. While it is
 * disconnected, it returns [Action.Reconnect] once the backoff deadline has passed
 * (immediately for the first attempt) and [Action.Wait] before that. Failed
 * reconnects back off on the [backoffMs] schedule; past the last offset the last
 * entry repeats. A successful reconnect resets the failure count.
 *
 * Time-parameterized and pure so the timing is unit-testable.
 */
class RelayBleReconnectPolicy(
    private val backoffMs: List<Long> = RELAY_RECONNECT_BACKOFF_MS,
) {
    enum class Action {
        /** Link up → query the verdict. */
        Query,
        /** BLE link down and the backoff has elapsed → reconnect now. */
        Reconnect,
        /** BLE link down and still within the backoff wait → skip this tick. */
        Wait,
    }

    init {
        require(backoffMs.isNotEmpty()) { "backoffMs must not be empty" }
    }

    var consecutiveFailures = 0
        private set

    /**
     * Starts at 0 and returns to 0 on success, so any non-negative nowMs allows an immediate
     * reconnect.
     */
    private var nextAttemptAtMs = 0L

    /**
     * Counts successes and failures alike and is never reset.
     */
    var totalAttempts = 0
        private set

    /** [nowMs] is injected so tests drive synthetic time. */
    fun nextAction(isConnected: Boolean, nowMs: Long): Action =
        when {
            isConnected -> Action.Query
            nowMs >= nextAttemptAtMs -> Action.Reconnect
            else -> Action.Wait
        }

    /** Record the outcome of one reconnect attempt. */
    fun onReconnectResult(succeeded: Boolean, nowMs: Long) {
        totalAttempts++
        if (succeeded) {
            consecutiveFailures = 0
            nextAttemptAtMs = 0L
        } else {
            consecutiveFailures++
            nextAttemptAtMs = nowMs + backoffAfter(consecutiveFailures)
        }
    }

    /** Backoff to wait after the [failures]-th consecutive failure; the last
     *  entry repeats indefinitely. */
    fun backoffAfter(failures: Int): Long =
        backoffMs[(failures - 1).coerceIn(0, backoffMs.lastIndex)]

    companion object {
        /** Default reconnect retry offsets. */
        val RELAY_RECONNECT_BACKOFF_MS = listOf(2_000L, 4_000L, 8_000L)
    }
}
