/*
 * Renders a confirm chat row inside a FrameLayout holder and picks one of two layouts: a schedule
 * list when the item's extras hold "scheduleItems", and the default confirm layout otherwise.
 * createViewHolder builds only the empty container. bindViewHolder chooses the mode, and each bind
 * method inflates its layout only when the holder's currentMode differs, then rebinds text, labels
 * and buttons on every call. currentMode is the state that lets a recycled holder swap layouts.
 * Buttons are shown and wired only when item.buttonsEnabled is true, and the callbacks get the
 * adapter position read at click time.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory

/**
 * QmanagerConfirmViewHolderFactory
 *
 * ViewHolderFactory for confirm items:
 * 1. Items carrying extras["scheduleItems"] show the schedule list confirm layout.
 * 2. All other items show the default confirm layout.
 * Click callbacks receive the adapter position of the bound item.
 */
class QmanagerConfirmViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig,
    private val onConfirmClick: (Int) -> Unit,
    private val onCancelClick: (Int) -> Unit
) : QBU_ChatViewHolderFactory {

    /**
     * The container fills the parent's width and wraps its height, and it stays empty until the
     * first bind, so any recycled holder can host either layout.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val container = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ConfirmCompositeViewHolder(container)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        // A holder that did not come from this factory is ignored without binding.
        val compositeHolder = holder as? ConfirmCompositeViewHolder ?: return
        val container = compositeHolder.container

        // Type erasure means only the List type is checked at runtime; a missing value or one of
        // another type routes the item to the default layout.
        @Suppress("UNCHECKED_CAST")
        val scheduleItems = item.extras["scheduleItems"] as? List<Map<String, String>>
        if (scheduleItems != null) {
            bindScheduleListConfirm(compositeHolder, container, item, scheduleItems)
        } else {
            bindDefaultConfirm(compositeHolder, container, item)
        }
    }

    private fun bindScheduleListConfirm(
        holder: ConfirmCompositeViewHolder,
        container: FrameLayout,
        item: QBU_ChatItem,
        scheduleItems: List<Map<String, String>>
    ) {
        // For example, a holder last bound to a default item that now gets a schedule item drops
        // the old view and inflates the schedule layout, while a second schedule item reuses the
        // view already there.
        if (holder.currentMode != "schedule") {
            container.removeAllViews()
            val inflater = LayoutInflater.from(container.context)
            val view = inflater.inflate(
                R.layout.row_qm_delete_schedule_confirm, container, false
            )
            container.addView(view)
            // The helper runs once per inflation, not on rebinds that reuse the view.
            AiChatTextSelectionHelper.applyTo(view)
            holder.currentMode = "schedule"
        }

        // After the block above the container holds exactly one child, so index 0 is the inflated
        // layout.
        val innerView = container.getChildAt(0) ?: return
        val ctx = innerView.context

        // Bind confirm text
        val tvContent = innerView.findViewById<TextView>(R.id.tv_content)
        tvContent.text = item.text

        // Populate schedule entries
        val scheduleContainer = innerView.findViewById<LinearLayout>(R.id.schedule_container)
        // The holder is reused, so entries from the previous item are cleared first; without this
        // they would pile up across binds.
        scheduleContainer.removeAllViews()

        val itemInflater = LayoutInflater.from(ctx)
        // With three entries only index 2 loses its divider; an empty list adds no rows, but the
        // text and buttons are still bound.
        scheduleItems.forEachIndexed { index, entry ->
            val entryView = itemInflater.inflate(
                R.layout.row_qm_delete_schedule_entry, scheduleContainer, false
            )

            // A key missing from the entry map shows as empty text.
            entryView.findViewById<TextView>(R.id.tv_schedule_action).text = entry["action"] ?: ""
            entryView.findViewById<TextView>(R.id.tv_schedule_repeat).text = entry["repeat"] ?: ""
            entryView.findViewById<TextView>(R.id.tv_schedule_datetime).text = entry["datetime"] ?: ""

            // Hide divider on last item
            if (index == scheduleItems.lastIndex) {
                // Entry views are inflated fresh on every bind, so the other rows never need their
                // divider visibility restored.
                entryView.findViewById<View>(R.id.divider_item).visibility = View.GONE
            }

            scheduleContainer.addView(entryView)
        }

        // Bind confirm/cancel buttons
        val btnConfirm = innerView.findViewById<TextView>(R.id.btn_confirm)
        // The cancel id and the button strings come from the com.zendavel.qtshttp R class, while the
        // other ids come from the app R class.
        val btnCancel = innerView.findViewById<TextView>(com.zendavel.qtshttp.R.id.btn_cancel)
        val layoutConfirmCancel = innerView.findViewById<View>(R.id.layout_confirm_cancel)

        // A null label falls back to the shared confirm string, and the cancel label does the same
        // below.
        btnConfirm.text = item.confirmLabel ?: ctx.getString(com.zendavel.qtshttp.R.string.confirm)
        btnConfirm.setTextColor(colorConfig.onPrimaryColor)
        btnCancel.text = item.cancelLabel ?: ctx.getString(com.zendavel.qtshttp.R.string.cancel)

        // When disabled, the listeners are cleared as well as hidden, so a listener left from an
        // earlier item on this reused view cannot fire.
        if (item.buttonsEnabled) {
            layoutConfirmCancel.visibility = View.VISIBLE
            btnConfirm.setOnClickListener {
                // The position is read at click time rather than captured at bind, so it follows
                // moves; NO_POSITION, for example after removal or during a pending update, drops
                // the click.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onConfirmClick(pos)
            }
            btnCancel.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onCancelClick(pos)
            }
        } else {
            layoutConfirmCancel.visibility = View.GONE
            btnConfirm.setOnClickListener(null)
            btnCancel.setOnClickListener(null)
        }
    }

    /**
     * Unlike the schedule path, every lookup here uses a safe call, so views missing from this
     * layout are skipped instead of dereferenced.
     */
    private fun bindDefaultConfirm(
        holder: ConfirmCompositeViewHolder,
        container: FrameLayout,
        item: QBU_ChatItem
    ) {
        // Inflate default layout if needed
        if (holder.currentMode != "default") {
            container.removeAllViews()
            val inflater = LayoutInflater.from(container.context)
            val view = inflater.inflate(
                R.layout.qbu_row_aichat_confirm, container, false
            )
            container.addView(view)
            AiChatTextSelectionHelper.applyTo(view)
            holder.currentMode = "default"
        }

        val innerView = container.getChildAt(0) ?: return
        val ctx = innerView.context

        // 1. Bind message text
        val tvContent = innerView.findViewById<TextView>(R.id.tv_content)
        // Message text takes the response color, while the confirm button below takes
        // onPrimaryColor.
        tvContent?.apply {

            text = item.text
            setTextColor(colorConfig.responseTextColor)

        }

        // 2. Bind optional extra info
        val extraInfo = item.extras["extraInfo"] as? String
        // Each info line is shown only when it is non-empty and the buttons are enabled; for
        // example, extraInfo "abc" with buttonsEnabled false stays hidden.
        val tvExtraInfo = innerView.findViewById<TextView>(R.id.tv_extra_info)
        tvExtraInfo?.let {
            if (!extraInfo.isNullOrEmpty() && item.buttonsEnabled) {
                it.text = extraInfo
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // 2b. Bind optional secondary info
        val secondaryInfo = item.extras["secondaryInfo"] as? String
        val tvSecondaryInfo = innerView.findViewById<TextView>(R.id.tv_secondary_info)
        tvSecondaryInfo?.let {
            if (!secondaryInfo.isNullOrEmpty() && item.buttonsEnabled) {
                it.text = secondaryInfo
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // 2c. Bind optional note info
        val noteInfo = item.extras["noteInfo"] as? String
        val tvNote = innerView.findViewById<TextView>(R.id.tv_note)
        tvNote?.let {
            if (!noteInfo.isNullOrEmpty() && item.buttonsEnabled) {
                it.text = noteInfo
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // 3. Hide UI elements not used in confirm scenario
        innerView.findViewById<View>(R.id.iv_status_icon)?.visibility = View.GONE
        // These are hidden on every bind, so state left by any earlier use of these views is
        // reset.
        innerView.findViewById<View>(R.id.tv_preview_files)?.visibility = View.GONE
        innerView.findViewById<View>(R.id.btn_navigation)?.visibility = View.GONE

        // 4. Bind confirm/cancel buttons
        val btnConfirm = innerView.findViewById<TextView>(R.id.btn_confirm)
        val btnCancel = innerView.findViewById<TextView>(com.zendavel.qtshttp.R.id.btn_cancel)
        val layoutConfirmCancel = innerView.findViewById<View>(R.id.layout_confirm_cancel)
        // The button row follows buttonsEnabled on every bind, in the same way as the info lines
        // above.
        layoutConfirmCancel?.visibility = if (item.buttonsEnabled) View.VISIBLE else View.GONE

        btnConfirm?.apply {
            text = item.confirmLabel ?: ctx.getString(com.zendavel.qtshttp.R.string.confirm)
            setTextColor(colorConfig.onPrimaryColor)

            // The listener is either set or set to null on each bind, so a reused view never keeps
            // a previous item's handler.
            setOnClickListener(if (item.buttonsEnabled) {
                View.OnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) onConfirmClick(pos)
                }
            } else null)
        }

        btnCancel?.apply {
            text = item.cancelLabel ?: ctx.getString(com.zendavel.qtshttp.R.string.cancel)
            setOnClickListener(if (item.buttonsEnabled) {
                View.OnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) onCancelClick(pos)
                }
            } else null)
        }
    }

    /**
     * The container is exposed so bindViewHolder can swap its single child when the mode changes.
     */
    class ConfirmCompositeViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /** Tracks which layout is currently inflated: "default" or "schedule". */
        var currentMode: String? = null
    }
}
