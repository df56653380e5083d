/*
 * Assigns disks to slots drawn in enclosure views and returns a map from each disk key to the view
 * index and element id it occupies. Slots from all views are flattened in ascending view-index
 * order, so each carries its view's position. If any slot has a data slot id, disks are matched to
 * slots by that id directly. Otherwise disks fill slots of their own type in port order. If that
 * assigns nothing, each port number is mapped to a position in a fixed prefix ordering. An empty
 * list of disks or slots gives an empty map.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

internal object DiskStatusSlotMapper {

    fun map(disks: List<SlotMapperDisk>, views: List<SlotMapperView>): Map<String, SlotAssignment> {
        val elements = views
            .sortedBy { it.viewIndex }
            .flatMapIndexed { order, view -> view.slots.map { Element(view.viewIndex, order, it) } }
        if (elements.isEmpty() || disks.isEmpty()) return emptyMap()
        if (elements.any { it.slot.dataSlotId != null }) return strategyDataSlotId(disks, elements)
        val byType = strategyTypeOrdered(disks, elements)
        // The sequential fallback runs only when the typed pass assigns no disk at all, for
        // example when no disk has a known slot form.
        return byType.ifEmpty { strategySequential(disks, elements) }
    }

    /**
     * The id must split on ':' into exactly two parts, and the second part is read as hex: "0:1A"
     * gives 26, while "1A" or "0:1:2" give null.
     */
    internal fun parsePortId(hdNo: String?): Int? = (hdNo ?: "").trim().split(":").let { p ->
        if (p.size != 2) null else p[1].toIntOrNull(16)
    }

    private fun strategyDataSlotId(disks: List<SlotMapperDisk>, elements: List<Element>): Map<String, SlotAssignment> {
        // If two slots share a data slot id, associateBy keeps the later one.
        val byDs = elements.filter { it.slot.dataSlotId != null }.associateBy { it.slot.dataSlotId }
        return disks.mapNotNull { d ->
            val e = d.portId?.let { byDs[it] } ?: return@mapNotNull null
            d.diskKey to SlotAssignment(e.viewIndex, e.slot.elementId)
        }.toMap()
    }

    private data class Element(val viewIndex: Int, val viewOrder: Int, val slot: SvgSlotBounds)

    private enum class SlotElementType { HDD, SSD, M2SSD }

    // `ssd_` element numbers are shifted past the U.2 slots; other prefixes keep their raw number.
    private fun adjustedIndex(e: Element, u2Count: Int): Int {
        val elementId = e.slot.elementId
        val number = elementNumber(elementId)
        // With two u2_ssd_ slots, ssd_1 becomes 3, so within one view it sorts after u2_ssd_1 and
        // u2_ssd_2 in the shared SSD bucket.
        return if (elementId.startsWith("ssd_")) number + u2Count else number
    }

    // Disks in ascending port order take the next free slot of their type;
    // slots of a type are ordered by view order, then adjusted element number.
    private fun strategyTypeOrdered(disks: List<SlotMapperDisk>, elements: List<Element>): Map<String, SlotAssignment> {
        val u2Count = elements.count { it.slot.elementId.startsWith("u2_ssd_") }
        val buckets = elements
            .mapNotNull { e -> elementType(e.slot.elementId)?.let { it to e } }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, es) ->
                ArrayDeque(es.sortedWith(compareBy({ it.viewOrder }, { adjustedIndex(it, u2Count) })))
            }
        val out = LinkedHashMap<String, SlotAssignment>()
        // Each bucket is a queue, so every slot is taken at most once. A disk whose form is
        // unknown, or whose bucket is empty, stays unassigned.
        disks.filter { it.portId != null }.sortedBy { it.portId }.forEach { d ->
            val type = diskType(d.slotForm) ?: return@forEach
            buckets[type]?.removeFirstOrNull()?.let {
                out[d.diskKey] = SlotAssignment(it.viewIndex, it.slot.elementId)
            }
        }
        return out
    }

    private fun strategySequential(disks: List<SlotMapperDisk>, elements: List<Element>): Map<String, SlotAssignment> {
        val ordered = listOf("m2_ssd_", "u2_ssd_", "ssd_", "hd_").flatMap { prefix ->
            elements.filter { it.slot.elementId.startsWith(prefix) }
                .sortedWith(compareBy({ it.viewOrder }, { elementNumber(it.slot.elementId) }))
        }
        val byPort = disks.filter { it.portId != null }.associateBy { it.portId }
        val out = LinkedHashMap<String, SlotAssignment>()
        // The slot at 0-based position i goes to the disk on port i + 1, so the first m2_ssd_ slot
        // receives port 1.
        ordered.forEachIndexed { i, e -> byPort[i + 1]?.let { out[it.diskKey] = SlotAssignment(e.viewIndex, e.slot.elementId) } }
        return out
    }

    // Slot form codes: 1, 2 are HDD; 3, 12 are SSD; 6, 7 are M.2 SSD.
    private fun diskType(slotForm: Int?): SlotElementType? = when (slotForm) {
        1, 2 -> SlotElementType.HDD
        3, 12 -> SlotElementType.SSD
        6, 7 -> SlotElementType.M2SSD
        else -> null
    }

    private fun elementType(elementId: String): SlotElementType? = when {
        elementId.startsWith("m2_ssd_") -> SlotElementType.M2SSD
        elementId.startsWith("u2_ssd_") -> SlotElementType.SSD
        elementId.startsWith("ssd_") -> SlotElementType.SSD
        elementId.startsWith("hd_") -> SlotElementType.HDD
        else -> null
    }

    // Number after the last '_' of the element id; unnumbered ids sort last.
    private fun elementNumber(elementId: String): Int =
        elementId.substringAfterLast('_').toIntOrNull() ?: Int.MAX_VALUE
}
