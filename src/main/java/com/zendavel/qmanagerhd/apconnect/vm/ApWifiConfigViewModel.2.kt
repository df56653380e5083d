package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.net.ApScanEntry
import com.zendavel.qmanagerhd.apconnect.region.RegionQuery
import com.zendavel.qmanagerhd.apconnect.region.RegionRowUiState
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthMapper
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiNetwork

/** Region row's code to display: an empty configured code shows as "00"; null when not Ok or unconfigured. */
private fun RegionQuery.displayCode(): String? =
    (this as? RegionQuery.Ok)?.configured?.ifEmpty { "00" }

/** The region code under the row state; null while applying. */
private fun RegionRowUiState.codeOrNull(): String? = when (this) {
    is RegionRowUiState.Unset -> nasCode
    is RegionRowUiState.Detected -> code
    is RegionRowUiState.Applying -> null
    is RegionRowUiState.Written -> code
}

/** Same state re-coded, keeping its variant; an applying state re-codes its previous state. */
private fun RegionRowUiState.withCode(code: String): RegionRowUiState = when (this) {
    is RegionRowUiState.Unset -> RegionRowUiState.Unset(code)
    is RegionRowUiState.Detected -> RegionRowUiState.Detected(code)
    is RegionRowUiState.Applying -> previous.withCode(code)
    is RegionRowUiState.Written -> RegionRowUiState.Written(code)
}

/**
 * A missing readable SSID falls back to its hex form, so the name is never null. The raw auth
 * string is kept so the connect mode can be derived later.
 */
private fun ApScanEntry.toDomain() = ApWifiNetwork(
    ssid = ssid ?: ssidHex,
    ssidHex = ssidHex,
    authType = ApWifiAuthMapper.fromNasAuth(authMode),
    rawAuthMode = authMode
)
