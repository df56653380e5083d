package com.zendavel.qmanagerhd.apconnect.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.qmanagerhd.apconnect.ApFlowDelays
import com.zendavel.qmanagerhd.common.wifi.QtsDeviceProbe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

class ApConnectViewModel(
    private val delays: ApFlowDelays = ApFlowDelays.DEFAULT,
) : ViewModel() {

    private val _uiState = MutableStateFlow<ApConnectUiState>(ApConnectUiState.Idle)
    val uiState: StateFlow<ApConnectUiState> = _uiState.asStateFlow()

    private var monitorJob: Job? = null

    // Gateway IP of the last hand-off; a probe hitting the same IP surfaces ReadyToResume instead.
    @Volatile
    private var handedOffGatewayIp: String? = null

    // The most recent probe's init state, used when resumeHandOff() re-runs the hand-off.
    @Volatile
    private var lastProbeInitialized: Boolean? = null

    // When set, NotDetected is surfaced once the device has been missing for CONNECT_TIMEOUT_MS.
    @Volatile
    private var timeoutArmed = false

    // Latches once the not-detected state has been surfaced for the current arm window;
    // prevents re-entry on subsequent probe cycles until armTimeout() clears the latch.
    @Volatile
    private var timeoutNotified = false

    // Arms the not-detected timeout and clears any earlier notification latch.
    fun armTimeout() {
        timeoutArmed = true
        timeoutNotified = false
    }

    fun startMonitoring(source: NasProbeSource) {
        // This keeps at most one monitor loop running.
        if (monitorJob?.isActive == true) return
        monitorJob = viewModelScope.launch {
            monitor(source)
        }
    }

    fun stopMonitoring() {
        monitorJob?.cancel()
        monitorJob = null
        // Keep a Verified outcome; any other state is reset to Idle.
        if (_uiState.value !is ApConnectUiState.Verified) {
            _uiState.value = ApConnectUiState.Idle
        }
    }

    fun onNotDetectedDismissed() {
        timeoutArmed = false
        if (_uiState.value == ApConnectUiState.NotDetected) {
            _uiState.value = ApConnectUiState.Idle
        }
    }

    // Retries the hand-off against the gateway IP shown in ReadyToResume, using the
    // init state of the last successful probe. Does nothing outside ReadyToResume.
    fun resumeHandOff() {
        val ready = _uiState.value as? ApConnectUiState.ReadyToResume ?: return
        val initialized = lastProbeInitialized ?: return
        // The monitor is cancelled so its loop cannot overwrite Connected/Verifying with
        // ReadyToResume or Idle. startMonitoring() does nothing while this hand-off job is active.
        monitorJob?.cancel()
        monitorJob = viewModelScope.launch {
            handOff(ready.gatewayIp, initialized)
        }
    }

    fun onVerifiedConsumed() {
        timeoutArmed = false
        if (_uiState.value is ApConnectUiState.Verified) {
            _uiState.value = ApConnectUiState.Idle
        }
    }

    /**
     * Only missing-device cycles advance the watchdog. It is never reset within one run, so misses
     * add up even when found cycles come between them. The check reads the count before it is
     * increased, so NotDetected appears on the 11th missed probe (10 × 2_000 ms = 20_000 ms).
     * Probe time is not counted.
     */
    private suspend fun monitor(source: NasProbeSource) {
        var watchdogElapsedMs = 0L
        while (coroutineContext.isActive) {
            val discovered = source.probe()
            // Any result other than Qts, or a null probe, counts as a missed cycle.
            val qts = discovered?.second as? QtsDeviceProbe.Result.Qts

            if (discovered != null && qts != null) {
                val (gatewayIp, _) = discovered
                lastProbeInitialized = qts.initialized
                if (gatewayIp != handedOffGatewayIp) {
                    handOff(gatewayIp, qts.initialized)
                    // Monitoring ends after the hand-off. The job is then inactive, so a later
                    // startMonitoring() can launch a new loop.
                    return
                } else {
                    // Same gateway as the last hand-off: let the user resume it explicitly.
                    _uiState.value = ApConnectUiState.ReadyToResume(gatewayIp)
                    delay(POLL_INTERVAL_MS)
                }
            } else {
                markStillWaiting()
                // The latch makes NotDetected appear once per armTimeout(). A timeout armed late
                // fires on the next miss if enough misses have already added up.
                if (timeoutArmed && !timeoutNotified && watchdogElapsedMs >= CONNECT_TIMEOUT_MS) {
                    timeoutNotified = true
                    _uiState.value = ApConnectUiState.NotDetected
                }
                delay(POLL_INTERVAL_MS)
                watchdogElapsedMs += POLL_INTERVAL_MS
            }
        }
    }

    private fun markStillWaiting() {
        // Keep a surfaced NotDetected state; any other state resets to Idle.
        if (_uiState.value == ApConnectUiState.NotDetected) return
        _uiState.value = ApConnectUiState.Idle
    }

    private suspend fun handOff(gatewayIp: String, initialized: Boolean) {
        // This is recorded before the delays, so a probe seeing this gateway afterwards yields
        // ReadyToResume rather than another automatic hand-off.
        handedOffGatewayIp = gatewayIp
        _uiState.value = ApConnectUiState.Connected(gatewayIp = gatewayIp)
        delay(delays.connectedNoticeMs)
        _uiState.value = ApConnectUiState.Verifying
        delay(delays.verifyMs)
        _uiState.value = ApConnectUiState.Verified(gatewayIp = gatewayIp, deviceInitialized = initialized)
    }

    override fun onCleared() {
        monitorJob?.cancel()
        monitorJob = null
        super.onCleared()
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS: Long = 20_000L
        const val POLL_INTERVAL_MS: Long = 2_000L
    }
}
