package com.zendavel.qmanagerhd.apconnect.wifi

/**
 * Domain authentication type for one AP SSID.
 *
 * - **OPEN**: no credential needed (NAS auth null/blank, "OPEN", or "OWE"/RFC 8110
 *   opportunistic wireless encryption — empty passphrase).
 * - **PSK**: WPA-PSK / WPA2-PSK / WPA3-SAE — passphrase mandatory.
 * - **ENTERPRISE**: WPA/WPA2 802.1x — EAP identity + password + Phase2
 *   (optional CA certificate).
 * - **UNSUPPORTED**: unrecognized mode (e.g. WEP).
 */
enum class ApWifiAuthType { OPEN, PSK, ENTERPRISE, UNSUPPORTED }
