/*
 * Shows a grouped, vertical, clickable menu in the given RecyclerView. Callers create groups with
 * data.addGroup, fill them with addMenu, then call submitChange. That call joins the groups into
 * one list for the ListAdapter and records where each new group starts. MenuItemDecorator reads
 * those start positions to leave a gap and draw a divider above each one. A click on an enabled
 * row passes that row's attached value to enableMenuClickListener.
 */
package com.lanmetro.base.uiv2.widget.recyclerview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.databinding.QbuListItemMenuBinding

class QBU_ListGroupMenu(private val recyclerView: RecyclerView) {

    private val menuAdapter: MenuAdapter = MenuAdapter()

    /**
     * Edits made here reach the screen only when submitChange runs.
     */
    val data = MenuGroupList()

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = menuAdapter
        recyclerView.addItemDecoration(MenuItemDecorator(recyclerView.context))
    }

    /**
     * The listener is read when a click happens, not at bind time, so it can be set or replaced
     * after rows are shown; while it is null, clicks do nothing.
     */
    var enableMenuClickListener: ((Any?) -> Unit)? = null

    inner class MenuHolder constructor(val binding: QbuListItemMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.tvTitle
        val icon = binding.ivIcon
    }

    inner class MenuAdapter : ListAdapter<MenuData, MenuHolder>(MenuDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
            val binding = QbuListItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MenuHolder(binding)
        }

        override fun onBindViewHolder(holder: MenuHolder, position: Int) {
            val context = holder.itemView.context
            val menuData = getItem(position)
            holder.title.text = menuData.title
            if (menuData.isItemDisabled) {
                holder.title.setTextColor(context.resources.getColor(R.color.qbu_textColorDisable, null))
                // Holders are recycled, so a disabled row must clear any listener left by an
                // enabled item bound to the same holder earlier.
                holder.itemView.setOnClickListener(null)
            } else {
                holder.title.setTextColor(context.resources.getColor(R.color.qbu_textColorPrimary, null))
                holder.itemView.setOnClickListener {
                    enableMenuClickListener?.invoke(menuData.attached)
                }
            }

            // Icon tint rules in order: a disabled row always gets the disabled color,
            // keepIconOriginalColor removes any tint, a non-zero iconTintColor is used as a color
            // resource id, and otherwise the default icon tint is used.
            if (menuData.icon != null) {
                holder.binding.ivIcon.visibility = View.VISIBLE
                if (menuData.isItemDisabled) {
                    holder.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.qbu_textColorDisable))
                } else {
                    if (menuData.keepIconOriginalColor) {
                        holder.icon.imageTintList = null
                    } else {
                        if (menuData.iconTintColor != 0) {
                            holder.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, menuData.iconTintColor))
                        } else {
                            holder.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.qbu_iconTintColor))
                        }
                    }
                }
                holder.icon.setImageDrawable(menuData.icon)
            } else {
                // INVISIBLE keeps the icon's space so titles line up with rows that have icons
                // when itemListHasIcon is set; GONE lets the title use that space.
                holder.binding.ivIcon.visibility = if (menuData.itemListHasIcon) View.INVISIBLE else View.GONE
            }

            holder.binding.executePendingBindings()
        }
    }

    inner class MenuDiffCallback : DiffUtil.ItemCallback<MenuData>() {
        /**
         * Identity is full data-class equality, so changing any field of an item counts as
         * removing one item and inserting another, not as updating it.
         */
        override fun areItemsTheSame(oldItem: MenuData, newItem: MenuData): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: MenuData, newItem: MenuData): Boolean = oldItem == newItem
    }

    data class MenuData @JvmOverloads constructor(
        val title: String,
        val icon: Drawable?,
        val attached: Any? = null,
        val iconTintColor: Int = 0,
        val itemListHasIcon: Boolean = false,
        val isItemDisabled: Boolean = false,
        val keepIconOriginalColor: Boolean = false,
    )

    inner class MenuGroupList {
        private val groupList = arrayListOf<MutableList<MenuData>>()
        val separatorPosition = mutableSetOf<Int>()
        fun addGroup(): Int {
            // Group ids are list indices given out in creation order, starting at 0.
            val groupId = groupList.size
            groupList.add(arrayListOf())
            return groupId
        }

        fun addMenu(groupId: Int, menuData: MenuData) {
            // An id that was never returned by addGroup is ignored without any error.
            if (groupId < groupList.size) groupList[groupId].add(menuData)
        }

        fun submitChange() {
            // For groups of sizes 2, 0 and 3, arr holds 5 items and separatorPosition becomes {2,
            // 5}. Row 2, the first row of the third group, gets a divider above it. Position 5 has
            // no row, so nothing is drawn after the last item. Empty groups are skipped, so they
            // never add a second divider.
            val arr = arrayListOf<MenuData>()
            separatorPosition.clear()
            groupList.forEach { list ->
                if (list.size > 0) {
                    arr.addAll(list)
                    separatorPosition.add(arr.size)
                }
            }
            menuAdapter.submitList(arr)
        }
    }

    inner class MenuItemDecorator(ctx: Context) : RecyclerView.ItemDecoration() {
        private val mDivider: Drawable? = ctx.getDrawable(R.drawable.qbu_list_item_divider)

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The divider spans the list's width inside its left and right padding.
            val dividerLeft = parent.paddingLeft
            val dividerRight = parent.width - parent.paddingRight

            for (index in 0 until parent.childCount) {
                val child: View = parent.getChildAt(index)
                val adapterPosition = parent.getChildAdapterPosition(child)

                if (data.separatorPosition.contains(adapterPosition)) {

                    val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                    // The divider fills the gap that getItemOffsets leaves above the child and its
                    // top margin.
                    val dividerTop: Int = child.top - layoutParams.topMargin - mDivider!!.intrinsicHeight
                    val dividerBottom: Int = dividerTop + mDivider.intrinsicHeight

                    mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                    mDivider.draw(c)
                }
            }

        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A view being removed can have no adapter position; that value is negative and is
            // never stored in separatorPosition.
            val adapterPosition = parent.getChildAdapterPosition(view)
            if (data.separatorPosition.contains(adapterPosition)) {
                // Adding exactly the divider's height makes room for what onDraw paints. If the
                // drawable is missing, no space is added.
                outRect.top += mDivider?.intrinsicHeight ?: 0
            }
        }
    }
}
