/*
 * Turns the sleep-support API callback into a Boolean for the coroutine that is waiting in
 * isSleepSupported.
 */
package com.zendavel.qmanagerhd.aichat.executor

import java.util.HashMap

import kotlin.coroutines.resume

class SleepSupportListener(private val cont: kotlinx.coroutines.CancellableContinuation<Boolean>) : com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener {
    override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
        // A null map, a missing key or a non-String value makes the check resolve to false.
        val sleepSupport = result?.get("sleepSupport")
        // Only the value "3" marks system sleep as supported
        cont.resume((sleepSupport as? String) == "3")
    }
}
