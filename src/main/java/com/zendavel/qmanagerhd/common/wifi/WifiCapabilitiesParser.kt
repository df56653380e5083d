package com.zendavel.qmanagerhd.common.wifi

/**
 * Parses the capability string of [android.net.wifi.ScanResult.capabilities]
 * into a [WifiSecurityType].
 *
 * The capability string is a concatenation of bracketed tokens such as
 * `[WPA2-PSK-CCMP][ESS]`. Tokens are matched by substring in a fixed order;
 * the first match wins.
 */
object WifiCapabilitiesParser {

    private const val TOKEN_EAP = "EAP"
    private const val TOKEN_WPA2 = "WPA2"
    private const val TOKEN_SAE = "SAE"
    private const val TOKEN_WPA = "WPA"
    private const val TOKEN_WEP = "WEP"

    /**
     * @param capabilities the raw value of [android.net.wifi.ScanResult.capabilities]
     * @return the [WifiSecurityType] derived from the capability tokens
     */
    fun parseSecurityType(capabilities: String?): WifiSecurityType {
        // A null string is treated as an open network.
        if (capabilities == null) return WifiSecurityType.OPEN

        // Order matters because matching is by case-sensitive substring. "[WPA2-EAP-CCMP]" gives
        // EAP, "[WPA2-PSK+SAE-CCMP]" gives WPA2, and WPA2 must precede WPA.
        return when {
            capabilities.contains(TOKEN_EAP) -> WifiSecurityType.EAP

            capabilities.contains(TOKEN_WPA2) -> WifiSecurityType.WPA2

            capabilities.contains(TOKEN_SAE) -> WifiSecurityType.WPA3

            capabilities.contains(TOKEN_WPA) -> WifiSecurityType.WPA

            capabilities.contains(TOKEN_WEP) -> WifiSecurityType.WEP

            else -> WifiSecurityType.OPEN
        }
    }
}
