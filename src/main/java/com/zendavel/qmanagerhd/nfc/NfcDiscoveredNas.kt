package com.zendavel.qmanagerhd.nfc

// Fields of a NAS found after an NFC tap, as used by the routing logic.
data class NfcDiscoveredNas(
    val cuid: String,
    val isConfigured: Boolean,
    val modelName: String
)
