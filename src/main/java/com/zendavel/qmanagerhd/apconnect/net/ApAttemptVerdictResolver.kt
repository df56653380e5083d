package com.zendavel.qmanagerhd.apconnect.net

import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.delay

/**
 * 讀取 `ap_status` 的 netmgr `latest_result`，判定本次連線嘗試的結果：
 *  - 無 `latest_result`、`state == NONE` 或 `state == RUNNING` → [ApAttemptVerdict.InProgress]，
 *    交回呼叫端繼續輪詢
 *  - `state == FAILED` → [ApAttemptVerdict.Failed]，附 diagnosis
 *  - `state == SUCCESS` **或** `state == CAPTIVE` → 依 `latest_result` 分類可達性；
 *    若已有定論則回 [ApAttemptVerdict.Succeeded]，否則等待 10 秒後 recheck，
 *    最多 recheck 3 次，仍未定論則以 UNDETERMINED 視為成功
 *  - 讀取狀態失敗 → [ApAttemptVerdict.Unreachable]
 *
 * **多 SSID 隔離**：讀到舊結果時的判讀如下：
 *  1. `latestResult.startedAt` 不晚於嘗試前紀錄的 baseline → 視為舊結果，繼續輪詢
 *  2. `latestResult.ssidHex` 與本次選定 SSID 不同 → 判定為「屬於別網路」，繼續輪詢
 *  3. 以上皆否 → 依本次 `latest_result` 的 `state` 判定
 */
object ApAttemptVerdictResolver {

    /** 輪詢間隔（5 秒）。 */
    const val POLL_INTERVAL_MS = 5_000L

    private const val TAG = "ApAttemptVerdict"

    /** 依 `latest_result` 得出的判定結果。 */
    sealed interface Judgement {
        /** 嘗試中（無結果、running 或舊結果），呼叫端應繼續輪詢。 */
        data object InProgress : Judgement

        /** 嘗試失敗，附診斷。 */
        data class Failed(val diagnosis: ApDiagnosis) : Judgement

        /**
         * 嘗試成功。
         * @param latest 成功（SUCCESS 或 CAPTIVE）的 `latest_result`。
         */
        data class Succeeded(val latest: ApAttemptResult) : Judgement
    }

    /**
     * 取 `latestResult`（對照 [baselineStartedAt]／[selectedSsidHex] 濾掉舊值）後依 `state` 判定；
     * 失敗時的 diagnosis 經 [ApDiagnosisMapper] 取得，無對應則為 [ApDiagnosis.UNKNOWN]。
     */
    fun judge(status: ApStatus, baselineStartedAt: Long, selectedSsidHex: String): Judgement {
        val r = status.latestResult
        if (r == null) {
            DebugLog.log("ApAttemptVerdict status: no latest_result (NAS 無待處理事項)")
            return Judgement.InProgress
        }
        DebugLog.log(
            "ApAttemptVerdict status: state=${r.state} reason=${r.rawReason.ifEmpty { "-" }}" +
                " reachability=${r.reachability} ip=${r.ipAddress.ifEmpty { "-" }}" +
                " diagnosis=${ApDiagnosisMapper.of(r) ?: "IN_PROGRESS"}" +
                " started_at=${r.startedAt} finished_at=${r.finishedAt}",
        )
        // 結果不晚於嘗試前的 baseline：屬於先前的嘗試
        val stale = baselineStartedAt > 0 && r.startedAt > 0 && r.startedAt <= baselineStartedAt
        if (stale) {
            DebugLog.log("ApAttemptVerdict stale result (started_at=${r.startedAt} <= baseline=$baselineStartedAt)")
            return Judgement.InProgress
        }
        // 結果屬於別的 SSID
        val sameNetwork = selectedSsidHex.isEmpty() || r.ssidHex.isEmpty() || r.ssidHex.equals(selectedSsidHex, ignoreCase = true)
        if (!sameNetwork) {
            DebugLog.log("ApAttemptVerdict result belongs to another ssid; treat as in progress")
            return Judgement.InProgress
        }
        return when (r.state) {
            // A FAILED result with no mapped diagnosis still reports Failed, using UNKNOWN.
            ApAttemptState.FAILED -> Judgement.Failed(ApDiagnosisMapper.of(r) ?: ApDiagnosis.UNKNOWN)
            ApAttemptState.SUCCESS, ApAttemptState.CAPTIVE -> Judgement.Succeeded(r)
            ApAttemptState.RUNNING, ApAttemptState.NONE -> Judgement.InProgress
        }
    }

