package com.lanmetro.base.wrapper2.aichat.test

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/**
 * Runs the AI chat regression set: each row's input goes to the model's command parser a number
 * of times and the action (and, in FULL mode, the parameters, with time placeholders expanded and
 * times allowed to differ by the tolerance) is compared with the row's expectation. The result is
 * a [RunReport] for [QBW_RegressionReportWriter].
 */
class QBW_AiChatRegressionRunner(
    private val modelName: String,
    private val parse: suspend (input: String) -> Map<String, String>?,
    private val expander: QBW_TimePlaceholderExpander = QBW_TimePlaceholderExpander(),
    private val timeToleranceMinutes: Int = 0,
    private val compareMode: CompareMode = CompareMode.FULL,
) {

    enum class CompareMode { FULL, ACTION_ONLY }

    /** One test sentence and what the parser should make of it. */
    data class TestRow(
        val id: String,
        val input: String,
        val expectedAction: String,
        val expectedParams: Map<String, String>,
    )

    /** One parse of a row: what came back, what was expected after expansion, and whether it hit. */
    data class IterationResult(
        val actualAction: String?,
        val actualParams: Map<String, String>,
        val expandedExpected: Map<String, String>,
        val hit: Boolean,
        val elapsedMs: Long,
        val errorTag: String?,
    )

    data class RowResult(val row: TestRow, val iterations: List<IterationResult>) {
        val total: Int get() = iterations.size
        val hits: Int get() = iterations.count { it.hit }
        val hitRate: Double get() = if (total == 0) 0.0 else hits.toDouble() / total
    }

    data class RunReport(
        val modelName: String,
        val startedAt: LocalDateTime,
        val cancelled: Boolean,
        val parseErrors: List<String>,
        val shuffleSeed: Long?,
        val timeToleranceMinutes: Int,
        val compareMode: CompareMode,
        val rowResults: List<RowResult>,
    )

    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    /**
     * Runs every row [iterations] times (in a shuffled order when [shuffleSeed] is given);
     * [parseErrors] are the rows of the set that could not be read, carried into the report.
     */
    suspend fun run(
        rows: List<TestRow>,
        iterations: Int,
        shuffleSeed: Long? = null,
        parseErrors: List<String> = emptyList(),
        onProgress: (done: Int, total: Int) -> Unit = { _, _ -> },
    ): RunReport {
        cancelled = false
        val startedAt = LocalDateTime.now()
        val order = if (shuffleSeed != null) rows.shuffled(Random(shuffleSeed)) else rows
        val results = mutableListOf<RowResult>()
        var done = 0
        for (row in order) {
            if (cancelled) break
            val iterationResults = mutableListOf<IterationResult>()
            repeat(iterations) {
                if (!cancelled) {
                    iterationResults += runOnce(row)
                }
            }
            results += RowResult(row, iterationResults)
            done++
            onProgress(done, order.size)
        }
        return RunReport(modelName, startedAt, cancelled, parseErrors, shuffleSeed, timeToleranceMinutes,
            compareMode, results)
    }

    private suspend fun runOnce(row: TestRow): IterationResult {
        val expected = row.expectedParams.mapValues { (_, v) -> expander.expand(v) }
        val start = System.currentTimeMillis()
        val parsed = try {
            parse(row.input)
        } catch (e: Exception) {
            return IterationResult(null, emptyMap(), expected, false, System.currentTimeMillis() - start,
                e.javaClass.simpleName)
        }
        val elapsed = System.currentTimeMillis() - start
        if (parsed == null) {
            return IterationResult(null, emptyMap(), expected, false, elapsed, "NO_RESULT")
        }
        val action = parsed["action"]
        val hit = action == row.expectedAction &&
            (compareMode == CompareMode.ACTION_ONLY || paramsMatch(expected, parsed))
        val errorTag = when {
            hit -> null
            action != row.expectedAction -> "WRONG_ACTION"
            else -> "WRONG_PARAMS"
        }
        return IterationResult(action, parsed, expected, hit, elapsed, errorTag)
    }

    /** Every expected parameter must be there with the same value; times may differ by the tolerance. */
    private fun paramsMatch(expected: Map<String, String>, actual: Map<String, String>): Boolean =
        expected.all { (key, value) ->
            val got = actual[key] ?: return@all false
            got.equals(value, ignoreCase = true) || timesWithinTolerance(value, got)
        }

    private fun timesWithinTolerance(expected: String, actual: String): Boolean {
        if (timeToleranceMinutes <= 0) return false
        return try {
            val a = LocalTime.parse(expected, TIME_FMT)
            val b = LocalTime.parse(actual, TIME_FMT)
            val diff = Math.abs(a.toSecondOfDay() - b.toSecondOfDay())
            Math.min(diff, 24 * 3600 - diff) <= timeToleranceMinutes * 60
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private val TIME_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
