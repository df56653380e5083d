/*
 * Turns action maps that a language model extracts from chat text into NAS requests and chat
 * results for the QBU_AiChatCommandExecutor interface. Prompt methods supply the classification,
 * parameter and date/time prompts. validateParams and fillScheduleDefaults normalize and check the
 * extracted values, preCheckAction tests network, session and feature support, and execute sends
 * each action through runAction to one handler under a 60-second limit. Query handlers call
 * NasCommandExecutor and return Text, Error, Custom card data or SilentNavigation. Power actions,
 * schedule creation and user creation instead return NeedFollowUpChoice dialogs, whose confirm
 * callbacks make the NAS call inside runWithTimeout. A ten-second power schedule cache is shared
 * by the pre-check, confirmation extras, validation and display paths and is cleared after each
 * successful schedule change, while a one-shot transient password is consumed by user creation.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.common.library.util.QCL_NetworkCheck
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.zendavel.qmanagerhd.aichat.ui.ActionParamConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import java.util.Calendar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.zendavel.qmanagerhd.util.ScheduleParamsExt
import com.zendavel.qmanagerhd.aichat.util.UsernameValidator
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.CommonFunctions
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.MonthDay
import java.time.Year
import java.time.format.DateTimeFormatter

/**
 * managerAPI may be null: preCheckAction then reports the NAS as unreachable, and
 * executeDisplaySystemLogs returns the same error. Otherwise it reaches the NAS only through the
 * NasCommandExecutor built from it. nasIp is used only to build that executor.
 */
