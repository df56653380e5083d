/*
 * Runs the event-log and connection-log fetches at the same time in one coroutine scope, then
 * turns up to ten rows of each into LogEntry values grouped as LogSection objects. logType decides
 * which fetches start: "login_logs" runs only the connection fetch, null runs both, and any other
 * value runs only the event fetch.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qmanagerhd.common.ManagerAPI
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fetches event logs and/or connection logs, depending on [logType], as structured sections.
 * Returns null when neither fetch produced data.
 */
internal suspend fun NasCommandExecutor.checkLogsStructured(
    logType: String?,
    api: ManagerAPI,
    filterType: Int,
): List<NasCommandExecutor.LogSection>? = coroutineScope {
    val eventDeferred = if (logType != "login_logs") async { fetchEventLogs(api, filterType) } else null
    // Both awaits below happen before any section is built, so the event section, when present,
    // always comes before the connection section.
    val connDeferred = if (logType == null || logType == "login_logs") async { fetchConnectionLogs(api) } else null

    val eventData = eventDeferred?.await()
    val connData = connDeferred?.await()

    val sections = mutableListOf<NasCommandExecutor.LogSection>()

    if (eventData != null) {
        // An event section is labelled with the requested type, e.g. logType null gives
        // "log_type:event".
        val sectionType = "log_type:" + (logType ?: "event")
        val entries = eventData.take(10).map { row ->
            val date = row["date"]?.toString() ?: ""
            val time = row["time"]?.toString() ?: ""
            val desc = row["desc"]?.toString() ?: ""
            // Split "[source] message" into its two parts
            val bracketEnd = desc.indexOf("] ")
            // For "[Disk] Full", bracketEnd is 6, so source is "[Disk]" and message is "Full".
            // Without "] ", the whole text becomes the source and the message is empty.
            val source = if (bracketEnd >= 0) desc.substring(0, bracketEnd + 1) else desc
            val message = if (bracketEnd >= 0) desc.substring(bracketEnd + 2) else ""
            // trim drops the padding space when date or time is missing; with both missing the
            // timestamp is "".
            NasCommandExecutor.LogEntry(source, message, "$date $time".trim())
        }
        sections.add(NasCommandExecutor.LogSection(sectionType, entries))
    }

    if (connData != null) {
        val entries = connData.take(10).map { row ->
            val date = row["date"]?.toString() ?: ""
            val time = row["time"]?.toString() ?: ""
            val user = row["user"]?.toString() ?: ""
            val ip = row["ip"]?.toString() ?: ""
            val action = row["action"]?.toString() ?: ""
            NasCommandExecutor.LogEntry("$user @ $ip", action, "$date $time".trim())
        }
        sections.add(NasCommandExecutor.LogSection("log_type:connection", entries))
    }

    // An empty fetch result still adds a section with no entries, so null comes back only when
    // neither fetch returned data.
    sections.ifEmpty { null }
}
