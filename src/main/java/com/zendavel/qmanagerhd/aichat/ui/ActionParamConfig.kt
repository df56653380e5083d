/*
 * Supplies, for each chat action name, the prompts and parameter rules used to pull that action's
 * parameters out of a user's message with a language model and then normalise any dates and times.
 * getConfigs builds every entry in one pass from today's date, yesterday and tomorrow, the current
 * year and a seventeen-day mini-calendar. It keeps the resulting map in two volatile fields until
 * the local date changes. The schedulable power actions shutdown, restart and sleep_nas share one
 * template, buildPowerActionConfig, while the other actions spell out their Config inline.
 * getConfig reads through the same cache and returns null for an action name with no entry.
 */
package com.zendavel.qmanagerhd.aichat.ui

import com.zendavel.qmanager.R
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * =====================================================================
 *  ActionParamConfig — param configs for each action type
 * =====================================================================
 *
 * To add a new action that needs parameter collection:
 *   1. Add a new method or entry in [buildConfigs]
 *   2. Define [Config] with paramPrompt, requiredParams, etc.
 *
 * paramPrompt guidelines:
 *   - Bilingual (Chinese + English)
 *   - State output format at the top
 *   - List examples (input → output)
 *   - Clarify what NOT to extract
 *   - Dynamic values (date, mini-calendar) are injected automatically by
 *     buildConfigs() — do NOT hardcode dates in individual prompts
 */
object ActionParamConfig {

    /**
     * Holds one action's parameter-collection setup. paramPrompt is the system prompt for
     * extraction, requiredParams names keys that must be present, and paramQuestions ties a key to
     * a question string read from resources. The remaining fields add conditional requirements and
     * an optional conversion step. Every field except paramPrompt has an empty or null default. So
     * display_online_users and create_user, which pass only a prompt, have no required keys, no
     * questions and no conversion prompt.
     */
    data class Config(
        val paramPrompt: String,
        val requiredParams: List<String> = emptyList(),
        val paramQuestions: Map<String, String> = emptyMap(),
        /**
         * Conditional required params: param name → predicate on current params.
         * The param counts as required when the predicate returns true, e.g. for
         * power_on_schedule schedule_time is required only when neither
         * schedule_date nor repeat is present.
         * Example:
         *   mapOf("schedule_time" to {
         *       !it.containsKey("schedule_date") && !it.containsKey("repeat")
         *   })
         */
        val conditionalRequiredParams: Map<String, (Map<String, String>) -> Boolean> = emptyMap(),
        /**
         * System prompt for converting natural-language date/time params to
         * standard formats.
         * - null = no conversion needed
         */
        val dateTimePrompt: String? = null,
        /** Param keys that need date/time conversion (e.g. ["schedule_time", "schedule_date"]) */
        val dateTimeParams: List<String> = emptyList()
    )

    // ── Cache ────────────────────────────────────────────────────────
    // Configs depend on today's date (dynamic mini-calendar). Cache the
    // result so repeated calls within the same day reuse the same object.
    @Volatile private var cachedConfigs: Map<String, Config>? = null
    /**
     * Holds the calendar day the cached map was built for, and is compared with LocalDate.now() on
     * every call. The cache is keyed by date alone. A Context passed on a later call the same day
     * is never read, so question strings stay as resolved from the context used at build time.
     * Both fields start null, so the first call always builds.
     */
    @Volatile private var cachedDate: LocalDate? = null

    /** Returns all configs, rebuilding the cache if the date rolled over. */
    fun getConfigs(context: android.content.Context): Map<String, Config> {
        // LocalDate.now() uses the system clock in the default time zone. So "today", and
        // therefore the moment the cache is considered stale, follow the device's zone setting.
        val today = LocalDate.now()
        // Reads the volatile field once into a local. The null check and the returned value then
        // refer to the same map, even if another thread replaces the field in between.
        val cached = cachedConfigs
        // Returns the cached map only when one exists and was built for this exact day. A
        // differing date, later or earlier (for example after the clock is set back), falls
        // through to a full rebuild.
        if (cached != null && cachedDate == today) return cached

        // LocalDate.toString gives ISO-8601 "yyyy-MM-dd". This is the same shape the conversion
        // prompts ask the model to produce for schedule_date, start_date and end_date, so the
        // embedded examples show the target format literally.
        val todayStr = today.toString()
        // plusDays crosses month and year boundaries, so on the last day of a year this string
        // already carries the next year. It fills the 明天/tomorrow examples in the power-action
        // conversion prompt.
        val tomorrowStr = today.plusDays(1).toString()
        // Fills the 昨天/yesterday examples in the login-failure and login-history conversion
        // prompts. Like tomorrowStr, it is computed once per rebuild, not per request.
        val yesterdayStr = today.minusDays(1).toString()
        // Only the year number, used to complete month/day inputs such as 3/4 or 12/5 into full
        // dates in the examples. It is always today's year, even for an M/D date that has already
        // passed this year.
        val currentYear = today.year.toString()
        // Rendered once per rebuild and embedded unchanged in both the shared power-action
        // conversion prompt and the power_on_schedule one. This gives the model concrete dates for
        // phrases like 下週三 or next Wednesday.
        val miniCalendar = buildMiniCalendar(today)

        // The context is used here to resolve question strings with getString, so those texts
        // become plain Strings frozen into the Config values until the next rebuild.
        val configs = buildConfigs(context, todayStr, tomorrowStr, yesterdayStr, currentYear, miniCalendar)
        // Both cache fields are assigned only after buildConfigs returns. If building throws, for
        // example on a missing string resource, the previous map and date stay in place and the
        // next call tries again.
        cachedConfigs = configs
        // The date is written after the map. A caller that reads the new date therefore finds a
        // non-null map in cachedConfigs.
        cachedDate = today
        return configs
    }