    /**
     * 讀取 `ap_status` 並以 [judge] 判定；成功但可達性未定時，經 [waitFor] 等待 10 秒後
     * recheck，最多 3 次。
     *
     * @param baselineStartedAt 嘗試前紀錄的 latest_result.started_at（0=無）
     * @param selectedSsidHex 本次選定 SSID 的 hex，用於別網路殘留判定
     * @param waitFor 每次 recheck 前的等待，預設為 [delay]
     */
    suspend fun resolve(
        source: ApReachabilitySource,
        baselineStartedAt: Long,
        selectedSsidHex: String,
        waitFor: suspend (Long) -> Unit = { delay(it) },
    ): ApAttemptVerdict {
        // If the first read fails, nothing is judged and the result is Unreachable.
        var status = when (val r = source.readStatus()) {
            is ApNetmgrResult.Ok -> r.value
            else -> {
                DebugLog.log("ApAttemptVerdict status unavailable: $r")
                return ApAttemptVerdict.Unreachable
            }
        }
        // 成功但可達性未定時最多 recheck 3 次；失敗、嘗試中或狀態無法取得則直接回傳
        var round = 0
        // Round 0 judges the first read and rounds 1 to 3 judge the rechecks. Round 3 always
        // returns, so the loop never ends by its condition.
        while (round < 4) {
            val j = judge(status, baselineStartedAt, selectedSsidHex)
            // A recheck that turns stale, running or foreign also ends here with InProgress, and
            // the caller keeps polling.
            if (j == Judgement.InProgress) return ApAttemptVerdict.InProgress
            if (j is Judgement.Failed) return ApAttemptVerdict.Failed(j.diagnosis)
            // Only Succeeded can remain here, since InProgress and Failed have already returned.
            val latest = (j as Judgement.Succeeded).latest
            DebugLog.log("ApAttemptVerdict round#$round state=${latest.state} ip=${latest.ipAddress} reachability=${latest.reachability} started_at=${latest.startedAt}")
            // A null outcome means reachability is still undecided, so the result leads to a wait
            // and a recheck.
            val outcome = ApReachabilityResolver.classifyLatest(latest)
            if (outcome != null) {
                return ApAttemptVerdict.Succeeded(latest.state, latest.ipAddress, outcome)
            }
            if (round == 3) {
                DebugLog.log("ApAttemptVerdict unresolved after 3 rechecks; treat as success")
                return ApAttemptVerdict.Succeeded(latest.state, latest.ipAddress, ApReachabilityOutcome.UNDETERMINED)
            }
            // 等待 10 秒後再 recheck
            waitFor(10_000)
            // NO_CONNECTION_TO_JUDGE 時改讀 ap_status；其他錯誤視為未定，以成功回傳
            val recheckRound = round + 1
            when (val nr = source.recheck()) {
                is ApNetmgrResult.Ok -> status = nr.value
                is ApNetmgrResult.EndpointError -> if (nr.known == ApNetmgrError.NO_CONNECTION_TO_JUDGE) {
                    DebugLog.log("ApAttemptVerdict recheck#$recheckRound: no connection to judge; re-reading status")
                    when (val ra = source.readStatus()) {
                        is ApNetmgrResult.Ok -> status = ra.value
                        else -> return ApAttemptVerdict.Unreachable
                    }
                } else { DebugLog.log("ApAttemptVerdict recheck#$recheckRound error=${nr.errCode}; treat as undetermined")
                	return ApAttemptVerdict.Succeeded(latest.state,latest.ipAddress, ApReachabilityOutcome.UNDETERMINED)
                }
                ApNetmgrResult.NotReady, is ApNetmgrResult.Transport -> { DebugLog.log("ApAttemptVerdict recheck#$recheckRound unavailable: $nr; treat as undetermined")
                	return ApAttemptVerdict.Succeeded(latest.state,latest.ipAddress, ApReachabilityOutcome.UNDETERMINED)
                }
            }
            round++
        }
        // The compiler cannot see that the loop always returns, so this line is needed.
        error("unreachable: loop always returns")
    }
}
