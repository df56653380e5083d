/*
 * Creates a schedule of kind "power_on" off the caller's thread on the IO dispatcher and returns
 * the executor's Boolean result.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val ExecuteCreatePowerScheduleSuccess: suspend QmanagerCommandExecutor.(
    repeat: String,
    scheduleTime: String,
    scheduleDate: String?,
) -> Boolean = { repeat, scheduleTime, scheduleDate ->
    withContext(Dispatchers.IO) {
        // The repeat, time and nullable date values are forwarded unchanged.
        executor.createPowerSchedule("power_on", repeat, scheduleTime, scheduleDate)
    }
}
