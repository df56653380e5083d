package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.lanmetro.debugtools.DebugLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class QmanagerCommandExecutor(
    private val context: Context,
    private val executor: NasCommandExecutor
) : QBU_AiChatCommandExecutor {

    companion object {
        /** Hard timeout for any single command execution. */
        private const val EXECUTION_TIMEOUT_MS = 60_000L
    }

    override suspend fun execute(action: Map<String, String>): QBU_CommandResult {
        // Without an "action" key no scope is created and nothing runs.
        val actionName = action["action"] ?: return QBU_CommandResult.Error(
            context.getString(R.string.aichat_error_missing_action)
        )

        // Execute the action on a fresh coroutine scope (not the caller's scope) inside a
        // hard-timeout boundary; the scope is cancelled once the command has finished.
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        // Only a timeout becomes an Error result. Any other exception from runAction is rethrown
        // by await and reaches the caller.
        return try {
            val deferred = scope.async { runAction(actionName, action) }
            // withTimeout cancels only the wait, not the deferred. The action itself is stopped by
            // scope.cancel() in the finally block.
            withTimeout(EXECUTION_TIMEOUT_MS) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            // A command exceeding the 60 s limit is reported to the user as an unreachable NAS.
            DebugLog.log("QmanagerCmdExecutor execute($actionName) timed out (hard timeout)")
            QBU_CommandResult.Error(
                context.getString(R.string.aichat_error_nas_unreachable)
            )
        } finally {
            // This runs on every exit path: success, timeout, a thrown error or the caller being
            // cancelled. So runAction never keeps running after execute returns.
            scope.cancel()
        }
    }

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
        // A null status ends every info_type with an Error, even uptime-only requests.
        val status = withContext(Dispatchers.IO) {
            executor.checkStatusStructured()
        } ?: return QBU_CommandResult.Error(
            context.getString(R.string.aichat_error_system_info_failed)
        )

        // A missing info_type becomes "", which matches neither branch below and yields the full
        // status card. Matching is by substring, so "cpu,uptime" also gets the full card.
        val infoType = action["info_type"] ?: ""

        // Uptime only — no chart, no card
        if (infoType.contains("uptime") && !infoType.contains("cpu") && !infoType.contains("memory")) {
            // An empty formatted uptime is shown as "unknown".
            val uptime = formatUptime(status).ifEmpty { "unknown" }
            return QBU_CommandResult.Text(
                context.getString(R.string.aichat_msg_uptime, uptime)
            )
        }

        // CPU / Memory specific → system_info_chart
        if ((infoType.contains("cpu") || infoType.contains("memory")) && !infoType.contains("uptime")) {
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
            executor.getStorageUsageStructured()
        }
        // A null storage result gives an empty volume list, and the card is still built.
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

        // Device-local time in the default locale, taken when the card is built.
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

}
