package com.zendavel.qmanagerhd.common.discovery

import android.content.Context

import com.lanmetro.debugtools.DebugLog
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS

import kotlin.collections.ArrayDeque

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The second discovery channel behind [NasLocator]: NSD/mDNS, matched only by `cuid` and
 * `host_name`.
 *
 * A service's advertised name is used only to pick which services to **resolve**. The host_name
 * and `cuid` identity is established by probing the resolved address ([NasIdentityProbe]), so an
 * address is accepted only when its own response matches the target, never because of who
 * advertised it.
 *
 * The Android NSD APIs are framework calls, hidden behind [MdnsBrowser].
 */
class NasMdnsLocator(
    private val browser: MdnsBrowser,
    private val probe: suspend (host: String, port: Int) -> NasIdentityProbe.Info? = { host, port ->
        NasIdentityProbe().fetch(host, port)
    },
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) : NasLocator {

    private val _state = MutableStateFlow<NasDiscoveryState>(NasDiscoveryState.Idle)
    override val state: StateFlow<NasDiscoveryState> = _state.asStateFlow()

    private var target: NasTargetIdentity = NasTargetIdentity()
    private var browsing = false
    private var resolving = false
    // Bumped by stop(); each start() hands the browser a callback bound to the current value.
    private var session = 0
    private var candidates = 0
    private val pending = ArrayDeque<String>()
    // Every job this locator schedules — posted callbacks, per-resolve confirms and delayed
    // retry-drains — is kept so [stop] can cancel them. Completed entries are pruned in [post].
    private val jobs = mutableListOf<Job>()

    private fun callback(token: Int) = object : MdnsBrowser.Callback {
        override fun onServiceFound(name: String) {
            // Callbacks only post work; with the default Main.immediate scope, all mutable fields
            // here are touched on the main thread.
            post {
                if (!browsing) return@post
                // Counts every found event before the host-name filter, so non-matching services
                // and repeated events also raise the count.
                candidates += 1
                _state.value = NasDiscoveryState.Searching(candidates)
                // Only services whose name matches the target's host name are resolved.
                if (!target.matchesHostName(name)) return@post
                DebugLog.log("NasMdnsLocator candidate matched host name; queue resolve (candidates=$candidates)")
                // Duplicate discovery events must not enqueue the same service twice.
                if (name !in pending) pending.addLast(name)
                drain()
            }
        }

        override fun onServiceResolved(service: MdnsBrowser.Service) {
            post {
                // A result of an earlier session is ignored; stop() already freed its slot.
                if (token != session) return@post
                resolving = false
                if (!browsing) return@post
                confirm(service)
                drain()
            }
        }

        override fun onResolveFailed(name: String, retryable: Boolean) {
            post {
                if (token != session) return@post
                resolving = false
                if (!browsing) return@post
                DebugLog.log("NasMdnsLocator resolve failed retryable=$retryable")
                if (retryable) {
                    // Put the name back at the front of the queue and re-drain after a short backoff.
                    pending.addFirst(name)
                    // Tracked like a confirm so stop() cancels a backoff still waiting.
                    jobs += scope.launch { kotlinx.coroutines.delay(RESOLVE_RETRY_MS); drain() }
                } else {
                    drain()
                }
            }
        }

        override fun onBrowseFailed(message: String) {
            // Only logged; the state is left as it is.
            post { DebugLog.log("NasMdnsLocator browse failed: $message") }
        }
    }

    override fun start(identity: NasTargetIdentity) {
        // Restarting first cancels every tracked job and resets to Idle, so nothing from the
        // previous session can emit.
        stop()
        // A candidate is accepted only if BOTH its cuid and host_name match. Without either
        // attribute there is nothing to verify a candidate against, so nothing could ever be
        // Located: refuse, rather than browse and resolve for nothing.
        if (identity.normalizedCuid.isEmpty() || identity.normalizedHostName.isEmpty()) {
            DebugLog.log("NasMdnsLocator start refused: second channel needs cuid and host name")
            // The state stays Idle, as set by stop() above, and nothing is browsed.
            return
        }
        target = identity
        candidates = 0
        browsing = true
        _state.value = NasDiscoveryState.Searching(0)
        DebugLog.log("NasMdnsLocator start browsing $SERVICE_TYPE matching by cuid+host")
        browser.start(SERVICE_TYPE, callback(session))
    }

    override fun stop() {
        if (browsing) DebugLog.log("NasMdnsLocator stop")
        browsing = false
        // Cleared so the next start() can resolve at once; a result from the cancelled session is
        // dropped by its session check.
        resolving = false
        session++
        pending.clear()
        jobs.forEach { it.cancel() }
        jobs.clear()
        browser.stop()
        _state.value = NasDiscoveryState.Idle
    }

    /**
     * Run [block] asynchronously on the locator's scope and track its job, pruning finished ones
     * first.
     */
    private fun post(block: () -> Unit) {
        // Pruning here keeps the list bounded over a long browse; cancelling a completed job would
        // be a no-op anyway.
        jobs.removeAll { it.isCompleted }
        jobs += scope.launch { block() }
    }

    /**
     * Start the next queued resolve if none is in flight. It is kicked by both a fresh candidate
     * and the completion of the previous resolve, so enqueued work is never stranded when nothing
     * arrives afterwards. Safe to call any time: a no-op while busy, stopped or when the queue is
     * empty.
     */
    private fun drain() {
        if (!browsing || resolving) return
        // An empty queue leaves resolving false, so the next found or failed event can start a
        // resolve.
        val next = pending.removeFirstOrNull() ?: return
        // Set before resolve() so a second drain() cannot start a parallel resolve; only the
        // resolved or failed callbacks clear it.
        resolving = true
        browser.resolve(next)
    }

    /**
     * TRUST GATE. A resolved address is confirmed only by this channel's own probe response —
     * `cuid` *and* `host_name` must both equal the target. A rejection here discards the address
     * outright: it does not become a [NasDiscoveryState.Located].
     */
    private fun confirm(service: MdnsBrowser.Service) {
        // Port precedence: a positive numeric `accessPort` TXT, else a positive resolved port,
        // else 8080. For example `accessPort`="0" with port 443 gives 443, and a non-numeric TXT
        // with port 0 gives 8080.
        val port = service.txt[TXT_ACCESS_PORT]?.toIntOrNull()?.takeIf { it > 0 }
            ?: service.port.takeIf { it > 0 }
            ?: 8080
        jobs += scope.launch {
            val info = probe(service.host, port)
            if (!browsing) return@launch // probe outlived the session; a late accept must not emit
            val confirmed = info != null &&
                target.matches(responseMac = null, responseCuid = info.cuid, responseHostName = info.hostName)
            DebugLog.log("NasMdnsLocator identity ${if (confirmed) "confirmed" else "rejected"} by cuid+host")
            if (info == null || !confirmed) return@launch
            _state.value = NasDiscoveryState.Located(
                address = service.host,
                serverName = info.hostName.ifEmpty { service.name },
                remote = buildRemote(service, info, port),
                source = NasDiscoverySource.MDNS,
            )
            DebugLog.log("NasMdnsLocator located target via mdns after $candidates candidate(s)")
            // Located is the channel's end state: stop browsing and resolving further candidates.
            teardownAfterLocated()
        }
    }

    /**
     * Stop browsing and resolving after a target was located. Unlike [stop], tracked jobs are not
     * cancelled and the Located state is kept.
     */
    private fun teardownAfterLocated() {
        // The confirm job calling this stays tracked and is not cancelled. Other in-flight probes
        // see browsing=false and return without emitting.
        browsing = false
        resolving = false
        pending.clear()
        browser.stop()
    }

    companion object {
        /** The service type browsed for. */
        const val SERVICE_TYPE = "_qdiscover._tcp"

        /** Backoff before re-draining after a retryable resolve failure. */
        const val RESOLVE_RETRY_MS = 1_000L
        private const val TXT_ACCESS_PORT = "accessPort"
        private const val TXT_MODEL = "model"
        private const val TXT_DISPLAY_MODEL = "displayModel"
        private const val TXT_FW_VERSION = "fwVer"

        private const val TAG = "NasMdnsLocator"

        internal fun buildRemote(
            service: MdnsBrowser.Service,
            info: NasIdentityProbe.Info,
            port: Int,
        ): QtsUdpRemoteNAS {
            // Empty when the service advertises no `model` TXT.
            val model = service.txt[TXT_MODEL] ?: ""
            return QtsUdpRemoteNAS.Builder()
                .setConfigured(true)
                .setIpAddress(service.host)
                .setServerName(info.hostName.ifEmpty { service.name })
                .setSystemPort((info.webAccessPort?.takeIf { it > 0 } ?: port).toString())
                .setSecureSystemPort(info.stunnelPort?.takeIf { it > 0 }?.toString() ?: "")
                .setIsSecureAdminEnable(info.stunnelEnabled)
                .setIsForceSSL(false)
                .setNasCuid(info.cuid)
                // The `model` TXT feeds both model names; a `displayModel` TXT, when advertised,
                // overrides the display name only.
                .setModelName(model)
                .setInternalModelName(model)
                .setDisplayModelName(service.txt[TXT_DISPLAY_MODEL] ?: model)
                .setFirmwareVersion(service.txt[TXT_FW_VERSION] ?: info.firmwareVersion)
                .build()
        }

        /** Build against the platform NSD backend. */
        @JvmStatic
        fun create(context: Context): NasMdnsLocator =
            NasMdnsLocator(NsdMdnsBrowser(context.applicationContext))
    }
}
