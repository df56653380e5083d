/*
 * One device view taken from an SVG path. Slots default to empty and the chassis fields are
 * optional.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

data class DeviceViewSource(
    val viewIndex: Int,
    val svgPath: String,
    val slots: List<SvgSlotBounds> = emptyList(),
    val chassisLabel: String? = null,
    val chassisKey: String? = null
)
