/*
 * Runs Wi-Fi setup of a NAS over a Bluetooth proxy link, plus a relay flow for captive-portal
 * sign-in, and reports progress to the UI through WifiState and RelayUiState flows. setApi makes
 * one of two API objects active. The authenticated path lists NICs from network-monitor data and
 * enables a wireless card. The unauthenticated path asks the NAS for its interface list and fails
 * over between candidates. Both paths then match the phone's current AP and judge region support
 * through a shared BtRegionSession; connect calls send credentials, wait 15 s and poll for a
 * verdict. selectedInterfaceName is the shared state every NAS call reads, so interface resolution
 * must run before matching, connecting or relaying.
 */
package com.zendavel.qmanagerhd.bluetooth.vm

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavel.bluetoothlibrary.util.HexUtils
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifStatusResult
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.apconnect.region.PhoneRegionResolver
import com.zendavel.qmanagerhd.apconnect.region.RegionCatalog
import com.zendavel.qmanagerhd.bluetooth.login.ApMatchPollPacing
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectResultMapper
import com.zendavel.qmanagerhd.bluetooth.login.BtQuickWifiClient
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectFailReason
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectVerdict
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectVerdictMapper
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiInterfaceList
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiInterfaceListMapper
import com.zendavel.qmanagerhd.bluetooth.login.CaptiveProbeWindow
import com.zendavel.qmanagerhd.bluetooth.login.RelayBleReconnectPolicy
import com.zendavel.qmanagerhd.bluetooth.login.RelayOrigin
import com.zendavel.qmanagerhd.bluetooth.login.RelaySettleWindow
import com.zendavel.qmanagerhd.bluetooth.login.RelaySignInMonitor
import com.zendavel.qmanagerhd.bluetooth.login.RelayUiState
import com.zendavel.qmanagerhd.bluetooth.login.WifiState
import com.zendavel.qmanagerhd.bluetooth.login.toShortcutWifiState
import com.zendavel.qmanagerhd.bluetooth.region.BtQuickRegionClient
import com.zendavel.qmanagerhd.bluetooth.region.BtRegionClient
import com.zendavel.qmanagerhd.bluetooth.region.BtRegionSession
import com.zendavel.qmanagerhd.bluetooth.region.BtRestRegionClient
import com.zendavel.qmanagerhd.common.ManagerBtApi
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils
import com.lanmetro.debugtools.DebugLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Every public entry that talks to the NAS launches on viewModelScope with Dispatchers.IO, so its
 * work is cancelled when the ViewModel is cleared, and results reach the UI only through the two
 * state flows.
 */
class BtWifiConfigVm : ViewModel() {
    /**
     * Authenticated API. setApi with the unauthenticated type clears it, and the status check
     * tries this one first.
     */
    var managerBtApi: ManagerBtApi? = null
    /**
     * Unauthenticated API. setApi with the authenticated type clears it, so at most one of the two
     * is non-null after any setApi call.
     */
    var managerBtAPIUnAuth: ManagerBtApiUnAuth? = null

    /**
     * The single relay poll job. Starting a new relay cancels the old one, and cancelRelay,
     * finishRelay and the relay's own terminal paths clear it.
     */
    private var relayJob: Job? = null
    /**
     * Monitor of the running sign-in phase, kept so onRelayGuideResumed can reach it; set when
     * Phase 1 starts and cleared only by cancelRelay and finishRelay.
     */
    @Volatile
    private var relayMonitor: RelaySignInMonitor? = null
    /**
     * Latched by prepareRelay, then handed back and cleared by cancelRelay or finishRelay; null
     * makes startRelaySignInMonitoring run the relay as a Shortcut.
     */
    @Volatile
    private var relayOrigin: RelayOrigin? = null
    /**
     * Set only when the unauthenticated match finds the NAS already on the phone's AP; setApi does
     * not reset it.
     */
    @Volatile
    private var relayShortcutSetup: WifiState.NeedSetupWifi? = null
    /**
     * True once the NAS answered the interface list with Available; decides whether
     * switchUnAuthWifiInterface re-queries the list before rotating.
     */
    @Volatile
    private var unAuthInterfaceListSupported: Boolean = false
    /**
     * Null until the first notifyWifiState. A StateFlow drops a value equal to its current one, so
     * publishing the same state twice in a row emits once.
     */
    private val _wifiState = MutableStateFlow<WifiState?>(null)
    /**
     * Poll budget shared by AP matching, card enabling (which uses one less) and both verdict
     * waits; with retryDelay that is up to about 29 × 3 s = 87 s of waiting per loop, plus request
     * time.
     */
    private val retryCount = 30
    private val retryDelay = 3_000L

    @Volatile
    private var selectedInterfaceName: String = "wlan100"
    /**
     * Ordered names that the unauthenticated failover walks through; every unauthenticated setApi
     * resets it to the single legacy entry.
     */
    @Volatile
    private var unAuthWifiCandidates: List<String> = LEGACY_UNAUTH_WIFI_CANDIDATES

    /**
     * Region judgement cached per API session. Its default comes from the phone's time-zone id
     * resolved against RegionCatalog.CODES, and both setApi overloads reset it so the next check
     * judges again.
     */
    private val regionSession = BtRegionSession { PhoneRegionResolver.resolve(PhoneRegionResolver.currentTimeZoneId(), RegionCatalog.CODES) }

    /**
     * Idle means no relay is running; isRelayActive and both relay teardown paths rely on that.
     */
    private val _relayState = MutableStateFlow<RelayUiState>(RelayUiState.Idle)
    /**
     * CONFLATED, so it holds at most one pending wake signal however often the guide resumes.
     */
    private val relayWake = Channel<Unit>(Channel.CONFLATED)
    /**
     * Used only by cancelRelay, to disconnect the phone's Wi-Fi on the interface in use.
     */
    private val quickWifiClient = BtQuickWifiClient()
    /**
     * Plain SSID, not hex, that the rejoin phase compares with the phone's SSID. Empty means no
     * target, which keeps both backOnTarget and offTarget false.
     */
    @Volatile
    private var relayTargetSsid: String = ""
    private val _relayRejoinOffTarget = MutableStateFlow(false)
    /**
     * Passed to the sign-in monitor on every poll. The pause and resume callbacks flip it while
     * the job keeps running.
     */
    @Volatile
    private var isRelayGuideForeground: Boolean = true

    // Region client for the authenticated flow, bound to the session id of the given API.
    private val restRegionClientOf: (ManagerBtApi) -> BtRegionClient = { api ->
        BtRestRegionClient({ api.httpSystem?.sid })
    }
    /**
     * Each call builds a new BtQuickRegionClient. Unlike the REST client, it takes no API object
     * or session id.
     */
    private val quickRegionClientOf: () -> BtRegionClient = { BtQuickRegionClient() }

    /**
     * The unauthenticated candidate list and support flag are left as they are, because only the
     * unauthenticated path reads them.
     */
    fun setApi(api: ManagerBtApi) {
        this.managerBtApi = api
        this.managerBtAPIUnAuth = null
        // Reset to default interface on session change
        this.selectedInterfaceName = "wlan100"
        regionSession.reset()
    }

    /**
     * Clears all unauthenticated interface state, so a new NAS starts from the legacy candidate
     * until resolveUnAuthWifiInterface probes it.
     */
    fun setApi(api: ManagerBtApiUnAuth) {
        this.managerBtAPIUnAuth = api
        this.managerBtApi = null
        // Session change: default to the legacy name until the real interface is probed
        this.selectedInterfaceName = "wlan100"
        this.unAuthWifiCandidates = LEGACY_UNAUTH_WIFI_CANDIDATES
        this.unAuthInterfaceListSupported = false
        regionSession.reset()
    }

    /**
     * Exposes the state flow as a read-only Flow. A new collector first receives the current
     * value, which is null before any check has run.
     */
    fun wifiState(): Flow<WifiState?> = _wifiState

    /**
     * Called from IO coroutines as well as the main thread; a StateFlow accepts value writes from
     * any thread.
     */
    fun notifyWifiState(state: WifiState) {
        DebugLog.log("notifyWifiState $state !")
        _wifiState.value = state
    }

