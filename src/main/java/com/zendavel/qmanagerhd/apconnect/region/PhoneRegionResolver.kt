/*
 * Turns a time zone ID into a region code for prefilling. It asks ICU, or an injected lookup, for
 * the zone's region and folds CW, SX and BQ into AN. It returns null for the world region, for
 * anything that is not exactly two letters, and for codes missing from a non-empty supported list.
 */
package com.zendavel.qmanagerhd.apconnect.region

import java.util.TimeZone

object PhoneRegionResolver {

    // CW（庫拉索）、SX（聖馬丁）、BQ（荷蘭加勒比群島）→ "AN"（荷屬安地列斯）。
    private val REGDB_ALIASES = mapOf("CW" to "AN", "SX" to "AN", "BQ" to "AN")

    private const val ICU_WORLD_REGION = "001"
    private val ISO_ALPHA2 = Regex("^[A-Z]{2}$")

    /** ICU TimeZone.getRegion 回 "001"（世界）或空，代表裝置沒有區域 → 不自動帶入。 */
    fun resolve(
        timeZoneId: String?,
        supported: Collection<String>,
        regionOf: (String) -> String? = ::icuRegionOf
    ): String? {
        if (timeZoneId.isNullOrEmpty()) return null
        // A lookup that throws yields null rather than an exception.
        val raw = runCatching { regionOf(timeZoneId) }.getOrNull()?.uppercase()
        val icu = REGDB_ALIASES[raw] ?: raw
        if (icu == null || icu == ICU_WORLD_REGION || !icu.matches(ISO_ALPHA2)) return null
        if (supported.isEmpty()) return icu
        return if (supported.any { it.equals(icu, ignoreCase = true) }) icu else null
    }

    fun currentTimeZoneId(): String? = TimeZone.getDefault()?.id

    private fun icuRegionOf(timeZoneId: String): String? =
        android.icu.util.TimeZone.getRegion(timeZoneId)
}
