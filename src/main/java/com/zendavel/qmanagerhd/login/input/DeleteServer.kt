package com.zendavel.qmanagerhd.login.input

import android.content.Context
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Delete the [server] from the saved server list when it has a unique ID, then clear its ID.
 * @param context Context
 * @param server QCL_Server
 */
suspend fun deleteServer(context: Context, server: QCL_Server) {
    val controller = QBW_ServerController(context)

    // An empty ID means the server was never saved, so there is nothing to delete from the list.
    if (server.uniqueID.isNotEmpty())
        controller.deleteServer(server.uniqueID)

    // The ID is cleared so that doLogin later generates a fresh one for this server.
    server.uniqueID = ""
}
