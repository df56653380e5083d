/*
 * Icon choices for a disk row: a health level, an empty slot, or no icon.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

sealed class DiskStatusRowIconState {
    data class Health(val level: DiskStatusLevel) : DiskStatusRowIconState()
    object NoDisk : DiskStatusRowIconState()
    object None : DiskStatusRowIconState()
}
