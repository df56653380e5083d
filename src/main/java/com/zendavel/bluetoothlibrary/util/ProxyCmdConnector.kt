/*
 * Proxy command channel to the device over BLE GATT. connectGatt opens the link, runs the v3
 * handshake on the auth characteristic when the device has one (pinning its identity key through
 * pinStore), and enables notifications on the proxy characteristic. sendCmd writes a command as
 * JSON (sealed once handshaken) in MTU-sized chunks; the device answers with a size header
 * {totalSize, chunks} and then the chunks, which are joined, opened and parsed into a
 * ProxyCmdResult.
 */
package com.zendavel.bluetoothlibrary.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import com.google.gson.Gson
import com.lanmetro.debugtools.DebugLog
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.bluetoothlibrary.crypto.BtgattConst
import com.zendavel.bluetoothlibrary.crypto.BtgattHandshakeException
import com.zendavel.bluetoothlibrary.crypto.BtgattPinStore
import com.zendavel.bluetoothlibrary.crypto.BtgattSession
import com.zendavel.bluetoothlibrary.crypto.PinDecision
import com.zendavel.bluetoothlibrary.crypto.PinOutcome
import com.zendavel.bluetoothlibrary.crypto.ProtocolVersion
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.data.ProxyCmdResponse
import com.zendavel.bluetoothlibrary.data.ProxyCmdResult
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@SuppressLint("MissingPermission")
class ProxyCmdConnector private constructor() {

    /**
     * Every connect and command call ends in one of these; the handshake and pin outcomes reach
     * connectGatt's caller through connectFailure.
     */
    sealed class Result {
        object Connected : Result()
        object Disconnected : Result()
        object Cancelled : Result()
        object Timeout : Result()
        data class ConnectError(val message: String) : Result()
        data class CmdError(val message: String) : Result()
        data class CmdSuccess(val data: ProxyCmdResult) : Result()
        data class HandshakeFailed(val reason: String) : Result()
        data class IdentityMismatch(val pinnedHex: String, val receivedHex: String) : Result()
        data class WrongDevice(val selectedMac: String, val actualMac: String) : Result()
        data class RateLimited(val retryAfterSec: Int) : Result()
    }

    /** The device refuses commands until [untilMillis] (wall clock). */
    data class RateLimitState(val untilMillis: Long)

    /**
     * onServicesDiscovered fires from onReady, once proxy notifications are enabled, not at raw
     * service discovery; onDisconnect fires on link loss, on disconnectGatt and on each fail().
     */
    interface OnConnectionStatusChangeListener {
        fun onServicesDiscovered(device: BluetoothDevice?) {}
        fun onDisconnect(device: BluetoothDevice?)
    }

    /**
     * When null, the handshake skips identity pinning and installs any session whose ServerHello
     * consumeServerHello accepts.
     */
    var pinStore: BtgattPinStore? = null
    var lastPinOutcome: PinOutcome? = null
        private set
    /**
     * Set to PLAINTEXT when the device has no auth characteristic and to V3 after a ServerHello
     * passes; closeGatt does not reset it.
     */
    var protocolVersion: ProtocolVersion = ProtocolVersion.PLAINTEXT
        private set

    /**
     * Only sendCmd writes this, and nothing clears it; every sendCmd compares it with the clock,
     * so an expired value stops blocking.
     */
    private val _rateLimitState = MutableStateFlow<RateLimitState?>(null)
    val rateLimitState: StateFlow<RateLimitState?> get() = _rateLimitState

    /** BluetoothProfile.STATE_*; 0 is disconnected. */
    @Volatile
    var crtConnectionState: Int = BluetoothProfile.STATE_DISCONNECTED
        private set

    /**
     * Volatile because the connecting coroutine writes it while the GATT callback thread and
     * BluetoothService.connectedDeviceName read it.
     */
    @Volatile
    var btGatt: BluetoothGatt? = null
        internal set
    /**
     * Non-null only after a successful handshake; while set, requests are sealed and answers
     * opened with it.
     */
    internal var session: BtgattSession? = null
    /**
     * A single slot, so one command waits at a time; doContinuationResume clears it when resuming.
     */
    internal var continuation: CancellableContinuation<Result>? = null
    /**
     * Chunks not yet written; onCharacteristicWrite takes the next one after each write succeeds.
     */
    internal var sendCmdQueue: Queue<ByteArray> = LinkedList()

