package com.lanmetro.base.wrapper2.login.process

import com.lanmetro.common.library.datastruct.QCL_Session

/**
 * What a login step waits for from the user, and the handlers the screen answers through (the
 * callbacks of this package resume the waiting login with the answer).
 */
sealed class SessionState {
    object None : SessionState()

    class InputPassword(val handler: HandleInputPassword) : SessionState()

    class SecurityLogin(val handler: HandleSecurityLogin) : SessionState()

    class TwoStepSecurityAnswer(val question: String?, val handler: Handle2StepSecurityAnswer) : SessionState()

    class UnknownError(val errorCode: Int, val handler: HandleUnknownError) : SessionState()

    /** The user typed the password (doLogin) or gave up (cancel). */
    interface HandleInputPassword {
        fun doLogin()
        fun cancel()
    }

    /** The security login page verified the login, or the user logs in with a password instead. */
    interface HandleSecurityLogin {
        fun onVerifySuccess(session: QCL_Session)
        fun doLogin()
        fun cancel()
    }

    /** The answer to the security question, or back to the two-step error, or cancel. */
    interface Handle2StepSecurityAnswer {
        fun process2StepSecurityAnswer(userInput: String?)
        fun backTo2StepError()
        fun cancel()
    }

    /** The user saw an error the login does not know how to handle. */
    interface HandleUnknownError {
        fun onConfirm()
        fun cancel()
    }
}

/** The user's reply to the security question step. */
sealed class VerifyByAnswerAction {
    class UserInput(val answer: String) : VerifyByAnswerAction()
    object BackToUpLevel : VerifyByAnswerAction()
}
