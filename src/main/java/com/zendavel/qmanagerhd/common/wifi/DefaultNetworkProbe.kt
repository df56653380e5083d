package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import com.lanmetro.debugtools.DebugLog

/**
 * Checks, live on every call, whether the phone's default (active) network
 * is the same Wi-Fi network whose gateway is the expected one.
 */
object DefaultNetworkProbe {

    private const val TAG = "DefaultNetworkProbe"

    /**
     * True only when the current Wi-Fi gateway is [gatewayIp] and its
     * network is the system's active network right now. Any unreadable
     * state resolves to false.
     */
    fun isGatewayNetworkDefault(appContext: Context, gatewayIp: String): Boolean {
        // An empty expected gateway can never match, so return false before any system lookup.
        if (gatewayIp.isEmpty()) return false
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // Re-read the Wi-Fi gateway fresh on each call.
        val wifi = WifiGatewayProbe.current(appContext) ?: return false
        // Exact string match; a different gateway means another Wi-Fi network, so the active
        // network is not consulted.
        if (wifi.address != gatewayIp) {
            DebugLog.log("$TAG: wifi gateway ${wifi.address} != expected")
            return false
        }
        val active = cm.activeNetwork
        // Network identity, not just transport: being on the gateway's Wi-Fi is not enough if
        // another network, or none, is active.
        val isDefault = active != null && active == wifi.network
        DebugLog.log("$TAG: hotspot is default network = $isDefault")
        return isDefault
    }
}
