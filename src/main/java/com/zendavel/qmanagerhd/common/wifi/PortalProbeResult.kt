package com.zendavel.qmanagerhd.common.wifi

/**
 * How a portal probe classified reachability of a portal host.
 */
enum class PortalProbeResult {
    PASSED,
    CAPTIVE,
    /**
     * Neither PASSED nor CAPTIVE could be established.
     */
    UNKNOWN,
}
