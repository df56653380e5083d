/*
 * Builds a connect request from the chosen scan entry and submits it to netmgr. The Ok value is
 * only the accepted issue number, so the actual connect result has to be read later through Read
 * Status.
 */
package com.zendavel.qmanagerhd.debug.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApConnectRequest
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApScanEntry
import com.zendavel.qmanagerhd.apconnect.wifi.ApConnectAuth

/**
 * Submit a connect request to netmgr and show the verdict in the status
 * panel.
 */
internal suspend fun submitNetmgrConnect(
    ifname: String,
    entry: ApScanEntry,
    auth: ApConnectAuth,
    passphrase: String,
    client: ApNetmgrClient,
    sid: String,
    fragment: WifiProbeFragment,
) {
    val req = ApConnectRequest(
        ifname,
        entry.ssidHex,
        auth,
        passphrase,
    )
    when (val r = client.submitConnect(sid, req)) {
        is ApNetmgrResult.Ok ->
            fragment.netmgrStatusView?.text = buildString {
                append("Netmgr: ACCEPTED issue_no=").append(r.value)
                // These lines tell the user that the coming disconnect is normal, that they should
                // reconnect and press Read Status, and how long each failure kind takes to appear.
                append("\n手機即將斷線（正常）。等 SoftAP 回來或改連家用網路後，")
                append("\n重連熱點並按 Read Status 讀 latest_result。")
                append("\n預期時間：密碼錯 ~13s / 關聯失敗 ~30s / 關聯逾時 60s / 位址逾時 90s")
            }
        else ->
            fragment.netmgrStatusView?.text =
                "Netmgr: connect ${fragment.describeNetmgrFailure(r)}"
    }
}
