/*
 * Classifies a raw NAS auth string in two ways. fromNasAuth gives the UI category, and
 * toConnectAuth gives the concrete connect mode. Both treat empty text or an exact open token as
 * open. They then test uppercase substrings in one fixed order, so the first matching token
 * decides.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

import com.lanmetro.debugtools.DebugLog

/** NAS `authInfo.authMode` → domain: null/blank/OPEN/OWE → [OPEN]; SAE/WPA/PSK → [PSK]; 802.1x/EAP → [ENTERPRISE]; else [UNSUPPORTED]. */
object ApWifiAuthMapper {

    private const val TOKEN_OWE = "OWE"
    private val TOKENS_OPEN = arrayOf("OPEN", "NONE", "NO", "-")
    private val TOKENS_SAE = arrayOf("SAE", "WPA3")
    private val TOKENS_PSK = arrayOf("PSK", "WPA")
    private val TOKENS_ENTERPRISE = arrayOf("802.1X", "8021X", "EAP")

    fun fromNasAuth(rawAuth: String?): ApWifiAuthType {
        // upper holds only the trimmed text. Open tokens are matched case-insensitively by
        // equalsAny, and uppercasing comes next for the substring tests.
        val upper = rawAuth?.trim().orEmpty()
        if (upper.isEmpty() || upper.equalsAny(TOKENS_OPEN)) {
            return ApWifiAuthType.OPEN
        }
        val u = upper.uppercase()
        if (TOKEN_OWE in u) return ApWifiAuthType.OPEN // OWE (RFC 8110) carries no passphrase
        // Enterprise must be tested before PSK because "WPA2-802.1X" contains "WPA" and would
        // otherwise map to PSK.
        if (TOKENS_ENTERPRISE.any { it in u }) return ApWifiAuthType.ENTERPRISE
        if (TOKENS_SAE.any { it in u }) return ApWifiAuthType.PSK
        if (TOKENS_PSK.any { it in u }) return ApWifiAuthType.PSK
        // Anything with none of the tokens, such as "WEP", reaches this point and is logged.
        DebugLog.log("ApWifiAuthMapper unsupported auth=\"$rawAuth\"")
        return ApWifiAuthType.UNSUPPORTED
    }

    /**
     * NAS auth → connection auth, or null when the mode is not recognized.
     * Same substring precedence as [fromNasAuth]: null/blank/OPEN→OPEN, OWE→OWE,
     * 802.1x/EAP→ENTERPRISE, SAE/WPA3→WPA3, WPA/PSK→WPA2.
     */
    fun toConnectAuth(rawAuth: String?): ApConnectAuth? {
        val upper = rawAuth?.trim().orEmpty()
        if (upper.isEmpty() || upper.equalsAny(TOKENS_OPEN)) {
            return ApConnectAuth.OPEN
        }
        val u = upper.uppercase()
        // There is no fallback mode, so callers must handle null for an unmatched string.
        return when {
            TOKEN_OWE in u -> ApConnectAuth.OWE
            TOKENS_ENTERPRISE.any { it in u } -> ApConnectAuth.ENTERPRISE
            TOKENS_SAE.any { it in u } -> ApConnectAuth.WPA3_SAE
            TOKENS_PSK.any { it in u } -> ApConnectAuth.WPA2_PSK
            else -> {
                DebugLog.log("ApWifiAuthMapper no connect auth for=\"$rawAuth\"")
                null
            }
        }
    }

    private fun String.equalsAny(tokens: Array<String>): Boolean =
        tokens.any { equals(it, ignoreCase = true) }
}
