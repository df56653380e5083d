/*
 * Lets callers choose which MAC keys a profile matches on; the default collects MAC0 plus every
 * macList entry.
 */
package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Maps a server profile to the set of MAC identifiers it should be matched against,
 * so an NFC tag that hands us a MAC can be resolved to the profile on the other side of it.
 *
 * Returning a `Set` (rather than a single key) lets one profile match tags written against
 * any of its known MACs. Keys are parsed as [NfcMac].
 *
 * `fun interface` enables a SAM lambda and keeps [NfcRouteResolver] testable with plain data.
 */
fun interface NfcProfileMacKeys {
    fun keysOf(server: QCL_Server): Set<NfcMac>

    companion object {
        val ALL_KNOWN_MACS: NfcProfileMacKeys = NfcProfileMacKeys { server ->
            buildSet {
                // Entries that NfcMac.parse rejects are skipped, and the set removes duplicates,
                // so a MAC present both as MAC0 and in macList counts once. A profile with no
                // parseable MAC yields an empty set and matches no tag.
                NfcMac.parse(server.MAC0)?.let { add(it) }
                server.macList?.forEach { mac -> NfcMac.parse(mac)?.let { add(it) } }
            }
        }
    }
}
