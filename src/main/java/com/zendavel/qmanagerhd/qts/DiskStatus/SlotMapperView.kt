/*
 * Groups the slot bounds that belong to one view index.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

internal data class SlotMapperView(
    val viewIndex: Int,
    val slots: List<SvgSlotBounds>
)
