package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

/**
 * Run [block] with a timeout; sets [completed] to true when done.
 */
suspend fun withApiTimeout(
    timeoutMs: Long,
    completed: Ref.BooleanRef,
    block: suspend () -> Any?
): Any?
{
    // withTimeoutOrNull also returns null on timeout, so completed tells a timeout apart from a
    // block that finished and returned null.
    return withTimeoutOrNull(timeoutMs) {
        val r = block()
        completed.element = true
        r
    }
}
