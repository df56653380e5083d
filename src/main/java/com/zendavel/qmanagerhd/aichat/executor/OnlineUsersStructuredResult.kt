/*
 * Requests online-user info and suspends until the listener passed to Online_User_Info resumes the
 * continuation with a result map.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qmanagerhd.common.ManagerAPI

import java.util.HashMap

import kotlin.coroutines.resume

suspend fun onlineUsersStructuredResult(api: ManagerAPI): HashMap<String, Any>? {
    return kotlinx.coroutines.suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation(onOnlineUsersCancelled)
        try {
            api.Online_User_Info(GetOnlineUsersStructuredResultListener(cont))
        } catch (e: Exception) {
            android.util.Log.e("NasCommandExecutor", "getOnlineUsers API failed", e)
            // A synchronous throw yields null, so callers must treat null as a failed lookup.
            cont.resume(null)
        }
    }
}