    /**
     * Produces one line per day, from three days before today to thirteen days after, joined with
     * newlines. Each line holds the ISO date and a bilingual weekday, plus a bilingual relative
     * label for four of the days. With today on a Wednesday, the offset 0 line reads "<today's ISO
     * date> 週三/Wed（今天/today）". The offset 5 line has only a date and "週一/Mon", because five days
     * after a Wednesday is a Monday.
     */
    private fun buildMiniCalendar(today: LocalDate) : String {
        // Lists all seven DayOfWeek constants, so the lookup in the line template always finds a
        // name. A constant left out would be interpolated as the text "null".
        val weekdayNames = mapOf(
            DayOfWeek.MONDAY to "週一/Mon", DayOfWeek.TUESDAY to "週二/Tue",
            DayOfWeek.WEDNESDAY to "週三/Wed", DayOfWeek.THURSDAY to "週四/Thu",
            DayOfWeek.FRIDAY to "週五/Fri", DayOfWeek.SATURDAY to "週六/Sat",
            DayOfWeek.SUNDAY to "週日/Sun"
        )
        // -3L..13L is an inclusive LongRange, so it yields 17 lines. The offsets are Long to match
        // plusDays(Long), and negative values step backwards, covering the three days before
        // today.
        return (-3L..13L).joinToString("\n") { offset ->
            val date = today.plusDays(offset)
            // Only offsets -1, 0, 1 and 2 receive a label. Offsets -3, -2 and 3 through 13 get the
            // empty string, so their lines end right after the weekday.
            val label = when (offset) {
                -1L -> "（昨天/yesterday）"
                // The today marker lets the model anchor relative phrases without recomputing the
                // weekday itself. The conversion prompts also state today's date separately.
                0L -> "（今天/today）"
                1L -> "（明天/tomorrow）"
                // The 後天/day after tomorrow label matches the relative-day wording the conversion
                // prompt lists, so that phrase maps to a visible calendar line.
                2L -> "（後天/day after tomorrow）"
                else -> ""
            }
            "${date} ${weekdayNames[date.dayOfWeek]}$label"
        }
    }

