package com.lanmetro.base.wrapper2.login.process

import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog

/**
 * One login to a server in progress; its messages go to the debug log tagged with the server.
 */
class ServerConnection(val server: QCL_Server) {
    fun log(message: String) {
        DebugLog.log("[ServerConnection ${server.name}] $message")
    }
}
