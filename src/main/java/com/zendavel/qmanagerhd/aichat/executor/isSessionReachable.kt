package com.zendavel.qmanagerhd.aichat.executor

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Check whether a session's NAS is reachable by verifying the session
 * through `managerAPI` on the IO dispatcher.
 */
suspend fun QmanagerCommandExecutor.isSessionReachable(session: QCL_Session): Boolean =
    withContext(Dispatchers.IO) {
        // A new QBW_CommandResultController is made for each call, so no controller is shared
        // between checks; the Boolean from verify is returned as is.
        managerAPI?.verify(session, QBW_CommandResultController()) == true
    }
