/*
 * Sealed set of states for the network list: preparing, scanning, ready with networks, empty, or
 * failed with an ApWifiListFailure reason.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiNetwork

/** WiFi-config screen list state. */
sealed interface ApWifiListUiState {
    data object Preparing : ApWifiListUiState
    data object Scanning : ApWifiListUiState
    data class Ready(val networks: List<ApWifiNetwork>) : ApWifiListUiState
    data object Empty : ApWifiListUiState
    data class Failed(val reason: ApWifiListFailure) : ApWifiListUiState
}
