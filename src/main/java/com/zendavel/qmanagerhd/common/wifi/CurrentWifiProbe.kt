package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.lanmetro.debugtools.DebugLog

/**
 * Pure read of the device's current Wi-Fi state — as of this call, not
 * subscribed.
 *
 * There is no cached/static current-network state anywhere in this type.
 */
object CurrentWifiProbe {

    /**
     * Exactly three outcomes, so a `when` over Result needs no else branch.
     */
    sealed interface Result {
        data object NotConnected : Result
        data class Connected(val ssid: String) : Result

        /**
         * Connected to Wi-Fi with no readable SSID. Carries whether the
         * location permission is granted and the location service is
         * enabled, so a caller can recover precisely.
         */
        data class SsidUnavailable(
            val locationPermissionGranted: Boolean,
            val locationServiceEnabled: Boolean,
        ) : Result
    }

    fun probe(appContext: Context): Result {
        // Transport is checked first, so an active non-Wi-Fi network reports NotConnected rather
        // than SsidUnavailable.
        if (!isWifiConnected(appContext)) return Result.NotConnected
        val ssid = readSsid(appContext)
        // The location flags are read only in this branch, when neither reading produced a usable
        // SSID.
        return if (ssid.isNullOrEmpty()) {
            Result.SsidUnavailable(
                locationPermissionGranted = WifiEnvironment.hasLocationPermission(appContext),
                locationServiceEnabled = WifiEnvironment.isLocationServiceEnabled(appContext),
            )
        } else {
            Result.Connected(ssid)
        }
    }

    private fun isWifiConnected(appContext: Context): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        val active = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(active) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * ConnectivityManager reading takes priority; both readings are always made, since listOf
     * evaluates each argument before either is chosen.
     */
    private fun readSsid(appContext: Context): String? = firstUsableSsid(
        listOf(readViaConnectivityManager(appContext), readViaWifiManager(appContext)),
    )

    @Suppress("DEPRECATION")
    private fun readViaConnectivityManager(appContext: Context): String? {
        // transportInfo exists only from API 29 (Q); below that this yields null and the
        // WifiManager reading decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        // Any exception is logged and becomes null, so a failure here falls through to the other
        // reading.
        return runCatching {
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val active = connectivityManager?.activeNetwork
            val capabilities = if (connectivityManager != null && active != null) {
                connectivityManager.getNetworkCapabilities(active)
            } else {
                null
            }
            (capabilities?.transportInfo as? WifiInfo)?.ssid
        }.onFailure { DebugLog.log("read ssid via cm failed: ${it.message}") }
            .getOrNull()
    }

    @Suppress("DEPRECATION")
    private fun readViaWifiManager(appContext: Context): String? = runCatching {
        val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        wifiManager?.connectionInfo?.ssid
    }.onFailure { DebugLog.log("read ssid via wm failed: ${it.message}") }
        .getOrNull()

    /**
     * First candidate whose normalized SSID is usable, so the
     * ConnectivityManager reading yields to the WifiManager reading when it
     * alone is unusable.
     */
    internal fun firstUsableSsid(candidates: List<String?>): String? =
        candidates.firstNotNullOfOrNull { normalize(it) }

    /**
     * Normalizes a raw SSID: trims it, strips the surrounding quotes, and
     * converts the `<unknown ssid>` placeholder or an empty value to null so
     * callers treat it as unavailable.
     */
    internal fun normalize(raw: String?): String? {
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        // Compared against the trimmed value before any quotes are removed.
        if (trimmed == UNKNOWN_SSID) return null
        // The length check stops a lone `"` from counting as both the opening and the closing
        // quote. Example: `"Home"` gives Home, and `""` gives an empty string and so null.
        val de = if (trimmed.length >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            trimmed.substring(1, trimmed.length - 1)
        } else {
            trimmed
        }
        return de.ifEmpty { null }
    }

    /**
     * Whether a live SSID starts with [prefix], case-insensitively. False
     * for a null/empty SSID or an empty prefix.
     */
    internal fun matchesPrefix(ssid: String?, prefix: String): Boolean =
        !ssid.isNullOrEmpty() && prefix.isNotEmpty() && ssid.startsWith(prefix, ignoreCase = true)


    private const val UNKNOWN_SSID = "<unknown ssid>"
}
