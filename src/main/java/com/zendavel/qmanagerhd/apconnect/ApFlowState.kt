package com.zendavel.qmanagerhd.apconnect

import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Transient in-memory holder for data that spans the AP-connect screens
 * (reachability outcome, session credentials, one-shot outcome results).
 */
object ApFlowState {
    /**
     * The defaults describe an attempt that has not begun: completed is false, endReason is
     * NOT_STARTED and no failure is reported.
     */
    data class HandoverResult(
        val completed: Boolean = false,
        val nasAddress: String = "",
        val nasServer: QCL_Server? = null,
        val endReason: EndReason = EndReason.NOT_STARTED,
        val reportedFailure: ApDiagnosis? = null,
        val managedViaOtherInterface: Boolean = false,
    ) {
        /**
         * Replaces the data-class toString so logs show only whether nasAddress and nasServer are
         * set, never their contents.
         */
        override fun toString(): String = buildString {
            append("HandoverResult(completed=").append(completed)
                .append(", endReason=").append(endReason)
                .append(", reportedFailure=").append(reportedFailure)
                .append(", managedViaOtherInterface=").append(managedViaOtherInterface)
                .append(", nasAddress=").append(if (nasAddress.isEmpty()) "<empty>" else "***")
                .append(", nasServer=").append(if (nasServer == null) "<null>" else "***")
                .append(')')
        }
    }

    enum class EndReason { NOT_STARTED, PENDING, COMPLETED, NAS_REPORTED_FAILURE, TIMED_OUT }

    data class InitResult(
        val completed: Boolean = false,
        val nasName: String = "",
        val adminUsername: String = "",
        val adminPassword: String = "",
    ) {
        /**
         * Only adminPassword is masked. nasName and adminUsername are printed as they are.
         */
        override fun toString(): String = buildString {
            append("InitResult(completed=").append(completed)
                .append(", nasName=").append(nasName)
                .append(", adminUsername=").append(adminUsername)
                .append(", adminPassword=")
                .append(if (adminPassword.isEmpty()) "<empty>" else "***")
                .append(')')
        }
    }

    data class Credential(val username: String, val password: String) {
        /**
         * The password is always printed as "***", even when empty, unlike mask(), which shows
         * "<empty>".
         */
        override fun toString(): String = "Credential(username=$username, password=***)"
    }

    /** Whether the device has been initialised. */
    @Volatile var deviceInitialized: Boolean = false

    /** Hotspot gateway IP. */
    @Volatile var gatewayIp: String = ""

    /** Device model name. */
    @Volatile var deviceModelName: String = ""

    /** Friendly product label for this AP. Empty until resolved. */
    @Volatile var deviceLabel: String = ""

    /** Device's MAC address; see also [deviceMacAddresses]. */
    @Volatile var deviceMacAddress: String = ""

    /** Device's MAC address(es). */
    @Volatile var deviceMacAddresses: List<String> = emptyList()

    /** Device CUID. */
    @Volatile var deviceCuid: String = ""

    /** Device host name. */
    @Volatile var deviceHostName: String = ""

    /** Hotspot SSID. */
    @Volatile var hotspotSsid: String = ""

    /** User-selected target SSID for the handover step. */
    @Volatile var selectedSsid: String = ""

    /** Password for [selectedSsid]. */
    @Volatile var selectedPassphrase: String = ""

    /** 802.1X EAP identity / username (WPA Enterprise). */
    @Volatile var selectedEapIdentity: String = ""

    /** 802.1X EAP password (WPA Enterprise). */
    @Volatile var selectedEapPassword: String = ""

    /** 802.1X EAP outer method. */
    @Volatile var selectedEapMethod: String = ""

    /** 802.1X phase-2 / inner authentication. */
    @Volatile var selectedEapPhase2: String = ""

    /** CA certificate bytes selected by the user, kept in memory only. */
    @Volatile var selectedCaCertBytes: ByteArray? = null

    /** File name of [selectedCaCertBytes]. */
    @Volatile var selectedCaCertFileName: String = ""

    /** Hex-encoded SSID, kept separate from [selectedSsid]. */
    @Volatile var selectedSsidHex: String = ""

    /** Auth mode of the selected SSID. Empty before the user picks a network. */
    @Volatile var selectedAuthMode: String = ""

    /** Session id. */
    @Volatile var sid: String = ""

    /** Base wifi interface prefix. */
    @Volatile var baseIfname: String = ""

    /** NAS home address. */
    @Volatile var nasHomeAddress: String = ""

    /** When non-empty, takes precedence over [nasHomeAddress] in [getNasApiHost]. */
    @Volatile var activeNetmgrHost: String = ""

    /** Active netmgr host, else the NAS home address, else the gateway IP. */
    val nasApiHost: String
        @Synchronized get() = activeNetmgrHost.ifEmpty { nasHomeAddress.ifEmpty { gatewayIp } }

