package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo
import com.zendavel.qdk.qtshttp.system.storagesnapshots.EnclosureRowInfo
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo

/**
 * Pure adapter that maps an HA `qm_ha_storage_disks` response node into the legacy
 * [ExternalStorageInfo] / [EnclosureRowInfo] / [DiskInfo] shapes the disk-status pipeline already
 * knows how to classify.
 */
internal object DiskStatusHaStorageAdapter {

    /**
     * Returns the per-enclosure [ExternalStorageInfo] list, or null when the node carries no
     * enclosures.
     */
    fun toEnclosures(node: qm_ha_storage_disks.NodeDisks?): List<ExternalStorageInfo>? {
        val enclosures = node?.enclosures.orEmpty()
        // Null, not an empty list, marks a node without enclosures, including a null node.
        if (enclosures.isEmpty()) return null
        return enclosures.map { enclosure ->
            ExternalStorageInfo().apply {
                enclosureID = enclosure.id.toString()
                // A null disk list still yields an enclosure, just with no rows.
                enclosure.disks.orEmpty().forEach { disk ->
                    addEnclosureRowInfo(disk.toRowInfo())
                }
            }
        }
    }

    private fun qm_ha_storage_disks.Disk.toRowInfo(): EnclosureRowInfo = EnclosureRowInfo().apply {
        hd_no = diskId ?: ""
        is_presence = isPresence.toString()
        hd_status = diskStatus.toString()
        hd_model_number = model ?: ""
        vendor_name = vendor ?: ""
        hd_type = diskType ?: ""
        hd_size = diskSize ?: ""
        // Zero or negative readings count as absent and become "", as with temperature and slot id
        // below.
        capacity_bytes = if (capacityBytes > 0) capacityBytes.toString() else ""
        hd_temp = if (diskTemp > 0) diskTemp.toString() else ""
        hd_revision = diskRevision ?: ""
        hdd_type = hddType ?: ""
        hd_ifssd = if (diskIfSsd) "1" else "0"
        slot_id = if (slotId > 0) slotId.toString() else ""
        slot_form = slotForm.toString()
        slot_interface = interfaceToken(disk = this@toRowInfo)
        pd_type = pdType ?: ""
        // The upstream flag is a boolean; EnclosureRowInfo models it as "1"/"0".
        is_qm2 = if (isQm2) "1" else "0"
    }

    /**
     * Returns the disk's `slot_interface`. When it is non-empty and a `pd_alias` token is a device
     * path containing it (e.g. `"/dev/sdb"`-style tokens), that token is returned instead.
     */
    private fun interfaceToken(disk: qm_ha_storage_disks.Disk): String {
        val slotInterface = disk.slotInterface.orEmpty()
        // Required because every string contains "", so without this the first token holding '/'
        // would be returned.
        if (slotInterface.isEmpty()) return slotInterface
        // pd_alias tokens are space separated.
        val aliasTokens = disk.pdAlias.orEmpty().split(' ')
        // The first matching token wins. For example, interface "sdb" with alias "x /dev/sdb"
        // yields "/dev/sdb".
        return aliasTokens.firstOrNull { it.contains('/') && it.contains(slotInterface) } ?: slotInterface
    }

    /**
     * Maps the node's enclosure disks to legacy [DiskInfo] (slot + serial). A disk is emitted only
     * when it has a non-empty `disk_wwn` serial and a slot id that normalizes.
     */
    fun toDiskHealthList(node: qm_ha_storage_disks.NodeDisks?): List<DiskInfo> {
        val disks = node?.enclosures.orEmpty().flatMap { it.disks.orEmpty() }
        return disks.mapNotNull { disk ->
            val diskWwn = disk.diskWwn.orEmpty()
            if (diskWwn.isEmpty()) return@mapNotNull null
            // Disks whose id does not normalize are dropped rather than emitted with a raw id.
            val slot = DiskStatusUiStateMapper.normalizeEnclosureHdNo(disk.diskId) ?: return@mapNotNull null
            DiskInfo().apply {
                hdNo = slot
                serial = diskWwn
            }
        }
    }
}
