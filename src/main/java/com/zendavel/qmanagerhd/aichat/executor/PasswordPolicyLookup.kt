/*
 * Gives a CoroutineScope-receiver suspend lambda that fetches PasswordStrengthInfo from executor,
 * without switching dispatcher itself.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo

import kotlinx.coroutines.CoroutineScope

internal fun QmanagerCommandExecutor.passwordPolicyLookup(): suspend CoroutineScope.() -> PasswordStrengthInfo? = {
    executor.getPasswordStrengthInfo()
}
