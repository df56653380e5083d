/*
 * Resumes a suspended coroutine when the user confirms or dismisses an unknown-error message; both
 * paths deliver Unit.
 */
package com.lanmetro.base.wrapper2.login.process

import kotlinx.coroutines.CancellableContinuation

class UnknownErrorCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val connection : ServerConnection
) : SessionState.HandleUnknownError {
    override fun onConfirm() {
        if(continuation.isActive) {
            continuation.resumeWith(Result.success(Unit))
        } else {
            connection.log("showErrorMessageByCase, allready resume!!")
        }
    }

    override fun cancel() {
        if (continuation.isActive) {
            continuation.resume(Unit) { /* no-op */ }
        }
    }
}
