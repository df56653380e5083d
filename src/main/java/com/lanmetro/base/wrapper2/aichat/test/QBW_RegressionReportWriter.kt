package com.lanmetro.base.wrapper2.aichat.test

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionRunner.CompareMode
import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionRunner.IterationResult
import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionRunner.RowResult
import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionRunner.RunReport
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes the [QBW_AiChatRegressionRunner]'s [QBW_AiChatRegressionRunner.RunReport] out to
 * two files in the device Downloads folder:
 *
 *   1. `aichat_regression_yyyyMMdd_HHmmss.csv` — one line per test row, preceded by a
 *      `#`-prefixed metadata line (app version, model, start time, cancelled flag, parse
 *      errors, shuffle seed, device, Android version, AICore version, time tolerance,
 *      compare mode).
 *   2. `aichat_regression_yyyyMMdd_HHmmss.txt` — a human-readable summary, a per-action
 *      breakdown, the failed items and a per-iteration log.
 */
object QBW_RegressionReportWriter {
    private const val PASS_THRESHOLD = 0.8
    private val TIMESTAMP_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /**
     * Outcome of the two writes. A `null` uri means the respective write failed; the
     * display path then holds a short description of the failure instead of a path.
     */
    data class WriteResult(
        val csvUri: Uri?,
        val csvDisplayPath: String,
        val txtUri: Uri?,
        val txtDisplayPath: String,
    )

    /**
     * Writes both files and returns the [WriteResult]. [appVersion] is supplied by the
     * caller and written as-is into the report metadata.
     */
    fun write(context: Context, report: RunReport, appVersion: String): WriteResult {
        // The timestamp is taken once so the CSV and TXT files share the same suffix and can be
        // paired.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val aicoreVer = aicoreVersion(context)

        val csv = buildCsv(report, appVersion, aicoreVer)
        val csvResult = writeFile(context, "aichat_regression_$timestamp.csv", MIME_CSV, csv)

        val txt = buildTxt(report, appVersion, aicoreVer)
        val txtResult = writeFile(context, "aichat_regression_$timestamp.txt", MIME_TXT, txt)

        return WriteResult(
            csvUri = csvResult.uri,
            csvDisplayPath = csvResult.displayPath,
            txtUri = txtResult.uri,
            txtDisplayPath = txtResult.displayPath,
        )
    }

    /**
     * Per-file outcome: the [Uri] of the saved file (`file://` on API < 29, a MediaStore
     * `content://` uri on API 29+) plus a short [displayPath] for display. On failure
     * [uri] is `null` and [displayPath] describes the failure.
     */
    private data class FileResult(val uri: Uri?, val displayPath: String)

