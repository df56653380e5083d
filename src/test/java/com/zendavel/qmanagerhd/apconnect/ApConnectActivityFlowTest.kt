/*
 * Drives ApConnectActivity page by page under Robolectric against a StandInDevice. setUp starts
 * the device, points the UDP search and HotspotNasPort at it, and clears ApFlowState. It also
 * grants location and fakes a Wi-Fi network whose DHCP gateway is loopback, all before any test
 * starts the activity. Tests move through the flow with awaitPage, which advances the main looper
 * clock in 300 ms steps while scanning the fragment tree for the wanted resumed page. Assertions
 * read ApFlowState, the process-wide state the pages fill in, so tearDown restores it, the search
 * target and the port for the next test.
 */
package com.zendavel.qmanagerhd.apconnect

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ui.ApConnectActivity
import com.zendavel.qmanagerhd.apconnect.ui.ApConnectGuideFragment
import com.zendavel.qmanagerhd.apconnect.ui.ApDeviceInfoFragment
import com.zendavel.qmanagerhd.apconnect.ui.ApInputUsernameFragment
import com.zendavel.qmanagerhd.apconnect.ui.ApNasInitGateFragment
import com.zendavel.qmanagerhd.apconnect.ui.ApIntroFragment
import com.zendavel.qmanagerhd.common.wifi.HotspotNasPort
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.device.StandInDevice

