/*
 * Stand-in Bluetooth peer: plays the device's side of the BTGATT proxy protocol the app's
 * com.zendavel.bluetoothlibrary speaks. It is not the device's software. It answers the v3
 * handshake (ClientHello in, ServerHello out, built with the app's own BtgattCrypto primitives),
 * opens sealed proxy commands, checks their verifyID, forwards them as HTTP requests to the
 * stand-in device (standin.device.StandInDevice on 127.0.0.1) and seals the answer back.
 */
package standin.btpeer

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zendavel.bluetoothlibrary.crypto.BtgattConst
import com.zendavel.bluetoothlibrary.crypto.BtgattCrypto
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.Base64

class BtGattPeer(private val devicePort: Int, private val identityPriv: ByteArray = randomKey()) {

    /** Long-lived identity (bind) public key: what the app pins per MAC. */
    val identityPub: ByteArray = BtgattCrypto.x25519PublicKey(identityPriv)

    private var sessionKey: ByteArray? = null
    private var verifyId: String = ""
    private var sendCounter = 0L
    private var recvNext = 0L

    /** Answers a 49-byte ClientHello with a 146-byte ServerHello; [status] != 0 refuses. */
    fun serverHello(clientHello: ByteArray, status: Byte = BtgattConst.STATUS_OK): ByteArray {
        val out = ByteArray(BtgattConst.SERVER_HELLO_LEN_V3)
        out[0] = BtgattConst.VERSION_V3
        out[1] = status
        if (clientHello.size != BtgattConst.CLIENT_HELLO_LEN || clientHello[0] != BtgattConst.VERSION_V3) {
            out[1] = BtgattConst.STATUS_BAD_VERSION_OR_LENGTH
            return out
        }
        if (status != BtgattConst.STATUS_OK) return out
        val nonceC = clientHello.copyOfRange(1, 17)
        val pubC = clientHello.copyOfRange(17, 49)
        val nonceS = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val priv = randomKey()
        val pubS = BtgattCrypto.x25519PublicKey(priv)
        val s = BtgattCrypto.hkdfSha256(BtgattCrypto.x25519(priv, pubC), nonceC + nonceS, BtgattConst.INFO_SESSION, 32)
        val confirm = BtgattCrypto.hmacSha256(s, BtgattConst.INFO_CONFIRM + pubC + pubS)
        val bindKey = BtgattCrypto.hkdfSha256(BtgattCrypto.x25519(identityPriv, pubC), nonceC + nonceS, BtgattConst.INFO_BIND_KEY, 32)
        val bindTag = BtgattCrypto.hmacSha256(bindKey, BtgattConst.INFO_BIND_TAG + pubC + pubS + identityPub)
        nonceS.copyInto(out, 2); pubS.copyInto(out, 18); identityPub.copyInto(out, 50)
        bindTag.copyInto(out, 82); confirm.copyInto(out, 114)
        sessionKey = s
        verifyId = Base64.getEncoder().encodeToString(BtgattCrypto.hmacSha256(s, BtgattConst.INFO_VERIFY + pubC + pubS))
        sendCounter = 0; recvNext = 0
        return out
    }

    /**
     * Handles one proxy command: the JSON the app writes (sealed frame once handshaken, plain
     * otherwise). Returns the JSON answer {responseCode, body, header}, sealed the same way.
     */
    fun handleCommand(frame: String): String {
        val key = sessionKey
        val json = if (key != null) openRequest(key, frame) else frame
        val answer = forward(JsonParser.parseString(json).asJsonObject, key != null).toString()
        return if (key != null) sealResponse(key, answer.toByteArray()) else answer
    }

    private fun forward(cmd: JsonObject, secure: Boolean): JsonObject {
        val res = JsonObject()
        if (secure && cmd.get("verifyID")?.asString != verifyId) {
            res.addProperty("responseCode", -1006); res.addProperty("body", ""); res.addProperty("header", "")
            return res
        }
        val path = cmd.get("urlPath").asString
        val method = cmd.get("method")?.asString ?: "GET"
        val conn = URL("http://127.0.0.1:$devicePort" + (if (path.startsWith("/")) path else "/$path")).openConnection() as HttpURLConnection
        conn.requestMethod = method
        // the app reads a redirect's Location itself (e.g. to the quick set-up pages)
        conn.instanceFollowRedirects = false
        cmd.getAsJsonObject("property")?.entrySet()?.forEach { conn.setRequestProperty(it.key, it.value.asString) }
        // a multipart body (e.g. a certificate upload) comes in boundaryBody; its first line names the boundary
        val multipart = cmd.get("boundaryBody")?.takeIf { !it.isJsonNull }?.asString
        if (multipart != null) conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + multipart.substringBefore("\r\n").removePrefix("--"))
        val post = multipart ?: cmd.get("postData")?.takeIf { !it.isJsonNull }?.asString
        if (method == "POST" && post != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(post.toByteArray()) }
        }
        val code = conn.responseCode
        val body = (if (code < 400) conn.inputStream else conn.errorStream)?.use { String(it.readBytes()) } ?: ""
        val header = conn.headerFields.filterKeys { it != null }.entries.joinToString("\r\n") { "${it.key}: ${it.value.joinToString(",")}" }
        res.addProperty("responseCode", code); res.addProperty("body", body); res.addProperty("header", header)
        return res
    }

    private fun openRequest(key: ByteArray, frame: String): String {
        val raw = Base64.getDecoder().decode(frame.trim())
        val nonce = raw.copyOfRange(0, 12)
        require(java.nio.ByteBuffer.wrap(nonce).int == BtgattConst.DIR_CLIENT_TO_SERVER) { "wrong direction" }
        val counter = java.nio.ByteBuffer.wrap(nonce, 4, 8).long
        require(counter >= recvNext) { "replayed request" }
        val pt = BtgattCrypto.gcmOpen(key, nonce, BtgattConst.AAD_V3, raw.copyOfRange(12, raw.size))
        recvNext = counter + 1
        return String(pt)
    }

    private fun sealResponse(key: ByteArray, plain: ByteArray): String {
        val nonce = BtgattCrypto.gcmNonce(BtgattConst.DIR_SERVER_TO_CLIENT, sendCounter++)
        return Base64.getEncoder().encodeToString(nonce + BtgattCrypto.gcmSeal(key, nonce, BtgattConst.AAD_V3, plain))
    }

    companion object {
        fun randomKey(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
    }
}