    /**
     * Build the param extraction prompt, conversion prompt, and required params
     * for a power-action (shutdown / restart / sleep_nas).
     *
     * New schedule-capable action? Just call this helper with the right [action],
     * [actionDesc], and [verbAliases].
     */
    private fun buildPowerActionConfig(
        context: android.content.Context,
        action: String,
        actionDesc: String,
        verbAliases: List<String>,
        exampleTime: String,
        convertedTime: String,
        today: String,
        tomorrow: String,
        currentYear: String,
        miniCalendar: String,
        extraExamples: String = "",
        extraDateTimeExamples: String = "",
        scheduleTimeStringRes: Int = R.string.aichat_question_schedule_time
    ): Config {

        // Build the "immediate" verb examples
        val immediateVerbs = verbAliases.joinToString("\n") { verb ->
            "「立即$verb」→ {\"action\":\"$action\",\"immediate\":\"true\"}"
        }

        // The extraction prompt asks only for the user's raw phrases; turning them into HH:mm and
        // YYYY-MM-DD is left to convertedPrompt. immediateVerbs is interpolated twice: under the
        // rules, where only its first line gets the "- " prefix, and again under the examples.
        // With verbAliases ["重啟", "重開機"], it expands to two lines mapping 「立即重啟」 and 「立即重開機」 to
        // {"action":"restart","immediate":"true"}. The bare-verb and scheduled examples use only
        // the first alias. trimIndent drops the leading blank line and a trailing blank line; the
        // body sits at column zero, so no indentation is removed.
        val paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要${actionDesc}，從輸入中抽取排程參數，只輸出 JSON。
The user may input in Chinese or English.

【輸出格式/Output format】
{"action":"$action", ...params}

【參數/Parameters】
- schedule_time（時刻/time-of-day，如「晚上11點」「11pm」「23:00」，有提到才輸出）
- schedule_date（日期/date，如「明天」「tomorrow」「3月25日」「March 25」，有提到才輸出）
- repeat = "once"（預設 "once"；週期性排程暫不支援）
  · 特定日期（如「明天」「tomorrow」「3月25日」）→ "once"（搭配 schedule_date）

【規則/Rules】
- 只需提取使用者輸入中的【原始自然語言】，不要轉換格式
- 時間、日期的正確轉換會在 Stage 3 進行
- immediate = "true"（使用者明確表達「立即」「馬上」「now」「immediately」等急迫意圖時設為 "true"，否則不輸出此參數）
- $immediateVerbs
- 只說「${verbAliases.first()}」（沒有立即/馬上/now）→ {"action":"$action"}（不輸出 immediate）
- ❌ 若沒提到具體時間，絕對不要輸出 schedule_time
- ❌ 若沒提到具體日期或天數，絕對不要輸出 schedule_date
- 「下週X」「明天」「tomorrow」「後天」「in 3 days」「next Wednesday」都是【日期】→ 放 schedule_date，絕對不能放 schedule_time
- schedule_time 只能是【時刻】，如「8點」「8am」「23:00」「凌晨3點」「中午」「noon」「下午2點半」
- ✅ 純 24 小時制時間字串都是【完整有效】的 schedule_time，必須原樣輸出（不要當成日期、不要丟棄、不要拆解）：
    · HH:mm（含冒號）：如「12:19」「09:30」「16:50」「23:45」
    · HHmm（4 位數字不含冒號）：如「1800」「2000」「0800」
    · HMM（3 位數字不含冒號）：如「800」「900」「130」
    · H:mm（單位數小時 + 冒號）：如「8:30」「9:45」
- ✅ A bare 24-hour time string is a complete valid schedule_time — output as-is. Formats include "HH:mm" (e.g. "12:19", "23:45"), "HHmm" (e.g. "1800", "2000"), "HMM" (e.g. "800", "900") and "H:mm" (e.g. "8:30"). Never treat any of these as a date.
- ✅ 分鐘可以是任意值（00–59），不限於整點

【範例/Examples】
$immediateVerbs
「現在${verbAliases.first()}」→ {"action":"$action","immediate":"true"}
"${verbAliases.first()} now" → {"action":"$action","immediate":"true"}
「${verbAliases.first()}」→ {"action":"$action"}
「明天${exampleTime}${verbAliases.first()}」→ {"action":"$action","schedule_time":"$exampleTime","schedule_date":"明天"}
"${verbAliases.first()} tomorrow at $exampleTime" → {"action":"$action","schedule_time":"$exampleTime","schedule_date":"tomorrow"}
「下週三${verbAliases.first()}」→ {"action":"$action","schedule_date":"下週三","repeat":"once"}
"${verbAliases.first()} next Wednesday" → {"action":"$action","schedule_date":"next Wednesday","repeat":"once"}
「三天後${verbAliases.first()}」→ {"action":"$action","schedule_date":"三天後","repeat":"once"}
"${verbAliases.first()} in 3 days" → {"action":"$action","schedule_date":"in 3 days","repeat":"once"}
「8/6 00:00」→ {"action":"$action","schedule_time":"00:00","schedule_date":"8/6"}
「12:19」→ {"action":"$action","schedule_time":"12:19"}
「09:30」→ {"action":"$action","schedule_time":"09:30"}
「16:50」→ {"action":"$action","schedule_time":"16:50"}
"23:45" → {"action":"$action","schedule_time":"23:45"}
「1800」→ {"action":"$action","schedule_time":"1800"}
「2000」→ {"action":"$action","schedule_time":"2000"}
「800」→ {"action":"$action","schedule_time":"800"}
「8:30」→ {"action":"$action","schedule_time":"8:30"}
"1800" → {"action":"$action","schedule_time":"1800"}
$extraExamples

""".trimIndent()

        // Conversion prompt (bilingual, with tomorrow date and M/D examples)
        val convertedPrompt = """
你是日期時間轉換器/You are a date-time converter。將輸入參數轉為標準格式，只輸出 JSON，禁止補充輸入中不存在的參數。

今天/Today：$today

【轉換規則/Conversion rules】
- schedule_time → "HH:mm"（24小時制/24-hour format）
  · ✅ 已是 HH:mm 格式（如「12:19」「09:30」「23:45」）→ 原樣保留，不要改動
  · ✅ Already in HH:mm form (e.g. "12:19", "09:30", "23:45") → keep as-is, do NOT modify
  · HHmm（4-digit 無冒號）→ 加冒號：「1800」→「18:00」、「2000」→「20:00」、「0800」→「08:00」
  · HMM（3-digit 無冒號）→ 補零並加冒號：「800」→「08:00」、「900」→「09:00」、「130」→「01:30」
  · H:mm（單位數小時 + 冒號）→ 補零：「8:30」→「08:30」、「9:45」→「09:45」
  · 下午/晚上/pm N 點 = (N+12):00；凌晨/早上/am N 點 = N:00；中午/noon = 12:00
  · 相對時間（如「3小時後」「in 3 hours」）→ 從現在計算
- schedule_date → "YYYY-MM-DD"
  · M/D 格式：斜線【前】為月（M=1-12）、斜線【後】為日（D=1-31），絕對不可反向解讀
  · 例：12/5 = 12月5日 → ${currentYear}-12-05；5/12 = 5月12日 → ${currentYear}-05-12（兩者不同）
  · M/D format: month BEFORE slash, day AFTER. NEVER swap.
  · 相對天數從 $today 計算（明天/tomorrow, 後天/day after tomorrow, N天後/in N days）
  · 已是標準格式則不變
  · 日曆參考/Calendar:
$miniCalendar
- repeat → 保持原值/keep original

【輸出格式/Output format】{"action":"$action", ...僅輸入中存在的參數/only params from input}

【範例/Examples】
輸入/Input：schedule_time=$exampleTime, schedule_date=明天
輸出/Output：{"action":"$action","schedule_time":"$convertedTime","schedule_date":"$tomorrow"}

輸入/Input：schedule_time=$exampleTime, schedule_date=tomorrow
輸出/Output：{"action":"$action","schedule_time":"$convertedTime","schedule_date":"$tomorrow"}

輸入/Input：schedule_time=$exampleTime, repeat=everyday
輸出/Output：{"action":"$action","schedule_time":"$convertedTime","repeat":"everyday"}

輸入/Input：schedule_time=$convertedTime, schedule_date=3/4
輸出/Output：{"action":"$action","schedule_time":"$convertedTime","schedule_date":"$currentYear-03-04"}

輸入/Input：schedule_time=12:19
輸出/Output：{"action":"$action","schedule_time":"12:19"}

輸入/Input：schedule_time=16:50
輸出/Output：{"action":"$action","schedule_time":"16:50"}

輸入/Input：schedule_time=1800
輸出/Output：{"action":"$action","schedule_time":"18:00"}

輸入/Input：schedule_time=2000
輸出/Output：{"action":"$action","schedule_time":"20:00"}

輸入/Input：schedule_time=800
輸出/Output：{"action":"$action","schedule_time":"08:00"}

輸入/Input：schedule_time=8:30
輸出/Output：{"action":"$action","schedule_time":"08:30"}

輸入/Input：schedule_time=早上7點
輸出/Output：{"action":"$action","schedule_time":"07:00"}

輸入/Input：schedule_time=下午6點
輸出/Output：{"action":"$action","schedule_time":"18:00"}

輸入/Input：schedule_time=下午8點
輸出/Output：{"action":"$action","schedule_time":"20:00"}

輸入/Input：schedule_time=晚上9點
輸出/Output：{"action":"$action","schedule_time":"21:00"}

輸入/Input：schedule_time=8pm
輸出/Output：{"action":"$action","schedule_time":"20:00"}

輸入/Input：schedule_time=7am
輸出/Output：{"action":"$action","schedule_time":"07:00"}

輸入/Input：schedule_date=12/5
輸出/Output：{"action":"$action","schedule_date":"$currentYear-12-05"}

輸入/Input：schedule_date=5/12
輸出/Output：{"action":"$action","schedule_date":"$currentYear-05-12"}

輸入/Input：schedule_date=11/3
輸出/Output：{"action":"$action","schedule_date":"$currentYear-11-03"}

${extraDateTimeExamples}輸入/Input：(無參數/no params)
輸出/Output：{"action":"$action"}


""".trimIndent()

        // Creates no unconditional required keys. schedule_time is the only key given a question,
        // so a missing schedule_date has no question attached. dateTimeParams marks schedule_time
        // and schedule_date for the conversion prompt. extraDateTimeExamples is spliced directly
        // before the no-params example. After trimIndent, the restart and sleep_nas strings reduce
        // to their two example lines followed by one blank line, which keeps the examples
        // separated. linkedMapOf preserves insertion order when the conditional map is iterated.
        return Config(
            paramPrompt = paramPrompt,
            requiredParams = emptyList(),
            paramQuestions = mapOf(
                "schedule_time" to context.getString(scheduleTimeStringRes)
            ),
            conditionalRequiredParams = linkedMapOf(
                // schedule_time is required for a recurring schedule that has no date
                "schedule_time" to { params ->
                    val repeat = params["repeat"]
                    // repeat counts as recurring only when present, non-empty and not "once". A
                    // missing repeat or the extraction prompt's default "once" makes the whole
                    // predicate false at once.
                    val hasRepeat = !repeat.isNullOrEmpty() && repeat != "once"
                    // isNullOrEmpty treats an empty schedule_date the same as a missing one. This
                    // differs from the containsKey checks in the power_on_schedule predicate,
                    // where a key with an empty value still counts as present.
                    val hasDate = !params["schedule_date"].isNullOrEmpty()
                    // Here are worked cases. {"repeat":"everyday"} gives true, so schedule_time
                    // becomes required. {"repeat":"everyday","schedule_date":"明天"} gives false.
                    // {"repeat":"once"} gives false. An empty map gives false, so a bare shutdown
                    // request is not asked for a time; power_on_schedule's predicate returns true
                    // for an empty map. The last clause also makes the predicate false once
                    // schedule_time holds any non-empty value.
                    hasRepeat && !hasDate && params["schedule_time"].isNullOrEmpty()
                }
            ),
            dateTimePrompt = convertedPrompt,
            dateTimeParams = listOf("schedule_time", "schedule_date")
        )
    }

    /**
     * Builds all param-collection configs, parameterized by today's date.
     * Called from [getConfigs], which rebuilds them after a date rollover.
     */
    private fun buildConfigs(
        context: android.content.Context,
        today: String,          // today.toString()
        tomorrow: String,       // today.plusDays(1).toString()
        yesterday: String,      // today.minusDays(1).toString()
        currentYear: String,    // today.year.toString()
        miniCalendar: String    // bilingual mini-calendar (3 days back, 13 days ahead)
    ): Map<String, Config> = mapOf(
        "shutdown" to buildPowerActionConfig(
            context, action = "shutdown", actionDesc = "關機",
            verbAliases = listOf("關機", "馬上關機"),
            exampleTime = "晚上11點", convertedTime = "23:00",
            today = today, tomorrow = tomorrow, currentYear = currentYear, miniCalendar = miniCalendar,
            scheduleTimeStringRes = R.string.aichat_question_shutdown_time
        ),

        "restart" to buildPowerActionConfig(
            context, action = "restart", actionDesc = "重啟 NAS",
            verbAliases = listOf("重啟", "重開機"),
            exampleTime = "凌晨3點", convertedTime = "03:00",
            today = today, tomorrow = tomorrow, currentYear = currentYear, miniCalendar = miniCalendar,
            extraDateTimeExamples = """
輸入：schedule_date=6/8
輸出：{"action":"restart","schedule_date":"$currentYear-06-08"}


""".trimIndent()
        ),

        // ── Power On Schedule ────────────────────────────────────
        "power_on_schedule" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要建立開機排程，從輸入中抽取參數，只輸出 JSON。
The user may input in Chinese or English.

【輸出格式/Output format】
{"action":"power_on_schedule", ...params}

【參數/Parameters】
- schedule_time（時刻/time-of-day，如「早上8點」「8am」「08:00」，有提到才輸出）
- repeat = "once"（預設 "once"；週期性排程暫不支援）
  · 特定日期（如「明天」「tomorrow」「3月25日」）→ "once"（搭配 schedule_date）
- schedule_date（日期/date，如「明天」「tomorrow」「3月25日」，有提到才輸出）

【規則/Rules】
- 只需提取使用者輸入中的【原始自然語言】，不要轉換格式
- ❌ 若沒提到具體時間，絕對不要輸出 schedule_time
- ❌ 若沒提到具體日期，絕對不要輸出 schedule_date
- ❌ 禁止自行補充使用者沒說的參數
- 「下週X」「明天」「tomorrow」「next Wednesday」「in 3 days」都是【日期】→ schedule_date
- schedule_time 只能是【時刻】，如「8點」「8am」「23:00」「中午」「noon」
- ✅ 純 24 小時制時間字串都是【完整有效】的 schedule_time，必須原樣輸出（不要當成日期、不要丟棄、不要拆解）：
    · HH:mm（含冒號）：如「12:19」「08:00」「23:45」
    · HHmm（4 位數字不含冒號）：如「1800」「2000」「0800」
    · HMM（3 位數字不含冒號）：如「800」「900」「130」
    · H:mm（單位數小時 + 冒號）：如「8:30」「9:45」
- ✅ A bare 24-hour time string is a complete valid schedule_time — output as-is. Formats include "HH:mm" ("12:19", "23:45"), "HHmm" ("1800", "0800"), "HMM" ("800") and "H:mm" ("8:30"). Never treat any of these as a date.
- ✅ 分鐘可以是任意值（00–59），不限於整點

【範例/Examples】
「下週四開機」→ {"action":"power_on_schedule","repeat":"once","schedule_date":"下週四"}
"power on next Thursday" → {"action":"power_on_schedule","repeat":"once","schedule_date":"next Thursday"}
「明天開機」→ {"action":"power_on_schedule","repeat":"once","schedule_date":"明天"}
"power on tomorrow" → {"action":"power_on_schedule","repeat":"once","schedule_date":"tomorrow"}
「建立開機排程」→ {"action":"power_on_schedule"}
「8/6 00:00」→ {"action":"power_on_schedule","schedule_time":"00:00","schedule_date":"8/6"}
「12:19」→ {"action":"power_on_schedule","schedule_time":"12:19"}
「08:00」→ {"action":"power_on_schedule","schedule_time":"08:00"}
"23:45" → {"action":"power_on_schedule","schedule_time":"23:45"}
「1800」→ {"action":"power_on_schedule","schedule_time":"1800"}
「2000」→ {"action":"power_on_schedule","schedule_time":"2000"}
「800」→ {"action":"power_on_schedule","schedule_time":"800"}
「8:30」→ {"action":"power_on_schedule","schedule_time":"8:30"}
"1800" → {"action":"power_on_schedule","schedule_time":"1800"}


""".trimIndent(),
            requiredParams = emptyList(),
            paramQuestions = mapOf("schedule_time" to context.getString(R.string.aichat_question_power_on_time)),
            // schedule_time is required only when there are no schedule hints
            conditionalRequiredParams = linkedMapOf(
                "schedule_time" to { params -> !params.containsKey("schedule_date") && !params.containsKey("repeat") }
            ),
            dateTimePrompt = """
你是日期時間轉換器/You are a date-time converter。將輸入參數轉為標準格式，只輸出 JSON，禁止補充輸入中不存在的參數。

今天/Today：$today

【轉換規則/Conversion rules】
- schedule_time → "HH:mm"（24小時制/24-hour format）
  · ✅ 已是 HH:mm 格式（如「12:19」「08:00」「23:45」）→ 原樣保留，不要改動
  · ✅ Already in HH:mm form (e.g. "12:19", "08:00", "23:45") → keep as-is, do NOT modify
  · HHmm（4-digit 無冒號）→ 加冒號：「1800」→「18:00」、「2000」→「20:00」、「0800」→「08:00」
  · HMM（3-digit 無冒號）→ 補零並加冒號：「800」→「08:00」、「900」→「09:00」、「130」→「01:30」
  · H:mm（單位數小時 + 冒號）→ 補零：「8:30」→「08:30」、「9:45」→「09:45」
  · 下午/晚上/pm N 點 = (N+12):00；凌晨/早上/am N 點 = N:00；中午/noon = 12:00
- schedule_date → "YYYY-MM-DD"
  · 明天/tomorrow, 後天/day after tomorrow, N天後/in N days → 從 $today 計算
  · M/D 格式：斜線【前】為月（M=1-12）、斜線【後】為日（D=1-31），絕對不可反向解讀
  · 例：12/5 = 12月5日 → ${currentYear}-12-05；5/12 = 5月12日 → ${currentYear}-05-12（兩者不同）
  · M/D format: month BEFORE slash, day AFTER. NEVER swap.
  · 日曆參考/Calendar:
$miniCalendar
- repeat → 保持原值/keep original

【輸出格式/Output format】{"action":"power_on_schedule", ...僅輸入中存在的參數}

【範例/Examples】
輸入/Input：schedule_time=早上8點, schedule_date=明天
輸出/Output：{"action":"power_on_schedule","schedule_time":"08:00","schedule_date":"$tomorrow"}

輸入/Input：schedule_time=8am, schedule_date=tomorrow
輸出/Output：{"action":"power_on_schedule","schedule_time":"08:00","schedule_date":"$tomorrow"}

輸入/Input：schedule_time=12:00, schedule_date=3/4
輸出/Output：{"action":"power_on_schedule","schedule_time":"12:00","schedule_date":"$currentYear-03-04"}

輸入/Input：schedule_time=12:19
輸出/Output：{"action":"power_on_schedule","schedule_time":"12:19"}

輸入/Input：schedule_time=08:00
輸出/Output：{"action":"power_on_schedule","schedule_time":"08:00"}

輸入/Input：schedule_time=1800
輸出/Output：{"action":"power_on_schedule","schedule_time":"18:00"}

輸入/Input：schedule_time=2000
輸出/Output：{"action":"power_on_schedule","schedule_time":"20:00"}

輸入/Input：schedule_time=800
輸出/Output：{"action":"power_on_schedule","schedule_time":"08:00"}

輸入/Input：schedule_time=8:30
輸出/Output：{"action":"power_on_schedule","schedule_time":"08:30"}

輸入/Input：schedule_time=早上7點
輸出/Output：{"action":"power_on_schedule","schedule_time":"07:00"}

輸入/Input：schedule_time=下午6點
輸出/Output：{"action":"power_on_schedule","schedule_time":"18:00"}

輸入/Input：schedule_time=下午8點
輸出/Output：{"action":"power_on_schedule","schedule_time":"20:00"}

輸入/Input：schedule_time=晚上9點
輸出/Output：{"action":"power_on_schedule","schedule_time":"21:00"}

輸入/Input：schedule_time=8pm
輸出/Output：{"action":"power_on_schedule","schedule_time":"20:00"}

輸入/Input：schedule_time=7am
輸出/Output：{"action":"power_on_schedule","schedule_time":"07:00"}

輸入/Input：schedule_date=6/8
輸出/Output：{"action":"power_on_schedule","schedule_date":"$currentYear-06-08"}

輸入/Input：schedule_date=12/5
輸出/Output：{"action":"power_on_schedule","schedule_date":"$currentYear-12-05"}

輸入/Input：schedule_date=5/12
輸出/Output：{"action":"power_on_schedule","schedule_date":"$currentYear-05-12"}

輸入/Input：schedule_date=11/3
輸出/Output：{"action":"power_on_schedule","schedule_date":"$currentYear-11-03"}

輸入/Input：(無參數/no params)
輸出/Output：{"action":"power_on_schedule"}


""".trimIndent(),
            dateTimeParams = listOf("schedule_time", "schedule_date")
        ),

