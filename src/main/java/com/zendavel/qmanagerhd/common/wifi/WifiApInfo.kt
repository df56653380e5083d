/*
 * Holds one scanned access point's fields and maps its frequency to a band label by fixed MHz
 * ranges: 2412 gives 2.4G, 5180 gives 5G, 5955 gives 6G, and anything outside the ranges, such as
 * 0, gives ?.
 */
package com.zendavel.qmanagerhd.common.wifi

/**
 * 掃描結果等價的最小資料結構，與 Android `ScanResult` 解耦：只保留
 * SSID / BSSID / 訊號 / 頻率 / 安全類型這幾個欄位。
 */
data class WifiApInfo(
    val ssid: String,
    val bssid: String,
    val rssi: Int,
    val frequencyMhz: Int,
    val securityType: WifiSecurityType,
) {
    /** 頻段標籤（2.4G / 5G / 6G / ?）*/
    val bandLabel: String
        get() = when (frequencyMhz) {
            in 2_400..2_500 -> BAND_LABEL_24
            in 4_900..5_900 -> BAND_LABEL_5
            in 5_901..7_125 -> BAND_LABEL_6
            else -> BAND_LABEL_UNKNOWN
        }

    private companion object {
        const val BAND_LABEL_24 = "2.4G"
        const val BAND_LABEL_5 = "5G"
        const val BAND_LABEL_6 = "6G"
        const val BAND_LABEL_UNKNOWN = "?"
    }
}
