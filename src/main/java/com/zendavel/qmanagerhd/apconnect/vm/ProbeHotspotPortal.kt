package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context

import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.common.wifi.HotspotPortalProbe
import com.zendavel.qmanagerhd.common.wifi.PortalProbeResult

/**
 * 以 [ApFlowState.gatewayIp] 探測熱點的認證狀態。
 */
internal suspend fun probeHotspotPortal(context: Context): PortalProbeResult =
    HotspotPortalProbe.probe(context, ApFlowState.gatewayIp)
