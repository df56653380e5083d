package com.lanmetro.base.uiv2.aichat.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Draws the rich answers of one custom type in the chat list. */
interface QBU_ChatViewHolderFactory {
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem)
}
