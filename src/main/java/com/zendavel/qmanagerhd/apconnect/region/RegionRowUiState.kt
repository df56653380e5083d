/*
 * Label states for a region row. Applying carries the target code and wraps whichever state
 * preceded it.
 */
package com.zendavel.qmanagerhd.apconnect.region

/**
 * RegionRow 的標籤顯示狀態。
 * Applying 以目標碼構建，previous 為套用前的狀態。
 */
sealed interface RegionRowUiState {
    data class Applying(val target: String, val previous: RegionRowUiState) : RegionRowUiState
    data class Written(val code: String) : RegionRowUiState
    data class Detected(val code: String) : RegionRowUiState
    data class Unset(val nasCode: String) : RegionRowUiState
}
