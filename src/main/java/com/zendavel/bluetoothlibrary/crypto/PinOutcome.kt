package com.zendavel.bluetoothlibrary.crypto

/**
 * Outcome of pinning a BLE address.
 */
enum class PinOutcome {
    /** Stored pin matched. */
    MATCHED_EXISTING,

    /** Pinned on first use. */
    PINNED_ON_FIRST_USE,

    /** The device reported a different address than the one pinned. */
    MOVED_TO_NEW_ADDRESS
}
