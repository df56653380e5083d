/*
 * Drives BtgattSession directly against a BtGattPeer, with no Bluetooth stack in between.
 * makeClientHello produces bytes the peer answers with serverHello. consumeServerHello finishes
 * the handshake and returns the peer's identity key, after which sealRequest and openResponse wrap
 * and unwrap the command bytes the peer handles. The tests cover a command round trip, each
 * handshake failure reason, the PinDecision rules, and refusal of altered or reflected frames.
 * Each failure case uses its own fresh session, and a second consumeServerHello on a finished
 * session is refused.
 */
package com.zendavel.bluetoothlibrary.crypto

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import standin.btpeer.BtGattPeer
import standin.device.StandInDevice

class BtgattSessionTest {

    /**
     * Passes only if block throws BtgattHandshakeException with the given reason. fail() throws
     * AssertionError, which this catch does not take, so a block that completes fails the test.
     */
    private fun expectReason(reason: HandshakeReason, block: () -> Unit) {
        try {
            block(); fail("expected $reason")
        } catch (e: BtgattHandshakeException) {
            assertEquals(reason, e.reason)
        }
    }

    @Test
    fun handshakeAndSealedCommandRoundTripThroughPeer() {
        // The command path reaches the running device. finally stops it even when an assertion
        // fails.
        val device = StandInDevice.start(0)
        try {
            val peer = BtGattPeer(device.port)
            val session = BtgattSession()
            // 185 is accepted as an MTU, unlike 159 below. The returned binding key must equal the
            // peer's identity key.
            val bindPub = session.consumeServerHello(peer.serverHello(session.makeClientHello(185)))
            assertArrayEquals(peer.identityPub, bindPub)
            assertTrue(session.isHandshaken)

            // verifyID comes from the session, and the peer checks it; a wrong value comes back as
            // CHECK_VERIFY_ID below.
            val cmd = ProxyCmd("/cgi-bin/authLogin.cgi?count=1").apply { verifyID = session.verifyIdField() }
            val answer = peer.handleCommand(session.sealRequest(Gson().toJson(cmd).toByteArray()))
            val res = JsonParser.parseString(String(session.openResponse(answer))).asJsonObject
            assertEquals(200, res.get("responseCode").asInt)
            assertTrue(res.get("body").asString.contains("QDocRoot"))

            // a replayed response is refused
            try { session.openResponse(answer); fail("replay accepted") } catch (e: BtgattCryptoException) {}
            // a wrong verifyID is refused by the peer
            val bad = peer.handleCommand(session.sealRequest(Gson().toJson(ProxyCmd("/cgi-bin/authLogin.cgi", verifyID = "x")).toByteArray()))
            // The refusal is an ordinary sealed response carrying the error code, so it still
            // opens with this session.
            assertEquals(ProxyCmdResultCodes.CHECK_VERIFY_ID, JsonParser.parseString(String(session.openResponse(bad))).asJsonObject.get("responseCode").asInt)
        } finally {
            device.stop()
        }
    }

