package com.zendavel.qmanagerhd.common.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.atomic.AtomicLong
import kotlin.text.Charsets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Discovers nearby Wi-Fi access points through [WifiManager].
 *
 * Before reading scan results on [observe] start and on [refresh], the scanner
 * runs a pre-check chain (Wi-Fi enabled → location permission granted →
 * location service on). If any precondition fails it emits
 * [ScanState.Blocked] instead of [ScanState.Success].
 *
 * Consumers obtain a [Flow] from [observe]; the underlying broadcast receiver
 * is registered on flow collection and unregistered on cancellation.
 */
class WifiApScanner(
    private val appContext: Context,
) {

    /** Reason the scanner refused to read scan results. */
    enum class BlockReason {
        WIFI_DISABLED,
        LOCATION_PERMISSION_MISSING,
        LOCATION_SERVICE_OFF,
    }

    /** Snapshot of scanner state. */
    sealed interface ScanState {
        /** Monotonic per-emission identifier. */
        val eventId: Long

        /** Scan results read; [aps] is the reduced list. */
        data class Success(
            val aps: List<WifiApInfo>,
            val updatedAtMs: Long,
            val lastBroadcastUpdated: Boolean?,
            override val eventId: Long,
        ) : ScanState

        /** Scan refused; see [reason]. */
        data class Blocked(
            val reason: BlockReason,
            override val eventId: Long,
        ) : ScanState

        /**
         * The counter's first value is 1, so 0 never collides with a real emission.
         */
        companion object {
            /** Event id value never produced by the scanner's counter. */
            const val NO_EVENT_ID: Long = 0L
        }
    }

    /** True if the most recent SCAN_RESULTS broadcast reported new results; null before any broadcast. */
    @Volatile
    private var lastBroadcastUpdated: Boolean? = null

    /** Forwards states pushed by [refresh] to the currently collecting flow. */
    @Volatile
    private var stateListener: ((ScanState) -> Unit)? = null

    /** Monotonic counter feeding [ScanState.eventId]. Starts above the sentinel. */
    private val eventSequence = AtomicLong(0L)

    /**
     * Cold-start a scan stream. Registers a `SCAN_RESULTS` receiver when
     * collected, emits the current state immediately, and unregisters on
     * cancellation.
     */
    fun observe(): Flow<ScanState> = callbackFlow {
        // Broadcast-triggered emissions call readResults directly and skip precheck, so they are
        // always Success.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                    // A broadcast without the extra counts as not updated.
                    val updated = intent?.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false) ?: false
                    lastBroadcastUpdated = updated
                    DebugLog.log("WifiApScanner results updated=$updated")
                    trySend(readResults())
                }
            }
        }

        // The not-exported flag stops other apps from sending intents to this receiver.
        // (ContextCompat.registerReceiver needs a newer androidx.core than the build has.)
        val filter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter)
        }

        // Let refresh() push a fresh emission through this flow.
        stateListener = { state -> trySend(state) }

        // Initial value.
        trySend(currentState())

        // Clearing the listener first stops refresh from pushing into a closed channel.
        awaitClose {
            stateListener = null
            // unregisterReceiver throws if the receiver is not registered, so a failure is only
            // logged.
            runCatching { appContext.unregisterReceiver(receiver) }
                .onFailure { DebugLog.log("WifiApScanner unregisterReceiver failed: $it") }
        }
    }

    /** Re-reads the current state and pushes it to the active collector, if any. */
    fun refresh() {
        // Does nothing when no flow is being collected.
        stateListener?.invoke(currentState())
    }

    /** Evaluates the precondition chain and returns the resulting [ScanState]. */
    private fun currentState(): ScanState {
        // Checks run in order and stop at the first failure, so with Wi-Fi off the reason is
        // WIFI_DISABLED even if permission is also missing.
        val blocked = precheck()
        if (blocked != null) {
            DebugLog.log("WifiApScanner blocked: $blocked")
            return ScanState.Blocked(blocked, nextEventId())
        }
        return readResults()
    }

    /**
     * Returns the first failing precondition, or `null` when the scanner is
     * safe to read.
     */
    private fun precheck(): BlockReason? = when {
        !WifiEnvironment.isWifiEnabled(appContext) -> BlockReason.WIFI_DISABLED
        !WifiEnvironment.hasLocationPermission(appContext) -> BlockReason.LOCATION_PERMISSION_MISSING
        !WifiEnvironment.isLocationServiceEnabled(appContext) -> BlockReason.LOCATION_SERVICE_OFF
        else -> null
    }

    /**
     * Ids rise across Success and Blocked alike, for example 1, 2, 3.
     */
    private fun nextEventId(): Long = eventSequence.incrementAndGet()

    private fun readResults(): ScanState.Success {
        // A missing WifiManager or a thrown exception yields an empty list, which is still
        // reported as Success.
        val results = runCatching { wifiManager()?.scanResults }
            .onFailure { DebugLog.log("WifiApScanner getScanResults failed: $it") }
            .getOrNull()
            .orEmpty()

        val domainResults = results.map { result ->
            WifiApInfo(
                ssid = extractSsid(result),
                bssid = result.BSSID ?: "",
                rssi = result.level,
                frequencyMhz = result.frequency,
                securityType = WifiCapabilitiesParser.parseSecurityType(result.capabilities),
            )
        }

        return ScanState.Success(
            aps = WifiApListReducer.reduce(domainResults),
            updatedAtMs = System.currentTimeMillis(),
            lastBroadcastUpdated = lastBroadcastUpdated,
            eventId = nextEventId(),
        )
    }

    /**
     * On API 33+ the SSID is decoded as UTF-8 from the raw bytes of
     * [ScanResult.wifiSsid]; older versions use the legacy [ScanResult.SSID]
     * field with its surrounding quotes removed.
     */
    private fun extractSsid(result: ScanResult): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // An SSID that is not valid UTF-8 decodes with replacement characters.
            result.wifiSsid?.bytes?.toString(Charsets.UTF_8) ?: ""
        } else {
            // Legacy SSIDs arrive quoted, so "\"Home\"" becomes "Home"; unquoted values pass
            // through unchanged.
            @Suppress("DEPRECATION")
            (result.SSID ?: "").removeSurrounding("\"")
        }
    }

    /**
     * Returns null rather than throwing when the service is absent.
     */
    private fun wifiManager(): WifiManager? =
        appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
