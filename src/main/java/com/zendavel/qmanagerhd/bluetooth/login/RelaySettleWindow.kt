/*
 * Converts a run of RelayPending verdicts into CaptivePortal once waitMs has passed since the
 * first one, and returns null for every other tick.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Time-bounded "relay settle" window. A raw `RelayPending` resolves to
 * [BtWifiConnectVerdict.CaptivePortal] only after [waitMs] measured from the first
 * pending tick — never on the first sight. Time-parameterized so the timing is
 * unit-testable.
 */
class RelaySettleWindow(
    private val waitMs: Long = RELAY_SETTLE_WAIT_MS,
) {
    private var settlingSince: Long? = null

    /** Whether the settle window is currently open (a RelayPending was seen). */
    val isSettling: Boolean get() = settlingSince != null

    /**
     * Maps a raw BLE verdict to what the poller should act on this tick.
     * Returns null for anything but `RelayPending`; null while within the window;
     * [BtWifiConnectVerdict.CaptivePortal] once [waitMs] has passed since the
     * first pending tick.
     */
    fun onPoll(verdict: BtWifiConnectVerdict, nowMs: Long): BtWifiConnectVerdict? {
        // Other verdicts do not clear settlingSince, so timing keeps counting from the first
        // RelayPending across interruptions.
        if (verdict != BtWifiConnectVerdict.RelayPending) return null
        val since = settlingSince ?: nowMs.also { settlingSince = it }
        // With the default 30000 ms, RelayPending at 0 and 29999 returns null and at 30000 returns
        // CaptivePortal.
        return if (nowMs - since >= waitMs) BtWifiConnectVerdict.CaptivePortal else null
    }

    companion object {
        const val RELAY_SETTLE_WAIT_MS = 30_000L
    }
}
