/*
 * Finds which candidate web port of a host answers a status request, then picks the init screen
 * for it. startProbe runs one job that calls raceProbe under a 10 s overall limit. raceProbe runs
 * probeOne for every port in parallel and keeps the first outcome whose body passes
 * isValidStepStatusBody. resolveInitTarget then combines the fetched model name with the connected
 * Bluetooth device name to choose NasInit or WebInit. Progress is exposed through state, and the
 * chosen target is delivered once through navigateToInit.
 */
package com.zendavel.qmanagerhd.bluetooth.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qmanagerhd.bluetooth.init.BtInitModelResolver
import com.zendavel.qmanagerhd.bluetooth.init.BtInitTarget
import com.zendavel.qmanagerhd.bluetooth.init.PortProbeOutcome
import com.zendavel.qmanagerhd.bluetooth.init.PortProbeUiState
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.zendavel.qmanagerhd.common.wifi.NasQuickInfoProbe
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * BT init 的 port 探測 ViewModel。
 *
 * 對 [CANDIDATE_WEB_PORTS] 各 port 並行發 `STEP_STATUS` probe，回應過
 * [isValidStepStatusBody] 者視為可達；勝者依 BT 名 / model
 * 字串判斷導向 [BtInitTarget.NasInit] (JoJo) 或 [BtInitTarget.WebInit] (非 JoJo)。
 *
 * 勝者出現後透過 [QtsHttpCancelController] 取消其它 in-flight probe。
 *
 * 設計重點：
 * - Channel + select-first：任一 success 立即回傳給 caller，剩餘 probe 在 finally
 *   統一 `setCancel()`。
 * - 整體 timeout [PROBE_OVERALL_TIMEOUT_MS]（10s）。
 * - 構造子注入 [apiFactory] / [ioDispatcher] 等依賴。
 */
