package com.zendavel.qmanagerhd.nfc

// What to do after the NAS has identified itself.
sealed interface NfcDiscoveryOutcome {
  // No NAS was found.
  data object NotFound : NfcDiscoveryOutcome

  data class Remembered(val route: NfcRoute) : NfcDiscoveryOutcome

  // Not yet set up. [inApp] is true for JOJO models, false for any other
  // uninitialised model.
  data class Uninit(val inApp: Boolean) : NfcDiscoveryOutcome

  // Configured but not matched to a remembered profile: offer to add it.
  data object Add : NfcDiscoveryOutcome
}
