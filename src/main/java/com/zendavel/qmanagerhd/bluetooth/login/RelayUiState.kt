/*
 * Defines the relay screen's five singleton states: idle, detecting, rejoining, signed in and
 * timed out.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * UI state for the captive-portal relay path, kept separate from [WifiState].
 */
sealed class RelayUiState {
    object Idle : RelayUiState()

    object Detecting : RelayUiState()

    object Rejoining : RelayUiState()

    object SignedIn : RelayUiState()

    object TimedOut : RelayUiState()
}
