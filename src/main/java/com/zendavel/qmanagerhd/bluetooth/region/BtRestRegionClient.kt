/*
 * Builds REST country commands that carry the session id, and parses replies with
 * ApCountryProtocol. Query puts the sid in the GET query string, while apply sends sid and country
 * as a form body over POST. Both builders read sidProvider on every call and return null when it
 * yields null or an empty string.
 */
package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.qmanagerhd.apconnect.net.ApCountryProtocol
import com.zendavel.qmanagerhd.apconnect.net.ApCountryResponse

/**
 * WHAT: REST 路徑藍牙 client——query 走 GET `netmgr/api.fcgi/api/wireless/apsta/country?sid=...`、
 *      apply 走 POST 同 path `sid=X&country=<CC>`；用 [ApCountryProtocol] 解析。沒有 sid 時不送指令。
 */
class BtRestRegionClient(
    private val sidProvider: () -> String?,
    transport: BtProxyTransport = BtProxyTransport.DEFAULT,
) : BaseBtRegionClient(transport) {

    override fun queryCmd(): ProxyCmd? {
        val sid = sidProvider()?.takeIf { it.isNotEmpty() } ?: return null
        // Form-encoding stops characters such as & or = in the sid from breaking the query string.
        return ProxyCmd("$PATH?sid=${formEncode(sid)}", "GET")
    }

    override fun applyCmd(code: String): ProxyCmd? {
        val sid = sidProvider()?.takeIf { it.isNotEmpty() } ?: return null
        // POST：sid 與 country 放 body，皆 form-encode
        return ProxyCmd(PATH, "POST", "sid=${formEncode(sid)}&country=${formEncode(code)}")
    }

    override fun parse(code: Int?, body: String?): ApCountryResponse =
        ApCountryProtocol.parse(code, body)

    companion object {
        /** REST API path。 */
        const val PATH = "netmgr/api.fcgi/api/wireless/apsta/country"
    }
}
