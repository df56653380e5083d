/*
 * Runs the AI chat end to end the way a user would: each test types words into the chat view
 * model, lets the language model and the command executor work, and then checks both the chat's
 * last item and the device's state. setUp starts a local device, points a server record and a
 * ManagerAPI at it, rebuilds the session manager around that API, and applies a config whose
 * executor talks to the same device. The say and answer helpers share one waiting loop, settle,
 * which drives the main looper until the chat is idle. Risky actions show a CONFIRM item, and
 * answer clicks its confirm or cancel button.
 */
package com.zendavel.qmanagerhd.aichat

import android.content.Context
import android.os.Looper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import com.lanmetro.base.wrapper2.aichat.ui.QBW_AiChatViewModel
import com.lanmetro.common.library.datastruct.QCL_Server
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.aichat.executor.QmanagerCommandExecutor
import com.zendavel.qmanagerhd.common.ManagerAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.aimodel.StandInLanguageModel
import standin.device.DeviceState
import standin.device.StandInDevice

/**
 * The AI chat's jobs as a user has them: words go through the chat (stand-in language model), the
 * executor acts on the stand-in device, risky actions wait for the user's confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class AiChatJobsTest {

    /**
     * The device whose state each test checks; it is new for every test and stopped in tearDown.
     */
    private lateinit var device: StandInDevice
    private lateinit var vm: QBW_AiChatViewModel
    /**
     * The session manager's configuration before this test replaced it; tearDown restores it.
     */
    private var previousSessions: QBW_SessionManagerConfiguration? = null
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
        val server = QCL_Server().apply {
            // The server record points at the device's own port on the loopback address, so the
            // chat's requests reach this test's device.
            setUniqueID("aichat-nas"); setHost("127.0.0.1"); setPort(device.port.toString())
            setUsername("admin"); setPassword(DeviceState.ADMIN_PASSWORD)
        }
        val api = ManagerAPI(ctx, server)
        val sessions = QBW_SessionManager.getSingletonObject()
        sessions.removeAllSession()
        // The old configuration is read after the sessions are cleared and before init replaces
        // it, so tearDown can put it back.
        previousSessions = sessions.configuration
        sessions.init(QBW_SessionManagerConfiguration.Builder(ctx).setAuthenticationAPI(api)
            .seLoginStatusListener(null).setSupportRedirect(true).build())
        // mSession and modelService are static, so tearDown must clear both or later tests would
        // see this test's session and model.
        BaseMainFrameWithSlideMenu.mSession = sessions.acquireSession(server, QBW_CommandResultController())
        QBW_AiChatAvailability.modelService = StandInLanguageModel()
        vm = QBW_AiChatViewModel(RuntimeEnvironment.getApplication())
        // The executor uses the same host and API as the session. The cancel and unknown-command
        // texts come from the app's string resources, so the assertions below compare against
        // those same strings.
        vm.applyConfig(QBU_AiChatConfig(commandExecutor = QmanagerCommandExecutor(ctx, "127.0.0.1", api),
            operationCancelledMessage = ctx.getString(R.string.aichat_msg_operation_cancelled),
            unknownCommandError = ctx.getString(R.string.aichat_error_unknown_command)))
    }

    @After
    fun tearDown() {
        // Shared statics are cleared first and the device is stopped last, after nothing should
        // still point at it.
        QBW_AiChatAvailability.modelService = null
        BaseMainFrameWithSlideMenu.mSession = null
        QBW_SessionManager.getSingletonObject().removeAllSession()
        // The session manager is a singleton: later tests get the configuration they had.
        QBW_SessionManager.getSingletonObject().init(previousSessions)
        device.stop()
    }

    /** Lets the chat's work (main looper and the executor's IO) finish. */
    private fun settle() {
        // The wait has a 30 second limit. If the limit is reached the loop just ends, so a slow
        // chat shows up as a failed assertion on the last item, not as a timeout.
        val end = System.currentTimeMillis() + 30_000
        do {
            // Each pass runs the posted main-thread work, then sleeps 10 ms so the executor's IO
            // threads can move on. The loop goes on while the model is busy or the last item is
            // still a LOADING placeholder.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while ((vm.busy.value || vm.messages.value.lastOrNull()?.type == QBU_ChatItem.Type.LOADING)
            && System.currentTimeMillis() < end)
        // One more idle after the loop flushes updates posted by the final step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun say(text: String): QBU_ChatItem {
        vm.sendMessage(text)
        settle()
        // The reply is whatever item the chat shows last: a text, confirm, error or custom card.
        return vm.messages.value.last()
    }

    /** Answers the last confirm item (true: its confirm button) and gives what the chat shows next. */
    private fun answer(confirm: Boolean): QBU_ChatItem {
        // If no CONFIRM item exists, indexOfLast gives -1, and that position is passed on as it
        // is.
        val position = vm.messages.value.indexOfLast { it.type == QBU_ChatItem.Type.CONFIRM }
        if (confirm) vm.handleConfirmClick(position) else vm.handleCancelClick(position)
        settle()
        return vm.messages.value.last()
    }

    private fun text(id: Int) = ctx.getString(id)

    @Test
    fun restartAsksToConfirm_cancelLeavesTheDeviceOn_confirmRestartsIt() {
        // The restart is checked twice: a cancel must leave power at "on", and only a fresh
        // request that is then confirmed changes it.
        assertEquals(QBU_ChatItem.Type.CONFIRM, say("restart the NAS now").type)
        assertEquals(text(R.string.aichat_msg_operation_cancelled), answer(false).text)
        assertEquals("on", device.state.system.power)

        say("restart the NAS now")
        assertEquals(text(R.string.aichat_msg_restarting), answer(true).text)
        assertEquals("restarting", device.state.system.power)
    }

    @Test
    fun shutdownAsksAboutPowerOnThenToConfirm_thenPowersOff() {
        // Shutdown takes two questions. The first asks about a power-on schedule, and its cancel
        // button leads on to the immediate-shutdown confirm rather than cancelling. Only the
        // second confirm powers the device off.
        assertEquals(text(R.string.aichat_confirm_shutdown_ask_power_on), say("shut down the NAS now").text)
        assertEquals(text(R.string.aichat_confirm_shutdown_immediate), answer(false).text)
        assertEquals(text(R.string.aichat_msg_shutting_down), answer(true).text)
        assertEquals("off", device.state.system.power)
    }

    @Test
    fun sleepAsksToConfirm_thenTheDeviceSleeps() {
        assertEquals(text(R.string.aichat_confirm_sleep_warning), say("put the NAS to sleep now").text)
        assertEquals(text(R.string.aichat_msg_sleep_success), answer(true).text)
        assertEquals("sleeping", device.state.system.power)
    }

    @Test
    fun powerOnScheduleIsConfirmedCreatedAndListed() {
        assertEquals(QBU_ChatItem.Type.CONFIRM, say("power on the NAS tomorrow at 8am").type)
        assertEquals(text(R.string.aichat_msg_power_on_schedule_created), answer(true).text)

        val list = say("show my power schedules")
        assertEquals("power_schedule", list.customType)
        // The schedule card carries its rows in extras["items"] as a list of maps.
        val items = list.extras["items"] as List<*>
        assertEquals(1, items.size)
        // Only the time suffix is checked, because the date part depends on the day the test runs.
        assertTrue((items[0] as Map<*, *>)["datetime"].toString().endsWith("08:00"))
    }

    @Test
    fun storageComesFromTheDevice() {
        val storage = say("how much storage is left")
        assertEquals("storage_info", storage.customType)
        assertTrue((storage.extras["pools"] as List<*>).isNotEmpty())
    }

    @Test
    fun locateMakesTheDeviceShowItself() {
        assertEquals(text(R.string.aichat_msg_locate_nas_success), say("locate my NAS").text)
        assertTrue(device.state.system.locating)
    }

    @Test
    fun systemStatusComesFromTheDevice() {
        val status = say("show the system status")
        assertEquals("system_status", status.customType)
        assertEquals(12.5f, status.getFloatExtra("cpuUsage"), 0.01f)
        assertEquals(75f, status.getFloatExtra("memoryUsage"), 0.01f)
    }

    @Test
    fun recentErrorsListTheDevicesErrorEvents() {
        // Of these two event rows, only the one whose first field is "2" must appear under the
        // error header; the row with "0" must be left out.
        device.state.system.eventLog.add(arrayOf("2", "2026/12/16", "09:30:00", "admin", "10.0.0.5", "Storage", "[Storage] Volume 1 is degraded"))
        device.state.system.eventLog.add(arrayOf("0", "2026/12/16", "09:40:00", "admin", "10.0.0.5", "System", "[System] Backup done"))
        val logs = say("show recent errors")
        assertEquals("structured_list", logs.customType)
        val items = logs.extras["items"] as List<*>
        assertEquals(text(R.string.aichat_log_header_error), logs.extras["header"])
        assertTrue(items.any { it.toString().contains("Volume 1 is degraded") })
        assertTrue(items.none { it.toString().contains("Backup done") })
    }

    @Test
    fun loginFailuresAndHistoryComeFromTheConnectionLog() {
        // Five minutes before now gives today's date and a time that has already passed, in the
        // same yyyy/MM/dd and HH:mm:ss form as the rows.
        val now = java.time.LocalDateTime.now().minusMinutes(5)
        val day = now.format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        val time = now.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"))
        // Only eve's "Login Fail" row should count as a failure, while admin's "Login OK" row must
        // still show in the history.
        device.state.system.connectionLog.add(arrayOf("1", day, time, "eve", "10.0.0.9", "", "SMB", "Login Fail", ""))
        device.state.system.connectionLog.add(arrayOf("0", day, time, "admin", "10.0.0.5", "", "HTTP", "Login OK", ""))

        val failures = say("show login failures")
        assertEquals("online_users", failures.customType)
        val failed = (failures.extras["users"] as List<*>).map { (it as Map<*, *>)["user"] }
        assertEquals(listOf("eve"), failed)

        val history = say("show login history")
        assertEquals("online_users", history.customType)
        assertTrue((history.extras["users"] as List<*>).any { (it as Map<*, *>)["user"] == "admin" })
    }

    @Test
    fun schedulesAreDisabledAndDeletedOnlyAfterConfirmation() {
        // A confirmed power-on schedule gives the disable and delete steps exactly one row to act
        // on.
        say("power on the NAS tomorrow at 8am")
        answer(true)
        assertEquals(QBU_ChatItem.Type.CONFIRM, say("disable all schedules").type)
        val disabled = answer(true)
        assertEquals("power_schedule", disabled.customType)
        assertEquals(false, ((disabled.extras["items"] as List<*>)[0] as Map<*, *>)["enabled"])

        assertEquals(QBU_ChatItem.Type.CONFIRM, say("delete schedule 1").type)
        // Cancelling the delete gives a plain assistant reply, and the listing below proves the
        // row is still there.
        assertEquals(QBU_ChatItem.Type.ASSISTANT, answer(false).type)
        assertEquals(1, (say("show my power schedules").extras["items"] as List<*>).size)
        say("delete schedule 1")
        // The confirmed delete answers with the refreshed schedule card, now with no rows.
        assertEquals(0, (answer(true).extras["items"] as List<*>).size)
    }

    @Test
    fun onlineUsersComeFromTheDevice() {
        val users = say("who is online")
        assertEquals("online_users", users.customType)
        assertTrue((users.extras["users"] as List<*>).any { (it as Map<*, *>)["user"] == "admin" })
    }

    @Test
    fun createUserIsConfirmedAndTheDeviceHasTheAccount() {
        assertEquals(QBU_ChatItem.Type.CONFIRM, say("create user bob with password Bob-2026-pass").type)
        assertEquals(text(R.string.aichat_create_user_success), answer(true).text)
        assertEquals("Bob-2026-pass", device.state.accounts["bob"]?.password)
    }

    @Test
    fun unknownOrRefusedRequestsAreAnsweredAsUnknown() {
        // An unrelated request and two requests the chat does not run must all end in the same
        // unknown-command error, and the device must stay powered on.
        for (words in listOf("order a pizza", "wake up the NAS", "delete user bob")) {
            val reply = say(words)
            assertEquals(QBU_ChatItem.Type.ERROR, reply.type)
            assertEquals(text(R.string.aichat_error_unknown_command), reply.text)
        }
        assertEquals("on", device.state.system.power)
    }
}
