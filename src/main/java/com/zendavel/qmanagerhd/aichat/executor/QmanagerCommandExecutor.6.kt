package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the AI chat commands that show online users, login failures and login
 * history, and turns their results into command results.
 */
class QmanagerCommandExecutor(
    private val context: Context,
    private val executor: NasCommandExecutor
) : QBU_AiChatCommandExecutor {

    companion object {
        private const val KEY_HOURS = "hours"
    }

    // ─── Online users ────────────────────────────────────────────────

    private suspend fun executeDisplayOnlineUsers(
        action: Map<String, String>
    ): QBU_CommandResult {
        // An empty service counts as no filter, so no service suffix is added to the message.
        val serviceFilter = action["service"]?.takeIf { it.isNotEmpty() }

        // The NAS query runs on the IO dispatcher, and the result is handled back on the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            executor.getOnlineUsersStructured(serviceFilter)
        }

        if (result == null) {
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_online_users_failed))
        }

        // The suffix goes on both the no-users text and the list header, and is empty when
        // unfiltered.
        val service = serviceFilter?.let { context.getString(R.string.aichat_service_info_format, it) } ?: ""

        if (result.users.isEmpty()) {
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_online_users) + service)
        }

        val userList = result.users.map { user ->
            mapOf(
                "user" to user.user,
                "ip" to user.ip,
                "duration" to user.duration,
                "timestamp" to user.timestamp
            )
        }

        return QBU_CommandResult.Custom(
            actionType = "online_users",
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
        // Missing or non-numeric values fall back to 168 hours (7 × 24, one week) and a threshold
        // of 1.
        val hours = action[KEY_HOURS]?.toIntOrNull() ?: 168
        val threshold = action["threshold"]?.toIntOrNull() ?: 1
        val startDate = action["start_date"]
        val endDate = action["end_date"]
        DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: hours=$hours, threshold=$threshold, startDate=$startDate, endDate=$endDate")

        val result = withContext(Dispatchers.IO) {
            executor.checkLoginFailuresStructured(hours, threshold, startDate, endDate)
        }
        if (result == null) {
            DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: result is null (API/session unavailable)")
            return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        }

        // A null section means the query ran but found nothing, so plain text is returned. A null
        // result on its own means the NAS could not be reached.
        if (result.section == null) {
            DebugLog.log("QmanagerCmdExecutor executeCheckLoginFailures: section is null, emptyType=${result.emptyType}")
            return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_records))
        }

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

        // This reuses the "online_users" action and custom type so the same list renderer shows
        // it. Unlike login history, the detail link also passes an initial filter type.
        return QBU_CommandResult.Custom(
            actionType = "online_users",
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
        val hours = action[KEY_HOURS]?.toIntOrNull() ?: 168
        // Unlike the online-users service filter, an empty string here is passed on as it is, not
        // as null.
        val service = action["service"]
        val startDate = action["start_date"]
        val endDate = action["end_date"]

        val section = withContext(Dispatchers.IO) {
            executor.checkLoginHistoryStructured(hours, service, startDate, endDate)
        }
        if (section == null) return QBU_CommandResult.Error(context.getString(R.string.aichat_error_nas_unreachable))
        if (section.entries.isEmpty()) return QBU_CommandResult.Text(context.getString(R.string.aichat_msg_no_records))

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

        return QBU_CommandResult.Custom(
            actionType = "online_users",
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

}
