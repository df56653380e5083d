package com.zendavel.qmanagerhd.apconnect.net

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.wifi.ApConnectAuth
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthMapper
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiPassphraseRule
import com.lanmetro.debugtools.DebugLog

/**
 * The apply orchestrator:
 *
 *  1. Re-validate everything from session memory: base iface, chosen
 *     row, auth material, host/SID.
 *  2. Enterprise: `upload_cert` to each candidate host BEFORE connect
 *     (each host is its own controller).
 *  3. `connset_connect` with the request built from `selectedAuthMode`.
 *  4. Before each submit the attempt baseline is read and stored in
 *     [ApFlowState.attemptBaselineStartedAt].
 *
 * Failure classification: UNREACHABLE = controller not ready /
 * transport on every candidate; ENDPOINT_* = a typed controller
 * result. This layer never resets login; the caller decides UX.
 */
object ApWifiApplySubmitter {

    private const val TAG = "ApWifiApplySubmitter"
    /**
     * The same fixed name goes with every upload; the user's chosen file name is passed separately
     * as caCertName.
     */
    private const val CERT_FILE_NAME_CA = "ca_cert"

    /**
     * @param gatewayFactory host → gateway seam; defaults to the live
     *   [ApNetmgrClient]-backed gateway.
     */
    suspend fun submit(
        gatewayFactory: ((host: String) -> ApSubmitGateway)? = null,
    ): ApApplyOutcome {
        // 1. Re-validation, all from ApFlowState session memory.
        val host = ApFlowState.nasApiHost
        val sid = ApFlowState.sid
        if (host.isEmpty() || sid.isEmpty()) {
            DebugLog.log(
                "$TAG rejected: no session (hostEmpty=${host.isEmpty()} sidEmpty=${sid.isEmpty()})",
            )
            return ApApplyOutcome.Rejected(ApApplyRejection.NO_SESSION)
        }
        val baseIfname = ApFlowState.baseIfname
        if (baseIfname.isEmpty()) {
            DebugLog.log("$TAG rejected: no base_ifname")
            return ApApplyOutcome.Rejected(ApApplyRejection.NO_INTERFACE)
        }
        val ssidHex = ApFlowState.selectedSsidHex
        // A null mapping means the selected mode has no connect auth, which rejects the apply as
        // UNSUPPORTED_SELECTION.
        val auth = ApWifiAuthMapper.toConnectAuth(ApFlowState.selectedAuthMode)
        if (ssidHex.isEmpty() || auth == null) {
            DebugLog.log(
                "$TAG rejected: selection ssidHexEmpty=${ssidHex.isEmpty()} auth=$auth",
            )
            return ApApplyOutcome.Rejected(ApApplyRejection.UNSUPPORTED_SELECTION)
        }
        // Enterprise sends the EAP password in the passphrase field, so both fields carry the same
        // value in that mode.
        val passphrase = if (auth == ApConnectAuth.ENTERPRISE) {
            ApFlowState.selectedEapPassword
        } else {
            ApFlowState.selectedPassphrase
        }
        // The chained elvis stops at the first non-null hit, so any unsupported char in
        // passphrase, EAP identity or EAP password rejects the apply, whatever the auth mode.
        val oversized = ApWifiPassphraseRule.firstUnsupportedChar(passphrase)
            ?: ApWifiPassphraseRule.firstUnsupportedChar(ApFlowState.selectedEapIdentity)
            ?: ApWifiPassphraseRule.firstUnsupportedChar(ApFlowState.selectedEapPassword)
        if (oversized != null) {
            DebugLog.log("$TAG rejected: unsupported passphrase char")
            return ApApplyOutcome.Rejected(ApApplyRejection.INVALID_PASSPHRASE)
        }

        val request = ApConnectRequest(
            interfaceName = baseIfname,
            ssidHex = ssidHex,
            auth = auth,
            passphrase = passphrase,
            identity = ApFlowState.selectedEapIdentity,
            // The selected EAP method is sent as the protocol type too.
            eap = ApFlowState.selectedEapMethod,
            phase2 = ApFlowState.selectedEapPhase2,
            authType = ApFlowState.selectedEapMethod,
        )
        val caCert = ApFlowState.selectedCaCertBytes
        val caCertName = ApFlowState.selectedCaCertFileName

        // 2–4. Target candidates: the validated host first, then the
        //      gateway if distinct. Attempts are sequential and stop at
        //      the first terminal outcome (Accepted or a typed
        //      ApNetmgrResult.EndpointError). Only transport / not-ready
        //      failures proceed to the next candidate; when all fail the
        //      apply is UNREACHABLE.
        val targets = listOf(host, ApFlowState.gatewayIp).filter { it.isNotEmpty() }.distinct()
        // The cert upload is required per candidate host, so the
        // certUploaded flag forwarded to connset_connect is per-attempt:
        // true only for the host that accepted the upload.
        for (target in targets) {
            val client = ApNetmgrClient(target)
            var attemptCertUploaded = false
            // Enterprise without CA bytes skips the upload and connects with certUploaded false.
            if (auth == ApConnectAuth.ENTERPRISE && caCert != null) {
                when (val upload = client.uploadCert(
                    sid, baseIfname, request.authType, CERT_FILE_NAME_CA, caCertName, caCert,
                )) {
                    ApCertUploadResult.Ok -> attemptCertUploaded = true
                    is ApCertUploadResult.Rejected -> {
                        // A definitive endpoint rejection is terminal.
                        DebugLog.log("$TAG cert upload rejected at $target desc=${upload.desc}")
                        return ApApplyOutcome.Rejected(ApApplyRejection.CERT_UPLOAD_FAILED)
                    }
                    is ApCertUploadResult.Transport -> {
                        // Controller not ready / host unreachable — try
                        // the next candidate without connecting here.
                        DebugLog.log("$TAG cert upload unreachable at $target: ${upload.detail}")
                        // This skips the connect on this host. If every candidate fails here, the
                        // result is UNREACHABLE, not CERT_UPLOAD_FAILED.
                        continue
                    }
                }
            }
            // An injected factory replaces only the submit and baseline calls. The cert upload
            // above always uses the live client for this target.
            val gateway = gatewayFactory?.invoke(target)
                ?: asSubmitGateway(client, sid)
            // Baseline read immediately before the submit.
            ApFlowState.attemptBaselineStartedAt = gateway.readAttemptBaseline()
            DebugLog.log("$TAG attempt baseline started_at=${ApFlowState.attemptBaselineStartedAt}")
            // The copy starts from the shared request each time, so a host never inherits
            // certUploaded true from an earlier host. The baseline above is overwritten per
            // attempt and ends up holding the last host tried.
            val attemptRequest = request.copy(caCertProvided = attemptCertUploaded)
            when (val submit = gateway.submitConnect(attemptRequest)) {
                is ApNetmgrResult.Ok -> {
                    return ApApplyOutcome.Accepted(submit.value)
                }
                is ApNetmgrResult.EndpointError -> {
                    DebugLog.log(
                        "$TAG endpoint err=${submit.errCode} known=${submit.known} desc=${submit.desc}",
                    )
                    return ApApplyOutcome.Rejected(rejectionOf(submit.known))
                }
                ApNetmgrResult.NotReady,
                is ApNetmgrResult.Transport,
                -> {
                    DebugLog.log("$TAG unreachable at $target: $submit")
                    continue
                }
            }
        }
        // Reached only when every candidate was not ready or unreachable. Host is checked
        // non-empty, so there is at least one target.
        return ApApplyOutcome.Rejected(ApApplyRejection.UNREACHABLE)
    }

