/*
 * Stand-in on-device language model: it is not a language model. It plays the phone's on-device model
 * service (QBW_AiChatAvailability.ModelService) for the AI chat in runs and tests, answering each prompt
 * in the JSON the chat parses. The user's words are the prompt's last line (the chat appends them to
 * its stage prompt). A prompt with a numbered action list ("N. action — ...") is classified against a
 * small fixed vocabulary of the NAS commands (only actions the list names; otherwise "unknown"); any
 * other prompt is a parameter prompt: times, dates, services, targets, user names... are read from the
 * words and only the parameters the prompt names are answered. Dates and times are relative to the
 * prompt's "Current time" / "Today" when it carries one, else to the clock.
 * Install it with QBW_AiChatAvailability.modelService = StandInLanguageModel().
 */
package standin.aimodel

import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import org.json.JSONArray
import org.json.JSONObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

class StandInLanguageModel : QBW_AiChatAvailability.ModelService {

    /** Prompts answered so far, oldest first. */
    val prompts = mutableListOf<String>()

    override suspend fun status() = QBW_AiChatAvailability.Status.AVAILABLE

    override suspend fun download() {}

    override suspend fun generate(prompt: String): String {
        prompts += prompt
        return answer(prompt)
    }

    fun answer(prompt: String): String {
        val words = prompt.trimEnd('\n').substringAfterLast('\n').trim()
        val actions = ACTION_LIST.findAll(prompt).map { it.groupValues[1] }.toSet()
        if (actions.isNotEmpty()) {
            val action = classify(words.lowercase()).takeIf { it in actions } ?: "unknown"
            return JSONObject().put("action", action).toString()
        }
        val out = JSONObject()
        OUTPUT_ACTION.find(prompt)?.let { out.put("action", it.groupValues[1]) }
        val now = referenceTime(prompt)
        for ((key, value) in parameters(words, now)) {
            if (prompt.contains("\"$key\"") || prompt.contains("- $key")) out.put(key, value)
        }
        return out.toString()
    }

    /** The action the words ask for, by the first rule of the vocabulary that matches. */
    private fun classify(w: String): String {
        fun has(vararg p: String) = p.any { Regex(it).containsMatchIn(w) }
        return when {
            has("""\bhelp\b""", "what can you do", "available commands") -> "help"
            has("""\bwake\b""", """(delete|remove) (a |the )?(user|account)""", "backup", "install", "firmware") -> "unknown"
            has("""\b(create|add|new|make)\b.*\b(user|account)\b""") -> "create_user"
            has("schedule") && has("""\b(delete|remove|clear)\b""") -> "delete_power_schedule"
            has("schedule") && has("""\b(enable|disable|turn on|turn off|activate|deactivate|stop|pause|resume)\b""") ->
                "toggle_power_schedule"
            has("""\bpower on\b""", """\bturn on\b""", """\bboot\b(?! time)""") -> "power_on_schedule"
            has("""\bshut ?down\b""", """\bpower off\b""", """\bturn off\b""") -> "shutdown"
            has("""\brestart\b""", """\breboot\b""") -> "restart"
            has("""\bsleep\b""", """\bhibernate\b""", """\bstandby\b""") -> "sleep_nas"
            has("schedule", "boot time") -> "display_power_schedule"
            has("""\bfail""") && has("""\blog ?(in|on)\b""", """\bsign ?in\b""", "attempt") -> "check_login_failures"
            has("""\blog(in|ged in)\b.*\b(history|record|log)""", """\bconnection (history|record|log)""",
                """\baccess (record|log)""", """\bwho logged in\b""", """\b(smb|ftp|ssh|https?|nfs|afp) log ?in\b""") ->
                "check_login_history"
            has("""\bonline\b""", "connected users", "who is using", """\b(smb|ftp|ssh|https?|nfs|afp) users\b""") ->
                "display_online_users"
            has("storage", "disk space", "free space", "capacity", """\bvolume""", "disk usage") -> "display_storage"
            has("""\bcpu\b""", """\bmemory\b""", """\bram\b""", "uptime", "system info", "system status",
                "temperature", "how long") -> "display_system_info"
            has("""\blogs?\b""", """\berrors?\b""", """\bwarnings?\b""", """\bevents?\b""") -> "display_system_logs"
            has("""\blocate\b""", """\bbeep\b""", """\bfind (my |the )?nas\b""", "where is") -> "locate_nas"
            else -> "unknown"
        }
    }

