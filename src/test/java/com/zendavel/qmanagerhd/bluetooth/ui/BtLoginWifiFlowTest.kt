/*
 * Drives each login path through BtConnectActivity against the device and a phone Wi-Fi connection
 * prepared by phoneOn, then checks the page reached and what the device recorded. pair goes
 * through permission, scan and tap like a user would. submit fills the single field of a page and
 * taps its single button. await polls until the expected fragment is on top and resumed. setUp
 * changes the default time zone and adds an interface row to the device; tearDown restores the
 * zone, clears sessions and releases the shared Bluetooth objects.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import standin.btpeer.BtGattPeer
import standin.btpeer.GattShadowLink
import standin.device.DeviceState
import standin.device.NetmgrApi
import standin.device.StandInDevice

/**
 * Bluetooth set-up past the pairing: the login pages over Bluetooth (username then password, the cloud key of
 * a new device, security login with a two-step code) lead to the Wi-Fi page that fits the phone's
 * own network (WPA or enterprise), with the device's region set from the phone's.
 */
@RunWith(RobolectricTestRunner::class)
class BtLoginWifiFlowTest {

    private lateinit var device: StandInDevice
    /**
     * The default zone is read before setUp replaces it, so tearDown can put it back for later
     * tests.
     */
    private val zone = java.util.TimeZone.getDefault()
    private lateinit var activity: BtConnectActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"))   // the phone's region: DE
        device.state.system.interfaces.add(arrayOf("wlan0", "0", "0", "", "0", "0"))   // the device's Wi-Fi card among its NICs
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter).setEnabled(true)
    }

    @After
    fun tearDown() {
        // The session manager is a singleton, so all of its sessions are removed to keep any of
        // them from carrying into the next test.
        com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager.getSingletonObject().removeAllSession()
        java.util.TimeZone.setDefault(zone)
        ProxyCmdConnector.release()
        BluetoothService.release(app)
        device.stop()
    }

    /** The phone is on [ssid], an access point advertising [caps]. */
    private fun phoneOn(ssid: String, caps: String) {
        // The connected SSID is set in double quotes, the form in which Android reports it, while
        // the scan result holds it bare. Both use the same BSSID, so the connection and the scan
        // entry carrying caps describe one access point.
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("\"$ssid\""); shadowOf(info).setBSSID("02:00:00:00:00:01"); shadowOf(info).setNetworkId(1)
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = ssid; BSSID = "02:00:00:00:00:01"; capabilities = caps }))
    }

    /**
     * Idles the main looper before every check, including the first. On timeout the message names
     * the top fragment and the texts of each dialog shown, which tells where the flow stopped.
     */
    private fun idleUntil(what: String, timeoutMs: Long = 15_000, ok: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (ok()) return
            assertTrue("timed out waiting for $what; on screen: ${top()?.javaClass?.simpleName} ${shown()}", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Collects the dialog fragments from the activity and from the top page's child manager, each
     * paired with the texts of its window's TextViews. A dialog without a window maps to its name
     * followed by null.
     */
    private fun shown() = (activity.supportFragmentManager.fragments + (top()?.childFragmentManager?.fragments ?: emptyList()))
        .filterIsInstance<DialogFragment>().map { d -> d.javaClass.simpleName + d.dialog?.window?.decorView?.findViewsWithType<TextView>()?.map { it.text } }

    private fun top(): Fragment? = activity.supportFragmentManager.fragments.lastOrNull { it !is DialogFragment }

    /**
     * A page counts only once it is on top and resumed. The default wait is 15 seconds, and the
     * tests raise it to 40 where they wait for the Wi-Fi step to succeed.
     */
    private inline fun <reified T : Fragment> await(timeoutMs: Long = 15_000): T {
        idleUntil(T::class.java.simpleName, timeoutMs) { top() is T && top()!!.isResumed }
        return top() as T
    }

    /** Permission, scan, tap the peer: the first login page. */
    private fun pair(): Fragment {
        activity = Robolectric.buildActivity(BtConnectActivity::class.java).setup().get()
        top()!!.requireView().withText(activity.getString(R.string.btap_next))!!.performClick()
        val scan = await<BtScanFragment>()
        val link = GattShadowLink(BtGattPeer(device.port))
        idleUntil("scan running") { shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter.bluetoothLeScanner).activeScans.isNotEmpty() }
        link.advertise(app)
        idleUntil("peer listed") { scan.requireView().withText(link.name) != null }
        scan.requireView().withText(link.name)!!.performClick()
        idleUntil("GATT opened") { ProxyCmdConnector.getInstance().btGatt != null }
        link.serve(ProxyCmdConnector.getInstance().btGatt!!)
        // Returns whichever page follows the scan, and each test casts it to the page its device
        // state should lead to.
        idleUntil("first login page") { top() !is BtScanFragment }
        return top()!!
    }

    /** The login pages are built in code: one field and one button. */
    private fun Fragment.submit(text: String) {
        // single() fails the test if the page holds other than exactly one EditText or one Button.
        requireView().findViewsWithType<android.widget.EditText>().single().setText(text)
        requireView().findViewsWithType<android.widget.Button>().single().performClick()
    }

    /**
     * Lists the view itself first, then all of its descendants depth first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private inline fun <reified V : View> View.findViewsWithType(): List<V> = all().filterIsInstance<V>()

    @Test
    fun usernameThenPassword_wpaPageWithTheRegionFromThePhone_thenSuccessLeadsToAddServer() {
        // The phone's network advertises WPA2-PSK, so the mix page is expected rather than the EAP
        // page.
        phoneOn("HomeNet", "[WPA2-PSK-CCMP][ESS]")
        val username = pair() as BtInputUsernameFragment
        username.submit("admin")
        await<BtInputPasswordFragment>().submit(DeviceState.ADMIN_PASSWORD)
        val wifi = await<BtWifiConfigMixFragment>()
        assertEquals("HomeNet", wifi.arguments!!.getString("wifiConfigSSID"))
        // The region is read before any Wi-Fi key is submitted, so it was already set on the way
        // to the Wi-Fi page.
        assertEquals("DE", NetmgrApi.of(device).regionConfigured)

        wifi.submit("homenet-key")
        // Joining the Wi-Fi gets 40 seconds instead of the default 15.
        val success = await<BtConnectWifiSuccessFragment>(40_000)
        success.requireView().withText(activity.getString(R.string.btap_login))!!.performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(com.zendavel.qmanagerhd.servermanager.AddServerActivity::class.java.name, add.component!!.className)
        // the address the device reports after joining the Wi-Fi: where this machine reaches it
        assertEquals("127.0.0.1", add.getParcelableExtra<com.lanmetro.common.library.datastruct.QCL_Server>("server")!!.host)
    }

    @Test
    fun cloudKeyOfANewDevice_enterpriseWifiWithTheRegionSet_thenSuccessOffersNasInit() {
        // A device that is not initialized leads from pairing to the cloud-key page instead of the
        // username page.
        device.state.initialized = false
        device.state.accounts["admin"]!!.password = "CLOUD-KEY-1"   // a new device takes its cloud key as admin password
        // WPA2-EAP in the scan capabilities is what leads to the EAP page.
        phoneOn("Office", "[WPA2-EAP-CCMP][ESS]")
        (pair() as BtInputCloudKeyFragment).submit("CLOUD-KEY-1")
        val eap = await<BtWifiConfigEapFragment>()
        assertEquals("Office", eap.arguments!!.getString("wifiConfigSSID"))
        assertEquals("DE", NetmgrApi.of(device).regionConfigured)

        // PEAP / MSCHAPV2 as the page offers them first
        val (user, password) = eap.requireView().findViewsWithType<android.widget.EditText>()
        // The first two EditTexts on the EAP page take the identity and the password. Apply then
        // sends the configuration, and the device stores it.
        user.setText("alice"); password.setText("office-pass")
        eap.requireView().withText(activity.getString(R.string.str_apply))!!.performClick()
        val success = await<BtConnectWifiSuccessFragment>(40_000).requireView()
        // The device's stored Wi-Fi config holds the SSID taken from the phone's connection.
        assertEquals("Office", device.state.wifiConfig["ssid"])
        assertEquals(View.VISIBLE, success.withText(activity.getString(R.string.btap_init))!!.visibility)
        assertEquals(View.GONE, success.withText(activity.getString(R.string.btap_login))!!.visibility)
    }

    @Test
    fun twoStepAccount_securityLoginWithTheCode_thenTheWifiPage() {
        // The two-step account is made an admin before pairing. Its password then leads to the
        // security page, where the code is entered and verified before the Wi-Fi page.
        device.state.accounts[DeviceState.TWO_STEP_USER]!!.admin = true
        phoneOn("HomeNet", "[WPA2-PSK-CCMP][ESS]")
        (pair() as BtInputUsernameFragment).submit(DeviceState.TWO_STEP_USER)
        await<BtInputPasswordFragment>().submit(DeviceState.TWO_STEP_PASSWORD)
        val security = await<BtSecurityLoginFragment>()
        security.requireView().findViewsWithType<android.widget.EditText>().single().setText(DeviceState.TWO_STEP_CODE)
        security.requireView().withText(activity.getString(com.lanmetro.base.wrapper2.R.string.wrapper_security_verify))!!.performClick()
        await<BtWifiConfigMixFragment>()
    }

    @Test
    fun bluetoothOff_theScanPageOffersOnlyTheWayBack() {
        // The adapter is switched off before the activity is built, undoing what setUp turned on.
        shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter).setEnabled(false)
        activity = Robolectric.buildActivity(BtConnectActivity::class.java).setup().get()
        top()!!.requireView().withText(activity.getString(R.string.btap_next))!!.performClick()
        await<BtScanFragment>()
        // shown() turns each dialog into its name followed by its texts as one string, so contains
        // finds the failure message within it.
        idleUntil("connect failed dialog") { shown().any { it.contains(activity.getString(R.string.bt_connect_failed_msg)) } }
        // single() also checks that exactly one dialog sits in the activity's manager.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.window!!.decorView.withText(activity.getString(R.string.qbu_back_to_home))!!.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping back-to-home on the failure dialog finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
