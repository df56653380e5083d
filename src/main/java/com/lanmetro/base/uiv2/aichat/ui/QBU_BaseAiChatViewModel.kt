package com.lanmetro.base.uiv2.aichat.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The conversation of the AI chat. A user's message goes to the language model in up to three
 * stages (stage 1 picks the action, stage 2 its parameters, stage 3 its dates and times, each with
 * the executor's prompt); the action is then checked (pre-check, required parameters asked for one
 * at a time, validation), confirmed where the executor says so, offered as "now or schedule" where
 * it gives a pre-execution choice, and run. Results become chat items; a two-answer question waits
 * for the user's tap on its buttons. The model itself is the subclass's: [generate].
 */
/** What comes after an action started by another: it gets the action's result, gives what is shown next. */
private typealias Then = suspend (QBU_CommandResult) -> QBU_CommandResult

abstract class QBU_BaseAiChatViewModel(application: Application) : AndroidViewModel(application) {

    private val _messages = MutableStateFlow<List<QBU_ChatItem>>(emptyList())

    /** The chat items, oldest first; the positions the view holders report index this list. */
    val messages: StateFlow<List<QBU_ChatItem>> = _messages.asStateFlow()

    private val _busy = MutableStateFlow(false)

    /** True while a message or a choice is being worked on; the input waits meanwhile. */
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val _navigation = MutableSharedFlow<Pair<String, Map<String, Any?>?>>(extraBufferCapacity = 8)

    /** Screens the executor asks to open (target, extras), for the fragment's onNavigationAction. */
    val navigation: SharedFlow<Pair<String, Map<String, Any?>?>> = _navigation.asSharedFlow()

    /** The config the chat fragment applied; null before its view was set up. */
    var appliedConfig: QBU_AiChatConfig? = null
        private set

    /** An action waiting for the user's answer to a parameter question. */
    private class PendingParams(
        val params: Map<String, String>,
        val missing: String,
        val rounds: Int,
        val then: Then?
    )

    private var pendingParams: PendingParams? = null

    /** What a tap on a CONFIRM item's buttons does (true: confirm), by the item's id. */
    private val choiceHandlers = mutableMapOf<Long, suspend (Boolean) -> Unit>()

    fun applyConfig(config: QBU_AiChatConfig) {
        appliedConfig = config
    }

    /** The language model's answer to the prompt; null when no model can answer. */
    protected abstract suspend fun generate(prompt: String): String?

    /** Sends the user's message: it is shown, parsed into an action and the action is run. */
    fun sendMessage(text: String) {
        val config = appliedConfig ?: return
        val message = text.trim()
        if (message.isEmpty() || _busy.value) return
        add(QBU_ChatItem(QBU_ChatItem.Type.USER, message))
        work {
            val pending = pendingParams
            if (pending != null) {
                pendingParams = null
                continueWithAnswer(config, pending, message)
            } else {
                val parsed = parseCommand(config.commandExecutor, message) { generate(it) }
                if (parsed == null) {
                    add(QBU_ChatItem(QBU_ChatItem.Type.ERROR,
                        getApplication<Application>().getString(R.string.qbu_aichat_model_unavailable)))
                } else {
                    runAction(config, parsed, null)
                }
            }
        }
    }

    /** The confirm button of the CONFIRM item at position was tapped. */
    fun handleConfirmClick(position: Int) = choose(position, true)

    /** The cancel button of the CONFIRM item at position was tapped. */
    fun handleCancelClick(position: Int) = choose(position, false)

    private fun choose(position: Int, confirmed: Boolean) {
        val item = _messages.value.getOrNull(position) ?: return
        if (item.type != QBU_ChatItem.Type.CONFIRM || !item.buttonsEnabled || _busy.value) return
        val handler = choiceHandlers.remove(item.id) ?: return
        _messages.value = _messages.value.map { if (it.id == item.id) it.copy(buttonsEnabled = false) else it }
        work { handler(confirmed) }
    }

    /** Runs the action at once, without the model or its questions (its name under "action"). */
    protected fun runDirectly(params: Map<String, String>) {
        val config = appliedConfig ?: return
        work { executeAndShow(config, params, null) }
    }

    /** Adds an answer of the assistant. */
    protected fun addAssistantMessage(text: String) {
        if (text.isNotEmpty()) add(QBU_ChatItem(QBU_ChatItem.Type.ASSISTANT, text))
    }

