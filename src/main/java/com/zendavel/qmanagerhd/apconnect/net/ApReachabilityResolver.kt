package com.zendavel.qmanagerhd.apconnect.net

import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.delay

/**
 * Success-branch reachability rule. The daemon owns the verdict; this app only reports it.
 * When no verdict is available yet, the status is re-read a bounded number of times.
 */
object ApReachabilityResolver {
    private const val TAG = "ApReachability"

    /** Wait before each recheck. */
    const val RECHECK_INTERVAL_MS: Long = 10_000

    /** Bounded re-reads; exhaustion folds to UNDETERMINED. */
    const val MAX_RECHECK: Int = 3

    /**
     * @param waitFor the wait between rechecks, `delay` by default.
     */
    suspend fun resolve(
        source: ApReachabilitySource,
        waitFor: suspend (Long) -> Unit = { delay(it) },
    ): ApReachabilityOutcome {
        // The first read has no wait. At most three rechecks follow, so the worst case waits 3 ×
        // 10 000 ms = 30 s.
        classify(source.readStatus(), "status")?.let { return it }
        repeat(MAX_RECHECK) { i ->
            waitFor(RECHECK_INTERVAL_MS)
            // Each recheck waits first. Labels run from recheck#1 to recheck#3.
            classify(source.recheck(), "recheck#${i + 1}")?.let { return it }
        }
        // No verdict after all rechecks: treated as success.
        DebugLog.log("ApReachability unresolved after $MAX_RECHECK rechecks; treat as success")
        // Reached only when every read succeeded but none gave a verdict.
        return ApReachabilityOutcome.UNDETERMINED
    }

    /**
     * One status read folded to a verdict, or null when there is no verdict yet.
     * A failed read gives UNDETERMINED. `state=4` while reachability is not captive is logged and
     * reported as-is.
     */
    private fun classify(result: ApNetmgrResult<ApStatus>, label: String): ApReachabilityOutcome? {
        // A failed read ends resolve at once with UNDETERMINED, and no further rechecks are made.
        if (result !is ApNetmgrResult.Ok) {
            DebugLog.log("ApReachability $label unavailable: $result")
            return ApReachabilityOutcome.UNDETERMINED
        }
        val latest = result.value.latestResult
        val reach = latest?.reachability ?: ApReachability.NOT_JUDGED
        DebugLog.log("ApReachability $label reachability=$reach state=${latest?.state} reason=${latest?.rawReason ?: ""} ip=${latest?.ipAddress ?: ""}")
        // This is only logged. The outcome follows reachability, not state.
        if (latest?.state == ApAttemptState.CAPTIVE && reach != ApReachability.CAPTIVE) {
            DebugLog.log("ApReachability $label state=4 but reachability=$reach (reported as-is)")
        }
        return classifyLatest(latest)
    }

    /** Maps the latest result to an outcome; a missing reachability counts as NOT_JUDGED. */
    internal fun classifyLatest(latest: ApAttemptResult?): ApReachabilityOutcome? =
        when (latest?.reachability ?: ApReachability.NOT_JUDGED) {
            ApReachability.ONLINE -> ApReachabilityOutcome.ONLINE
            ApReachability.CAPTIVE -> ApReachabilityOutcome.CAPTIVE
            ApReachability.OFFLINE -> ApReachabilityOutcome.OFFLINE
            // Null means no verdict yet, so resolve keeps rechecking.
            ApReachability.NOT_JUDGED, ApReachability.UNKNOWN -> null
        }
}
