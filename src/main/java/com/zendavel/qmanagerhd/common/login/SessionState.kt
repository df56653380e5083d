/*
 * Lists the outcomes a NAS login or connection flow reports, as a sealed hierarchy, so a when over
 * it can be exhaustive. Outcomes needing no data are singleton objects. Those that need a
 * follow-up step carry what that step uses, such as the server, the connect item and the result
 * controller for the password and security-login prompts.
 */
package com.zendavel.qmanagerhd.common.login

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session

sealed class SessionState {
    object None : SessionState()

    object Processing : SessionState()

    object Reconnecting : SessionState()

    /**
     * The end of the limit in milliseconds; the clock it is measured against is set by whoever
     * builds the state.
     */
    class RateLimited(val untilMillis: Long) : SessionState()

    class InputPassword(
        val server: QCL_Server,
        val securityLoginItem: QCL_IPInfoItem?,
        val resultCtrl: QBW_CommandResultController,
    ) : SessionState()

    class SecurityLogin(
        val server: QCL_Server,
        val securityLoginPrepare: QBW_SecurityLoginPrepare,
        val securityLoginItem: QCL_IPInfoItem?,
        val resultCtrl: QBW_CommandResultController,
    ) : SessionState()

    object AuthFailAccountOrPasswordError : SessionState()

    object AuthenticationFail : SessionState()

    class HasValidSid(val session: QCL_Session) : SessionState()

    /**
     * Keeps the pinned and received values side by side as hex strings, so a caller can show or
     * compare both for the given MAC.
     */
    class IdentityMismatch(val mac: String, val pinnedHex: String, val receivedHex: String) : SessionState()

    /**
     * Holds the MAC the user selected and the one actually found, so the two can be shown
     * together.
     */
    class WrongDevice(val selectedMac: String, val actualMac: String) : SessionState()

    object NotAdmin : SessionState()

    /**
     * The mapper builds this only when a session exists, which is why session is non-null here.
     */
    class ResetAccount(
        val server: QCL_Server,
        val session: QCL_Session,
        val resultCtrl: QBW_CommandResultController,
    ) : SessionState()

    object NasInitialized : SessionState()

    object NasNotInitialized : SessionState()

    object ConnectFailed : SessionState()

    object VerifyFailed : SessionState()

    object NoSid : SessionState()
}
