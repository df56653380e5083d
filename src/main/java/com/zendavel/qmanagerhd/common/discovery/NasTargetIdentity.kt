package com.zendavel.qmanagerhd.common.discovery

/**
 * Identity of the target NAS.
 *
 * [mac] is matched first. [cuid] and [hostName] are only a secondary matcher; an identity with
 * just a CUID or host name is also usable.
 */
data class NasTargetIdentity(
    val mac: String = "",
    val cuid: String = "",
    val hostName: String = "",
    /** Optional alternate network MACs. */
    val macs: List<String> = emptyList(),
) {
    /** Normalized, distinct, valid MACs; [mac] comes first when it is valid. */
    val normalizedMacs: List<String> by lazy {
        (listOf(mac) + macs)
            .map(::normalizeMac)
            .filter { it.isNotEmpty() }
            .distinct()
    }

    /** Normalized MAC (12 uppercase hex), or an empty string when absent or malformed. */
    val normalizedMac: String get() = normalizedMacs.firstOrNull().orEmpty()

    /** Trimmed, uppercase CUID; empty when not set. */
    val normalizedCuid: String get() = normalizeCuid(cuid)

    /** Trimmed, uppercase host name; empty when not set. */
    val normalizedHostName: String get() = normalizeHostName(hostName)

    /** True when at least one identity field is set. */
    val isUsable: Boolean
        get() = normalizedMac.isNotEmpty() ||
            normalizedCuid.isNotEmpty() ||
            normalizedHostName.isNotEmpty()

    /** Names of the set identity fields joined by "+", without their values, or "none". */
    val description: String
        get() = listOfNotNull(
            "mac".takeIf { normalizedMac.isNotEmpty() },
            "cuid".takeIf { normalizedCuid.isNotEmpty() },
            "host".takeIf { normalizedHostName.isNotEmpty() },
        ).joinToString("+").ifEmpty { "none" }

    /** MAC equality is decisive; otherwise both CUID and host name must match. */
    fun matches(
        responseMac: String?,
        responseCuid: String?,
        responseHostName: String?,
    ): Boolean {
        // An identity with no MAC, CUID or host name set never matches anything, even an empty
        // response.
        if (!isUsable) return false
        if (matchesMac(responseMac)) return true
        // Without a MAC match, both CUID and host name must be set and equal, so an identity with
        // only one of them never matches here; use matchesHostName for the host-only case.
        return normalizedCuid.isNotEmpty() &&
            normalizeCuid(responseCuid).let { it.isNotEmpty() && it == normalizedCuid } &&
            normalizedHostName.isNotEmpty() &&
            normalizeHostName(responseHostName).let { it.isNotEmpty() && it == normalizedHostName }
    }

    /** Matches on the host name alone. */
    fun matchesHostName(responseHostName: String?): Boolean =
        normalizedHostName.isNotEmpty() &&
            normalizeHostName(responseHostName).let { it.isNotEmpty() && it == normalizedHostName }

    /** True when the response MAC equals one of [normalizedMacs]. */
    fun matchesMac(responseMac: String?): Boolean {
        val knownMacs = normalizedMacs
        if (knownMacs.isEmpty()) return false
        val response = normalizeMac(responseMac)
        // A malformed response MAC normalizes to empty and so never matches.
        return response.isNotEmpty() && response in knownMacs
    }

    /**
     * Select one candidate while preserving source ordering within each tier. A MAC match wins
     * over a CUID and host-name match.
     */
    fun <T> selectBestMatch(
        candidates: List<T>,
        responseMac: (T) -> String?,
        responseCuid: (T) -> String?,
        responseHostName: (T) -> String?,
    ): T? {
        if (!isUsable) return null
        // Two passes: a MAC match anywhere in the list beats an earlier candidate that matches
        // only on CUID and host name.
        candidates.firstOrNull { matchesMac(responseMac(it)) }?.let { return it }
        return candidates.firstOrNull {
            matches(responseMac(it), responseCuid(it), responseHostName(it))
        }
    }

    companion object {
        private const val MAC_HEX_LENGTH = 12
        private const val MAC_SEPARATORS = ":-. \t\r\n"

        /**
         * Returns the 12-hex-digit uppercase form, or an empty string for any other value. Only
         * common segment separators are ignored; arbitrary prefixes/suffixes are rejected.
         */
        fun normalizeMac(mac: String?): String {
            // "00:11:32:aa-bb cc" becomes "001132AABBCC"; a prefix such as "MAC=" leaves non-hex
            // letters and is rejected below.
            val value = mac.orEmpty().uppercase().filterNot { it in MAC_SEPARATORS }
            return value.takeIf {
                it.length == MAC_HEX_LENGTH && it.all { c -> c in '0'..'9' || c in 'A'..'F' }
            }.orEmpty()
        }

        /**
         * CUID and host name comparisons ignore case and surrounding whitespace.
         */
        private fun normalizeCuid(cuid: String?): String = cuid.orEmpty().trim().uppercase()

        private fun normalizeHostName(hostName: String?): String =
            hostName.orEmpty().trim().uppercase()
    }
}
