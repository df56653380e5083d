/*
 * Shows disk groups in a RecyclerView as one flat list of group headers, disk rows and detail
 * blocks. The list is always rebuilt by DiskStatusListItems.buildFlatList from the stored groups
 * and the one expanded disk id. submitDiskGroups replaces the groups and clears expansion. A row
 * click or toggleDisk flips the expanded id, submits a new list and notifies the two listeners.
 * Three view holders bind the three item kinds, and detail fields are shown or hidden through
 * DiskDetailFieldVisibility.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R

class DiskStatusListAdapter :
    ListAdapter<DiskStatusListItem, RecyclerView.ViewHolder>(DiskStatusListItemDiffCallback) {

    /**
     * getItemViewType and onCreateViewHolder must map these values the same way, because
     * onBindViewHolder casts each holder to the class its item kind expects.
     */
    companion object {
        private const val VIEW_TYPE_GROUP_HEADER = 0
        private const val VIEW_TYPE_DISK_ROW = 1
        private const val VIEW_TYPE_DISK_DETAIL = 2
    }

    /**
     * The last groups passed to submitDiskGroups are kept so that a toggle can rebuild the list
     * without the caller submitting data again; isExpandableDisk also reads them.
     */
    private var diskGroups: List<DiskGroupUiState> = emptyList()
    /**
     * Null means no disk is expanded. Only one id is held, so expanding a disk replaces the
     * previous one.
     */
    private var expandedDiskId: String? = null

    /**
     * Invoked inside the submitList commit callback, so currentList already holds the new items
     * when it runs. It fires only when a toggle expands a disk whose hasDisk is true.
     */
    var onDiskExpandedCommitted: ((diskId: String) -> Unit)? = null
    /**
     * Invoked at once on every toggle with the new expanded id, or null after a collapse. It does
     * not wait for the list diff to be committed.
     */
    var onExpandedDiskChanged: ((String?) -> Unit)? = null

    init {
        // Stable ids only work if getItemId returns the same value for the same logical item
        // across list rebuilds.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // Ids come from a kind prefix plus a key, so a disk's row and its detail get different
        // ids. For disk "a", they are "row:a".hashCode() and "detail:a".hashCode().
        val hash = when (item) {
            is DiskStatusListItem.GroupHeader -> "header:${item.title}".hashCode()
            is DiskStatusListItem.DiskRow -> "row:${item.disk.diskId}".hashCode()
            is DiskStatusListItem.DiskDetail -> "detail:${item.disk.diskId}".hashCode()
        }
        // The Int hash is widened to Long with its sign kept, so negative hashes give negative
        // ids.
        return hash.toLong()
    }

    fun submitDiskGroups(diskGroups: List<DiskGroupUiState>) {
        this.diskGroups = diskGroups
        // New data always collapses any open disk. onExpandedDiskChanged is not called here, so a
        // listener will not hear about this reset.
        expandedDiskId = null
        submitList(DiskStatusListItems.buildFlatList(diskGroups, expandedDiskId))
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DiskStatusListItem.GroupHeader -> VIEW_TYPE_GROUP_HEADER
        is DiskStatusListItem.DiskRow -> VIEW_TYPE_DISK_ROW
        is DiskStatusListItem.DiskDetail -> VIEW_TYPE_DISK_DETAIL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Any view type other than header or row falls to the else branch and is inflated as a
            // detail view.
            VIEW_TYPE_GROUP_HEADER -> GroupHeaderViewHolder(
                inflater.inflate(R.layout.item_disk_status_group_header, parent, false)
            )
            VIEW_TYPE_DISK_ROW -> DiskRowViewHolder(
                inflater.inflate(R.layout.item_disk_status_disk_row, parent, false)
            )
            else -> DiskDetailViewHolder(
                inflater.inflate(R.layout.item_disk_status_disk_detail, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen the matching holder class for this
        // position.
        when (val item = getItem(position)) {
            is DiskStatusListItem.GroupHeader -> (holder as GroupHeaderViewHolder).bind(item)
            is DiskStatusListItem.DiskRow -> (holder as DiskRowViewHolder).bind(item)
            is DiskStatusListItem.DiskDetail -> (holder as DiskDetailViewHolder).bind(item)
        }
    }

    // Clicking the currently expanded disk collapses it; any other disk becomes the expanded one.
    private fun onDiskRowClicked(diskId: String) {
        // With "d1" expanded, clicking "d1" gives null, and clicking "d2" gives "d2".
        val wasCollapse = expandedDiskId == diskId
        expandedDiskId = if (wasCollapse) null else diskId

        // The id is captured before submitList, so the commit callback reports the disk from this
        // click. An empty slot can still become expandedDiskId, but it gives null here and fires
        // no commit callback.
        val expandingDiskId = if (expandedDiskId != null && isExpandableDisk(expandedDiskId!!)) {
            expandedDiskId!!
        } else {
            null
        }

        val newList = DiskStatusListItems.buildFlatList(diskGroups, expandedDiskId)
        // submitList diffs in the background, and the lambda runs only once the new list is in
        // place.
        submitList(newList) {
            if (expandingDiskId != null) {
                onDiskExpandedCommitted?.invoke(expandingDiskId)
            }
        }
        onExpandedDiskChanged?.invoke(expandedDiskId)
    }

    /**
     * True only if some group holds a disk with this id and hasDisk set. An unknown id gives
     * false.
     */
    private fun isExpandableDisk(diskId: String): Boolean =
        diskGroups.any { group -> group.disks.any { it.diskId == diskId && it.hasDisk } }

    /**
     * Returns -1 if no row matches. It reads currentList, so right after a toggle it may still see
     * the previous list until the commit finishes.
     */
    fun positionOfDiskRow(diskId: String): Int =
        currentList.indexOfFirst { it is DiskStatusListItem.DiskRow && it.disk.diskId == diskId }

    /**
     * Gives callers the same collapse-or-expand path as tapping the row.
     */
    fun toggleDisk(diskId: String) {
        onDiskRowClicked(diskId)
    }

    private class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_group_title)

        fun bind(item: DiskStatusListItem.GroupHeader) {
            tvTitle.text = item.title
        }
    }

    /**
     * This holder is inner so its click listener can reach the adapter's onDiskRowClicked and
     * state.
     */
    private inner class DiskRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_disk_status_icon)
        private val tvName: TextView = itemView.findViewById(R.id.tv_disk_status_name)
        private val ivArrow: ImageView = itemView.findViewById(R.id.iv_disk_status_arrow)

        fun bind(item: DiskStatusListItem.DiskRow) {
            val context = itemView.context
            tvName.text = item.disk.name
            bindIcon(context, item.disk)

            // An empty slot gets no arrow, but its name colour still follows isExpanded, just as
            // for a filled slot.
            if (!item.disk.hasDisk) {
                ivArrow.visibility = View.GONE
                tvName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (item.isExpanded) R.color.color_disk_status_arrow_expanded
                        else R.color.text_headline
                    )
                )
            } else {
                ivArrow.visibility = View.VISIBLE
                // A 180-degree rotation flips the same arrow drawable to show the expanded state.
                ivArrow.rotation = if (item.isExpanded) 180f else 0f
                val arrowTint = if (item.isExpanded) {
                    R.color.color_disk_status_arrow_expanded
                } else {
                    R.color.color_disk_status_arrow_collapsed
                }
                ivArrow.imageTintList =
                    ContextCompat.getColorStateList(context, arrowTint)
                tvName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (item.isExpanded) R.color.color_disk_status_arrow_expanded
                        else R.color.text_headline
                    )
                )
            }

            // The listener is set on every bind, so a recycled view always reports the disk it
            // currently shows.
            itemView.setOnClickListener { onDiskRowClicked(item.disk.diskId) }
        }

        private fun bindIcon(
            context: Context,
            disk: DiskUiState
        ) {
            // The icon state is chosen from slot type, disk presence and status level together.
            val iconState = DiskStatusRowIcon.stateFor(disk.slotType, disk.hasDisk, disk.statusLevel)
            when (iconState) {
                is DiskStatusRowIconState.None -> {
                    // INVISIBLE keeps the icon's space in the layout. The drawable and tint are
                    // cleared so a recycled view shows no old icon.
                    ivIcon.visibility = View.INVISIBLE
                    ivIcon.setImageDrawable(null)
                    ivIcon.imageTintList = null
                }
                is DiskStatusRowIconState.NoDisk -> {
                    ivIcon.visibility = View.VISIBLE
                    ivIcon.setImageResource(R.drawable.ic_disk_status_no_disk)
                    ivIcon.imageTintList = ContextCompat.getColorStateList(
                        context,
                        R.color.color_disk_status_no_disk_icon
                    )
                }
                is DiskStatusRowIconState.Health -> {
                    ivIcon.visibility = View.VISIBLE
                    val resId = when (iconState.level) {
                        DiskStatusLevel.OK -> R.drawable.ic_sys_ok
                        DiskStatusLevel.WARNING -> R.drawable.ic_sys_warning
                        DiskStatusLevel.ERROR -> R.drawable.ic_sys_error
                    }
                    ivIcon.setImageResource(resId)
                    // The tint is cleared so a no-disk tint left on a recycled view does not
                    // colour the health drawable.
                    ivIcon.imageTintList = null
                }
            }
        }
    }

    /**
     * Each DetailRow wrapper is looked up once per holder and reused on every bind.
     */
    private class DiskDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rowManufacturer = DetailRow(itemView.findViewById(R.id.row_manufacturer))
        private val rowModel = DetailRow(itemView.findViewById(R.id.row_model))
        private val rowCapacity = DetailRow(itemView.findViewById(R.id.row_capacity))
        private val rowPath = DetailRow(itemView.findViewById(R.id.row_path))
        private val rowStatus = DetailRow(itemView.findViewById(R.id.row_status))
        private val rowRaidStatus = DetailRow(itemView.findViewById(R.id.row_raid_status))
        private val rowTemperature = DetailRow(itemView.findViewById(R.id.row_temperature))
        private val rowSerialNumber = DetailRow(itemView.findViewById(R.id.row_serial_number))
        private val rowFirmwareVersion = DetailRow(itemView.findViewById(R.id.row_firmware_version))
        private val rowSedStatus = DetailRow(itemView.findViewById(R.id.row_sed_status))
        private val rowSedType = DetailRow(itemView.findViewById(R.id.row_sed_type))

        fun bind(item: DiskStatusListItem.DiskDetail) {
            val context = itemView.context
            val detail = item.disk.detail
            val isVirtual = item.disk.isVirtual

            val showManufacturer = DiskDetailFieldVisibility.shouldShowManufacturer(isVirtual)
            // Visibility is set both ways on each bind because a recycled holder may still show a
            // row hidden or shown for another disk. Text is bound only for shown rows.
            rowManufacturer.root.visibility = if (showManufacturer) View.VISIBLE else View.GONE
            if (showManufacturer) {
                bindRow(rowManufacturer, context.getString(R.string.str_disk_status_manufacturer), detail.manufacturer)
            }

            val showModel = DiskDetailFieldVisibility.shouldShowModel(isVirtual)
            rowModel.root.visibility = if (showModel) View.VISIBLE else View.GONE
            if (showModel) {
                bindRow(rowModel, context.getString(R.string.str_disk_status_model), detail.model)
            }

            // Capacity and status have no visibility check and are bound for every detail item.
            bindRow(rowCapacity, context.getString(R.string.str_disk_status_capacity), detail.capacity)

            val showPath = DiskDetailFieldVisibility.shouldShowPath(isVirtual)
            rowPath.root.visibility = if (showPath) View.VISIBLE else View.GONE
            if (showPath) {
                bindRow(rowPath, context.getString(R.string.str_disk_status_path), detail.path)
            }

            bindRow(rowStatus, context.getString(R.string.str_disk_status_status), detail.status)
            applyStatusTextColor(rowStatus, detail.statusTextLevel)

            // Whether the RAID row shows depends on the slot type and the RAID status value
            // itself.
            val showRaid = DiskDetailFieldVisibility.shouldShowRaidStatus(
                item.disk.slotType,
                detail.raidStatus
            )
            rowRaidStatus.root.visibility = if (showRaid) View.VISIBLE else View.GONE
            if (showRaid) {
                bindRow(rowRaidStatus, context.getString(R.string.str_disk_status_raid_status), detail.raidStatus)
                applyStatusTextColor(rowRaidStatus, detail.raidStatusTextLevel)
            }

            val showSerialNumber = DiskDetailFieldVisibility.shouldShowSerialNumber(isVirtual)
            rowSerialNumber.root.visibility = if (showSerialNumber) View.VISIBLE else View.GONE
            if (showSerialNumber) {
                bindRow(rowSerialNumber, context.getString(R.string.str_disk_status_serial_number), detail.serialNumber)
            }

            val showFirmware = DiskDetailFieldVisibility.shouldShowFirmwareVersion(isVirtual)
            rowFirmwareVersion.root.visibility = if (showFirmware) View.VISIBLE else View.GONE
            if (showFirmware) {
                bindRow(rowFirmwareVersion, context.getString(R.string.str_disk_status_firmware_version), detail.firmwareVersion)
            }

            val showTemperature = DiskDetailFieldVisibility.shouldShowTemperature(
                item.disk.slotType,
                isVirtual
            )
            rowTemperature.root.visibility = if (showTemperature) View.VISIBLE else View.GONE
            if (showTemperature) {
                bindRow(
                    rowTemperature,
                    context.getString(R.string.str_disk_status_temperature),
                    detail.temperature ?: ""
                )
            }

            // Both SED rows share one flag, so they are always shown or hidden together.
            val showSed = DiskDetailFieldVisibility.shouldShowSedFields(item.disk.isSed)
            rowSedStatus.root.visibility = if (showSed) View.VISIBLE else View.GONE
            rowSedType.root.visibility = if (showSed) View.VISIBLE else View.GONE
            if (showSed) {
                bindRow(
                    rowSedStatus,
                    context.getString(R.string.str_disk_status_sed_status),
                    detail.sedStatus ?: ""
                )
                bindRow(
                    rowSedType,
                    context.getString(R.string.str_disk_status_sed_type),
                    detail.sedType ?: ""
                )
            }
        }

        private fun bindRow(row: DetailRow, label: String, value: String) {
            // The label text goes through a format string resource with the label as its argument.
            row.label.text = row.root.context.getString(
                R.string.str_disk_status_detail_label_format,
                label
            )
            row.value.text = value
        }

        private fun applyStatusTextColor(row: DetailRow, level: DiskStatusLevel) {
            // OK uses the normal detail value colour, so a value that returned to OK loses any
            // warning or error colour from a recycled view.
            val colorRes = when (level) {
                DiskStatusLevel.OK -> R.color.color_disk_status_detail_value
                DiskStatusLevel.WARNING -> R.color.color_disk_status_slot_warning
                DiskStatusLevel.ERROR -> R.color.color_disk_status_slot_error
            }
            row.value.setTextColor(ContextCompat.getColor(row.root.context, colorRes))
        }
    }

    /**
     * Each row root passed in must contain tv_detail_label and tv_detail_value, or these lookups
     * fail when the holder is created.
     */
    private class DetailRow(val root: View) {
        val label: TextView = root.findViewById(R.id.tv_detail_label)
        val value: TextView = root.findViewById(R.id.tv_detail_value)
    }
}