        // ── Sleep NAS Schedule ───────────────────────────────────
        "sleep_nas" to buildPowerActionConfig(
            context, action = "sleep_nas", actionDesc = "讓 NAS 休眠",
            verbAliases = listOf("休眠", "馬上休眠"),
            exampleTime = "晚上11點", convertedTime = "23:00",
            today = today, tomorrow = tomorrow, currentYear = currentYear, miniCalendar = miniCalendar,
            extraDateTimeExamples = """
輸入：schedule_date=6/8
輸出：{"action":"sleep_nas","schedule_date":"$currentYear-06-08"}


""".trimIndent()
        ),

        // ── Display System Logs ──────────────────────────────────
        "display_system_logs" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要查看 NAS 系統日誌，只輸出 JSON。
The user may input in Chinese or English.

【輸出格式/Output format】
{"action":"display_system_logs", ...params}

【參數/Parameters】
- log_type = "warning" | "error" | "info" | "login_logs"（選填/optional）
  · 系統警告/system warnings → "warning"
  · 系統錯誤/system errors → "error"
  · 一般資訊/general info → "info"
  · 登入紀錄/login records → "login_logs"
  · 未指定/not specified → 不帶 log_type（顯示全部/show all）

【範例/Examples】
「系統日誌」→ {"action":"display_system_logs"}
"system logs" → {"action":"display_system_logs"}
「系統警告」→ {"action":"display_system_logs","log_type":"warning"}
"system warnings" → {"action":"display_system_logs","log_type":"warning"}
「系統錯誤」→ {"action":"display_system_logs","log_type":"error"}
「登入紀錄」→ {"action":"display_system_logs","log_type":"login_logs"}
"login records" → {"action":"display_system_logs","log_type":"login_logs"}


""".trimIndent(),
            requiredParams = emptyList(),
            paramQuestions = emptyMap()
        ),

        // ── Login Failures ───────────────────────────────────────
        "check_login_failures" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要分析登入失敗紀錄，只輸出 JSON。
The user may input in Chinese or English.

【輸出格式/Output format】
{"action":"check_login_failures", ...params}

【參數/Parameters】
- hours（選填/optional，查詢過去幾小時/past N hours，預設 168）
- threshold（選填/optional，失敗次數門檻/failure count threshold，預設 5）
- start_date（選填/optional，日期/date 如「昨天」「yesterday」「3月10日」「March 10」，Stage 3 轉換為 "YYYY-MM-DD"）
- end_date（選填/optional，日期/date，查詢多天範圍時才需要）

【規則/Rules】
- 只需提取使用者輸入中的【原始自然語言】，不要轉換格式

【範例/Examples】
「有沒有人登入失敗」→ {"action":"check_login_failures"}
"any login failures" → {"action":"check_login_failures"}
「過去24小時登入失敗超過3次」→ {"action":"check_login_failures","hours":"24","threshold":"3"}
「昨天有誰登入失敗」→ {"action":"check_login_failures","start_date":"昨天"}
"who failed to login yesterday" → {"action":"check_login_failures","start_date":"yesterday"}
「3月10日到3月15日的登入失敗」→ {"action":"check_login_failures","start_date":"3月10日","end_date":"3月15日"}


""".trimIndent(),
            requiredParams = emptyList(),
            paramQuestions = emptyMap(),
            dateTimePrompt = """
你是日期時間分析器/You are a date-time analyzer。將日期參數轉換為標準格式，只輸出 JSON。

【輸出格式/Output format】
{"action":"check_login_failures", ...converted_params}

【今天/Today：$today】

【轉換規則/Conversion rules】
- start_date、end_date：轉換為 "YYYY-MM-DD"（相對於今天/relative to today）
  · 昨天/yesterday → 昨天的日期
  · 今天/today → 今天的日期
  · 前天/2 days ago、3天前/3 days ago → 計算後的日期
  · 「3月10日」/"March 10" → "${currentYear}-03-10"
  · M/D 格式：斜線【前】為月、【後】為日，絕對不可反向解讀
- hours、threshold：保持原值/keep original

【輸出範例/Examples】
輸入/Input start_date="昨天" → {"action":"check_login_failures","start_date":"$yesterday"}
輸入/Input start_date="yesterday" → {"action":"check_login_failures","start_date":"$yesterday"}
輸入/Input start_date="3月10日", end_date="3月15日" → {"action":"check_login_failures","start_date":"${currentYear}-03-10","end_date":"${currentYear}-03-15"}
輸入/Input start_date="12/5" → {"action":"check_login_failures","start_date":"${currentYear}-12-05"}


""".trimIndent(),
            dateTimeParams = listOf("start_date", "end_date")
        ),

        // ── Online Users ─────────────────────────────────────────
        "display_online_users" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor，只輸出扁平 JSON（所有參數放頂層）。

