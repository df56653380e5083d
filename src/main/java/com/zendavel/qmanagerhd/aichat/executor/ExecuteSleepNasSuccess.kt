/*
 * Calls executor.sleep on the IO dispatcher so the caller's coroutine suspends, returning its
 * Boolean result.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val ExecuteSleepNasSuccess: suspend QmanagerCommandExecutor.() -> Boolean = {
    withContext(Dispatchers.IO) {
        executor.sleep()
    }
}
