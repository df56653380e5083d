/*
 * Result callback for a sleep request; the outcome is dropped, so the caller gets no confirmation.
 */
package com.zendavel.qmanagerhd.aichat.executor

import java.util.HashMap

class SleepListener : com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener {
    override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
        // Sleep result is ignored
    }
}
