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

open class QmanagerCommandExecutor(
    private val context: Context,
    private val nasIp: String,
    private val managerAPI: ManagerAPI?
) : QBU_AiChatCommandExecutor {

    companion object {
        private const val TAG = "QmanagerCmdExecutor"
        private const val RAM_WARNING_THRESHOLD = 90.0f
        private const val CPU_WARNING_THRESHOLD = 90.0f
        private const val STORAGE_WARNING_THRESHOLD = 80.0f
        private const val USERNAME_MAX_LENGTH = 32
        /** How long a cached power schedule result remains valid, in milliseconds. */
        private const val POWER_SCHEDULE_CACHE_TTL_MS = 10_000L

        private val REGEX_HHMM_COLON = Regex("""^([01]\d|2[0-3]):[0-5]\d$""")
        /**
         * Single-digit hour with colon, for example "7:05"; only hours 0–9 are accepted.
         */
        private val REGEX_H_COLON_MM = Regex("""^([0-9]):([0-5]\d)$""")
        /**
         * Four digits with no colon, for example "2359"; "2400" is rejected.
         */
        private val REGEX_HHMM = Regex("""^([01]\d|2[0-3])([0-5]\d)$""")
        /**
         * Three digits, for example "930" for 9:30.
         */
        private val REGEX_HMM = Regex("""^([0-9])([0-5]\d)$""")

        const val NAV_SYSTEM_LOG = "SYSTEM_LOG"
        const val NAV_ACCESS_LOG = "ACCESS_LOG"
        const val NAV_CREATE_USER_FORM = "CREATE_USER_FORM"
        const val NAV_STORAGE_DETAIL = "STORAGE_DETAIL"
        const val NAV_SHOW_SUGGESTIONS = "SHOW_SUGGESTIONS"
        const val EXTRA_PASSWORD_ERROR = "password_error"
    }

    var onImmediatePowerActionSuccess: ((Int) -> Unit)? = null

    var onHelpSheetRequested: (() -> Unit)? = null

    private val executor = NasCommandExecutor(nasIp, managerAPI)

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
        val now = System.currentTimeMillis()
        // The field is read once so the freshness check and the returned result come from the same
        // snapshot.
        val cached = powerScheduleCache
        if (cached != null && (now - cached.timestamp) < POWER_SCHEDULE_CACHE_TTL_MS) {
            DebugLog.log("$TAG getPowerScheduleCached: cache hit (age=${now - cached.timestamp}ms)")
            return cached.result
        }
        val fresh = runWithTimeout {
            withContext(Dispatchers.IO) { executor.getPowerSchedule() }
        } ?: return null
        // The timestamp is taken after the fetch completes, so the 10-second lifetime starts when
        // the data arrives.
        powerScheduleCache = CachedPowerSchedule(fresh, System.currentTimeMillis())
        return fresh
    }

    /** Clears the power schedule cache. */
    private fun invalidatePowerScheduleCache() {
        powerScheduleCache = null
    }

    /** Returns the cached PowerScheduleResult if still within TTL, without making any API call. */
    private fun peekPowerScheduleCache(): NasCommandExecutor.PowerScheduleResult? {
        val cached = powerScheduleCache ?: return null
        return if ((System.currentTimeMillis() - cached.timestamp) < POWER_SCHEDULE_CACHE_TTL_MS) {
            cached.result
        } else null
    }

    /** Actions that skip the second stage. */
    private val skipStage2Actions = setOf("locate_nas", "help", "display_power_schedule", "display_storage")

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
        transientPassword = password
    }

    /** Consume and clear the transient password. Returns null if not set. */
    private fun consumeTransientPassword(): String? {
        // Read-then-clear means each setTransientPassword value is handed out at most once.
        val pwd = transientPassword
        transientPassword = null
        return pwd
    }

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
        // A separate scope with a SupervisorJob keeps a failing or timed-out block from cancelling
        // the caller's coroutine; the block runs on Dispatchers.Default.
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        return try {
            val deferred = scope.async { block() }
            withTimeout(60_000L) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            DebugLog.log("$TAG runWithTimeout: timed out")
            null
        } catch (e: CancellationException) {
            // Real cancellation of the caller propagates rather than being reported as a failed
            // result.
            throw e
        } catch (e: Exception) {
            DebugLog.log("$TAG runWithTimeout: unexpected error: ${e.message}")
            null
        } finally {
            // Cancelling the private scope stops the async block when the timeout fires, so it
            // doesn't keep running in the background.
            scope.cancel()
        }
    }

    /**
     * Returns null when the action may proceed, otherwise a user-facing error message. Cheap local
     * checks come before the network round trips.
     */
    override suspend fun preCheckAction(action: String): String? {
        // Help needs neither network nor NAS, so it is never blocked.
        if (action == "help") return null

        if (!QCL_NetworkCheck.isNetworkAvailable(context)) {
            return context.getString(R.string.str_no_network)
        }
        if (managerAPI == null) {
            return context.getString(R.string.aichat_error_nas_unreachable)
        }
        val session = BaseMainFrameWithSlideMenu.mSession
            ?: return context.getString(R.string.aichat_error_nas_unreachable)

        val reachable = runWithTimeout { checkReachable(session) }
        // Null from a timeout or failure counts as unreachable, the same as false.
        if (reachable != true) {
            return context.getString(R.string.aichat_error_nas_unreachable)
        }

        if (action == "locate_nas" && !executor.isLocateNasSupported()) {
            return context.getString(R.string.aichat_error_locate_nas_not_supported)
        }

        if (action == "sleep_nas") {
            val supported = runWithTimeout { checkSleepSupported() }
                ?: return context.getString(R.string.aichat_error_sleep_failed)
            if (!supported) return context.getString(R.string.aichat_error_sleep_not_supported)
        }

        // Power schedule changes need an existing schedule; the lookup goes through the TTL cache.
        if ((action == "toggle_power_schedule" || action == "delete_power_schedule")) {
            val psResult = getPowerScheduleCached()
                ?: return context.getString(R.string.aichat_error_power_schedule_failed)
            if (psResult.entries.isEmpty()) {
                return context.getString(R.string.aichat_msg_no_power_schedule)
            }
        }

        return null
    }

    override fun getStagePrefix(): String = bilingualStagePrefix
}
