/*
 * Cancel callback for the sleep-support check; it only writes a debug log entry.
 */
package com.zendavel.qmanagerhd.aichat.executor

internal object IsSleepSupportedCancelHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        android.util.Log.d("NasCommandExecutor", "isSleepSupported cancelled")
    }
}