    /**
     * BLE is verified first and Processing is published. Then the authenticated branch runs if
     * that API is set and returns; otherwise the unauthenticated branch runs. With neither API
     * set, only Processing is published.
     */
    fun checkNasWifiStatus() = viewModelScope.launch(Dispatchers.IO) {

        if (!checkBtState()) {
            notifyWifiState(WifiState.BtConnectFailed)
            return@launch
        }

        notifyWifiState(WifiState.Processing)
        managerBtApi?.also { api ->
            // Authenticated: pick and enable the Wi-Fi interface, judge region support once
            // (cached in regionSession), then match the phone's current AP.
            selectedInterfaceName = when (val resolution = resolveAndEnableWifi(api)) {
                is AuthWifiResolution.Resolved -> resolution.name
                // Both failure arms publish their state and return before the assignment
                // completes, so selectedInterfaceName keeps its previous value.
                AuthWifiResolution.NoInterface -> {
                    notifyWifiState(WifiState.NoWifiInterface)
                    return@launch
                }
                AuthWifiResolution.Failed -> {
                    notifyWifiState(WifiState.EnableWifiFailed)
                    return@launch
                }
            }

            // The REST client reads the sid through a lambda, so it sees the api's session id at
            // the time each request is made.
            regionSession.judgeOnce(restRegionClientOf(api))
            matchAndRoute(api)
            return@launch
        }

        managerBtAPIUnAuth?.also { api ->

            when (resolveUnAuthWifiInterface(api)) {
                // Region support is judged only after an interface resolves, so a NAS without
                // Wi-Fi never reaches the region query.
                UnAuthInterfaceResolution.Resolved -> regionSession.judgeOnce(quickRegionClientOf())
                UnAuthInterfaceResolution.NoInterface -> {
                    notifyWifiState(WifiState.NoWifiInterface)
                    return@launch
                }
                UnAuthInterfaceResolution.Failed -> {
                    notifyWifiState(WifiState.EnableWifiFailed)
                    return@launch
                }
            }

            matchAndRoute(api)
        }
    }

    /**
     * Applies a region chosen in the picker, then runs AP matching again on whichever API is set.
     * Both references are copied to locals first, so client choice and matching use the same API
     * even if setApi runs in between.
     */
    fun onRegionPicked(code: String) = viewModelScope.launch(Dispatchers.IO) {
        if (!checkBtState()) {
            notifyWifiState(WifiState.BtConnectFailed)
            return@launch
        }
        notifyWifiState(WifiState.Processing)
        val api = managerBtApi
        val unAuthApi = managerBtAPIUnAuth
        val client = when {
            api != null -> restRegionClientOf(api)
            unAuthApi != null -> quickRegionClientOf()
            else -> null
        }
        // No API, or a code that applyManual rejects, ends in GetWifiApFailed carrying the
        // session's current support flag.
        if (client == null || !regionSession.applyManual(client, code)) {
            notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
            return@launch
        }
        when {
            api != null -> matchAndRoute(api)
            unAuthApi != null -> matchAndRoute(unAuthApi)
        }
    }

    /**
     * Cancelling the picker publishes the same failure state the match would have reported.
     */
    fun onRegionPickCancelled() {
        notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
    }

    fun regionPickerCurrentCode(): String = regionSession.pickerCurrentCode()

    /**
     * Routes the authenticated flow by the phone's current AP. No security type gives
     * GetWifiApFailed, and so does an AP the NAS never lists within the retry budget. A listed
     * entry whose status is not "1" gives NeedSetupWifi; otherwise the connect verdict picks the
     * shortcut state.
     */
    private suspend fun matchAndRoute(api: ManagerBtApi) {
        val curr = getCurrentWifiInfo()
        // A null security type covers both a phone without Wi-Fi and a BSSID missing from the
        // phone's scan results.
        val securityType = curr.second ?: run {
            notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
            return
        }
        // The NAS list is queried by hex SSID, and the plain name goes in as ssidOri, so an entry
        // matching either field counts.
        val ssid = HexUtils.bytesToHexString(curr.first.toByteArray(Charsets.UTF_8)) ?: ""
        // With checkConnected = false, the first matching entry returns whatever its status, so
        // the status test below can tell setup from shortcut.
        val connectedData = findMatchingAp(api = api, ssid = ssid, ssidOri = curr.first, checkConnected = false)

        if (connectedData == null) {
            notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
            return
        }

        if (connectedData.status != "1") {
            notifyWifiState(WifiState.NeedSetupWifi(true, securityType, curr.first))
            return
        }

        // Already associated: run the same connect probe as the post-connect verify.
        val verdict = awaitConnectVerdict(api)
        DebugLog.log("BtWifiConfigVm: matchAndRoute(Auth) already connected, shortcut verdict=$verdict")
        notifyWifiState(verdict.toShortcutWifiState(isAuthenticated = true))
    }

    /**
     * Unauthenticated routing: the SSID check decides whether the NAS can see the AP, then
     * getWifiStatus decides between setup and the shortcut verdict.
     */
    private suspend fun matchAndRoute(api: ManagerBtApiUnAuth) {
        val curr = getCurrentWifiInfo()
        val securityType = curr.second ?: run {
            notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
            return
        }
        val ssid = HexUtils.bytesToHexString(curr.first.toByteArray(Charsets.UTF_8)) ?: ""

        // findMatchingAp may rotate selectedInterfaceName, so the status query below asks about
        // the interface that actually matched.
        when (findMatchingAp(api = api, ssid = ssid)) {
            UnAuthApMatch.NoInterface -> {
                notifyWifiState(WifiState.NoWifiInterface)
                return
            }

            UnAuthApMatch.NoUsableInterface -> {
                notifyWifiState(WifiState.EnableWifiFailed)
                return
            }

            UnAuthApMatch.NotFound -> {
                notifyWifiState(WifiState.GetWifiApFailed(regionSession.supported))
                return
            }

            UnAuthApMatch.Found -> Unit
        }

        // A null response makes isConnected false and routes to setup.
        val wifiStatus = api.getWifiStatus(selectedInterfaceName, QtsHttpCancelController())
        // The NAS reports the SSID hex-encoded.
        val isConnected = wifiStatus?.data?.ssid == ssid

        if (!isConnected) {
            notifyWifiState(WifiState.NeedSetupWifi(false, securityType, curr.first))
        } else {
            // The NAS is already on this phone's AP: latch the target and shortcut setup so a relay
            // can be armed from the shortcut.
            relayShortcutSetup = WifiState.NeedSetupWifi(false, securityType, curr.first)
            relayTargetSsid = curr.first
            val verdict = awaitConnectVerdict(api)
            DebugLog.log("BtWifiConfigVm: matchAndRoute(UnAuth) already connected, shortcut verdict=$verdict")
            notifyWifiState(verdict.toShortcutWifiState(isAuthenticated = false))
        }
    }

    /**
     * Reads the phone's current Wi-Fi from WifiManager. It returns the unquoted SSID and a
     * security type taken from the scan result with the same BSSID. Not connected (networkId -1)
     * or no WifiManager gives ("", null); connected but absent from scanResults gives (ssid,
     * null).
     */
    fun getCurrentWifiInfo(): Pair<String, WifiState.SecurityType?> {
        val context =  ManagerApplication.getGlobalApplicationContext()

        // 確保 WifiManager 不為空並取得當前網路
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val connInfo = wifiManager?.connectionInfo

        if (wifiManager != null && connInfo != null && connInfo.networkId != -1) {
            val ssid = connInfo.ssid.replace("\"", "") // 移除 SSID 字串中的引號
            val bssid = connInfo.bssid

            // 取得安全性協議
            // 匹配當前連接的 BSSID
            val scanResult = wifiManager.scanResults?.find { it.BSSID == bssid }

            // The checks are substring tests, so order matters. A transition AP advertising both
            // "WPA2" and "SAE" is reported as WPA2, and "WPA" is reached only without "WPA2":
            // "[WPA-PSK-TKIP][ESS]" gives WPA, while "[ESS]" alone gives Open.
            val securityType = scanResult?.capabilities?.let { caps ->
                when {
                    caps.contains("EAP") -> WifiState.SecurityType.EAP
                    caps.contains("WPA2") -> WifiState.SecurityType.WPA2
                    caps.contains("SAE") -> WifiState.SecurityType.WPA3
                    caps.contains("WPA") -> WifiState.SecurityType.WPA
                    caps.contains("WEP") -> WifiState.SecurityType.WEP
                    else -> WifiState.SecurityType.Open
                }
            }

            DebugLog.log("getCurrentWifiInfo ssid=$ssid, bssid=$bssid, capabilities=${scanResult?.capabilities}, securityType=${securityType}")

            return  Pair(ssid, securityType)
        }

        return  Pair("", null)
    }

