/*
 * Wraps the platform network service discovery API: start() begins a DNS-SD browse, records each
 * found service by name and reports its name, and resolve() turns a recorded name into an IPv4
 * address, port and text attributes for the callback. stop() ends the browse, forgets recorded
 * services and releases the Wi-Fi multicast lock. start() must run before resolve(), which returns
 * silently while no browse is active. A session counter shared by all three methods lets callbacks
 * from an earlier browse be dropped.
 */
package com.zendavel.qmanagerhd.common.discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import com.lanmetro.debugtools.DebugLog

/**
 * [MdnsBrowser] backed by Android's platform [NsdManager].
 *
 * A [session] token guards the asynchronous [NsdManager] callbacks against late stale events after
 * [stop] (or a new [start]) invalidates them.
 */
class NsdMdnsBrowser(private val appContext: Context) : MdnsBrowser {
    private var nsdManager: NsdManager? = null
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    private var multicastLock: WifiManager.MulticastLock? = null
    private var callback: MdnsBrowser.Callback? = null
    /**
     * Keyed by service name, so a later find with the same name replaces the earlier entry. Every
     * access synchronizes on the map itself.
     */
    private val found = HashMap<String, NsdServiceInfo>()
    /**
     * Incremented by each stop(); callbacks compare it with the value they captured to detect that
     * their browse has ended.
     */
    @Volatile
    private var session = 0

    override fun start(serviceType: String, callback: MdnsBrowser.Callback) {
        // Ends any previous browse first, so its listener and lock are released and its pending
        // callbacks see a changed session.
        stop()
        val manager = appContext.getSystemService(Context.NSD_SERVICE) as? NsdManager
        if (manager == null) {
            callback.onBrowseFailed("NsdManager unavailable")
            return
        }
        this.callback = callback
        nsdManager = manager
        acquireMulticastLock()
        // Captured after stop() has incremented the session, so this browse's callbacks match
        // until the next stop().
        val token = session
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(regType: String) {}
            override fun onStartDiscoveryFailed(regType: String, errorCode: Int) {
                if (token != session) return
                // Cleared before stop() so stop() does not ask the manager to stop a discovery
                // that never started.
                discoveryListener = null
                stop()
                // Uses the callback parameter, which stop() cannot null, so the failure is still
                // reported.
                callback.onBrowseFailed("start failed code=$errorCode")
            }
            override fun onStopDiscoveryFailed(regType: String, errorCode: Int) {}
            override fun onDiscoveryStopped(regType: String) {}
            override fun onServiceLost(service: NsdServiceInfo) {
                synchronized(found) { found.remove(service.serviceName) }
            }
            override fun onServiceFound(service: NsdServiceInfo) {
                synchronized(found) { found[service.serviceName] = service }
                callback.onServiceFound(service.serviceName)
            }
        }
        discoveryListener = listener
        try {
            manager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
        } catch (e: Throwable) {
            // A synchronous failure is treated like onStartDiscoveryFailed.
            discoveryListener = null
            stop()
            callback.onBrowseFailed("discoverServices threw: ${e.message}")
        }
    }

    override fun resolve(name: String) {
        val cb = callback ?: return
        val manager = nsdManager ?: return
        // A name never found, already lost or cleared by stop() fails at once without contacting
        // the manager.
        val base = synchronized(found) { found[name] } ?: run {
            cb.onResolveFailed(name, false)
            return
        }
        val token = session
        manager.resolveService(base, object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                if (token != session) return
                // The flag is true only for an already-active resolve, letting the caller tell a
                // busy resolver from other failures.
                cb.onResolveFailed(name, errorCode == NsdManager.FAILURE_ALREADY_ACTIVE)
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                if (token != session) {
                    DebugLog.log("NsdMdnsBrowser stale resolve callback dropped")
                    return
                }
                val ip = serviceInfo.host?.hostAddress.orEmpty()
                if (ip.isEmpty() || ip.contains(':')) {
                    // Only an IPv4 address counts as resolved.
                    cb.onResolveFailed(name, false)
                    return
                }
                val attrs = LinkedHashMap<String, String>()
                for ((key, value) in serviceInfo.attributes) {
                    // Null attribute values become empty strings, and LinkedHashMap keeps the
                    // order in which attributes were read.
                    attrs[key] = value?.let { String(it, Charsets.UTF_8) } ?: ""
                }
                cb.onServiceResolved(
                    MdnsBrowser.Service(
                        serviceInfo.serviceName,
                        ip,
                        serviceInfo.port,
                        attrs,
                    )
                )
            }
        })
    }

    override fun stop() {
        // Invalidate any outstanding resolve callbacks before tearing the listener down.
        session++
        val manager = nsdManager
        val listener = discoveryListener
        discoveryListener = null
        nsdManager = null
        callback = null
        synchronized(found) { found.clear() }
        // Exceptions here are logged rather than rethrown, so the multicast lock below is still
        // released.
        if (manager != null && listener != null) {
            try {
                manager.stopServiceDiscovery(listener)
            } catch (e: Throwable) {
                DebugLog.log("NsdMdnsBrowser stopServiceDiscovery failed: ${e.message}")
            }
        }
        val lock = multicastLock
        if (lock != null) {
            try {
                if (lock.isHeld) {
                    lock.release()
                }
            } catch (e: Throwable) {
                DebugLog.log("NsdMdnsBrowser multicast lock release failed: ${e.message}")
            }
        }
        multicastLock = null
    }

    /** Holds a Wi-Fi multicast lock so mDNS traffic is received. */
    private fun acquireMulticastLock() {
        try {
            val wifi = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return
            val lock = wifi.createMulticastLock(MULTICAST_LOCK_TAG)
            // With reference counting, the single acquire here is balanced by one release in
            // stop(), which only releases while the lock is still held.
            lock.setReferenceCounted(true)
            lock.acquire()
            multicastLock = lock
        } catch (e: Throwable) {
            DebugLog.log("NsdMdnsBrowser multicast lock acquire failed: ${e.message}")
        }
    }

    private companion object {
        const val TAG = "NsdMdnsBrowser"
        const val MULTICAST_LOCK_TAG = "apNasMdnsLocator"
    }
}
