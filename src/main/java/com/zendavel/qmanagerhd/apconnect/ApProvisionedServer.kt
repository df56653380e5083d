package com.zendavel.qmanagerhd.apconnect

import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.util.QCL_HelperUtil
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS
import java.util.UUID

/**
 * Build the QCL_Server handed off after AP provisioning.
 */
object ApProvisionedServer {

    /** Base server from discovery; login username comes from [adminUsername], password is cleared. */
    fun from(remote: QtsUdpRemoteNAS, adminUsername: String): QCL_Server? {
        val server = QCL_HelperUtil.convertServerInfo(remote) ?: return null
        return prepareForHandoff(server, adminUsername)
    }

    internal fun prepareForHandoff(server: QCL_Server, adminUsername: String): QCL_Server {
        // An empty adminUsername keeps whatever username discovery produced.
        if (adminUsername.isNotEmpty()) {
            server.username = adminUsername
        }
        // The password is cleared even when the username is kept, so the handed-off server never
        // carries a password.
        server.password = ""
        server.setPWUIShown(false)
        return server
    }

    /** Prefer the stored NAS server; otherwise a minimal server with only the host set. */
    fun handoffTarget(result: ApFlowState.HandoverResult): QCL_Server? {
        // An empty address yields null even when a stored nasServer exists.
        if (result.nasAddress.isEmpty()) return null
        result.nasServer?.let { return it }
        return minimalHandoffServer(result.nasAddress)
    }

    private fun minimalHandoffServer(nasAddress: String): QCL_Server {
        return QCL_Server.Builder()
            .setHost(nasAddress)
            .build()
    }

    fun ensureUniqueId(server: QCL_Server): QCL_Server {
        // An existing id is kept, so repeated calls leave the id unchanged.
        if (server.uniqueID.isNullOrEmpty()) {
            server.uniqueID = UUID.randomUUID().toString()
        }
        return server
    }

    /**
     * Credential for auto-login after handover: the authenticated one on an initialized device,
     * otherwise the admin credential from a completed init.
     */
    fun autoLoginCredential(
        deviceInitialized: Boolean,
        initResult: ApFlowState.InitResult,
        authenticatedCredential: ApFlowState.Credential?
    ): ApFlowState.Credential? {
        // On an initialized device the init result is ignored, and a null authenticated credential
        // is returned as null.
        if (deviceInitialized) {
            return authenticatedCredential
        }
        if (initResult.completed && initResult.adminUsername.isNotEmpty()) {
            return ApFlowState.Credential(initResult.adminUsername, initResult.adminPassword)
        }
        return null
    }
}
