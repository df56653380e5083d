package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * Which optional detail rows an expanded disk shows. A virtual disk has no maker, model, serial
 * number, firmware or temperature of its own, only a device path; the RAID status belongs to QDA
 * main slots, which have no temperature; SED rows show for SED disks only.
 */
object DiskDetailFieldVisibility {
    fun shouldShowManufacturer(isVirtual: Boolean): Boolean = !isVirtual

    fun shouldShowModel(isVirtual: Boolean): Boolean = !isVirtual

    fun shouldShowPath(isVirtual: Boolean): Boolean = isVirtual

    fun shouldShowRaidStatus(slotType: DiskSlotType, raidStatus: String?): Boolean =
        slotType == DiskSlotType.QDA_MAIN && !raidStatus.isNullOrEmpty()

    fun shouldShowSerialNumber(isVirtual: Boolean): Boolean = !isVirtual

    fun shouldShowFirmwareVersion(isVirtual: Boolean): Boolean = !isVirtual

    fun shouldShowTemperature(slotType: DiskSlotType, isVirtual: Boolean): Boolean =
        slotType != DiskSlotType.QDA_MAIN && !isVirtual

    fun shouldShowSedFields(isSed: Boolean): Boolean = isSed
}