    @Synchronized
    fun onNasLocated(address: String) {
        // An empty address is ignored, so a blank report never erases an address located earlier.
        if (address.isEmpty()) return
        nasHomeAddress = address
        // Clearing the override lets getNasApiHost return the newly located address. Example: with
        // activeNetmgrHost set, after onNasLocated(addr) the host becomes addr rather than the old
        // netmgr host.
        activeNetmgrHost = ""
    }

    /** Leaves [activeNetmgrHost] unchanged. */
    @Synchronized
    fun onNasHomeAddressReported(address: String) {
        // As in onNasLocated, an empty report keeps the previous nasHomeAddress.
        if (address.isEmpty()) return
        nasHomeAddress = address
    }

    @Volatile var reachability: ApReachabilityOutcome = ApReachabilityOutcome.UNDETERMINED

    @Volatile var relayTeardownPending: Boolean = false
    @Volatile var handoverResult: HandoverResult = HandoverResult()
    @Volatile var attemptBaselineStartedAt: Long = 0L
    @Volatile var initResult: InitResult = InitResult()
    @Volatile var pendingCredentialAttempt: Credential? = null
    @Volatile var authenticatedCredential: Credential? = null

    /**
     * Resets only the outcome of one attempt. Device details, the selected network, its secrets,
     * credentials and nasHomeAddress are kept, so a retry reuses them. Dropping activeNetmgrHost
     * makes the API host fall back to nasHomeAddress or gatewayIp.
     */
    fun clearAttemptOutcome() {
        activeNetmgrHost = ""
        handoverResult = HandoverResult()
        reachability = ApReachabilityOutcome.UNDETERMINED
    }

    /**
     * Returns every field to its declared default. A new field added to this object must also be
     * cleared here, or it carries over into the next flow.
     */
    fun reset() {
        deviceInitialized = false
        gatewayIp = ""
        deviceModelName = ""
        deviceLabel = ""
        deviceMacAddress = ""
        deviceMacAddresses = emptyList()
        deviceCuid = ""
        deviceHostName = ""
        hotspotSsid = ""
        selectedSsid = ""
        selectedPassphrase = ""
        selectedEapIdentity = ""
        selectedEapPassword = ""
        selectedEapMethod = ""
        selectedEapPhase2 = ""
        selectedCaCertBytes = null
        selectedCaCertFileName = ""
        selectedSsidHex = ""
        selectedAuthMode = ""
        sid = ""
        baseIfname = ""
        nasHomeAddress = ""
        activeNetmgrHost = ""
        relayTeardownPending = false
        reachability = ApReachabilityOutcome.UNDETERMINED
        handoverResult = HandoverResult()
        attemptBaselineStartedAt = 0L
        initResult = InitResult()
        pendingCredentialAttempt = null
        authenticatedCredential = null
    }

    // Masks credentials and device identifiers.
    override fun toString(): String = buildString {
        append("ApFlowState(")
        append("deviceInitialized=").append(deviceInitialized)
        append(", gatewayIp=").append(gatewayIp)
        append(", deviceModelName=").append(deviceModelName)
        append(", deviceLabel=").append(deviceLabel)
        append(", deviceMacAddress=").append(mask(deviceMacAddress))
        // Only the number of addresses is logged, so none of them appears in output.
        append(", deviceMacAddresses=").append(deviceMacAddresses.size)
        append(", hotspotSsid=").append(hotspotSsid)
        append(", selectedSsid=").append(selectedSsid)
        append(", selectedAuthMode=").append(selectedAuthMode)
        append(", baseIfname=").append(baseIfname)
        append(", nasHomeAddress=").append(nasHomeAddress)
        append(", activeNetmgrHost=").append(activeNetmgrHost)
        append(", reachability=").append(reachability)
        append(", relayTeardownPending=").append(relayTeardownPending)
        append(", deviceCuid=").append(mask(deviceCuid))
        append(", deviceHostName=").append(mask(deviceHostName))
        append(", sid=").append(mask(sid))
        append(", selectedPassphrase=").append(mask(selectedPassphrase))
        append(", selectedEapIdentity=").append(mask(selectedEapIdentity))
        append(", selectedEapMethod=").append(selectedEapMethod)
        append(", selectedEapPhase2=").append(selectedEapPhase2)
        append(", selectedEapPassword=").append(mask(selectedEapPassword))
        // Only presence is logged, never the certificate bytes.
        append(", selectedCaCertBytes=").append(if (selectedCaCertBytes == null) "<null>" else "***")
        append(", handoverResult=").append(handoverResult)
        append(", initResult=").append(initResult)
        // Only presence is logged; pendingCredentialAttempt is left out of the output entirely.
        append(", authenticatedCredential=").append(if (authenticatedCredential == null) "<null>" else "***")
        append(')')
    }

    /**
     * Tells empty apart from set without revealing the value. For example, "" gives "<empty>" and
     * "abc" gives "***".
     */
    private fun mask(value: String): String = if (value.isEmpty()) "<empty>" else "***"
}
