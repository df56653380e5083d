package com.zendavel.qmanagerhd.apconnect.vm

/** Latest hand-over observation. */
enum class HandoverSignal { NOT_STARTED, OFF_WIFI, ON_TARGET, ON_OTHER, ON_UNKNOWN, TIMED_OUT }
