package com.zendavel.qmanagerhd.apconnect.region

/**
 * 路由器端點：主機與連線 sid。
 */
data class RegionEndpoint(val host: String, val sid: String)