    /**
     * Sends WPA2-PSK credentials, waits 15 s, then polls for a verdict. Connected gives
     * WifiConnected with the verdict's IP. A rejected request gives ConnectByWpa2PskFailed without
     * a reason; any other verdict gives it with the reason from toFailReason.
     */
    fun connectApByWpa2Psk(ssid: String, password: String) = viewModelScope.launch(Dispatchers.IO) {

        if (!checkBtState()) {
            notifyWifiState(WifiState.BtConnectFailed)
            return@launch
        }

        notifyWifiState(WifiState.Processing)

        // The SSID is sent as the hex string of its UTF-8 bytes; a null conversion becomes an
        // empty SSID.
        val hexSsid = HexUtils.bytesToHexString(ssid.toByteArray(Charsets.UTF_8)) ?: ""

        // Prioritize the authenticated API if available
        val api = managerBtApi ?: managerBtAPIUnAuth

        // Remember which API is used for the connected state
        val isAuthenticated = api is ManagerBtApi

        if (api == null) {
            DebugLog.log("connectApByWpa2Psk failed: No API instance!")
            notifyWifiState(WifiState.ConnectByWpa2PskFailed(ssid, password))
            return@launch
        }

        // A null result from either API counts as failure through the != true test below.
        val success = when (api) {
            is ManagerBtApi -> api.connectApByWpa2Psk(selectedInterfaceName, hexSsid, password)
            is ManagerBtApiUnAuth -> api.connectApByWpa2Psk(selectedInterfaceName, hexSsid, password)
            else -> false
        }

        if (success != true) {
            DebugLog.log("connectApByWpa2Psk failed! ssid=$ssid, hexSsid=$hexSsid")
            notifyWifiState(WifiState.ConnectByWpa2PskFailed(ssid, password))
        } else {
            // Gives the NAS time to associate before verification. The verdict loop then starts
            // with an immediate poll, so the worst case is 15 s plus one full verdict wait.
            delay(15_000)

            // Stage 3: Detect only
            val verdict = when (api) {
                is ManagerBtApi -> awaitConnectVerdict(api)
                is ManagerBtApiUnAuth -> awaitConnectVerdict(api)
                else -> BtWifiConnectVerdict.Failed
            }

            if (verdict is BtWifiConnectVerdict.Connected) {
                notifyWifiState(WifiState.WifiConnected(isAuthenticated, verdict.ip))
            } else {
                DebugLog.log("connectApByWpa2Psk: not connected, verdict=$verdict, ssid=$ssid")
                notifyWifiState(
                    WifiState.ConnectByWpa2PskFailed(ssid, password, verdict.toFailReason())
                )
            }
        }
    }

    /**
     * Same sequence as the WPA2 connect, without a password; failure states carry only the SSID
     * and, after verification, the reason.
     */
    fun connectApByOpen(ssid: String) = viewModelScope.launch(Dispatchers.IO) {

        if (!checkBtState()) {
            notifyWifiState(WifiState.BtConnectFailed)
            return@launch
        }

        notifyWifiState(WifiState.Processing)

        // Same hex conversion as the other connect calls; a null conversion sends an empty SSID.
        val hexSsid = HexUtils.bytesToHexString(ssid.toByteArray(Charsets.UTF_8)) ?: ""

        // Prioritize the authenticated API if available
        val api = managerBtApi ?: managerBtAPIUnAuth

        // Remember which API is used for the connected state
        val isAuthenticated = api is ManagerBtApi

        if (api == null) {
            DebugLog.log("connectApByOpen failed: No API instance!")
            notifyWifiState(WifiState.ConnectByOpenFailed(ssid))
            return@launch
        }

        val success = when (api) {
            is ManagerBtApi -> api.connectApByOpen(selectedInterfaceName, hexSsid)
            is ManagerBtApiUnAuth -> api.connectApByOpen(selectedInterfaceName, hexSsid)
            else -> false
        }

        if (success != true) {
            DebugLog.log("connectApByOpen failed! ssid=$ssid, hexSsid=$hexSsid")
            notifyWifiState(WifiState.ConnectByOpenFailed(ssid))
        } else {
            delay(15_000)

            // Stage 3: Detect only
            val verdict = when (api) {
                is ManagerBtApi -> awaitConnectVerdict(api)
                is ManagerBtApiUnAuth -> awaitConnectVerdict(api)
                else -> BtWifiConnectVerdict.Failed
            }

            if (verdict is BtWifiConnectVerdict.Connected) {
                notifyWifiState(WifiState.WifiConnected(isAuthenticated, verdict.ip))
            } else {
                DebugLog.log("connectApByOpen: not connected, verdict=$verdict, ssid=$ssid")
                notifyWifiState(WifiState.ConnectByOpenFailed(ssid, verdict.toFailReason()))
            }
        }
    }

    /**
     * The index arguments are ordinals of QBU_WifiConfigUtils enums. The authenticated call
     * receives only the CA text, while the unauthenticated one also receives the file name.
     */
    fun connectApByEap(
        ssid: String,
        username: String,
        password: String,
        eapTypeIndex: Int,
        phase2TypeIndex: Int,
        caFileName: String?,
        caFileUri: Uri?
    ) = viewModelScope.launch(Dispatchers.IO) {

        if (!checkBtState()) {
            notifyWifiState(WifiState.BtConnectFailed)
            return@launch
        }

        notifyWifiState(WifiState.Processing)

        // Stage 1: Prepare Data & Mapping
        val caData = getCaData(caFileUri)

        // Example: eapTypeIndex equal to WIFI_AUTH_METHOD.PEAP.ordinal maps to "PEAP"; any
        // unlisted method maps to "", which is sent as is.
        val eapTypeStr = when (eapTypeIndex) {
            QBU_WifiConfigUtils.WIFI_AUTH_METHOD.PEAP.ordinal -> "PEAP"
            QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.ordinal -> "TTLS"
            else -> ""
        }

        // Inner auth ordinals map the same way; MS_CHAP_V2 becomes "MSCHAPV2", and an unmatched
        // index becomes "".
        val phase2TypeStr = when (phase2TypeIndex) {
            QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.PAP.ordinal -> "PAP"
            QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.CHAP.ordinal -> "CHAP"
            QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP.ordinal -> "MSCHAP"
            QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP_V2.ordinal -> "MSCHAPV2"
            else -> ""
        }

        val hexSsid = HexUtils.bytesToHexString(ssid.toByteArray(Charsets.UTF_8)) ?: ""

        // Prioritize the authenticated API if available
        val api = managerBtApi ?: managerBtAPIUnAuth

        // Remember which API is used for the connected state
        val isAuthenticated = api is ManagerBtApi

        if (api == null) {
            DebugLog.log("connectApByEap failed: No API instance!")
            // Failure states echo every input back to the UI, including the CA file name and Uri.
            notifyWifiState(WifiState.ConnectByEapFailed(ssid, username, password, eapTypeIndex, phase2TypeIndex, caFileName, caFileUri))
            return@launch
        }

        // Stage 2: Execute Connection
        val connectSuccess = when (api) {
            is ManagerBtApi -> api.connectApByEap(selectedInterfaceName, hexSsid, eapTypeStr, username, password, phase2TypeStr, caData)
            is ManagerBtApiUnAuth -> api.connectApByEap(selectedInterfaceName, hexSsid, username, password, eapTypeStr, phase2TypeStr, caFileName, caData)
            else -> false
        }

        // Handle connection failure early
        if (connectSuccess != true) {
            DebugLog.log("connectApByEap failed! ssid=$ssid, hexSsid=$hexSsid")
            notifyWifiState(WifiState.ConnectByEapFailed(ssid, username, password, eapTypeIndex, phase2TypeIndex, caFileName, caFileUri))
            return@launch
        }

        // Same 15 s association wait as the other connect calls before the verdict loop.
        delay(15_000)

        // Stage 3: Detect only
        val verdict = when (api) {
            is ManagerBtApi -> awaitConnectVerdict(api)
            is ManagerBtApiUnAuth -> awaitConnectVerdict(api)
            else -> BtWifiConnectVerdict.Failed
        }

        if (verdict is BtWifiConnectVerdict.Connected) {
            notifyWifiState(WifiState.WifiConnected(isAuthenticated, verdict.ip))
        } else {
            DebugLog.log("connectApByEap: not connected, verdict=$verdict, ssid=$ssid")
            notifyWifiState(
                WifiState.ConnectByEapFailed(
                    ssid, username, password,
                    eapTypeIndex, phase2TypeIndex,
                    caFileName, caFileUri,
                    reason = verdict.toFailReason(),
                )
            )
        }
    }

