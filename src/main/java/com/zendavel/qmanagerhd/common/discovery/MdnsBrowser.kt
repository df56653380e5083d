package com.zendavel.qmanagerhd.common.discovery

/**
 * mDNS browse + resolve abstraction: goes from a service type to concrete
 * (name / host / port / TXT) data.
 *
 * Implementations only browse/resolve and push results to [Callback]; deciding which service is
 * the target is left to the caller.
 */
interface MdnsBrowser {

    /** A fully-resolved mDNS service (name + host + port + TXT). */
    data class Service(
        val name: String,
        val host: String,
        val port: Int,
        val txt: Map<String, String>,
    )

    /** Browse + resolve callbacks. */
    interface Callback {
        /** A service was discovered (resolve has **not** started yet). */
        fun onServiceFound(name: String)

        /** Resolve succeeded; no target matching is done here. */
        fun onServiceResolved(service: Service)

        /** Resolve failed for [name]; [retryable] tells whether a later retry may succeed. */
        fun onResolveFailed(name: String, retryable: Boolean)

        /** Browse start failed. */
        fun onBrowseFailed(message: String)
    }

    /** Start browsing by [serviceType]; results are pushed to [callback]. */
    fun start(serviceType: String, callback: Callback)

    /** Resolve the found service [name]. */
    fun resolve(name: String)

    /** Stop browsing. */
    fun stop()
}
