/*
 * Runs the AI chat fragment inside a plain AppCompat activity and acts on its views as a user
 * would. The fragment uses TableVm with a fixed answer table and the recording Executor from the
 * view-model test. A welcome card sends one query, typed text sends another, and the confirm
 * bubble's second button runs the action. Rows are read by laying the list out and taking the
 * first TextView of each row.
 */
package com.lanmetro.base.uiv2.aichat

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_SuggestionCard
import com.lanmetro.base.uiv2.aichat.ui.QBU_AiChatFragment
import com.lanmetro.base.uiv2.aichat.ui.QBU_BaseAiChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat screen as a user drives it: a suggestion card, typed text, a confirm bubble's button. */
@RunWith(RobolectricTestRunner::class)
class AiChatScreenTest {

    class Chat : QBU_AiChatFragment() {
        /**
         * Kept on the fragment so the test can read which action maps were run.
         */
        val executor = AiChatViewModelTest.Executor()

        override fun provideViewModel(): QBU_BaseAiChatViewModel =
            ViewModelProvider(this)[AiChatViewModelTest.TableVm::class.java].apply {
                // TableVm.generate matches these keys as prompt suffixes; the first answers the
                // card's query, and the second answers the typed text with a target of 3.
                answers = mapOf(
                    "Restart it" to "{\"action\":\"restart\"}",
                    "drop schedule 3" to "{\"action\":\"delete_power_schedule\",\"target\":\"3\"}"
                )
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Assigned before super.onViewCreated, so the config is in place for whatever the base
            // class does there.
            config = QBU_AiChatConfig(
                commandExecutor = executor,
                welcomeTitle = "Hello",
                suggestionCards = listOf(QBU_SuggestionCard(0, "Restart", "Ask", "Restart it")),
                unknownCommandError = "Not a command"
            )
            super.onViewCreated(view, savedInstanceState)
        }
    }

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // Adds the fragment only on a fresh start, so a recreated activity does not get a
            // second tagged copy.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(android.R.id.content, Chat(), "chat").commitNow()
            }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RecyclerView.texts(): List<String> {
        // Measures and lays out the list at 1080 by 4000 pixels so its rows exist as children;
        // rows beyond that height would not be read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { i ->
            val row = getChildAt(i) as android.view.ViewGroup
            (row.getChildAt(0) as? TextView)?.text?.toString().orEmpty()
        }
    }

    @Test
    fun cardTypedTextAndConfirmButton() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        idle()
        val chat = host.supportFragmentManager.findFragmentByTag("chat") as Chat
        val list = host.findViewById<RecyclerView>(R.id.rv_chat_messages)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.qbu_aichat_welcome).visibility)

        // The card sends its query: the welcome goes away, the user's words and the answer show.
        val welcome = host.findViewById<android.view.ViewGroup>(R.id.qbu_aichat_welcome).getChildAt(0) as android.view.ViewGroup
        // The card is the third child of the welcome block's first child group.
        welcome.getChildAt(2).performClick()
        idle()
        assertEquals(View.GONE, host.findViewById<View>(R.id.qbu_aichat_welcome).visibility)
        assertEquals(listOf("Restart it", "done restart"), list.texts())

        // Typed text asking for a confirmable action: the confirm bubble's button runs it.
        host.findViewById<EditText>(R.id.qbu_aichat_input).setText("drop schedule 3")
        host.findViewById<Button>(R.id.qbu_aichat_send).performClick()
        idle()
        // Called only to lay out the new rows, so the last child is the confirm bubble.
        list.texts()
        val confirmRow = list.getChildAt(list.childCount - 1) as android.view.ViewGroup
        // In the confirm row the second child holds the buttons, and the second of those confirms.
        val buttons = confirmRow.getChildAt(1) as android.view.ViewGroup
        (buttons.getChildAt(1) as Button).performClick()
        idle()
        assertEquals(mapOf("action" to "delete_power_schedule", "target" to "3"), chat.executor.ran.last())
        assertEquals("done delete_power_schedule", list.texts().last())
    }
}
