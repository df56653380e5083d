/*
 * Switches netmgr relay on or off, per enable, under the given session id, and reports the outcome
 * in the fragment's status panel.
 */
package com.zendavel.qmanagerhd.debug.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult

/** Toggle netmgr relay mode, render the resulting status. */
internal suspend fun relayNetmgr(
    client: ApNetmgrClient,
    sid: String,
    enable: Boolean,
    fragment: WifiProbeFragment,
) {
    // Success shows the returned status, and failures get a relay-prefixed message.
    when (val r = client.relay(sid, enable)) {
        is ApNetmgrResult.Ok -> fragment.renderNetmgrStatus(r.value)
        else ->
            fragment.netmgrStatusView?.text = "Netmgr: relay ${fragment.describeNetmgrFailure(r)}"
    }
}
