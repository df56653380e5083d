/*
 * Renders a chat item as a storage card: a header, then one row per pool taken from the item's
 * extras, each row showing label, used/total, percent and a progress bar. createViewHolder
 * inflates the card and enables text selection on it, and bindViewHolder hands matching holders to
 * bind, which rebuilds every pool row on each call. A pool switches its percent text and bar
 * drawable to the warning look once its percent reaches the threshold. The details button passes
 * the fixed target "storage_info" to the optional callback given to the constructor.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory
import java.util.Locale

class StorageInfoViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    private val onViewDetailsClick: ((actionTarget: String) -> Unit)? = null
) : QBU_ChatViewHolderFactory {

    companion object {
        /**
         * Threshold is inclusive, so a pool at 80.0 percent is shown as a warning and one at 79.99
         * is not.
         */
        private const val STORAGE_WARNING = 80f
        /**
         * Fixed color for warning percent text, used in place of the configured response text
         * color.
         */
        private val COLOR_WARNING = 0xFFE53935.toInt()
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_storage_info, parent, false)
        // enable text selection on the card's views
        AiChatTextSelectionHelper.applyTo(view)
        return StorageInfoViewHolder(view)
    }

    /**
     * The safe cast means a holder of any other type is left untouched instead of throwing.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        (holder as? StorageInfoViewHolder)?.bind(item, colorConfig, onViewDetailsClick)
    }

    class StorageInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvHeader: TextView = itemView.findViewById(com.zendavel.qtshttp.R.id.tv_header)
        private val poolContainer: LinearLayout = itemView.findViewById(R.id.pool_container)
        private val btnViewDetails: TextView = itemView.findViewById(R.id.btn_view_details)

        @Suppress("UNCHECKED_CAST")
        fun bind(item: QBU_ChatItem, colors: QBU_AiChatColorConfig, onViewDetailsClick: ((actionTarget: String) -> Unit)?) {
            val header = item.getStringExtra("header")
            // If "pools" is missing or is not a list, the empty fallback leaves the card with only
            // its header and button.
            val pools = item.extras["pools"] as? List<Map<String, Any?>> ?: emptyList()

            tvHeader.text = header
            tvHeader.setTextColor(colors.responseTextColor)
            // A recycled holder still holds the rows from its previous item, so they are cleared
            // before new rows are added.
            poolContainer.removeAllViews()

            val inf = LayoutInflater.from(itemView.context)
            pools.forEach { pool ->
                val label = pool["label"] as? String ?: ""
                val used = pool["used"] as? String ?: ""
                val total = pool["total"] as? String ?: ""
                // Any Number type is accepted, such as Int or Double; a missing or non-numeric
                // value becomes 0 and never warns.
                val percent = (pool["percent"] as? Number)?.toFloat() ?: 0f
                val isWarning = percent >= STORAGE_WARNING

                val row = inf.inflate(R.layout.row_qm_storage_pool, poolContainer, false)
                row.findViewById<TextView>(R.id.tv_pool_label).apply {
                    text = label; setTextColor(colors.responseTextColor)
                }
                row.findViewById<TextView>(R.id.tv_pool_usage).apply {
                    text = "$used / $total"; setTextColor(colors.responseTextColor)
                }
                row.findViewById<TextView>(R.id.tv_pool_percent).apply {
                    // Uses two decimals in the device locale, e.g. 85.5 becomes "85.50", or
                    // "85,50" where the locale uses a decimal comma; the percent sign is a
                    // separate view.
                    text = String.format(Locale.getDefault(), "%.2f", percent)
                    setTextColor(if (isWarning) COLOR_WARNING else colors.responseTextColor)
                }
                row.findViewById<TextView>(R.id.tv_pool_percent_sign).apply {
                    setTextColor(if (isWarning) COLOR_WARNING else colors.responseTextColor)
                }
                row.findViewById<ProgressBar>(R.id.progress_pool).apply {
                    // Percent is scaled by ten to keep one decimal in an integer, e.g. 85.57
                    // becomes 855, and values below 0 or above 100 are clamped to 0..1000.
                    progress = (percent * 10).toInt().coerceIn(0, 1000)
                    // apply warning drawable when pool usage reaches the warning threshold
                    progressDrawable = ContextCompat.getDrawable(
                        itemView.context,
                        if (isWarning) R.drawable.bg_storage_bar_fill_warning
                        else R.drawable.bg_storage_bar_fill
                    )
                }
                poolContainer.addView(row)
            }

            // The listener is set again on every bind so a recycled holder reports to the current
            // callback, and a null callback makes the click do nothing.
            btnViewDetails.setOnClickListener { onViewDetailsClick?.invoke("storage_info") }
        }
    }
}
