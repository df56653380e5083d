/*
 * Exercises the hotspot set-up's network code against a running StandInDevice. setUp stores the
 * device's port in HotspotNasPort and fakes a Wi-Fi network whose DHCP gateway is this machine, so
 * WifiGatewayProbe.current yields the device. login fills ApFlowState as the login step would,
 * select writes the chosen network there, and applyAndJudge submits it and resolves the verdict
 * from what the device reports. Tests that apply call login, then select, then applyAndJudge.
 * ApFlowState and HotspotNasPort are process-wide, so both are reset on each side of a test.
 */
package com.zendavel.qmanagerhd.apconnect

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.zendavel.qmanagerhd.apconnect.net.ApApplyOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptState
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdict
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdictResolver
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.net.ApMode
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApReachability
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApWifiApplySubmitter
import com.zendavel.qmanagerhd.apconnect.net.asAssistGateway
import com.zendavel.qmanagerhd.apconnect.net.asReachabilitySource
import com.zendavel.qmanagerhd.apconnect.region.RegionRowUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectViewModel
import com.zendavel.qmanagerhd.apconnect.vm.ApDiagnosisUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApFailureDiagnosisViewModel
import com.zendavel.qmanagerhd.apconnect.vm.ApWifiConfigViewModel
import com.zendavel.qmanagerhd.apconnect.vm.NasProbeSource
import com.zendavel.qmanagerhd.apconnect.vm.ApWifiListUiState
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthType
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiHex
import com.zendavel.qmanagerhd.common.wifi.HotspotNasPort
import com.zendavel.qmanagerhd.common.wifi.NasQuickInfoProbe
import com.zendavel.qmanagerhd.common.wifi.QtsDeviceProbe
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.device.DeviceState
import standin.device.StandInDevice

/**
 * Wi-Fi set-up through the device's hotspot against the stand-in device's netmgr API: the phone's
 * radio is Robolectric's Wi-Fi shadows, joined to a hotspot whose gateway is this machine, and the
 * device's port is the HotspotNasPort setting.
 */
@RunWith(RobolectricTestRunner::class)
class ApHotspotSetupTest {

