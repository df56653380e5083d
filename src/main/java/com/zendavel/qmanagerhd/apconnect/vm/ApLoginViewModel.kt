/*
 * Runs login attempts against a NAS, either through a hotspot gateway address or through a known
 * NAS address, and reports each attempt through a single state flow. Every attempt runs on the IO
 * dispatcher inside viewModelScope, sets Processing first, builds one connect item and an auth
 * info around a server object, calls ManagerAPI.login, and publishes the mapped outcome. Only one
 * attempt runs at a time, because each entry point returns early while loginJob is active. The
 * connect item of the last gateway or known-address attempt is kept, so submitPassword can retry
 * on the same address. Observers should call onSessionStateConsumed after handling a state, so the
 * flow goes back to null.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.ApProvisionedServer
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.common.ext.isSecureLogin
import com.zendavel.qmanagerhd.common.ext.systemPort
import com.zendavel.qmanagerhd.common.login.NasLoginResultMapper
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Login flow ViewModel; exposes the progress and result of each login attempt as [sessionState].
 */
class ApLoginViewModel : ViewModel() {

    /**
     * Null means there is nothing to handle. The flow is set back to null by
     * onSessionStateConsumed and starts as null.
     */
    private val _sessionState = MutableStateFlow<SessionState?>(null)
    val sessionState: StateFlow<SessionState?> = _sessionState.asStateFlow()

    /** Reused REST client, created lazily. */
    private var managerApi: ManagerAPI? = null

    /** Last temp candidate for NAS PIN retry in [submitPassword]. */
    @Volatile
    var lastConnectItem: QCL_IPInfoItem? = null
        private set

    /** Controller of the last [loginWithKnownCredentials] attempt. */
    @Volatile
    var lastCommandResultController: QBW_CommandResultController? = null
        private set

    /**
     * Guards against overlapping attempts. notifySecurityLoginSucceeded and onSessionStateConsumed
     * write the state without checking it.
     */
    private var loginJob: Job? = null

    /**
     * The first call creates the client with the given context and caches it. Later calls return
     * the cached client and ignore their context argument, until onCleared drops it.
     */
    fun authenticationApi(appContext: Context): ManagerAPI {
        var r = managerApi
        if (r == null) {
            r = ManagerAPI(appContext)
            managerApi = r
        }
        return r
    }

    /** Logs in as the admin account with the cloud key as password. */
    fun loginWithCloudKey(appContext: Context, gatewayIp: String, cloudKey: String) {
        // Uses the fixed admin account, with the cloud key as the password, and marks the connect
        // item as a direct login.
        login(
            appContext = appContext,
            gatewayIp = gatewayIp,
            username = CLOUD_KEY_ACCOUNT,
            password = cloudKey,
            isLoginDirect = true
        )
    }

    /** Logs in with a username only, without a password. */
    fun loginWithUsername(appContext: Context, gatewayIp: String, username: String) {
        // The server gets no password and the item is not marked direct. A result such as a
        // password prompt is whatever NasLoginResultMapper makes of the error code.
        login(
            appContext = appContext,
            gatewayIp = gatewayIp,
            username = username,
            password = null,
            isLoginDirect = false
        )
    }

