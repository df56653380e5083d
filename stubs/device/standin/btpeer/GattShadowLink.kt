/*
 * Stand-in radio link between the app's BLE client and the stand-in peer (BtGattPeer), for runs
 * under Robolectric's Bluetooth shadows. It is not the device's software. It advertises the peer
 * (the proxy service and its name) to the BLE scans running on the phone, offers the proxy
 * service once the app opens its GATT link, and answers what the app writes as the device does:
 * a ClientHello written to the auth characteristic becomes the ServerHello the app reads back,
 * and a proxy command written in chunks is answered by a size header {totalSize, chunks} and the
 * answer's chunks as notifications.
 */
package standin.btpeer

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class GattShadowLink(
    private val peer: BtGattPeer,
    val address: String = "00:11:22:33:44:55",
    val name: String = "JOJO-Setup",
) {
    private val written = StringBuilder()

    /** The peer as the phone's adapter sees it. */
    fun device(context: Context): BluetoothDevice {
        val adapter = context.getSystemService(BluetoothManager::class.java).adapter
        return adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
    }

    /**
     * The peer advertises once: every BLE scan running on the phone whose filters match gets it,
     * on the main thread as the system delivers scan results.
     */
    fun advertise(context: Context) {
        val adapter = context.getSystemService(BluetoothManager::class.java).adapter
        val result = ScanResult(device(context), ScanRecord.parseFromBytes(advertisement()), -50, System.nanoTime())
        val scans = shadowOf(adapter.bluetoothLeScanner).activeScans
        Handler(Looper.getMainLooper()).post {
            for (scan in scans) {
                val filters = scan.scanFilters()
                if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                    scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                }
            }
        }
    }

    /**
     * Serves the GATT link [gatt] the app opened to the peer: offers the proxy service, wraps the
     * app's callback to answer its writes, and reports the link as connected.
     */
    @Suppress("DEPRECATION")
    fun serve(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val auth = BluetoothGattCharacteristic(AUTH_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
        val proxy = BluetoothGattCharacteristic(PROXY_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE)
        proxy.addDescriptor(BluetoothGattDescriptor(CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(auth)
        service.addCharacteristic(proxy)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(proxy)

        val app = shadow.gattCallback
        written.setLength(0)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)

            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                if (c.uuid == AUTH_UUID) {
                    c.value = peer.serverHello(c.value)
                    app.onCharacteristicWrite(g, c, status)
                    return
                }
                written.append(String(c.value))
                app.onCharacteristicWrite(g, c, status)
                answerIfComplete(g, c, app)
            }
        })
        shadow.notifyConnection(address)
    }

    /** A command is complete once the peer can open it; until then more chunks are awaited. */
    @Suppress("DEPRECATION")
    private fun answerIfComplete(g: BluetoothGatt, proxy: BluetoothGattCharacteristic, app: BluetoothGattCallback) {
        if (written.isEmpty()) return
        val answer = try {
            peer.handleCommand(written.toString())
        } catch (e: Exception) {
            return
        }
        written.setLength(0)
        val chunks = answer.chunked(CHUNK)
        proxy.value = """{"totalSize":${answer.length},"chunks":${chunks.size}}""".toByteArray()
        app.onCharacteristicChanged(g, proxy)
        for (chunk in chunks) {
            proxy.value = chunk.toByteArray()
            app.onCharacteristicChanged(g, proxy)
        }
    }

    /** Flags, the complete list of 128-bit service UUIDs (the proxy service) and the full name. */
    private fun advertisement(): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(2, 0x01, 0x06))
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(SERVICE_UUID.leastSignificantBits).putLong(SERVICE_UUID.mostSignificantBits).array()
        out.write(17); out.write(0x07); out.write(uuid)
        val nameBytes = name.toByteArray()
        out.write(nameBytes.size + 1); out.write(0x09); out.write(nameBytes)
        return out.toByteArray()
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("09FC95C0-C111-11E3-9904-0002A5D5C52A")
        val AUTH_UUID: UUID = UUID.fromString(com.zendavel.bluetoothlibrary.crypto.BtgattConst.UUID_AUTH_CHARACTERISTIC)
        val PROXY_UUID: UUID = UUID.fromString("09FC95C1-C111-11E3-9904-0002A5D5C52A")
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val CHUNK = 180
    }
}
