/*
 * Holds the region state for one connection and runs the two flows that change it: an automatic
 * judgement that runs at most once, and a manual apply that turns that judgement off. Both flows
 * end in applyAndConfirm, which applies and then re-queries. Every query result passes through
 * record, so lastConfigured and supported track the latest read. reset re-opens the once-only gate
 * but keeps manuallySet, so an earlier manual choice still blocks later judgements.
 */
package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.qmanagerhd.apconnect.region.RegionDecision
import com.zendavel.qmanagerhd.apconnect.region.RegionJudge
import com.zendavel.qmanagerhd.apconnect.region.RegionQuery
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WHAT: 單次藍牙連線內的地區設定狀態——鑑別 / 手動變更共用同一份 state。
 *
 * [lastConfigured]：最近一次 query 讀回的設定值。
 */
class BtRegionSession(
    private val phoneRegionOf: () -> String?,
) {
    /** 最近讀回的設定值（RegionQuery.Ok.configured）；未查到時 null。 */
    @Volatile var lastConfigured: String? = null
        private set
    /** 是否已有手動設定——true 時略過後續鑑別。 */
    @Volatile var manuallySet: Boolean = false
        private set

    /** 本次連線是否已做過鑑別。 */
    private val judgedFlag = AtomicBoolean(false)
    val judged: Boolean get() = judgedFlag.get()

    /** 韌體是否支援地區設定；query 回 Unsupported 後為 false。 */
    @Volatile var supported: Boolean = true
        private set

    /** 重置連線旗標（judged / lastConfigured / supported；manuallySet 不動）。 */
    fun reset() {
        judgedFlag.set(false)
        lastConfigured = null
        supported = true
    }

    /**
     * WHAT: 連線後鑑別一次：query → 依手機地區判定 → 需要時 apply 並讀回確認。
     *      韌體不支援或已手動設定時略過。
     */
    suspend fun judgeOnce(client: BtRegionClient) {
        // compareAndSet checks and marks in one atomic step, so concurrent callers cannot both
        // judge. The flag is set before the query, so a failed query still counts as judged until
        // reset.
        if (!judgedFlag.compareAndSet(false, true)) return   // 本次連線已鑑別過
        val response = client.query()
        record(response)
        if (response is RegionQuery.Unsupported) {
            // 韌體不支援 → 不設定
            DebugLog.log("$TAG judge skipped: region not settable")
            return
        }
        if (manuallySet) {
            DebugLog.log("$TAG judge skipped: manually set in this connection")
            return
        }
        val phone = phoneRegionOf()
        // Only an Ok result contributes its configured value; any other non-Unsupported result
        // passes null to RegionJudge.
        val decision = RegionJudge.judge((response as? RegionQuery.Ok)?.configured, phone)
        DebugLog.log("$TAG judge nas=$response phone=$phone decision=$decision")
        val toApply = when (decision) {
            is RegionDecision.AutoSet -> decision.code
            is RegionDecision.Land -> decision.code
            // Unset → 不動
            is RegionDecision.Unset -> return
        }
        applyAndConfirm(client, toApply)
    }

    /** WHAT: 手動設定；並停止本次連線的自動鑑別。 */
    suspend fun applyManual(client: BtRegionClient, code: String): Boolean {
        manuallySet = true
        judgedFlag.set(true)   // 廢本次連線的自動鑑別
        return applyAndConfirm(client, code)
    }

    /** 地區選單當前值：[lastConfigured] 為 null 或空時回 "00"。 */
    fun pickerCurrentCode(): String = lastConfigured?.takeIf { it.isNotEmpty() } ?: "00"

    /**
     * WHAT: apply [code] → query-back 確認；apply 成功或讀回等於 [code] 即回 true。
     */
    private suspend fun applyAndConfirm(client: BtRegionClient, code: String): Boolean {
        val applyOk = client.apply(code)
        val back = client.query()
        record(back)
        // The result is true when apply reports true, or else when the read-back matches. For
        // example, if apply returns false but the re-query gives Ok(configured="US") for "US", the
        // result is true.
        val existing = applyOk || (back as? RegionQuery.Ok)?.configured == code
        DebugLog.log("$TAG apply=$code ok=$applyOk readBack=$back effective=$existing")
        return existing
    }

    /** 依 query 結果寫 state：Ok 記設定值；Unsupported 標韌體不支援；其餘不動。 */
    private fun record(response: RegionQuery) {
        when (response) {
            is RegionQuery.Ok -> lastConfigured = response.configured
            // Only reset sets supported back to true.
            RegionQuery.Unsupported -> supported = false
            else -> Unit   // 保留前值
        }
    }

    private companion object {
        const val TAG = "BtRegionSession:"
    }
}
