package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.CoroutineScope

/** Requests an immediate shutdown. */
internal fun QmanagerCommandExecutor.immediateShutdownScope(): suspend CoroutineScope.() -> Boolean = {
    executor.shutdown(null)
}