    /**
     * Returns the CA certificate text, or null when no Uri is given or the file cannot be located.
     * content Uris are read through the ContentResolver. Other Uris are read from their path only
     * if that file exists, so a path whose file is gone yields null instead of a read.
     */
    private fun getCaData(caFileUri: Uri?): String? {
        val context = ManagerApplication.getGlobalApplicationContext()
        return when {
            // content:// (SAF picker / FileProvider)
            caFileUri != null && caFileUri.scheme == "content" -> try {
                context?.contentResolver?.openInputStream(caFileUri)
                    ?.use { it.bufferedReader().readText() }
            } catch (e: Exception) {
                DebugLog.log("getCaData: cannot read CA file: ${e.message}")
                null
            }
            // Any other Uri (e.g. a file:// temp file): read it through its local path.
            caFileUri != null -> caFileUri.path?.takeIf { it.isNotEmpty() }
                ?.let { File(it).takeIf { f -> f.exists() }?.readText() }
            else -> null
        }
    }

    /**
     * Tries up to retryCount - 1 = 29 times and returns on the first explicit true. false and null
     * both count as failure and are followed by retryDelay, so a card that never enables costs
     * about 29 × 3 s = 87 s plus request time before returning false.
     */
    private suspend fun enableWifiCard(api: ManagerBtApi, interfaceName: String): Boolean {
        repeat(retryCount - 1) {
            val enabled = api.setWifiCardState(interfaceName, true)
            if (enabled == true) {
                return true
            }
            delay(retryDelay)
        }

        return false
    }

    /**
     * Polls the NAS AP list up to retryCount times. A non-empty ssid narrows the query to that
     * SSID; an empty one fetches the whole list. An entry matches on hex ssid or plain ssidOri,
     * and with checkConnected it also needs status "1". Returns null after the last attempt, with
     * no trailing wait.
     */
    private suspend fun findMatchingAp(
        api: ManagerBtApi,
        ssid: String = "",
        ssidOri: String = "",
        checkConnected: Boolean = true
    ): WifiApList.ApData? {
        for (attempt in 1..retryCount) {
            val rttStart = SystemClock.elapsedRealtime()
            val apListRes: WifiApList? = if (ssid.isNotEmpty()) {
                api.getWifiApListBySsid(selectedInterfaceName, ssid)
            } else {
                api.getWifiApList(selectedInterfaceName)
            }
            val target = apListRes?.data?.find {
                (it.ssid == ssid || it.ssidOri == ssidOri) &&
                        (!checkConnected || it.status == "1")
            }
            if (target != null) {
                DebugLog.log("Wifi connected!")
                return target
            }

            // Skip the wait after the final attempt.
            if (attempt == retryCount) break

            // The request's duration and whether it returned a list are fed to the pacing, which
            // chooses the next wait.
            val rttMs = SystemClock.elapsedRealtime() - rttStart
            val nextDelay = ApMatchPollPacing.nextDelayMs(
                configuredMs = retryDelay,
                rttMs = rttMs,
                requestSucceeded = apListRes != null
            )
            DebugLog.log("Wifi may not be connected. Retry $attempt times, took=${rttMs}ms, next in ${nextDelay}ms")
            delay(nextDelay)
        }

        DebugLog.log("Retry limit reached. Wifi connection failed.")
        return null
    }

    /**
     * Polls checkSsidAuth on the selected interface, and only status_code "200" with err_code "0"
     * counts as Found. Any exception ends the search at once as NotFound. An unavailable interface
     * triggers rotation, and the search returns NoInterface when failover finds none on the NAS.
     */
    private suspend fun findMatchingAp(
        api: ManagerBtApiUnAuth,
        ssid: String
    ): UnAuthApMatch {
        // Whether the last attempt reported the selected interface as unavailable.
        var interfaceUnavailable = false
        for (attempt in 1..retryCount) {
            try {
                val rttStart = SystemClock.elapsedRealtime()
                val checkSsidAuthRes = api.checkSsidAuth(ssid, selectedInterfaceName, QtsHttpCancelController())
                if (checkSsidAuthRes.status_code == "200" && checkSsidAuthRes.err_code == "0") {
                    return UnAuthApMatch.Found
                }
                // Interface gone -> rotate to the next candidate; none left on the NAS -> give up.
                interfaceUnavailable = BtWifiInterfaceListMapper.isInterfaceUnavailable(checkSsidAuthRes)
                if (interfaceUnavailable) {
                    if (!switchUnAuthWifiInterface(api)) {
                        return UnAuthApMatch.NoInterface
                    }
                }
                // The flag is overwritten on every attempt. Once the budget runs out,
                // NoUsableInterface means the final attempt still saw an unavailable interface; an
                // earlier outage that later recovered gives NotFound.
                if (attempt == retryCount) break

                // Measured from before checkSsidAuth, so the time also includes any interface
                // switch made this round.
                val rttMs = SystemClock.elapsedRealtime() - rttStart
                val nextDelay = ApMatchPollPacing.nextDelayMs(
                    configuredMs = retryDelay,
                    rttMs = rttMs,
                    requestSucceeded = true
                )
                DebugLog.log("findMatchingAp: Wifi may not be connected. Retry $attempt times, took=${rttMs}ms, next in ${nextDelay}ms")
                delay(nextDelay)
            } catch (e: Exception) {
                DebugLog.log("findMatchingAp exception: ${e.message}")
                return UnAuthApMatch.NotFound
            }
        }
        return if (interfaceUnavailable) UnAuthApMatch.NoUsableInterface else UnAuthApMatch.NotFound
    }

    // Enumerate the NAS Wi-Fi interfaces for the unauthenticated flow and pick the first prioritized one;
    // falls back to the legacy name when the list is unsupported. Returns an outcome, never throws.
    private suspend fun resolveUnAuthWifiInterface(api: ManagerBtApiUnAuth): UnAuthInterfaceResolution {
        // Keeps the last mapped result so the exhausted case can tell NoInterface from
        // QueryFailed.
        var lastResult: BtWifiInterfaceList? = null
        // Up to 3 attempts, spaced by retryDelay.
        for (attempt in 1..3) {
            val result = api.getWifiInterfaceList(QtsHttpCancelController())
            val interfaces = BtWifiInterfaceListMapper.fromResult(result)
            lastResult = interfaces
            DebugLog.log("BtWifiConfigVm: getWifiInterfaceList attempt=$attempt result=${describe(interfaces)}")
            // Available and Unsupported both resolve at once. NoInterface and QueryFailed retry
            // with a delay only between attempts, so the worst case waits 2 × 3 s plus three
            // requests.
            when (interfaces) {
                is BtWifiInterfaceList.Available -> {
                    unAuthInterfaceListSupported = true
                    // The first prioritized name becomes the working interface; the rest stay as
                    // failover candidates.
                    unAuthWifiCandidates = prioritizeUnAuthCandidates(interfaces.names)
                    selectedInterfaceName = unAuthWifiCandidates.first()
                    DebugLog.log("BtWifiConfigVm: selected interface: $selectedInterfaceName (from NAS list)")
                    return UnAuthInterfaceResolution.Resolved
                }
                BtWifiInterfaceList.Unsupported -> {
                    // Unsupported also clears the support flag, so failover will not re-query a
                    // list the NAS cannot give.
                    unAuthInterfaceListSupported = false
                    unAuthWifiCandidates = LEGACY_UNAUTH_WIFI_CANDIDATES
                    selectedInterfaceName = unAuthWifiCandidates.first()
                    DebugLog.log("BtWifiConfigVm: interface list unsupported, fall back to $selectedInterfaceName")
                    return UnAuthInterfaceResolution.Resolved
                }
                BtWifiInterfaceList.NoInterface, BtWifiInterfaceList.QueryFailed ->
                    if (attempt < 3) delay(retryDelay)
            }
        }
        // Exhausted: a final NoInterface means the NAS has no wireless interface.
        DebugLog.log("BtWifiConfigVm: no usable wifi interface on uninitialized NAS, last=${lastResult?.let { describe(it) }}")
        // Only the final attempt counts. QueryFailed, QueryFailed, NoInterface gives NoInterface;
        // NoInterface, NoInterface, QueryFailed gives Failed.
        return when (lastResult) {
            BtWifiInterfaceList.NoInterface -> UnAuthInterfaceResolution.NoInterface
            else -> UnAuthInterfaceResolution.Failed
        }
    }

