/*
 * Repeatedly probes a gateway IP over the current Wi-Fi network until a QTS device answers,
 * pausing between rounds unless woken early. awaitReachable guards itself with an atomic flag so
 * only one caller loops at a time. It publishes its attempt count through progress and clears the
 * flag in finally, whether it returns, throws or is cancelled. retryNow and reset share a
 * conflated channel, so a wake signal sent while nobody waits is kept for the next pause unless
 * reset drains it.
 */
package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 在背景反覆探測指定 gateway 上的 QTS 裝置，直到可達為止。
 *
 * 架構：
 *   - [awaitReachable] 每 [PROBE_INTERVAL_MS] 嘗試一次 [QtsDeviceProbe.probe]，
 *     透過 [WifiGatewayProbe.current] 取得的 android.net.Network 進行探測。
 *   - [retryNow] 經由 [wakeUp] 提前喚醒等待，立即進行下一輪 probe。
 *   - 沒有任何硬性 timeout：呼叫方的 coroutine 取消前都一直探。
 *   - 同一時間只允許一個 [awaitReachable] 執行。
 */
internal object SoftApRejoinWaiter {

    private const val TAG = "SoftApRejoinWaiter"
    /**
     * Without wake-ups, the fifth probe starts at least 12 s after the first: four failed rounds
     * of 3 s each.
     */
    private const val PROBE_INTERVAL_MS = 3_000L

    /** 本物件在另一份 waiter 執行中時直接 return，避免同時連跑兩個 probe */
    private val isWaiting = AtomicBoolean(false)

    /** 等待狀態 + 已試次數。 */
    data class Progress(
        val waiting: Boolean = false,
        val attempts: Int = 0,
    )

    private val _progress = MutableStateFlow(Progress())
    val progress: StateFlow<Progress> = _progress.asStateFlow()

    /**
     * 送出喚醒訊號。若 waiter 目前正在等待，立即進行下一輪 probe（縮短重試
     * 延遲）；否則訊號會保留到下一次等待時才被取走。
     */
    fun retryNow() {
        wakeUp.trySend(Unit)
    }

    /**
     * 在指定的 gatewayIp 可達前一直探測。probe 拋出的例外不會被吞掉，
     * 會結束等待並往外拋。
     *
     * @return true 若實際成功探到；false 若 gatewayIp 為空、已有其他呼叫方
     *         在等待，或外層 coroutine 不再 active。
     */
    suspend fun awaitReachable(appContext: Context, gatewayIp: String): Boolean {
        if (gatewayIp.isEmpty()) {
            DebugLog.log("$TAG gatewayIp is empty; give up waiting")
            return false
        }
        // A second concurrent caller fails the swap and returns false without touching progress or
        // the flag.
        if (!isWaiting.compareAndSet(false, true)) {
            DebugLog.log("$TAG already waiting on another caller; refuse concurrent call")
            return false
        }
        _progress.value = Progress(waiting = true, attempts = 0)
        var attempts = 0
        try {
            while (currentCoroutineContext().isActive) {
                attempts++
                _progress.value = Progress(waiting = true, attempts = attempts)
                if (probeOnce(appContext, gatewayIp)) {
                    DebugLog.log("$TAG reachable after $attempts probe(s)")
                    return true
                }
                // Null after 3 s of silence, Unit if retryNow fired; either way the loop probes
                // again, so a wake-up only shortens the pause.
                val woken = withTimeoutOrNull(PROBE_INTERVAL_MS) { wakeUp.receive() }
                if (woken != null) {
                    DebugLog.log("$TAG woken up by foreground")
                }
            }
            return false
        } finally {
            _progress.value = Progress(waiting = false, attempts = attempts)
            isWaiting.set(false)
        }
    }

    private suspend fun probeOnce(appContext: Context, gatewayIp: String): Boolean =
        withContext(Dispatchers.IO) {
            // No current gateway network counts as a failed round, as does any probe result other
            // than Qts.
            val target = WifiGatewayProbe.current(appContext) ?: return@withContext false
            QtsDeviceProbe.probe(target.network, gatewayIp) is QtsDeviceProbe.Result.Qts
        }

    /** 清空殘留的喚醒訊號與進度；不取消仍在執行的 awaitReachable。 */
    fun reset() {
        while (wakeUp.tryReceive().isSuccess) { /* drain */ }
        _progress.value = Progress()
    }

    private val wakeUp: Channel<Unit> = Channel(Channel.CONFLATED)
}
