package com.zendavel.qmanagerhd.aichat.executor

import android.content.Context
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatCommandExecutor

class QmanagerCommandExecutor(private val context: Context) : QBU_AiChatCommandExecutor {
    companion object {
        private val REGEX_HHMM_COLON    = Regex("^([01]\\d|2[0-3]):[0-5]\\d$")
        /**
         * Allows only a single-digit hour, so "9:11" becomes "09:11". Out-of-range two-digit hours
         * such as "24:00" do not match here either.
         */
        private val REGEX_H_COLON_MM    = Regex("^([0-9]):([0-5]\\d)$")
        private val REGEX_HHMM          = Regex("^([01]\\d|2[0-3])([0-5]\\d)$")
        /**
         * Three-digit form, so "911" becomes "09:11". It differs in length from REGEX_HHMM, so the
         * order in which the two are tried does not matter.
         */
        private val REGEX_HMM           = Regex("^([0-9])([0-5]\\d)$")

        /**
         * Normalize a raw time string into HH:MM format.
         * Handles: "11:11" -> "11:11", "1111" -> "11:11", "9:11" -> "09:11", "911" -> "09:11"
         */
        @JvmStatic
        internal fun normalizeTimeFormat(raw: String): String {
            val t = raw.trim()
            // Blank or whitespace-only input returns an empty string instead of failing.
            if (t.isEmpty()) return t
            // Already HH:MM with leading zeros - pass through
            if (REGEX_HHMM_COLON.matches(t)) return t
            // H:MM without leading zero e.g. "9:11"
            val colonMatch = REGEX_H_COLON_MM.matchEntire(t)
            if (colonMatch != null) {
                val h = colonMatch.groupValues[1].padStart(2, '0')
                val m = colonMatch.groupValues[2]
                return "$h:$m"
            }
            // HHMM without colon e.g. "1111"
            val hhmmMatch = REGEX_HHMM.matchEntire(t)
            if (hhmmMatch != null) {
                return "${hhmmMatch.groupValues[1]}:${hhmmMatch.groupValues[2]}"
            }
            // HMM without colon e.g. "911"
            val hmmMatch = REGEX_HMM.matchEntire(t)
            if (hmmMatch != null) {
                val h = hmmMatch.groupValues[1].padStart(2, '0')
                return "$h:${hmmMatch.groupValues[2]}"
            }
            // Input matching no pattern is returned trimmed but otherwise unchanged, e.g. "24:00",
            // "2400" or "7", so the result is not guaranteed to be a valid time.
            return t
        }

        @JvmStatic
        internal fun decidePasswordPolicyOutcome(
            policyAvailable: Boolean,
            policyErrorMsg: String
        ): PasswordPolicyOutcome =
            when {
                // Unavailability is checked first, so any error text is ignored when the policy
                // could not be loaded.
                !policyAvailable -> PasswordPolicyOutcome.POLICY_UNAVAILABLE
                policyErrorMsg.isNotEmpty() -> PasswordPolicyOutcome.VIOLATION
                else -> PasswordPolicyOutcome.PASS
            }

        @JvmStatic
        internal fun buildPasswordPolicyCheck(
            outcome: PasswordPolicyOutcome,
            policyErrorMsg: String,
            unavailableMsg: String
        ): PasswordPolicyCheck = when (outcome) {
            PasswordPolicyOutcome.PASS -> PasswordPolicyCheck.Pass
            PasswordPolicyOutcome.VIOLATION -> PasswordPolicyCheck.Violation(policyErrorMsg)
            PasswordPolicyOutcome.POLICY_UNAVAILABLE -> PasswordPolicyCheck.Unavailable(unavailableMsg)
        }

        @JvmStatic
        internal fun formErrorMessageOf(check: PasswordPolicyCheck): String? = when (check) {
            // Null means the form has no error to show.
            PasswordPolicyCheck.Pass -> null
            is PasswordPolicyCheck.Violation -> check.message
            is PasswordPolicyCheck.Unavailable -> check.message
        }

        fun repeatToDisplay(context: Context, repeat: String): String = when (repeat) {
            "weekend" -> context.getString(R.string.aichat_repeat_weekend)
            "weekday" -> context.getString(R.string.aichat_repeat_weekday)
            "everyday" -> context.getString(R.string.aichat_repeat_everyday)
            "sun" -> context.getString(R.string.aichat_repeat_sun)
            "mon" -> context.getString(R.string.aichat_repeat_mon)
            "tue" -> context.getString(R.string.aichat_repeat_tue)
            "wed" -> context.getString(R.string.aichat_repeat_wed)
            "thu" -> context.getString(R.string.aichat_repeat_thu)
            "fri" -> context.getString(R.string.aichat_repeat_fri)
            "sat" -> context.getString(R.string.aichat_repeat_sat)
            else  -> repeat
        }

        private fun scheduleActionToDisplay(context: Context, action: String): String = when (action) {
            "shutdown" -> context.getString(R.string.aichat_schedule_action_shutdown)
            "sleep"    -> context.getString(R.string.aichat_schedule_action_sleep)
            "power_on" -> context.getString(R.string.aichat_schedule_action_power_on)
            "restart"  -> context.getString(R.string.aichat_schedule_action_restart)
            else       -> action
        }

        fun buildScheduleConfirmMessage(
            context: Context, scheduleAction: String, time: String, date: String?, repeat: String
        ): String {
            val actionDisplay = scheduleActionToDisplay(context, scheduleAction)
            val scheduleTimeDisplay = when {
                // Only a one-off schedule that has a date shows the date, with dashes replaced by
                // slashes. A "once" schedule without a date falls through to the time alone.
                repeat == "once" && !date.isNullOrEmpty() -> date.replace("-", "/") + " " + time
                // Recurring schedules append the localized repeat label. Unknown repeat codes
                // appear as they are.
                repeat != "once" -> "$time (${repeatToDisplay(context, repeat)})"
                else -> time
            }
            return context.getString(R.string.aichat_confirm_schedule_message, actionDisplay, scheduleTimeDisplay)
        }
    }

    enum class PasswordPolicyOutcome {
        PASS,
        VIOLATION,
        POLICY_UNAVAILABLE
    }

    sealed class PasswordPolicyCheck {
        object Pass : PasswordPolicyCheck()
        data class Violation(val message: String) : PasswordPolicyCheck()
        data class Unavailable(val message: String) : PasswordPolicyCheck()
    }

}
