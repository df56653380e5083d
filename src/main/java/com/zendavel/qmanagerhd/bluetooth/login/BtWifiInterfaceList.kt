/*
 * Outcome of querying Wi-Fi interfaces: names when found, or one of three reasons none are
 * offered.
 */
package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Wi-Fi interface state surfaced to the join-Wi-Fi screen.
 */
sealed class BtWifiInterfaceList {
    data class Available(val names: List<String>) : BtWifiInterfaceList()
    object NoInterface : BtWifiInterfaceList()
    object Unsupported : BtWifiInterfaceList()
    object QueryFailed : BtWifiInterfaceList()
}
