/*
 * Each test starts a StandInDevice, grants the Bluetooth scan and connect permissions, and
 * initialises the BluetoothService singleton. It also installs a KeystorePinStore on the
 * ProxyCmdConnector singleton. tearDown releases both singletons and stops the device. The connect
 * helper bridges the asynchronous connect: connectGatt runs on the IO dispatcher, and once the
 * connector exposes its BluetoothGatt, a GattShadowLink serves that object so the handshake can
 * finish. After each connect, the tests read lastPinOutcome and the pin store to see how the
 * peer's identity key was judged against what was already pinned.
 */
package com.zendavel.bluetoothlibrary

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import com.zendavel.bluetoothlibrary.crypto.PinOutcome
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.bluetoothlibrary.util.HexUtils
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanagerhd.bluetooth.login.BtLoginHelper
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectVerdict
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiConnectVerdictMapper
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiInterfaceList
import com.zendavel.qmanagerhd.bluetooth.login.BtWifiInterfaceListMapper
import com.zendavel.qmanagerhd.common.ManagerBtApiUnAuth
import com.zendavel.qmanagerhd.bluetooth.security.KeystorePinStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.btpeer.BtGattPeer
import standin.btpeer.GattShadowLink
import standin.device.StandInDevice

/**
 * The Bluetooth library over Robolectric's Bluetooth shadows against the stand-in peer: a scan
 * for the proxy service lists the peer, connecting runs the handshake and pins the peer's
 * identity, a proxy command reaches the stand-in device (which tells a set-up device from a new
 * one), a second peer under the same address is refused as another identity, and a new device's
 * Wi-Fi is set up over the link (WPA and enterprise with a CA certificate; wrong secrets refused).
 */
@RunWith(RobolectricTestRunner::class)
class ProxyCmdOverGattTest {

    /**
     * Built fresh for each test. Every BtGattPeer here is built with its port, and its
     * state.initialized flag decides what the set-up check reports.
     */
    private lateinit var device: StandInDevice
    /**
     * These are getters rather than stored values, so each use asks for the application and for
     * ProxyCmdConnector.getInstance() again instead of holding one instance across release().
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val connector get() = ProxyCmdConnector.getInstance()

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions; granting them on the
        // shadow application lets the scan and GATT calls proceed.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        BluetoothService.getInstance().init(app)
        // The pin store is in place before any connect. The third test reads it back through
        // pinStore!!.
        connector.pinStore = KeystorePinStore(app)
    }

    @After
    fun tearDown() {
        ProxyCmdConnector.release()
        BluetoothService.release(app)
        device.stop()
    }

    /**
     * connectGatt suspends until the handshake ends, but the handshake needs the link to answer
     * from the peer side. So connectGatt runs on the IO dispatcher while this thread polls up to 5
     * s for connector.btGatt. It then hands that GATT object to link.serve and awaits the result.
     * If btGatt never appears, the !! throws and the test fails.
     */
    private fun connect(link: GattShadowLink, target: BluetoothDevice): ProxyCmdConnector.Result = runBlocking {
        val result = async(Dispatchers.IO) { connector.connectGatt(target) }
        val deadline = System.currentTimeMillis() + 5_000
        while (connector.btGatt == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        link.serve(connector.btGatt!!)
        result.await()
    }

    @Test
    fun scanConnectAndCommand_thenAnotherIdentityIsRefused() {
        val link = GattShadowLink(BtGattPeer(device.port))
        val found = mutableListOf<BluetoothDevice>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) { found += result.device }
        }
        // The scan is filtered on the link's service UUID. advertise() makes the shadow report the
        // link, and idling the main looper delivers onScanResult before the scan stops.
        BluetoothService.getInstance().bleScan(
            ScanFilter.Builder().setServiceUuid(ParcelUuid(GattShadowLink.SERVICE_UUID)).build(), callback)
        link.advertise(app)
        ShadowLooper.idleMainLooper()
        BluetoothService.getInstance().stopBleScan(callback)
        assertEquals(listOf("JOJO-Setup"), found.map { it.name })

        // found.single() throws unless there is exactly one result. This first connection to the
        // identity finds no pin, so the outcome is PINNED_ON_FIRST_USE.
        assertEquals(ProxyCmdConnector.Result.Connected, connect(link, found.single()))
        assertEquals(PinOutcome.PINNED_ON_FIRST_USE, connector.lastPinOutcome)
        assertEquals("JOJO-Setup", BluetoothService.getInstance().connectedDeviceName)

        // sendCmd is a suspend call. The cast throws ClassCastException for any result other than
        // CmdSuccess, which fails the test.
        val answer = runBlocking { connector.sendCmd(ProxyCmd("/cgi-bin/authLogin.cgi?count=1")) }
        val data = (answer as ProxyCmdConnector.Result.CmdSuccess).data
        assertEquals(200, data.responseCode)
        assertTrue(data.body.contains("QDocRoot"))

