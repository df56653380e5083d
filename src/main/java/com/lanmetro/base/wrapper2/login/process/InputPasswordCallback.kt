/*
 * Resumes a suspended coroutine with the user's choice at a password prompt: true from doLogin,
 * false from cancel.
 */
package com.lanmetro.base.wrapper2.login.process

import kotlinx.coroutines.CancellableContinuation

class InputPasswordCallback(
    private val continuation: CancellableContinuation<Boolean>
) : SessionState.HandleInputPassword {
    override fun doLogin() {
        // Skips resuming once the coroutine was already resumed or cancelled.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(true))
        }
    }

    override fun cancel() {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(false))
        }
    }
}
