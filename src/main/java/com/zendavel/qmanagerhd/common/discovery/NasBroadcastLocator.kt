package com.zendavel.qmanagerhd.common.discovery

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.lanmetro.debugtools.DebugLog
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS
import com.lanmetro.qdk.qtsudp.udpsearch.QtsUdpSearchController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * UDP broadcast discovery implementation of [NasLocator].
 *
 * Each [start] acquires a MulticastLock and runs search rounds on a dedicated [HandlerThread]:
 * every round stops the previous [QtsUdpSearchController], starts a new one and schedules the next
 * round after [SEARCH_INTERVAL_MS]. Search results are delivered on the Main Looper; once the
 * target is found with a non-empty address, [state] becomes [NasDiscoveryState.Located] and the
 * search is torn down.
 */
class NasBroadcastLocator private constructor(
    private val appContext: Context,
) : NasLocator {

    private val _state = MutableStateFlow<NasDiscoveryState>(NasDiscoveryState.Idle)
    override val state: StateFlow<NasDiscoveryState> = _state.asStateFlow()

    private var target: NasTargetIdentity = NasTargetIdentity()
    private val resultHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == EVENT_DISCOVERED) {
            @Suppress("UNCHECKED_CAST")
            val servers = msg.obj as? List<QtsUdpRemoteNAS> ?: emptyList()
            // Publish Located when this round's results contain the target.
            selectTarget(servers)?.let { onTargetFound(it) }
        }
        true
    }

    // Touched from both the search thread and the Main Looper.
    @Volatile private var searchThread: HandlerThread? = null
    @Volatile private var searchHandler: Handler? = null
    @Volatile private var controller: QtsUdpSearchController? = null
    @Volatile private var multicastLock: WifiManager.MulticastLock? = null
    @Volatile private var rounds: Int = 0

    override fun start(identity: NasTargetIdentity) {
        // A restart first clears any running search; an unusable identity leaves the state Idle.
        stop()
        if (!identity.isUsable) {
            DebugLog.log("NasBroadcastLocator start refused: no usable target identity (mac and cuid both empty)")
            return
        }
        target = identity
        DebugLog.log("NasBroadcastLocator start matching by ${identity.description}")
        rounds = 0
        _state.value = NasDiscoveryState.Searching(0)
        acquireMulticastLock()
        val thread = HandlerThread(THREAD_NAME)
        thread.start()
        searchThread = thread
        searchHandler = Handler(thread.looper) { msg ->
            if (msg.what == MSG_SEARCH_ROUND) searchOnce()
            true
        }
        searchHandler?.sendEmptyMessage(MSG_SEARCH_ROUND)
    }

    override fun stop() {
        teardown()
        _state.value = NasDiscoveryState.Idle
    }

    /**
     * One search round: stop the previous controller, start a new one and enqueue the next round
     * at [SEARCH_INTERVAL_MS] cadence.
     */
    private fun searchOnce() {
        // A Located result or a teardown ends the loop here, so no further round is scheduled.
        if (_state.value is NasDiscoveryState.Located || searchHandler == null) return
        stopController(controller)
        controller = null
        val newController = runCatching {
            QtsUdpSearchController(appContext, 3, 1, resultHandler).also { it.startSearchNAS() }
        }.onFailure { DebugLog.log("NasBroadcastLocator search round failed: ${it.message}") }
            .getOrNull()
        // Teardown can run on another thread while the controller is being built; this re-check
        // keeps a late controller from being stored and left running.
        if (searchHandler == null) {
            // Torn down while this round was being created.
            DebugLog.log("NasBroadcastLocator round created after teardown; closing it")
            stopController(newController)
            return
        }
        controller = newController
        // Counts the round even when creating the controller failed, so Searching reports
        // attempts, not live searches.
        rounds++
        _state.value = NasDiscoveryState.Searching(rounds)
        // Rounds repeat every SEARCH_INTERVAL_MS after the previous one was set up, e.g. round 3
        // starts about 6000 ms after round 1.
        searchHandler?.sendEmptyMessageDelayed(MSG_SEARCH_ROUND, SEARCH_INTERVAL_MS)
    }

    /** Picks the best match for the target among this round's servers. */
    private fun selectTarget(servers: List<QtsUdpRemoteNAS>): QtsUdpRemoteNAS? =
        target.selectBestMatch(servers, { it.macAddress }, { it.nasCuid }, { it.serverName })

    private fun onTargetFound(server: QtsUdpRemoteNAS) {
        val server_address = server.ipAddress ?: ""
        // If the target is found but has no address, do not publish Located / do not stop;
        // stay Searching and wait for the next round.
        if (server_address.isEmpty()) {
            DebugLog.log("NasBroadcastLocator target matched but no address; keep searching")
            return
        }
        DebugLog.log("NasBroadcastLocator located target after $rounds round(s)")
        _state.value = NasDiscoveryState.Located(
            server_address,
            server.serverName ?: "",
            server,
            NasDiscoverySource.UDP_BROADCAST,
        )
        // teardown rather than stop, because stop would overwrite Located with Idle.
        teardown()
    }

    private fun acquireMulticastLock() {
        runCatching {
            val wifi = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return
            val lock = wifi.createMulticastLock(MULTICAST_LOCK_TAG).apply {
                // Reference counted, so each acquire needs one release; teardown releases only
                // while held.
                setReferenceCounted(true)
                acquire()
            }
            multicastLock = lock
        }.onFailure { DebugLog.log("NasBroadcastLocator acquire MulticastLock failed: ${it.message}") }
    }

    private fun teardown() {
        val oldHandler = searchHandler
        val oldThread = searchThread
        val oldController = controller
        // Fields are cleared before anything is stopped so an in-flight searchOnce sees a null
        // handler and closes its own controller.
        searchHandler = null
        searchThread = null
        controller = null
        // Drops the pending next round before the stop is posted.
        oldHandler?.removeCallbacksAndMessages(null)
        // Stopping on the search Looper queues it behind any round still running there; post
        // returns false when there is no handler or its Looper is quitting.
        val posted = oldHandler?.post { stopController(oldController) } ?: false
        if (!posted) {
            // No live search Looper to run it on; close directly.
            stopController(oldController)
        }
        // quitSafely still runs messages already due, including the stop posted above.
        oldThread?.quitSafely()
        val lock = multicastLock
        if (lock != null) {
            runCatching {
                if (lock.isHeld) lock.release()
            }.onFailure {
                DebugLog.log("NasBroadcastLocator release MulticastLock failed: ${it.message}")
            }
        }
        // Cleared even when release failed, so a later start creates a fresh lock.
        multicastLock = null
    }

    private fun stopController(target: QtsUdpSearchController?) {
        if (target == null) return
        runCatching { target.stopSearchNAS() }
            .onFailure { DebugLog.log("NasBroadcastLocator stopSearchNAS failed: ${it.message}") }
    }

    companion object {
        private const val TAG = "NasBroadcastLocator"

        /** Result message from the search controller. */
        private const val EVENT_DISCOVERED = 0

        const val SEARCH_INTERVAL_MS = 3000L
        private const val MSG_SEARCH_ROUND = 1
        private const val THREAD_NAME = "ApNasBroadcastSearch"
        private const val MULTICAST_LOCK_TAG = "apNasBroadcastLocator"
        @Volatile private var INSTANCE: NasBroadcastLocator? = null

        /** Process-scoped singleton locator. */
        @JvmStatic
        fun getInstance(context: Context): NasBroadcastLocator =
            INSTANCE ?: synchronized(this) {
                // The application context is kept so the singleton holds no Activity.
                INSTANCE ?: NasBroadcastLocator(context.applicationContext).also { INSTANCE = it }
            }

        /** Stops and drops the singleton; a later [getInstance] creates a new instance. */
        @JvmStatic
        fun release() {
            synchronized(this) {
                // Stopped before being dropped so its thread and lock are not left behind.
                INSTANCE?.stop()
                INSTANCE = null
            }
        }
    }
}
