package com.lanmetro.base.uiv2.common

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Text kept as string resources (with string-resource format arguments) and plain text, to be
 * turned into a String once a Context is at hand (toString(context)); it survives being put in
 * arguments or saved state, and follows a language change.
 */
@Parcelize
class QBU_AndroidResourceString(private val parts: List<Part>) : Parcelable {

    /** One piece: a string resource (formatted with the strings of formatArgResIds) or plain text. */
    @Parcelize
    class Part(val resId: Int, val formatArgResIds: IntArray?, val text: String?) : Parcelable

    fun toString(context: Context?): String {
        val sb = StringBuilder()
        for (part in parts) {
            when {
                part.text != null -> sb.append(part.text)
                context == null || part.resId == 0 -> Unit
                part.formatArgResIds != null && part.formatArgResIds.isNotEmpty() ->
                    sb.append(context.getString(part.resId, *part.formatArgResIds.map { context.getString(it) }.toTypedArray()))
                else -> sb.append(context.getString(part.resId))
            }
        }
        return sb.toString()
    }

    class Builder {
        private val parts = ArrayList<Part>()

        /** Adds the string resource, read now when a context is given, else when shown. */
        fun append(context: Context?, resId: Int): Builder = apply {
            parts.add(if (context != null) Part(0, null, context.getString(resId)) else Part(resId, null, null))
        }

        fun append(resId: Int): Builder = apply { parts.add(Part(resId, null, null)) }

        fun append(text: String?): Builder = apply { if (text != null) parts.add(Part(0, null, text)) }

        fun build(): QBU_AndroidResourceString = QBU_AndroidResourceString(ArrayList(parts))
    }

    companion object {
        @JvmStatic
        fun create(resId: Int): QBU_AndroidResourceString = QBU_AndroidResourceString(listOf(Part(resId, null, null)))

        /** A format string resource whose arguments are string resources too. */
        @JvmStatic
        fun create(resId: Int, formatArgResIds: IntArray): QBU_AndroidResourceString =
            QBU_AndroidResourceString(listOf(Part(resId, formatArgResIds, null)))

        @JvmStatic
        fun create(text: String): QBU_AndroidResourceString = QBU_AndroidResourceString(listOf(Part(0, null, text)))

        @JvmStatic
        fun createBuilder(): Builder = Builder()
    }
}
