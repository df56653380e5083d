/*
 * Abstracts connect submission; implementations that don't override the baseline read return 0.
 */
package com.zendavel.qmanagerhd.apconnect.net

interface ApSubmitGateway {
    suspend fun readAttemptBaseline(): Long = 0L

    suspend fun submitConnect(request: ApConnectRequest): ApNetmgrResult<String>
}
