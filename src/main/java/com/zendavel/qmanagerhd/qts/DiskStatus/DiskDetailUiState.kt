package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * The detail rows of an expanded disk. temperature, sedStatus and sedType are null when the row
 * is not shown; raidStatus is empty outside QDA main slots.
 */
data class DiskDetailUiState(
    val manufacturer: String,
    val model: String,
    val capacity: String,
    val status: String,
    val temperature: String?,
    val serialNumber: String,
    val firmwareVersion: String,
    val sedStatus: String?,
    val sedType: String?,
    val path: String,
    val statusTextLevel: DiskStatusLevel = DiskStatusLevel.OK,
    val raidStatus: String = "",
    val raidStatusTextLevel: DiskStatusLevel = DiskStatusLevel.OK
)
