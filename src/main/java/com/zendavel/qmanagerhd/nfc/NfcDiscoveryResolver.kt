package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server

// Pure routing logic: discovered NAS + profiles + active server → next action.
class NfcDiscoveryResolver(
    private val macKeys: NfcProfileMacKeys = NfcProfileMacKeys.ALL_KNOWN_MACS
) {

  fun resolve(
      found: NfcDiscoveredNas?,
      profiles: List<QCL_Server>,
      activeServer: QCL_Server?
  ): NfcDiscoveryOutcome {
    val nas = found ?: return NfcDiscoveryOutcome.NotFound
    if (!nas.isConfigured) {
      // inApp is set for JOJO models, matched by model-name prefix case-insensitively.
      return NfcDiscoveryOutcome.Uninit(isJojoModel(nas.modelName))
    }
    val cuid = nas.cuid.trim()
    if (cuid.isEmpty()) return NfcDiscoveryOutcome.Add

    if (activeServer != null && isMacless(activeServer) && isSameCuid(activeServer.cuid, cuid)) {
      return NfcDiscoveryOutcome.Remembered(NfcRoute.AlreadyActive)
    }

    val matched = profiles.filter { isMacless(it) && isSameCuid(it.cuid, cuid) }
    if (matched.isEmpty()) return NfcDiscoveryOutcome.Add

    val route = when {
      // No active server: log in to a matched profile.
      activeServer == null -> NfcRoute.LoginTo(matched)
      matched.any { isSameProfile(it, activeServer) } -> NfcRoute.AlreadyActive
      else -> NfcRoute.SwitchTo(matched)
    }
    return NfcDiscoveryOutcome.Remembered(route)
  }

  // Only profiles with no known MAC keys are routed to.
  private fun isMacless(server: QCL_Server): Boolean = macKeys.keysOf(server).isEmpty()

  private fun isSameCuid(profileCuid: String?, cuid: String): Boolean =
      !profileCuid.isNullOrBlank() && profileCuid.trim().equals(cuid, ignoreCase = true)

  private fun isSameProfile(profile: QCL_Server, active: QCL_Server): Boolean {
    val uniqueID = active.uniqueID
    return !uniqueID.isNullOrEmpty() && profile.uniqueID == uniqueID
  }

  companion object {
    fun isJojoModel(modelName: String): Boolean = modelName.startsWith(JOJO_MODEL_PREFIX, ignoreCase = true)

    private const val JOJO_MODEL_PREFIX = "JOJO"
  }
}
