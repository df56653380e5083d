package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the sleep-NAS request with the given schedule on the IO dispatcher
 * and returns whether it succeeded.
 */
suspend fun QmanagerCommandExecutor.executeSleepNasSuccess(repeat: String?, scheduleTime: String?, scheduleDate: String?): Boolean =
    withContext(Dispatchers.IO) { executeSleepNasInner(repeat, scheduleTime, scheduleDate) }
