package com.zendavel.qmanagerhd.bluetooth.region

/**
 * Response of a command sent through the Bluetooth proxy: the numeric [code] and the raw
 * response [body].
 */
data class BtProxyResponse(val code: Int, val body: String)
