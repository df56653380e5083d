package com.zendavel.qmanagerhd.apconnect.vm

import android.content.Context

import com.zendavel.qmanagerhd.common.wifi.HotspotNetworkEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * hotspot 網路事件收集器；交由 [ApPortalAssistViewModel.onHotspotNetworkEvent] 處理。
 */
private fun hotspotEventCollector(model: ApPortalAssistViewModel, appContext: Context) =
    FlowCollector<HotspotNetworkEvent> { event ->
        model.onHotspotNetworkEvent(appContext, event)
    }
