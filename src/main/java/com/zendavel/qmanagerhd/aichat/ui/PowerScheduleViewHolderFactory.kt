/*
 * Renders a chat card for power schedules: an optional lead message, a global enabled/disabled
 * line and a list of schedule rows. The chat list calls createViewHolder once per new row view and
 * bindViewHolder on each reuse. The holder reads the item's extras, writes the fixed titles and
 * global status, then clears the schedule container and inflates one child row per schedule map.
 * When there are no schedules, the list header shows the empty-list text instead.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory

/**
 * PowerScheduleViewHolderFactory
 *
 * ViewHolder factory for the power schedule card.
 *
 * Features:
 *   - Enable status indicator
 *   - Schedule list with action/repeat/datetime
 */
class PowerScheduleViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig()
) : QBU_ChatViewHolderFactory {

    /**
     * Same Long-to-Int conversion as other hex colour constants; these two colours are shared by
     * the global status and every row's status.
     */
    companion object {
        private const val COLOR_ENABLED = 0xFF3EC700.toInt()
        private const val COLOR_DISABLED = 0xFFAEAEAE.toInt()
    }

    /**
     * Inflated without attaching, since RecyclerView adds the view; the selection helper is
     * applied once per created view.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_power_schedule, parent, false)
        AiChatTextSelectionHelper.applyTo(view)
        return PowerScheduleViewHolder(view)
    }

    /**
     * Holders of another type are ignored, so binding is a no-op for them.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        (holder as? PowerScheduleViewHolder)?.bind(item, colorConfig)
    }

    /**
     * Child views are found once at construction and reused across binds.
     */
    class PowerScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val tvEnableTitle: TextView = itemView.findViewById(R.id.tv_enable_title)
        private val tvEnableSubtitle: TextView = itemView.findViewById(R.id.tv_enable_subtitle)
        private val tvEnableStatus: TextView = itemView.findViewById(R.id.tv_enable_status)
        private val tvListHeader: TextView = itemView.findViewById(R.id.tv_schedule_list_header)
        private val scheduleContainer: LinearLayout = itemView.findViewById(R.id.schedule_container)

        fun bind(item: QBU_ChatItem, colors: QBU_AiChatColorConfig) {
            // A missing or non-Boolean "scheduleEnabled" counts as disabled.
            val isEnabled = item.extras["scheduleEnabled"] as? Boolean ?: false
            @Suppress("UNCHECKED_CAST")
            val items = (item.extras["items"] as? List<Map<String, Any?>>) ?: emptyList()
            val message = item.getStringExtra("message")

            // Pre-content message
            if (!message.isNullOrEmpty()) {
                // The message is hidden when null or empty, so a recycled holder does not keep an
                // earlier message.
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = message
                tvMessage.setTextColor(colors.responseTextColor)
            } else {
                tvMessage.visibility = View.GONE
            }

            // Enable status
            tvEnableTitle.text = itemView.context.getString(R.string.aichat_schedule_enable_title)
            tvEnableSubtitle.text = itemView.context.getString(R.string.aichat_schedule_global_config)

            // The global status uses the same strings and colours as each row's status, true
            // giving enabled text with COLOR_ENABLED.
            if (isEnabled) {
                tvEnableStatus.text = itemView.context.getString(R.string.aichat_schedule_status_enabled)
                tvEnableStatus.setTextColor(COLOR_ENABLED)
            } else {
                tvEnableStatus.text = itemView.context.getString(R.string.aichat_schedule_status_disabled)
                tvEnableStatus.setTextColor(COLOR_DISABLED)
            }

            // Schedule list
            tvListHeader.text = itemView.context.getString(R.string.aichat_sched_list_title)
            // Clearing first keeps rows from a previously bound item out of this card.
            scheduleContainer.removeAllViews()

            // With zero schedules the header text set just above is overwritten with the empty
            // message and the container stays empty; with one or more, the header keeps the list
            // title.
            if (items.isEmpty()) {
                // No schedules: show the empty-list text in the header
                tvListHeader.text = itemView.context.getString(R.string.aichat_msg_no_power_schedule)
                tvListHeader.visibility = View.VISIBLE
            } else {
                tvListHeader.visibility = View.VISIBLE
                val inflater = LayoutInflater.from(itemView.context)
                items.forEachIndexed { index, schedule ->
                    val scheduleView = inflater.inflate(R.layout.row_qm_schedule_item, scheduleContainer, false)

                    // Each field uses a safe cast, so a wrong-typed value falls back to false or
                    // an empty string instead of throwing.
                    val enabled = schedule["enabled"] as? Boolean ?: false
                    val action = schedule["action"] as? String ?: ""
                    val repeat = schedule["repeat"] as? String ?: ""
                    val datetime = schedule["datetime"] as? String ?: ""

                    scheduleView.findViewById<TextView>(R.id.tv_schedule_action).text = action
                    scheduleView.findViewById<TextView>(R.id.tv_schedule_repeat).text = repeat
                    scheduleView.findViewById<TextView>(R.id.tv_schedule_datetime).text = datetime

                    val tvItemStatus = scheduleView.findViewById<TextView>(R.id.tv_schedule_status)
                    // A schedule without an "enabled" Boolean shows as disabled in grey text.
                    if (enabled) {
                        tvItemStatus.text = itemView.context.getString(R.string.aichat_schedule_status_enabled)
                        tvItemStatus.setTextColor(COLOR_ENABLED)
                    } else {
                        tvItemStatus.text = itemView.context.getString(R.string.aichat_schedule_status_disabled)
                        tvItemStatus.setTextColor(COLOR_DISABLED)
                    }

                    // Hide divider on last item
                    if (index == items.lastIndex) {
                        // Only the final row loses its divider; earlier rows are freshly inflated
                        // and keep the layout's setting.
                        scheduleView.findViewById<View>(R.id.divider_item).visibility = View.GONE
                    }

                    // Rows are added in list order, so the card shows schedules in the order of
                    // the "items" list.
                    scheduleContainer.addView(scheduleView)
                }
            }
        }
    }
}
