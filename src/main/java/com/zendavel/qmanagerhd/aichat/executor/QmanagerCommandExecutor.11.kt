package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.ui.ActionParamConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.lanmetro.debugtools.DebugLog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.MonthDay
import java.time.Year
import java.time.format.DateTimeFormatter

open class QmanagerCommandExecutor(
    context: Context,
    nativeLibInterface: NativeLibInterface,
    isOwnerFetcher: () -> Boolean = { false },
    hasPasswordResetPermission: Boolean = false
) : QBU_AiChatCommandExecutor {

    // Holding the application context keeps an Activity from being retained by this executor.
    private val context: Context = context.applicationContext

    private val executor: NasCommandExecutor = NasCommandExecutor(context, nativeLibInterface, isOwnerFetcher, hasPasswordResetPermission)

    private data class CachedPowerSchedule(
        val result: NasCommandExecutor.PowerScheduleResult,
        val timestamp: Long
    )

    enum class PasswordPolicyOutcome {
        PASS,
        VIOLATION,
        POLICY_UNAVAILABLE
    }

    /**
     * 建立新使用者前的確認對話；使用者確認後才實際建立帳號。
     */
    private fun confirmCreateUser(username: String, password: String): QBU_CommandResult {
        val message = context.getString(R.string.aichat_confirm_create_user) + "\n\n" +
            context.getString(R.string.aichat_confirm_create_user_username, username) + "\n" +
            context.getString(R.string.aichat_confirm_create_user_password, password)
        // The first lambda runs on confirm and performs the creation. The second runs on cancel
        // and changes nothing.
        return QBU_CommandResult.NeedFollowUpChoice(
            message,
            context.getString(R.string.aichat_label_confirm),
            context.getString(R.string.aichat_label_cancel),
            {
                val result = runWithTimeout { executor.createUser(username, password) }
                // null 表示無法連線；空字串表示成功；"DUPLICATE:" 前綴表示帳號已存在
                when {
                    result == null -> QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
                    result.isEmpty() -> QBU_CommandResult.Text(context.getString(R.string.aichat_create_user_success))
                    result.startsWith("DUPLICATE:") -> QBU_CommandResult.Error(
                        context.getString(R.string.aichat_error_create_user_duplicate, result.removePrefix("DUPLICATE:"))
                    )
                    else -> QBU_CommandResult.Error(result)
                }
            },
            { QBU_CommandResult.Text(context.getString(R.string.aichat_msg_operation_cancelled)) }
        )
    }

    override fun getRequiredParams(action: String): List<String> {
        // An action with no config has no required params.
        return ActionParamConfig.getConfig(context, action)?.requiredParams ?: emptyList()
    }

    override fun getConditionalRequiredParams(action: String): Map<String, (Map<String, String>) -> Boolean> {
        // An action with no config has no conditional params.
        return ActionParamConfig.getConfig(context, action)?.conditionalRequiredParams ?: emptyMap()
    }

    override fun getParamQuestion(action: String, param: String): String? {
        // Null when the action or param has no configured question.
        return ActionParamConfig.getConfig(context, action)?.paramQuestions?.get(param)
    }

    override fun getParamFollowUpFailedText(): String {
        return context.getString(R.string.aichat_param_followup_failed)
    }

    // Missing params are asked about at most once before the failed text is shown.
    override fun getMaxParamFollowUpRounds(): Int = 1

    /**
     * 驗證提取到的參數值是否合理。
     */
    override fun validateParams(action: String, params: Map<String, String>): String? {
        // toggle_power_schedule 預檢：若明確指定編號，驗證是否在目前清單範圍內
        if (action == "toggle_power_schedule") {
            val target = params["target"]
            if (target != null && target != "all") {
                val cached = peekPowerScheduleCache()
                if (cached != null) {
                    // Targets are 1-based: "3" becomes index 2, and non-numeric text becomes null
                    // and is rejected. Without a cached list, the number is not checked here.
                    val index = target.toIntOrNull()?.minus(1)
                    if (index == null || index !in cached.entries.indices) {
                        return context.getString(R.string.aichat_msg_invalid_schedule_number)
                    }
                }
            }
        }
        // delete_power_schedule 預檢：expired 須至少對應到一筆已過期項目，指定編號須在目前清單範圍內。
        if (action == "delete_power_schedule") {
            val target = params["target"]
            if (target != null && target != "all") {
                val cached = peekPowerScheduleCache()
                if (cached != null) {
                    if (target == "expired") {
                        // Entries with no dateStr never count as expired, so a list of only
                        // undated entries yields the no-expired message.
                        val hasExpiredSchedule = cached.entries.any { it.dateStr != null && isEntryExpired(it) }
                        if (!hasExpiredSchedule) {
                            return context.getString(R.string.aichat_msg_no_expired_schedules)
                        }
                    } else {
                        val index = target.toIntOrNull()?.minus(1)
                        if (index == null || index !in cached.entries.indices) {
                            return context.getString(R.string.aichat_msg_invalid_schedule_number)
                        }
                    }
                }
            }
        }

        // 參數正規化：修正日期格式、移除無效值
        val normalized = fillScheduleDefaults(params)

        // 僅在使用者已指定時間時才驗證 shutdown/restart/sleep_nas（Step 2 不填預設值）
        val needsTimeDefault = normalized["schedule_time"].isNullOrEmpty()

        // power_on_schedule is always validated. shutdown, restart and sleep_nas are validated
        // only when a time survived normalization. Every other action passes.
        if (action != "power_on_schedule" &&
            (!(action == "shutdown" || action == "restart" || action == "sleep_nas") || needsTimeDefault)) {
            return null // 其他指令及未指定時間的 shutdown/restart/sleep_nas 不做時間驗證
        }

        // 填充預設值後驗證過期
        return validateScheduleParams(normalized)
    }

    /**
     * 正規化時間/日期欄位，無效值會被移除，並將 repeat 固定為 "once"。
     * 時間與日期只指定其一時補上另一個的預設值；皆未指定時保留空值，由 Step 2 詢問使用者。
     */
    private fun fillScheduleDefaults(params: Map<String, String>): MutableMap<String, String> {
        val normalized = params.toMutableMap()

        // 0-1. 正規化 schedule_time 為 "HH:mm"（中文 AM/PM -> 24h）
        normalized["schedule_time"]?.let { raw ->
            val normalizedTime = normalizeTimeFormat(raw)
            // 若正規化後仍非合法 24h 時間，清空該欄位，走詢問流程
            try {
                // Only a string matching HH:mm, such as "21:30", is kept. Anything else is removed
                // so that timeMissing is true and the time is asked for again.
                LocalTime.parse(normalizedTime, DateTimeFormatter.ofPattern("HH:mm"))
                // The map is rewritten only when normalization changed the text.
                if (normalizedTime != raw) {
                    normalized["schedule_time"] = normalizedTime
                }
            } catch (_: Exception) {
                DebugLog.log("QmanagerCmdExecutor fillScheduleDefaults: invalid schedule_time '$raw' (normalized='$normalizedTime'), cleared")
                normalized.remove("schedule_time")
            }
        }

        // 0-2. 正規化 schedule_date 為 "yyyy-MM-dd"（容錯：M/d、MM-dd 等格式）
        normalized["schedule_date"]?.let { raw ->
            val normalizedDate = normalizeDate(raw)
            if (normalizedDate != null) {
                if (normalizedDate != raw) normalized["schedule_date"] = normalizedDate
            } else {
                DebugLog.log("QmanagerCmdExecutor fillScheduleDefaults: invalid schedule_date '$raw', cleared")
                normalized.remove("schedule_date")
            }
        }

        // 1. 重複模式固定為 "once"
        normalized["repeat"] = "once"

        // These flags see values after invalid fields were removed, so a dropped field counts as
        // missing.
        val timeMissing = normalized["schedule_time"].isNullOrEmpty()
        val dateMissing = normalized["schedule_date"].isNullOrEmpty()
        // repeat was set just above, so this is "once" here.
        val repeatMode = normalized["repeat"] ?: "once"

        // 2. 僅在使用者已指定時間但未指定日期時，依重複模式填充預設日期
        if (!timeMissing && dateMissing) {
            // 僅在一次性模式下對齊到「今天」
            if (repeatMode == "once") normalized["schedule_date"] = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }

        // 3. 僅在使用者已指定日期但未指定時間時，填充預設時間為 "00:00"
        if (timeMissing && !dateMissing) {
            // Midnight is also checked for expiry, so a date of today with no time becomes 00:00
            // today and is rejected as past.
            normalized["schedule_time"] = "00:00"
        }

        // 時間與日期皆未指定者保留給 Step 2 詢問使用者，不預先填入。

        return normalized
    }

    /**
     * 將 LLM 回傳的 schedule_date 正規化為 yyyy-MM-dd。
     * 支援格式：yyyy-MM-dd（直接通過）、M/d、MM/dd、M-d、MM-dd（自動補上當年度）。
     * 無法解析時回傳 null。
     */
    private fun normalizeDate(dateStr: String): String? {
        // 直接通過
        try {
            val parsed = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            return parsed.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } catch (_: Exception) { }

        // 無年的格式 → 補上當年度
        val noYearPatterns = listOf("M/d", "MM/dd", "M-d", "MM-dd")
        // Patterns are tried in order and the first that parses wins.
        for (pattern in noYearPatterns) {
            try {
                val md = MonthDay.parse(dateStr, DateTimeFormatter.ofPattern(pattern))
                // The current year is used with no rollover. "1/2" entered in December becomes
                // January of this year, which the expiry check then rejects. MonthDay.atYear turns
                // 2/29 into 2/28 in a non-leap year.
                val year = Year.now().value
                val full = md.atYear(year)
                return full.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            } catch (_: Exception) { }
        }
        // Null makes the caller remove schedule_date, so it counts as missing.
        return null
    }

    /**
     * 根據 uptime 的天/時/分欄位組裝「X 天 X 時 X 分」字串。
     * 空欄位視為 0；全為 0 時回傳空字串（代表未顯示）。
     */
    private fun formatUptime(result: NasCommandExecutor.SystemStatusResult): String {
        // For example, day "" with hour "3" and min "" formats as 0, 3, 0.
        val day = result.uptimeDay.ifEmpty { "0" }
        val hour = result.uptimeHour.ifEmpty { "0" }
        val min = result.uptimeMin.ifEmpty { "0" }
        if (day == "0" && hour == "0" && min == "0") return ""
        return context.getString(R.string.aichat_sysinfo_uptime_format, day, hour, min)
    }

    /**
     * 驗證排程日期時間不是過去的時間，防止在執行階段才被 NAS 拒絕。
     */
    private fun validateScheduleParams(params: Map<String, String>): String? {
        val timeStr = params["schedule_time"]?.takeIf { it.isNotEmpty() } ?: return null
        val dateStr = params["schedule_date"]?.takeIf { it.isNotEmpty() } ?: return null
        val repeat = params["repeat"] ?: "once"
        // 只有一次性排程指定的日期/時間才會檢查過去性，不會阻擋每日/每週/每月重複模式。
        if (repeat != "once") return null

        try {
            val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            val scheduled = LocalDateTime.parse("$dateStr $timeStr", fmt)
            // now() carries seconds while the schedule has none. At 14:30:20, "14:30" today is
            // already before now and is rejected.
            if (scheduled.isBefore(LocalDateTime.now())) {
                return context.getString(R.string.aichat_error_invalid_schedule_time)
            }
        } catch (e: Exception) {
            // An unparsable date or time is logged and allowed through rather than blocking the
            // command.
            DebugLog.log("QmanagerCmdExecutor validateScheduleParams: expiry check parse failed: $dateStr $timeStr (${e.message})")
        }
        return null
    }

}