    /** Every parameter the words give, normalised (times HH:mm, dates yyyy-MM-dd). */
    private fun parameters(words: String, now: LocalDateTime): Map<String, Any> {
        val w = words.lowercase()
        val p = linkedMapOf<String, Any>()
        // Times and dates to act on (future).
        val relative = Regex("""\bin (\d+) ?(minutes?|mins?|hours?|hrs?)\b""").find(w)
        if (relative != null) {
            val n = relative.groupValues[1].toLong()
            val at = if (relative.groupValues[2].startsWith("h")) now.plusHours(n) else now.plusMinutes(n)
            p["schedule_time"] = at.format(HHMM)
            p["schedule_date"] = at.toLocalDate().toString()
        } else {
            time(w)?.let { p["schedule_time"] = it.format(HHMM) }
            futureDate(w, now.toLocalDate())?.let { p["schedule_date"] = it.toString() }
        }
        if (Regex("""\b(now|immediately|right away)\b""").containsMatchIn(w)) p["immediate"] = "true"
        repeat(w)?.let { p["repeat"] = it }
        // Ranges to look back over (past).
        val past = pastDates(w, now.toLocalDate())
        past.getOrNull(0)?.let { p["start_date"] = it.toString() }
        past.getOrNull(1)?.let { p["end_date"] = it.toString() }
        Regex("""\b(?:last|past) (\d+) ?(hours?|days?)\b""").find(w)?.let {
            val n = it.groupValues[1].toInt()
            p["hours"] = (if (it.groupValues[2].startsWith("d")) n * 24 else n).toString()
        } ?: Regex("""\b(?:last|past) (week|day)\b""").find(w)?.let {
            p["hours"] = if (it.groupValues[1] == "week") "168" else "24"
        }
        Regex("""\b(?:at least|more than|over) (\d+) (?:times|failures|attempts)""").find(w)?.let {
            p["threshold"] = it.groupValues[1]
        }
        when {
            Regex("""\berrors?\b""").containsMatchIn(w) -> p["log_type"] = "error"
            Regex("""\bwarnings?\b""").containsMatchIn(w) -> p["log_type"] = "warning"
            Regex("""\binfo(rmation)?\b""").containsMatchIn(w) -> p["log_type"] = "info"
            Regex("""\blog ?in (records?|logs?)\b""").containsMatchIn(w) -> p["log_type"] = "login_logs"
        }
        SERVICES.firstOrNull { Regex("""\b${it.lowercase()}\b""").containsMatchIn(w) }?.let { p["service"] = it }
        when {
            Regex("""\b(enable|turn on|activate|resume)\b""").containsMatchIn(w) -> p["enabled"] = "true"
            Regex("""\b(disable|turn off|deactivate|stop|pause)\b""").containsMatchIn(w) -> p["enabled"] = "false"
        }
        target(w)?.let { p["target"] = it }
        Regex("""\b(?:user(?:name)?|account)\s+(?:named\s+|called\s+)?([A-Za-z0-9_-]+)""", RegexOption.IGNORE_CASE)
            .findAll(words).map { it.groupValues[1] }.firstOrNull { it.lowercase() !in NOT_NAMES }
            ?.let { p["username"] = it }
        Regex("""\bpassword\s+(?:is\s+)?(\S+)""", RegexOption.IGNORE_CASE).find(words)?.let { p["password"] = it.groupValues[1] }
        val info = listOf("cpu" to """\bcpu\b""", "memory" to """\b(memory|ram)\b""", "uptime" to """\buptime|how long\b""")
            .filter { Regex(it.second).containsMatchIn(w) }.map { it.first }
        if (info.isNotEmpty()) p["info_type"] = JSONArray(info)
        return p
    }

    private fun time(w: String): LocalTime? {
        Regex("""\b(\d{1,2}):(\d{2})\s*(am|pm)?\b""").find(w)?.let {
            return clock(it.groupValues[1].toInt(), it.groupValues[2].toInt(), it.groupValues[3])
        }
        Regex("""\b(\d{1,2})\s*(am|pm)\b""").find(w)?.let { return clock(it.groupValues[1].toInt(), 0, it.groupValues[2]) }
        Regex("""\bat (\d{3,4})\b""").find(w)?.let {
            val digits = it.groupValues[1].padStart(4, '0')
            return clock(digits.substring(0, 2).toInt(), digits.substring(2).toInt(), "")
        }
        if (Regex("""\bnoon\b""").containsMatchIn(w)) return LocalTime.NOON
        if (Regex("""\bmidnight\b""").containsMatchIn(w)) return LocalTime.MIDNIGHT
        return null
    }

    private fun clock(hour: Int, minute: Int, half: String): LocalTime? {
        val h = when {
            half == "pm" && hour < 12 -> hour + 12
            half == "am" && hour == 12 -> 0
            else -> hour
        }
        return if (h in 0..23 && minute in 0..59) LocalTime.of(h, minute) else null
    }

