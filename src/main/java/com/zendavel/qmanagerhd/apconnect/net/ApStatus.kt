/*
 * Snapshot of AP status, carrying both the current and the target mode plus the latest attempt
 * result, which may be null.
 */
package com.zendavel.qmanagerhd.apconnect.net

data class ApStatus(
    val mode: ApMode,
    val targetMode: ApMode,
    val transition: Int,
    val reason: String,
    val apIfname: String,
    val baseIfname: String,
    val apChannel: String,
    val apState: Int,
    val staCount: Int,
    val latestResult: ApAttemptResult?,
)
