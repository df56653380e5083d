package com.lanmetro.base.uiv2.aichat.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A card on the empty chat: tapping it sends query as the user's message. */
data class QBU_SuggestionCard(
    val iconRes: Int,
    val title: String,
    val label: String,
    val query: String
)

/** One line of the suggestion sheet: tapping it sends query as the user's message. */
@Parcelize
data class QBU_SuggestionItem(
    val iconRes: Int,
    val label: String,
    val query: String
) : Parcelable

/** A block of lines in the suggestion sheet, under an optional heading. */
@Parcelize
data class QBU_SuggestionGroup(
    val items: List<QBU_SuggestionItem>,
    val title: String? = null
) : Parcelable
