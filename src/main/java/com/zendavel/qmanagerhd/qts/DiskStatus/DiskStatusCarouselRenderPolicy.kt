package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * When the carousel's SVG pictures must be drawn again, and at what width before the pager has
 * been laid out.
 */
object DiskStatusCarouselRenderPolicy {
    /**
     * Again when the pager has a real size that differs from the one the pictures were drawn at;
     * a pager not laid out yet (0 wide or high) waits.
     */
    fun shouldRerender(renderedWidth: Int, renderedHeight: Int, width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) return false
        return width != renderedWidth || height != renderedHeight
    }

    /** The screen width less the two arrow lanes when the arrows show; at least 1 pixel. */
    fun fallbackRenderWidth(screenWidthPx: Int, carouselArrowLanePx: Int, hasCarouselArrows: Boolean): Int {
        val lanes = if (hasCarouselArrows) 2 * carouselArrowLanePx else 0
        return (screenWidthPx - lanes).coerceAtLeast(1)
    }
}
