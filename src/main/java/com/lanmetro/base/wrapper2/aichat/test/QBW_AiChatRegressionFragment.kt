/*
 * Builds its form in code with no layout file: a test-set field, an iteration count, an
 * action-only check box, Run and Cancel buttons and a status line. Run parses the pasted text,
 * starts a runner in the view's lifecycle scope and shows progress. When the run ends, it writes
 * the report on the IO dispatcher and shows the hit count and file paths. The Run and Cancel
 * buttons swap enabled state for the length of a run, and closing the view cancels both the runner
 * and its coroutine.
 */
package com.lanmetro.base.wrapper2.aichat.test

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.ui.QBU_BaseAiChatViewModel
import com.lanmetro.base.wrapper2.R
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The AI chat regression harness (developer screen). The test set is pasted as CSV lines
 * `id,input,expected_action,expected_params` (params a JSON object, may be empty; `#` lines are
 * comments); each row's input goes through the chat's command parsing on the on-device model the
 * given number of times, and the report is written by QBW_RegressionReportWriter. The app supplies
 * the executor whose prompts are tested, its version, and the time placeholders and tolerance.
 */
abstract class QBW_AiChatRegressionFragment : Fragment() {

    /**
     * Called once per run; the executor is captured by that run's parse lambda.
     */
    abstract fun provideExecutor(): QBU_AiChatCommandExecutor

    abstract fun provideAppVersionName(): String

    open fun provideTimeExpander(): QBW_TimePlaceholderExpander = QBW_TimePlaceholderExpander()

    /**
     * With the default 0, times in expected parameters must match exactly, because the runner's
     * tolerance check returns false for 0 or less.
     */
    open fun provideTimeToleranceMinutes(): Int = 0

