/*
 * Turns an ApDiagnosis value into the string resource IDs a screen shows for it, with one lookup
 * for the title and one for the message. Both functions are when expressions over the enum with no
 * else branch, so Kotlin rejects the build if a new ApDiagnosis constant lacks a case in each.
 * Keep the two lists in step so that a title and its message describe the same reason.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import androidx.annotation.StringRes
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis

/**
 * Maps every [ApDiagnosis] reason to its title and message string resources.
 */
object ApDiagnosisText {

    /**
     * Returns the title resource. Pair it with messageRes for the same diagnosis.
     */
    @StringRes
    fun titleRes(diagnosis: ApDiagnosis): Int = when (diagnosis) {
        ApDiagnosis.WIFI_NOT_FOUND -> R.string.ap_hotspot_diagnose_not_found_title
        ApDiagnosis.WRONG_PASSWORD -> R.string.ap_hotspot_diagnose_wrong_password_title
        ApDiagnosis.NO_IP_ADDRESS -> R.string.ap_hotspot_diagnose_no_ip_title
        ApDiagnosis.NEEDS_PORTAL_LOGIN -> R.string.ap_hotspot_diagnose_portal_title
        ApDiagnosis.ACTUALLY_CONNECTED -> R.string.ap_hotspot_diagnose_connected_title
        ApDiagnosis.CERT_REJECTED -> R.string.ap_hotspot_diagnose_cert_rejected_title
        ApDiagnosis.ENTERPRISE_AUTH_TIMEOUT -> R.string.ap_hotspot_diagnose_enterprise_timeout_title
        ApDiagnosis.ENTERPRISE_AUTH_REJECTED -> R.string.ap_hotspot_diagnose_enterprise_rejected_title
        ApDiagnosis.PORTAL_CHANNEL_UNAVAILABLE -> R.string.ap_hotspot_diagnose_portal_channel_title
        ApDiagnosis.UNKNOWN -> R.string.ap_hotspot_diagnose_unknown_title
    }

    /**
     * Returns the body-text resource for the same reason that titleRes names.
     */
    @StringRes
    fun messageRes(diagnosis: ApDiagnosis): Int = when (diagnosis) {
        ApDiagnosis.WIFI_NOT_FOUND -> R.string.ap_hotspot_diagnose_not_found_msg
        ApDiagnosis.WRONG_PASSWORD -> R.string.ap_hotspot_diagnose_wrong_password_msg
        ApDiagnosis.NO_IP_ADDRESS -> R.string.ap_hotspot_diagnose_no_ip_msg
        ApDiagnosis.NEEDS_PORTAL_LOGIN -> R.string.ap_hotspot_diagnose_portal_sta_lost_msg
        // Always returns the no-address variant of the connected message, whatever the connection
        // details.
        ApDiagnosis.ACTUALLY_CONNECTED -> R.string.ap_hotspot_diagnose_connected_msg_no_address
        ApDiagnosis.CERT_REJECTED -> R.string.ap_hotspot_diagnose_cert_rejected_msg
        ApDiagnosis.ENTERPRISE_AUTH_TIMEOUT -> R.string.ap_hotspot_diagnose_enterprise_timeout_msg
        ApDiagnosis.ENTERPRISE_AUTH_REJECTED -> R.string.ap_hotspot_diagnose_enterprise_rejected_msg
        ApDiagnosis.PORTAL_CHANNEL_UNAVAILABLE -> R.string.ap_hotspot_diagnose_portal_channel_msg
        ApDiagnosis.UNKNOWN -> R.string.ap_hotspot_diagnose_unknown_msg
    }
}
