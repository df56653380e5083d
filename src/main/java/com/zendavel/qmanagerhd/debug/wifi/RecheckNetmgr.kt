/*
 * Sends a recheck under the given netmgr session id and shows the outcome in the fragment's status
 * panel.
 */
package com.zendavel.qmanagerhd.debug.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult

/** Trigger a netmgr recheck, render the resulting status. */
internal suspend fun recheckNetmgr(
    client: ApNetmgrClient,
    sid: String,
    fragment: WifiProbeFragment,
) {
    // Any non-Ok result, whatever its kind, is worded by the fragment's shared failure formatter
    // with a recheck prefix.
    when (val r = client.recheck(sid)) {
        is ApNetmgrResult.Ok -> fragment.renderNetmgrStatus(r.value)
        else ->
            fragment.netmgrStatusView?.text =
                "Netmgr: recheck ${fragment.describeNetmgrFailure(r)}"
    }
}
