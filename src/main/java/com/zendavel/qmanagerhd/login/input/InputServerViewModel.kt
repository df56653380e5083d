/*
 * Holds the state of the server login form as LiveData, most of it backed by SavedStateHandle
 * under the given keys so it survives process recreation. canLogin is a mediator that recomputes
 * from the URL check, the user-name check and the in-progress flag whenever any of them emits.
 * Password edits are watched through distinctPassword by an observer that callers register and
 * remove themselves, because observeForever is not tied to a lifecycle. Subclasses use the
 * protected helpers to fill the port fields and the preferred connection method.
 */
package com.zendavel.qmanagerhd.login.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.common.ext.getExternalPortDefaultValue
import com.zendavel.qmanagerhd.common.ext.getInternalPortDefaultValue
import com.zendavel.qmanagerhd.common.ext.getUserInputExternalPortDefaultValue
import com.zendavel.qmanagerhd.common.ext.getUserInputInternalPortDefaultValue
import com.zendavel.qmanagerhd.common.ext.isSecureLogin
import com.lanmetro.base.uiv2.common.QBU_IgnoreFirstChangeObserver
import com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler
import com.lanmetro.base.uiv2.common.databinding.QBU_SwitchHandler
import com.lanmetro.base.uiv2.common.ext.combineAndCompute
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.util.QCL_QNAPCommonResource

open class InputServerViewModel(val state: SavedStateHandle) : ViewModel() {
    val title = state.getLiveData("title", "")
    val showTopIcon: MutableLiveData<Boolean> =
        state.getLiveData("showTopIcon", true)

    val url = state.getLiveData("inputUrl", "")
    private val _urlHint = MediatorLiveData<String>()
    val urlHint: LiveData<String> = _urlHint

    val userName = state.getLiveData("userName", "")
    val password = state.getLiveData("password", "")
    val distinctPassword = password.distinctUntilChanged()
    var realPassword = "" // remember the real password after field trim with *

    val useSsl = state.getLiveData("useSsl", false)
    val useAutoPort = state.getLiveData("useAutoPort", true)
    val userInputInternalPort = state.getLiveData("userInputInternalPort", "")
    val userInputExternalPort = state.getLiveData("userInputExternalPort", "")
    val savePassword = state.getLiveData("savePassword", true)
    val canLogin = MediatorLiveData<Boolean>()

    @Deprecated(message = "QfilePro V4 Spec changed, Keep this value for further use")
    val isShowPassword = MutableLiveData<Boolean>(false)

    @Deprecated(message = "QfilePro V4 Spec changed, Keep this value for further use")
    val showPasswordToggle = MutableLiveData<Boolean>(true)

    // connection method support
    val useUserPreferConnectMethod = state.getLiveData("useUserPreferConnectMethod",
        false)
    val showFirstPriorityRegion = MutableLiveData(false)
    val userPreferConnectType = state.getLiveData("userPreferConnectType", 0)
    val userPreferConnectMethod = state.getLiveData("userPreferConnectMethod", "")

    /**
     * Pairs the stored connect type with its address, so one observer receives both values
     * together, e.g. (0, "") before any method is chosen.
     */
    val userPreferConnectMethodDisplay =  userPreferConnectType.combineAndCompute(userPreferConnectMethod) { type, address ->
            type to address
        }

    // bound to the "check best connection method" switch
    val autoDetectBestConnectionMethods =
        MutableLiveData(false)
    val autoDetectBestConnectionMethodsSwitchHandler =
        QBU_SwitchHandler(autoDetectBestConnectionMethods) { _ -> true }


    // Keep this state when process restore
    private val _isDoingLogin = state.getLiveData("__isDoingLogin", false)

    val editable = state.getLiveData("editable", true)

    // login with QNAP ID
    val supportLoginWithQid = state.getLiveData("supportLoginWithQid", false)

    // click events
    val moreOptionClickEvent = QBU_EventClickHandler()
    val loginClickEvent = QBU_EventClickHandler()
    val scanQrCodeClickEvent = QBU_EventClickHandler()
    val loginWithQidClickEvent = QBU_EventClickHandler()
    val loginWithQidInfoClickEvent = QBU_EventClickHandler()

    /**
     * Validity is only a non-blank check with no format test: "   " is invalid while " a" is
     * valid.
     */
    private val _isValidUrl: LiveData<Boolean> = url.map { !it.isNullOrBlank() }
    private val _isValidUseName: LiveData<Boolean> = userName.map { !it.isNullOrBlank() }
    private val _isValidPassword: LiveData<Boolean> = password.map { !it.isNullOrBlank() }

