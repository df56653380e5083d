/*
 * Lists the Wi-Fi networks an access point can see. It picks a reachable host, confirms the stored
 * session for it, finds the AP interface, checks AP support, judges the NAS region once and then
 * scans, publishing each step through uiState. load() owns one coroutine, loadJob, which loops
 * over the candidate hosts, retries every 3 s while the AP is not ready, and stops on a Ready,
 * Empty or Failed state. The region row is a separate StateFlow: judgeRegion() fills it inside
 * that loop, and onRegionPicked() changes it through applyJob, which writes the code, reads it
 * back and forces a rescan. Process-wide values such as the sid, the cached interface name and the
 * active host live in ApFlowState, which both jobs read and write.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApMode
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrError
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApSessionGuard
import com.zendavel.qmanagerhd.apconnect.region.ApRegionRepository
import com.zendavel.qmanagerhd.apconnect.region.PhoneRegionResolver
import com.zendavel.qmanagerhd.apconnect.region.RegionCatalog
import com.zendavel.qmanagerhd.apconnect.region.RegionDecision
import com.zendavel.qmanagerhd.apconnect.region.RegionEndpoint
import com.zendavel.qmanagerhd.apconnect.region.RegionJudge
import com.zendavel.qmanagerhd.apconnect.region.RegionQuery
import com.zendavel.qmanagerhd.apconnect.region.RegionRepository
import com.zendavel.qmanagerhd.apconnect.region.RegionRowUiState
import com.zendavel.qmanagerhd.apconnect.wifi.ApScanListReducer
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiEnterpriseGate
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiNetwork
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.zendavel.qmanagerhd.apconnect.net.ApScanEntry
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthMapper

/**
 * Drives the AP Wi-Fi list screen. On load it validates the web-UI session,
 * resolves the AP interface, checks AP support once, judges the NAS region
 * once (when a [RegionRepository] is available), then scans and reduces the
 * result to one row per network ([ApScanListReducer]) mapped to the domain
 * [ApWifiNetwork].
 *
 * Hosts are tried in the order `[nasApiHost, gatewayIp, nasHomeAddress]`
 * (empty ones skipped, duplicates dropped) until one answers.
 */
