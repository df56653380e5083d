/*
 * Sums up an attempt as one of four outcomes: failure carries a diagnosis, and success carries the
 * state, staAddress and reachability.
 */
package com.zendavel.qmanagerhd.apconnect.net

sealed interface ApAttemptVerdict {
    data object Unreachable : ApAttemptVerdict

    data object InProgress : ApAttemptVerdict

    data class Failed(val diagnosis: ApDiagnosis) : ApAttemptVerdict

    data class Succeeded(
        val state: ApAttemptState,
        val staAddress: String,
        val reachability: ApReachabilityOutcome,
    ) : ApAttemptVerdict
}
