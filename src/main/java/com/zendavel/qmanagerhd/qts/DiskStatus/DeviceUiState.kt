/*
 * Screen state for one device. The selector uses only its id and name.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

data class DeviceUiState(
    val deviceId: String,
    val name: String,
    val views: List<DeviceViewUiState>,
    val diskGroups: List<DiskGroupUiState>
)
