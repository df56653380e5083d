/*
 * Logs hotspot watch failures to DebugLog.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import com.lanmetro.debugtools.DebugLog

/** hotspot watch 失敗日誌。 */
private fun logHotspotWatchFailure(e: Throwable) {
    // A null exception message is logged as the literal text null.
    DebugLog.log("ApPortalAssistVm hotspot watch failed: ${e.message}")
}
