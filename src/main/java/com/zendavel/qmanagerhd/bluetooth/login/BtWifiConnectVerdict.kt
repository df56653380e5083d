/*
 * Closed set of Wi-Fi join outcomes; Connected and Pending carry the IP address, and the other
 * cases carry no data.
 */
package com.zendavel.qmanagerhd.bluetooth.login

sealed class BtWifiConnectVerdict {
    data class Connected(val ip: String) : BtWifiConnectVerdict()
    data class Pending(val ip: String) : BtWifiConnectVerdict()
    object CaptivePortal : BtWifiConnectVerdict()
    object RelayReady : BtWifiConnectVerdict()
    object RelayPending : BtWifiConnectVerdict()
    object NotYet : BtWifiConnectVerdict()
    object Failed : BtWifiConnectVerdict()
}
