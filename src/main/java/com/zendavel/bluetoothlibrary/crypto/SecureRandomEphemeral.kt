package com.zendavel.bluetoothlibrary.crypto

import java.security.SecureRandom

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters

/**
 * Production [BtgattSession.Ephemeral] backed by `java.security.SecureRandom` for
 * the nonce and Bouncy Castle's [X25519PrivateKeyParameters] for `k_C`.
 */
internal class SecureRandomEphemeral : BtgattSession.Ephemeral {
    /**
     * One SecureRandom instance supplies both the private key and NonceC.
     */
    private val rng = SecureRandom()

    override fun privateKey(): ByteArray {
        val params = X25519PrivateKeyParameters(rng)
        // This returns the raw 32-byte X25519 private key encoding.
        return params.encoded
    }

    override fun nonceC(): ByteArray {
        val nonce = ByteArray(16)
        rng.nextBytes(nonce)
        return nonce
    }
}
