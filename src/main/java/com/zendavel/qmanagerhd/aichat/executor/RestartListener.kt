/*
 * Result callback for a restart request; the outcome is dropped, so the caller gets no
 * confirmation.
 */
package com.zendavel.qmanagerhd.aichat.executor

import java.util.HashMap

class RestartListener : com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener {
    override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
        // Restart result is ignored
    }
}
