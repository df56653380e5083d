/*
 * Three kinds of Wi-Fi join failure, separating generic from captive-portal cases.
 */
package com.zendavel.qmanagerhd.bluetooth.login

enum class BtWifiConnectFailReason {
    GENERIC,

    CAPTIVE_PORTAL,

    CAPTIVE_PORTAL_RELAY,
}
