package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * The disks listed under one view's title.
 */
data class DiskGroupUiState(
    val groupTitle: String,
    val disks: List<DiskUiState>
)
