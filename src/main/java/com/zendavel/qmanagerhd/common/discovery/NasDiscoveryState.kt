package com.zendavel.qmanagerhd.common.discovery

import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS

/** What the locator knows right now about the currently targeted NAS. */
sealed interface NasDiscoveryState {
    /** Not started, or stopped. */
    data object Idle : NasDiscoveryState
    /** Actively probing. */
    data class Searching(val rounds: Int) : NasDiscoveryState
    /** Resolved: the target was found at [address]. */
    data class Located(
        val address: String,
        val serverName: String,
        val remote: QtsUdpRemoteNAS,
        val source: NasDiscoverySource
    ) : NasDiscoveryState
}
