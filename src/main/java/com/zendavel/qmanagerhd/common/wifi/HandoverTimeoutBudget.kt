package com.zendavel.qmanagerhd.common.wifi

/**
 * A resumable elapsed-time accumulator against a fixed [budgetMs].
 *
 * Elapsed time counts only while [isRunning] is true: [resume] starts it,
 * [pause] stops it, and a later [resume] continues from the accumulated
 * total.
 *
 * Every method takes an explicit monotonic `nowMs`, so no clock is read here.
 */
class HandoverTimeoutBudget(
    val budgetMs: Long,
) {

    /**
     * Null means paused; otherwise this holds the nowMs passed to the latest resume.
     */
    private var runningSinceMs: Long? = null
    private var accumulatedMs: Long = 0L

    val isRunning: Boolean
        get() = runningSinceMs != null

    /**
     * Starts the budget from [nowMs] and returns the remaining budget.
     * Returns null and does nothing if it is already running.
     */
    fun resume(nowMs: Long): Long? {
        if (isRunning) return null
        runningSinceMs = nowMs
        // Not clamped, so this is zero or negative once the budget is spent. Example: budget
        // 30000, accumulated 12000 gives 18000.
        return budgetMs - accumulatedMs
    }

    /**
     * Stops the budget (if running) and returns the total accumulated
     * elapsed time so far. A no-op, returning the accumulated time, if the
     * budget is not running.
     */
    fun pause(nowMs: Long): Long {
        val startedAt = runningSinceMs
        if (startedAt != null) {
            // Example: resumed at 1000 and paused at 4000 adds 3000.
            accumulatedMs += nowMs - startedAt
            runningSinceMs = null
        }
        return accumulatedMs
    }

    /**
     * Includes the current running interval without pausing.
     */
    fun used(nowMs: Long): Long {
        val pending = runningSinceMs?.let { nowMs - it } ?: 0L
        return accumulatedMs + pending
    }
}
