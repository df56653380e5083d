/*
 * Restarts polling through pollUntilConverged, optionally after a fixed two-second wait.
 */
package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context

/** 重啟輪詢；[settleFirst] 時先等待 2 秒。 */
private suspend fun ApPortalAssistViewModel.restartPollingBody(
    settleFirst: Boolean, appContext: Context,
) {
    if (settleFirst) waitFor(2000L)
    // Polling starts only after the optional wait has returned.
    pollUntilConverged(appContext, true)
}
