package com.zendavel.qmanagerhd.apconnect.net

/**
 * Read-only radio capability view model.
 */
data class ApRadioCapability(
    val apSupported: Boolean,
    val apProbed: Boolean,
    val apModeListed: Boolean,
    /** Current wireless mode. */
    val apCurrentMode: String,
    /** Effective PHY, or "". */
    val phy: String,
    val sae: Boolean,
    val wpa3Personal: Boolean,
    val wpa3Enterprise: Boolean,
    val comboTotal: Int,
    val comboChannels: Int,
)
