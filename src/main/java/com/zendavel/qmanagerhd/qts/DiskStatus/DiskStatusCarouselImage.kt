package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * The picture of one carousel view: a downloaded SVG file, or a drawable resource standing in
 * when the device has no SVG.
 */
sealed class DiskStatusCarouselImage {
    data class SvgFile(val path: String) : DiskStatusCarouselImage()
    data class Res(val resId: Int) : DiskStatusCarouselImage()
}
