/*
 * Holds one scan entry: most fields are plain strings, ssid is nullable alongside ssidHex, and two
 * flags are booleans.
 */
package com.zendavel.qmanagerhd.apconnect.net

data class ApScanEntry(
    val ssidHex: String,
    val ssid: String?,
    val bssid: String,
    val channel: String,
    val frequency: String,
    val authMode: String,
    val encryption: String,
    val pmf: String,
    val quality: String,
    val signalLevel: String,
    val protocol: String,
    val wpsSupport: Boolean,
    val apCapableChannel: Boolean
)