    // Failover: when the list is supported, re-query it first so removed NICs are skipped, then move to the
    // next candidate via BtWifiInterfaceListMapper. Returns false only when the NAS reports no interface.
    private suspend fun switchUnAuthWifiInterface(api: ManagerBtApiUnAuth): Boolean {
        // Without list support there is nothing to refresh, so rotation uses the stored
        // candidates.
        if (unAuthInterfaceListSupported) {
            val result = api.getWifiInterfaceList(QtsHttpCancelController())
            val refreshed = BtWifiInterfaceListMapper.fromResult(result)
            DebugLog.log("BtWifiConfigVm: re-query getWifiInterfaceList result=${describe(refreshed)}")
            // Available replaces the candidate list. QueryFailed and Unsupported keep the stored
            // list and still rotate through it.
            when (refreshed) {
                is BtWifiInterfaceList.Available -> unAuthWifiCandidates = prioritizeUnAuthCandidates(refreshed.names)
                BtWifiInterfaceList.NoInterface -> return false
                BtWifiInterfaceList.QueryFailed, BtWifiInterfaceList.Unsupported -> Unit
            }
        }
        // When nextCandidate has nothing to offer, the current name stays selected and true is
        // returned, so the caller keeps polling the same interface.
        val next = BtWifiInterfaceListMapper.nextCandidate(unAuthWifiCandidates, selectedInterfaceName)
            ?: return true
        DebugLog.log("BtWifiConfigVm: interface $selectedInterfaceName not available, switch to $next (candidates=$unAuthWifiCandidates)")
        selectedInterfaceName = next
        return true
    }

    /**
     * Ordering comes entirely from BtWifiInterfaceListMapper.prioritize; this wrapper only logs
     * the before and after lists.
     */
    private fun prioritizeUnAuthCandidates(names: List<String>): List<String> {
        val prioritized = BtWifiInterfaceListMapper.prioritize(names)
        DebugLog.log("BtWifiConfigVm: wifi candidates = $names -> prioritized $prioritized")
        return prioritized
    }

    /**
     * Log text: Available with its names, otherwise the simple class name of the result object.
     */
    private fun describe(list: BtWifiInterfaceList): String = when (list) {
        is BtWifiInterfaceList.Available -> "Available${list.names}"
        else -> list::class.java.simpleName
    }

    // Post-connect verify (authenticated): poll getNetworkMonitorData until CaptiveProbeWindow settles a
    // verdict, capped by retryCount and NETWORK_MONITOR_TIMEOUT_MS.
    private suspend fun awaitConnectVerdict(api: ManagerBtApi): BtWifiConnectVerdict {
        // startTime caps wall-clock time. The loop ends on a settled verdict, the 90 s cap or the
        // 30th poll, whichever comes first; the last two return probe.fallback().
        val startTime = SystemClock.elapsedRealtime()
        val probe = CaptiveProbeWindow(CAPTIVE_PROBE_WAIT_MS)
        for (attempt in 1..retryCount) {
            val networkMonitorData: NetworkMonitor? = api.getNetworkMonitorData()
            // The verdict is read for selectedInterfaceName only; other interfaces in the monitor
            // data are ignored.
            val verdict = BtWifiConnectVerdictMapper.fromNetworkMonitor(networkMonitorData, selectedInterfaceName)
            // NotYet polls skip this detailed line and log only the generic retry message below.
            if (verdict !is BtWifiConnectVerdict.NotYet) {
                val iface = networkMonitorData?.interfaceList?.firstOrNull {
                    it.interfaceName == selectedInterfaceName
                }
                DebugLog.log(
                    "BtWifiConfigVm: awaitConnectVerdict(Auth) if=$selectedInterfaceName" +
                        ", ap_status=${iface?.apStatus}, ncsi=${iface?.ncsi}, verdict=$verdict"
                )
            }

            // Non-null once the probe window has settled a verdict.
            val stable = probe.onPoll(verdict, SystemClock.elapsedRealtime())
            if (stable != null) {
                // Identity comparison: the window returned something other than this poll's
                // verdict, meaning its fallback after CAPTIVE_PROBE_WAIT_MS.
                if (verdict !== stable) {
                    DebugLog.log("BtWifiConfigVm: NCSI probe still pending after ${CAPTIVE_PROBE_WAIT_MS}ms, fall back to $stable")
                }
                return stable
            }

            // Checked after the probe, so a poll that settles right at the cap still returns its
            // verdict. With 3 s waits plus request time, 30 polls can run past 90 s, and then this
            // check ends the loop first.
            if (SystemClock.elapsedRealtime() - startTime > NETWORK_MONITOR_TIMEOUT_MS) {
                DebugLog.log("Get network ip failed and timeout reached.")
                return probe.fallback()
            }

            DebugLog.log("Get network ip failed. May not be connected yet. Retry $attempt times...")
            delay(retryDelay)
        }
        return probe.fallback()
    }

    // Post-connect verify (unauthenticated): poll getWifiStatus and let RelaySettleWindow, then
    // CaptiveProbeWindow, settle the verdict; a relay still settling when polling runs out -> CaptivePortal.
    private suspend fun awaitConnectVerdict(api: ManagerBtApiUnAuth): BtWifiConnectVerdict {
        // Two windows per wait. The relay window is consulted first on every poll, and the probe
        // window only when the relay window has not settled.
        val stabilization = CaptiveProbeWindow(CAPTIVE_PROBE_WAIT_MS)
        val relaySettle = RelaySettleWindow()
        for (attempt in 1..retryCount) {
            // A fresh cancel controller per request; a null response is passed to the mapper as
            // is.
            val wifiStatusRes = api.getWifiStatus(
                ifname = selectedInterfaceName,
                cancelController = QtsHttpCancelController()
            )
            val verdict = BtWifiConnectVerdictMapper.fromWifiStatus(wifiStatusRes)
            DebugLog.log(
                "BtWifiConfigVm: awaitConnectVerdict(UnAuth) err_code=${wifiStatusRes?.err_code}" +
                    ", ncsi=${wifiStatusRes?.data?.ncsi}" +
                    ", apsta(ap_supported=${wifiStatusRes?.data?.apsta?.ap_supported}" +
                    ", mode=${wifiStatusRes?.data?.apsta?.mode}" +
                    ", state=${wifiStatusRes?.data?.apsta?.latest_result?.state}" +
                    ", reason=${wifiStatusRes?.data?.apsta?.latest_result?.reason})" +
                    ", verdict=$verdict"
            )

            // The relay settle window takes priority over the NCSI probe window.
            relaySettle.onPoll(verdict, SystemClock.elapsedRealtime())?.let { settled ->
                DebugLog.log("BtWifiConfigVm: relay still undetermined after 30000ms, fall back to $settled")
                return settled
            }
            // Same settling rule as the authenticated wait, but there is no wall-clock cap here;
            // retryCount alone bounds the loop.
            val stable = stabilization.onPoll(verdict, SystemClock.elapsedRealtime())
            if (stable != null) {
                if (verdict !== stable) {
                    DebugLog.log("BtWifiConfigVm: NCSI probe still pending after ${CAPTIVE_PROBE_WAIT_MS}ms, fall back to $stable")
                }
                return stable
            }

            DebugLog.log("Get network ip failed. May not be connected yet. Retry $attempt times...")
            delay(retryDelay)
        }
        // Exhausted while a relay observation is still standing: settle it as CaptivePortal.
        if (relaySettle.isSettling) {
            DebugLog.log("BtWifiConfigVm: relay still undetermined when polling ran out, fall back to CaptivePortal")
            return BtWifiConnectVerdict.CaptivePortal
        }
        return stabilization.fallback()
    }

