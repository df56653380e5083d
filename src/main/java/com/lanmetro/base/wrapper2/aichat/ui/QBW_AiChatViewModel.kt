package com.lanmetro.base.wrapper2.aichat.ui

import android.app.Application
import com.lanmetro.base.uiv2.aichat.ui.QBU_BaseAiChatViewModel
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability

/**
 * The AI chat conversation on the device's on-device language model (QBW_AiChatAvailability);
 * without that model the chat answers that it is unavailable. Adds the direct runs the app's
 * forms make (create a user from the sheet) and the cancelled note of a dismissed form.
 */
class QBW_AiChatViewModel(application: Application) : QBU_BaseAiChatViewModel(application) {

    override suspend fun generate(prompt: String): String? = QBW_AiChatAvailability.generate(prompt)

    /** Runs the action at once, as a form filled it, without the model or its questions. */
    fun executeDirectly(params: Map<String, String>) = runDirectly(params)

    /** The user dismissed a form: the chat says the operation was cancelled. */
    fun showCancelledMessage() {
        addAssistantMessage(appliedConfig?.operationCancelledMessage ?: return)
    }
}
