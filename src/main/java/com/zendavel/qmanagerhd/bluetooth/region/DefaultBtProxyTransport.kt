/*
 * Adapts ProxyCmdConnector to BtProxyTransport. It sends the command with the caller's timeout and
 * unwraps a CmdSuccess into a BtProxyResponse holding the response code and body. Every other
 * outcome becomes null, so callers only ever see a response or null.
 */
package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.lanmetro.debugtools.DebugLog
import kotlin.text.substringBefore

/** [BtProxyTransport.DEFAULT] 的實作：取出 `Result.CmdSuccess` 的 [BtProxyResponse]，其餘回 null。 */
internal object DefaultBtProxyTransport : BtProxyTransport {
    override suspend fun send(cmd: ProxyCmd, timeoutSec: Long): BtProxyResponse? {
        return when (val result = ProxyCmdConnector.instance.sendCmd(cmd, timeoutSec)) {
            is ProxyCmdConnector.Result.CmdSuccess -> {
                val data = result.data
                if (data.responseCode == -1013) {
                    // -1013 視同沒拿到回應
                    null
                } else {
                    // Any other code, including non-200 HTTP codes, still yields a response
                    // object; only -1013 is filtered out at this layer.
                    BtProxyResponse(data.responseCode, data.body)
                }
            }
            else -> {
                // 非成功結果：只記錄方法與不含 query 的路徑，回 null
                DebugLog.log("BtProxyTransport ${cmd.method} ${cmd.urlPath.substringBefore('?')} -> $result")
                null
            }
        }
    }
}
