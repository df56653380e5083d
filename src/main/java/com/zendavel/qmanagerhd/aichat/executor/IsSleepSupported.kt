/*
 * Asks the manager API whether system sleep is supported and suspends until SleepSupportListener
 * resumes with the answer.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.common.library.datastruct.QCL_Session

import kotlin.coroutines.resume

suspend fun isSleepSupported(api: ManagerAPI, session: QCL_Session): Boolean {
    return kotlinx.coroutines.suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation(IsSleepSupportedCancelHandler)
        try {
            api.isSupportSystemSleep(session, SleepSupportListener(cont))
        } catch (e: Exception) {
            android.util.Log.e("NasCommandExecutor", "isSleepSupported check failed", e)
            // A synchronous throw from the API call resolves to false, so callers see
            // "unsupported" instead of an exception.
            cont.resume(false)
        }
    }
}
