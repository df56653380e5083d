package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Check whether the NAS supports System Sleep Mode. */
suspend fun QmanagerCommandExecutor.checkSleepSupported(): Boolean =
    withContext(Dispatchers.IO) { executor.isSleepSupported() }
