package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Computes the delay before the next AP-match poll request.
 */
internal object ApMatchPollPacing {
    /**
     * @param configuredMs configured global polling interval (ms)
     * @param rttMs time elapsed since the previous poll request (or since the prompt)
     * @param requestSucceeded whether a probe response has already been seen for the prompt
     * @return delay before the NEXT poll request
     */
    fun nextDelayMs(configuredMs: Long, rttMs: Long, requestSucceeded: Boolean): Long =
        if (requestSucceeded) {
            // Wait out the rest of the period, clamped so the delay is never negative.
            (configuredMs - rttMs).coerceIn(0L, configuredMs)
        } else {
            // No probe answered yet: retry after a full period.
            configuredMs
        }
}