    /**
     * Maps a verdict that is not Connected to the reason attached to a failure state.
     * CaptivePortal and RelayReady get their own reasons; every other verdict, such as Failed or
     * NotYet, is GENERIC.
     */
    private fun BtWifiConnectVerdict.toFailReason(): BtWifiConnectFailReason = when (this) {
        BtWifiConnectVerdict.CaptivePortal -> BtWifiConnectFailReason.CAPTIVE_PORTAL
        BtWifiConnectVerdict.RelayReady -> BtWifiConnectFailReason.CAPTIVE_PORTAL_RELAY
        else -> BtWifiConnectFailReason.GENERIC
    }

    /**
     * Returns true at once unless the connector reports state 0. In that case it publishes
     * BtReconnecting and tries one GATT reconnect, succeeding only on Result.Connected. Callers
     * publish BtConnectFailed on false, which replaces BtReconnecting.
     */
    private suspend fun checkBtState(): Boolean {
        // 0: BLE disconnected
        if (ProxyCmdConnector.instance.crtConnectionState == 0) {
            notifyWifiState(WifiState.BtReconnecting)
            return ProxyCmdConnector.instance.reconnectGatt() is ProxyCmdConnector.Result.Connected
        }

        return true
    }

    // Returns the Wi-Fi interface to operate on: enumerate all NAS NICs, prioritize wireless-looking names,
    // and use the first one that is already enabled or can be enabled. No wireless-looking interface ->
    // NoInterface; unobtainable list or none enabled -> Failed.
    private suspend fun resolveAndEnableWifi(api: ManagerBtApi): AuthWifiResolution {
        // A null interface list returns Failed from inside the try, and any exception from the
        // call or the mapping also becomes Failed.
        val nicNames: List<String> = try {
            val monitor: NetworkMonitor? = api.getNetworkMonitorData()
            val interfaceList = monitor?.interfaceList
            if (interfaceList == null) {
                DebugLog.log("BtWifiConfigVm: getNetworkMonitorData returned no interface list")
                return AuthWifiResolution.Failed
            }
            // Null entries and empty names are dropped: [eth0, null, "", wlan0] becomes [eth0,
            // wlan0].
            interfaceList.mapNotNull { it?.interfaceName?.takeIf { name -> name.isNotEmpty() } }
        } catch (e: Exception) {
            DebugLog.log("BtWifiConfigVm: getNetworkMonitorData failed: ${e.message}")
            return AuthWifiResolution.Failed
        }
        DebugLog.log("BtWifiConfigVm: NIC list = $nicNames")

        // Wireless-looking names only; enabling a non-wireless NIC fails and falls through.
        val candidates = nicNames.filter {
            it.startsWith(WIFI_INTERFACE_NAME_PREFIX, ignoreCase = true) || it == "wlan100"
        }
        // The same prioritize used by the unauthenticated path orders the candidates here.
        val ordered = BtWifiInterfaceListMapper.prioritize(candidates)
        DebugLog.log("BtWifiConfigVm: wifi candidates = $candidates -> prioritized $ordered")
        if (ordered.isEmpty()) {
            DebugLog.log("BtWifiConfigVm: no wifi-like interface found on NAS")
            return AuthWifiResolution.NoInterface
        }

        var selected: String? = null
        // Tries interfaces in priority order. An already enabled one wins at once, and unknown
        // state (null) is skipped without an enable attempt. A disabled one goes through
        // enableWifiCard, which can take about 87 s before the loop moves on.
        for (name in ordered) {
            val enabled = api.isWifiCardEnabled(name)
            DebugLog.log("BtWifiConfigVm: isWifiCardEnabled($name) = $enabled")
            when {
                // State unknown: skip this interface.
                enabled == null -> Unit
                enabled == true -> {
                    DebugLog.log("BtWifiConfigVm: selected interface: $name (already enabled)")
                    return AuthWifiResolution.Resolved(name)
                }
                // As a when condition, enableWifiCard runs only when the state is false, and its
                // success breaks out with that name.
                enableWifiCard(api, name) -> { selected = name; break }
                else -> DebugLog.log("BtWifiConfigVm: interface $name exists but enable failed; trying next")
            }
        }

        if (selected == null) {
            DebugLog.log("BtWifiConfigVm: no usable wifi interface among $ordered")
            return AuthWifiResolution.Failed
        }
        DebugLog.log("BtWifiConfigVm: selected interface: $selected (enabled now)")
        return AuthWifiResolution.Resolved(selected)
    }

    // Watch relayState.
    fun relayState(): StateFlow<RelayUiState> = _relayState.asStateFlow()

    /**
     * Any state other than Idle counts as active, including SignedIn, Rejoining and TimedOut.
     */
    fun isRelayActive(): Boolean = _relayState.value != RelayUiState.Idle

    // Latch the origin and, for Apply, the target SSID of the failed state so the relay polling knows
    // what to re-associate to.
    fun prepareRelay(origin: RelayOrigin) {
        // A Shortcut keeps whatever target was latched earlier, normally by the unauthenticated
        // matchAndRoute. An Apply whose failure state carries no SSID also keeps it.
        relayOrigin = origin
        (origin as? RelayOrigin.Apply)?.let { apply ->
            targetSsidOf(apply.failedState)?.let { relayTargetSsid = it }
        }
        DebugLog.log("BtWifiConfigVm: relay prepared, origin=${origin.label()}, hasTargetSsid=${relayTargetSsid.isNotEmpty()}")
    }

    // Start monitoring the captive-portal sign-in through the unauthenticated API.
    fun startRelaySignInMonitoring() {
        // Relay polling needs the unauthenticated API; with only the authenticated one set,
        // nothing starts and the relay state is untouched.
        val api = managerBtAPIUnAuth ?: run {
            DebugLog.log("BtWifiConfigVm: startRelaySignInMonitoring ignored: no unauthenticated API")
            return
        }
        // No origin latched -> Shortcut.
        val origin = relayOrigin ?: RelayOrigin.Shortcut
        // A new relay session begins: stop the previous one.
        relayJob?.cancel()
        // Start in the foreground and publish Detecting before the job starts.
        isRelayGuideForeground = true
        setRelayState(RelayUiState.Detecting)
        // A fresh reconnect policy per session, so failure counters from an earlier relay do not
        // carry over.
        val policy = RelayBleReconnectPolicy()
        // The API and origin are captured here, so a later prepareRelay or setApi does not change
        // the running job.
        relayJob = viewModelScope.launch(Dispatchers.IO) {
            runRelaySignIn(api, origin, policy)
        }
    }

    // Called when the relay guide returns to the foreground.
    fun onRelayGuideResumed() {
        // The monitor is told first, then the wake signal cuts short any poll wait in progress.
        isRelayGuideForeground = true
        relayMonitor?.onResumed()
        // Cut an in-flight poll wait short. CONFLATED -> harmless when no one is waiting.
        relayWake.trySend(Unit)
    }

    // No state change: the relay poll keeps running in the background.
    fun onRelayGuidePaused() {
        isRelayGuideForeground = false
    }

    // Cancel the relay poll, reset the relay UI to Idle and return the cleared origin (null when no relay was
    // active). In the unauthenticated flow the phone's target network is also released (best-effort).
    fun cancelRelay(): RelayOrigin? {
        // Called from outside the job, the cancel takes effect at the job's next suspension point.
        relayJob?.cancel()
        relayJob = null
        relayMonitor = null
        _relayRejoinOffTarget.value = false
        val origin = relayOrigin
        relayOrigin = null
        setRelayState(RelayUiState.Idle)
        DebugLog.log("BtWifiConfigVm: relay cancelled, origin=${origin?.label()}")
        // The interface name is captured before launching, so the disconnect targets the interface
        // in use at cancel time even if the selection changes later.
        if (managerBtAPIUnAuth != null) {
            val ifName = selectedInterfaceName
            viewModelScope.launch(Dispatchers.IO) { quickWifiClient.disconnectWifi(ifName) }
        }
        return origin
    }

    // The shortcut setup template latched when the NAS was found already on the phone's AP.
    fun relayShortcutSetup(): WifiState.NeedSetupWifi? = relayShortcutSetup

    // Configuring QNAP's Wi-Fi name; blank before a relay target is latched.
    fun relayTargetSsid(): String = relayTargetSsid

