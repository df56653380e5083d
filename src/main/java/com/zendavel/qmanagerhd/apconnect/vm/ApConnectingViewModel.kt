package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdict
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdictResolver
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApSessionGuard
import com.zendavel.qmanagerhd.apconnect.net.ApSessionResumeProbe
import com.zendavel.qmanagerhd.apconnect.net.asReachabilitySource
import com.lanmetro.debugtools.DebugLog

/**
 * Makes sure the session for [host] is still valid (storing a renewed sid),
 * then resolves the verdict for the current attempt.
 */
private suspend fun defaultAttemptVerdict(host: String): ApAttemptVerdict {
    var sid = ApFlowState.sid
    // Without a host or a sid no session can be checked, so the attempt counts as unreachable with
    // no network call.
    if (host.isEmpty() || sid.isEmpty()) {
        DebugLog.log("ApConnectingVm: verdict skipped (host or session missing)")
        return ApAttemptVerdict.Unreachable
    }
    when (val session = ApSessionGuard.ensureValid(host, sid, ApSessionGuard.currentCredential())) {
        ApSessionGuard.Result.Valid -> Unit
        is ApSessionGuard.Result.Renewed -> {
            // The renewed sid is stored for later calls and kept locally so the resolver uses the
            // same one.
            ApFlowState.sid = session.sid
            sid = session.sid
        }
        else -> {
            DebugLog.log("ApConnectingVm: nas not reachable for verdict (session: $session)")
            return ApAttemptVerdict.Unreachable
        }
    }
    return ApAttemptVerdictResolver.resolve(
        ApNetmgrClient(host).asReachabilitySource(sid),
        ApFlowState.attemptBaselineStartedAt,
        ApFlowState.selectedSsidHex,
    )
}

/** True unless the probe reports [address] as unreachable. */
private suspend fun defaultProbeAddress(address: String): Boolean {
    val check = ApSessionResumeProbe.check(address, 8080, false, ApFlowState.sid)
    // Only an Unreachable check gives false; every other result counts as reachable.
    return check !is ApSessionResumeProbe.Check.Unreachable
}