    /** Maps a typed controller error (or none) to a rejection. */
    fun rejectionOf(error: ApNetmgrError?): ApApplyRejection = when (error) {
        // A null error means the errCode matched no known ApNetmgrError, so it falls back to the
        // generic rejection.
        null -> ApApplyRejection.ENDPOINT_ERROR
        // With no else branch, a new ApNetmgrError entry fails to compile until it is mapped here.
        ApNetmgrError.INVALID_INTERFACE,
        ApNetmgrError.INVALID_CONFIG,
        ApNetmgrError.INVALID_AP_INTERFACE,
        ApNetmgrError.INVALID_AP_CONFIG,
        ApNetmgrError.NOT_APPLICABLE,
        -> ApApplyRejection.ENDPOINT_APP_DEFECT
        ApNetmgrError.AUTH_FAILED -> ApApplyRejection.ENDPOINT_AUTH_REJECTED
        ApNetmgrError.CONNECT_FAILED,
        ApNetmgrError.NO_SAVED_NETWORK,
        -> ApApplyRejection.ENDPOINT_NETWORK_UNREACHABLE
        ApNetmgrError.INVALID_ENTERPRISE -> ApApplyRejection.ENDPOINT_ENTERPRISE_INVALID
        ApNetmgrError.WPA3_UNSUPPORTED -> ApApplyRejection.ENDPOINT_WPA3_UNSUPPORTED
        ApNetmgrError.RADIO_BUSY -> ApApplyRejection.ENDPOINT_RADIO_BUSY
        ApNetmgrError.SCAN_FAILED,
        ApNetmgrError.AP_CHANNEL_UNSUPPORTED,
        ApNetmgrError.AP_NAME_UNAVAILABLE,
        ApNetmgrError.AP_SUBNET_CONFLICT,
        ApNetmgrError.AP_START_FAILED,
        ApNetmgrError.AP_STOP_FAILED,
        ApNetmgrError.NO_INTERFACE_RECORDED,
        ApNetmgrError.NO_CONNECTION_TO_JUDGE,
        -> ApApplyRejection.ENDPOINT_ERROR
    }

    /** Maps a cert upload result to a rejection; null when the upload succeeded. */
    fun rejectionOfCertUpload(result: ApCertUploadResult): ApApplyRejection? = when (result) {
        // Transport maps to UNREACHABLE, the same rejection submit returns once every candidate
        // has failed.
        ApCertUploadResult.Ok -> null
        is ApCertUploadResult.Rejected -> ApApplyRejection.CERT_UPLOAD_FAILED
        is ApCertUploadResult.Transport -> ApApplyRejection.UNREACHABLE
    }
}
