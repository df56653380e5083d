package com.zendavel.qmanagerhd.apconnect.net

/**
 * The router assistance surface: read the status, toggle the relay and recheck.
 */
interface ApAssistGateway {
    /**
     * Each call, including relay and recheck, yields the resulting ApStatus.
     */
    suspend fun readStatus(): ApNetmgrResult<ApStatus>
    suspend fun relay(enable: Boolean): ApNetmgrResult<ApStatus>
    suspend fun recheck(): ApNetmgrResult<ApStatus>
}
