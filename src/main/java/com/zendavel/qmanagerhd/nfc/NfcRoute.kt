package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * The outcome of matching a scanned NFC tag's MAC address against the stored profiles. Pure data
 * (no Android types) so the matching and branching rules can be tested without a device.
 *
 * Candidate profiles are carried as a list because one MAC can belong to more than one saved
 * profile.
 */
sealed interface NfcRoute {
    /** Switch the active session to one of these profiles ([candidates] non-empty). */
    data class SwitchTo(val candidates: List<QCL_Server>) : NfcRoute

    /** Log in to one of these profiles ([candidates] non-empty). */
    data class LoginTo(val candidates: List<QCL_Server>) : NfcRoute

    /** Already connected to the matched profile. */
    data object AlreadyActive : NfcRoute

    /** The MAC matches no saved profile. */
    data object Unknown : NfcRoute
}
