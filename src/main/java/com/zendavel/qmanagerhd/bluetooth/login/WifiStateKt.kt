/*
 * Converts a shortcut connection verdict into the WifiState the flow emits. The JvmName gives Java
 * callers a fixed facade class name.
 */
@file:JvmName("WifiStateKt")

package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Map a [BtWifiConnectVerdict] to the corresponding [WifiState].
 * A relay-ready verdict maps to [WifiState.CaptivePortalRelayReady]
 * with a shortcut origin; anything unrecognised is [WifiState.NetworkIpFailed].
 */
fun BtWifiConnectVerdict.toShortcutWifiState(
    isAuthenticated: Boolean,
): WifiState = when (this) {
    is BtWifiConnectVerdict.Connected -> WifiState.WifiConnected(isAuthenticated, ip)
    // CaptivePortal and RelayReady are matched by equality rather than type, and only Connected
    // supplies data, its ip.
    BtWifiConnectVerdict.CaptivePortal -> WifiState.AlreadyConnectedCaptivePortal
    BtWifiConnectVerdict.RelayReady -> WifiState.CaptivePortalRelayReady(RelayOrigin.Shortcut)
    else -> WifiState.NetworkIpFailed
}
