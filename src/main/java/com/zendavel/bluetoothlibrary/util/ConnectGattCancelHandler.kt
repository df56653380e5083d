/*
 * Cancellation callback that resumes the pending GATT connect continuation with the Cancelled
 * result, whatever cause it is given.
 */
package com.zendavel.bluetoothlibrary.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ConnectGattCancelHandler(private val continuation: CancellableContinuation<ProxyCmdConnector.Result>):((Throwable?)-> Unit){
    override fun invoke(p1: Throwable?) {
        continuation.resume(ProxyCmdConnector.Result.Cancelled)
    }
}
