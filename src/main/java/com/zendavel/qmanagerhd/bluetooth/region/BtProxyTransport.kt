package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.bluetoothlibrary.data.ProxyCmd

/**
 * WHAT: 藍牙設定地區通道的最小傳輸面——送一筆 ProxyCmd、收 [BtProxyResponse]。
 */
interface BtProxyTransport {
    /**
     * WHAT: 送一筆 [cmd]，回 [BtProxyResponse]；沒拿到成功結果則回 null。
     */
    suspend fun send(cmd: ProxyCmd, timeoutSec: Long): BtProxyResponse?

    companion object {
        /** 正式實作：透過 [ProxyCmdConnector] 真送藍牙指令。 */
        val DEFAULT: BtProxyTransport = DefaultBtProxyTransport
    }
}
