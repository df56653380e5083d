/*
 * Runs the Bluetooth login flow: connect to the chosen device through the shared
 * ProxyCmdConnector, check whether the NAS is initialized, then log in through a virtual loopback
 * IP entry. Every outcome becomes a SessionState published through one StateFlow, which the screen
 * collects. Call initManagerApi before doLogin, because managerApi is lateinit. All work runs on
 * Dispatchers.IO inside viewModelScope, and onCleared releases the connector singleton.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.common.ManagerBtApi
import com.zendavel.qmanagerhd.common.login.NasLoginResultMapper
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps one result controller for connects and logins, so its error state must be reset at the
 * start of each flow.
 */
class BtConnectVm(): ViewModel() {

    /**
     * Starts as null, so collectors see no state until the first notify. Because StateFlow drops
     * an update equal to its current value, sending the same state twice emits once.
     */
    private val _connectSessionState: MutableStateFlow<SessionState?> = MutableStateFlow(null)

    /**
     * Reset at the start of each connect, and its cancel flags are reset before each login. Its
     * errorCode is read after login to choose the resulting state.
     */
    private val resultController: QBW_CommandResultController = QBW_CommandResultController()

    lateinit var managerApi: ManagerBtApi

    fun initManagerApi(context: Context) {
        // Makes repeat calls do nothing, so the first ManagerBtApi instance is kept.
        if (this::managerApi.isInitialized) return
        managerApi = ManagerBtApi(context)
    }

    /**
     * Exposed as a read-only Flow, so state changes only through notifySessionState.
     */
    fun connectSessionState(): Flow<SessionState?> = _connectSessionState

    // Every SessionState transition goes through here so it is logged in one place.
    fun notifySessionState(state: SessionState) {
        DebugLog.log("notifyState $state !")
        _connectSessionState.value = state
    }

    /**
     * Reads the connector singleton's shared state; this ViewModel does not own it.
     */
    fun rateLimitState(): StateFlow<ProxyCmdConnector.RateLimitState?> =
        ProxyCmdConnector.getInstance().rateLimitState

    /**
     * Returns the launched Job. Each call resets the controller and moves to Processing before
     * connecting.
     */
    fun connectAndCheckNasInitialized(device: BluetoothDevice) = viewModelScope.launch(Dispatchers.IO) {
        resultController.reset()
        notifySessionState(SessionState.Processing)

        val connectResult = ProxyCmdConnector.getInstance().connectGatt(device)

        // handle connectGatt result
        val mappedState = BtConnectResultMapper.map(
            connectResult, device.address, ProxyCmdConnector.getInstance().rateLimitState.value?.untilMillis)
        // A non-null mapping is a final failure state, so the NAS check is skipped.
        if (mappedState != null) {
            DebugLog.log("connect result: $connectResult, pinOutcome: ${ProxyCmdConnector.getInstance().lastPinOutcome}")
            notifySessionState(mappedState)
            return@launch
        }
        DebugLog.log("connected, pinOutcome: ${ProxyCmdConnector.getInstance().lastPinOutcome}")

        // Gives three results: true, false, or null when the check did not complete.
        val isNasInitialized = BtLoginHelper.isNasInitialized()
        when (isNasInitialized) {
            true -> notifySessionState(SessionState.NasInitialized)
            false -> notifySessionState(SessionState.NasNotInitialized)
            // Connected but nas/init/check did not complete: show RateLimited while a
            // rate-limit deadline is still active, ConnectFailed otherwise.
            null -> {
                // The deadline is read again here because the NAS check may itself have hit a rate
                // limit after the handshake.
                val deadline = RateLimitCountdown.activeDeadline(
                    ProxyCmdConnector.getInstance().rateLimitState.value?.untilMillis, System.currentTimeMillis())
                notifySessionState(deadline?.let { SessionState.RateLimited(it) } ?: SessionState.ConnectFailed)
            }
        }
    }

    /**
     * Publishes None before dropping the GATT link, so the screen leaves the connected state
     * first.
     */
    fun disconnect() = viewModelScope.launch(Dispatchers.IO) {
        notifySessionState(SessionState.None)
        ProxyCmdConnector.getInstance().disconnectGatt()
    }

    fun doLogin(server: QCL_Server, isLoginDirectly: Boolean = false, loginStatusListener: QBW_LoginStatusListener? = null) = viewModelScope.launch(Dispatchers.IO) {
        // Reconnect first when the GATT connection is down.
        if (ProxyCmdConnector.getInstance().crtConnectionState == 0) {
            // Reconnecting is shown only on this path. Otherwise the flow goes straight to
            // Processing.
            notifySessionState(SessionState.Reconnecting)
            val reconnectResult = ProxyCmdConnector.getInstance().reconnectGatt()
            // A non-null state ends the login. Null falls through to the NAS login below.
            BtConnectResultMapper.mapReconnect(reconnectResult, ProxyCmdConnector.getInstance().rateLimitState.value?.untilMillis)?.let {
                notifySessionState(it)
                return@launch
            }
        }
        notifySessionState(SessionState.Processing)
        val virtualIpInfoItem = createVirtualIpInfoItem().apply {
            loginDirect = isLoginDirectly
        }
        // The cuid from the URL check must be on the server before the auth info is built from it.
        val nasCheckResp = BtLoginHelper.checkUrlIsExist()
        server.cuid = nasCheckResp.cuid
        val authInfo = QBW_AuthInfo.Builder(ManagerApplication.getGlobalApplicationContext())
            .setServer(server)
            .setIPInfoList(arrayListOf(virtualIpInfoItem))
            .build()
        // Cancel flags left over from an earlier attempt would otherwise affect this login.
        resultController.resetCancelRelatedFlag()
        val nas = managerApi.login(authInfo, resultController)
        DebugLog.log("authLogin finished,session sid present: ${!nas.sid.isNullOrEmpty()}, errorCode: ${resultController.errorCode}")
        // The IP-item factory is passed by reference, so the mapper can build fresh items itself.
        val mappedState = NasLoginResultMapper.map(resultController.errorCode, nas, server, resultController, ::createVirtualIpInfoItem)
        if (mappedState != null) {
            notifySessionState(mappedState)
            // Only notify the listener when the session has a valid sid.
            if (mappedState is SessionState.HasValidSid) {
                loginStatusListener?.loginFinished( 50, mappedState.session, resultController)
            }
        }
    }

    private fun createVirtualIpInfoItem():QCL_IPInfoItem {
        // Points the login at the loopback address instead of a real network address.
        val virtualIpInfoItem = QCL_IPInfoItem("127.0.0.1", "8080", -1, 1, 1, true, false)
        virtualIpInfoItem.supportNewLogin = true
        return virtualIpInfoItem
    }

    override fun onCleared() {
        super.onCleared()
        // Release the Bluetooth service and the GATT connector when the ViewModel goes away.
        val appContext = ManagerApplication.getGlobalApplicationContext()
        // The Bluetooth service is released before the connector singleton, and both use the
        // application context, not an Activity.
        BluetoothService.release(appContext)
        ProxyCmdConnector.release()
    }
}