class ApWifiConfigViewModel(
    private val clientFactory: (String) -> ApNetmgrClient = { host -> ApNetmgrClient(host) },
    /**
     * Whether the phone is currently on the AP's own Wi-Fi (the hotspot).
     * Once every host has failed, it decides between guiding the user back to
     * the hotspot ([ApWifiListFailure.NEEDS_HOTSPOT]) and a generic failure.
     * Defaults to `true`.
     */
    private val isOnHotspot: () -> Boolean = { true },
    /**
     * Validates the stored web-UI session for a host right before it is read,
     * and silently renews it if it has expired.
     */
    private val ensureSession: suspend (host: String, sid: String) -> ApSessionGuard.Result =
        { host, sid -> ApSessionGuard.ensureValid(host, sid, ApSessionGuard.currentCredential()) },
    /**
     * The NAS web-API client the region row drives. Injectable the same way as
     * [clientFactory]; when null the region row stays hidden.
     */
    private val regionRepository: RegionRepository? = ApRegionRepository(clientFactory),
    /**
     * The phone's region code among [regionOptions], or null.
     * Injectable like [clientFactory] so tests can pin it without touching
     * the device time zone.
     */
    private val phoneRegionOf: (Collection<String>) -> String? = { supported ->
        PhoneRegionResolver.resolve(PhoneRegionResolver.currentTimeZoneId(), supported)
    },
) : ViewModel() {

    // Starts at Scanning so the screen shows progress before load() runs. Without force, load()
    // returns early only when this holds Ready or Empty.
    private val _uiState = MutableStateFlow<ApWifiListUiState>(ApWifiListUiState.Scanning)
    val uiState: StateFlow<ApWifiListUiState> = _uiState.asStateFlow()

    // ---- Region row state (null = whole row + divider hidden) ----------------

    private val _regionState = MutableStateFlow<RegionRowUiState?>(null)
    /** Current region-row state; `null` hides the row and its divider. */
    val regionState: StateFlow<RegionRowUiState?> = _regionState.asStateFlow()

    /** The picker options; exposed so the screen needs no region-API import. */
    val regionOptions: List<String> = RegionCatalog.CODES

    // ---------------------------------------------------------------------

    private var loadJob: Job? = null

    // Per-pick job, distinct from the one-shot [regionJudged] below.
    private var applyJob: Job? = null

    // The web-API endpoint of the host whose interface resolved.
    private var regionEndpoint: RegionEndpoint? = null

    /** Whether the one-shot NAS region judge has run. */
    private var regionJudged = false

    /**
     * Whether the AP-capability check has already passed, so later scans
     * skip re-reading the capability.
     */
    private var apSupportConfirmed = false

    /**
     * Closes a relay left open by an earlier session. Runs only while
     * [ApFlowState.relayTeardownPending] is set and a host and sid are cached.
     * A node still in STANDBY gets its relay turned off; any other mode means
     * the relay is already gone and just clears the flag. An unreadable status
     * or a failed teardown leaves the flag set so a later entry retries.
     * Fire-and-forget, so it never blocks the scan.
     */
    fun tearDownStaleRelay() {
        // Checked first, so an entry with nothing pending makes no request at all.
        if (!ApFlowState.relayTeardownPending) return
        val host = ApFlowState.nasApiHost
        val sid = ApFlowState.sid
        // Without a cached host or sid no request can be made, and the pending flag stays set for
        // a later entry.
        if (host.isEmpty() || sid.isEmpty()) return
        viewModelScope.launch {
            val client = clientFactory(host)
            // Any non-Ok status ends the coroutine with the flag still set, so the next call to
            // this method tries again.
            val status = (client.readStatus(sid) as? ApNetmgrResult.Ok)?.value ?: return@launch
            // Outside STANDBY the relay is already gone: clear the pending flag
            // without sending a request.
            if (status.mode != ApMode.STANDBY) {
                DebugLog.log("ApWifiConfigVm stale relay already gone (mode=${status.mode})")
                ApFlowState.relayTeardownPending = false
                return@launch
            }
            val result = client.relay(sid, false)
            DebugLog.log("ApWifiConfigVm stale relay teardown: $result")
            // Only an Ok result clears the flag. Any other result leaves it set, so a later entry
            // retries the teardown.
            if (result is ApNetmgrResult.Ok) ApFlowState.relayTeardownPending = false
        }
    }

    /**
     * Starts the load unless one is already running or, without [force], a
     * list (`Ready`/`Empty`) is already shown.
     */
    fun load(force: Boolean = false) {
        // A running load is never doubled, even with force. refresh() and onRegionPicked() check
        // this same job before acting.
        if (loadJob?.isActive == true) return
        val current = _uiState.value
        // With force, a shown list is replaced by a new scan. Failed, Preparing and Scanning
        // always let a load start.
        if (!force && (current is ApWifiListUiState.Ready || current is ApWifiListUiState.Empty)) return
        // Example: nasApiHost "h1", gatewayIp "" and nasHomeAddress "h1" give just ["h1"], so the
        // loop below treats it as a single candidate.
        val hosts = listOf(
            ApFlowState.nasApiHost,
            ApFlowState.gatewayIp,
            ApFlowState.nasHomeAddress,
        ).filter { it.isNotEmpty() }.distinct()
        // Session id for every request below; replaced when the session is renewed.
        var sid = ApFlowState.sid
        if (hosts.isEmpty() || sid.isEmpty()) {
            // Distinguish which half is missing: no cached host vs. no session id.
            DebugLog.log("ApWifiConfigVm no session: hostsEmpty=${hosts.isEmpty()} sidEmpty=${sid.isEmpty()}")
            // Fails before launching anything, so no retry loop runs and loadJob keeps its
            // previous value.
            _uiState.value = ApWifiListUiState.Failed(ApWifiListFailure.NO_SESSION)
            return
        }
        loadJob = viewModelScope.launch {
            var hostIndex = 0
            // client always targets hosts[hostIndex]. Every change of hostIndex below is followed
            // by a new client from clientFactory.
            var client = clientFactory(hosts[hostIndex])
            // Local to this load, so each new load or rescan checks the session again before its
            // first read. A move to another host also triggers a fresh check.
            var lastValidatedHost: String? = null
            // Counts failures to resolve the interface since the last success. It is compared with
            // hosts.size to tell when every candidate has had a try.
            var attempt = 0
            while (isActive) {
                // Validate the stored session against the host we're about to
                // read (once per host, not once per retry).
                var sessionUsable = true
                // NotReady retries on the same host skip this block, because lastValidatedHost
                // already matches.
                if (lastValidatedHost != hosts[hostIndex]) {
                    when (val gate = ensureSession(hosts[hostIndex], sid)) {
                        ApSessionGuard.Result.Valid ->
                            lastValidatedHost = hosts[hostIndex]
                        is ApSessionGuard.Result.Renewed -> {
                            sid = gate.sid
                            // The renewed sid is written back, so tearDownStaleRelay, later loads
                            // and rescans all use it instead of the expired one.
                            ApFlowState.sid = sid
                            lastValidatedHost = hosts[hostIndex]
                            DebugLog.log("ApWifiConfigVm session renewed for ${hosts[hostIndex]}")
                        }
                        // Couldn't confirm/renew right now: take the retry path
                        // below, leaving lastValidatedHost unset so the next
                        // attempt probes again.
                        is ApSessionGuard.Result.Unreachable -> sessionUsable = false
                        // These outcomes end the load at once, whether or not other hosts remain
                        // untried.
                        ApSessionGuard.Result.NoCredential, is ApSessionGuard.Result.Failed -> {
                            // The session can't be recovered, so retrying the
                            // scan won't help: show NO_SESSION and stop.
                            DebugLog.log(
                                "ApWifiConfigVm session invalid and not renewable: $gate",
                            )
                            _uiState.value = ApWifiListUiState.Failed(
                                ApWifiListFailure.NO_SESSION,
                            )
                            return@launch
                        }
                    }
                }
                // Skipped when the session could not be checked, so an Unreachable gate takes the
                // same retry path as a host whose status is not ready.
                val interfaceName = if (sessionUsable) resolveInterfaceName(client, sid) else null
                if (interfaceName == null) {
                    // This host isn't ready (or the session couldn't be
                    // confirmed). Once every candidate has been tried and the
                    // phone is off the hotspot, retrying can't succeed.
                    val exhausted = attempt + 1 >= hosts.size && !isOnHotspot()
                    // Guide the user back to the hotspot instead of offering a
                    // Retry; don't flash Preparing first.
                    if (exhausted) {
                        // Example with three hosts and the phone off the hotspot: attempts 0 and 1
                        // fail and rotate hosts, then attempt 2 gives 2 + 1 >= 3 and ends here. On
                        // the hotspot, exhausted is always false, so the loop keeps rotating every
                        // 3 s until the interface resolves or the job is cancelled.
                        DebugLog.log("ApWifiConfigVm unreachable and off-hotspot; guiding back to hotspot")
                        _uiState.value = ApWifiListUiState.Failed(ApWifiListFailure.NEEDS_HOTSPOT)
                        return@launch
                    }
                    if (hosts.size > 1) {
                        // Wraps with modulo, so after the last host the first one is tried again.
                        // The new host then gets its own session check on the next pass.
                        hostIndex = (hostIndex + 1) % hosts.size
                        client = clientFactory(hosts[hostIndex])
                        DebugLog.log("ApWifiConfigVm trying host ${hosts[hostIndex]}")
                    }
                    // Set only after the exhausted check, so the off-hotspot case ends on
                    // NEEDS_HOTSPOT without showing Preparing first.
                    _uiState.value = ApWifiListUiState.Preparing
                    attempt++
                    delay(PREPARE_RETRY_DELAY_MS)
                    continue
                }

                // Recorded on every pass where the interface resolves, together with the current
                // sid. judgeRegion and onRegionPicked therefore address the host that answered.
                regionEndpoint = RegionEndpoint(hosts[hostIndex], sid)
                // Stop before the region/scan sequence on hardware that doesn't
                // support AP mode.
                if (!apSupportConfirmed) {
                    // Runs at most until it passes once per view model. A failed read of the
                    // capability counts as supported, so only an explicit false stops here.
                    if (!isApSupported(client, sid, interfaceName)) {
                        _uiState.value = ApWifiListUiState.Failed(ApWifiListFailure.NOT_SUPPORTED)
                        return@launch
                    }
                    apSupportConfirmed = true
                }
                // The interface resolved: start the retry count over.
                attempt = 0
                // Judge the NAS region once, before the first scan.
                if (!regionJudged) {
                    // The judge can involve a region write of up to 15 s plus read-backs, and the
                    // screen stays on Scanning meanwhile. This also moves past a Preparing state
                    // left by earlier retries.
                    _uiState.value = ApWifiListUiState.Scanning
                    judgeRegion()
                    // Set only after judgeRegion returns. If the job is cancelled mid-judge, the
                    // next load judges again; a row that ends hidden still counts as judged and is
                    // not retried.
                    regionJudged = true
                }

                _uiState.value = ApWifiListUiState.Scanning
                // Only Ok and EndpointError end the loop here. NotReady and Transport go round
                // again.
                when (val result = client.scan(sid, interfaceName)) {
                    is ApNetmgrResult.Ok -> {
                        // One row per network, then mapped to the domain model.
                        val merged = ApScanListReducer.reduce(result.value)
                        // Reduction happens before mapping, so the logged raw count is the
                        // unmerged scan size and the reduced count is the rows shown.
                        val networks = merged
                            .map(ApScanEntry::toDomain)
                        DebugLog.log("ApWifiConfigVm scan ok raw=${result.value.size} reduced=${networks.size}")
                        // The scan works: this host is the live AP, so later
                        // netmgr requests target it.
                        ApFlowState.activeNetmgrHost = hosts[hostIndex]
                        logBlockedEnterprise(networks)
                        // An Ok scan with no rows after reduction shows Empty rather than an empty
                        // Ready list.
                        _uiState.value = if (networks.isEmpty()) {
                            ApWifiListUiState.Empty
                        } else {
                            ApWifiListUiState.Ready(networks)
                        }
                        return@launch
                    }
                    // NotReady keeps the same host and client and loops again after 3 s without
                    // rechecking the session.
                    ApNetmgrResult.NotReady -> {
                        _uiState.value = ApWifiListUiState.Preparing
                        delay(PREPARE_RETRY_DELAY_MS)
                    }
                    is ApNetmgrResult.EndpointError -> {
                        DebugLog.log("ApWifiConfigVm scan err=${result.errCode} desc=${result.desc}")
                        // Any endpoint error ends the load. Only the known SCAN_FAILED code maps
                        // to the retryable failure, and every other code is GENERIC.
                        _uiState.value = ApWifiListUiState.Failed(
                            if (result.known == ApNetmgrError.SCAN_FAILED) {
                                // The scan itself failed: offer Retry.
                                ApWifiListFailure.SCAN_RETRYABLE
                            } else {
                                ApWifiListFailure.GENERIC
                            },
                        )
                        return@launch
                    }
                    is ApNetmgrResult.Transport -> {
                        // Host unreachable: walk the remaining candidates before
                        // giving up.
                        DebugLog.log("ApWifiConfigVm scan transport=${result.detail} host=${hosts[hostIndex]}")
                        // Out of candidates: guide back to the hotspot when the
                        // phone is off it, otherwise show the generic error.
                        hostIndex += 1
                        // Unlike the interface retry, this path advances without wrapping and
                        // without a delay. With hosts [h1, h2], a Transport on h1 moves to h2 at
                        // once, and a second one on h2 makes hostIndex 2 and ends the load, as
                        // NEEDS_HOTSPOT off the hotspot or GENERIC on it.
                        if (hostIndex < hosts.size) {
                            client = clientFactory(hosts[hostIndex])
                            _uiState.value = ApWifiListUiState.Preparing
                        } else {
                            _uiState.value = ApWifiListUiState.Failed(
                                if (!isOnHotspot()) ApWifiListFailure.NEEDS_HOTSPOT
                                else ApWifiListFailure.GENERIC,
                            )
                            return@launch
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-runs the scan. No-op while a region write or a load is in flight, so
     * a tap can't interleave two scans or a scan with a write.
     */
    fun refresh() {
        // Applying holds the row for the whole write, so a tap during it is ignored instead of
        // racing the rescan that the write starts.
        if (_regionState.value is RegionRowUiState.Applying) return
        if (loadJob?.isActive == true) return
        rescan()
    }

    /**
     * Re-run the scan only (region left untouched): used after a region write so
     * the list reflects the new region scope, and for a manual scan retry.
     */
    private fun rescan() {
        // Shows Scanning at once, then forces load past the Ready/Empty guard. apSupportConfirmed
        // and regionJudged stay set, so only the session check, interface lookup and scan repeat.
        _uiState.value = ApWifiListUiState.Scanning
        load(force = true)
    }

    // ---- Region: user-pick write ----

    /**
     * The operator picked [code] for the NAS region from the sheet.
     *
     * Writes the code (with a timeout), reads the region back and shows what
     * the NAS reports, then rescans so the list reflects the new region scope.
     * Re-picking the shown code is a no-op unless the row is unset.
     */
    fun onRegionPicked(code: String) {
        val repo = regionRepository ?: return
        val endpoint = regionEndpoint ?: return
        // A pick needs a repository, an endpoint from a load that resolved the interface, and a
        // visible row. Before the first judge, any of these can be missing, and the pick is
        // dropped.
        val previous = _regionState.value ?: return // row hidden: no region UI to pick from.
        if (previous is RegionRowUiState.Applying) return // a write is already in flight
        // No pick while a write or a load is still running.
        if (applyJob?.isActive == true) return
        if (loadJob?.isActive == true) return
        // Example: with the row Written("X"), picking "X" returns here. With the row Unset,
        // picking "X" still writes, so the operator can confirm the code the NAS already holds.
        if (previous !is RegionRowUiState.Unset && code == previous.codeOrNull()) return

        applyJob = viewModelScope.launch {
            // The row shows the picked value while the write runs.
            _regionState.value = RegionRowUiState.Applying(code, previous)
            // A write that runs past 15 s gives null and counts as failed. The read-back below
            // still runs.
            val result = withTimeoutOrNull(REGION_SET_TIMEOUT_MS) { repo.setRegion(endpoint, code) }
            val ok = result ?: false
            // The region is always read back, even after a successful write, so the row reflects
            // what the NAS holds rather than what was sent.
            val query = repo.queryRegion(endpoint)
            val actual = query.displayCode()
            // Unreadable region: keep the previous row. A failed write that reads
            // back a different code shows that code; otherwise it counts as written.
            val state = when {
                // Example with previous Detected("X") and pick "Y": an unreadable read-back keeps
                // Detected("X").
                actual == null -> previous
                // A failed or timed-out write that reads back "X" keeps the previous row kind with
                // "X". A read-back of "Y", or any readable code after an Ok write, gives Written
                // with that code.
                !ok && actual != code -> previous.withCode(actual)
                else -> RegionRowUiState.Written(actual)
            }
            DebugLog.log("ApWifiConfigVm region pick=$code ok=$ok actual=$actual -> $state")
            _regionState.value = state
            // Runs whatever the outcome, after the row has left Applying, so the list is rebuilt
            // for the region the NAS now reports.
            rescan()
        }
    }

    // ---- Region: open judge ----

    /**
     * Reads the NAS region once and resolves the row per [RegionJudge]. An
     * unsupported or unauthorized query leaves the row hidden.
     * [RegionDecision.AutoSet] writes the decided code and shows it as written,
     * [RegionDecision.Land] writes it and shows it as detected, and
     * [RegionDecision.Unset] shows the row unset for a manual pick.
     */
    private suspend fun judgeRegion() {
        // Without a repository or endpoint the row stays null and hidden. regionJudged is still
        // set by the caller, so the judge is not retried.
        val repo = regionRepository ?: return
        val endpoint = regionEndpoint ?: return
        val query = repo.queryRegion(endpoint)
        // These two results leave _regionState null, which hides the row and its divider for the
        // rest of the view model's life.
        if (query is RegionQuery.Unsupported || query is RegionQuery.Unauthorized) {
            DebugLog.log("ApWifiConfigVm region unavailable ($query), row hidden")
            return
        }
        // Any other non-Ok query passes a null configured code on to RegionJudge as-is.
        val configured = (query as? RegionQuery.Ok)?.configured
        // The phone's region is matched only against the codes the picker offers, so a decision
        // never names a code outside regionOptions.
        val region = phoneRegionOf(regionOptions)
        val decision = RegionJudge.judge(configured, region)
        val state = when (decision) {
            is RegionDecision.AutoSet ->
                applySilently(repo, endpoint, decision.code, configured) { RegionRowUiState.Written(it) }
            is RegionDecision.Land ->
                applySilently(repo, endpoint, decision.code, configured) { RegionRowUiState.Detected(it) }
            // Leave the NAS untouched and show Unset for the operator to pick.
            is RegionDecision.Unset ->
                RegionRowUiState.Unset(decision.nasCode)
        }
        DebugLog.log("ApWifiConfigVm region judge nas=$query phone=$region decision=$decision -> $state")
        // Published only from here and from onRegionPicked, and this path runs once per view
        // model.
        _regionState.value = state
    }

    /**
     * A silent judge-path write. [onSuccess] wraps the code the NAS reports
     * once the write is confirmed. Otherwise the row becomes
     * [RegionRowUiState.Unset] with the code the NAS reports, else
     * [fallbackNas] (the region read by the judge), else `"00"`.
     */
    private suspend fun applySilently(
        repo: RegionRepository,
        endpoint: RegionEndpoint,
        code: String,
        fallbackNas: String?,
        onSuccess: (String) -> RegionRowUiState,
    ): RegionRowUiState {
        // A timeout gives null, which is treated the same as a refused write.
        val ok = withTimeoutOrNull(REGION_SET_TIMEOUT_MS) { repo.setRegion(endpoint, code) } ?: false
        val query = repo.queryRegion(endpoint)
        val actual = query.displayCode()
        // Example: a write of "X" that times out but reads back "X" still counts as success. One
        // that reads back "Y" becomes Unset("Y").
        return if (actual != null && (ok || actual == code)) {
            onSuccess(actual)
        } else {
            // If the read-back is unreadable, the code the judge read is used, and an empty or
            // null one falls back to the literal "00".
            RegionRowUiState.Unset(actual ?: fallbackNas?.takeIf { it.isNotEmpty() } ?: "00")
        }
    }

    /** Logs the networks that [ApWifiEnterpriseGate] blocks. */
    private fun logBlockedEnterprise(networks: List<ApWifiNetwork>) {
        // Logging only: blocked networks stay in the list shown to the user.
        val blocked = networks.filter { ApWifiEnterpriseGate.blocks(it.authType) }
        if (blocked.isEmpty()) return
        DebugLog.log(
            "ApWifiConfigVm enterprise blocked count=${blocked.size} authModes=${blocked.map { it.rawAuthMode }}",
        )
    }

    /**
     * The AP interface name: the cached [ApFlowState.baseIfname] if set,
     * otherwise read from the status ([ApNetmgrClient.readStatus]) and cached.
     * Null when the status can't be read or has no interface.
     */
    private suspend fun resolveInterfaceName(client: ApNetmgrClient, sid: String): String? {
        // A non-empty cached name wins for the whole process and skips the status read, so with it
        // set this method never returns null and an unreachable host surfaces later as a scan
        // Transport result.
        ApFlowState.baseIfname.takeIf { it.isNotEmpty() }?.let { return it }
        return when (val result = client.readStatus(sid)) {
            is ApNetmgrResult.Ok -> result.value.baseIfname.takeIf { it.isNotEmpty() }
                ?.also { ApFlowState.baseIfname = it }
            else -> null.also { DebugLog.log("ApWifiConfigVm status not ready: ${result::class.simpleName}") }
        }
    }

    /**
     * Whether the radio capability on [interfaceName] reports AP support. Any
     * other result counts as supported, so the scan runs and reports its own
     * error instead of the unrecoverable [ApWifiListFailure.NOT_SUPPORTED].
     */
    private suspend fun isApSupported(
        client: ApNetmgrClient,
        sid: String,
        interfaceName: String,
    ): Boolean =
        when (val result = client.readCapability(sid, interfaceName)) {
            is ApNetmgrResult.Ok -> result.value.apSupported.also {
                // Logs the SAE and channel fields for diagnosis, but only apSupported decides the
                // result.
                DebugLog.log("ApWifiConfigVm capability apSupported=${result.value.apSupported} sae=${result.value.sae} comboChannels=${result.value.comboChannels}")
            }
            else -> true
        }

    // Cancels both jobs and clears their references, so their isActive checks read false from here
    // on.
    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
        applyJob?.cancel()
        applyJob = null
        super.onCleared()
    }

    // PREPARE_RETRY_DELAY_MS spaces both the interface retries and the NotReady retries at 3 s
    // each.
    private companion object {
        /** Wait between retries while the AP isn't ready yet. */
        const val PREPARE_RETRY_DELAY_MS = 3_000L
        /**
         * Upper bound on each setRegion call in both the pick and judge paths. A timed-out write
         * counts as unconfirmed, but the region is still read back afterwards.
         */
        private const val REGION_SET_TIMEOUT_MS = 15_000L
    }
}

/** Region row's code to display: an empty configured code shows as "00"; null when not Ok or unconfigured. */
private fun RegionQuery.displayCode(): String? =
    (this as? RegionQuery.Ok)?.configured?.ifEmpty { "00" }

/** The region code under the row state; null while applying. */
private fun RegionRowUiState.codeOrNull(): String? = when (this) {
    is RegionRowUiState.Unset -> nasCode
    is RegionRowUiState.Detected -> code
    is RegionRowUiState.Applying -> null
    is RegionRowUiState.Written -> code
}

/** Same state re-coded, keeping its variant; an applying state re-codes its previous state. */
private fun RegionRowUiState.withCode(code: String): RegionRowUiState = when (this) {
    is RegionRowUiState.Unset -> RegionRowUiState.Unset(code)
    is RegionRowUiState.Detected -> RegionRowUiState.Detected(code)
    is RegionRowUiState.Applying -> previous.withCode(code)
    is RegionRowUiState.Written -> RegionRowUiState.Written(code)
}

/**
 * A missing readable SSID falls back to its hex form, so the name is never null. The raw auth
 * string is kept so the connect mode can be derived later.
 */
private fun ApScanEntry.toDomain() = ApWifiNetwork(
    ssid = ssid ?: ssidHex,
    hexSsid = ssidHex,
    authType = ApWifiAuthMapper.fromNasAuth(authMode),
    rawAuthMode = authMode
)
