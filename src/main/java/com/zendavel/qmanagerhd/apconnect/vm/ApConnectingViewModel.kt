package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdict
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdictResolver
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApSessionGuard
import com.zendavel.qmanagerhd.apconnect.net.ApSessionResumeProbe
import com.zendavel.qmanagerhd.apconnect.net.asReachabilitySource
import com.lanmetro.debugtools.DebugLog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.qmanagerhd.apconnect.ApFlowDelays
import com.zendavel.qmanagerhd.apconnect.net.ApApplyOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApWifiApplySubmitter
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingUiState.AwaitingHandover
import com.lanmetro.common.library.datastruct.QCL_Server
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Makes sure the session for [host] is still valid (storing a renewed sid),
 * then resolves the verdict for the current attempt.
 */
private suspend fun defaultAttemptVerdict(host: String): ApAttemptVerdict {
    var sid = ApFlowState.sid
    // Without a host or a sid no session can be checked, so the attempt counts as unreachable with
    // no network call.
    if (host.isEmpty() || sid.isEmpty()) {
        DebugLog.log("ApConnectingVm: verdict skipped (host or session missing)")
        return ApAttemptVerdict.Unreachable
    }
    when (val session = ApSessionGuard.ensureValid(host, sid, ApSessionGuard.currentCredential())) {
        ApSessionGuard.Result.Valid -> Unit
        is ApSessionGuard.Result.Renewed -> {
            // The renewed sid is stored for later calls and kept locally so the resolver uses the
            // same one.
            ApFlowState.sid = session.sid
            sid = session.sid
        }
        else -> {
            DebugLog.log("ApConnectingVm: nas not reachable for verdict (session: $session)")
            return ApAttemptVerdict.Unreachable
        }
    }
    return ApAttemptVerdictResolver.resolve(
        ApNetmgrClient(host).asReachabilitySource(sid),
        ApFlowState.attemptBaselineStartedAt,
        ApFlowState.selectedSsidHex,
    )
}

/** True unless the probe reports [address] as unreachable. */
private suspend fun defaultProbeAddress(address: String): Boolean {
    val check = ApSessionResumeProbe.check(address, com.zendavel.qmanagerhd.common.wifi.HotspotNasPort.port, false, ApFlowState.sid)
    // Only an Unreachable check gives false; every other result counts as reachable.
    return check !is ApSessionResumeProbe.Check.Unreachable
}

