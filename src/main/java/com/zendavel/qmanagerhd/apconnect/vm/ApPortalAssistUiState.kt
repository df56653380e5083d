package com.zendavel.qmanagerhd.apconnect.vm

/** 認證輔助流程狀態。 */
sealed interface ApPortalAssistUiState {

    /** 準備中。 */
    data object Preparing : ApPortalAssistUiState

    /** 尚未持有可用預設網路。 */
    data object NeedsDefaultNetwork : ApPortalAssistUiState

    /** 等待 NAS 服務就緒。 */
    data object WaitingForNas : ApPortalAssistUiState

    /** 連線指南：引導進熱點登入認證。 */
    data object ConnectGuide : ApPortalAssistUiState

    /** 等待認證後回連 NAS。 */
    data object AwaitingAuth : ApPortalAssistUiState

    /** 回連成功，正在驗證。 */
    data object Verifying : ApPortalAssistUiState

    /** 正在拆除熱點。 */
    data object TearingDown : ApPortalAssistUiState

    /** 完成：[hasInternet] 表還網結果。 */
    data class Completed(val hasInternet: Boolean) : ApPortalAssistUiState

    /** 「前往熱點登入」已發出。 */
    data object Navigated : ApPortalAssistUiState

    /** 失敗。 */
    data object Failed : ApPortalAssistUiState

    /** AP 不支援。 */
    data object Unsupported : ApPortalAssistUiState

    /** 熱點已消失。 */
    data object HotspotGone : ApPortalAssistUiState
}