    /**
     * While a masked password is held in realPassword, the first user edit drops it and strips
     * every '*' from the field, e.g. "****x" becomes "x". Writing password.value here re-emits
     * through distinctPassword, but realPassword is then empty, so the second pass changes nothing
     * and the observer does not loop.
     */
    private val userChangePasswordObserver = QBU_IgnoreFirstChangeObserver<String> { newPassword ->
        if (realPassword.isNotEmpty()) {
            realPassword = ""
            password.value = newPassword.replace("*", "")
        }
        // The toggle is shown again once the user edits the password.
        if (showPasswordToggle.value != true) {
            showPasswordToggle.value = true
        }
    }

    /**
     * Each source recomputes from all three values, so the order of emissions does not matter.
     * canLogin has no value until it has an active observer and a source emits.
     */
    init {
        canLogin.addSource(_isValidUrl) { canLogin.value = canDoLogin() }
        canLogin.addSource(_isValidUseName) { canLogin.value = canDoLogin() }
        canLogin.addSource(_isDoingLogin) { canLogin.value = canDoLogin() }
    }

    fun triggerAutoPortSwitch() {
        // The `!!` throws only if the value was set to null, because the saved-state default is
        // true.
        useAutoPort.value = !useAutoPort.value!!
    }

    /**
     * resetFirst runs before each registration so the observer's first-change handling starts
     * over. Every call must be paired with stopObserverUserInputPassword, or the observer outlives
     * the screen.
     */
    fun observeUserInputPasswordChange() {
        userChangePasswordObserver.resetFirst()
        distinctPassword.observeForever(userChangePasswordObserver)
    }

    fun stopObserverUserInputPassword() {
        distinctPassword.removeObserver(userChangePasswordObserver)
    }

    /**
     * Restores the saved-state fields to their declared defaults and clears realPassword. It
     * leaves supportLoginWithQid, autoDetectBestConnectionMethods, showFirstPriorityRegion and the
     * deprecated flags as they are.
     */
    fun reset() {
        title.value = ""
        showTopIcon.value = true

        url.value = ""
        userName.value = ""
        password.value = ""
        realPassword = ""
        useSsl.value = false
        useAutoPort.value = true
        userInputInternalPort.value = ""
        userInputExternalPort.value = ""
        savePassword.value = true
        useUserPreferConnectMethod.value = false
        userPreferConnectType.value = 0
        userPreferConnectMethod.value = ""

        _isDoingLogin.value = false
        editable.value = true
    }

    /**
     * With `== true`, a null URL or name check counts as invalid. With `!= true`, a null
     * in-progress flag counts as not logging in.
     */
    private fun canDoLogin() =
        _isValidUrl.value == true
                && _isValidUseName.value == true
                && _isDoingLogin.value != true

    /**
     * Setting true turns canLogin false through the _isDoingLogin source. Because the flag is
     * saved state, a restored process keeps blocking login until it is set false.
     */
    fun markDoingLogIn(isLogIn: Boolean) {
        _isDoingLogin.value = isLogIn
    }

    fun updateUserSelectConnectionMethod(connectType: Int, address: String) {
        useUserPreferConnectMethod.value = true
        userPreferConnectType.value = connectType
        userPreferConnectMethod.value = address
    }

    /**
     * With auto port, both fields become "-1". Otherwise, with no server, both fields get the same
     * default port for the SSL setting. When the SSL setting differs from the server's own, the
     * server's defaults for that SSL mode are used. When it matches, the server's user-entered
     * ports are used.
     */
    protected fun updateAutoPortSetting(isSsl: Boolean, isAutoPort: Boolean, server: QCL_Server?) {
        val (internalPort, externalPort) = if (isAutoPort) {
            -1 to -1
        } else {
            with(ManagerApplication.getGlobalApplicationContext()) {
                if (server == null) {
                    QCL_QNAPCommonResource.getDefaultPort(this, isSsl) to QCL_QNAPCommonResource.getDefaultPort(this, isSsl)
                } else if (isSsl != server.isSecureLogin()) {
                    server.getInternalPortDefaultValue(isSsl) to server.getExternalPortDefaultValue(
                        isSsl)
                } else {
                    server.getUserInputInternalPortDefaultValue(isSsl) to server.getUserInputExternalPortDefaultValue(
                        isSsl)
                }
            }
        }
        userInputInternalPort.value = internalPort.toString()
        userInputExternalPort.value = externalPort.toString()
    }

    protected fun updateUserPreferConnectionMethod(
        useUserMethod: Boolean,
        userConnectType: Int,
        userPreferMethod: String,
    ) {
        // When the user method is off, the address is cleared but the connect type is still
        // stored.
        if (useUserMethod) {
            userPreferConnectMethod.value = userPreferMethod
        } else {
            userPreferConnectMethod.value = ""
        }
        userPreferConnectType.value = userConnectType
        useUserPreferConnectMethod.value = useUserMethod
    }
}
