/*
 * Creates a schedule of kind "restart" on the IO dispatcher and returns the executor's Boolean
 * result.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val ExecuteRestartScheduleSuccess: suspend QmanagerCommandExecutor.(
    repeat: String,
    scheduleTime: String,
    scheduleDate: String?,
) -> Boolean = { repeat, scheduleTime, scheduleDate ->
    withContext(Dispatchers.IO) {
        // The action string is the only argument that differs from the power-on and sleep
        // variants.
        executor.createPowerSchedule("restart", repeat, scheduleTime, scheduleDate)
    }
}