    private val listeners = CopyOnWriteArrayList<OnConnectionStatusChangeListener>()
    private var lastDevice: BluetoothDevice? = null
    private var proxyChar: BluetoothGattCharacteristic? = null
    private var authChar: BluetoothGattCharacteristic? = null
    /**
     * 23 is the BLE default ATT MTU and holds until onMtuChanged reports a negotiated one;
     * closeGatt restores it.
     */
    private var mtu = DEFAULT_MTU
    /**
     * Set by fail() so connectGatt can return the exact reason instead of the Disconnected or
     * Timeout its wait ends with.
     */
    private var connectFailure: Result? = null
    /**
     * Holds the session between writing the ClientHello and checking the ServerHello.
     */
    private var pendingSession: BtgattSession? = null
    /**
     * Null means the next proxy notification is read as the size header.
     */
    private var responseHeader: ProxyCmdResponse? = null
    private val responseBuffer = StringBuilder()

    fun addOnConnectionStatusChangeListener(listener: OnConnectionStatusChangeListener) {
        listeners.add(listener)
    }

    fun removeOnConnectionStatusChangeListener(listener: OnConnectionStatusChangeListener) {
        listeners.remove(listener)
    }

    /** Opens the GATT link to [device] and runs the handshake; Connected once commands can go. */
    suspend fun connectGatt(device: BluetoothDevice): Result {
        val context = BluetoothService.getInstance().context
            ?: return Result.ConnectError("BluetoothService is not initialized")
        // Closing the previous link first means callbacks still arriving from it fail the gatt !=
        // btGatt check in onConnectionStateChange.
        closeGatt()
        lastDevice = device
        connectFailure = null
        // ConnectGattStatusListener resumes cont; if nothing does within 30 s, the result is
        // Timeout.
        val result = withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
            suspendCancellableCoroutine<Result> { cont ->
                addOnConnectionStatusChangeListener(ConnectGattStatusListener(cont, this@ProxyCmdConnector))
                cont.invokeOnCancellation(ConnectGattCancelHandler(cont))
                crtConnectionState = BluetoothProfile.STATE_CONNECTING
                btGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            }
        } ?: Result.Timeout
        // Any other result closes the link, and a reason recorded by fail() wins; for example a
        // WrongDevice set during the handshake is returned instead of the Disconnected that
        // follows gatt.disconnect().
        if (result != Result.Connected) {
            closeGatt()
            return connectFailure ?: result
        }
        return result
    }

    /** Scans for the last device again (waiting for Bluetooth to be on) and reconnects to it. */
    suspend fun reconnectGatt(): Result {
        // lastDevice is set by connectGatt and closeGatt keeps it, so a reconnect is possible
        // after the link drops.
        val device = lastDevice ?: return Result.ConnectError("no device to reconnect")
        val service = BluetoothService.getInstance()
        // The Ref holders let ReconnectTimeResultBlock hand back the scan callback and listener it
        // creates, so finally can stop the scan and remove the listener on success, timeout or
        // cancellation alike.
        val scanCallback = Ref.ObjectRef<ScanCallback>()
        val statusListener = Ref.ObjectRef<BluetoothService.OnStatusChangedListener>()
        return try {
            withTimeoutOrNull(RECONNECT_TIMEOUT_MS) {
                ReconnectTimeResultBlock(scanCallback, device, service, this@ProxyCmdConnector, statusListener).run()
            } ?: Result.Timeout
        } finally {
            service.stopBleScan(scanCallback.element)
            service.removeOnStatusChangedListener(statusListener.element)
        }
    }

    fun disconnectGatt() {
        // Does nothing when there is no link. The device is taken from the captured gatt, because
        // closeGatt clears btGatt before listeners are told.
        val gatt = btGatt ?: return
        gatt.disconnect()
        closeGatt()
        doContinuationResume(Result.Disconnected)
        listeners.forEach { it.onDisconnect(gatt.device) }
    }

    /** Sends [cmd] and waits up to [timeoutSec] for the device's answer. */
    suspend fun sendCmd(cmd: ProxyCmd, timeoutSec: Long = DEFAULT_CMD_TIMEOUT_SEC): Result {
        rateLimitState.value?.let {
            val left = it.untilMillis - System.currentTimeMillis()
            // Rounds up so it never reports 0 while still limited: 2,500 ms left gives (2500 +
            // 999) / 1000 = 3 seconds.
            if (left > 0) return Result.RateLimited(((left + 999) / 1000).toInt())
        }
        val result = withTimeoutOrNull(timeoutSec * 1000L) {
            suspendCancellableCoroutine<Result> { cont ->
                CoroutineScope(Dispatchers.IO).launch { SendCmdRunner(this@ProxyCmdConnector, cmd, cont).run() }
            }
        }
        // On timeout the slot is cleared so a late answer finds no waiter in onProxyNotification,
        // and leftover chunks are dropped so onCharacteristicWrite writes no more of them.
        if (result == null) {
            continuation = null
            sendCmdQueue.clear()
            return Result.Timeout
        }
        val data = (result as? Result.CmdSuccess)?.data
        // A rate-limited answer blocks later sendCmd calls locally; for example, retryAfter 60
        // blocks them until 60,000 ms from now, and a missing retryAfter uses the default.
        if (data != null && data.responseCode == ProxyCmdResult.ERR_RATE_LIMITED) {
            val sec = data.retryAfter ?: ProxyCmdResult.DEFAULT_RATE_LIMIT_SECONDS
            _rateLimitState.value = RateLimitState(System.currentTimeMillis() + sec * 1000L)
            return Result.RateLimited(sec)
        }
        return result
    }

    /** Resumes the pending command once; later calls for the same command do nothing. */
    internal fun doContinuationResume(result: Result) {
        // The slot is cleared before resuming, so a second event for the same command finds null;
        // isActive skips a continuation that is already cancelled or completed.
        val cont = continuation ?: return
        continuation = null
        if (cont.isActive) cont.resume(result)
    }

    /**
     * Seals [message] when a session is up and cuts it into chunks of MTU - 3 bytes (at most 512); null when it
     * would take more than [MAX_CHUNKS] chunks.
     */
    internal fun prepareContinuousMessageQueue(message: String): Queue<ByteArray>? {
        val payload = (session?.sealRequest(message.toByteArray()) ?: message).toByteArray()
        // Each ATT write loses 3 bytes to the opcode and handle, and 512 is the longest attribute
        // value: MTU 517 gives 512, and the default 23 gives 20.
        val chunkSize = minOf(mtu - 3, 512)
        // Ceiling division: 1,000 bytes at 20 per chunk is (1000 + 19) / 20 = 50 chunks; more than
        // 1,024 chunks returns null.
        if ((payload.size + chunkSize - 1) / chunkSize > MAX_CHUNKS) return null
        val queue = LinkedList<ByteArray>()
        var offset = 0
        while (offset < payload.size) {
            queue.add(payload.copyOfRange(offset, minOf(payload.size, offset + chunkSize)))
            offset += chunkSize
        }
        // The answer state is reset here, so the next notification is read as this command's
        // header.
        responseHeader = null
        responseBuffer.setLength(0)
        return queue
    }

    @Suppress("DEPRECATION")
    internal fun writeProxyCmd(gatt: BluetoothGatt, bytes: ByteArray): Boolean {
        val characteristic = proxyChar ?: return false
        characteristic.value = bytes
        // A write with response makes onCharacteristicWrite fire after each chunk, and that
        // callback sends the next chunk.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        // False when the stack will not start the write, for example while another GATT operation
        // is pending.
        return gatt.writeCharacteristic(characteristic)
    }

    /**
     * Neither notifies listeners nor resumes a waiter; lastDevice and protocolVersion are kept.
     * The session is told to forget before it is dropped.
     */
    private fun closeGatt() {
        btGatt?.close()
        btGatt = null
        proxyChar = null
        authChar = null
        session?.forget()
        session = null
        pendingSession = null
        mtu = DEFAULT_MTU
        crtConnectionState = BluetoothProfile.STATE_DISCONNECTED
    }

    /**
     * Records the reason and disconnects without closing; connectGatt's cleanup closes the link
     * after its wait ends.
     */
    private fun fail(gatt: BluetoothGatt, result: Result) {
        DebugLog.log("connect failed: $result")
        connectFailure = result
        gatt.disconnect()
        listeners.forEach { it.onDisconnect(gatt.device) }
    }

    @Suppress("DEPRECATION")
    private fun enableProxyNotification(gatt: BluetoothGatt) {
        // Answers arrive only as notifications, so without a notifying proxy characteristic the
        // connection fails.
        val characteristic = proxyChar ?: return fail(gatt, Result.ConnectError("proxy characteristic not found"))
        gatt.setCharacteristicNotification(characteristic, true)
        val cccd = characteristic.getDescriptor(CCCD_UUID)
        // With no CCCD the link is ready at once; otherwise readiness waits for onDescriptorWrite.
        if (cccd == null) {
            onReady(gatt)
            return
        }
        cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        if (!gatt.writeDescriptor(cccd)) fail(gatt, Result.ConnectError("enable notification failed"))
    }

    private fun onReady(gatt: BluetoothGatt) {
        crtConnectionState = BluetoothProfile.STATE_CONNECTED
        listeners.forEach { it.onServicesDiscovered(gatt.device) }
    }

    /** Checks the ServerHello, then the pinned identity; installs the session on success. */
    private fun onServerHello(gatt: BluetoothGatt, reply: ByteArray) {
        // A ServerHello that arrives with no handshake pending is ignored.
        val pending = pendingSession ?: return
        val bindPub = try {
            pending.consumeServerHello(reply)
        } catch (e: BtgattHandshakeException) {
            return fail(gatt, Result.HandshakeFailed(e.reason.name))
        }
        val mac = gatt.device.address
        val store = pinStore
        if (store != null) {
            // An empty stored pin counts as none; otherMac is another address that already holds
            // this key.
            val expected = store.pin(mac).takeIf { it.isNotEmpty() }
            val otherMac = store.macForPin(bindPub)?.takeIf { it != mac }
            // Matched and FirstUse keep the address, FirstUse storing the key; Moved moves the pin
            // from the old address; WrongDevice and Mismatch fail the connection.
            when (val decision = PinDecision.decide(expected, bindPub, otherMac)) {
                PinDecision.Result.Matched -> lastPinOutcome = PinOutcome.MATCHED_EXISTING
                PinDecision.Result.FirstUse -> {
                    store.setPin(mac, bindPub)
                    lastPinOutcome = PinOutcome.PINNED_ON_FIRST_USE
                }
                is PinDecision.Result.Moved -> {
                    store.rekey(decision.fromMac, mac)
                    lastPinOutcome = PinOutcome.MOVED_TO_NEW_ADDRESS
                }
                is PinDecision.Result.WrongDevice -> return fail(gatt, Result.WrongDevice(mac, decision.actualMac))
                PinDecision.Result.Mismatch -> return fail(gatt, Result.IdentityMismatch(
                    HexUtils.bytesToHexString(expected).orEmpty(), HexUtils.bytesToHexString(bindPub).orEmpty()))
            }
        }
        // Reached only when the pin check passed or no pinStore is set, so commands are sealed
        // only with a session that got this far.
        session = pending
        pendingSession = null
        protocolVersion = ProtocolVersion.V3
        enableProxyNotification(gatt)
    }

    /** Collects one notification of the answer: first the size header, then the chunks. */
    private fun onProxyNotification(value: ByteArray) {
        // Notifications with no command waiting, for example after a timeout, are dropped.
        if (continuation == null) return
        val header = responseHeader
        if (header == null) {
            responseHeader = try {
                Gson().fromJson(String(value), ProxyCmdResponse::class.java)
            } catch (e: Exception) {
                return doContinuationResume(Result.CmdError("bad response header"))
            }
            responseBuffer.setLength(0)
            return
        }
        // ISO-8859-1 maps each byte to one char and back, so a UTF-8 character split across chunks
        // is rejoined intact and the buffer length counts bytes, which is what totalSize is
        // compared with.
        responseBuffer.append(String(value, Charsets.ISO_8859_1))
        if (responseBuffer.length < header.totalSize) return
        val text = String(responseBuffer.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        responseHeader = null
        responseBuffer.setLength(0)
        val result = try {
            // Any failure to open or parse becomes a result with ERR_DECRYPT_FAILED, so the caller
            // still receives CmdSuccess and checks responseCode.
            val json = session?.let { String(it.openResponse(text)) } ?: text
            Gson().fromJson(json, ProxyCmdResult::class.java)
        } catch (e: Exception) {
            DebugLog.log("open response failed: ${e.message}")
            ProxyCmdResult(responseCode = ProxyCmdResult.ERR_DECRYPT_FAILED)
        }
        doContinuationResume(Result.CmdSuccess(result))
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Callbacks from a closed or replaced link are ignored.
            if (gatt != btGatt) return
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The MTU is requested first and discovery runs from onMtuChanged; if the request
                // cannot be sent, discovery starts now with the current MTU.
                if (!gatt.requestMtu(REQUESTED_MTU)) gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                crtConnectionState = BluetoothProfile.STATE_DISCONNECTED
                doContinuationResume(Result.Disconnected)
                listeners.forEach { it.onDisconnect(gatt.device) }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            // A failed negotiation keeps the old MTU, but discovery still goes ahead.
            if (status == BluetoothGatt.GATT_SUCCESS) this@ProxyCmdConnector.mtu = mtu
            gatt.discoverServices()
        }

        @Suppress("DEPRECATION")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(SERVICE_UUID)
                ?: return fail(gatt, Result.ConnectError("proxy service not found"))
            authChar = service.getCharacteristic(AUTH_UUID)
            // The proxy characteristic is the first characteristic other than auth that can
            // notify.
            proxyChar = service.characteristics.firstOrNull {
                it.uuid != AUTH_UUID && it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
            }
            val auth = authChar
            if (auth == null) {
                protocolVersion = ProtocolVersion.PLAINTEXT
                return enableProxyNotification(gatt)
            }
            // Handshake order: ClientHello written to auth, then onCharacteristicWrite reads the
            // ServerHello, then onCharacteristicRead passes it to onServerHello.
            val hello = try {
                BtgattSession().also { pendingSession = it }.makeClientHello(mtu)
            } catch (e: BtgattHandshakeException) {
                return fail(gatt, Result.HandshakeFailed(e.reason.name))
            }
            auth.value = hello
            if (!gatt.writeCharacteristic(auth)) fail(gatt, Result.HandshakeFailed("write ClientHello failed"))
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Completing the ClientHello write triggers a read of the ServerHello; if that write
            // failed or the read cannot start, the handshake fails.
            if (characteristic.uuid == AUTH_UUID) {
                if (status != BluetoothGatt.GATT_SUCCESS || !gatt.readCharacteristic(characteristic)) {
                    fail(gatt, Result.HandshakeFailed("ClientHello not accepted"))
                }
                return
            }
            // A failed chunk write ends the pending command with ConnectError.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return doContinuationResume(Result.ConnectError("Write characteristic status: $status"))
            }
            // An empty queue means every chunk is written; the answer then comes by notification.
            val next = sendCmdQueue.poll() ?: return
            if (!writeProxyCmd(gatt, next)) doContinuationResume(Result.ConnectError("Write characteristic failed"))
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (characteristic.uuid != AUTH_UUID) return
            if (status != BluetoothGatt.GATT_SUCCESS) return fail(gatt, Result.HandshakeFailed("read ServerHello status $status"))
            onServerHello(gatt, characteristic.value ?: ByteArray(0))
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid != CCCD_UUID) return
            // A successful CCCD write is the last connect step before onReady.
            if (status == BluetoothGatt.GATT_SUCCESS) onReady(gatt)
            else fail(gatt, Result.ConnectError("enable notification status: $status"))
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Compared by reference with the stored proxy characteristic; a null value is dropped.
            if (characteristic == proxyChar) onProxyNotification(characteristic.value ?: return)
        }
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("09FC95C0-C111-11E3-9904-0002A5D5C52A")
        val AUTH_UUID: UUID = UUID.fromString(BtgattConst.UUID_AUTH_CHARACTERISTIC)
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        /**
         * 23 is the BLE default ATT MTU and 517 the largest one that can be requested.
         */
        private const val DEFAULT_MTU = 23
        private const val REQUESTED_MTU = 517
        private const val MAX_CHUNKS = 1024
        private const val DEFAULT_CMD_TIMEOUT_SEC = 30L
        private const val CONNECT_TIMEOUT_MS = 30_000L
        private const val RECONNECT_TIMEOUT_MS = 60_000L

        @Volatile
        private var sInstance: ProxyCmdConnector? = null

        /**
         * Double-checked locking on the volatile field, as in BluetoothService.
         */
        @JvmStatic
        fun getInstance(): ProxyCmdConnector =
            sInstance ?: synchronized(this) { sInstance ?: ProxyCmdConnector().also { sInstance = it } }

        @get:JvmName("instance")
        val instance: ProxyCmdConnector get() = getInstance()

        /** Closes the link and drops the instance. */
        @JvmStatic
        fun release() {
            // The instance is cleared first; disconnectGatt resumes any pending command with
            // Disconnected and tells listeners before they are cleared.
            val connector = sInstance ?: return
            sInstance = null
            connector.disconnectGatt()
            connector.listeners.clear()
        }
    }
}

/** Cancel handler SendCmdRunner registers on the pending command. */
internal fun makeCancelHandler(gatt: BluetoothGatt, connector: ProxyCmdConnector): (Throwable?) -> Unit =
    SendCmdCancelHandler(gatt, connector)