    // True while the relay rejoin poll sees the phone on a known network that is NOT the target.
    // Reset by cancelRelay / finishRelay.
    fun relayRejoinOffTarget(): StateFlow<Boolean> = _relayRejoinOffTarget.asStateFlow()

    // Terminal: stop polling, reset the relay UI to Idle and return the cleared relay origin.
    fun finishRelay(): RelayOrigin? {
        // Unlike cancelRelay, this leaves the phone's network alone. When called from inside the
        // relay job, relayJob.cancel() cancels that very job, yet the code after it still runs
        // until the next suspension point; callers do only non-suspending work after it, so that
        // work completes.
        relayJob?.cancel()
        relayJob = null
        relayMonitor = null
        _relayRejoinOffTarget.value = false
        val origin = relayOrigin
        relayOrigin = null
        setRelayState(RelayUiState.Idle)
        return origin
    }

    // Phase 1: ensure BLE, query the NAS, and stop the poll once the monitor declares
    // the sign-in complete (SignedIn) or gives up (TimedOut).
    private suspend fun runRelaySignIn(
        api: ManagerBtApiUnAuth,
        origin: RelayOrigin,
        blePolicy: RelayBleReconnectPolicy
    ) {
        // Published so onRelayGuideResumed can reach the live monitor, which receives the start
        // time here and later timestamps through onPoll.
        val monitor = RelaySignInMonitor(SystemClock.elapsedRealtime())
        relayMonitor = monitor
        var lastRelayLogLine: String? = null
        var lastPollOk = false
        // Counts null status responses; read only by the end-of-phase log.
        var failedQueries = 0
        var lastPollAtMs = SystemClock.elapsedRealtime()

        // Query the NAS while BLE is up; when it is not, poll with no result.
        var wifiState: GetWifStatusResult? = null
        // The very first poll is immediate.
        when (ensureRelayBle(blePolicy)) {
            RelayBleCheck.Connected -> {
                wifiState = api.getWifiStatus(selectedInterfaceName, QtsHttpCancelController())
                lastPollOk = wifiState != null
                if (wifiState == null) failedQueries++
            }
            RelayBleCheck.Unavailable -> Unit // BT off or in reconnect backoff: hold, throttled retry
            // A verify failure ends the whole relay before any poll is judged.
            RelayBleCheck.VerifyFailed -> { onRelayBleVerifyFailed(); return }
        }
        while (true) {
            // A null wifiState, from BLE being unavailable or a failed query, yields no IP, so
            // this poll reaches the monitor as not online.
            val signedInIp = BtWifiConnectVerdictMapper.signedInIpOf(wifiState)
            // The foreground flag is read on every poll, so the monitor sees pause and resume
            // changes as they happen.
            val pollResult = monitor.onPoll(signedInIp, SystemClock.elapsedRealtime(), isRelayGuideForeground)
            // Dedup: log only on change.
            val ap = wifiState?.data?.apsta
            val logLine = "err_code=${wifiState?.err_code}, wpa_state=${wifiState?.data?.wpa_state}" +
                ", ncsi=${wifiState?.data?.ncsi}, mode=${ap?.mode}, state=${ap?.latest_result?.state}" +
                ", online=${signedInIp != null}, foreground=${isRelayGuideForeground}" +
                ", satisfiedInBackground=${monitor.isSatisfiedInBackground}" +
                ", result=${pollResult::class.java.simpleName}"
            if (logLine != lastRelayLogLine) {
                DebugLog.log("BtWifiConfigVm: relay sign-in poll: $logLine")
                lastRelayLogLine = logLine
            }
            // One outcome per poll. SignedIn: show the "signed in" hint briefly, then rejoin. TimedOut:
            // expire the relay UI. Detecting: wait for the next poll, cut short when the guide resumes.
            if (pollResult !is RelaySignInMonitor.Result.Detecting) {
                DebugLog.log("BtWifiConfigVm: relay sign-in ended: ${pollResult::class.java.simpleName}, failedQueries=$failedQueries")
            }
            when (pollResult) {
                is RelaySignInMonitor.Result.SignedIn -> {
                    setRelayState(RelayUiState.SignedIn)
                    // The 2 s hint suspends, so a cancelRelay during it stops the relay before
                    // Phase 2.
                    delay(RELAY_SIGNED_IN_HINT_MS)
                    break
                }
                // TimedOut returns without Phase 2; the relay UI stays on TimedOut until the
                // caller cancels or finishes.
                RelaySignInMonitor.Result.TimedOut -> {
                    setRelayState(RelayUiState.TimedOut)
                    return
                }
                RelaySignInMonitor.Result.Detecting -> {
                    // The fetch already consumed rttMs of the gap, so the pacing shrinks the extra wait.
                    val rttMs = SystemClock.elapsedRealtime() - lastPollAtMs
                    val nextDelay = ApMatchPollPacing.nextDelayMs(
                        configuredMs = retryDelay,
                        rttMs = rttMs,
                        requestSucceeded = lastPollOk
                    )
                    // Returns early when onRelayGuideResumed has signalled.
                    awaitNextRelayPoll(nextDelay)
                }
            }
            // Reset before the next query, so the next Detecting gap is measured from this point,
            // query time included.
            lastPollAtMs = SystemClock.elapsedRealtime()
            // (Re)ensure BLE then query; leave wifiState null when BT is off so onPoll sees poll-fail.
            when (ensureRelayBle(blePolicy)) {
                RelayBleCheck.Connected -> {
                    wifiState = api.getWifiStatus(selectedInterfaceName, QtsHttpCancelController())
                    lastPollOk = wifiState != null
                    if (wifiState == null) failedQueries++
                }
                // Unlike the first poll, a BLE outage here clears the previous response, so an
                // earlier online result cannot report sign-in again.
                RelayBleCheck.Unavailable -> { wifiState = null; lastPollOk = false }
                RelayBleCheck.VerifyFailed -> { onRelayBleVerifyFailed(); return }
            }
        }

        // Reached only through the SignedIn break.
        runRelayRejoin(api, origin, blePolicy)
    }

    // Phase 2: after sign-in, poll until the phone is back on the target Wi-Fi and the NAS is online,
    // then finish. A RELAY_REJOIN_TIMEOUT_MS window closes with RelayRejoinFailed.
    private suspend fun runRelayRejoin(
        api: ManagerBtApiUnAuth,
        origin: RelayOrigin,
        blePolicy: RelayBleReconnectPolicy
    ) {
        // From here the UI shows Rejoining, and _relayRejoinOffTarget is refreshed on every round.
        setRelayState(RelayUiState.Rejoining)
        // Example: started at elapsedRealtime 1,000,000 ms, the deadline is 1,120,000 ms, and the
        // loop runs while now minus deadline is negative.
        val deadline = SystemClock.elapsedRealtime() + RELAY_REJOIN_TIMEOUT_MS
        var phoneSsid = ""
        var lastRelayLogLine: String? = null
        var lastPollOk = false
        // Off-target iff the phone sits on a known SSID that isn't ours; offline/unknown is NOT off-target.
        var offTarget = false
        var lastPollAtMs = SystemClock.elapsedRealtime()
        var wifiState: GetWifStatusResult? = null
        while (SystemClock.elapsedRealtime() - deadline < 0) {
            // Cleared each round, so a BLE outage leaves no online IP from the previous poll.
            wifiState = null
            // The phone SSID is read from WifiManager each round; it is "" when the phone is not
            // on Wi-Fi.
            phoneSsid = getCurrentWifiInfo().first
            when (ensureRelayBle(blePolicy)) {
                RelayBleCheck.Connected -> {
                    wifiState = api.getWifiStatus(selectedInterfaceName, QtsHttpCancelController())
                    lastPollOk = wifiState != null
                }
                // This phase keeps no failure counter; an unavailable link only marks the poll as
                // failed for pacing.
                RelayBleCheck.Unavailable -> lastPollOk = false
                RelayBleCheck.VerifyFailed -> { onRelayBleVerifyFailed(); return }
            }
            val onlineIp = BtWifiConnectVerdictMapper.signedInIpOf(wifiState)
            // Example with target "Lab": phone on "Lab" gives backOnTarget; on "Home" gives
            // offTarget; with no Wi-Fi ("") gives neither, so the off-target flag clears.
            val backOnTarget = relayTargetSsid.isNotEmpty() && phoneSsid == relayTargetSsid
            offTarget = relayTargetSsid.isNotEmpty() && phoneSsid.isNotEmpty() && !backOnTarget
            _relayRejoinOffTarget.value = offTarget
            // Log only when the observed tuple changes.
            val logLine = "backOnTarget=$backOnTarget, offTarget=$offTarget, err_code=${wifiState?.err_code}" +
                ", online=${onlineIp != null}"
            if (logLine != lastRelayLogLine) {
                DebugLog.log("BtWifiConfigVm: relay rejoin poll: $logLine")
                lastRelayLogLine = logLine
            }
            // Both conditions are required. finishRelay cancels this job, but the non-suspending
            // notify and return after it still run.
            if (backOnTarget && onlineIp != null) {
                DebugLog.log("BtWifiConfigVm: relay finished, phone back on target Wi-Fi, origin=${origin.label()}")
                finishRelay()
                notifyWifiState(WifiState.WifiConnected(isNasInitialized = false, newIp = onlineIp))
                return
            }
            val rttMs = SystemClock.elapsedRealtime() - lastPollAtMs
            val nextDelay = ApMatchPollPacing.nextDelayMs(
                configuredMs = retryDelay,
                rttMs = rttMs,
                requestSucceeded = lastPollOk
            )
            awaitNextRelayPoll(nextDelay)
            lastPollAtMs = SystemClock.elapsedRealtime()
        }

        // Timed out: clear the off-target flag, reset the relay UI and report RelayRejoinFailed.
        DebugLog.log("BtWifiConfigVm: relay rejoin timed out after ${RELAY_REJOIN_TIMEOUT_MS}ms, origin=${origin.label()}")
        _relayRejoinOffTarget.value = false
        setRelayState(RelayUiState.Idle)
        // The origin is passed on in the failure state; relayOrigin itself stays latched until
        // cancelRelay or finishRelay.
        notifyWifiState(WifiState.RelayRejoinFailed(origin))
    }

