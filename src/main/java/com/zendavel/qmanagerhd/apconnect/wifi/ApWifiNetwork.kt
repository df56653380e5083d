/*
 * Immutable record of one Wi-Fi network: two SSID strings, plus parsed and raw authentication.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

data class ApWifiNetwork(
    val ssid: String,
    val hexSsid: String,
    val authType: ApWifiAuthType,
    val rawAuthMode: String,
)
