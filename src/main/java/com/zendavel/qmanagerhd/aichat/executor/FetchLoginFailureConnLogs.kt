/*
 * Suspends until the system connection log request finishes and returns the "connlist" array on
 * success. Success needs event 1 and a non-null result. Any other event, a null result or an
 * exception while starting the request resumes with null. Cancellation only logs.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Fetch connection logs. null = API failed. */
suspend fun fetchLoginFailureConnLogs(
    api: ManagerAPI,
    session: QCL_Session
): Array<HashMap<String, Any>>? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        Log.d("NasCommandExecutor", "checkLoginFailures cancelled")
    }
    try {
        api.getSystemConnectionLogList(session, object : ResultEventListener {
            override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                if (event == 1 && result != null) {
                    // A missing key or a value of another type gives null here.
                    val connList = result["connlist"] as? Array<HashMap<String, Any>>
                    DebugLog.log("NasCommandExecutor checkLoginFailures: API OK, connList size=${connList?.size ?: 0}")
                    // That null becomes an empty array, so callers can tell "no entries" apart
                    // from an API failure (null).
                    cont.resume(connList ?: arrayOf())
                    // Returning here keeps the callback from also resuming with null below.
                    return
                }
                DebugLog.log("NasCommandExecutor checkLoginFailures: API failed, event=$event, result=${result != null}")
                cont.resume(null)
            }
        }, 0)
    } catch (e: Exception) {
        DebugLog.log("NasCommandExecutor checkLoginFailures: API exception: ${e.message}")
        cont.resume(null)
    }
}
