package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApAssistGateway
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptState
import com.zendavel.qmanagerhd.apconnect.net.ApMode
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrError
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApReachability
import com.zendavel.qmanagerhd.apconnect.net.ApStatus
import com.zendavel.qmanagerhd.apconnect.net.asAssistGateway
import com.zendavel.qmanagerhd.common.wifi.DefaultNetworkProbe
import com.zendavel.qmanagerhd.common.wifi.HotspotNetworkEvent
import com.zendavel.qmanagerhd.common.wifi.HotspotNetworkWatcher
import com.zendavel.qmanagerhd.common.wifi.PortalProbeResult
import com.zendavel.qmanagerhd.common.wifi.SoftApRejoinWaiter
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Drives the captive-portal assist step: open the AP relay, guide the user
 * onto the hotspot, verify internet, and either hand off to the captive-portal
 * browser, wait for the NAS to leave the portal, or finish.
 */
class ApPortalAssistViewModel(
    private val gatewayFactory: (host: String, sid: String) -> ApAssistGateway =
        { host, sid -> ApNetmgrClient(host).asAssistGateway(sid) },
    private val awaitHotspot: suspend (Context, String) -> Boolean =
        ::awaitSoftApReachable,
    private val isHotspotDefault: (Context) -> Boolean = { context ->
        DefaultNetworkProbe.isGatewayNetworkDefault(context, ApFlowState.gatewayIp)
    },
    private val isOnHotspotWifi: (Context) -> Boolean = { context ->
        ApFlowState.gatewayIp.isNotEmpty() &&
            WifiGatewayProbe.current(context)?.address == ApFlowState.gatewayIp
    },
    private val watchHotspot: (Context, String) -> Flow<HotspotNetworkEvent> =
        { context, ip -> HotspotNetworkWatcher.events(context, ip) },
    private val probePortal: suspend (Context) -> PortalProbeResult =
        ::probeHotspotPortal,
    internal val waitFor: suspend (Long) -> Unit = { delay(it) },
    /** The delay between rounds of the [pollUntilConverged] loop. */
    private val pollDelay: suspend () -> Unit = { delay(RECHECK_INTERVAL_MS) },
) : ViewModel() {

    /** What an attempt to open the relay resolved to. */
    private enum class RelayOutcome { OPENED, ENDED, UNREACHABLE }

    /** What a [resolveUnreachable] call resolved to. */
    private enum class Resolution { KEEP_POLLING, SETTLED }

    private val _uiState = MutableStateFlow<ApPortalAssistUiState>(ApPortalAssistUiState.Preparing)
    val uiState: StateFlow<ApPortalAssistUiState> = _uiState.asStateFlow()

    /** One-shot request for the screen to open the captive-portal browser. */
    private val _openBrowser = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val openBrowser: SharedFlow<Unit> = _openBrowser.asSharedFlow()

    private var job: Job? = null
    private var browserOpened = false

    /** Whether this ViewModel opened a relay session this run (a no-op abandon must not touch the NAS). */
    private var relayActive = false

    /** Listener job that reacts to hotspot WLAN changes while the screen is open. */
    private var watchJob: Job? = null

    /** Idempotent — safe to call on every screen entry. */
    fun start(context: Context) {
        // Only the application context reaches the long-running coroutines, so they do not hold on
        // to an Activity.
        val appContext = context.applicationContext
        if (job?.isActive == true) return
        // Completed and Navigated are final, so re-entering the screen must not rerun the flow.
        if (_uiState.value is ApPortalAssistUiState.Completed ||
            _uiState.value == ApPortalAssistUiState.Navigated
        ) return
        startWatching(appContext)
        _uiState.value = ApPortalAssistUiState.Preparing
        job = viewModelScope.launch {
            // The first attempt goes to the NAS API host from the current network. Only
            // UNREACHABLE leads to the hotspot guide and a second attempt at gatewayIp.
            when (openRelay(ApFlowState.nasApiHost)) {
                RelayOutcome.OPENED -> guideAndVerify(appContext)
                // openRelay has already set the final state.
                RelayOutcome.ENDED -> Unit
                RelayOutcome.UNREACHABLE -> {
                    // The NAS is not reachable from the current network:
                    // guide to the hotspot first, then open the relay there.
                    DebugLog.log(
                        "$TAG nas unreachable from the current network; guiding to the hotspot first",
                    )
                    _uiState.value = ApPortalAssistUiState.ConnectGuide
                    // When awaitHotspot returns false, the state is left on ConnectGuide and the
                    // job ends.
                    if (!awaitHotspot(appContext, ApFlowState.gatewayIp)) return@launch
                    when (openRelay(ApFlowState.gatewayIp)) {
                        RelayOutcome.OPENED -> verify(appContext, handOff = true)
                        RelayOutcome.ENDED -> Unit
                        RelayOutcome.UNREACHABLE -> {
                            DebugLog.log("$TAG nas unreachable from the hotspot gateway as well")
                            // Both hosts failed at the transport level, so there is nothing left
                            // to try.
                            _uiState.value = ApPortalAssistUiState.Failed
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribe to hotspot network changes for the whole screen lifetime.
     * Idempotent.
     */
    private fun startWatching(appContext: Context) {
        if (watchJob?.isActive == true) return
        watchJob = viewModelScope.launch {
            // gatewayIp is read once, when the watcher starts. A later change is not picked up by
            // this subscription.
            watchHotspot(appContext, ApFlowState.gatewayIp)
                .catch { /* watcher errors are ignored */ }
                .collect { onHotspotNetworkEvent(appContext, it) }
        }
    }

    /**
     * React to a hotspot network change:
     * - while polling (AwaitingAuth / WaitingForNas) → restart the poll after
     *   a short settle instead of sleeping out the [pollDelay] window;
     * - the flow is parked (NeedsDefaultNetwork / HotspotGone) → after a short
     *   settle, verify again.
     */
    internal fun onHotspotNetworkEvent(appContext: Context, event: HotspotNetworkEvent) {
        when (_uiState.value) {
            ApPortalAssistUiState.AwaitingAuth,
            ApPortalAssistUiState.WaitingForNas,
            -> {
                DebugLog.log("$TAG hotspot network event: $event; polling now")
                restartPolling(appContext, settleFirst = true)
            }
            ApPortalAssistUiState.NeedsDefaultNetwork,
            ApPortalAssistUiState.HotspotGone,
            -> {
                // Unlike restartPolling, this does not cancel a running job, so repeated events do
                // not interrupt a verify already in progress.
                if (job?.isActive == true) return // a transition is already running
                DebugLog.log("$TAG hotspot network event: $event")
                job = viewModelScope.launch {
                    waitFor(NETWORK_EVENT_SETTLE_MS)
                    verify(appContext, handOff = false)
                }
            }
            else -> Unit // other states ignore network events
        }
    }

    /** Called by the screen on every ON_RESUME. */
    fun onScreenResumed(context: Context) {
        val appContext = context.applicationContext
        when (_uiState.value) {
            // Still waiting for the hotspot: let the waiter check again now.
            ApPortalAssistUiState.ConnectGuide -> SoftApRejoinWaiter.retryNow()
            // The user returned from the browser: kick an immediate check
            // instead of waiting out the poll window.
            ApPortalAssistUiState.AwaitingAuth,
            ApPortalAssistUiState.WaitingForNas,
            -> restartPolling(appContext, settleFirst = false)
            // A precondition may have changed while they were away: re-verify.
            ApPortalAssistUiState.NeedsDefaultNetwork -> retryVerify(appContext, handOff = true)
            ApPortalAssistUiState.HotspotGone -> retryVerify(appContext, handOff = false)
            else -> Unit
        }
    }

    /** Retry the network check from the screen's Retry button. */
    fun onRetry(context: Context) {
        val appContext = context.applicationContext
        job?.cancel()
        job = viewModelScope.launch {
            verify(appContext, handOff = true)
        }
    }

    /** Restart the poll loop, optionally letting the network settle first. */
    private fun restartPolling(appContext: Context, settleFirst: Boolean) {
        // Cancels the sleeping poll (or a verify) so the check starts without waiting out
        // pollDelay.
        job?.cancel()
        job = viewModelScope.launch {
            // The settle wait gives the network change time to take effect before the immediate
            // poll.
            if (settleFirst) waitFor(NETWORK_EVENT_SETTLE_MS)
            pollUntilConverged(appContext, immediate = true)
        }
    }

    private fun retryVerify(appContext: Context, handOff: Boolean) {
        if (job?.isActive == true) return
        job = viewModelScope.launch { verify(appContext, handOff) }
    }

    /** The screen has navigated on from the Completed state. */
    fun onCompletionNavigated() {
        // Only Completed moves on. Any other state is left as it is.
        if (_uiState.value is ApPortalAssistUiState.Completed) {
            _uiState.value = ApPortalAssistUiState.Navigated
        }
    }

    /** The user abandons the flow: tear the relay down, then call [onDone]. */
    fun onAbandon(onDone: () -> Unit) {
        // Cancelling first stops a running verify or poll at its next suspension point, so it
        // cannot move the state on after TearingDown.
        job?.cancel()
        job = viewModelScope.launch {
            _uiState.value = ApPortalAssistUiState.TearingDown
            tearDown()
            onDone()
        }
    }

    override fun onCleared() {
        job?.cancel()
        job = null
        watchJob?.cancel()
        watchJob = null
        // A relay still open is left on the cross-stage flag for a later teardown.
        if (relayActive) ApFlowState.relayTeardownPending = true
        super.onCleared()
    }

    private suspend fun openRelay(host: String): RelayOutcome {
        val sid = ApFlowState.sid
        // Without a sid no NAS call can be made. ENDED with Failed is final and does not lead to a
        // hotspot attempt.
        if (sid.isEmpty()) {
            DebugLog.log("$TAG no sid; cannot open relay")
            _uiState.value = ApPortalAssistUiState.Failed
            return RelayOutcome.ENDED
        }
        val gateway = gatewayFactory(host, sid)

        // At most two status reads. NOT_APPLICABLE restarts the loop once, and a second
        // NOT_APPLICABLE falls through to Failed below.
        repeat(2) {
            val statusResult = gateway.readStatus()
            if (statusResult !is ApNetmgrResult.Ok) {
                return when (statusResult) {
                    is ApNetmgrResult.Transport -> {
                        DebugLog.log("$TAG status unreachable: $statusResult")
                        RelayOutcome.UNREACHABLE
                    }
                    else -> {
                        DebugLog.log("$TAG status unavailable: $statusResult")
                        _uiState.value = ApPortalAssistUiState.Failed
                        RelayOutcome.ENDED
                    }
                }
            }
            val status = statusResult.value

            // STANDBY means the relay is already open. Taking ownership makes finish() or an
            // abandon close it like one this run opened.
            if (status.mode == ApMode.STANDBY) {
                // The relay is already up: own it so the end of this flow closes it.
                DebugLog.log("$TAG relay already up (mode=3)")
                relayActive = true
                ApFlowState.relayTeardownPending = true
                return RelayOutcome.OPENED
            }

            if (!canRelay(status)) {
                DebugLog.log("$TAG relay preconditions not met: ${status.latestResult?.state}")
                _uiState.value = ApPortalAssistUiState.Failed
                return RelayOutcome.ENDED
            }

            val relayResult = gateway.relay(enable = true)
            if (relayResult is ApNetmgrResult.Ok) {
                relayActive = true
                // Cross-stage teardown owner from here on.
                ApFlowState.relayTeardownPending = true
                return RelayOutcome.OPENED
            }
            // Only a transport failure maps to UNREACHABLE, which lets start() retry through the
            // hotspot gateway. Every other failure ends the flow as Failed.
            if (relayResult !is ApNetmgrResult.EndpointError) {
                if (relayResult is ApNetmgrResult.Transport) {
                    DebugLog.log("$TAG relay unreachable: $relayResult")
                    return RelayOutcome.UNREACHABLE
                }
                DebugLog.log("$TAG relay failed: $relayResult")
                _uiState.value = ApPortalAssistUiState.Failed
                return RelayOutcome.ENDED
            }
            when (relayResult.known) {
                ApNetmgrError.AP_CHANNEL_UNSUPPORTED -> {
                    DebugLog.log("$TAG relay refused: channel cannot host an AP")
                    _uiState.value = ApPortalAssistUiState.Unsupported
                    return RelayOutcome.ENDED
                }
                ApNetmgrError.NOT_APPLICABLE -> {
                    // Re-read the status and try once more.
                    DebugLog.log("$TAG relay not applicable; re-reading status")
                    return@repeat
                }
                else -> {
                    DebugLog.log("$TAG relay error=${relayResult.errCode} desc=${relayResult.desc}")
                    _uiState.value = ApPortalAssistUiState.Failed
                    return RelayOutcome.ENDED
                }
            }
        }

        // Still not applicable after the re-read.
        _uiState.value = ApPortalAssistUiState.Failed
        return RelayOutcome.ENDED
    }

    /**
     * Whether opening the relay is worth attempting for this status:
     * [ApAttemptState.CAPTIVE] always qualifies, [ApAttemptState.SUCCESS]
     * only when the latest result was not ONLINE.
     */
    private fun canRelay(status: ApStatus): Boolean {
        // No latest result means the relay is not attempted.
        val latest = status.latestResult ?: return false
        return when (latest.state) {
            ApAttemptState.CAPTIVE -> true
            ApAttemptState.SUCCESS -> latest.reachability != ApReachability.ONLINE
            else -> false
        }
    }

    private suspend fun guideAndVerify(appContext: Context) {
        _uiState.value = ApPortalAssistUiState.ConnectGuide
        if (!awaitHotspot(appContext, ApFlowState.gatewayIp)) return
        verify(appContext, handOff = true)
    }

    private suspend fun verify(appContext: Context, handOff: Boolean) {
        _uiState.value = ApPortalAssistUiState.Verifying

        val reachability =
            when (recheckConverged(ApFlowState.gatewayIp)) {
                Outcome.ONLINE -> return finish(hasInternet = true)
                Outcome.OFFLINE -> return finish(hasInternet = false)
                // A captive verdict and no verdict after MAX_RECHECK attempts both fall back to
                // the device-side portal probe.
                Outcome.CAPTIVE, Outcome.UNDETERMINED -> probePortal(appContext)
                Outcome.NO_CONNECTION -> {
                    DebugLog.log("$TAG no connection to judge; keep polling")
                    // Not immediate: the NAS has just said it cannot judge, so the first poll
                    // waits one pollDelay.
                    pollUntilConverged(appContext, immediate = false)
                    return
                }
                Outcome.UNREACHABLE -> {
                    if (resolveUnreachable(appContext) == Resolution.KEEP_POLLING) {
                        pollUntilConverged(appContext, immediate = false)
                    }
                    return
                }
            }

        when (reachability) {
            PortalProbeResult.PASSED -> {
                // The portal is passed; the NAS's own recheck gives the verdict.
                _uiState.value = ApPortalAssistUiState.WaitingForNas
            }
            PortalProbeResult.CAPTIVE, PortalProbeResult.UNKNOWN ->
                if (handOff || !browserOpened) {
                    handOffToBrowser(appContext)
                } else {
                    // The browser was already opened this run: stay parked
                    // instead of opening it again automatically.
                    _uiState.value = ApPortalAssistUiState.AwaitingAuth
                }
        }
        // handOffToBrowser may have parked the flow on NeedsDefaultNetwork. Polling from there
        // would overwrite that state, so the flow waits for a network event or a resume to verify
        // again.
        if (_uiState.value == ApPortalAssistUiState.NeedsDefaultNetwork) return
        pollUntilConverged(appContext, immediate = false)
    }

    /**
     * Poll `recheck` until the NAS answers with a final result (online /
     * offline) or an unreachable gateway settles the flow. In between, the
     * portal probe decides whether the user still has to authenticate.
     */
    internal suspend fun pollUntilConverged(appContext: Context, immediate: Boolean) {
        // immediate skips the delay only before the first round. Later rounds always wait.
        var justArrived = immediate
        while (true) {
            if (!justArrived) pollDelay()
            justArrived = false
            when (recheckConverged(ApFlowState.gatewayIp)) {
                Outcome.ONLINE -> return finish(hasInternet = true)
                Outcome.OFFLINE -> return finish(hasInternet = false)
                Outcome.CAPTIVE, Outcome.UNDETERMINED ->
                    when (probePortal(appContext)) {
                        PortalProbeResult.PASSED ->
                            _uiState.value = ApPortalAssistUiState.WaitingForNas
                        PortalProbeResult.CAPTIVE ->
                            _uiState.value = ApPortalAssistUiState.AwaitingAuth
                        PortalProbeResult.UNKNOWN -> Unit
                    }
                Outcome.NO_CONNECTION ->
                    DebugLog.log("$TAG no connection to judge; keep polling")
                Outcome.UNREACHABLE -> {
                    if (resolveUnreachable(appContext) == Resolution.SETTLED) return
                }
            }
        }
    }

    /**
     * The gateway has stopped answering. Ask the NAS at its home address
     * first: an ONLINE or OFFLINE result finishes the flow, CAPTIVE keeps
     * polling. Otherwise keep polling while still on the hotspot WLAN, and
     * report the hotspot as gone when not.
     */
    private suspend fun resolveUnreachable(appContext: Context): Resolution {
        val sid = ApFlowState.sid
        val home = ApFlowState.nasHomeAddress
        // Without a sid or a home address the home-side check is skipped.
        if (sid.isNotEmpty() && home.isNotEmpty()) {
            val homeGateway = gatewayFactory(home, sid)
            val homeResult = homeGateway.readStatus()
            if (homeResult !is ApNetmgrResult.Ok) {
                DebugLog.log("$TAG home-side status unavailable: $homeResult")
            } else {
                // A null latest result counts as inconclusive.
                when (homeResult.value.latestResult?.reachability) {
                    ApReachability.ONLINE -> {
                        DebugLog.log("$TAG home-side status says online; finishing")
                        finish(hasInternet = true)
                        return Resolution.SETTLED
                    }
                    ApReachability.OFFLINE -> {
                        finish(hasInternet = false)
                        return Resolution.SETTLED
                    }
                    ApReachability.CAPTIVE -> return Resolution.KEEP_POLLING
                    else -> DebugLog.log("$TAG home-side status inconclusive")
                }
            }
        }
        // Still on the hotspot WLAN, the gateway may only be slow, so polling continues. Otherwise
        // HotspotGone parks the flow until a network event or a resume verifies again.
        if (isOnHotspotWifi(appContext)) return Resolution.KEEP_POLLING
        _uiState.value = ApPortalAssistUiState.HotspotGone
        return Resolution.SETTLED
    }

    private fun handOffToBrowser(appContext: Context) {
        // Only open the browser while the hotspot is the default network.
        if (!isHotspotDefault(appContext)) {
            DebugLog.log("$TAG hotspot is not the default network; not opening the browser")
            _uiState.value = ApPortalAssistUiState.NeedsDefaultNetwork
            return
        }
        _uiState.value = ApPortalAssistUiState.AwaitingAuth
        // Set before emitting, so a later automatic verify (handOff = false) does not open the
        // browser a second time.
        browserOpened = true
        // tryEmit never suspends. The one-slot buffer holds the event for a slow collector, and
        // with no collector at all the event is dropped.
        _openBrowser.tryEmit(Unit)
    }

    /** Tear the relay down, then report completion. */
    private suspend fun finish(hasInternet: Boolean) {
        _uiState.value = ApPortalAssistUiState.TearingDown
        tearDown()
        _uiState.value = ApPortalAssistUiState.Completed(hasInternet)
    }

    private suspend fun tearDown() {
        val sid = ApFlowState.sid
        // relayActive is false unless openRelay succeeded, so abandoning before that makes no NAS
        // call.
        if (sid.isEmpty() || !relayActive) return
        val result = gatewayFactory(ApFlowState.gatewayIp, sid).relay(enable = false)
        if (result is ApNetmgrResult.Ok) {
            DebugLog.log("$TAG relay torn down (mode=${result.value.mode})")
            // Both are cleared only on a confirmed teardown.
            relayActive = false
            ApFlowState.relayTeardownPending = false
        } else {
            // Park it on the cross-stage flag so a later stage retries.
            DebugLog.log("$TAG relay teardown failed (will retry next time): $result")
            // relayActive stays true here, so a later tearDown in this ViewModel tries again.
            ApFlowState.relayTeardownPending = true
        }
    }

    /**
     * Runs `recheck` up to [MAX_RECHECK] times, [RECHECK_INTERVAL_MS] apart,
     * until it reports ONLINE, OFFLINE or CAPTIVE.
     */
    private suspend fun recheckConverged(host: String): Outcome {
        val sid = ApFlowState.sid
        // With no sid the caller treats this like a dead gateway. resolveUnreachable then skips
        // the home check and decides by the hotspot WLAN alone.
        if (sid.isEmpty()) return Outcome.UNREACHABLE
        val gateway = gatewayFactory(host, sid)
        // An Ok without an ONLINE, OFFLINE or CAPTIVE reachability is retried. Any error result
        // ends the loop at once.
        repeat(MAX_RECHECK) { attempt ->
            when (val result = gateway.recheck()) {
                is ApNetmgrResult.Ok -> {
                    val reachability = result.value.latestResult?.reachability
                    DebugLog.log("$TAG recheck#${attempt + 1} reachability=$reachability")
                    when (reachability) {
                        ApReachability.ONLINE -> return Outcome.ONLINE
                        ApReachability.OFFLINE -> return Outcome.OFFLINE
                        ApReachability.CAPTIVE -> return Outcome.CAPTIVE
                        else -> Unit
                    }
                }
                is ApNetmgrResult.EndpointError ->
                    if (result.known == ApNetmgrError.NO_CONNECTION_TO_JUDGE) {
                        return Outcome.NO_CONNECTION
                    } else {
                        DebugLog.log("$TAG recheck error=${result.errCode} desc=${result.desc}")
                        return Outcome.UNREACHABLE
                    }
                else -> {
                    DebugLog.log("$TAG recheck failed: $result")
                    return Outcome.UNREACHABLE
                }
            }
            // Waits only between attempts, so three attempts add at most two intervals (20 s with
            // the defaults) on top of the request times.
            if (attempt < MAX_RECHECK - 1) waitFor(RECHECK_INTERVAL_MS)
        }
        return Outcome.UNDETERMINED
    }

    /** What a [recheckConverged] call resolved to. */
    private enum class Outcome {
        /** A final-state reachability result: the verdict. */
        ONLINE, OFFLINE,

        /** The NAS sees a portal: nothing is decided yet. */
        CAPTIVE,

        /** No final result after [MAX_RECHECK] attempts. */
        UNDETERMINED,

        /** The NAS has no connection to judge. */
        NO_CONNECTION,

        /** The recheck failed or returned an endpoint error. */
        UNREACHABLE,
    }

    private companion object {
        const val TAG = "ApPortalAssistVm"

        const val MAX_RECHECK = 3

        /**
         * This is also the default pollDelay, so polling rounds and recheck attempts share this
         * spacing.
         */
        const val RECHECK_INTERVAL_MS = 10_000L

        // Wait after a network event before checking again.
        const val NETWORK_EVENT_SETTLE_MS = 2_000L
    }
}
