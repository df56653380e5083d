package com.zendavel.qmanagerhd.nfc

// Drops repeated reads of the same tag while a dialog is already on screen, so the same
// MAC read again within DEBOUNCE_WINDOW_MS doesn't queue a second connect.
class NfcDebouncer {

  private var lastHandledAtMs: Long = 0L
  private var lastMac: NfcMac? = null

  fun shouldHandle(mac: NfcMac, nowMs: Long, isDialogShowing: Boolean): Boolean {
    val sameMac = lastMac == mac
    val delta = nowMs - lastHandledAtMs
    val withinWindow = delta < DEBOUNCE_WINDOW_MS && delta >= 0
    val blocked = isDialogShowing && sameMac && withinWindow
    if (!blocked) {
      lastMac = mac
      lastHandledAtMs = nowMs
    }
    return !blocked
  }

  companion object {
    const val DEBOUNCE_WINDOW_MS = 2_000L
  }
}