    private fun futureDate(w: String, today: LocalDate): LocalDate? {
        explicitDate(w, today)?.let { return it }
        return when {
            w.contains("day after tomorrow") -> today.plusDays(2)
            w.contains("tomorrow") -> today.plusDays(1)
            Regex("""\b(today|tonight)\b""").containsMatchIn(w) -> today
            else -> Regex("""\bin (\d+) days?\b""").find(w)?.let { today.plusDays(it.groupValues[1].toLong()) }
                ?: Regex("""\b(?:next|on) (monday|tuesday|wednesday|thursday|friday|saturday|sunday)\b""").find(w)?.let {
                    today.with(TemporalAdjusters.next(DayOfWeek.valueOf(it.groupValues[1].uppercase())))
                }
        }
    }

    private fun pastDates(w: String, today: LocalDate): List<LocalDate> {
        val dates = mutableListOf<Pair<Int, LocalDate>>()
        Regex("""\b(\d{4})-(\d{1,2})-(\d{1,2})\b|\b(\d{1,2})/(\d{1,2})\b""").findAll(w).forEach { m ->
            explicitDate(m.value, today)?.let { dates += m.range.first to it }
        }
        Regex("""\byesterday\b""").find(w)?.let { dates += it.range.first to today.minusDays(1) }
        Regex("""\b(\d+) days? ago\b""").find(w)?.let { dates += it.range.first to today.minusDays(it.groupValues[1].toLong()) }
        if (dates.isEmpty()) Regex("""\btoday\b""").find(w)?.let { dates += it.range.first to today }
        return dates.sortedBy { it.first }.map { it.second }
    }

    private fun explicitDate(w: String, today: LocalDate): LocalDate? {
        Regex("""\b(\d{4})-(\d{1,2})-(\d{1,2})\b""").find(w)?.let {
            return runCatching { LocalDate.of(it.groupValues[1].toInt(), it.groupValues[2].toInt(), it.groupValues[3].toInt()) }.getOrNull()
        }
        Regex("""\b(\d{1,2})/(\d{1,2})\b""").find(w)?.let {
            return runCatching { LocalDate.of(today.year, it.groupValues[1].toInt(), it.groupValues[2].toInt()) }.getOrNull()
        }
        return null
    }

    private fun repeat(w: String): String? = when {
        Regex("""\b(every ?day|daily)\b""").containsMatchIn(w) -> "everyday"
        Regex("""\b(every )?weekdays?\b""").containsMatchIn(w) -> "weekday"
        Regex("""\b(every )?weekends?\b""").containsMatchIn(w) -> "weekend"
        else -> Regex("""\bevery (mon|tue|wed|thu|fri|sat|sun)""").find(w)?.groupValues?.get(1)
    }

    private fun target(w: String): String? {
        if (Regex("""\b(all|every)\b""").containsMatchIn(w)) return "all"
        if (Regex("""\b(expired|past|old)\b""").containsMatchIn(w)) return "expired"
        Regex("""\b(?:schedule|number|no\.?|#)\s*(\d+)\b|#(\d+)""").find(w)?.let {
            return it.groupValues[1].ifEmpty { it.groupValues[2] }
        }
        Regex("""\b(\d+)(?:st|nd|rd|th)\b""").find(w)?.let { return it.groupValues[1] }
        ORDINALS.entries.firstOrNull { Regex("""\b${it.key}\b""").containsMatchIn(w) }?.let { return it.value }
        return null
    }

    /** The prompt's "Current time" or "Today" when it carries one, else the clock. */
    private fun referenceTime(prompt: String): LocalDateTime {
        Regex("""(\d{4}-\d{2}-\d{2}) (\d{2}:\d{2})""").find(prompt)?.let {
            return LocalDateTime.of(LocalDate.parse(it.groupValues[1]), LocalTime.parse(it.groupValues[2]))
        }
        Regex("""Today：\s*(\d{4}-\d{2}-\d{2})""").find(prompt)?.let {
            return LocalDateTime.of(LocalDate.parse(it.groupValues[1]), LocalTime.now().withSecond(0).withNano(0))
        }
        return LocalDateTime.now().withSecond(0).withNano(0)
    }

    companion object {
        private val ACTION_LIST = Regex("""(?m)^\s*\d+\.\s+([a-z_]+)\s+—""")
        private val OUTPUT_ACTION = Regex("""\{"action":"([a-z_]+)"""")
        private val HHMM = DateTimeFormatter.ofPattern("HH:mm")
        private val SERVICES = listOf("SMB", "FTP", "SSH", "HTTPS", "HTTP", "NFS", "AFP", "TELNET")
        private val NOT_NAMES = setOf("other", "another", "new", "one", "more", "a", "an", "the", "with",
            "password", "account", "user", "named", "called", "for", "and")
        private val ORDINALS = linkedMapOf("first" to "1", "second" to "2", "third" to "3", "fourth" to "4",
            "fifth" to "5", "sixth" to "6", "seventh" to "7", "eighth" to "8", "ninth" to "9", "tenth" to "10")
    }
}
