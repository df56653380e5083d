/*
 * Wraps createUserScope in a suspend lambda that runs addUser on Dispatchers.IO and returns its
 * String? result.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun QmanagerCommandExecutor.createUserResult(username: String, password: String): suspend () -> String? = {
    withContext(Dispatchers.IO, createUserScope(username, password))
}
