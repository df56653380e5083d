package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Cancellation handler for the online-users request. */
internal val onOnlineUsersCancelled: (Throwable?) -> Unit = {
    Log.d("NasCommandExecutor", "getOnlineUsers cancelled")
}

/**
 * ResultEventListener that bridges the Java callback to a coroutine continuation.
 * Resumes with the raw result map on success, or null on error.
 */
internal class GetOnlineUsersStructuredResultListener(
    private val cont: CancellableContinuation<HashMap<String, Any>?>
) : ResultEventListener {
    override fun executeFinished(event: Int, map: HashMap<String, Any>?) {
        // Event 1 with a null map also resumes with null, so null alone does not prove the request
        // failed.
        cont.resume(if (event != 1) null else map)
    }
}
