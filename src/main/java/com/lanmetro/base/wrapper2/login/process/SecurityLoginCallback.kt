/*
 * Passes the outcome of a security login step to a suspended coroutine, resuming it with the
 * verified session or with null.
 */
package com.lanmetro.base.wrapper2.login.process

import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.CancellableContinuation

class SecurityLoginCallback(
    private val continuation: CancellableContinuation<QCL_Session?>
) : SessionState.HandleSecurityLogin {
    override fun onVerifySuccess(session: QCL_Session) {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(session))
        }
    }

    /**
     * doLogin and cancel both resume with null, so the awaiting caller gets the same result for
     * either.
     */
    override fun doLogin() {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun cancel() {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }
}
