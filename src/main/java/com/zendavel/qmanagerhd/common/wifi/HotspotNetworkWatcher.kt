package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.lanmetro.debugtools.DebugLog

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Watches Wi-Fi networks for the hotspot whose gateway is [events]'s `gatewayIp` and reports
 * when that network becomes validated or is lost.
 */
internal object HotspotNetworkWatcher {

    private const val TAG = "HotspotNetworkWatcher"

    /**
     * Streams [HotspotNetworkEvent]s for the hotspot network until the flow is cancelled.
     *
     * [gatewayIp] identifies the hotspot network. If it is empty, nothing is watched and the
     * flow closes immediately.
     */
    fun events(appContext: Context, gatewayIp: String): Flow<HotspotNetworkEvent> = callbackFlow {
        // callbackFlow requires awaitClose unless the channel is already closed, so close() must
        // come before each early return or the flow fails with an exception.
        if (gatewayIp.isEmpty()) {
            DebugLog.log("$TAG no gatewayIp; nothing to watch")
            close()
            return@callbackFlow
        }
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (manager == null) {
            DebugLog.log("$TAG ConnectivityManager unavailable")
            close()
            return@callbackFlow
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            private var hotspotNetwork: Network? = null
            // Tracked so that VALIDATED is emitted only on a false -> true transition
            private var validated = false

            /**
             * The hotspot network is identified by the gateway address in its link properties.
             */
            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                // Networks whose link properties have no gateway are ignored and leave the tracked
                // state unchanged.
                val gw = WifiGatewayProbe.gatewayFrom(linkProperties) ?: return
                if (gw == gatewayIp) {
                    if (hotspotNetwork != network) {
                        hotspotNetwork = network
                        // Reset so that a newly identified network emits VALIDATED even when the
                        // previous one was already validated.
                        validated = false
                        DebugLog.log("$TAG hotspot network identified")
                        // Capabilities may have arrived before the link properties; check them now
                        manager.getNetworkCapabilities(network)?.let { updateValidated(it) }
                    }
                } else if (hotspotNetwork == network) {
                    // The network no longer uses the hotspot gateway
                    hotspotNetwork = null
                }
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                if (network != hotspotNetwork) return
                updateValidated(capabilities)
            }

            private fun updateValidated(capabilities: NetworkCapabilities) {
                val nowValidated =
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                if (nowValidated && !validated) {
                    DebugLog.log("$TAG hotspot became validated")
                    // trySend because callbacks cannot suspend; if the channel is closed or full,
                    // the event is dropped.
                    trySend(HotspotNetworkEvent.VALIDATED)
                }
                // False is stored too, so true -> false -> true emits VALIDATED twice.
                validated = nowValidated
            }

            override fun onLost(network: Network) {
                if (network != hotspotNetwork) return
                DebugLog.log("$TAG hotspot network lost")
                hotspotNetwork = null
                validated = false
                // LOST is sent only for the identified hotspot network; losing any other Wi-Fi
                // network is ignored.
                trySend(HotspotNetworkEvent.LOST)
            }
        }

        // Registration may throw; the flow is closed if it does
        val registered = runCatching {
            // Matches every Wi-Fi network; the callbacks narrow this to the network whose gateway
            // equals gatewayIp.
            manager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build(),
                callback,
            )
        }.onFailure { DebugLog.log("$TAG register failed: ${it.message}") }
        if (registered.isFailure) {
            close()
            return@callbackFlow
        }

        // Runs on cancellation; an unregister failure is only logged so that closing still
        // completes.
        awaitClose {
            runCatching { manager.unregisterNetworkCallback(callback) }
                .onFailure { DebugLog.log("$TAG unregister failed: ${it.message}") }
        }
    }
}
