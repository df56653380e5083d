package com.zendavel.qmanagerhd.apconnect.net

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.ApProvisionedServer
import com.lanmetro.debugtools.DebugLog

/**
 * Shared Connect-tab session recovery guard.
 *
 * Probes the current sid; on invalid it re-logs in with the stored credential, on unreachable it
 * propagates the failure.
 */
object ApSessionGuard {
    private const val TAG = "ApSessionGuard"

    /**
     * Outcomes of ensureValid; only Renewed carries a new sid, and the others leave the caller's
     * sid unchanged.
     */
    sealed interface Result {
        /** Existing sid still valid. */
        data object Valid : Result
        /** sid missing or rejected and a re-login produced a new sid. */
        data class Renewed(val sid: String) : Result
        /** The device could not be reached during the probe. */
        data class Unreachable(val detail: String) : Result
        /** sid missing or rejected but no stored credential to re-login with. */
        data object NoCredential : Result
        /** Re-login was rejected or failed. */
        data class Failed(val detail: String) : Result
    }

    /** Credential for automatic re-login, taken from the current flow state. */
    fun currentCredential(): ApFlowState.Credential? =
        ApProvisionedServer.autoLoginCredential(
            deviceInitialized = ApFlowState.deviceInitialized,
            initResult = ApFlowState.initResult,
            authenticatedCredential = ApFlowState.authenticatedCredential,
        )

    /**
     * Probe [sid] against [host] and re-login if it is missing or rejected. [check]/[login] are
     * overridable; the defaults hit the live endpoints.
     */
    suspend fun ensureValid(
        host: String,
        sid: String,
        credential: ApFlowState.Credential?,
        check: suspend (String, String) -> ApSessionResumeProbe.Check = { h, s ->
            ApSessionResumeProbe.check(h, com.zendavel.qmanagerhd.common.wifi.HotspotNasPort.port, false, s)
        },
        login: suspend (String, String, String) -> ApNetmgrResult<String> = { h, u, p ->
            ApNetmgrClient(h).login(u, p)
        },
    ): Result {
        // An empty sid skips the probe and goes straight to re-login.
        if (sid.isNotEmpty()) {
            // Unreachable returns at once without trying re-login; only Invalid falls through to
            // the credential path.
            when (val probe = check(host, sid)) {
                is ApSessionResumeProbe.Check.Valid -> return Result.Valid
                is ApSessionResumeProbe.Check.Unreachable -> return Result.Unreachable(probe.detail)
                ApSessionResumeProbe.Check.Invalid -> DebugLog.log("ApSessionGuard sid rejected by $host; re-login")
            }
        } else {
            DebugLog.log("ApSessionGuard no sid; try re-login")
        }
        // Checked after the probe, so a still-valid sid never needs a stored credential.
        if (credential == null) return Result.NoCredential
        // Any non-Ok login result becomes Failed, with its toString as the detail.
        return when (val login = login(host, credential.username, credential.password)) {
            is ApNetmgrResult.Ok -> {
                DebugLog.log("ApSessionGuard re-login ok")
                Result.Renewed(login.value)
            }
            else -> {
                DebugLog.log("ApSessionGuard re-login failed: $login")
                Result.Failed(login.toString())
            }
        }
    }
}
