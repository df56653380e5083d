/*
 * Renders a chat card that lists online users, each with an avatar letter, name, IP, a time line,
 * an extra detail line and a colour-coded status, plus an optional footer button. The chat list
 * calls createViewHolder once per new row view and bindViewHolder on every reuse. The holder reads
 * everything from the item's extras map, clears the user container and rebuilds one inflated child
 * row per user map. The footer button hands the item's navAction and navExtras back through the
 * onNavClick callback passed to the factory.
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
 * OnlineUsersViewHolderFactory
 *
 * ViewHolder factory for the online users card.
 *
 * Features:
 *   - User list with avatar, IP, duration, timestamp
 *   - Optional navigation footer button
 */
class OnlineUsersViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    private val onNavClick: ((String, Map<String, Any?>?) -> Unit)? = null
) : QBU_ChatViewHolderFactory {

    /**
     * The hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt keeps the same 32
     * bits, which is the Int form setTextColor expects.
     */
    companion object {
        private const val COLOR_SUCCESS = 0xFF3EC700.toInt()
        private const val COLOR_FAILED = 0xFFE53935.toInt()
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches it itself; the
     * text-selection helper runs once per created view, not on each bind.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_online_users, parent, false)
        AiChatTextSelectionHelper.applyTo(view)
        return OnlineUsersViewHolder(view)
    }

    /**
     * A holder of any other type is silently skipped, so nothing is bound and no exception is
     * raised.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        (holder as? OnlineUsersViewHolder)?.bind(item, colorConfig, onNavClick)
    }

    /**
     * The four child views are looked up once here and reused on every bind of this holder.
     */
    class OnlineUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val userContainer: LinearLayout = itemView.findViewById(R.id.user_container)
        private val footerNav: View = itemView.findViewById(R.id.footer_nav)
        private val btnNav: TextView = itemView.findViewById(R.id.btn_nav)

        fun bind(
            item: QBU_ChatItem,
            colors: QBU_AiChatColorConfig,
            onNavClick: ((String, Map<String, Any?>?) -> Unit)?
        ) {
            // A missing or non-list "users" value yields an empty list; the cast is unchecked, so
            // element types are only tested when each field is read below.
            val message = item.getStringExtra("message")
            @Suppress("UNCHECKED_CAST")
            val users = (item.extras["users"] as? List<Map<String, Any?>>) ?: emptyList()
            val navLabel = item.extras["navLabel"] as? String
            val navAction = item.extras["navAction"] as? String
            @Suppress("UNCHECKED_CAST")
            val navExtras = item.extras["navExtras"] as? Map<String, Any?>

            // Message
            tvMessage.text = message
            tvMessage.setTextColor(colors.responseTextColor)

            // User list
            userContainer.removeAllViews()
            val inflater = LayoutInflater.from(itemView.context)
            // The container was cleared just above, so a recycled holder never keeps rows from an
            // earlier item; each user map becomes one freshly inflated row.
            users.forEachIndexed { index, user ->
                val userView = inflater.inflate(R.layout.row_qm_online_user_item, userContainer, false)

                // Missing or null fields become empty strings, so the visibility checks below only
                // need isNotEmpty; a name of "alice" gives avatar "A", an empty name gives "?".
                val userName = user["user"] as String? ?: ""
                val ip = user["ip"] as String? ?: ""
                val duration = user["duration"] as String? ?: ""
                val timestamp = user["timestamp"] as String? ?: ""
                val type = user["type"] as String? ?: ""
                val status = user["status"] as String? ?: ""

                // Avatar letter
                userView.findViewById<TextView>(R.id.tv_avatar).text =
                    userName.firstOrNull()?.toString()?.uppercase() ?: "?"

                userView.findViewById<TextView>(com.zendavel.qtshttp.R.id.tv_username).text = userName
                userView.findViewById<TextView>(R.id.tv_ip).text = ip

                // Duration
                val tvDuration = userView.findViewById<TextView>(R.id.tv_duration)
                // Duration wins over timestamp here: duration "2h" with timestamp "10:00" shows
                // the formatted duration; empty duration with "10:00" shows "10:00"; both empty
                // hides the view.
                if (duration.isNotEmpty()) {
                    tvDuration.text = itemView.context.getString(R.string.aichat_online_user_duration, duration)
                    tvDuration.visibility = View.VISIBLE
                } else if (timestamp.isNotEmpty()) {
                    tvDuration.text = timestamp
                    tvDuration.visibility = View.VISIBLE
                } else {
                    tvDuration.visibility = View.GONE
                }

                // Timestamp
                val tvTimestamp = userView.findViewById<TextView>(R.id.tv_timestamp)
                // This pairs with the duration branch: the timestamp gets its own line only if the
                // duration line already took the first slot; otherwise a non-empty type shows the
                // formatted login-type string, else the view is hidden.
                if (duration.isNotEmpty() && timestamp.isNotEmpty()) {
                    tvTimestamp.text = timestamp
                    tvTimestamp.visibility = View.VISIBLE
                } else if (type.isNotEmpty()) {
                    tvTimestamp.text = itemView.context.getString(R.string.aichat_login_type, type)
                    tvTimestamp.visibility = View.VISIBLE
                } else {
                    tvTimestamp.visibility = View.GONE
                }

                // Status
                val tvStatus = userView.findViewById<TextView>(R.id.tv_status)
                // Colour is picked by a case-insensitive substring test, so "Login FAILED" gets
                // COLOR_FAILED while "Success" or any other text gets COLOR_SUCCESS.
                if (status.isNotEmpty()) {
                    tvStatus.text = status
                    tvStatus.setTextColor(if (status.contains("fail", ignoreCase = true)) COLOR_FAILED else COLOR_SUCCESS)
                    tvStatus.visibility = View.VISIBLE
                } else {
                    tvStatus.visibility = View.GONE
                }

                // Hide divider on last item
                if (index == users.lastIndex) {
                    // Only the last row's divider is hidden; the other rows are freshly inflated,
                    // so they keep whatever the layout sets.
                    userView.findViewById<View>(R.id.divider_item).visibility = View.GONE
                }

                userContainer.addView(userView)
            }

            // Navigation button
            if (!navLabel.isNullOrEmpty() && !navAction.isNullOrEmpty()) {
                // The footer shows only when both label and action are non-empty; the listener
                // captures this bind's action and extras, and a tap does nothing if onNavClick is
                // null.
                footerNav.visibility = View.VISIBLE
                btnNav.text = navLabel
                btnNav.setOnClickListener {
                    onNavClick?.invoke(navAction, navExtras)
                }
            } else {
                footerNav.visibility = View.GONE
            }
        }
    }
}
