package com.zendavel.qmanagerhd.apconnect.net

/**
 * The daemon's reachability verdict for the uplink. Drives the success branch in
 * [ApReachabilityResolver]; the app only reports it.
 */
enum class ApReachability(val raw: String) {
    /** The daemon has judged nothing yet. */
    NOT_JUDGED(""),
    ONLINE("online"),
    OFFLINE("offline"),
    CAPTIVE("captive"),
    /** A value this app does not recognize. */
    UNKNOWN("unknown");

    companion object {
        /** Null or blank maps to [NOT_JUDGED]; unrecognized values fold to [UNKNOWN]. */
        fun of(raw: String?): ApReachability {
            // Null becomes "", which matches NOT_JUDGED. Input such as " Online " matches ONLINE
            // after trim and lowercase.
            val key = raw?.trim()?.lowercase() ?: ""
            return ApReachability.entries.find { it.raw == key } ?: UNKNOWN
        }
    }
}
