@file:JvmName("ApWifiApplySubmitterKt")

package com.zendavel.qmanagerhd.apconnect.net

/** Builds a [ApSubmitGateway] from a lambda. */
fun ApSubmitGateway(
    submit: suspend (ApConnectRequest) -> ApNetmgrResult<String>,
): ApSubmitGateway = object : ApSubmitGateway {
    // Only submitConnect is overridden, so readAttemptBaseline comes from the interface's own
    // body.
    override suspend fun submitConnect(request: ApConnectRequest) = submit(request)
}

/** Live wiring: a gateway backed by [ApNetmgrClient]. */
internal fun asSubmitGateway(client: ApNetmgrClient, sid: String): ApSubmitGateway =
    object : ApSubmitGateway {
        // The sid captured at construction is sent with every call.
        override suspend fun submitConnect(request: ApConnectRequest): ApNetmgrResult<String> =
            client.submitConnect(sid, request)

        // Falls back to attempt start 0 when the status read fails or
        // reports no latest attempt.
        override suspend fun readAttemptBaseline(): Long =
            (client.readStatus(sid) as? ApNetmgrResult.Ok)?.value?.latestResult?.startedAt ?: 0L
    }
