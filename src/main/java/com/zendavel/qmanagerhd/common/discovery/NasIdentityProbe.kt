package com.zendavel.qmanagerhd.common.discovery

import com.lanmetro.debugtools.DebugLog
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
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
 * Fetches the NAS identity (CUID, hostname, the web ports, the firmware version) from
 * `http://<host>:<port>/cgi-bin/authLogin.cgi`.
 *
 * All network access runs on [Dispatchers.IO].
 *
 * The XML schema:
 *   - `<cuid>`            → device CUID
 *   - `<hostname>`        → network host name
 *   - `<webAccessPort>`   → plain HTTP web port
 *   - `<stunnelPort>`     → HTTPS web port
 *   - `<stunnelEnabled>`  → "1" when HTTPS is enabled
 *   - `<showVersion>`     → firmware version
 */
class NasIdentityProbe(private val client: OkHttpClient = defaultClient) {

    data class Info(
        val cuid: String,
        val hostName: String,
        val webAccessPort: Int,
        val stunnelPort: Int,
        val stunnelEnabled: Boolean,
        val firmwareVersion: String,
    )

    /**
     * Probe [address]:[port] and return the parsed NAS identity, or `null` for a blank address,
     * a network failure (timeout, connection refused, unreachable), an invalid address or malformed XML.
     */
    suspend fun fetch(address: String, port: Int): Info? {
        if (address.isBlank()) return null
        return withContext(Dispatchers.IO) {
            try {
                // A port outside 1..65535 falls back to 8080, so port 0 or 70000 probes 8080
                // instead of failing.
                val url = HttpUrl.Builder()
                    .scheme("http")
                    .host(address)
                    .port(if (port in 1..MAX_PORT) port else DEFAULT_HTTP_PORT)
                    .addPathSegments(PATH)
                    .build()
                // use closes the response; a missing body becomes an empty string, which parse
                // turns into null.
                client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    val info = parse(response.body?.string() ?: "")
                    // Only the presence of cuid and hostname is logged, never their values.
                    DebugLog.log(
                        "NasIdentityProbe fetch httpCode=${response.code} parsed=${info != null} " +
                            "cuid=${if (info?.cuid.isNullOrEmpty()) "absent" else "present"} host=${if (info?.hostName.isNullOrEmpty()) "absent" else "present"}"
                    )
                    info
                }
            } catch (e: IOException) {
                // Timeout, connection refused, network unreachable, etc.
                DebugLog.log("NasIdentityProbe fetch failed: ${e.message}")
                null
            } catch (e: IllegalArgumentException) {
                // Malformed address that HttpUrl rejects.
                DebugLog.log("NasIdentityProbe fetch failed: invalid address")
                null
            }
        }
    }

    companion object {
        private const val TAG = "NasIdentityProbe"

        /** Per-attempt timeout for the identity probe. */
        const val TIMEOUT_MS = 3_000L

        private const val PATH = "cgi-bin/authLogin.cgi"
        const val DEFAULT_HTTP_PORT = 8080
        private const val MAX_PORT = 65535

        private const val TAG_CUID = "cuid"
        private const val TAG_HOSTNAME = "hostname"
        private const val TAG_WEB_ACCESS_PORT = "webAccessPort"
        private const val TAG_STUNNEL_PORT = "stunnelPort"
        private const val TAG_STUNNEL_ENABLED = "stunnelEnabled"
        private const val TAG_SHOW_VERSION = "showVersion"

        /** Shared client with tight timeouts and no retries. */
        private val defaultClient: OkHttpClient by lazy {
            // callTimeout caps the whole call at 3000 ms, and with retries off there is a single
            // attempt per fetch.
            OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .callTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build()
        }

        /** Parse the auth-login XML body. Returns null for blank or malformed XML. */
        internal fun parse(xml: String): Info? {
            if (xml.isBlank()) return null
            val doc: Document = try {
                // Setting the DTD feature is best effort: a parser that rejects it keeps its
                // defaults instead of failing.
                val factory = DocumentBuilderFactory.newInstance().apply {
                    isNamespaceAware = false
                    isExpandEntityReferences = false
                    // Refuse DTDs so no external entities can be resolved.
                    runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
                }
                factory.newDocumentBuilder().parse(InputSource(StringReader(xml)))
            } catch (e: SAXException) {
                DebugLog.log("NasIdentityProbe parse failed: ${e.message}")
                return null
            } catch (e: IOException) {
                DebugLog.log("NasIdentityProbe parse failed: ${e.message}")
                return null
            } catch (e: ParserConfigurationException) {
                DebugLog.log("NasIdentityProbe parse failed: ${e.message}")
                return null
            }
            // Takes the first matching element anywhere in the document, trimmed; an absent tag
            // yields an empty string.
            fun text(tag: String): String =
                doc.getElementsByTagName(tag).item(0)?.textContent?.trim().orEmpty()
            // Missing tags do not make the result null; only blank or unparsable XML does.
            return Info(
                cuid = text(TAG_CUID),
                hostName = text(TAG_HOSTNAME),
                webAccessPort = text(TAG_WEB_ACCESS_PORT).toIntOrNull() ?: 0,
                stunnelPort = text(TAG_STUNNEL_PORT).toIntOrNull() ?: 0,
                stunnelEnabled = text(TAG_STUNNEL_ENABLED) == "1",
                firmwareVersion = text(TAG_SHOW_VERSION),
            )
        }
    }
}
