/*
 * Holds the region apply timeout, fifteen seconds in milliseconds.
 */
package com.zendavel.qmanagerhd.apconnect.region

object RegionTimeouts {
    /** 套用逾時（毫秒）。 */
    const val APPLY_TIMEOUT_MS = 15_000L
}
