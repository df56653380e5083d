package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.os.SystemClock
import com.lanmetro.debugtools.DebugLog

/**
 * A latched, one-way departure gate.
 *
 * [start] captures the open hotspot's gateway; departure is confirmed only
 * (a) after a non-null device gateway differs from that captured value, or
 * (b) after [TIMEOUT_MS] of elapsed time since [start].
 */
object HotspotDepartureGate {

    private const val TAG = "HotspotDepartureGate"

    /** Ceiling after which departure is assumed. */
    const val TIMEOUT_MS: Long = 120_000L

    @Volatile private var started = false
    @Volatile private var hotspotGateway: String = ""
    @Volatile private var startedAtElapsedRealtime: Long = 0L
    // Latched once true — departure is a one-way event; never auto-reverts.
    @Volatile private var latchedDeparted: Boolean = false

    /**
     * Arms (or re-arms) the latch with the hotspot's gateway IP,
     * unconditionally recapturing the baseline and restarting the timer.
     */
    fun start(hotspotGateway: String) {
        this.hotspotGateway = hotspotGateway
        startedAtElapsedRealtime = SystemClock.elapsedRealtime()
        // The latch is cleared on re-arm, so an earlier departure does not carry over.
        latchedDeparted = false
        started = true
        DebugLog.log(
            "$TAG start hotspotGw=${hotspotGateway.ifEmpty { "<none>" }} " +
                "timeout=${TIMEOUT_MS}ms",
        )
    }

    /**
     * Arms the latch only if it has not already been armed, so the captured
     * gateway is not overwritten.
     */
    fun startIfNeeded(hotspotGateway: String) {
        // started stays true after departure latches, so this never re-arms until reset.
        if (started) return
        start(hotspotGateway)
    }

    /**
     * The live predicate. Returns true iff departure is confirmed or the
     * [TIMEOUT_MS] ceiling has been reached; once true, stays true until
     * re-armed. Returns false while the gate is not armed.
     */
    fun isDepartureConfirmedOrTimedOut(appContext: Context): Boolean {
        // Once latched, returns true without reading the clock or gateway, even if the device is
        // back on the hotspot.
        if (latchedDeparted) return true
        if (!started) return false
        // elapsedRealtime is monotonic and keeps counting through deep sleep.
        val elapsedMs = SystemClock.elapsedRealtime() - startedAtElapsedRealtime
        val currentGateway = WifiGatewayProbe.current(appContext)?.address
        val departed = isDeparted(
            hotspotGateway = hotspotGateway,
            currentGateway = currentGateway,
            elapsedMs = elapsedMs,
            timeoutMs = TIMEOUT_MS,
        )
        if (departed) {
            latchedDeparted = true
            DebugLog.log(
                "$TAG departure confirmed currentGw=" +
                    "${currentGateway ?: "<unreadable>"} " +
                    "elapsed=${elapsedMs}ms",
            )
        }
        return departed
    }

    fun reset() {
        // Clears started so the next startIfNeeded captures a fresh gateway.
        hotspotGateway = ""
        startedAtElapsedRealtime = 0L
        latchedDeparted = false
        started = false
    }

    /**
     * Pure decision: departure = a non-null [currentGateway] that differs
     * from the captured [hotspotGateway]. A null device gateway is never
     * departure. The elapsed ceiling fires unconditionally once [elapsedMs]
     * reaches [timeoutMs].
     */
    internal fun isDeparted(
        hotspotGateway: String,
        currentGateway: String?,
        elapsedMs: Long,
        timeoutMs: Long,
    ): Boolean {
        // Timeout comes first, so an unreadable gateway still resolves to true. Example: elapsed
        // 120000 with a null gateway gives true.
        if (elapsedMs >= timeoutMs) return true
        if (currentGateway == null) return false
        // With an empty captured gateway, any non-empty readable gateway counts as departure.
        return currentGateway != hotspotGateway
    }
}
