/*
 * Two init target kinds, NAS or web, each carrying a port.
 */
package com.zendavel.qmanagerhd.bluetooth.init

sealed class BtInitTarget {
    abstract val port: Int

    data class NasInit(override val port: Int) : BtInitTarget()
    data class WebInit(override val port: Int) : BtInitTarget()
}
