package com.zendavel.qmanagerhd.apconnect.net

import com.zendavel.qmanagerhd.apconnect.wifi.ApConnectAuth

/**
 * Parameters for connecting the AP to a Wi-Fi network.
 */
data class ApConnectRequest(
    val interfaceName: String,
    val ssidHex: String,
    val auth: ApConnectAuth,
    val passphrase: String = "",
    val identity: String = "",
    val eap: String = "",
    val phase2: String = "",
    val authType: String = "", // EAP-TLS authentication type
    val caCertProvided: Boolean = false,
    val userCertProvided: Boolean = false,
    val priKeyProvided: Boolean = false,
    val privateKeyPasswd: String = "",
)