/** Drives the apply and handover flow behind [ApConnectingUiState]. */
class ApConnectingViewModel(
    private val delays: ApFlowDelays = ApFlowDelays.DEFAULT,
    private val submitApply: suspend () -> ApApplyOutcome = { ApWifiApplySubmitter.submit() },
    private val resolveAttempt: suspend (String) -> ApAttemptVerdict = { address ->
        defaultAttemptVerdict(address)
    },
    private val probeAddress: suspend (String) -> Boolean = { address ->
        defaultProbeAddress(address)
    },
    private val pollDelay: suspend (Long) -> Unit = { delay(it) },
) : ViewModel() {

    private val _uiState = MutableStateFlow<ApConnectingUiState>(ApConnectingUiState.Applying)
    val uiState: StateFlow<ApConnectingUiState> = _uiState.asStateFlow()

    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress.asStateFlow()

    // Conflated signal asking the screen to restart NAS discovery.
    private val _restartDiscovery = Channel<Unit>(Channel.CONFLATED)
    val restartDiscovery: Flow<Unit> = _restartDiscovery.receiveAsFlow()

    private var latestSignal: HandoverSignal = HandoverSignal.NOT_STARTED
    private var applySucceededResult = false
    private var applyFinished = false
    private var applyJob: Job? = null
    private var verifyJob: Job? = null
    private var hotspotGraceJob: Job? = null
    private var hotspotGraceActive = false
    private var progressJob: Job? = null
    private var promptSuppressed = false
    private var promptShowing = false
    private var sentToWifiSettings = false
    private var promptedPhase: ApConnectingUiState.AwaitingHandover.Phase? = null
    private var locatedNasAddress: String? = null
    private var sightingIgnoredBeforeReady = false

    /** Submits the Wi-Fi apply, waits at least applyMs, then shows the handover guide. */
    fun startApply() {
        // Already running: don't restart the wait.
        if (applyJob?.isActive == true) return
        // The apply is issued only once.
        if (applyFinished) return
        // The bar spans both the apply wait and the handover wait, so it keeps moving after the
        // apply returns.
        startVisualProgress(delays.applyMs + delays.waitMs)
        applyJob = viewModelScope.launch {
            // The apply request runs alongside the minimum wait, so this step lasts as long as the
            // slower of the two, never less than applyMs.
            val outcome = async { submitApply() }
            delay(delays.applyMs)
            val applied = outcome.await()
            // This is set before the rejection check, so a rejected apply also stops startApply
            // and resumeDiscovery from running again.
            applyFinished = true
            // Only Accepted counts as success; otherwise onNasLocated keeps ignoring sightings.
            applySucceededResult = applied is ApApplyOutcome.Accepted
            if (applied is ApApplyOutcome.Rejected) {
                DebugLog.log("ApConnectingVm apply rejected: ${applied.reason}")
                progressJob?.cancel()
                _uiState.value = ApConnectingUiState.ApplyFailed(applied.reason)
                return@launch
            }
            // The guide is put up first; the grace timer and any pending rediscovery start after
            // it.
            judgeHandover()
            onDiscoveryReady()
        }
    }

    /** Starts the hotspot grace window and rediscovers if a sighting was ignored earlier. */
    private fun onDiscoveryReady() {
        // Only one grace timer exists at a time; a previous one is dropped before the window
        // restarts.
        hotspotGraceJob?.cancel()
        hotspotGraceJob = null
        // A zero or negative grace disables the window, so a hotspot sighting at once counts as a
        // failed handover.
        hotspotGraceActive = delays.hotspotGraceMs > 0L
        if (hotspotGraceActive) {
            // While the grace is active, a sighting at the hotspot gateway is ignored.
            hotspotGraceJob = viewModelScope.launch {
                delay(delays.hotspotGraceMs)
                hotspotGraceActive = false
                rediscoverIfSightingWasIgnored("hotspot grace over")
            }
        }
        rediscoverIfSightingWasIgnored("apply accepted")
    }

    private fun rediscoverIfSightingWasIgnored(reason: String) {
        // Once a sighting has been accepted, no rediscovery is requested from here.
        if (sightingIgnoredBeforeReady && locatedNasAddress == null) {
            sightingIgnoredBeforeReady = false
            DebugLog.log("ApConnectingVm rediscovering after an ignored sighting ($reason)")
            // On a conflated channel, trySend never suspends, and repeated requests collapse into
            // one pending signal.
            _restartDiscovery.trySend(Unit)
        }
    }

    /**
     * Resumes the handover wait and judgement without re-applying; the apply is treated
     * as already issued and accepted.
     */
    fun resumeDiscovery() {
        // An apply is still running.
        if (applyJob?.isActive == true) return
        // The apply is issued only once.
        if (applyFinished) return
        // Marking the apply as finished and accepted lets sightings be verified and blocks any
        // later startApply.
        applyFinished = true
        applySucceededResult = true
        // The apply wait is skipped, so the bar covers only the handover wait.
        startVisualProgress(delays.waitMs)
        DebugLog.log("ApConnectingVm resuming discovery without re-applying")
        judgeHandover()
        onDiscoveryReady()
    }

    /** Raises the progress to [PROGRESS_CAP] over [totalMs] in [PROGRESS_TICK_COUNT] steps. */
    private fun startVisualProgress(totalMs: Long) {
        // A running bar keeps its original duration; a later call cannot stretch or restart it.
        if (progressJob?.isActive == true) return
        progressJob = viewModelScope.launch {
            if (totalMs <= 0L) {
                _progress.value = PROGRESS_CAP
                return@launch
            }
            // Integer division drops the remainder: 1_050 ms gives 5 ms ticks, 1_000 ms in all.
            // Below 200 ms the tick is 0 and the bar jumps to the cap almost at once.
            val tickMs = totalMs / PROGRESS_TICK_COUNT
            repeat(PROGRESS_TICK_COUNT) {
                delay(tickMs)
                // With a cap of 99 over 200 steps, step 1 still shows 0, step 3 shows 1 and the
                // last step shows 99. The bar never reaches 100.
                _progress.value = (it + 1) * PROGRESS_CAP / PROGRESS_TICK_COUNT
            }
        }
    }

    /** Records the phone's latest Wi-Fi state. */
    fun onHandoverSignal(signal: HandoverSignal) {
        // The signal is stored even before the apply finishes, so the first judgement uses the
        // latest one.
        latestSignal = signal
        // The guide is only judged once the apply has finished successfully.
        if (applyFinished && applySucceededResult) judgeHandover()
    }

    /**
     * Called when a discovered NAS's address is known.
     *
     * Only the first accepted sighting per attempt is verified. A sighting before the apply
     * succeeded, or at the hotspot gateway while the hotspot grace is active, is ignored and
     * leads to a rediscovery later. A sighting at the hotspot gateway after the grace means
     * the handover did not happen.
     *
     * Returns true when the address was accepted as this attempt's NAS address.
     */
    fun onNasLocated(address: String, nasServer: QCL_Server? = null): Boolean {
        // Later sightings are refused until releaseSighting clears the address.
        if (locatedNasAddress != null) return false
        // An empty address never counts as the hotspot gateway.
        val isHotspot = address.isNotEmpty() && address == ApFlowState.gatewayIp
        if (!applySucceededResult) {
            sightingIgnoredBeforeReady = true
            DebugLog.log("ApConnectingVm sighting ignored: apply not settled yet (hotspot=$isHotspot); will rediscover")
            return false
        }
        if (isHotspot && hotspotGraceActive) {
            sightingIgnoredBeforeReady = true
            DebugLog.log("ApConnectingVm sighting at hotspot gateway within grace; NAS not switched yet, will rediscover")
            return false
        }
        if (isHotspot) {
            DebugLog.log("ApConnectingVm NAS located at its own hotspot ($address); handover did not happen")
            // The address is not recorded here, so a later sighting is still handled.
            _uiState.value = ApConnectingUiState.NasBackOnHotspot
            return false
        }
        // The address is recorded before verification starts, so a concurrent sighting is refused
        // at once.
        locatedNasAddress = address
        DebugLog.log("ApConnectingVm NAS located at $address")
        verifyJob = viewModelScope.launch {
            // A phone on another ssid is verified quietly, without the verifying state.
            if (latestSignal == HandoverSignal.ON_OTHER) {
                DebugLog.log("ApConnectingVm phone is on another ssid; verifying quietly")
            } else {
                _uiState.value = ApConnectingUiState.VerifyingReachability
            }
            var verdict = resolveAttempt(address)
            // There is no upper bound: polling ends only on another verdict or when the job is
            // cancelled by onResultNavigated or onCleared.
            while (verdict == ApAttemptVerdict.InProgress) {
                DebugLog.log("ApConnectingVm verdict=InProgress; polling again")
                pollDelay(5_000L)
                verdict = resolveAttempt(address)
            }
            if (verdict == ApAttemptVerdict.Unreachable) {
                releaseSighting(address, "verdict=Unreachable")
                return@launch
            }
            when (verdict) {
                is ApAttemptVerdict.Succeeded -> {
                    // The second value is true only when every probe of the Wi-Fi address failed.
                    val (chosen, sabotageReported) = chooseAddress(address, verdict.staAddress)
                    // Wi-Fi address unreachable while the phone is on another ssid: release and rediscover.
                    if (sabotageReported && latestSignal == HandoverSignal.ON_OTHER) {
                        releaseSighting(address, "wifi address unreachable while phone is on another ssid")
                        return@launch
                    }
                    // The shared reachability is stored before the state that reports the result.
                    ApFlowState.reachability = verdict.reachability
                    DebugLog.log("ApConnectingVm verdict=${verdict.state} reachability=${verdict.reachability} viaOtherInterface=$sabotageReported")
                    // A captive reachability goes to the portal state; anything else completes the
                    // handover.
                    _uiState.value = if (verdict.reachability == ApReachabilityOutcome.CAPTIVE) {
                        ApConnectingUiState.PortalDetected(chosen, nasServer)
                    } else {
                        ApConnectingUiState.HandoverCompleted(chosen, nasServer, sabotageReported)
                    }
                }
                is ApAttemptVerdict.Failed -> {
                    DebugLog.log("ApConnectingVm nas reported failure: ${verdict.diagnosis}")
                    ApFlowState.reachability = ApReachabilityOutcome.UNDETERMINED
                    _uiState.value = ApConnectingUiState.AttemptFailed(verdict.diagnosis, address)
                }
                // Handled above, before this when.
                ApAttemptVerdict.InProgress, ApAttemptVerdict.Unreachable -> Unit
            }
        }
        return true
    }

    /** Drops this sighting after a short wait and asks for discovery again. */
    private suspend fun releaseSighting(address: String, reason: String) {
        DebugLog.log("ApConnectingVm $reason at $address; releasing this sighting and rediscovering")
        // During this wait the address stays recorded, so other sightings are still refused.
        pollDelay(5_000L)
        // This must be cleared before judgeHandover, which returns early while an address is
        // recorded.
        locatedNasAddress = null
        // Put the guide back before asking for discovery again.
        judgeHandover()
        _restartDiscovery.trySend(Unit)
    }

    /**
     * Chooses the address to use for a sighting.
     *
     * Probes the Wi-Fi address up to [ADDRESS_PROBE_ATTEMPTS] times, waiting
     * [ADDRESS_PROBE_RETRY_MS] between probes. Returns the Wi-Fi address when reachable,
     * otherwise the located address paired with true (reached via another interface).
     */
    private suspend fun chooseAddress(located: String, staAddress: String): Pair<String, Boolean> {
        // No probe is needed when there is no separate Wi-Fi address.
        if (staAddress.isEmpty() || staAddress == located) return located to false
        repeat(ADDRESS_PROBE_ATTEMPTS) { attempt ->
            if (probeAddress(staAddress)) {
                DebugLog.log("ApConnectingVm located via another interface; wifi address reachable (probe#${attempt + 1}), using it")
                return staAddress to false
            }
            // There is no wait after the last probe: 3 probes with 2 waits of 3_000 ms take at
            // least 6 s.
            if (attempt < ADDRESS_PROBE_ATTEMPTS - 1) pollDelay(ADDRESS_PROBE_RETRY_MS)
        }
        DebugLog.log("ApConnectingVm located via another interface; wifi address unreachable after $ADDRESS_PROBE_ATTEMPTS probes, keeping located address")
        return located to true
    }

    /** Called when the screen resumes. */
    fun onScreenResumed() {
        // The flag is consumed by the first resume after the settings visit.
        if (sentToWifiSettings) {
            // Back from the Wi-Fi settings: keep the dialog suppressed.
            sentToWifiSettings = false
            DebugLog.log("ApConnectingVm screen resumed after wifi settings, keeping suppression")
            rejudgeIfAwaiting()
            return
        }
        DebugLog.log("ApConnectingVm screen resumed, lifting suppression (was $promptSuppressed)")
        promptSuppressed = false
        rejudgeIfAwaiting()
    }

    /** The dialog was actually shown; only an open dialog may be closed by the screen. */
    fun onSwitchPromptShown() {
        promptShowing = true
        // The phase is remembered so that judgeHandover can lift a suppression once the phase
        // changes.
        promptedPhase = (_uiState.value as? ApConnectingUiState.AwaitingHandover)?.phase
        DebugLog.log("ApConnectingVm prompt shown at phase=$promptedPhase")
        rejudgeIfAwaiting()
    }

    /** The user acted on the prompt and was sent into the system Wi-Fi settings. */
    fun onSwitchAccepted() {
        promptShowing = false
        promptSuppressed = true
        sentToWifiSettings = true
        DebugLog.log("ApConnectingVm prompt accepted, user sent to wifi settings")
        rejudgeIfAwaiting()
    }

    /** The user dismissed the prompt: the dialog stays down until the guide state has moved past it. */
    fun onSwitchPromptDismissed() {
        promptShowing = false
        promptSuppressed = true
        DebugLog.log("ApConnectingVm prompt dismissed, suppressed until the guide state changes")
        rejudgeIfAwaiting()
    }

    /**
     * The screen closed an open prompt.
     * No suppression: nothing was answered, so the prompt may come back on return.
     */
    fun onSwitchPromptClosedByScreen() {
        // A close with no open dialog is ignored, so it cannot affect the guide.
        if (!promptShowing) return
        promptShowing = false
        DebugLog.log("ApConnectingVm prompt closed by the screen")
        rejudgeIfAwaiting()
    }

    /** The UI has navigated to the result: stop verifying and rest in a neutral state. */
    fun onResultNavigated() {
        verifyJob?.cancel()
        verifyJob = null
        // Navigated is not AwaitingHandover, so later prompt events no longer re-judge the guide.
        _uiState.value = ApConnectingUiState.Navigated
    }

    /** Routes the guide from the latest handover signal. */
    private fun judgeHandover() {
        // A NAS has been located for this attempt: the guide must stay gone.
        if (locatedNasAddress != null) return
        val phase = when (latestSignal) {
            HandoverSignal.ON_TARGET -> AwaitingHandover.Phase.WAITING_FOR_NAS
            HandoverSignal.ON_OTHER -> AwaitingHandover.Phase.WRONG_NETWORK
            else -> AwaitingHandover.Phase.NEEDS_SWITCH
        }
        // A suppression only outlives the guide phase it was raised in, unless the user
        // was sent to the Wi-Fi settings.
        if (promptSuppressed && phase != promptedPhase && !sentToWifiSettings) {
            promptSuppressed = false
        }
        // Ask only when a switch is needed, the signal has not timed out and no prompt is
        // open or suppressed.
        val prompt = phase != AwaitingHandover.Phase.WAITING_FOR_NAS &&
            latestSignal != HandoverSignal.TIMED_OUT &&
            !promptShowing &&
            !promptSuppressed
        DebugLog.log("ApConnectingVm judge signal=$latestSignal phase=$phase showing=$promptShowing suppressed=$promptSuppressed promptedPhase=$promptedPhase ask=$prompt")
        _uiState.value = AwaitingHandover(phase, prompt)
    }

    private fun rejudgeIfAwaiting() {
        // Prompt events re-judge only while the guide is up, so they never overwrite a verifying
        // or result state.
        if (_uiState.value is AwaitingHandover) judgeHandover()
    }

    override fun onCleared() {
        applyJob?.cancel()
        applyJob = null
        verifyJob?.cancel()
        verifyJob = null
        hotspotGraceJob?.cancel()
        hotspotGraceJob = null
        progressJob?.cancel()
        progressJob = null
        super.onCleared()
    }

    private companion object {
        private const val TAG = "ApConnectingVm"
        // Number of progress steps; each step waits totalMs / PROGRESS_TICK_COUNT.
        const val PROGRESS_TICK_COUNT = 200
        // Upper cap of the visual progress.
        const val PROGRESS_CAP = 99
        // Wait between probes of the Wi-Fi address.
        const val ADDRESS_PROBE_RETRY_MS = 3_000L
        /**
         * Number of probes of the Wi-Fi address before the located address is kept.
         */
        const val ADDRESS_PROBE_ATTEMPTS = 3
    }
}
