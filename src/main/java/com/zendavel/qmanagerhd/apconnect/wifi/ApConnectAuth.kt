/*
 * Each connection auth mode's token goes to the NAS. A null passphraseParam means the mode sends
 * no secret, as with OPEN and OWE.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

/**
 * Closed connection-auth allowlist: each value carries its NAS auth token and the name of its
 * passphrase parameter (null when the mode takes none).
 */
enum class ApConnectAuth(val authToken: String, val passphraseParam: String?) {
    OPEN("OPEN", null),
    OWE("OWE", null),
    WPA2_PSK("WPA2-PSK", "psk"),
    WPA3_SAE("WPA3-SAE", "sae_password"),
    ENTERPRISE("WPA2-802.1x", "password"),
}
