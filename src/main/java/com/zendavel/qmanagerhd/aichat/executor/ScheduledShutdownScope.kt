package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a scheduled shutdown task.
 */
internal fun QmanagerCommandExecutor.scheduledShutdownScope(
    repeat: String,
    scheduleTime: String,
    scheduleDate: String?,
): suspend CoroutineScope.() -> Boolean = {
    executor.createPowerSchedule("shutdown", repeat, scheduleTime, scheduleDate)
}