    /**
     * Retries the login on [lastConnectItem] with the given password.
     */
    fun submitPassword(appContext: Context, server: QCL_Server, password: String) {
        // Does nothing and emits no state if no earlier attempt has stored an item, or if an
        // attempt is still running.
        val item = lastConnectItem ?: return
        if (loginJob?.isActive == true) return
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            _sessionState.value = SessionState.Processing
            // Mutates the caller's server and the stored item in place, so the new password and
            // direct flag stay on them after this call.
            server.setPassword(password)
            server.setPWUIShown(true)
            item.setLoginDirect(true)

            val controller = QBW_CommandResultController()
            val authInfo = QBW_AuthInfo.Builder(appContext)
                .setServer(server)
                .setIPInfoList(arrayListOf(item))
                .build()
            // Clears the cancel-related flags before login, on the same controller that login then
            // reports through.
            controller.resetCancelRelatedFlag()
            val session = authenticationApi(appContext).login(authInfo, controller)
            val code = controller.getErrorCode()
            // The mapper receives the error code, session, server and controller, and the lambda
            // hands it the item. A null mapping is published as AuthenticationFail.
            _sessionState.value = NasLoginResultMapper.map(
                code,
                session,
                server,
                controller
            ) { item } ?: SessionState.AuthenticationFail
        }
    }

    /**
     * Logs in to the NAS at [nasAddress] with the given credentials.
     */
    fun loginWithKnownCredentials(
        appContext: Context,
        nasAddress: String,
        server: QCL_Server,
        username: String,
        password: String
    ) {
        if (loginJob?.isActive == true) return
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            _sessionState.value = SessionState.Processing
            server.setUsername(username)
            server.setPassword(password)
            server.setPWUIShown(true)
            // Gives the server a unique ID before it goes into the auth info.
            ApProvisionedServer.ensureUniqueId(server)

            val item = buildHomeConnectItem(nasAddress, server)
            // Stored before login, so a later submitPassword retries on this same address and
            // port.
            lastConnectItem = item

            val controller = QBW_CommandResultController()
            val authInfo = QBW_AuthInfo.Builder(appContext)
                .setServer(server)
                .setIPInfoList(arrayListOf(item))
                .build()
            controller.resetCancelRelatedFlag()
            val session = authenticationApi(appContext).login(authInfo, controller)
            // Only this path keeps its controller; the other paths do not set this field.
            lastCommandResultController = controller
            val code = controller.getErrorCode()
            _sessionState.value = NasLoginResultMapper.map(
                code,
                session,
                server,
                controller
            ) { item } ?: SessionState.AuthenticationFail
        }
    }

    internal fun buildHomeConnectItem(nasAddress: String, server: QCL_Server): QCL_IPInfoItem {
        // The port depends on the server's secure-login flag, so a secure server gets its secure
        // system port.
        val port = server.systemPort(server.isSecureLogin)
        return QCL_IPInfoItem(
            nasAddress,
            port.toString(),
            -1,
            1,
            1,
            true,
            false
        ).apply {
            // The item is always marked direct here, unlike buildConnectItem, where the caller
            // chooses.
            setSupportNewLogin(true)
            setLoginDirect(true)
        }
    }

    private fun login(
        appContext: Context,
        gatewayIp: String,
        username: String,
        password: String?,
        isLoginDirect: Boolean
    ) {
        if (loginJob?.isActive == true) return
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            _sessionState.value = SessionState.Processing
            val server = QCL_Server().apply {
                setUsername(username)
                setUniqueID(UUID.randomUUID().toString())
                // Login method 1 makes ManagerAPI.login probe the account first (code 261: password page or passwordless).
                setLoginMethod(1)
                if (password != null) {
                    setPassword(password)
                    setPWUIShown(true)
                }
            }
            val item = buildConnectItem(gatewayIp, isLoginDirect)
            lastConnectItem = item

            val controller = QBW_CommandResultController()
            // Probes the gateway with a 10-second timeout before login. The same controller is
            // reused afterwards, which is why resetCancelRelatedFlag runs before login.
            val quickInfo = QBW_LoginHelper.checkUrlIsExist(
                appContext,
                item,
                server,
                CHECK_URL_TIMEOUT_SECONDS,
                controller,
                true
            )
            // If the probe returns null, cuid and host name both become empty strings.
            server.setCuid(quickInfo?.cuid.orEmpty())
            // These shared fields are overwritten by every gateway attempt, including failed
            // probes.
            ApFlowState.deviceCuid = server.cuid.orEmpty()
            ApFlowState.deviceHostName = quickInfo?.serverHostName.orEmpty()

            val authInfo = QBW_AuthInfo.Builder(appContext)
                .setServer(server)
                .setIPInfoList(arrayListOf(item))
                .build()
            controller.resetCancelRelatedFlag()
            val session = authenticationApi(appContext).login(authInfo, controller)
            val code = controller.getErrorCode()
            _sessionState.value = NasLoginResultMapper.map(
                code,
                session,
                server,
                controller
            ) { item } ?: SessionState.AuthenticationFail
        }
    }

    /**
     * The port comes from HotspotNasPort, not from the server, because this address is the hotspot
     * gateway.
     */
    private fun buildConnectItem(gatewayIp: String, isLoginDirect: Boolean): QCL_IPInfoItem {
        return QCL_IPInfoItem(
            gatewayIp,
            com.zendavel.qmanagerhd.common.wifi.HotspotNasPort.port.toString(),
            -1,
            1,
            1,
            true,
            false
        ).apply {
            setSupportNewLogin(true)
            setLoginDirect(isLoginDirect)
        }
    }

    /**
     * Publishes a session obtained by the secure login path as a valid sid.
     */
    fun notifySecurityLoginSucceeded(session: QCL_Session) {
        // Bypasses the job guard and overwrites whatever state is currently pending.
        _sessionState.value = SessionState.HasValidSid(session)
    }

    /** 消费完一次性 SessionState 后调用. */
    fun onSessionStateConsumed() {
        // Called once a one-off SessionState has been consumed. Resetting to null keeps a
        // re-subscribing observer from handling the same result twice.
        _sessionState.value = null
    }

    override fun onCleared() {
        // Cancels any running attempt and drops every cached reference before the ViewModel goes
        // away.
        loginJob?.cancel()
        loginJob = null
        managerApi = null
        lastConnectItem = null
        lastCommandResultController = null
        super.onCleared()
    }

    private companion object {
        /**
         * Seconds passed to checkUrlIsExist as the probe timeout.
         */
        const val CHECK_URL_TIMEOUT_SECONDS = 10
        const val CLOUD_KEY_ACCOUNT = "admin"
    }
}
