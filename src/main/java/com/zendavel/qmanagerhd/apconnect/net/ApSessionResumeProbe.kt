package com.zendavel.qmanagerhd.apconnect.net

import com.lanmetro.debugtools.DebugLog
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * Re-validates a stored AP session against the NAS without logging in again.
 *
 * The stored SID is sent to cgi-bin/authLogin.cgi and the XML answer decides whether the
 * session is still usable. Only an authenticated admin session counts as resumable.
 *
 * The caller passes the scheme explicitly through `useSSL`.
 */
object ApSessionResumeProbe {

    private const val TAG = "ApSessionResumeProbe"

    /** Read-only auth check endpoint. */
    private const val PATH = "cgi-bin/authLogin.cgi"

    /** Tight bounds so an unreachable NAS fails fast. */
    private const val CONNECT_TIMEOUT_MS = 5_000L
    private const val READ_TIMEOUT_MS = 5_000L

    private const val FEATURE_DISALLOW_DOCTYPE = "http://apache.org/xml/features/disallow-doctype-decl"

    private const val TAG_AUTH_PASSED = "authPassed"
    private const val TAG_IS_ADMIN = "isAdmin"
    private const val TAG_USER = "user"

    /** What a still-valid session tells us back, beyond "yes". */
    data class Resumed(val username: String, val isAdmin: Boolean)

    /**
     * Probe result, kept apart from "the session is dead" so a transient failure cannot be
     * mistaken for a bad SID.
     */
    sealed interface Check {
        /** `authPassed=1` and `isAdmin=1`: the session is live and may keep being used. */
        data class Valid(val resumed: Resumed) : Check

        /**
         * No usable session: a blank host or SID, or a response that is not valid admin
         * evidence (unparsable, `authPassed` not `1`, or a live but non-admin session).
         */
        data object Invalid : Check

        /** The request itself failed (no connectivity, timeout, ...), so nothing was learned about the SID. */
        data class Unreachable(val detail: String) : Check
    }

    // Lazy, single shared client reused across probes.
    private val client: OkHttpClient by lazy {
        // Connection failures are not retried, so a dead host surfaces as Unreachable after one
        // attempt; each connect and each read is capped at 5 s.
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    /** Returns the resumed identity when the stored session is still valid, or null otherwise. */
    suspend fun resume(host: String, port: Int, useSSL: Boolean, sid: String): Resumed? =
        (check(host, port, useSSL, sid) as? Check.Valid)?.resumed

    /** A blank host or SID cannot name a session, so it short-circuits before any I/O. */
    suspend fun check(host: String, port: Int, useSSL: Boolean, sid: String): Check {
        if (host.isBlank() || sid.isBlank()) return Check.Invalid

        // The builder percent-encodes the SID as one query value. A malformed host or a port
        // outside 1..65535 makes it throw IllegalArgumentException, which is not turned into a
        // Check.
        val url = HttpUrl.Builder()
            .scheme(if (useSSL) "https" else "http")
            .host(host)
            .port(port)
            .addPathSegments(PATH)
            .addQueryParameter("sid", sid)
            .build()

        // execute() blocks the calling thread, so the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // use() closes the response, releasing the connection even when parsing yields
                // nothing.
                client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    // The body is read whatever the HTTP status; the verdict comes from its content.
                    val resumed = parse(response.body?.string().orEmpty())
                    DebugLog.log(
                        "$TAG: resume -> httpCode=${response.code} resumed=${resumed != null}",
                    )
                    if (resumed != null) Check.Valid(resumed) else Check.Invalid
                }
            } catch (e: IOException) {
                // Timeout, DNS failure, connection refused: no fact about the SID was learned,
                // so this is kept apart from the verdict above. See [Check].
                DebugLog.log("$TAG: resume failed: ${e.message}")
                // The message can be null, so the exception's class name keeps detail non-empty.
                Check.Unreachable(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /**
     * Reads the verdict out of the payload rather than the HTTP status.
     *
     * The fields are compared to the literal `"1"`, not merely looked up for presence: a
     * payload that is missing `authPassed` or `isAdmin` fails closed.
     */
    internal fun parse(xml: String): Resumed? {
        // An empty or whitespace body, common on error statuses, is rejected before the parser
        // would throw on it.
        if (xml.isBlank()) return null
        // A fresh builder per call, since DocumentBuilder instances are not thread-safe and probes
        // may overlap.
        val document = try {
            newBuilder().parse(InputSource(StringReader(xml)))
        } catch (e: SAXException) {
            DebugLog.log("$TAG: unparsable response: ${e.message}")
            return null
        } catch (e: IOException) {
            DebugLog.log("$TAG: read failed while parsing: ${e.message}")
            return null
        } catch (e: ParserConfigurationException) {
            DebugLog.log("$TAG: no usable xml parser: ${e.message}")
            return null
        }

        // Only the exact trimmed text "1" passes; "true", "0" or an empty element all fail.
        if (firstText(document, TAG_AUTH_PASSED) != "1") return null

        // Only admin sessions can be resumed.
        val isAdmin = firstText(document, TAG_IS_ADMIN) == "1"
        if (!isAdmin) return null

        // A missing user element gives an empty username, not a rejection.
        return Resumed(
            username = firstText(document, TAG_USER).orEmpty(),
            isAdmin = isAdmin,
        )
    }

    /**
     * Namespace awareness is off and DOCTYPE declarations are refused, since this parses bytes
     * off the wire. The feature is set best-effort because not every parser recognises it.
     */
    private fun newBuilder(): DocumentBuilder {
        val factory = DocumentBuilderFactory.newInstance()
        // Without namespaces, a prefixed element such as x:authPassed does not match the plain tag
        // names.
        factory.isNamespaceAware = false
        // If the feature is unsupported the exception is swallowed and the builder is created
        // without it.
        runCatching {
            factory.setFeature(FEATURE_DISALLOW_DOCTYPE, true)
        }
        return factory.newDocumentBuilder()
    }

    /** Trimmed text of the first element named [tag], or null when missing or blank. */
    private fun firstText(document: Document, tag: String): String? =
        document.getElementsByTagName(tag).item(0)
            ?.textContent
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
}
