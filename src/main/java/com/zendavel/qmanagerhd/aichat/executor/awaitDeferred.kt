/*
 * Suspends until the deferred finishes, then returns its value or rethrows its failure.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Deferred

internal suspend fun awaitDeferred(deferred: Deferred<Any?>): Any? = deferred.await()
