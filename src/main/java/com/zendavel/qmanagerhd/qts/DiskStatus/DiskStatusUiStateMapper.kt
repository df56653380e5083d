/*
 * Turns enclosure reports, per-device SVG view sources and S.M.A.R.T. disk entries into the
 * disk-status UI state: one DeviceUiState per enclosure, each with carousel views and disk groups.
 * map indexes the S.M.A.R.T. entries by normalized port:slot number, reads one set of temperature
 * thresholds, then calls mapDevice for each enclosure. mapDevice splits rows into ordinary, QM2
 * and QDA rows, places them on SVG slots through DiskStatusSlotMapper, maps each row with mapDisk
 * or mapQdaGroups, and groups the disks per view. Status levels come from status codes, health
 * texts, SED lock state and temperature, combined with maxOf so the later-declared DiskStatusLevel
 * wins. The object keeps no mutable state; only constant tables are shared.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo
import com.zendavel.qdk.qtshttp.system.storagesnapshots.EnclosureRowInfo
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo
import java.util.Locale

object DiskStatusUiStateMapper {
    /**
     * Enclosure id of the host itself; deviceName returns strings.nasHostName for it, and only
     * this id can take the group title override.
     */
    const val ENCLOSURE_ID_NAS_HOST = "0"
    /**
     * sr_mode value that isQdaRow treats as not QDA; any other non-empty sr_mode marks the row as
     * QDA.
     */
    private const val SR_MODE_NOT_QDA = "9"
    /**
     * Compared case-insensitively with slot_interface, or pd_type when that is empty; virtual
     * slots get no slot-form label in their names.
     */
    private const val SLOT_INTERFACE_VIRTUAL = "Virtual"
    /**
     * hd_status code that isDiskPresent treats as absent when is_presence gives no answer.
     */
    private const val HD_STATUS_NOT_EXIST = -5

    /**
     * Readings meaning no data: mapTemperatureLevel returns OK and formatTemperature returns null
     * for them.
     */
    private val NO_TEMPERATURE_DATA_VALUES = setOf(0, -1)

    /**
     * Detail for empty slots, QDA main slots with nothing present and grouped QDA entries;
     * temperature, sedStatus and sedType stay null so those rows are not shown.
     */
    private val EMPTY_DETAIL = DiskDetailUiState(
        manufacturer = "",
        model = "",
        capacity = "",
        status = "",
        temperature = null,
        serialNumber = "",
        firmwareVersion = "",
        sedStatus = null,
        sedType = null,
        path = ""
    )

    fun map(
        enclosures: List<ExternalStorageInfo>?,
        strings: DiskStatusStrings,
        placeholderImageResId: Int,
        viewSourcesByDevice: Map<String, List<DeviceViewSource>> = emptyMap(),
        diskHealthList: List<DiskInfo> = emptyList(),
        nasHostGroupTitleOverride: String? = null
    ): DiskStatusUiState? {
        // Null or empty input gives null rather than a state without devices, which is what keeps
        // devices.first() below from throwing.
        if (enclosures.isNullOrEmpty()) return null

        // Keyed by decimal port:slot so enclosure rows, whose numbers are hexadecimal, find their
        // entry through normalizeEnclosureHdNo; entries with unparsable hdNo are dropped, and
        // toMap keeps the last entry on duplicate keys.
        val diskHealthByKey = diskHealthList.mapNotNull { info ->
            normalizeQsmartHdNo(info.hdNo)?.let { it to info }
        }.toMap()
        // One threshold set serves every enclosure; it comes from the first S.M.A.R.T. entry that
        // reports a warning threshold.
        val diskTemperatureThresholds = DiskTemperatureThresholds.from(diskHealthList)

        // View sources are looked up by enclosure id, a null id being looked up as ""; an
        // enclosure without an entry gets an empty list and so a single fallback view.
        val devices = enclosures.map { device ->
            mapDevice(
                enclosure = device,
                strings = strings,
                placeholderImageResId = placeholderImageResId,
                viewSources = viewSourcesByDevice[device.enclosureID ?: ""].orEmpty(),
                diskHealthByKey = diskHealthByKey,
                nasHostGroupTitleOverride = nasHostGroupTitleOverride,
                diskTemperatureThresholds = diskTemperatureThresholds
            )
        }
        // The first enclosure in input order is the one selected initially.
        return DiskStatusUiState(
            devices = devices,
            selectedDeviceId = devices.first().deviceId
        )
    }

    /** Normalizes a "port:slot" disk number parsed with the given radix; null when it is malformed. */
    internal fun normalizeDiskNo(diskNo: String?, radix: Int): String? {
        // Example: normalizeDiskNo(" 00:0a ", 16) gives "0:10", the same as
        // normalizeDiskNo("0:10", 10), so both sources name the same disk.
        val parts = diskNo.orEmpty().trim().split(":")
        // Anything but exactly one colon, such as "" or "1:2:3", yields null.
        if (parts.size != 2) return null
        // toIntOrNull rejects both bad digits and values out of Int range; "0:g" in radix 16 gives
        // null.
        val port = parts[0].toIntOrNull(radix) ?: return null
        val slot = parts[1].toIntOrNull(radix) ?: return null
        return "$port:$slot"
    }

    /** Enclosure rows carry hexadecimal disk numbers. */
    internal fun normalizeEnclosureHdNo(hdNo: String?): String? = normalizeDiskNo(hdNo, 16)

    /** S.M.A.R.T. entries carry decimal disk numbers. */
    internal fun normalizeQsmartHdNo(hdNo: String?): String? = normalizeDiskNo(hdNo, 10)

    private fun mapDevice(
        enclosure: ExternalStorageInfo,
        strings: DiskStatusStrings,
        placeholderImageResId: Int,
        viewSources: List<DeviceViewSource>,
        diskHealthByKey: Map<String, DiskInfo>,
        nasHostGroupTitleOverride: String? = null,
        diskTemperatureThresholds: DiskTemperatureThresholds = DiskTemperatureThresholds.NONE
    ): DeviceUiState {
        // A missing id becomes "", which then prefixes every disk id built for this enclosure.
        val deviceId = enclosure.enclosureID ?: ""
        // Ordered numerically by slot_id; a missing or non-integer slot_id gives a null key, which
        // sortedBy places first, and ties keep input order. Example: "10", "2", null sorts as
        // null, "2", "10".
        val sortedRows = (enclosure.enclosureRowInfoArrayList ?: emptyList())
            .sortedBy { it.slot_id?.trim()?.toIntOrNull() }
        // Both filters keep the sorted order; a row's position in nonQdaRows is the index used in
        // slotMappingKey and, plus one, as fallbackIndex.
        val qdaRows = sortedRows.filter { row -> isQdaRow(row) }
        val nonQdaRows = sortedRows.filter { row -> !isQdaRow(row) }
        val isNasHost = deviceId == ENCLOSURE_ID_NAS_HOST

        // Only ordinary views, viewIndex below 100, take part in host mapping; views at 100 and
        // above are matched to QDA sub-disks in mapQdaGroups by chassisKey.
        val chassisViewSources = viewSources
            .filter { it.viewIndex < 100 }
        val diskMappingEntries = buildList {
            // Match disks to SVG slots by port id and slot form; QM2 rows are left out.
            nonQdaRows.forEachIndexed { index, row ->
                if (isQm2Row(row)) return@forEachIndexed
                add(
                    SlotMapperDisk(
                        diskKey = slotMappingKey(index, row),
                        portId = DiskStatusSlotMapper.parsePortId(row.hd_no),
                        slotForm = row.slot_form.orEmpty().trim().toIntOrNull()
                    )
                )
            }
            // Each QDA main row occupies one host slot under a "qda:" key, which cannot collide
            // with the index-based keys of ordinary rows.
            qdaRows
                .filter { row -> isQdaMainRow(row) }
                .forEach { main ->
                    add(
                        SlotMapperDisk(
                            diskKey = qdaMainMappingKey(main),
                            portId = DiskStatusSlotMapper.parsePortId(main.hd_no),
                            slotForm = main.slot_form.orEmpty().trim().toIntOrNull()
                        )
                    )
                }
        }
        // Keys with no matching slot are absent from the result, and those disks are left as
        // mapDisk built them.
        val hostSlotAssignments = DiskStatusSlotMapper.map(
            disks = diskMappingEntries,
            views = chassisViewSources.map { source ->
                SlotMapperView(viewIndex = source.viewIndex, slots = source.slots)
            }
        )

        val disks = buildList {
            nonQdaRows.forEachIndexed { index, row ->
                add(
                    mapDisk(
                        deviceId = deviceId,
                        row = row,
                        fallbackIndex = index + 1,
                        strings = strings,
                        diskHealthByKey = diskHealthByKey,
                        diskTemperatureThresholds = diskTemperatureThresholds
                    ).let { state ->
                        val assignment = hostSlotAssignments[slotMappingKey(index, row)]
                        // The key is rebuilt from the same index and row as in diskMappingEntries,
                        // so the lookup finds that row's assignment.
                        if (assignment != null) {
                            state.copy(
                                svgSlotElementId = assignment.elementId,
                                viewIndex = assignment.viewIndex
                            )
                        } else {
                            state
                        }
                    }
                )
            }
            // QDA entries follow all ordinary rows, each main slot directly followed by its
            // sub-disks.
            addAll(
                mapQdaGroups(
                    deviceId = deviceId,
                    qdaRows = qdaRows,
                    strings = strings,
                    diskHealthByKey = diskHealthByKey,
                    viewSources = viewSources,
                    hostAssignments = hostSlotAssignments,
                    diskTemperatureThresholds = diskTemperatureThresholds
                )
            )
        }

        val views = buildViews(
            viewSources = viewSources,
            baseTitle = if (isNasHost && nasHostGroupTitleOverride != null) {
                nasHostGroupTitleOverride
            } else {
                deviceName(enclosure, strings)
            },
            strings = strings,
            placeholderImageResId = placeholderImageResId
        )

        // deviceName is always the enclosure's own name, even when the override changed the view
        // titles.
        return DeviceUiState(
            deviceId = deviceId,
            name = deviceName(enclosure, strings),
            views = views,
            diskGroups = buildDiskGroups(views, disks)
        )
    }

    /** Key that ties a row at the given position to its slot assignment. */
    private fun slotMappingKey(index: Int, row: EnclosureRowInfo): String = "$index:${row.hd_no.orEmpty()}"

    /**
     * The prefix keeps these keys apart from the "index:hd_no" keys of ordinary rows.
     */
    private fun qdaMainMappingKey(main: EnclosureRowInfo): String = "qda:${main.hd_no.orEmpty()}"

    /**
     * Treat a QDA enclosure row as the chassis only when it carries SR child output; otherwise it is a normal disk.
     */
    internal fun isQdaMainRow(row: EnclosureRowInfo): Boolean =
        isQdaRow(row) && !row.srInfoRows.isNullOrEmpty()

    private fun buildViews(
        viewSources: List<DeviceViewSource>,
        baseTitle: String,
        strings: DiskStatusStrings,
        placeholderImageResId: Int
    ): List<DeviceViewUiState> {
        // Views with at least one slot, in ascending viewIndex; views at 100 and above are
        // included too.
        val useOrdinaryFirstLayout = viewSources
            .filter { it.slots.isNotEmpty() }
            .sortedBy { it.viewIndex }
        if (useOrdinaryFirstLayout.isNotEmpty()) {
            val views = useOrdinaryFirstLayout.map { source ->
                    DeviceViewUiState(
                        viewIndex = source.viewIndex,
                        title = viewTitle(baseTitle, source, strings),
                        image = DiskStatusCarouselImage.SvgFile(source.svgPath),
                        elementIds = source.slots.map { it.elementId }
                    )
                }
            // Ascending order means a first viewIndex of 100 or more leaves no ordinary view with
            // slots, so a slot-less viewIndex 0 entry showing the lowest ordinary SVG, or the
            // placeholder, is put in front; the carousel then starts on the device itself and
            // buildDiskGroups has a default view.
            if (views.first().viewIndex >= 100) {
                val ordinaryImage = viewSources
                    .filter { it.viewIndex < 100 }
                    .minByOrNull { it.viewIndex }
                    ?.let { DiskStatusCarouselImage.SvgFile(it.svgPath) }
                    ?: DiskStatusCarouselImage.Res(placeholderImageResId)
                return listOf(
                    DeviceViewUiState(
                        viewIndex = 0,
                        title = baseTitle,
                        image = ordinaryImage
                    )
                ) + views
            }
            return views
        }

        // No view has slots: one view with the lowest-index SVG of any kind, or the placeholder
        // when there are no sources, so the list is never empty.
        val fallbackImage = viewSources.minByOrNull { it.viewIndex }
            ?.let { DiskStatusCarouselImage.SvgFile(it.svgPath) }
            ?: DiskStatusCarouselImage.Res(placeholderImageResId)
        return listOf(
            DeviceViewUiState(
                viewIndex = 0,
                title = baseTitle,
                image = fallbackImage
            )
        )
    }

    /** Index 101 reuses the face label of ordinary index 1. */
    private fun viewTitle(
        baseTitle: String,
        source: DeviceViewSource,
        strings: DiskStatusStrings
    ): String {
        var title = baseTitle
        // Example: base "NAS" with chassis label "A" becomes viewTitleChassisFormat.format("NAS",
        // "A"); an empty label is skipped.
        source.chassisLabel?.takeIf { it.isNotEmpty() }?.let { label ->
            title = strings.viewTitleChassisFormat.format(title, label)
        }
        // Example: 101 % 10 = 1 gives the rear label; 100 gives 0 and, like ordinary index 0, no
        // face label.
        val displayViewIndex = if (source.viewIndex >= 100) source.viewIndex % 10 else source.viewIndex
        val faceLabel = when (displayViewIndex) {
            1 -> strings.viewRear
            2 -> strings.viewRight
            3 -> strings.viewLeft
            4 -> strings.viewTop
            else -> null
        }
        // The face label wraps the title after the chassis label, so both can appear.
        if (!faceLabel.isNullOrEmpty()) {
            title = strings.viewTitleOtherFormat.format(title, faceLabel)
        }
        return title
    }

    /** Disks without a slot on a view, and QDA sub-disks, are also listed under the default (first ordinary) view. */
    private fun buildDiskGroups(
        orderedViews: List<DeviceViewUiState>,
        disks: List<DiskUiState>
    ): List<DiskGroupUiState> {
        // Views of 100 and above never form a group; disks placed on them show only through the
        // QDA_SUB rule below.
        val actualViews = orderedViews.filter { it.viewIndex < 100 }
        // With buildViews output actualViews always has an entry; first() is the fallback for a
        // list holding only high indices.
        val defaultView = actualViews.firstOrNull() ?: orderedViews.first()
        return actualViews.mapNotNull { view ->
            val isDefaultView = view.viewIndex == defaultView.viewIndex
            val visibleDisks = disks.filter { disk ->
                if (disk.viewIndex == view.viewIndex) return@filter true
                // A QDA sub-disk placed on another ordinary view is listed under that view and
                // again under the default view.
                isDefaultView && (disk.viewIndex == null || disk.slotType == DiskSlotType.QDA_SUB)
            }
            // Views left without disks produce no group.
            visibleDisks.takeIf { it.isNotEmpty() }?.let {
                DiskGroupUiState(groupTitle = view.title, disks = it)
            }
        }
    }

    private fun deviceName(enclosure: ExternalStorageInfo, strings: DiskStatusStrings): String {
        if (enclosure.enclosureID == ENCLOSURE_ID_NAS_HOST) return strings.nasHostName
        // Falls back from enclName to enclModel to the id, treating empty strings like null.
        return enclosure.enclName?.ifEmpty { null }
            ?: enclosure.enclModel?.ifEmpty { null }
            ?: enclosure.enclosureID
            ?: ""
    }

    /** Presence from is_presence, then from the reported disk attributes. */
    internal fun isDiskPresent(row: EnclosureRowInfo): Boolean {
        // An explicit flag decides; "1" and "2" both count as present, any other value falls
        // through to the attribute checks.
        when (row.is_presence.orEmpty().trim()) {
            "0" -> return false
            "1" -> return true
            "2" -> return true
        }
        // Example: empty is_presence with hd_status "0" is present because a parsed status is
        // enough; hd_status "-5" is absent even when a model is reported.
        val hdStatus = row.hd_status.orEmpty().trim().toIntOrNull()
        if (hdStatus == HD_STATUS_NOT_EXIST) return false
        return row.hd_model_number.orEmpty().isNotEmpty()
            || row.vendor_name.orEmpty().isNotEmpty()
            || row.hd_size.orEmpty().isNotEmpty()
            || (row.capacity_bytes.orEmpty().trim().toDoubleOrNull() ?: 0.0) > 0.0
            || hdStatus != null
    }

    /**
     * Exact match on "1", without trimming.
     */
    private fun isQm2Row(row: EnclosureRowInfo): Boolean = row.is_qm2 == "1"

    private fun isQdaRow(row: EnclosureRowInfo): Boolean {
        val mode = row.sr_mode.orEmpty()
        // Example: sr_mode "" or "9" means not QDA; any other value means QDA.
        return mode.isNotEmpty() && mode != SR_MODE_NOT_QDA
    }

    private fun mapDisk(
        deviceId: String,
        row: EnclosureRowInfo,
        fallbackIndex: Int,
        strings: DiskStatusStrings,
        diskHealthByKey: Map<String, DiskInfo> = emptyMap(),
        diskTemperatureThresholds: DiskTemperatureThresholds = DiskTemperatureThresholds.NONE
    ): DiskUiState {
        val slotType = when {
            isQm2Row(row) -> DiskSlotType.QM2
            else -> DiskSlotType.NORMAL
        }
        val hasDisk = isDiskPresent(row)
        // Empty slots always read OK with EMPTY_DETAIL; ":empty:" and the position keep ids
        // distinct when several empty rows share a blank hd_no.
        if (!hasDisk) {
            return DiskUiState(
                diskId = "$deviceId:${row.hd_no.orEmpty()}:empty:${fallbackIndex}",
                name = emptySlotName(row, slotType, fallbackIndex, strings),
                statusLevel = DiskStatusLevel.OK,
                slotType = slotType,
                isSed = false,
                detail = EMPTY_DETAIL,
                hasDisk = false,
                isVirtual = isVirtualSlot(row)
            )
        }
        // Only the exact value "1" marks a SED disk; it drives the name suffix, the SED detail
        // fields and mapSedLevel.
        val isSed = row.support_sed == "1"
        // Null when hd_no is not a hexadecimal port:slot or no S.M.A.R.T. entry has that number;
        // health, I/O health and thresholds then add nothing.
        val diskHealth = diskHealthForRow(row, diskHealthByKey)
        return DiskUiState(
            diskId = "$deviceId:${row.hd_no.orEmpty()}",
            name = slotName(row, slotType, isSed, fallbackIndex, strings),
            statusLevel = combinedStatusLevel(row, diskHealth, diskTemperatureThresholds),
            slotType = slotType,
            isSed = isSed,
            detail = mapDetail(row, slotType, isSed, strings, diskHealth),
            isVirtual = isVirtualSlot(row)
        )
    }

    private fun diskHealthForRow(
        row: EnclosureRowInfo,
        diskHealthByKey: Map<String, DiskInfo>
    ): DiskInfo? = normalizeEnclosureHdNo(row.hd_no)?.let { diskHealthByKey[it] }

    private fun slotFormLabel(row: EnclosureRowInfo, strings: DiskStatusStrings): String? {
        // Null when slot_form is not an integer or strings.slotFormLabels has no entry for it.
        val form = row.slot_form.orEmpty().trim().toIntOrNull() ?: return null
        return strings.slotFormLabels[form]
    }

    private fun slotFormSegment(row: EnclosureRowInfo, strings: DiskStatusStrings): String? {
        // Virtual slots drop the form label, so their names start with the interface.
        if (isVirtualSlot(row)) return null
        return slotFormLabel(row, strings)
    }

    /**
     * Example: (null, " SATA ", "", "3") gives "SATA 3"; null and blank segments leave no extra
     * spaces.
     */
    private fun buildSlotName(vararg segments: String?): String =
        segments
            .filterNotNull()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")

    /**
     * slot_interface, or pd_type when slot_interface is null or empty.
     */
    private fun slotInterface(row: EnclosureRowInfo): String =
        row.slot_interface.orEmpty().ifEmpty { row.pd_type.orEmpty() }

    internal fun isVirtualSlot(row: EnclosureRowInfo): Boolean =
        slotInterface(row).trim().equals(SLOT_INTERFACE_VIRTUAL, ignoreCase = true)

    private fun emptySlotName(
        row: EnclosureRowInfo,
        slotType: DiskSlotType,
        fallbackIndex: Int,
        strings: DiskStatusStrings
    ): String {
        // slot_id, or the 1-based position when slot_id is null or empty.
        val slotId = row.slot_id?.ifEmpty { null } ?: fallbackIndex.toString()
        if (slotType == DiskSlotType.QM2) {
            return buildSlotName(strings.slotPrefixQm2, slotInterface(row), slotId)
        }
        return buildSlotName(
            slotFormSegment(row, strings),
            slotInterface(row),
            slotId
        )
    }

    /** QDA main rows followed by their SR sub-disks; other present QDA rows are grouped by slot_id. */
    private fun mapQdaGroups(
        deviceId: String,
        qdaRows: List<EnclosureRowInfo>,
        strings: DiskStatusStrings,
        diskHealthByKey: Map<String, DiskInfo> = emptyMap(),
        viewSources: List<DeviceViewSource> = emptyList(),
        hostAssignments: Map<String, SlotAssignment> = emptyMap(),
        diskTemperatureThresholds: DiskTemperatureThresholds = DiskTemperatureThresholds.NONE
    ): List<DiskUiState> {
        // Hosts without QDA rows add nothing to the disk list.
        if (qdaRows.isEmpty()) return emptyList()
        val result = mutableListOf<DiskUiState>()

        val qdaMainRows = qdaRows.filter { isQdaMainRow(it) }
        for (main in qdaMainRows) {
            // slotKey appears in the main name and in the ids of the main slot and its sub-disks.
            val slotKey = main.slot_id.orEmpty().ifEmpty { "1" }
            val srRows = main.srInfoRows.orEmpty()
            // Sub-disks are matched only against views whose chassisKey equals this main row's
            // hd_no; their keys are index-based within srRows and repeat across main rows, so each
            // main row needs its own mapper call.
            val chassisAssignments = DiskStatusSlotMapper.map(
                disks = srRows.mapIndexed { index, row ->
                    SlotMapperDisk(
                        diskKey = slotMappingKey(index, row),
                        portId = DiskStatusSlotMapper.parsePortId(row.hd_no),
                        slotForm = row.slot_form.orEmpty().trim().toIntOrNull()
                    )
                },
                views = viewSources
                    .filter { it.chassisKey == main.hd_no }
                    .map { SlotMapperView(viewIndex = it.viewIndex, slots = it.slots) }
            )
            // Sub-disks keep mapDisk's name and status but take an id scoped by slotKey, the
            // QDA_SUB type and chassis-view placement; without a match elementId and viewIndex are
            // null, which lists them under the default view.
            val subDisks = srRows
                .mapIndexed { index, row ->
                    mapDisk(
                        deviceId = deviceId,
                        row = row,
                        fallbackIndex = index + 1,
                        strings = strings,
                        diskHealthByKey = diskHealthByKey,
                        diskTemperatureThresholds = diskTemperatureThresholds
                    ).copy(
                        diskId = "$deviceId:qda:$slotKey:${row.hd_no.orEmpty()}",
                        slotType = DiskSlotType.QDA_SUB,
                        svgSlotElementId = chassisAssignments[slotMappingKey(index, row)]?.elementId,
                        viewIndex = chassisAssignments[slotMappingKey(index, row)]?.viewIndex
                    )
                }
            val mainHealth = diskHealthForRow(main, diskHealthByKey)
            // The slot level is the worst of the main row and its present sub-disks.
            val mainRowLevel = qdaMainStatusLevel(main, mainHealth)
            // Example: main row WARNING and a present sub-disk at ERROR gives ERROR; sub-disks
            // without a disk are ignored.
            val qdaSlotLevel = subDisks
                .filter { it.hasDisk }
                .fold(mainRowLevel) { acc, disk -> maxOf(acc, disk.statusLevel) }
            val mainAssignment = hostAssignments[qdaMainMappingKey(main)]
            // The slot counts as occupied when any sub-disk is present or the main row reports a problem.
            val qdaMainHasDisk = subDisks.any { it.hasDisk } || mainRowLevel != DiskStatusLevel.OK
            // An occupied slot takes its detail from the main row as QDA_MAIN, so no temperature
            // and sr_sn or sr_fw_version first, with status text from pd_status and a separate
            // RAID status text and level.
            val mainDetail = if (qdaMainHasDisk) {
                val qdaMainHealth = diskHealthForRow(main, diskHealthByKey)
                mapDetail(main, DiskSlotType.QDA_MAIN, false, strings, qdaMainHealth).copy(
                    status = statusText(qdaMainStatusCode(main), strings),
                    statusTextLevel = statusTextLevel(qdaMainStatusCode(main)),
                    raidStatus = raidStatusText(raidStatusCode(main), strings),
                    raidStatusTextLevel = raidStatusTextLevel(raidStatusCode(main))
                )
            } else {
                EMPTY_DETAIL
            }
            // Example: form label, interface, strings.slotPrefixQda and slotKey "2" joined by
            // spaces, with missing segments skipped.
            val qdaMainName = buildSlotName(
                slotFormLabel(main, strings),
                slotInterface(main),
                strings.slotPrefixQda,
                slotKey
            )
            result.add(
                DiskUiState(
                    diskId = "$deviceId:qda:$slotKey",
                    name = qdaMainName,
                    statusLevel = qdaSlotLevel,
                    slotType = DiskSlotType.QDA_MAIN,
                    isSed = false,
                    detail = mainDetail,
                    hasDisk = qdaMainHasDisk,
                    svgSlotElementId = mainAssignment?.elementId,
                    viewIndex = mainAssignment?.viewIndex
                )
            )
            result.addAll(subDisks)
        }

        // QDA rows without SR child output; absent ones are dropped entirely instead of showing as
        // empty slots.
        val qdaRowsNotMain = qdaRows.filter { !isQdaMainRow(it) && isDiskPresent(it) }
        // groupBy keeps first-appearance order of slot_id, and groups are numbered from 1 in that
        // order.
        qdaRowsNotMain
            .groupBy { it.slot_id.orEmpty() }
            .toList()
            .forEachIndexed { groupIndex, (slotKey, groupRows) ->
                val slotIndex = groupIndex + 1
                val firstRow = groupRows.first()
                // A group with an empty slot_id is keyed by its 1-based group position.
                val key = slotKey.ifEmpty { slotIndex.toString() }
                val qdaMainName = buildSlotName(
                    slotFormLabel(firstRow, strings),
                    slotInterface(firstRow),
                    strings.slotPrefixQda,
                    key
                )
                // fallbackIndex is the group position, so sub-disks lacking slot_id share it;
                // slotNameSubFormat adds each row's 1-based position in the group to tell them
                // apart.
                val subDisks = groupRows.mapIndexed { subIndex, row ->
                    mapDisk(
                        deviceId = deviceId,
                        row = row,
                        fallbackIndex = slotIndex,
                        strings = strings,
                        diskHealthByKey = diskHealthByKey,
                        diskTemperatureThresholds = diskTemperatureThresholds
                    ).let { state ->
                        state.copy(
                            diskId = "$deviceId:qda:$key:${row.hd_no.orEmpty()}",
                            name = strings.slotNameSubFormat.format(
                                state.name,
                                (subIndex + 1).toString()
                            ),
                            slotType = DiskSlotType.QDA_SUB
                        )
                    }
                }
                // The group entry takes the highest ordinal among its sub-disks; it carries
                // EMPTY_DETAIL and no placement.
                val mainStatus = subDisks.maxByOrNull { it.statusLevel.ordinal }?.statusLevel ?: DiskStatusLevel.OK
                result.add(
                    DiskUiState(
                        diskId = "$deviceId:qda:$key",
                        name = qdaMainName,
                        statusLevel = mainStatus,
                        slotType = DiskSlotType.QDA_MAIN,
                        isSed = false,
                        detail = EMPTY_DETAIL
                    )
                )
                result.addAll(subDisks)
            }
        return result
    }

    private fun slotName(
        row: EnclosureRowInfo,
        slotType: DiskSlotType,
        isSed: Boolean,
        fallbackIndex: Int,
        strings: DiskStatusStrings
    ): String {
        // Example: hdd_type "SSD" yields "SSD"; with no hdd_type and hd_ifssd "0",
        // strings.deviceHdd.
        val osDevice = deviceToken(row, strings)
        val slotId = row.slot_id?.ifEmpty { null } ?: fallbackIndex.toString()
        var name = when {
            slotType == DiskSlotType.QM2 -> buildSlotName(
                strings.slotPrefixQm2,
                slotInterface(row),
                osDevice,
                slotId
            )
            else -> buildSlotName(
                slotFormSegment(row, strings),
                slotInterface(row),
                osDevice,
                slotId
            )
        }
        // The SED suffix format wraps the whole built name.
        if (isSed) {
            name = strings.slotNameSedSuffix.format(name)
        }
        return name
    }

    /**
     * hdd_type is shown as given; an unknown hd_ifssd gives "", which buildSlotName drops.
     */
    private fun deviceToken(row: EnclosureRowInfo, strings: DiskStatusStrings): String = when {
        !row.hdd_type.isNullOrEmpty() -> row.hdd_type
        row.hd_ifssd == "1" -> strings.deviceSsd
        row.hd_ifssd == "0" -> strings.deviceHdd
        else -> ""
    }

    /** Level of the S.M.A.R.T. `hd_status`; a missing or unparsable code counts as a warning. */
    internal fun mapStatusLevel(hdStatus: String?): DiskStatusLevel {
        // Example: null or "x" gives WARNING, "0" and "3" give OK, "7" WARNING, "-5" ERROR.
        val code = hdStatus?.trim()?.toIntOrNull() ?: return DiskStatusLevel.WARNING
        return when {
            code == 0 -> DiskStatusLevel.OK
            // Transitional codes count as OK here, while raidStatusTextLevel counts them as
            // WARNING.
            code in TRANSITIONAL_CODES -> DiskStatusLevel.OK
            code > 0 -> DiskStatusLevel.WARNING
            else -> DiskStatusLevel.ERROR
        }
    }

    /** Level of the S.M.A.R.T. health text. */
    internal fun mapHealthLevel(health: String?): DiskStatusLevel {
        val value = health?.trim()
        return when {
            // Matching is case-insensitive after trimming; only "abnormal" gives ERROR, and null
            // or unlisted text gives OK.
            value.equals("abnormal", ignoreCase = true) -> DiskStatusLevel.ERROR
            value.equals("warning", ignoreCase = true) -> DiskStatusLevel.WARNING
            else -> DiskStatusLevel.OK
        }
    }

    /** I/O health uses the same mapping as the S.M.A.R.T. health text. */
    internal fun mapIoHealthLevel(ioHealth: String?): DiskStatusLevel = mapHealthLevel(ioHealth)

    internal fun mapTemperatureLevel(
        tempCelsius: String?,
        isSsd: Boolean,
        thresholds: DiskTemperatureThresholds
    ): DiskStatusLevel {
        // An unreadable temperature never raises the level.
        val temp = tempCelsius?.trim()?.toIntOrNull() ?: return DiskStatusLevel.OK
        if (temp in NO_TEMPERATURE_DATA_VALUES) return DiskStatusLevel.OK
        val warn = if (isSsd) thresholds.ssdWarn else thresholds.hddWarn
        val err = if (isSsd) thresholds.ssdError else thresholds.hddError
        return when {
            // Error is checked first. Example with HDD thresholds 50 and 60: 49 gives OK, 55
            // WARNING, 60 ERROR; a null threshold disables its check.
            err != null && temp >= err -> DiskStatusLevel.ERROR
            warn != null && temp >= warn -> DiskStatusLevel.WARNING
            else -> DiskStatusLevel.OK
        }
    }

    /** Prefer `hdd_type` (SSD/HDD), then `hd_ifssd`, then the S.M.A.R.T. `hdIsSsd` flag. */
    internal fun isSsdRow(row: EnclosureRowInfo, diskHealth: DiskInfo? = null): Boolean {
        val hdType = row.hdd_type.orEmpty().trim()
        when {
            // Example: hdd_type "HDD" with hd_ifssd "1" is not an SSD, because a non-empty
            // hdd_type decides alone.
            hdType.isNotEmpty() -> return hdType.equals("SSD", ignoreCase = true)
        }
        val ifssd = row.hd_ifssd.orEmpty().trim()
        when {
            ifssd.isNotEmpty() -> return ifssd == "1"
        }
        return diskHealth?.hdIsSsd.orEmpty().trim() == "1"
    }

    /**
     * hd_temp from the enclosure row, else the S.M.A.R.T. temperature, both trimmed.
     */
    private fun temperatureCelsius(row: EnclosureRowInfo, diskHealth: DiskInfo?): String =
        row.hd_temp.orEmpty().trim().ifEmpty { diskHealth?.temperature.orEmpty().trim() }

    private fun sedStatusText(
        row: EnclosureRowInfo,
        strings: DiskStatusStrings
    ): String = when {
        // Initialization is checked first, so an uninitialized disk reads uninitialized even when
        // sed_locked is "1"; sed_locked is compared untrimmed.
        row.sed_initialized.orEmpty().trim() != SED_INITIALIZED -> strings.sedUninitialized
        row.sed_locked == SED_LOCKED -> strings.sedLocked
        else -> strings.sedUnlocked
    }

    private const val SED_INITIALIZED = "1"
    private const val SED_LOCKED = "1"
    private const val SED_TYPE_OPAL = "1"
    private const val SED_TYPE_ENTERPRISE = "2"

    internal fun mapSedLevel(row: EnclosureRowInfo): DiskStatusLevel = when {
        // A locked SED disk warns; unlocked or uninitialized ones stay OK.
        row.support_sed == "1" && row.sed_locked == SED_LOCKED -> DiskStatusLevel.WARNING
        else -> DiskStatusLevel.OK
    }

    /**
     * Worst of the `hd_status`, S.M.A.R.T. health, SED lock, I/O health and temperature levels;
     * the temperature is compared with the S.M.A.R.T.-reported HDD or SSD thresholds.
     */
    internal fun combinedStatusLevel(
        row: EnclosureRowInfo,
        diskHealth: DiskInfo? = null,
        thresholds: DiskTemperatureThresholds = DiskTemperatureThresholds.NONE
    ): DiskStatusLevel = maxOf(
        mapStatusLevel(row.hd_status),
        mapHealthLevel(diskHealth?.health),
        mapSedLevel(row),
        mapIoHealthLevel(diskHealth?.io_health),
        mapTemperatureLevel(
            temperatureCelsius(row, diskHealth),
            isSsdRow(row, diskHealth),
            thresholds
        )
    )

    /**
     * Trimmed pd_status, else the untrimmed hd_status; statusText trims it before parsing.
     */
    private fun qdaMainStatusCode(row: EnclosureRowInfo): String =
        row.pd_status?.trim().orEmpty().ifEmpty { row.hd_status.orEmpty() }

    private fun raidStatusCode(row: EnclosureRowInfo): String =
        row.raid_status?.trim().orEmpty().ifEmpty { row.hd_status.orEmpty() }

    /** Worst of `pd_status`, the RAID status (`raid_status`, else `hd_status`), health and SED lock. */
    internal fun qdaMainStatusLevel(
        row: EnclosureRowInfo,
        diskHealth: DiskInfo?
    ): DiskStatusLevel {
        // A missing or unparsable pd_status counts as OK here, unlike mapStatusLevel, which gives
        // WARNING for a missing code.
        val disksSummaryLevel = row.pd_status?.trim()?.toIntOrNull()
            ?.let { mapStatusLevel(it.toString()) }
            ?: DiskStatusLevel.OK
        // raid_status, else hd_status; with both missing raidStatusTextLevel(null) gives OK.
        val raidCode = row.raid_status?.trim()?.toIntOrNull()
            ?: row.hd_status?.trim()?.toIntOrNull()
        val raidLevel = raidStatusTextLevel(raidCode?.toString())
        val healthLevel = mapHealthLevel(diskHealth?.health)
        // Temperature and I/O health take no part in the main row's level.
        return maxOf(disksSummaryLevel, raidLevel, healthLevel, mapSedLevel(row))
    }

    private fun statusText(statusCode: String?, strings: DiskStatusStrings): String {
        // Unparsable codes and codes without a label give "".
        val code = statusCode?.trim()?.toIntOrNull() ?: return ""
        return strings.statusCodeLabels[code].orEmpty()
    }

    /** RAID code 0 reads as normal; other codes use the status code labels. */
    private fun raidStatusText(statusCode: String?, strings: DiskStatusStrings): String {
        val code = statusCode?.trim()?.toIntOrNull() ?: return ""
        return when {
            code == 0 -> strings.raidCodeNormal
            else -> strings.statusCodeLabels[code].orEmpty()
        }
    }

    /**
     * Negative, yet mapped to WARNING rather than ERROR by statusCodeLevel.
     */
    private val RAID_DEGRADED_CODES = setOf(-7)

    /** Status codes always shown as errors. */
    private val RAID_ERROR_CODES = setOf(-2, 16, 30, 31)

    internal fun statusTextLevel(statusCode: String?): DiskStatusLevel = statusCodeLevel(statusCode, DiskStatusLevel.OK)

    internal fun raidStatusTextLevel(statusCode: String?): DiskStatusLevel =
        statusCodeLevel(statusCode, DiskStatusLevel.WARNING)

    /**
     * Order matters. Examples: 16 is positive but ERROR; -7 is negative but WARNING; 3 gives
     * transitionalLevel; -3 gives ERROR; null or unparsable gives OK.
     */
    private fun statusCodeLevel(statusCode: String?, transitionalLevel: DiskStatusLevel): DiskStatusLevel {
        val code = statusCode?.trim()?.toIntOrNull() ?: return DiskStatusLevel.OK
        return when {
            code == 0 -> DiskStatusLevel.OK
            code in RAID_ERROR_CODES -> DiskStatusLevel.ERROR
            code in TRANSITIONAL_CODES -> transitionalLevel
            code in RAID_DEGRADED_CODES -> DiskStatusLevel.WARNING
            code > 0 -> DiskStatusLevel.WARNING
            else -> DiskStatusLevel.ERROR
        }
    }

    /**
     * Shared by mapStatusLevel and statusCodeLevel; the object vals are initialized before any of
     * these functions can run.
     */
    private val TRANSITIONAL_CODES = setOf(1, 2, 3, 4, 5, 6, 15)

    /**
     * sr_sn trimmed, else the S.M.A.R.T. serial.
     */
    private fun qdaMainSerialNumber(row: EnclosureRowInfo, diskHealth: DiskInfo?): String =
        row.sr_sn?.trim().orEmpty().ifEmpty { diskHealth?.serial.orEmpty() }

    /**
     * Order: sr_fw_version, S.M.A.R.T. firmware, hd_revision; the result is trimmed.
     */
    private fun qdaMainFirmwareVersion(row: EnclosureRowInfo, diskHealth: DiskInfo?): String =
        row.sr_fw_version?.trim().orEmpty()
            .ifEmpty { diskHealth?.firmwareVersion.orEmpty() }
            .ifEmpty { row.hd_revision.orEmpty() }
            .trim()

    private fun mapDetail(
        row: EnclosureRowInfo,
        slotType: DiskSlotType,
        isSed: Boolean,
        strings: DiskStatusStrings,
        diskHealth: DiskInfo? = null
    ): DiskDetailUiState {
        val isQdaMain = slotType == DiskSlotType.QDA_MAIN
        // QDA main slots get no temperature, so their detail shows none.
        val tempCelsius = if (isQdaMain) null else temperatureCelsius(row, diskHealth)
        // Model and capacity fall back to S.M.A.R.T. model and formatted capacity_bytes; an
        // unusable capacity_bytes gives "".
        return DiskDetailUiState(
            manufacturer = row.vendor_name.orEmpty(),
            model = row.hd_model_number.orEmpty()
                .ifEmpty { diskHealth?.model.orEmpty() },
            capacity = row.hd_size.orEmpty()
                .ifEmpty { formatCapacityBytes(row.capacity_bytes.orEmpty()) },
            status = statusText(row.hd_status, strings),
            temperature = tempCelsius?.let {
                // null when the value is unreadable or 0 or -1.
                formatTemperature(it, strings.temperatureFormat)
            },
            serialNumber = if (isQdaMain) {
                qdaMainSerialNumber(row, diskHealth)
            } else {
                diskHealth?.serial.orEmpty()
            },
            firmwareVersion = if (isQdaMain) {
                qdaMainFirmwareVersion(row, diskHealth)
            } else {
                // Ordinary disks prefer S.M.A.R.T. firmware, then hd_revision.
                diskHealth?.firmwareVersion.orEmpty().ifEmpty { row.hd_revision.orEmpty() }.trim()
            },
            sedStatus = if (isSed) sedStatusText(row, strings) else null,
            sedType = if (isSed) when (row.sed_type.orEmpty()) {
                // sed_type values other than these two give a null sedType.
                SED_TYPE_OPAL -> strings.sedTypeOpal
                SED_TYPE_ENTERPRISE -> strings.sedTypeEnterprise
                else -> null
            } else {
                null
            },
            path = row.disk_path.orEmpty(),
            statusTextLevel = statusTextLevel(row.hd_status)
        )
    }

    internal fun formatTemperature(tempCelsius: String, format: String): String? {
        val temp = tempCelsius.trim().toIntOrNull() ?: return null
        if (temp in NO_TEMPERATURE_DATA_VALUES) return null
        // Integer arithmetic truncates: 40 gives 104, 41 gives 369 / 5 = 73, plus 32 = 105.
        val fahrenheit = temp * 9 / 5 + 32
        return format.format(temp.toString(), fahrenheit.toString())
    }

    /** Binary (1024-based) units with two decimals, e.g. `1.86 TB`. */
    internal fun formatCapacityBytes(capacityBytes: String): String {
        var size = capacityBytes.trim().toDoubleOrNull() ?: return ""
        // Zero, negative and unparsable inputs all give "".
        if (size <= 0) return ""
        val units = listOf("B", "KB", "MB", "GB", "TB", "PB")
        var unitIndex = 0
        // Stops at PB however large. Example: 1536 gives 1.50 KB, 2000000000000 gives 1.82 TB;
        // Locale.US keeps the dot as decimal separator.
        while (size >= BYTES_PER_UNIT && unitIndex < units.lastIndex) {
            size /= BYTES_PER_UNIT
            unitIndex++
        }
        return String.format(Locale.US, "%.2f %s", size, units[unitIndex])
    }

    /**
     * Each threshold is optional; a null one turns off that check in mapTemperatureLevel.
     */
    data class DiskTemperatureThresholds(
        val hddWarn: Int? = null,
        val hddError: Int? = null,
        val ssdWarn: Int? = null,
        val ssdError: Int? = null
    ) {
        companion object {
            val NONE = DiskTemperatureThresholds()

            fun from(diskHealthList: List<DiskInfo>): DiskTemperatureThresholds {
                // Only the first entry with a non-blank HDD or SSD warning threshold is read; each
                // field is parsed separately, so a blank or non-integer value becomes null.
                val info = diskHealthList.firstOrNull { !it.hdTempWarnT.isNullOrBlank() || !it.ssdTempWarnT.isNullOrBlank() }
                    ?: return NONE
                return DiskTemperatureThresholds(
                    hddWarn = info.hdTempWarnT.orEmpty().trim().toIntOrNull(),
                    hddError = info.hdTempErrT.orEmpty().trim().toIntOrNull(),
                    ssdWarn = info.ssdTempWarnT.orEmpty().trim().toIntOrNull(),
                    ssdError = info.ssdTempErrT.orEmpty().trim().toIntOrNull()
                )
            }
        }
    }

    /**
     * Step between units in formatCapacityBytes, giving binary units.
     */
    private const val BYTES_PER_UNIT = 1024.0
}
