/*
 * Pairs a view index with the id of one element.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

internal data class SlotAssignment(
    val viewIndex: Int,
    val elementId: String
)
