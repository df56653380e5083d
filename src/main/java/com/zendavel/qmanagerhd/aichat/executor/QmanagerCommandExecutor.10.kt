package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.UsernameValidator
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.CommonFunctions
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QmanagerCommandExecutor(
    private val context: Context,
    private val executor: NasCommandExecutor
) : QBU_AiChatCommandExecutor {

    enum class PasswordPolicyOutcome {
        PASS,
        VIOLATION,
        POLICY_UNAVAILABLE
    }

    private suspend fun executeTogglePowerSchedule(action: Map<String, String>): QBU_CommandResult {
        val target = action["target"] ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_schedule_target))
        // toBooleanStrictOrNull() accepts only the exact strings "true" and "false", so "TRUE",
        // "1" or "yes" are reported as a missing parameter.
        val enabled = action["enabled"]?.toBooleanStrictOrNull()
            ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_enabled_param))
        // Because this when is used as the result, it has to cover every
        // TogglePowerScheduleResult, and a new value will not compile until it is handled here.
        return when (withContext(Dispatchers.IO) { executor.togglePowerSchedule(target, enabled) }) {
            NasCommandExecutor.TogglePowerScheduleResult.SUCCESS -> {
                // The cache is cleared before the schedule is displayed again, so the display call
                // runs after the invalidation.
                invalidatePowerScheduleCache()
                executeDisplayPowerSchedule()
            }
            NasCommandExecutor.TogglePowerScheduleResult.UNSUPPORTED_SINGLE_ON_V1 ->
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_old_firmware))
            NasCommandExecutor.TogglePowerScheduleResult.INVALID_SCHEDULE_NUMBER ->
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_invalid_schedule_number))
            NasCommandExecutor.TogglePowerScheduleResult.FAILED ->
                QBU_CommandResult.Error(context.getString(R.string.aichat_error_toggle_schedule_failed))
        }
    }

    private suspend fun executeDeletePowerSchedule(action: Map<String, String>): QBU_CommandResult {
        val target = action["target"] ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_schedule_target))
        return if (withContext(Dispatchers.IO) { executor.deletePowerSchedule(target) }) {
            invalidatePowerScheduleCache()
            executeDisplayPowerSchedule()
        } else {
            QBU_CommandResult.Error(context.getString(R.string.aichat_error_delete_schedule_failed))
        }
    }

    private suspend fun executeCreateUser(action: Map<String, String>): QBU_CommandResult {
        // Truncate to 32 chars.
        val username = action["username"]?.takeIf { it.isNotEmpty() }?.take(32)

        // Check transient password before action["password"].
        val stp = consumeTransientPassword()
        // The source of the password is recorded here because the merged value below no longer
        // shows it. A transient password skips the policy check.
        val hadTransientPassword = stp != null
        // An empty password in the action counts as missing, just like an absent one.
        val password = stp ?: action["password"]?.takeIf { it.isNotEmpty() }

        if (username == null || password == null) {
            // Partial params: navigate to form with known fields pre-filled.
            // Always navigate; an empty prefill is passed as null.
            val prefill = mutableMapOf<String, String>()
            if (username != null) prefill["username"] = username
            // A transient password has already been consumed at this point, so it is carried into
            // the form prefill rather than being lost.
            if (password != null) prefill["password"] = password
            return QBU_CommandResult.SilentNavigation(
                "CREATE_USER_FORM",
                prefill.takeIf { it.isNotEmpty() }
            )
        }

        // Local username validation; a non-null result is an error string resource.
        UsernameValidator.validate(username)?.let {
            // The username is validated before the policy check, so a rejected name never causes a
            // NAS call.
            return QBU_CommandResult.Error(context.getString(it))
        }

        if (hadTransientPassword) {
            // A transient password skips checkPasswordPolicy().
            return confirmCreateUser(username, password)
        }

        // A violation sends the user back to the form with the fields kept, while an unavailable
        // policy ends with an error.
        return when (val policyResult = checkPasswordPolicy(username, password)) {
            is PasswordPolicyCheck.Violation -> {
                // Return to the form with username, password and the policy error.
                QBU_CommandResult.SilentNavigation("CREATE_USER_FORM", mapOf(
                    "username"       to username,
                    "password"       to password,
                    "password_error" to policyResult.message
                ))
            }
            is PasswordPolicyCheck.Unavailable -> {
                QBU_CommandResult.Error(policyResult.message)
            }
            PasswordPolicyCheck.Pass -> confirmCreateUser(username, password)
        }
    }

    private suspend fun checkPasswordPolicy(username: String, password: String): PasswordPolicyCheck {
        val passwordStrengthInfo = runWithTimeout {
            withContext(Dispatchers.IO) { CommonFunctions.getPasswordStrengthInfor(executor.sessionManager) }
        }
        // Empty when no policy info was received or the password has no violations.
        val policyErrorMsg = passwordStrengthInfo?.let {
            // The inner orEmpty() handles a null message, and the outer one handles missing policy
            // info.
            CommonFunctions.getPasswordStrengthErrorMsg(context, it, username, password).orEmpty()
        }.orEmpty()
        return buildPasswordPolicyCheck(
            outcome = decidePasswordPolicyOutcome(
                policyAvailable = passwordStrengthInfo != null,
                policyErrorMsg  = policyErrorMsg
            ),
            policyErrorMsg    = policyErrorMsg,
            unavailableMsg    = context.getString(R.string.aichat_error_nas_unreachable)
        )
    }

    internal suspend fun validatePasswordPolicy(username: String, password: String): String =
        formErrorMessageOf(checkPasswordPolicy(username, password))
}
