/*
 * Suspends until locateNasStart reports back for the given server, and turns the outcome into a
 * Boolean. Cancelling only logs, and nothing here stops the request that was already started.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_Server
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun findNas(api: ManagerAPI, server: QCL_Server): Boolean =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { Log.d("NasCommandExecutor", "findNas cancelled") }
        try {
            // A new QBW_CommandResultController is created for every call, and the true, true and
            // "1" arguments are fixed.
            api.locateNasStart(
                server,
                true,
                true,
                "1",
                QBW_CommandResultController(),
                object : ResultEventListener {
                    override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                        // The result map is ignored, so true means only that the event code was 1.
                        cont.resume(event == 1)
                    }
                }
            )
        } catch (e: Exception) {
            // An exception from starting the request yields false, the same result as a failed
            // callback.
            cont.resume(false)
        }
    }
