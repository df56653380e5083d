package com.zendavel.qmanagerhd.common.wifi

/**
 * 把原始掃描清單（可能有同 SSID 多 BSSID / 隱藏網路 / rssi 重複項）整理成
 * 精簡版。
 *
 * 規則：
 * - 隱藏 SSID（blank）剔除。
 * - 同 SSID 多 BSSID 只留 rssi 最高的 1 個（同分時保留先出現者）。
 * - 結果按 rssi desc 排（最強）。
 *
 * 不在這裡過濾 WEP / 開放式等安全類型。
 */
internal object WifiApListReducer {
    fun reduce(aps: List<WifiApInfo>): List<WifiApInfo> {
        // groupBy never yields empty groups, so !! holds. The stable sort keeps equal-rssi entries
        // in order of first SSID appearance.
        return aps
            .filter { it.ssid.isNotBlank() }
            .groupBy { it.ssid }
            .map { (_, group) -> group.maxByOrNull { it.rssi }!! }
            .sortedByDescending { it.rssi }
    }
}
