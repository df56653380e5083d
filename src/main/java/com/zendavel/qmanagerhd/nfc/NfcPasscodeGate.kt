/*
 * A resume that needs a passcode moves IDLE to WAITING_COVER, the next stop turns that into
 * COVERED, and a later resume without a required passcode returns true and resets to IDLE.
 */
package com.zendavel.qmanagerhd.nfc

/**
 * Holds an NFC hand-off while an app-passcode cover may be shown, so the hand-off only runs
 * on a resume where no passcode is required.
 *
 * Pure hold/defer logic, free of Android types (the caller captures the intent).
 */
class NfcPasscodeGate {

    private enum class State { IDLE, WAITING_COVER, COVERED }

    private var state = State.IDLE

    /** True while a hand-off is pending or held. */
    val isWaiting: Boolean get() = state != State.IDLE

    fun onResume(isPasscodeRequired: () -> Boolean): Boolean = when {
        // While WAITING_COVER, resume returns false without evaluating isPasscodeRequired, so
        // nothing is re-checked until onStop has run.
        state == State.WAITING_COVER -> false
        isPasscodeRequired() -> {
            state = State.WAITING_COVER
            false
        }
        else -> {
            state = State.IDLE
            true
        }
    }

    fun onStop() {
        if (state == State.WAITING_COVER) state = State.COVERED
    }
}
