/*
 * Wraps NAS management calls so a chat tool layer can read status, logs, online users, login
 * history and storage, and can restart, shut down, sleep, locate the device, add users and manage
 * power schedules, getting data classes back instead of raw maps. Public methods first resolve the
 * optional ManagerAPI, and most also the shared static session on BaseMainFrameWithSlideMenu, and
 * return null, false or FAILED when these are missing, so a logged-in session is expected before
 * any call. Suspend methods run API calls on Dispatchers.IO under withApiTimeout. The non-suspend
 * power-schedule and storage methods wrap each call in translateBlockingTimeout and rethrow
 * ApiTimeoutException, so callers can tell a slow NAS from an ordinary failure. Schedule writes
 * branch on firmware: 5.1.0 and newer use add and enable calls, while older firmware reads the
 * whole list, edits it and writes it back.
 */
package com.zendavel.qmanagerhd.aichat.executor

import android.util.Log
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info
import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.common.SystemConfig
import com.zendavel.qmanagerhd.util.ScheduleParamsExt
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil
import com.lanmetro.common.library.util.QCL_NetworkCheck
import com.lanmetro.common.library.util.QCL_QNAPCommonResource
import com.lanmetro.debugtools.DebugLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException

/**
 * NasCommandExecutor - 封裝 NAS 操作，供 AI 工具呼叫使用
 *
 * 回傳結構化資料。
 *
 * @param nasIp NAS IP 位址
 * @param managerAPI QNAP Manager API 實例（登入資訊從 BaseMainFrameWithSlideMenu 取得）
 */
