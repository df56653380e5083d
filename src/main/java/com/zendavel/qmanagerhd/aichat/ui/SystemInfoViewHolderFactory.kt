/*
 * Renders one system-info chat row inside a RecyclerView list. The factory inflates a row layout
 * in createViewHolder and wraps it in SystemInfoViewHolder, and bindViewHolder passes each item,
 * the factory's color config and its click callback to the holder's bind. bind reads CPU, memory,
 * summary and mode values from the item's text and extras, fills two progress bars with percent
 * labels, and then shows one of two layouts. Because rows are recycled, every bind rewrites each
 * view that depends on the mode.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory
import java.util.Locale

/**
 * System Info ViewHolder Factory
 * Manages System Info message rendering
 * 
 * Features:
 * - CPU and Memory usage progress bars
 * - Summary text display
 * - View details button that reports "system_info_chart" to the click callback
 * 
 * Two modes:
 * - Navigation mode (showNavButton=true): Shows message and the view details footer
 * - Summary mode (default): Shows divider and summary text
 */
class SystemInfoViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    private val onViewDetailsClick: ((String) -> Unit)? = null
) : QBU_ChatViewHolderFactory {
    
    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     * AiChatTextSelectionHelper is applied once per inflated view, not on every bind.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_system_info, parent, false)
        AiChatTextSelectionHelper.applyTo(view)
        return SystemInfoViewHolder(view)
    }
    
    /**
     * A holder that this factory did not create is skipped and left unbound.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        if (holder is SystemInfoViewHolder) {
            holder.bind(item, colorConfig, onViewDetailsClick)
        }
    }
    
    /**
     * Every child view is looked up once, here at construction, so bind can reuse the same
     * references each time the row is recycled.
     */
    class SystemInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val progressCpu: ProgressBar = itemView.findViewById(R.id.progress_cpu)
        private val progressMemory: ProgressBar = itemView.findViewById(R.id.progress_memory)
        private val tvCpuPercent: TextView = itemView.findViewById(R.id.tv_cpu_percent)
        private val tvMemoryPercent: TextView = itemView.findViewById(R.id.tv_memory_percent)
        private val dividerSummary: View = itemView.findViewById(R.id.divider_summary)
        private val tvSummary: TextView = itemView.findViewById(R.id.tv_summary)
        private val footerViewDetails: View = itemView.findViewById(R.id.footer_view_details)
        private val btnViewDetails: TextView = itemView.findViewById(R.id.btn_view_details)
        
        fun bind(item: QBU_ChatItem, colors: QBU_AiChatColorConfig, onViewDetailsClick: ((String) -> Unit)?) {
            // Extract data from extras
            val cpuUsage = item.getFloatExtra("cpuUsage")
            val memoryUsage = item.getFloatExtra("memoryUsage")
            // If the item's text is empty, the textSummary extra is used instead.
            val summary = item.text.ifEmpty { item.getStringExtra("textSummary") }
            val message = item.getStringExtra("message")
            // A showNavButton extra that is missing or not a Boolean counts as false, which
            // selects summary mode.
            val isResultMessage = item.extras["showNavButton"] as? Boolean ?: false
            
            // Setup CPU progress bar
            progressCpu.progress = cpuUsage.toInt().coerceIn(0, 100)
            progressCpu.progressTintList = android.content.res.ColorStateList.valueOf(colors.primaryColor)
            // The label rounds the raw value and is not clamped, while the bar truncates and then
            // clamps to 0..100. For example, 87.6 gives a bar at 87 and the label "88%", and 150
            // gives a full bar and "150%".
            tvCpuPercent.text = String.format(Locale.getDefault(), "%.0f%%", cpuUsage)
            tvCpuPercent.setTextColor(colors.responseTextColor)
            
            // Setup Memory progress bar
            progressMemory.progress = memoryUsage.toInt().coerceIn(0, 100)
            progressMemory.progressTintList = android.content.res.ColorStateList.valueOf(colors.primaryColor)
            // The same split between bar and label applies here: the bar truncates and clamps, and
            // the label rounds without clamping.
            tvMemoryPercent.text = String.format(Locale.getDefault(), "%.0f%%", memoryUsage)
            tvMemoryPercent.setTextColor(colors.responseTextColor)
            
            // Show/hide elements based on mode
            if (isResultMessage) {
                // Navigation mode: show message and view details footer, hide divider and summary
                tvMessage.text = message
                tvMessage.setTextColor(colors.responseTextColor)
                // Each branch sets the visibility of all four toggled views, because a recycled
                // row may still show the other mode's layout.
                tvMessage.visibility = View.VISIBLE
                dividerSummary.visibility = View.GONE
                tvSummary.visibility = View.GONE

                footerViewDetails.visibility = View.VISIBLE
                // If the callback is null, the button does nothing. The fixed string is the only
                // value passed to it.
                btnViewDetails.setOnClickListener {
                    onViewDetailsClick?.invoke("system_info_chart")
                }
            } else {
                // Summary mode: show divider and summary, hide message and footer
                tvMessage.visibility = View.GONE
                dividerSummary.visibility = View.VISIBLE
                tvSummary.text = summary
                tvSummary.setTextColor(colors.responseTextColor)
                tvSummary.visibility = View.VISIBLE

                // The listener set in navigation mode is not cleared here. The hidden footer keeps
                // it out of reach until a later bind shows the footer again.
                footerViewDetails.visibility = View.GONE
            }
        }
    }
}
