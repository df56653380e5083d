/*
 * Abstracts a suspending NAS probe that returns a string paired with its result.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.common.wifi.QtsDeviceProbe

interface NasProbeSource {
    suspend fun probe(): Pair<String, QtsDeviceProbe.Result>?
}
