/*
 * Creates a schedule of kind "sleep" on the IO dispatcher and returns the executor's Boolean
 * result.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val ExecuteSleepScheduleSuccess: suspend QmanagerCommandExecutor.(
    repeat: String,
    scheduleTime: String,
    scheduleDate: String?,
) -> Boolean = { repeat, scheduleTime, scheduleDate ->
    withContext(Dispatchers.IO) {
        // The date may be null and is passed through without checks.
        executor.createPowerSchedule("sleep", repeat, scheduleTime, scheduleDate)
    }
}