【輸出格式/Output format】
{"action":"display_online_users", "service":"XXX"}
or
{"action":"display_online_users"}

【唯一規則/Only rule】輸入中出現以下任一關鍵字就輸出 service：
SMB → "SMB"、FTP → "FTP"、SSH → "SSH"、HTTPS → "HTTPS"、NFS → "NFS"
沒有出現/not found → 不輸出 service

【範例/Examples】
「線上使用者」→ {"action":"display_online_users"}
"online users" → {"action":"display_online_users"}
「查看透過 SMB 登入的使用者」→ {"action":"display_online_users","service":"SMB"}
"SMB users" → {"action":"display_online_users","service":"SMB"}
「FTP 使用者」→ {"action":"display_online_users","service":"FTP"}
「SSH 連線」→ {"action":"display_online_users","service":"SSH"}


""".trimIndent()
            // No requiredParams — service is always optional.
            // If user says "SMB users" → service=SMB; if just "online users" → no service.
        ),

        // ── Login History ────────────────────────────────────────
        "check_login_history" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要查詢連線歷史，只輸出 JSON。
The user may input in Chinese or English.

【輸出格式/Output format】
{"action":"check_login_history", ...params}

【參數/Parameters】
- hours（選填/optional，預設 168）
- service（選填/optional，僅限/only："SMB" "FTP" "SSH" "HTTPS" "NFS"）
- start_date（選填/optional，日期/date 如「昨天」「yesterday」「3月10日」，Stage 3 轉換為 "YYYY-MM-DD"）
- end_date（選填/optional，日期/date，查詢多天範圍時才需要）

【規則/Rules】
- 只需提取使用者輸入中的【原始自然語言】，不要轉換格式

【範例/Examples】
「誰用SMB登入」→ {"action":"check_login_history","service":"SMB"}
"who logged in via SMB" → {"action":"check_login_history","service":"SMB"}
「過去12小時SSH連線紀錄」→ {"action":"check_login_history","hours":"12","service":"SSH"}
「昨天的連線紀錄」→ {"action":"check_login_history","start_date":"昨天"}
"yesterday's connection history" → {"action":"check_login_history","start_date":"yesterday"}
「3月10日到3月15日的連線紀錄」→ {"action":"check_login_history","start_date":"3月10日","end_date":"3月15日"}


""".trimIndent(),
            requiredParams = emptyList(),
            paramQuestions = emptyMap(),
            dateTimePrompt = """
你是日期時間分析器/You are a date-time analyzer。將日期參數轉換為標準格式，只輸出 JSON。

【輸出格式/Output format】
{"action":"check_login_history", ...converted_params}

【今天/Today：$today】

【轉換規則/Conversion rules】
- start_date、end_date：轉換為 "YYYY-MM-DD"（相對於今天/relative to today）
  · 昨天/yesterday → 昨天的日期
  · 今天/today → 今天的日期
  · 前天/2 days ago、3天前/3 days ago → 計算後的日期
  · 「3月10日」/"March 10" → "${currentYear}-03-10"
  · M/D 格式：斜線【前】為月、【後】為日，絕對不可反向解讀
- hours、service：保持原值/keep original

【輸出範例/Examples】
輸入/Input start_date="昨天" → {"action":"check_login_history","start_date":"$yesterday"}
輸入/Input start_date="yesterday" → {"action":"check_login_history","start_date":"$yesterday"}
輸入/Input start_date="3月10日", end_date="3月15日" → {"action":"check_login_history","start_date":"${currentYear}-03-10","end_date":"${currentYear}-03-15"}
輸入/Input start_date="12/5" → {"action":"check_login_history","start_date":"${currentYear}-12-05"}


""".trimIndent(),
            dateTimeParams = listOf("start_date", "end_date")
        ),

        // ── Toggle Power Schedule ──────────────────────────────────
        "toggle_power_schedule" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要啟用或停用電源排程，只輸出 JSON。

