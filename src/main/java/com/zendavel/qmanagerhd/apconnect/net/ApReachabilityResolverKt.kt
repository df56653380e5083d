@file:JvmName("ApReachabilityResolverKt")

package com.zendavel.qmanagerhd.apconnect.net

/** Bind [ApNetmgrClient] to its SID as the resolver's source. */
fun ApNetmgrClient.asReachabilitySource(sid: String): ApReachabilitySource = object : ApReachabilitySource {
    // Called with sid, these resolve to the client's own methods, not to the zero-argument
    // overrides.
    override suspend fun readStatus(): ApNetmgrResult<ApStatus> = readStatus(sid)
    override suspend fun recheck(): ApNetmgrResult<ApStatus> = recheck(sid)
}
