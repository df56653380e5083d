/*
 * Returns a suspend lambda that, on Dispatchers.IO, calls createPowerSchedule("shutdown", ...)
 * with repeat, scheduleTime and nullable scheduleDate unchanged, yielding its Boolean.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun QmanagerCommandExecutor.scheduledShutdownResult(
    repeat: String,
    scheduleTime: String,
    scheduleDate: String?,
): suspend () -> Boolean = {
    withContext(Dispatchers.IO, scheduledShutdownScope(
            repeat = repeat,
            scheduleTime = scheduleTime,
            scheduleDate = scheduleDate
        )
    )
}
