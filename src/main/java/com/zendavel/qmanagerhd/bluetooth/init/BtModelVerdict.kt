/*
 * Output of BtInitModelResolver: the JOJO flag, its source, and the trimmed string checked.
 */
package com.zendavel.qmanagerhd.bluetooth.init

internal data class BtModelVerdict(
    val isJojo: Boolean,
    val source: BtModelSource,
    val value: String,
)
