/*
 * These tests drive BtConnectActivity page by page on a Robolectric main looper. openScan builds
 * the activity and taps Next. pairWith waits for an active LE scan, advertises the peer, taps its
 * row, waits for the GATT the tap opens and hands that GATT to the link, then waits for the page
 * that follows. The connector and BluetoothService are reached through getInstance, so tearDown
 * releases them after each test before the device stops.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lanmetro.base.uiv2.common.ext.findManageFragmentHost
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.common.library.datastruct.QCL_Server
import com.zendavel.qmanagerhd.servermanager.AddServerActivity
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtIdentityMismatchDialog
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtRemovePinConfirmDialog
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
import standin.btpeer.BtGattPeer
import standin.btpeer.GattShadowLink
import standin.device.StandInDevice

/**
 * Wi-Fi and login over Bluetooth as the user goes through BtConnectActivity against the stand-in peer: the permission page
 * leads to the scan, the scan lists the peer, and tapping it connects (pinning the peer's key) and
 * opens the username page for a set-up device or the cloud-key page for a new one; a peer with
 * another key under a pinned address is refused until the user removes the stored PIN.
 */
@RunWith(RobolectricTestRunner::class)
class BtConnectActivityTest {

    /**
     * Started on a free port for each test. Every BtGattPeer is built with this port, and its
     * state decides which page follows pairing.
     */
    private lateinit var device: StandInDevice
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
        // The two Bluetooth permissions and an enabled shadow adapter are in place before any
        // activity is built, so they hold from the first page on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter).setEnabled(true)
    }

    @After
    fun tearDown() {
        // These shared objects are released between tests, and the device stops last.
        ProxyCmdConnector.release()
        BluetoothService.release(app)
        device.stop()
    }

    /**
     * Runs the main looper once, then polls ok every 10 ms, idling the looper again before each
     * check so that posted UI work runs. After 10 seconds the assertion fails with the given
     * description.
     */
    private fun idleUntil(what: String, ok: () -> Boolean) {
        ShadowLooper.idleMainLooper()
        val deadline = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper(); Thread.sleep(10)
        }
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given text
     * exactly. It returns null when none matches, so a caller's !! fails on a missing label.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * The visible page is the last fragment in the activity's manager that is not a dialog, so a
     * dialog shown over a page does not count as the page.
     */
    private fun BtConnectActivity.top(): Fragment? = supportFragmentManager.fragments.lastOrNull { it !is androidx.fragment.app.DialogFragment }

    private lateinit var activity: BtConnectActivity

    /** Permission page → Next → scan page. */
    private fun openScan(): BtScanFragment {
        // setup() runs the activity up to resumed, and the first page must be the permission page.
        activity = Robolectric.buildActivity(BtConnectActivity::class.java).setup().get()
        assertTrue(activity.top() is BtPermissionFragment)
        activity.top()!!.requireView().withText(activity.getString(R.string.btap_next))!!.performClick()
        idleUntil("scan page") { activity.top() is BtScanFragment }
        return activity.top() as BtScanFragment
    }

    /** The peer is listed on the scan page and tapped; returns once the scan page is left or [until]. */
    private fun pairWith(link: GattShadowLink, scan: BtScanFragment = openScan(), until: () -> Boolean = { activity.top() !is BtScanFragment }): Fragment {
        // Waits until the shadow LE scanner has an active scan before the peer advertises.
        idleUntil("scan running") { shadowOf(app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter.bluetoothLeScanner).activeScans.isNotEmpty() }
        link.advertise(app)
        idleUntil("peer listed") { scan.requireView().withText(link.name) != null }
        scan.requireView().withText(link.name)!!.performClick()
        // Tapping the row makes the connector open a GATT. Once that exists, link.serve is given
        // it so that the peer answers on it.
        idleUntil("GATT opened") { ProxyCmdConnector.getInstance().btGatt != null }
        link.serve(ProxyCmdConnector.getInstance().btGatt!!)
        // By default this waits for the scan page to be left. The mismatch test passes a dialog
        // check instead, because there the scan page stays on top.
        idleUntil("next page", until)
        return activity.top()!!
    }

    @Test
    fun permissionScanAndPair_opensUsernameForSetUpDevice_cloudKeyForNewOne() {
        // The device starts out set up, so pairing must end on the username page with the link's
        // name recorded as the connected device.
        val link = GattShadowLink(BtGattPeer(device.port))
        assertTrue(pairWith(link) is BtInputUsernameFragment)
        assertEquals(link.name, BluetoothService.getInstance().connectedDeviceName)
        activity.finish()
        ProxyCmdConnector.getInstance().disconnectGatt()

        // With the device no longer initialized and a peer under another address, the same pairing
        // ends on the cloud-key page.
        device.state.initialized = false
        assertTrue(pairWith(GattShadowLink(BtGattPeer(device.port), address = "00:11:22:33:44:66")) is BtInputCloudKeyFragment)
    }

    @Test
    fun pinIsStoredOnPairing_anotherIdentityIsRefused_untilTheUserRemovesThePin() {
        val link = GattShadowLink(BtGattPeer(device.port))
        val scan = openScan()
        pairWith(link, scan)
        // Pairing stored a key under the link's address, so the PIN is no longer empty.
        assertTrue(activity.pinStore.pin(link.address).isNotEmpty())
        activity.onBackPressedDispatcher.onBackPressed()
        // The wait needs both the scan page on top and btGatt gone before the second peer is
        // tapped.
        idleUntil("back on scan") { activity.top() is BtScanFragment && ProxyCmdConnector.getInstance().btGatt == null }

        // same address, other key: the mismatch dialog offers to remove the stored PIN
        val impostor = GattShadowLink(BtGattPeer(device.port))
        // The refusal leaves the scan page on top and puts the mismatch dialog in the scan
        // fragment's child manager, so until waits on that tag.
        pairWith(impostor, scan) { scan.childFragmentManager.findFragmentByTag(BtIdentityMismatchDialog.TAG) != null }
        assertTrue(activity.top() is BtScanFragment)
        (scan.childFragmentManager.findFragmentByTag(BtIdentityMismatchDialog.TAG) as BtIdentityMismatchDialog).binding.btnPositive.performClick()
        // The positive button on the mismatch dialog leads to the removal confirm dialog. Idling
        // lets that dialog be added before it is looked up by tag.
        ShadowLooper.idleMainLooper()
        (scan.childFragmentManager.findFragmentByTag(BtRemovePinConfirmDialog.TAG) as BtRemovePinConfirmDialog).binding.btnPositive.performClick()
        idleUntil("PIN removed") { activity.pinStore.pin(link.address).isEmpty() }
        // Once the PIN is empty, the mismatch dialog must also leave the child manager.
        idleUntil("dialogs closed") { scan.childFragmentManager.findFragmentByTag(BtIdentityMismatchDialog.TAG) == null }
    }

    /** The page the Wi-Fi step ends on (reached over the link in ProxyCmdOverGattTest), for a device at 127.0.0.1. */
    private fun successPage(initialized: Boolean): View {
        // The scan page is opened only to get a fragment host. The success page is then put in its
        // place with the two argument keys, so the page reads the initialized flag and the host
        // from its arguments.
        openScan()
        val page = BtConnectWifiSuccessFragment().apply {
            arguments = bundleOf("is_nas_initialized_bundle_key" to initialized, "nas_server_host_bundle_key" to "127.0.0.1")
        }
        (activity.top() as QBU_BaseFragment).findManageFragmentHost().replaceFragmentToHost(page, null, true, null)
        idleUntil("success page") { activity.top() is BtConnectWifiSuccessFragment }
        return page.requireView()
    }

    @Test
    fun wifiSuccess_setUpDeviceGoesToAddServer_newDeviceOffersOnlyInit() {
        // For a set-up device, Init is hidden and Login starts AddServerActivity with a QCL_Server
        // whose host is the one passed in the arguments.
        val view = successPage(initialized = true)
        assertEquals(View.GONE, view.withText(activity.getString(R.string.btap_init))!!.visibility)
        view.withText(activity.getString(R.string.btap_login))!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddServerActivity::class.java.name, next.component!!.className)
        assertEquals("127.0.0.1", next.getParcelableExtra<QCL_Server>("server")!!.host)
        // Finishing this activity lets the second successPage call build a new one.
        activity.finish()

        // For a device that is not set up, only Init is visible.
        val fresh = successPage(initialized = false)
        assertEquals(View.GONE, fresh.withText(activity.getString(R.string.btap_login))!!.visibility)
        assertEquals(View.VISIBLE, fresh.withText(activity.getString(R.string.btap_init))!!.visibility)
    }
}
