package com.zendavel.qmanagerhd.bluetooth.init

/**
 * Port 探測的 UI 狀態。
 */
sealed class PortProbeUiState {
    /** 閒置 */
    object Idle : PortProbeUiState()

    /** 探測中 */
    object Probing : PortProbeUiState()

    /** 所有 port 都探測失敗 */
    object AllFailed : PortProbeUiState()
}
