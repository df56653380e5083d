package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context

import com.zendavel.qmanagerhd.common.wifi.SoftApRejoinWaiter

/**
 * 委派共用 [SoftApRejoinWaiter.awaitReachable]。
 */
internal suspend fun awaitSoftApReachable(context: Context, ssid: String): Boolean =
    SoftApRejoinWaiter.awaitReachable(context, ssid)
