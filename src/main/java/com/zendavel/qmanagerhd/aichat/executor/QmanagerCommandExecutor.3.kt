package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.ui.ActionParamConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import java.util.Calendar

class QmanagerCommandExecutor(
    internal val context: Context,
    internal val nasExecutor: NasCommandExecutor,
    private val aiExecutor: AiCommandExecutor,
    private val hardwareExecutor: HardwareCommandExecutor,
    private val controlExecutor: ControlCommandExecutor,
    private val virtualizationExecutor: VirtualizationCommandExecutor,
    private val misExecutor: MisCommandExecutor
) : QBU_AiChatCommandExecutor {

    /** Prefix put in front of the stage 3 prompt */
    private val bilingualStagePrefix: String = ""

    // =========================================================================
    // 3-stage query infrastructure
    // =========================================================================

    /**
     * Actions that skip stage 2 (parameter selection).
     */
    private val skipStage2Actions = setOf(
        "privilege_settings",
        "nas_health_check",
        "disk_health_check",
        "disk_self_test",
        "disk_optimization_plan",
        "raid_optimization_plan"
    )

    override fun getStage2Prompt(action: String): String? {
        // Returning null skips parameter selection for these actions.
        if (action in skipStage2Actions) return null
        return ActionParamConfig.getConfig(context, action)?.paramPrompt
    }

    override fun getStage3Prompt(action: String): String? {
        // Returning null when the action has no date-time prompt skips stage 3.
        val dtPrompt = ActionParamConfig.getConfig(context, action)?.dateTimePrompt ?: return null
        // Uses the device locale and default time zone, so date-time answers are relative to the
        // phone's clock.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm (EEEE)", java.util.Locale.getDefault()).format(java.util.Date())
        return bilingualStagePrefix + "\u3010Current time / \u73fe\u5728\u6642\u9593\u3011$now\n\n" + dtPrompt
    }

    override fun getDateTimeParams(action: String): List<String> {
        return ActionParamConfig.getConfig(context, action)?.dateTimeParams ?: emptyList()
    }

    override fun getConfirmableActions(): Set<String> {
        return setOf("toggle_power_schedule", "delete_power_schedule")
    }

    override fun getConfirmableActionName(actionType: String): String {
        return context.getString(R.string.aichat_label_confirm)
    }

    override suspend fun buildConfirmationDetail(params: Map<String, String>): String {
        val action = params["action"] ?: return ""
        return when (action) {
            "toggle_power_schedule" -> {
                // Any value other than exactly "true" is treated as disable.
                val enabled = params["enabled"] == "true"
                context.getString(
                    if (enabled) R.string.aichat_confirm_enable_schedules_above else R.string.aichat_confirm_disable_schedules_above)
            }
            "delete_power_schedule" -> context.getString(R.string.aichat_confirm_delete_schedules)
            else -> ""
        }
    }

    override fun getPreExecutionChoice(action: String, params: Map<String, String>): QBU_AiChatCommandExecutor.PreExecutionChoice? {
        if (action != "shutdown" && action != "restart" && action != "sleep_nas") return null
        // A choice is offered only for an unscheduled, non-recurring power action that was not
        // already marked immediate.
        if (!params["schedule_time"].isNullOrEmpty() || !params["schedule_date"].isNullOrEmpty()) return null
        val repeat = params["repeat"]
        if (!repeat.isNullOrEmpty() && repeat != "once") return null
        if (params["immediate"] == "true") return null

        // Blanking the schedule fields makes the immediate path run now. For shutdown,
        // boot_schedule_asked is set so the power-on question is not asked again.
        val clearParams = if (action == "shutdown") mapOf(
            "schedule_time" to "", "schedule_date" to "", "repeat" to "", "boot_schedule_asked" to "true")
        else mapOf("schedule_time" to "", "schedule_date" to "", "repeat" to "")
        val warningText = context.getString(R.string.aichat_confirm_shutdown_warning)
        val message = when (action) {
            "shutdown" -> context.getString(R.string.aichat_choice_shutdown_message)
            "sleep_nas" -> context.getString(R.string.aichat_choice_sleep_message)
            "restart" -> context.getString(R.string.aichat_choice_restart_message)
            else -> ""
        }
        // Only shutdown asks about a power-on schedule before running.
        val secondCmd = if (action == "shutdown") {
            askPowerOnBeforeShutdown { QBU_CommandResult.Text("") }
        } else {
            null
        }
        return QBU_AiChatCommandExecutor.PreExecutionChoice(
            message = message, immediateButton = context.getString(R.string.aichat_label_execute_now),
            scheduleButton = context.getString(R.string.aichat_label_schedule),
            immediateParams = clearParams, warningText = warningText,
            secondCommand = secondCmd)
    }

    override suspend fun getConfirmationExtras(params: Map<String, String>): Map<String, Any> {
        val action = params["action"] ?: return emptyMap()
        val target = params["target"] ?: return emptyMap()
        val entries = when (action) {
            "delete_power_schedule" -> resolveDeleteTargetEntries(target)
            "toggle_power_schedule" -> resolveToggleTargetEntries(target)
            else -> return emptyMap()
        } ?: return emptyMap()
        if (entries.isEmpty()) return emptyMap()
        val items = entries.map { entry ->
            mapOf(
                "action" to localizeAction(entry.actionCode),
                "repeat" to localizeRepeat(entry.scheduleCode),
                "datetime" to buildDateTimeLabel(entry))
        }
        return mapOf("scheduleItems" to items)
    }

    private suspend fun resolveDeleteTargetEntries(target: String): List<NasCommandExecutor.PowerScheduleEntry>? {
        val cache = getPowerScheduleCached() ?: return null
        return when {
            target == "all" -> cache.entries
            // Entries without a date are skipped here; isEntryExpired also returns false for
            // anything that is not one-time.
            target == "expired" -> cache.entries.filter { it.dateStr != null && isEntryExpired(it) }
            else -> {
                // The target is a 1-based list position: "1" selects entries[0]. Non-numeric or
                // out-of-range targets give null.
                val num = target.toIntOrNull() ?: return null
                val idx = num - 1
                if (idx in cache.entries.indices) listOf(cache.entries[idx]) else null
            }
        }
    }

    private suspend fun resolveToggleTargetEntries(target: String): List<NasCommandExecutor.PowerScheduleEntry>? {
        val cache = getPowerScheduleCached() ?: return null
        if (target == "all") return cache.entries
        val num = target.toIntOrNull() ?: return null
        val idx = num - 1
        return if (idx in cache.entries.indices) listOf(cache.entries[idx]) else null
    }

    /** Check if a one-time schedule entry has expired based on its configured date/time */
    private fun isEntryExpired(entry: NasCommandExecutor.PowerScheduleEntry): Boolean {
        val scheduleCode = entry.scheduleCode
        val typeCode = com.zendavel.qmanagerhd.util.ScheduleParamsExt.SCHEDULE_TYPE.fromCode(scheduleCode)
        if (typeCode != com.zendavel.qmanagerhd.util.ScheduleParamsExt.SCHEDULE_TYPE.ONETIME) return false
        val dateStr = entry.dateStr ?: return false
        return try {
            val dateParts = dateStr.split("/")
            if (dateParts.size != 3) return false
            val cal = Calendar.getInstance()
            // Calendar months are zero-based, so the middle part is shifted down by one; the parts
            // are read as year, month, day in that order.
            cal.set(dateParts[0].toInt(), dateParts[1].toInt() - 1, dateParts[2].toInt())
            val timeParts = entry.time.split(":")
            // Missing or non-numeric time parts default to zero, so an entry with no time counts
            // from midnight of its date.
            cal.set(Calendar.HOUR_OF_DAY, timeParts.getOrNull(0)?.toIntOrNull() ?: 0)
            cal.set(Calendar.MINUTE, timeParts.getOrNull(1)?.toIntOrNull() ?: 0)
            // Seconds and milliseconds are zeroed because Calendar.getInstance() keeps the current
            // clock values for any field not set.
            cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0)
            cal.timeInMillis < System.currentTimeMillis()
        } catch (e: Exception) { false }
    }

}
