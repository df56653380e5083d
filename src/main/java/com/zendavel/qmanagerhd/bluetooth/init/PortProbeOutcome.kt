package com.zendavel.qmanagerhd.bluetooth.init

/**
 * 單次探測結果。
 *
 * - [Success] 該 port 探測成功，附帶回應內容長度。
 * - [Failed] 該 port 探測失敗，附帶失敗原因。
 */
sealed class PortProbeOutcome {
    /**
     * Declared on the base class so callers can read the port without matching the subtype.
     */
    abstract val port: Int

    data class Success(override val port: Int, val bodyLength: Int) : PortProbeOutcome()

    data class Failed(override val port: Int, val reason: String) : PortProbeOutcome()
}
