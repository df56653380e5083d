package com.zendavel.bluetoothlibrary.crypto

import com.zendavel.bluetoothlibrary.crypto.BtgattConst.GCM_NONCE_LEN
import com.zendavel.bluetoothlibrary.crypto.BtgattConst.GCM_TAG_BITS
import com.zendavel.bluetoothlibrary.crypto.BtgattConst.GCM_TAG_LEN
import com.zendavel.bluetoothlibrary.crypto.BtgattConst.PUBKEY_LEN
import com.zendavel.bluetoothlibrary.crypto.BtgattConst.SESSION_KEY_LEN
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters

/**
 * Crypto primitives for the BTGATT handshake: X25519, HKDF-SHA256, HMAC-SHA256
 * and AES-GCM.
 *
 * Byte-shape primitives below are wrapped with explicit `requireLength` checks so a
 * caller that mis-sized a key gets a [BtgattCryptoException] instead of a JCE
 * failure deep inside Cipher.
 */
object BtgattCrypto {

    // -- X25519 ---------------------------------------------------------------------

    /** Derives the public key for [privateKey] (32 bytes). */
    fun x25519PublicKey(privateKey: ByteArray): ByteArray {
        requireLength(privateKey, PUBKEY_LEN, "privateKey")
        return X25519PrivateKeyParameters(privateKey, 0).generatePublicKey().encoded
    }

    /** Computes the X25519 shared secret of [privateKey] and [peerPublicKey] (32 bytes each). */
    fun x25519(privateKey: ByteArray, peerPublicKey: ByteArray): ByteArray {
        requireLength(privateKey, PUBKEY_LEN, "privateKey")
        requireLength(peerPublicKey, PUBKEY_LEN, "peerPublicKey")
        val out = ByteArray(PUBKEY_LEN)
        try {
            X25519Agreement().apply {
                init(X25519PrivateKeyParameters(privateKey, 0))
                calculateAgreement(X25519PublicKeyParameters(peerPublicKey, 0), out, 0)
            }
        } catch (e: IllegalStateException) {
            // X25519Agreement rejects peer public keys that would yield an all-zero
            // shared secret; report it as a crypto failure.
            throw BtgattCryptoException("X25519 agreement failed: low-order peer public key", e)
        }
        // Second guard: an all-zero secret is rejected even if the agreement returned without
        // throwing, so it never reaches key derivation.
        if (out.none { it != 0.toByte() }) {
            throw BtgattCryptoException("X25519 agreement produced an all-zero secret")
        }
        return out
    }

    // -- HKDF-SHA256 ----------------------------------------------------------------

    /**
     * HKDF-SHA256.  An empty [salt] is replaced by [SHA256_LEN] zero bytes.
     */
    fun hkdfSha256(ikm: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray {
        // HKDF-SHA256 also caps output at 255 × 32 = 8160 bytes; larger lengths fail inside the
        // generator.
        require(length > 0) { "length must be positive" }
        // An empty salt and an explicit 32-byte zero salt therefore yield identical output.
        val effectiveSalt = if (salt.isEmpty()) ByteArray(SHA256_LEN) else salt
        val gen = HKDFBytesGenerator(SHA256Digest())
        gen.init(HKDFParameters(ikm, effectiveSalt, info))
        val out = ByteArray(length)
        gen.generateBytes(out, 0, length)
        return out
    }

    // -- HMAC-SHA256 ----------------------------------------------------------------

    /** HMAC-SHA256 over [data] keyed by [key]; returns the 32-octet tag. */
    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray {
        // The key length is not checked here. An empty key makes SecretKeySpec throw
        // IllegalArgumentException, not BtgattCryptoException.
        val mac = Mac.getInstance(HMAC_SHA256)
        mac.init(SecretKeySpec(key, HMAC_SHA256))
        return mac.doFinal(data)
    }

    // -- AES-GCM seal / open --------------------------------------------------------

    /**
     * Composes a 12-byte GCM IV from [direction] (4-byte big-endian int) followed by
     * the 64-bit big-endian [counter].
     */
    fun gcmNonce(direction: Int, counter: Long): ByteArray {
        // Example: direction 0x01, counter 5 gives 00000001 0000000000000005. 4 + 8 bytes fill the
        // 12-byte IV exactly. The direction prefix keeps the two sides' IVs apart at equal
        // counters.
        return ByteBuffer.allocate(GCM_NONCE_LEN)
            .putInt(direction)
            .putLong(counter)
            .array()
    }

    /** AES-256-GCM seal; returns `ciphertext ‖ tag` (tag length = [GCM_TAG_LEN]). */
    fun gcmSeal(key: ByteArray, nonce: ByteArray, aad: ByteArray, plaintext: ByteArray): ByteArray {
        // Output is plaintext size + 16; a 10-byte plaintext seals to 26 bytes.
        return gcmCipher(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(plaintext)
    }

    /**
     * AES-256-GCM open over `ciphertext ‖ tag` produced by [gcmSeal] with the same
     * [key], [nonce], [aad].  Throws [BtgattCryptoException] on auth-tag mismatch.
     */
    fun gcmOpen(
        key: ByteArray,
        nonce: ByteArray,
        aad: ByteArray,
        ciphertextAndTag: ByteArray
    ): ByteArray {
        // Exactly 16 bytes is a valid sealed empty plaintext.
        if (ciphertextAndTag.size < GCM_TAG_LEN) {
            throw BtgattCryptoException("ciphertext shorter than the GCM tag")
        }
        // Outside the try, so key and nonce length errors keep their own message.
        val cipher = gcmCipher(Cipher.DECRYPT_MODE, key, nonce, aad)
        try {
            return cipher.doFinal(ciphertextAndTag)
        } catch (e: GeneralSecurityException) {
            throw BtgattCryptoException("AES-GCM authentication failed", e)
        }
    }

    // -- helpers --------------------------------------------------------------------

    private fun gcmCipher(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray): Cipher {
        requireLength(key, SESSION_KEY_LEN, "key")
        requireLength(nonce, GCM_NONCE_LEN, "nonce")
        val cipher = Cipher.getInstance(AES_GCM_NO_PADDING)
        // A new Cipher per call, so IV uniqueness rests on callers never repeating a (direction,
        // counter) pair under one key.
        cipher.init(
            mode,
            SecretKeySpec(key, AES),
            GCMParameterSpec(GCM_TAG_BITS, nonce)
        )
        // Skipping empty AAD gives the same tag as passing it, so seal and open agree either way.
        if (aad.isNotEmpty()) cipher.updateAAD(aad)
        return cipher
    }

    private fun requireLength(byteArray: ByteArray, expected: Int, name: String) {
        if (byteArray.size != expected) {
            throw BtgattCryptoException(
                "$name must be $expected bytes, got ${byteArray.size}"
            )
        }
    }

    private const val HMAC_SHA256     = "HmacSHA256"
    private const val AES             = "AES"
    private const val AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
    private const val SHA256_LEN      = 32
}
