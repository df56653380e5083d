/*
 * Lists every result the Bluetooth Wi-Fi flows can emit, as one sealed hierarchy. Plain outcomes
 * are singleton objects. Failures that must reopen a form carry the values the user entered. Relay
 * substates carry the RelayOrigin they came from. The nested SecurityType enum names the kind of
 * network that NeedSetupWifi asks the user to configure.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import android.net.Uri

/**
 * States emitted by the BT Wi-Fi flows.
 */
sealed class WifiState {
    object None : WifiState()
    object EnableWifiFailed : WifiState()
    object BtConnectFailed : WifiState()
    object BtVerifyFailed : WifiState()
    object BtReconnecting : WifiState()
    object NoWifiInterface : WifiState()
    object RetryCheckNasWifiStatus : WifiState()
    object NetworkIpFailed : WifiState()
    class GetWifiApFailed(
        /** Whether the region picker should be offered on this failure. */
        val offerRegion: Boolean
    ) : WifiState()
    /**
     * newIp is the address handed over on success, and isNasInitialized travels alongside it.
     */
    class WifiConnected(val isNasInitialized: Boolean, val newIp: String) : WifiState()
    object AlreadyConnectedCaptivePortal : WifiState()
    class NeedSetupWifi(
        val isNasInitialized:Boolean,
        val securityType: SecurityType,
        val wifiSsid:String,
        ) : WifiState()
    /**
     * reason falls back to GENERIC, so a failure without a known cause still builds this state.
     */
    class ConnectByWpa2PskFailed(val ssid: String, val password: String, val reason: BtWifiConnectFailReason = BtWifiConnectFailReason.GENERIC) : WifiState()
    /**
     * Carries the whole EAP form input, including the EAP and phase-2 choices as list indexes and
     * an optional CA file name and Uri, both of which may be null.
     */
    class ConnectByEapFailed(val ssid:String, val username:String, val password: String, val eapTypeIndex: Int, val phase2TypeIndex: Int,
                             val caFileName: String?, val caFileUri: Uri?, val reason: BtWifiConnectFailReason = BtWifiConnectFailReason.GENERIC) : WifiState()
    class ConnectByOpenFailed(val ssid: String, val reason: BtWifiConnectFailReason = BtWifiConnectFailReason.GENERIC) : WifiState()
    object Processing : WifiState()

    // Captive-portal relay substates.
    class CaptivePortalRelayReady(val origin: RelayOrigin) : WifiState()
    /**
     * Keeps the same RelayOrigin as the ready state, so a failed rejoin can be traced back to its
     * entry point.
     */
    class RelayRejoinFailed(val origin: RelayOrigin) : WifiState()
    object PickRegion : WifiState()

    /**
     * Open, WEP, WPA, WPA2, WPA3 and EAP are the only security kinds a setup request can name.
     */
    enum class SecurityType {
        Open,
        WEP,
        WPA,
        WPA2,
        WPA3,
        EAP,
    }
}
