package com.zendavel.qmanagerhd.aichat.executor

/** Fetch the current power schedule fresh from the NAS (bypasses cache). */
fun QmanagerCommandExecutor.getPowerScheduleFresh(): NasCommandExecutor.PowerScheduleResult? {
    // Runs on the caller's thread, with no switch to the IO dispatcher, unlike the suspend helpers
    // here.
    return executor.getPowerScheduleStructured()
}
