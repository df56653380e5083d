package com.zendavel.qmanagerhd.apconnect.vm

/**
 * UI state of the AP connect screen.
 */
sealed interface ApConnectUiState {
    data object Idle : ApConnectUiState

    /** The phone has joined the hotspot at [gatewayIp]; shown briefly before verifying. */
    data class Connected(val gatewayIp: String) : ApConnectUiState

    data object Verifying : ApConnectUiState

    /**
     * Only Verified and ReadyToResume carry a gateway address.
     */
    data class Verified(val gatewayIp: String, val deviceInitialized: Boolean) : ApConnectUiState

    data object NotDetected : ApConnectUiState

    data class ReadyToResume(val gatewayIp: String) : ApConnectUiState
}