open class QmanagerCommandExecutor(
    private val context: Context,
    private val nasIp: String,
    internal val managerAPI: ManagerAPI?
) : QBU_AiChatCommandExecutor {

    companion object {
        /**
         * Log prefix used by runWithTimeout and getPowerScheduleCached; other handlers write the
         * same name inline in their log lines.
         */
        private const val TAG = "QmanagerCmdExecutor"
        private const val RAM_WARNING_THRESHOLD = 90.0f
        private const val CPU_WARNING_THRESHOLD = 90.0f
        private const val STORAGE_WARNING_THRESHOLD = 80.0f
        private const val USERNAME_MAX_LENGTH = 32
        /** How long a cached power schedule result remains valid, in milliseconds. */
        private const val POWER_SCHEDULE_CACHE_TTL_MS = 10_000L

        /**
         * Already-normalized 24-hour form: a two-digit hour from 00 to 23, a colon and a minute
         * from 00 to 59. So '09:11' and '23:59' pass through unchanged, while '9:11' and '24:00'
         * do not.
         */
        private val REGEX_HHMM_COLON = Regex("""^([01]\d|2[0-3]):[0-5]\d$""")
        /**
         * Single-digit hour with colon, for example "7:05"; only hours 0–9 are accepted.
         *
         * Allows only a single-digit hour, so "9:11" becomes "09:11". Out-of-range two-digit hours
         * such as "24:00" do not match here either.
         */
        private val REGEX_H_COLON_MM = Regex("""^([0-9]):([0-5]\d)$""")
        /**
         * Four digits with no colon, hour 00 to 23 and minute 00 to 59: '0930' and '1111' match,
         * while '2400' and '1260' do not.
         */
        private val REGEX_HHMM = Regex("""^([01]\d|2[0-3])([0-5]\d)$""")
        /**
         * Three digits, for example "930" for 9:30.
         *
         * Three-digit form, so "911" becomes "09:11". It differs in length from REGEX_HHMM, so the
         * order in which the two are tried does not matter.
         */
        private val REGEX_HMM = Regex("""^([0-9])([0-5]\d)$""")

        /**
         * Navigation target keys for the chat UI. The same values appear as literals in the
         * navAction and SilentNavigation results below, such as 'SYSTEM_LOG', 'ACCESS_LOG' and
         * 'CREATE_USER_FORM'.
         */
        const val NAV_SYSTEM_LOG = "SYSTEM_LOG"
        const val NAV_ACCESS_LOG = "ACCESS_LOG"
        const val NAV_CREATE_USER_FORM = "CREATE_USER_FORM"
        const val NAV_STORAGE_DETAIL = "STORAGE_DETAIL"
        const val NAV_SHOW_SUGGESTIONS = "SHOW_SUGGESTIONS"
        /**
         * Prefill key for the policy error. It equals the 'password_error' key that
         * executeCreateUser writes when it sends a password that breaks the policy back to the
         * form.
         */
        const val EXTRA_PASSWORD_ERROR = "password_error"

        /** Hard timeout for any single command execution. */
        private const val EXECUTION_TIMEOUT_MS = 60_000L

        /**
         * Parameter key for the look-back window in hours, read by the login failure and login
         * history handlers. Both default to 168 hours (seven days) when the value is missing or
         * not an integer.
         */
        private const val KEY_HOURS = "hours"

        /**
         * Normalize a raw time string into HH:MM format.
         * Handles: "11:11" -> "11:11", "1111" -> "11:11", "9:11" -> "09:11", "911" -> "09:11"
         */
        @JvmStatic
        internal fun normalizeTimeFormat(raw: String): String {
            // Surrounding spaces are dropped first, so ' 9:11 ' normalizes like '9:11'. Input that
            // matches no form is also returned in its trimmed form rather than as given.
            val t = raw.trim()
            // Empty or blank input comes back as an empty string; fillScheduleDefaults then fails
            // to parse it as HH:mm and removes the field.
            if (t.isEmpty()) return t
            // Already HH:MM with leading zeros - pass through
            if (REGEX_HHMM_COLON.matches(t)) return t
            // H:MM without leading zero e.g. "9:11"
            val colonMatch = REGEX_H_COLON_MM.matchEntire(t)
            // For '7:05', group 1 is '7', padded to '07', giving '07:05'. The regex has already
            // limited the minute to 00 to 59.
            if (colonMatch != null) {
                val h = colonMatch.groupValues[1].padStart(2, '0')
                val m = colonMatch.groupValues[2]
                return "$h:$m"
            }
            // HHMM without colon e.g. "1111"
            val hhmmMatch = REGEX_HHMM.matchEntire(t)
            // '1111' splits into groups '11' and '11' and becomes '11:11'. The regex has already
            // range-checked both halves, so no padding is needed.
            if (hhmmMatch != null) {
                return "${hhmmMatch.groupValues[1]}:${hhmmMatch.groupValues[2]}"
            }
            // HMM without colon e.g. "911"
            val hmmMatch = REGEX_HMM.matchEntire(t)
            // '911' splits into '9' and '11', and the hour is padded to '09', giving '09:11'.
            if (hmmMatch != null) {
                val h = hmmMatch.groupValues[1].padStart(2, '0')
                return "$h:${hmmMatch.groupValues[2]}"
            }
            // Inputs that match no form, such as '2400', '24:00' or '9.30', come back unchanged.
            // fillScheduleDefaults then fails to parse them as HH:mm and removes schedule_time.
            return t
        }

        /**
         * Folds the two policy inputs into one outcome, and a missing policy wins over any
         * message. So (false, 'too short') yields POLICY_UNAVAILABLE, (true, 'too short') yields
         * VIOLATION and (true, '') yields PASS.
         */
        @JvmStatic
        internal fun decidePasswordPolicyOutcome(
            policyAvailable: Boolean,
            policyErrorMsg: String
        ): PasswordPolicyOutcome =
            when {
                !policyAvailable -> PasswordPolicyOutcome.POLICY_UNAVAILABLE
                policyErrorMsg.isNotEmpty() -> PasswordPolicyOutcome.VIOLATION
                else -> PasswordPolicyOutcome.PASS
            }

        /**
         * Attaches the message that fits each outcome: VIOLATION carries the policy text and
         * POLICY_UNAVAILABLE the fallback text. PASS carries neither, so both strings are simply
         * dropped.
         */
        @JvmStatic
        internal fun buildPasswordPolicyCheck(
            outcome: PasswordPolicyOutcome,
            policyErrorMsg: String,
            unavailableMsg: String
        ): PasswordPolicyCheck = when (outcome) {
            PasswordPolicyOutcome.PASS -> PasswordPolicyCheck.Pass
            PasswordPolicyOutcome.VIOLATION -> PasswordPolicyCheck.Violation(policyErrorMsg)
            PasswordPolicyOutcome.POLICY_UNAVAILABLE -> PasswordPolicyCheck.Unavailable(unavailableMsg)
        }

        /**
         * Reduces a check to the text a form should show: null means the password may be used.
         * Violation and Unavailable both yield their message, so callers cannot tell the two apart
         * from this value alone.
         */
        @JvmStatic
        internal fun formErrorMessageOf(check: PasswordPolicyCheck): String? = when (check) {
            PasswordPolicyCheck.Pass -> null
            is PasswordPolicyCheck.Violation -> check.message
            is PasswordPolicyCheck.Unavailable -> check.message
        }

        /**
         * Maps repeat codes to localized labels. Any other code, including 'once', is returned
         * unchanged; buildScheduleConfirmMessage calls this only when repeat is not 'once'.
         */
        fun repeatToDisplay(context: Context, repeat: String): String = when (repeat) {
            "weekend" -> context.getString(R.string.aichat_repeat_weekend)
            "weekday" -> context.getString(R.string.aichat_repeat_weekday)
            "everyday" -> context.getString(R.string.aichat_repeat_everyday)
            "sun" -> context.getString(R.string.aichat_repeat_sun)
            "mon" -> context.getString(R.string.aichat_repeat_mon)
            "tue" -> context.getString(R.string.aichat_repeat_tue)
            "wed" -> context.getString(R.string.aichat_repeat_wed)
            "thu" -> context.getString(R.string.aichat_repeat_thu)
            "fri" -> context.getString(R.string.aichat_repeat_fri)
            "sat" -> context.getString(R.string.aichat_repeat_sat)
            else  -> repeat
        }

        /**
         * Maps schedule action codes to localized labels. 'shutdown', 'sleep', 'power_on' and
         * 'restart' are the codes the handlers in this class pass in, and any other value is shown
         * raw.
         */
        private fun scheduleActionToDisplay(context: Context, action: String): String = when (action) {
            "shutdown" -> context.getString(R.string.aichat_schedule_action_shutdown)
            "sleep"    -> context.getString(R.string.aichat_schedule_action_sleep)
            "power_on" -> context.getString(R.string.aichat_schedule_action_power_on)
            "restart"  -> context.getString(R.string.aichat_schedule_action_restart)
            else       -> action
        }

        /**
         * Builds the confirmation sentence from the localized action and a time label. The label
         * depends on repeat and date, as the cases below show.
         */
        fun buildScheduleConfirmMessage(
            context: Context, scheduleAction: String, time: String, date: String?, repeat: String
        ): String {
            val actionDisplay = scheduleActionToDisplay(context, scheduleAction)
            val scheduleTimeDisplay = when {
                // A one-time run with a date shows the date with its hyphens turned into slashes,
                // then a space and the time. For example, a yyyy-MM-dd date plus '08:30' becomes
                // 'yyyy/MM/dd 08:30'.
                repeat == "once" && !date.isNullOrEmpty() -> date.replace("-", "/") + " " + time
                // Repeating runs show the time followed by the localized repeat label in
                // parentheses, so '23:00' with 'weekday' becomes '23:00 (<weekday label>)'. The
                // handlers in this class always pass 'once', because fillScheduleDefaults sets it.
                repeat != "once" -> "$time (${repeatToDisplay(context, repeat)})"
                else -> time
            }
            return context.getString(R.string.aichat_confirm_schedule_message, actionDisplay, scheduleTimeDisplay)
        }
    }

    /** Callback invoked with a status message resource when an immediate power action succeeds. */
    var onImmediatePowerActionSuccess: ((Int) -> Unit)? = null

    /**
     * Invoked when the help action runs, just before the silent navigation result is returned. It
     * stays null unless the host sets it, and in that case help only navigates.
     */
    var onHelpSheetRequested: (() -> Unit)? = null

    /**
     * Carries out the NAS requests of the execute handlers, built from the same nasIp and
     * managerAPI as this instance. It is internal, so code in the same module can reach it
     * directly.
     */
    internal val executor = NasCommandExecutor(nasIp, managerAPI)

    /**
     * A getPowerSchedule() result together with the time it was fetched.
     * The field holding it is @Volatile for visibility across coroutine contexts.
     */
    private data class CachedPowerSchedule(
        val result: NasCommandExecutor.PowerScheduleResult,
        val timestamp: Long
    )
    @Volatile private var powerScheduleCache: CachedPowerSchedule? = null

    /** Returns cached PowerScheduleResult if still fresh, otherwise calls the API. */
    private suspend fun getPowerScheduleCached(): NasCommandExecutor.PowerScheduleResult? {
        // Age is measured against wall-clock time. A value fetched at t is served until t + 9,999
        // ms, so a call at t + 4,000 ms is a hit and one at t + 10,000 ms refetches.
        val now = System.currentTimeMillis()
        // Read once into a local, so the freshness test and the returned result come from the same
        // snapshot even if another coroutine clears the field meanwhile.
        val cached = powerScheduleCache
        if (cached != null && (now - cached.timestamp) < POWER_SCHEDULE_CACHE_TTL_MS) {
            DebugLog.log("$TAG getPowerScheduleCached: cache hit (age=${now - cached.timestamp}ms)")
            return cached.result
        }
        // A miss fetches on Dispatchers.IO under the 60-second limit. A timeout, an exception or a
        // null result returns null without touching the cache, so the next call tries again. Two
        // overlapping misses can both fetch, and the later write wins.
        val fresh = runWithTimeout {
            withContext(Dispatchers.IO) { getPowerScheduleFresh() }
        } ?: return null
        // The stored time is taken after the fetch finishes, so even a slow fetch gets the full
        // ten seconds of freshness.
        powerScheduleCache = CachedPowerSchedule(fresh, System.currentTimeMillis())
        return fresh
    }

    /** Clears the power schedule cache. */
    private fun invalidatePowerScheduleCache() {
        // Called after each successful create, toggle or delete, so the next read refetches
        // instead of showing the list from before the change.
        powerScheduleCache = null
    }

    /** Returns the cached PowerScheduleResult if still within TTL, without making any API call. */
    private fun peekPowerScheduleCache(): NasCommandExecutor.PowerScheduleResult? {
        // Network-free view of the cache for validateParams, which is not suspend and cannot
        // fetch. An absent or stale cache yields null, and validation then skips its range checks.
        val cached = powerScheduleCache ?: return null
        return if ((System.currentTimeMillis() - cached.timestamp) < POWER_SCHEDULE_CACHE_TTL_MS) {
            cached.result
        } else null
    }

    /** Actions that skip the second stage. */
    private val skipStage2Actions = setOf("locate_nas", "help", "display_power_schedule", "display_storage")

    /** Prefix put in front of the stage 3 prompt */
    private val bilingualStagePrefix =
        "Output JSON only — no other text allowed.\n" +
        "請只輸出 JSON，不得輸出任何其他文字。\n" +
        "【Output format / 輸出格式】{\"action\":\"...\", ...params}\n\n"

    /**
     * Password handed in for a single upcoming operation.
     * It is cleared as soon as it is consumed.
     */
    @Volatile
    private var transientPassword: String? = null

    /**
     * Store the session password for a single upcoming operation.
     */
    fun setTransientPassword(password: String) {
        // Overwrites any earlier unused value; only the next executeCreateUser call reads it.
        transientPassword = password
    }

    /** Consume and clear the transient password. Returns null if not set. */
    private fun consumeTransientPassword(): String? {
        // Read and clear are two separate steps on a @Volatile field. In sequential use, each
        // value set is handed out once, and later calls return null until setTransientPassword
        // runs again.
        val pwd = transientPassword
        transientPassword = null
        return pwd
    }

    /**
     * Names reported to the host as supported. 'unknown_command' has no branch in runAction, so it
     * ends in the unknown-command error, as does the 'unknown' action from the stage 1 prompt.
     */
    override fun getSupportedActions(): Set<String> = setOf(
        "locate_nas",
        "display_system_info",
        "display_system_logs",
        "display_power_schedule",
        "display_online_users",
        "display_storage",
        "check_login_failures",
        "check_login_history",
        "shutdown",
        "restart",
        "sleep_nas",
        "power_on_schedule",
        "toggle_power_schedule",
        "delete_power_schedule",
        "create_user",
        "help",
        "unknown_command"
    )

    /**
     * Runs [block] with a 60-second timeout.
     *
     * Returns the block's result, or null if it timed out or failed with an exception.
     * Cancellation is rethrown.
     */
    private suspend fun <T : Any> runWithTimeout(block: suspend () -> T?): T? {
        // A fresh scope on Dispatchers.Default runs the block apart from the caller's job. An
        // exception from the block therefore surfaces only through await and is caught below,
        // instead of cancelling the caller.
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        return try {
            val deferred = scope.async { block() }
            // A null returned by the block itself cannot be told apart from a timeout or a
            // failure, so callers treat every null alike.
            withTimeout(60_000L) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            // This clause comes before the CancellationException clause because
            // TimeoutCancellationException is itself a CancellationException; in the other order,
            // a timeout would be rethrown as a cancellation.
            DebugLog.log("$TAG runWithTimeout: timed out")
            null
        } catch (e: CancellationException) {
            // Any other cancellation means the calling coroutine itself is being cancelled, so it
            // is propagated instead of being turned into a null result.
            throw e
        } catch (e: Exception) {
            // Ordinary exceptions from the block, such as network errors rethrown by await, become
            // null. Callers report that null as unreachable or failed.
            DebugLog.log("$TAG runWithTimeout: unexpected error: ${e.message}")
            null
        } finally {
            // Always cancels the scope. This stops the async block if it is still running after a
            // timeout, and does nothing once the block has finished.
            scope.cancel()
        }
    }

    /**
     * Returns a localized reason to refuse the action before it runs, or null to allow it. The
     * checks run in order and the first failure wins, so a device without network gets the
     * no-network text even for sleep_nas.
     */
    override suspend fun preCheckAction(action: String): String? {
        // help needs no NAS, so it skips every check, including the network test.
        if (action == "help") return null

        if (!QCL_NetworkCheck.isNetworkAvailable(context)) {
            return context.getString(R.string.str_no_network)
        }
        if (managerAPI == null) {
            return context.getString(R.string.aichat_error_nas_unreachable)
        }
        // Without the app-wide session there is nothing to address the request to, so the NAS is
        // reported as unreachable.
        val session = BaseMainFrameWithSlideMenu.mSession
            ?: return context.getString(R.string.aichat_error_nas_unreachable)

        // A timeout, an exception or a false answer all count as unreachable; only an exact true
        // passes.
        val reachable = runWithTimeout { isSessionReachable(session) }
        if (reachable != true) {
            return context.getString(R.string.aichat_error_nas_unreachable)
        }

        // Checked only after reachability, so an offline NAS is reported as unreachable rather
        // than as unsupported.
        if (action == "locate_nas" && !executor.isLocateNasSupported()) {
            return context.getString(R.string.aichat_error_locate_nas_not_supported)
        }

        if (action == "sleep_nas") {
            // A failed or timed-out support query is reported as a sleep failure, while a definite
            // false is reported as not supported.
            val supported = runWithTimeout { checkSleepSupported() }
                ?: return context.getString(R.string.aichat_error_sleep_failed)
            if (!supported) return context.getString(R.string.aichat_error_sleep_not_supported)
        }

        // Power schedule changes need an existing schedule; the lookup goes through the TTL cache.
        if ((action == "toggle_power_schedule" || action == "delete_power_schedule")) {
            // The list fetched here is normally the same one that getConfirmationExtras and
            // validateParams resolve targets against during the next ten seconds.
            val psResult = getPowerScheduleCached()
                ?: return context.getString(R.string.aichat_error_power_schedule_failed)
            // An empty schedule stops toggle and delete early with a no-schedule message, before
            // the executor is ever called.
            if (psResult.entries.isEmpty()) {
                return context.getString(R.string.aichat_msg_no_power_schedule)
            }
        }

        return null
    }

    override fun getStagePrefix(): String = bilingualStagePrefix

    // Stage-1 classification prompt that maps a user's intent onto one of the allowed NAS actions.
    override fun getStage1Prompt(): String = """
You are the "intent → action" classifier for QNAP NAS AI Assistant.
你是 QNAP NAS AI Assistant 的「語意→指令」分類器。
Determine which action the user wants to execute. Output JSON only — no explanations or extra text.
請判斷使用者想執行哪個 action，只輸出 JSON（不得輸出任何解釋或多餘文字）。
⚠ You MUST only use actions from the list below. Do NOT invent new action names.
⚠ 只能使用下方列表中的 action，禁止自行編造新的 action 名稱。
⚠ Common mistakes — use the CORRECT action name:
  · reboot → restart (NOT "reboot")
  · sleep / hibernate / standby → sleep_nas (NOT "sleep" or "hibernate")
  · power_off / turn_off → shutdown (NOT "power_off")
  · power_on / boot → power_on_schedule (NOT "power_on")
  · decode_intent / classify / parse → DO NOT USE these
⚠ When uncertain, ALWAYS choose unknown. The user's input must CLEARLY and DIRECTLY match an action's description. Antonyms or related-but-different concepts do NOT match.
⚠ 不確定時，一律選 unknown。使用者輸入必須「明確且直接」匹配 action 描述，反義詞或相關但不同的概念不算匹配。

【Output format / 輸出格式】
{"action":"xxx"}

【Valid action list / 合法 action 列表】
1. locate_nas — Locate NAS by triggering a beep / 讓 NAS 發出蜂鳴聲定位
2. shutdown — Shut down (immediately or scheduled) / 關機（立即或排程）
3. restart — Restart (immediately or scheduled) / 重啟（立即或排程）
4. power_on_schedule — Create a power-on schedule (power-on only) / 建立開機排程（僅限開機）
5. sleep_nas — Sleep/hibernate (delayed or immediate) / 延遲休眠或立即休眠
6. display_system_info — View system info (CPU, RAM, temperature, uptime) / 查看系統資訊（CPU、記憶體、溫度、運行時間）
7. display_system_logs — View system logs (warnings, errors, login records) / 查看系統日誌（警告、錯誤、登入紀錄）
8. display_power_schedule — View power schedule list / 查看電源排程清單
9. display_online_users — View online users (filterable by SMB/FTP/SSH, etc.) / 查看線上使用者（可依服務篩選）
10. display_storage — View storage usage / 查看儲存空間使用狀況
11. check_login_failures — Analyze login failure records / 分析登入失敗紀錄
12. check_login_history — Query successful connection records (NOT failure records) / 查詢連線紀錄（非失敗紀錄）
13. create_user — Create a NAS user account / 建立 NAS 使用者帳號
14. toggle_power_schedule — Enable/disable power schedule (not delete) / 啟用或停用電源排程（不是刪除）
15. delete_power_schedule — Delete/remove power schedule (permanent) / 刪除電源排程（永久刪除）
16. help — User asks about available features/commands / 使用者詢問可用功能或指令
17. unknown — Unrecognizable, garbled, or unrelated to NAS / 無法辨識、亂碼、與 NAS 無關

【Classification rules — Power operations (highest priority) / 分類規則 — 電源操作（最重要）】
- Any shutdown intent (immediate or scheduled) → shutdown:
  任何關機意圖（不論立即或含時間）都歸類為 shutdown：
  · "shut down" "power off" "turn off NAS" "shut down the NAS" → shutdown
  · 「立即關機」「馬上關機」「關機」「幫我關機」「關閉NAS」「關閉 NAS」→ shutdown
  · "shut down tomorrow" "shut down every day at 11 PM" → shutdown (NOT power_on_schedule)
  · 「明天關機」「每天晚上11點關機」→ shutdown（不是 power_on_schedule）
  · ⚠ NOT shutdown: 「關閉排程」「關閉電源排程」「關閉所有排程」「關閉所有電源排程」「關閉全部排程」「關閉全部電源排程」→ toggle_power_schedule（不是關機 NAS！）
  · ⚠ NOT shutdown: "close schedule" "turn off schedule" "close all schedules" "turn off all schedules" → toggle_power_schedule
  · ⚠ NOT shutdown: 「清除排程」「清除電源排程」「清除所有排程」「清除所有電源排程」「清除全部電源排程」「刪除所有排程」「刪除所有電源排程」→ delete_power_schedule（不是關機 NAS！）
  · ⚠ NOT shutdown: "clear schedule" "delete schedule" "clear all schedules" "delete all schedules" → delete_power_schedule
  · ⚠ shutdown 的對象只能是 NAS 本身（關閉 NAS、關機）；當對象是「排程」「電源排程」「schedule」時，絕不是 shutdown
- Any restart intent (immediate or scheduled) → restart:
  任何重啟意圖（不論立即或含時間）都歸類為 restart：
  · "restart" "reboot" "restart NAS" "restart the NAS" → restart
  · 「立即重啟」「馬上重啟」「重啟」「重新開機」「重新啟動」「重新啟動 NAS」→ restart
  · "restart tomorrow" "reboot every day at 3 AM" → restart (NOT power_on_schedule)
  · 「明天重啟」「每天凌晨3點重啟」→ restart（不是 power_on_schedule）
- power_on_schedule is only for "power-on schedules":
  power_on_schedule 僅用於「開機排程」：
  · "power on schedule" "set boot time" "schedule power on" → power_on_schedule
  · 「開機排程」「設定開機時間」「設定開機排程」「建立開機排程」→ power_on_schedule
  · "power on every day at 8 AM" "turn on tomorrow" → power_on_schedule
  · 「每天早上8點開機」「明天開機」→ power_on_schedule
- "hibernate" "put NAS to sleep" "put the NAS into sleep" → sleep_nas (immediate)
  「休眠」「讓NAS睡覺」「讓 NAS 進入睡眠模式」「進入睡眠模式」→ sleep_nas（立即休眠）
- "sleep in N minutes/hours" "sleep schedule" → sleep_nas
  「N分鐘/小時後休眠」「休眠排程」「每天晚上11點休眠」→ sleep_nas
  ⚠ "wake up" "wake" "WOL" "喚醒" "叫醒" → unknown (NOT sleep_nas! sleep_nas is ONLY for putting NAS to sleep)

【Classification rules — Other operations / 分類規則 — 其他操作】
- "create user" "add user" "add account" "new user" → create_user
  「建立使用者」「新增帳號」「建立帳號」「加使用者」「新增使用者」→ create_user
  · ⚠ NOT create_user: "delete user" "remove user" "delete account" "remove account" → unknown（不支援刪除使用者）
  · ⚠ NOT create_user: 「刪除使用者」「移除使用者」「刪除帳號」「移除帳號」「刪除使用者帳號」→ unknown（不支援刪除使用者）
  · ⚠ create_user 對象只能是「建立 / 新增 / 加 / create / add / new」；當動詞是「刪除 / 移除 / 取消 / delete / remove / cancel」時，絕不是 create_user
- "find NAS" "where is NAS" "locate" "beep" → locate_nas
  「尋找NAS」「NAS在哪」「定位」「蜂鳴」→ locate_nas
- "system status" "CPU" "memory" "system info" "uptime" "how long has it been running" → display_system_info
  「系統狀態」「CPU」「記憶體」「系統資訊」「運行時間」「開機多久」「uptime」→ display_system_info
- "system logs" "system warnings" "system errors" "recent errors" "show recent errors" → display_system_logs
  「系統日誌」「系統警告」「系統錯誤」「近期錯誤」「顯示近期錯誤」「查看近期錯誤」→ display_system_logs
  · ⚠ NOT display_system_logs: 「登錄記錄」「登入記錄」「登錄紀錄」「登入紀錄」「訪問記錄」「访问记录」「access records」「login records」+ service 名稱（SMB/FTP/HTTP/SSH）→ check_login_history
  · ⚠ display_system_logs 只用於系統層級的警告/錯誤/事件日誌，不用於登入或連線紀錄；含「登錄/登入/連線/訪問」字眼一律 check_login_history
- "storage" "available space" "disk capacity" "disk usage" → display_storage
  「儲存空間」「可用空間」「磁碟容量」「硬碟使用量」→ display_storage
- "power schedule" "schedule list" "view schedules" "boot time" → display_power_schedule
  「電源排程」「排程清單」「查看排程」「開機時間」「查看開機時間」→ display_power_schedule
  (⚠ 「開機時間」/「查看開機時間」/ "boot time" → display_power_schedule, NOT display_system_info; 「開機多久」/「運行時間」/ "uptime" → display_system_info)
- "online users" "who is using NAS" "connected users" "SMB users" "FTP users" → display_online_users
  「線上使用者」「查看使用者」「目前使用者」「誰在用NAS」「連線狀況」「在線用戶」「SMB使用者」「FTP使用者」「透過SMB登入的使用者」→ display_online_users
- "login failures" "suspicious logins" "failed login history" "login failure records" → check_login_failures
  「登入失敗」「可疑登入」「登入失敗紀錄」「登入失敗歷史」「查詢登入失敗」→ check_login_failures
  (⚠ HIGHEST PRIORITY: 含有「失敗/failure/failed」→ 一律 check_login_failures，即使同時含有「歷史/紀錄/history/records」)
- "connection history" "connection records" "login records" "access records" "SMB login records" "HTTP login records" "FTP login records" "SSH login records" → check_login_history
  「連線歷史」「連線紀錄」「登入紀錄」「登入記錄」「登錄紀錄」「登錄記錄」「访问记录」「訪問記錄」「SMB 登錄記錄」「SMB 登入記錄」「HTTP 登錄記錄」「FTP 登錄記錄」「SSH 登入記錄」「最近的 SMB 登錄記錄」「最近的 HTTP 登入紀錄」→ check_login_history
  (⚠ 「登入失敗歷史」「登入失敗紀錄」→ check_login_failures, NOT check_login_history! 「歷史」不代表 check_login_history，必須是無「失敗」的連線紀錄才是 check_login_history)
  (⚠ 「登錄記錄」「登入記錄」「訪問記錄」「access records」+ 任何 service 名稱（SMB/FTP/HTTP/SSH）→ check_login_history, NOT display_system_logs!)
- "enable schedule" "disable schedule" "stop schedule" "turn off schedule" "turn on schedule" "enable all schedules" "disable all schedules" → toggle_power_schedule
  「啟用排程」「停用排程」「停止排程」「停止所有排程」「開啟排程」「關閉排程」「關閉全部排程」「開啟全部排程」「關閉全部電源排程」「開啟全部電源排程」「停用全部排程」「啟用全部排程」「關閉所有排程」「開啟所有排程」「關閉所有電源排程」「開啟所有電源排程」「停用所有排程」「啟用所有排程」「停用所有電源排程」「啟用所有電源排程」→ toggle_power_schedule
  (⚠ 「關閉/開啟」= enable/disable = toggle, NOT delete! 「清除/刪除/移除」= delete)
  (⚠ 「關閉/開啟 + 排程」永遠是 toggle，NOT shutdown — 即使含「關閉」字眼也不能歸類為 shutdown)
  (⚠ 「全部」「所有」同義，皆指全部排程；「關閉全部電源排程」「關閉所有電源排程」「開啟全部電源排程」「開啟所有電源排程」→ toggle_power_schedule, NOT delete_power_schedule, NOT shutdown)
  (⚠ 「關閉/開啟/啟用/停用 + 第N個/編號 + 排程」→ toggle_power_schedule (target=N)，動詞是 enable/disable 即使指定單筆也不是 delete)
- "delete schedule" "remove schedule" "clear schedule" "delete all schedules" "clear all schedules" → delete_power_schedule (only for explicit delete/remove/clear)
  「刪除排程」「清除排程」「移除排程」「清除所有排程」「清除全部排程」「清除所有電源排程」「清除全部電源排程」「刪除所有排程」「刪除全部排程」「刪除全部電源排程」「刪除所有電源排程」「移除所有排程」「移除所有電源排程」→ delete_power_schedule
  (⚠「清除/刪除/移除 + 排程」永遠是 delete_power_schedule，NOT shutdown — 即使含「清除/刪除」字眼也不能歸類為 shutdown)
  (⚠「清除所有排程」「清除全部電源排程」都是刪除（永久），不是停用！「關閉排程」是停用，不是刪除！)
- "help" "what can you do" "available commands" → help
  「幫助」「help」「有什麼指令」「你能做什麼」→ help
- If the intent does NOT clearly match any action above → unknown
  如果意圖未明確匹配以上任何 action → unknown
- Unsupported operations (e.g. wake up/WOL, backup, download, install, update firmware, delete user, modify user) → unknown
  不支援的操作（例如：喚醒/WOL、備份、下載、安裝、更新韌體、刪除使用者、修改使用者、刪除帳號）→ unknown
- Antonyms of supported actions are NOT the same action → unknown
  支援動作的反義詞不等於該動作 → unknown
- Ambiguous or unrelated to NAS → unknown
  語意不明確或與 NAS 無關 → unknown
- Garbled text, repeated characters, incoherent → unknown
  句子夾雜亂碼、重複字元、不通順 → unknown

【Disambiguation examples — strictly follow / 易混淆範例 — 嚴格遵循】
"登入失敗歷史" → {"action":"check_login_failures"}
"登入失敗紀錄" → {"action":"check_login_failures"}
"查詢登入失敗歷史" → {"action":"check_login_failures"}
"連線歷史" → {"action":"check_login_history"}
"登入紀錄" → {"action":"check_login_history"}
"登錄記錄" → {"action":"check_login_history"}
"登入記錄" → {"action":"check_login_history"}
"訪問記錄" → {"action":"check_login_history"}
"查看最近的 SMB 登錄記錄" → {"action":"check_login_history","service":"SMB"}
"查看最近的 HTTP 登錄記錄" → {"action":"check_login_history","service":"HTTP"}
"查看最近的 FTP 登入記錄" → {"action":"check_login_history","service":"FTP"}
"最近的 SSH 訪問記錄" → {"action":"check_login_history","service":"SSH"}
"關閉排程" → {"action":"toggle_power_schedule"}
"關閉全部排程" → {"action":"toggle_power_schedule"}
"關閉全部電源排程" → {"action":"toggle_power_schedule"}
"關閉所有排程" → {"action":"toggle_power_schedule"}
"關閉所有電源排程" → {"action":"toggle_power_schedule"}
"開啟全部電源排程" → {"action":"toggle_power_schedule"}
"開啟所有電源排程" → {"action":"toggle_power_schedule"}
"啟用所有排程" → {"action":"toggle_power_schedule"}
"停用所有排程" → {"action":"toggle_power_schedule"}
"關閉第二個排程" → {"action":"toggle_power_schedule"}
"清除所有電源排程" → {"action":"delete_power_schedule"}
"清除全部排程" → {"action":"delete_power_schedule"}
"清除所有排程" → {"action":"delete_power_schedule"}
"刪除所有電源排程" → {"action":"delete_power_schedule"}
"刪除使用者" → {"action":"unknown"}
"移除使用者" → {"action":"unknown"}
"刪除帳號" → {"action":"unknown"}
"delete user" → {"action":"unknown"}
"remove user" → {"action":"unknown"}

User input / 使用者語意：
    """.trimIndent() + "\n"


    // =========================================================================
    // 3-stage query infrastructure
    // =========================================================================


    override fun getStage2Prompt(action: String): String? {
        // These actions run without any extracted parameters (runAction calls their handlers
        // without the map), so no stage 2 prompt is returned for them.
        if (action in skipStage2Actions) return null
        // Other actions take their parameter prompt from ActionParamConfig; an action without a
        // config also yields null.
        return ActionParamConfig.getConfig(context, action)?.paramPrompt
    }

    override fun getStage3Prompt(action: String): String? {
        // Only actions whose config has a date/time prompt get a stage 3 prompt; for all others
        // the method returns null.
        val dtPrompt = ActionParamConfig.getConfig(context, action)?.dateTimePrompt ?: return null
        // Stamps the device's current local date, time and weekday name, formatted with the
        // default locale, as in 'yyyy-MM-dd HH:mm (weekday)'.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm (EEEE)", java.util.Locale.getDefault()).format(java.util.Date())
        // The prompt is the JSON-only prefix, then the current-time line, then the action's own
        // date/time prompt.
        return bilingualStagePrefix + "\u3010Current time / \u73fe\u5728\u6642\u9593\u3011$now\n\n" + dtPrompt
    }

    /**
     * Names of the parameters stage 3 is to fill; empty when the action has no config.
     */
    override fun getDateTimeParams(action: String): List<String> {
        return ActionParamConfig.getConfig(context, action)?.dateTimeParams ?: emptyList()
    }

    /**
     * Only schedule toggle and delete use this generic confirmation. Power and user actions build
     * their own NeedFollowUpChoice dialogs inside execute.
     */
    override fun getConfirmableActions(): Set<String> {
        return setOf("toggle_power_schedule", "delete_power_schedule")
    }

    /**
     * Every confirmable action uses the same confirm label, so actionType is ignored.
     */
    override fun getConfirmableActionName(actionType: String): String {
        return context.getString(R.string.aichat_label_confirm)
    }

    /**
     * Picks the confirmation question from params['action']. A missing action, or any action other
     * than the two below, gives an empty string.
     */
    override suspend fun buildConfirmationDetail(params: Map<String, String>): String {
        val action = params["action"] ?: return ""
        return when (action) {
            "toggle_power_schedule" -> {
                // Only the exact string 'true' counts as enabling; 'false', 'TRUE', a missing
                // value or anything else picks the disable text.
                val enabled = params["enabled"] == "true"
                context.getString(
                    if (enabled) R.string.aichat_confirm_enable_schedules_above else R.string.aichat_confirm_disable_schedules_above)
            }
            "delete_power_schedule" -> context.getString(R.string.aichat_confirm_delete_schedules)
            else -> ""
        }
    }

    /**
     * Offers a now-or-schedule choice only when a shutdown, restart or sleep has no schedule
     * information. A time, a date, a repeating mode or an explicit immediate flag returns null
     * instead.
     */
    override fun getPreExecutionChoice(action: String, params: Map<String, String>): QBU_AiChatCommandExecutor.PreExecutionChoice? {
        if (action != "shutdown" && action != "restart" && action != "sleep_nas") return null
        // Either part of a schedule is enough to skip the choice, matching how the handlers treat
        // a single part as a schedule.
        if (!params["schedule_time"].isNullOrEmpty() || !params["schedule_date"].isNullOrEmpty()) return null
        val repeat = params["repeat"]
        // An empty repeat or 'once' still counts as unscheduled; 'weekday' or any other value
        // skips the choice.
        if (!repeat.isNullOrEmpty() && repeat != "once") return null
        // immediate 'true' means "now" was already requested, so no choice is offered.
        if (params["immediate"] == "true") return null

        // The immediate button clears the schedule parameters so the rerun takes the immediate
        // branch. For shutdown it also sets boot_schedule_asked, so executeShutdown skips its own
        // power-on question; that question travels as secondCommand instead.
        val clearParams = if (action == "shutdown") mapOf(
            "schedule_time" to "", "schedule_date" to "", "repeat" to "", "boot_schedule_asked" to "true")
        else mapOf("schedule_time" to "", "schedule_date" to "", "repeat" to "")
        // The same warning text is used for shutdown, restart and sleep.
        val warningText = context.getString(R.string.aichat_confirm_shutdown_warning)
        val message = when (action) {
            "shutdown" -> context.getString(R.string.aichat_choice_shutdown_message)
            "sleep_nas" -> context.getString(R.string.aichat_choice_sleep_message)
            "restart" -> context.getString(R.string.aichat_choice_restart_message)
            else -> ""
        }
        // Only shutdown gets a second command: the power-on question, whose after-action returns
        // an empty Text result.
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

    /**
     * Supplies the schedule rows shown in the toggle or delete confirmation. A missing action or
     * target, another action, an unresolvable target or an empty match list all give an empty map.
     */
    override suspend fun getConfirmationExtras(params: Map<String, String>): Map<String, Any> {
        val action = params["action"] ?: return emptyMap()
        val target = params["target"] ?: return emptyMap()
        val entries = when (action) {
            "delete_power_schedule" -> resolveDeleteTargetEntries(target)
            "toggle_power_schedule" -> resolveToggleTargetEntries(target)
            else -> return emptyMap()
        } ?: return emptyMap()
        if (entries.isEmpty()) return emptyMap()
        // Each row uses the same localized action, repeat and date-time labels as the power
        // schedule card, listed under the key 'scheduleItems'.
        val items = entries.map { entry ->
            mapOf(
                "action" to localizeAction(entry.actionCode),
                "repeat" to localizeRepeat(entry.scheduleCode),
                "datetime" to buildDateTimeLabel(entry))
        }
        return mapOf("scheduleItems" to items)
    }

    /**
     * Resolves a delete target against the cached schedule: 'all' returns every entry, 'expired'
     * the dated entries that isEntryExpired accepts, and a number the single entry at that 1-based
     * position. null means the schedule could not be read or the target is unusable.
     */
    private suspend fun resolveDeleteTargetEntries(target: String): List<NasCommandExecutor.PowerScheduleEntry>? {
        val cache = getPowerScheduleCached() ?: return null
        return when {
            target == "all" -> cache.entries
            // Entries without dateStr are skipped, and isEntryExpired returns false for anything
            // but a one-time schedule, so repeating entries never count as expired.
            target == "expired" -> cache.entries.filter { it.dateStr != null && isEntryExpired(it) }
            else -> {
                // '3' picks index 2. '0', a negative number, a number beyond the list size, or any
                // text that is not an integer gives null.
                val num = target.toIntOrNull() ?: return null
                val idx = num - 1
                if (idx in cache.entries.indices) listOf(cache.entries[idx]) else null
            }
        }
    }

    /**
     * Uses the same 1-based numbering as delete but has no 'expired' target; 'expired' is not an
     * integer here and so gives null.
     */
    private suspend fun resolveToggleTargetEntries(target: String): List<NasCommandExecutor.PowerScheduleEntry>? {
        val cache = getPowerScheduleCached() ?: return null
        if (target == "all") return cache.entries
        val num = target.toIntOrNull() ?: return null
        val idx = num - 1
        return if (idx in cache.entries.indices) listOf(cache.entries[idx]) else null
    }

    /** Check if a one-time schedule entry has expired based on its configured date/time */
    private fun isEntryExpired(entry: NasCommandExecutor.PowerScheduleEntry): Boolean {
        // Only ONETIME entries can expire; every other type returns false.
        val scheduleCode = entry.scheduleCode
        val typeCode = com.zendavel.qmanagerhd.util.ScheduleParamsExt.SCHEDULE_TYPE.fromCode(scheduleCode)
        if (typeCode != com.zendavel.qmanagerhd.util.ScheduleParamsExt.SCHEDULE_TYPE.ONETIME) return false
        val dateStr = entry.dateStr ?: return false
        // Parsing errors, such as a non-numeric year, make the entry count as not expired.
        return try {
            // dateStr is read as year/month/day separated by slashes; any other number of parts
            // returns false.
            val dateParts = dateStr.split("/")
            if (dateParts.size != 3) return false
            val cal = Calendar.getInstance()
            // Calendar months are zero-based, hence the minus one. The default calendar is
            // lenient, so an out-of-range month or day rolls over instead of failing.
            cal.set(dateParts[0].toInt(), dateParts[1].toInt() - 1, dateParts[2].toInt())
            // A missing or non-numeric hour or minute falls back to 0, so time '7' means 07:00 and
            // an empty time means midnight.
            val timeParts = entry.time.split(":")
            cal.set(Calendar.HOUR_OF_DAY, timeParts.getOrNull(0)?.toIntOrNull() ?: 0)
            cal.set(Calendar.MINUTE, timeParts.getOrNull(1)?.toIntOrNull() ?: 0)
            // Seconds and milliseconds are zeroed, so the comparison uses the entry's minute
            // rather than the moment the calendar was created.
            cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0)
            // Expired means strictly earlier than now in the default time zone. An entry for the
            // current minute counts as expired as soon as that minute has begun.
            cal.timeInMillis < System.currentTimeMillis()
        } catch (e: Exception) { false }
    }


    /**
     * Entry point for a parsed action map; a map without 'action' is rejected before any NAS work.
     */
    override suspend fun execute(action: Map<String, String>): QBU_CommandResult {
        val actionName = action["action"] ?: return QBU_CommandResult.Error(
            context.getString(R.string.aichat_error_missing_action)
        )

        // Execute the action on a fresh coroutine scope (not the caller's scope) inside a
        // hard-timeout boundary; the scope is cancelled once the command has finished.
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        return try {
            // runAction runs on a fresh Dispatchers.Default scope, and each handler's own
            // withContext(Dispatchers.IO) decides which work moves to the IO pool. Handlers that
            // return NeedFollowUpChoice finish once the dialog is built; their confirm callbacks
            // run later, outside this limit, under their own runWithTimeout.
            val deferred = scope.async { runAction(actionName, action) }
            // Only a timeout is turned into an Error result here. Other exceptions from runAction,
            // and cancellation of the caller, propagate.
            withTimeout(EXECUTION_TIMEOUT_MS) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            DebugLog.log("QmanagerCmdExecutor execute($actionName) timed out (hard timeout)")
            QBU_CommandResult.Error(
                context.getString(R.string.aichat_error_nas_unreachable)
            )
        } finally {
            // Cancels the scope after both success and timeout, so a timed-out handler stops at
            // its next suspension point.
            scope.cancel()
        }
    }

    /** Dispatches a parsed action to the function that carries it out. */
    private suspend fun runAction(actionName: String, action: Map<String, String>): QBU_CommandResult =
        when (actionName) {
            "locate_nas" -> executeLocateNas()
            "display_system_info" -> executeDisplaySystemInfo(action)
            "display_system_logs" -> executeDisplaySystemLogs(action)
            "display_power_schedule" -> executeDisplayPowerSchedule()
            "display_online_users" -> executeDisplayOnlineUsers(action)
            "display_storage" -> executeDisplayStorage()
            "check_login_failures" -> executeCheckLoginFailures(action)
            "check_login_history" -> executeCheckLoginHistory(action)
            "shutdown" -> executeShutdown(action)
            "restart" -> executeRestart(action)
            "sleep_nas" -> executeSleepNas(action)
            "power_on_schedule" -> executeCreatePowerSchedule(action)
            "toggle_power_schedule" -> executeTogglePowerSchedule(action)
            "delete_power_schedule" -> executeDeletePowerSchedule(action)
            "create_user" -> executeCreateUser(action)
            "help" -> {
                // Help only notifies the host and then returns a SilentNavigation to the
                // suggestions sheet with no extras.
                onHelpSheetRequested?.invoke()
                QBU_CommandResult.SilentNavigation(NAV_SHOW_SUGGESTIONS, null)
            }
            else -> QBU_CommandResult.Error(context.getString(R.string.aichat_error_unknown_command))
        }

    /**
     * findNas returns a plain flag: true becomes a success text and false an error. It has no
     * runWithTimeout of its own, so only execute's 60-second limit bounds it.
     */
    private suspend fun executeLocateNas(): QBU_CommandResult {
        val results = withContext(Dispatchers.IO) {
            executor.findNas()
        }
        return if (results) {
            QBU_CommandResult.Text(
                context.getString(R.string.aichat_msg_locate_nas_success)
            )
        } else {
            QBU_CommandResult.Error(
                context.getString(R.string.aichat_error_locate_nas_failed)
            )
        }
    }

    /**
     * Executes the display_system_info command.
     * Uses the info_type parameter to decide the output format:
     * - "uptime" (without "cpu" or "memory"): returns text with uptime only
     * - "cpu" or "memory" (without "uptime"): returns a system_info_chart
     * - anything else: returns a system_status card combining CPU, memory,
     *   storage volumes and warnings
     */
    private suspend fun executeDisplaySystemInfo(action: Map<String, String>): QBU_CommandResult {
        // Without a status result no text or card can be built, so the handler stops with an error
        // before reading info_type.
        val status = withContext(Dispatchers.IO) {
            executor.checkStatusStructured()
        } ?: return QBU_CommandResult.Error(
            context.getString(R.string.aichat_error_system_info_failed)
        )

        // info_type is matched by substring and case-sensitively. So 'cpu,memory' and 'cpu_usage'
        // both count as cpu, while 'CPU' matches nothing and falls through to the full card.
        val infoType = action["info_type"] ?: ""

        // Uptime only — no chart, no card
        if (infoType.contains("uptime") && !infoType.contains("cpu") && !infoType.contains("memory")) {
            // If formatUptime reports no uptime, the literal 'unknown' is shown.
            val uptime = formatUptime(status).ifEmpty { "unknown" }
            return QBU_CommandResult.Text(
                context.getString(R.string.aichat_msg_uptime, uptime)
            )
        }

        // CPU / Memory specific → system_info_chart
        if ((infoType.contains("cpu") || infoType.contains("memory")) && !infoType.contains("uptime")) {
            // Reached for 'cpu' or 'memory' without 'uptime', e.g. 'memory'. The chart payload
            // carries both usages, whichever one was asked for; 'cpu uptime' skips both branches
            // and gets the full card.
            val chartData = mapOf(
                "customType" to "system_info_chart",
                "cpuUsage" to status.cpuUsage,
                "memoryUsage" to status.memoryUsage,
                "message" to context.getString(R.string.aichat_msg_cpu_memory),
                "showNavButton" to true
            )
            return QBU_CommandResult.Custom("system_info_chart", chartData)
        }

        // Otherwise → system_status card (CPU + Memory + Storage Volumes + Warnings)
        // Uses checkStatusStructured() for CPU/Memory and getStorageUsageStructured() for volumes
        val storageResult = withContext(Dispatchers.IO) {
            // Storage is fetched only for the full card. A null result still yields a card, just
            // with no volumes and no storage warnings.
            executor.getStorageUsageStructured()
        }
        // Each volume map has the same label and usage fields as the storage card, which lets
        // buildWarnings read 'name' and 'percent' from these maps.
        val volumesList = storageResult?.entries?.map { entry ->
            mapOf(
                "name" to formatStorageEntryLabel(entry),
                "used" to entry.usedFormatted,
                "total" to entry.totalFormatted,
                "percent" to entry.usedPercent
            )
        } ?: emptyList<Map<String, Any>>()

        // Compute warnings locally using structured data
        val warnings = buildWarnings(
            cpuUsage = status.cpuUsage,
            memoryUsage = status.memoryUsage,
            volumes = volumesList
        )

        // The card is stamped with the device's local time of this call, formatted with the
        // default locale.
        val now = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        val statusData = mapOf(
            "customType" to "system_status",
            "message" to context.getString(R.string.aichat_msg_system_status),
            "cpuUsage" to status.cpuUsage,
            "memoryUsage" to status.memoryUsage,
            "volumes" to volumesList,
            "warnings" to warnings,
            "updatedAt" to context.getString(R.string.aichat_label_updated_at, now),
            "viewDetailLabel" to context.getString(R.string.aichat_label_view_detail)
        )
        return QBU_CommandResult.Custom("system_status", statusData)
    }


    /**
     * Builds the warning rows for the status card. Each row has the shared health title and one
     * description, in this order: CPU, memory, then volumes in list order.
     */
    private fun buildWarnings(
        cpuUsage: Float,
        memoryUsage: Float,
        volumes: List<Map<String, Any?>>
    ): List<Map<String, String>> {
        val list = mutableListOf<Map<String, String>>()
        val title = context.getString(R.string.aichat_warning_system_health)

        // The limit is inclusive: 90.0 warns, 89.9 does not. The usage is printed with no
        // decimals, so 92.6 appears as '93'.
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
        // Memory uses the same inclusive 90 percent limit and the same rounding.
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
        for (vol in volumes) {
            // A volume whose percent is not a Float, or whose name is not a String, is skipped
            // without a row.
            val percent = vol["percent"] as? Float ?: continue
            val name = vol["name"] as? String ?: continue
            // Volumes warn from 80 percent upward, inclusive, and the description names the volume
            // but not its percentage.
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

    /**
     * Fetches one log section for the requested type and renders it as a structured list with a
     * link to the full log screen. A missing log_type reaches the executor as null but counts as
     * '' for the level filter.
     */
    suspend fun executeDisplaySystemLogs(
        action: Map<String, String>
    ): QBU_CommandResult {
        val logType = action["log_type"]
        val api = managerAPI ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        // The log-type sections (CheckLogsStructured.kt) whose "log_type:" headers formatLogHeader reads, with the
        // level filter the detail screen also gets.
        val filterType = logTypeToFilterExtras(logType ?: "").getValue("initial_filter_type") as Int
        // The numeric level filter goes to the executor along with the raw log_type and the API:
        // 'warning' gives 2, while 'connection' or '' gives 0.
        val sections = withContext(Dispatchers.IO) { executor.checkLogsStructured(logType, api, filterType) }

        // null means the request failed and is reported as unreachable; an empty list or an empty
        // first section is reported as no records instead.
        if (sections == null) {
            val msg = context.getString(R.string.aichat_error_nas_unreachable)
            return QBU_CommandResult.Error(msg)
        }

        // Only the first section is shown; any further sections are ignored.
        val s = sections.firstOrNull()
        if (s == null || s.entries.isEmpty()) {
            val msg = context.getString(R.string.aichat_msg_no_records)
            return QBU_CommandResult.Text(msg)
        }

        // Entries are flattened into title, description and timestamp strings for the list UI.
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

        // navExtras reuses the filter map from the query, so the detail screen opens on the same
        // level, e.g. {'initial_filter_type': 3} for errors.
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
        // Headers are 'kind:value' keys; a header of any other kind is returned raw.
        return when {
            rawHeader.startsWith("log_type:") -> {
                // Any log_type value other than the four known ones, an empty one included, gets
                // the generic event header.
                when (rawHeader.removePrefix("log_type:")) {
                    "error" -> context.getString(R.string.aichat_log_header_error)
                    "warning" -> context.getString(R.string.aichat_log_header_warning)
                    "info" -> context.getString(R.string.aichat_log_header_info)
                    "connection" -> context.getString(R.string.aichat_log_header_connection)
                    else -> context.getString(R.string.aichat_log_header_event)
                }
            }
            rawHeader.startsWith("connection_history:") -> {
                // The number after the prefix fills the header: 'connection_history:12' gives 12,
                // while a missing or non-numeric count gives 0.
                val count = rawHeader.removePrefix("connection_history:").toIntOrNull() ?: 0
                context.getString(R.string.aichat_log_header_connection_history, count)
            }
            rawHeader.startsWith("login_failure:") -> {
                // Login failure headers work the same way, e.g. 'login_failure:5' passes 5.
                val count = rawHeader.removePrefix("login_failure:").toIntOrNull() ?: 0
                context.getString(R.string.aichat_log_header_login_failure, count)
            }
            else -> rawHeader // fallback: pass through as-is
        }
    }

    private fun formatTimeRangeLabel(label: String): String {
        return when {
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
        // The levels map to 1, 2 and 3; every other value, including 'connection' and '', maps to
        // 0, meaning no level filter.
        return mapOf("initial_filter_type" to when (logType) {
            "info" -> 1
            "warning" -> 2
            "error" -> 3
            // "connection", "" → 0 (全部)
            else -> 0
        })
    }


    /**
     * Renders the cached or freshly fetched schedule as a power_schedule card. After toggle or
     * delete the cache has just been cleared, so this call refetches and shows the updated list.
     */
    suspend fun executeDisplayPowerSchedule(): QBU_CommandResult {
        val scheduleResult = getPowerScheduleCached()
            ?: return QBU_CommandResult.Error(
                context.getString(R.string.aichat_error_power_schedule_failed)
            )

        // Rows keep the schedule's list order, which is the order the 1-based toggle and delete
        // targets count in.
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

    /**
     * Action codes that ScheduleParamsExt does not recognize fall back to a generic unknown label.
     */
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
     * Repeat codes are localized the same way; an unrecognized code shows the same unknown label
     * that localizeAction uses.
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

    /**
     * Prefixes the date and a space when dateStr is present, so a dated entry reads 'date time'
     * and an undated one shows only the time.
     */
    private fun buildDateTimeLabel(entry: NasCommandExecutor.PowerScheduleEntry): String {
        val sb = StringBuilder()
        entry.dateStr?.let { sb.append("$it ") }
        sb.append(entry.time)
        return sb.toString()
    }

    /*
     * Runs the AI chat commands that show online users, login failures and login
     * history, and turns their results into command results.
     */


    // ─── Online users ────────────────────────────────────────────────

    private suspend fun executeDisplayOnlineUsers(
        action: Map<String, String>
    ): QBU_CommandResult {
        // An empty service string is treated as no filter, so '' and a missing service both list
        // users of every service.
        val serviceFilter = action["service"]?.takeIf { it.isNotEmpty() }

        val result = withContext(Dispatchers.IO) {
            executor.getOnlineUsersStructured(serviceFilter)
        }

        // null means the query failed; an empty user list is a normal answer and is reported as
        // text below.
        if (result == null) {
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_online_users_failed))
        }

        // When a filter was given, a formatted service note is appended to both the empty message
        // and the card header.
        val service = serviceFilter?.let { context.getString(R.string.aichat_service_info_format, it) } ?: ""

        if (result.users.isEmpty()) {
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_online_users) + service)
        }

        // Each user is flattened into user, ip, duration and timestamp for the online_users card.
        val userList = result.users.map { user ->
            mapOf(
                "user" to user.user,
                "ip" to user.ip,
                "duration" to user.duration,
                "timestamp" to user.timestamp
            )
        }

        return QBU_CommandResult.Custom(
            customType = "online_users",
            data = mapOf(
                "customType" to "online_users",
                "message" to context.getString(R.string.aichat_msg_online_users_header) + service,
                "users" to userList
            )
        )
    }

    // ─── Login failures ──────────────────────────────────────────────

    private suspend fun executeCheckLoginFailures(
        action: Map<String, String>
    ): QBU_CommandResult {
        // hours falls back to 168 (seven days) and threshold to 1 when they are missing or not
        // integers.
        val hours = action[KEY_HOURS]?.toIntOrNull() ?: 168
        val threshold = action["threshold"]?.toIntOrNull() ?: 1
        // start_date and end_date are passed on as given and may be null.
        val startDate = action["start_date"]
        val endDate = action["end_date"]
        DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: hours=$hours, threshold=$threshold, startDate=$startDate, endDate=$endDate")

        val result = withContext(Dispatchers.IO) {
            executor.checkLoginFailuresStructured(hours, threshold, startDate, endDate)
        }
        // A null result means the query itself failed and is reported as unreachable.
        if (result == null) {
            DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: result is null (API/session unavailable)")
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        }

        // A result without a section means nothing matched. emptyType is only logged, so every
        // empty case gets the same no-records text.
        if (result.section == null) {
            DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: section is null, emptyType=${result.emptyType}")
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_records))
        }

        // Titles have the form 'user @ ip': 'u1 @ host' gives user 'u1' and ip 'host', and a title
        // without the separator gives the whole title as user and an empty ip. limit 2 keeps any
        // later ' @ ' inside the ip part.
        val userList = result.section.entries.map { entry ->
            val parts = entry.title.split(" @ ", limit = 2)
            mapOf(
                "user" to (parts.getOrNull(0) ?: ""),
                "ip" to (parts.getOrNull(1) ?: ""),
                "timestamp" to entry.timestamp,
                "type" to extractServiceType(entry.description),
                "status" to mapActionToStatus(entry.description)
            )
        }

        // Reuses the online_users card layout; the detail link opens access log tab 1 with filter
        // type 2.
        return QBU_CommandResult.Custom(
            customType = "online_users",
            data = mapOf(
                "customType" to "online_users",
                "message" to formatLogHeader(result.section.header),
                "users" to userList,
                "navLabel" to context.getString(R.string.aichat_label_view_detail),
                "navAction" to "ACCESS_LOG",
                "navExtras" to mapOf(
                    "initial_tab" to 1,
                    "initial_filter_type" to 2
                )
            )
        )
    }

    // ─── Login history ───────────────────────────────────────────────

    private suspend fun executeCheckLoginHistory(
        action: Map<String, String>
    ): QBU_CommandResult {
        // Same defaults as for login failures: 168 hours when hours is missing or not an integer;
        // service may be null.
        val hours = action[KEY_HOURS]?.toIntOrNull() ?: 168
        val service = action["service"]
        val startDate = action["start_date"]
        val endDate = action["end_date"]

        val section = withContext(Dispatchers.IO) {
            executor.checkLoginHistoryStructured(hours, service, startDate, endDate)
        }
        // null means the query failed; an empty section means no matching records.
        if (section == null) return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        if (section.entries.isEmpty()) return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_records))

        // Rows are built exactly as for login failures, so both views share one card layout.
        val userList = section.entries.map { entry ->
            val parts = entry.title.split(" @ ", limit = 2)
            mapOf(
                "user" to (parts.getOrNull(0) ?: ""),
                "ip" to (parts.getOrNull(1) ?: ""),
                "timestamp" to entry.timestamp,
                "type" to extractServiceType(entry.description),
                "status" to mapActionToStatus(entry.description)
            )
        }

        // The detail link opens tab 1 without a level filter, unlike the failure view.
        return QBU_CommandResult.Custom(
            customType = "online_users",
            data = mapOf(
                "customType" to "online_users",
                "message" to formatLogHeader(section.header),
                "users" to userList,
                "navLabel" to context.getString(R.string.aichat_label_view_detail),
                "navAction" to "ACCESS_LOG",
                "navExtras" to mapOf("initial_tab" to 1)
            )
        )
    }

    // This file shows part 7 of the class QmanagerCommandExecutor. This part covers status mapping,
    // service type extraction, and the shutdown flows with their power-on prompts and confirmations.
    // Members used here that are declared in other parts:
    //   suspend fun <T> runWithTimeout(block: suspend () -> T): T?
    //   fun invalidatePowerScheduleCache()
    //   fun fillScheduleDefaults(action: Map<String, String>): Map<String, String>
    //   fun normalizeDate(dateStr: String): String
    //   companion object (buildScheduleConfirmMessage)


    /**
     * Map resolved translation value to a canonical status label.
     * Uses known NAS translation keys to classify the event.
     */
    private fun mapActionToStatus(rawAction: String): String {
        // Checks run in order and ignore case, so 'action__FAILED_TO_LOG_IN' gives 'Failed'. Text
        // matching none of them keeps only what follows the last underscore, so
        // 'Action__user_logoff' gives 'logoff', and text without an underscore is returned whole.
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
        // A bracketed word wins, so '[VPN]local_user_login' gives 'VPN'. \w covers only letters,
        // digits and underscore, so '[Web Server]' does not match.
        if (bracketMatch != null) return bracketMatch.groupValues[1]
        // Try (ServiceType) pattern for resolved translations
        val parenMatch = Regex("""\((\w+)\)""").find(description)
        // Otherwise the first parenthesized word is used, e.g. 'Login OK (iSCSI)' gives 'iSCSI';
        // with no match the type is empty.
        if (parenMatch != null) return parenMatch.groupValues[1]
        return ""
    }
    // --- Shutdown execution ---

    internal suspend fun executeShutdown(action: Map<String, String>): QBU_CommandResult {
        // Time and date are normalized first: a lone date gets 00:00, a lone time gets today's
        // date, and repeat becomes 'once'.
        val filledAction = fillScheduleDefaults(action)
        val scheduleTime = filledAction["schedule_time"]
        val scheduleDate = filledAction["schedule_date"]
        val hasTime = !scheduleTime.isNullOrEmpty()
        val hasDate = !scheduleDate.isNullOrEmpty()
        val hasSchedule = hasTime || hasDate
        // Read from the raw action, since fillScheduleDefaults leaves this key as it is;
        // getPreExecutionChoice sets it in the shutdown-now parameters.
        val bootScheduleAsked = action["boot_schedule_asked"] == "true"
        // On a first pass the power-on question comes before any shutdown confirmation. The
        // matching confirmation is wrapped in a lambda and given to askPowerOnBeforeShutdown,
        // which builds both its yes and no branches from it.
        if (!bootScheduleAsked) {
            // Step 1: Always ask power-on schedule first
            val shutdownAction: () -> QBU_CommandResult = when {
                !hasSchedule -> ({ confirmImmediateShutdown() })
                else -> ({ confirmScheduledShutdown(filledAction) })
            }
            return askPowerOnBeforeShutdown(shutdownAction)
        }
        // Step 2: Power-on schedule already asked
        return if (hasSchedule) {
            // Second pass: goes straight to the scheduled confirmation when a time or date is
            // known.
            confirmScheduledShutdown(filledAction)
        } else {
            // No schedule: the "now" choice, confirmed like a plain immediate shutdown
            confirmImmediateShutdown()
        }
    }

    /**
     * Builds the confirm/cancel dialog for a scheduled shutdown; nothing is sent to the NAS until
     * the positive callback runs.
     */
    private fun confirmScheduledShutdown(action: Map<String, String>): QBU_CommandResult {
        val scheduleTime = action["schedule_time"] ?: ""
        // This is always 'once' for maps built by fillScheduleDefaults; the default applies only
        // to maps without repeat.
        val repeat = action["repeat"] ?: "once"
        val scheduleDate = action["schedule_date"]
        val displayTime = scheduleTime
        // After fillScheduleDefaults the date is already yyyy-MM-dd, so normalizeDate returns it
        // unchanged; a null date stays null.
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
                val result = runWithTimeout(scheduledShutdownResult(repeat, displayTime, displayDate))
                when (result) {
                    // Only a definite success clears the schedule cache, so the next display shows
                    // the new entry.
                    true -> {
                        invalidatePowerScheduleCache()
                        QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutdown_schedule_created))
                    }
                    // A NAS refusal and a timeout or exception both get the same unreachable
                    // message.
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
        onPositive = powerOnScheduleAction(afterAction),
        onNegative = runAfterAction(afterAction)
    )

    /** Ask for confirmation, then power off immediately. */
    private fun confirmImmediateShutdown(): QBU_CommandResult {
        // Immediate shutdown dialog: confirming sends the shutdown, while cancelling only replies
        // with a cancelled text.
        val message = context.getString(R.string.aichat_confirm_shutdown_immediate)
        val confirmLabel = context.getString(R.string.aichat_label_confirm)
        val cancelLabel = context.getString(R.string.aichat_label_cancel)

        return QBU_CommandResult.NeedFollowUpChoice(
            message = message,
            positiveLabel = confirmLabel,
            negativeLabel = cancelLabel,
            onPositive = {
                val ok = runWithTimeout(immediateShutdownResult())
                if (ok == true) {
                    // Only a definite true notifies the host, passing the shutting-down status
                    // string resource. A false result, a timeout or an exception shows the
                    // shutdown-failed error instead.
                    onImmediatePowerActionSuccess?.invoke(R.string.device_nickmane_is_shutting_down)
                    QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutting_down))
                } else {
                    QBU_CommandResult.Error(context.getString(R.string.aichat_error_shutdown_failed))
                }
            },
            onNegative = { QBU_CommandResult.Text(context.getString(R.string.aichat_msg_shutdown_cancelled)) }
        )
    }


    // ── 重新開機 ───────────────────────────────────────────────────────

    private fun executeRestart(action: Map<String, String>): QBU_CommandResult {
        // 補預設值
        val filled = fillScheduleDefaults(action)

        // After fillScheduleDefaults both fields are empty only if neither a valid time nor a
        // valid date was given, and that case takes the immediate restart path.
        val scheduleTime = filled["schedule_time"]
        val scheduleDate = filled["schedule_date"]

        // 即刻重啟：兩個欄位都空
        if (scheduleTime.isNullOrEmpty() && scheduleDate.isNullOrEmpty()) {
            // 即刻重啟需二次確認
            val confirmText = context.getString(R.string.aichat_confirm_restart_immediate_warning)
            // Even an immediate restart needs confirmation; the NAS call runs only in the positive
            // callback.
            return QBU_CommandResult.NeedFollowUpChoice(
                confirmText,
                context.getString(R.string.aichat_label_confirm),
                context.getString(R.string.aichat_label_cancel),
                {
                    // Runs under runWithTimeout, so a hang ends as an unreachable error after 60
                    // seconds.
                    val ok = runWithTimeout { ExecuteRestartNasSuccess() }
                    if (ok == true) {
                        // On success the host gets the restarting status resource before the text
                        // reply.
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
        // Scheduled restart: repeat is 'once' after filling, and normalizing the yyyy-MM-dd date
        // again leaves it unchanged.
        val repeat = filled["repeat"] ?: "once"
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
                    ExecuteRestartScheduleSuccess(
                        repeat,
                        targetTime,
                        targetDate
                    )
                }
                if (ok == true) {
                    // A successful schedule clears the cache; a failure and a timeout share the
                    // unreachable error.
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
        // A null storage result means failure; an empty entry list means there is no pool or
        // volume and is reported as text.
        if (result == null) {
            DebugLog.log("QmanagerCmdExecutor executeDisplayStorage: result is null (API timeout or error)")
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        }
        DebugLog.log("QmanagerCmdExecutor executeDisplayStorage: entries.size=${result.entries.size}")

        if (result.entries.isEmpty()) {
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_storage_pool))
        }

        // Each entry becomes label, used, total and percent, the same fields the system status
        // card shows for each volume.
        val pools = result.entries.map { entry ->
            mapOf(
                "label" to formatStorageEntryLabel(entry),
                "used" to entry.usedFormatted,
                "total" to entry.totalFormatted,
                "percent" to entry.usedPercent
            )
        }
        val data = mapOf(
            "customType" to "storage_info",
            "header" to context.getString(R.string.aichat_msg_storage_header),
            "pools" to pools
        )

        return QBU_CommandResult.Custom("storage_info", data)
    }

    /**
     * The when covers both StorageEntry kinds: a pool is labelled with the storage pool string
     * plus its poolID, and the static volumes aggregate gets one fixed label.
     */
    private fun formatStorageEntryLabel(entry: NasCommandExecutor.StorageEntry): String {
        return when (entry) {
            is NasCommandExecutor.StorageEntry.Pool ->
                context.getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + entry.poolID
            is NasCommandExecutor.StorageEntry.StaticVolumesAggregate ->
                context.getString(R.string.static_single_volumes)
        }
    }

    // Sleep and power-on schedule command handlers, which build confirmation prompts and run
    // the NAS calls. The members used here but declared elsewhere in the class are:
    //   suspend fun <T> runWithTimeout(block: suspend () -> T): T
    //   fun invalidatePowerScheduleCache()
    //   fun fillScheduleDefaults(action: Map<String, String>): Map<String, String>
    //   fun normalizeDate(dateStr: String): String
    //   companion object Companion


    // ==========================================
    // Power Commands — Sleep NAS
    // ==========================================

    private suspend fun executeSleepNas(action: Map<String, String>): QBU_CommandResult {
        // Support is queried again here, even though preCheckAction checks it too. This call has
        // no runWithTimeout, so only execute's 60-second limit bounds it.
        val isSleepSupported = withContext(Dispatchers.IO) {
            executor.isSleepSupported()
        }
        if (!isSleepSupported) {
            return QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_sleep_not_supported))
        }

        // Treat as scheduled sleep if either schedule_time or schedule_date is present.
        val filledAction = fillScheduleDefaults(action)
        // Either field marks a scheduled sleep; after filling, if one is present, both are.
        val isScheduled = !filledAction["schedule_time"].isNullOrEmpty() ||
            !filledAction["schedule_date"].isNullOrEmpty()

        if (!isScheduled) {
            // Immediate sleep — require user confirmation before sending
            val msg = context.getString(com.zendavel.qmanager.R.string.aichat_confirm_sleep_warning)
            return QBU_CommandResult.NeedFollowUpChoice(
                message = msg,
                positiveLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm),
                negativeLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel),
                onPositive = suspend {
                    // Only true counts as success; false, a timeout or an exception all report a
                    // sleep failure.
                    val success = runWithTimeout { ExecuteSleepNasSuccess() }
                    if (success == true) {
                        onImmediatePowerActionSuccess?.invoke(com.zendavel.qmanager.R.string.device_nickmane_is_sleep_mode)
                        QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_sleep_success))
                    } else QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_sleep_failed))
                },
                onNegative = {
                    QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_operation_cancelled))
                }
            )
        }

        // schedule_time or schedule_date present → scheduled sleep; require user confirmation
        val repeat = filledAction["repeat"] ?: "once"
        // The date is normalized again, as in the other power handlers, and repeat is 'once' after
        // filling.
        val scheduleDate = filledAction["schedule_date"]?.let { normalizeDate(it) }
        val scheduleTime = filledAction["schedule_time"] ?: ""
        val msg = buildScheduleConfirmMessage(
            context = context,
            scheduleAction = "sleep",
            time = scheduleTime,
            date = scheduleDate,
            repeat = repeat
        )
        val yesLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm)
        val noLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel)
        return QBU_CommandResult.NeedFollowUpChoice(
            message = msg,
            positiveLabel = yesLabel,
            negativeLabel = noLabel,
            onPositive = suspend {
                // A null from runWithTimeout falls to the elvis branch and gets the same
                // unreachable error as a false result.
                runWithTimeout {
                    ExecuteSleepScheduleSuccess(
                        repeat,
                        scheduleTime,
                        scheduleDate
                    )
                }?.let { success ->
                    if (success) {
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
            onNegative = {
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
        // repeat is always 'once' here, because fillScheduleDefaults sets it.
        val repeat = filledAction["repeat"] ?: "once"
        // schedule_time is absent only when no valid time and no valid date were supplied, since a
        // lone date gets 00:00 and a lone time gets today's date.
        val scheduleTime = filledAction["schedule_time"]
            ?: return QBU_CommandResult.Error(context.getString(com.zendavel.qmanager.R.string.aichat_error_missing_schedule_time))
        val scheduleDate = filledAction["schedule_date"]?.let { normalizeDate(it) }
        val msg = buildScheduleConfirmMessage(
            context = context,
            scheduleAction = "power_on",
            time = scheduleTime,
            date = scheduleDate,
            repeat = repeat
        )
        val yesLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_confirm)
        val noLabel = context.getString(com.zendavel.qmanager.R.string.aichat_label_cancel)
        return QBU_CommandResult.NeedFollowUpChoice(
            message = msg,
            positiveLabel = yesLabel,
            negativeLabel = noLabel,
            onPositive = suspend {
                runWithTimeout {
                    ExecuteCreatePowerScheduleSuccess(
                        repeat,
                        scheduleTime,
                        scheduleDate
                    )
                }?.let { success ->
                    if (success) {
                        // A created schedule clears the cache; a false result or a timeout both
                        // show the power-on failure text.
                        invalidatePowerScheduleCache()
                        QBU_CommandResult.Text(
                            context.getString(com.zendavel.qmanager.R.string.aichat_msg_power_on_schedule_created)
                        )
                    } else {
                        QBU_CommandResult.Error(
                            context.getString(com.zendavel.qmanager.R.string.aichat_error_power_on_schedule_failed)
                        )
                    }
                } ?: QBU_CommandResult.Error(
                    context.getString(com.zendavel.qmanager.R.string.aichat_error_power_on_schedule_failed)
                )
            },
            onNegative = {
                QBU_CommandResult.Text(context.getString(com.zendavel.qmanager.R.string.aichat_msg_operation_cancelled))
            }
        )
    }

    /**
     * Outcome of a password-policy check before a message is attached; buildPasswordPolicyCheck
     * turns it into a PasswordPolicyCheck.
     */
    enum class PasswordPolicyOutcome {
        PASS,
        VIOLATION,
        POLICY_UNAVAILABLE
    }

    /**
     * Toggles one schedule or all of them on the NAS, then shows the refreshed list on success.
     */
    private suspend fun executeTogglePowerSchedule(action: Map<String, String>): QBU_CommandResult {
        val target = action["target"] ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_schedule_target))
        // enabled must be exactly 'true' or 'false'; 'True', 'yes' or a missing value returns the
        // missing-parameter error.
        val enabled = action["enabled"]?.toBooleanStrictOrNull()
            ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_enabled_param))
        // target is passed on as given ('all' or a 1-based number). validateParams range-checks it
        // only when the cache is fresh; otherwise the executor's INVALID_SCHEDULE_NUMBER result
        // covers it.
        return when (withContext(Dispatchers.IO) { executor.togglePowerSchedule(target, enabled) }) {
            NasCommandExecutor.TogglePowerScheduleResult.SUCCESS -> {
                // The cache is cleared before the list is shown again, so
                // executeDisplayPowerSchedule refetches and shows the new enabled states.
                invalidatePowerScheduleCache()
                executeDisplayPowerSchedule()
            }
            // This executor result gets an informational text rather than an error.
            NasCommandExecutor.TogglePowerScheduleResult.UNSUPPORTED_SINGLE_ON_V1 ->
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_old_firmware))
            NasCommandExecutor.TogglePowerScheduleResult.INVALID_SCHEDULE_NUMBER ->
                QBU_CommandResult.Text(context.getString(R.string.aichat_msg_invalid_schedule_number))
            NasCommandExecutor.TogglePowerScheduleResult.FAILED ->
                QBU_CommandResult.Error(context.getString(R.string.aichat_error_toggle_schedule_failed))
        }
    }

    /**
     * Deletes by target. On success it clears the cache and shows the refreshed list; a false
     * result gives the delete error.
     */
    private suspend fun executeDeletePowerSchedule(action: Map<String, String>): QBU_CommandResult {
        val target = action["target"] ?: return QBU_CommandResult.Error(context.getString(R.string.aichat_error_missing_schedule_target))
        return if (withContext(Dispatchers.IO) { executor.deletePowerSchedule(target) }) {
            invalidatePowerScheduleCache()
            executeDisplayPowerSchedule()
        } else {
            QBU_CommandResult.Error(context.getString(R.string.aichat_error_delete_schedule_failed))
        }
    }

    /**
     * Creates a NAS user. It falls back to the form when the username or password is missing, and
     * asks for confirmation before the account is made.
     */
    private suspend fun executeCreateUser(action: Map<String, String>): QBU_CommandResult {
        // Truncate to 32 chars.
        val username = action["username"]?.takeIf { it.isNotEmpty() }?.take(32)

        // Check transient password before action["password"].
        val stp = consumeTransientPassword()
        // The transient password is consumed on every call, so a stored one is cleared even when
        // the flow ends at the form.
        val hadTransientPassword = stp != null
        // A transient password takes precedence over one in the action map; an empty action
        // password counts as missing.
        val password = stp ?: action["password"]?.takeIf { it.isNotEmpty() }

        // With either field missing, the user is sent to the form with only the known fields
        // prefilled; with neither known, the extras are null.
        if (username == null || password == null) {
            // Partial params: navigate to form with known fields pre-filled.
            // Always navigate; an empty prefill is passed as null.
            val prefill = mutableMapOf<String, String>()
            if (username != null) prefill["username"] = username
            if (password != null) prefill["password"] = password
            return QBU_CommandResult.SilentNavigation(
                "CREATE_USER_FORM",
                prefill.takeIf { it.isNotEmpty() }
            )
        }

        // Local username validation; a non-null result is an error string resource.
        UsernameValidator.validate(username)?.let {
            // A rejected name stops here with an error, before any policy lookup or NAS call.
            return QBU_CommandResult.Error(context.getString(it))
        }

        if (hadTransientPassword) {
            // A transient password skips checkPasswordPolicy().
            return confirmCreateUser(username, password)
        }

        // Violation returns to the form with both fields and the policy error; Unavailable means
        // the policy could not be read and is shown as an error; Pass goes on to confirmation.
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

    /**
     * Fetches the password policy on Dispatchers.IO under the 60-second limit and checks this
     * username and password against it.
     */
    private suspend fun checkPasswordPolicy(username: String, password: String): PasswordPolicyCheck {
        val passwordStrengthInfo = runWithTimeout {
            withContext(Dispatchers.IO, passwordPolicyLookup())
        }
        // Empty when no policy info was received or the password has no violations.
        val policyErrorMsg = passwordStrengthInfo?.let {
            // A null message from getPasswordStrengthErrorMsg becomes '', which reads as no
            // violation.
            CommonFunctions.getPasswordStrengthErrorMsg(context, it, username, password).orEmpty()
        }.orEmpty()
        // If the lookup timed out, the info is null, giving POLICY_UNAVAILABLE with the
        // unreachable text; if the info is present and the message is '', the result is Pass.
        return buildPasswordPolicyCheck(
            outcome = decidePasswordPolicyOutcome(
                policyAvailable = passwordStrengthInfo != null,
                policyErrorMsg  = policyErrorMsg
            ),
            policyErrorMsg    = policyErrorMsg,
            unavailableMsg    = context.getString(R.string.aichat_error_nas_unreachable)
        )
    }

    /**
     * Variant for the form: null when the password passes, otherwise the violation text or the
     * unreachable text.
     */
    internal suspend fun validatePasswordPolicy(username: String, password: String): String? =
        formErrorMessageOf(checkPasswordPolicy(username, password))





    /**
     * 建立新使用者前的確認對話；使用者確認後才實際建立帳號。
     */
    private fun confirmCreateUser(username: String, password: String): QBU_CommandResult {
        // The confirmation text lists the username and the password itself, each under its
        // localized label.
        val message = context.getString(R.string.aichat_confirm_create_user) + "\n\n" +
            context.getString(R.string.aichat_confirm_create_user_username, username) + "\n" +
            context.getString(R.string.aichat_confirm_create_user_password, password)
        return QBU_CommandResult.NeedFollowUpChoice(
            message,
            context.getString(R.string.aichat_label_confirm),
            context.getString(R.string.aichat_label_cancel),
            {
                // A timeout or exception inside runWithTimeout also arrives as null, so it is
                // reported as unreachable.
                val result = runWithTimeout(createUserResult(username, password))
                // null 表示無法連線；空字串表示成功；"DUPLICATE:" 前綴表示帳號已存在
                when {
                    result == null -> QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
                    result.isEmpty() -> QBU_CommandResult.Text(context.getString(R.string.aichat_create_user_success))
                    // 'DUPLICATE:name' shows the duplicate error with the name after the prefix;
                    // any other non-empty string is shown as the error text itself.
                    result.startsWith("DUPLICATE:") -> QBU_CommandResult.Error(
                        context.getString(R.string.aichat_error_create_user_duplicate, result.removePrefix("DUPLICATE:"))
                    )
                    else -> QBU_CommandResult.Error(result)
                }
            },
            { QBU_CommandResult.Text(context.getString(R.string.aichat_msg_operation_cancelled)) }
        )
    }

    /**
     * The parameter lookups all delegate to ActionParamConfig; an action without a config lists no
     * required parameters and no questions.
     */
    override fun getRequiredParams(action: String): List<String> {
        return ActionParamConfig.getConfig(context, action)?.requiredParams ?: emptyList()
    }

    /**
     * Keyed by parameter name, each entry holding a predicate over the collected params; empty
     * when the action has no config.
     */
    override fun getConditionalRequiredParams(action: String): Map<String, (Map<String, String>) -> Boolean> {
        return ActionParamConfig.getConfig(context, action)?.conditionalRequiredParams ?: emptyMap()
    }

    override fun getParamQuestion(action: String, param: String): String? {
        return ActionParamConfig.getConfig(context, action)?.paramQuestions?.get(param)
    }

    override fun getParamFollowUpFailedText(): String {
        return context.getString(R.string.aichat_param_followup_failed)
    }

    /**
     * Returns 1 as the number of parameter follow-up rounds reported to the host.
     */
    override fun getMaxParamFollowUpRounds(): Int = 1

    /**
     * 驗證提取到的參數值是否合理。
     */
    override fun validateParams(action: String, params: Map<String, String>): String? {
        // toggle_power_schedule 預檢：若明確指定編號，驗證是否在目前清單範圍內
        if (action == "toggle_power_schedule") {
            // A numeric target is checked against the list only if a fresh cache exists; 'all' and
            // a missing target are never checked here.
            val target = params["target"]
            if (target != null && target != "all") {
                // peek never fetches, so with no fresh cache the check is skipped and the
                // executor's result decides later.
                val cached = peekPowerScheduleCache()
                if (cached != null) {
                    // '2' becomes index 1; 'abc', '0' or a number past the end returns the
                    // invalid-number message.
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
                    // 'expired' passes only if at least one dated entry is in the past, using the
                    // same test as resolveDeleteTargetEntries.
                    if (target == "expired") {
                        val hasExpiredSchedule = cached.entries.any { it.dateStr != null && isEntryExpired(it) }
                        if (!hasExpiredSchedule) {
                            return context.getString(R.string.aichat_msg_no_expired_schedules)
                        }
                    } else {
                        // Any other target gets the same 1-based range check as for toggle.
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

        // power_on_schedule is always checked. shutdown, restart and sleep_nas are checked only
        // once a time is known after filling: a shutdown with only schedule_date gets 00:00 and is
        // checked, while one with neither field is not. Every other action returns null here.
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
        // Works on a mutable copy, so the caller's map is left unchanged.
        val normalized = params.toMutableMap()

        // 0-1. 正規化 schedule_time 為 "HH:mm"（中文 AM/PM -> 24h）
        normalized["schedule_time"]?.let { raw ->
            val normalizedTime = normalizeTimeFormat(raw)
            // 若正規化後仍非合法 24h 時間，清空該欄位，走詢問流程
            try {
                // Strict HH:mm parse after normalization: '9:30' has become '09:30' and passes,
                // while '24:00' or '2400' throws and the field is removed.
                LocalTime.parse(normalizedTime, DateTimeFormatter.ofPattern("HH:mm"))
                // The field is rewritten only when normalization changed it, e.g. '930' is stored
                // as '09:30'.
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
            // A parsable date is stored as yyyy-MM-dd; an unparsable one such as '31/31' is
            // removed.
            if (normalizedDate != null) {
                if (normalizedDate != raw) normalized["schedule_date"] = normalizedDate
            } else {
                DebugLog.log("QmanagerCmdExecutor fillScheduleDefaults: invalid schedule_date '$raw', cleared")
                normalized.remove("schedule_date")
            }
        }

        // 1. 重複模式固定為 "once"
        normalized["repeat"] = "once"

        // Evaluated after cleaning, so an invalid value counts as missing.
        val timeMissing = normalized["schedule_time"].isNullOrEmpty()
        val dateMissing = normalized["schedule_date"].isNullOrEmpty()
        // Always 'once', because repeat was set just above, so the today default below applies
        // whenever only a time is present.
        val repeatMode = normalized["repeat"] ?: "once"

        // 2. 僅在使用者已指定時間但未指定日期時，依重複模式填充預設日期
        if (!timeMissing && dateMissing) {
            // 僅在一次性模式下對齊到「今天」
            if (repeatMode == "once") normalized["schedule_date"] = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }

        // 3. 僅在使用者已指定日期但未指定時間時，填充預設時間為 "00:00"
        if (timeMissing && !dateMissing) {
            // A lone date gets time 00:00. If that date is today, validateScheduleParams then
            // rejects it as past.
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
            // Input matching yyyy-MM-dd is parsed and written back in the same pattern. The
            // default SMART resolver clamps an impossible day, such as 30 in February, to the
            // month's last day.
            val parsed = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            return parsed.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } catch (_: Exception) { }

        // 無年的格式 → 補上當年度
        val noYearPatterns = listOf("M/d", "MM/dd", "M-d", "MM-dd")
        // Year-less forms are tried in order, and the current year is added: '3/5' or '03-05'
        // becomes March 5 of this year. A month-day that has already passed this year stays in
        // this year, so validateScheduleParams rejects it. atYear turns February 29 into February
        // 28 in a non-leap year.
        for (pattern in noYearPatterns) {
            try {
                val md = MonthDay.parse(dateStr, DateTimeFormatter.ofPattern(pattern))
                val year = Year.now().value
                val full = md.atYear(year)
                return full.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            } catch (_: Exception) { }
        }
        // null tells fillScheduleDefaults to remove the field.
        return null
    }

    /**
     * 根據 uptime 的天/時/分欄位組裝「X 天 X 時 X 分」字串。
     * 空欄位視為 0；全為 0 時回傳空字串（代表未顯示）。
     */
    private fun formatUptime(result: NasCommandExecutor.SystemStatusResult): String {
        // Empty fields count as '0': day '3', hour '' and minute '15' are formatted as 3, 0 and
        // 15.
        val day = result.uptimeDay.ifEmpty { "0" }
        val hour = result.uptimeHour.ifEmpty { "0" }
        val min = result.uptimeMin.ifEmpty { "0" }
        // All zero returns '', which executeDisplaySystemInfo replaces with 'unknown'.
        if (day == "0" && hour == "0" && min == "0") return ""
        return context.getString(R.string.aichat_sysinfo_uptime_format, day, hour, min)
    }

    /**
     * 驗證排程日期時間不是過去的時間，防止在執行階段才被 NAS 拒絕。
     */
    private fun validateScheduleParams(params: Map<String, String>): String? {
        // If either part is missing, there is nothing to compare and the params are accepted.
        val timeStr = params["schedule_time"]?.takeIf { it.isNotEmpty() } ?: return null
        val dateStr = params["schedule_date"]?.takeIf { it.isNotEmpty() } ?: return null
        val repeat = params["repeat"] ?: "once"
        // 只有一次性排程指定的日期/時間才會檢查過去性，不會阻擋每日/每週/每月重複模式。
        if (repeat != "once") return null

        try {
            val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            // Date and time are joined and parsed strictly as 'yyyy-MM-dd HH:mm', the forms that
            // fillScheduleDefaults produces.
            val scheduled = LocalDateTime.parse("$dateStr $timeStr", fmt)
            // Past means strictly before now in local time: at 14:30, a one-time 14:00 today is
            // rejected, while 15:00 today passes.
            if (scheduled.isBefore(LocalDateTime.now())) {
                return context.getString(R.string.aichat_error_invalid_schedule_time)
            }
        } catch (e: Exception) {
            // A parse failure is only logged, and the params are accepted rather than blocked.
            DebugLog.log("QmanagerCmdExecutor validateScheduleParams: expiry check parse failed: $dateStr $timeStr (${e.message})")
        }
        return null
    }


    /**
     * Result of a password-policy check: Pass; Violation with the policy message; or Unavailable
     * with the text to show when the policy could not be read.
     */
    sealed class PasswordPolicyCheck {
        object Pass : PasswordPolicyCheck()
        data class Violation(val message: String) : PasswordPolicyCheck()
        data class Unavailable(val message: String) : PasswordPolicyCheck()
    }
}
