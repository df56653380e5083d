package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptResult
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosisMapper
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityResolver
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilitySource
import com.zendavel.qmanagerhd.apconnect.net.asReachabilitySource
import com.zendavel.qmanagerhd.common.wifi.SoftApRejoinWaiter
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// AP network-settings failure diagnosis (屬失敗診斷，非裝置健康滿分良好).
// State machine: wait for the softAP, read netmgr.latest_result, map it to a diagnosis
// and, for an ambiguous connected result, confirm reachability via ApReachabilityResolver
// (captive ⇒ NEEDS_PORTAL_LOGIN).
class ApFailureDiagnosisViewModel(
    // Test seam: prod wraps ApNetmgrClient(host) as the reachability source; tests inject a fake.
    private val sourceFactory: (String, String) -> ApReachabilitySource = { host, sid ->
        ApNetmgrClient(host).asReachabilitySource(sid)
    },
    // Test seam: await the softAP rejoin. Prod delegates to SoftApRejoinWaiter.awaitReachable.
    private val awaitHotspot: suspend (Context, String) -> Boolean = { ctx, primaryGateway ->
        SoftApRejoinWaiter.awaitReachable(ctx, primaryGateway)
    },
    // Test seam: retry/wait delay; tests can inject a no-op.
    private val waitFor: suspend (Long) -> Unit = { delay(it) },
) : ViewModel() {

    private companion object {
        const val TAG = "ApFailureDiagnosisVm"
        // Delay before re-querying the status.
        const val REQUERY_DELAY_MS = 3_000L
    }

    private val _uiState = MutableStateFlow<ApDiagnosisUiState>(ApDiagnosisUiState.Detecting)
    val uiState: StateFlow<ApDiagnosisUiState> = _uiState.asStateFlow()

    private var job: Job? = null

    /**
     * Start (or resume) the state machine. A no-op while a query is already in flight,
     * and never re-queries once Done.
     */
    fun start(context: Context) {
        // Only the application context goes into the coroutine, because viewModelScope outlives
        // the Activity that passed context in.
        val appCtx = context.applicationContext
        // The in-flight check comes first, so repeated calls during a run never launch a second
        // poll loop.
        if (job?.isActive == true) return
        if (_uiState.value is ApDiagnosisUiState.Done) return

        val gateway = ApFlowState.gatewayIp
        // No gateway to query ⇒ fall back to the generic result.
        if (gateway.isEmpty()) {
            DebugLog.log("$TAG gatewayIp empty; fall back to generic")
            _uiState.value = ApDiagnosisUiState.Done(ApDiagnosis.UNKNOWN, "")
            return
        }

        job = viewModelScope.launch {
            _uiState.value = ApDiagnosisUiState.Detecting
            val rejoined = awaitHotspot(appCtx, gateway)
            // The job ends here with Detecting still set, so neither guard blocks a later start()
            // from launching a fresh attempt.
            if (!rejoined) return@launch // Detecting persists.

            _uiState.value = ApDiagnosisUiState.Querying
            val sid = ApFlowState.sid
            if (sid.isEmpty()) {
                DebugLog.log("$TAG no sid; fall back to generic")
                _uiState.value = ApDiagnosisUiState.Done(ApDiagnosis.UNKNOWN, "")
                return@launch
            }
            // One source serves both the status polling and the reachability check in refine.
            val source = sourceFactory(gateway, sid)
            // Re-query with a short delay until a latest_result maps to a diagnosis.
            // Stops once the scope is cancelled.
            while (isActive) {
                when (val r = source.readStatus()) {
                    is ApNetmgrResult.Ok -> {
                        val status = r.value
                        val attempt = status.latestResult
                        val base = ApDiagnosisMapper.of(attempt)
                        // A null mapping means latest_result has nothing diagnosable yet, so
                        // control falls through to the delay and polls again. There is no attempt
                        // limit; only cancellation or a Done result ends the loop.
                        if (base != null) {
                            // Pin the gateway as the active netmgr host.
                            ApFlowState.activeNetmgrHost = gateway
                            // refine may suspend while the resolver runs, and it writes
                            // ApFlowState.reachability before returning, so the log below shows
                            // the final outcome.
                            val diagnosis = refine(base, attempt, source)
                            val canAssist = ApDiagnosisMapper.canAssistPortalLogin(status.mode)
                            DebugLog.log("$TAG diagnosis=$diagnosis state=${attempt?.state} reason=${attempt?.rawReason ?: ""} mode=${status.mode} canAssist=$canAssist reachability=${ApFlowState.reachability}")
                            _uiState.value = ApDiagnosisUiState.Done(
                                diagnosis,
                                attempt?.ipAddress ?: "",
                                canAssist,
                            )
                            return@launch
                        }
                    }
                    // NotReady is the only non-Ok result that keeps the loop polling.
                    ApNetmgrResult.NotReady -> Unit // keep polling on not-ready
                    else -> {
                        // Any other query failure ⇒ cannot diagnose ⇒ generic Unknown.
                        DebugLog.log("$TAG query failed: $r")
                        _uiState.value = ApDiagnosisUiState.Done(ApDiagnosis.UNKNOWN, "")
                        return@launch
                    }
                }
                // Short delay before re-querying.
                waitFor(REQUERY_DELAY_MS)
            }
        }
    }

    /**
     * Resume hook: if discovery is still in Detecting, wake the rejoin waiter so it
     * retries immediately.
     */
    fun onScreenResumed() {
        // Only Detecting is suspended in the rejoin waiter; waking it in Querying or Done would
        // have no effect.
        if (_uiState.value is ApDiagnosisUiState.Detecting) {
            SoftApRejoinWaiter.retryNow()
        }
    }

    override fun onCleared() {
        job?.cancel()
        job = null
        super.onCleared()
    }

    /**
     * Refine the mapper's base diagnosis with reachability.
     *
     * NEEDS_PORTAL_LOGIN records CAPTIVE; other non-connected diagnoses stand as they are.
     * For ACTUALLY_CONNECTED, either record ONLINE when no confirmation is needed, or run
     * [ApReachabilityResolver] over [source] and write the outcome to
     * [ApFlowState.reachability].
     */
    private suspend fun refine(
        base: ApDiagnosis,
        latest: ApAttemptResult?,
        source: ApReachabilitySource,
    ): ApDiagnosis {
        if (base != ApDiagnosis.ACTUALLY_CONNECTED) {
            if (base == ApDiagnosis.NEEDS_PORTAL_LOGIN)
                // Only NEEDS_PORTAL_LOGIN touches reachability here; other non-connected diagnoses
                // leave ApFlowState.reachability unchanged.
                ApFlowState.reachability = ApReachabilityOutcome.CAPTIVE
            return base
        }
        if (!ApDiagnosisMapper.needsReachabilityConfirm(latest)) {
            ApFlowState.reachability = ApReachabilityOutcome.ONLINE
            return ApDiagnosis.ACTUALLY_CONNECTED
        }
        // Ambiguous connected: confirm reachability through the same source.
        val outcome = ApReachabilityResolver.resolve(source, waitFor)
        ApFlowState.reachability = outcome
        // Every outcome except CAPTIVE, not just ONLINE, keeps the ACTUALLY_CONNECTED diagnosis.
        return if (outcome == ApReachabilityOutcome.CAPTIVE) ApDiagnosis.NEEDS_PORTAL_LOGIN
        else ApDiagnosis.ACTUALLY_CONNECTED
    }
}
