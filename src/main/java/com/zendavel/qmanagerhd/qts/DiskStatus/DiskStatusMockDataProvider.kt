/*
 * Supplies fixed sample disk-status data: a NAS host with two views and two disk groups, and one
 * expansion unit with a single enclosure disk. Small private builders create each disk variant,
 * and all of them share one detail template that varies only temperature, status, SED and RAID
 * fields. The NAS host is the initial selection.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qmanager.R

/**
 * fetchUiState builds new objects from constant values on every call and reads no outside source.
 */
class DiskStatusMockDataProvider : DiskStatusDataProvider {
    /**
     * Delegates to the interface's default implementation and adds no node data of its own.
     */
    override fun fetchScreenState(): DiskStatusScreenState {
        return super.fetchScreenState()
    }

    override fun fetchUiState(): DiskStatusUiState {
        // Disk IDs run from disk_1 to disk_7 with no repeats across both devices, which matters
        // because expansion and list diffing both key on diskId. Group titles repeat the view
        // titles.
        val nasState = DeviceUiState(
            deviceId = "nas_host",
            displayName = "NAS Host",
            views = listOf(
                DeviceViewUiState(
                    viewId = DISK_STATUS_VIEW_FRONT,
                    title = "DC NAS",
                    image = DiskStatusCarouselImage.Res(R.drawable.icon_nas)
                ),
                DeviceViewUiState(
                    viewId = 3,
                    title = "DC NAS (Left side view)",
                    image = DiskStatusCarouselImage.Res(R.drawable.icon_nas)
                )
            ),
            diskGroups = listOf(
                DiskGroupUiState(
                    groupTitle = "DC NAS",
                    disks = listOf(
                        diskOk(id = "disk_1", name = "3.5\" SATA SSD 1"),
                        diskOk(id = "disk_2", name = "3.5\" SATA SSD 2"),
                        diskSed(id = "disk_3", name = "3.5\" SATA SSD 3"),
                        diskOk(id = "disk_4", name = "3.5\" SATA SSD 4")
                    )
                ),
                DiskGroupUiState(
                    groupTitle = "DC NAS (Left side view)",
                    disks = listOf(
                        diskWarning(id = "disk_5", name = "M.2 PCIe SSD 1"),
                        diskError(id = "disk_6", name = "M.2 PCIe SSD 2")
                    )
                )
            )
        )

        // The expansion unit has only a front view and one QDA_MAIN disk. DiskStatusRowIcon gives
        // that disk no row icon.
        val expansionState = DeviceUiState(
            deviceId = "expansion_unit_1",
            displayName = "Expansion Unit 1",
            views = listOf(
                DeviceViewUiState(
                    viewId = DISK_STATUS_VIEW_FRONT,
                    title = "QDA Expansion",
                    image = DiskStatusCarouselImage.Res(R.drawable.icon_nas)
                )
            ),
            diskGroups = listOf(
                DiskGroupUiState(
                    groupTitle = "QDA Expansion",
                    disks = listOf(
                        diskQdaMain(id = "disk_7", name = "QDA Enclosure 1")
                    )
                )
            )
        )

        // Takes the initial selection from nasState's own deviceId rather than repeating the
        // literal.
        return DiskStatusUiState(
            devices = listOf(nasState, expansionState),
            initialSelectedDeviceId = nasState.deviceId
        )
    }

    /**
     * Empty normal slot at OK level. Because hasDisk is false, the icon is NoDisk and no detail
     * row is built even when the disk is expanded, although detail data is still filled in.
     */
    private fun diskOk(id: String, name: String): DiskUiState {
        return DiskUiState(
            diskId = id,
            name = name,
            statusLevel = DiskStatusLevel.OK,
            slotType = DiskSlotType.NORMAL,
            hasDisk = false,
            detail = detail(temperature = "38°C")
        )
    }

    /**
     * Shared detail template. Vendor, model, capacity, serial and firmware are constants and
     * health is always empty. raidStatus defaults to empty with OK level.
     */
    private fun detail(
        temperature: String?,
        status: String = "Ready",
        statusTextLevel: DiskStatusLevel = DiskStatusLevel.OK,
        sedStatus: String? = null,
        sedType: String? = null,
        raidStatus: String = "",
        raidStatusTextLevel: DiskStatusLevel = DiskStatusLevel.OK
    ) = DiskDetailUiState(
        vendor = "QNAP",
        model = "QM2-XXXX",
        capacity = "4 TB",
        status = status,
        statusTextLevel = statusTextLevel,
        temperature = temperature,
        serialNumber = "S/N-000000",
        firmware = "1.0.0",
        sedStatus = sedStatus,
        sedType = sedType,
        health = "",
        raidStatus = raidStatus,
        raidStatusTextLevel = raidStatusTextLevel
    )

    /**
     * Only populated slot on the NAS host, so it is the only host disk that can show a detail row.
     * Its row icon is Health at OK.
     */
    private fun diskSed(id: String, name: String): DiskUiState {
        return DiskUiState(
            diskId = id,
            name = name,
            statusLevel = DiskStatusLevel.OK,
            slotType = DiskSlotType.NORMAL,
            hasDisk = true,
            detail = detail(
                temperature = "39°C",
                sedStatus = "Unlocked",
                sedType = "TCG Opal"
            )
        )
    }

    /**
     * Empty QM2 slot at WARNING. Because hasDisk is false, the row icon is NoDisk, so the warning
     * level does not reach the icon.
     */
    private fun diskWarning(id: String, name: String): DiskUiState {
        return DiskUiState(
            diskId = id,
            name = name,
            statusLevel = DiskStatusLevel.WARNING,
            slotType = DiskSlotType.QM2,
            hasDisk = false,
            detail = detail(temperature = "45°C")
        )
    }

    /**
     * Empty QM2 slot at ERROR, with the detail status text and its level both set to an error.
     */
    private fun diskError(id: String, name: String): DiskUiState {
        return DiskUiState(
            diskId = id,
            name = name,
            statusLevel = DiskStatusLevel.ERROR,
            slotType = DiskSlotType.QM2,
            hasDisk = false,
            detail = detail(
                temperature = "52°C",
                status = "R/W error",
                statusTextLevel = DiskStatusLevel.ERROR
            )
        )
    }

    /**
     * Populated enclosure entry with a null temperature, locked SED and degraded RAID at WARNING.
     * Its QDA_MAIN slot type makes the row icon None.
     */
    private fun diskQdaMain(id: String, name: String): DiskUiState {
        return DiskUiState(
            diskId = id,
            name = name,
            statusLevel = DiskStatusLevel.OK,
            slotType = DiskSlotType.QDA_MAIN,
            hasDisk = true,
            detail = detail(
                temperature = null,
                sedStatus = "Locked",
                sedType = "TCG Enterprise",
                raidStatus = "Degraded",
                raidStatusTextLevel = DiskStatusLevel.WARNING
            )
        )
    }
}
