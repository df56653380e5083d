/*
 * Renders a chat item as a numbered list card with a header, one row per entry in the item's
 * "items" extra, and an optional footer navigation button. createViewHolder inflates the card and
 * enables text selection, and bindViewHolder passes matching holders to bind, which clears and
 * rebuilds the rows on every call. Each row hides its description and timestamp when they are
 * empty, and the last row hides its divider. The footer is shown only when both a label and an
 * action are present, and its click sends the action and the optional extras map to the callback.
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

class StructuredListViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    private val onNavClick: ((actionTarget: String, extras: Map<String, Any?>?) -> Unit)? = null
) : QBU_ChatViewHolderFactory {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_structured_list, parent, false)
        // enable text selection on the card's views
        AiChatTextSelectionHelper.applyTo(view)
        return StructuredListViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        (holder as? StructuredListViewHolder)?.bind(item, colorConfig, onNavClick)
    }

    class StructuredListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The header and divider ids come from a different R class than the other ids in this
         * card.
         */
        private val tvHeader: TextView = itemView.findViewById(com.zendavel.qtshttp.R.id.tv_header)
        private val listContainer: LinearLayout = itemView.findViewById(R.id.list_container)
        private val footerNav: View = itemView.findViewById(R.id.footer_nav)
        private val btnNav: TextView = itemView.findViewById(R.id.btn_nav)

        @Suppress("UNCHECKED_CAST")
        fun bind(
            item: QBU_ChatItem,
            colors: QBU_AiChatColorConfig,
            onNavClick: ((actionTarget: String, extras: Map<String, Any?>?) -> Unit)?
        ) {
            val header = item.getStringExtra("header")
            // A missing or non-list "items" value falls back to an empty list, giving a card with
            // a header and no rows.
            val items = item.extras["items"] as? List<Map<String, Any?>> ?: emptyList()
            val navLabel = item.extras["navLabel"] as? String
            val navAction = item.extras["navAction"] as? String
            // May be null, and it is passed to the callback unchanged.
            val navExtras = item.extras["navExtras"] as? Map<String, Any?>

            // 1. Header
            tvHeader.text = header
            tvHeader.setTextColor(colors.responseTextColor)

            // 2. List rows
            listContainer.removeAllViews()
            val inf = LayoutInflater.from(itemView.context)
            items.forEachIndexed { index, entry ->
                val row = inf.inflate(R.layout.row_qm_list_item, listContainer, false)
                row.findViewById<TextView>(R.id.tv_index).apply {
                    // The index is zero-based, so the first row shows "1.".
                    text = "${index + 1}."; setTextColor(colors.responseTextColor)
                }
                row.findViewById<TextView>(R.id.tv_title).apply {
                    // A missing title shows an empty string rather than the text "null".
                    text = entry["title"] as String? ?: ""
                    setTextColor(colors.responseTextColor)
                }
                val desc = entry["description"] as String?
                row.findViewById<TextView>(R.id.tv_description).apply {
                    // A null or empty description collapses the view so the row takes no space for
                    // it.
                    if (!desc.isNullOrEmpty()) { text = desc; visibility = View.VISIBLE }
                    else visibility = View.GONE
                }
                val ts = entry["timestamp"] as String?
                row.findViewById<TextView>(R.id.tv_timestamp).apply {
                    if (!ts.isNullOrEmpty()) { text = ts; visibility = View.VISIBLE }
                    else visibility = View.GONE
                }
                // hide divider on last row
                if (index == items.size - 1) {
                    // Only the final index matches, so a single-entry list shows its one row
                    // without a divider.
                    row.findViewById<View>(com.zendavel.qtshttp.R.id.divider).visibility = View.GONE
                }
                listContainer.addView(row)
            }

            // 3. Footer nav
            val hasNav = !navLabel.isNullOrEmpty() && !navAction.isNullOrEmpty()
            // Both values are required, e.g. a label with a null action keeps the footer hidden.
            if (hasNav) {
                footerNav.visibility = View.VISIBLE
                btnNav.text = navLabel
                // The forced non-null is backed by the hasNav check, and a null callback makes the
                // click do nothing.
                btnNav.setOnClickListener { onNavClick?.invoke(navAction!!, navExtras) }
            } else {
                // Resets a footer that an earlier binding of this recycled holder may have made
                // visible.
                footerNav.visibility = View.GONE
            }
        }
    }
}
