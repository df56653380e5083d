/*
 * Picks a disk row's icon, checked in order: QDA_MAIN slots get none, empty slots get no-disk, and
 * others get their health level.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

object DiskStatusRowIcon {
    fun stateFor(
        slotType: DiskSlotType,
        hasDisk: Boolean,
        statusLevel: DiskStatusLevel
    ): DiskStatusRowIconState {
        return when {
            slotType == DiskSlotType.QDA_MAIN -> DiskStatusRowIconState.None
            !hasDisk -> DiskStatusRowIconState.NoDisk
            else -> DiskStatusRowIconState.Health(statusLevel)
        }
    }
}
