/*
 * Filters saved profiles with the MAC key matcher and first checks whether the tag points at the
 * session already open. Otherwise it chooses Unknown, SwitchTo or LoginTo from the matches and
 * whether a session exists.
 */
package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Decides where a scanned tag should send the user, from the matched profiles and the currently
 * active session.
 *
 * "Already active" is detected two ways: the scanned MAC is one of the active server's own MACs,
 * or the active server's `uniqueID` equals that of a matched profile.
 *
 * Candidates resolve through the injected [NfcProfileMacKeys] matcher; ordering follows the
 * profile source.
 */
class NfcRouteResolver(
    private val macKeys: NfcProfileMacKeys = NfcProfileMacKeys.ALL_KNOWN_MACS,
) {

    /**
     * @param mac scanned MAC.
     * @param profiles saved profiles available for matching.
     * @param activeServer the currently-active server, or null if none is connected.
     */
    fun resolve(
        mac: NfcMac,
        profiles: List<QCL_Server>,
        activeServer: QCL_Server?,
    ): NfcRoute {
        // The filter keeps the input order of profiles, so candidates appear in the order the
        // caller supplied.
        val matches = profiles.filter { mac in macKeys.keysOf(it) }
        // This check runs before the empty-match check, so a MAC belonging only to the active
        // server returns AlreadyActive even when no saved profile matches.
        if (activeServer != null && isActive(mac, matches, activeServer)) {
            return NfcRoute.AlreadyActive
        }
        return when {
            matches.isEmpty() -> NfcRoute.Unknown
            // A live session routes to SwitchTo, even for a single match; LoginTo only when
            // there is no active session.
            activeServer != null -> NfcRoute.SwitchTo(matches)
            else -> NfcRoute.LoginTo(matches)
        }
    }

    private fun isActive(mac: NfcMac, matches: List<QCL_Server>, activeServer: QCL_Server): Boolean {
        // The active server carries the scanned MAC directly.
        if (mac in macKeys.keysOf(activeServer)) return true
        // Otherwise a matched profile with the active server's uniqueID marks it as active.
        val activeUniqueId = activeServer.uniqueID
        // A null or empty uniqueID never counts, so profiles that lack an ID are not treated as
        // the active server through an equal empty value.
        return !activeUniqueId.isNullOrEmpty() &&
                matches.any { it.uniqueID == activeUniqueId }
    }
}