    /**
     * Write [content] to the device Downloads folder under [fileName], routed by API
     * level:
     *
     *   * **API 29+ (Android 10+):** uses [MediaStore.Downloads] via the standard
     *     `insert` → `openOutputStream` flow. No runtime permission needed; the file
     *     becomes user-visible in any file manager under `Download/`.
     *
     *   * **API < 29 (≤ Android 9):** uses the public Downloads directory directly
     *     and requires `WRITE_EXTERNAL_STORAGE`. Without it the write fails with a
     *     [SecurityException] and the file is skipped.
     */
    private fun writeFile(context: Context, fileName: String, mime: String, content: String): FileResult {
        /**
         * VERSION_CODES.Q is API 29, the first level with MediaStore.Downloads.
         */
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            writeViaMediaStore(context, fileName, mime, content)
        } else {
            writeViaLegacy(fileName, content)
        }
    }

    /** API 29+ path: insert a `Downloads` row, then stream the content into it. */
    private fun writeViaMediaStore(
        context: Context, fileName: String, mime: String, content: String,
    ): FileResult {
        val resolver = context.contentResolver
        // The primary external volume maps to the user-visible shared storage.
        val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, mime)
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val uri = resolver.insert(collection, values)
            ?: return FileResult(null, "(failed to create MediaStore entry)")
        // If no stream can be opened, the row inserted above is deleted so no empty entry is left
        // in Downloads.
        val stream = resolver.openOutputStream(uri) ?: run {
            resolver.delete(uri, null, null)
            return FileResult(null, "(failed to open output stream)")
        }
        // The exception is caught rather than thrown so the half-written MediaStore row can be
        // deleted first, and so a failed CSV write never stops the TXT write.
        val writeError: Exception? = try {
            stream.use { it.write(content.toByteArray(Charsets.UTF_8)) }
            null
        } catch (e: Exception) {
            e
        }
        return if (writeError == null) {
            // The display path is relative to shared storage, not an absolute file path.
            FileResult(uri, "Downloads/$fileName")
        } else {
            resolver.delete(uri, null, null)
            FileResult(null, "(write failed: ${writeError.message ?: writeError.javaClass.simpleName})")
        }
    }

    /**
     * API < 29 path: write directly to the public Downloads directory. Needs
     * `WRITE_EXTERNAL_STORAGE`.
     */
    private fun writeViaLegacy(fileName: String, content: String): FileResult =
        try {
            val outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!outDir.exists()) outDir.mkdirs()
            val file = File(outDir, fileName)
            FileOutputStream(file).use { it.write(content.toByteArray(Charsets.UTF_8)) }
            // Here the display path is the absolute file path, unlike the MediaStore case.
            FileResult(Uri.fromFile(file), file.absolutePath)
        } catch (e: SecurityException) {
            // A SecurityException gets a permission hint; any other exception from the legacy
            // write becomes a generic failed FileResult below.
            FileResult(null, "(WRITE_EXTERNAL_STORAGE permission denied; harness needs it on API < 29)")
        } catch (e: Exception) {
            FileResult(null, "(write failed: ${e.message ?: e.javaClass.simpleName})")
        }

    // ------------------------------------------------------------------
    // CSV
    // ------------------------------------------------------------------

    private fun buildCsv(report: RunReport, appVersion: String, aicoreVersion: String): String {
        val sb = StringBuilder()
        // ── metadata comments ────────────────────────────────────────────────
        sb.append("# app_version=").append(escapeMetadata(appVersion))
        // Free-text values go through escapeMetadata; the numeric, boolean and fixed-format
        // entries cannot contain a comma.
        sb.append(", model_name=").append(escapeMetadata(report.modelName))
        sb.append(", run_started_at=").append(report.startedAt.format(TIMESTAMP_FMT))
        sb.append(", cancelled=").append(report.cancelled)
        sb.append(", parse_errors=").append(report.parseErrors.size)
        sb.append(", shuffle_seed=").append(report.shuffleSeed?.toString() ?: "none")
        sb.append(", device=").append(escapeMetadata("${Build.MANUFACTURER} ${Build.MODEL}"))
        sb.append(", android=").append(escapeMetadata("${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"))
        sb.append(", aicore=").append(escapeMetadata(aicoreVersion))
        sb.append(", time_tolerance=").append(report.timeToleranceMinutes)
        // The exhaustive when in compareModeLabel fails to compile if a CompareMode value is added
        // without a label.
        sb.append(", compare_mode=").append(compareModeLabel(report.compareMode))
        sb.append('\n')
        // ── column header ────────────────────────────────────────────────────
        sb.append("id,input,expected_action,expected_params_json,iterations,hits,hit_rate,avg_elapsed_ms,actual_results_json,error_tags\n")

        for (row in report.rowResults) {
            val actualResultsArr = JSONArray()
            val errorTags = mutableListOf<String>()
            for (iter in row.iterations) {
                val obj = JSONObject()
                // JSONObject.NULL keeps the "action" key present as null; putting a plain null
                // would drop the key.
                obj.put("action", iter.actualAction ?: JSONObject.NULL)
                val params = linkedMapOf<String, String>()
                // The "action" entry is left out of params because the action is already shown on
                // its own.
                for ((k, v) in iter.actualParams) when (k) {
                    "action" -> Unit
                    else -> params[k] = v
                }
                // The cast selects the JSONObject(Map) constructor.
                obj.put("params", JSONObject(params as Map<*, *>))
                obj.put("expected", JSONObject(iter.expandedExpected as Map<*, *>))
                obj.put("hit", iter.hit)
                obj.put("elapsed_ms", iter.elapsedMs)
                if (iter.errorTag != null) obj.put("error", iter.errorTag)
                // One tag per failing iteration, duplicates kept, joined with ';' into a single
                // column.
                if (iter.errorTag != null) errorTags += iter.errorTag
                actualResultsArr.put(obj)
            }

            sb.append(csvEscape(row.row.id)).append(',')
            sb.append(csvEscape(row.row.input)).append(',')
            sb.append(csvEscape(row.row.expectedAction)).append(',')
            // Expected params become a JSON object so a whole map fits in one CSV field.
            val expectedParamsJson = JSONObject(row.row.expectedParams as Map<*, *>).toString()
            sb.append(csvEscape(expectedParamsJson)).append(',')
            sb.append(row.total).append(',')
            sb.append(row.hits).append(',')
            // Locale.US keeps the decimal point as '.', since a locale comma would split the
            // hit_rate column in two.
            sb.append(String.format(Locale.US, "%.2f", row.hitRate)).append(',')
            // Integer division truncates, e.g. 100 ms and 105 ms average to 102; a row with no
            // iterations gives 0.
            sb.append(avgElapsedMs(row)).append(',')
            // The JSON always contains commas and quotes, so csvEscape wraps it in quotes and
            // doubles the inner quotes.
            sb.append(csvEscape(actualResultsArr.toString())).append(',')
            sb.append(csvEscape(errorTags.joinToString(";")))
            sb.append('\n')
        }
        return sb.toString()
    }

    // ------------------------------------------------------------------
    // TXT
    // ------------------------------------------------------------------

    private fun buildTxt(report: RunReport, appVersion: String, aicoreVersion: String): String {
        // Flatten rowResults to (row, iteration) pairs so hits / totals / per-action
        // tallies all come from a single list.
        val parsed = report.rowResults.flatMap { row -> row.iterations.map { row to it } }

        // Total counts iterations, not rows, so one row run 3 times adds 3 to "Total sentences".
        val total = parsed.size
        val hits = parsed.count { it.second.hit }
        val fails = total - hits
        // The zero guard avoids a NaN accuracy when no iterations ran, e.g. a run cancelled before
        // the first row.
        val accuracy = if (total == 0) 0.0 else hits.toDouble() / total

        val sb = StringBuilder()

        // ── 摘要 ───────────────────────────────────────────────────────────
        sb.append("===== 摘要 / Summary =====\n")
        sb.append("Run date: ").append(report.startedAt.format(TIMESTAMP_FMT)).append('\n')
        sb.append("App version: ").append(appVersion).append('\n')
        sb.append("Model: ").append(report.modelName).append('\n')
        sb.append("Compare mode: ").append(compareModeLabel(report.compareMode)).append('\n')
        sb.append("Device: ").append("${Build.MANUFACTURER} ${Build.MODEL}").append('\n')
        sb.append("Android: ").append("${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})").append('\n')
        sb.append("AICore: ").append(aicoreVersion).append('\n')
        sb.append("Shuffle seed: ").append(report.shuffleSeed?.toString() ?: "none").append('\n')
        sb.append("Cancelled: ").append(report.cancelled).append('\n')
        sb.append("Parse errors: ").append(report.parseErrors.size).append('\n')
        sb.append("Total sentences: ").append(total).append('\n')
        sb.append("Pass: ").append(hits).append('\n')
        sb.append("Fail: ").append(fails).append('\n')
        // Accuracy is printed as a percentage, e.g. 7 hits of 8 gives 87.5%.
        sb.append("Accuracy: ").append(String.format(Locale.US, "%.1f%%", accuracy * 100)).append("\n\n")

        // ── by-action 分類 ───────────────────────────────────────────────────
        sb.append("===== 按指令分類 / By Action Type =====\n")
        // Sorting by action name keeps the section order stable between runs.
        val byAction = parsed.groupBy { it.first.row.expectedAction }.toSortedMap()
        for ((action, pairs) in byAction) {
            val h = pairs.count { it.second.hit }
            val t = pairs.size
            val rate = if (t == 0) 0.0 else h.toDouble() / t
            // The threshold is inclusive, e.g. 4/5 = 0.8 gets ✅ while 3/4 = 0.75 gets ⚠️.
            val emoji = if (rate >= PASS_THRESHOLD) "✅" else "⚠️"
            sb.append(emoji).append(' ')
                .append(action).append(": ").append(h).append('/').append(t)
                .append(" (").append(String.format(Locale.US, "%.1f%%", rate * 100)).append(")\n")
        }
        sb.append('\n')

        // ── 失敗項目 ────────────────────────────────────────────────────────
        sb.append("===== 失敗項目 / Failed Items =====\n")
        val failures = parsed.filter { !it.second.hit }
        if (failures.isEmpty()) {
            sb.append("(none)\n")
        } else {
            for (pair in failures) {
                val row = pair.first
                val iter = pair.second
                sb.append("• \"").append(row.row.input).append("\"\n")
                sb.append("    期望 / expected: ")
                    .append(formatExpected(row.row.expectedAction, iter.expandedExpected))
                    .append('\n')
                sb.append("    實際 / actual:   ").append(formatActual(iter)).append('\n')
            }
        }
        sb.append('\n')

        // ── 即時日誌 ────────────────────────────────────────────────────────
        sb.append("===== 即時日誌 / Live Log =====\n")
        // Numbering runs across all rows, from 1 to the total iteration count, in the same order
        // as parsed.
        var n = 0
        for (row in report.rowResults) {
            for (iter in row.iterations) {
                n += 1
                val emoji = if (iter.hit) "✅" else "❌"
                sb.append('#').append(n).append(' ').append(emoji).append(' ')
                    .append('"').append(row.row.input).append('"')
                    .append(" → ").append(formatActual(iter))
                    .append(" [").append(iter.elapsedMs).append("ms]")
                if (!iter.hit) {
                    sb.append(" | 期望 / expected: ")
                        .append(formatExpected(row.row.expectedAction, iter.expandedExpected))
                }
                sb.append('\n')
            }
        }
        return sb.toString()
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private fun avgElapsedMs(row: RowResult): Long =
        if (row.iterations.isEmpty()) 0L else row.iterations.sumOf { it.elapsedMs } / row.iterations.size

    /**
     * Renders the expected sentence as a single human-readable line.
     *
     * When `expanded` is empty (rows without parameter assertions) only the bare
     * action is shown. For non-empty expectations the format matches the actual
     * line so the two sides of the diff are visually parallel.
     */
    private fun formatExpected(expectedAction: String, expanded: Map<String, String>): String =
        if (expanded.isEmpty()) expectedAction
        else "$expectedAction " + JSONObject(expanded as Map<*, *>).toString()

    private fun formatActual(iter: IterationResult): String {
        // An error tag alone gives "ERROR: tag"; an error with an action still shows the action
        // and its params.
        if (iter.errorTag != null && iter.actualAction == null) return "ERROR: ${iter.errorTag}"
        val action = iter.actualAction ?: return "(none)"
        val params = linkedMapOf<String, String>()
        // Same filtering as the CSV params, so the TXT and CSV show the same params.
        for ((k, v) in iter.actualParams) when (k) {
            "action" -> Unit
            else -> params[k] = v
        }
        return if (params.isEmpty()) action
        else "$action " + JSONObject(params as Map<*, *>).toString()
    }

    /**
     * RFC 4180 minimal CSV escape — wrap in double-quotes when value contains `,`,
     * `"`, or any line break, and double up any embedded `"`. Otherwise pass through.
     */
    private fun csvEscape(raw: String): String {
        // A bare '\r' also forces quoting, so CRLF values stay inside one field.
        val needsQuoting = raw.contains(',') || raw.contains('"') || raw.contains('\n') || raw.contains('\r')
        return if (!needsQuoting) raw else "\"${raw.replace("\"", "\"\"")}\""
    }

    /**
     * Keeps values in the `#`-prefixed metadata line single-line and comma-free, since
     * commas separate the entries there: commas become semicolons, newlines spaces.
     */
    private fun escapeMetadata(raw: String): String = raw.replace(",", ";").replace("\n", " ")

    /** Friendly label for the [CompareMode] enum used in CSV metadata + TXT 摘要. */
    private fun compareModeLabel(mode: CompareMode): String = when (mode) {
        CompareMode.FULL -> "full"
        CompareMode.ACTION_ONLY -> "action_only"
    }

    /**
     * Read the version name of the `com.google.android.aicore` package. Returns
     * `"not_installed"` if the package is absent, or `"unknown"` for other errors
     * or a missing version name.
     */
    private fun aicoreVersion(context: Context): String = try {
        // Flags 0 asks only for the basic package info that includes versionName.
        context.packageManager.getPackageInfo("com.google.android.aicore", 0).versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "not_installed"
    } catch (e: Exception) {
        "unknown"
    }

    private const val MIME_CSV = "text/csv"
    private const val MIME_TXT = "text/plain"
}
