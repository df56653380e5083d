package com.zendavel.qmanagerhd.common.discovery

import kotlinx.coroutines.flow.StateFlow

/**
 * NAS を発見する Locator。
 *
 * 発見の状態は [state] を通じて [NasDiscoveryState] として通知される。
 */
interface NasLocator {
    /**
     * As a StateFlow, it always holds the latest discovery state.
     */
    val state: StateFlow<NasDiscoveryState>

    /**
     * [identity] を対象に発見を開始する。
     */
    fun start(identity: NasTargetIdentity)

    /**
     * 発見を停止する。
     */
    fun stop()
}
