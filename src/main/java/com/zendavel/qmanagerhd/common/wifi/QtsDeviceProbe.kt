package com.zendavel.qmanagerhd.common.wifi

import android.net.Network
import com.lanmetro.debugtools.DebugLog
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Tells a QNAP NAS's own HTTP endpoint (port [PORT]) apart from any other web
 * service sharing the gateway IP. A QTS portal either serves /cgi-bin/QTS.cgi
 * directly or redirects to /cgi-bin/quick (not initialized) or /cgi-bin/login,
 * and those path prefixes identify it.
 *
 * The probe runs a single GET to /cgi-bin/QTS.cgi with its socket factory
 * bound to the given network. Signals, in order:
 *
 *   1. Final URL path (post-redirect) on the expected host and port.
 *   2. Body content sniff for QTS-specific tokens.
 *   3. No signal: returns [Result.NotQts].
 */
object QtsDeviceProbe {

    /**
     * Unreachable only comes from an IOException. Any HTTP response, whatever its status, ends as
     * Qts or NotQts.
     */
    sealed interface Result {
        /** Endpoint identified as a QNAP NAS QTS portal. */
        data class Qts(val initialized: Boolean) : Result

        /** Endpoint reachable but not a QNAP QTS portal. */
        data object NotQts : Result

        /** Transport failure. */
        data class Unreachable(val detail: String) : Result
    }

    val PORT get() = HotspotNasPort.port
    private const val DEFAULT_HTTP_PORT = 80

    private const val TAG = "QtsDeviceProbe"
    private const val PATH = "/cgi-bin/QTS.cgi"
    private const val PATH_PREFIX_NOT_INITIALIZED = "/cgi-bin/quick"
    private const val PATH_PREFIX_INITIALIZED = "/cgi-bin/login"

    // 4 KB body peek.
    private const val BODY_PEEK_BYTES = 4096L

    // Substring fallback for QTS responses that do not redirect.
    private val QTS_BODY_MARKS = listOf("QDocRoot", "authPassed")

    /**
     * The connect and read phases are each capped at 1.5 s because the probe blocks the caller's
     * thread.
     */
    private const val CONNECT_TIMEOUT_MS = 1_500L
    private const val READ_TIMEOUT_MS = 1_500L

    /**
     * Redirects must be followed so the final URL shows the QTS hop to /cgi-bin/quick or
     * /cgi-bin/login.
     */
    private val baseClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * Probe [gatewayIp]:[PORT] for a QNAP QTS portal. Runs on the caller's
     * thread.
     */
    fun probe(network: Network, gatewayIp: String): Result {
        val url = "http://$gatewayIp:$PORT$PATH"
        val bound = baseClient.newBuilder()
            .socketFactory(network.socketFactory)
            .build()

        return try {
            bound.newCall(Request.Builder().url(url).get().build()).execute()
                .use { resp ->
                    val finalUrl = resp.request.url.toString()
                    // Only the first 4096 bytes are looked at, so a body mark beyond that is
                    // missed. Peeking leaves the body unconsumed.
                    val body = peekBody(resp)
                    val result = classify(finalUrl, body, expectedAuthority = "$gatewayIp:$PORT")
                    DebugLog.log("$TAG: $url -> ${resp.code} $finalUrl $result")
                    result
                }
        } catch (e: IOException) {
            DebugLog.log("$TAG: $url unreachable: ${e.message}")
            Result.Unreachable(e.message ?: e::class.java.simpleName)
        }
    }

    /**
     * Any failure while peeking the body yields an empty string, leaving the
     * final URL as the only signal.
     */
    private fun peekBody(response: Response): String {
        return runCatching { response.peekBody(BODY_PEEK_BYTES).string() }.getOrDefault("")
    }

    /**
     * [expectedAuthority] is "<gatewayIp>:<port>", compared case-insensitively
     * against the final URL's host and port so cross-host targets cannot pass
     * as path matches.
     */
    internal fun classify(finalUrl: String, bodyHead: String, expectedAuthority: String): Result {
        // The host check runs before the body sniff, so QTS marks served from a foreign host never
        // count.
        val path = pathOnSameHost(finalUrl, expectedAuthority)
            ?: return Result.NotQts
        return when {
            path.startsWith(PATH_PREFIX_NOT_INITIALIZED) -> Result.Qts(initialized = false)
            path.startsWith(PATH_PREFIX_INITIALIZED) -> Result.Qts(initialized = true)
            // Reached only when the path matches neither prefix. A body match is always reported
            // as initialized.
            QTS_BODY_MARKS.any { bodyHead.contains(it) } -> Result.Qts(initialized = true)
            else -> Result.NotQts
        }
    }

    /**
     * Returns the lowercased path of [finalUrl]. Port defaults to 80 when the
     * URI has a host but no explicit port. URIs without a host skip the
     * authority check.
     */
    private fun pathOnSameHost(finalUrl: String, expectedAuthority: String): String? {
        if (finalUrl.isBlank()) return null
        val uri = try {
            URI(finalUrl)
        } catch (e: URISyntaxException) {
            DebugLog.log("$TAG: unparsable final url '$finalUrl': ${e.message}")
            return null
        }
        val host = uri.host
        // A URI with no host, such as a relative or opaque one, skips the authority check.
        if (host != null) {
            val port = if (uri.port == -1) DEFAULT_HTTP_PORT else uri.port
            val actual = "$host:$port"
            if (!expectedAuthority.equals(actual, ignoreCase = true)) return null
        }
        // Lowercasing with Locale.ROOT lets "/CGI-BIN/Login" match the lowercase prefixes. A null
        // path becomes NotQts.
        return uri.path?.lowercase(Locale.ROOT)
    }
}