    /**
     * Non-null only while a run is going; the Cancel button and onDestroyView reach the run
     * through it.
     */
    private var runner: QBW_AiChatRegressionRunner? = null
    private var job: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // 16 dp in pixels, e.g. 32 at a density of 2.0.
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        val set = EditText(ctx).apply {
            id = R.id.qbw_regression_set
            setHint(R.string.qbw_regression_set_hint)
            minLines = 6
        }
        val iterations = EditText(ctx).apply {
            id = R.id.qbw_regression_iterations
            inputType = InputType.TYPE_CLASS_NUMBER
            setText("3")
        }
        val actionOnly = CheckBox(ctx).apply {
            id = R.id.qbw_regression_action_only
            setText(R.string.qbw_regression_action_only)
        }
        val status = TextView(ctx).apply { id = R.id.qbw_regression_status }
        val run = Button(ctx).apply { id = R.id.qbw_regression_run; setText(R.string.qbw_regression_run) }
        val cancel = Button(ctx).apply {
            id = R.id.qbw_regression_cancel
            setText(android.R.string.cancel)
            isEnabled = false
        }
        run.setOnClickListener {
            val (rows, errors) = parseTestSet(set.text.toString())
            // An empty or non-numeric count becomes 1, and "0" or "-2" is raised to 1.
            val times = iterations.text.toString().toIntOrNull()?.coerceAtLeast(1) ?: 1
            start(rows, errors, times, if (actionOnly.isChecked) QBW_AiChatRegressionRunner.CompareMode.ACTION_ONLY
                else QBW_AiChatRegressionRunner.CompareMode.FULL, status, run, cancel)
        }
        // Cancelling only sets the runner's flag, so the parse in progress finishes. The report is
        // still built, marked cancelled, and written.
        cancel.setOnClickListener { runner?.cancel() }
        listOf(set, iterations, actionOnly, run, cancel, status).forEach { column.addView(it) }
        return ScrollView(ctx).apply { addView(column) }
    }

    private fun start(
        rows: List<QBW_AiChatRegressionRunner.TestRow>,
        errors: List<String>,
        iterations: Int,
        mode: QBW_AiChatRegressionRunner.CompareMode,
        status: TextView,
        run: Button,
        cancel: Button
    ) {
        // With no readable row, no runner is made; the status shows how many lines could not be
        // read.
        if (rows.isEmpty()) {
            status.text = getString(R.string.qbw_regression_no_rows, errors.size)
            return
        }
        val executor = provideExecutor()
        // QBW_AiChatAvailability.generate returns null while the model is not AVAILABLE.
        val regression = QBW_AiChatRegressionRunner(
            modelName = MODEL_NAME,
            parse = { input -> QBU_BaseAiChatViewModel.parseCommand(executor, input) { QBW_AiChatAvailability.generate(it) } },
            expander = provideTimeExpander(),
            timeToleranceMinutes = provideTimeToleranceMinutes(),
            compareMode = mode,
        )
        runner = regression
        run.isEnabled = false
        cancel.isEnabled = true
        val appContext = requireContext().applicationContext
        val version = provideAppVersionName()
        // Tied to the view's lifecycle, so destroying the view cancels this coroutine.
        job = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val report = regression.run(rows, iterations, parseErrors = errors) { done, total ->
                    status.post { status.text = getString(R.string.qbw_regression_progress, done, total) }
                }
                // Kept off the main thread; the result carries the display paths of both report
                // files.
                val written = withContext(Dispatchers.IO) { QBW_RegressionReportWriter.write(appContext, report, version) }
                val hits = report.rowResults.sumOf { it.hits }
                val total = report.rowResults.sumOf { it.total }
                status.text = getString(R.string.qbw_regression_done, hits, total, written.csvDisplayPath, written.txtDisplayPath)
            } finally {
                run.isEnabled = true
                cancel.isEnabled = false
                runner = null
            }
        }
    }

    override fun onDestroyView() {
        runner?.cancel()
        job?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val MODEL_NAME = "on-device model"

        /**
         * The rows of a pasted test set and, for each line that could not be read, its number and
         * the reason.
         */
        fun parseTestSet(text: String): Pair<List<QBW_AiChatRegressionRunner.TestRow>, List<String>> {
            val rows = mutableListOf<QBW_AiChatRegressionRunner.TestRow>()
            val errors = mutableListOf<String>()
            text.lines().forEachIndexed { index, raw ->
                val line = raw.trim()
                // Skipped lines still count toward the line numbers in error messages, since the
                // index covers every line of the text.
                if (line.isEmpty() || line.startsWith("#")) return@forEachIndexed
                val cells = csvCells(line)
                // "a,hello" has only two cells, and "1,,open" has a blank input; each gives an
                // error for that line and is skipped.
                if (cells.size < 3 || cells[1].isBlank() || cells[2].isBlank()) {
                    errors += "line ${index + 1}: needs id, input and expected action"
                    return@forEachIndexed
                }
                val params = try {
                    // An absent or blank fourth cell gives no params. Each JSON value is kept as
                    // its string, e.g. {"n":3} gives n = "3".
                    val json = cells.getOrNull(3)?.takeIf { it.isNotBlank() }?.let { JSONObject(it) }
                    json?.keys()?.asSequence()?.associateWith { json.get(it).toString() } ?: emptyMap()
                } catch (e: Exception) {
                    errors += "line ${index + 1}: expected params are not a JSON object"
                    return@forEachIndexed
                }
                rows += QBW_AiChatRegressionRunner.TestRow(cells[0], cells[1], cells[2], params)
            }
            return rows to errors
        }

        /** The cells of one CSV line; a cell in double quotes may hold commas and "" for a quote. */
        private fun csvCells(line: String): List<String> {
            val cells = mutableListOf<String>()
            val cell = StringBuilder()
            var quoted = false
            var i = 0
            while (i < line.length) {
                val c = line[i]
                when {
                    // Inside quotes, "" yields one quote and the extra index step skips the second
                    // quote.
                    quoted && c == '"' && line.getOrNull(i + 1) == '"' -> { cell.append('"'); i++ }
                    c == '"' -> quoted = !quoted
                    // Each cell is trimmed, and a trailing comma gives a final empty cell: "a,b,"
                    // yields a, b and "".
                    c == ',' && !quoted -> { cells += cell.toString().trim(); cell.clear() }
                    else -> cell.append(c)
                }
                i++
            }
            cells += cell.toString().trim()
            return cells
        }
    }
}
