package com.zendavel.qmanagerhd.apconnect.net

import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

/**
 * ASD "dispatch then poll" protocol. A dispatch returns an `issue_no` as plain text; the ASD is then
 * polled at a fixed interval until its body is no longer `PROCESSING`. The final body is an envelope
 * `{status_code, err_code, desc, data}` where `data` is a string whose schema depends on the endpoint.
 *
 * When the poll budget runs out we return [ApNetmgrResult.NotReady], not an error.
 */
object ApAsdProtocol {

    /** Poll body meaning the request is still being processed. */
    const val PROCESSING = "0"
    /** `err_code` meaning success. */
    const val OK_CODE = "0"
    /** Fixed delay between polls. */
    const val POLL_INTERVAL_MS = 700L
    /** Log cap for the `data` field on success. */
    const val DATA_LOG_LENGTH = 600
    /** Log cap for dispatch responses and unreadable bodies. */
    const val BODY_LOG_LENGTH = 200

    /** The trimmed dispatch body if it is a non-empty run of digits (the `issue_no`); else null. */
    fun issueNoOf(dispatchBody: String): String? {
        val t = dispatchBody.trim()
        // Any non-digit body, such as JSON or an error page, gives null; " 42\n" gives "42" and ""
        // gives null.
        return t.takeIf { it.isNotEmpty() && it.all { ch -> ch.isDigit() } }
    }

    /** Poll body envelope. */
    data class Envelope(val statusCode: String, val errCode: String, val desc: String, val data: String)

    /**
     * Reads the envelope from a poll body: the first object of an array, or the object itself.
     * Returns null for any other shape or on a parse error. A missing `err_code` reads as [OK_CODE].
     */
    fun parseEnvelope(body: String): Envelope? = runCatching {
        val t = body.trim()
        val obj = when {
            // An empty array gives null here, so the envelope is null.
            t.startsWith("[") -> JSONArray(t).optJSONObject(0)
            t.startsWith("{") -> JSONObject(t)
            else -> null
        } ?: return@runCatching null
        Envelope(obj.optString("status_code"), obj.optString("err_code", OK_CODE), obj.optString("desc"), obj.optString("data"))
    }.getOrNull()

    /**
     * [dispatch] the request, then poll [fetchAsd] every [POLL_INTERVAL_MS] until the body is no longer
     * [PROCESSING], and apply [parse] to the envelope's `data`. [logger] is the debug sink.
     */
    suspend fun <T> await(
        tag: String,
        pollBudgetMs: Long,
        logger: (String) -> Unit,
        logData: Boolean = false,
        dispatch: suspend () -> String?,
        fetchAsd: suspend (issueNo: String) -> String?,
        parse: (data: String) -> T?,
    ): ApNetmgrResult<T> {
        // Taken before dispatch, so dispatch time also counts against pollBudgetMs.
        val start = System.currentTimeMillis()

        val dispatched = dispatch() ?: return ApNetmgrResult.Transport("$tag: dispatch failed")
        logger("$tag dispatch response=${dispatched.trim().take(BODY_LOG_LENGTH)}")
        val issue = issueNoOf(dispatched)
            ?: run {
                val head = dispatched.trim().take(BODY_LOG_LENGTH)
                logger("$tag dispatch unexpected body=$head (sid 失效？見 design Open Question 9)")
                return ApNetmgrResult.Transport("$tag: unexpected dispatch body: $head")
            }
        logger("$tag dispatched issue_no=$issue")

        var body = ""
        while (true) {
            // Checked before each wait. With a 2000 ms budget, polls land near 700, 1400 and 2100
            // ms, then NotReady. A budget of 0 never polls. A poll finishing past the budget is
            // still used.
            if (System.currentTimeMillis() - start >= pollBudgetMs) {
                logger("$tag still processing after ${pollBudgetMs}ms (ASD 可能仍在初始化)")
                return ApNetmgrResult.NotReady
            }
            // The wait comes first, so the ASD is never fetched right after dispatch.
            delay(POLL_INTERVAL_MS)
            // A failed fetch ends the wait at once with no retry.
            val polled = fetchAsd(issue) ?: return ApNetmgrResult.Transport("$tag: asd request failed")
            val trimmed = polled.trim()
            // Compared after trimming, so "0\n" still counts as processing.
            if (trimmed != PROCESSING) {
                body = trimmed
                break
            }
        }

        val env = parseEnvelope(body)
            ?: return ApNetmgrResult.Transport("$tag: unreadable asd body: ${body.take(BODY_LOG_LENGTH)}")
        // Covers dispatch plus every poll.
        val elapsed = System.currentTimeMillis() - start
        if (env.errCode != OK_CODE) {
            logger("$tag err_code=${env.errCode} desc=${env.desc} (${elapsed}ms)")
            // No recorded interface is reported as not ready; every other code is an endpoint error.
            return when (ApNetmgrError.of(env.errCode)) {
                ApNetmgrError.NO_INTERFACE_RECORDED -> ApNetmgrResult.NotReady
                else -> ApNetmgrResult.EndpointError(env.errCode, env.desc)
            }
        }
        if (logData) logger("$tag data=${env.data.take(DATA_LOG_LENGTH)}")
        // A null from parse is reported as Transport, like an unreadable envelope.
        val value = parse(env.data)
            ?: return ApNetmgrResult.Transport("$tag: unreadable data: ${env.data.take(BODY_LOG_LENGTH)}")
        logger("$tag ok (${elapsed}ms)")
        return ApNetmgrResult.Ok(value)
    }
}
