/*
 * Holds the selectable mock setups and the shared mock NAS state. Assigning current picks a Config
 * and resets nasCode to that Config's initial code. MockRegionRepository then reads and writes
 * nasCode, so choosing a scenario again starts from its initial code rather than from earlier
 * writes. PRESETS pairs a display label with a Config, or with null to use the real API.
 */
package com.zendavel.qmanagerhd.apconnect.region

/**
 * Selectable mock scenarios for [MockRegionRepository].
 */
object MockRegionScenario {

    /** Outcome for every set attempt [MockRegionRepository.setRegion] serves. */
    enum class SetOutcome {
        /** Lands; mock state adopts the requested code. */
        SUCCESS,
        /** Fails after the scenario latency. */
        FAIL,
        /** Fails after the scenario latency plus 15 s. */
        TIMEOUT,
        /** Lands, but the stored code differs from the requested one. */
        DIFFERENT_EFFECTIVE,
    }

    /**
     * @param initialCode country code the NAS reads at entry.
     * @param queryFails every read fails.
     * @param unsupported reads report unsupported; sets fail.
     * @param unauthorized reads report unauthorized; sets fail.
     * @param setOutcome what [MockRegionRepository.setRegion] serves.
     * @param latencyMs per-call delay.
     * @param timeZoneOverride fixed zone id (e.g. "Asia/Taipei"); null for none.
     */
    data class Config(
        val initialCode: String = "",
        val queryFails: Boolean = false,
        val unsupported: Boolean = false,
        val unauthorized: Boolean = false,
        val setOutcome: SetOutcome = SetOutcome.SUCCESS,
        val latencyMs: Long = DEFAULT_LATENCY_MS,
        val timeZoneOverride: String? = null,
    )

    /** Live scenario; null = no mock selected. */
    @Volatile
    var current: Config? = null
        set(value) {
            // A value written to nasCode after this line stays until current is assigned again.
            // Setting current to null sets nasCode to the empty string.
            field = value
            // Re-arm the NAS code with the scenario's initial code.
            nasCode = value?.initialCode ?: ""
        }

    /** Country code the mock NAS currently holds. */
    @Volatile
    var nasCode: String = ""

    /**
     * Apart from the first entry, every preset sets a timeZoneOverride and changes only
     * initialCode, a failure flag, setOutcome or latencyMs. The expected results named in the
     * labels are not checked here.
     */
    val PRESETS: List<Pair<String, Config?>> = listOf(
        "Real API (no mock)" to null,
        "R1 NAS not set + phone TW -> auto set (Written)" to
            Config(initialCode = "", timeZoneOverride = "Asia/Taipei"),
        "R2 NAS not set + phone unknown -> Unset" to
            Config(initialCode = "", timeZoneOverride = "Etc/UTC"),
        "R3 NAS TW + phone TW -> land (Detected)" to
            Config(initialCode = "TW", timeZoneOverride = "Asia/Taipei"),
        "R4 NAS JP + phone TW -> Unset (no overwrite)" to
            Config(initialCode = "JP", timeZoneOverride = "Asia/Taipei"),
        "R1 NAS World + phone TW -> auto set (Written)" to
            Config(initialCode = "00", timeZoneOverride = "Asia/Taipei"),
        "R5 NAS read fails -> treated as not set" to
            Config(initialCode = "", queryFails = true, timeZoneOverride = "Asia/Taipei"),
        "Firmware unsupported -> row hidden" to
            Config(initialCode = "", unsupported = true, timeZoneOverride = "Asia/Taipei"),
        "Non-admin account -> row hidden" to
            Config(initialCode = "", unauthorized = true, timeZoneOverride = "Asia/Taipei"),
        "Auto set FAILS -> silent Unset" to
            Config(initialCode = "", setOutcome = SetOutcome.FAIL, timeZoneOverride = "Asia/Taipei"),
        "Manual set FAILS (start Unset JP)" to
            Config(initialCode = "JP", setOutcome = SetOutcome.FAIL, timeZoneOverride = "Asia/Taipei"),
        "Manual set TIMEOUT 15s (start Unset JP)" to
            Config(initialCode = "JP", setOutcome = SetOutcome.TIMEOUT, timeZoneOverride = "Asia/Taipei"),
        "Manual effective differs (start Unset JP)" to
            Config(initialCode = "JP", setOutcome = SetOutcome.DIFFERENT_EFFECTIVE, timeZoneOverride = "Asia/Taipei"),
        "Slow NAS 4s (start Unset JP)" to
            Config(initialCode = "JP", latencyMs = SLOW_LATENCY_MS, timeZoneOverride = "Asia/Taipei"),
    )
    private const val TZ_TAIPEI = "Asia/Taipei"
    private const val TZ_UTC = "Etc/UTC"
    /**
     * This is the default per-call delay for Config, so a scenario left at its defaults answers
     * each read and write after 800 ms.
     */
    private const val DEFAULT_LATENCY_MS = 800L
    /**
     * Only the slow preset uses this value, which is five times the default latency.
     */
    private const val SLOW_LATENCY_MS = 4000L
}
