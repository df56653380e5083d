package com.zendavel.qmanagerhd.aichat.executor

import kotlinx.coroutines.CoroutineScope

/**
 * Creates the user on the server via addUser.
 */
internal fun QmanagerCommandExecutor.createUserScope(username: String, password: String): suspend CoroutineScope.() -> String? = {
    executor.addUser(username, password)
}
