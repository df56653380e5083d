/*
 * Tells a RecyclerView list differ which rows are the same entry and whether they changed.
 * Identity is the title for headers and diskId for disk rows, while content uses data-class
 * equality.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import androidx.recyclerview.widget.DiffUtil

internal object DiskStatusListItemDiffCallback : DiffUtil.ItemCallback<DiskStatusListItem>() {
    /**
     * Rows of different kinds never match, so a disk's row and its detail row with the same diskId
     * stay distinct entries.
     */
    override fun areItemsTheSame(
        oldItem: DiskStatusListItem,
        newItem: DiskStatusListItem
    ): Boolean =
        when {
            oldItem is DiskStatusListItem.GroupHeader && newItem is DiskStatusListItem.GroupHeader ->
                oldItem.title == newItem.title

            oldItem is DiskStatusListItem.DiskRow && newItem is DiskStatusListItem.DiskRow ->
                oldItem.disk.diskId == newItem.disk.diskId
            oldItem is DiskStatusListItem.DiskDetail && newItem is DiskStatusListItem.DiskDetail ->
                oldItem.disk.diskId == newItem.disk.diskId
            else -> false
        }

    override fun areContentsTheSame(
        oldItem: DiskStatusListItem,
        newItem: DiskStatusListItem
    ): Boolean =
        oldItem == newItem
}