    private fun work(block: suspend () -> Unit) {
        _busy.value = true
        val loading = QBU_ChatItem(QBU_ChatItem.Type.LOADING)
        add(loading)
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, e.message ?: e.javaClass.simpleName))
            } finally {
                _messages.value = _messages.value.filter { it.id != loading.id }
                _busy.value = false
            }
        }
    }

    private fun add(item: QBU_ChatItem) {
        // The loading bubble stays last while work goes on.
        val list = _messages.value
        val loading = list.lastOrNull()?.takeIf { it.type == QBU_ChatItem.Type.LOADING && item.type != QBU_ChatItem.Type.LOADING }
        _messages.value = if (loading != null) list.dropLast(1) + item + loading else list + item
    }

    private suspend fun runAction(config: QBU_AiChatConfig, params: Map<String, String>, then: Then?) {
        val executor = config.commandExecutor
        val action = params["action"]
        if (action == null || action !in executor.getSupportedActions()) {
            add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, config.unknownCommandError))
            return
        }
        executor.preCheckAction(action)?.let {
            add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, it))
            return
        }
        val missing = missingParam(executor, action, params)
        if (missing != null) {
            askParam(config, params, missing, 0, then)
            return
        }
        executor.validateParams(action, params)?.let {
            add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, it))
            return
        }
        val choice = executor.getPreExecutionChoice(action, params)
        if (choice != null) {
            offerChoice(QBU_ChatItem(QBU_ChatItem.Type.CONFIRM, choice.message,
                extras = choice.warningText?.let { mapOf("noteInfo" to it) } ?: emptyMap(),
                confirmLabel = choice.immediateButton, cancelLabel = choice.scheduleButton)) { now ->
                if (now) {
                    val second = choice.secondCommand
                    val immediate = params + choice.immediateParams
                    if (second is QBU_CommandResult.NeedFollowUpChoice) {
                        // The second question is answered first; the action runs after either answer.
                        offerChoice(QBU_ChatItem.fromResult(second)) { yes ->
                            show(config, if (yes) second.onPositive() else second.onNegative())
                            confirmOrExecute(config, immediate, then)
                        }
                    } else {
                        confirmOrExecute(config, immediate, then)
                    }
                } else {
                    askParam(config, params, SCHEDULE_PARAM, 0, then)
                }
            }
            return
        }
        confirmOrExecute(config, params, then)
    }

    private suspend fun confirmOrExecute(config: QBU_AiChatConfig, params: Map<String, String>, then: Then?) {
        val executor = config.commandExecutor
        val action = params["action"] ?: return
        if (action !in executor.getConfirmableActions()) {
            executeAndShow(config, params, then)
            return
        }
        val item = QBU_ChatItem(QBU_ChatItem.Type.CONFIRM, executor.buildConfirmationDetail(params),
            extras = executor.getConfirmationExtras(params),
            confirmLabel = executor.getConfirmableActionName(action))
        offerChoice(item) { confirmed ->
            if (confirmed) {
                executeAndShow(config, params, then)
            } else {
                addAssistantMessage(config.operationCancelledMessage)
            }
        }
    }

    private suspend fun executeAndShow(config: QBU_AiChatConfig, params: Map<String, String>, then: Then?) {
        val result = config.commandExecutor.execute(params)
        show(config, result)
        then?.let { show(config, it(result)) }
    }

    private suspend fun show(config: QBU_AiChatConfig, result: QBU_CommandResult) {
        when (result) {
            is QBU_CommandResult.Text -> addAssistantMessage(result.text)
            is QBU_CommandResult.NeedFollowUpChoice -> offerChoice(QBU_ChatItem.fromResult(result)) { yes ->
                show(config, if (yes) result.onPositive() else result.onNegative())
            }
            is QBU_CommandResult.SilentNavigation -> _navigation.emit(result.target to result.extras)
            is QBU_CommandResult.StartNewAction -> runAction(config, result.params + ("action" to result.action), result.onResult)
            else -> add(QBU_ChatItem.fromResult(result))
        }
    }

    private fun offerChoice(item: QBU_ChatItem, handler: suspend (Boolean) -> Unit) {
        choiceHandlers[item.id] = handler
        add(item)
    }

    private fun askParam(config: QBU_AiChatConfig, params: Map<String, String>, param: String, rounds: Int,
                         then: Then?) {
        val executor = config.commandExecutor
        val question = executor.getParamQuestion(params["action"].orEmpty(), param)
        if (question == null) {
            add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, executor.getParamFollowUpFailedText()))
            return
        }
        pendingParams = PendingParams(params, param, rounds, then)
        addAssistantMessage(question)
    }

    /** The user answered a parameter question: the answer fills the parameters, then the action goes on. */
    private suspend fun continueWithAnswer(config: QBU_AiChatConfig, pending: PendingParams, answer: String) {
        val executor = config.commandExecutor
        val action = pending.params["action"].orEmpty()
        val filled = pending.params.toMutableMap()
        filled.remove(pending.missing)
        val stage2 = executor.getStage2Prompt(action)
        val stage3 = executor.getStage3Prompt(action)
        if (stage2 == null && stage3 == null) {
            filled[pending.missing] = answer
        } else {
            stage2?.let { prompt -> modelParams(executor.getStagePrefix() + prompt + answer) { generate(it) }?.let { filled.putAll(it) } }
            stage3?.let { prompt -> modelParams(prompt + answer) { generate(it) }?.let { filled.putAll(executor.getDateTimeParams(action).let { dt -> if (dt.isEmpty()) it else it.filterKeys { key -> key in dt } }) } }
            filled["action"] = action
        }
        if (filled[pending.missing].isNullOrBlank()) {
            val rounds = pending.rounds + 1
            if (rounds >= executor.getMaxParamFollowUpRounds()) {
                add(QBU_ChatItem(QBU_ChatItem.Type.ERROR, executor.getParamFollowUpFailedText()))
            } else {
                askParam(config, filled, pending.missing, rounds, pending.then)
            }
            return
        }
        runAction(config, filled, pending.then)
    }

    private fun missingParam(executor: QBU_AiChatCommandExecutor, action: String, params: Map<String, String>): String? =
        executor.getRequiredParams(action).firstOrNull { params[it].isNullOrBlank() }
            ?: executor.getConditionalRequiredParams(action).entries
                .firstOrNull { (param, applies) -> applies(params) && params[param].isNullOrBlank() }?.key

    companion object {
        /** The parameter asked for when the user chooses to schedule an action instead of running it now. */
        private const val SCHEDULE_PARAM = "schedule_time"

        /**
         * The action and parameters the model reads from the user's input: stage 1 gives the action,
         * stage 2 (when the executor has a prompt for it) its parameters, stage 3 its dates and times.
         * Null when the model gives no answer; an answer without an action is "unknown".
         */
        suspend fun parseCommand(
            executor: QBU_AiChatCommandExecutor,
            input: String,
            generate: suspend (String) -> String?
        ): Map<String, String>? {
            val stage1 = generate(executor.getStage1Prompt() + input) ?: return null
            val result = parseJson(stage1)?.toMutableMap() ?: mutableMapOf()
            val action = result["action"]?.takeIf { it.isNotBlank() } ?: UNKNOWN_ACTION
            result["action"] = action
            if (action !in executor.getSupportedActions()) return result
            executor.getStage2Prompt(action)?.let { prompt ->
                modelParams(executor.getStagePrefix() + prompt + input, generate)?.let { result.putAll(it) }
            }
            executor.getStage3Prompt(action)?.let { prompt ->
                val dateTimeParams = executor.getDateTimeParams(action)
                modelParams(prompt + input, generate)?.let { answer ->
                    result.putAll(if (dateTimeParams.isEmpty()) answer else answer.filterKeys { it in dateTimeParams })
                }
            }
            result["action"] = action
            return result
        }

        private const val UNKNOWN_ACTION = "unknown"

        private suspend fun modelParams(prompt: String, generate: suspend (String) -> String?): Map<String, String>? {
            val answer = parseJson(generate(prompt) ?: return null) ?: return null
            return answer - "action"
        }

        /** The first JSON object in the model's answer, its values as text; null when there is none. */
        fun parseJson(answer: String): Map<String, String>? {
            val start = answer.indexOf('{')
            val end = answer.lastIndexOf('}')
            if (start < 0 || end <= start) return null
            return try {
                val json = JSONObject(answer.substring(start, end + 1))
                json.keys().asSequence()
                    .filter { !json.isNull(it) }
                    .associateWith { json.get(it).toString() }
            } catch (e: Exception) {
                null
            }
        }
    }
}
