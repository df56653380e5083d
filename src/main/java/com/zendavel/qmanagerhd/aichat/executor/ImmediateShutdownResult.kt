/*
 * Returns a suspend lambda that runs immediateShutdownScope, shutdown(null), on Dispatchers.IO and
 * yields its Boolean.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun QmanagerCommandExecutor.immediateShutdownResult(): suspend () -> Boolean = {
    withContext(Dispatchers.IO, immediateShutdownScope())
}
