/*
 * Puts the chat fragment into a bare activity with no logged-in session and talks to it through
 * its input field and send button. The say helper waits on the fragment's own view model the same
 * way the job tests do, with a shorter limit. The help command must still open the suggestion
 * sheet, while a device action must end in the unreachable-NAS error.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.ui.QBU_AiSuggestionBottomSheet
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import com.lanmetro.base.wrapper2.aichat.ui.QBW_AiChatViewModel
import com.zendavel.qmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.aimodel.StandInLanguageModel

/** The chat screen outside a logged-in main screen: help still opens the command sheet, NAS work is refused. */
@RunWith(RobolectricTestRunner::class)
class GeminiChatFragmentTest {

    /**
     * A minimal host that only sets the toolbar theme and adds the chat under the tag "chat".
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.StartToolbarTheme)
            super.onCreate(savedInstanceState)
            // The fragment is added only on the first creation; on a recreate the fragment manager
            // restores it, and adding it again would make a second copy.
            if (savedInstanceState == null) {
                // commitNow adds the fragment at once, so the test can find it by tag right after
                // setup.
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, GeminiChatFragment.newInstance("127.0.0.1"), "chat").commitNow()
            }
        }
    }

    @Before
    fun setUp() {
        QBW_AiChatAvailability.modelService = StandInLanguageModel()
    }

    @After
    fun tearDown() {
        QBW_AiChatAvailability.modelService = null
    }

    /** The fragment's own view model (it is scoped to the fragment). */
    private fun vmOf(chat: GeminiChatFragment) = ViewModelProvider(chat)[QBW_AiChatViewModel::class.java]

    /**
     * Types into the chat's input and presses send, then waits up to 10 seconds until the view
     * model is idle and the last item is not LOADING.
     */
    private fun Host.say(words: String) {
        findViewById<EditText>(com.lanmetro.base.uiv2.R.id.qbu_aichat_input).setText(words)
        findViewById<Button>(com.lanmetro.base.uiv2.R.id.qbu_aichat_send).performClick()
        val end = System.currentTimeMillis() + 10_000
        // The view model is looked up through the fragment, so this is the same instance the
        // fragment uses.
        val vm = vmOf(supportFragmentManager.findFragmentByTag("chat") as GeminiChatFragment)
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while ((vm.busy.value || vm.messages.value.lastOrNull()?.type == QBU_ChatItem.Type.LOADING)
            && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun helpOpensTheCommandSheet_nasWorkWithoutALoggedInDeviceIsRefused() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val chat = host.supportFragmentManager.findFragmentByTag("chat") as GeminiChatFragment

        host.say("help")
        // The suggestion sheet is added to the chat's child fragment manager, not the activity's.
        assertTrue(chat.childFragmentManager.findFragmentByTag("QBU_AiSuggestionBottomSheet") is QBU_AiSuggestionBottomSheet)

        // With no session set up, the restart request ends with the unreachable-NAS error and not
        // with a confirm question.
        host.say("restart the NAS now")
        val last = vmOf(chat).messages.value.last()
        assertEquals(QBU_ChatItem.Type.ERROR, last.type)
        assertEquals(host.getString(R.string.aichat_error_nas_unreachable), last.text)
    }
}