    private lateinit var device: StandInDevice
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
        HotspotNasPort.port = device.port
        ApFlowState.reset()
        joinHotspot(gatewayLittleEndian = 0x0100007f) // the hotspot hands out this machine as gateway
    }

    @After
    fun tearDown() {
        device.stop()
        HotspotNasPort.port = HotspotNasPort.DEFAULT
        ApFlowState.reset()
    }

    /**
     * The parameter is in DhcpInfo's byte order: the first address octet sits in the lowest byte.
     */
    private fun joinHotspot(gatewayLittleEndian: Int) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = ShadowNetwork.newInstance(41)
        shadowOf(cm).addNetwork(
            network,
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED,
            ),
        )
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Other networks the shadow holds are dropped, so the gateway lookup can only land on this
        // one.
        cm.allNetworks.forEach { if (it != network) shadowOf(cm).removeNetwork(it) }
        shadowOf(cm).setNetworkCapabilities(network, caps)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = gatewayLittleEndian })
    }

    /** Logs in to the hotspot device the way the login step leaves the flow state. */
    private fun login(): ApNetmgrClient = runBlocking {
        // !! fails the test at once if no Wi-Fi gateway is visible.
        val host = WifiGatewayProbe.current(app)!!.address
        val client = ApNetmgrClient(host)
        // A wrong password comes back as ApNetmgrResult.Transport, and this runs before the real
        // login.
        assertTrue(client.login("admin", "wrong") is ApNetmgrResult.Transport)
        ApFlowState.gatewayIp = host
        // The cast throws ClassCastException if the correct login fails, failing the test here
        // rather than later.
        ApFlowState.sid = (client.login("admin", DeviceState.ADMIN_PASSWORD) as ApNetmgrResult.Ok).value
        ApFlowState.authenticatedCredential = ApFlowState.Credential("admin", DeviceState.ADMIN_PASSWORD)
        ApFlowState.deviceInitialized = true
        client
    }

    private fun select(ssid: String, auth: String, passphrase: String = "") {
        // The SSID is stored hex-encoded; the apply and the verdict resolver both read this form.
        ApFlowState.selectedSsidHex = ApWifiHex.encode(ssid)
        ApFlowState.selectedAuthMode = auth
        // The empty default suits open networks, which take no passphrase.
        ApFlowState.selectedPassphrase = passphrase
    }

    private fun applyAndJudge(client: ApNetmgrClient): ApAttemptVerdict = runBlocking {
        // A rejected apply fails here, before any verdict is resolved.
        assertTrue(ApWifiApplySubmitter.submit() is ApApplyOutcome.Accepted)
        // Baseline, session and SSID are read from ApFlowState after the submit, so the resolver
        // sees whatever state the submit left.
        ApAttemptVerdictResolver.resolve(
            client.asReachabilitySource(ApFlowState.sid), ApFlowState.attemptBaselineStartedAt, ApFlowState.selectedSsidHex,
        )
    }

    /**
     * Unlike the activity test's helper, this one returns the last value on timeout instead of
     * throwing, so the caller's assertEquals reports the state it stopped in.
     */
    private fun <T> awaitOnMain(read: () -> T, done: (T) -> Boolean): T {
        val until = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = read()
            if (done(value) || System.currentTimeMillis() > until) return value
            Thread.sleep(50)
        }
    }

    @Test
    fun guide_findsTheDeviceOnTheHotspot_andReadsItsModel() {
        val vm = ApConnectViewModel(ApFlowDelays.IMMEDIATE)
        vm.startMonitoring(object : NasProbeSource {
            // Looks the gateway up on every probe, returning null while the phone has no Wi-Fi
            // gateway.
            override suspend fun probe() = WifiGatewayProbe.current(app)?.let { it.address to QtsDeviceProbe.probe(it.network, it.address) }
        })
        assertEquals(ApConnectUiState.Verified("127.0.0.1", deviceInitialized = true), awaitOnMain({ vm.uiState.value }) { it is ApConnectUiState.Verified })
        // Read over the same hotspot network and gateway address the guide just verified.
        val info = NasQuickInfoProbe.fetch(WifiGatewayProbe.current(app)!!.network, "127.0.0.1")!!
        assertEquals("TS-464" to "24:5E:BE:12:34:56", info.displayModelName to info.macAddress)
    }

    @Test
    fun failureDiagnosis_readsTheAttemptBackOverTheHotspot() {
        val client = login()
        // Set by hand here; in wifiConfig the list load fills it in from the device.
        ApFlowState.baseIfname = "wlan0"
        select("Nowhere", "WPA2-PSK", "whatever")
        // The verdict is ignored; the diagnosis view model reads the attempt back from the device
        // itself.
        applyAndJudge(client)
        val vm = ApFailureDiagnosisViewModel()
        vm.start(app)
        assertEquals(
            ApDiagnosisUiState.Done(ApDiagnosis.WIFI_NOT_FOUND, "", canAssist = false),
            awaitOnMain({ vm.uiState.value }) { it is ApDiagnosisUiState.Done },
        )
        select("CafeOpen", "OPEN")
        applyAndJudge(client)
        val captive = ApFailureDiagnosisViewModel()
        captive.start(app)
        // An open network behind a portal yields an address and allows assist, unlike the
        // not-found case.
        assertEquals(
            ApDiagnosisUiState.Done(ApDiagnosis.NEEDS_PORTAL_LOGIN, "127.0.0.1", canAssist = true),
            awaitOnMain({ captive.uiState.value }) { it is ApDiagnosisUiState.Done },
        )
        assertEquals(ApReachabilityOutcome.CAPTIVE, ApFlowState.reachability)
    }

    @Test
    fun wifiConfig_listsTheDevicesScanAndSetsTheRegionFromThePhone() {
        login()
        val vm = ApWifiConfigViewModel(phoneRegionOf = { "DE" })
        vm.load()
        // Waits for Failed as well as Ready, so a load failure shows up as a ClassCastException at
        // the cast instead of a timeout.
        val state = awaitOnMain({ vm.uiState.value }) { it is ApWifiListUiState.Ready || it is ApWifiListUiState.Failed }
        val networks = (state as ApWifiListUiState.Ready).networks.associateBy { it.ssid }
        assertEquals(ApWifiAuthType.PSK, networks.getValue("HomeNet").authType)
        assertEquals(ApWifiAuthType.ENTERPRISE, networks.getValue("Office").authType)
        assertEquals(ApWifiAuthType.OPEN, networks.getValue("CafeOpen").authType)
        assertEquals("wlan0", ApFlowState.baseIfname)
        // regionState is null until the region step decides; the phone's DE is then written to the
        // device.
        assertEquals(RegionRowUiState.Written("DE"), awaitOnMain({ vm.regionState.value }) { it != null })
    }

    @Test
    fun connect_wrongKeyIsDiagnosed_thenTheRightKeyGoesOnline() {
        val client = login()
        // Here the interface name comes from the device's own status, not a hard-coded value.
        runBlocking { ApFlowState.baseIfname = (client.readStatus(ApFlowState.sid) as ApNetmgrResult.Ok).value.baseIfname }
        select("HomeNet", "WPA2-PSK", "not-the-key")
        // Same network, wrong key: a WRONG_PASSWORD diagnosis, then the right key succeeds on the
        // same session.
        assertEquals(ApAttemptVerdict.Failed(ApDiagnosis.WRONG_PASSWORD), applyAndJudge(client))
        select("HomeNet", "WPA2-PSK", "homenet-key")
        assertEquals(
            ApAttemptVerdict.Succeeded(ApAttemptState.SUCCESS, "127.0.0.1", ApReachabilityOutcome.ONLINE),
            applyAndJudge(client),
        )
        // an enterprise network without its password is refused by the RADIUS side
        select("Office", "WPA2-802.1x")
        ApFlowState.selectedEapIdentity = "alice"
        ApFlowState.selectedEapPassword = "nope"
        assertEquals(ApAttemptVerdict.Failed(ApDiagnosis.ENTERPRISE_AUTH_REJECTED), applyAndJudge(client))
    }

    @Test
    fun captivePortal_relayKeepsTheHotspot_untilTheUserSignsIn() {
        val client = login()
        ApFlowState.baseIfname = "wlan0"
        select("CafeOpen", "OPEN")
        assertEquals(
            ApAttemptVerdict.Succeeded(ApAttemptState.CAPTIVE, "127.0.0.1", ApReachabilityOutcome.CAPTIVE),
            applyAndJudge(client),
        )
        runBlocking {
            val assist = client.asAssistGateway(ApFlowState.sid)
            // Turning the relay on switches the device to STANDBY mode, keeping the hotspot up.
            assertEquals(ApMode.STANDBY, (assist.relay(enable = true) as ApNetmgrResult.Ok).value.mode)
            assertEquals(ApReachability.CAPTIVE, (assist.recheck() as ApNetmgrResult.Ok).value.latestResult?.reachability)
            OkHttpClient().newCall(
                Request.Builder().url("http://127.0.0.1:${device.port}/portal/accept").post(ByteArray(0).toRequestBody()).build(),
            ).execute().close()
            assertEquals(ApReachability.ONLINE, (assist.recheck() as ApNetmgrResult.Ok).value.latestResult?.reachability)
            // Turning the relay off after going online returns the device to STA mode.
            assertEquals(ApMode.STA, (assist.relay(enable = false) as ApNetmgrResult.Ok).value.mode)
        }
    }
}
