/*
 * Starts a suspending block concurrently in the receiver coroutine scope.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The returned handle's result is read later through awaitDeferred.
 */
internal fun CoroutineScope.startBlock(block: suspend () -> Any?): Deferred<Any?> =
    async { block() }
