package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.util.ScheduleParamsExt
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Open class whose executor parameter defaults to a NasCommandExecutor built from the same
 * context, so a different one can be passed in.
 */
open class QmanagerCommandExecutor(
    private val context: Context
    ,private val executor: NasCommandExecutor = NasCommandExecutor(context)
): QBU_AiChatCommandExecutor {

    /**
     * Every warning shares the same system-health title; only the description differs per metric
     * or volume.
     */
    private fun buildWarnings(
        cpuUsage: Float,
        memoryUsage: Float,
        volumes: List<Map<String, Any?>>
    ): List<Map<String, String>> {
        val list = mutableListOf<Map<String, String>>()
        val title = context.getString(R.string.aichat_warning_system_health)

        // CPU and RAM warn at 90% or more, rounded to whole numbers, so 91.6 shows as "92".
        if (cpuUsage >= 90f) {
            list.add(
                mapOf(
                    "title" to title,
                    "desc" to context.getString(
                        R.string.aichat_warning_cpu_high,
                        String.format(Locale.getDefault(), "%.0f", cpuUsage)
                    )
                )
            )
        }
        if (memoryUsage >= 90f) {
            list.add(
                mapOf(
                    "title" to title,
                    "desc" to context.getString(
                        R.string.aichat_warning_ram_high,
                        String.format(Locale.getDefault(), "%.0f", memoryUsage)
                    )
                )
            )
        }
        // Volumes warn earlier, at 80% or more. An entry is skipped when "percent" is not a Float
        // (a Double or Int counts as missing) or "name" is not a String.
        for (vol in volumes) {
            val percent = vol["percent"] as? Float ?: continue
            val name = vol["name"] as? String ?: continue
            if (percent >= 80f) {
                list.add(
                    mapOf(
                        "title" to title,
                        "desc" to context.getString(
                            R.string.aichat_warning_storage_high, name
                        )
                    )
                )
            }
        }

        return list
    }

    suspend fun executeDisplaySystemLogs(
        action: Map<String, String>
    ): QBU_CommandResult {
        val logType = action["log_type"]
        // The fetch runs on the IO dispatcher. A null result means the NAS could not be reached,
        // which is separate from an empty log.
        val sections = withContext(Dispatchers.IO) { executor.checkLogsStructured(logType) }

        if (sections == null) {
            val msg = context.getString(R.string.aichat_error_nas_unreachable)
            return QBU_CommandResult.Error(msg)
        }

        // Only the first section is shown; any later sections are dropped.
        val s = sections.firstOrNull()
        if (s == null || s.entries.isEmpty()) {
            val msg = context.getString(R.string.aichat_msg_no_records)
            return QBU_CommandResult.Text(msg)
        }

        val items = s.entries.map { entry ->
            mapOf<String, String>(
                "title" to entry.title,
                "description" to entry.description,
                "timestamp" to entry.timestamp
            )
        }

        // 翻譯原始 header
        val localizedHeader = formatLogHeader(s.header)

        // 計算對應的 initial_filter_type 值
        val initialFilterType = logTypeToFilterExtras(logType ?: "")

        // The custom type is also copied into the data map, so readers of the map alone can see
        // it.
        return QBU_CommandResult.Custom(
            customType = "structured_list",
            data = mapOf(
                "customType" to "structured_list",
                "header" to localizedHeader,
                "items" to items,
                "navLabel" to context.getString(R.string.aichat_label_view_detail),
                "navAction" to "SYSTEM_LOG",
                "navExtras" to initialFilterType
            )
        )
    }

    /** Translate raw header keys (e.g. "log_type:warning") to localized display strings */
    private fun formatLogHeader(rawHeader: String): String {
        // Headers are "prefix:value" keys. An unrecognised log_type value falls back to the
        // generic event header.
        return when {
            rawHeader.startsWith("log_type:") -> {
                when (rawHeader.removePrefix("log_type:")) {
                    "error" -> context.getString(R.string.aichat_log_header_error)
                    "warning" -> context.getString(R.string.aichat_log_header_warning)
                    "info" -> context.getString(R.string.aichat_log_header_info)
                    "connection" -> context.getString(R.string.aichat_log_header_connection)
                    else -> context.getString(R.string.aichat_log_header_event)
                }
            }
            rawHeader.startsWith("connection_history:") -> {
                // A count that does not parse shows as 0, so "connection_history:12" gives 12 but
                // "connection_history:x" gives 0.
                val count = rawHeader.removePrefix("connection_history:").toIntOrNull() ?: 0
                context.getString(R.string.aichat_log_header_connection_history, count)
            }
            rawHeader.startsWith("login_failure:") -> {
                val count = rawHeader.removePrefix("login_failure:").toIntOrNull() ?: 0
                context.getString(R.string.aichat_log_header_login_failure, count)
            }
            else -> rawHeader // fallback: pass through as-is
        }
    }

    private fun formatTimeRangeLabel(label: String): String {
        return when {
            // The hour value is passed on as text without parsing, so "hours:24" fills the string
            // with "24".
            label.startsWith("hours:") -> {
                val hours = label.removePrefix("hours:")
                context.getString(R.string.aichat_time_range_hours, hours)
            }
            else -> label
        }
    }

    /** 將 logType 字串轉換為 initial_filter_type Int 值
     *  0=全部, 1=資訊, 2=警告, 3=錯誤
     *  注意：connection-type 不對應到 filter type（0=全部，不做篩選）
     */
    private fun logTypeToFilterExtras(logType: String): Map<String, Any> {
        // A null logType arrives here as "", and that value, like "connection", maps to 0 (no
        // filter).
        return mapOf("initial_filter_type" to when (logType) {
            "info" -> 1
            "warning" -> 2
            "error" -> 3
            // "connection", "" → 0 (全部)
            else -> 0
        })
    }


    suspend fun executeDisplayPowerSchedule(): QBU_CommandResult {
        // A null schedule result becomes an error message rather than an empty list.
        val scheduleResult = getPowerScheduleCached()
            ?: return QBU_CommandResult.Error(
                context.getString(R.string.aichat_error_power_schedule_failed)
            )

        val itemsData = scheduleResult.entries.map { entry ->
            mapOf(
                "enabled" to entry.enabled,
                "action" to localizeAction(entry.actionCode),
                "repeat" to localizeRepeat(entry.scheduleCode),
                "datetime" to buildDateTimeLabel(entry)
            )
        }

        return QBU_CommandResult.Custom(
            customType = "power_schedule",
            data = mapOf(
                "customType" to "power_schedule",
                "message" to context.getString(R.string.aichat_msg_power_schedule_header),
                "scheduleEnabled" to scheduleResult.scheduleEnabled,
                "items" to itemsData
            )
        )
    }

    private fun localizeAction(actionCode: Int): String {
        return when (ScheduleParamsExt.POWER_ACTION.fromCode(actionCode)) {
            ScheduleParamsExt.POWER_ACTION.SHUTDOWN -> context.getString(R.string.aichat_schedule_action_shutdown)
            ScheduleParamsExt.POWER_ACTION.RESTART -> context.getString(R.string.aichat_schedule_action_restart)
            ScheduleParamsExt.POWER_ACTION.POWER_ON -> context.getString(R.string.aichat_schedule_action_power_on)
            ScheduleParamsExt.POWER_ACTION.SLEEP -> context.getString(R.string.aichat_schedule_action_sleep)
            else -> context.getString(R.string.aichat_schedule_action_unknown)
        }
    }

    /**
     * An unrecognised schedule code reuses the unknown-action string.
     */
    private fun localizeRepeat(scheduleCode: Int): String {
        return when (ScheduleParamsExt.SCHEDULE_TYPE.fromCode(scheduleCode)) {
            ScheduleParamsExt.SCHEDULE_TYPE.ONCE -> context.getString(R.string.aichat_repeat_once)
            ScheduleParamsExt.SCHEDULE_TYPE.EVERYDAY -> context.getString(R.string.aichat_repeat_everyday)
            ScheduleParamsExt.SCHEDULE_TYPE.WEEKDAY -> context.getString(R.string.aichat_repeat_weekday)
            ScheduleParamsExt.SCHEDULE_TYPE.WEEKEND -> context.getString(R.string.aichat_repeat_weekend)
            ScheduleParamsExt.SCHEDULE_TYPE.MON -> context.getString(R.string.aichat_repeat_mon)
            ScheduleParamsExt.SCHEDULE_TYPE.TUE -> context.getString(R.string.aichat_repeat_tue)
            ScheduleParamsExt.SCHEDULE_TYPE.WED -> context.getString(R.string.aichat_repeat_wed)
            ScheduleParamsExt.SCHEDULE_TYPE.THU -> context.getString(R.string.aichat_repeat_thu)
            ScheduleParamsExt.SCHEDULE_TYPE.FRI -> context.getString(R.string.aichat_repeat_fri)
            ScheduleParamsExt.SCHEDULE_TYPE.SAT -> context.getString(R.string.aichat_repeat_sat)
            ScheduleParamsExt.SCHEDULE_TYPE.SUN -> context.getString(R.string.aichat_repeat_sun)
            else -> context.getString(R.string.aichat_schedule_action_unknown)
        }
    }

    private fun buildDateTimeLabel(entry: NasCommandExecutor.PowerScheduleEntry): String {
        val sb = StringBuilder()
        // With a date the label reads "<date> <time>"; without one it is the time alone, with no
        // leading space.
        entry.dateStr?.let { sb.append("$it ") }
        sb.append(entry.time)
        return sb.toString()
    }

}
