package com.zendavel.qmanagerhd.common.discovery

/** Which channel resolved the address. */
enum class NasDiscoverySource { UDP_BROADCAST, MDNS }
