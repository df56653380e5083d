/*
 * Decides whether enterprise networks are held back. With CERT_CHANNEL_CONFIRMED set to true,
 * blocks always returns false.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

/**
 * Single switch for the 802.1x credential dispatch: [blocks] holds back enterprise networks
 * while the cert channel is not confirmed.
 */
object ApWifiEnterpriseGate {

    const val CERT_CHANNEL_CONFIRMED = true

    fun blocks(authType: ApWifiAuthType): Boolean =
        CERT_CHANNEL_CONFIRMED.not() && authType == ApWifiAuthType.ENTERPRISE
}
