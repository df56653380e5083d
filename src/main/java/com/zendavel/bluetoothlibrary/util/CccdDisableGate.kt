/*
 * Coordinates waiting on a pending CCCD disable: one caller arms a one-shot deferred, another
 * releases it, and suspending callers wait on whichever deferred is current when they start. A
 * single atomic reference holds all state, and null means idle, so a call to awaitIdle without a
 * prior arm returns at once.
 */
package com.zendavel.bluetoothlibrary.util

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Gate that lets a sender wait until a pending CCCD disable has been released.
 *
 *  - `arm()` installs a fresh [CompletableDeferred], completing any previous one.
 *  - `release()` clears and completes the current deferred so any [awaitIdle] caller wakes.
 *  - `awaitIdle(timeoutMs)` waits for the armed gate to be released, up to the timeout.
 *
 * The atomic reference lets arm / release / awaitIdle be called from different threads.
 */
class CccdDisableGate {
    private val pending = AtomicReference<CompletableDeferred<Unit>?>(null)

    fun arm() {
        val previous = pending.getAndSet(CompletableDeferred())
        // Complete any prior pending gate so previous awaitIdle waiters wake cleanly.
        previous?.complete(Unit)
    }

    fun release() {
        // The reference is cleared before completing, so a later awaitIdle sees no gate and
        // returns 0 instead of waiting.
        val d = pending.getAndSet(null)
        d?.complete(Unit)
    }

    /**
     * @param timeoutMs maximum milliseconds to wait for the gate to be released.
     * @return ms spent waiting (0 if not armed), or null if timed out.
     */
    suspend fun awaitIdle(timeoutMs: Long): Long? {
        // This is a snapshot. If arm replaces the gate meanwhile, this caller keeps waiting on the
        // old deferred, which arm completes.
        val d = pending.get() ?: return 0L
        val t0 = System.currentTimeMillis()
        // Null is the only timeout signal. For example, a timeoutMs of 500 with no release yields
        // null after about 500 ms.
        val finished = withTimeoutOrNull(timeoutMs) { d.await() }
        // Clear the gate once it has completed, unless another arm() has already replaced it.
        // A timed-out waiter leaves the gate armed so release() can still wake other waiters.
        if (finished != null) pending.compareAndSet(d, null)
        return if (finished != null) {
            // This is wall-clock time spent waiting, and it can be 0 if the gate was already
            // completed.
            System.currentTimeMillis() - t0
        } else null
    }
}