class BtInitPortProbeVm(
    private val apiFactory: (host: String, port: Int) -> ManagerApiUnAuth = { h, p ->
        ManagerApiUnAuth(QtsHttpConnectionUnAuth.ConnectData(false, h, p))
    },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val modelNameFetcher: (host: String, port: Int) -> String? = { h, p ->
        NasQuickInfoProbe.fetch(null, h, p)?.displayModelName
    },
    private val btDeviceNameProvider: () -> String? = {
        BluetoothService.getInstance().connectedDeviceName
    },
) : ViewModel() {

    private val _state = MutableStateFlow<PortProbeUiState>(PortProbeUiState.Idle)
    val state: StateFlow<PortProbeUiState> = _state.asStateFlow()

    // 一次性導航事件
    private val _navigateToInit = Channel<BtInitTarget>(Channel.BUFFERED)
    val navigateToInit: Flow<BtInitTarget> = _navigateToInit.receiveAsFlow()

    // 重新觸發時 cancel 舊 Job。
    private var probeJob: Job? = null

    fun startProbe(host: String) {
        // Repeat calls do nothing while a probe runs; after AllFailed, Idle or resetState a new
        // call is accepted.
        if (_state.value is PortProbeUiState.Probing) {
            DebugLog.log("PortProbe: ignored, already probing")
            return
        }
        // Only reached when state is not Probing, so this cancels a job still left after
        // resetState before replacing it.
        probeJob?.cancel()
        _state.value = PortProbeUiState.Probing
        DebugLog.log("PortProbe start: host=$host, candidates=$CANDIDATE_WEB_PORTS")
        probeJob = viewModelScope.launch {
            // A null result means either the 10 s limit expired or raceProbe returned null because
            // every port failed; both end in AllFailed.
            val winnerPort = withTimeoutOrNull(PROBE_OVERALL_TIMEOUT_MS) {
                raceProbe(host)
            }
            if (winnerPort == null) {
                DebugLog.log("PortProbe overall timeout reached (${PROBE_OVERALL_TIMEOUT_MS}ms)")
                _state.value = PortProbeUiState.AllFailed
                return@launch
            }
            val target = resolveInitTarget(host, winnerPort)
            // State returns to Idle before the event is sent, so a later startProbe is not
            // ignored.
            _state.value = PortProbeUiState.Idle
            // trySend does not suspend; the BUFFERED channel holds the target until a collector
            // reads it, and each target is received only once.
            _navigateToInit.trySend(target)
        }
    }

    fun resetState() {
        _state.value = PortProbeUiState.Idle
    }

    /** 勝出 port 後解析設備型號並決定 NasInit vs WebInit。IO dispatcher 上跑 [modelNameFetcher]。 */
    private suspend fun resolveInitTarget(host: String, port: Int): BtInitTarget {
        val verdict = withContext(ioDispatcher) {
            // A failing model fetch is logged and treated as a null model instead of stopping the
            // target choice, while cancellation is still rethrown so the job can end.
            val nasModel = try {
                modelNameFetcher(host, port)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
            BtInitModelResolver.resolve(nasModel, btDeviceNameProvider())
        }
        val target = if (verdict.isJojo) BtInitTarget.NasInit(port) else BtInitTarget.WebInit(port)
        DebugLog.log("PortProbe init target: source=${verdict.source}, model=${verdict.value}, target=$target")
        return target
    }

    /**
     * race N 個 candidate port 的 probe，回傳第一個 success 的 port；全部失敗回 null。
     *
     * 行為要點：
     * - Channel + select-first：第一個 success 出現即停止等待。
     * - finally 對**所有**非勝者 `setCancel()`。
     * - finally cancel 仍在跑的子 job 並 `channel.close()`。
     */
    @Suppress("LoopWithTooManyJumpStatements") // for 內 break 是 select-first 的核心控制流，改 fold 失去急停語意
    private suspend fun raceProbe(host: String): Int? = coroutineScope {
        // Each port gets its own cancel controller, so the finally block can stop the requests of
        // losing ports one by one.
        val cancelControllers = CANDIDATE_WEB_PORTS.associateWith { QtsHttpCancelController() }
        // With UNLIMITED capacity, send never suspends, so a child can still deliver its outcome
        // after the loop has stopped receiving.
        val outcomes = Channel<PortProbeOutcome>(Channel.UNLIMITED)
        val children = CANDIDATE_WEB_PORTS.map { port ->
            launch(ioDispatcher) { probeOne(host, port, cancelControllers.getValue(port)).also { outcomes.send(it) } }
        }
        var winner: PortProbeOutcome.Success? = null
        try {
            // Each child sends exactly one outcome because probeOne turns every other exception
            // into Failed, so one receive per port is enough. Example: Failed(8080) arrives, then
            // Success(5000), and the loop breaks on the second receive with 5000 as the winner.
            for (i in CANDIDATE_WEB_PORTS.indices) {
                val outcome = outcomes.receive()
                DebugLog.log("PortProbe port ${outcome.port}: $outcome")
                if (outcome is PortProbeOutcome.Success) {
                    winner = outcome
                    break
                }
            }
        } finally {
            // cancel 所有未中選 port 的 probe。
            cancelControllers.filterKeys { it != winner?.port }.values.forEach {
                // When winner is null, every controller is cancelled. A failing setCancel is
                // swallowed so the other ports and the child cleanup still run.
                runCatching { it.setCancel() }
            }
            // Cancelling leftover children lets coroutineScope return without waiting for slow
            // requests, and close then ends the channel.
            children.forEach { if (it.isActive) it.cancel() }
            outcomes.close()
        }
        winner?.port.also {
            if (it != null) DebugLog.log("PortProbe winner: $it")
            else DebugLog.log("PortProbe all candidates failed")
        }
    }

    /**
     * 對單一 port 發 `STEP_STATUS` probe，回 [PortProbeOutcome.Success] /
     * [PortProbeOutcome.Failed]。
     *
     * cancellation 行為：`CancellationException` 直接 rethrow 讓上游處理，
     * 不當成失敗回報。
     */
    @Suppress("TooGenericExceptionCaught") // 一個 port 的 exception 不能阻止其他 candidate race
    private suspend fun probeOne(
        host: String,
        port: Int,
        cancelController: QtsHttpCancelController,
    ): PortProbeOutcome = try {
        val api = apiFactory(host, port)
        val responseBody = api.getStepStatus(cancelController)
        // Any body that fails the shape check becomes Failed, with its length kept for the log.
        if (isValidStepStatusBody(responseBody)) {
            PortProbeOutcome.Success(port, responseBody.length)
        } else {
            PortProbeOutcome.Failed(port, "body invalid (len=${responseBody.length})")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DebugLog.log(e)
        PortProbeOutcome.Failed(port, "exception: ${e.javaClass.simpleName}")
    }

    /**
     * STEP_STATUS response body 有效性判定：trim 後長度至少 [STEP_STATUS_MIN_LENGTH]，
     * 且首字元屬於 [STEP_STATUS_VALID_PREFIXES]（JSON `{` 或 XML `<`）。
     */
    internal fun isValidStepStatusBody(body: String): Boolean {
        val trimmed = body.trim()
        // Example: "  {}" trims to "{}", has length 2 and '{' first, so it passes. "ok" has length
        // 2 but fails on its first character. Empty or whitespace-only bodies are rejected here,
        // before trimmed[0] is read.
        if (trimmed.length < STEP_STATUS_MIN_LENGTH) return false
        val firstChar = trimmed[0]
        return firstChar in STEP_STATUS_VALID_PREFIXES
    }

    companion object {
        /**
         * The ports are raced in parallel, so list order sets only the launch order and the loop
         * size, not priority; if both succeed, the first to send wins.
         */
        private val CANDIDATE_WEB_PORTS: List<Int> = listOf(8080, 5000)

        /** 整體 probe timeout 上限。 */
        const val PROBE_OVERALL_TIMEOUT_MS: Long = 10_000L

        /** 單 probe timeout。 */
        const val PROBE_SINGLE_TIMEOUT_MS: Long = 8_000L

        const val STEP_STATUS_MIN_LENGTH = 2

        /** STEP_STATUS body trim 後合法的首字元。 */
        internal val STEP_STATUS_VALID_PREFIXES = listOf('{', '<')
    }
}
