package com.zendavel.qmanagerhd.apconnect.net

/**
 * Netmgr error code strings that the client acts on. Codes are matched after trimming
 * and lower-casing.
 *
 * Pure; no Android types.
 */
enum class ApNetmgrError(val code: String) {
    INVALID_INTERFACE("-0x3e9"),
    INVALID_CONFIG("-0x3ea"),
    AUTH_FAILED("-0x3eb"),
    CONNECT_FAILED("-0x3ec"),
    NO_SAVED_NETWORK("-0x3ed"),
    INVALID_ENTERPRISE("-0x3ee"),
    SCAN_FAILED("-0x3f0"),
    WPA3_UNSUPPORTED("-0x3f1"),
    RADIO_BUSY("-0x3f2"),

    // Hotspot / AP error codes
    INVALID_AP_INTERFACE("-0x44d"),
    INVALID_AP_CONFIG("-0x44e"),
    AP_CHANNEL_UNSUPPORTED("-0x44f"),
    AP_NAME_UNAVAILABLE("-0x450"),
    AP_SUBNET_CONFLICT("-0x451"),
    AP_START_FAILED("-0x452"),
    AP_STOP_FAILED("-0x453"),

    NO_INTERFACE_RECORDED("-0x1000"),
    NO_CONNECTION_TO_JUDGE("-0x1017"),
    NOT_APPLICABLE("-0x102c"),
    ;

    companion object {
        fun of(rawCode: String): ApNetmgrError? {
            // Tokens are stored lower-case, so "-0X3EB " matches AUTH_FAILED. Unlisted codes
            // return null, so callers must handle codes not in this enum.
            val k = rawCode.trim().lowercase()
            return values().firstOrNull { it.code == k }
        }
    }
}