    // Keep the BLE link up across the relay polls: query when connected, wait or reconnect as the policy
    // decides. A reconnect never carries the current poll; the next one queries.
    private suspend fun ensureRelayBle(policy: RelayBleReconnectPolicy): RelayBleCheck {
        val connector = ProxyCmdConnector.instance
        val now = SystemClock.elapsedRealtime()
        // 0: BLE disconnected
        when (policy.nextAction(connector.crtConnectionState != 0, now)) {
            RelayBleReconnectPolicy.Action.Query -> return RelayBleCheck.Connected
            RelayBleReconnectPolicy.Action.Wait -> return RelayBleCheck.Unavailable // hold to re-query on a throttled schedule
            RelayBleReconnectPolicy.Action.Reconnect -> {
                // Logs only the first reconnect of a failure streak.
                if (policy.consecutiveFailures == 0) {
                    DebugLog.log("BtWifiConfigVm: relay BLE disconnected, reconnecting silently")
                }
                // Suspends for the GATT reconnect; the rate-limit state is read right after it.
                val result = connector.reconnectGatt()
                // A reconnect that maps to VerifyFailed (including the rate-limit cooldown) fails closed.
                val cooldownUntilMs = connector.rateLimitState.value?.untilMillis
                // Returns before onReconnectResult, so the policy does not record a verify
                // failure; the log adds 1 to totalAttempts to count this attempt.
                if (BtConnectResultMapper.mapReconnect(result, cooldownUntilMs) is SessionState.VerifyFailed) {
                    DebugLog.log("BtWifiConfigVm: relay BLE reconnect verify failed: ${result::class.java.simpleName}, attempts=${policy.totalAttempts + 1}")
                    return RelayBleCheck.VerifyFailed
                }
                val ok = result is ProxyCmdConnector.Result.Connected
                policy.onReconnectResult(ok, SystemClock.elapsedRealtime())
                DebugLog.log("BtWifiConfigVm: relay BLE reconnect ${if (ok) "succeeded" else "failed (${result::class.java.simpleName})"}, attempts=${policy.totalAttempts}, consecutiveFailures=${policy.consecutiveFailures}")
                return RelayBleCheck.Unavailable // a fresh link doesn't carry this poll; next one queries
            }
        }
    }

    // BLE reconnect verification failed: end the relay, drop the GATT link and report BtVerifyFailed.
    private fun onRelayBleVerifyFailed() {
        // finishRelay first resets relay state and cancels the job; then the link is dropped and
        // BtVerifyFailed is published. None of these suspend, so all of them run even when called
        // from inside the cancelled job.
        finishRelay()
        ProxyCmdConnector.instance.disconnectGatt()
        notifyWifiState(WifiState.BtVerifyFailed)
    }

    // Sleep the poll gap, but wake immediately on a relayWake signal. A timeout is the normal periodic poll.
    private suspend fun awaitNextRelayPoll(waitMs: Long) {
        // A signal already buffered in the CONFLATED channel is received at once, so a resume that
        // happened during a query also shortens the following wait.
        withTimeoutOrNull(waitMs) { relayWake.receive() }
    }

    /**
     * Logs only a real change; assigning an equal value to a StateFlow emits nothing anyway.
     */
    private fun setRelayState(state: RelayUiState) {
        if (_relayState.value != state) {
            DebugLog.log("BtWifiConfigVm: relay state ${_relayState.value::class.java.simpleName} -> ${state::class.java.simpleName}")
        }
        _relayState.value = state
    }

    // The target SSID carried by a Wi-Fi failure state (only the three connect-failed states have one); null
    // otherwise so prepareRelay leaves the previously-latched target untouched.
    private fun targetSsidOf(state: WifiState): String? = when (state) {
        is WifiState.ConnectByWpa2PskFailed -> state.ssid
        is WifiState.ConnectByOpenFailed -> state.ssid
        is WifiState.ConnectByEapFailed -> state.ssid
        else -> null
    }

    // Short tag for origin log lines.
    private fun RelayOrigin.label(): String = when (this) {
        is RelayOrigin.Apply -> "Apply"
        RelayOrigin.Shortcut -> "Shortcut"
    }

    // Outcome of resolveAndEnableWifi. The name is the wireless interface to operate on.
    private sealed class AuthWifiResolution {
        data class Resolved(val name: String) : AuthWifiResolution()
        object NoInterface : AuthWifiResolution()
        object Failed : AuthWifiResolution()
    }

    /**
     * Outcome of ensureRelayBle. Connected means query now; Unavailable means skip the query this
     * round, while waiting or just after a reconnect; VerifyFailed ends the relay.
     */
    private enum class RelayBleCheck {
        Connected,
        Unavailable,
        VerifyFailed,
    }

    /**
     * Outcome of the unauthenticated AP search. NoUsableInterface means the final attempt still
     * saw the interface unavailable; NoInterface means failover found none on the NAS.
     */
    private enum class UnAuthApMatch {
        Found,
        NotFound,
        NoUsableInterface,
        NoInterface,
    }

    /**
     * Outcome of resolveUnAuthWifiInterface. Resolved has already written selectedInterfaceName
     * and the candidate list.
     */
    private enum class UnAuthInterfaceResolution {
        Resolved,
        NoInterface,
        Failed,
    }

    companion object {
        /**
         * resolveAndEnableWifi applies this prefix test without regard to case.
         */
        private const val WIFI_INTERFACE_NAME_PREFIX = "wlan"
        /**
         * Single fallback candidate for an unauthenticated NAS that cannot list its interfaces,
         * and the reset value after every unauthenticated setApi.
         */
        private val LEGACY_UNAUTH_WIFI_CANDIDATES = listOf("wlan100")
        private const val TAG = "BtWifiConfigVm:"
        /**
         * Window handed to each CaptiveProbeWindow in both verdict waits.
         */
        private const val CAPTIVE_PROBE_WAIT_MS = 15_000L
        private const val INTERFACE_LIST_MAX_ATTEMPTS = 3
        /**
         * Wall-clock cap on the authenticated verdict wait only; the unauthenticated wait is
         * bounded by retryCount alone.
         */
        private const val NETWORK_MONITOR_TIMEOUT_MS = 90_000L
        // Total rejoin window (Phase 2).
        private const val RELAY_REJOIN_TIMEOUT_MS = 120_000L
        // Static "signed in" hint before Phase 2 starts.
        private const val RELAY_SIGNED_IN_HINT_MS = 2_000L

    }
}
