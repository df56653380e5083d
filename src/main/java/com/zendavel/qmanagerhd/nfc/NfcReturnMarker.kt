/*
 * Keeps one atomic flag shared across threads: mark sets it, consume reads and resets it in one
 * step so only one caller sees true per mark, and clear discards it.
 */
package com.zendavel.qmanagerhd.nfc

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A process-wide, one-shot marker recording that NFC sent the user away on a detour, so the
 * next consumer can tell whether NFC caused the return.
 */
object NfcReturnMarker {
    private val pending = AtomicBoolean(false)

    /** Records that an NFC hand-off is currently detoured. */
    fun mark() = pending.set(true)

    /** Clears any recorded hand-off. */
    fun clear() = pending.set(false)

    /** Returns whether an NFC hand-off was pending and atomically clears it. */
    fun consume(): Boolean = pending.getAndSet(false)
}
