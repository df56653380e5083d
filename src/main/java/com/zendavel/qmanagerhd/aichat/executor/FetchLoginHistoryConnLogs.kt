/*
 * Suspends until the system connection log request finishes and hands back the raw "connlist"
 * array. It returns null when the event is not 1, the result is null or starting the request
 * throws.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Fetch connection logs and return the raw connList; null = API failed.
 */
suspend fun fetchLoginHistoryConnLogs(
    api: ManagerAPI,
    session: QCL_Session
): Array<HashMap<String, Any>>? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        Log.d("NasCommandExecutor", "checkLoginHistory cancelled")
    }
    try {
        api.getSystemConnectionLogList(session, object : ResultEventListener {
            override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                val ok = (event == 1) && result != null
                // Unlike the failure-log fetch, a missing or mistyped "connlist" is not replaced
                // by an empty array. It yields null, the same as an API failure.
                val connList = if (ok) result?.get("connlist") as? Array<HashMap<String, Any>> else null
                cont.resume(if (ok) connList else null)
            }
        }, 0)
    } catch (_: Exception) {
        cont.resume(null)
    }
}
