/*
 * Races two locators for the same target and republishes their progress as one state. start resets
 * everything through stop, starts the primary, starts the fallback only when the target has both a
 * CUID and a host name, and then observes both locators' state flows together. onStates mirrors
 * the primary's state until either locator reports Located; located then stops the other locator,
 * cancels the observer and keeps the hit. The active flag and the observer job are shared by
 * start, stop and located to ignore late emissions. A process-wide instance is built lazily and
 * torn down by release.
 */
package com.zendavel.qmanagerhd.common.discovery

import android.content.Context
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Runs the primary locator and the fallback locator together.
 * The first one to resolve the target wins; the other is then stopped.
 *
 * The fallback is only started when the [NasTargetIdentity] has both a CUID and a host name.
 */
class NasDiscoveryCoordinator(
    private val primary: NasLocator,
    private val fallback: NasLocator,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
) : NasLocator {

    private val _state = MutableStateFlow<NasDiscoveryState>(NasDiscoveryState.Idle)
    override val state: StateFlow<NasDiscoveryState> = _state.asStateFlow()

    private var observer: Job? = null
    private var active = false

    override fun start(identity: NasTargetIdentity) {
        // Stopping first means a repeated start drops the old observer and resets the state to
        // Idle before the new run begins.
        stop()
        active = true
        primary.start(identity)
        startFallbackIfEligible(identity)
        // Both sources are StateFlows, so combine emits at once with their current values, even
        // when the fallback was never started.
        observer = combine(primary.state, fallback.state) { a, b -> a to b }
            .onEach { (a, b) -> onStates(a, b) }
            .launchIn(scope)
    }

    override fun stop() {
        observer?.cancel()
        observer = null
        // Cancels in-flight child jobs; the scope itself stays usable until release().
        scope.coroutineContext[Job]?.cancelChildren()
        active = false
        primary.stop()
        fallback.stop()
        _state.value = NasDiscoveryState.Idle
    }

    private fun onStates(primaryState: NasDiscoveryState, fallbackState: NasDiscoveryState) {
        // After a hit, or after stop, later emissions are ignored, so the first Located stays
        // published.
        if (!active || _state.value is NasDiscoveryState.Located) return
        // The fallback is checked first, so if both are Located in one emission, the fallback wins
        // and the primary is stopped. Otherwise only the primary's state is published, and the
        // fallback's Searching is hidden.
        when {
            fallbackState is NasDiscoveryState.Located -> located(fallbackState, primary)
            primaryState is NasDiscoveryState.Located -> located(primaryState, fallback)
            else -> _state.value = primaryState
        }
    }

    private fun located(hit: NasDiscoveryState.Located, stopOther: NasLocator) {
        DebugLog.log("NasDiscoveryCoordinator located via ${hit.source}; stopping the other channel")
        // Clearing the flag before cancelling drops any emission that is already dispatched.
        active = false
        observer?.cancel()
        observer = null
        stopOther.stop()
        _state.value = hit
    }

    private fun startFallbackIfEligible(identity: NasTargetIdentity) {
        if (identity.normalizedCuid.isEmpty() || identity.normalizedHostName.isEmpty()) {
            DebugLog.log("NasDiscoveryCoordinator second channel not started: target lacks cuid or host name")
            return
        }
        DebugLog.log("NasDiscoveryCoordinator second channel started alongside the first")
        fallback.start(identity)
    }

    companion object {
        @Volatile private var instance: NasDiscoveryCoordinator? = null

        /** Process-wide coordinator, built from the application context on first use. */
        @JvmStatic
        fun getInstance(context: Context): NasDiscoveryCoordinator = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads from each building a
            // coordinator.
            instance ?: NasDiscoveryCoordinator(
                primary = NasBroadcastLocator.getInstance(context.applicationContext),
                fallback = NasMdnsLocator.create(context.applicationContext)
            ).also { instance = it }
        }

        /** Stops the shared coordinator, cancels its scope and drops the singleton. */
        @JvmStatic
        fun release() {
            synchronized(this) {
                // Cancelling the scope leaves this instance unable to launch observers again, so
                // the reference is cleared.
                instance?.let { it.stop(); it.scope.cancel() }
                instance = null
            }
        }
    }
}
