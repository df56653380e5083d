/*
 * Tracks relay sign-in by counting consecutive online polls and comparing elapsed time against a
 * timeout measured from startMs. onPoll updates the streak and chooses SignedIn, Detecting or
 * TimedOut; onResumed clears the streak and the background flag, so a streak built in the
 * background must be rebuilt before SignedIn.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Relay sign-in monitor. Settles to [Result.SignedIn] after [requiredConsecutive]
 * consecutive online polls while in the foreground; the same streak in the
 * background only sets [isSatisfiedInBackground]. Otherwise reports
 * [Result.TimedOut] once [timeoutMs] has passed since [startMs], else
 * [Result.Detecting].
 */
class RelaySignInMonitor(
    private val startMs: Long,
    private val timeoutMs: Long = RELAY_SIGN_IN_TIMEOUT_MS,
    private val requiredConsecutive: Int = REQUIRED_CONSECUTIVE_ONLINE,
) {
    sealed class Result {
        /** Signed in; [ip] is the online IP of the settling poll. */
        data class SignedIn(val ip: String) : Result()
        /** Not signed in yet and the timeout has not elapsed. */
        object Detecting : Result()
        /** The timeout window has elapsed without settling SignedIn. */
        object TimedOut : Result()
    }

    private var consecutiveOnline = 0

    /** True when the last poll met the online streak while not in the foreground. */
    var isSatisfiedInBackground: Boolean = false
        private set

    /**
     * [onlineIp] is non-null for an online poll and null otherwise; a null resets
     * the streak.
     */
    fun onPoll(onlineIp: String?, nowMs: Long, isForeground: Boolean): Result {
        // With the default of 2, online polls with IPs A then B give Detecting then SignedIn(B);
        // an offline poll in between restarts the count.
        consecutiveOnline = if (onlineIp != null) consecutiveOnline + 1 else 0
        if (onlineIp != null && consecutiveOnline >= requiredConsecutive) {
            if (isForeground) {
                isSatisfiedInBackground = false
                return Result.SignedIn(onlineIp)
            }
            isSatisfiedInBackground = true
        } else {
            isSatisfiedInBackground = false
        }
        // The timeout is checked only after the sign-in branch, so a foreground online streak
        // still returns SignedIn after timeoutMs has passed.
        return if (nowMs - startMs >= timeoutMs) Result.TimedOut else Result.Detecting
    }

    /** Clears the online streak and the background flag. */
    fun onResumed() {
        consecutiveOnline = 0
        isSatisfiedInBackground = false
    }

    companion object {
        const val RELAY_SIGN_IN_TIMEOUT_MS = 240_000L

        const val REQUIRED_CONSECUTIVE_ONLINE = 2
    }
}
