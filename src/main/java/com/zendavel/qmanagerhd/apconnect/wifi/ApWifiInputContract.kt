/*
 * The input sheet and its caller must both use these string keys. Changing a value on one side
 * alone breaks delivery of the fragment result.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

/**
 * Fragment-result request key and bundle keys for the WiFi-parameter input sheet.
 */
internal object ApWifiInputContract {
    const val REQUEST_WIFI_INPUT = "ap_wifi_input"
    const val KEY_PASSPHRASE = "passphrase"
    const val KEY_EAP_METHOD = "eap_method"
    const val KEY_EAP_PHASE2 = "eap_phase2"
    const val KEY_EAP_IDENTITY = "eap_identity"
    const val KEY_CA_CERT_FILE_NAME = "eap_ca_cert_file_name"
}
