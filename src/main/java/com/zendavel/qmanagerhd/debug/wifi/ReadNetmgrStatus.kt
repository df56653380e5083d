package com.zendavel.qmanagerhd.debug.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult

/** Read netmgr status, render to status panel, then chain into capability probe. */
internal suspend fun readNetmgrStatus(
    client: ApNetmgrClient,
    sid: String,
    fragment: WifiProbeFragment,
) {
    when (val r = client.readStatus(sid)) {
        is ApNetmgrResult.Ok -> {
            // The status is shown first. The capability probe then runs for its baseIfname, so it
            // only runs after a successful read.
            fragment.renderNetmgrStatus(r.value)
            // Chain through to the capability probe.
            fragment.readNetmgrCapability(client, sid, r.value.baseIfname)
        }
        else ->
            fragment.netmgrStatusView?.text = "Netmgr: status ${fragment.describeNetmgrFailure(r)}"
    }
}
