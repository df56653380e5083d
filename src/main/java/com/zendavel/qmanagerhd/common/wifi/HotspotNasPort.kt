/*
 * The port of the device's HTTP service (web login, netmgr API) as reached over its hotspot.
 * A setting whose default is the device's own port, 8080; runs and tests point it at the
 * stand-in device's port on 127.0.0.1.
 */
package com.zendavel.qmanagerhd.common.wifi

object HotspotNasPort {
    const val DEFAULT = 8080

    @JvmStatic
    @Volatile
    var port: Int = DEFAULT
}
