/*
 * Builds the plain warning chat card. createViewHolder inflates the card and wraps it in a
 * WarningViewHolder, and bindViewHolder hands each chat item to that holder, which shows the
 * item's text in its single message view.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory

/**
 * 警告卡片的 ViewHolder 工廠
 *
 * 負責將警告訊息綁定到警告卡片 (row_qm_warning.xml)，
 * 顯示內容取自 QBU_ChatItem 的文字。
 */
class WarningViewHolderFactory : QBU_ChatViewHolderFactory {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_warning, parent, false)
        AiChatTextSelectionHelper.applyTo(view)
        return WarningViewHolder(view)
    }

    /**
     * Only holders made by this factory are bound; any other holder is left as it is.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        if (holder is WarningViewHolder) {
            holder.bind(item)
        }
    }

    class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_warning_message)

        /**
         * Only item.text is shown; the item's extras are not read.
         */
        fun bind(item: QBU_ChatItem) {
            // 顯示警告訊息內容
            tvMessage.text = item.text
        }
    }
}