    @Test
    fun handshakeFailures() {
        // No device is started here, because the handshake cases never send a command.
        val peer = BtGattPeer(0)
        // 159 is refused when the hello is made; 185 and 200, used elsewhere, are accepted.
        expectReason(HandshakeReason.MTU_TOO_SMALL) { BtgattSession().makeClientHello(159) }

        val refused = BtgattSession()
        expectReason(HandshakeReason.PEER_STATUS) {
            // The peer answers with an error status, which the session reports as PEER_STATUS.
            refused.consumeServerHello(peer.serverHello(refused.makeClientHello(200), BtgattConst.STATUS_INTERNAL_ERROR))
        }
        val shortHello = BtgattSession()
        expectReason(HandshakeReason.UNSUPPORTED_PEER_VERSION) {
            // A hello cut to 82 bytes is reported as UNSUPPORTED_PEER_VERSION.
            shortHello.consumeServerHello(peer.serverHello(shortHello.makeClientHello(200)).copyOf(82))
        }
        val badConfirm = BtgattSession()
        // Bumping byte 120 gives CONFIRM_MISMATCH and leaves the session not handshaken; bumping
        // byte 90 gives BIND_MISMATCH.
        val h1 = peer.serverHello(badConfirm.makeClientHello(200)).also { it[120] = (it[120] + 1).toByte() }
        expectReason(HandshakeReason.CONFIRM_MISMATCH) { badConfirm.consumeServerHello(h1) }
        assertTrue(!badConfirm.isHandshaken)

        val badBind = BtgattSession()
        val h2 = peer.serverHello(badBind.makeClientHello(200)).also { it[90] = (it[90] + 1).toByte() }
        expectReason(HandshakeReason.BIND_MISMATCH) { badBind.consumeServerHello(h2) }

        // The same client hello is answered twice. The first answer completes the session and the
        // second is refused, so a session takes only one server hello.
        val twice = BtgattSession()
        val hello = twice.makeClientHello(200)
        twice.consumeServerHello(peer.serverHello(hello))
        expectReason(HandshakeReason.UNSUPPORTED_PEER_VERSION) { twice.consumeServerHello(peer.serverHello(hello)) }
    }

    @Test
    fun pinRules() {
        val a = byteArrayOf(1, 2, 3)
        val b = byteArrayOf(1, 2, 4)
        // Keys are compared by content, as a.copyOf() shows. Matching keys give Matched. Differing
        // keys give WrongDevice with the address when one is given, and Mismatch without it. With
        // no first key, an address gives Moved to it and none gives FirstUse.
        assertEquals(PinDecision.Result.Matched, PinDecision.decide(a, a.copyOf(), "AA:BB"))
        assertEquals(PinDecision.Result.WrongDevice("AA:BB"), PinDecision.decide(a, b, "AA:BB"))
        assertEquals(PinDecision.Result.Mismatch, PinDecision.decide(a, b, null))
        assertEquals(PinDecision.Result.Moved("AA:BB"), PinDecision.decide(null, b, "AA:BB"))
        assertEquals(PinDecision.Result.FirstUse, PinDecision.decide(null, b, null))
    }

    @Test
    fun tamperedReflectedOrLowOrderMaterialIsRefused() {
        val device = StandInDevice.start(0)
        try {
            val peer = BtGattPeer(device.port)
            val session = BtgattSession()
            session.consumeServerHello(peer.serverHello(session.makeClientHello(185)))
            val request = session.sealRequest(Gson().toJson(ProxyCmd("/cgi-bin/authLogin.cgi").apply { verifyID = session.verifyIdField() }).toByteArray())
            val answer = peer.handleCommand(request)
            // Flips the low bit of the decoded frame's last byte and re-encodes it. Opening the
            // result must throw BtgattCryptoException.
            val frame = java.util.Base64.getDecoder().decode(answer).also { it[it.size - 1] = (it[it.size - 1].toInt() xor 1).toByte() }
            try { session.openResponse(java.util.Base64.getEncoder().encodeToString(frame)); fail("tampered frame opened") } catch (e: BtgattCryptoException) {}
            // the failed frame did not move the counter: the genuine one still opens
            assertTrue(String(session.openResponse(answer)).contains("responseCode"))
            // the app's own request reflected back is refused (client-to-server direction)
            try { session.openResponse(request); fail("reflected request opened") } catch (e: BtgattCryptoException) {}
        } finally {
            device.stop()
        }
        try { BtgattCrypto.x25519(ByteArray(32) { 7 }, ByteArray(32)); fail("low-order key accepted") } catch (e: BtgattCryptoException) {}
    }

    /**
     * Copies ProxyCmdResult.ERR_CHECK_VERIFY_ID into a const used by the round-trip assertion.
     */
    private object ProxyCmdResultCodes {
        const val CHECK_VERIFY_ID = com.zendavel.bluetoothlibrary.data.ProxyCmdResult.ERR_CHECK_VERIFY_ID
    }
}
