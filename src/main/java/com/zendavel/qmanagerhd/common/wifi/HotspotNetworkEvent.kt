/*
 * Two-value enum distinguishing a hotspot network becoming validated from being lost.
 */
package com.zendavel.qmanagerhd.common.wifi

enum class HotspotNetworkEvent {
    VALIDATED,
    LOST,
}
