/*
 * Checks the command executor's own decisions with no device behind it: time normalising,
 * schedule-time validation, the choices offered before power actions, password-policy outcomes,
 * and dispatch by the "action" key. The executor is built with an empty host and a null API, so
 * every path tested here must finish before any network call. Results come back as
 * QBU_CommandResult values, and their follow-up lambdas are run with runBlocking.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.executor.QmanagerCommandExecutor.Companion.normalizeTimeFormat
import com.zendavel.qmanagerhd.aichat.executor.QmanagerCommandExecutor.PasswordPolicyOutcome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The executor's own rules: time and date parsing, schedule checks, confirmation and dispatch, no NAS needed. */
@RunWith(RobolectricTestRunner::class)
class QmanagerCommandExecutorRulesTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * An empty host and a null API: only rules that are settled locally can pass through this
     * executor.
     */
    private val executor = QmanagerCommandExecutor(ctx, "", null)
    private fun text(id: Int) = ctx.getString(id)
    /**
     * Turns the pairs into the parameter map execute reads and blocks until its suspend call
     * finishes.
     */
    private fun run(vararg params: Pair<String, String>) = runBlocking { executor.execute(mapOf(*params)) }

    @Test
    fun timesAreNormalisedToHhMm_othersLeftAsGiven() {
        // Three digits get a leading zero ("911" becomes "09:11"), and surrounding spaces are
        // trimmed. "24:00" is kept as it is, while the bare "2400" is returned unchanged instead
        // of being turned into "24:00".
        assertEquals("09:11", normalizeTimeFormat("911"))
        assertEquals("11:11", normalizeTimeFormat("1111"))
        assertEquals("09:11", normalizeTimeFormat(" 9:11 "))
        assertEquals("23:45", normalizeTimeFormat("23:45"))
        assertEquals("24:00", normalizeTimeFormat("24:00"))
        assertEquals("2400", normalizeTimeFormat("2400"))
    }

    @Test
    fun pastOneOffSchedulesAreRefused_futureAndUntimedOnesPass() {
        val yesterday = LocalDate.now().minusDays(1).toString()
        val tomorrow = LocalDate.now().plusDays(1).toString()
        val refused = text(R.string.aichat_error_invalid_schedule_time)
        // "2330" on yesterday's date lies in the past, so the one-off shutdown is refused with the
        // invalid-time message.
        assertEquals(refused, executor.validateParams("shutdown", mapOf("schedule_time" to "2330", "schedule_date" to yesterday)))
        // A date without a time is taken at 00:00, so a power-on for yesterday is refused too.
        assertEquals(refused, executor.validateParams("power_on_schedule", mapOf("schedule_date" to yesterday)))
        // The same check passes when the date is tomorrow, and also when no time or date is given
        // at all.
        assertNull(executor.validateParams("restart", mapOf("schedule_time" to "8:30", "schedule_date" to tomorrow)))
        assertNull(executor.validateParams("sleep_nas", emptyMap()))
        // An unreadable time is dropped rather than refused: the time is asked for instead.
        assertNull(executor.validateParams("shutdown", mapOf("schedule_time" to "teatime")))
    }

    @Test
    fun powerActionsWithoutATimeOfferNowOrSchedule_shutdownAlsoAsksAboutPowerOn() {
        // When no time is given, the restart's "now" option clears schedule_time to an empty
        // string and has no second step.
        val restart = executor.getPreExecutionChoice("restart", mapOf("action" to "restart"))!!
        assertEquals("", restart.immediateParams["schedule_time"])
        assertNull(restart.secondCommand)
        // For shutdown, the "now" option marks boot_schedule_asked, and a second follow-up choice
        // still comes after it.
        val shutdown = executor.getPreExecutionChoice("shutdown", mapOf("action" to "shutdown"))!!
        assertEquals("true", shutdown.immediateParams["boot_schedule_asked"])
        assertTrue(shutdown.secondCommand is QBU_CommandResult.NeedFollowUpChoice)
        // No choice is offered when the request is already immediate, already has a time, repeats,
        // or is not a power action.
        assertNull(executor.getPreExecutionChoice("restart", mapOf("immediate" to "true")))
        assertNull(executor.getPreExecutionChoice("sleep_nas", mapOf("schedule_time" to "23:00")))
        assertNull(executor.getPreExecutionChoice("restart", mapOf("repeat" to "everyday")))
        assertNull(executor.getPreExecutionChoice("display_storage", emptyMap()))
    }

    @Test
    fun passwordPolicy_unavailableOutranksViolation_violationGoesBackToTheForm() {
        // With the policy unavailable the result is POLICY_UNAVAILABLE even when a violation
        // message exists. With the policy available, a non-empty message means VIOLATION and an
        // empty one means PASS.
        assertEquals(PasswordPolicyOutcome.POLICY_UNAVAILABLE, QmanagerCommandExecutor.decidePasswordPolicyOutcome(false, "too short"))
        assertEquals(PasswordPolicyOutcome.VIOLATION, QmanagerCommandExecutor.decidePasswordPolicyOutcome(true, "too short"))
        assertEquals(PasswordPolicyOutcome.PASS, QmanagerCommandExecutor.decidePasswordPolicyOutcome(true, ""))
        val violation = QmanagerCommandExecutor.buildPasswordPolicyCheck(PasswordPolicyOutcome.VIOLATION, "too short", "down")
        // A violation check carries its message back to the form, while a PASS check carries none.
        assertEquals("too short", QmanagerCommandExecutor.formErrorMessageOf(violation))
        assertNull(QmanagerCommandExecutor.formErrorMessageOf(
            QmanagerCommandExecutor.buildPasswordPolicyCheck(PasswordPolicyOutcome.PASS, "", "down")))
    }

    @Test
    fun dispatch_missingOrUnknownActionsAreErrors_helpOpensTheSuggestions() {
        // An empty map is missing the action, which is a different error from an action name the
        // executor does not know.
        assertEquals(QBU_CommandResult.Error(text(R.string.aichat_error_missing_action)), run())
        assertEquals(QBU_CommandResult.Error(text(R.string.aichat_error_unknown_command)), run("action" to "unknown_command"))
        var helpShown = false
        // The help action calls this callback and also returns a silent navigation to the
        // suggestions with no payload.
        executor.onHelpSheetRequested = { helpShown = true }
        assertEquals(QBU_CommandResult.SilentNavigation(QmanagerCommandExecutor.NAV_SHOW_SUGGESTIONS, null), run("action" to "help"))
        assertTrue(helpShown)
    }

    @Test
    fun createUser_missingPasswordOpensThePrefilledForm_badNameIsRefusedBeforeTheNas() {
        // With no password, the create-user form opens with only the username filled in.
        assertEquals(QBU_CommandResult.SilentNavigation(QmanagerCommandExecutor.NAV_CREATE_USER_FORM, mapOf("username" to "bob")),
            run("action" to "create_user", "username" to "bob"))
        // A name with a space and "!" is refused even though the executor has no API, so this
        // check happens before any call to the device.
        assertTrue(run("action" to "create_user", "username" to "bad name!", "password" to "Secret-123") is QBU_CommandResult.Error)
    }

    @Test
    fun immediateRestartWaitsForConfirmation_cancelTouchesNothing() {
        // An immediate restart returns a confirm question, and its negative branch only returns
        // the cancel text.
        val ask = run("action" to "restart") as QBU_CommandResult.NeedFollowUpChoice
        assertEquals(text(R.string.aichat_confirm_restart_immediate_warning), ask.message)
        assertEquals(QBU_CommandResult.Text(text(R.string.aichat_msg_operation_cancelled)), runBlocking { ask.onNegative() })

        val tomorrow = LocalDate.now().plusDays(1).toString()
        // The schedule time "2330" appears as "23:30" in the confirm message.
        val scheduled = run("action" to "shutdown", "schedule_time" to "2330", "schedule_date" to tomorrow,
            "boot_schedule_asked" to "true") as QBU_CommandResult.NeedFollowUpChoice
        assertTrue(scheduled.message.contains("23:30"))
        // The "now" choice (power-on already asked, schedule cleared) still confirms before powering off.
        val now = run("action" to "shutdown", "schedule_time" to "", "boot_schedule_asked" to "true") as QBU_CommandResult.NeedFollowUpChoice
        assertEquals(text(R.string.aichat_confirm_shutdown_immediate), now.message)
        // A first shutdown request asks about power-on, and its positive answer starts a new
        // action instead of shutting down.
        val first = run("action" to "shutdown") as QBU_CommandResult.NeedFollowUpChoice
        assertEquals(text(R.string.aichat_confirm_shutdown_ask_power_on), first.message)
        assertTrue(runBlocking { first.onPositive() } is QBU_CommandResult.StartNewAction)
        // preCheckAction returns a result for restart and null for help.
        assertNotNull(runBlocking { executor.preCheckAction("restart") })
        assertNull(runBlocking { executor.preCheckAction("help") })
    }
}
