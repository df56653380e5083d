/*
 * Turns a login call's numeric error code, together with the returned session and result
 * controller, into a SessionState for the caller to act on. map dispatches on the code and hands
 * the success case and the password-or-passwordless choice to two private helpers. The fallback
 * connect item is passed as a lambda, so it is only evaluated when the controller has no last
 * connect item.
 */
package com.zendavel.qmanagerhd.common.login

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session

object NasLoginResultMapper {

    /**
     * Unlisted codes fall to AuthenticationFail, and code 49 yields null when the controller has
     * no securityLoginPrepare, so a null result does not only mean a missing sid.
     */
    fun map(
        errorCode: Int,
        session: QCL_Session?,
        server: QCL_Server,
        resultCtrl: QBW_CommandResultController,
        fallbackConnectItem: () -> QCL_IPInfoItem?,
    ): SessionState? {
        return when (errorCode) {
            0 -> onSuccess(session)

            261 ->
                onSecurityNeedUiInput(server, resultCtrl, fallbackConnectItem)

            49 ->
                resultCtrl.securityLoginPrepare?.let { prepare ->
                    SessionState.SecurityLogin(server, prepare, resultCtrl.lastConnectItem, resultCtrl)
                }

            40 ->
                SessionState.NotAdmin

            256,
            2,
            3 ->
                SessionState.AuthFailAccountOrPasswordError

            // The reset state needs a session; code 75 with a null session, for example, drops to
            // AuthenticationFail.
            75,
            76 ->
                session?.let { SessionState.ResetAccount(server, it, resultCtrl) }
                    ?: SessionState.AuthenticationFail

            else -> SessionState.AuthenticationFail
        }
    }

    /**
     * A null or empty sid gives null rather than a failure state, and that check is what makes the
     * !! safe to reach. An admin session with a sid becomes HasValidSid, and a non-admin one
     * becomes NotAdmin, the same state code 40 gives.
     */
    private fun onSuccess(session: QCL_Session?): SessionState? =
        if (session?.sid.isNullOrEmpty()) null
        else if (session!!.isAdmin) SessionState.HasValidSid(session)
        else SessionState.NotAdmin

    private fun onSecurityNeedUiInput(
        server: QCL_Server,
        resultCtrl: QBW_CommandResultController,
        fallbackConnectItem: () -> QCL_IPInfoItem?,
    ): SessionState {
        // The controller's own last connect item wins. The fallback may also return null, and both
        // resulting states accept that.
        val securityLoginItem = resultCtrl.lastConnectItem ?: fallbackConnectItem()
        val probeUserInfo = resultCtrl.probeUserInfo
        // A null probe info or a disabled passwordless flag leads to a password prompt instead of
        // a security login.
        return if (probeUserInfo?.isPasswordlessEnable == true)
            SessionState.SecurityLogin(
                server,
                QBW_SecurityLoginPrepare(probeUserInfo),
                securityLoginItem,
                resultCtrl,
            )
        else SessionState.InputPassword(server, securityLoginItem, resultCtrl)
    }
}
