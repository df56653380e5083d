/*
 * Turns the callback-based connection-log request into a suspend call that waits until the
 * listener fires or the call throws. Cancelling only logs; nothing here stops the request.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.common.ManagerAPI
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Returns null on failure and an empty array when the call succeeds without a usable "connlist",
 * so callers can tell the two apart.
 */
internal suspend fun fetchConnectionLogs(api: ManagerAPI): Array<HashMap<String, Any>>? =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { Log.d("NasCommandExecutor", "fetchConnectionLogs cancelled") }
        try {
            // The session comes from a static field of BaseMainFrameWithSlideMenu at call time,
            // not from the caller.
            api.getSystemConnectionLogList(BaseMainFrameWithSlideMenu.mSession, object : ResultEventListener {
                @Suppress("UNCHECKED_CAST")
                override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                    // Only event code 1 with a non-null map counts as success.
                    if (event == 1 && result != null) {
                        // The safe cast yields null when "connlist" is missing or holds another
                        // type such as a List, and that becomes an empty array.
                        cont.resume(result["connlist"] as? Array<HashMap<String, Any>> ?: emptyArray())
                    } else {
                        cont.resume(null)
                    }
                }
            }, 0)
        } catch (e: Exception) {
            // A synchronous exception is reported the same way as a failed callback.
            cont.resume(null)
        }
    }