/**
 * The hotspot set-up as a user goes through ApConnectActivity: the phone's radio is Robolectric's
 * Wi-Fi shadows joined to the device's hotspot (gateway 127.0.0.1), the device is the stand-in
 * (reached at 127.0.0.2 on the home network; the app's LAN search points at its answerer on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class ApConnectActivityFlowTest {

    private lateinit var device: StandInDevice
    /**
     * Assigned only when a test calls startActivity, which is why tearDown checks isInitialized
     * before driving it to destroy.
     */
    private lateinit var controller: ActivityController<ApConnectActivity>
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Valid only after startActivity; reading it earlier throws because controller is still unset.
     */
    private val activity: FragmentActivity get() = controller.get()

    @Before
    fun setUp() {
        device = StandInDevice.start(0, 0, "127.0.0.2")   // its home network address after a Wi-Fi connect
        QCL_UDPControllPoint.setTarget("127.0.0.1", device.searchPort)
        HotspotNasPort.port = device.port
        ApFlowState.reset()
        // Granted up front so the intro page's start button leads straight to the guide with no
        // permission prompt in between.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The phone is on the hotspot before the activity exists, so the guide's first look
        // already sees a Wi-Fi gateway.
        joinHotspot()
    }

    private fun startActivity() {
        controller = Robolectric.buildActivity(ApConnectActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        device.stop()
        // Undoes the redirect from setUp so later tests in the same process search normally.
        QCL_UDPControllPoint.setTarget(null, -1)
        HotspotNasPort.port = HotspotNasPort.DEFAULT
        ApFlowState.reset()
    }

    private fun joinHotspot() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = ShadowNetwork.newInstance(42)
        shadowOf(cm).addNetwork(
            network,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Every other network the shadow holds is removed, leaving the hotspot as the only one any
        // lookup can return.
        cm.allNetworks.forEach { if (it != network) shadowOf(cm).removeNetwork(it) }
        // The TRANSPORT_WIFI capability is what makes capability checks treat this network as
        // Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(network, caps)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f })
    }

    /**
     * Depth-first: each fragment is followed by everything in its child manager, so pages nested
     * in hosts or dialogs are found too.
     */
    private fun allFragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** Waits until a resumed fragment of type T is on screen; the main looper's clock moves on meanwhile (the flow's delays). */
    private inline fun <reified T : Fragment> awaitPage(timeoutMs: Long = 20_000): T {
        // This deadline is wall-clock time, while idleFor moves the looper's virtual clock: with a
        // 50 ms sleep a round, 20 s allows at most about 400 rounds, or up to roughly 120 s of
        // flow time.
        val until = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // Only resumed fragments count, so a page that is leaving or covered is not returned.
            allFragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }?.let { return it }
            // On timeout the message lists the resumed fragments and, for dialog fragments, the
            // texts in their windows, showing where the flow stopped.
            check(System.currentTimeMillis() < until) {
                "no ${T::class.simpleName}; on screen: " + allFragments(activity.supportFragmentManager).filter { it.isResumed }.map {
                    it.javaClass.simpleName + ((it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.findViewsWithType<android.widget.TextView>()?.map { t -> t.text } ?: "")
                }
            }
            Thread.sleep(50)
        }
    }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** Intro (location granted) and guide: the guide finds the device at the hotspot's gateway. */
    private fun throughIntroAndGuide() {
        startActivity()
        awaitPage<ApIntroFragment>().click(R.id.btn_ap_intro_start)
        awaitPage<ApConnectGuideFragment>()
    }

    /** Then the device joins HomeNet with its key, and the app's LAN search finds it at its home address. */
    @Test
    fun guide_aSetUpDeviceLeadsToItsLogin_thenTheRightKeyEndsWithTheDeviceFound() {
        throughIntroAndGuide()
        val username = awaitPage<ApInputUsernameFragment>()
        assertEquals("127.0.0.1" to true, ApFlowState.gatewayIp to ApFlowState.deviceInitialized)
        username.submit("admin")
        awaitPage<com.zendavel.qmanagerhd.apconnect.ui.ApInputPasswordFragment>().submit(standin.device.DeviceState.ADMIN_PASSWORD)
        val list = awaitPage<com.zendavel.qmanagerhd.apconnect.ui.ApWifiConfigStubFragment>().requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_ap_networks)
        assertEquals("admin", ApFlowState.authenticatedCredential?.username)
        // Re-run on each call: it scans only the rows the RecyclerView has laid out so far, so it
        // returns null until the scan results have arrived.
        val homeNet = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> row.findViewsWithType<TextView>().any { it.text == "HomeNet" } } }
        awaitOnMain { homeNet() != null }
        homeNet()!!.performClick()
        val wpa = awaitPage<com.zendavel.qmanagerhd.apconnect.ui.ApWifiWpaFragment>().requireView()
        wpa.findViewsWithType<com.google.android.material.textfield.TextInputEditText>().single().setText("homenet-key")
        wpa.findViewsWithType<com.google.android.material.button.MaterialButton>().single().performClick()
        // A longer wait, since this page comes only after the device has joined HomeNet and the
        // LAN search has found it.
        awaitPage<com.zendavel.qmanagerhd.apconnect.ui.ApConnectResultFragment>(60_000)
        assertEquals(true to "127.0.0.2", ApFlowState.handoverResult.completed to ApFlowState.handoverResult.nasAddress)
    }

    @Test
    fun guide_aDeviceNotYetSetUpShowsItsInfo_thenTheInitGate() {
        // Done before the activity starts, so the guide's first probe sees an uninitialised device
        // and leads to the info page.
        device.getState().uninitialise()
        throughIntroAndGuide()
        val info = awaitPage<ApDeviceInfoFragment>()
        // The model name arrives asynchronously after the page resumes, so this waits for it.
        awaitOnMain { info.requireView().findViewById<TextView>(R.id.tv_ap_device_info_model_value).text == "TS-464" }
        assertEquals("24:5E:BE:12:34:56", ApFlowState.deviceMacAddress)
        assertFalse(ApFlowState.deviceInitialized)
        info.click(R.id.btn_ap_device_info_start)
        awaitPage<ApNasInitGateFragment>()
    }

    /** The login pages are built in code: one field and one button. */
    private fun Fragment.submit(text: String) {
        // single() fails the test if the page ever gains a second field or button.
        requireView().findViewsWithType<android.widget.EditText>().single().setText(text)
        requireView().findViewsWithType<android.widget.Button>().single().performClick()
    }

    private fun awaitOnMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        // The condition is checked before any idling, so an already-true condition returns at
        // once; on timeout check throws IllegalStateException.
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(50)
        }
    }
}
