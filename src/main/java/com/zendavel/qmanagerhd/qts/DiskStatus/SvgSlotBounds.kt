/*
 * Position and size of one SVG element, with an optional slot id.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

data class SvgSlotBounds(
    val elementId: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val dataSlotId: Int? = null
)
