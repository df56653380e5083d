package com.zendavel.qmanagerhd.apconnect.net

/**
 * Phone-side diagnostics of a connection attempt.
 */
data class ApAttemptResult(
    val state: ApAttemptState,
    val rawReason: String,
    val ssidHex: String,
    val ipAddress: String,
    val reachability: ApReachability,
    val startedAt: Long,
    val finishedAt: Long,
) {
    /** The parsed form of [rawReason]. */
    val reason: ApFailReason? get() = ApFailReason.of(rawReason)
}
