package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sleep and power-on schedule command handlers, which build confirmation prompts and run
// the NAS calls. The members used here but declared elsewhere in the class are:
//   suspend fun <T> runWithTimeout(block: suspend () -> T): T
//   fun invalidatePowerScheduleCache()
//   fun fillScheduleDefaults(action: Map<String, String>): Map<String, String>
//   fun normalizeDate(dateStr: String): String
//   companion object Companion
class QmanagerCommandExecutor(
    private val context: Context,
    private val executor: NasCommandExecutor
) : QBU_AiChatCommandExecutor {

    /** Callback invoked with a status message resource when an immediate power action succeeds. */
    var onImmediatePowerActionSuccess: ((Int) -> Unit)? = null

    // ==========================================
    // Power Commands — Sleep NAS
    // ==========================================

    private suspend fun executeSleepNas(action: Map<String, String>): QBU_CommandResult {
        // The support check runs before any prompt, so a device without sleep support gets an
        // error and never sees a confirmation.
        val isSleepSupported = withContext(Dispatchers.IO) {
            executor.isSleepSupported()
        }
        if (!isSleepSupported) {
            return QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_sleep_not_supported))
        }

        // Treat as scheduled sleep if either schedule_time or schedule_date is present.
        val filledAction = fillScheduleDefaults(action)
        // Keys filled in by fillScheduleDefaults count here. An empty string counts the same as a
        // missing key, so either field must be non-empty to schedule.
        val isScheduled = !filledAction["schedule_time"].isNullOrEmpty() ||
            !filledAction["schedule_date"].isNullOrEmpty()

        if (!isScheduled) {
            // Immediate sleep — require user confirmation before sending
            val msg = context.getString(com.zendavel.qmanager.R.string.aichat_confirm_sleep_warning)
            return QBU_CommandResult.NeedFollowUpChoice(
                message = msg,
                yesLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm),
                noLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel),
                followUpAction = suspend {
                    // Nothing goes to the NAS until the user confirms.
                    val success = runWithTimeout { executor.sleepNas() }
                    // A null result and false both produce the sleep-failed error.
                    if (success == true) {
                        // The status callback fires only when the sleep call succeeds.
                        onImmediatePowerActionSuccess?.invoke(com.zendavel.qmanager.R.string.device_nickmane_is_sleep_mode)
                        QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_sleep_success))
                    } else QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_sleep_failed))
                },
                onCancelAction = {
                    QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_operation_cancelled))
                }
            )
        }

        // schedule_time or schedule_date present → scheduled sleep; require user confirmation
        val repeat = filledAction["repeat"] ?: "once"
        // Only a present date is normalized; an absent date stays null and is passed on as null.
        val scheduleDate = filledAction["schedule_date"]?.let { normalizeDate(it) }
        // A date-only schedule reaches the NAS with an empty time string. Power-on scheduling
        // instead rejects a missing time.
        val scheduleTime = filledAction["schedule_time"] ?: ""
        val msg = buildScheduleConfirmMessage(
            context = context,
            actionType = "sleep",
            scheduleTime = scheduleTime,
            scheduleDate = scheduleDate,
            repeat = repeat
        )
        val yesLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm)
        val noLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel)
        return QBU_CommandResult.NeedFollowUpChoice(
            message = msg,
            yesLabel = yesLabel,
            noLabel = noLabel,
            followUpAction = suspend {
                // A false result and a null result both map to the same nas-unreachable error.
                runWithTimeout {
                    executor.scheduleSleep(
                        repeat = repeat,
                        scheduleTime = scheduleTime,
                        scheduleDate = scheduleDate
                    )
                }?.let { success ->
                    if (success) {
                        // The cache is cleared only after a confirmed success, so later schedule
                        // reads fetch the new entry.
                        invalidatePowerScheduleCache()
                        QBU_CommandResult.Text(
                            context.getString(com.zendavel.qmanager.R.string.aichat_msg_sleep_schedule_created)
                        )
                    } else {
                        QBU_CommandResult.Error(
                            context.getString(com.zendavel.qmanager.R.string.aichat_error_nas_unreachable)
                        )
                    }
                } ?: QBU_CommandResult.Error(
                    context.getString(com.zendavel.qmanager.R.string.aichat_error_nas_unreachable)
                )
            },
            onCancelAction = {
                QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_operation_cancelled))
            }
        )
    }

    // ==========================================
    // Create Power On Schedule
    // ==========================================

    private suspend fun executeCreatePowerSchedule(action: Map<String, String>): QBU_CommandResult {
        // Do NOT check executor.isSleepSupported() here — that gate is only for sleep commands.
        val filledAction = fillScheduleDefaults(action)
        // With no repeat value the schedule is created as a one-time ("once") entry.
        val repeat = filledAction["repeat"] ?: "once"
        // Only a missing key returns this error, and it does so before any prompt is built. An
        // empty time string is passed through unchanged.
        val scheduleTime = filledAction["schedule_time"]
            ?: return QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_missing_schedule_time))
        val scheduleDate = filledAction["schedule_date"]?.let { normalizeDate(it) }
        val msg = buildScheduleConfirmMessage(
            context = context,
            actionType = "power_on",
            scheduleTime = scheduleTime,
            scheduleDate = scheduleDate,
            repeat = repeat
        )
        val yesLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm)
        val noLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel)
        // The schedule is created only from followUpAction, after the user confirms.
        return QBU_CommandResult.NeedFollowUpChoice(
            message = msg,
            yesLabel = yesLabel,
            noLabel = noLabel,
            followUpAction = suspend {
                runWithTimeout {
                    executor.createPowerSchedule(
                        repeat = repeat,
                        scheduleTime = scheduleTime,
                        scheduleDate = scheduleDate
                    )
                }?.let { success ->
                    if (success) {
                        // The cache is cleared only after a confirmed success, so later schedule
                        // reads fetch the new entry.
                        invalidatePowerScheduleCache()
                        QBU_CommandResult.Text(
                            context.getString(com.zendavel.qmanager.R.string.aichat_msg_power_on_schedule_created)
                        )
                    } else {
                        // A false result and a null result both give the same failure message.
                        QBU_CommandResult.Error(
                            context.getString(com.zendavel.qmanager.R.string.aichat_error_power_on_schedule_failed)
                        )
                    }
                } ?: QBU_CommandResult.Error(
                    context.getString(com.zendavel.qmanager.R.string.aichat_error_power_on_schedule_failed)
                )
            },
            onCancelAction = {
                QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_operation_cancelled))
            }
        )
    }
}
