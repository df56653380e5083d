/*
 * Routes a custom chat item to one of seven sub-factories by its "customType" extra and hosts the
 * chosen sub-row in a single FrameLayout holder. The outer factory builds the sub-factories once
 * and gives colorConfig and the optional callbacks to those that take them. It then hands all
 * seven to each CompositeViewHolder. On bind, the composite holder compares the type with its
 * currentType. On a change it clears the container, creates a child holder from the matching
 * factory, adds its view and caches it, and then has that factory bind the cached holder. Unlisted
 * or missing types fall to the system info factory under the key "system_info_chart".
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory

/**
 * ViewHolderFactory for custom message items with structured data.
 *
 * Routes based on extras["customType"]:
 * - "system_status"     → SystemStatusViewHolderFactory
 * - "power_schedule"    → PowerScheduleViewHolderFactory
 * - "storage_info"      → StorageInfoViewHolderFactory
 * - "warning"           → WarningViewHolderFactory
 * - "structured_list"   → StructuredListViewHolderFactory
 * - "online_users"      → OnlineUsersViewHolderFactory
 * - anything else        → SystemInfoViewHolderFactory
 */
class QmanagerCustomViewHolderFactory(
    colorConfig: QBU_AiChatColorConfig,
    onViewDetailsClick: ((prompt: String) -> Unit)? = null,
    onNavClick: ((navAction: String, navParams: Map<String, Any?>?) -> Unit)? = null
) : QBU_ChatViewHolderFactory {

    // Delegate factories for each custom type
    private val systemInfoFactory = SystemInfoViewHolderFactory(colorConfig, onViewDetailsClick)
    /**
     * onNavClick goes only to the structured list and online users factories, and
     * onViewDetailsClick to system info, storage info and system status; power schedule gets only
     * colorConfig and warning gets no arguments.
     */
    private val structuredListFactory = StructuredListViewHolderFactory(colorConfig, onNavClick)
    private val storageInfoFactory = StorageInfoViewHolderFactory(colorConfig, onViewDetailsClick)
    private val powerScheduleFactory = PowerScheduleViewHolderFactory(colorConfig)
    private val onlineUsersFactory = OnlineUsersViewHolderFactory(colorConfig, onNavClick)
    private val warningFactory = WarningViewHolderFactory()
    private val systemStatusFactory = SystemStatusViewHolderFactory(colorConfig, onViewDetailsClick)

    /**
     * Every composite holder shares these same seven factory instances, so factories are built
     * once per outer factory, not once per row.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CompositeViewHolder(
            parent,
            systemInfoFactory,
            systemStatusFactory,
            structuredListFactory,
            storageInfoFactory,
            powerScheduleFactory,
            onlineUsersFactory,
            warningFactory
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        // Holders of any other class are left unbound.
        when (holder) {
            is CompositeViewHolder -> holder.bind(item)
        }
    }

    /**
     * Composite ViewHolder that delegates to the correct factory based on customType.
     *
     * Container optimization: Only the first inflate adds the child view; subsequent
     * binds on the same composite ViewHolder reuse the cached child holder.
     * This avoids repeated removeAllViews() + addView() when the
     * same sub-type is bound consecutively.
     */
    class CompositeViewHolder(
        parent: ViewGroup,
        private val systemInfoFactory: SystemInfoViewHolderFactory,
        private val systemStatusFactory: SystemStatusViewHolderFactory,
        private val structuredListFactory: StructuredListViewHolderFactory,
        private val storageInfoFactory: StorageInfoViewHolderFactory,
        private val powerScheduleFactory: PowerScheduleViewHolderFactory,
        private val onlineUsersFactory: OnlineUsersViewHolderFactory,
        private val warningFactory: WarningViewHolderFactory
    ) : RecyclerView.ViewHolder(
        FrameLayout(parent.context).apply {
            /**
             * The host frame fills the parent's width and wraps its height; child rows are added
             * into it on bind.
             */
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    ) {
        // itemView is the FrameLayout passed to the superclass above, so this cast always holds.
        private val container = itemView as FrameLayout

        // Track which type is currently displayed to avoid redundant inflation
        private var currentType: String? = null

        // Cached child ViewHolders — reused across binds of the same type
        private var systemInfoHolder: RecyclerView.ViewHolder? = null
        // Only the holder matching currentType is attached; the others keep their reference after
        // their view is removed, and returning to a type creates a new holder that replaces the
        // cached one.
        private var systemStatusHolder: RecyclerView.ViewHolder? = null
        private var structuredListHolder: RecyclerView.ViewHolder? = null
        private var storageInfoHolder: RecyclerView.ViewHolder? = null
        private var powerScheduleHolder: RecyclerView.ViewHolder? = null
        private var onlineUsersHolder: RecyclerView.ViewHolder? = null
        private var warningHolder: RecyclerView.ViewHolder? = null

        fun bind(item: QBU_ChatItem) {
            // This string alone picks the branch; any value not listed below, including none,
            // takes the else branch.
            val customType = item.getStringExtra("customType")

            when (customType) {
                "structured_list" -> {
                    // For example, after a structured_list bind a second structured_list item
                    // skips creation and only rebinds, while a warning item clears the frame and
                    // builds a new warning holder.
                    if (currentType != "structured_list") {
                        // First bind or type changed: inflate and cache
                        container.removeAllViews()
                        val holder = structuredListFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        structuredListHolder = holder
                        currentType = "structured_list"
                    }
                    // Same type: reuse cached holder, just update data
                    structuredListHolder?.let { structuredListFactory.bindViewHolder(it, item) }
                }
                "power_schedule" -> {
                    if (currentType != "power_schedule") {
                        container.removeAllViews()
                        val holder = powerScheduleFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        powerScheduleHolder = holder
                        currentType = "power_schedule"
                    }
                    powerScheduleHolder?.let { powerScheduleFactory.bindViewHolder(it, item) }
                }
                "storage_info" -> {
                    if (currentType != "storage_info") {
                        container.removeAllViews()
                        val holder = storageInfoFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        storageInfoHolder = holder
                        currentType = "storage_info"
                    }
                    storageInfoHolder?.let { storageInfoFactory.bindViewHolder(it, item) }
                }
                "warning" -> {
                    if (currentType != "warning") {
                        container.removeAllViews()
                        val holder = warningFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        warningHolder = holder
                        currentType = "warning"
                    }
                    // Each branch follows the same order: clear, create, add, cache, record the
                    // type, then bind.
                    warningHolder?.let { warningFactory.bindViewHolder(it, item) }
                }
                "online_users" -> {
                    if (currentType != "online_users") {
                        container.removeAllViews()
                        val holder = onlineUsersFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        onlineUsersHolder = holder
                        currentType = "online_users"
                    }
                    onlineUsersHolder?.let { onlineUsersFactory.bindViewHolder(it, item) }
                }
                "system_status" -> {
                    if (currentType != "system_status") {
                        container.removeAllViews()
                        val holder = systemStatusFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        systemStatusHolder = holder
                        currentType = "system_status"
                    }
                    systemStatusHolder?.let { systemStatusFactory.bindViewHolder(it, item) }
                }
                else -> {
                    // Default: system_info_chart or unknown type
                    if (currentType != "system_info_chart") {
                        container.removeAllViews()
                        val holder = systemInfoFactory.createViewHolder(container)
                        container.addView(holder.itemView)
                        systemInfoHolder = holder
                        // The stored key is "system_info_chart" whatever the real type was, so two
                        // different unknown types in a row, such as "foo" then "bar", reuse the
                        // same holder.
                        currentType = "system_info_chart"
                    }
                    // Binding runs on every call, whether or not a new child holder was created
                    // above.
                    systemInfoHolder?.let { systemInfoFactory.bindViewHolder(it, item) }
                }
            }
        }
    }
}
