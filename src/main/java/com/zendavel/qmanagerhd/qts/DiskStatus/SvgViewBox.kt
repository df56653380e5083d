/*
 * Holds the four values of an SVG viewBox: origin and size.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

data class SvgViewBox(
    val minX: Float,
    val minY: Float,
    val width: Float,
    val height: Float
)
