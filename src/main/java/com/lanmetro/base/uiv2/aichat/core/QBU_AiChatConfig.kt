package com.lanmetro.base.uiv2.aichat.core

/**
 * What an app puts into the AI chat screen: the view holder factories of its rich answers (by
 * item type), colours, the welcome texts and suggestion cards shown before the first message, the
 * command executor that runs the actions, the suggestion sheet and the texts of a cancelled
 * operation and of a request no action matches.
 */
data class QBU_AiChatConfig(
    val viewHolderFactories: Map<QBU_ChatItem.Type, QBU_ChatViewHolderFactory> = emptyMap(),
    val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    val title: String = "",
    val welcomeTitle: String = "",
    val welcomeSubtitle: String = "",
    val suggestionCards: List<QBU_SuggestionCard> = emptyList(),
    val disclaimerText: String = "",
    val commandExecutor: QBU_AiChatCommandExecutor,
    val suggestionSheetTitle: String = "",
    val suggestionSheetDescription: String = "",
    val suggestionGroups: List<QBU_SuggestionGroup> = emptyList(),
    val operationCancelledMessage: String = "",
    val unknownCommandError: String = ""
)
