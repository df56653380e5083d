package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.qmanagerhd.apconnect.net.ApCountryResponse

/**
 * WHAT: QuickCGI 藍牙 client——query 走 GET `cgi-bin/quick/quick.cgi?func=wireless&todo=get_wifi_country`、
 *      apply 走 GET `...todo=set_wifi_country&country=<CC>`；用 [QuickCountryProtocol] 解析，不需 sid。
 */
class BtQuickRegionClient(
    transport: BtProxyTransport = BtProxyTransport.DEFAULT,
) : BaseBtRegionClient(transport) {

    override fun queryCmd(): ProxyCmd =
        ProxyCmd("$PATH?$QUERY_BASE$TODO_GET", "GET")

    override fun applyCmd(code: String): ProxyCmd =
        ProxyCmd("$PATH?$QUERY_BASE$TODO_SET&country=${formEncode(code)}", "GET")

    override fun parse(code: Int?, body: String?): ApCountryResponse =
        QuickCountryProtocol.parse(code, body)

    companion object {
        /** QuickCGI 端點路徑。 */
        const val PATH = "cgi-bin/quick/quick.cgi"
        /** todo 共同前綴。 */
        private const val QUERY_BASE = "func=wireless&todo="
        private const val TODO_GET = "get_wifi_country"
        private const val TODO_SET = "set_wifi_country"
    }
}
