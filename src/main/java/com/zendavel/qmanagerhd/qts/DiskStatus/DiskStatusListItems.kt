/*
 * Flattens disk groups into list rows in order: each group's header, then each disk's row,
 * followed directly by that disk's detail row when it is expanded.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

object DiskStatusListItems {
    fun buildFlatList(
        diskGroups: List<DiskGroupUiState>,
        expandedDiskId: String?
    ): List<DiskStatusListItem> {
        return buildList {
            diskGroups.forEach { group ->
                add(DiskStatusListItem.GroupHeader(group.groupTitle))
                group.disks.forEach { disk ->
                    val isExpanded = disk.diskId == expandedDiskId
                    add(
                        DiskStatusListItem.DiskRow(
                            disk = disk,
                            isExpanded = isExpanded
                        )
                    )
                    // An expanded disk whose hasDisk is false still gets its row marked expanded,
                    // but no detail row after it.
                    if (isExpanded && disk.hasDisk) {
                        add(DiskStatusListItem.DiskDetail(disk))
                    }
                }
            }
        }
    }
}
