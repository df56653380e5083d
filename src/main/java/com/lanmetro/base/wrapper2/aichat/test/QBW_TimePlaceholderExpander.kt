package com.lanmetro.base.wrapper2.aichat.test

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Replaces time placeholders in the expected values of a regression row, such as {TODAY} or
 * {NOW}, with the dates and times they stand for at the moment of the run. Date tokens are worked
 * out from the run's date, time tokens from its date and time; an unknown token stays as it is.
 */
class QBW_TimePlaceholderExpander(
    private val dateTokens: Map<String, (LocalDate) -> String> = DEFAULT_TOKENS,
    private val timeTokens: Map<String, (LocalDateTime) -> String> = DEFAULT_TIME_TOKENS,
) {

    fun expand(text: String, now: LocalDateTime = LocalDateTime.now()): String =
        TOKEN.replace(text) { match ->
            val name = match.groupValues[1]
            dateTokens[name]?.invoke(now.toLocalDate())
                ?: timeTokens[name]?.invoke(now)
                ?: match.value
        }

    fun expand(params: Map<String, Any?>, now: LocalDateTime = LocalDateTime.now()): Map<String, Any?> =
        params.mapValues { (_, value) -> if (value is String) expand(value, now) else value }

    companion object {
        private val TOKEN = Regex("\\{([A-Z0-9_]+)\\}")
        private val DATE_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        private val TIME_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

        val DEFAULT_TOKENS: Map<String, (LocalDate) -> String> = mapOf(
            "TODAY" to { d: LocalDate -> d.format(DATE_FMT) },
            "TOMORROW" to { d: LocalDate -> d.plusDays(1).format(DATE_FMT) },
            "YESTERDAY" to { d: LocalDate -> d.minusDays(1).format(DATE_FMT) },
            "PLUS_7D" to { d: LocalDate -> d.plusDays(7).format(DATE_FMT) },
        )

        val DEFAULT_TIME_TOKENS: Map<String, (LocalDateTime) -> String> = mapOf(
            "NOW" to { t: LocalDateTime -> t.format(TIME_FMT) },
            "PLUS_1H" to { t: LocalDateTime -> t.plusHours(1).format(TIME_FMT) },
        )
    }
}
