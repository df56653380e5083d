package com.zendavel.bluetoothlibrary.util

/**
 * Empty holder class.
 */
class `CccdDisableGate$$ExternalSyntheticBackportWithForwarding0`
