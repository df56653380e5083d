package com.zendavel.qmanagerhd.apconnect.net

/**
 * Pure mapper from an [ApAttemptResult] to an [ApDiagnosis]. No Android. Reasons are read
 * as typed [ApFailReason]. Portal-assist is gated on the read [ApMode].
 */
object ApDiagnosisMapper {

    /** Returns null while the attempt is still running. */
    fun of(result: ApAttemptResult?): ApDiagnosis? = when {
        // A missing result is reported as UNKNOWN, not null; null is reserved for a running
        // attempt.
        result == null -> ApDiagnosis.UNKNOWN
        result.state == ApAttemptState.RUNNING -> null
        result.state == ApAttemptState.SUCCESS -> ApDiagnosis.ACTUALLY_CONNECTED
        result.state == ApAttemptState.CAPTIVE -> ApDiagnosis.NEEDS_PORTAL_LOGIN
        result.state == ApAttemptState.NONE -> ApDiagnosis.UNKNOWN
        else -> when (result.reason) {
            // This inner when is an expression over the enum plus null, so adding an ApFailReason
            // value won't compile until it is mapped here.
            ApFailReason.KEY_WRONG -> ApDiagnosis.WRONG_PASSWORD
            ApFailReason.ASSOC_FAILED, ApFailReason.ASSOC_TIMEOUT -> ApDiagnosis.WIFI_NOT_FOUND
            ApFailReason.ADDRESS_TIMEOUT -> ApDiagnosis.NO_IP_ADDRESS
            ApFailReason.CERT_ERROR -> ApDiagnosis.CERT_REJECTED
            ApFailReason.RADIUS_TIMEOUT -> ApDiagnosis.ENTERPRISE_AUTH_TIMEOUT
            ApFailReason.AUTH_FAILED -> ApDiagnosis.ENTERPRISE_AUTH_REJECTED
            ApFailReason.LOGIN_UNREACHABLE -> ApDiagnosis.PORTAL_CHANNEL_UNAVAILABLE
            // Covers reasons that ApFailReason.of could not parse.
            null -> ApDiagnosis.UNKNOWN
        }
    }

    /** True when the attempt succeeded but the network is not known to be online. */
    fun needsReachabilityConfirm(result: ApAttemptResult?): Boolean =
        result != null && result.state == ApAttemptState.SUCCESS &&
            result.reachability != ApReachability.ONLINE

    /** True when login assistance may be offered for the read [mode] (STANDBY or STA). */
    fun canAssistPortalLogin(mode: ApMode): Boolean =
        mode == ApMode.STANDBY || mode == ApMode.STA
}
