/*
 * Lists the possible diagnoses of an AP Wi-Fi connection attempt; the last four cover certificate,
 * WPA-Enterprise and captive-portal channel cases.
 */
package com.zendavel.qmanagerhd.apconnect.net

enum class ApDiagnosis {
    WIFI_NOT_FOUND,
    WRONG_PASSWORD,
    NO_IP_ADDRESS,
    NEEDS_PORTAL_LOGIN,
    ACTUALLY_CONNECTED,
    UNKNOWN,
    /** EAP-TLS certificate was rejected. */
    CERT_REJECTED,
    /** WPA-Enterprise server never answered */
    ENTERPRISE_AUTH_TIMEOUT,
    /** WPA-Enterprise authentication was rejected. */
    ENTERPRISE_AUTH_REJECTED,
    /** Connecting over the captive-portal channel failed */
    PORTAL_CHANNEL_UNAVAILABLE,
}
