/*
 * Holds every device's UI state together with the id of the selected one.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

/** 儲存空間 UI 狀態。 */
data class DiskStatusUiState(
    val devices: List<DeviceUiState>,
    val selectedDeviceId: String,
) {
    /**
     * An unknown id falls back to the first device, and an empty list throws.
     */
    val selectedDevice: DeviceUiState
        get() = devices.firstOrNull { it.deviceId == selectedDeviceId }
            ?: devices.firstOrNull()
            ?: error("DiskStatusUiState.devices must not be empty")
}
