package com.lanmetro.base.uiv2.aichat.core

/** One bubble of the AI chat: who says it, its text and, for rich answers, the data it shows. */
data class QBU_ChatItem(
    val type: Type,
    val text: String = "",
    val customType: String? = null,
    val extras: Map<String, Any?> = emptyMap(),
    val id: Long = System.nanoTime(),
    /** CONFIRM items: the labels of the two buttons (null: the default Confirm / Cancel). */
    val confirmLabel: String? = null,
    val cancelLabel: String? = null,
    /** CONFIRM items: false once one of the buttons was tapped, so a choice is made only once. */
    val buttonsEnabled: Boolean = true
) {
    enum class Type {
        USER,
        ASSISTANT,
        LOADING,
        ERROR,
        CONFIRM,
        CUSTOM
    }

    fun getStringExtra(key: String): String? = extras[key]?.toString()

    /** The extra as a number; default when missing or not a number. */
    fun getFloatExtra(key: String, default: Float = 0f): Float = when (val v = extras[key]) {
        is Number -> v.toFloat()
        is String -> v.toFloatOrNull() ?: default
        else -> default
    }

    companion object {
        /** The chat item that shows a command result. */
        fun fromResult(result: QBU_CommandResult): QBU_ChatItem = when (result) {
            is QBU_CommandResult.Text -> QBU_ChatItem(Type.ASSISTANT, result.text)
            is QBU_CommandResult.Error -> QBU_ChatItem(Type.ERROR, result.message)
            is QBU_CommandResult.Custom -> QBU_ChatItem(Type.CUSTOM, "", result.customType, result.data)
            is QBU_CommandResult.NeedFollowUpChoice -> QBU_ChatItem(
                Type.CONFIRM, result.message,
                confirmLabel = result.positiveLabel, cancelLabel = result.negativeLabel
            )
            is QBU_CommandResult.SilentNavigation -> QBU_ChatItem(Type.ASSISTANT, "", null, result.extras ?: emptyMap())
            is QBU_CommandResult.StartNewAction -> QBU_ChatItem(Type.LOADING, "", null, result.params)
        }
    }
}