【輸出格式/Output format】
{"action":"toggle_power_schedule", ...params}

【參數/Parameters】
- enabled = "true" | "false"（必填/required）
  · 啟用/開啟/enable/turn on → "true"
  · 停用/停止/關閉/disable/turn off → "false"
- target = "all" | 排程編號/schedule number（如 "1", "2", "3"）（必填/required）
  · 所有/全部/all → "all"
  · 第N個/Nth → "N"

【範例/Examples】
「停止所有排程」→ {"action":"toggle_power_schedule","enabled":"false","target":"all"}
"disable all schedules" → {"action":"toggle_power_schedule","enabled":"false","target":"all"}
「啟用第1個排程」→ {"action":"toggle_power_schedule","enabled":"true","target":"1"}
"enable schedule 1" → {"action":"toggle_power_schedule","enabled":"true","target":"1"}
「停用排程3」→ {"action":"toggle_power_schedule","enabled":"false","target":"3"}


""".trimIndent(),
            requiredParams = listOf("enabled", "target"),
            paramQuestions = mapOf(
                "enabled" to context.getString(R.string.aichat_question_enabled),
                "target" to context.getString(R.string.aichat_question_target)
            )
        ),

        // ── Delete Power Schedule ──────────────────────────────────
        "delete_power_schedule" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要刪除電源排程，只輸出 JSON。

【輸出格式/Output format】
{"action":"delete_power_schedule", ...params}

【參數/Parameters】
- target = "all" | "expired" | 排程編號/schedule number（如 "1", "2", "3"）（必填/required）
  · 全部/所有/all → "all"
  · 過期的/expired → "expired"
  · 第N個/Nth → "N"

【範例/Examples】
「清除所有排程」→ {"action":"delete_power_schedule","target":"all"}
"delete all schedules" → {"action":"delete_power_schedule","target":"all"}
「刪除過期排程」→ {"action":"delete_power_schedule","target":"expired"}
"delete expired schedules" → {"action":"delete_power_schedule","target":"expired"}
「刪除第3個排程」→ {"action":"delete_power_schedule","target":"3"}


""".trimIndent(),
            requiredParams = listOf("target"),
            paramQuestions = mapOf(
                "target" to context.getString(R.string.aichat_question_delete_target)
            )
        ),

        // ── Create User ──────────────────────────────────────────
        "create_user" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要建立 NAS 帳號，只輸出扁平 JSON。

