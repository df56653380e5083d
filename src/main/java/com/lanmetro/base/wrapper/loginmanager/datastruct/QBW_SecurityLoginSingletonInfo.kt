package com.lanmetro.base.wrapper.loginmanager.datastruct

import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem

/**
 * What the security login screens share while one security login runs: the controller of the
 * login that asked for it, the authentication API to verify with, the address it reached and the
 * listener told once the login is verified.
 */
object QBW_SecurityLoginSingletonInfo {
    @JvmField
    var commandResultController: QBW_CommandResultController? = null

    @JvmField
    var authenticationAPI: QBW_AuthenticationAPI? = null

    @JvmField
    var securityLoginItem: QCL_IPInfoItem? = null

    @JvmField
    var loginServerStatusListener: QBW_LoginStatusListener? = null

    @JvmStatic
    fun resetAll() {
        commandResultController = null
        authenticationAPI = null
        securityLoginItem = null
        loginServerStatusListener = null
    }
}
