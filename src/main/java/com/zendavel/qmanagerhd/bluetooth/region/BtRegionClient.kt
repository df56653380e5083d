package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.qmanagerhd.apconnect.region.RegionQuery

/**
 * WHAT: 藍牙設定地區的門面——query / apply，隱藏「ProxyCmd 拼裝 → 經 [BtProxyTransport] 送 → 解析」三步。
 */
interface BtRegionClient {
    /** 查目前的地區碼。 */
    suspend fun query(): RegionQuery

    /** 套用 [code]；成功回 true、任何失敗為 false。 */
    suspend fun apply(code: String): Boolean
}
