package com.zendavel.qmanagerhd.apconnect.net

/**
 * Why an attempt ended FAILED. Each value maps to an [ApDiagnosis] in [ApDiagnosisMapper].
 */
enum class ApFailReason(val token: String) {
    /**
     * The token has no underscore, unlike the enum name.
     */
    KEY_WRONG("KEYWRONG"),
    ASSOC_FAILED("ASSOC_FAILED"),
    ASSOC_TIMEOUT("ASSOC_TIMEOUT"),
    ADDRESS_TIMEOUT("ADDRESS_TIMEOUT"),

    /** The certificate was rejected. */
    CERT_ERROR("CERT_ERROR"),

    /** Enterprise auth timed out. */
    RADIUS_TIMEOUT("RADIUS_TIMEOUT"),

    /** Enterprise auth failed. */
    AUTH_FAILED("AUTH_FAILED"),

    /** The captive-portal login channel is unreachable. */
    LOGIN_UNREACHABLE("LOGIN_UNREACHABLE"),
    ;

    companion object {
        fun of(raw: String?): ApFailReason? {
            // Matching ignores case and surrounding whitespace, so " keywrong " gives KEY_WRONG.
            // Unrecognised text yields null, like null input.
            val k = raw?.trim()?.uppercase() ?: return null
            return values().firstOrNull { it.token == k }
        }
    }
}
