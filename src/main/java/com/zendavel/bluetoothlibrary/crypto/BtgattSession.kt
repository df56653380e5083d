package com.zendavel.bluetoothlibrary.crypto

import java.util.Base64

/**
 * v3 BLE GATT session: the in-session pieces that [BtgattCrypto] leaves to its caller.
 *
 * Members:
 *  - [makeClientHello]: generate `k_C` + `NonceC` and return the 49-byte ClientHello.
 *  - [consumeServerHello]: parse the 146-byte ServerHello, derive `S`, verify Confirm
 *    and Bind tags, and install the session counters. On any mismatch, throws
 *    [BtgattHandshakeException] and leaves the session un-established.
 *  - [verifyIdField]: return `base64(HMAC(S, INFO_VERIFY || pubC || pubS))`.
 *  - [sealRequest] / [openResponse]: per-request AEAD.
 *  - [forget]: zeroise the session + counters.
 *
 * The class is **not** thread-safe: one logical session at a time. `openResponse`
 * tracks `recvNext` so a replayed response is rejected.
 */
internal class BtgattSession(
    private val ephemeral: Ephemeral = SecureRandomEphemeral()
) {
    /**
     * Source of the per-handshake key material. Defaults to [SecureRandomEphemeral].
     */
    internal interface Ephemeral {
        /** 32-byte X25519 private key. */
        fun privateKey(): ByteArray

        /** 16-byte random `NonceC`. */
        fun nonceC(): ByteArray
    }

    // Per-session state; cleared by [forget].
    private var privC: ByteArray? = null
    private var pubC: ByteArray = ByteArray(0)
    private var pubS: ByteArray = ByteArray(0)
    private var nonceC: ByteArray = ByteArray(0)
    private var sessionKey: ByteArray? = null
    private var sendCounter: Long = 0L
    private var recvNext: Long = 0L
    private var helloConsumed: Boolean = false

    /** True after [consumeServerHello] has succeeded. */
    val isHandshaken: Boolean get() = sessionKey != null

    /**
     * Generate `k_C` + `NonceC` and return the 49-byte ClientHello:
     * `[version 3][NonceC(16)][pubC(32)]`.
     *
     * @param negotiatedMtu ATT MTU. Must be at least 160; otherwise throws with
     *   [HandshakeReason.MTU_TOO_SMALL].
     */
    fun makeClientHello(negotiatedMtu: Int): ByteArray {
        // The 160 floor is checked before any key material is drawn, so a too-small MTU leaves the
        // session unchanged.
        if (negotiatedMtu < BtgattConst.MIN_HANDSHAKE_MTU) {
            throw BtgattHandshakeException(
                HandshakeReason.MTU_TOO_SMALL,
                details = "ATT MTU $negotiatedMtu below v3 minimum 160"
            )
        }
        val priv = ephemeral.privateKey()
        val nonce = ephemeral.nonceC()
        require(nonce.size == BtgattConst.NONCE_LEN) { "NonceC must be 16 bytes" }
        // Calling this again replaces the previous private key and NonceC, so a ServerHello must
        // answer the most recent ClientHello.
        privC = priv
        pubC = BtgattCrypto.x25519PublicKey(priv)
        nonceC = nonce
        // Layout is 1 version byte + 16 NonceC + 32 pubC = 49 bytes.
        val hello = ByteArray(BtgattConst.CLIENT_HELLO_LEN)
        hello[0] = BtgattConst.VERSION_V3
        System.arraycopy(nonce, 0, hello, 1, 16)
        System.arraycopy(pubC, 0, hello, 17, 32)
        return hello
    }

    /**
     * Parse the 146-byte ServerHello, derive `S`, verify `Confirm` and `Bind` tags,
     * and install per-session state.
     *
     * @return the 32-byte bind public key carried in the ServerHello.
     * @throws BtgattHandshakeException with [HandshakeReason.PEER_STATUS] when
     *   `Status != 0`, [HandshakeReason.CONFIRM_MISMATCH] when the `Confirm` tag
     *   fails verification, or [HandshakeReason.BIND_MISMATCH] when the `Bind`
     *   tag fails verification.
     * @throws BtgattHandshakeException with [HandshakeReason.UNSUPPORTED_PEER_VERSION]
     *   if the reply is not a v3 ServerHello of the expected length, or if a second
     *   ServerHello arrives on an already-handshaken session.
     */
    fun consumeServerHello(reply: ByteArray): ByteArray {
        // The lambda throws the handshake exception itself, so callers see
        // BtgattHandshakeException rather than IllegalStateException. Only forget() clears
        // helloConsumed.
        check(!helloConsumed) {
            throw BtgattHandshakeException(
                HandshakeReason.UNSUPPORTED_PEER_VERSION,
                details = "second ServerHello on an established connection"
            )
        }
        // Without a prior ClientHello there is no private key, and error() throws
        // IllegalStateException.
        val priv = privC ?: error("consumeServerHello called before makeClientHello")
        // Anything other than a v3 hello of exactly 146 bytes is rejected.
        if (reply.isEmpty() || reply[0] != BtgattConst.VERSION_V3 ||
            reply.size != BtgattConst.SERVER_HELLO_LEN_V3
        ) {
            throw BtgattHandshakeException(
                HandshakeReason.UNSUPPORTED_PEER_VERSION,
                details = "ServerHello version=${reply.firstOrNull()} length=${reply.size}, expected v3/146"
            )
        }
        val status = reply[1]
        if (status != BtgattConst.STATUS_OK) {
            throw BtgattHandshakeException(
                HandshakeReason.PEER_STATUS,
                peerStatus = status,
                details = "ServerHello status=${status.toInt()}"
            )
        }
        // Fixed offsets are version(1) status(1) NonceS(16) serverPub(32) bindPub(32) bindTag(32)
        // Confirm(32), which adds up to 146 bytes.
        val nonceS = reply.copyOfRange(2, 18)
        val serverPub = reply.copyOfRange(18, 50)
        val bindPub = reply.copyOfRange(50, 82)
        val bindTag = reply.copyOfRange(82, 114)
        val confirmTag = reply.copyOfRange(114, 146)

        val session: ByteArray
        val expectedConfirm: ByteArray
        try {
            val shared = BtgattCrypto.x25519(priv, serverPub)
            // The salt is NonceC followed by NonceS, and both sides must concatenate in this order
            // to reach the same 32-byte S.
            session = BtgattCrypto.hkdfSha256(
                shared,
                nonceC + nonceS,
                BtgattConst.INFO_SESSION,
                32
            )
            expectedConfirm =
                BtgattCrypto.hmacSha256(session, BtgattConst.INFO_CONFIRM + pubC + serverPub)
        } catch (e: BtgattCryptoException) {
            throw BtgattHandshakeException(
                HandshakeReason.CONFIRM_MISMATCH,
                details = "session key derivation failed: ${e.message}"
            )
        }

        // Confirm is checked before Bind, so a wrong session key is reported as CONFIRM_MISMATCH
        // even if Bind would also fail.
        if (!constantTimeEquals(confirmTag, expectedConfirm)) {
            throw BtgattHandshakeException(
                HandshakeReason.CONFIRM_MISMATCH,
                details = "Confirm mismatch"
            )
        }

        val expectedBind = try {
            val sharedBind = BtgattCrypto.x25519(priv, bindPub)
            val bindKey = BtgattCrypto.hkdfSha256(
                sharedBind,
                nonceC + nonceS,
                BtgattConst.INFO_BIND_KEY,
                32
            )
            // The Bind tag covers pubC, serverPub and bindPub, so changing any one of them changes
            // the expected tag.
            BtgattCrypto.hmacSha256(bindKey, BtgattConst.INFO_BIND_TAG + pubC + serverPub + bindPub)
        } catch (e: BtgattCryptoException) {
            throw BtgattHandshakeException(
                HandshakeReason.BIND_MISMATCH,
                details = "bind derivation failed: ${e.message}"
            )
        }
        if (!constantTimeEquals(bindTag, expectedBind)) {
            throw BtgattHandshakeException(
                HandshakeReason.BIND_MISMATCH,
                details = "Bind mismatch"
            )
        }

        // State is installed only after both tags verify. Any earlier throw leaves sessionKey null
        // and isHandshaken false.
        pubS = serverPub
        sessionKey = session
        sendCounter = 0
        recvNext = 0
        helloConsumed = true
        return bindPub
    }

    /**
     * `HMAC-SHA256(S, INFO_VERIFY || pubC || pubS)`, returned as base64.
     */
    fun verifyIdField(): String {
        val key = sessionKey ?: error("verifyIdField before handshake")
        val mac = BtgattCrypto.hmacSha256(
            key,
            BtgattConst.INFO_VERIFY + pubC + pubS
        )
        return Base64.getEncoder().encodeToString(mac)
    }

    /**
     * Per-request AEAD frame (client to server), base64 of `[12B nonce][ct || tag]`.
     * Throws [IllegalStateException] if called before [consumeServerHello]
     * succeeds.
     */
    fun sealRequest(json: ByteArray): String {
        val key = sessionKey ?: error("sealRequest before handshake")
        // Direction 1 marks client-to-server. Each request uses the current counter, which is 0
        // for the first request after the handshake.
        val nonce = BtgattCrypto.gcmNonce(1, sendCounter)
        val ct = BtgattCrypto.gcmSeal(key, nonce, BtgattConst.AAD_V3, json)
        // The counter is incremented only after gcmSeal returns, so a failed seal does not use up
        // a counter value.
        sendCounter += 1
        val frame = nonce + ct
        return Base64.getEncoder().encodeToString(frame)
    }

    /**
     * Per-response AEAD unframe (server to client). Enforces a monotonic counter:
     * a response whose counter is lower than the next expected one throws
     * [BtgattCryptoException] and leaves the counters untouched.
     *
     * @param received base64 string read from the characteristic.
     * @return plaintext bytes of the inner JSON envelope.
     */
    fun openResponse(received: String): ByteArray {
        val key = sessionKey ?: error("openResponse before handshake")
        // Surrounding whitespace is trimmed before decoding. Invalid base64 throws
        // IllegalArgumentException from the decoder.
        val frame = Base64.getDecoder().decode(received.trim())
        // 28 is the 12-byte nonce plus the 16-byte GCM tag, so an empty plaintext gives exactly
        // 28.
        if (frame.size < 28) {
            throw BtgattCryptoException("response too short to contain nonce and tag")
        }
        val nonce = frame.copyOfRange(0, 12)
        // The first four nonce bytes are read big-endian, so 00 00 00 02 gives 2.
        val dir = ((nonce[0].toInt() and 0xFF) shl 24) or
            ((nonce[1].toInt() and 0xFF) shl 16) or
            ((nonce[2].toInt() and 0xFF) shl 8) or
            (nonce[3].toInt() and 0xFF)
        // Direction 2 is server-to-client; anything else is rejected.
        if (dir != 2) {
            throw BtgattCryptoException("response nonce direction=$dir, expected server-to-client")
        }
        // Bytes 4..11 are read big-endian, so a nonce ending ...00 05 gives 5. A set top bit
        // yields a negative Long, which is below recvNext and is rejected.
        var counter = 0L
        for (i in 4 until 12) {
            counter = (counter shl 8) or (nonce[i].toLong() and 0xFFL)
        }
        // A counter equal to recvNext is accepted, and gaps are allowed: after 3, counter 7 passes
        // and recvNext becomes 8.
        if (counter < recvNext) {
            // A replayed response surfaces here as counter < recvNext
            // (recvNext advances on every successful receipt).
            throw BtgattCryptoException("response counter $counter not greater than last received ${recvNext - 1}")
        }
        val ctTag = frame.copyOfRange(12, frame.size)
        val pt = BtgattCrypto.gcmOpen(key, nonce, BtgattConst.AAD_V3, ctTag)
        // Advance only after a successful decrypt, so a failed frame does not move
        // the counter window.
        recvNext = counter + 1
        return pt
    }

    /** Zeroise the session's sensitive material. Safe to call on an already-cleared session. */
    fun forget() {
        // The key arrays are overwritten with zeros before their references are dropped.
        sessionKey?.let { java.util.Arrays.fill(it, 0) }
        privC?.let { java.util.Arrays.fill(it, 0) }
        privC = null
        pubC = ByteArray(0)
        pubS = ByteArray(0)
        nonceC = ByteArray(0)
        sessionKey = null
        sendCounter = 0
        recvNext = 0
        helloConsumed = false
    }

    companion object {
        /**
         * Length-first equality whose running time does not depend on where the
         * arrays differ.
         */
        fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean {
            // Unequal lengths return immediately; only the content comparison runs in time
            // independent of where the bytes differ.
            if (a.size != b.size) return false
            var diff = 0
            for (i in a.indices) {
                // Differences are OR-ed together, so the loop always visits every byte, and diff
                // is zero only when all bytes match.
                diff = diff or (a[i].toInt() xor b[i].toInt())
            }
            return diff == 0
        }
    }
}
