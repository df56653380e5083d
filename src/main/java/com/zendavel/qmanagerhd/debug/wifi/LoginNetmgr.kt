package com.zendavel.qmanagerhd.debug.wifi

import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult

/**
 * Log in against netmgr. On success the sid is stored on the fragment;
 * on failure the sid is cleared and the error is surfaced in the status
 * panel.
 */
internal suspend fun loginNetmgr(
    client: ApNetmgrClient,
    user: String,
    password: String,
    fragment: WifiProbeFragment,
) {
    when (val r = client.login(user, password)) {
        is ApNetmgrResult.Ok -> {
            fragment.netmgrSid = r.value
            // The next step is Read Status, which also chains into the capability probe.
            fragment.netmgrStatusView?.text = "Netmgr: logged in as $user — now press Read Status"
        }
        else -> {
            // A failed login also drops any sid kept from an earlier login.
            fragment.netmgrSid = null
            fragment.netmgrStatusView?.text = "Netmgr: login ${fragment.describeNetmgrFailure(r)}"
        }
    }
}
