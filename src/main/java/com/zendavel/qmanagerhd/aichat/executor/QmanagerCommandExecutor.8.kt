package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QmanagerCommandExecutor(
    private val context: Context,
    private val executor: NasCommandExecutor
) : QBU_AiChatCommandExecutor {

    /**
     * Receives a string resource id. It fires only after an immediate restart succeeds, never
     * after a scheduled one.
     */
    var onImmediatePowerActionSuccess: ((Int) -> Unit)? = null

    // ── 重新開機 ───────────────────────────────────────────────────────

    private fun executeRestart(action: Map<String, String>): QBU_CommandResult {
        // 補預設值
        val filled = fillScheduleDefaults(action)

        // These are read after defaults are filled, so an immediate restart happens only when the
        // defaults also leave both fields empty.
        val scheduleTime = filled["schedule_time"]
        val scheduleDate = filled["schedule_date"]

        // 即刻重啟：兩個欄位都空
        if (scheduleTime.isNullOrEmpty() && scheduleDate.isNullOrEmpty()) {
            // 即刻重啟需二次確認
            val confirmText = context.getString(R.string.aichat_confirm_restart_immediate_warning)
            // The restart runs only inside the confirm callback, and cancel sends nothing to the
            // NAS.
            return QBU_CommandResult.NeedFollowUpChoice(
                confirmText,
                context.getString(R.string.aichat_label_confirm),
                context.getString(R.string.aichat_label_cancel),
                {
                    val ok = runWithTimeout { executor.restartNas() }
                    // runWithTimeout gives a nullable result, so only an explicit true counts as
                    // success. Null and false both report the NAS as unreachable.
                    if (ok == true) {
                        onImmediatePowerActionSuccess?.invoke(R.string.device_nickmane_is_restarting_now)
                        QBU_CommandResult.Text(context.getString(R.string.aichat_msg_restarting))
                    } else {
                        QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
                    }
                },
                {
                    QBU_CommandResult.Text(context.getString(R.string.aichat_msg_operation_cancelled))
                }
            )
        }

        // 排程重啟
        val targetTime = scheduleTime ?: ""
        // If no repeat value is given, the schedule runs once.
        val repeat = filled["repeat"] ?: "once"
        // The date is normalized only when present, and null is passed through.
        val targetDate = scheduleDate?.let { normalizeDate(it) }

        val confirmText = buildScheduleConfirmMessage(
            context,
            "restart",
            targetTime,
            targetDate,
            repeat
        )

        return QBU_CommandResult.NeedFollowUpChoice(
            confirmText,
            context.getString(R.string.aichat_label_confirm),
            context.getString(R.string.aichat_label_cancel),
            {
                val ok = runWithTimeout {
                    executor.restartSchedule(
                        repeat,
                        targetTime,
                        targetDate
                    )
                }
                if (ok == true) {
                    // The cache is cleared only on success, so a failed call leaves it untouched.
                    invalidatePowerScheduleCache()
                    QBU_CommandResult.Text(context.getString(R.string.aichat_msg_power_schedule_set))
                } else QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
            },
            {
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_operation_cancelled))
            }
        )
    }

    // ── 儲存空間查詢 ───────────────────────────────────────────────────────

    private suspend fun executeDisplayStorage(): QBU_CommandResult {
        // Dispatchers.IO 避免在 Main thread 做網路呼叫
        val result = withContext(Dispatchers.IO) { executor.getStorageUsageStructured() }
        // A null result means the call failed. It is reported as unreachable, unlike an empty
        // list, which is a valid "no storage pool" answer.
        if (result == null) {
            DebugLog.log("QmanagerCmdExecutor executeDisplayStorage: result is null (API timeout or error)")
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        }
        DebugLog.log("QmanagerCmdExecutor executeDisplayStorage: entries.size=${result.entries.size}")

        if (result.entries.isEmpty()) {
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_storage_pool))
        }

        val pools = result.entries.map { entry ->
            mapOf(
                "label" to formatStorageEntryLabel(entry),
                "used" to entry.usedFormatted,
                "total" to entry.totalFormatted,
                "percent" to entry.usedPercent
            )
        }
        // customType must match the type tag passed to Custom below.
        val data = mapOf(
            "customType" to "storage_info",
            "header" to context.getString(R.string.aichat_msg_storage_header),
            "pools" to pools
        )

        return QBU_CommandResult.Custom("storage_info", data)
    }

    private fun formatStorageEntryLabel(entry: NasCommandExecutor.StorageEntry): String {
        // The when has no else branch, so a new StorageEntry subtype needs a branch here or this
        // will not compile.
        return when (entry) {
            is NasCommandExecutor.StorageEntry.Pool ->
                context.getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + entry.poolID
            is NasCommandExecutor.StorageEntry.StaticVolumesAggregate ->
                context.getString(R.string.static_single_volumes)
        }
    }
}
