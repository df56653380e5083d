/*
 * Two suspending calls, each returning an ApStatus wrapped in ApNetmgrResult.
 */
package com.zendavel.qmanagerhd.apconnect.net

interface ApReachabilitySource {
    suspend fun readStatus(): ApNetmgrResult<ApStatus>
    suspend fun recheck(): ApNetmgrResult<ApStatus>
}
