/*
 * Checks the way into the AI chat from the QTS dashboard. Each test starts a local device, opens a
 * session for a server record pointing at it, and installs a language model; tearDown undoes all
 * of this. The dashboard's floating button shows only while the assistant preference is on and a
 * model service is set. A first click shows the terms dialog, and the chat fragment opens only
 * after agreement is stored. The last test goes through the app's first-run login instead of the
 * prepared session and checks that the chat's locate request reaches the device.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import com.lanmetro.common.library.datastruct.QCL_Server
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.aichat.terms.AiTermsConsentStore
import com.zendavel.qmanagerhd.common.SystemConfig
import com.zendavel.qmanagerhd.login.FirstRun
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import standin.aimodel.StandInLanguageModel
import standin.device.DeviceState
import standin.device.StandInDevice

/** The AI chat is reached from the QTS main screen's button, and only after the AI terms are agreed. */
@RunWith(RobolectricTestRunner::class)
class AiChatEntryTest {

    private lateinit var device: StandInDevice
    private lateinit var server: QCL_Server
    /**
     * Every dashboard built here is kept so tearDown can pause, stop and destroy it.
     */
    private val screens = ArrayList<ActivityController<Dashboard>>()
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        device = StandInDevice.start(0, 0, "127.0.0.1")
        server = QCL_Server().apply {
            setUniqueID("aichat-entry-nas"); setName("office"); setHost("127.0.0.1"); setPort(device.port.toString())
            setUsername("admin"); setPassword(DeviceState.ADMIN_PASSWORD)
        }
        BaseMainFrameWithSlideMenu.mSession =
            QBW_SessionManager.getSingletonObject().acquireSession(server, QBW_CommandResultController())
        QBW_AiChatAvailability.modelService = StandInLanguageModel()
    }

    @After
    fun tearDown() {
        QBW_AiChatAvailability.modelService = null
        // The screens are torn down before the session and device go away.
        screens.forEach { it.pause().stop().destroy() }   // ends the main screen's pollers
        BaseMainFrameWithSlideMenu.mSession = null
        QBW_SessionManager.getSingletonObject().removeAllSession()
        device.stop()
    }

    /**
     * By default the dashboard receives the prepared server as its "server" extra; the first-run
     * test passes its own intent instead.
     */
    private fun dashboard(intent: Intent = Intent().putExtra("server", server)): Dashboard {
        val controller = Robolectric.buildActivity(Dashboard::class.java, intent)
        screens.add(controller)
        controller.get().setTheme(R.style.StartToolbarTheme)   // a toolbar screen: no window action bar
        val d = controller.setup().get()
        ShadowLooper.idleMainLooper()
        return d
    }

    private fun Dashboard.fab(): View = findViewById(R.id.fab_ai_chat)

    @Test
    fun theButtonAsksForTheTermsFirst_thenOpensTheChat_backBringsTheButtonBack() {
        val d = dashboard()
        assertEquals(View.VISIBLE, d.fab().visibility)

        d.fab().performClick()
        ShadowLooper.idleMainLooper()
        // Without agreement, the click shows the terms dialog (looked up by its tag) and the chat
        // fragment does not open.
        assertNotNull(d.supportFragmentManager.findFragmentByTag("qmanager_ai_terms_dialog") as? DialogFragment)
        assertTrue(d.getVisibleFragmentFromMainContainer() !is GeminiChatFragment)

        (d.supportFragmentManager.findFragmentByTag("qmanager_ai_terms_dialog") as DialogFragment).dismiss()
        // Agreement is written straight to the consent store, so the next click goes to the chat
        // without the dialog.
        AiTermsConsentStore.from(ctx).commitAgreement()
        d.fab().performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(d.getVisibleFragmentFromMainContainer() is GeminiChatFragment)
        // The button is hidden while the chat is showing, and going back brings it back.
        assertEquals(View.GONE, d.fab().visibility)

        d.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, d.fab().visibility)
    }

    @Test
    fun theButtonStaysHiddenWhenTheAssistantIsOffOrTheModelMissing() {
        // commit writes the preference at once, before the dashboard reads it on creation.
        ctx.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE).edit()
            .putBoolean("ai_chat_enabled", false).commit()
        assertEquals(View.GONE, dashboard().fab().visibility)

        ctx.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE).edit()
            .putBoolean("ai_chat_enabled", true).commit()
        // With the preference on but no model service set, the button stays hidden.
        QBW_AiChatAvailability.modelService = null
        assertEquals(View.GONE, dashboard().fab().visibility)
    }

    /** On a first run from the launcher (the login set the session manager up): the chat's locate reaches the device. */
    @Test
    fun locateOnAFirstRunStartsTheDevicesLocate() {
        val d = dashboard(FirstRun.login(device))
        d.fab().performClick()
        ShadowLooper.idleMainLooper()
        (d.supportFragmentManager.findFragmentByTag("qmanager_ai_terms_dialog") as DialogFragment).dialog!!
            .findViewById<View>(android.R.id.button1).performClick()
        // After the terms dialog's positive button has been pressed, a second click opens the
        // chat.
        d.fab().performClick()
        ShadowLooper.idleMainLooper()
        d.findViewById<EditText>(com.lanmetro.base.uiv2.R.id.qbu_aichat_input).setText("locate my NAS")
        d.findViewById<View>(com.lanmetro.base.uiv2.R.id.qbu_aichat_send).performClick()
        // The locate request runs off the main thread, so the test polls the device's locating
        // flag instead of checking it once.
        assertTrue(QtsMainScreen.waitFor { device.state.system.locating })
    }
}
