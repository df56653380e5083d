package com.zendavel.qmanagerhd.aichat.test

import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionFragment
import com.lanmetro.base.wrapper2.aichat.test.QBW_TimePlaceholderExpander
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * App-level bootstrap for the AI Chat regression harness. Supplies the real NAS backend via
 * [RegressionCommandExecutor] (`extends QmanagerCommandExecutor`).
 */
class QmanagerAiChatRegressionFragment : QBW_AiChatRegressionFragment() {

    /**
     * The application context outlives this fragment, so the executor does not keep the fragment's
     * activity alive.
     */
    override fun provideExecutor(): QBU_AiChatCommandExecutor =
        RegressionCommandExecutor(requireContext().applicationContext)

    override fun provideAppVersionName(): String {
        return try {
            val ctx = requireContext()
            // versionName can be null, and any failure here, including a detached fragment in
            // requireContext(), yields "" instead of throwing.
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    // Qmanager extends the default expander with extra time tokens:
    // - PLUS_3D: the date three days ahead.
    // - YEAR: the current year.
    // - NEXT_WED / NEXT_THU: Wednesday / Thursday of next week.
    // - PLUS_30M: the time thirty minutes ahead.
    override fun provideTimeExpander(): QBW_TimePlaceholderExpander =
        QBW_TimePlaceholderExpander(
            QBW_TimePlaceholderExpander.DEFAULT_TOKENS + mapOf(
                "PLUS_3D" to { d: LocalDate -> d.plusDays(3).format(DATE_FMT) },
                "YEAR" to { d: LocalDate -> d.year.toString() },
                "NEXT_WED" to { d: LocalDate ->
                    d.with(DayOfWeek.MONDAY).plusWeeks(1).plusDays(2).format(DATE_FMT)
                },
                "NEXT_THU" to { d: LocalDate ->
                    d.with(DayOfWeek.MONDAY).plusWeeks(1).plusDays(3).format(DATE_FMT)
                },
            ),
            mapOf(
                "PLUS_30M" to { t: LocalDateTime -> t.plusMinutes(30).format(TIME_FMT) },
            ),
        )

    override fun provideTimeToleranceMinutes(): Int = 5

    companion object {
        /**
         * with(DayOfWeek.MONDAY) moves to the Monday of the current Monday-to-Sunday week, so on a
         * Sunday NEXT_WED is still the Wednesday nine days after that Monday.
         */
        private val DATE_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        /**
         * HH:mm is 24-hour with no date, so PLUS_30M after 23:30 wraps to 00:xx.
         */
        private val TIME_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
