/*
 * Models the outcomes of connecting and logging in to a server as one closed set of states, so
 * that a `when` over them can be exhaustive. States that need no data are singleton objects. The
 * classes carry what a follow-up step needs: a server, a session, login preparation data and a
 * result controller.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session

sealed class SessionState{
    object None: SessionState()
    object Processing : SessionState()
    object ConnectFailed : SessionState()
    object Reconnecting : SessionState()
    object NasInitialized: SessionState()
    object NasNotInitialized: SessionState()

    /**
     * Only this state and ResetAccount carry a QCL_Session.
     */
    class HasValidSid(val session: QCL_Session) : SessionState()
    object NoSid : SessionState()
    object NotAdmin : SessionState()
    object AuthenticationFail : SessionState()
    object AuthFailAccountOrPasswordError : SessionState()

    /**
     * This state adds a QBW_SecurityLoginPrepare to the fields of InputPassword. In both states
     * securityLoginItem is nullable.
     */
    class SecurityLogin(val server: QCL_Server,
                        val securityLoginPrepare: QBW_SecurityLoginPrepare,
                        val securityLoginItem: QCL_IPInfoItem?,
                        val resultCtrl: QBW_CommandResultController) : SessionState()

    class InputPassword(val server: QCL_Server,
                        val securityLoginItem: QCL_IPInfoItem?,
                        val resultCtrl: QBW_CommandResultController) : SessionState()


    /**
     * This is the only state that holds both a session and a result controller.
     */
    class ResetAccount(val server: QCL_Server,
                        val session: QCL_Session,
                        val resultCtrl: QBW_CommandResultController) : SessionState()
}
