/*
 * Fetches hardware info through the manager API with a new result controller. A timeout is passed
 * on as ApiTimeoutException, and any other exception yields null.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_Session

internal fun fetchHardwareInfo(api: ManagerAPI, session: QCL_Session): HardwareInfo? =
    try {
        NasCommandExecutor.translateBlockingTimeout {
            api.getHardwareInfo(QBW_CommandResultController(), session)
        }
    } catch (e: ApiTimeoutException) {
        throw e
    } catch (_: Exception) {
        null
    }
