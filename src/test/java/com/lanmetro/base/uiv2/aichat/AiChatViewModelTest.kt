/*
 * Drives QBU_BaseAiChatViewModel with a table-backed generate and a recording executor, and reads
 * the message list after idling the main looper. One test gives a confirmable action without its
 * target, answers the follow-up question, and expects the executor to run only after a confirm
 * click, and only once. The other test covers cancelling, an unknown action and a missing model.
 */
package com.lanmetro.base.uiv2.aichat

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.lanmetro.base.uiv2.aichat.ui.QBU_BaseAiChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat's way from a user's words to an action: model stages, parameter questions, confirmation. */
@RunWith(RobolectricTestRunner::class)
class AiChatViewModelTest {

    /** A model that answers each stage-1 input from a table; null plays "no model". */
    class TableVm(app: Application) : QBU_BaseAiChatViewModel(app) {
        /**
         * null makes generate return null; an empty map, the default, answers every prompt with
         * the unknown action.
         */
        var answers: Map<String, String>? = emptyMap()
        override suspend fun generate(prompt: String): String? =
            answers?.let { table -> table.entries.firstOrNull { prompt.endsWith(it.key) }?.value ?: "{\"action\":\"unknown\"}" }
    }

    class Executor : QBU_AiChatCommandExecutor {
        /**
         * Every map passed to execute, in call order; the tests count it to prove when an action
         * ran.
         */
        val ran = mutableListOf<Map<String, String>>()
        override fun getSupportedActions() = setOf("restart", "delete_power_schedule")
        override fun getStage1Prompt() = "classify: "
        override fun getConfirmableActions() = setOf("delete_power_schedule")
        override suspend fun buildConfirmationDetail(params: Map<String, String>) = "Delete schedule ${params["target"]}?"
        /**
         * Only delete_power_schedule requires target, so only it triggers a parameter question.
         */
        override fun getRequiredParams(action: String) = if (action == "delete_power_schedule") listOf("target") else emptyList()
        override fun getParamQuestion(action: String, param: String) = "Which $param?"
        override fun getParamFollowUpFailedText() = "Could not tell."
        override suspend fun execute(action: Map<String, String>): QBU_CommandResult {
            ran += action
            return QBU_CommandResult.Text("done ${action["action"]}")
        }
    }

    private val executor = Executor()
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh view model and
     * executor.
     */
    private val vm = TableVm(RuntimeEnvironment.getApplication()).apply {
        applyConfig(QBU_AiChatConfig(commandExecutor = executor, operationCancelledMessage = "Cancelled",
            unknownCommandError = "Not a command"))
    }

    private fun say(text: String): List<QBU_ChatItem> {
        // The looper is idled so work that sendMessage posts to it has run before messages.value
        // is read.
        vm.sendMessage(text)
        shadowOf(Looper.getMainLooper()).idle()
        return vm.messages.value
    }

    private fun texts() = vm.messages.value.map { it.type to it.text }

    @Test
    fun missingParameterIsAskedThenConfirmedActionRunsOnlyOnConfirm() {
        vm.answers = mapOf("clear my schedule" to "{\"action\":\"delete_power_schedule\"}")
        say("clear my schedule")
        assertEquals(QBU_ChatItem.Type.ASSISTANT to "Which target?", texts().last())

        // The reply "2" fills target, and buildConfirmationDetail turns that into "Delete schedule
        // 2?".
        val items = say("2")
        val confirm = items.last()
        assertEquals(QBU_ChatItem.Type.CONFIRM to "Delete schedule 2?", confirm.type to confirm.text)
        assertEquals(0, executor.ran.size)

        // The index is that of the confirm item, which is last after the reply.
        vm.handleConfirmClick(items.size - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf("action" to "delete_power_schedule", "target" to "2")), executor.ran)
        assertEquals(QBU_ChatItem.Type.ASSISTANT to "done delete_power_schedule", texts().last())
        assertFalse(vm.messages.value[items.size - 1].buttonsEnabled)

        // A second tap on the answered item does nothing.
        vm.handleConfirmClick(items.size - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, executor.ran.size)
    }

    @Test
    fun cancelUnknownAndNoModel() {
        vm.answers = mapOf("drop schedule 1" to "{\"action\":\"delete_power_schedule\",\"target\":\"1\"}")
        val items = say("drop schedule 1")
        // Cancelling the confirm item for target 1 should add the cancelled message and run
        // nothing.
        vm.handleCancelClick(items.size - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(QBU_ChatItem.Type.ASSISTANT to "Cancelled", texts().last())

        say("make coffee")
        assertEquals(QBU_ChatItem.Type.ERROR to "Not a command", texts().last())

        // With answers null, generate returns null; an error item is expected, with no execution
        // and no loading item left behind.
        vm.answers = null
        say("restart")
        assertEquals(QBU_ChatItem.Type.ERROR, vm.messages.value.last().type)
        assertEquals(0, executor.ran.size)
        assertFalse(vm.messages.value.any { it.type == QBU_ChatItem.Type.LOADING })
    }
}
