package com.zendavel.qmanagerhd.nfc

// Pending-NFC state machine for `NfcBusyTracker`. Counts nested wizard activities and
// stores at most one deferred URL (last-write-wins).
class NfcDeferral {

    private var busyCount: Int = 0
    private var pendingUrl: String? = null

    val isBusy: Boolean get() = busyCount > 0

    fun onBusyStarted() {
        busyCount++
    }

    // Returns the URL to replay, or null if nothing pending, still busy, or a config change.
    fun onBusyEnded(isChangingConfigurations: Boolean): String? {
        busyCount = (busyCount - 1).coerceAtLeast(0)
        if (busyCount > 0) return null
        if (isChangingConfigurations) return null
        return pendingUrl.also { pendingUrl = null }
    }

    fun defer(url: String) {
        pendingUrl = url
    }
}
