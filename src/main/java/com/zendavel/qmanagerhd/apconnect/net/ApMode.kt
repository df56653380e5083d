package com.zendavel.qmanagerhd.apconnect.net

/**
 * The mode read from the interface; unknown raw values map to [UNKNOWN].
 * Pure; no Android types.
 */
enum class ApMode(val raw: Int) {
    UNKNOWN(-1),
    NONE(0),
    AP(1),
    STA(2),
    STANDBY(3),
    ;

    companion object {
        /**
         * Any raw value without its own entry, such as 7, falls back to UNKNOWN.
         */
        fun of(raw: Int): ApMode = values().firstOrNull { it.raw == raw } ?: UNKNOWN
    }
}
