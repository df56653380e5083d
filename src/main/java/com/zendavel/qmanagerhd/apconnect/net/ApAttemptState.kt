package com.zendavel.qmanagerhd.apconnect.net

/**
 * Attempt state as reported by the NAS, keyed by its raw integer value.
 */
enum class ApAttemptState(val raw: Int) {
    /**
     * Also what [of] returns for any unrecognised raw value.
     */
    NONE(0),
    RUNNING(1),
    SUCCESS(2),
    FAILED(3),
    CAPTIVE(4);

    companion object {
        /** Coerces an unknown wire value to [NONE]. */
        fun of(raw: Int): ApAttemptState =
            entries.firstOrNull { it.raw == raw } ?: NONE
    }
}
