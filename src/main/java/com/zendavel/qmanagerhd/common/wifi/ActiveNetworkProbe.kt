/*
 * Takes a one-off snapshot of the device's active network, recording its transport, its internet
 * capability and whether it is the soft AP network passed in. isSecondary then judges that
 * snapshot alone. sample keeps no state and queries ConnectivityManager afresh on each call, so
 * the returned Facts can be logged through description before or after being judged.
 */
package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object ActiveNetworkProbe {

    data class Facts(
        val transport: Transport,
        val hasInternet: Boolean,
        val isSoftApNetwork: Boolean,
        val networkLabel: String,
    ) {
        /**
         * A single line meant for logging the whole snapshot.
         */
        val description: String get() =
            "transport=$transport internet=$hasInternet isSoftAp=$isSoftApNetwork network=$networkLabel"
    }

    enum class Transport {
        NONE,
        WIFI,
        CELLULAR,
        ETHERNET,
        VPN,
        OTHER,
    }

    private const val NETWORK_LABEL_NONE = "none"

    /**
     * A missing ConnectivityManager or no active network gives NO_NETWORK_FACTS with transport
     * NONE. An active network whose capabilities are null still yields Facts, with transport OTHER
     * and no internet.
     */
    fun sample(appContext: Context, softApNetwork: Network?): Facts {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NO_NETWORK_FACTS
        val active = cm.activeNetwork ?: return NO_NETWORK_FACTS
        val caps = cm.getNetworkCapabilities(active)

        val transport = caps.transportOf()
        val hasInternet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        // Compares Network instances by equality; a null softApNetwork never matches, because
        // active is non-null here.
        val isSoftApActive = active == softApNetwork
        val networkLabel = active.toString()

        return Facts(
            transport = transport,
            hasInternet = hasInternet,
            isSoftApNetwork = isSoftApActive,
            networkLabel = networkLabel,
        )
    }

    /**
     * True when the active network is Wi-Fi with internet access other than the soft AP network.
     */
    fun isSecondary(facts: Facts): Boolean {
        return facts.transport == Transport.WIFI
            && !facts.isSoftApNetwork
            && facts.hasInternet
    }

    /**
     * The first matching check wins, so a network reporting both Wi-Fi and VPN transports is
     * classed as WIFI.
     */
    private fun NetworkCapabilities?.transportOf(): Transport = when {
        this == null -> Transport.OTHER
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Transport.WIFI
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Transport.CELLULAR
        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> Transport.ETHERNET
        hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> Transport.VPN
        else -> Transport.OTHER
    }

    /**
     * This is an object property, initialised when the object loads, so sample sees it set even
     * though it is declared further down.
     */
    private val NO_NETWORK_FACTS = Facts(
        transport = Transport.NONE,
        hasInternet = false,
        isSoftApNetwork = false,
        networkLabel = NETWORK_LABEL_NONE,
    )
}
