/*
 * Writes a debug log line when cancelled; the cause passed in is ignored.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log

internal object ConnectionLogsCancelHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Log.d("NasCommandExecutor", "fetchConnectionLogs cancelled")
    }
}
