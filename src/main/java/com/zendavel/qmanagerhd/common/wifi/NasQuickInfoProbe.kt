package com.zendavel.qmanagerhd.common.wifi

import android.net.Network
import com.lanmetro.debugtools.DebugLog
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * Reads the connected NAS's model and MAC from `quick.cgi?todo=get_all`.
 * The model is `displayModelName` when the firmware reports it, falling
 * back to `modelName`.
 */
object NasQuickInfoProbe {

    private const val TAG = "NasQuickInfoProbe"
    private const val PATH = "/cgi-bin/quick/quick.cgi?todo=get_all"

    private const val CONNECT_TIMEOUT_MS = 3_000L
    private const val READ_TIMEOUT_MS = 3_000L

    // Disarms XXE / billion-laughs for the hostile-NAS XML this parses.
    private const val FEATURE_DISALLOW_DOCTYPE =
        "http://apache.org/xml/features/disallow-doctype-decl"

    private const val TAG_MODEL = "modelName"
    private const val TAG_DISPLAY_MODEL = "displayModelName"
    private const val TAG_MAC = "macAddress"

    /**
     * Per-network clients come from newBuilder() on this one, so they share its connection pool
     * and dispatcher instead of each opening their own.
     */
    private val baseClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * Fetches the connected NAS's [NasQuickInfo], or null on any transport
     * failure, an XML body that does not parse, or a response carrying no
     * model or no MAC. When [network] is given, the request is bound to it
     * through its socket factory.
     */
    fun fetch(network: Network?, gatewayIp: String, port: Int = HotspotNasPort.port): NasQuickInfo? {
        // A blank IP would give a URL with no host, so return null before making any request.
        if (gatewayIp.isBlank()) return null
        val url = "http://$gatewayIp:$port$PATH"

        val bound: OkHttpClient =
            network?.let {
                baseClient.newBuilder()
                    .socketFactory(it.socketFactory)
                    .build()
            } ?: baseClient

        return try {
            // The status code is only logged. An error page still goes to parse, which returns
            // null when the tags are missing.
            bound.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val info = parse(response.body?.string().orEmpty())
                DebugLog.log("$TAG: $url -> ${response.code} $info")
                info
            }
        } catch (e: IOException) {
            DebugLog.log("$TAG: $url failed: ${e.message}")
            null
        }
    }

    /**
     * Parses the quick.cgi response into a [NasQuickInfo], or null when the
     * body does not parse or is missing the model or the MAC. The model is
     * `displayModelName` with `modelName` as the fallback; the MAC is
     * `macAddress`.
     */
    internal fun parse(xml: String): NasQuickInfo? {
        if (xml.isBlank()) return null
        val doc = try {
            // A fresh builder is made for every parse because a DocumentBuilder is not guaranteed
            // to be thread-safe.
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
        // A blank displayModelName counts as absent, because firstText trims it and drops it, so
        // modelName is used instead.
        val model = firstText(doc, TAG_DISPLAY_MODEL) ?: firstText(doc, TAG_MODEL) ?: return null
        val mac = firstText(doc, TAG_MAC) ?: return null
        return NasQuickInfo(model, mac)
    }

    private fun newBuilder(): DocumentBuilder {
        val factory = DocumentBuilderFactory.newInstance().apply {
            isNamespaceAware = false
            // A parser that rejects this feature still gets used, just without the doctype ban.
            runCatching { setFeature(FEATURE_DISALLOW_DOCTYPE, true) }
        }
        return factory.newDocumentBuilder()
    }

    /**
     * Takes the first matching element anywhere in the document. Whitespace-only text gives null.
     */
    private fun firstText(doc: Document, tag: String): String? =
        doc.getElementsByTagName(tag).item(0)?.textContent?.trim()?.takeIf { it.isNotEmpty() }
}
