package com.lanmetro.base.uiv2.aichat.core

/**
 * The app side of the AI chat: which actions it supports, the prompts that turn a user's words into
 * an action with parameters (stage 1 picks the action, stages 2 and 3 fill its parameters), the
 * questions for missing parameters, confirmation of risky actions, and running an action.
 */
interface QBU_AiChatCommandExecutor {

    /** Offered before a confirmable action runs: do it now (with immediateParams) or schedule it. */
    data class PreExecutionChoice(
        val message: String,
        val immediateButton: String,
        val scheduleButton: String,
        val immediateParams: Map<String, String>,
        val warningText: String? = null,
        val secondCommand: QBU_CommandResult? = null
    )

    fun getSupportedActions(): Set<String>

    /** Checked before an action's parameters are asked for; a text stops it with that answer. */
    suspend fun preCheckAction(action: String): String? = null

    fun getStagePrefix(): String = ""

    fun getStage1Prompt(): String

    fun getStage2Prompt(action: String): String? = null

    fun getStage3Prompt(action: String): String? = null

    /** The parameters of the action that hold dates or times. */
    fun getDateTimeParams(action: String): List<String> = emptyList()

    /** Actions that run only after the user confirms. */
    fun getConfirmableActions(): Set<String> = emptySet()

    fun getConfirmableActionName(actionType: String): String = actionType

    suspend fun buildConfirmationDetail(params: Map<String, String>): String = ""

    fun getPreExecutionChoice(action: String, params: Map<String, String>): PreExecutionChoice? = null

    suspend fun getConfirmationExtras(params: Map<String, String>): Map<String, Any> = emptyMap()

    /** Runs the action (its name under "action", then its parameters). */
    suspend fun execute(action: Map<String, String>): QBU_CommandResult

    fun getRequiredParams(action: String): List<String> = emptyList()

    /** Parameters required only when their condition on the other parameters holds. */
    fun getConditionalRequiredParams(action: String): Map<String, (Map<String, String>) -> Boolean> = emptyMap()

    fun getParamQuestion(action: String, param: String): String? = null

    fun getParamFollowUpFailedText(): String = ""

    fun getMaxParamFollowUpRounds(): Int = 1

    /** A text explaining why the parameters are not valid, or null when they are. */
    fun validateParams(action: String, params: Map<String, String>): String? = null
}