        // the setup flow asks whether the device is set up: a new one redirects to its quick set-up pages
        assertEquals(true, runBlocking { BtLoginHelper.isNasInitialized() })
        device.state.initialized = false
        // Flipping the device's state flips the answer on the same connection, with no reconnect.
        assertEquals(false, runBlocking { BtLoginHelper.isNasInitialized() })

        // same address, other identity key: the pin refuses it
        connector.disconnectGatt()
        // Built without a key argument, this peer does not use the first peer's identity.
        // refused.toString() is the assertion message, so an unexpected result type shows in the
        // failure.
        val impostor = GattShadowLink(BtGattPeer(device.port))
        val refused = connect(impostor, impostor.device(app))
        assertTrue(refused.toString(), refused is ProxyCmdConnector.Result.IdentityMismatch)
    }

    @Test
    fun newDevice_wifiConfigOverBluetooth_joinsTheNetworkOnlyWithTheRightSecret() {
        // The device starts not set up before the link is made, so the Wi-Fi calls below run
        // against a new device.
        device.state.initialized = false
        val link = GattShadowLink(BtGattPeer(device.port))
        assertEquals(ProxyCmdConnector.Result.Connected, connect(link, link.device(app)))
        // The API object is used straight after the connect above, with no sign-in call in
        // between.
        val api = ManagerBtApiUnAuth()
        // SSIDs are passed as the hex of their bytes. The !! turns a null from bytesToHexString
        // into an immediate failure.
        fun hex(ssid: String) = HexUtils.bytesToHexString(ssid.toByteArray())!!
        runBlocking {
            // The only interface listed is wlan0, the name every later call uses.
            assertEquals(BtWifiInterfaceList.Available(listOf("wlan0")),
                BtWifiInterfaceListMapper.fromResult(api.getWifiInterfaceList(QtsHttpCancelController())))
            assertEquals("WPA2-PSK", api.checkSsidAuth(hex("HomeNet"), "wlan0", null).data.auth)

            // A wrong key returns false, and the status that follows maps to Failed. Only after
            // the right key does the status map to Connected with 127.0.0.1.
            assertFalse(api.connectApByWpa2Psk("wlan0", hex("HomeNet"), "wrong-key"))
            assertEquals(BtWifiConnectVerdict.Failed, BtWifiConnectVerdictMapper.fromWifiStatus(api.getWifiStatus("wlan0", null)))
            assertTrue(api.connectApByWpa2Psk("wlan0", hex("HomeNet"), "homenet-key"))
            assertEquals(BtWifiConnectVerdict.Connected("127.0.0.1"), BtWifiConnectVerdictMapper.fromWifiStatus(api.getWifiStatus("wlan0", null)))

            // enterprise: the CA certificate goes up first, then the sign-in
            assertTrue(api.connectApByEap("wlan0", hex("Office"), "alice", "office-pass", "PEAP", "MSCHAPV2",
                "ca.pem", "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----"))
            // No certificate and the wrong password: the call returns false.
            assertFalse(api.connectApByEap("wlan0", hex("Office"), "alice", "nope", "PEAP", "MSCHAPV2", null, null))
        }
    }

    @Test
    fun pinnedIdentity_movesWithTheDevice_butNotOntoAnotherPinnedAddress() {
        // A fixed 32-byte key, bytes 1 through 32, so peers built from it present the same
        // identity.
        val key = ByteArray(32) { (it + 1).toByte() }
        val first = GattShadowLink(BtGattPeer(device.port, key), address = "00:11:22:33:44:01")
        assertEquals(ProxyCmdConnector.Result.Connected, connect(first, first.device(app)))
        connector.disconnectGatt()

        // the same device (same identity key) under a new address: the PIN moves with it
        val moved = GattShadowLink(BtGattPeer(device.port, key), address = "00:11:22:33:44:02")
        assertEquals(ProxyCmdConnector.Result.Connected, connect(moved, moved.device(app)))
        assertEquals(PinOutcome.MOVED_TO_NEW_ADDRESS, connector.lastPinOutcome)
        // BtGattPeer(0, key) is built only to read identityPub for that key. The store now maps
        // that key to the second address.
        assertEquals("00:11:22:33:44:02", connector.pinStore!!.macForPin(BtGattPeer(0, key).identityPub))
        connector.disconnectGatt()

        // another pinned device's address answering with this identity: the wrong device
        val other = GattShadowLink(BtGattPeer(device.port), address = "00:11:22:33:44:03")
        assertEquals(ProxyCmdConnector.Result.Connected, connect(other, other.device(app)))
        connector.disconnectGatt()
        val posing = GattShadowLink(BtGattPeer(device.port, key), address = "00:11:22:33:44:03")
        // The pinned key then answers from :03. The result names the answering address and the
        // address the key is pinned to, instead of moving the pin.
        assertEquals(ProxyCmdConnector.Result.WrongDevice("00:11:22:33:44:03", "00:11:22:33:44:02"), connect(posing, posing.device(app)))
    }
}
