/*
 * Callback a view implements to show a rate-limit countdown.
 */
package com.zendavel.qmanagerhd.bluetooth.login

interface BtRateLimitView {
    /** Called with the remaining rate-limit wait in seconds. */
    fun onRateLimitTick(remainingSec: Int?)
}
