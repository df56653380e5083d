package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Computes the delay before the next AP-match poll request.
 */
internal object ApMatchPollPacing {
    /**
     * @param periodMs configured global polling interval (ms)
     * @param elapsedMs time elapsed since the previous poll request (or since the prompt)
     * @param gotResponse whether a probe response has already been seen for the prompt
     * @return delay before the NEXT poll request
     */
    fun nextDelayMs(periodMs: Long, elapsedMs: Long, gotResponse: Boolean): Long =
        if (gotResponse) {
            // Wait out the rest of the period, clamped so the delay is never negative.
            (periodMs - elapsedMs).coerceIn(0L, periodMs)
        } else {
            // No probe answered yet: retry after a full period.
            periodMs
        }
}