class NasCommandExecutor(
    private val nasIp: String,
    private val managerAPI: ManagerAPI? = null
) {

    /** 服務代碼映射：查詢的服務名稱（大寫） → 連線紀錄 serv 欄位中可能出現的代碼 */
    private val serviceAliasMap: Map<String, List<String>> = mapOf(
        "SMB" to listOf("SAMBA", "SMB"),
        "CIFS" to listOf("SAMBA", "CIFS"),
        "SAMBA" to listOf("SAMBA"),
        "HTTP" to listOf("HTTP"),
        "HTTPS" to listOf("HTTPS"),
        "FTP" to listOf("FTP"),
        "SSH" to listOf("SSH"),
        "NFS" to listOf("NFS"),
        "AFP" to listOf("AFP"),
        "TELNET" to listOf("TELNET"),
        "iSCSI" to listOf("iSCSI", "ISCSI"),
        "RADIUS" to listOf("RADIUS"),
        "VPN" to listOf("VPN")
    )

    /** 日誌日期時間可能的格式，依序嘗試解析 */
    private val logDateTimePatterns: List<String> = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "MM/dd/yyyy HH:mm:ss"
    )

    // ════════════════════════════════════════════════════════════
    // 回傳型別
    // ════════════════════════════════════════════════════════════

    /** 單一日誌項目 */
    data class LogEntry(
        val title: String,
        val description: String,
        val timestamp: String
    )

    /** 日誌分區 */
    data class LogSection(
        val header: String,
        val entries: List<LogEntry>
    )

    /** 系統狀態 */
    data class SystemStatusResult(
        val cpuUsage: Float,
        val memoryUsage: Float,
        val serverName: String = "",
        val modelName: String = "",
        val serialNumber: String = "",
        val firmwareVersion: String = "",
        val uptimeDay: String = "",
        val uptimeHour: String = "",
        val uptimeMin: String = "",
        val cpuTempC: String = "",
        val cpuTempF: String = "",
        val sysTempC: String = "",
        val sysTempF: String = ""
    )

    /** 電源排程項目 */
    data class PowerScheduleEntry(
        val enabled: Boolean,
        val desc: String,
        val actionCode: Int = -1,
        val scheduleCode: Int = -1,
        val time: String = "",
        val dateStr: String? = null
    )

    /** 電源排程結果 */
    data class PowerScheduleResult(
        val scheduleEnabled: Boolean,
        val entries: List<PowerScheduleEntry>
    )

    /** 登入失敗分析結果 */
    enum class LoginFailureEmpty { NO_FAILURES, BELOW_THRESHOLD }

    /**
     * When some group reaches the threshold, only section and summaryLines are filled. The two
     * empty outcomes set emptyType and timeRangeLabel instead, and BELOW_THRESHOLD also carries
     * threshold and totalFailures, so the caller can say how many failures fell short.
     */
    data class LoginFailureResult(
        val section: LogSection? = null,
        val summaryLines: List<String> = emptyList(),
        val emptyType: LoginFailureEmpty? = null,
        val timeRangeLabel: String = "",
        val threshold: Int = 0,
        val totalFailures: Int = 0
    )

    /** 目前在線使用者 */
    data class OnlineUserEntry(
        val ip: String,
        val user: String,
        val type: String,
        val duration: String,
        val timestamp: String
    )

    /**
     * An empty list can mean nobody is online, the response had no usable online field, or the
     * service filter removed everyone. A null from getOnlineUsersStructured means no response map
     * was obtained at all.
     */
    data class OnlineUsersResult(
        val users: List<OnlineUserEntry>
    )

    /** 儲存體使用狀況項目 */
    sealed interface StorageEntry {
        /**
         * The byte counts feed usedPercent. The formatted strings are for display, and for pools
         * they may come as text straight from the NAS rather than from formatBytes.
         */
        val usedBytes: Long
        val totalBytes: Long
        val usedFormatted: String
        val totalFormatted: String
        val usedPercent: Float

        /**
         * One entry per pool returned by the snapshot pool list, identified by poolID.
         */
        data class Pool(
            val poolID: String,
            override val usedBytes: Long,
            override val totalBytes: Long,
            override val usedFormatted: String,
            override val totalFormatted: String,
            override val usedPercent: Float
        ) : StorageEntry

        /**
         * A single sum over all static volumes that have a usable label. It is added only when at
         * least one such volume exists.
         */
        data class StaticVolumesAggregate(
            override val usedBytes: Long,
            override val totalBytes: Long,
            override val usedFormatted: String,
            override val totalFormatted: String,
            override val usedPercent: Float
        ) : StorageEntry
    }

    /** 儲存體使用狀況結果 */
    data class StorageUsageResult(
        val entries: List<StorageEntry>
    )

    // ════════════════════════════════════════════════════════════
    // 公開方法
    // ════════════════════════════════════════════════════════════

    /**
     * 檢查 NAS 是否可達
     * @return true 表示已登入且 managerAPI 可用
     */
    fun isNasReachable(): Boolean {
        /**
         * Only checks that an API object and the shared session exist. No request is sent, so true
         * does not prove that the NAS answers right now.
         */
        return managerAPI != null && BaseMainFrameWithSlideMenu.mSession != null
    }

    /**
     * 重新啟動 NAS
     *
     * 即時重啟：透過 Manager API 直接呼叫 restartSystem
     * 定時重啟：透過電源排程設定（見 addPowerSchedule）
     *
     * @param delayCalendar 預約時間，null 表示立即執行
     * @return true 表示指令已成功送出
     */
    suspend fun restart(delayCalendar: Calendar? = null): Boolean {
        // A missing API, session or network makes the method return false without sending
        // anything.
        val api = managerAPI ?: return false
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false
        val context = ManagerApplication.getGlobalApplicationContext()

        if (!QCL_NetworkCheck.isNetworkAvailable(context)) {
            return false
        }

        // 如果有設定未來時間，走排程設定
        if (delayCalendar != null) {
            // A delay counts only when it is still in the future. A calendar set five minutes ago
            // gives a negative delayMs and falls through to an immediate restart instead of being
            // rejected.
            val delayMs = delayCalendar.timeInMillis - System.currentTimeMillis()
            if (delayMs > 0) {
                // A future time becomes a one-time power schedule entry. The Boolean then reflects
                // whether the schedule was saved, not whether the restart happened.
                return addPowerSchedule(api, ScheduleParams.POWER_ACTION.RESTART, delayCalendar)
            }
        }

        // 即時執行
        return try {
            // The listener ignores the reply, so true only means restartSystem returned without
            // throwing. The NAS result is never inspected.
            api.restartSystem(session, object : ResultEventListener {
                override fun executeFinished(type: Int, result: HashMap<String, Any>?) {
                    // 指令送出後不等待結果
                }
            })
            true
        } catch (e: Exception) {
            Log.e(TAG, "restart: failed to send command", e)
            false
        }
    }

    /**
     * 關閉 NAS
     *
     * 即時關機：透過 Manager API 直接呼叫 shutdownSystem
     * 定時關機：透過電源排程設定（見 addPowerSchedule）
     *
     * @param delayCalendar 預約時間，null 表示立即執行
     * @return true 表示指令已成功送出
     */
    suspend fun shutdown(delayCalendar: Calendar? = null): Boolean {
        val api = managerAPI ?: return false
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false
        val context = ManagerApplication.getGlobalApplicationContext()

        if (!QCL_NetworkCheck.isNetworkAvailable(context)) {
            return false
        }

        // 如果有設定未來時間，走排程設定
        if (delayCalendar != null) {
            // Same rule as restart: only a positive delay is scheduled, and a time in the past
            // shuts the NAS down at once.
            val delayMs = delayCalendar.timeInMillis - System.currentTimeMillis()
            if (delayMs > 0) {
                return addPowerSchedule(api, ScheduleParams.POWER_ACTION.SHUTDOWN, delayCalendar)
            }
        }

        // 即時執行
        return try {
            // True means the call did not throw. The listener never looks at the NAS reply.
            api.shutdownSystem(session, object : ResultEventListener {
                override fun executeFinished(type: Int, result: HashMap<String, Any>?) {
                    // 指令送出後不等待結果
                }
            })
            true
        } catch (e: Exception) {
            Log.e(TAG, "shutdown: failed to send command", e)
            false
        }
    }

    /**
     * 新增單次電源排程（定時關機/重啟）
     *
     * 5.1.0 之後版本：addPowerScheduleConfig_5_1_0 直接新增
     * 5.1.0 之前版本：
     * 1. getPowerScheduleConfig() → 讀取現有排程
     * 2. 加入新項目後以 editPowerScheduleConfig_before_5_1_0 整批回存
     */
    private fun addPowerSchedule(api: ManagerAPI, action: ScheduleParams.POWER_ACTION, calendar: Calendar): Boolean {
        // Any exception from the builder or from the HTTP calls is logged and becomes false.
        // Unlike createPowerSchedule, no timeout translation happens on this path.
        try {
            val httpSystem: IQtsHttpSystem = api.httpSystem ?: return false
            val cancelController = QtsHttpCancelController()

            // 建構新增的排程參數
            val scheduleParams = ScheduleParams.ScheduleParamsAdd.Builder()
                .setEnable(ScheduleParams.Enabled.ENABLE)
                .setAct(action)
                .setSch(ScheduleParams.SCHEDULE_TYPE.ONETIME)
                .setYear(calendar.get(Calendar.YEAR))
                .setMonth(calendar.get(Calendar.MONTH) + 1)
                .setDay(calendar.get(Calendar.DAY_OF_MONTH))
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMin(calendar.get(Calendar.MINUTE))
                .build()

            // Newer firmware adds the single entry in one call and its Boolean is returned. The
            // month above is shifted by one because Calendar months start at 0: March is 2 and is
            // sent as 3.
            if (isPowerScheduleV2Supported()) {
                return httpSystem.addPowerScheduleConfig_5_1_0(scheduleParams, QtsHttpCancelController())
            }

            // ── 5.1.0 之前版本: 透過 getPowerScheduleConfig + editPowerScheduleConfig 新增 ──
            // 1. 取得現有排程設定
            val existingConfig = httpSystem.getPowerScheduleConfig(QtsHttpCancelController())

            // 2. 以現有最大編號 + 1 作為新編號
            val existingEntries = existingConfig
                ?.func?.ownContent?.getScheduleboot?.Entry
                ?.toMutableList() ?: mutableListOf()

            // Names that are not integers are ignored when picking the next number. With existing
            // Names 1, 3 and x the new entry becomes 4, and an empty or missing list gives 1.
            val usedNumbers = existingEntries.mapNotNull { it.Name?.toIntOrNull() }
            val newNumber = (usedNumbers.maxOrNull() ?: 0) + 1

            // 3. 建立新排程項目
            val newEntry = PowerScheduleConfig.Entry().apply {
                Name = newNumber.toString()
                ActionType = scheduleParams.act.code
                DaySchedule = scheduleParams.sch.code
                Hour = scheduleParams.hour.toString()
                Min = scheduleParams.min.toString()
                Year = scheduleParams.year.toString()
                Month = scheduleParams.month.toString()
                Day = scheduleParams.day.toString()
                Enabled = "1"
            }

            // 4. 將新項目加入現有清單
            existingEntries.add(newEntry)

            // 5. 取得全域排程狀態並呼叫 editPowerScheduleConfig
            val enabledFromGetCfg = existingConfig?.func?.ownContent?.getScheduleboot?.ScheduleEnabled
            // When the read returned no config or no flags, ScheduleEnabled defaults to "1" and
            // PostponeScheduleEnabled to "0" before they are mapped to ENABLE or DISABLE below.
            val postponedEnabled = enabledFromGetCfg ?: "1"
            val enableFromGetCfg = existingConfig?.func?.ownContent?.getScheduleboot?.PostponeScheduleEnabled
            val enabled: String = enableFromGetCfg ?: "0"

            val editParams = ScheduleParams.ScheduleParamsGlobal(
                if (postponedEnabled == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE,
                if (enabled == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
            )

            // Older firmware has no add call. The full list, including the new entry, is sent back
            // together with the two global flags read earlier, so existing entries and settings
            // are resubmitted as they were.
            return httpSystem.editPowerScheduleConfig_before_5_1_0(existingEntries, editParams, cancelController)

        } catch (e: Exception) {
            Log.e(TAG, "addPowerSchedule failed", e)
            return false
        }
    }

    /**
     * 取得結構化系統狀態資料
     */
    suspend fun checkStatusStructured(): SystemStatusResult? {
        val api = managerAPI ?: return null
        val session = BaseMainFrameWithSlideMenu.mSession ?: return null

        // coroutineScope waits for all three child fetches. They run in parallel on
        // Dispatchers.IO, so the wait is roughly the slowest call rather than the sum of all
        // three.
        return kotlinx.coroutines.coroutineScope {
            val usageDeferred = async(Dispatchers.IO) {
                try {
                    api.getSystemUsage(QBW_CommandResultController(), session)
                } catch (e: Exception) {
                    Log.e(TAG, "checkStatusStructured: system usage failed", e)
                    null
                }
            }
            val hwInfoDeferred = async(Dispatchers.IO) {
                try {
                    api.getHardwareInfo(QBW_CommandResultController(), session)
                } catch (e: Exception) {
                    Log.e(TAG, "checkStatusStructured: hardware info failed", e)
                    null
                }
            }
            // Unlike the two calls above, this fetch goes through withApiTimeout inside
            // fetchSystemInfo. It supplies the server_info fallback fields and the model and
            // firmware data.
            val sysInfoDeferred = async(Dispatchers.IO) { fetchSystemInfo(api) }

            val usage: SystemUsage? = usageDeferred.await()
            val hwInfo: HardwareInfo? = hwInfoDeferred.await()
            val systemInfo = sysInfoDeferred.await()

            // CPU / Memory
            val cpuUsage = extractCpuUsage(usage, systemInfo)
            val memoryUsage = extractMemoryUsage(usage, systemInfo)

            // server_info fallback 欄位
            val si = systemInfo?.func?.ownContent?.root

            // Each field prefers the live usage or hardware response and falls back to
            // server_info. An empty string counts as missing through ifEmpty or takeIf. Numeric
            // temperatures from server_info are used only when above 0, so a reading of 0 ends up
            // as an empty string.
            val result = SystemStatusResult(
                cpuUsage = cpuUsage,
                memoryUsage = memoryUsage,
                serverName = usage?.str_servername?.ifEmpty { null } ?: si?.serverName ?: "",
                modelName = systemInfo?.model?.displayModelName ?: "",
                serialNumber = hwInfo?.serial_number?.ifEmpty { null } ?: si?.serialNumber ?: "",
                firmwareVersion = systemInfo?.firmware?.let { fw ->
                    if (fw.version.isNullOrEmpty()) "" else "${fw.version} Build ${fw.build ?: ""}"
                } ?: "",
                uptimeDay = si?.uptimeDay ?: "",
                uptimeHour = si?.uptimeHour ?: "",
                uptimeMin = si?.uptimeMin ?: "",
                cpuTempC = hwInfo?.cpu_tempc.takeIf { !it.isNullOrEmpty() }
                    ?: si?.cpuTempC?.takeIf { it > 0 }?.toString() ?: "",
                cpuTempF = hwInfo?.cpu_tempf.takeIf { !it.isNullOrEmpty() }
                    ?: si?.cpuTempF?.takeIf { it > 0 }?.toString() ?: "",
                sysTempC = hwInfo?.sys_tempc.takeIf { !it.isNullOrEmpty() }
                    ?: si?.sysTempC?.takeIf { it > 0 }?.toString() ?: "",
                sysTempF = hwInfo?.sys_tempf.takeIf { !it.isNullOrEmpty() }
                    ?: si?.sysTempF?.takeIf { it > 0 }?.toString() ?: ""
            )

            result
        }
    }

    /**
     * Uses SystemUsage.cpuUsage when the usage call returned a value. Otherwise it strips "%" from
     * the server_info text, so " 12.5% " becomes 12.5. Anything unparseable becomes 0.
     */
    private fun extractCpuUsage(usage: SystemUsage?, systemInfo: qm_hardware_info?): Float {
        return usage?.cpuUsage
            ?: systemInfo?.func?.ownContent?.root?.cpuUsage?.replace("%", "")?.trim()?.toFloatOrNull() ?: 0f
    }

    private fun extractMemoryUsage(usage: SystemUsage?, systemInfo: qm_hardware_info?): Float {
        // A non-null usage wins even when its memoryUsage is 0. The server_info fallback applies
        // only when the usage call produced nothing.
        if (usage != null) return usage.memoryUsage

        val si = systemInfo?.func?.ownContent?.root
        val total = si?.totalMemory?.toFloatOrNull() ?: 0f
        val free = si?.freeMemory?.toFloatOrNull() ?: 0f

        // Used percentage from the server_info strings: total 8000 and free 2000 give (8000 -
        // 2000) / 8000 * 100 = 75. A missing or zero total returns 0 instead of dividing by zero.
        return if (total > 0f) ((total - free) / total) * 100 else 0f
    }

    /**
     * 從 Manager API 取得系統資訊 (server_info)，作為 checkStatusStructured 的備援資料源。
     */
    private suspend fun fetchSystemInfo(api: ManagerAPI): qm_hardware_info? = withApiTimeout {
        // JSON errors and other errors are logged separately but both collapse to null.
        // checkStatusStructured then simply loses the fallback and model fields.
        try {
            fetchSystemInfoDeferred(api)
        } catch (e: JSONException) {
            Log.e(TAG, "fetchSystemInfo: JSON parse error", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "fetchSystemInfo: API call failed", e)
            null
        }
    }

    /**
     * 取得結構化行為紀錄資料
     *
     * @param logType 日誌類型 (all/error/warning/info)，null 則回傳 all
     * @return List<LogSection> 各 scope 結構化資料，NAS 無法連線時回傳 null
     */
    suspend fun checkLogsStructured(logType: String? = null): List<LogSection>? {
        val api = managerAPI ?: return null
        // Only the presence of the session is checked here. The fetches below receive just the
        // API.
        BaseMainFrameWithSlideMenu.mSession ?: return null

        // These level codes match fetchEventLogs. Any other value, including null or a typo such
        // as "errors", maps to 0 and returns all levels plus the connection logs.
        val logTypeFilter: Int = when (logType) {
            "error" -> 3
            "warning" -> 2
            "info" -> 1
            else -> 0
        }

        return kotlinx.coroutines.coroutineScope {
            val eventLogsResult = async(Dispatchers.IO) { fetchEventLogs(api, logTypeFilter) }
            // Connection logs are requested only for the unfiltered view, and they run at the same
            // time as the event fetch.
            val connLogsResult = if (logTypeFilter == 0) {
                async(Dispatchers.IO) { fetchConnectionLogs(api) }
            } else {
                null
            }

            val sections = mutableListOf<LogSection>()

            // ── 事件日誌 ──
            val eventLogs = eventLogsResult.await()
            // A failed event fetch still adds a section, headed "log:0" and with no entries. The
            // caller therefore sees the event part as empty rather than missing.
            if (eventLogs == null) {
                sections.add(LogSection("log:0", emptyList()))
            } else {
                val levelLabel = when (logType) {
                    "error" -> "錯誤"
                    "warning" -> "警告"
                    "info" -> "資訊"
                    else -> "全部"
                }

                // Keeps only the first 10 events, numbered from #1 in the order the API returned
                // them. Missing keys become empty strings, and trimming the timestamp leaves just
                // the date when the time is absent.
                val eventEntries = eventLogs.take(10).mapIndexed { i, entry ->
                    val logDate = entry["date"]?.toString() ?: ""
                    val logTime = entry["time"]?.toString() ?: ""
                    val content = entry["desc"]?.toString() ?: ""
                    val user = entry["user"]?.toString() ?: ""
                    val ip = entry["ip"]?.toString() ?: ""
                    LogEntry("#${i + 1} $user @ $ip", content, "$logDate $logTime".trim())
                }

                // The header carries the level label and the number of entries actually shown. Ten
                // entries with logType "warning" give "log:警告 (10筆)".
                sections.add(LogSection("log:$levelLabel (${eventEntries.size}筆)", eventEntries))
            }

            // ── 連線紀錄（logType 非 error/warning/info 時才取得）──
            connLogsResult?.await()?.let { connLogs ->
                val connEntries = connLogs.take(10).map { entry ->
                    val connDate = entry["date"]?.toString() ?: ""
                    val connTime = entry["time"]?.toString() ?: ""
                    val user = entry["user"]?.toString() ?: ""
                    val ip = entry["ip"]?.toString() ?: ""
                    val action = entry["action"]?.toString() ?: ""
                    val service = entry["serv"]?.toString() ?: ""
                    // The service appears in brackets only when present: serv SAMBA with an action
                    // text gives "[SAMBA] " followed by that action.
                    val desc = if (service.isNotEmpty()) "[$service] $action" else action
                    LogEntry("$user @ $ip", desc, "$connDate $connTime".trim())
                }
                // The header count is the capped number shown, at most 10. If the connection fetch
                // failed or timed out into null, no connection section is added at all.
                sections.add(LogSection("connection_logs:${connEntries.size}", connEntries))
            }

            sections
        }
    }

    /**
     * 從 Manager API 取得系統事件日誌。
     * 與 fetchConnectionLogs 互補 — fetchEventLogs 取得系統事件，fetchConnectionLogs 取得使用者連線紀錄。
     *
     * @param api ManagerAPI 實例
     * @param filterType 事件等級過濾 (0=全部, 1=資訊, 2=警告, 3=錯誤)
     */
    private suspend fun fetchEventLogs(api: ManagerAPI, filterType: Int = 0): Array<HashMap<String, Any>>? = withApiTimeout {
        // Delegates to the top-level fetchEventLogs in this package. The fully qualified name is
        // required, because a bare fetchEventLogs here would resolve to this member and recurse.
        try {
            // 0=全部, 1=資訊, 2=警告, 3=錯誤
            com.zendavel.qmanagerhd.aichat.executor.fetchEventLogs(api, filterType)
        } catch (e: JSONException) {
            Log.e(TAG, "fetchEventLogs: JSON parse error", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "fetchEventLogs: API call failed", e)
            null
        }
    }

    /**
     * 從 Manager API 取得最近連線紀錄 (getConnLog)，包含具體使用者/IP/動作明細。
     *
     * @param api ManagerAPI 實例
     */
    private suspend fun fetchConnectionLogs(api: ManagerAPI): Array<HashMap<String, Any>>? = withApiTimeout {
        try {
            // Fully qualified for the same reason as fetchEventLogs: the call must reach the
            // package-level function, not this member.
            com.zendavel.qmanagerhd.aichat.executor.fetchConnectionLogs(api)
        } catch (e: JSONException) {
            Log.e(TAG, "fetchConnectionLogs: JSON parse error", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "fetchConnectionLogs: API call failed", e)
            null
        }
    }

    /**
     * 定位（尋找）目前登入的 NAS
     *
     * @return true 表示指令已成功送出
     */
    suspend fun findNas(): Boolean {
        val api = managerAPI ?: return false
        val mSession = BaseMainFrameWithSlideMenu.mSession ?: return false
        // Locating needs the server object held by the session, not just the session itself.
        val server = mSession.server ?: return false

        return withApiTimeout {
            try {
                // Calls the two-argument top-level findNas, run under withApiTimeout. True only
                // means it returned without throwing; other exceptions are logged and give false.
                findNas(api, server)
                true
            } catch (e: Exception) {
                Log.e(TAG, "findNas: failed to send command", e)
                false
            }
        }
    }

    /**
     * 取得 NAS 密碼強度資訊
     *
     * @return PasswordStrengthInfo，失敗時回傳 null
     */
    fun getPasswordStrengthInfo(): PasswordStrengthInfo? {
        val api = managerAPI ?: return null
        val mSession = BaseMainFrameWithSlideMenu.mSession ?: return null
        return try {
            // A response of any other type becomes null through the safe cast, the same as an
            // exception. This call is not wrapped in withApiTimeout.
            api.getPasswordStrength(mSession) as? PasswordStrengthInfo
        } catch (e: Exception) {
            Log.e(TAG, "getPasswordStrengthInfo failed", e)
            null
        }
    }

    /**
     * 透過 Manager API 新增 NAS 使用者
     *
     * @param username 使用者名稱
     * @param password 使用者密碼
     * @return 成功回傳訊息文字，失敗回傳 null，使用者已存在回傳 "DUPLICATE:username"
     */
    suspend fun addUser(username: String, password: String, forcePasswordChange: Boolean = false): String? {
        val api = managerAPI ?: return null
        val mSession = BaseMainFrameWithSlideMenu.mSession ?: return null

        // 檢查使用者是否已存在
        var userList: SYSXmlPrivilegeSettingUserListResult? = null
        try {
            userList = api.getLocalUserList(mSession)
        } catch (e: Exception) {
            // 若查不到清單，繼續嘗試建立；後續會由 API 回傳錯誤
        }
        // Names compare case-insensitively. Asking for "Alice" while "alice" exists returns
        // "DUPLICATE:Alice" in the requested spelling, without calling the create API.
        if (userList?.userList?.any { it.username.equals(username, ignoreCase = true) } == true) {
            return "DUPLICATE:$username"
        }

        // Only the user name, the password and the session firmware version (empty when unknown)
        // are set on the create context.
        val addUserCtx = HTTPRequestConfigDataStructure().createUserCTXInstance
        addUserCtx.UserName = username
        addUserCtx.PWD = password
        addUserCtx.FirmwareVersion = mSession.firmwareVersion ?: ""
        return withApiTimeout {
            try {
                // The result text comes from awaitCreateUser. JSON errors and other failures are
                // logged and become null, while a timeout surfaces as ApiTimeoutException from
                // withApiTimeout.
                awaitCreateUser(api, mSession, addUserCtx)
            } catch (e: JSONException) {
                Log.e(TAG, "addUser: JSON parse error", e)
                null
            } catch (e: Exception) {
                Log.e(TAG, "addUser: API call failed", e)
                null
            }
        }
    }

    /** 檢查當前 NAS 型號是否支援定位功能 */
    fun isLocateNasSupported(): Boolean {
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false
        val server = session.server ?: return false
        // Two model checks rule out locating before SystemConfig is asked. No network request is
        // made.
        if (QCL_QNAPCommonResource.isQboat103(server.modelName) ||
            QCL_QNAPCommonResource.isNoPhysicalDevice(server.displayModelName)) {
            return false
        }
        return SystemConfig.isSupportLocateNas(server)
    }

    /**
     * 檢查 NAS 型號是否支援休眠功能
     */
    suspend fun isSleepSupported(): Boolean {
        // Returns false without asking when the API or the session is missing. Otherwise the
        // answer comes from the top-level isSleepSupported(api, session).
        val api = managerAPI ?: return false
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false

        return withApiTimeout {
            // 查詢休眠資訊，透過 listener 取得結果
            // If the callback never fires, this is where withApiTimeout throws after 60 s.
            isSleepSupported(api, session)
        }
    }

    /**
     * 讓 NAS 進入休眠
     *
     * @return true 表示指令已成功送出
     */
    suspend fun sleep(): Boolean {
        val api = managerAPI ?: return false
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false
        val server = session.server ?: return false
        val context = ManagerApplication.getGlobalApplicationContext()

        if (!QCL_NetworkCheck.isNetworkAvailable(context)) return false

        return try {
            // Unlike restart and shutdown, sleep is given the server rather than the session, and
            // it has no scheduled variant. True only means the call did not throw.
            api.sleepSystem(
                server,
                QBW_CommandResultController(),
                QtsHttpCancelController(),
                object : ResultEventListener {
                    override fun executeFinished(type: Int, result: HashMap<String, Any>?) {
                        // 指令送出後不等待結果
                    }
                }
            )
            true
        } catch (e: Exception) {
            Log.e(TAG, "sleep: failed to send command", e)
            false
        }
    }

    /**
     * 建立電源排程（關機/重新啟動/開機/休眠）
     *
     * 5.1.0 之後版本使用 httpSystem.addPowerScheduleConfig_5_1_0()，之前版本使用 addPowerScheduleV1()；
     * 本方法負責解析字串參數與執行 API 呼叫。
     *
     * @param scheduleAction 排程動作，可選值：shutdown, sleep, power_on, restart
     * @param repeat 重複設定，可選值：fri, mon, sat, sun, thu, tue, wed（單日），
     *               once（指定日期），everyday, weekday, weekend（多日）
     * @param scheduleTime 時間 HH:MM 格式
     * @param scheduleDate 日期 YYYY-MM-DD 格式（once 時使用，其他可為 null）
     */
    fun createPowerSchedule(
        scheduleAction: String,
        repeat: String,
        scheduleTime: String,
        scheduleDate: String?
    ): Boolean {
        // No session check is made up front. The session is read only inside
        // isPowerScheduleV2Supported, where a missing session selects the older list-edit path.
        val api = managerAPI ?: return false
        val httpSystem = api.httpSystem ?: return false

        // 字串動作 → API POWER_ACTION
        val powerAction = mapPowerAction(scheduleAction) ?: return false

        // 字串排程型態 → API SCHEDULE_TYPE
        val scheduleType = mapScheduleType(repeat) ?: return false

        // 解析時間
        val timeParts = scheduleTime.split(":")
        // The time must split on ":" into numbers: "7:05" gives hour 7 and minute 5, while "0705"
        // has no second part and returns false. Ranges are not checked here.
        val hour = timeParts.getOrNull(0)?.toIntOrNull() ?: return false
        val minute = timeParts.getOrNull(1)?.toIntOrNull() ?: return false

        // 組建基本參數
        val builder = ScheduleParams.ScheduleParamsAdd.Builder()
            .setEnable(ScheduleParams.Enabled.ENABLE)
            .setAct(powerAction)
            .setSch(scheduleType)
            .setHour(hour)
            .setMin(minute)

        // 單次排程需帶入日期
        if (scheduleType == ScheduleParams.SCHEDULE_TYPE.ONETIME && scheduleDate != null) {
            // The date is read only for the once schedule and only when it is given, so a once
            // schedule with a null date is sent without year, month or day. Parsing needs three
            // numeric parts split on "-".
            val dateParts = scheduleDate.split("-")
            val year = dateParts.getOrNull(0)?.toIntOrNull() ?: return false
            val month = dateParts.getOrNull(1)?.toIntOrNull() ?: return false
            val day = dateParts.getOrNull(2)?.toIntOrNull() ?: return false
            // Calendar.getInstance() is lenient, so out-of-range parts roll over: month 13 becomes
            // January of the next year. The normalised values are copied back with the month made
            // one-based again.
            val c = Calendar.getInstance()
            c.set(year, month - 1, day)

            builder.setYear(c.get(Calendar.YEAR))
                .setMonth(c.get(Calendar.MONTH) + 1)
                .setDay(c.get(Calendar.DAY_OF_MONTH))
        }

        // 執行 API 呼叫（with timeout protection）
        return try {
            // build() may throw. That and every non-timeout failure become false, while
            // ApiTimeoutException is rethrown so callers can report a slow NAS.
            val params = builder.build()
            translateBlockingTimeout {
                if (isPowerScheduleV2Supported()) {
                    httpSystem.addPowerScheduleConfig_5_1_0(params, QtsHttpCancelController())
                } else {
                    // 5.1.0 之前版本: 從現有清單取新編號並新增
                    this.addPowerScheduleV1(httpSystem, params)
                }
            }
        } catch (e: ApiTimeoutException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 5.1.0 之前版本新增電源排程: 由 getPowerScheduleConfig 取現有清單,
     * 找新編號, append 後以 editPowerScheduleConfig 整批回存.
     */
    private fun addPowerScheduleV1(
        httpSystem: IQtsHttpSystem,
        params: ScheduleParams.ScheduleParamsAdd
    ): Boolean {
        // 1. 取現有清單
        val existingConfig = httpSystem.getPowerScheduleConfig(QtsHttpCancelController())
        // A missing config or entry list starts from an empty list. The new entry then gets number
        // 1, and the write-back contains only that entry.
        val existingEntries = existingConfig
            ?.func?.ownContent?.getScheduleboot?.Entry
            ?.toMutableList() ?: mutableListOf()

        // 2. 找新編號 (取現有最大 Name + 1)
        val usedNumbers = existingEntries.mapNotNull { it.Name?.toIntOrNull() }
        val newNumber = (usedNumbers.maxOrNull() ?: 0) + 1

        // 3. 建立新項目
        val newEntry = PowerScheduleConfig.Entry().apply {
            Name = newNumber.toString()
            ActionType = params.act.code
            DaySchedule = params.sch.code
            Hour = params.hour.toString()
            Min = params.min.toString()
            Year = params.year.toString()
            Month = params.month.toString()
            Day = params.day.toString()
            Enabled = "1"
        }

        // 4. append
        existingEntries.add(newEntry)

        // 5. 取現有全域設定, 用 editPowerScheduleConfig 重送整批
        val postponedEnabled = existingConfig?.func?.ownContent?.getScheduleboot?.ScheduleEnabled ?: "1"
        // The global flags are read back with defaults of "1" for ScheduleEnabled and "0" for
        // PostponeScheduleEnabled when the config lacks them.
        val enabled = existingConfig?.func?.ownContent?.getScheduleboot?.PostponeScheduleEnabled ?: "0"

        val editParams = ScheduleParams.ScheduleParamsGlobal(
            if (postponedEnabled == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE,
            if (enabled == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
        )

        // Exceptions are not caught here. createPowerSchedule catches them, and its
        // translateBlockingTimeout turns slow failures into ApiTimeoutException.
        return httpSystem.editPowerScheduleConfig_before_5_1_0(existingEntries, editParams, QtsHttpCancelController())
    }

    /**
     * 取得結構化電源排程資料
     *
     * 呼叫 getPowerScheduleConfig() 取得排程，轉換為結構化格式。
     * 排程為空時回傳設定中的 scheduleEnabled + entries 為空清單。
     * 單次排程（ONETIME）的 dateStr 為 YYYY/MM/DD，其他排程為 null。
     * API 失敗時回傳 null。
     *
     * @return PowerScheduleResult 或 null
     */
    fun getPowerScheduleStructured(): PowerScheduleResult? {
        val api = managerAPI ?: return null
        val httpSystem = api.httpSystem ?: return null

        return try {
            // A null config from the API returns null from the method, which is distinct from a
            // valid but empty schedule list.
            val result = translateBlockingTimeout {
                httpSystem.getPowerScheduleConfig(QtsHttpCancelController())
            } ?: return null

            val ownContent = result.func?.ownContent?.getScheduleboot
            // Only the exact string "1" counts as on. A missing flag or any other value is treated
            // as off.
            val scheduleEnabled = ownContent?.ScheduleEnabled == "1"
            val entries = ownContent?.Entry

            // No entries still yields a result carrying the global flag, so the caller can report
            // the scheduling state even when no schedule is defined.
            if (entries.isNullOrEmpty()) {
                return PowerScheduleResult(scheduleEnabled = scheduleEnabled, entries = emptyList())
            }

            val scheduleEntries = entries.map { entry ->
                val hour = entry.Hour?.padStart(2, '0') ?: "00"
                val min = entry.Min?.padStart(2, '0') ?: "00"
                val time = "$hour:$min"
                val enabled = entry.Enabled == "1"
                // ONETIME is detected from the stored DaySchedule code through ScheduleParamsExt.
                // The date is normalised through a lenient Calendar and formatted YYYY/MM/DD with
                // zero padding, and any non-numeric part leaves dateStr null.
                val dateStr = if (ScheduleParamsExt.SCHEDULE_TYPE.fromCode(entry.DaySchedule) ==
                    ScheduleParamsExt.SCHEDULE_TYPE.ONETIME) {
                    val y = entry.Year?.toIntOrNull()
                    val m = entry.Month?.toIntOrNull()
                    val d = entry.Day?.toIntOrNull()
                    if (y != null && m != null && d != null) {
                        val c = Calendar.getInstance()
                        c.set(y, m - 1, d)
                        "${c.get(Calendar.YEAR)}/" +
                            (c.get(Calendar.MONTH) + 1).toString().padStart(2, '0') + "/" +
                            c.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
                    } else null
                } else null

                // desc is left empty. actionCode and scheduleCode are the raw codes, for the
                // caller to map into labels.
                PowerScheduleEntry(
                    enabled = enabled,
                    desc = "",
                    actionCode = entry.ActionType,
                    scheduleCode = entry.DaySchedule,
                    time = time,
                    dateStr = dateStr
                )
            }
            PowerScheduleResult(scheduleEnabled = scheduleEnabled, entries = scheduleEntries)
        } catch (e: ApiTimeoutException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "getPowerScheduleStructured failed", e)
            null
        }
    }

    /** 切換電源排程的結果 */
    enum class TogglePowerScheduleResult {
        /**
         * UNSUPPORTED_SINGLE_ON_V1 comes from firmware below 5.1.0 when a single entry is
         * targeted. INVALID_SCHEDULE_NUMBER comes only from the newer path, when the target is not
         * a number or is out of range.
         */
        SUCCESS, FAILED, UNSUPPORTED_SINGLE_ON_V1, INVALID_SCHEDULE_NUMBER
    }

    /**
     * 切換電源排程的啟用狀態
     *
     * @param target "all" 表示全部，否則為排程編號 "1", "2", ...
     * @param enabled true=啟用, false=關閉
     * @return TogglePowerScheduleResult
     */
    fun togglePowerSchedule(target: String, enabled: Boolean): TogglePowerScheduleResult {
        val api = managerAPI ?: return TogglePowerScheduleResult.FAILED
        val httpSystem = api.httpSystem ?: return TogglePowerScheduleResult.FAILED

        return try {
            // A missing config or a missing entry list returns FAILED. An empty but present list
            // goes on, and with "all" it only changes the global flag.
            val powerScheduleConfig = translateBlockingTimeout {
                httpSystem.getPowerScheduleConfig(QtsHttpCancelController())
            } ?: return TogglePowerScheduleResult.FAILED

            val entries = powerScheduleConfig.func?.ownContent?.getScheduleboot?.Entry
                ?: return TogglePowerScheduleResult.FAILED

            // The firmware check chooses between per-entry enable calls and a full-list rewrite.
            // Both receive the config already fetched, so the global flags they use are those read
            // here.
            if (isPowerScheduleV2Supported()) {
                togglePowerScheduleV2(httpSystem, powerScheduleConfig, entries, target, enabled)
            } else {
                togglePowerScheduleV1(httpSystem, powerScheduleConfig, entries, target, enabled)
            }
        } catch (e: ApiTimeoutException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "togglePowerSchedule failed", e)
            TogglePowerScheduleResult.FAILED
        }
    }

    /** 判斷是否支援 5.1.0 電源排程 API (新版每筆 Name + enable/disable) */
    private fun isPowerScheduleV2Supported(): Boolean {
        // False whenever the session, the server or the firmware string is missing, so without a
        // session every schedule operation takes the pre-5.1.0 path.
        val session = BaseMainFrameWithSlideMenu.mSession ?: return false
        val server = session.server ?: return false
        val firmwareVersion = server.getFWversion() ?: return false
        // The comparison against "5.1.0" is delegated to QCL_FirmwareParserUtil.validNASFWversion,
        // with the session firmware string as the second argument.
        return QCL_FirmwareParserUtil.validNASFWversion("5.1.0", firmwareVersion)
    }

    private fun togglePowerScheduleV2(
        httpSystem: IQtsHttpSystem,
        powerScheduleConfig: PowerScheduleConfig,
        entries: List<PowerScheduleConfig.Entry>,
        target: String,
        enabled: Boolean
    ): TogglePowerScheduleResult {
        // 計算目標項目清單
        val targets: List<PowerScheduleConfig.Entry> = if (target != "all") {
            // The target is a one-based position in the fetched list, not the entry Name. "2"
            // selects entries[1]; "0", "3" on a two-entry list, or any non-number returns
            // INVALID_SCHEDULE_NUMBER.
            val index = target.toIntOrNull()?.minus(1)
                ?: return TogglePowerScheduleResult.INVALID_SCHEDULE_NUMBER
            if (index < 0 || index >= entries.size) {
                return TogglePowerScheduleResult.INVALID_SCHEDULE_NUMBER
            }
            listOf(entries[index])
        } else {
            entries
        }

        val enabledFlag = if (enabled) ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE

        // 5.1.0 之後版本: 每筆個別呼叫 enablePowerScheduleConfig_5_1_0
        for (entry in targets) {
            // Entries are switched one at a time, and the loop stops at the first failure or at an
            // entry without a Name. Entries handled before that keep their new state even though
            // FAILED is returned.
            val entryName = entry.Name ?: return TogglePowerScheduleResult.FAILED
            val params = ScheduleParams.ScheduleParamsEnable(entryName, enabledFlag)
            val success = translateBlockingTimeout {
                httpSystem.enablePowerScheduleConfig_5_1_0(params, QtsHttpCancelController())
            }
            if (!success) {
                return TogglePowerScheduleResult.FAILED
            }
        }

        // 同步全域 ScheduleEnabled flag
        // 規則: 若 target == "all" → 必設 ScheduleEnabled = 與 enabled 同向
        //       若 target 為單一條目 → 僅當 enabled=true 時需確保全域為 ON
        //       (啟用單條時若全域 OFF, 該條排程永不執行)
        val needSyncGlobal: ScheduleParams.Enabled? = when {
            target == "all" -> if (enabled) ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
            enabled -> ScheduleParams.Enabled.ENABLE
            else -> null
        }

        if (needSyncGlobal != null) {
            // The current flags come from the config read before the loop, defaulting to
            // ScheduleEnabled "1" and PostponeScheduleEnabled "0".
            val currentGlobalEnabled = powerScheduleConfig
                ?.func?.ownContent?.getScheduleboot?.ScheduleEnabled ?: "1"
            val currentPostpone = powerScheduleConfig
                ?.func?.ownContent?.getScheduleboot?.PostponeScheduleEnabled ?: "0"

            // 僅當需要變更時才呼叫 API (避免多餘請求)
            val needChange = (needSyncGlobal == ScheduleParams.Enabled.ENABLE && currentGlobalEnabled != "1") ||
                             (needSyncGlobal == ScheduleParams.Enabled.DISABLE && currentGlobalEnabled != "0")

            // Example: target "all", enabled true and a stored flag of "1" give needChange false,
            // so no request is sent. Enabled false with the same flag sends DISABLE. The postpone
            // flag is always resent unchanged.
            if (needChange) {
                val globalParams = ScheduleParams.ScheduleParamsGlobal(
                    needSyncGlobal,
                    if (currentPostpone == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
                )
                val globalResult = translateBlockingTimeout {
                    httpSystem.enableGlobalPowerScheduleConfig_5_1_0(globalParams, QtsHttpCancelController())
                }
                if (!globalResult) {
                    return TogglePowerScheduleResult.FAILED
                }
            }
        }

        return TogglePowerScheduleResult.SUCCESS
    }

    private fun togglePowerScheduleV1(
        httpSystem: IQtsHttpSystem,
        powerScheduleConfig: PowerScheduleConfig,
        entries: List<PowerScheduleConfig.Entry>,
        target: String,
        enabled: Boolean
    ): TogglePowerScheduleResult {
        // 5.1.0 之前版本: 僅支援 "all", 以現有清單重送並切換全域設定
        if (target != "all") {
            return TogglePowerScheduleResult.UNSUPPORTED_SINGLE_ON_V1
        }

        val enabledFlag = if (enabled) ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
        val currentGlobalPostpone = powerScheduleConfig
            ?.func?.ownContent?.getScheduleboot?.PostponeScheduleEnabled ?: "0"
        // The current entry list is resent unchanged. Only ScheduleEnabled follows the requested
        // state, while the postpone flag keeps its stored value and defaults to off.
        val params5Global = ScheduleParams.ScheduleParamsGlobal(
            enabledFlag,
            if (currentGlobalPostpone == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
        )

        val result = translateBlockingTimeout {
            httpSystem.editPowerScheduleConfig_before_5_1_0(entries, params5Global, QtsHttpCancelController())
        }

        return if (result) TogglePowerScheduleResult.SUCCESS else TogglePowerScheduleResult.FAILED
    }

    /**
     * 刪除電源排程
     *
     * 取現有清單 → 過濾 → editPowerScheduleConfig_before_5_1_0 重送
     *
     * @param target 刪除目標，可選值：
     *               "all" - 刪除所有排程
     *               "expired" - 僅刪除過期的單次排程
     *               數字字串 "1", "2", ... - 刪除指定編號的排程
     * @return true 表示刪除成功
     */
    fun deletePowerSchedule(target: String): Boolean {
        val api = managerAPI ?: return false
        val httpSystem = api.httpSystem ?: return false

        return try {
            val powerScheduleConfig = translateBlockingTimeout {
                httpSystem.getPowerScheduleConfig(QtsHttpCancelController())
            }
            // A missing config or entry list makes the method return false before anything is
            // written.
            val entries = powerScheduleConfig?.func?.ownContent?.getScheduleboot?.Entry ?: return false

            val entryList = entries.toMutableList()
            // "all" writes an empty list, and "expired" keeps everything except past one-time
            // entries. A number removes that one-based position, so "1" drops the first entry.
            // Out-of-range or non-numeric targets return false.
            val finalEntries: MutableList<PowerScheduleConfig.Entry> = when (target) {
                "all" -> mutableListOf()
                "expired" -> {
                    entryList.filter { !isExpiredOnetime(it) }.toMutableList()
                }
                else -> {
                    val index = target.toIntOrNull()?.minus(1) ?: return false
                    if (index < 0 || index >= entryList.size) return false
                    entryList.removeAt(index)
                    entryList
                }
            }

            // Both global flags are resent as read, defaulting to "1" and "0", so deleting entries
            // does not change whether scheduling is on.
            val currentEnabled = powerScheduleConfig.func?.ownContent?.getScheduleboot?.ScheduleEnabled ?: "1"
            val currentPostpone = powerScheduleConfig.func?.ownContent?.getScheduleboot?.PostponeScheduleEnabled ?: "0"

            val params5 = ScheduleParams.ScheduleParamsGlobal(
                if (currentEnabled == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE,
                if (currentPostpone == "1") ScheduleParams.Enabled.ENABLE else ScheduleParams.Enabled.DISABLE
            )

            // The Boolean from the list write is the method result. Other exceptions become false,
            // and ApiTimeoutException is rethrown.
            translateBlockingTimeout {
                httpSystem.editPowerScheduleConfig_before_5_1_0(finalEntries, params5, QtsHttpCancelController())
            }
        } catch (e: ApiTimeoutException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判斷排程項目是否為已過期的單次排程
     */
    private fun isExpiredOnetime(entry: PowerScheduleConfig.Entry): Boolean {
        // 僅判斷單次排程
        if (entry.DaySchedule != ScheduleParams.SCHEDULE_TYPE.ONETIME.code) return false

        // Entries without a numeric year, month or day are never treated as expired, so "expired"
        // deletion keeps them. A missing hour or minute counts as 00:00.
        return try {
            val year = entry.Year?.toIntOrNull() ?: return false
            val month = entry.Month?.toIntOrNull() ?: return false
            val day = entry.Day?.toIntOrNull() ?: return false
            val hour = entry.Hour?.toIntOrNull() ?: 0
            val min = entry.Min?.toIntOrNull() ?: 0

            val scheduleTime = Calendar.getInstance().apply {
                set(year, month - 1, day, hour, min, 0)
            }
            // Compared with the device's current time in the default time zone. An entry set for
            // one minute ago is expired, and one set a minute ahead is kept.
            scheduleTime.before(Calendar.getInstance())
        } catch (e: Exception) {
            false
        }
    }

    // ════════════════════════════════════════════════════════════
    // 私有工具方法
    // ════════════════════════════════════════════════════════════

    /** 字串電源動作名稱 → API POWER_ACTION */
    private fun mapPowerAction(action: String): ScheduleParams.POWER_ACTION? {
        // Names must match exactly, in lower case. Any other string, such as "Shutdown", gives
        // null and makes createPowerSchedule return false.
        return when (action) {
            "shutdown" -> ScheduleParams.POWER_ACTION.SHUTDOWN
            "restart" -> ScheduleParams.POWER_ACTION.RESTART
            "power_on" -> ScheduleParams.POWER_ACTION.TURN_ON_THE_SERVER
            "sleep" -> ScheduleParams.POWER_ACTION.SLEEP
            else -> null
        }
    }

    /** 字串重複模式 → API SCHEDULE_TYPE */
    private fun mapScheduleType(repeat: String): ScheduleParams.SCHEDULE_TYPE? {
        // Single days are three-letter lower-case abbreviations. An unknown repeat value gives
        // null, and createPowerSchedule then returns false.
        return when (repeat) {
            "once" -> ScheduleParams.SCHEDULE_TYPE.ONETIME
            "everyday" -> ScheduleParams.SCHEDULE_TYPE.EVERYDAY
            "weekday" -> ScheduleParams.SCHEDULE_TYPE.WEEKDAY
            "weekend" -> ScheduleParams.SCHEDULE_TYPE.WEEKEND
            "mon" -> ScheduleParams.SCHEDULE_TYPE.MON
            "tue" -> ScheduleParams.SCHEDULE_TYPE.TUE
            "wed" -> ScheduleParams.SCHEDULE_TYPE.WED
            "thu" -> ScheduleParams.SCHEDULE_TYPE.THU
            "fri" -> ScheduleParams.SCHEDULE_TYPE.FRI
            "sat" -> ScheduleParams.SCHEDULE_TYPE.SAT
            "sun" -> ScheduleParams.SCHEDULE_TYPE.SUN
            else -> null
        }
    }

    /** 格式化位元組為人類可讀字串（如 1.5 GB、256.0 MB） */
    private fun formatBytes(bytes: Long): String = Companion.formatBytes(bytes)

    /**
     * 取得儲存體使用狀況結構化資料
     *
     * @return StorageUsageResult 或 null
     */
    fun getStorageUsageStructured(): StorageUsageResult? {
        // Needs only the API, not the session. Each of the three list calls goes through
        // translateBlockingTimeout, and a null list counts as empty, so one missing list only
        // removes its part of the result.
        val api = managerAPI ?: return null

        return try {
            val pools = translateBlockingTimeout {
                api.getStorageSnapshotsPoolInfoList()
            } ?: emptyList()

            val volumes = translateBlockingTimeout {
                api.getStorageSnapshotsVolumeInfoList()
            } ?: emptyList()

            val diskVolumes = translateBlockingTimeout {
                api.getDiskVolumeInfo(null)
            } ?: emptyList()

            val entries = mutableListOf<StorageEntry>()

            // 所有 Pool
            pools.forEach { pool ->
                val used = pool.allocated_bytes.toLongOrNull() ?: 0L
                val total = pool.capacity_bytes.toLongOrNull() ?: 0L
                // Percent from byte counts: allocated 250 and capacity 1000 give 25.0. A
                // non-numeric or zero capacity gives 0.
                val pct = if (total > 0) (used.toDouble() * 100 / total).toFloat() else 0f
                // Display strings prefer the text the NAS provides, and fall back to formatBytes
                // only when that text is empty.
                val usedStr = pool.pool_allocated.ifEmpty { formatBytes(used) }
                val totalStr = pool.pool_capacity.ifEmpty { formatBytes(total) }
                entries.add(StorageEntry.Pool(pool.poolID, used, total, usedStr, totalStr, pct))
            }

            // 靜態磁碟區：將所有靜態卷（有標籤者）的容量與剩餘空間加總為一筆聚合項目。
            val staticDiskVolNos = diskVolumes
                .filter { it.isStatic }
                .mapNotNull { it.volNo }
                .toSet()
            // A volume joins the aggregate only when the disk volume list marks its number as
            // static and its label is neither blank nor "--".
            val staticVolumes = volumes.filter {
                staticDiskVolNos.contains(it.vol_no) && it.vol_label.trim().isNotEmpty() && it.vol_label.trim() != "--"
            }
            if (staticVolumes.isNotEmpty()) {
                // Example: capacities 100 and 300 with free space 40 and 60 give a total of 400,
                // used 300 and 75 percent. Unparseable sizes count as 0, and used is clamped at 0
                // if free space exceeds capacity.
                val totalCapacity = staticVolumes.sumOf { it.capacity_bytes.toLongOrNull() ?: 0L }
                val totalFree = staticVolumes.sumOf { it.freesize_bytes.toLongOrNull() ?: 0L }
                val usedBytes = (totalCapacity - totalFree).coerceAtLeast(0L)
                val pct = if (totalCapacity > 0) (usedBytes.toDouble() * 100 / totalCapacity).toFloat() else 0f
                entries.add(
                    StorageEntry.StaticVolumesAggregate(
                        usedBytes = usedBytes,
                        totalBytes = totalCapacity,
                        usedFormatted = formatBytes(usedBytes),
                        totalFormatted = formatBytes(totalCapacity),
                        usedPercent = pct
                    )
                )
            }

            StorageUsageResult(entries)
        } catch (e: ApiTimeoutException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "getStorageUsageStructured failed", e)
            null
        }
    }

    /**
     * 取得目前在線使用者結構化資料
     *
     * @param service 可選過濾服務 (e.g. "ssh", "smb")
     * @return OnlineUsersResult 或 null
     */
    suspend fun getOnlineUsersStructured(service: String? = null): OnlineUsersResult? {
        val api = managerAPI ?: return null
        // A null map from the helper makes the method return null, and a timeout throws
        // ApiTimeoutException.
        val userOnline = withApiTimeout { onlineUsersStructuredResult(api) } ?: return null

        // The online field may arrive as an array or as a list, and elements that are not maps are
        // dropped. Any other shape, including a missing key, gives an empty result rather than
        // null.
        @Suppress("UNCHECKED_CAST")
        val sharedOnlineUsers: List<HashMap<String, Any>> = when (val raw = userOnline["online"]) {
            is Array<*> -> raw.filterIsInstance<HashMap<*, *>>() as List<HashMap<String, Any>>
            is List<*> -> raw.filterIsInstance<HashMap<*, *>>() as List<HashMap<String, Any>>
            else -> return OnlineUsersResult(emptyList())
        }

        val sharedEntries = sharedOnlineUsers.mapNotNull { userMap ->
            val user = userMap["user"]?.toString() ?: "unknown"
            val ip = userMap["ip"]?.toString() ?: ""
            val type = userMap["type"]?.toString() ?: ""
            val survival = userMap["survival"]?.toString() ?: "0"
            val onlineDate = userMap["date"]?.toString() ?: ""
            val onlineTime = userMap["time"]?.toString() ?: ""

            // Service filtering is a case-insensitive substring match on type, so "ssh" matches
            // "SSH". Unlike the connection history, no alias map is used here.
            if (service != null && !type.contains(service, ignoreCase = true)) return@mapNotNull null

            // survival is in seconds. 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5
            // seconds, formatted "01:02:05". A non-numeric value shows "00:00:00".
            val survivalSeconds = survival.toLongOrNull() ?: 0L
            val hours = survivalSeconds / 3600
            val mins = (survivalSeconds % 3600) / 60
            val secs = survivalSeconds % 60
            val durationStr = "%02d:%02d:%02d".format(hours, mins, secs)
            val timestamp = "$onlineDate $onlineTime".trim()

            OnlineUserEntry(ip, user, type, durationStr, timestamp)
        }

        return OnlineUsersResult(sharedEntries)
    }

    /**
     * 日誌時間過濾用的區間（毫秒，含頭尾）與顯示標籤。
     */
    private data class TimeRange(
        val start: Long,
        val end: Long,
        val label: String
    ) {
        /**
         * Both ends are inclusive. An unparsed log time of 0 lies outside any range that starts
         * after the epoch.
         */
        fun contains(logTime: Long): Boolean = logTime in start..end
    }

    /**
     * 依最近幾小時或指定日期（yyyy-MM-dd）計算時間區間；有 startDate 時優先使用日期。
     */
    private fun resolveTimeRange(hours: Int, startDate: String?, endDate: String?): TimeRange {
        // startDate takes priority, and hours is ignored whenever it is given.
        if (startDate != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Dates use the yyyy-MM-dd pattern and are read as midnight in the default time zone.
            val startMs = sdf.parse(startDate)?.time ?: 0
            // The end is the last millisecond of the end day, 86,400,000 - 1 ms after its
            // midnight. Without endDate, the range covers just the start day.
            val endMs = if (endDate != null) (sdf.parse(endDate)?.time ?: 0L) + 86400000 - 1 else startMs + 86400000 - 1
            val label = if (endDate != null) "$startDate ~ $endDate" else startDate
            return TimeRange(startMs, endMs, label)
        }
        val now = System.currentTimeMillis()
        // Relative mode: hours = 24 gives a range from now minus 86,400,000 ms up to now, labelled
        // "hours:24".
        val cutoff = now - (hours * 60 * 60 * 1000L)
        return TimeRange(cutoff, now, "hours:$hours")
    }

    /**
     * 解析日誌 HashMap 中的 date + time 欄位，依 logDateTimePatterns 依序嘗試；皆失敗時回傳 0。
     */
    private fun parseLogDateTime(entry: HashMap<String, Any>): Long {
        val dateStr = entry["date"]?.toString() ?: ""
        val timeStr = entry["time"]?.toString() ?: ""
        val dateTime = "$dateStr $timeStr".trim()
        for (pattern in logDateTimePatterns) {
            try {
                // A null parse moves on to the next pattern through continue. A parse exception is
                // swallowed, so the next pattern is tried as well.
                return SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTime)?.time ?: continue
            } catch (_: Exception) { }
        }
        return 0L
    }

    /**
     * 檢查 NAS 連線失敗紀錄，分析帳號異常登入。
     *
     * 流程：
     * 1. 呼叫 getConnLog() 取得最近連線紀錄
     * 2. 若 connLogs == null → 回傳 null（API 失敗），Tool 回報 NAS 錯誤
     * 3. 過濾 action 包含 "fail" 的項目 + 時間區間過濾
     * 4. 依 user@ip 分組計數
     * 5. 篩選失敗次數 >= threshold 的帳號
     * 6. 回傳結構化資料
     */
    suspend fun checkLoginFailuresStructured(
        hours: Int = 168,
        threshold: Int = 1,
        startDate: String? = null,
        endDate: String? = null
    ): LoginFailureResult? {
        val api = managerAPI
        if (api == null) {
            DebugLog.log("NasCommandExecutor checkLoginFailures: managerAPI is null")
            return null
        }
        val mSession = BaseMainFrameWithSlideMenu.mSession
        if (mSession == null) {
            DebugLog.log("NasCommandExecutor checkLoginFailures: session is null")
            return null
        }

        // 1. 取得最近連線紀錄
        val connLogs = withApiTimeout { fetchLoginFailureConnLogs(api, mSession) }
        // Null here means the fetch failed. It is reported as null rather than as an empty result,
        // so the caller can tell an API error from having no failures.
        if (connLogs == null) {
            DebugLog.log("NasCommandExecutor checkLoginFailures: connLogs is null (API failed) → return null")
            return null
        }

        // 2. 時間區間過濾
        val timeRange = resolveTimeRange(hours, startDate, endDate)

        // 過濾失敗紀錄
        val failures = connLogs.filter { entry ->
            val action = entry["action"]?.toString() ?: ""
            val entryTime = parseLogDateTime(entry)
            // An entry counts as a failure when its action contains "fail" in any letter case,
            // such as "Login Fail" or "failed", and its parsed time lies in the range. Entries
            // whose time cannot be parsed are dropped.
            action.contains("fail", ignoreCase = true) && timeRange.contains(entryTime)
        }

        DebugLog.log("NasCommandExecutor checkLoginFailures: total=${connLogs.size}, failures=${failures.size}, range=${timeRange.label}")

        // 無失敗紀錄
        if (failures.isEmpty()) {
            return LoginFailureResult(
                emptyType = LoginFailureEmpty.NO_FAILURES,
                timeRangeLabel = timeRange.label
            )
        }

        // 3. 分組計數 (user@ip)
        val failureGroups = mutableMapOf<String, MutableList<HashMap<String, Any>>>()
        // The grouping key is "user @ ip", with "unknown" for a missing part, so the same user
        // from two addresses forms two groups.
        for (entry in failures) {
            val user = entry["user"]?.toString() ?: "unknown"
            val ip = entry["ip"]?.toString() ?: "unknown"
            val key = "$user @ $ip"
            failureGroups.getOrPut(key) { mutableListOf() }.add(entry)
        }

        // 4. 篩選高頻帳號
        val highFailureAccounts = failureGroups.entries
            .sortedByDescending { it.value.size }
            .filter { it.value.size >= threshold }

        // Groups are sorted by count, largest first, before filtering. With threshold 2 and groups
        // of 3, 1 and 2 failures, the result keeps 3 then 2. A threshold of 0 or below keeps every
        // group.
        if (highFailureAccounts.isEmpty()) {
            return LoginFailureResult(
                emptyType = LoginFailureEmpty.BELOW_THRESHOLD,
                timeRangeLabel = timeRange.label,
                threshold = threshold,
                totalFailures = failures.size
            )
        }

        // 5. 收集高頻帳號的個別 LogEntry
        val validKeys = highFailureAccounts.map { it.key }.toSet()
        // Detail entries keep the log order, not the group order, and are capped at 10 across all
        // qualifying groups.
        val relevantFailures = failures.filter { entry ->
            val user = entry["user"]?.toString() ?: "unknown"
            val ip = entry["ip"]?.toString() ?: "unknown"
            "$user @ $ip" in validKeys
        }.take(10)

        val entries = relevantFailures.map { entry ->
            val date = entry["date"]?.toString() ?: ""
            val time = entry["time"]?.toString() ?: ""
            val user = entry["user"]?.toString() ?: ""
            val ip = entry["ip"]?.toString() ?: ""
            val action = entry["action"]?.toString() ?: ""
            val service = entry["serv"]?.toString() ?: ""
            val desc = if (service.isNotEmpty()) "[$service] $action" else action
            LogEntry("$user @ $ip", desc, "$date $time".trim())
        }

        val section = LogSection("login_failure:${entries.size}", entries)
        // The summary lists every qualifying group, even those whose entries were cut by the
        // 10-entry cap, as "user @ ip — 3".
        val summary = highFailureAccounts.map { "${it.key} — ${it.value.size}" }
        return LoginFailureResult(section, summary)
    }

    // ════════════════════════════════════════════════════════════
    // 對外查詢
    // ════════════════════════════════════════════════════════════

    /**
     * 查詢連接歷史，支援可選的 startDate/endDate 及 serv 篩選。
     *
     * serv 欄位映射為 OS 服務代碼：
     *   SMB/CIFS → SAMBA, AFP→AFP, HTTP→HTTP, HTTPS→HTTPS,
     *   FTP→FTP, SSH→SSH, NFS→NFS, iSCSI→iSCSI
     */
    suspend fun checkLoginHistoryStructured(
        hours: Int = 168,
        service: String? = null,
        startDate: String? = null,
        endDate: String? = null
    ): LogSection? {
        val api = managerAPI ?: return null
        val mSession = BaseMainFrameWithSlideMenu.mSession ?: return null
        // A failed fetch gives an empty section headed "connection_history" without a count, while
        // a successful fetch always gives "connection_history:N". A timeout throws instead.
        val connLogs = withApiTimeout { fetchLoginHistoryConnLogs(api, mSession) } ?: return LogSection("connection_history", emptyList())

        // ── 時間區間過濾 ──
        val timeRange = resolveTimeRange(hours, startDate, endDate)

        // 依時間區間與服務過濾
        val filteredLogs = connLogs.filter { entry ->
            if (!timeRange.contains(parseLogDateTime(entry))) return@filter false
            // The service goes through matchesService, so a query of "smb" also matches entries
            // whose serv is SAMBA.
            if (service != null) {
                val serv = entry["serv"]?.toString() ?: ""
                matchesService(serv, service)
            } else true
        }

        // Only the first 10 matches are returned, and the header count is that capped number, not
        // the total that matched.
        val entries = filteredLogs.take(10).map { entry ->
            val date = entry["date"]?.toString() ?: ""
            val time = entry["time"]?.toString() ?: ""
            val user = entry["user"]?.toString() ?: ""
            val ip = entry["ip"]?.toString() ?: ""
            val action = entry["action"]?.toString() ?: ""
            val serv = entry["serv"]?.toString() ?: ""
            val desc = if (serv.isNotEmpty()) "[$serv] $action" else action
            LogEntry("$user @ $ip", desc, "$date $time".trim())
        }
        return LogSection("connection_history:${entries.size}", entries)
    }

    /**
     * 比對連線紀錄的服務代碼是否符合查詢的服務名稱。
     * 先以 serviceAliasMap 取得別名，找不到時直接用查詢的 service name，
     * 在服務代碼中做 case-insensitive contains 比對。
     */
    private fun matchesService(enumServ: String, queryService: String): Boolean {
        // The lookup uses the upper-cased query, so "smb" finds SAMBA and SMB. Upper-casing never
        // hits the "iSCSI" key, but "iscsi" falls back to itself and still matches
        // case-insensitively. Any unmapped name is matched as a plain substring.
        val aliases = serviceAliasMap[queryService.uppercase()] ?: listOf(queryService)
        return aliases.any { enumServ.contains(it, ignoreCase = true) }
    }

    companion object {
        private const val TAG = "NasCommandExecutor"

        /**
         * 單次 Manager API 呼叫的全域逾時（毫秒）。
         *
         * NAS 在網路品質差或處理大量資料時，Manager API 可能長時間未回應。
         * 此逾時保護經由 ManagerAPI 與 NAS 互動的指令，確保 AI 工具不會永久掛起。
         */
        const val API_CALL_TIMEOUT_MS = 60_000L

        /**
         * 執行 Manager API 呼叫並套用逾時保護。
         *
         * 若呼叫在 [API_CALL_TIMEOUT_MS] 內完成，回傳實際結果（可能為 null）。
         * 若逾時，拋出 [ApiTimeoutException]（呼叫端應特別攔截以回傳「NAS 回應超時」，
         * 而非與其他一般失敗混同）。
         */
        suspend fun <T> withApiTimeout(block: suspend () -> T): T {
            // 以完成旗標區分「block 回傳 null」與「逾時」
            var completed = false
            // withTimeoutOrNull returns null on timeout, yet block may also return null on its
            // own. completed is set only after block returns, so a null result with completed true
            // is passed back as a real value.
            val result = withTimeoutOrNull(API_CALL_TIMEOUT_MS) {
                val value = block()
                completed = true
                value
            }
            // A timeout becomes ApiTimeoutException, which callers can catch apart from ordinary
            // failures instead of treating it as an empty result.
            if (!completed) throw ApiTimeoutException()
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        /**
         * 執行阻塞的 Manager API 呼叫。
         *
         * 若 [block] 拋出例外且已耗時達 [API_CALL_TIMEOUT_MS]，轉為 [ApiTimeoutException]；
         * 否則原樣重新拋出。
         */
        fun <T> translateBlockingTimeout(block: () -> T): T {
            // Nothing interrupts block; the elapsed time is checked only after it throws. A call
            // that fails after 61 s becomes ApiTimeoutException, one that fails after 2 s rethrows
            // its own exception, and a slow call that succeeds returns normally.
            var timedOut = false
            val startMs = System.currentTimeMillis()
            try {
                return block()
            } catch (e: Exception) {
                val elapsed = System.currentTimeMillis() - startMs
                if (elapsed >= API_CALL_TIMEOUT_MS) timedOut = true
                if (timedOut) throw ApiTimeoutException()
                // 非逾時錯誤：重新拋出，讓呼叫端捕捉各自的 Exception。
                throw e
            }
        }

        /** 格式化位元組為人類可讀字串（如 1.5 GB、256.0 MB） */
        fun formatBytes(bytes: Long): String {
            // Zero and negative sizes return "0 B" at once, which also keeps log10 away from
            // non-positive input.
            if (bytes <= 0L) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // The unit index is the floor of log base 1024 of bytes. 1536 bytes gives about 1.06,
            // so index 1, and 1536 / 1024 formats as "1.5 KB" with the default locale's decimal
            // mark. Sizes of 1024^5 or more stay in TB.
            val digitGroup = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt()
            val index = digitGroup.coerceAtMost(units.size - 1)
            return String.format(Locale.getDefault(), "%.1f %s", bytes.toDouble() / Math.pow(1024.0, index.toDouble()), units[index])
        }
    }

}
