package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult

// This file shows part 7 of the class QmanagerCommandExecutor. This part covers status mapping,
// service type extraction, and the shutdown flows with their power-on prompts and confirmations.
// Members used here that are declared in other parts:
//   suspend fun <T> runWithTimeout(block: suspend () -> T): T?
//   fun invalidatePowerScheduleCache()
//   fun fillScheduleDefaults(action: Map<String, String>): Map<String, String>
//   fun normalizeDate(dateStr: String): String
//   companion object (buildScheduleConfirmMessage)
class QmanagerCommandExecutor(private val context: Context) : QBU_AiChatCommandExecutor {

    override var onImmediatePowerActionSuccess: ((messageResId: Int) -> Unit)? = null
    private val executor = NasCommandExecutor(context, onImmediatePowerActionSuccess) { System.currentTimeMillis() }

    /**
     * Map resolved translation value to a canonical status label.
     * Uses known NAS translation keys to classify the event.
     */
    private fun mapActionToStatus(rawAction: String): String {
        // The first matching rule wins. Anything unmatched keeps the text after its last
        // underscore, or the whole string if there is none: "Action__Deleted" gives "Deleted".
        return when {
            rawAction.contains("Failed_to_log_in", ignoreCase = true) -> "Failed"
            rawAction.contains("Failed_to_authenticate", ignoreCase = true) -> "Failed"
            rawAction.contains("Logged_in", ignoreCase = true) -> "Login in"
            rawAction.contains("Logged_out", ignoreCase = true) -> "Logout"
            rawAction.contains("Login Fail", ignoreCase = true) -> "Failed"
            rawAction.contains("Login OK", ignoreCase = true) -> "Login in"
            else -> rawAction.substringAfterLast("_", rawAction)
        }
    }

    /**
     * Extract service type from Action__ translation key.
     * Handles keys like [VPN]local_user_login as well as plain translated text like (iSCSI).
     */
    private fun extractServiceType(description: String): String {
        // Try [ServiceType] pattern first
        val bracketMatch = Regex("""\[(\w+)]""").find(description)
        // The bracket form takes precedence over the parenthesis form. \w+ stops at spaces and
        // hyphens, so "[VPN]local_user_login" gives "VPN".
        if (bracketMatch != null) return bracketMatch.groupValues[1]
        // Try (ServiceType) pattern for resolved translations
        val parenMatch = Regex("""\((\w+)\)""").find(description)
        if (parenMatch != null) return parenMatch.groupValues[1]
        // An empty string means neither pattern matched.
        return ""
    }
    // --- Shutdown execution ---

    internal suspend fun executeShutdown(action: Map<String, String>): QBU_CommandResult {
        // Whether a schedule exists is judged on the filled values, so defaults supplied here can
        // turn a bare shutdown into a scheduled one.
        val filledAction = fillScheduleDefaults(action)
        val scheduleTime = filledAction["schedule_time"]
        val scheduleDate = filledAction["schedule_date"]
        val hasTime = !scheduleTime.isNullOrEmpty()
        val hasDate = !scheduleDate.isNullOrEmpty()
        val hasSchedule = hasTime || hasDate
        // The flag is read from the raw action, not the filled copy.
        val bootScheduleAsked = action["boot_schedule_asked"] == "true"
        if (!bootScheduleAsked) {
            // Step 1: Always ask power-on schedule first
            val shutdownAction: () -> QBU_CommandResult = when {
                !hasSchedule -> ({ confirmImmediateShutdown() })
                else -> ({ confirmScheduledShutdown(filledAction) })
            }
            // Both answers to the power-on question run the same confirmation; the answer is not
            // recorded here.
            return askPowerOnBeforeShutdown(shutdownAction)
        }
        // Step 2: Power-on schedule already asked
        return if (hasSchedule) {
            confirmScheduledShutdown(filledAction)
        } else {
            // No schedule to confirm
            QBU_CommandResult.Text(context.getString(R.string.aichat_param_followup_failed))
        }
    }

    private fun confirmScheduledShutdown(action: Map<String, String>): QBU_CommandResult {
        val scheduleTime = action["schedule_time"] ?: ""
        // A missing repeat value means a one-time schedule.
        val repeat = action["repeat"] ?: "once"
        val scheduleDate = action["schedule_date"]
        val displayTime = scheduleTime
        // The date stays null when absent and is normalized only when present.
        val displayDate = scheduleDate?.let { normalizeDate(it) }
        val message = buildScheduleConfirmMessage(
            context, "shutdown", displayTime, displayDate, repeat
        )
        val confirmLabel = context.getString(R.string.aichat_label_confirm)
        val cancelLabel = context.getString(R.string.aichat_label_cancel)

        return QBU_CommandResult.NeedFollowUpChoice(
            message = message,
            positiveLabel = confirmLabel,
            negativeLabel = cancelLabel,
            onPositive = {
                val result = runWithTimeout {
                    executor.scheduleShutdownSuccess(repeat, displayTime, displayDate)
                }
                when (result) {
                    true -> {
                        // The cached power schedule is dropped only after a successful create.
                        invalidatePowerScheduleCache()
                        QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutdown_schedule_created))
                    }
                    false -> QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
                    null -> QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
                }
            },
            onNegative = {
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_operation_cancelled))
            }
        )
    }

    /**
     * Ask user whether to schedule power-on before executing a shutdown action.
     * Always asked regardless of whether a shutdown schedule exists.
     *
     * @param afterAction Shutdown action to perform after the user answers.
     */
    private fun askPowerOnBeforeShutdown(
        afterAction: () -> QBU_CommandResult
    ): QBU_CommandResult = QBU_CommandResult.NeedFollowUpChoice(
        message = context.getString(R.string.aichat_confirm_shutdown_ask_power_on),
        positiveLabel = context.getString(R.string.aichat_label_yes),
        negativeLabel = context.getString(R.string.aichat_label_no),
        onPositive = { afterAction() },
        onNegative = { afterAction() }
    )

    /** Ask for confirmation, then power off immediately. */
    private fun confirmImmediateShutdown(): QBU_CommandResult {
        val message = context.getString(R.string.aichat_confirm_shutdown_immediate)
        val confirmLabel = context.getString(R.string.aichat_label_confirm)
        val cancelLabel = context.getString(R.string.aichat_label_cancel)

        return QBU_CommandResult.NeedFollowUpChoice(
            message = message,
            positiveLabel = confirmLabel,
            negativeLabel = cancelLabel,
            onPositive = {
                val ok = runWithTimeout {
                    executor.immediateShutdownSuccess()
                }
                if (ok == true) {
                    // The callback is read at call time and fires only on success, before the
                    // reply text is returned.
                    onImmediatePowerActionSuccess?.invoke(R.string.device_nickmane_is_shutting_down)
                    QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutting_down))
                } else {
                    QBU_CommandResult.Error(context.getString(R.string.aichat_error_shutdown_failed))
                }
            },
            onNegative = { QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutdown_cancelled)) }
        )
    }
}
