package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * Localized HA-only strings surfaced on the Disk Status panel. Empty strings are the defaults.
 *
 * @property activeLabelFormat Format applied to the active node's name.
 * @property passiveLabel Label shown above the passive node's disk slots.
 * @property passiveLabelFormat Format applied to the passive node's name.
 * @property passivePlaceholder Label shown for a passive node whose slots are not available.
 */
data class DiskStatusHaStrings(
    val activeLabelFormat: String = "",
    val passiveLabel: String = "",
    val passiveLabelFormat: String = "",
    val passivePlaceholder: String = "",
)
