/*
 * Adapts an ApNetmgrClient to ApAssistGateway by capturing one sid and passing it to each
 * forwarded call.
 */
@file:JvmName("ApAssistGatewayKt")

package com.zendavel.qmanagerhd.apconnect.net

/** A gateway bound to one router session. */
fun ApNetmgrClient.asAssistGateway(sid: String): ApAssistGateway = object : ApAssistGateway {
    // The this@asAssistGateway label calls the client's sid-taking method, not this same-named
    // override, which would call itself.
    override suspend fun readStatus(): ApNetmgrResult<ApStatus> = this@asAssistGateway.readStatus(sid)
    override suspend fun relay(enable: Boolean): ApNetmgrResult<ApStatus> = this@asAssistGateway.relay(sid, enable)
    override suspend fun recheck(): ApNetmgrResult<ApStatus> = this@asAssistGateway.recheck(sid)
}
