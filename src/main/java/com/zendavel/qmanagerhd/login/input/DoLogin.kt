/*
 * Runs a login from the login-input view model. It marks the current server as allowed cloud
 * access, fills the server from the form fields (QID user, host, credentials, SSL, ports) and
 * compares the result with a prior snapshot to decide whether old tokens and sessions must go. It
 * then checks the network, publishes the server to mServer and calls serverLogin. mServer is read
 * at the start and written at the end, so it must hold the server being edited when doLogin is
 * called.
 */
package com.zendavel.qmanagerhd.login.input

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.base.wrapper.utility.QBW_NetworkUtil
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.util.QCL_HelperUtil
import com.lanmetro.common.library.util.QCL_NetworkCheck
import com.lanmetro.common.library.util.QCL_QNAPCommonResource
import com.lanmetro.debugtools.DebugLog
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Do login process from ViewModel.
 * @param qidUserId String
 * @param crtActivity Activity
 */
suspend fun LoginInputFragment.LoginInputVm.doLogin(
    crtActivity: Activity,
    qidUserId: String = "",
) {
    // Set QCLServerListDatabase isCloudAccessPermission to true
    val qclServerListDbMgr = QCL_ServerListDatabaseManager(crtActivity)
    // A failure to update the permission is only logged, so the login carries on.
    try {
        val result =
            qclServerListDbMgr.setCloudAccessPermission(mServer.value?.uniqueID, true)
        DebugLog.log("210913 - Update value CloudAccessPermission, result:$result")
    } catch (ex: Exception) {
        DebugLog.log(ex)
    }
    var server = mServer.value ?: QCL_Server()
    // A non-empty qidUserId switches the server to QID login (method 2); an empty one leaves the
    // login method as it was.
    if (qidUserId.isNotEmpty()) {
        // QID account login
        server.loginMethod = 2
        server.qidLoginUserId = qidUserId
    }
    if (server.uniqueID.isEmpty()) {
        server.uniqueID = QCL_HelperUtil.generateServerUUID()
    }
    if (server.name.isEmpty()) {
        server.name = url.value
    }
    // Snapshot of the server before this login's changes
    val lastmServer = QCL_Server(mServer.value)
    val saveRmberPw = if (savePassword.value == true) "1" else "0"
    val dosslconn = if (useSsl.value == true) "1" else "0"
    // A new host drops everything learned from the old one: local IPs, DDNS list, internal and
    // external ports (-1) and connect history. The same host keeps them and only takes new
    // credentials, SSL flag and port.
    if (url.value != server.host) {
        val port = generatePort(false)
        server.setServerInfo(
            server.name, url.value, userName.value, password.value, saveRmberPw,
            port, dosslconn, HashMap(), "", ArrayList(), "", "1",
            false, "", "", "", "", -1, -1, -1, -1, "", "",
            HashMap(), ArrayList(), -1
        )
    } else {
        val port = generatePort(true)
        server.setServerInfo(
            server.name, url.value, userName.value, password.value, saveRmberPw,
            port, dosslconn, server.localIP, "", server.ddnsList,
            server.externalIP, "",
            server.isEnableAutoUpload,
            server.photoAutoUploadPath,
            server.nasUid,
            server.getFWversion(),
            server.getMAC0(),
            server.internalHttpPort,
            server.internalHttpsPort,
            server.externalHttpPort,
            server.externalHttpsPort,
            server.lastConnectAddr,
            server.lastConnectPort,
            server.alreadytryList,
            server.connectList,
            server.lastConnectType
        )
    }
    server.useAutoPort = useAutoPort.value == true
    server.userInputInternalPort = userInputInternalPort.value
    server.userInputExternalPort = userInputExternalPort.value
    server.pwuiShown = showPasswordRegion
    val retLastmServer = lastmServer
    // Any change of host, user or password, or not remembering the password, invalidates the session
    val shouldClearSession = !(server.host == retLastmServer.host
            && server.username == retLastmServer.username
            && server.password == retLastmServer.password && server.doRememberPassword != "0")
    // Example: the same host, user and password with doRememberPassword "1" keep the token;
    // changing only the password, or a value of "0", clears qtoken and the OAuth info.
    if (shouldClearSession) {
        server.qtoken = ""
        server.resetOauthInfo()
    }
    // mServer briefly holds the cleaned server; if the network check below returns early, it stays
    // there instead of server.
    if (server.host != retLastmServer.host) {
        //reset last_connection_addr, _port, and type value
        server.resetLastConnectionInfo()
        mServer.value =
            QCL_QNAPCommonResource.cleanSever(server, crtActivity)
        //reset QIDInfo
        server.resetQIDInfo()
    }
    server.updateModifiedTime()
    // Without a network the user only gets a toast: old sessions are kept and serverLogin is not
    // called.
    if (QBW_NetworkUtil.needCheckNetwork(server) && !QCL_NetworkCheck.networkIsAvailable(
            crtActivity
        )
    ) {
        Toast.makeText(
            crtActivity,
            com.zendavel.qtshttp.R.string.noNetwork,
            Toast.LENGTH_LONG
        ).show()
        return
    }
    // Sessions are removed for the snapshot, so the ones opened under the old host or credentials
    // are dropped.
    if (shouldClearSession) QBW_SessionManager.getSingletonObject()
        .removeAllSession(retLastmServer)
    mServer.value = server
    serverLogin(crtActivity)
}

/**
 * Removes a server that was never saved before from the saved list (when its first login is
 * abandoned), with the sessions opened for it.
 */
suspend fun deleteServerAction(context: Context, server: QCL_Server) {
    // Both steps run on the IO dispatcher, and the sessions are removed after the saved entry is
    // deleted.
    withContext(Dispatchers.IO) {
        QBW_ServerController(context).deleteServer(server.uniqueID)
        QBW_SessionManager.getSingletonObject().removeAllSession(server)
    }
}
