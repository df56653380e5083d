/*
 * Rebuilds a logged-in session for a NAS reached after AP handover, without a fresh login.
 * tryResume takes SSL and port from the saved server and asks ApSessionResumeProbe whether the sid
 * still works. Only on success does it call buildSession, which fills a new QCL_Session from a new
 * QCL_Server built from the saved one.
 */
package com.zendavel.qmanagerhd.apconnect

import com.zendavel.qmanagerhd.apconnect.net.ApSessionResumeProbe
import com.zendavel.qmanagerhd.common.ext.isSecureLogin
import com.zendavel.qmanagerhd.common.ext.systemPort
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session

/**
 * Restores a QCL_Session for a handed-off AP-managed NAS.
 * Reuses a copy of the saved [QCL_Server], then sets the current NAS address and sid.
 */
object ApSessionResume {

    suspend fun tryResume(
        nasAddress: String,
        server: QCL_Server,
        sid: String,
        credential: ApFlowState.Credential? = null
    ): QCL_Session? {
        // An empty address or sid returns null before any network call.
        if (nasAddress.isEmpty() || sid.isEmpty()) return null
        val secure = server.isSecureLogin()
        val port = server.systemPort(secure)
        // A null probe result means the sid was not resumed, so no session is built.
        val resumed = ApSessionResumeProbe.resume(nasAddress, port, secure, sid) ?: return null
        return buildSession(server, nasAddress, sid, resumed, credential)
    }

    internal fun buildSession(
        server: QCL_Server,
        nasAddress: String,
        sid: String,
        resumed: ApSessionResumeProbe.Resumed,
        credential: ApFlowState.Credential? = null
    ): QCL_Session {
        val secure = server.isSecureLogin()
        // The edits in this block go to the new QCL_Server, not to the server passed in.
        val resolvedServer = QCL_Server(server).apply {
            if (resumed.username.isNotEmpty()) {
                username = resumed.username
            }
            // The password is set only when the credential's username matches the resolved one,
            // ignoring case ("Admin" matches "admin").
            if (credential != null && credential.username.equals(username, ignoreCase = true)) {
                password = credential.password
                setPWUIShown(true)
            }
            ApProvisionedServer.ensureUniqueId(this)
        }
        return QCL_Session().apply {
            this.sid = sid
            isAdmin = resumed.isAdmin
            this.server = resolvedServer
            firmwareVersion = resolvedServer.fWversion.orEmpty()
            // The host comes from nasAddress, not from the server's stored host.
            serverHost = nasAddress
            setPortInt(resolvedServer.systemPort(secure))
            setSSL(secure)
            serverName = resolvedServer.name.orEmpty()
        }
    }
}
