/*
 * Suspends until the event-log listener reports, reading "eventlist" instead of "connlist" but
 * otherwise following the same success and failure rules as fetchConnectionLogs.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.common.ManagerAPI
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Null means the request failed or threw. An empty array means the request succeeded without a
 * usable "eventlist".
 */
internal suspend fun fetchEventLogs(api: ManagerAPI, filterType: Int): Array<HashMap<String, Any>>? =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { Log.d("NasCommandExecutor", "fetchEventLogs cancelled") }
        try {
            api.getSystemEventLogList(BaseMainFrameWithSlideMenu.mSession, object : ResultEventListener {
                @Suppress("UNCHECKED_CAST")
                override fun executeFinished(event: Int, result: HashMap<String, Any>?) {
                    if (event == 1 && result != null) {
                        // A missing or wrongly typed "eventlist" gives an empty array, not null.
                        cont.resume(result["eventlist"] as? Array<HashMap<String, Any>> ?: emptyArray())
                    } else {
                        cont.resume(null)
                    }
                }
            }, filterType)
        } catch (e: Exception) {
            cont.resume(null)
        }
    }
