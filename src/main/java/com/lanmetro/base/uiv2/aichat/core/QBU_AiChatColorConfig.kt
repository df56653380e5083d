/*
 * Holds the AI chat's colours with fixed defaults, and create replaces the primary, user bubble,
 * response text and background colours with what the context's theme resolves. Any colour the
 * theme does not supply keeps its default.
 */
package com.lanmetro.base.uiv2.aichat.core

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/** The colours of the AI chat (bubbles, text, accents); taken from the theme by create. */
data class QBU_AiChatColorConfig(
    val primaryColor: Int = Color.rgb(0x2d, 0x8c, 0xeb),
    val onPrimaryColor: Int = Color.WHITE,
    val userBubbleColor: Int = Color.rgb(0x2d, 0x8c, 0xeb),
    val userTextColor: Int = Color.WHITE,
    val aiBubbleBackground: Int = Color.rgb(0xf1, 0xf3, 0xf4),
    val responseTextColor: Int = Color.rgb(0x20, 0x21, 0x24),
    val backgroundColor: Int = Color.WHITE
) {
    companion object {
        /** The colours of the context's theme (colorPrimary, text and background colours). */
        @JvmStatic
        fun create(context: Context): QBU_AiChatColorConfig {
            val d = QBU_AiChatColorConfig()
            // The resolved primary colour also fills the user bubble, so the two always match.
            val primary = attrColor(context, androidx.appcompat.R.attr.colorPrimary, d.primaryColor)
            return d.copy(
                primaryColor = primary,
                userBubbleColor = primary,
                responseTextColor = attrColor(context, android.R.attr.textColorPrimary, d.responseTextColor),
                backgroundColor = attrColor(context, android.R.attr.colorBackground, d.backgroundColor)
            )
        }

        private fun attrColor(context: Context, attr: Int, default: Int): Int {
            val tv = TypedValue()
            // resolveAttribute with resolveRefs true follows references. An unresolved attribute
            // keeps the default.
            if (!context.theme.resolveAttribute(attr, tv, true)) return default
            // A resource id is read through getColor, and a failed lookup falls back to the
            // default. An inline value is used only when its type lies in the colour int range;
            // anything else, such as a dimension, gives the default.
            return if (tv.resourceId != 0) {
                try {
                    context.getColor(tv.resourceId)
                } catch (e: Exception) {
                    default
                }
            } else if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) tv.data else default
        }
    }
}
