/*
 * Holds one disk key with an optional port id and slotForm.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

internal data class SlotMapperDisk(
    val diskKey: String,
    val portId: Int?,
    val slotForm: Int?
)
