/*
 * Filters raw connect verdicts during a preconfigured connect: final verdicts pass straight
 * through, while a Pending opens a timing window whose start and latest IP are kept in the two
 * fields. Once the window has run for waitMs, any later non-final tick returns fallback(). No
 * member clears the fields, so the window opens once per instance.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Bounded "probe" window for a preconfigured connect. A just-joined network can
 * report a transient `Pending` before it has settled.
 *
 * While the verdict is raw `Pending`, this holds the final verdict within [waitMs]
 * so a transient `Pending` can resolve to `RelayReady` / `Connected` / `CaptivePortal`
 * as the network settles; once the window elapses it falls back to `Connected`
 * with the last pending IP (or `Failed` if none), never immediately.
 * Time-parameterized so the timing is unit-testable.
 */
class CaptiveProbeWindow(
    private val waitMs: Long,
) {
    private var probingSince: Long? = null
    private var probingIp: String? = null

    /** Whether the probe window is currently open (a Pending was seen). */
    val isProbing: Boolean get() = probingSince != null

    /**
     * Maps a raw BLE verdict to what the poller should act on this tick.
     * Final verdicts (Connected / CaptivePortal / RelayReady / Failed) pass through.
     * Otherwise returns the [fallback] verdict once the window opened by the first
     * Pending has elapsed, and null while no Pending has been seen yet or the
     * window is still running.
     */
    fun onPoll(verdict: BtWifiConnectVerdict, nowMs: Long): BtWifiConnectVerdict? {
        when (verdict) {
            is BtWifiConnectVerdict.Pending -> {
                if (probingSince == null) probingSince = nowMs
                // Only the start time is fixed by the first Pending; the IP is overwritten on
                // every Pending, so fallback uses the most recent one.
                probingIp = verdict.ip
            }
            BtWifiConnectVerdict.CaptivePortal,
            is BtWifiConnectVerdict.Connected,
            BtWifiConnectVerdict.RelayReady,
            BtWifiConnectVerdict.Failed,
            -> return verdict
            BtWifiConnectVerdict.RelayPending,
            BtWifiConnectVerdict.NotYet,
            -> Unit
        }
        // RelayPending and NotYet do not open the window but still reach the elapsed check once it
        // is open: with waitMs 5000, Pending at 1000 then NotYet at 6000 returns the fallback.
        val since = probingSince ?: return null
        return if (nowMs - since >= waitMs) {
            fallback()
        } else {
            null
        }
    }

    /** `Connected` with the last pending IP, or `Failed` if no IP was seen. */
    fun fallback(): BtWifiConnectVerdict =
        probingIp?.let { BtWifiConnectVerdict.Connected(it) }
            ?: BtWifiConnectVerdict.Failed
}
