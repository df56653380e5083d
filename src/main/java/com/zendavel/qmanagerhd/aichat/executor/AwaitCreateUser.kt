/*
 * Turns the callback-based user creation call of ManagerAPI into a suspending function. It resumes
 * with an empty string when the listener reports event 1. It resumes with null when the event
 * differs, the request is not started or starting it throws. Cancellation only logs.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun awaitCreateUser(
    api: ManagerAPI,
    session: QCL_Session,
    createUserInfo: HTTPRequestConfigDataStructure.CreateUserCTX
): String? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        Log.d("NasCommandExecutor", "addUser cancelled")
    }
    try {
        val task = api.createUser(session, object : ResultEventListener {
            override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                // Skips resuming when the continuation was already resumed by the non-zero return
                // path or was cancelled.
                if (cont.isActive) {
                    cont.resume(if (event == 1) "" else null)
                }
            }
        }, createUserInfo)
        // A non-zero return means the request was not started
        if (task != 0 && cont.isActive) {
            cont.resume(null)
        }
    } catch (_: Exception) {
        cont.resume(null)
    }
}
