package com.zendavel.qmanagerhd.apconnect.net

/**
 * How the success branch ends. [UNDETERMINED] covers a failed read and exhausted rechecks.
 */
enum class ApReachabilityOutcome {
    /**
     * The resolver treats UNDETERMINED as success, not as failure.
     */
    ONLINE, OFFLINE, CAPTIVE, UNDETERMINED
}
