package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Connects to a Wi-Fi AP using [WifiNetworkSpecifier] +
 * `ConnectivityManager.requestNetwork(NetworkRequest, NetworkCallback, int)`.
 *
 * Lifecycle is owned by this object (application-scoped via [getInstance]).
 * Connection state is exposed solely as [state]; callers observe and render,
 * this class renders nothing.
 */
class WifiDirectConnector private constructor(
    /** Application context, used to query Wi-Fi state and system services. */
    private val appContext: Context,
) {

    private val mutableState = MutableStateFlow<ConnectState>(ConnectState.Idle)

    /** Current connect lifecycle state; collect to render. */
    val state: StateFlow<ConnectState> = mutableState.asStateFlow()

    /** Callback of the currently launched request, unregistered by [disconnect]. */
    @Volatile
    private var activeCallback: ConnectivityManager.NetworkCallback? = null

    /** The network reported by the active request's `onAvailable`, cleared on loss or disconnect. */
    @Volatile
    private var activeNetwork: Network? = null

    /** The connected network while [state] is [ConnectState.Connected], else null. */
    fun connectedNetwork(): Network? = activeNetwork

    /** Samples facts about the current active network, based on [activeNetwork]. */
    fun sampleActiveNetwork(): ActiveNetworkProbe.Facts =
        ActiveNetworkProbe.sample(appContext, activeNetwork)

    /**
     * Connect to [target].
     *
     * @param target the AP to connect to.
     * @param passphrase the password for [WifiSecurityType.WPA] /
     * [WifiSecurityType.WPA2] / [WifiSecurityType.WPA3] APs, or null for
     * [WifiSecurityType.OPEN]. WEP / EAP are rejected.
     */
    fun connect(target: WifiApInfo, passphrase: String?) {
        // WifiNetworkSpecifier exists only from API 29, so older devices fail before any builder
        // is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fail(FailReason.UNSUPPORTED_API)
            return
        }
        if (!WifiEnvironment.isWifiEnabled(appContext)) {
            fail(FailReason.WIFI_DISABLED)
            return
        }
        if (target.securityType == WifiSecurityType.WEP ||
            target.securityType == WifiSecurityType.EAP
        ) {
            // No WifiNetworkSpecifier path for WEP or Enterprise; surfaced as an explicit failure.
            fail(FailReason.UNSUPPORTED_SECURITY)
            return
        }
        // Unregisters any earlier request so only one callback is live; state passes through Idle
        // before Requesting.
        disconnect()
        startRequest(target, passphrase)
    }

    /**
     * Connect to an AP whose SSID starts with [prefix]. [passphrase] may be
     * null or empty for an open network; otherwise it is applied as a
     * WPA2 passphrase.
     */
    fun connectByPrefix(prefix: String, passphrase: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fail(FailReason.UNSUPPORTED_API)
            return
        }
        if (!WifiEnvironment.isWifiEnabled(appContext)) {
            fail(FailReason.WIFI_DISABLED)
            return
        }
        // Checked after the API and radio checks, so those failures take precedence.
        if (prefix.isEmpty()) {
            // An empty prefix matches every SSID, which WifiNetworkSpecifier.Builder.build()
            // rejects; fail fast with an explicit message instead.
            fail(
                FailReason.INVALID_SSID_PATTERN,
                "Empty SSID prefix matches every network with no band restriction; " +
                    "WifiNetworkSpecifier.Builder.build() rejects this as a match-all pattern. " +
                    "Provide a non-empty prefix.",
            )
            return
        }
        disconnect()
        startPrefixRequest(prefix, passphrase)
    }

    /**
     * Abandon any pending or active request. Safe to call when nothing is active.
     */
    fun disconnect() {
        // Returns without touching state when nothing is registered, so a Failed state stays
        // visible.
        val callback = activeCallback ?: return
        // Fields are cleared before unregistering, so the connector ends idle even if unregister
        // throws.
        activeCallback = null
        activeNetwork = null
        val cm = connectivityManager()
        // Unregister failures are logged and ignored; state still moves to Idle below.
        runCatching { cm?.unregisterNetworkCallback(callback) }
            .onFailure { DebugLog.log("WifiDirectConnector unregister failed: $it") }
        mutableState.value = ConnectState.Idle
        DebugLog.log("WifiDirectConnector disconnected")
    }

    private fun startRequest(target: WifiApInfo, passphrase: String?) {
        val specifierBuilder = WifiNetworkSpecifier.Builder()
            .setSsid(target.ssid)
            .apply {
                when (target.securityType) {
                    // A null passphrase becomes an empty string; any rejection by build() is
                    // reported from buildAndRequestNetwork.
                    WifiSecurityType.WPA3 -> runCatching { setWpa3Passphrase(passphrase.orEmpty()) }.onFailure {
                        fail(FailReason.INVALID_SSID_PATTERN, "${it.javaClass.simpleName}: ${it.message}")
                        return
                    }
                    WifiSecurityType.WPA2, WifiSecurityType.WPA ->
                        runCatching { setWpa2Passphrase(passphrase.orEmpty()) }.onFailure {
                            fail(FailReason.INVALID_SSID_PATTERN, "${it.javaClass.simpleName}: ${it.message}")
                            return
                        }
                    // OPEN needs no passphrase.
                    WifiSecurityType.OPEN -> Unit
                    // Guarded earlier; unreachable but explicit for exhaustiveness.
                    WifiSecurityType.WEP, WifiSecurityType.EAP -> {
                        // Non-local return out of startRequest through the inline apply, so no
                        // request is built.
                        fail(FailReason.UNSUPPORTED_SECURITY)
                        return
                    }
                }
            }

        buildAndRequestNetwork(
            ConnectMode.EXACT_SSID,
            specifierBuilder,
            logDetail = "ssid=${target.ssid} security=${target.securityType}",
        )
    }

    private fun startPrefixRequest(prefix: String, passphrase: String?) {
        val specifierBuilder = WifiNetworkSpecifier.Builder()
            .setSsidPattern(PatternMatcher(prefix, PatternMatcher.PATTERN_PREFIX))
            .also {
                // Null or empty means an open network; this path never sets a WPA3 passphrase.
                if (!passphrase.isNullOrEmpty()) {
                    runCatching { it.setWpa2Passphrase(passphrase) }.onFailure { e ->
                        fail(FailReason.INVALID_SSID_PATTERN, "${e.javaClass.simpleName}: ${e.message}")
                        return
                    }
                }
            }

        buildAndRequestNetwork(ConnectMode.SSID_PREFIX, specifierBuilder, logDetail = "prefix=$prefix")
    }

    private fun buildAndRequestNetwork(
        mode: ConnectMode,
        specifierBuilder: WifiNetworkSpecifier.Builder,
        logDetail: String,
    ) {
        DebugLog.log("WifiDirectConnector connect mode=$mode $logDetail")

        // Every build() failure maps to INVALID_SSID_PATTERN, including ones caused by the
        // passphrase.
        val specifier = runCatching { specifierBuilder.build() }.getOrElse { throwable ->
            DebugLog.log("WifiDirectConnector build specifier failed: $throwable")
            fail(FailReason.INVALID_SSID_PATTERN, "${throwable.javaClass.simpleName}: ${throwable.message}")
            return
        }

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            // The AP is not required to provide internet access.
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        // These callbacks run on a system thread; the fields are @Volatile and MutableStateFlow
        // accepts writes from any thread.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Record the handle first so later probes can use it.
                activeNetwork = network
                val facts = ActiveNetworkProbe.sample(appContext, network)
                val secondary = ActiveNetworkProbe.isSecondary(facts)
                DebugLog.log(
                    "WifiDirectConnector onAvailable secondary=$secondary ${facts.description}",
                )
                mutableState.value = ConnectState.Connected(network, secondary, facts.description)
            }

            override fun onUnavailable() {
                DebugLog.log("WifiDirectConnector onUnavailable")
                // activeCallback stays set here, so a later disconnect still unregisters it.
                mutableState.value = ConnectState.Failed(FailReason.USER_DENIED_OR_TIMEOUT)
            }

            override fun onLost(network: Network) {
                DebugLog.log("WifiDirectConnector onLost")
                // The callback stays registered after a loss; only disconnect unregisters it.
                activeNetwork = null
                mutableState.value = ConnectState.Lost
            }
        }

        // Requesting is published before the manager lookup, so a missing manager shows as
        // Requesting then Failed.
        mutableState.value = ConnectState.Requesting
        val cm = connectivityManager()
        if (cm == null) {
            fail(FailReason.UNAVAILABLE, "ConnectivityManager unavailable from system service")
            return
        }
        // Stored before requestNetwork so disconnect can unregister it even if callbacks fire
        // immediately.
        activeCallback = callback
        // With a timeout, onUnavailable fires if the network is not found in time.
        runCatching { cm.requestNetwork(request, callback, REQUEST_TIMEOUT_MS) }
            .onFailure { throwable ->
                DebugLog.log("WifiDirectConnector requestNetwork failed: $throwable")
                // A request that threw was never registered, so disconnect must not try to
                // unregister it.
                activeCallback = null
                fail(FailReason.UNAVAILABLE, "${throwable.javaClass.simpleName}: ${throwable.message}")
            }
    }

    /**
     * Only publishes state; it never unregisters activeCallback.
     */
    private fun fail(reason: FailReason, detail: String? = null) {
        DebugLog.log("WifiDirectConnector failed: $reason${detail?.let { " detail=$it" }.orEmpty()}")
        mutableState.value = ConnectState.Failed(reason, detail)
    }

    private fun connectivityManager(): ConnectivityManager? =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Used only in the connect log line.
     */
    private enum class ConnectMode {
        EXACT_SSID,
        SSID_PREFIX,
    }

    /** Connect lifecycle. Observe [state] to render; this never renders anything itself. */
    sealed interface ConnectState {
        object Idle : ConnectState
        object Requesting : ConnectState
        data class Connected(
            val network: Network,
            // Verdict of ActiveNetworkProbe.isSecondary for the connected network.
            val isSecondary: Boolean,
            // Description of the active network as sampled by ActiveNetworkProbe.
            val activeNetworkSummary: String,
        ) : ConnectState
        object Lost : ConnectState
        /**
         * detail is null when the reason alone says enough.
         */
        data class Failed(val reason: FailReason, val detail: String? = null) : ConnectState
    }

    enum class FailReason {
        /** Below API 29. */
        UNSUPPORTED_API,
        /** WEP or Enterprise security. */
        UNSUPPORTED_SECURITY,
        /** Wi-Fi radio off. */
        WIFI_DISABLED,
        /** onUnavailable — the user denied the request or the timeout expired. */
        USER_DENIED_OR_TIMEOUT,
        /** No connectivity manager, or the request was rejected synchronously. */
        UNAVAILABLE,
        /** The specifier was rejected by [WifiNetworkSpecifier.Builder.build]. */
        INVALID_SSID_PATTERN,
    }

    companion object {
        /** Timeout for requestNetwork, in milliseconds. */
        private const val REQUEST_TIMEOUT_MS = 60_000

        @Volatile
        private var instance: WifiDirectConnector? = null

        /** Application-scoped singleton. */
        @JvmStatic
        fun getInstance(context: Context): WifiDirectConnector =
            instance ?: synchronized(this) {
                // Only the application context is kept, so a passed Activity is not retained.
                instance ?: WifiDirectConnector(context.applicationContext).also { instance = it }
            }
    }
}
