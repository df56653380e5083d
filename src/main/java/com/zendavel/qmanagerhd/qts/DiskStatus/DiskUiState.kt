package com.zendavel.qmanagerhd.qts.DiskStatus

/** 單一磁碟的 UI 狀態。 */
data class DiskUiState(
    val diskId: String,
    val name: String,
    val statusLevel: DiskStatusLevel,
    /** SVG 插槽種類。 */
    val slotType: DiskSlotType,
    val isSed: Boolean,
    val detail: DiskDetailUiState,
    val hasDisk: Boolean = true,
    /** SVG 內對應插槽的 element id，例如 `u2_ssd_0` / `hd_0`。 */
    val svgSlotElementId: String? = null,
    val viewIndex: Int? = null,
    /** 是否為虛擬磁碟。 */
    val isVirtual: Boolean = false,
)
