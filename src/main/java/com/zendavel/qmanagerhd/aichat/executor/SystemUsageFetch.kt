/*
 * Fetches system usage through the manager API with a new result controller. A timeout is passed
 * on to the caller, and any other failure returns null.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_Session

internal fun fetchSystemUsage(api: ManagerAPI, session: QCL_Session): SystemUsage? =
    try {
        NasCommandExecutor.translateBlockingTimeout {
            api.getSystemUsage(QBW_CommandResultController(), session)
        }
    } catch (e: ApiTimeoutException) {
        throw e
    } catch (_: Exception) {
        null
    }
