/*
 * Picks a label for a matched profile: a trimmed non-blank name wins outright; otherwise the model
 * and MAC are combined, each optional, and an empty string results when neither exists.
 */
package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Builds the human-readable label for an NFC-matched profile. The display name is the
 * primary label; the model and MAC are fallbacks used when the profile has no name.
 */
object NfcNasLabel {
    fun of(server: QCL_Server, fallbackMac: NfcMac?): String {
        val name = server.name?.trim()?.takeIf { it.isNotEmpty() }
        if (name != null) return name
        val model = listOf(server.displayModelName, server.modelName)
            .firstOrNull { !it.isNullOrBlank() }?.trim()
        // The profile's own MAC0 is preferred; fallbackMac is used only when parsing MAC0 yields
        // null.
        val mac = (NfcMac.parse(server.MAC0) ?: fallbackMac)?.toDisplayString()
        return when {
            model != null && mac != null -> "$model ($mac)"
            model != null -> model
            mac != null -> mac
            else -> ""
        }
    }
}
