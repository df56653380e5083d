package com.zendavel.qmanagerhd.apconnect.vm

import kotlinx.coroutines.delay

/** 固定等待 10 秒。 */
private suspend fun delayTenSeconds() = delay(10000L)
