/*
 * Deduplicates scan entries by SSID bytes and orders the survivors by signal strength. Unparseable
 * levels sort last.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApScanEntry

/**
 * Collapse duplicate-SSID scan entries: entries sharing the same SSID **bytes** (`ssidHex`) keep
 * only the strongest signal, and rows with a blank SSID carry no identity and are dropped.
 * Output is signal-descending; the sort is stable, so equal-signal ties keep first-seen order.
 */
object ApScanListReducer {

    /**
     * Example: A at -70, A at -50, and B at "n/a" give A at -50, then B. The fold replaces the
     * kept entry only on a strictly stronger signal, so within a group the first-seen of equal
     * signals wins.
     */
    fun reduce(entries: List<ApScanEntry>): List<ApScanEntry> = entries
        .filter { it.ssidHex.isNotBlank() }
        .groupBy(ApScanEntry::ssidHex)
        .map { (_, sameSsid) ->
            sameSsid.reduce { best, next -> if (next.signalDbm() > best.signalDbm()) next else best }
        }
        .sortedByDescending { it.signalDbm() }

    /** Numeric signal level for comparison. Unparseable → worst. */
    private fun ApScanEntry.signalDbm(): Double =
        signalLevel.trim().toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
}
