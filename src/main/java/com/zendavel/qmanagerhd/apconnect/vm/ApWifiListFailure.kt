/*
 * Reasons a network list load can fail, carried by ApWifiListUiState.Failed.
 */
package com.zendavel.qmanagerhd.apconnect.vm

enum class ApWifiListFailure { NO_SESSION, NOT_SUPPORTED, SCAN_RETRYABLE, NEEDS_HOTSPOT, GENERIC }