【輸出格式/Output format】
{"action":"create_user","username":"XXX","password":"YYY"}

【規則/Rules】
- username：帳號名稱/account name，沒提到則不輸出
- username 只能是英文字母、數字、底線、連字號（如 alan、test_user、user-01）
  中文詞絕對不是帳號名稱/Chinese words are NEVER usernames
- 以下是修飾詞，不是帳號/These are modifiers, NOT usernames:
  其他、另一個、一個、新的、更多、other、another、new、one、more
- password：密碼，沒提到則不輸出
- 只提取明確給出的值，不要猜測/do not guess

【範例/Examples】
「建立使用者」→ {"action":"create_user"}
"create user" → {"action":"create_user"}
「幫我建立 alan 使用者」→ {"action":"create_user","username":"alan"}
"create user alan" → {"action":"create_user","username":"alan"}
「新增帳號 testuser 密碼 abc123」→ {"action":"create_user","username":"testuser","password":"abc123"}
「新增其他使用者」→ {"action":"create_user"}
「再建立另一個使用者」→ {"action":"create_user"}
"create another user" → {"action":"create_user"}
「建立一個新帳號」→ {"action":"create_user"}


""".trimIndent()
            // No required params — username and password are both optional
        ),

        // ── Display System Info ──────────────────────────────────
        "display_system_info" to Config(
            paramPrompt = """
你是參數抽取器/You are a parameter extractor。使用者要查看 NAS 系統資訊，只輸出 JSON。

【輸出格式/Output format】
{"action":"display_system_info", ...params}

【參數/Parameters】
- info_type（陣列/array，可選值："cpu", "memory", "uptime"）
  · 指定特定項目 → 列出指定項目
  · 「全部」/「all」或未指定 → 不帶 info_type

【範例/Examples】
「系統狀態」→ {"action":"display_system_info"}
"system info" → {"action":"display_system_info"}
「CPU 使用率」→ {"action":"display_system_info","info_type":["cpu"]}
"CPU usage" → {"action":"display_system_info","info_type":["cpu"]}
「運行多久」→ {"action":"display_system_info","info_type":["uptime"]}
"uptime" → {"action":"display_system_info","info_type":["uptime"]}


""".trimIndent()
        )

    )

    // ── Public lookup ────────────────────────────────────────────

    fun getConfig(context: android.content.Context, action: String): Config? = getConfigs(context)[action]
}
