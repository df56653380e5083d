/*
 * Wraps the hardware-information request as a suspend call that resumes with the parsed object or
 * null. Unlike the log fetchers, it passes no session and uses the generic form of the listener.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.common.ManagerAPI
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun fetchSystemInfo(api: ManagerAPI): qm_hardware_info? =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { Log.d("NasCommandExecutor", "fetchSystemInfo cancelled") }
        try {
            api.System_information(object : ResultEventListener {
                // T is unchecked here, so the result's real type is only tested by the cast below.
                override fun <T> executeFinished(event: Int, result: T) {
                    if (event == 1 && result != null) {
                        // A success event whose result is not a qm_hardware_info also resumes with
                        // null, so callers cannot tell it apart from a failure.
                        cont.resume(result as? qm_hardware_info)
                    } else {
                        cont.resume(null)
                    }
                }
            })
        } catch (e: Exception) {
            cont.resume(null)
        }
    }
