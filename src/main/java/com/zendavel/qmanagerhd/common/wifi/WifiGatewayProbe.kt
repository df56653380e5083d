/*
 * Finds the first Wi-Fi network that ConnectivityManager reports and works out its gateway address
 * as a string. It reads the network's link properties first. If they give no address, it falls
 * back to the deprecated WifiManager DHCP info. current runs the whole lookup and returns null
 * unless both a network and an address are found, logging only the case where the network exists
 * but no address does.
 */
package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import com.lanmetro.debugtools.DebugLog

internal object WifiGatewayProbe {
    private const val TAG = "WifiGatewayProbe"

    /**
     * The address comes from hostAddress, so it may be IPv4 or IPv6 when read from link
     * properties, but it is always IPv4 when it comes from the DHCP fallback.
     */
    data class WifiGateway(val network: Network, val address: String)

    /** 目前 WiFi network 與閘道 IP（其一不可得則 null）。 */
    fun current(appContext: Context): WifiGateway? {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val network = findWifiNetwork(cm) ?: return null
        /**
         * The fallback reads WifiManager's current DHCP info rather than anything tied to the
         * network found above.
         */
        val gateway = gatewayOf(cm, network) ?: @Suppress("DEPRECATION") dhcpGateway(appContext) ?: run {
            DebugLog.log("$TAG: wifi network found but gateway unavailable")
            return null
        }
        return WifiGateway(network, gateway)
    }

    /**
     * Picks the first Wi-Fi network in whatever order allNetworks returns them, and returns null
     * when no network has the Wi-Fi transport.
     */
    private fun findWifiNetwork(cm: ConnectivityManager): Network? =
        cm.allNetworks.firstOrNull { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }

    private fun gatewayOf(cm: ConnectivityManager, network: Network): String? =
        cm.getLinkProperties(network)?.let { gatewayFrom(it) }

    internal fun gatewayFrom(linkProperties: LinkProperties): String? {
        // API 30+ 優先使用 DHCP server 位址，否則取預設路由的閘道。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A non-null DHCP server address returns at once, so the route table is never
            // consulted on API 30+ when it exists.
            linkProperties.dhcpServerAddress?.hostAddress?.let { return it }
        }
        // Returns null when there is no default route or that route has no gateway.
        return linkProperties.routes.firstOrNull { it.isDefaultRoute }?.gateway?.hostAddress
    }

    /** 舊路徑 fallback：DhcpInfo（IP 為小端，位元組由低到高）。 */
    @Suppress("DEPRECATION")
    private fun dhcpGateway(appContext: Context): String? {
        val wm = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val dhcp = wm.dhcpInfo ?: return null
        // A zero field means the value is unset, so the server address wins over the gateway, and
        // null is returned when both are zero.
        val raw = dhcp.serverAddress.takeIf { it != 0 } ?: dhcp.gateway.takeIf { it != 0 } ?: return null
        return intToIpv4(raw)
    }

    /**
     * Reads the low byte first and masks every shift with 0xFF, so negative ints still work:
     * 0x0101A8C0 gives 192.168.1.1.
     */
    internal fun intToIpv4(value: Int): String =
        "${value and 0xFF}.${value shr 8 and 0xFF}.${value shr 16 and 0xFF}.${value shr 24 and 0xFF}"
}
