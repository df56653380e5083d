package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Internal listener bridging SDK callback → coroutine continuation. */
internal class ConnectionLogsResultListener(
    private val cont: CancellableContinuation<Array<HashMap<String, Any>>?>
) : ResultEventListener {
    override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
        // Only event 1 with a non-null result counts as success.
        if (event == 1 && result != null) {
            @Suppress("UNCHECKED_CAST")
            val conns = result["connlist"] as? Array<HashMap<String, Any>>
            // A missing or non-array "connlist" still succeeds with an empty list, unlike failure,
            // which yields null.
            cont.resume(conns ?: arrayOf())
        } else {
            // Failed event or missing result: null, as opposed to an empty log list
            cont.resume(null)
        }
    }
}
