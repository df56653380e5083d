/*
 * Turns an absolute block deadline into whole seconds left and a flow of countdown values.
 * isActive and remainingSec are the building blocks, activeDeadline drops a stored deadline that
 * has expired, and ticks calls remainingSec on each wake-up so every emitted number is recomputed
 * from the clock rather than decremented.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Pure helpers for the sign-in rate-limit countdown.
 *
 * The client keeps the login button disabled and counts down until an absolute
 * deadline timestamp. All functions are pure (no `Context`) and
 * time-parameterized so they are unit-testable.
 */
object RateLimitCountdown {

    private const val MILLIS_PER_SECOND = 1000L

    /** True while a block is in effect (deadline strictly in the future). */
    fun isActive(untilMillis: Long, nowMillis: Long): Boolean = untilMillis > nowMillis

    /**
     * Whole seconds remaining until [untilMillis] (ceiled, floored at 0).
     * Returns 0 once the deadline has passed.
     */
    fun remainingSec(untilMillis: Long, nowMillis: Long): Int {
        val remMs = untilMillis - nowMillis
        if (remMs <= 0L) return 0
        // Ceiling division: 1500 ms gives 2, exactly 1000 ms gives 1 and 1 ms gives 1, so the
        // count reaches 0 only once the deadline has passed.
        return ((remMs + MILLIS_PER_SECOND - 1) / MILLIS_PER_SECOND).toInt()
    }

    /**
     * Returns [untilMillis] if it is non-null and still in the future;
     * otherwise null.
     */
    fun activeDeadline(untilMillis: Long?, nowMillis: Long): Long? =
        untilMillis?.takeIf { isActive(it, nowMillis) }

    /**
     * Emits the remaining whole seconds immediately and then once per elapsed
     * second, finishing with `null` once the deadline has passed. Suspending, so it
     * must be collected from a coroutine (it sleeps via [delay]).
     *
     * For `untilMillis <= now()` it emits a single `null`. [now] is injected so the
     * tick schedule is testable without relying on the real clock.
     */
    fun ticks(
        untilMillis: Long,
        now: () -> Long = { System.currentTimeMillis() },
    ): Flow<Int?> = flow {
        var remaining = remainingSec(untilMillis, now())
        if (remaining <= 0) {
            emit(null)
            return@flow
        }
        emit(remaining)
        while (true) {
            // Sleep until the next whole-second boundary rather than a flat 1000ms,
            // so the emitted values stay aligned with the real deadline.
            delay((untilMillis - (remaining - 1) * MILLIS_PER_SECOND - now()).coerceAtLeast(1L))
            remaining = remainingSec(untilMillis, now())
            if (remaining <= 0) {
                emit(null)
                break
            }
            emit(remaining)
        }
    }
}
