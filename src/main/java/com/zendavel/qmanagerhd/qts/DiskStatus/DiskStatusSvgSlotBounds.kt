/*
 * Reads slot rectangles and the viewBox from SVG text with regular expressions, then maps a tap in
 * view pixels onto those slots. parseSlotBounds gathers slots from bare rect tags and from group
 * elements, and merges them in the order they appear in the source. hitTest takes the result of
 * parseViewBox and the slot list, and scales both the same way the SVG is fitted into the view.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * 解析 SVG 的槽位座標，供槽點擊命中測試用。
 *
 * 槽位可來自帶槽位 id 的 `<rect>`（可含 `transform="matrix(...)"`），
 * 或同 id 的 `<g>`（取其內第一個 `<rect>` 的座標）。
 */
object DiskStatusSvgSlotBounds {
    private val VIEW_BOX_REGEX = Regex("""viewBox\s*=\s*"([^"]+)"""")
    private const val SLOT_ID_PATTERN = """(?:u2_ssd|m2_ssd|ssd|hd)_\d+"""
    /**
     * Matches only the opening tag, so the rect's own attributes are all that rectBounds can read.
     */
    private val SLOT_RECT_REGEX = Regex("""<rect\b[^>]*\bid="($SLOT_ID_PATTERN)"[^>]*>""")
    /**
     * The non-greedy body stops at the first closing g tag, so a nested group cuts the body short.
     */
    private val SLOT_GROUP_REGEX = Regex(
        """<g\b[^>]*\bid="($SLOT_ID_PATTERN)"[^>]*>(.*?)</g>""",
        RegexOption.DOT_MATCHES_ALL,
    )
    private val DATA_SLOT_ID_REGEX = Regex("""\bdata-slot-id="(\d+)"""")
    private val ANY_RECT_REGEX = Regex("""<rect\b[^>]*>""")

    private val MATRIX_REGEX = Regex("""transform="matrix\(([^)]+)\)"""")

    fun parseViewBox(svgContent: String): SvgViewBox? {
        val raw = VIEW_BOX_REGEX.find(svgContent)?.groupValues?.get(1)?.trim() ?: return null
        val values = raw.split(Regex("[\\s,]+")).mapNotNull { it.toFloatOrNull() }
        // Requires exactly four numbers with positive width and height, because hitTest divides by
        // both.
        if (values.size != 4 || values[2] <= 0f || values[3] <= 0f) return null
        return SvgViewBox(values[0], values[1], values[2], values[3])
    }

    fun parseSlotBounds(svgContent: String): List<SvgSlotBounds> {
        // Each slot is paired with its match offset for the final sort; a rect missing x, y, width
        // or height is dropped.
        val fromRects = SLOT_RECT_REGEX.findAll(svgContent).mapNotNull { match ->
            val tag = match.value
            val elementId = match.groupValues[1]
            val bounds = rectBounds(tag, elementId)
            if (bounds != null) match.range.first to bounds else null
        }

        val fromGroups = SLOT_GROUP_REGEX.findAll(svgContent).mapNotNull { match ->
            val openTag = match.value.substringBefore('>') + ">"
            val elementId = match.groupValues[1]
            val dataSlotId = DATA_SLOT_ID_REGEX.find(openTag)?.groupValues
                ?.get(1)
                ?.toIntOrNull()
            val innerRectTag = ANY_RECT_REGEX.find(match.groupValues[2])?.value
            val bounds = innerRectTag?.let { rectBounds(it, elementId) }
            // The group's data-slot-id overrides the rect's, and a group without a usable rect is
            // still kept with zero-size bounds.
            val resolvedBounds = bounds?.copy(dataSlotId = dataSlotId ?: bounds.dataSlotId)
                ?: SvgSlotBounds(elementId = elementId, x = 0f, y = 0f, width = 0f, height = 0f, dataSlotId = dataSlotId)
            match.range.first to resolvedBounds
        }

        // 依在 SVG 中出現的位置排序
        return (fromRects + fromGroups).sortedBy { it.first }.map { it.second }.toList()
    }

    private fun rectBounds(tag: String, elementId: String): SvgSlotBounds? {
        val x = attrValue(tag, "x") ?: return null
        val y = attrValue(tag, "y") ?: return null
        val width = attrValue(tag, "width") ?: return null
        val height = attrValue(tag, "height") ?: return null
        val dataSlotId = DATA_SLOT_ID_REGEX.find(tag)?.groupValues?.get(1)?.toIntOrNull()
        val transform = MATRIX_REGEX.find(tag)?.groupValues?.get(1)?.trim()
            ?.split(Regex("[\\s,]+"))
            ?.mapNotNull { it.toFloatOrNull() }
        // Any transform other than a six-number matrix is ignored. All four corners are mapped,
        // and their axis-aligned box is kept; for example, matrix(0 1 -1 0 0 0) on x=0, y=0,
        // width=10, height=4 yields x=-4, y=0, width=4, height=10.
        if (transform != null && transform.size == 6) {
            val a = transform[0]
            val b = transform[1]
            val c = transform[2]
            val d = transform[3]
            val e = transform[4]
            val f = transform[5]
            val xs = mutableListOf<Float>()
            val ys = mutableListOf<Float>()
            for (corner in listOf(x, x + width)) {
                for (cornerY in listOf(y, y + height)) {
                    xs.add(a * corner + c * cornerY + e)
                    ys.add(b * corner + d * cornerY + f)
                }
            }
            // 以轉換後實際包圍盒回傳；旋轉 90° 時 width/height 會與原 rect 相反。
            val bbox = SvgSlotBounds(
                elementId = elementId,
                x = xs.min(),
                y = ys.min(),
                width = xs.max() - xs.min(),
                height = ys.max() - ys.min(),
                dataSlotId = dataSlotId,
            )
            return bbox
        }
        return SvgSlotBounds(
            elementId = elementId,
            x = x,
            y = y,
            width = width,
            height = height,
            dataSlotId = dataSlotId,
        )
    }

    private fun attrValue(tag: String, name: String): Float? {
        // Accepts only a plain signed decimal directly before the closing quote, so a value such
        // as "10px" gives null and the rect is skipped.
        val pattern = Regex("""\b$name="([-\d.]+)"""")
        return pattern.find(tag)?.groupValues?.get(1)?.toFloatOrNull()
    }

    fun hitTest(
        tapX: Float,
        tapY: Float,
        viewWidth: Float,
        viewHeight: Float,
        viewBox: SvgViewBox,
        slots: List<SvgSlotBounds>,
    ): String? {
        // Guards against a zero-size view before any layout has happened.
        if (viewWidth <= 0f || viewHeight <= 0f) return null
        // Fits and centers the viewBox. For a 200x100 view and a 0 0 100 100 viewBox, scale is 1,
        // offsetX is 50 and offsetY is 0.
        val scale = minOf(viewWidth / viewBox.width, viewHeight / viewBox.height)
        val offsetX = (viewWidth - viewBox.width * scale) / 2f - viewBox.minX * scale
        val offsetY = (viewHeight - viewBox.height * scale) / 2f - viewBox.minY * scale
        // Edges count as hits. Overlapping slots go to whichever comes first in the list, which is
        // document order.
        return slots.firstOrNull { slot ->
            val left = slot.x * scale + offsetX
            val top = slot.y * scale + offsetY
            tapX >= left &&
                tapX <= left + slot.width * scale &&
                tapY >= top &&
                tapY <= top + slot.height * scale
        }?.elementId
    }
}
