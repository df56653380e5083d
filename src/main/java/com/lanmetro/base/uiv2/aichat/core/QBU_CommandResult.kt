package com.lanmetro.base.uiv2.aichat.core

/** What running an AI chat command produced, shown by the chat as the assistant's answer. */
sealed class QBU_CommandResult {
    /** A plain text answer. */
    data class Text(val text: String) : QBU_CommandResult()

    /** The command failed; the message says why. */
    data class Error(val message: String) : QBU_CommandResult()

    /** A rich answer drawn by the view holder factory registered for customType. */
    data class Custom(val customType: String, val data: Map<String, Any?>) : QBU_CommandResult()

    /** A question with two answers; the chosen one runs and its result is shown next. */
    class NeedFollowUpChoice(
        val message: String,
        val positiveLabel: String,
        val negativeLabel: String,
        val onPositive: suspend () -> QBU_CommandResult,
        val onNegative: suspend () -> QBU_CommandResult
    ) : QBU_CommandResult()

    /** Opens a screen of the app (named by target) without an answer in the chat. */
    data class SilentNavigation(val target: String, val extras: Map<String, Any?>?) : QBU_CommandResult()

    /**
     * Starts another command (action with its params); once it has run, onResult gets its result
     * and gives what the chat shows next.
     */
    data class StartNewAction(
        val action: String,
        val params: Map<String, String>,
        val onResult: (suspend (QBU_CommandResult) -> QBU_CommandResult)? = null
    ) : QBU_CommandResult()
}
