/*
 * Checks the per-action parameter rules the chat uses to decide what it must still ask for: when a
 * schedule time counts as required, which parameters schedule edits always need, and that the
 * date-time prompt's example uses the current year.
 */
package com.zendavel.qmanagerhd.aichat.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** Which parameters the chat still asks for before an action runs. */
@RunWith(RobolectricTestRunner::class)
class ActionParamConfigTest {

    private val configs = ActionParamConfig.getConfigs(RuntimeEnvironment.getApplication())

    /**
     * Looks up the action's conditional rule for schedule_time and applies it to the given
     * parameters; getValue throws if the action or the rule is missing.
     */
    private fun asksForTime(action: String, params: Map<String, String>): Boolean =
        configs.getValue(action).conditionalRequiredParams.getValue("schedule_time")(params)

    @Test
    fun powerActions_askForATimeOnlyForARecurringScheduleWithoutDateOrTime() {
        for (action in listOf("shutdown", "restart", "sleep_nas")) {
            assertFalse(action, asksForTime(action, emptyMap()))
            assertFalse(action, asksForTime(action, mapOf("repeat" to "once")))
            // For the power actions, a time is asked for only when "repeat" is something other
            // than "once" and neither a non-empty date nor a time is given. An empty date counts
            // as missing.
            assertTrue(action, asksForTime(action, mapOf("repeat" to "everyday")))
            assertTrue(action, asksForTime(action, mapOf("repeat" to "everyday", "schedule_date" to "")))
            assertFalse(action, asksForTime(action, mapOf("repeat" to "everyday", "schedule_date" to "2026-12-24")))
            assertFalse(action, asksForTime(action, mapOf("repeat" to "mon", "schedule_time" to "20:00")))
        }
    }

    @Test
    fun powerOnSchedule_asksForATimeOnlyWithoutAnyScheduleHint() {
        assertTrue(asksForTime("power_on_schedule", emptyMap()))
        // Any repeat value, such as "weekday", is enough here to skip asking for a time.
        assertFalse(asksForTime("power_on_schedule", mapOf("repeat" to "weekday")))
        // Only the key's presence counts here, unlike the power actions.
        assertFalse(asksForTime("power_on_schedule", mapOf("schedule_date" to "")))
    }

    @Test
    fun scheduleEditsNeedTheirTargets_andDateExamplesCarryThisYear() {
        assertEquals(listOf("enabled", "target"), configs.getValue("toggle_power_schedule").requiredParams)
        assertEquals(listOf("target"), configs.getValue("delete_power_schedule").requiredParams)
        val year = LocalDate.now().year
        // The example in the prompt is built with the current year, so the expected JSON is built
        // from LocalDate.now() as well.
        assertTrue(configs.getValue("restart").dateTimePrompt!!
            .contains("{\"action\":\"restart\",\"schedule_date\":\"$year-06-08\"}"))
    }
}
