package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Watches the device for the cutover **out of the NAS hotspot** so the login flow can
 * resume only once the phone is on a usable Wi-Fi network.
 *
 * ## What classifies as "usable Wi-Fi"
 *
 * An active network that
 *
 *  - uses the Wi-Fi transport, and
 *  - has internet, and
 *  - does **not** have the hotspot gateway as its default route.
 *
 * See [isOffHotspotWifi]. Once this holds, [state] reports [State.UsableWifi].
 *
 * ## Two timeouts
 *
 *  - A **wall-clock backstop** ([WALL_CLOCK_TIMEOUT_MS]) ticks from [start]
 *    continuously, so a device that never reaches usable Wi-Fi still fails instead of
 *    hanging on "connecting" forever.
 *  - The **usable-Wi-Fi budget** ([timeoutMs], default [DEFAULT_TIMEOUT_MS] = 90s)
 *    counts down **only** while the active network is usable Wi-Fi off the hotspot.
 *    Any other network **pauses** it.
 *
 * A single shared instance is used, so only one handover is in flight and its state
 * spans screens.
 */
class HomeNetworkHandoverWaiter private constructor(
    private val appContext: Context,
) {

    /**
     * Where the active network sits relative to the target. Kept simple on
     * purpose: the SSID decides it.
     */
    enum class Placement {
        /** Connected to the exact SSID the user is moving to. */
        TARGET,
        /** Connected to a Wi-Fi network other than the target. */
        OTHER,
        /** The SSID is unreadable or no Wi-Fi is connected. */
        UNKNOWN,
    }

    /**
     * TimedOut is terminal until the next start or stop; evaluate and fireTimeout never leave it.
     */
    sealed interface State {
        /** [start] has not been called, or [stop] was. */
        data object Idle : State

        /**
         * The phone has not reached a usable Wi-Fi network off the hotspot yet. It may
         * still be on the hotspot, another network, or mobile data. Keep showing
         * "connecting" and do **not** run the logins.
         */
        data class NoUsableWifi(
            val summary: String,
            val elapsedMs: Long,
        ) : State

        /**
         * The active network moved off the hotspot gateway onto Wi-Fi with internet —
         * safe to run the logins now.
         */
        data class UsableWifi(
            val placement: Placement,
            val ssid: String,
            val summary: String,
            val elapsedMs: Long,
        ) : State

        /**
         * A timeout elapsed without a usable Wi-Fi network off the hotspot, or the
         * network callback could not be set up. Surface a real failure rather than
         * spin forever.
         */
        data class TimedOut(
            val lastSummary: String,
            val elapsedMs: Long,
        ) : State
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    private var scope: CoroutineScope? = null
    private var timeoutJob: Job? = null
    private var backstopJob: Job? = null
    private var callback: ConnectivityManager.NetworkCallback? = null

    /**
     * Internal gateway of the hotspot we are handing over from; an empty string means
     * "no hotspot to be off of". See [isOnHotspot].
     */
    private var hotspotGateway: String = ""
    private var targetSsid: String = ""
    private var timeoutMs: Long = DEFAULT_TIMEOUT_MS
    private var startedAtMs: Long = 0L
    /**
     * A fresh budget per start, so time used in an earlier handover never carries over.
     */
    private var budget: HandoverTimeoutBudget = HandoverTimeoutBudget(DEFAULT_TIMEOUT_MS)
    private val lock = Any()

    /**
     * Begin waiting for the cutover.
     *
     * @param targetSsid SSID the user is moving to (logged and used to pick the [Placement]).
     * @param hotspotGateway The internal gateway of the hotspot being left, or empty.
     *   The cutover is complete only once the default route stops pointing here.
     * @param timeoutMs The usable-Wi-Fi budget (see the class doc): counts down only
     *   while off the hotspot on Wi-Fi with internet.
     *
     * Idempotent: calling [start] while already running tears down the previous request
     * first rather than leaking the callback.
     */
    fun start(
        targetSsid: String,
        hotspotGateway: String = "",
        timeoutMs: Long = DEFAULT_TIMEOUT_MS,
    ) {
        synchronized(lock) {
            // stop() resets the state to Idle first; otherwise a TimedOut left from the previous
            // run would make every evaluate return early. The lock is reentrant, so the nested
            // synchronized in stop is fine.
            stop()
            this.targetSsid = targetSsid
            this.hotspotGateway = hotspotGateway
            this.timeoutMs = timeoutMs
            // elapsedRealtime is monotonic and keeps counting through sleep, so changes to the
            // wall clock do not skew elapsed().
            startedAtMs = SystemClock.elapsedRealtime()
            budget = HandoverTimeoutBudget(timeoutMs)

            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm == null) {
                DebugLog.log("$TAG ConnectivityManager unavailable")
                // Elapsed is reported as 0 because nothing was watched. Since scope stays null,
                // refresh() cannot leave this state.
                _state.value = State.TimedOut("ConnectivityManager unavailable", 0L)
                return
            }

            DebugLog.log(
                "$TAG start target=$targetSsid timeout=${timeoutMs}ms " +
                    "backstop=${WALL_CLOCK_TIMEOUT_MS}ms " +
                    "hotspotGw=${hotspotGateway.ifEmpty { "<none>" }}",
            )

            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = evaluate()
                override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = evaluate()
                override fun onLost(network: Network) = evaluate()
            }
            callback = cb
            runCatching { cm.registerDefaultNetworkCallback(cb) }
                .onFailure {
                    // Cleared so that unregister never tries to release a callback that was never
                    // registered.
                    callback = null
                    DebugLog.log("$TAG registerDefaultNetworkCallback failed: ${it.message}")
                    _state.value = State.TimedOut("register failed: ${it.message}", 0L)
                    // This returns from start itself because onFailure is inline. No scope is
                    // created, so later evaluate calls return early and the TimedOut stays.
                    return
                }

            // Timeout coroutines run on Dispatchers.Default, off the callback thread, which is why
            // fireTimeout takes the lock too.
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { s ->
                // Wall-clock backstop: runs continuously from start and, unlike the
                // usable-Wi-Fi budget, is never paused.
                backstopJob = s.launch {
                    delay(WALL_CLOCK_TIMEOUT_MS)
                    // The backstop fires even if the budget never starts. If usable Wi-Fi first
                    // appears at 150 s, the backstop still ends the wait at 180 s, with only 30 s
                    // of the 90 s budget used.
                    fireTimeout(byBackstop = true)
                }
            }

            // Callbacks that arrive during registration block on the lock until start returns, and
            // by then scope is set.
            evaluate() // the hotspot may already be gone
        }
    }

    /**
     * Call when the caller resumes so the waiter re-evaluates against the *current*
     * network rather than waiting for the next callback that may never fire if the
     * switch already completed.
     */
    fun refresh() = evaluate()

    /** Stop watching and release the callback. Safe to call when not running. */
    fun stop() {
        synchronized(lock) {
            unregister()
            _state.value = State.Idle
        }
    }

    private fun evaluate() {
        synchronized(lock) {
            // Callbacks delivered after unregister, and refresh() calls while idle or after a
            // timeout, do nothing here, so TimedOut stays until the next start or stop.
            if (_state.value is State.TimedOut || scope == null) return

            val facts = ActiveNetworkProbe.sample(appContext, null)
            val summary = describe(facts)

            if (isOffHotspotWifi(facts, hotspotGateway, defaultGateway())) {
                // Off the hotspot on Wi-Fi with internet: usable. The SSID only
                // decides the placement.
                resumeTimeout()
                // resumeTimeout can call fireTimeout, which sets TimedOut and unregisters; without
                // this return, the UsableWifi written below would overwrite that TimedOut.
                if (_state.value is State.TimedOut) return

                val (placement, ssid, ssidDetail) = when (val ssidResult = CurrentWifiProbe.probe(appContext)) {
                    is CurrentWifiProbe.Result.Connected -> {
                        // This is an exact, case-sensitive string comparison against the SSID
                        // passed to start.
                        if (ssidResult.ssid == targetSsid) {
                            Triple(Placement.TARGET, ssidResult.ssid, summary)
                        } else {
                            Triple(Placement.OTHER, ssidResult.ssid, summary)
                        }
                    }
                    is CurrentWifiProbe.Result.SsidUnavailable ->
                        Triple(Placement.UNKNOWN, "", "$summary ssid=<unavailable>")
                    CurrentWifiProbe.Result.NotConnected ->
                        Triple(Placement.UNKNOWN, "", "$summary ssid=<not connected>")
                }

                val previous = _state.value as? State.UsableWifi
                // When the previous state is not UsableWifi, previous is null, so the first usable
                // sample always counts as a change and is logged.
                val placementChanged = previous?.placement != placement ||
                    previous?.ssid != ssid
                if (placementChanged) {
                    DebugLog.log("$TAG placement=$placement ssid=${ssid.ifEmpty { "<unreadable>" }}")
                }
                // elapsed changes on every call, so each evaluate emits a new value to collectors
                // even when the placement is the same.
                _state.value = State.UsableWifi(placement, ssid, ssidDetail, elapsed())
            } else {
                // Not usable Wi-Fi off the hotspot: on the hotspot, another network,
                // mobile data, or unknown. Pause the usable-Wi-Fi budget meanwhile.
                pauseTimeout()
                _state.value = State.NoUsableWifi(summary, elapsed())
            }
        }
    }

    private fun resumeTimeout() {
        // When resume yields null, no new job is launched and any existing timeoutJob is left as
        // it is.
        val remaining = budget.resume(SystemClock.elapsedRealtime()) ?: return
        if (remaining <= 0L) {
            // If the budget is already spent, the timeout fires at once instead of scheduling a
            // zero delay.
            fireTimeout()
            return
        }
        DebugLog.log("$TAG timeout resumed remaining=${remaining}ms")
        timeoutJob = scope?.launch {
            delay(remaining)
            fireTimeout()
        }
    }

    private fun pauseTimeout() {
        // The pending job is cancelled even when the budget is not running, so a leftover job
        // cannot fire while paused.
        timeoutJob?.cancel()
        timeoutJob = null
        if (!budget.isRunning) return
        val used = budget.pause(SystemClock.elapsedRealtime())
        DebugLog.log("$TAG timeout paused used=${used}ms")
    }

    private fun fireTimeout(byBackstop: Boolean = false) {
        synchronized(lock) {
            // Already timed out: nothing left to do.
            if (_state.value is State.TimedOut) return
            val summary = sampleSummary()
            val by = if (byBackstop) "wall-clock backstop" else "usable-wifi budget"
            DebugLog.log(
                "$TAG timeout by $by after ${usableWifiBudgetUsed()}ms off-hotspot, " +
                    "elapsed=${elapsed()}ms, last=$summary",
            )
            _state.value = State.TimedOut(summary, elapsed())
            // Unlike stop, this keeps the TimedOut state, so observers see the failure and not
            // Idle.
            unregister()
        }
    }

    /** Time the usable-Wi-Fi budget has used so far. */
    private fun usableWifiBudgetUsed(): Long = budget.used(SystemClock.elapsedRealtime())

    private fun unregister() {
        timeoutJob?.cancel()
        timeoutJob = null
        backstopJob?.cancel()
        backstopJob = null
        budget.pause(SystemClock.elapsedRealtime())
        scope?.cancel()
        scope = null
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // unregisterNetworkCallback throws if the callback is not registered, and runCatching
        // swallows that.
        callback?.let { cb -> runCatching { cm?.unregisterNetworkCallback(cb) } }
        callback = null
    }

    private fun elapsed(): Long = SystemClock.elapsedRealtime() - startedAtMs

    private fun sampleSummary(): String =
        describe(ActiveNetworkProbe.sample(appContext, null))

    private fun describe(facts: ActiveNetworkProbe.Facts): String {
        val gw = defaultGateway() ?: "<unknown>"
        // validated is read separately from facts and is only used in the summary, not in the
        // usable-Wi-Fi decision.
        return "${facts.description} validated=${isValidated()} gw=$gw"
    }

    /** Internal gateway of the default route, or null when none is installed yet. */
    private fun defaultGateway(): String? {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val active = cm.activeNetwork ?: return null
        val props = cm.getLinkProperties(active) ?: return null
        val routes = props.routes ?: return null
        // First default route that has a gateway.
        val first = routes.firstOrNull { it.isDefaultRoute && it.gateway != null }
        val gw = first?.gateway
        return gw?.hostAddress
    }

    private fun isValidated(): Boolean {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    companion object {
        private const val TAG = "HandoverWaiter"

        /** Primary budget: how long we will wait for a *usable* Wi-Fi. */
        const val DEFAULT_TIMEOUT_MS: Long = 90_000L

        /**
         * Wall-clock backstop — NOT the primary timeout. The usable-Wi-Fi budget only
         * burns while the phone is on usable Wi-Fi off the hotspot. This backstop ticks
         * from `start` so the wait cannot hang forever.
         */
        const val WALL_CLOCK_TIMEOUT_MS: Long = 180_000L

        /**
         * Pure off-hotspot usable-Wi-Fi predicate (unit-testable).
         *
         * Usable Wi-Fi = a Wi-Fi transport network that has internet
         * ([ActiveNetworkProbe.Facts.hasInternet]) and whose default route is not the
         * hotspot gateway ([isOnHotspot]).
         */
        internal fun isOffHotspotWifi(
            facts: ActiveNetworkProbe.Facts,
            hotspotGateway: String,
            defaultGateway: String?,
        ): Boolean {
            if (facts.transport != ActiveNetworkProbe.Transport.WIFI) return false
            if (!facts.hasInternet) return false
            // An empty hotspotGateway never matches, so any Wi-Fi network with internet passes.
            if (isOnHotspot(hotspotGateway, defaultGateway)) return false
            return true
        }

        /**
         * True while the default route still points at the hotspot being left. Always
         * false when no hotspot gateway is known.
         */
        internal fun isOnHotspot(
            hotspotGateway: String,
            defaultGateway: String?,
        ): Boolean = hotspotGateway.isNotEmpty() && defaultGateway == hotspotGateway

        @Volatile private var instance: HomeNetworkHandoverWaiter? = null

        @JvmStatic
        fun getInstance(context: Context): HomeNetworkHandoverWaiter =
            instance ?: synchronized(this) {
                // Only the application context is kept, so a passed Activity is not held by the
                // shared instance.
                instance ?: HomeNetworkHandoverWaiter(context.applicationContext).also { instance = it }
            }
    }
}
