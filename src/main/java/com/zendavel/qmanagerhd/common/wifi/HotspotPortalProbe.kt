package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.Network
import android.provider.Settings

import com.zendavel.qmanagerhd.ManagerHelper
import com.lanmetro.debugtools.DebugLog

import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Probes the hotspot Wi-Fi network for a captive portal by requesting a 204 endpoint over that
 * network and classifying the response:
 *   - 204 -> [PortalProbeResult.PASSED]
 *   - 3xx -> [PortalProbeResult.CAPTIVE]
 *   - 200 -> [PortalProbeResult.CAPTIVE]
 *   - any other code or an I/O error -> [PortalProbeResult.UNKNOWN]
 */
internal object HotspotPortalProbe {

    private const val TAG = "HotspotPortalProbe"

    /** Default 204 probe endpoint. */
    const val DEFAULT_PROBE_URL = "http://connectivitycheck.gstatic.com/generate_204"

    /** 204 probe endpoint used by the China distribution edition. */
    const val CHINA_PROBE_URL = "http://connectivitycheck.platform.hicloud.com/generate_204"

    /** System setting holding the platform's captive portal probe URL. */
    private const val SETTING_CAPTIVE_PORTAL_HTTP_URL = "captive_portal_http_url"

    /**
     * With no retry, a probe takes at most about 5 s to connect plus 5 s to read.
     */
    private const val CONNECT_TIMEOUT_MS = 5_000L
    private const val READ_TIMEOUT_MS = 5_000L

    /**
     * Base client; each probe binds a copy to the target network. Redirects are not followed so
     * that a 3xx can be observed as a captive portal.
     */
    private val baseClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * Returns the URL to probe, based on the system `captive_portal_http_url` setting and
     * [ManagerHelper.isChinaDistributionEdition].
     */
    fun probeUrl(appContext: Context): String {
        // Reading the setting may throw; that case and an unset value both become null.
        val systemUrl = runCatching {
            Settings.Global.getString(appContext.contentResolver, SETTING_CAPTIVE_PORTAL_HTTP_URL)
        }.getOrNull()
        val chosen = selectProbeUrl(systemUrl, ManagerHelper.isChinaDistributionEdition(appContext))
        DebugLog.log("$TAG: probe url=$chosen (system=${systemUrl ?: ""})")
        return chosen
    }

    /**
     * Uses the system URL if it is an http URL, otherwise [CHINA_PROBE_URL] for the China
     * edition and [DEFAULT_PROBE_URL] for the rest.
     */
    internal fun selectProbeUrl(systemUrl: String?, isChinaEdition: Boolean): String {
        val systemClean = systemUrl?.trim().orEmpty()
        // Only a plain http value is used; an https, blank or missing setting falls back to the
        // edition default.
        if (systemClean.startsWith("http://", ignoreCase = true)) return systemClean
        return if (isChinaEdition) CHINA_PROBE_URL else DEFAULT_PROBE_URL
    }

    /**
     * Probes the current Wi-Fi network if its gateway is [gatewayIp]; otherwise, or when
     * [gatewayIp] is empty, returns [PortalProbeResult.UNKNOWN].
     */
    suspend fun probe(appContext: Context, gatewayIp: String): PortalProbeResult {
        if (gatewayIp.isEmpty()) return PortalProbeResult.UNKNOWN
        val bound = WifiGatewayProbe.current(appContext)
        // Probing needs the device to be on the hotspot right now; its Network is used to bind the
        // request.
        if (bound == null || bound.address != gatewayIp) {
            DebugLog.log("$TAG: not on the hotspot (gateway=${bound?.address}); cannot probe")
            return PortalProbeResult.UNKNOWN
        }
        val url = probeUrl(appContext)
        // The blocking call runs on the IO dispatcher.
        return withContext(kotlinx.coroutines.Dispatchers.IO) { probe(bound.network, url) }
    }

    /**
     * Requests [url] with sockets and DNS bound to [network] and classifies the response.
     */
    fun probe(network: Network, url: String): PortalProbeResult {
        // Both sockets and DNS are bound, so the request and the name lookup go over the hotspot
        // even when another network is the default.
        val boundClient = baseClient.newBuilder()
            .socketFactory(network.socketFactory)
            .dns(BoundDns(network))
            .build()
        return try {
            boundClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val result = classify(response.code)
                DebugLog.log(
                    "$TAG: ${response.code} location=${response.header("Location")} -> $result",
                )
                result
            }
        } catch (e: IOException) {
            DebugLog.log("$TAG: probe failed: ${e.message}")
            PortalProbeResult.UNKNOWN
        }
    }

    /**
     * Maps an HTTP status code of the probe response to a [PortalProbeResult].
     */
    internal fun classify(code: Int): PortalProbeResult = when {
        code == 204 -> PortalProbeResult.PASSED
        // Reachable only because baseClient does not follow redirects.
        code in 300..399 -> PortalProbeResult.CAPTIVE
        // A 200 means some page was served instead of the empty 204, so it is treated as portal
        // interception.
        code == 200 -> PortalProbeResult.CAPTIVE
        else -> PortalProbeResult.UNKNOWN
    }

    private class BoundDns(private val network: Network) : Dns {
        /**
         * A failed lookup throws UnknownHostException, an IOException, which probe() maps to
         * UNKNOWN.
         */
        override fun lookup(hostname: String): List<InetAddress> = network.getAllByName(hostname).toList()
    }
}
