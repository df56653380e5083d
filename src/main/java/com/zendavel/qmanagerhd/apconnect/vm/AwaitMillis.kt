package com.zendavel.qmanagerhd.apconnect.vm

import kotlinx.coroutines.delay

/** 固定時長 delay。 */
private suspend fun awaitMillis(millis: Long) = delay(millis)
